// Stand-in for the resource framework's checked exception: an error code and an optional message.
package com.zoho.resource;

public class ResourceException extends Exception {

    private static final long serialVersionUID = 1L;

    private final ErrorCode errorCode;
    private final String errorMessage;

    public ResourceException(ErrorCode errorCode) {
        this(null, errorCode, null, null);
    }

    public ResourceException(ErrorCode errorCode, String errorMessage) {
        this(null, errorCode, errorMessage, null);
    }

    public ResourceException(String resource, ErrorCode errorCode, String errorMessage) {
        this(resource, errorCode, errorMessage, null);
    }

    public ResourceException(ErrorCode errorCode, Throwable cause) {
        this(null, errorCode, String.valueOf(cause), cause);
    }

    private ResourceException(String resource, ErrorCode errorCode, String errorMessage, Throwable cause) {
        super(errorMessage != null ? errorMessage : errorCode != null ? errorCode.getDescription() : null, cause);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public ErrorCode getErrorCodeObj() {
        return errorCode;
    }

    public boolean hasErrorMessage() {
        return errorMessage != null;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public enum ResourceErrorCode implements ErrorCode {
        R113("Operation not allowed on this resource"),
        Z101("Internal error");

        private final String description;

        ResourceErrorCode(String description) {
            this.description = description;
        }

        @Override
        public String getDescription() {
            return description;
        }
    }
}
