// Stand-in for the resource framework's REST reply: HTTP status, content type and body bytes.
package com.zoho.resource;

public class RESTRepresentation {

    private final int statusCode;
    private final String contentType;
    private final byte[] body;

    public RESTRepresentation(int statusCode, String contentType, byte[] body) {
        this.statusCode = statusCode;
        this.contentType = contentType;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getContentType() {
        return contentType;
    }

    public byte[] getBody() {
        return body;
    }
}
