/*
 * Exercises the agent's shared Redis cache pools, its JVM caches and its rate-limited audits
 * against an accounts server started on a free port. Each test records the keys it writes in the
 * written and writtenPools lists, and removeWrittenKeys deletes them from their pools after the
 * test and then restores the default configuration. configure rebuilds the accounts configuration
 * and drops cached pool names and cache instances, so a test can point a pool at a name without a
 * cluster and see the effect at once. Server call counts taken before and after an action show
 * whether a value came from Redis or from the server.
 */
package com.zoho.accounts.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.adventnet.iam.AppService;
import com.adventnet.iam.Arg;
import com.adventnet.iam.Group;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMLRUCacheMap;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.LRUCacheMap;
import com.adventnet.iam.OAuthAuditSuccess;
import com.adventnet.iam.Ticket;
import com.adventnet.iam.TicketManager;
import com.adventnet.iam.User;
import com.adventnet.iam.cache.UserJVMCacheFactory;
import com.adventnet.iam.filter.AuthenticationProviderImpl;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AppResourceProto;
import com.zoho.accounts.cache.jvm.api.ServiceAPIAgentCacheImpl;
import com.zoho.resource.task.TaskExecutor;

import standin.accounts.AccountsServerStandIn;

/**
 * The shared Redis cache (database 7 here, through iam.cache.cluster.db), the agent's reads of it
 * with their fallback to the accounts server, the JVM caches and the asynchronous audit.
 */
class RedisCacheTest {

    private static final String SERVICE = "ExampleService";
    private static final String IP = "127.0.0.1";
    /** Grace's session in the stand-in's seed. */
    private static final String GRACE_TICKET = "GraceADT01#GraceBDT01";
    /**
     * The group type passed to every loadGroups call here.
     */
    private static final int GROUP_TYPE = AccountsConstants.GroupType.IAM.getType();

    private static AccountsServerStandIn server;
    /**
     * written and writtenPools are parallel lists: the key at index i was written to the pool at
     * index i. Both must grow together, or the cleanup removes keys from the wrong pool.
     */
    private static final List<MemCacheKey> written = new ArrayList<>();
    private static final List<String> writtenPools = new ArrayList<>();

    @BeforeAll
    static void start() throws Exception {
        // Port 0 lets the server take a free port; its url() is then handed to the proxy.
        server = AccountsServerStandIn.start(0, Path.of(AccountsServerStandIn.DEFAULT_SEED));
        IAMProxy.setIAMInternalServerURL(server.url());
        IAMProxy.setServiceName(SERVICE);
        // Resetting drops any proxy instance an earlier class built with other settings, and the
        // next call builds one against this server.
        IAMProxy.resetIAMProxyInstance();
        IAMProxy._getIAMInstance();
        // Sets the default configuration, with database 7, before any cache pool is used.
        configure(Map.of());
    }

    @AfterAll
    static void stop() {
        // Drops what these tests may leave in JVM-wide caches (Grace's ticket, user 1002, the
        // services), so later classes in the same JVM start without it.
        TicketManager.clearCache(GRACE_TICKET);
        UserJVMCacheFactory.removeUser("1002");
        ServiceAPIAgentCacheImpl.clearServiceCache();
        System.clearProperty("redis.message.notification.enabled");
        server.stop();
        IAMProxy.setIAMInternalServerURL(null);
        IAMProxy.setServiceName(null);
        IAMProxy.resetIAMProxyInstance();
        // An empty configuration list, then pool names and cache instances cleared, leaves no
        // database 7 setting behind.
        AccountsConfiguration.initConfiguration(new ArrayList<>());
        MemCacheConstants.clearPoolNames();
        IAMCacheFactory.clearCache();
    }

    @AfterEach
    void removeWrittenKeys() throws IAMException {
        // Indexes pair each key with the pool it went to; a key in the group pool is removed from
        // the group pool only.
        for (int i = 0; i < written.size(); i++) {
            IAMCacheFactory.getCache(writtenPools.get(i)).remove(written.get(i));
        }
        written.clear();
        writtenPools.clear();
        // Undoes any override a test made through configure.
        configure(Map.of());
    }

    /** The accounts configurations, with the test database, and the cache pools built anew. */
    private static void configure(Map<String, String> settings) {
        ArrayList<AppResourceProto.App.Configuration> configurations = new ArrayList<>();
        // Copied because callers pass an immutable Map.of, and the database setting must be added.
        Map<String, String> all = new HashMap<>(settings);
        // putIfAbsent lets a caller choose another database; otherwise database 7 is used.
        all.putIfAbsent("iam.cache.cluster.db", "7");
        all.forEach((name, value) -> configurations.add(AppResourceProto.App.Configuration.newBuilder().setConfigName(name).setConfigValue(value).build()));
        AccountsConfiguration.initConfiguration(configurations);
        // Pool names and cache instances follow the configuration, so they are cleared after
        // initConfiguration; without this the old pools would keep serving.
        MemCacheConstants.clearPoolNames();
        IAMCacheFactory.clearCache();
    }

