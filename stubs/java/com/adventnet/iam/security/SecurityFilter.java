// Stand-in for the web application firewall's servlet filter: finds each request's URL rule and has the configured provider authenticate it.
package com.adventnet.iam.security;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The firewall stand-in. Set up as a javax.servlet Filter on "/*" with the init-param
 * {@code security-properties}: the path of the security properties file (a file path, else a
 * resource of the web application such as /WEB-INF/security.properties).
 *
 * <p><b>Security properties</b> (java.util.Properties; the provider reads its own keys from the
 * same file):
 * <ul>
 * <li>{@code authentication.provider}: the provider class, a DefaultAuthenticationProviderImpl
 * (required);</li>
 * <li>{@code url.rules}: the rules file, relative to the properties file (required);</li>
 * <li>{@code development.mode}, {@code csrf.check.disabled.for.get.api}: true/false;</li>
 * <li>{@code csrf.cookie.name}, {@code csrf.param.name}: the CSRF cookie and parameter (default
 * "_csrf"; the header X-CSRF-Token also carries the token);</li>
 * <li>{@code internalrequest.privatekey}, {@code service.name}: the key (hex PKCS#8 RSA) and name
 * that SecurityUtil.generateSignature signs with.</li>
 * </ul>
 *
 * <p><b>Rules file</b>: a JSON array with one object per URL path, for example
 * <pre>
 * [ {"path": "/whoami", "authentication": "required"},
 *   {"path": "/api/v1/*", "authentication": "required", "api": true, "operation": "READ",
 *    "oauthscopes": ["example.users.READ"], "roles": ["Admin"], "attributes": {"reauth-time": "300"}} ]
 * </pre>
 * Keys ("path" required; any other key is refused; absent lists and strings are null, flags false):
 * path (exact, or ending in "/*" for a path and everything under it; the exact rule wins, then the
 * longest "/*"), authentication ("required", "optional" or "none", the default), auth-types,
 * api, isc, system-auth, login-throw-error, operation, oauthscopes, org-oauthscopes, api-scope,
 * roles, appaccount-member-roles, runas-groupid-param, runas-grouptype-param, csrf (this filter
 * checks the CSRF token of non-GET/HEAD/OPTIONS requests), csrf-get-disabled, webhook-get,
 * throttle ("N/S": N requests per S seconds per remote address, see DoSController), attributes
 * (an object of custom attributes, values read as strings).
 *
 * <p><b>The agent's own rules</b>: beside the rules file, each file that the provider's
 * getAuthCommonConfigurationFiles names (security-iamagent.xml) is read from the provider's
 * classpath: an XML document whose {@code <rule>} elements are rules, their attributes the keys
 * above with text values (flags "true" or "false"). A path may have one rule in all the files.
 *
 * <p><b>At start</b>: the provider is created (no-arg constructor) and its rules files are read,
 * init(FilterConfig) then init(SecurityFilterProperties) are called, then
 * initAccountsAttributes(rule) for each rule (its result is stored with
 * rule.setAccountsAttribute), and the filter is listed in SecurityFilterProperties.FILTER_INSTANCES
 * under its filter name.
 *
 * <p><b>Per request</b>: a path without a rule gets 404. Otherwise the request and response are
 * wrapped, the attribute "urlrule" is set to the rule, the CSRF check runs for csrf rules, and the
 * provider's authenticate decides: true goes on along the chain, false ends the request (the
 * provider has answered). An IAMSecurityException, from the provider or from further down the
 * chain, is answered with its error code as a text/plain body and status 401, or 403 when the
 * request has a remote user. cleanupIAMCredentials runs after every request.
 */
public class SecurityFilter implements Filter {

    private static final Logger LOGGER = Logger.getLogger(SecurityFilter.class.getName());

    private String filterName;
    private DefaultAuthenticationProviderImpl provider;
    private SecurityFilterProperties properties;
    private final Map<String, ActionRule> exactRules = new HashMap<>();
    private final List<ActionRule> prefixRules = new ArrayList<>();

