// Stand-in for the web application firewall's security exception: an unchecked rejection that carries an error code.
package com.adventnet.iam.security;

import java.util.ArrayList;
import java.util.List;

/**
 * Thrown to reject a request. The error code (for example "INVALID_TICKET") is the whole answer:
 * SecurityFilter sends it as the body, with 401, or 403 when the request was authenticated.
 * Each exception holds one ErrorInfo (code and request details); the agent may correct its remote
 * address before rethrowing.
 */
public class IAMSecurityException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final String errorCode;
    private final List<ErrorInfo> errors = new ArrayList<>();

    public IAMSecurityException(String errorCode) {
        this(errorCode, null, null, null);
    }

    public IAMSecurityException(String errorCode, String uri, String remoteAddr, String referer) {
        super(errorCode);
        this.errorCode = errorCode;
        errors.add(new ErrorInfo(errorCode, uri, remoteAddr, referer));
    }

    public String getErrorCode() {
        return errorCode;
    }

    public List<ErrorInfo> getErrorsList() {
        return errors;
    }

    @Override
    public String getMessage() {
        ErrorInfo info = errors.get(0);
        StringBuilder sb = new StringBuilder(String.valueOf(errorCode));
        if (info.uri != null) {
            sb.append(" uri=").append(info.uri);
        }
        if (info.remoteAddr != null) {
            sb.append(" remoteAddr=").append(info.remoteAddr);
        }
        if (info.referer != null) {
            sb.append(" referer=").append(info.referer);
        }
        return sb.toString();
    }

    /** The details of one rejection. */
    public static class ErrorInfo {
        private final String code;
        private final String uri;
        private String remoteAddr;
        private final String referer;

        ErrorInfo(String code, String uri, String remoteAddr, String referer) {
            this.code = code;
            this.uri = uri;
            this.remoteAddr = remoteAddr;
            this.referer = referer;
        }

        public void setRemoteAddr(String remoteAddr) {
            this.remoteAddr = remoteAddr;
        }

        @Override
        public String toString() {
            return code + " " + uri + " " + remoteAddr;
        }
    }
}
