/*
 * Exercises the agent's access checks against a test accounts server started once for the class
 * from the default seed data. Most tests call the static helpers of ConditionalAccessUtil,
 * GeoInfo, RadiusUtil and DirectoryUtil and check either the result or the error code of the
 * thrown IAMException. Several tests also read the server's call counts before and after a step;
 * an unchanged count shows the step was answered without asking the server, or was skipped. Tests
 * that set request, token or service state on the thread rely on cleanThread to reset it
 * afterwards, so they may run in any order.
 */
package com.adventnet.iam;

import static com.adventnet.iam.StandInFixture.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.adventnet.iam.ConditionalPolicy.AccessControl;
import com.adventnet.iam.ConditionalPolicy.ClientApp;
import com.adventnet.iam.IAMStatusCode.StatusCode;
import com.adventnet.iam.IAMUtil.TokenType;
import com.adventnet.iam.RadiusUtil.AuthStatus;
import com.adventnet.iam.RadiusUtil.RadiusEntity;
import com.zoho.accounts.AccountsConstants.AuthMode;
import com.zoho.accounts.AccountsConstants.OrgType;
import com.zoho.accounts.AccountsUtil;

import standin.accounts.AccountsServerStandIn;

/**
 * Conditional access and IP/geo restriction, RADIUS authentication, LDAP names and clients: the
 * seed's Branch Org (zaid 50002) with Barbara (1004) and Edsger (1005), its directory app account
 * 70001 and its policies.
 */
class ConditionalAccessTest
{
	/**
	 * Two user agents that differ only in platform, so a policy condition on the platform can
	 * match one and not the other.
	 */
	private static final String WINDOWS = "Mozilla/5.0 (Windows NT 10.0; Win64; x64)";
	private static final String ANDROID = "Mozilla/5.0 (Linux; Android 14; Pixel 8)";
	/**
	 * The numeric org type passed to every RADIUS and LDAP helper here; the seed's app account
	 * 70001 is of this type.
	 */
	private static final int DIRECTORY = OrgType.DIRECTORY.getType();

	/**
	 * Shared by all tests; each call count is read relative to its value at the start of a step,
	 * because earlier tests have already moved it.
	 */
	private static AccountsServerStandIn server;

	@BeforeAll
	static void start() throws Exception
	{
		// The empty lambda leaves the seed as it is.
		server = StandInFixture.start(seed -> {});
	}

	@AfterAll
	static void stop()
	{
		StandInFixture.stop(server);
	}

	@AfterEach
	void cleanThread()
	{
		// Drops the current request, token, app account and token type a test may have set.
		StandInFixture.cleanThread();
		// The RADIUS tests switch the service name to the directory service, and RadiusUtil
		// answers null for any other service, so it must be put back.
		IAMProxy.setServiceName("ExampleService");
	}

	private static User user(long zuid) throws IAMException
	{
		return IAMProxy._getIAMInstance().getUserAPI().getUser(zuid);
	}

	private static IAMException failure(TokenType type, User user, String ip, String userAgent)
	{
		// Passes no managed device and returns the exception, so callers can check its error code.
		return assertThrows(IAMException.class, () -> ConditionalAccessUtil.validateRequest(type, user, ip, userAgent, (ManagedDeviceDetails) null));
	}

	@Test
	void signInFromTheOfficeIsAllowedByTheOfficePolicy() throws Exception
	{
		// Read before the call; comparing against it afterwards shows how many per-user IP checks
		// the call made.
		long ipChecks = count(server, "UserAPI.isUserIPAllowed");
		ConditionalAccessLite result = ConditionalAccessUtil.validateRequest(TokenType.SIGNIN_TOKEN, user(1004), "192.0.2.5", WINDOWS, (ManagedDeviceDetails) null);
		assertEquals(AccessControl.ALLOW, result.getAccessControl());
		// The data of an allowing result names the policy that matched.
		assertEquals("cp-office", result.getData().get("CONDITION_ID"));
		// The policy validated the IP, so the user's own IP restriction is not asked.
		assertEquals(ipChecks, count(server, "UserAPI.isUserIPAllowed"));
	}

