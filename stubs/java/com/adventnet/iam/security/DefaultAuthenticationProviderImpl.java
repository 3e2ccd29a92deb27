// Stand-in for the web application firewall's base authentication provider: the hooks a provider overrides, with plain defaults.
package com.adventnet.iam.security;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The base of the provider class named by the security property "authentication.provider".
 * SecurityFilter creates it with its no-arg constructor, calls init(FilterConfig), then
 * init(SecurityFilterProperties), then initAccountsAttributes(rule) once for every rule of the
 * rules file. For each request it calls authenticate, and cleanupIAMCredentials afterwards,
 * whatever happened. SecurityUtil.verifySignatureAndGetData asks getServicePublicKey for the
 * signer's key. The other hooks are not called by the stand-in; their defaults are plain:
 * nothing trusted, nothing configured.
 */
public class DefaultAuthenticationProviderImpl implements Authenticator {

    public void init(FilterConfig filterConfig) throws ServletException {
    }

    public void init(SecurityFilterProperties securityFilterProperties) throws ServletException {
    }

    /**
     * Without a provider of its own the request cannot be authenticated: a rule that requires
     * authentication is refused with AUTHENTICATION_FAILED, any other goes on anonymously.
     */
    @Override
    public boolean authenticate(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        ActionRule rule = (ActionRule) request.getAttribute("urlrule");
        if (rule != null && rule.isAuthenticationRequired()) {
            throw new IAMSecurityException("AUTHENTICATION_FAILED", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
        }
        return true;
    }

    /** Runs after every request, even a refused one. */
    public void cleanupIAMCredentials(HttpServletRequest request) {
    }

    /** Called once per rule when the filter starts; SecurityFilter stores the result on the rule. */
    public Object initAccountsAttributes(ActionRule rule) {
        return null;
    }

    /** The hex X.509 RSA public key of a service, or null when unknown. */
    public String getServicePublicKey(String serviceName) {
        return null;
    }

    public String getServicePublicKey(String serviceName, String keyLabel) {
        return null;
    }

    /** Authentication of a system-auth rule by a system signature: none in the base. */
    protected boolean authenticateViaSecuritySystemSignature(HttpServletRequest request) {
        return false;
    }

    public long getUserRegisteredTime(String ticket, HttpServletRequest request, HttpServletResponse response) {
        return -1L;
    }

    public String encrypt(String password, String salt, String algorithm) {
        return null;
    }

    public Map<String, String> getRequestComponentBlackListPatterns() {
        return null;
    }

    public boolean isTrustedDomain(String domain) {
        return false;
    }

    public List<String> getAuthCommonConfigurationFiles() {
        return Collections.emptyList();
    }

    public Object getIAMFilterConfig() {
        return null;
    }

    public String getIAMAppSystemConfigurationValue(String key) {
        return null;
    }

    public boolean isValidWebhookRequest(HttpServletRequest request) {
        return false;
    }

    public String getIAMSecureCookieName() {
        return null;
    }

    public List<String> getClientOAuthTrustedDomains() {
        return Collections.emptyList();
    }

    public boolean isClientOAuthTrustedDomain(String domain) {
        return false;
    }

    /** True when the provider has answered the request itself. */
    public boolean checkForCrossOrgCases(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        return false;
    }

    public void handleClientPortalRequest(HttpServletRequest request, HttpServletResponse response) {
    }
}