    private static void write(String pool, MemCacheKey key, String value) throws IAMException {
        // The key is recorded only after the put returns, so a failed put leaves nothing to clean
        // up.
        IAMCacheFactory.getCache(pool).put(key, value);
        written.add(key);
        writtenPools.add(pool);
    }

    private static String cachedGroup(long zgid, String name) {
        Map<String, Object> map = new HashMap<>();
        map.put("ZGID", String.valueOf(zgid));
        map.put("GROUP_NAME", name);
        map.put("IS_ACTIVE", "1");
        // A group is held in the group pool as the XML of an Arg wrapping it; loadGroups in the
        // first test reads this form back.
        return new Arg(0, new Group(map)).toXMLString();
    }

    private static long count(String call) {
        // Server calls accumulate over the whole run, so tests compare the count before and after
        // an action rather than its absolute value.
        return server.calls().stream().filter(call::equals).count();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls every 50 ms for up to 10 s; the final assert checks the condition once more, so a
        // success that arrives just at the deadline still passes.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean(), "not reached within 10 s");
    }

    /** A browser request from 127.0.0.1, as the firewall hands it to the agent. */
    private static HttpServletRequest request() {
        // A dynamic proxy answers only the request methods listed; every other method returns
        // null.
        return (HttpServletRequest) Proxy.newProxyInstance(RedisCacheTest.class.getClassLoader(), new Class<?>[] { HttpServletRequest.class },
                (proxy, method, args) -> switch (method.getName()) {
                    case "getRemoteAddr" -> IP;
                    // Only the User-Agent header has a value; every other header reads as absent.
                    case "getHeader" -> "User-Agent".equals(args[0]) ? "RedisCacheTest" : null;
                    case "getRequestURI" -> "/example/whoami";
                    case "getServerName" -> "localhost";
                    // Identity hashCode and equals let the proxy serve as a key in maps and sets.
                    case "hashCode" -> System.identityHashCode(proxy);
                    case "equals" -> proxy == args[0];
                    default -> null;
                });
    }

    @Test
    void groupsHeldInRedisAreReadWithoutTheServerAndTheRestComeFromIt() throws Exception {
        // Group 3999 exists only in Redis, so the server cannot supply it.
        write(MemCacheConstants.GROUP.getPoolName(), MemCacheConstants.getGroupZGIDKey("3999"), cachedGroup(3999, "Cached only"));
        long before = count("GroupAPIAgentCache.getGroup");

        // 3999 is found in the cache and 3001 is not, so only 3001 goes to the server; the names
        // come back in the order the ids were given.
        List<Group> groups = MemCacheUtil.loadGroups("3999,3001", GROUP_TYPE);

        assertEquals(List.of("Cached only", "Engineering"), groups.stream().map(Group::getGroupName).collect(Collectors.toList()));
        assertEquals(1, count("GroupAPIAgentCache.getGroup") - before, "only 3001 is fetched");
    }

    @Test
    void nullMarkersMissesAndAPoolWithoutCluster() throws Exception {
        String pool = MemCacheConstants.GROUP.getPoolName();
        // The NULL marker under a group key records that group 3998 is known not to exist.
        write(pool, MemCacheConstants.getGroupZGIDKey("3998"), MemCacheUtil.NULL);
        // The same marker under a plain key, which the next steps read back as a plain miss.
        write(pool, new MemCacheKey("redis-test-plain"), MemCacheUtil.NULL);
        long before = count("GroupAPIAgentCache.getGroup");

        // Known absent: no group and no server call.
        assertEquals(List.of(), MemCacheUtil.loadGroups("3998", GROUP_TYPE));
        assertEquals(0, count("GroupAPIAgentCache.getGroup") - before);
        assertNull(MemCacheUtil.getVOForAgentCache(MemCacheConstants.GROUP, MemCacheConstants.getGroupZGIDKey("3998")));
        // Nothing held: the agent cache reports a miss, for the caller to ask the server.
        IAMException miss = assertThrows(IAMException.class, () -> MemCacheUtil.getVOForAgentCache(MemCacheConstants.GROUP, MemCacheConstants.getGroupZGIDKey("3997")));
        // AGENT_CACHE_MISS_404 tells "not held" apart from "known absent", which returns null
        // above.
        assertEquals(IAMException.IAMErrorCode.AGENT_CACHE_MISS_404, miss.getErrorCodeObj());
        // A marker under a key that may not cache null reads as a plain miss.
        assertNull(MemCacheUtil.get(MemCacheConstants.GROUP, new MemCacheKey("redis-test-plain")));
        // The same for a map; a map with data under such a key is read as it is.
        MemCacheKey map = new MemCacheKey("redis-test-map");
        // putHashMap bypasses write, so the key is recorded for cleanup by hand.
        IAMCacheFactory.getCache(pool).putHashMap(map, MemCacheUtil.NULLMAP);
        written.add(map);
        writtenPools.add(pool);
        assertNull(MemCacheUtil.getMap(MemCacheConstants.GROUP, map));
        // The marker is removed first, so the data map is written to an empty key.
        IAMCacheFactory.getCache(pool).remove(map);
        IAMCacheFactory.getCache(pool).putHashMap(map, new HashMap<>(Map.of("ZGID", "3001")));
        assertEquals(Map.of("ZGID", "3001"), MemCacheUtil.getMap(MemCacheConstants.GROUP, map));

        // A pool for which the server names no cluster: not inited, and every group from the server.
        configure(Map.of("iam.cache.pool.group", "redis-test-nocluster"));
        // CACHE_NOT_INITED is raised when the pool's name has no cluster.
        IAMException notInited = assertThrows(IAMException.class, () -> MemCacheUtil.getCache(MemCacheConstants.GROUP));
        assertEquals(IAMException.IAMErrorCode.CACHE_NOT_INITED, notInited.getErrorCodeObj());
        // loadGroups still answers by falling back to the server.
        assertEquals(List.of("Engineering"), MemCacheUtil.loadGroups("3001", GROUP_TYPE).stream().map(Group::getGroupName).collect(Collectors.toList()));
    }