	@Test
	void policiesAreTriedInOrderUntilOneMatches() throws Exception
	{
		User barbara = user(1004);
		// Off the office network the office policy is skipped; the mobile DENY matches on the platform.
		IAMException denied = failure(TokenType.TICKET, barbara, "198.51.100.7", ANDROID);
		assertEquals("CAP101", denied.getErrorCode());
		// A DENY with self enrollment lets a sign-in through, so that the device can be enrolled.
		ConditionalAccessLite enrol = ConditionalAccessUtil.validateRequest(TokenType.SIGNIN_TOKEN, barbara, "198.51.100.7", ANDROID, (ManagedDeviceDetails) null);
		assertEquals(AccessControl.DENY, enrol.getAccessControl());
		// No policy matched: no result, and the IP (validated by a policy) is not checked per user.
		long ipChecks = count(server, "UserAPI.isUserIPAllowed");
		assertNull(ConditionalAccessUtil.validateRequest(TokenType.SIGNIN_TOKEN, barbara, "198.51.100.7", WINDOWS, (ManagedDeviceDetails) null));
		assertEquals(ipChecks, count(server, "UserAPI.isUserIPAllowed"));
	}

	@Test
	void policiesApplyToTheirClientAppsElseTheUsersIPsDecide() throws Exception
	{
		User barbara = user(1004);
		// Policies without client apps apply to the web client only: an OAuth token falls to the user's IPs.
		IAMException refused = failure(TokenType.OAUTHTOKEN, barbara, "203.0.113.9", null);
		assertEquals("T102", refused.getErrorCode());
		assertNull(ConditionalAccessUtil.validateRequest(TokenType.OAUTHTOKEN, barbara, "127.0.0.1", (String) null));
		// A policy without conditions matches its client app outright.
		ConditionalAccessLite ldap = ConditionalAccessUtil.validateRequest(TokenType.LDAP_AUTH, barbara, "127.0.0.1", null, (ManagedDeviceDetails) null);
		assertEquals(AccessControl.ALLOW_WITH_MFA, ldap.getAccessControl());
		// ... and only for the users it lists.
		assertNull(ConditionalAccessUtil.validateRequest(TokenType.LDAP_AUTH, user(1005), "127.0.0.1", null, (ManagedDeviceDetails) null));
		// A user outside any org has no policies: only the IP check.
		long policyCalls = count(server, "ConditionalPolicyAgentCache.getAuthPolicyModifiedTime");
		assertNull(ConditionalAccessUtil.validateRequest(TokenType.SIGNIN_TOKEN, user(1003), "198.51.100.7", WINDOWS, (ManagedDeviceDetails) null));
		assertEquals(policyCalls, count(server, "ConditionalPolicyAgentCache.getAuthPolicyModifiedTime"));
	}

	@Test
	void blockedDevicesAreRefusedBeforeAnyPolicy() throws Exception
	{
		// Copied into a HashMap so ManagedDeviceDetails gets a mutable map; the seed gives this
		// device token the status "3".
		Map<String, Object> device = new HashMap<>(Map.of("MDM_TOKEN", "device-1", "TOKEN_STATUS", "3"));
		long policyCalls = count(server, "ConditionalPolicyAgentCache.getAuthPolicyModifiedTime");
		IAMException blocked = assertThrows(IAMException.class, () -> ConditionalAccessUtil.validateRequest(TokenType.SIGNIN_TOKEN, user(1004), "192.0.2.5", WINDOWS, new ManagedDeviceDetails(device)));
		assertEquals("MDM004", blocked.getErrorCode());
		// An unchanged count means the policies' modified time was never fetched, so the device
		// check ran first.
		assertEquals(policyCalls, count(server, "ConditionalPolicyAgentCache.getAuthPolicyModifiedTime"));
	}

