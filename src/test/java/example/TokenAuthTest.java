package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.HexFormat;
import java.util.List;
import java.util.Properties;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.filter.IAMCredentialUtil;
import com.zoho.accounts.AccountsUtil;
import com.zoho.accounts.cache.jvm.api.ServiceAPIAgentCacheImpl;
import com.zoho.accounts.messaging.RedisMessageHandler;
import com.zoho.resource.RedisMessageProto.IAMNotification;
import com.zoho.waf.util.CommonUtil;

import standin.accounts.AccountsServerStandIn;

/**
 * Token authentication through the example service (Jetty, firewall stand-in) against the
 * accounts-server stand-in: OAuth access tokens (opaque and jwt_), API keys, scheduler tokens, ISC
 * tickets, api_ tokens, and tokens passed on by OtherService with signed X-SOURCE-SCOPE /
 * X-PARENT-SCOPE headers. The seed is the default one, plus OtherService's public key (its key pair
 * is made here, the test signs as OtherService), service orgs of type 5 for ExampleService, and
 * service org 80002 as a child of 80001. Requests from a public IP come through the seed's L7 IP
 * 127.0.0.2 with the user's IP in LB_SSL_REMOTE_IP. With service orgs on, a session's org is
 * chosen and a client portal's members are checked too.
 */
class TokenAuthTest {

    private static final String AUTH = "Authorization";
    private static final String PUBLIC_IP = "203.0.113.9";

    /**
     * Restored in stop, so properties set while this class runs do not reach later classes.
     */
    private static Properties systemProperties;
    /**
     * Runs in this JVM. calls() lists the calls it has answered by name, and jwt() gives a signed
     * JWS for a token of the seed.
     */
    private static AccountsServerStandIn accounts;
    private static Server service;
    /**
     * A new pair each run: the public key goes into the seed, and the private key signs headers in
     * signedScope.
     */
    private static KeyPair otherService;

    @BeforeAll
    static void start() throws Exception {
        systemProperties = (Properties) System.getProperties().clone();
        // 2048-bit RSA, the key type that the SHA256withRSA signatures of signedScope need.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        otherService = generator.generateKeyPair();
        JSONObject seed = new JSONObject(Files.readString(Path.of(AccountsServerStandIn.DEFAULT_SEED)));
        // Stores the hex of the public key's X.509 encoding on the OtherService entry only.
        for (Object s : seed.getJSONArray("services")) {
            if (((JSONObject) s).getString("SERVICE_NAME").equals("OtherService")) {
                ((JSONObject) s).put("PUBLIC_KEY", HexFormat.of().formatHex(otherService.getPublic().getEncoded()));
            }
        }
        seed.getJSONObject("appConfigurations").getJSONObject("ExampleService").put("serviceorg.orgtype", "5");
        // Makes 80002 a child of 80001, which parentChildCallActsInTheChildOrg needs.
        for (Object org : seed.getJSONArray("serviceOrgs")) {
            if (((JSONObject) org).getLong("ZSOID") == 80002) {
                ((JSONObject) org).put("PARENT_ZAAID", 80001);
            }
        }
        Path file = Files.createTempFile("seed", ".json");
        Files.writeString(file, seed.toString());
        ServiceAPIAgentCacheImpl.clearServiceCache(); // the JVM-wide service list of an earlier stand-in
        // Port 0 picks a free port; url() gives the address that the service is pointed at.
        accounts = AccountsServerStandIn.start(0, file);
        // Deleted once start has returned.
        Files.delete(file);
        service = ExampleService.start(0, accounts.url());
    }

    @AfterAll
    static void stop() throws Exception {
        // Either field can be null when start failed partway.
        if (service != null) {
            service.stop();
        }
        if (accounts != null) {
            accounts.stop();
        }
        System.setProperties(systemProperties);
    }

    @Test
    void opaqueOAuthTokenIsValidatedByTheServer() throws Exception {
        assertUser(1001, get(null, "/api/whoami", AUTH, "IAM-oauthtoken 1000.oauth-ada"));
        // Grace's token is valid but lacks the scope of the users route.
        assertEquals("401 INVALID_OAUTHSCOPE", get(null, "/api/users/whoami", AUTH, "IAM-oauthtoken 1000.oauth-grace"));
        // An unknown token and an expired one get the same code.
        for (String token : List.of("1000.oauth-unknown", "1000.oauth-expired")) {
            assertEquals("401 INVALID_OAUTHTOKEN", get(null, "/api/whoami", AUTH, "IAM-oauthtoken " + token));
        }
    }

