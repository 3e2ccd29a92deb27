/*
 * Tests agent-side utilities against a seeded accounts server that is started once for the class,
 * together with a local HTTP host that plays the accounts host for REST calls. withSeed starts a
 * second server on an edited seed for one body, then points the fixture back at the shared server.
 * throughTheAccountsHost points the fixture at the local host, which relays /invoker/ calls to the
 * address kept in INVOKER and echoes resource calls. cleanThread runs after every test because
 * tests set the current request, the current portal and the service name, and later tests would
 * otherwise inherit them.
 */
package com.zoho.accounts;

import static com.adventnet.iam.StandInFixture.count;
import static com.adventnet.iam.StandInFixture.request;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.adventnet.iam.AccountMember;
import com.adventnet.iam.AccountsURLRule;
import com.adventnet.iam.AppAccount;
import com.adventnet.iam.AppServiceMember;
import com.adventnet.iam.Group;
import com.adventnet.iam.CryptoUtil;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMHandler;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.OAuthTokenManager.OAuthScopeOperation;
import com.adventnet.iam.Org;
import com.adventnet.iam.RARNHandler;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.StandInFixture;
import com.adventnet.iam.StandInFixture.Response;
import com.adventnet.iam.SystemRoleUtil;
import com.adventnet.iam.User;
import com.adventnet.iam.UserContact;
import com.adventnet.iam.security.ActionRule;
import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.sun.net.httpserver.HttpServer;
import com.zoho.accounts.AccountsConstants.OrgType;
import com.zoho.accounts.agent.AccountsAgentSetup;
import com.zoho.resource.RESTRepresentation;
import com.zoho.resource.ResourceException;
import com.zoho.resource.Transferer;
import com.zoho.resource.URI;

import standin.accounts.AccountsServerStandIn;

/**
 * Roles, resource-change notifications, client portals, cached app services, URL-rule attributes,
 * the REST transport, the agent setup's encryption, IAMHandler's defaults and photo URLs, on
 * the seed's Branch Org (zaid 50002: directory app account 70001, service orgs 80001 and 80002).
 */
class AgentUtilitiesTest
{
	/**
	 * Org type number of directories; it selects the app-account manager and is written into the
	 * seed's appaccount.orgtype.
	 */
	private static final int DIRECTORY = OrgType.DIRECTORY.getType();
	/**
	 * Org type number used for service orgs: it is passed to getServiceOrgInstance and written
	 * into the seed's serviceorg.orgtype, and getType is expected to give it back.
	 */
	private static final int SERVICE_ORG = 5;
	/**
	 * Portal zaid that Portal.getClientPortalZAID returns for every request; logout redirects
	 * carry it as zaid unless a current portal is set.
	 */
	private static final String PORTAL = "50003";
	/**
	 * Token that the seed accepts for user 1004, as the cached-token test shows.
	 */
	private static final String PORTAL_TOKEN = "portal-token-barbara";

	/**
	 * Shared server for the whole class; withSeed and throughTheAccountsHost switch away from it
	 * and restore its URL in finally blocks.
	 */
	private static AccountsServerStandIn server;

	/** The accounts host of REST calls (the agent sets up its REST context once), and where it sends /invoker/ calls on. */
	private static HttpServer accountsHost;
	/**
	 * One-element array so the /invoker/ handler can read the forward target that
	 * throughTheAccountsHost sets after the host is already running.
	 */
	private static final String[] INVOKER = new String[1];

	@BeforeAll
	static void start() throws Exception
	{
		// The empty edit leaves the seed as it is.
		server = StandInFixture.start(seed -> {});
		accountsHost = accountsHost();
	}

	@AfterAll
	static void stop()
	{
		// stop(0) closes the host at once, without waiting for open exchanges.
		accountsHost.stop(0);
		StandInFixture.stop(server);
	}

	@AfterEach
	void cleanThread() throws Exception
	{
		// Clears per-thread state such as the current request and the current portal zaaid that
		// some tests set.
		StandInFixture.cleanThread();
		// The REST delete test switches to OtherService, so the name is reset for the next test.
		IAMProxy.setServiceName("ExampleService");
	}

	/** Runs the body against a stand-in on the seed changed by edit, then returns to the shared one. */
	private static void withSeed(java.util.function.Consumer<JSONObject> edit, ThrowingRunnable body) throws Exception
	{
		// The finally block restores the shared server's URL with use and stops this server even
		// when the body fails, so later tests never reach a stopped server.
		AccountsServerStandIn special = StandInFixture.start(edit);
		try
		{
			body.run();
		}
		finally
		{
			special.stop();
			StandInFixture.use(server.url());
		}
	}

	private interface ThrowingRunnable
	{
		void run() throws Exception;
	}