	@Test
	void oneRequestEvaluatesPoliciesAndRoutingOnce() throws Exception
	{
		// With a current request set, the results below are kept for that request.
		IAMUtil.setCurrentRequest(StandInFixture.request("192.0.2.5", Map.of(), Map.of("User-Agent", WINDOWS), null));
		User barbara = user(1004);
		ConditionalAccessLite first = ConditionalAccessUtil.getConditionalAccessLite(barbara, IAMUtil.getCurrentRequest(), null);
		long evaluations = count(server, "ConditionalPolicyAgentCache.getConditionalAccessLite");
		// The second call returns the very same object and makes no new evaluation call, as the
		// next line checks.
		assertSame(first, ConditionalAccessUtil.getConditionalAccessLite(barbara, IAMUtil.getCurrentRequest(), null));
		assertEquals(evaluations, count(server, "ConditionalPolicyAgentCache.getConditionalAccessLite"));

		RoutingPolicy routing = ConditionalAccessUtil.getHighPriorityRoutingPolicy(barbara);
		assertEquals("rp-branch", routing.getPolicyId());
		assertSame(routing, ConditionalAccessUtil.getHighPriorityRoutingPolicy(barbara));
		// The current request is cleared before asking with an explicit token type.
		IAMUtil.setCurrentRequest(null);
		// The branch policy enforces the web client only.
		assertNull(ConditionalAccessUtil.getHighPriorityRoutingPolicy(barbara, TokenType.OAUTHTOKEN));
		// User 1001 belongs to no org with a routing policy.
		assertNull(ConditionalAccessUtil.getHighPriorityRoutingPolicy(user(1001)));
	}

	@Test
	void dayAndTimeConditions()
	{
		LocalDate today = LocalDate.now(ZoneOffset.UTC);
		// getDayOfWeek().getValue() runs from 1 for Monday to 7 for Sunday, the form the
		// allowed-days list takes.
		assertTrue(ConditionalAccessUtil.isCurrentDayAllowed(ZoneOffset.UTC, List.of(String.valueOf(today.getDayOfWeek().getValue()))));
		// Tomorrow's number always differs from today's, so this list never holds the current day.
		assertFalse(ConditionalAccessUtil.isCurrentDayAllowed(ZoneOffset.UTC, List.of(String.valueOf(today.plusDays(1).getDayOfWeek().getValue()))));
		assertFalse(ConditionalAccessUtil.isCurrentDayAllowed(ZoneOffset.UTC, null));
		DateTimeFormatter hhmm = DateTimeFormatter.ofPattern("HHmm");
		LocalTime now = LocalTime.now(ZoneOffset.UTC);
		// At 10:00 UTC this is "0900-1100", while later is "1100-1200" and wrapping is
		// "1200-1100"; 10:00 falls in the first and the third only.
		String around = now.minusHours(1).format(hhmm) + "-" + now.plusHours(1).format(hhmm);
		String later = now.plusHours(1).format(hhmm) + "-" + now.plusHours(2).format(hhmm);
		// A range whose start is after its end wraps midnight: here every time but the next two hours.
		String wrapping = now.plusHours(2).format(hhmm) + "-" + now.plusHours(1).format(hhmm);
		// Any one matching range in the list is enough.
		assertTrue(ConditionalAccessUtil.isCurrentTimeAllowed(ZoneOffset.UTC, List.of(later, around)));
		assertFalse(ConditionalAccessUtil.isCurrentTimeAllowed(ZoneOffset.UTC, List.of(later)));
		assertTrue(ConditionalAccessUtil.isCurrentTimeAllowed(ZoneOffset.UTC, List.of(wrapping)));
	}

