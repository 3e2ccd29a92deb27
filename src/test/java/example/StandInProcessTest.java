package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.OAuthToken;
import com.adventnet.iam.Ticket;
import com.adventnet.iam.filter.AuthenticationProviderImpl;
import com.adventnet.iam.filter.IAMCredentialUtil;
import com.zoho.accounts.AccountsUtil;
import com.zoho.accounts.cache.jvm.api.ServiceAPIAgentCacheImpl;
import com.zoho.waf.util.CommonUtil;

import standin.accounts.AccountsServerStandIn;

/**
 * The accounts-server stand-in in its own JVM, started as the README starts it (its main, a free
 * port, the seed file), with the example service and the agent's own calls against it. The seed is
 * the default one with ExampleService in app accounts of type 1002 (app configuration
 * appaccount.orgtype), where Barbara (1004) is an Admin and Edsger (1005) a User of app account
 * 70001.
 */
class StandInProcessTest {

    /**
     * Session cookie pairs for seed users; Ada's two values joined by '#' are the ticket passed to
     * validate in sessionsApiTicketMintsApiTokensForTrustedDomains.
     */
    private static final String ADA = "_iamadt=AdaADT01; _iambdt=AdaBDT01";
    private static final String BARBARA = "_iamadt=BarbaraADT01; _iambdt=BarbaraBDT01";

    /**
     * Copy taken before anything starts and put back in stop, so properties set while this class
     * runs do not reach later test classes in the JVM.
     */
    private static Properties systemProperties;
    private static Process accounts;
    /**
     * The in-process service that every request of send goes to, on the port of its first
     * connector.
     */
    private static Server service;

