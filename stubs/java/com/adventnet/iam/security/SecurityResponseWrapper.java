// Stand-in for the web application firewall's response wrapper: the response that SecurityFilter passes on.
package com.adventnet.iam.security;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * Wraps each response that SecurityFilter passes on. The provider marks an API call that was
 * authenticated through a cookie (after its CSRF check); SecurityFilter names that in its log line
 * when such a call is refused.
 */
public class SecurityResponseWrapper extends HttpServletResponseWrapper {

    private volatile boolean apiAuthenticatedViaCookie;

    public SecurityResponseWrapper(HttpServletResponse response) {
        super(response);
    }

    public void setApiAuthenticatedViaCookie() {
        apiAuthenticatedViaCookie = true;
    }

    boolean isApiAuthenticatedViaCookie() {
        return apiAuthenticatedViaCookie;
    }
}