	/**
	 * Finds a seed role by exact name within service 101, the id that getZARID("101", ...)
	 * resolves to ExampleService; an unknown name throws, so a wrong seed edit fails at once.
	 */
	private static JSONObject role(JSONObject seed, String name)
	{
		for(Object role : seed.getJSONArray("roles"))
		{
			if(((JSONObject) role).getString("ROLE_NAME").equals(name) && ((JSONObject) role).getInt("SERVICE_ID") == 101)
			{
				return (JSONObject) role;
			}
		}
		throw new IllegalArgumentException(name);
	}

	//Roles

	@Test
	void roleNamesAndZaridsOfTheService()
	{
		// Clearing the roles map makes the next lookup fetch the roles; "admin" matches "Admin"
		// regardless of case.
		AccountsUtil.reInitRolesMap();
		assertEquals("10101", AccountsUtil.getZARID("ExampleService", "admin"));
		// Taken after the map is loaded; the lookups that follow must be served without another
		// fetch.
		long fetches = count(server, "ServiceAPI.getAllServiceRoles");
		assertEquals("Member", AccountsUtil.getRoleName("10102"));
		assertEquals("Admin", AccountsUtil.getAppRole("10101").getRoleName());
		assertEquals(Set.of("10101", "10102"), new HashSet<>(AccountsUtil.getAllAppZARIDs()));
		// An unknown role gives null and, as the count check below shows, causes no refetch.
		assertNull(AccountsUtil.getZARID("ExampleService", "Owner"));
		assertEquals(fetches, count(server, "ServiceAPI.getAllServiceRoles"));
		assertNull(AccountsUtil.getZARID("NoSuchService", "Admin"));
		// The service may be named by its alias or id too.
		assertEquals("Admin", AccountsUtil.getRoleName("example", "10101"));
		assertEquals("10102", AccountsUtil.getZARID("101", "MEMBER"));
		// After another reset the single-argument lookup loads again, so the fetch count grows by
		// exactly one.
		AccountsUtil.reInitRolesMap();
		assertEquals("10102", AccountsUtil.getZARID("Member"));
		assertEquals(fetches + 1, count(server, "ServiceAPI.getAllServiceRoles"));
	}

	@Test
	void subRolesFollowTheRoleHierarchy() throws Exception
	{
		withSeed(seed -> {
			// Builds the chain Admin to Lead (the new role 10103) to Member.
			role(seed, "Admin").put("CHILD_ROLE_IDS", "10103");
			seed.getJSONArray("roles").put(new JSONObject().put("ROLE_ID", 10103).put("SERVICE_ID", 101).put("ROLE_NAME", "Lead").put("IS_DEFAULT", false).put("CHILD_ROLE_IDS", "10102"));
		}, () -> {
			SystemRoleUtil roles = new SystemRoleUtil("ExampleService") {};
			// Sub-roles are gathered transitively: Admin yields both Lead and Member.
			List<String> underAdmin = roles.getSubRoles("admin");
			assertEquals(Set.of("Lead", "Member"), new HashSet<>(underAdmin));
			// Clearing the returned list leaves the next answer at 2, so callers get a list they
			// may change without affecting later lookups.
			underAdmin.clear();
			assertEquals(2, roles.getSubRoles("ADMIN").size());
			assertEquals(List.of("Member"), roles.getSubRoles("Lead"));
			// A role without children and an unknown role both give null rather than an empty
			// list.
			assertNull(roles.getSubRoles("Member"));
			assertNull(roles.getSubRoles("Nobody"));
		});
	}

	@Test
	void cyclicRolesAndOtherServicesAreRefused() throws Exception
	{
		withSeed(seed -> {
			// Admin and Member each list the other as child, forming a cycle.
			role(seed, "Admin").put("CHILD_ROLE_IDS", "10102");
			role(seed, "Member").put("CHILD_ROLE_IDS", "10101");
		}, () -> {
			// The cycle surfaces as a RuntimeException whose cause is an IAMException with code
			// SR102.
			RuntimeException cycle = assertThrows(RuntimeException.class, () -> new SystemRoleUtil("ExampleService") {}.getSubRoles("Admin"));
			assertEquals("SR102", assertInstanceOf(IAMException.class, cycle.getCause()).getErrorCode());
		});
		// A service absent from the seed fails in the constructor with an IllegalStateException
		// wrapping OA128.
		IllegalStateException other = assertThrows(IllegalStateException.class, () -> new SystemRoleUtil("OtherService") {});
		assertEquals("OA128", ((IAMException) other.getCause()).getErrorCode());
	}

	//Resource-change notifications

	/** Records each callback as "resource data". */
	private static class Notifications extends RARNHandler
	{
		/**
		 * Callbacks are appended in arrival order so tests can compare the whole list.
		 */
		final List<String> seen = new ArrayList<>();

		public void handleRARNAccountNotification(JSONObject data) { seen.add("account " + data); }
		public void handleRARNUserNotification(JSONObject data) { seen.add("user " + data); }
		public void handleRARNGroupNotification(JSONObject data) { seen.add("group " + data); }
		public void handleRARNAppAccountNotification(JSONObject data) { seen.add("appaccount " + data); }
		public void handleRARNServiceorgNotification(JSONObject data) { seen.add("serviceorg " + data); }
		public void handleZOServiceNotification(JSONObject data) { seen.add("service " + data); }
		public void handleContactsNotification(JSONObject data) { seen.add("contacts " + data); }
		public void handleRARNUnifiedGroupRealmNotification(JSONObject data) { seen.add("realm " + data); }
		public void handleRARNMessage(JSONObject data) { seen.add("message " + data); }
	}

