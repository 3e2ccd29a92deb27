package example;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.EnumSet;
import java.util.Properties;

import javax.servlet.DispatcherType;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

import com.adventnet.iam.filter.AccountsAgentFilter;
import com.adventnet.iam.filter.IAMAgentCallbackServlet;
import com.adventnet.iam.security.SecurityFilter;

/**
 * The example service: what a service hands in to host the agent, as the Jetty equivalent of its
 * web.xml. The web application directory (example/webapp, or the system property example.webapp)
 * holds WEB-INF/security.properties, WEB-INF/rules.json and WEB-INF/settings.properties (the
 * service's settings, which the agent reads through com.zoho.conf.Configuration: here system
 * properties).
 *
 * <pre>
 * /example/*                          SecurityFilter (firewall stand-in) then AccountsAgentFilter
 * /example/internal/iam/agentcallback IAMAgentCallbackServlet
 * /example/whoami, /api/*, ...        WhoAmIServlet
 * </pre>
 *
 * Run: {@code mvn exec:java@example [-Dexample.port=8080] [-Daccounts.server.url=http://127.0.0.1:8585]}.
 */
public final class ExampleService {

    public static final String CONTEXT_PATH = "/example";

    private ExampleService() {
    }

    /**
     * Starts the service on 127.0.0.1:port (0 for a free port). The settings of
     * WEB-INF/settings.properties that are not set yet become system properties. A non-null
     * accountsServerUrl is the accounts server that the agent calls and sends users to for
     * sign-in: it sets com.adventnet.iam.internal.server, which the agent prefers to the value in
     * security.properties, and iam.server.url.
     */
    public static Server start(int port, String accountsServerUrl) throws Exception {
        File webapp = new File(System.getProperty("example.webapp", "example/webapp")).getAbsoluteFile();
        if (!new File(webapp, "WEB-INF/security.properties").isFile()) {
            throw new FileNotFoundException(webapp + "/WEB-INF/security.properties (set -Dexample.webapp)");
        }
        Properties settings = load(new File(webapp, "WEB-INF/settings.properties"));
        for (String key : settings.stringPropertyNames()) {
            if (System.getProperty(key) == null) {
                System.setProperty(key, settings.getProperty(key).trim());
            }
        }
        if (accountsServerUrl != null) {
            System.setProperty("com.adventnet.iam.internal.server", accountsServerUrl);
            System.setProperty("iam.server.url", accountsServerUrl);
        }

        Server server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        connector.setPort(port);
        server.addConnector(connector);

        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.NO_SESSIONS);
        context.setContextPath(CONTEXT_PATH);
        context.setResourceBase(webapp.getPath());

        EnumSet<DispatcherType> request = EnumSet.of(DispatcherType.REQUEST);
        FilterHolder security = new FilterHolder(SecurityFilter.class);
        security.setName("security");
        security.setInitParameter("security-properties", "/WEB-INF/security.properties");
        context.addFilter(security, "/*", request);
        FilterHolder agent = new FilterHolder(AccountsAgentFilter.class);
        agent.setName("accounts-agent");
        context.addFilter(agent, "/*", request);

        ServletHolder callback = new ServletHolder("iam-agent-callback", IAMAgentCallbackServlet.class);
        callback.setInitOrder(1);
        context.addServlet(callback, "/internal/iam/agentcallback");
        ServletHolder whoami = new ServletHolder("whoami", WhoAmIServlet.class);
        context.addServlet(whoami, "/whoami");
        context.addServlet(whoami, "/api/whoami");
        context.addServlet(whoami, "/api/*");
        context.addServlet(whoami, "/reauth/whoami");
        context.addServlet(whoami, "/public/whoami");

        server.setHandler(context);
        server.setStopAtShutdown(true);
        server.start();
        return server;
    }

    private static Properties load(File file) throws IOException {
        Properties props = new Properties();
        try (InputStream in = Files.newInputStream(file.toPath())) {
            props.load(in);
        }
        return props;
    }

    /** The base URL of a started service, e.g. http://127.0.0.1:8080/example. */
    public static String url(Server server) {
        return "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + CONTEXT_PATH;
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger("example.port", 8080);
        String accounts = System.getProperty("accounts.server.url", "http://127.0.0.1:8585");
        Server server = start(port, accounts);
        System.out.println("Example service at " + url(server) + "/whoami (accounts server " + accounts + ")");
        server.join();
    }
}