    @BeforeAll
    static void start() throws Exception {
        systemProperties = (Properties) System.getProperties().clone();
        JSONObject seed = new JSONObject(Files.readString(Path.of(AccountsServerStandIn.DEFAULT_SEED)));
        // Turns on app accounts of type 1002 for ExampleService, which the appaccount and runas
        // tests rely on.
        seed.getJSONObject("appConfigurations").getJSONObject("ExampleService").put("appaccount.orgtype", "1002");
        Path file = Files.createTempFile("seed", ".json");
        Files.writeString(file, seed.toString());
        accounts = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", System.getProperty("java.class.path"),
                "-Daccounts.standin.port=0", "-Daccounts.standin.seed=" + file, AccountsServerStandIn.class.getName())
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // Blocks until the child prints its first line, its URL; this is null if the child's
        // output ends first, and the assertion below reports that value.
        String url = new BufferedReader(new InputStreamReader(accounts.getInputStream(), StandardCharsets.UTF_8)).readLine();
        // The seed file is removed only after that line arrives, so it exists for the whole time
        // the child is starting.
        Files.delete(file);
        assertTrue(url != null && url.startsWith("http://127.0.0.1:"), String.valueOf(url));
        ServiceAPIAgentCacheImpl.clearServiceCache(); // JVM-wide lists of an earlier stand-in
        // Resets AccountsUtil's role map in this JVM before the service starts; stop resets it
        // again.
        AccountsUtil.reInitRolesMap();
        // Port 0 again; send reads the actual port from the service's first connector.
        service = ExampleService.start(0, url);
    }

    @AfterAll
    static void stop() throws Exception {
        // Either field can be null when start failed partway.
        if (service != null) {
            service.stop();
        }
        if (accounts != null) {
            accounts.destroy();
            // Waits for the child to exit so it is gone before the next test class starts.
            accounts.waitFor();
        }
        System.setProperties(systemProperties);
        AccountsUtil.reInitRolesMap();
    }

    @Test
    void appAccountMemberRolesOfTheRule() throws Exception {
        // Barbara, an Admin of app account 70001, passes and acts as the app account: remote_user
        // is its id while the user zuid stays 1004.
        JSONObject page = new JSONObject(assertUser(1004, get(null, "/api/appaccount/whoami", "Cookie", BARBARA)));
        assertEquals("70001", page.getString("remote_user"));
        // Edsger, only a User of the same app account, is refused with 403.
        assertEquals("403 UNAUTHORISED", get(null, "/api/appaccount/whoami", "Cookie", "_iamadt=EdsgerADT01; _iambdt=EdsgerBDT01"));
    }

    @Test
    void runAsAServiceOrgOrAppAccountOfTheUser() throws Exception {
        // The same runas query works for a service org (80001) and an app account (70001): the
        // user checked by assertUser and remote_user both become the group's id, while actual_user
        // keeps Barbara's 1004.
        for (String group : new String[] {"80001", "70001"}) {
            JSONObject page = new JSONObject(assertUser(Long.parseLong(group), get(null, "/api/runas/whoami?runas=" + group, "Cookie", BARBARA)));
            assertEquals(group, page.getString("remote_user"));
            assertEquals(1004, page.getJSONObject("actual_user").getLong("zuid"));
        }
        // Grace is no member of 80001; 89999 is no group.
        assertEquals("401 UNAUTHORISED", get(null, "/api/runas/whoami?runas=80001", "Cookie", "_iamadt=GraceADT01; _iambdt=GraceBDT01"));
        assertEquals("401 UNAUTHORISED", get(null, "/api/runas/whoami?runas=89999", "Cookie", BARBARA));
    }

    @Test
    void clientTokenCookieIsIssuedOnceAndThenAccepted() throws Exception {
        // A request with no token cookie gets one set.
        String token = clientToken(ADA);
        assertTrue(token != null && !token.isEmpty());
        // Sending the issued token back gets no Set-Cookie, so clientToken returns null.
        assertNull(clientToken(ADA + "; x-tkp-token=" + token));
        // A token the server never issued (its Z101) is replaced too.
        assertNotNull(clientToken(ADA + "; x-tkp-token=never-issued"));
        // Another user's token is replaced.
        assertFalse(token.equals(clientToken("_iamadt=GraceADT01; _iambdt=GraceBDT01; x-tkp-token=" + token)));
    }

    @Test
    void sessionsApiTicketMintsApiTokensForTrustedDomains() throws Exception {
        // Checks that Ada's session cookie is accepted by the service before her ticket is used
        // directly.
        assertUser(1001, get(null, "/whoami", "Cookie", ADA));
        // What the provider sets for that request, from the server's answer for the session.
        Ticket session = IAMProxy._getIAMInstance().getAuthAPI().validate("AdaADT01#AdaBDT01", "ExampleService", "localhost", "127.0.0.1", null, false, null, null);
        // Thread-local state read by getCurrentTicket below; the finally block clears it so it
        // does not reach later tests on this thread.
        IAMUtil.setCurrentTokenType(IAMUtil.TokenType.TICKET);
        IAMUtil.setCurrentUser(session);
        IAMUtil.setCurrentTicket(session.getAPIServiceTicket());
        try {
            String token = IAMCredentialUtil.getCurrentTicket("ExampleService", "127.0.0.1");
            assertTrue(token != null && token.startsWith("api_"), token);
            // Sent from the app server's IP, the minted token authenticates as Ada.
            assertUser(1001, get(CommonUtil.getCurrentAppServerIP(), "/api/whoami", "Authorization", "IAM-ticket " + token));
            // Ada's org's verified domain and her own trusted domain; not an unverified or unknown one.
            assertTrue(IAMCredentialUtil.getCurrentTicket("ExampleService", "files.example.org").startsWith("api_"));
            assertTrue(IAMCredentialUtil.getCurrentTicket("ExampleService", "ada.example.net").startsWith("api_"));
            assertNull(IAMCredentialUtil.getCurrentTicket("ExampleService", "pending.example"));
            assertNull(IAMCredentialUtil.getCurrentTicket("ExampleService", "elsewhere.example"));
        } finally {
            IAMUtil.cleanupThreadCredentials();
        }
    }

    @Test
    void oauthSessionsTrustedDomainsOfItsOrgAndClient() throws Exception {
        OAuthToken token = IAMProxy._getIAMInstance().getOAuthAPI().validateOAuthToken("1000.oauth-ada");
        IAMUtil.setCurrentTokenType(IAMUtil.TokenType.OAUTHTOKEN);
        IAMUtil.setCurrentUser(token.getUser());
        AccountsUtil.setCurrentOAuthToken(token);
        try {
            // For this OAuth session partner.example.com is trusted and elsewhere.example is not.
            assertTrue(IAMUtil.isTrustedDomain(-1L, "partner.example.com"));
            assertFalse(IAMUtil.isTrustedDomain(-1L, "elsewhere.example"));
        } finally {
            // IAMUtil and AccountsUtil both hold per-thread state set above, so both are cleaned.
            IAMUtil.cleanupThreadCredentials();
            AccountsUtil.cleanupThreadCredentials();
        }
    }

    @Test
    void servicePublicKeyByItsLabel() throws Exception {
        JSONObject seed = new JSONObject(Files.readString(Path.of(AccountsServerStandIn.DEFAULT_SEED)));
        // Takes the second entry of the seed's services array as ExampleService's; the assertion
        // depends on that order in the default seed.
        String key = seed.getJSONArray("services").getJSONObject(1).getJSONObject("publicKeys").getString("internalrequest");
        AuthenticationProviderImpl provider = new AuthenticationProviderImpl();
        assertEquals(key, provider.getServicePublicKey("ExampleService", "internalrequest"));
        // An unknown label gives null rather than an error.
        assertNull(provider.getServicePublicKey("ExampleService", "unknown"));
    }

    /** The page's body, after checking that it is the zuid's. */
    private static String assertUser(long zuid, String response) {
        // Checks the three-digit status and its space, so substring(4) is the body: "200 {...}"
        // gives "{...}".
        assertTrue(response.startsWith("200 "), response);
        assertEquals(zuid, new JSONObject(response.substring(4)).getJSONObject("user").getLong("zuid"));
        return response.substring(4);
    }

    /** The client token cookie that the client-token URL sets for a request with the cookies, or null. */
    private static String clientToken(String cookies) throws Exception {
        // Matches the header only right after a CRLF and takes the value up to the first ';':
        // "\r\nSet-Cookie: x-tkp-token=abc; Path=/" yields "abc". Only the first such header
        // counts.
        Matcher cookie = Pattern.compile("\r\nSet-Cookie: x-tkp-token=([^;]*);").matcher(send(null, "/api/pconnect.sas", "Cookie", cookies));
        return cookie.find() ? cookie.group(1) : null;
    }

    /** "status body" of a GET from a local address (null: any); headers as name, value pairs. */
    private static String get(String from, String path, String... headers) throws Exception {
        String response = send(from, path, headers);
        // In "HTTP/1.1 403 Forbidden" characters 9 to 11 are "403"; the body starts 4 characters
        // after the first CRLF CRLF, so a body of UNAUTHORISED becomes "403 UNAUTHORISED".
        return response.substring(9, 12) + " " + response.substring(response.indexOf("\r\n\r\n") + 4);
    }

    /** The whole response to a GET over HTTP/1.0. */
    private static String send(String from, String path, String... headers) throws Exception {
        try (Socket socket = new Socket()) {
            if (from != null) {
                // Binding a chosen local address makes the service see it as the client's IP; port
                // 0 takes any free local port.
                socket.bind(new InetSocketAddress(InetAddress.getByName(from), 0));
            }
            socket.connect(new InetSocketAddress("127.0.0.1", ((ServerConnector) service.getConnectors()[0]).getLocalPort()));
            // With HTTP/1.0 the server closes the connection after the response, which
            // readAllBytes below waits for.
            StringBuilder request = new StringBuilder("GET " + ExampleService.CONTEXT_PATH + path + " HTTP/1.0\r\nHost: 127.0.0.1\r\n");
            // Headers come as name, value pairs; an odd count would index past the end of the
            // array.
            for (int i = 0; i < headers.length; i += 2) {
                request.append(headers[i]).append(": ").append(headers[i + 1]).append("\r\n");
            }
            OutputStream out = socket.getOutputStream();
            // The final empty line ends the request header.
            out.write(request.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
            out.flush();
            return new String(socket.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