	/**
	 * A null resource leaves the parameter out; the body travels as the request body and the
	 * request is wrapped in SecurityRequestWrapper before handleMessage gets it.
	 */
	private static HttpServletRequest notification(String resource, String body)
	{
		Map<String, String> params = resource == null ? Map.of() : Map.of("resource", resource);
		return new SecurityRequestWrapper(request("127.0.0.1", params, Map.of(), body), null, null);
	}

	@Test
	void notificationGoesToItsResourceCallback() throws Exception
	{
		Notifications handler = new Notifications();
		handler.handleMessage(notification("user", "{\"zuid\":1004}"), new Response().servletResponse);
		assertEquals(List.of("user {\"zuid\":1004}"), handler.seen);
	}

	@Test
	void notificationRules() throws Exception
	{
		Notifications handler = new Notifications();
		// parentids, accountids and contactdetails all reach the contacts callback,
		// unifiedgrouprealm the realm one, and "User" with a capital falls through to
		// handleRARNMessage; the newlines in the body vanish because the data is re-serialized as
		// compact JSON.
		for(String resource : new String[] { "parentids", "accountids", "contactdetails", "unifiedgrouprealm", "account", "User" })
		{
			handler.handleMessage(notification(resource, "{\n\"id\":1\n}"), new Response().servletResponse);
		}
		assertEquals(List.of("contacts {\"id\":1}", "contacts {\"id\":1}", "contacts {\"id\":1}", "realm {\"id\":1}", "account {\"id\":1}", "message {\"id\":1}"), handler.seen);
		handler.seen.clear();
		// An empty body and a missing resource both produce no callback, while a body that is not
		// JSON throws JSONException out of handleMessage.
		handler.handleMessage(notification("user", ""), new Response().servletResponse);
		handler.handleMessage(notification(null, "{}"), new Response().servletResponse);
		assertTrue(handler.seen.isEmpty());
		assertThrows(JSONException.class, () -> handler.handleMessage(notification("group", "not json"), new Response().servletResponse));
	}

	//Client portals

	private static class Portal extends ClientHandler
	{
		final List<String> jobs = new ArrayList<>();

		/**
		 * Every request resolves to the one portal zaid.
		 */
		public String getClientPortalZAID(HttpServletRequest request) { return PORTAL; }
		public void handleClientLogin(HttpServletRequest request, HttpServletResponse response, String parameterMap) { }
		public void handleClientUser(Org org, User user, HttpServletRequest request) { }
		@Override public boolean allowAutoApprovedSignup(int orgType, String portalId, String user) { return PORTAL.equals(portalId) && user.endsWith("@example.net"); }
		@Override public void handleJobNotification(int orgType, String portalId, String jobId) { jobs.add(orgType + " " + portalId + " " + jobId); }
		/**
		 * Refuses users whose email is on the blocked domain.
		 */
		@Override public boolean userSignUpPreValidation(JSONObject user) { return !user.optString("email").endsWith("@blocked.example"); }
	}

	/**
	 * Calls getAuthTokenUser for the portal and returns the error code of the IAMSecurityException
	 * it must throw.
	 */
	private static String authTokenFailure(ClientHandler handler, String token, String scope)
	{
		return assertThrows(IAMSecurityException.class, () -> handler.getAuthTokenUser(PORTAL, token, "ExampleService", scope, request("192.0.2.5", Map.of(), Map.of(), null))).getErrorCode();
	}

	@Test
	void portalAuthTokenIsValidatedOnceThenServedFromTheCache()
	{
		Portal portal = new Portal();
		HttpServletRequest request = request("192.0.2.5", Map.of(), Map.of(), null);
		// Deleting user 1004's tickets empties the cache, so the first call below validates
		// remotely.
		ClientHandler.deleteTickets("1004");
		long validations = count(server, "ClientPortalAPIAgentCache.validateClientAuthToken");
		User user = portal.getAuthTokenUser(PORTAL, PORTAL_TOKEN, "ExampleService", "portal", request);
		assertEquals(1004L, user.getZUID());
		// The second call returns the same User object, and the count check shows only one remote
		// validation for both calls.
		assertSame(user, portal.getAuthTokenUser(PORTAL, PORTAL_TOKEN, "ExampleService", "portal", request));
		assertEquals(validations + 1, count(server, "ClientPortalAPIAgentCache.validateClientAuthToken"));
	}