    @Test
    void securityCachePutGetClear() {
        AuthenticationProviderImpl provider = new AuthenticationProviderImpl();
        // The default configuration leaves the security cache disabled; the setting below turns it
        // on at once because configure rebuilds the configuration.
        assertFalse(provider.isSecurityCacheEnabled());
        configure(Map.of("iam.security.cache.enabled", "true"));
        assertTrue(provider.isSecurityCacheEnabled());

        assertTrue(provider.putInSecurityCache("redis-test-security", "v1"));
        // Written through the provider rather than write, so the key and the "security" pool are
        // recorded by hand.
        written.add(new MemCacheKey("redis-test-security"));
        writtenPools.add("security");
        assertEquals("v1", provider.getFromSecurityCache("redis-test-security"));
        assertTrue(provider.clearFromSecurityCache("redis-test-security"));
        assertNull(provider.getFromSecurityCache("redis-test-security"));

        // Without a cluster for the configured pool every call fails softly.
        configure(Map.of("iam.security.cache.name", "redis-test-nocluster"));
        // put and clear return false and get returns null, rather than throwing.
        assertFalse(provider.putInSecurityCache("redis-test-security", "v2"));
        assertNull(provider.getFromSecurityCache("redis-test-security"));
        assertFalse(provider.clearFromSecurityCache("redis-test-security"));
    }

    @Test
    void userJVMCacheServesRepeatsAndForgetsRemovedUsers() {
        // With notifications enabled the user JVM cache keeps entries; the last step shows what
        // happens when they are off.
        System.setProperty("redis.message.notification.enabled", "true");
        UserJVMCacheFactory users = UserJVMCacheFactory.getInstance();
        UserJVMCacheFactory.removeUser("1002");
        long before = count("UserAPIAgentCache.getUserFromZUID");

        User first = users.get("1002");
        // The same instance twice means the second read came from the JVM cache, so only one
        // server call is counted.
        assertSame(first, users.get("1002"));
        assertEquals(1, count("UserAPIAgentCache.getUserFromZUID") - before);
        // Removal makes the next read go to the server and build a new object: two calls in all.
        UserJVMCacheFactory.removeUser("1002");
        assertNotSame(first, users.get("1002"));
        assertEquals(2, count("UserAPIAgentCache.getUserFromZUID") - before);

        // Without cache-clearing messages nothing could clear it, so every read goes to the server.
        System.setProperty("redis.message.notification.enabled", "false");
        users.get("1002");
        assertEquals(3, count("UserAPIAgentCache.getUserFromZUID") - before);
    }