	@Test
	void ipAndGeoRestrictionOfAUser() throws Exception
	{
		// The geo details of user 1004 in org 50002 for a sign-in.
		GeoInfo geo = IAMProxy._getIAMInstance().getUserAPI()._getGeoInfoV1(AuthMode.SIGNIN, "50002", "1004", true);
		assertTrue(geo.isUserAllowedIPEnforced());
		List<IPRange> web = geo.getIPRanges(ClientApp.WEBCLIENT);
		assertTrue(GeoInfo.isIPWithinRange("192.0.2.5", web));
		assertFalse(GeoInfo.isIPWithinRange("203.0.113.9", web));
		// The third-party client's ranges differ from the web client's, so the same IP is refused
		// for one and allowed for the other.
		assertTrue(GeoInfo.isIPWithinRange("203.0.113.9", geo.getIPRanges(ClientApp.TPCLIENT)));
		assertEquals(1, geo.getGeoLocations(AuthMode.SIGNIN).size());
		assertTrue(geo.getGeoLocations(AuthMode.OAUTH).isEmpty());
		// The first range's type decides: a restrict list refuses the IPs it holds.
		IPRange restricted = new IPRange();
		restricted.initialize(new HashMap<>(Map.of("FROM_IP", "10.0.0.0", "TO_IP", "10.0.0.255", "IP_TYPE", "1")));
		assertFalse(GeoInfo.isIPWithinRange("10.0.0.7", List.of(restricted)));
		assertTrue(GeoInfo.isIPWithinRange("10.0.1.7", List.of(restricted)));
		// An empty range list allows every IP.
		assertTrue(GeoInfo.isIPWithinRange("10.0.0.7", List.of()));
		// With no geo locations given, getGeoLocations returns null, not an empty list.
		assertNull(new GeoInfo(List.of(restricted), null, false).getGeoLocations(AuthMode.SIGNIN));
	}

	/**
	 * Builds a RADIUS request for the user; the password and the calling station are left out when
	 * null, and the called station is always 192.0.2.1.
	 */
	private static Map<String, String> radius(String user, String password, String callingStation)
	{
		Map<String, String> attributes = new HashMap<>();
		attributes.put("User-Name", user);
		if(password != null)
		{
			attributes.put("User-Password", password);
		}
		if(callingStation != null)
		{
			attributes.put("Calling-Station-Id", callingStation);
		}
		attributes.put("Called-Station-Id", "192.0.2.1");
		return attributes;
	}

	@Test
	void radiusUserIsAcceptedWithTheReplyAttributes()
	{
		IAMProxy.setServiceName(OrgType.DIRECTORY.getServiceName());
		Map<String, String> reply = RadiusUtil.authenticateRadiusUser(DIRECTORY, "127.0.0.1", null, radius("barbara@example.net", "radius-pass", "AA-BB-CC-DD-EE-FF"));
		assertEquals("Access-Accept", reply.get("Code"));
		// A reply attribute other than the code, so the accept carries its session timeout.
		assertEquals("3600", reply.get("Session-Timeout"));
	}

	@Test
	void radiusRejectsAndChallenges()
	{
		IAMProxy.setServiceName(OrgType.DIRECTORY.getServiceName());
		Map<String, String> wrong = RadiusUtil.authenticateRadiusUser(DIRECTORY, "127.0.0.1", null, radius("barbara@example.net", "guess", "AA"));
		assertEquals("Access-Reject", wrong.get("Code"));
		assertEquals("Authentication not successful", wrong.get("Reply-Message"));
		// With no password given, the server answers with a challenge instead of a reject.
		assertEquals("Access-Challenge", RadiusUtil.authenticateRadiusUser(DIRECTORY, "127.0.0.1", null, radius("edsger@example.net", null, "AA")).get("Code"));
		// Errors become a reject whose message is the error.
		String[][] errors = { { "RADIUS019", "127.0.0.1", "barbara@example.net", null }, { "Z103", "10.0.0.9", "barbara@example.net", "AA" },
				{ "Z103", "::1", "barbara@example.net", "AA" }, { "U101", "127.0.0.1", "nobody@example.net", "AA" } };
		// Each row is the expected code, then the client IP, user name and calling station; the
		// first row leaves the calling station out.
		for(String[] error : errors)
		{
			Map<String, String> reply = RadiusUtil.authenticateRadiusUser(DIRECTORY, error[1], null, radius(error[2], "radius-pass", error[3]));
			assertEquals("Access-Reject", reply.get("Code"));
			assertTrue(reply.get("Reply-Message").contains(error[0]), reply.get("Reply-Message"));
		}
		// The same valid credentials under the mail org type get a reject mentioning Z103.
		assertTrue(RadiusUtil.authenticateRadiusUser(OrgType.MAIL.getType(), "127.0.0.1", null, radius("barbara@example.net", "radius-pass", "AA")).get("Reply-Message").contains("Z103"));
		// Outside the directory services there is no RADIUS.
		IAMProxy.setServiceName("ExampleService");
		assertNull(RadiusUtil.authenticateRadiusUser(DIRECTORY, "127.0.0.1", null, radius("barbara@example.net", "radius-pass", "AA")));
	}