	@Test
	void rejectedPortalAuthTokenIsRemembered()
	{
		Portal portal = new Portal();
		long validations = count(server, "ClientPortalAPIAgentCache.validateClientAuthToken");
		// The second use fails without asking.
		assertEquals("INVALID_TICKET", authTokenFailure(portal, "portal-token-unknown", "portal"));
		assertEquals("INVALID_TICKET", authTokenFailure(portal, "portal-token-unknown", "portal"));
		// Two failures cost one validation, so a rejected token is cached as well as an accepted
		// one.
		assertEquals(validations + 1, count(server, "ClientPortalAPIAgentCache.validateClientAuthToken"));
	}

	@Test
	void portalLogoutRedirectsToTheAccountsLogout() throws Exception
	{
		Response response = new Response();
		new Portal().handleClientLogout(request("192.0.2.5", Map.of(), Map.of(), null), response.servletResponse, PORTAL);
		// The redirect is the client server URL plus /accounts/logout with client_portal, zaid and
		// service.
		assertEquals(IAMProxy.getClientServerURL() + "/accounts/logout?client_portal=true&zaid=50003&service=ExampleService", response.redirect);
	}

	@Test
	void portalLogoutRules() throws Exception
	{
		Response back = new Response();
		// With a serviceurl the redirect carries it URL-encoded, and the service name moves to
		// servicename.
		new Portal().handleClientLogout(request("192.0.2.5", Map.of("serviceurl", "http://portal.example/home?a=1"), Map.of(), null), back.servletResponse, PORTAL);
		assertEquals(IAMProxy.getClientServerURL() + "/accounts/logout?client_portal=true&zaid=50003&serviceurl=http%3A%2F%2Fportal.example%2Fhome%3Fa%3D1&servicename=ExampleService", back.redirect);
		// With the portal on its own domain only the context path is kept; the current portal wins.
		Portal ownDomain = new Portal()
		{
			@Override public boolean isL7RedirectionEnabledForPortal(String portalID) { return true; }
			@Override public String getClientServerContextPath() { return "/portal"; }
		};
		// The current portal zaaid 60001 replaces the PORTAL argument in the redirect.
		IAMUtil.setCurrentPortalZAAID("60001");
		Response l7 = new Response();
		ownDomain.handleClientLogout(request("192.0.2.5", Map.of(), Map.of(), null), l7.servletResponse, PORTAL);
		// The redirect is relative: context path /portal, no server URL.
		assertEquals("/portal/accounts/logout?client_portal=true&zaid=60001&service=ExampleService", l7.redirect);
	}

	@Test
	void accountsServerCallbacksToThePortal() throws Exception
	{
		Portal portal = new Portal();
		Response approve = new Response();
		// auto_approve passes org_type 1002, portal and user to allowAutoApprovedSignup and writes
		// the result as {"auto_approve": ...} in the response body.
		portal.handleAction(request("127.0.0.1", Map.of("action", "auto_approve", "org_type", "1002", "portal_id", PORTAL, "user_identifier", "ann@example.net"), Map.of(), null), approve.servletResponse);
		assertTrue(new JSONObject(approve.body.toString()).getBoolean("auto_approve"));
		portal.handleAction(request("127.0.0.1", Map.of("action", "job_notification", "org_type", "1002", "portal_id", PORTAL, "jobid", "job-7"), Map.of(), null), new Response().servletResponse);
		// Without org_type and jobid the notification reaches no callback, so only the first job
		// is listed.
		portal.handleAction(request("127.0.0.1", Map.of("action", "job_notification", "portal_id", PORTAL), Map.of(), null), new Response().servletResponse);
		assertEquals(List.of("1002 50003 job-7"), portal.jobs);
		Response signup = new Response();
		// The user details for pre-validation come from the request body; the blocked domain makes
		// the answer false.
		HttpServletRequest details = new SecurityRequestWrapper(request("127.0.0.1", Map.of("action", "user_signup_pre_validation"), Map.of(), "{\"email\":\"eve@blocked.example\"}"), null, null);
		portal.handleAction(details, signup.servletResponse);
		assertFalse(new JSONObject(signup.body.toString()).getBoolean("user_signup_pre_validation"));
	}

	//Cached app services

	@Test
	void appAccountsOfAUserAreFetchedOnceThenCached() throws Exception
	{
		AppAccountManager manager = AppServiceManager.getAppAccountInstance(DIRECTORY);
		// Both caches are cleared first so the lookups below start with a fetch of 1004's
		// services.
		manager.clearAppServiceCache("70001", true);
		manager.clearAppServiceMemberCache("70001", "1004", true);
		AppAccount[] accounts = manager.getAppServices("1004");
		assertEquals(List.of("70001"), Arrays.stream(accounts).map(AppAccount::getZaaid).toList());
		// Counted after the first fetch: the service and service-list lookups are served from
		// cache, and only the first member lookup reaches the server, giving calls + 1.
		long calls = server.calls().size();
		assertSame(accounts[0], manager.getAppService("70001"));
		assertEquals(1, manager.getAppServices("1004").length);
		AppServiceMember member = manager.getAppServiceMember("70001", "1004");
		assertInstanceOf(AccountMember.class, member);
		assertSame(member, manager.getAppServiceMember("70001", "1004"));
		assertEquals(calls + 1, server.calls().size());
	}

