/*
 * Tests cache-clearing messages, each naming a handler class, a method and a message string that
 * RedisMessageHandler invokes. They run in @Order because they share JVM-wide messaging state: the
 * first needs Redis messaging not inited and runs the handler in process, the third starts pub/sub
 * with a second agent process and then stops this JVM's listener, and the fourth and fifth drive
 * stream and stats setup through handleMessage. Server call counts and the identity of user
 * objects from the JVM cache show whether a message took effect. Each test starts from a
 * configuration with only the database 7 setting.
 */
package com.zoho.accounts.messaging;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.User;
import com.adventnet.iam.cache.UserJVMCacheFactory;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AppResourceProto;
import com.zoho.accounts.agent.AccountsAgentSetup;
import com.zoho.accounts.cache.IAMCacheFactory;
import com.zoho.accounts.cache.MemCacheConstants;
import com.zoho.accounts.cache.jvm.api.ServiceAPIAgentCacheImpl;
import com.zoho.accounts.notification.IAMStreamUtil;
import com.zoho.accounts.stream.impl.DefaultStreamProducer;
import com.zoho.resource.RedisMessageProto.IAMNotification;
import com.zoho.resource.redis.JedisPoolUtil;

import redis.clients.jedis.Jedis;
import standin.accounts.AccountsServerStandIn;