    @Override
    public void init(FilterConfig filterConfig) throws ServletException {
        filterName = filterConfig.getFilterName();
        ServletContext context = filterConfig.getServletContext();
        String propsPath = filterConfig.getInitParameter("security-properties");
        if (propsPath == null) {
            throw new ServletException("init-param security-properties is not set");
        }
        Properties props = new Properties();
        try (InputStream in = open(context, propsPath, null)) {
            props.load(in);
        } catch (IOException e) {
            throw new ServletException("cannot read " + propsPath, e);
        }

        String rulesPath = props.getProperty("url.rules");
        if (rulesPath == null) {
            throw new ServletException("url.rules is not set in " + propsPath);
        }
        List<ActionRule> rules = new ArrayList<>();
        try (InputStream in = open(context, rulesPath, propsPath)) {
            JSONArray arr = new JSONArray(new JSONTokener(new java.io.InputStreamReader(in, StandardCharsets.UTF_8)));
            for (int i = 0; i < arr.length(); i++) {
                rules.add(new ActionRule(arr.getJSONObject(i)));
            }
        } catch (IOException | RuntimeException e) {
            throw new ServletException("cannot read the rules file " + rulesPath, e);
        }

        String providerClass = props.getProperty("authentication.provider");
        if (providerClass == null) {
            throw new ServletException("authentication.provider is not set in " + propsPath);
        }
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            Class<?> cls = Class.forName(providerClass.trim(), true, loader != null ? loader : getClass().getClassLoader());
            provider = (DefaultAuthenticationProviderImpl) cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new ServletException("cannot create the provider " + providerClass, e);
        }
        for (String name : provider.getAuthCommonConfigurationFiles()) {
            try (InputStream in = provider.getClass().getClassLoader().getResourceAsStream(name)) {
                if (in == null) {
                    throw new IOException("not on the classpath");
                }
                NodeList elements = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("rule");
                for (int i = 0; i < elements.getLength(); i++) {
                    NamedNodeMap attributes = elements.item(i).getAttributes();
                    JSONObject rule = new JSONObject();
                    for (int j = 0; j < attributes.getLength(); j++) {
                        rule.put(attributes.item(j).getNodeName(), attributes.item(j).getNodeValue());
                    }
                    rules.add(new ActionRule(rule));
                }
            } catch (IOException | ParserConfigurationException | SAXException | RuntimeException e) {
                throw new ServletException("cannot read the rules file " + name, e);
            }
        }
        for (ActionRule rule : rules) {
            String path = rule.getPath();
            boolean duplicate = path.endsWith("/*")
                    ? prefixRules.stream().anyMatch(r -> r.getPath().equals(path))
                    : exactRules.containsKey(path);
            if (duplicate) {
                throw new ServletException("two rules for " + path + " (" + rulesPath + " and the provider's files)");
            }
            if (path.endsWith("/*")) {
                prefixRules.add(rule);
            } else {
                exactRules.put(path, rule);
            }
        }
        prefixRules.sort(Comparator.comparingInt((ActionRule r) -> r.getPath().length()).reversed());
        properties = new SecurityFilterProperties(props, provider);
        provider.init(filterConfig);
        provider.init(properties);
        for (ActionRule rule : rules) {
            rule.setAccountsAttribute(provider.initAccountsAttributes(rule));
        }
        SecurityFilterProperties.FILTER_INSTANCES.put(filterName, properties);
        LOGGER.log(Level.INFO, "SecurityFilter {0}: {1} rules, provider {2}", new Object[] {filterName, rules.size(), providerClass});
    }

    /**
     * Opens a file, or a resource of the web application. A relative name is taken relative to
     * the directory of {@code relativeTo} (when given).
     */
    private static InputStream open(ServletContext context, String name, String relativeTo) throws IOException {
        File file = new File(name);
        if (!file.isAbsolute() && relativeTo != null) {
            File base = new File(relativeTo).getParentFile();
            file = base != null ? new File(base, name) : file;
        }
        if (file.isFile()) {
            return new FileInputStream(file);
        }
        String resource = name;
        if (!name.startsWith("/") && relativeTo != null && relativeTo.lastIndexOf('/') >= 0) {
            resource = relativeTo.substring(0, relativeTo.lastIndexOf('/') + 1) + name;
        }
        InputStream in = context != null ? context.getResourceAsStream(resource) : null;
        if (in == null) {
            throw new IOException("not found: " + name);
        }
        return in;
    }

    ActionRule findRule(String path) {
        ActionRule rule = exactRules.get(path);
        if (rule != null) {
            return rule;
        }
        for (ActionRule r : prefixRules) {
            if (r.matches(path)) {
                return r;
            }
        }
        return null;
    }

    @Override
    public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain) throws IOException, ServletException {
        HttpServletRequest request = (HttpServletRequest) req;
        HttpServletResponse response = (HttpServletResponse) resp;
        String path = request.getRequestURI().substring(request.getContextPath().length());
        ActionRule rule = findRule(path);
        if (rule == null) {
            LOGGER.log(Level.INFO, "No URL rule for {0}", path);
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        SecurityRequestWrapper wrappedRequest = new SecurityRequestWrapper(request, rule, properties);
        SecurityResponseWrapper wrappedResponse = new SecurityResponseWrapper(response);
        wrappedRequest.setAttribute("urlrule", rule);
        try {
            String method = request.getMethod();
            boolean safeMethod = "GET".equals(method) || "HEAD".equals(method) || "OPTIONS".equals(method);
            if (rule.isCSRFProtected() && !safeMethod && !rule.validateCSRFToken(wrappedRequest, wrappedResponse)) {
                throw new IAMSecurityException("INVALID_CSRF_TOKEN", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
            }
            if (provider.authenticate(wrappedRequest, wrappedResponse)) {
                chain.doFilter(wrappedRequest, wrappedResponse);
            }
        } catch (IAMSecurityException e) {
            refuse(wrappedRequest, wrappedResponse, e);
        } finally {
            provider.cleanupIAMCredentials(wrappedRequest);
        }
    }

    private static void refuse(SecurityRequestWrapper request, SecurityResponseWrapper response, IAMSecurityException e) throws IOException {
        int status = request.getRemoteUser() != null ? HttpServletResponse.SC_FORBIDDEN : HttpServletResponse.SC_UNAUTHORIZED;
        LOGGER.log(Level.INFO, "Refused ({0}{1}): {2}", new Object[] {status,
                response.isApiAuthenticatedViaCookie() ? ", API call authenticated by cookie" : "", e.getMessage()});
        if (response.isCommitted()) {
            return;
        }
        response.resetBuffer();
        response.setStatus(status);
        response.setContentType("text/plain;charset=UTF-8");
        byte[] body = String.valueOf(e.getErrorCode()).getBytes(StandardCharsets.UTF_8);
        try {
            response.getOutputStream().write(body);
        } catch (IllegalStateException writerInUse) {
            response.getWriter().write(new String(body, StandardCharsets.UTF_8));
        }
    }

    @Override
    public void destroy() {
        if (filterName != null) {
            SecurityFilterProperties.FILTER_INSTANCES.remove(filterName, properties);
        }
    }
}