    @Test
    void subScopesFromTheHandlerFallBackToTheRulesOperation() throws Exception {
        // Ada's token passes for the profile sub-scope when no operation is given, but not when
        // DELETE is asked for. With no sub-scope at all, the request is refused as a configuration
        // error, with 403 rather than 401.
        assertUser(1001, get(null, "/api/sub/whoami?subscope=profile", AUTH, "IAM-oauthtoken 1000.oauth-ada"));
        assertEquals("403 INVALID_OAUTHSCOPE", get(null, "/api/sub/whoami?subscope=profile&operation=DELETE", AUTH, "IAM-oauthtoken 1000.oauth-ada"));
        assertEquals("403 INVALID_CONFIGURATION", get(null, "/api/sub/whoami", AUTH, "IAM-oauthtoken 1000.oauth-ada"));
    }

    @Test
    void userCacheClearMessageDropsTheUsersOAuthTokens() throws Exception {
        // The first request for Grace's token fills the agent's cache, so the count taken next
        // leaves it out.
        assertUser(1002, get(null, "/api/whoami", AUTH, "IAM-oauthtoken 1000.oauth-grace"));
        int before = accounts.calls().size();
        assertUser(1002, get(null, "/api/whoami", AUTH, "IAM-oauthtoken 1000.oauth-grace"));
        assertEquals(before, accounts.calls().size(), "served from the agent's cache");
        // A clear message with Grace's zuid 1002, handed straight to the handler, drops her cached
        // tokens.
        RedisMessageHandler.handleUserTicketClear(IAMNotification.newBuilder().setMessage("1002").build());
        assertUser(1002, get(null, "/api/whoami", AUTH, "IAM-oauthtoken 1000.oauth-grace"));
        // Only calls made after before are searched; they show the token was validated by the
        // server again.
        assertTrue(accounts.calls().subList(before, accounts.calls().size()).contains("OAuthAPIAgentCache.validateOAuthToken"));
    }

    @Test
    void oauthTokenRefusedAsApiKeyStaysValidAsOAuthToken() throws Exception {
        // Grace's OAuth token sent as an API key is refused.
        assertEquals("401 INVALID_OAUTHTOKEN", get(null, "/api/key/whoami?zapikey=1000.oauth-grace"));
        // That refusal leaves the token usable as an OAuth token.
        assertUser(1002, get(null, "/api/whoami", AUTH, "IAM-oauthtoken 1000.oauth-grace"));
    }

    @Test
    void jwtAccessTokenIsVerifiedLocally() throws Exception {
        int before = accounts.calls().size();
        assertUser(1001, get(null, "/api/whoami", AUTH, "IAM-oauthtoken jwt_" + accounts.jwt("1000.oauth-ada")));
        assertFalse(accounts.calls().subList(before, accounts.calls().size()).contains("OAuthAPIAgentCache.validateOAuthToken"));
        // The route's scope is still enforced for a JWS.
        assertEquals("401 INVALID_OAUTHSCOPE", get(null, "/api/users/whoami", AUTH, "IAM-oauthtoken jwt_" + accounts.jwt("1000.oauth-grace")));
        // An expired JWS and one whose payload changed under its signature are both refused.
        for (String jwt : List.of(accounts.jwt("1000.oauth-expired"), tamper(accounts.jwt("1000.oauth-ada")))) {
            assertEquals("401 INVALID_OAUTHTOKEN", get(null, "/api/whoami", AUTH, "IAM-oauthtoken jwt_" + jwt));
        }
    }

    @Test
    void apiKeyPlainOrEncrypted() throws Exception {
        // The API key encrypted through AccountsUtil and URL-encoded so it travels as a query
        // value.
        String encrypted = URLEncoder.encode(AccountsUtil.encrypt("1000.apikey-ada", "team1"), StandardCharsets.UTF_8);
        assertUser(1001, get(null, "/api/key/whoami?zapikey=1000.apikey-ada"));
        assertUser(1001, get(null, "/api/key/whoami?encapiKey=" + encrypted));
        // The key authenticates but lacks the users route's scope.
        assertEquals("401 INVALID_OAUTHSCOPE", get(null, "/api/key/users/whoami?zapikey=1000.apikey-ada"));
        // An unknown plain key and an encapiKey of abcd get the same code as a bad OAuth token.
        for (String query : List.of("zapikey=1000.apikey-unknown", "encapiKey=abcd")) {
            assertEquals("401 INVALID_OAUTHTOKEN", get(null, "/api/key/whoami?" + query));
        }
    }