/**
 * Cache-clearing messages: in-process without Redis, over Redis pub/sub to another agent process,
 * and over the Redis notification streams (database 7 here); the stats pool they set up.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class RedisMessagingTest {

    private static final String SERVICE = "ExampleService";
    private static final int TEST_DB = 7;
    /**
     * USERS and HANDLER are the class names notifications carry as their handler.
     */
    private static final String USERS = UserJVMCacheFactory.class.getName();
    private static final String HANDLER = RedisMessageHandler.class.getName();

    private static AccountsServerStandIn server;
    /**
     * Sums the numbers carried by messages that a handler method in this class ran.
     */
    private static final AtomicInteger handled = new AtomicInteger();

    @BeforeAll
    static void start() throws Exception {
        server = AccountsServerStandIn.start(0, Path.of(AccountsServerStandIn.DEFAULT_SEED));
        IAMProxy.setIAMInternalServerURL(server.url());
        IAMProxy.setServiceName(SERVICE);
        IAMProxy.resetIAMProxyInstance();
        IAMProxy._getIAMInstance();
        // The example service, started by other tests in this JVM, leaves its listener running.
        System.setProperty("redis.message.notification.enabled", "false");
        RedisMessageHandler.reInitMessageThread();
        Field messageInterface = RedisMessageInterface.class.getDeclaredField("mInstance");
        messageInterface.setAccessible(true);
        messageInterface.set(null, null);
        System.setProperty("redis.message.notification.enabled", "true");
        System.setProperty("disable.ear", "true");
    }

    @BeforeEach
    void configure() {
        // The only configuration is the database 7 setting; clearing the cache factory rebuilds
        // pools on that database.
        AppResourceProto.App.Configuration db = AppResourceProto.App.Configuration.newBuilder().setConfigName("iam.cache.cluster.db").setConfigValue(String.valueOf(TEST_DB)).build();
        AccountsConfiguration.initConfiguration(new ArrayList<>(List.of(db)));
        IAMCacheFactory.clearCache();
    }

    @AfterAll
    static void stop() {
        UserJVMCacheFactory.removeUser("1002");
        ServiceAPIAgentCacheImpl.clearServiceCache();
        System.clearProperty("redis.message.notification.enabled");
        System.clearProperty("disable.ear");
        server.stop();
        IAMProxy.setIAMInternalServerURL(null);
        IAMProxy.setServiceName(null);
        IAMProxy.resetIAMProxyInstance();
        AccountsConfiguration.initConfiguration(new ArrayList<>());
        MemCacheConstants.clearPoolNames();
        IAMCacheFactory.clearCache();
    }

    private static IAMNotification notification(String destination, String handler, String method, String message) {
        // The source is the lower-cased service name; the created time is the current time in
        // milliseconds.
        return IAMNotification.newBuilder().setSource(SERVICE.toLowerCase()).setDestination(destination).setHandler(handler).setMethod(method)
                .setMessage(message).setCreatedtime(System.currentTimeMillis()).build();
    }

    private static long count(String call) {
        return server.calls().stream().filter(call::equals).count();
    }

    private static void await(BooleanSupplier condition, String what) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean(), what + " not reached within 15 s");
    }

    private static boolean threadRunning(String namePrefix) {
        // Matches any live thread whose name starts with the prefix, so a service-specific
        // consumer name also matches the general prefix.
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.isAlive() && t.getName().startsWith(namePrefix));
    }

    @RedisMessageHandle
    public static void annotatedHandler(IAMNotification msg) {
        handled.addAndGet(Integer.parseInt(msg.getMessage()));
    }

    /**
     * The same body without the annotation; its number must never reach handled.
     */
    public static void plainMethod(IAMNotification msg) {
        handled.addAndGet(Integer.parseInt(msg.getMessage()));
    }

    @Test
    @Order(1)
    void withoutRedisMessagingTheAgentRunsTheHandlerItself() throws Exception {
        assertFalse(RedisMessageInterface.isInited(), "an earlier test left Redis messaging running");
        // Loads the service first, so the counts below are taken with it already cached.
        IAMProxy._getIAMInstance().getServiceAPI().getService(SERVICE);
        long configurations = count("ServiceAPI.getAccountsConfigurations");
        long services = count("ServiceAPI._getAllServices");

        // "iamclearagentcache": AgentCacheReloader reads the configurations and services again.
        AccountsAgentSetup.getInstance().sendMessage(notification(SERVICE.toLowerCase(), HANDLER, "clearCache", "iamclearagentcache"));

        // The clear message reloads the configurations once.
        assertEquals(1, count("ServiceAPI.getAccountsConfigurations") - configurations);
        assertNotNull(IAMProxy._getIAMInstance().getServiceAPI().getService(SERVICE));
        // The service is still found, after exactly one reload of all services.
        assertEquals(1, count("ServiceAPI._getAllServices") - services);
    }

    @Test
    @Order(2)
    void onlyAnnotatedStaticHandlersRun() {
        handled.set(0);
        // The numbers 1, 10 and 100 show which methods ran: a sum of 1 means only the annotated
        // one did; a missing method is passed over without an exception.
        RedisMessageHandler.handleMessage("GLOBAL", notification("GLOBAL", RedisMessagingTest.class.getName(), "annotatedHandler", "1"));
        RedisMessageHandler.handleMessage("GLOBAL", notification("GLOBAL", RedisMessagingTest.class.getName(), "plainMethod", "10"));
        RedisMessageHandler.handleMessage("GLOBAL", notification("GLOBAL", RedisMessagingTest.class.getName(), "noSuchMethod", "100"));
        assertEquals(1, handled.get());
    }

    @Test
    @Order(3)
    void messagePublishedByOneAgentClearsTheUserCacheOfAnotherProcess() throws Exception {
        // Starts Redis messaging in this JVM, so sendMessage publishes over Redis instead of
        // running the handler here.
        RedisMessageHandler.createInstance();
        assertTrue(RedisMessageInterface.isInited());
        // A child JVM with this classpath runs ListeningAgent with the server URL; stderr is
        // merged so every output line reaches the queue.
        Process other = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", System.getProperty("java.class.path"),
                "-Dredis.message.notification.enabled=true", ListeningAgent.class.getName(), server.url()).redirectErrorStream(true).start();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        // Reads the child's output on its own thread, so the loop below can poll with a timeout
        // instead of blocking in readLine.
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(other.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null;) {
                    lines.add(line);
                }
            } catch (Exception e) {
                lines.add(e.toString());
            }
        });
        reader.start();
        try {
            List<String> seen = new ArrayList<>();
            long deadline = System.currentTimeMillis() + 30_000;
            boolean cached = false;
            boolean gone = false;
            // Runs until GONE is seen, the child exits, or 30 s pass.
            while (!gone && other.isAlive() && System.currentTimeMillis() < deadline) {
                String line = lines.poll(200, TimeUnit.MILLISECONDS);
                if (line != null) {
                    seen.add(line);
                    cached |= line.equals(ListeningAgent.CACHED);
                    gone |= line.equals(ListeningAgent.GONE);
                }
                if (cached && !gone) {
                    // Until the other agent has subscribed, nobody there hears it: publish again.
                    AccountsAgentSetup.getInstance().sendMessage(notification(SERVICE.toLowerCase(), USERS, "removeUser", "1001"));
                }
            }
            assertTrue(gone, "the other agent did not drop user 1001; its output: " + seen);
        } finally {
            // Kills the child, then stops this JVM's listener with the same off, reinit and on
            // sequence as start, so later tests find no listener.
            other.destroyForcibly().waitFor(10, TimeUnit.SECONDS);
            reader.join(10_000);
            System.setProperty("redis.message.notification.enabled", "false");
            RedisMessageHandler.reInitMessageThread();
            System.setProperty("redis.message.notification.enabled", "true");
        }
        // The listener thread ends asynchronously, so its end is awaited.
        await(() -> !threadRunning("Redis Messenger Service"), "listener stopped");
    }

    @Test
    @Order(4)
    void streamMessageIsConsumed() throws Exception {
        UserJVMCacheFactory users = UserJVMCacheFactory.getInstance();
        // User 1002 is cached here; the consumer later removes it.
        User first = users.get("1002");
        assertSame(first, users.get("1002"));
        try {
            // Enabling streams for all services starts a consumer thread named after this service.
            RedisMessageHandler.handleMessage("GLOBAL", notification("GLOBAL", HANDLER, "updateRedisStreamConf",
                    new JSONObject().put("redis.streams.enabled", true).put("redis.streams.enabled.services", "all").toString()));
            assertTrue(threadRunning("Redis Stream Consumer " + SERVICE));
            // The consumer reads what comes after the last entry it found at start: write until it hears.
            await(() -> {
                // Each poll writes one more removeUser message to this service's stream until the
                // cached object is replaced.
                DefaultStreamProducer.constructAndSend(SERVICE, notification(SERVICE, USERS, "removeUser", "1002"));
                return users.get("1002") != first;
            }, "user 1002 dropped through the stream");
            // A stream moved to another cluster, while its old one still serves another stream, is written on the new one
            IAMStreamUtil.addCluster(List.of("Moved", "Staying"), "{\"hosts\":[\"127.0.0.1:1\"]}", false, false);
            DefaultStreamProducer.constructAndSend("Moved", notification("Moved", USERS, "removeUser", "1002"));
            IAMStreamUtil.addCluster(List.of("Moved"), "{\"hosts\":[\"127.0.0.1:6379\"]}", false, false);
            DefaultStreamProducer.constructAndSend("Moved", notification("Moved", USERS, "removeUser", "1002"));
            try (Jedis jedis = new Jedis("127.0.0.1", 6379)) {
                jedis.select(TEST_DB);
                // Exactly one entry shows that only the write made after the move reached database
                // 7 on local Redis.
                assertEquals(1, jedis.xlen("Moved"));
            }
        } finally {
            // Disabling streams and naming another service stops every consumer in this JVM; the
            // finally block runs even when an assert fails.
            RedisMessageHandler.handleMessage("GLOBAL", notification("GLOBAL", HANDLER, "updateRedisStreamConf",
                    new JSONObject().put("redis.streams.enabled", false).put("redis.streams.enabled.services", "AaaServer").toString()));
            await(() -> !threadRunning("Redis Stream Consumer"), "stream consumers stopped");
            try (Jedis jedis = new Jedis("127.0.0.1", 6379)) {
                jedis.select(TEST_DB);
                // Deletes the stream keys written in database 7 and drops the stream setup for
                // every name used, Staying included.
                jedis.del(SERVICE, IAMStreamUtil.GLOBAL_STREAM, "Moved");
            }
            IAMStreamUtil.clearStream(SERVICE);
            IAMStreamUtil.clearStream(IAMStreamUtil.GLOBAL_STREAM);
            IAMStreamUtil.clearStream("Moved");
            IAMStreamUtil.clearStream("Staying");
        }
    }

    @Test
    @Order(5)
    void statsPoolIsSetUpFromTheServersClusterByMessage() throws Exception {
        // resetStats carries no message body; the stats pool it sets up must then answer a ping.
        RedisMessageHandler.handleMessage("GLOBAL", notification("GLOBAL", HANDLER, "resetStats", ""));
        try (Jedis stats = JedisPoolUtil.getPool(JedisPoolUtil.Pools.STATS_POOL.getPoolName()).getResource()) {
            assertEquals("PONG", stats.ping());
        }
    }

    /**
     * Another agent process: starts the message handler, caches user 1001 in its JVM cache, and
     * prints GONE once that entry has been dropped (a read then gets a new object from the
     * server). Gives up after 25 s.
     */
    public static class ListeningAgent {

        /**
         * Status lines the parent test compares for exact equality.
         */
        static final String CACHED = "CACHED 1001";
        static final String GONE = "GONE 1001";

        /**
         * args[0] is the accounts server URL; the parent sets notifications on through a -D
         * option.
         */
        public static void main(String[] args) throws Exception {
            IAMProxy.setIAMInternalServerURL(args[0]);
            IAMProxy.setServiceName(SERVICE);
            RedisMessageHandler.createInstance();
            UserJVMCacheFactory users = UserJVMCacheFactory.getInstance();
            User cached = users.get("1001");
            // A second read must return the same object; otherwise the cache is not holding it and
            // the run exits with code 2.
            if (cached == null || users.get("1001") != cached) {
                System.out.println("NOT CACHED");
                System.exit(2);
            }
            System.out.println(CACHED);
            long deadline = System.currentTimeMillis() + 25_000;
            while (System.currentTimeMillis() < deadline) {
                // Polls every 50 ms; a different object means the entry was dropped. Exit codes
                // are 0 for GONE and 1 for timeout, but the parent reads only the output.
                if (users.get("1001") != cached) {
                    System.out.println(GONE);
                    System.exit(0);
                }
                Thread.sleep(50);
            }
            System.out.println("TIMEOUT");
            System.exit(1);
        }
    }
}
