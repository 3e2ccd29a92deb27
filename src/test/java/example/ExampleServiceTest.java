/*
 * Starts the accounts server and the example service on free ports once for the class, and sends
 * plain HTTP requests to the service with the JDK HttpClient. Tests check status codes, redirect
 * Location headers, Set-Cookie headers and JSON or text bodies against the seeded sessions and
 * keys. System properties are cloned before start and put back after stop, so any property changed
 * during the run is undone for later classes. Audits are counted among the calls the accounts
 * server records, and since other classes' audits may add to the count, the test asserts only that
 * the count grew.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HexFormat;
import java.util.Properties;
import java.util.zip.Deflater;

import javax.crypto.Cipher;

import org.eclipse.jetty.server.Server;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.accounts.AccountsServerStandIn;

/**
 * The example service on Jetty with the accounts-server stand-in, both on free loopback ports.
 * Seeded sessions (stubs/seed/accounts.json): Ada's AdaADT01#AdaBDT01 and Grace's
 * GraceADT01#GraceBDT01, signed in when the stand-in started; Ada's AdaADT02#AdaBDT02, signed in
 * long ago; Ada's expired AdaADT00#AdaBDT00.
 */
class ExampleServiceTest {

    /**
     * Ada's session cookies, both signed in when the server started.
     */
    private static final String ADA = "_iamadt=AdaADT01; _iambdt=AdaBDT01";
    /**
     * The CSRF cookie; the API test sends the same value in the X-CSRF-Token header.
     */
    private static final String CSRF = "_csrf=c5f1";

    private static Properties systemProperties;
    private static AccountsServerStandIn accounts;
    private static Server service;
    private static final HttpClient HTTP = HttpClient.newHttpClient(); // follows no redirects

    @BeforeAll
    static void start() throws Exception {
        // Cloned so that stop can restore the exact set, however it changes meanwhile.
        systemProperties = (Properties) System.getProperties().clone();
        accounts = AccountsServerStandIn.start(0, Path.of(AccountsServerStandIn.DEFAULT_SEED));
        // The service is pointed at the accounts server's URL and takes its own free port.
        service = ExampleService.start(0, accounts.url());
    }

    @AfterAll
    static void stop() throws Exception {
        // Null checks let stop run when start failed before both servers came up.
        if (service != null) {
            service.stop();
        }
        if (accounts != null) {
            accounts.stop();
        }
        System.setProperties(systemProperties);
    }

    /** A request without body to the service's path; headers as name, value pairs. */
    private static HttpResponse<String> send(String method, String path, String... headers) throws Exception {
        // Every request is sent without a body, whatever the method.
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(ExampleService.url(service) + path))
                .method(method, HttpRequest.BodyPublishers.noBody());
        if (headers.length > 0) {
            // Headers come as alternating names and values, the form HttpRequest.Builder.headers
            // takes.
            request.headers(headers);
        }
        return HTTP.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    /** The page's user as "zuid name". */
    private static String user(HttpResponse<String> response) {
        // The body is the assertion message, so a refusal shows what the service sent.
        assertEquals(200, response.statusCode(), response.body());
        JSONObject user = new JSONObject(response.body()).getJSONObject("user");
        return user.get("zuid") + " " + user.getString("name");
    }

    /** The single-domain cookie's value: "0." and the base64url of the raw-deflated "adt#bdt". */
    private static String sdt(String adt, String bdt) {
        // true selects raw deflate, with no zlib header or checksum.
        Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
        deflater.setInput((adt + "#" + bdt).getBytes(StandardCharsets.UTF_8));
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[256];
        // Drains the deflater through a 256-byte buffer until it reports finished.
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        // URL-safe base64 without padding, after the "0." prefix.
        return "0." + Base64.getUrlEncoder().withoutPadding().encodeToString(out.toByteArray());
    }