	@Test
	void radiusClientsUsersAndAccounts() throws Exception
	{
		RadiusVOAPI api = IAMProxy._getIAMInstance().getRadiusVOAPI();
		// Passes a modified time of 0 for clients to getAllowedRadiusClientForUser.
		Map<RadiusEntity, Long> modified = Map.of(RadiusEntity.CLIENT, 0L);
		assertEquals("rc-office", RadiusUtil.getAllowedRadiusClientForUser(DIRECTORY, "70001", "1004", "127.0.0.1", api, modified).getRadiusId());
		// Each row is the expected code, then the user and the client IP; a wrong IP, another
		// client's IP and another user each fail differently.
		String[][] errors = { { "RADIUS001", "1004", "10.9.9.9" }, { "RADIUS002", "1004", "192.0.2.2" }, { "RADIUS003", "1005", "192.0.2.3" } };
		for(String[] error : errors)
		{
			assertEquals(error[0], assertThrows(IAMException.class, () -> RadiusUtil.getAllowedRadiusClientForUser(DIRECTORY, "70001", error[1], error[2], api, modified)).getErrorCode());
		}
		assertEquals("U101", assertThrows(IAMException.class, () -> RadiusUtil.validateUser(null)).getErrorCode());
		// User 1003 exists but is refused with U176, while user 1004 passes on the next line.
		assertEquals("U176", assertThrows(IAMException.class, () -> RadiusUtil.validateUser(user(1003))).getErrorCode());
		RadiusUtil.validateUser(user(1004));
		AppAccount account = IAMProxy._getIAMInstance().getAppAccountVOAPI().getAppAccount(DIRECTORY, 70001L);
		RadiusUtil.validateAppAccountStatus(account);
		// Changing the status on the returned object is enough to make validateAppAccountStatus
		// refuse it.
		account.setAccountStatus(0);
		assertEquals("AA111", assertThrows(IAMException.class, () -> RadiusUtil.validateAppAccountStatus(account)).getErrorCode());
		assertEquals("AA103", assertThrows(IAMException.class, () -> RadiusUtil.validateAppAccountStatus(null)).getErrorCode());
		assertEquals("AA120", assertThrows(IAMException.class, () -> RadiusUtil.validateAccountMember(null)).getErrorCode());
		// A seeded member of app account 70001 passes.
		RadiusUtil.validateAccountMember((AccountMember) IAMProxy._getIAMInstance().getAppAccountVOAPI().getMember(DIRECTORY, 70001L, 1004L));
	}

	@Test
	void radiusAuditAndSSIDHelpers()
	{
		assertEquals(StatusCode.RADIUS_AUTH_STATUS_SUCCESS, RadiusUtil.getStatusCode(AuthStatus.SUCCESS, null));
		assertEquals(StatusCode.RADIUS_AUTH_STATUS_SEND_PUSH, RadiusUtil.getStatusCode(AuthStatus.SEND_PUSH, null));
		assertEquals(StatusCode.RADIUS_AUTH_STATUS_FAILURE, RadiusUtil.getStatusCode(null, null));
		IAMException error = new IAMException(IAMException.IAMErrorCode.U103);
		// When an error is given it decides the status code, whatever the auth status.
		assertEquals(IAMStatusCode.getStatusCode(error), RadiusUtil.getStatusCode(AuthStatus.SUCCESS, error));
		// User-Name (1) is left out of audits by default; names RADIUS does not know are dropped.
		JSONArray audit = RadiusUtil.getAuditRadiusAttributes(Map.of("User-Name", "barbara", "Session-Timeout", "60", "X-Unknown", "1"));
		assertEquals(1, audit.length());
		// Of the three attributes only Session-Timeout is left, keyed by its attribute number.
		assertEquals("27", audit.getJSONObject(0).getString("Key"));
		assertEquals(0, RadiusUtil.getAuditRadiusAttributes(null).length());
		assertTrue(RadiusUtil.isValidSSID("Office Wi-Fi"));
		assertFalse(RadiusUtil.isValidSSID("office/wifi"));
		// A name of 33 characters fails, as do the slash above and null below.
		assertFalse(RadiusUtil.isValidSSID("x".repeat(33)));
		assertFalse(RadiusUtil.isValidSSID(null));
		// Entries of the form "id:name" are matched by name and return the id; plain entries are
		// matched whole.
		assertEquals("ssid-1", RadiusUtil.getAllowedRadiusEntity(List.of("ssid-1:Office", "ssid-2:Lab"), "Office", RadiusEntity.SSID));
		assertEquals("rc-1", RadiusUtil.getAllowedRadiusEntity(List.of("rc-1"), "rc-1", RadiusEntity.CLIENT));
		assertNull(RadiusUtil.getAllowedRadiusEntity(List.of("rc-1"), "rc-2", RadiusEntity.POLICY));
	}