    @Test
    void schedulerTokenFromAPrivateIP() throws Exception {
        String token = "IAM-scheduler sch_" + accounts.jwt("1000.scheduler-ada");
        // From the loopback address, a private IP, the token is accepted.
        assertUser(1001, get(null, "/api/whoami", AUTH, token));
        // Through the L7 IP with a public user IP, the same token is refused.
        assertEquals("401 INTERNAL_IP_ACCESS_ONLY", get("127.0.0.2", "/api/whoami", AUTH, token, "LB_SSL_REMOTE_IP", PUBLIC_IP));
        assertEquals("401 INVALID_OAUTHTOKEN", get(null, "/api/whoami", AUTH, "IAM-scheduler sch_" + tamper(accounts.jwt("1000.scheduler-ada"))));
        // A JWS issued for an OAuth token is refused under the sch_ prefix.
        assertEquals("401 INVALID_OAUTHTOKEN", get(null, "/api/whoami", AUTH, "IAM-scheduler sch_" + accounts.jwt("1000.oauth-ada")));
        // A jwt_ prefix in a scheduler header gets its own code.
        assertEquals("401 SCT001", get(null, "/api/whoami", AUTH, "IAM-scheduler jwt_" + accounts.jwt("1000.scheduler-ada")));
    }

    @Test
    void iscTicketFromAPrivateIPActsForIscZuid() throws Exception {
        // The ISC ticket and scope stay fixed; the asserts vary isczuid, the source address and
        // the ticket.
        String isc = "/api/isc/whoami?iscticket=isc-other-service&iscscope=OtherService";
        // The request acts for the zuid in isczuid, here 1002.
        assertUser(1002, get(null, isc + "&isczuid=1002"));
        assertEquals("401 INTERNAL_IP_ACCESS_ONLY", get("127.0.0.2", isc + "&isczuid=1002", "LB_SSL_REMOTE_IP", PUBLIC_IP));
        // Without isczuid the ticket alone is refused.
        assertEquals("401 INVALID_ISCZUID", get(null, isc));
        assertEquals("401 INVALID_TICKET", get(null, "/api/isc/whoami?iscticket=isc-unknown&iscscope=OtherService&isczuid=1002"));
    }

    @Test
    void apiAuthTokenAsParameter() throws Exception {
        // Both spellings of the parameter name are accepted.
        for (String param : List.of("authtoken", "AUTHTOKEN")) {
            assertUser(1001, get(null, "/api/whoami?" + param + "=authtoken-ada"));
        }
    }

    @Test
    void clientPortalMemberGetsThePageOthersAreRefused() throws Exception {
        // %<s reuses the previous argument, so one name fills both cookies: "Barbara" gives
        // _iamadt_client_50002=BarbaraADT01; _iambdt_client_50002=BarbaraBDT01.
        String cookie = "_iamadt_client_50002=%sADT01; _iambdt_client_50002=%<sBDT01";
        assertUser(1004, get(null, "/whoami?portal=70002", "Cookie", String.format(cookie, "Barbara")));
        // Edsger has a valid session but is refused for portal 70002 with CP107.
        assertEquals("401 CP107", get(null, "/whoami?portal=70002", "Cookie", String.format(cookie, "Edsger")));
    }

    @Test
    void refusalWhileChoosingTheOrgAnswersItsCode() throws Exception {
        System.setProperty("is.single.serviceorg", "true"); // Barbara is in two service orgs
        try {
            assertEquals("401 SORG106", get(null, "/whoami", "Cookie", "_iamadt=BarbaraADT01; _iambdt=BarbaraBDT01"));
        } finally {
            System.clearProperty("is.single.serviceorg");
        }
    }