	@Test
	void appServiceCacheRules() throws Exception
	{
		AppAccountManager accounts = AppServiceManager.getAppAccountInstance(DIRECTORY);
		// Members that are not found are not cached, so two lookups of 1003 cost two getMember
		// calls.
		long members = count(server, "AppAccountVOAPI.getMember");
		// Members that are not found are asked for again; services that are not found are remembered.
		assertNull(accounts.getAppServiceMember("70001", "1003"));
		assertNull(accounts.getAppServiceMember("70001", "1003"));
		assertEquals(members + 2, count(server, "AppAccountVOAPI.getMember"));
		// A missing app account is cached as missing; the second lookup adds no getAppAccount
		// call.
		assertNull(accounts.getAppService("79999"));
		long lookups = count(server, "AppAccountVOAPI.getAppAccount");
		assertNull(accounts.getAppService("79999"));
		assertEquals(lookups, count(server, "AppAccountVOAPI.getAppAccount"));
		// Zaid 50002 maps to directory 70001; zaid 50001 has none and gives null.
		assertEquals("70001", ((AppAccount) AppServiceManager.getDirectoryForZaid("50002")).getZaaid());
		assertNull(AppServiceManager.getDirectoryForZaid("50001"));
		// The directory type's instance is not a ServiceOrgManager, so the cast in
		// getServiceOrgInstance fails.
		assertThrows(ClassCastException.class, () -> AppServiceManager.getServiceOrgInstance(DIRECTORY));

		ServiceOrgManager orgs = AppServiceManager.getServiceOrgInstance(SERVICE_ORG);
		orgs.clearAppServiceMemberCache("80001", "1004", true);
		assertEquals(Set.of("80001", "80002"), zsoids(orgs.getAppServices("1004")));
		// An evicted service org is fetched again alone, through the batch lookup.
		orgs.clearAppServiceCache("80002", false);
		long batches = count(server, "ServiceOrgAPI._getServiceOrgs");
		assertEquals(Set.of("80001", "80002"), zsoids(orgs.getAppServices("1004")));
		assertEquals(batches + 1, count(server, "ServiceOrgAPI._getServiceOrgs"));
		// The seed gives user 1004 role "1" in service org 80001.
		assertEquals("1", orgs.getAppServiceMember("80001", "1004").getRole());
	}

	private static Set<String> zsoids(ServiceOrg[] orgs)
	{
		Set<String> ids = new HashSet<>();
		for(ServiceOrg org : orgs)
		{
			ids.add(org.getZsoid());
		}
		return ids;
	}

	//URL-rule attributes

	private static ActionRule rule(Map<String, String> attributes) throws Exception
	{
		// The JSON constructor of ActionRule is not accessible here, so it is called through
		// reflection with setAccessible.
		Constructor<ActionRule> constructor = ActionRule.class.getDeclaredConstructor(JSONObject.class);
		constructor.setAccessible(true);
		return constructor.newInstance(new JSONObject().put("path", "/api/*").put("attributes", new JSONObject(attributes)));
	}

	/**
	 * bits(true) sets every operation flagged as a write, bits(false) every operation flagged by
	 * getIsOpeartion; these are the sets WRITE and ALL are expected to expand to.
	 */
	private static BitSet bits(boolean write)
	{
		BitSet bits = new BitSet();
		for(OAuthScopeOperation op : OAuthScopeOperation.values())
		{
			if(write ? op.getIsWriteOpeartion() : op.getIsOpeartion())
			{
				bits.set(op.getValue());
			}
		}
		return bits;
	}

