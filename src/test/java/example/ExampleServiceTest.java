package example;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Properties;

import org.eclipse.jetty.server.Server;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.accounts.AccountsServerStandIn;

/** The example service on Jetty with the accounts-server stand-in, both on free loopback ports. */
class ExampleServiceTest {

    private static Properties systemProperties;
    private static AccountsServerStandIn accounts;
    private static Server service;
    private static final HttpClient HTTP = HttpClient.newHttpClient(); // follows no redirects

    @BeforeAll
    static void start() throws Exception {
        systemProperties = (Properties) System.getProperties().clone();
        accounts = AccountsServerStandIn.start(0, Path.of(AccountsServerStandIn.DEFAULT_SEED));
        service = ExampleService.start(0, accounts.url());
    }

    @AfterAll
    static void stop() throws Exception {
        if (service != null) {
            service.stop();
        }
        if (accounts != null) {
            accounts.stop();
        }
        System.setProperties(systemProperties);
    }

    @Test
    void pageWithoutCookieRedirectsToSignIn() throws Exception {
        String page = ExampleService.url(service) + "/whoami";
        HttpResponse<String> response = HTTP.send(HttpRequest.newBuilder(URI.create(page)).build(), HttpResponse.BodyHandlers.ofString());

        assertEquals(302, response.statusCode());
        String location = response.headers().firstValue("Location").orElse("");
        assertEquals(accounts.url() + "/signin?servicename=ExampleService&serviceurl=" + URLEncoder.encode(page, StandardCharsets.UTF_8), location);
    }
}
