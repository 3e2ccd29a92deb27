// Stand-in for the web application firewall's request wrapper: the request as the provider sees it, with the identity it sets.
package com.adventnet.iam.security;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * Wraps each request that SecurityFilter passes on. The provider names the authenticated user
 * (addRemoteUser, then seen through getRemoteUser and getUserPrincipal), the org user and the
 * roles (then seen through isUserInRole). The body is read once on first use and kept, so
 * getFilteredStreamContent and getInputStream can both be used, in either order.
 */
public class SecurityRequestWrapper extends HttpServletRequestWrapper {

    private final ActionRule rule;
    private final SecurityFilterProperties filterProperties;
    private volatile String remoteUser;
    private volatile String orgUser;
    private final List<String> roles = Collections.synchronizedList(new ArrayList<>());
    private byte[] body;

    public SecurityRequestWrapper(HttpServletRequest request, ActionRule rule, SecurityFilterProperties filterProperties) {
        super(request);
        this.rule = rule;
        this.filterProperties = filterProperties;
    }

    public ActionRule getURLActionRule() {
        return rule;
    }

    SecurityFilterProperties getFilterProperties() {
        return filterProperties;
    }

    /** The user the request runs as; a later call replaces an earlier one. */
    public void addRemoteUser(String user) {
        this.remoteUser = user;
    }

    public void addOrgUser(String user) {
        this.orgUser = user;
    }

    public void addRoles(List<String> newRoles) {
        if (newRoles != null) {
            roles.addAll(newRoles);
        }
    }

    /** The roles added by the provider (empty when none). */
    List<String> getRoles() {
        synchronized (roles) {
            return new ArrayList<>(roles);
        }
    }

    @Override
    public String getRemoteUser() {
        return remoteUser != null ? remoteUser : super.getRemoteUser();
    }

    @Override
    public Principal getUserPrincipal() {
        final String name = remoteUser;
        if (name == null) {
            return super.getUserPrincipal();
        }
        return new Principal() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public String toString() {
                return name;
            }
        };
    }

    @Override
    public boolean isUserInRole(String role) {
        return roles.contains(role) || super.isUserInRole(role);
    }

    private synchronized byte[] body() throws IOException {
        if (body == null) {
            try (InputStream in = super.getInputStream()) {
                body = in.readAllBytes();
            }
        }
        return body;
    }

    /**
     * The request body as text, in the request's character encoding (UTF-8 when none is given).
     * A failed read throws UncheckedIOException.
     */
    public String getFilteredStreamContent() {
        String enc = getCharacterEncoding();
        Charset cs = enc != null ? Charset.forName(enc) : StandardCharsets.UTF_8;
        try {
            return new String(body(), cs);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public ServletInputStream getInputStream() throws IOException {
        final ByteArrayInputStream in = new ByteArrayInputStream(body());
        return new ServletInputStream() {
            @Override
            public int read() {
                return in.read();
            }

            @Override
            public int read(byte[] b, int off, int len) {
                return in.read(b, off, len);
            }

            @Override
            public boolean isFinished() {
                return in.available() == 0;
            }

            @Override
            public boolean isReady() {
                return true;
            }

            @Override
            public void setReadListener(ReadListener listener) {
                throw new IllegalStateException("blocking reads only");
            }
        };
    }

    @Override
    public String toString() {
        return "SecurityRequestWrapper{" + getRequestURI() + ", remoteUser=" + remoteUser + ", orgUser=" + orgUser + "}";
    }
}