	@Test
	void accountsAttributesOfAURLRule() throws Exception
	{
		// Four custom scopes over the two custom services, plus the reauth and unauth-space
		// attributes read back below.
		ActionRule rule = rule(Map.of("customapi-header", "X-Api-Key", "customapi-param", "api_key", "custom-oauthservices", "Mail,Docs",
				"custom-oauthscopes", "Mail.messages.READ,Mail.messages.CREATE,Mail.folders.WRITE,Docs.files.sharing.ALL",
				"reauth-time", "300", "reauth-response", "json", "reauth-scope", "profile", "unauth-space", "true"));
		AccountsURLRule urlRule = new AccountsURLRule(rule);
		assertEquals("X-Api-Key", urlRule.getApiKeyCustomHeaderName());
		assertEquals("api_key", urlRule.getApiKeyCustomParamName());
		assertEquals("300", urlRule.getReauthTime());
		assertEquals("json", urlRule.getReauthResponse());
		assertEquals("profile", urlRule.getReAuthScope());
		assertTrue(urlRule.isUnauthSpaceSwitch());
		assertEquals(List.of("Mail", "Docs"), urlRule.getAllowedCustomOAuthServicesList());
		Map<String, Map<String, BitSet>> scopes = urlRule.getAllowedCustomOAuthScopesMap();
		BitSet readCreate = new BitSet();
		readCreate.set(OAuthScopeOperation.READ.getValue());
		readCreate.set(OAuthScopeOperation.CREATE.getValue());
		// Scopes are keyed by the lower-cased service and then by the resource; READ and CREATE on
		// the same resource merge into one BitSet.
		assertEquals(readCreate, scopes.get("mail").get("messages"));
		// WRITE expands to every write operation; ALL below to every operation, and the dotted
		// resource "files.sharing" stays one key.
		assertEquals(bits(true), scopes.get("mail").get("folders"));
		assertEquals(bits(false), scopes.get("docs").get("files.sharing"));
		// A rule carries no accounts attribute until setAccountsAttribute attaches one.
		assertNull(AccountsURLRule.getAccountsURLRule(rule));
		rule.setAccountsAttribute(urlRule);
		assertSame(urlRule, AccountsURLRule.getAccountsURLRule(rule));
		// Scopes count only for the custom services; other values are taken as they are.
		AccountsURLRule plain = new AccountsURLRule(rule(Map.of("custom-oauthscopes", "Mail.messages.READ", "unauth-space", "yes")));
		assertNull(plain.getAllowedCustomOAuthScopesMap());
		assertNull(plain.getAllowedCustomOAuthServicesList());
		// Only "true" switches unauth space on; "yes" does not.
		assertFalse(plain.isUnauthSpaceSwitch());
	}

	//REST transport