    @Test
    void lruMapsEvictTheLeastRecentlyUsedAndExpire() throws InterruptedException {
        // A capacity of two entries and a lifetime of one hour.
        LRUCacheMap<String, String> lru = new LRUCacheMap<>(2, 1, 1, TimeUnit.HOURS);
        lru.put("a", "1");
        lru.put("b", "2");
        // Reading a makes b the least recently used, so putting c evicts b; keySet runs from least
        // to most recently used, giving a, c.
        lru.get("a");
        lru.put("c", "3");
        assertEquals(List.of("a", "c"), new ArrayList<>(lru.keySet()));
        // A null value is stored as an entry, so containsKey sees it.
        lru.put("n", null);
        assertTrue(lru.containsKey("n"));

        // Entries expire 100 ms after they are written.
        LRUCacheMap<String, String> shortLived = new LRUCacheMap<>(10, 1, 100, TimeUnit.MILLISECONDS);
        // Entries live for an hour but are dropped after 100 ms without use.
        LRUCacheMap<String, String> idle = new IAMLRUCacheMap<>(10, 1, 1, TimeUnit.HOURS, 100, TimeUnit.MILLISECONDS);
        shortLived.put("k", "v");
        idle.put("k", "v");
        idle.put("used", "v");
        // Four reads of "used", 50 ms apart, keep it inside the idle limit, while "k", unread for
        // about 200 ms, goes past it.
        for (int i = 0; i < 4; i++) {
            Thread.sleep(50);
            idle.get("used");
        }
        assertNull(shortLived.get("k"));
        assertNull(idle.get("k"));
        assertEquals("v", idle.get("used"));
    }

    @Test
    void auditsAreHeldBackWithinTheirInterval() throws Exception {
        // The accounts server keeps the time of a ticket's last audit per service and IP.
        MemCacheKey ticketAudit = MemCacheConstants.getTicketAuditKey("redis-test-ticket");
        // The audit hash holds one field per service and IP, whose value is the time of the last
        // audit in milliseconds.
        String entry = MemCacheConstants.getTicketEntry(SERVICE, IP);
        IAMCache tickets = IAMCacheFactory.getCache(MemCacheConstants.TICKET.getPoolName());
        written.add(ticketAudit);
        writtenPools.add(MemCacheConstants.TICKET.getPoolName());
        // With no entry yet an audit is allowed.
        assertTrue(AgentAuditUpdater.canAudit("redis-test-ticket", SERVICE, IP));
        tickets.putInHashMap(ticketAudit, entry, String.valueOf(System.currentTimeMillis()));
        // An audit just now holds the next one back.
        assertFalse(AgentAuditUpdater.canAudit("redis-test-ticket", SERVICE, IP));
        tickets.putInHashMap(ticketAudit, entry, String.valueOf(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(31)));
        // An audit 31 minutes ago allows a new one, so the interval is at most 31 minutes.
        assertTrue(AgentAuditUpdater.canAudit("redis-test-ticket", SERVICE, IP));

        // App service audits: the agent keeps the time itself; a repeat within the interval is dropped.
        Ticket ticket = TicketManager.loadTicket(GRACE_TICKET, SERVICE, request(), null, "localhost");
        // The limiter writes under "ASA_" plus the audit digest; the key is recorded before
        // runTask creates it.
        written.add(new MemCacheKey("ASA_" + ticket.getAuditDigest()));
        writtenPools.add(MemCacheConstants.TICKET.getPoolName());
        Map<String, Object> app = new HashMap<>();
        app.put("ZID", "70001");
        AppService appService = new AppService(app);
        long before = count("AuditAPI.auditUserAppServiceValidateAudit");
        long now = System.currentTimeMillis();
        // runTask runs the updater on this thread, twice, with times 1 ms apart; the second run
        // falls within the interval and is dropped, leaving one server call.
        for (int i = 0; i < 2; i++) {
            new AgentAuditUpdater.AppServiceValidateAgentAuditUpdater(IAMUtil.TokenType.TICKET, "t", ticket, IP, IP, "RedisCacheTest", "http://localhost/example/whoami",
                    "/example/whoami", null, now + i, false, false, appService, 101, IP, "r1", null, false).runTask();
        }
        assertEquals(1, count("AuditAPI.auditUserAppServiceValidateAudit") - before);

        written.add(new MemCacheKey("ASA_redis-test-token"));
        writtenPools.add(MemCacheConstants.TICKET.getPoolName());
        OAuthAuditSuccess oauth = new OAuthAuditSuccess();
        oauth.addBasicAuditParams(now, IAMUtil.TokenType.OAUTHTOKEN, false, ticket, false, IP, IP, "RedisCacheTest", null, null, 101, appService, false, IP, "r2");
        oauth.setOAuthBasicParams(null, "1000.EXAMPLECLIENT", 4, "redis-test-token", null, null, AccountsConstants.OAuthAgentAuditType.normal_validate, null, "1001", null);
        long beforeOAuth = count("AuditAPI.auditOauthAppServiceValidation");
        // Submitted to the audit executor, so it runs on another thread and the count is awaited.
        TaskExecutor.getInstance(TaskExecutor.ExecutorConstants.AuditExecutor).submitTask(new AgentAuditUpdater.OauthAuditAgentAuditUpdater(oauth));
        await(() -> count("AuditAPI.auditOauthAppServiceValidation") - beforeOAuth == 1);
        // One field in the limiter's hash for this token.
        assertEquals(1, tickets.getMapSize(new MemCacheKey("ASA_redis-test-token")), "the limiter keeps the time of this audit");
    }
}