    @Test
    void sessionCookiesGetThePageOfTheirUser() throws Exception {
        assertEquals("1001 ada", user(send("GET", "/whoami", "Cookie", ADA)));
        // The single-domain cookie carries both tokens for Grace's session.
        assertEquals("1002 grace", user(send("GET", "/whoami", "Cookie", "__Secure-iamsdt=" + sdt("GraceADT01", "GraceBDT01"))));

        // Served again from the agent's ticket cache, the session's use is audited to the server.
        long audits = accounts.calls().stream().filter("AuditAPI.auditUserTicketValidate"::equals).count();
        assertEquals("1001 ada", user(send("GET", "/whoami", "Cookie", ADA)));
        long deadline = System.currentTimeMillis() + 10_000;
        // The audit is sent asynchronously; polls every 50 ms for up to 10 s until the count
        // grows.
        while (accounts.calls().stream().filter("AuditAPI.auditUserTicketValidate"::equals).count() == audits && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        // Other tests' cache hits may be audited meanwhile: at least this one arrived.
        assertTrue(accounts.calls().stream().filter("AuditAPI.auditUserTicketValidate"::equals).count() > audits);
    }

    @Test
    void pageWithoutValidCookieRedirectsToSignIn() throws Exception {
        String page = ExampleService.url(service) + "/whoami";
        // The sign-in URL names the service and carries the page URL encoded.
        String signIn = accounts.url() + "/signin?servicename=ExampleService&serviceurl=" + URLEncoder.encode(page, StandardCharsets.UTF_8);
        HttpResponse<String> none = send("GET", "/whoami");
        assertEquals(302, none.statusCode());
        assertEquals(signIn, none.headers().firstValue("Location").orElse(""));

        // An expired session's cookies are removed on the way to the sign-in page.
        HttpResponse<String> expired = send("GET", "/whoami", "Cookie", "_iamadt=AdaADT00; _iambdt=AdaBDT00");
        assertEquals(signIn, expired.headers().firstValue("Location").orElse(""));
        // Removal is a Set-Cookie with an empty _iamadt and Max-Age=0.
        assertTrue(expired.headers().allValues("Set-Cookie").stream().anyMatch(c -> c.startsWith("_iamadt=;") && c.contains("Max-Age=0")));
    }

    @Test
    void temporaryTicketFromTheCallbackSignsInAtTheStateUrl() throws Exception {
        String state = ExampleService.url(service) + "/whoami";
        String query = "/whoami?state=" + URLEncoder.encode(state, StandardCharsets.UTF_8) + "&ticket=";
        // The callback turns temporary ticket tmp-ada into a session and redirects to the state
        // URL.
        HttpResponse<String> signedIn = send("GET", query + "tmp-ada");
        assertEquals(302, signedIn.statusCode());
        assertEquals(state, signedIn.headers().firstValue("Location").orElse(""));
        // Keeps the name=value part of each Set-Cookie and joins them into one Cookie header for
        // the next request.
        String cookies = String.join("; ", signedIn.headers().allValues("Set-Cookie").stream().map(c -> c.split(";")[0]).toList());
        assertEquals("1001 ada", user(send("GET", "/whoami", "Cookie", cookies)));
        // A refused ticket sets no cookies: an Ajax caller is told so.
        assertEquals("FALSE", send("GET", query + "tmp-expired&is_ajax=true").body());
    }

    @Test
    void customDomainCheckAnswersTheTokenEncryptedWithTheAgentKeyPair() throws Exception {
        // The body is the key id and the base64url ciphertext, separated by a colon.
        String[] answer = send("GET", "/whoami?cdvt=cdvt-42").body().split(":");
        assertEquals("iamagent_kp", answer[0]);
        JSONObject key = null;
        // Finds the seed key whose KEY_ID matches the answer; when several match, the last one
        // found is used.
        for (Object k : new JSONObject(Files.readString(Path.of(AccountsServerStandIn.DEFAULT_SEED))).getJSONArray("jwtKeys")) {
            key = ((JSONObject) k).getString("KEY_ID").equals(answer[0]) ? (JSONObject) k : key;
        }
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // The seeded private key is hex-encoded PKCS#8.
        rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(HexFormat.of().parseHex(key.getString("PRIVATE_KEY")))));
        // Decrypting with the private key must return the exact token that was sent.
        assertEquals("cdvt-42", new String(rsa.doFinal(Base64.getUrlDecoder().decode(answer[1])), StandardCharsets.UTF_8));
    }

    @Test
    void apiUrlRefusesWrongTicketAndCookieWithoutCSRFToken() throws Exception {
        // A valid session with both the CSRF cookie and the matching header is served.
        assertEquals("1001 ada", user(send("GET", "/api/whoami", "Cookie", ADA + "; " + CSRF, "X-CSRF-Token", "c5f1")));
        // A wrong ticket with the CSRF token; the right one without the token's cookie.
        for (String cookie : new String[] {"_iamadt=AdaADT01; _iambdt=GraceBDT01; " + CSRF, ADA}) {
            HttpResponse<String> refused = send("GET", "/api/whoami", "Cookie", cookie, "X-CSRF-Token", "c5f1");
            assertEquals(401, refused.statusCode(), cookie);
            assertEquals("INVALID_TICKET", refused.body());
        }
    }

    @Test
    void reauthUrlAfterOldSignInAsksToSignInAgain() throws Exception {
        String old = "_iamadt=AdaADT02; _iambdt=AdaBDT02";
        // Ada's session signed in long ago, which is outside the reauth time of this path's rule.
        HttpResponse<String> page = send("GET", "/reauth/whoami", "Cookie", old);
        assertEquals(302, page.statusCode());
        String url = ExampleService.url(service) + "/reauth/whoami";
        // The relogin URL carries the encoded page URL and then the service name.
        assertEquals(accounts.url() + "/account/v1/relogin?serviceurl=" + URLEncoder.encode(url, StandardCharsets.UTF_8) + "&servicename=ExampleService",
                page.headers().firstValue("Location").orElse(""));

        // An Ajax caller gets 403 with code Z223 instead of a redirect.
        HttpResponse<String> ajax = send("GET", "/reauth/whoami?is_ajax=true", "Cookie", old);
        assertEquals(403, ajax.statusCode());
        assertEquals("Z223", ajax.body());

        // A sign-in within the rule's reauth-time (300 s) passes.
        assertEquals("1001 ada", user(send("GET", "/reauth/whoami", "Cookie", ADA)));
    }

    @Test
    void agentCallbackRestoresTheAppThroughTheHandler() throws Exception {
        String dataJson = URLEncoder.encode("{\"new_users\":[1001,1002]}", StandardCharsets.UTF_8);
        // Parameters go in the query; dataJson lists two users, which the member result counts.
        JSONObject restored = new JSONObject(send("POST", "/internal/iam/agentcallback?action=RESTORE_APP&orgtype=1&zid=50001&restoreapp_aswell=true&dataJson=" + dataJson).body());
        assertEquals("ExampleIAMHandler", restored.getJSONObject("APP_RESULT").getString("handled_by"));
        assertEquals("50001", restored.getJSONObject("APP_RESULT").getString("remote_user"));
        assertEquals(2, restored.getJSONObject("MEMBER_RESULT").getInt("MEMBERS_RESTORED"));

        // The handler refuses a space that is not a number: the app is not restored.
        JSONObject refused = new JSONObject(send("POST", "/internal/iam/agentcallback?action=RESTORE_APP&orgtype=1&zid=none&restoreapp_aswell=true").body());
        // RSTA102 is the error the refused restore returns.
        assertEquals("RSTA102", refused.getString("ERROR"));
    }

    @Test
    void unauthSpaceSwitchNamesTheHandlersSpace() throws Exception {
        // The handler's space, taken from the query, becomes the remote user.
        HttpResponse<String> space = send("GET", "/public/whoami?space=42");
        assertEquals(200, space.statusCode());
        assertEquals("42", new JSONObject(space.body()).getString("remote_user"));
        // Without a space from the handler the optional page goes on anonymously.
        assertEquals(JSONObject.NULL, new JSONObject(send("GET", "/public/whoami").body()).get("remote_user"));
    }

    @Test
    void clearCacheUrlAnswersCleared() throws Exception {
        // The clear-cache URL answers 200 with the text Cleared.
        HttpResponse<String> response = send("GET", "/iamclearcache?iamclearagentcache=true");
        assertEquals(200, response.statusCode());
        assertEquals("Cleared", response.body());
    }
}