	/**
	 * The accounts host of a REST call: /invoker/ goes on to the stand-in; a resource of
	 * /accounts/resource/ answers with what it received (method, path, query, IP headers).
	 */
	private static HttpServer accountsHost() throws Exception
	{
		// Port 0 lets the system pick a free loopback port; tests read it from getAddress.
		HttpServer host = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		host.createContext("/invoker/", exchange -> {
			// Every /invoker/ call is forwarded as a POST with the same URI and body to the
			// address in INVOKER[0], and the reply is returned with status 200.
			HttpURLConnection forward = (HttpURLConnection) new URL(INVOKER[0] + exchange.getRequestURI()).openConnection();
			forward.setRequestMethod("POST");
			forward.setDoOutput(true);
			forward.getOutputStream().write(exchange.getRequestBody().readAllBytes());
			byte[] reply;
			try(InputStream in = forward.getInputStream())
			{
				reply = in.readAllBytes();
			}
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		host.createContext("/accounts/resource/", exchange -> {
			// Absent query and headers are stored as the string "null" through String.valueOf,
			// which is what the tests compare against.
			JSONObject echo = new JSONObject().put("method", exchange.getRequestMethod()).put("path", exchange.getRequestURI().getPath())
					.put("query", String.valueOf(exchange.getRequestURI().getRawQuery())).put("forwardedFor", String.valueOf(exchange.getRequestHeaders().getFirst("X-Forwarded-For")))
					.put("signedIP", String.valueOf(exchange.getRequestHeaders().getFirst("Z-SIGNED_REMOTE_USER_IP")));
			byte[] reply = echo.toString().getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		host.start();
		return host;
	}

	private static JSONObject transfer(Transferer.Method method, String path) throws ResourceException
	{
		// The URI names the accounts context and the path; the local host sees it under
		// /accounts/resource/.
		RESTRepresentation reply = new AccountsTransferer().transfer(new URI("accounts", path), method, null);
		return new JSONObject(new String(reply.getBody(), StandardCharsets.UTF_8));
	}

	private static void throughTheAccountsHost(ThrowingRunnable body) throws Exception
	{
		// Saves the current internal server URL both as the forward target and for the restore in
		// finally.
		INVOKER[0] = IAMProxy.getIAMInternalServerURL();
		String standIn = INVOKER[0];
		StandInFixture.use("http://127.0.0.1:" + accountsHost.getAddress().getPort());
		try
		{
			body.run();
		}
		finally
		{
			StandInFixture.use(standIn);
		}
	}

	@Test
	void restCallGoesToTheAccountsContextWithTheCallersIP() throws Exception
	{
		throughTheAccountsHost(() -> {
			IAMUtil.setCurrentRequest(request("192.0.2.5", Map.of(), Map.of(), null));
			JSONObject received = transfer(Transferer.Method.GET, "user/1004");
			assertEquals("/accounts/resource/user/1004", received.getString("path"));
			assertEquals("192.0.2.5", received.getString("forwardedFor"));
			assertTrue(received.getString("signedIP").startsWith("ExampleService."), received.getString("signedIP"));
			assertTrue(received.getString("query").contains("servicename=ExampleService"), received.getString("query"));
		});
	}

	@Test
	void restDeleteIsBlockedByTheServiceOrElseTheAccountsSetting() throws Exception
	{
		// The accounts server (AaaServer) blocks deletes, while ExampleService's own setting
		// allows them.
		withSeed(seed -> seed.getJSONObject("appConfigurations").put("AaaServer", new JSONObject().put("block.iam3.delete", "true"))
				.getJSONObject("ExampleService").put("block.iam3.delete", "false"), () -> throughTheAccountsHost(() -> {
			// The service's own setting wins; without one the accounts server's applies.
			assertEquals("DELETE", transfer(Transferer.Method.DELETE, "user/1004").getString("method"));
			// With no current request set the call carries no X-Forwarded-For header.
			assertEquals("null", transfer(Transferer.Method.GET, "user/1004").getString("forwardedFor"));
			// OtherService has no setting of its own, so the accounts server's block applies and
			// the delete fails with R113.
			IAMProxy.setServiceName("OtherService");
			ResourceException blocked = assertThrows(ResourceException.class, () -> transfer(Transferer.Method.DELETE, "user/1004"));
			assertEquals(ResourceException.ResourceErrorCode.R113, blocked.getErrorCodeObj());
		}));
	}

	//Agent setup's encryption

	@Test
	void agentSetupEncryptsAndDecryptsUnderALabel() throws Exception
	{
		// The singleton is reset through reflection so getInstance chooses the setup again;
		// finally resets it once more for other tests.
		Field instance = AccountsAgentSetup.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		try
		{
			// Outside development the production setup is used, which this build does not have.
			assertEquals("Z101", assertThrows(IAMException.class, AccountsAgentSetup::getInstance).getErrorCode());
			// With disable.ear set, getInstance returns the development setup instead of failing
			// with Z101.
			System.setProperty("disable.ear", "true");
			AccountsAgentSetup setup = AccountsAgentSetup.getInstance();
			String secret = setup.encrypt("radius-label", "AaaServer", "shared secret", false);
			// The result must not show the plaintext, and it only decrypts under the label it was
			// encrypted with.
			assertFalse(secret.contains("shared"));
			assertEquals("shared secret", setup.decrypt("radius-label", "AaaServer", secret, false));
			// Decrypting under another label fails with E101.
			assertEquals("E101", assertThrows(IAMException.class, () -> setup.decrypt("other-label", "AaaServer", secret, false)).getErrorCode());
			// A labelled value is decrypted under the key the accounts server keeps for that label (seeded)
			assertEquals("shared secret", CryptoUtil.decrypt("mergetoken_encryption_secret", CryptoUtil.encrypt("009e604a6e419cd6a010ed980eea3d8a", "shared secret"), false));
		}
		finally
		{
			// Cleared so later tests go back to the default choice of setup.
			System.clearProperty("disable.ear");
			instance.set(null, null);
		}
	}

	//IAMHandler's defaults, the close-account protocol, photos

	/** The service's handler with only the methods it must have; closing member 1005 fails. */
	static class Handler extends IAMHandler
	{
		/**
		 * The members below are empty or return null, false or nothing; the tests exercise the
		 * defaults inherited from IAMHandler.
		 */
		public void handleUser(User user, HttpServletRequest request, HttpServletResponse response) { }
		public void handleGroup(Group group, HttpServletRequest request, HttpServletResponse response) { }
		public void handleOrg(Org org, HttpServletRequest request, HttpServletResponse response) { }
		public void deleteUser(long zuid, HttpServletRequest request, HttpServletResponse response) { }
		public void deleteGroup(long zgid, HttpServletRequest request, HttpServletResponse response) { }
		public void deleteOrg(long zoid, HttpServletRequest request, HttpServletResponse response) { }
		public String getCurrentServiceOrg(HttpServletRequest request, ServiceOrg[] orgs, String param) { return null; }
		public void handlePreCloseAction(String requestID, String zsoid, Properties props) { }
		public void deleteAppAccount(String zaaid, HttpServletRequest request, HttpServletResponse response) { }
		public void deleteServiceOrg(String zsoid, HttpServletRequest request, HttpServletResponse response) { }
		public void handleUserInParentAccount(String user, JSONObject userObj) { }
		public JSONObject getOrgInformation(JSONObject org) { return null; }
		public boolean updateZOID(String oldZOID, String newZOID) { return false; }
		public boolean isUserSpace(HttpServletRequest request, String param) { return false; }
		public String getCurrentAppAccount(HttpServletRequest request, AppAccount[] orgs, String claim, String param) { return null; }
		public JSONObject validateFields(String domain, JSONObject props) { return null; }
		public JSONObject updateFields(String domain, JSONObject props) { return null; }

		@Override
		public JSONObject closeMember(String orgId, String zuid, JSONObject params) throws Exception
		{
			// Member 1005 fails with U101; every other member gets the default closeMember.
			if("1005".equals(zuid))
			{
				throw new IAMException(IAMException.IAMErrorCode.U101);
			}
			return super.closeMember(orgId, zuid, params);
		}
	}

	@Test
	void closeAccountProtocolAnswersWithItsStatusCodes() throws Exception
	{
		Handler handler = new Handler();
		// The default pre-close check answers status 100.
		assertEquals(100, handler.preCloseAccountCheck("2002").getInt("status_code"));
		// closeMembers answers 200 overall with one entry per member: 501 from the default for
		// 1004, and 500 with the error in the message for 1005, whose closeMember throws.
		JSONObject closed = handler.closeMembers("2002", new String[] { "1004", "1005" }, new JSONObject());
		assertEquals(200, closed.getInt("status_code"));
		assertEquals(501, closed.getJSONObject("users").getJSONObject("1004").getInt("status_code"));
		assertEquals(500, closed.getJSONObject("users").getJSONObject("1005").getInt("status_code"));
		assertTrue(closed.getJSONObject("users").getJSONObject("1005").getString("message").contains("U101"));
	}

	@Test
	void iamHandlerDefaults() throws Exception
	{
		Handler handler = new Handler();
		// The defaults answer 501 for both close types, with or without members.
		assertEquals(501, handler.preCloseMembersCheck("request-1", "2002", CloseAccountUtil.AccountCloseType.MEMBERS, "1004").getInt("status_code"));
		assertEquals(501, handler.preCloseMembersCheck("request-1", "2002", CloseAccountUtil.AccountCloseType.ACCOUNT, null).getInt("status_code"));
		// closeAccount's default is exactly the not-implemented response JSON.
		assertEquals(CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.ERROR_NOT_IMPLEMENTED).toString(), handler.closeAccount("2002").toString());
		assertEquals(501, handler.deleteMembers("request-1", "2002").getInt("status_code"));
		assertEquals(501, handler.deleteAccount("2002", new JSONArray()).getInt("status_code"));
		// The default handlePreCloseMembers returns without throwing.
		handler.handlePreCloseMembers("2002", new String[] { "1004", "1005" });
		assertEquals("RSTA100", assertThrows(IAMException.class, () -> handler.restoreApp(DIRECTORY, "70001", null)).getErrorCode());
		assertEquals("RSTA101", assertThrows(IAMException.class, () -> handler.restoreMember(DIRECTORY, "70001", new JSONArray(), null)).getErrorCode());
		assertEquals("CA105", assertThrows(IAMException.class, () -> handler.changeOwner("2002", "1004", new JSONObject())).getErrorCode());
		assertEquals("CA105", assertThrows(IAMException.class, () -> handler.validateChangeOwner("2002", "1004", new JSONObject())).getErrorCode());
		// handleDataSpace with a null request throws a RuntimeException.
		assertThrows(RuntimeException.class, () -> handler.handleDataSpace(null, DIRECTORY, "70001"));
		// Without a reauth rule of its own the handler uses the configured default interval.
		assertEquals(AccountsConfiguration.DEFAULT_REAUTH_INTERVAL_SECONDS.toIntValue(), handler.getReauthRule(null, null).getReauthInterval());
		// No org type is configured for the service.
		assertNull(handler.getConfiguredOrgType());
		// With no org type configured there is no context type either.
		assertNull(handler.getContextTypeForRequest(null));
	}

	@Test
	void orgTypeOfTheServiceComesFromItsAppConfigurations() throws Exception
	{
		// Configures service orgs of type 5 as the service's org type.
		withSeed(seed -> seed.getJSONObject("appConfigurations").getJSONObject("ExampleService").put("serviceorg.orgtype", String.valueOf(SERVICE_ORG)), () -> {
			Handler handler = new Handler();
			assertEquals(SERVICE_ORG, handler.getCurrentOrgType(null).getType());
			// The current org type is the same object as the configured one when only one kind is
			// set.
			assertSame(handler.getConfiguredOrgType(), handler.getCurrentOrgType(null));
			assertEquals(AccountsConstants.ContextType.ORG_CONTEXT, handler.getContextTypeForRequest(null));
		});
		// Both service orgs and directories are configured for the service.
		withSeed(seed -> seed.getJSONObject("appConfigurations").getJSONObject("ExampleService").put("serviceorg.orgtype", String.valueOf(SERVICE_ORG)).put("appaccount.orgtype", String.valueOf(DIRECTORY)), () -> {
			// With both kinds the handler must say which applies to a request.
			assertNull(new Handler().getCurrentOrgType(null));
			// Even then the configured org type reports the service-org type.
			assertEquals(SERVICE_ORG, new Handler().getConfiguredOrgType().getType());
		});
	}

	@Test
	void photoUrlOfAContactCarriesItsPhotoTime()
	{
		// Contact 1004 has a photo time in the seed; a null scheme gives https, THUMBNAIL gives
		// fs=thumb and nocache carries the photo time.
		UserContact contact = new UserContact("Barbara", 1004L, null, null, null, null);
		assertEquals("https://contacts.example/file?ID=1004&fs=thumb&nocache=1700000700000", contact.getUserPhotoUrl(null, "contacts.example", false, PhotoUtil.Size.THUMBNAIL));
		// Without a photo the URL has no time.
		assertEquals("http://contacts.example/file/download?ID=1001", new UserContact("Ada", 1001L, null, null, null, null).getUserPhotoUrl("http", "contacts.example", true, null));
	}
}