    /** Barbara is in 80001 and 80002 (her default); the example's handler picks the first, whose verified domain is sales.branch.example. */
    @Test
    void userOfSeveralServiceOrgsWorksInTheChosenOneOnItsDomains() throws Exception {
        // Turned on for this test only and cleared in finally.
        System.setProperty("domain.validation.required", "true");
        try {
            // When a Host header is given, get adds none of its own; both hosts answer as service
            // org 80001.
            for (String host : new String[] {"127.0.0.1", "sales.branch.example"}) {
                String page = get(null, "/whoami", "Host", host, "Cookie", "_iamadt=BarbaraADT01; _iambdt=BarbaraBDT01");
                assertTrue(page.startsWith("200 "), page);
                assertEquals("80001", new JSONObject(page.substring(4)).getString("remote_user"));
            }
            for (String host : new String[] {"new.branch.example", "other.example"}) { // unverified, not 80001's
                String page = get(null, "/whoami", "Host", host, "Cookie", "_iamadt=BarbaraADT01; _iambdt=BarbaraBDT01");
                // Each host is refused with ODM02 in the body.
                assertTrue(page.startsWith("401 ") && page.contains("ODM02"), host + ": " + page);
            }
        } finally {
            System.clearProperty("domain.validation.required");
        }
    }

    @Test
    void apiTokenMintedForThisServiceCarriesTheUsersTicket() throws Exception {
        String appServer = CommonUtil.getCurrentAppServerIP(); // the token's client_id
        // Minted for ExampleService from Ada's API ticket.
        String token = apiToken("ExampleService");
        assertTrue(token.startsWith("api_"));
        // Sent from the app server's IP, the token authenticates as Ada.
        assertUser(1001, get(appServer, "/api/whoami", AUTH, "IAM-ticket " + token));
        // A token minted for OtherService and one whose payload was changed are both refused;
        // substring(4) strips api_ before tamper, and the prefix is put back after.
        for (String other : List.of(apiToken("OtherService"), "api_" + tamper(token.substring(4)))) {
            assertEquals("401 INVALID_TICKET", get(appServer, "/api/whoami", AUTH, "IAM-ticket " + other));
        }
        // The same valid token, sent through the L7 IP with a public user IP.
        assertEquals("401 INTERNAL_IP_ACCESS_ONLY", get("127.0.0.2", "/api/whoami", AUTH, "IAM-ticket " + token, "LB_SSL_REMOTE_IP", PUBLIC_IP));
    }

    @Test
    void inheritedScopeOfTheCallingService() throws Exception {
        // A header signed with OtherService's private key for its files scope and READ.
        String files = signedScope("READ");
        // Ada's token plus the signed header passes the inherited route.
        assertUser(1001, get(null, "/api/inherited/whoami", AUTH, "IAM-oauthtoken 1000.oauth-ada", "X-SOURCE-SCOPE", files));
        for (String[] refused : new String[][] {
                {"1000.oauth-grace", files, "INVALID_OAUTHSCOPE"}, // no OtherService scope
                {"1000.oauth-ada", signedScope("DELETE"), "INVALID_OAUTHSCOPE"}, // not allowed by the rule
                {"sch_garbage", files, "INVALID_OAUTHTOKEN"}, // a scheduler token that does not decode
                {"1000.oauth-ada", files.substring(0, files.length() - 4) + "AAAA", "ISC_INVALID_SIGNATURE"}}) {
            // Each row gives the token, the X-SOURCE-SCOPE value and the expected code; every
            // refusal is a 401.
            assertEquals("401 " + refused[2], get(null, "/api/inherited/whoami", AUTH, "IAM-oauthtoken " + refused[0], "X-SOURCE-SCOPE", refused[1]));
        }
    }

    @Test
    void parentChildCallActsInTheChildOrg() throws Exception {
        String scope = signedScope("READ");
        // P-ZID 80001 is the parent org and C-ZID 80002 its child, as start set in the seed.
        String page = get(null, "/api/child/whoami", AUTH, "IAM-oauthtoken 1000.oauth-ada", "X-PARENT-SCOPE", scope, "P-ZID", "80001", "C-ZID", "80002");
        assertUser(1001, page);
        // The request acts in the child org.
        assertEquals("80002", new JSONObject(page.substring(4)).getString("remote_user"));
        for (String[] refused : new String[][] {
                {null, null, "A104"},
                {"80002", "80001", "Parent AppAccount and child AppAccount do not match"}, // PCOA100
                {"80001", "89999", "AppAccount Does not Exist"}}) { // AA103
            // A null row sends no org headers at all, which gives A104.
            String[] ids = refused[0] == null ? new String[0] : new String[] {"P-ZID", refused[0], "C-ZID", refused[1]};
            // The id headers are appended after the token and scope headers.
            String[] headers = concat(new String[] {AUTH, "IAM-oauthtoken 1000.oauth-ada", "X-PARENT-SCOPE", scope}, ids);
            assertEquals("401 " + refused[2], get(null, "/api/child/whoami", headers));
        }
    }

