// Stand-in for the web application firewall's authentication provider type: what SecurityFilter asks to authenticate a request.
package com.adventnet.iam.security;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface Authenticator {

    /**
     * Authenticates one request. The request is a SecurityRequestWrapper whose attribute "urlrule"
     * holds the ActionRule, and the response is a SecurityResponseWrapper.
     *
     * @return true to go on along the filter chain; false when the response has already been
     *         written (a redirect, for example)
     * @throws IAMSecurityException to refuse the request: SecurityFilter answers with its error
     *         code (401, or 403 when the request was authenticated)
     */
    boolean authenticate(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException;
}