	@Test
	void ldapNamesAreParsedByTheirAttributes() throws Exception
	{
		// A name with a CN is of the bind user type and yields client, unit, app account id and
		// domain.
		DirectoryUtil.LDAPPrincipal bind = new DirectoryUtil.LDAPPrincipal("CN=printer,OU=devices,O=70001,DC=branch,DC=example");
		assertTrue(bind.isBindUserNamingType());
		assertEquals("printer", bind.getClientName());
		assertEquals("devices", bind.getOrganizationUnit());
		assertEquals("70001", bind.getZaaid());
		// The DC parts are joined with dots in their order.
		assertEquals("branch.example", bind.getDomainName());
		DirectoryUtil.LDAPPrincipal user = new DirectoryUtil.LDAPPrincipal("uid=barbara@example.net,o=70001,dc=example");
		assertFalse(user.isBindUserNamingType());
		assertEquals("barbara@example.net", user.getEmailid());
		// Each row is the expected code and the name; a name without CN or UID and one without any
		// "=" fail with LDAP006, an invalid UID with U103.
		for(String[] bad : new String[][] { { "LDAP006", "L=Chennai,O=70001" }, { "LDAP006", "no equals sign" }, { "U103", "UID=not valid!,O=70001" } })
		{
			assertEquals(bad[0], assertThrows(IAMException.class, () -> new DirectoryUtil.LDAPPrincipal(bad[1])).getErrorCode());
		}
	}

	@Test
	void currentLDAPClientOfAnLDAPToken() throws Exception
	{
		// Maps the LDAP client id to its OAuth client and, on the next line, back again.
		String clientZid = DirectoryUtil.getOAuthClientZIDFromLDAPClient(DIRECTORY, "70001", "ldap-branch");
		assertEquals("ldap-branch", DirectoryUtil.getLDAPClientIDFromOAuthClient(clientZid));
		assertNull(DirectoryUtil.getLDAPClientIDFromOAuthClient("noclient"));
		// A user OAuth token whose client is the LDAP client above.
		Map<String, Object> token = new HashMap<>(Map.of("ZIT_TYPE", "USER", "USER_ZID", "1004", "CLIENT_ZID", clientZid));
		AccountsUtil.setCurrentOAuthToken(new OAuthToken(token));
		IAMUtil.setCurrentAppAccount(IAMProxy._getIAMInstance().getAppAccountVOAPI().getAppAccount(DIRECTORY, 70001L), null);
		// With the same token and app account, only the LDAP token type yields a current LDAP
		// client.
		IAMUtil.setCurrentTokenType(TokenType.OAUTHTOKEN);
		assertNull(DirectoryUtil.getCurrentLDAPClient());
		IAMUtil.setCurrentTokenType(TokenType.LDAP_AUTH);
		LDAPClient client = DirectoryUtil.getCurrentLDAPClient();
		assertEquals("Branch LDAP", client.getClientName());
		// The client found from the token maps back to the same OAuth client id.
		assertEquals(clientZid, DirectoryUtil.getOAuthClientZIDFromLDAPClient(client));
	}
}