    private static void assertUser(long zuid, String response) {
        // The status must be 200 with its space, so the body begins at index 4.
        assertTrue(response.startsWith("200 "), response);
        assertEquals(zuid, new JSONObject(response.substring(4)).getJSONObject("user").getLong("zuid"));
    }

    /** "status body" of a GET over HTTP/1.0, sent from a local address (null: any); headers as name, value pairs (Host: 127.0.0.1 unless given). */
    private static String get(String from, String path, String... headers) throws Exception {
        try (Socket socket = new Socket()) {
            if (from != null) {
                socket.bind(new InetSocketAddress(InetAddress.getByName(from), 0));
            }
            socket.connect(new InetSocketAddress("127.0.0.1", ((ServerConnector) service.getConnectors()[0]).getLocalPort()));
            // With HTTP/1.0 the server closes the connection after the response, which
            // readAllBytes waits for.
            StringBuilder request = new StringBuilder("GET " + ExampleService.CONTEXT_PATH + path + " HTTP/1.0\r\n");
            // Adds the default Host unless any header argument, name or value, equals "Host".
            if (!List.of(headers).contains("Host")) {
                request.append("Host: 127.0.0.1\r\n");
            }
            // Name, value pairs; an odd count would index past the end.
            for (int i = 0; i < headers.length; i += 2) {
                request.append(headers[i]).append(": ").append(headers[i + 1]).append("\r\n");
            }
            OutputStream out = socket.getOutputStream();
            out.write(request.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
            out.flush();
            String response = new String(socket.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            // For "HTTP/1.1 401 Unauthorized" characters 9 to 11 are "401"; the body starts 4
            // characters after the first CRLF CRLF.
            return response.substring(9, 12) + " " + response.substring(response.indexOf("\r\n\r\n") + 4);
        }
    }

    /** The JWS with another subject in its payload and the original signature. */
    private static String tamper(String jws) {
        // Splits into header, payload and signature; the payload is base64url JSON.
        String[] parts = jws.split("\\.");
        JSONObject payload = new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
        // Each '1' in sub becomes '2': a sub of 1001 would become 2002.
        payload.put("sub", payload.getString("sub").replace("1", "2"));
        // Re-encoded without padding and joined to the original header and signature, which no
        // longer cover the new payload.
        return parts[0] + "." + Base64.getUrlEncoder().withoutPadding().encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8)) + "." + parts[2];
    }

    /** What a request of ada's session (its API ticket) gets from IAMCredentialUtil for a call to the target service. */
    private static String apiToken(String targetService) {
        // Sets Ada's API ticket and the TICKET type as this thread's credentials before
        // getCurrentTicket is asked.
        IAMUtil.setCurrentTokenType(IAMUtil.TokenType.TICKET);
        IAMUtil.setCurrentTicket("1001-apiticket-ada01");
        try {
            return IAMCredentialUtil.getCurrentTicket(targetService, "127.0.0.1");
        } finally {
            // Resets both so later requests on this thread carry no ticket.
            IAMUtil.setCurrentTokenType(null);
            IAMUtil.setCurrentTicket(null);
        }
    }

    /** OtherService's signed scope header for its files scope (as CustomOAuthTokenManager.getSourceOAuthScopeHeader builds it). */
    private static String signedScope(String operation) throws Exception {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        // The data is the JSON of sn, os and op, base64url-encoded without padding.
        String data = b64.encodeToString(new JSONObject().put("sn", "otherservice").put("os", "files").put("op", operation).toString().getBytes(StandardCharsets.UTF_8));
        // That text is base64url-encoded a second time and put behind the service name, giving
        // "OtherService.<encoded>".
        String signed = "OtherService." + b64.encodeToString(data.getBytes(StandardCharsets.UTF_8));
        Signature signature = Signature.getInstance("SHA256withRSA");
        // Signs the whole "OtherService.<encoded>" string with the private key whose public half
        // is in the seed.
        signature.initSign(otherService.getPrivate());
        signature.update(signed.getBytes(StandardCharsets.UTF_8));
        // Name, data and signature joined by dots; inheritedScopeOfTheCallingService swaps its
        // last four characters for AAAA to break the signature.
        return signed + "." + b64.encodeToString(signature.sign());
    }

    private static String[] concat(String[] a, String[] b) {
        // copyOf keeps a and pads with nulls up to the combined length, and arraycopy fills those
        // slots with b; with an empty b the result is a copy of a.
        String[] all = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }
}
