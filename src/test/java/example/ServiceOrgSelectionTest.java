package example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.zoho.accounts.cache.jvm.api.ServiceAPIAgentCacheImpl;

import standin.accounts.AccountsServerStandIn;

/**
 * ExampleService in service orgs of type 5 (app configuration serviceorg.orgtype) with
 * domain.validation.required: Barbara (1004) is a member of 80001 and of 80002, her default; the
 * example's handler picks the first. 80001's verified domain is sales.branch.example.
 */
class ServiceOrgSelectionTest {

    private static final String BARBARA = "_iamadt=BarbaraADT01; _iambdt=BarbaraBDT01";

    private static Properties systemProperties;
    private static AccountsServerStandIn accounts;
    private static Server service;

    @BeforeAll
    static void start() throws Exception {
        systemProperties = (Properties) System.getProperties().clone();
        System.setProperty("domain.validation.required", "true");
        JSONObject seed = new JSONObject(Files.readString(Path.of(AccountsServerStandIn.DEFAULT_SEED)));
        seed.getJSONObject("appConfigurations").getJSONObject("ExampleService").put("serviceorg.orgtype", "5");
        Path file = Files.createTempFile("seed", ".json");
        Files.writeString(file, seed.toString());
        ServiceAPIAgentCacheImpl.clearServiceCache();
        accounts = AccountsServerStandIn.start(0, file);
        Files.delete(file);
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
    void userOfSeveralServiceOrgsWorksInTheChosenOneOnItsDomains() throws Exception {
        for (String host : new String[] {"127.0.0.1", "sales.branch.example"}) {
            String page = get(host, "/whoami", "Cookie", BARBARA);
            assertTrue(page.startsWith("200 "), page);
            assertEquals("80001", new JSONObject(page.substring(4)).getString("remote_user"));
        }
        for (String host : new String[] {"new.branch.example", "other.example"}) { // unverified, not 80001's
            String page = get(host, "/whoami", "Cookie", BARBARA);
            assertTrue(page.startsWith("401 ") && page.contains("ODM02"), host + ": " + page);
        }
    }

    /** "status body" of a GET over HTTP/1.0 to the host (the Host header); headers as name, value pairs. */
    private static String get(String host, String path, String... headers) throws Exception {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", ((ServerConnector) service.getConnectors()[0]).getLocalPort()));
            StringBuilder request = new StringBuilder("GET " + ExampleService.CONTEXT_PATH + path + " HTTP/1.0\r\nHost: " + host + "\r\n");
            for (int i = 0; i < headers.length; i += 2) {
                request.append(headers[i]).append(": ").append(headers[i + 1]).append("\r\n");
            }
            OutputStream out = socket.getOutputStream();
            out.write(request.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
            out.flush();
            String response = new String(socket.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            return response.substring(9, 12) + " " + response.substring(response.indexOf("\r\n\r\n") + 4);
        }
    }
}
