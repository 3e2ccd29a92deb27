package standin.accounts;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.json.JSONArray;
import org.json.JSONObject;

import com.adventnet.iam.AccountMember;
import com.adventnet.iam.AdminAuditSuccess;
import com.adventnet.iam.AppAccount;
import com.adventnet.iam.AppServiceMember;
import com.adventnet.iam.AuditSuccess;
import com.adventnet.iam.ConditionalAccess;
import com.adventnet.iam.ConditionalAccessLite;
import com.adventnet.iam.ConditionalAccessUtil;
import com.adventnet.iam.ConditionalPolicy;
import com.adventnet.iam.ConditionalPolicyLite;
import com.adventnet.iam.FailedLoginRecord;
import com.adventnet.iam.GeoInfo;
import com.adventnet.iam.GeoLocation;
import com.adventnet.iam.Group;
import com.adventnet.iam.GroupMember;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMException.IAMErrorCode;
import com.adventnet.iam.IAMSecretKey;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.IPRange;
import com.adventnet.iam.JWPublicKey;
import com.adventnet.iam.LDAPClient;
import com.adventnet.iam.LoginRecordData;
import com.adventnet.iam.LoginRecordData.AccessType;
import com.adventnet.iam.LoginRecordData.OperationType;
import com.adventnet.iam.MailClientRecord;
import com.adventnet.iam.OAuthAuditSuccess;
import com.adventnet.iam.OAuthToken;
import com.adventnet.iam.OAuthTokenForService;
import com.adventnet.iam.OAuthTokenManager.OAuthScopeOperation;
import com.adventnet.iam.Org;
import com.adventnet.iam.OrgDomain;
import com.adventnet.iam.RadiusClient;
import com.adventnet.iam.RadiusPolicy;
import com.adventnet.iam.RadiusUtil;
import com.adventnet.iam.ResourceAudit;
import com.adventnet.iam.Role;
import com.adventnet.iam.RoutingPolicy;
import com.adventnet.iam.ScrollVO;
import com.adventnet.iam.Service;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.ServiceOrgDomain;
import com.adventnet.iam.ServiceOrgMember;
import com.adventnet.iam.SwitchService;
import com.adventnet.iam.Ticket;
import com.adventnet.iam.User;
import com.adventnet.iam.UserAccount;
import com.adventnet.iam.UserEmail;
import com.adventnet.iam.UserPhoto;
import com.adventnet.iam.VO;
import com.adventnet.iam.VOMap;
import com.zoho.accounts.AccountsAuditConstants;
import com.zoho.accounts.AccountsAuditConstants.ResourceType;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsConstants.GroupMemberRole;
import com.zoho.accounts.AccountsConstants.GroupType;
import com.zoho.accounts.AppResourceProto;
import com.zoho.accounts.OAuthScopeProto;

/**
 * Stands in for the accounts server's implementations of the API interfaces (UserAPI, GroupAPI,
 * AuthAPI, OAuthAPI, ServiceAPI, ...): one public method per served interface method, with the same
 * name and parameter types (parameter meanings follow the agent's call sites, not the interfaces'
 * parameter names). Every answer is computed from the seed data (stubs/seed/accounts.json) and the
 * call's arguments. Values go into the value objects as text, as they arrive over the wire.
 */
public class AccountsHandler
{
	private final Map<Long, JSONObject> users = new HashMap<>();
	private final Map<String, Long> zuidByEmail = new HashMap<>();
	private final Map<Long, JSONObject> orgs = new HashMap<>();
	private final Map<Long, JSONObject> groups = new HashMap<>();
	private final Map<String, JSONObject> tickets = new ConcurrentHashMap<>();
	private final Map<String, JSONObject> iscTickets = new ConcurrentHashMap<>();
	private final Map<String, JSONObject> oauthTokens = new HashMap<>();
	private final Map<String, JSONObject> apiKeys = new HashMap<>();
	private final Map<String, JSONObject> clients = new HashMap<>();
	private final Map<String, JSONObject> jwtKeys = new HashMap<>();
	/** The client tokens issued (generateClientToken), by token. */
	private final Map<String, JSONObject> clientTokens = new ConcurrentHashMap<>();
	/** The client of each JWT issued, by its jti. */
	private final Map<String, String> issuedJWTs = new ConcurrentHashMap<>();
	private final JSONObject seed;

	AccountsHandler(JSONObject seed)
	{
		this.seed = seed;
		for(JSONObject user : list("users"))
		{
			users.put(user.getLong("ZUID"), user);
			for(JSONObject email : objects(user.optJSONArray("emails")))
			{
				zuidByEmail.put(email.getString("EMAIL_ID").toLowerCase(), user.getLong("ZUID"));
			}
		}
		for(JSONObject org : list("orgs"))
		{
			orgs.put(org.getLong("ZOID"), org);
		}
		for(JSONObject group : list("groups"))
		{
			groups.put(group.getLong("ZGID"), group);
		}
		index(tickets, "tickets", "TICKET");
		// A session seeded without CREATED_TIME signed in when the seed was loaded.
		long loaded = System.currentTimeMillis();
		for(JSONObject t : tickets.values())
		{
			if(!t.has("CREATED_TIME"))
			{
				t.put("CREATED_TIME", loaded);
			}
		}
		index(iscTickets, "iscTickets", "TICKET");
		index(oauthTokens, "oauthTokens", "TOKEN");
		index(apiKeys, "apiKeys", "TOKEN");
		index(clients, "oauthClients", "CLIENT_ZID");
		index(jwtKeys, "jwtKeys", "KEY_ID");
	}

	//UserAPIAgentCache, BulkUserAPIAgentCache

	/** A user, or the group user that a run-as group (a seeded service org or app account) acts as: its id, org and name. */
	public User getUser(long zuid) throws IAMException
	{
		JSONObject group = users.containsKey(zuid) ? null : runAsGroup(zuid);
		if(group == null)
		{
			return toUser(user(zuid));
		}
		Map<String, Object> map = new HashMap<>();
		map.put("ZUID", String.valueOf(zuid));
		map.put("ZAID", group.getString("ZAID"));
		JSONObject org = orgOfZAID(group.getString("ZAID"));
		map.put("ZOID", org == null ? "-1" : text(org.get("ZOID")));
		map.put("REGISTERED_TIME", text(group.optLong("CREATED_TIME", -1)));
		map.put("DISPLAY_NAME", group.getString("ORG_NAME"));
		map.put("FIRST_NAME", group.getString("ORG_NAME"));
		map.put("USER_STATUS", String.valueOf(group.optInt("ACCOUNT_STATUS") == 1 ? User.GROUP : User.GROUP_CLOSED));
		map.put("USER_ROLE", "0");
		map.put("GENDER", "0");
		return new User(map);
	}

	public User getUser(String emailId) throws IAMException
	{
		Long zuid = emailId == null ? null : zuidByEmail.get(emailId.toLowerCase());
		if(zuid == null)
		{
			throw new IAMException(IAMErrorCode.U101);
		}
		return getUser(zuid);
	}

	/** The identifier is a zuid or an email address. */
	public User getUserFromZUID(String identifier) throws IAMException
	{
		return identifier != null && identifier.matches("\\d+") ? getUser(Long.parseLong(identifier)) : getUser(identifier);
	}

	public boolean isValidZUID(long zuid)
	{
		return users.containsKey(zuid);
	}

	public long getZOID(long zuid) throws IAMException
	{
		return user(zuid).optLong("ZOID", -1);
	}

	/** The users among the zuids; unknown ones are left out. */
	public List<User> getUsers(String[] zuids)
	{
		List<User> found = new ArrayList<>();
		for(String zuid : zuids)
		{
			JSONObject user = zuid != null && zuid.matches("\\d+") ? users.get(Long.parseLong(zuid)) : null;
			if(user != null)
			{
				found.add(toUser(user));
			}
		}
		return found;
	}

	public Map<String, User> getUsers(HashSet<String> zuids)
	{
		Map<String, User> found = new LinkedHashMap<>();
		for(User user : getUsers(zuids.toArray(new String[0])))
		{
			found.put(user.getZuid(), user);
		}
		return found;
	}

	public User getTicketUser(String ticket) throws IAMException
	{
		JSONObject t = session(ticket);
		if(t == null || isExpired(t))
		{
			throw new IAMException(IAMErrorCode.U108);
		}
		return getUser(t.getLong("ZUID"));
	}

	public UserEmail getPrimaryEmail(long zuid) throws IAMException
	{
		for(UserEmail email : emails(user(zuid)))
		{
			if(email.isPrimary())
			{
				return email;
			}
		}
		throw new IAMException(IAMErrorCode.U174);
	}

	/** The user's account in the service with that id: its status and role ids. */
	public UserAccount getAccount(long zuid, int serviceId) throws IAMException
	{
		JSONObject service = service(String.valueOf(serviceId));
		JSONObject account = account(user(zuid), service);
		if(account == null)
		{
			throw new IAMException(IAMErrorCode.U152);
		}
		List<String> roleIds = new ArrayList<>();
		for(JSONObject role : roles(user(zuid), service))
		{
			roleIds.add(text(role.get("ROLE_ID")));
		}
		Map<String, Object> map = new HashMap<>();
		map.put("ZUID", String.valueOf(zuid));
		map.put("SERVICE_ID", String.valueOf(serviceId));
		map.put("ACCOUNT_STATUS", text(account.get("ACCOUNT_STATUS")));
		map.put("ROLE_IDS", String.join(",", roleIds));
		UserAccount userAccount = new UserAccount();
		userAccount.initialize(map);
		return userAccount;
	}

	/**
	 * Arguments as IAMUtil and ConditionalAccessUtil pass them: auth mode, zaid, zuid, whether an
	 * org user, ip. A user with ALLOWED_IPS in the seed may come only from those.
	 */
	public boolean isUserIPAllowed(AccountsConstants.AuthMode authMode, String zaid, String zuid, boolean orgUser, String ip) throws IAMException
	{
		JSONArray allowed = user(Long.parseLong(zuid)).optJSONArray("ALLOWED_IPS");
		return allowed == null || allowed.toList().contains(ip);
	}

	//OrgAPIAgentCache

	public Org getOrg(long zoid) throws IAMException
	{
		JSONObject org = orgs.get(zoid);
		if(org == null)
		{
			throw new IAMException(IAMErrorCode.O101);
		}
		Org vo = new Org();
		vo.initialize(texts(org));
		return vo;
	}

	public Org getOrg(String orgName) throws IAMException
	{
		for(JSONObject org : orgs.values())
		{
			if(org.optString("ORG_NAME").equalsIgnoreCase(orgName))
			{
				return getOrg(org.getLong("ZOID"));
			}
		}
		throw new IAMException(IAMErrorCode.O101);
	}

	//Trusted domains: an org's seeded "domains", a user's "trustedDomains", an org's "sessionTrustedDomains" by OAuth client

	/** The org's domains of the type's allowed DOMAIN_TYPEs (1 when not seeded). */
	public List<OrgDomain> getAllOrgDomain(long zoid, AccountsConstants.OrgDomainType type) throws IAMException
	{
		JSONObject org = orgs.get(zoid);
		if(org == null)
		{
			throw new IAMException(IAMErrorCode.O101);
		}
		List<OrgDomain> domains = new ArrayList<>();
		for(JSONObject domain : objects(org.optJSONArray("domains")))
		{
			if(type.getAllowedTypes().contains(domain.optInt("DOMAIN_TYPE", 1)))
			{
				Map<String, Object> map = texts(domain);
				map.put("ZOID", String.valueOf(zoid));
				domains.add(new OrgDomain(map));
			}
		}
		return domains;
	}

	/** The user's trusted domains, as patterns. */
	public List<String> getTrustedDomains(long zuid) throws IAMException
	{
		return strings(user(zuid).optJSONArray("trustedDomains", new JSONArray()));
	}

	/** Arguments as IAMUtil.isSessionTrustedDomain passes them: the token's org (ZAID), client, scopes. The org's patterns for the client. */
	public List<String> getSessionTrustedDomains(String zaid, String clientZid, String scopes)
	{
		JSONObject org = orgOfZAID(zaid);
		return org == null ? new ArrayList<>() : strings(org.optJSONObject("sessionTrustedDomains", new JSONObject()).optJSONArray(clientZid, new JSONArray()));
	}

	//GroupAPIAgentCache

	/** The group without its members, which GroupAPI.getGroupMembersIterator pages through. */
	public Group getGroup(long zgid) throws IAMException
	{
		Map<String, Object> map = texts(group(zgid));
		map.put("GROUPMEMBERSCOUNT", String.valueOf(members(zgid).size()));
		return new Group(map);
	}

	public List<Group> getGroups(Long[] zgids) throws IAMException
	{
		List<Group> found = new ArrayList<>();
		for(Long zgid : zgids)
		{
			if(groups.containsKey(zgid))
			{
				found.add(getGroup(zgid));
			}
		}
		return found;
	}

	public GroupMember getGroupMember(long zgid, long zuid) throws IAMException
	{
		for(GroupMember member : members(zgid))
		{
			if(member.getZUID() == zuid)
			{
				return member;
			}
		}
		throw new IAMException(IAMErrorCode.G106);
	}

	public List<GroupMember> getGroupMembers(long zgid, int start, int limit) throws IAMException
	{
		return slice(members(zgid), start, limit);
	}

	public long getGroupMemberCount(long zgid) throws IAMException
	{
		return members(zgid).size();
	}

	public boolean isGroupMember(long zgid, long zuid) throws IAMException
	{
		return isMember(group(zgid), zuid, null);
	}

	/** The org's groups (ZOID). The groups come with all their fields, whichever userFields names. */
	public List<Group> getOrgGroups(long zoid, int start, int limit) throws IAMException
	{
		getOrg(zoid);
		return slice(groups(null, group -> group.getLong("ZOID") == zoid), start, limit);
	}

	public List<Group> getOrgGroups(long zoid, List<Integer> userFields, int start, int limit) throws IAMException
	{
		return getOrgGroups(zoid, start, limit);
	}

	/** The groups of the types where the user (ZUID) has one of the roles, whose name contains grpDisplName ignoring case; null or empty: any. */
	public List<Group> getGroupsBasedOnCriteria(String zuid, String grpDisplName, List<GroupType> types, List<GroupMemberRole> roles, int start, int limit) throws IAMException
	{
		long member = user(Long.parseLong(zuid)).getLong("ZUID");
		String name = grpDisplName == null ? "" : grpDisplName.toLowerCase();
		return slice(groups(types, group -> isMember(group, member, roles) && group.getString("GROUP_NAME").toLowerCase().contains(name)), start, limit);
	}

	public List<GroupMember> getGroupMembersBasedOnRole(String zgid, List<GroupMemberRole> roles, int start, int limit) throws IAMException
	{
		return slice(members(Long.parseLong(zgid), roles), start, limit);
	}

	/** The user's (ZUID's) groups of the types. */
	public List<Group> getGroupsBasedOnGroupType(String zuid, List<GroupType> types, int start, int limit) throws IAMException
	{
		return getGroupsBasedOnCriteria(zuid, null, types, null, start, limit);
	}

	public List<GroupMember> getGroupMembersIrrespectiveOfRole(String zgid, int start, int limit) throws IAMException
	{
		return getGroupMembers(Long.parseLong(zgid), start, limit);
	}

	/** The org's groups (ZAID) of the types. */
	public List<Group> getExistingOrgGroupsBasedOnGroupType(String zaid, List<GroupType> types, int start, int limit) throws IAMException
	{
		if(orgOfZAID(zaid) == null)
		{
			throw new IAMException(IAMErrorCode.O101);
		}
		return slice(groups(types, group -> group.optString("ZAID").equals(zaid)), start, limit);
	}

	/** The groups of the types that the user (ZUID) owns (GROUPOWNER) and that have seeded "emails". */
	public List<Group> getMailGroupsBasedOnGroupTypes(String zuid, List<GroupType> types, int start, int limit) throws IAMException
	{
		long owner = user(Long.parseLong(zuid)).getLong("ZUID");
		return slice(groups(types, group -> group.has("emails") && group.optLong("GROUPOWNER") == owner), start, limit);
	}

	//ServiceAPI, CacheAPI, ConditionalPolicyAPI: what the agent reads at start and on the way

	public ArrayList<AppResourceProto.App.Configuration> getAccountsConfigurations()
	{
		ArrayList<AppResourceProto.App.Configuration> configurations = new ArrayList<>();
		JSONObject seeded = seed.optJSONObject("configurations", new JSONObject());
		for(String name : seeded.keySet())
		{
			configurations.add(AppResourceProto.App.Configuration.newBuilder().setConfigName(name).setConfigValue(text(seeded.get(name))).build());
		}
		return configurations;
	}

	public String getL7IPsConfiguration()
	{
		List<String> ips = new ArrayList<>();
		for(Object ip : seed.optJSONArray("l7IPs", new JSONArray()))
		{
			ips.add(text(ip));
		}
		return String.join(",", ips);
	}

	public Collection<Service> _getAllServices()
	{
		List<Service> services = new ArrayList<>();
		for(JSONObject service : list("services"))
		{
			Service vo = new Service();
			vo.initialize(texts(service));
			services.add(vo);
		}
		return services;
	}

	public Collection<Role> getAllRoles()
	{
		return roles(null);
	}

	public Collection<Role> getRoles(String serviceName)
	{
		JSONObject service = service(serviceName);
		return service == null ? new ArrayList<>() : roles(service.getInt("SERVICE_ID"));
	}

	public Collection<Role> getRoles(int serviceId)
	{
		return roles(serviceId);
	}

	public String getAppConfiguration(String serviceName, String configName)
	{
		JSONObject configurations = serviceSettings("appConfigurations", serviceName);
		return configurations.has(configName) ? text(configurations.get(configName)) : null;
	}

	public VOMap<String> getAgentConfigurations(String serviceName)
	{
		JSONObject configurations = serviceSettings("agentConfigurations", serviceName);
		VOMap<String> map = new VOMap<>();
		for(String name : configurations.keySet())
		{
			map.getAllData().put(name, text(configurations.get(name)));
		}
		return map;
	}

	/** A switch service named in the seed's "switchServices" (URL, CONNECTION_TIMEOUT, READ_TIMEOUT); none keeps the agent on its server. */
	public SwitchService getSwitchService(String name, String routingMode)
	{
		JSONObject switchService = seed.optJSONObject("switchServices", new JSONObject()).optJSONObject(name);
		if(switchService == null)
		{
			return null;
		}
		SwitchService vo = new SwitchService();
		vo.initialize(texts(switchService));
		return vo;
	}

	public String getRedisMessagingPatterns(String serviceName)
	{
		JSONObject patterns = seed.optJSONObject("messagingPatterns", new JSONObject());
		return patterns.has(serviceName) ? patterns.getString(serviceName) : null;
	}

	/** The pool's cluster from the seed's "cacheClusters"; a named cluster must match. */
	public AppResourceProto.CacheCluster _getCacheCluster(String poolName, String clusterName, String serviceName, String deploymentName)
	{
		JSONObject cluster = seed.optJSONObject("cacheClusters", new JSONObject()).optJSONObject(poolName);
		if(cluster == null || (clusterName != null && !clusterName.equals(cluster.optString("CLUSTER_NAME"))))
		{
			return null;
		}
		AppResourceProto.CacheCluster.Builder builder = AppResourceProto.CacheCluster.newBuilder().setClusterName(cluster.optString("CLUSTER_NAME"));
		for(Object host : cluster.getJSONArray("HOSTS"))
		{
			builder.addHosts(text(host));
		}
		return builder.build();
	}

	/** The latest MODIFIED_TIME of the org's "conditionalPolicies" ("con_pol") and "routingPolicies" ("rou_pol"); none for an org without them. */
	public Map<String, String> getAuthPolicyModifiedTime(String zaid)
	{
		Map<String, String> times = new HashMap<>();
		for(String[] kind : new String[][] { { "conditionalPolicies", "con_pol" }, { "routingPolicies", "rou_pol" } })
		{
			for(JSONObject policy : orgEntries(kind[0], zaid, null))
			{
				times.merge(kind[1], text(policy.getLong("MODIFIED_TIME")), (a, b) -> Long.parseLong(a) >= Long.parseLong(b) ? a : b);
			}
		}
		return times;
	}

	/** Arguments as the provider's getServicePublicKey passes them: service, key label. The service's seeded "publicKeys" entry (hex X.509), or null. */
	public String getServicePublicKey(String serviceName, String keyLabel)
	{
		JSONObject service = service(serviceName);
		JSONObject keys = service == null ? null : service.optJSONObject("publicKeys");
		return keys == null ? null : keys.optString(keyLabel, null);
	}

	//AuthAPI: client tokens of the messaging server (the /pconnect.sas cookie), issued to a signed-in user

	/**
	 * Arguments as the provider's handleWMSRequest passes them: the user, the session's ticket,
	 * service, domain, ip. A new token for them.
	 */
	public String generateClientToken(User user, String ticket, String serviceName, String domain, String ip)
	{
		String token = UUID.randomUUID().toString();
		clientTokens.put(token, new JSONObject().put("ZUID", user.getZUID()).putOpt("TICKET", ticket).put("SERVICE", serviceName).put("DOMAIN", domain));
		return token;
	}

	/**
	 * Arguments as handleWMSRequest passes them: the token, service, domain, ip, MDM token, portal.
	 * The user's ticket, with the roles in the service, for a token issued for that service and
	 * domain; null for another service or domain or when the session it was issued for has ended. A
	 * token never issued is the server's general error, Z101.
	 */
	public Ticket validateClientTokenAndGetTicket(String token, String serviceName, String domain, String ip, String mdmToken, String zaid) throws IAMException
	{
		JSONObject t = token == null ? null : clientTokens.get(token);
		if(t == null)
		{
			throw new IAMException(IAMErrorCode.Z101, "Unknown client token");
		}
		if(!t.getString("SERVICE").equalsIgnoreCase(serviceName) || !t.getString("DOMAIN").equals(domain) || (t.has("TICKET") && session(t.getString("TICKET")) == null))
		{
			return null;
		}
		return new Ticket(ticketMap(user(t.getLong("ZUID")), serviceName, ip));
	}

	//AuthAPIAgentCache, AuthAPI

	/**
	 * Arguments as TicketManager passes them: ticket, service, domain, ip, user agent, whether a
	 * client-portal user, the portal's zaid, MDM token. The ticket's user with its roles in the
	 * service; ACCESSED_IP is the caller's ip.
	 */
	public Ticket validate(String ticket, String serviceName, String domain, String ip, String userAgent, boolean isClientUser, String zaid, String mdmToken) throws IAMException
	{
		JSONObject t = session(ticket);
		if(t == null || isExpired(t))
		{
			throw new IAMException(IAMErrorCode.T101);
		}
		JSONObject user = user(t.getLong("ZUID"));
		if(isClientUser && !user.optString("ZAID").equals(zaid))
		{
			throw new IAMException(IAMErrorCode.T101);
		}
		Map<String, Object> map = ticketMap(user, serviceName, ip);
		map.putAll(texts(t));
		return new Ticket(map);
	}

	/**
	 * Arguments as ISCTicketManager passes them: ticket, zuid (-1 for none), service, scope (the
	 * calling service, or the API scope), internal, ip, user agent. An internal ticket with a zuid
	 * acts for that user; otherwise the ticket's own user.
	 */
	public Ticket validateISC(String ticket, long zuid, String serviceName, String scope, boolean internal, String ip, String userAgent) throws IAMException
	{
		JSONObject t = ticket == null ? null : iscTickets.get(ticket);
		if(t == null || isExpired(t) || !t.getString("SCOPE").equalsIgnoreCase(scope) || (!internal && zuid != -1 && zuid != t.getLong("ZUID")))
		{
			throw new IAMException(IAMErrorCode.T101);
		}
		if(!containsIgnoreCase(t.getJSONArray("SERVICES"), serviceName) || (internal && !t.optBoolean("INTERNAL")))
		{
			throw new IAMException(IAMErrorCode.T105);
		}
		Map<String, Object> map = ticketMap(user(internal && zuid != -1 ? zuid : t.getLong("ZUID")), serviceName, ip);
		map.put("TICKET", ticket);
		return new Ticket(map);
	}

	public boolean isUserAllowed(long zuid, String serviceName) throws IAMException
	{
		JSONObject account = account(user(zuid), service(serviceName));
		return account != null && account.optInt("ACCOUNT_STATUS") == 1;
	}

	/** Sign-out: the ticket is no longer valid. */
	public void deleteTicket(String ticket)
	{
		JSONObject t = session(ticket);
		if(t != null)
		{
			tickets.remove(t.getString("TICKET"));
		}
	}

	/** The stored value of a token pair: its session's ticket "adt#bdt". */
	public String getTokenPairDBValue(String tokenPairId) throws IAMException
	{
		JSONObject t = session(tokenPairId);
		if(t == null || isExpired(t))
		{
			throw new IAMException(IAMErrorCode.T101);
		}
		return t.getString("TICKET");
	}

	/**
	 * The time the reauthentication of the seed's "reauths" took place under this action id; -1
	 * where there was none (the stand-in serves no reauthentication pages).
	 */
	public long getLastReauthTimeUsingActionID(String actionId)
	{
		JSONObject reauths = seed.optJSONObject("reauths");
		return reauths == null ? -1 : reauths.optLong(actionId, -1);
	}

	public void deleteISCTicket(String ticket)
	{
		iscTickets.remove(ticket);
	}

	//AuthAPI, ClientPortalAPIAgentCache: token-pair sign-in completion and client portals, from the
	//seed's "tokenPairTempTickets" and the app accounts marked CLIENT_PORTAL

	/**
	 * Arguments as AuthenticationProviderImpl passes them: the temporary ticket, the service's
	 * host, the iam_ovtt value. "zaid:zuid:adt#bdt:remember" for the session the ticket maps to
	 * (remember: the cookies' max age in seconds, -1 until the browser closes); null for an
	 * unknown or expired ticket, or one whose session is gone.
	 */
	public String validateTokenPairTempTicket(String temp, String clientName, String scope)
	{
		for(JSONObject t : list("tokenPairTempTickets"))
		{
			JSONObject session = session(t.getString("TOKEN_PAIR"));
			if(t.getString("TICKET").equals(temp) && !isExpired(t) && session != null && !isExpired(session))
			{
				JSONObject user = users.get(session.getLong("ZUID"));
				return user.optString("ZAID") + ":" + text(user.get("ZUID")) + ":" + session.getString("TICKET") + ":" + t.optInt("REMEMBER", -1);
			}
		}
		return null;
	}

	/** The ZAID of the org of the app account with that id; null when there is none. */
	public String getZAIDfromZAAID(String zaaid)
	{
		JSONObject account = appService("appAccounts", zaaid);
		return account == null ? null : account.getString("ZAID");
	}

	public boolean isClientPortal(String zaaid)
	{
		JSONObject account = appService("appAccounts", zaaid);
		return account != null && account.optBoolean("CLIENT_PORTAL");
	}

	//OAuthAPIAgentCache, OAuthAPI

	public OAuthToken validateOAuthToken(String token) throws IAMException
	{
		return toOAuthToken(token(oauthTokens, token, null));
	}

	/**
	 * Arguments as NormalOAuthTokenManager passes them: token, its client, service, ip, user agent,
	 * verification mode, MDM token, scope VOs wanted, scope protos wanted.
	 */
	public OAuthTokenForService validateOAuthTokenForServiceV1(String token, String clientZid, String serviceName, String remoteIp, String userAgent, AccountsConstants.DeviceVerificationMode mode, String mdmToken, boolean needScopeVO, boolean needScopeProto) throws IAMException
	{
		return forService(token(oauthTokens, token, clientZid), serviceName, needScopeProto);
	}

	public OAuthToken validateAPIKey(String apiKey) throws IAMException
	{
		return toOAuthToken(token(apiKeys, apiKey, null));
	}

	public OAuthTokenForService validateAPIKeyForServiceV1(String apiKey, String clientZid, String serviceName, String remoteIp, String userAgent, AccountsConstants.DeviceVerificationMode mode, String mdmToken, boolean needScopeVO, boolean needScopeProto) throws IAMException
	{
		return forService(token(apiKeys, apiKey, clientZid), serviceName, needScopeProto);
	}

	/** The public half of a seeded JWT signing key, or null for an unknown key id. */
	public JWPublicKey getPublicKey(String serviceName, String keyId)
	{
		JSONObject key = keyId == null ? null : jwtKeys.get(keyId);
		if(key == null)
		{
			return null;
		}
		Map<String, Object> map = new HashMap<>();
		map.put("KEY_ID", keyId);
		map.put("ALGORITHM", key.optString("ALGORITHM", "RSA"));
		map.put("PUBLIC_KEY", key.getString("PUBLIC_KEY"));
		JWPublicKey vo = new JWPublicKey();
		vo.initialize(map);
		return vo;
	}

	/** Arguments as JWTOAuthTokenManager passes them: the JWT's client (azp), its jti. */
	public boolean isJTIIDValid(String clientZid, String jti)
	{
		return clientZid != null && clientZid.equals(issuedJWTs.get(jti));
	}

	/**
	 * The JWT form of a seeded OAuth token, signed RS256 with the first seeded key (header kid):
	 * iss the issuer (the server's own URL), sub the user, azp the client, aud the services of its
	 * scopes (lower case), scopes as "s" (service, scope, operation bits) and "s_i" (A_O, S_E_T),
	 * expiring with the token or in an hour, whichever is first (an expired token gives an expired
	 * JWT).
	 */
	String issueJWT(String token, String issuer) throws IAMException, GeneralSecurityException, DecoderException
	{
		JSONObject t = oauthTokens.get(token);
		if(t == null)
		{
			throw new IAMException(IAMErrorCode.OA107, "INVALID_OAUTHTOKEN");
		}
		JSONObject key = list("jwtKeys").get(0);
		long now = System.currentTimeMillis() / 1000;
		long expiry = t.optLong("EXPIRY_TIME", -1);
		JSONObject scopes = new JSONObject();
		JSONObject scopesInfo = new JSONObject();
		for(Object scope : t.getJSONArray("SCOPES"))
		{
			String[] parts = text(scope).toLowerCase().split("\\.");
			int bits = scopes.optJSONObject(parts[0], new JSONObject()).optInt(parts[1]) | operationBits(parts[2]);
			scopes.put(parts[0], scopes.optJSONObject(parts[0], new JSONObject()).put(parts[1], bits));
			scopesInfo.put(parts[0], scopesInfo.optJSONObject(parts[0], new JSONObject()).put(parts[1], new JSONObject().put("A_O", bits).put("S_E_T", 0)));
		}
		String jti = UUID.randomUUID().toString();
		JSONObject payload = new JSONObject().put("iss", issuer)
				.put("sub", text(t.get("ZUID"))).put("azp", t.getString("CLIENT_ZID")).put("aud", new JSONArray(scopes.keySet()))
				.put("iat", now).put("exp", expiry > 0 ? Math.min(expiry / 1000, now + 3600) : now + 3600).put("jti", jti)
				.put("z_t", OAuthToken.ZIDType.USER.getZidTypeAsInt()).put("c_t", clients.get(t.getString("CLIENT_ZID")).getInt("CLIENT_TYPE"))
				.put("s", scopes).put("s_i", scopesInfo);
		JSONObject header = new JSONObject().put("alg", "RS256").put("typ", "JWT").put("kid", key.getString("KEY_ID"));
		Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
		String signingInput = base64.encodeToString(header.toString().getBytes(StandardCharsets.UTF_8)) + "." + base64.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8));
		Signature signature = Signature.getInstance("SHA256withRSA");
		signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Hex.decodeHex(key.getString("PRIVATE_KEY")))));
		signature.update(signingInput.getBytes(StandardCharsets.US_ASCII));
		issuedJWTs.put(jti, t.getString("CLIENT_ZID"));
		return signingInput + "." + base64.encodeToString(signature.sign());
	}

	/** The scopes of an internal (e.g. scheduler) client in the service: its seeded SCOPES, as for a token. */
	public List<OAuthScopeProto.OAuthScopePro> getInternalClientScopesProto(String clientZid, String serviceName) throws IAMException
	{
		JSONObject client = clients.get(clientZid);
		if(client == null)
		{
			throw new IAMException(IAMErrorCode.OA107, "INVALID_OAUTHTOKEN");
		}
		Map<String, Integer> scopes = new LinkedHashMap<>();
		for(Object scope : client.optJSONArray("SCOPES", new JSONArray()))
		{
			String[] parts = text(scope).split("\\.");
			if(parts.length == 3 && parts[0].equalsIgnoreCase(serviceName))
			{
				scopes.merge(parts[1].toLowerCase(), operationBits(parts[2]), (a, b) -> a | b);
			}
		}
		List<OAuthScopeProto.OAuthScopePro> protos = new ArrayList<>();
		scopes.forEach((name, bits) -> protos.add(OAuthScopeProto.OAuthScopePro.newBuilder().setScopeName(name).setAllowedOperations(bits).build()));
		return protos;
	}

	/** CryptoAPI: a seeded "secretKeys" entry (hex), e.g. mergetoken_encryption_secret for encapiKey. */
	public IAMSecretKey getSecretKey(String keyLabel) throws IAMException
	{
		JSONObject keys = seed.optJSONObject("secretKeys", new JSONObject());
		if(!keys.has(keyLabel))
		{
			throw new IAMException(IAMErrorCode.Z101, "No secret key " + keyLabel);
		}
		Map<String, Object> map = new HashMap<>();
		map.put("SECRET_KEY", keys.getString(keyLabel));
		IAMSecretKey key = new IAMSecretKey();
		key.initialize(map);
		return key;
	}

	//Scrolled audits and the user's groups, which the agent's iterators page through: the seed's "audits"
	//(records of each kind, in seed order) and the groups' members. A scroll id stands for the records
	//that its query has not yet returned; it is forgotten once they all are.

	/** Few, so that a few seeded resource changes take more than one page. */
	private static final int RESOURCE_CHANGES_PAGE = 2;

	private final Map<String, Scroll> scrolls = new ConcurrentHashMap<>();

	private record Scroll(Supplier<? extends VO> type, List<JSONObject> rest, int limit)
	{
	}

	public ScrollVO<VO> getLoginHistory(String zaid, String scrollId, long fromTime, long toTime, AccessType loginType, OperationType oprType, int limit) throws IAMException
	{
		return getLoginHistory(zaid, scrollId, fromTime, toTime, loginType, oprType, limit, null);
	}

	/** Of the account's sign-ins in the time range, those of the access type and, for SignOut, those signed out. */
	public ScrollVO<VO> getLoginHistory(String zaid, String scrollId, long fromTime, long toTime, AccessType loginType, OperationType oprType, int limit, VOMap<Object> voMap) throws IAMException
	{
		return scrolled(scrollId, LoginRecordData::new, audits("loginHistory", "SIGN_IN_TIME", zaid, fromTime, toTime,
				r -> (loginType == null || loginType == AccessType.All || loginType.name().equalsIgnoreCase(r.optString("ACCESS_TYPE"))) && (oprType != OperationType.SignOut || r.has("SIGN_OUT_TIME"))), limit);
	}

	public ScrollVO<VO> getLoginHistory(String zaid, long fromTime, long toTime, OperationType opType, AccessType accessType, VOMap<Object> criteria, int limit) throws IAMException
	{
		return getLoginHistory(zaid, null, fromTime, toTime, accessType, opType, limit, criteria);
	}

	public ScrollVO<VO> getFailedLogins(String zaid, String scrollId, long fromTime, long toTime, int limit) throws IAMException
	{
		return scrolled(scrollId, FailedLoginRecord::new, audits("failedLogins", "AUDITED_TIME", zaid, fromTime, toTime, r -> true), limit);
	}

	public ScrollVO<VO> getMailClientSuccessRecord(String zaid, String scrollId, long fromTime, long toTime, int limit) throws IAMException
	{
		return scrolled(scrollId, MailClientRecord::new, audits("mailClientSuccess", "AUDITED_TIME", zaid, fromTime, toTime, r -> true), limit);
	}

	public ScrollVO<VO> getMailClientFailureRecord(String zaid, String scrollId, long fromTime, long toTime, int limit) throws IAMException
	{
		return scrolled(scrollId, MailClientRecord::new, audits("mailClientFailure", "AUDITED_TIME", zaid, fromTime, toTime, r -> true), limit);
	}

	/** The org's changes from startTime of the resources (all when none are named) of the type (any when null). */
	public ScrollVO<VO> getResourceAuditChanges(String orgId, List<String> resourceIds, ResourceType resourceType, String scrollId, long startTime, VOMap<String> filterVo) throws IAMException
	{
		return scrolled(scrollId, ResourceAudit::new, audits("resourceChanges", "AUDITED_TIME", orgId, startTime, Long.MAX_VALUE,
				r -> (resourceIds == null || resourceIds.isEmpty() || resourceIds.contains(r.optString("RESOURCE_ID"))) && (resourceType == null || resourceType.name().equals(r.optString("RESOURCE_TYPE")))), RESOURCE_CHANGES_PAGE);
	}

	/** The next page of a scroll id; an unknown one, or one whose records have all been returned, is Z103. */
	public ScrollVO<VO> scroll(String scrollId) throws IAMException
	{
		Scroll scroll = scrollId != null ? scrolls.remove(scrollId) : null;
		if(scroll == null)
		{
			throw new IAMException(IAMErrorCode.Z103, "Unknown scroll id " + scrollId);
		}
		return page(scrollId, scroll);
	}

	/** Arguments as UserAPI.getUserExternalOrgGroupsIterator passes them: the user (ZUID), then another org (ZOID). The user's groups of that org. */
	public List<Group> getUserExternalOrgGroups(String zuid, String zoid, int start, int limit) throws IAMException
	{
		long member = user(Long.parseLong(zuid)).getLong("ZUID");
		getOrg(Long.parseLong(zoid));
		return slice(groups(null, group -> group.optString("ZOID").equals(zoid) && isMember(group, member, null)), start, limit);
	}

	/** The groups whose members include the user, in seed order. */
	public List<Long> getUserGroupIds(long zuid) throws IAMException
	{
		user(zuid);
		List<Long> ids = new ArrayList<>();
		for(JSONObject group : list("groups"))
		{
			if(isGroupMember(group.getLong("ZGID"), zuid))
			{
				ids.add(group.getLong("ZGID"));
			}
		}
		return ids;
	}

	/** With a scroll id, its next page; else the first page of the records. */
	private ScrollVO<VO> scrolled(String scrollId, Supplier<? extends VO> type, List<JSONObject> records, int limit) throws IAMException
	{
		return scrollId != null ? scroll(scrollId) : page(UUID.randomUUID().toString(), new Scroll(type, records, limit));
	}

	/** Up to limit (all when not positive) of the records; the scroll id goes with the page when some are left. */
	private ScrollVO<VO> page(String scrollId, Scroll scroll)
	{
		List<JSONObject> rest = scroll.rest();
		int size = scroll.limit() > 0 ? Math.min(scroll.limit(), rest.size()) : rest.size();
		List<VO> values = new ArrayList<>();
		for(JSONObject record : rest.subList(0, size))
		{
			VO vo = scroll.type().get();
			vo.initialize(texts(record));
			values.add(vo);
		}
		Map<String, Object> map = new HashMap<>();
		map.put("VALUES", values);
		if(size < rest.size())
		{
			scrolls.put(scrollId, new Scroll(scroll.type(), rest.subList(size, rest.size()), scroll.limit()));
			map.put("SCROLL_ID", scrollId);
		}
		return new ScrollVO<>(map);
	}

	/** The seed's "audits" of the kind for the account, timed (timeKey) from fromTime to toTime, that pass the filter. */
	private List<JSONObject> audits(String kind, String timeKey, String zaid, long fromTime, long toTime, Predicate<JSONObject> filter)
	{
		List<JSONObject> records = new ArrayList<>();
		for(JSONObject record : objects(seed.optJSONObject("audits", new JSONObject()).optJSONArray(kind)))
		{
			long time = record.optLong(timeKey);
			if(record.optString("ZAID").equals(zaid) && time >= fromTime && time <= toTime && filter.test(record))
			{
				records.add(record);
			}
		}
		return records;
	}

	//Audits: accepted; the stand-in's record of calls (AccountsServerStandIn.calls) shows them

	public boolean auditUserTicketValidate(Ticket ticket, String loginName, String serviceName, long validatedTime, String ip, String userAgent, String domain, boolean isClientUser, AccountsAuditConstants.AuditRequestType type)
	{
		return true;
	}

	public void auditAuthTokenValidate(String zaid, String ticket, long zuid, String loginName, String serviceName, long validatedTime, String ip, String userAgent, String scope, boolean internal, boolean isMfa)
	{
	}

	public void passwordVerifyAudit(String zuid, String email, String serviceName, String ip, String userAgent, long validatedTime, String status, boolean isPasswordAuth, boolean isInternal, String hashedPassword)
	{
	}

	public void auditUserAppServiceValidateAudit(AuditSuccess audit)
	{
	}

	public void auditAdminUserAppServiceValidateAudit(AdminAuditSuccess audit)
	{
	}

	public void auditOauthAppServiceValidation(OAuthAuditSuccess audit)
	{
	}

	public void auditValidate(OAuthToken token, String serviceName, String ip, String userAgent)
	{
	}

	public void updateAuthISCTicketUsageTime(String ticket, String serviceName, String scope, boolean internal, String ip, long validatedTime, String userAgent)
	{
	}

	//Conditional access, routing policies, geo info, RADIUS, directory, app services, client portals, roles, photos:
	//the seed's "conditionalPolicies", "routingPolicies", "appAccounts", "serviceOrgs", "clientPortalTokens" and user fields

	/**
	 * The org's "conditionalPolicies" that apply to the user (a policy without USERS applies to all
	 * of them), in seed order, in the lite form ConditionalPolicyLite.parseLiteString reads: the
	 * CLIENT_APPS names as allowed clients, the types of its "conditions" as allowed conditions.
	 */
	public List<String> getAllowedConditionalPolicy(String zaid, String zuid, long modifiedTime)
	{
		List<String> lites = new ArrayList<>();
		for(JSONObject policy : orgEntries("conditionalPolicies", zaid, zuid))
		{
			int conditions = 0;
			for(String type : policy.optJSONObject("conditions", new JSONObject()).keySet())
			{
				conditions |= 1 << ConditionalAccess.ConditionType.valueOf(type).getValue();
			}
			lites.add(new ConditionalPolicyLite(policy.getString("CONDITION_ID"), policy.getInt("CONDITION_MATCH"), policy.getInt("ACCESS_CONTROL"), clientApps(policy), policy.has("conditions") ? conditions : -1).toLiteString());
		}
		return lites;
	}

	/** The org's CA_IP_ITERATION flag. */
	public boolean isConditionalAccessIPIteratable(String zaid)
	{
		JSONObject org = orgOfZAID(zaid);
		return org != null && org.optBoolean("CA_IP_ITERATION");
	}

	/**
	 * Evaluates the org's policy on the inputs the agent sends (condition type to value; the time
	 * zone as login id): a condition of the policy with an input is validated, and matched when the
	 * input is among its values (IP_ADDRESS and LOCATION: within a "from-to" range; DAY and TIME:
	 * now, in the time zone, is one of its ISO days or within one of its "HHMM-HHMM" ranges;
	 * MANAGED_DEVICE: the token without its ":score"; others ignoring case). The policy matches when
	 * any (match ANY) or every one of its conditions matched: the result then carries its access
	 * control (and MDM_ENROLLMENT, ERROR_CODE when seeded); otherwise it is a null-cache result.
	 */
	public ConditionalAccessLite getConditionalAccessLite(String zaid, String policyId, boolean matchAny, IAMUtil.TokenType tokenType, String timezone, Map<String, Object> params, long modifiedTime) throws IAMException
	{
		JSONObject policy = null;
		for(JSONObject candidate : list("conditionalPolicies"))
		{
			if(candidate.getString("CONDITION_ID").equals(policyId) && candidate.getString("ZAID").equals(zaid))
			{
				policy = candidate;
			}
		}
		if(policy == null)
		{
			throw new IAMException(IAMErrorCode.Z101, "No policy " + policyId);
		}
		JSONObject conditions = policy.optJSONObject("conditions", new JSONObject());
		int validated = 0, matched = 0;
		for(String type : conditions.keySet())
		{
			Object input = params == null ? null : params.get(type);
			if(input != null)
			{
				ConditionalAccess.ConditionType condition = ConditionalAccess.ConditionType.valueOf(type);
				validated |= 1 << condition.getValue();
				matched |= conditionHolds(condition, text(input), strings(conditions.getJSONArray(type)), timezone) ? 1 << condition.getValue() : 0;
			}
		}
		boolean match = matchAny ? matched != 0 : conditions.length() > 0 && Integer.bitCount(matched) == conditions.length();
		Map<String, Object> map = new HashMap<>();
		map.put("CONDITION_ID", policyId);
		map.put("VALIDATED_CONDITIONS", String.valueOf(validated));
		map.put("MATCHED_CONDITIONS", String.valueOf(matched));
		if(match)
		{
			for(String key : new String[] { "CONDITION_MATCH", "ACCESS_CONTROL", "MDM_ENROLLMENT", "ERROR_CODE" })
			{
				if(policy.has(key))
				{
					map.put(key, text(policy.get(key)));
				}
			}
		}
		else
		{
			map.put("IS_NULL_CACHE", "true");
		}
		ConditionalAccessLite lite = new ConditionalAccessLite();
		lite.initialize(map);
		return lite;
	}

	/** The ids of the org's enabled "routingPolicies" that apply to the user, in seed order. */
	public List<String> getAllowedRoutingPolicy(String zaid, String zuid, long modifiedTime)
	{
		List<String> ids = new ArrayList<>();
		for(JSONObject policy : orgEntries("routingPolicies", zaid, zuid))
		{
			if(policy.optInt("ENABLED", 1) != 0)
			{
				ids.add(policy.getString("POLICY_ID"));
			}
		}
		return ids;
	}

	/** The org's routing policy (its CLIENT_APPS names as allowed clients), or null. */
	public RoutingPolicy getRoutingPolicy(String zaid, String policyId)
	{
		for(JSONObject policy : orgEntries("routingPolicies", zaid, null))
		{
			if(policy.getString("POLICY_ID").equals(policyId))
			{
				Map<String, Object> map = texts(policy);
				map.put("ALLOWED_CLIENTS", clientApps(policy));
				return new RoutingPolicy(map);
			}
		}
		return null;
	}

	/**
	 * Arguments: auth mode, org, the user (zuid or email), whether to validate. The user's seeded
	 * "ipRanges" (CLIENT_APPS as the range's clients) and "geoLocations"; the user's IPs are
	 * enforced when ALLOWED_IPS is seeded.
	 */
	public GeoInfo _getGeoInfoV1(AccountsConstants.AuthMode authMode, String zaid, String identifier, boolean validate) throws IAMException
	{
		JSONObject user = user(getUserFromZUID(identifier).getZUID());
		List<IPRange> ranges = new ArrayList<>();
		for(JSONObject range : objects(user.optJSONArray("ipRanges")))
		{
			Map<String, Object> map = texts(range);
			map.put("ALLOWED_CLIENTS", clientApps(range));
			IPRange vo = new IPRange();
			vo.initialize(map);
			ranges.add(vo);
		}
		List<GeoLocation> locations = new ArrayList<>();
		for(JSONObject location : objects(user.optJSONArray("geoLocations")))
		{
			GeoLocation vo = new GeoLocation();
			vo.initialize(texts(location));
			locations.add(vo);
		}
		return new GeoInfo(ranges, locations, user.has("ALLOWED_IPS"));
	}

	/**
	 * Arguments as RadiusUtil passes them: app account type, RADIUS account type, the packet's
	 * source IP. The app accounts of that type with a RADIUS client at that IP, as service orgs.
	 */
	public List<ServiceOrg> getServiceOrgs(int orgType, int radiusAccountType, String sourceIP)
	{
		List<ServiceOrg> found = new ArrayList<>();
		for(JSONObject account : appServices("appAccounts", orgType))
		{
			for(JSONObject client : objects(account.optJSONArray("radiusClients")))
			{
				if(java.util.Arrays.asList(client.getString("IP_ADDRESS_LIST").split(",")).contains(sourceIP))
				{
					Map<String, Object> map = texts(account);
					map.put("ZSOID", text(account.get("ZAAID")));
					found.add(new ServiceOrg(map));
					break;
				}
			}
		}
		return found;
	}

	/**
	 * Arguments as RadiusUtil passes them: app account type, org, app account, user, source IP,
	 * certificate, the request's attributes. SUCCESS when User-Password is the user's PASSWORD,
	 * SEND_PUSH when the user has RADIUS_PUSH and sent no password; FAILURE otherwise and for a
	 * user who is not an active member of the app account.
	 */
	public RadiusUtil.AuthStatus _verifyRadiusCredentials(int orgType, String zaid, String zaaid, String zuid, String sourceIP, String certificate, Map<String, String> attributes) throws IAMException
	{
		JSONObject user = user(Long.parseLong(zuid));
		JSONObject member = appServiceMember("appAccounts", orgType, Long.parseLong(zaaid), user.getLong("ZUID"));
		String password = attributes.get(RadiusPolicy.RadiusAttribute.USER_PASSWORD.getName());
		if(member == null || member.optInt("USER_STATUS") != 1)
		{
			return RadiusUtil.AuthStatus.FAILURE;
		}
		if(password == null && user.optBoolean("RADIUS_PUSH"))
		{
			return RadiusUtil.AuthStatus.SEND_PUSH;
		}
		return password != null && password.equals(user.optString("PASSWORD", null)) ? RadiusUtil.AuthStatus.SUCCESS : RadiusUtil.AuthStatus.FAILURE;
	}

	/** The app account's seeded "radiusReplyAttributes" (the same for all its users). */
	public Map<String, String> _getAllowedReplyAttributes(int orgType, String zaaid, String zuid)
	{
		Map<String, String> attributes = new HashMap<>();
		JSONObject account = appService("appAccounts", orgType, Long.parseLong(zaaid));
		JSONObject seeded = account == null ? new JSONObject() : account.optJSONObject("radiusReplyAttributes", new JSONObject());
		for(String name : seeded.keySet())
		{
			attributes.put(name, text(seeded.get(name)));
		}
		return attributes;
	}

	public List<RadiusClient> getRadiusClients(int orgType, String zaaid)
	{
		List<RadiusClient> clients = new ArrayList<>();
		JSONObject account = appService("appAccounts", orgType, Long.parseLong(zaaid));
		for(JSONObject client : objects(account == null ? null : account.optJSONArray("radiusClients")))
		{
			RadiusClient vo = new RadiusClient();
			vo.initialize(texts(client));
			clients.add(vo);
		}
		return clients;
	}

	/** The ids of the app account's RADIUS clients whose USERS list the user (the entity type's list in the seed: "radiusClients"). */
	public List<String> getAllowedRadiusEntityForUser(int orgType, String zaaid, String zuid, RadiusUtil.RadiusEntity entity, long modifiedTime)
	{
		List<String> ids = new ArrayList<>();
		JSONObject account = appService("appAccounts", orgType, Long.parseLong(zaaid));
		if(account != null && entity == RadiusUtil.RadiusEntity.CLIENT)
		{
			for(JSONObject client : objects(account.optJSONArray("radiusClients")))
			{
				if(client.optJSONArray("USERS", new JSONArray()).toList().contains(Integer.parseInt(zuid)))
				{
					ids.add(client.getString("RADIUS_ID"));
				}
			}
		}
		return ids;
	}

	/** A seeded LDAP client of the app account ("ldapClients"). */
	public LDAPClient getLDAPClient(int orgType, String zaaid, String clientId) throws IAMException
	{
		JSONObject account = appService("appAccounts", orgType, Long.parseLong(zaaid));
		for(JSONObject client : objects(account == null ? null : account.optJSONArray("ldapClients")))
		{
			if(client.getString("LDAP_CLIENT_ID").equals(clientId))
			{
				Map<String, Object> map = texts(client);
				map.put("ZAAID", zaaid);
				map.put("ZAID", account.getString("ZAID"));
				map.put("ORG_TYPE", String.valueOf(orgType));
				LDAPClient vo = new LDAPClient();
				vo.initialize(map);
				return vo;
			}
		}
		throw new IAMException(IAMErrorCode.Z101, "No LDAP client " + clientId);
	}

	//AppAccountVOAPI and ServiceOrgAPI: null for an unknown account or member, as the agent's managers expect

	public AppAccount getAppAccount(int orgType, long zaaid)
	{
		JSONObject account = appService("appAccounts", orgType, zaaid);
		return account == null ? null : new AppAccount(texts(account));
	}

	/** The org's app accounts of that type (the org by its ZAID or its ZOID); null when it has none. */
	public List<AppAccount> getAppAccountsForZAID(int orgType, long zaid)
	{
		List<AppAccount> found = new ArrayList<>();
		String orgZaid = orgs.containsKey(zaid) ? orgs.get(zaid).optString("ZAID") : String.valueOf(zaid);
		for(JSONObject account : appServices("appAccounts", orgType))
		{
			if(account.getString("ZAID").equals(orgZaid))
			{
				found.add(new AppAccount(texts(account)));
			}
		}
		return found.isEmpty() ? null : found;
	}

	public List<AppAccount> _getAppAccounts(int orgType, Long[] zaaids)
	{
		List<AppAccount> found = new ArrayList<>();
		for(Long zaaid : zaaids)
		{
			if(getAppAccount(orgType, zaaid) != null)
			{
				found.add(getAppAccount(orgType, zaaid));
			}
		}
		return found;
	}

	public ServiceOrg getServiceOrg(int orgType, long zsoid)
	{
		JSONObject org = appService("serviceOrgs", orgType, zsoid);
		return org == null ? null : new ServiceOrg(texts(org));
	}

	/** The service orgs of that type that have the user as a member. */
	public List<ServiceOrg> getServiceOrgs(int orgType, long zuid)
	{
		List<ServiceOrg> found = new ArrayList<>();
		for(JSONObject org : appServices("serviceOrgs", orgType))
		{
			if(appServiceMember("serviceOrgs", orgType, org.getLong("ZSOID"), zuid) != null)
			{
				found.add(new ServiceOrg(texts(org)));
			}
		}
		return found;
	}

	public List<ServiceOrg> _getServiceOrgs(int orgType, Long[] zsoids)
	{
		List<ServiceOrg> found = new ArrayList<>();
		for(Long zsoid : zsoids)
		{
			if(getServiceOrg(orgType, zsoid) != null)
			{
				found.add(getServiceOrg(orgType, zsoid));
			}
		}
		return found;
	}

	/**
	 * Serves AppAccountVOAPI.getMember and ServiceOrgAPI.getMember: the member of the app account or
	 * service org with that id. An app account member's role code is sent as its ZARID (see
	 * appRole), which AccountMember would otherwise look up from the server.
	 */
	public AppServiceMember getMember(int orgType, long zid, long zuid)
	{
		for(String section : new String[] { "appAccounts", "serviceOrgs" })
		{
			JSONObject member = appServiceMember(section, orgType, zid, zuid);
			if(member != null)
			{
				Map<String, Object> map = texts(member);
				map.put("appAccounts".equals(section) ? "ZAAID" : "ZSOID", String.valueOf(zid));
				map.put("ORG_TYPE", String.valueOf(orgType));
				if("appAccounts".equals(section) && member.has("USER_ROLE"))
				{
					map.put("USER_ROLE", appRole(orgType, text(member.get("USER_ROLE"))));
				}
				return "appAccounts".equals(section) ? new AccountMember(map) : new ServiceOrgMember(map);
			}
		}
		return null;
	}

	/**
	 * Arguments as ClientHandler passes them: the portal, the auth token, service, scope. The
	 * token's user, when it was seeded for that portal, service and scope; else T101 (INVALID_TICKET).
	 */
	public User validateClientAuthToken(String zaid, String token, String serviceName, String scope) throws IAMException
	{
		for(JSONObject t : list("clientPortalTokens"))
		{
			if(t.getString("TOKEN").equals(token) && t.getString("ZAID").equals(zaid) && t.getString("SERVICE").equalsIgnoreCase(serviceName) && t.getString("SCOPE").equals(scope))
			{
				return getUser(t.getLong("ZUID"));
			}
		}
		throw new IAMException(IAMErrorCode.T101);
	}

	/** The service's roles of the role type (the roles seeded with that ORG_TYPE; -1: those seeded without), each with its ZARID (seeded, else its role id). */
	public Collection<Role> getAllServiceRoles(String serviceName, int roleType)
	{
		List<Role> found = new ArrayList<>();
		JSONObject service = service(serviceName);
		for(JSONObject role : list("roles"))
		{
			if(service != null && role.getInt("SERVICE_ID") == service.getInt("SERVICE_ID") && role.optInt("ORG_TYPE", -1) == roleType)
			{
				Map<String, Object> map = texts(role);
				map.putIfAbsent("ZARID", text(role.get("ROLE_ID")));
				found.add(new Role(map));
			}
		}
		return found;
	}

	/** The user's seeded "photo"; IS_PHOTO_EXISTS 0 when there is none. The size does not change the times. */
	public UserPhoto getUserLogoVO(String identifier, String size) throws IAMException
	{
		JSONObject user = user(getUserFromZUID(identifier).getZUID());
		Map<String, Object> map = user.has("photo") ? texts(user.getJSONObject("photo")) : new HashMap<>();
		map.put("IS_PHOTO_EXISTS", user.has("photo") ? "1" : "0");
		return new UserPhoto(map);
	}

	//Run-as groups, default service orgs and service org domains (AppAccountVOAPI, ServiceOrgAPI): the seed's
	//"serviceOrgs" and "appAccounts", their "members" (IS_DEFAULT) and "domains"

	/** The org type of the run-as group: the service org or app account with that id; SORG108 for none. */
	public int getRunAsGroupServiceOrgType(long zid) throws IAMException
	{
		JSONObject group = runAsGroup(zid);
		if(group == null)
		{
			throw new IAMException(IAMErrorCode.SORG108);
		}
		return group.getInt("ORG_TYPE");
	}

	/** Arguments as the provider's validateRunAsGroupID passes them: org type, group, user. True for an active member. */
	public boolean validateRunAsGroup(int orgType, long zid, long zuid)
	{
		JSONObject member = appServiceMember("serviceOrgs", orgType, zid, zuid);
		return member != null && member.optInt("USER_STATUS") == 1;
	}

	public boolean validateRunAsAppAccount(int orgType, long zaaid, long zuid)
	{
		JSONObject member = appServiceMember("appAccounts", orgType, zaaid, zuid);
		return member != null && member.optInt("USER_STATUS") == 1;
	}

	/** Arguments as the provider passes them: service org type, user. The user's service org whose membership is marked IS_DEFAULT; null when none is. */
	public ServiceOrg getDefaultServiceOrg(int orgType, long zuid)
	{
		for(JSONObject org : appServices("serviceOrgs", orgType))
		{
			JSONObject member = appServiceMember("serviceOrgs", orgType, org.getLong("ZSOID"), zuid);
			if(member != null && member.optBoolean("IS_DEFAULT"))
			{
				return new ServiceOrg(texts(org));
			}
		}
		return null;
	}

	/** The service org's seeded "domains" (DOMAIN, IS_VERIFIED). */
	public List<ServiceOrgDomain> getAllDomains(int orgType, long zsoid)
	{
		List<ServiceOrgDomain> domains = new ArrayList<>();
		JSONObject org = appService("serviceOrgs", orgType, zsoid);
		for(JSONObject domain : objects(org == null ? null : org.optJSONArray("domains")))
		{
			Map<String, Object> map = texts(domain);
			map.put("ZSOID", String.valueOf(zsoid));
			ServiceOrgDomain vo = new ServiceOrgDomain();
			vo.initialize(map);
			domains.add(vo);
		}
		return domains;
	}

	/** Entries of a section for the org (ZAID) that apply to the user (no USERS: all; a null zuid: any). */
	private List<JSONObject> orgEntries(String section, String zaid, String zuid)
	{
		List<JSONObject> found = new ArrayList<>();
		for(JSONObject entry : list(section))
		{
			JSONArray users = entry.optJSONArray("USERS");
			if(entry.getString("ZAID").equals(zaid) && (users == null || zuid == null || users.toList().contains(Integer.parseInt(zuid))))
			{
				found.add(entry);
			}
		}
		return found;
	}

	/** The CLIENT_APPS names as the agent's base64url bit set of client apps, or null. */
	private static String clientApps(JSONObject entry)
	{
		JSONArray names = entry.optJSONArray("CLIENT_APPS");
		if(names == null)
		{
			return null;
		}
		List<ConditionalPolicy.ClientApp> apps = new ArrayList<>();
		for(Object name : names)
		{
			apps.add(ConditionalPolicy.ClientApp.valueOf(text(name)));
		}
		return com.zoho.accounts.AccountsUtil.toBase64URLEncodedString(ConditionalPolicy.ClientApp.toBitSet(apps));
	}

	private static boolean conditionHolds(ConditionalAccess.ConditionType condition, String input, List<String> values, String timezone)
	{
		java.time.ZoneId zone = null;
		try
		{
			zone = timezone == null ? null : java.time.ZoneId.of(timezone);
		}
		catch(java.time.DateTimeException e)
		{
			zone = null;
		}
		switch(condition)
		{
			case IP_ADDRESS:
			case LOCATION:
				for(String range : values)
				{
					Map<String, Object> map = new HashMap<>();
					map.put("FROM_IP", range.split("-")[0]);
					map.put("TO_IP", range.split("-")[range.split("-").length - 1]);
					IPRange ipRange = new IPRange();
					ipRange.initialize(map);
					if(ipRange.isWithinRange(input))
					{
						return true;
					}
				}
				return false;
			case DAY:
				return ConditionalAccessUtil.isCurrentDayAllowed(zone, values);
			case TIME:
				return ConditionalAccessUtil.isCurrentTimeAllowed(zone, values);
			default:
				String value = condition == ConditionalAccess.ConditionType.MANAGED_DEVICE ? input.split(":")[0] : input;
				return values.stream().anyMatch(value::equalsIgnoreCase);
		}
	}

	private static List<String> strings(JSONArray array)
	{
		List<String> values = new ArrayList<>();
		for(Object value : array)
		{
			values.add(text(value));
		}
		return values;
	}

	/** The section's ("appAccounts", "serviceOrgs") entries of that org type. */
	private List<JSONObject> appServices(String section, int orgType)
	{
		List<JSONObject> found = new ArrayList<>();
		for(JSONObject entry : list(section))
		{
			if(entry.getInt("ORG_TYPE") == orgType)
			{
				found.add(entry);
			}
		}
		return found;
	}

	private JSONObject appService(String section, int orgType, long zid)
	{
		for(JSONObject entry : appServices(section, orgType))
		{
			if(entry.getLong("appAccounts".equals(section) ? "ZAAID" : "ZSOID") == zid)
			{
				return entry;
			}
		}
		return null;
	}

	private JSONObject appServiceMember(String section, int orgType, long zid, long zuid)
	{
		JSONObject entry = appService(section, orgType, zid);
		for(JSONObject member : objects(entry == null ? null : entry.optJSONArray("members")))
		{
			if(member.getLong("ZUID") == zuid)
			{
				return member;
			}
		}
		return null;
	}

	/** The service org or app account with that id, of any org type, or null. */
	private JSONObject runAsGroup(long zid)
	{
		JSONObject serviceOrg = appService("serviceOrgs", String.valueOf(zid));
		return serviceOrg != null ? serviceOrg : appService("appAccounts", String.valueOf(zid));
	}

	/** The section's ("appAccounts", "serviceOrgs") entry with that id, of any org type, or null. */
	private JSONObject appService(String section, String zid)
	{
		for(JSONObject entry : list(section))
		{
			if(text(entry.get("appAccounts".equals(section) ? "ZAAID" : "ZSOID")).equals(zid))
			{
				return entry;
			}
		}
		return null;
	}

	/** The org with that ZAID, or null. */
	private JSONObject orgOfZAID(String zaid)
	{
		for(JSONObject org : orgs.values())
		{
			if(org.optString("ZAID").equals(zaid))
			{
				return org;
			}
		}
		return null;
	}

	/**
	 * An app account member's role: the codes 0, 1 and 2 are the ZARIDs (seeded, else the role
	 * ids) of the seeded roles of that ORG_TYPE named User, Admin and SuperAdmin (null without
	 * one); any other role is a ZARID already.
	 */
	private String appRole(int orgType, String role)
	{
		int code = List.of("0", "1", "2").indexOf(role);
		if(code < 0)
		{
			return role;
		}
		for(JSONObject r : list("roles"))
		{
			if(r.optInt("ORG_TYPE", -1) == orgType && r.getString("ROLE_NAME").equals(new String[] { "User", "Admin", "SuperAdmin" }[code]))
			{
				return text(r.has("ZARID") ? r.get("ZARID") : r.get("ROLE_ID"));
			}
		}
		return null;
	}

	//The seed

	private JSONObject user(long zuid) throws IAMException
	{
		JSONObject user = users.get(zuid);
		if(user == null)
		{
			throw new IAMException(IAMErrorCode.U101);
		}
		return user;
	}

	private User toUser(JSONObject user)
	{
		Map<String, Object> map = texts(user);
		map.put("EMAILS", emails(user));
		return new User(map);
	}

	private List<UserEmail> emails(JSONObject user)
	{
		List<UserEmail> emails = new ArrayList<>();
		for(JSONObject email : objects(user.optJSONArray("emails")))
		{
			Map<String, Object> map = texts(email);
			map.put("ZUID", text(user.get("ZUID")));
			map.putIfAbsent("STATUS", "0");
			UserEmail vo = new UserEmail();
			vo.initialize(map);
			emails.add(vo);
		}
		return emails;
	}

	/** The user with the ticket columns of a session in the service: its roles there and the caller's ip. */
	private Map<String, Object> ticketMap(JSONObject user, String serviceName, String ip)
	{
		Map<String, Object> map = texts(user);
		map.put("EMAILS", emails(user));
		List<String> names = new ArrayList<>();
		for(JSONObject role : roles(user, service(serviceName)))
		{
			names.add(role.getString("ROLE_NAME"));
		}
		map.put("ROLES", String.join(";", names));
		map.put("ACCESSED_IP", ip);
		return map;
	}

	/** The user's account in the service, or null. */
	private static JSONObject account(JSONObject user, JSONObject service)
	{
		JSONObject accounts = user.optJSONObject("accounts");
		return service == null || accounts == null ? null : accounts.optJSONObject(service.getString("SERVICE_NAME"));
	}

	/** The seeded roles of the user's account in the service (app account roles, seeded with an ORG_TYPE, are not among them). */
	private List<JSONObject> roles(JSONObject user, JSONObject service)
	{
		List<JSONObject> found = new ArrayList<>();
		JSONObject account = account(user, service);
		JSONArray names = account == null ? new JSONArray() : account.optJSONArray("roles", new JSONArray());
		for(JSONObject role : list("roles"))
		{
			if(account != null && role.getInt("SERVICE_ID") == service.getInt("SERVICE_ID") && !role.has("ORG_TYPE") && names.toList().contains(role.getString("ROLE_NAME")))
			{
				found.add(role);
			}
		}
		return found;
	}

	/** The roles of the service (null: of all services), without the app account roles. */
	private List<Role> roles(Integer serviceId)
	{
		List<Role> roles = new ArrayList<>();
		for(JSONObject role : list("roles"))
		{
			if((serviceId == null || role.getInt("SERVICE_ID") == serviceId) && !role.has("ORG_TYPE"))
			{
				roles.add(new Role(texts(role)));
			}
		}
		return roles;
	}

	/** By name, alias or id, ignoring case; null when unknown. */
	private JSONObject service(String nameOrId)
	{
		for(JSONObject service : list("services"))
		{
			if(text(service.get("SERVICE_ID")).equals(nameOrId) || service.getString("SERVICE_NAME").equalsIgnoreCase(nameOrId) || service.optString("ALIAS_NAME").equalsIgnoreCase(nameOrId))
			{
				return service;
			}
		}
		return null;
	}

	/** The service's entry of a per-service setting section, looked up ignoring case. */
	private JSONObject serviceSettings(String section, String serviceName)
	{
		JSONObject settings = seed.optJSONObject(section, new JSONObject());
		for(String name : settings.keySet())
		{
			if(name.equalsIgnoreCase(serviceName))
			{
				return settings.getJSONObject(name);
			}
		}
		return new JSONObject();
	}

	private JSONObject group(long zgid) throws IAMException
	{
		JSONObject group = groups.get(zgid);
		if(group == null)
		{
			throw new IAMException(IAMErrorCode.G101);
		}
		return group;
	}

	private List<GroupMember> members(long zgid) throws IAMException
	{
		return members(zgid, null);
	}

	/** The group's members of the roles (null or empty: any). */
	private List<GroupMember> members(long zgid, List<GroupMemberRole> roles) throws IAMException
	{
		List<GroupMember> members = new ArrayList<>();
		for(JSONObject member : objects(group(zgid).optJSONArray("members")))
		{
			if(!isAny(roles, GroupMemberRole.getGroupMemberRoleEnum(member.getInt("MEMBER_ROLE"))))
			{
				continue;
			}
			Map<String, Object> map = texts(member);
			JSONObject user = users.get(member.getLong("ZUID"));
			map.put("ZOID", user != null ? text(user.get("ZOID")) : "-1");
			GroupMember vo = new GroupMember();
			vo.initialize(map);
			members.add(vo);
		}
		return members;
	}

	/** The seed's groups of the types (null or empty: any; GROUP_TYPE 0 when not seeded) that pass the filter, in seed order. */
	private List<Group> groups(List<GroupType> types, Predicate<JSONObject> filter) throws IAMException
	{
		List<Group> found = new ArrayList<>();
		for(JSONObject group : list("groups"))
		{
			if(isAny(types, GroupType.valueOf(group.optInt("GROUP_TYPE"))) && filter.test(group))
			{
				found.add(getGroup(group.getLong("ZGID")));
			}
		}
		return found;
	}

	/** Whether the user is a member of the group with one of the roles (null or empty: any). */
	private static boolean isMember(JSONObject group, long zuid, List<GroupMemberRole> roles)
	{
		for(JSONObject member : objects(group.optJSONArray("members")))
		{
			if(member.getLong("ZUID") == zuid && isAny(roles, GroupMemberRole.getGroupMemberRoleEnum(member.getInt("MEMBER_ROLE"))))
			{
				return true;
			}
		}
		return false;
	}

	/** Whether the value is among the values, or no values are given. */
	private static <T> boolean isAny(List<T> values, T value)
	{
		return values == null || values.isEmpty() || values.contains(value);
	}

	/** A page: start counts from 1 (0 is read as 1), as VOIterator asks for them. */
	private static <T> List<T> slice(List<T> all, int start, int limit)
	{
		int from = Math.min(Math.max(start, 1) - 1, all.size());
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + Math.max(limit, 0))));
	}

	/** A seeded OAuth token or API key that has not expired and, when a client is named, belongs to it. */
	private JSONObject token(Map<String, JSONObject> tokens, String token, String clientZid) throws IAMException
	{
		JSONObject t = token == null ? null : tokens.get(token);
		if(t == null || isExpired(t) || (clientZid != null && !clientZid.equals(t.getString("CLIENT_ZID"))))
		{
			throw new IAMException(IAMErrorCode.OA107, "INVALID_OAUTHTOKEN");
		}
		return t;
	}

	private OAuthToken toOAuthToken(JSONObject token) throws IAMException
	{
		JSONObject client = clients.get(token.getString("CLIENT_ZID"));
		Map<String, Object> map = client == null ? new HashMap<>() : texts(client);
		map.put("ZIT_TYPE", OAuthToken.ZIDType.USER.name());
		map.put("USER_ZID", text(token.get("ZUID")));
		map.put("CLIENT_ZID", token.getString("CLIENT_ZID"));
		map.put("AUTHTOKEN", token.getString("TOKEN"));
		map.put("EXPIRY_TIME", String.valueOf(token.optLong("EXPIRY_TIME", -1)));
		map.put("IS_REFRESH_TOKEN_EXIST", "false");
		map.put("USER", toUser(user(token.getLong("ZUID"))));
		return new OAuthToken(map);
	}

	/**
	 * What the token grants in the service: its SCOPES "Service.scope.OPERATION" of that service,
	 * as scope name to allowed-operation bits (bit n for the operation of value n; ALL sets READ,
	 * CREATE, UPDATE, DELETE and WRITE), and the user's roles there. None is INVALID_OAUTHSCOPE.
	 */
	private OAuthTokenForService forService(JSONObject token, String serviceName, boolean asProto) throws IAMException
	{
		Map<String, Integer> scopes = new LinkedHashMap<>();
		for(Object scope : token.getJSONArray("SCOPES"))
		{
			String[] parts = text(scope).split("\\.");
			if(parts.length == 3 && parts[0].equalsIgnoreCase(serviceName))
			{
				scopes.merge(parts[1].toLowerCase(), operationBits(parts[2]), (a, b) -> a | b);
			}
		}
		if(scopes.isEmpty())
		{
			throw new IAMException(IAMErrorCode.OA106, "INVALID_OAUTHSCOPE");
		}
		OAuthTokenForService forService = new OAuthTokenForService();
		forService.initialize(new HashMap<>());
		if(asProto)
		{
			List<OAuthScopeProto.OAuthScopePro> protos = new ArrayList<>();
			scopes.forEach((name, bits) -> protos.add(OAuthScopeProto.OAuthScopePro.newBuilder().setScopeName(name).setAllowedOperations(bits).build()));
			forService.setScopeProto(protos);
		}
		else
		{
			forService.setScope(new HashMap<String, Object>(scopes));
		}
		List<String> roleNames = new ArrayList<>();
		for(JSONObject role : roles(user(token.getLong("ZUID")), service(serviceName)))
		{
			roleNames.add(role.getString("ROLE_NAME"));
		}
		forService.setRoleStr(String.join(";", roleNames));
		return forService;
	}

	private static int operationBits(String operation)
	{
		if("ALL".equalsIgnoreCase(operation))
		{
			int bits = 0;
			for(OAuthScopeOperation op : new OAuthScopeOperation[] { OAuthScopeOperation.READ, OAuthScopeOperation.CREATE, OAuthScopeOperation.UPDATE, OAuthScopeOperation.DELETE, OAuthScopeOperation.WRITE })
			{
				bits |= 1 << op.getValue();
			}
			return bits;
		}
		return 1 << OAuthScopeOperation.valueOf(operation.toUpperCase()).getValue();
	}

	/**
	 * The seeded session of a ticket: a plain ticket, or a browser's token pair "adt#bdt" (seeded
	 * so), which the agent sends as "adt#bdt#<client user>".
	 */
	private JSONObject session(String ticket)
	{
		if(ticket == null)
		{
			return null;
		}
		String[] parts = ticket.split("#");
		return tickets.get(parts.length > 2 ? parts[0] + "#" + parts[1] : ticket);
	}

	private static boolean isExpired(JSONObject entry)
	{
		long expiry = entry.optLong("EXPIRY_TIME", -1);
		return expiry > 0 && expiry < System.currentTimeMillis();
	}

	private static boolean containsIgnoreCase(JSONArray values, String value)
	{
		for(Object v : values)
		{
			if(text(v).equalsIgnoreCase(value))
			{
				return true;
			}
		}
		return false;
	}

	private List<JSONObject> list(String section)
	{
		return objects(seed.optJSONArray(section));
	}

	private static List<JSONObject> objects(JSONArray array)
	{
		List<JSONObject> objects = new ArrayList<>();
		for(int i = 0; array != null && i < array.length(); i++)
		{
			objects.add(array.getJSONObject(i));
		}
		return objects;
	}

	private void index(Map<String, JSONObject> map, String section, String key)
	{
		for(JSONObject entry : list(section))
		{
			map.put(entry.getString(key), entry);
		}
	}

	/** The entry's own columns (not its relations) as text, the form they have on the wire. */
	private static Map<String, Object> texts(JSONObject entry)
	{
		Map<String, Object> map = new HashMap<>();
		for(String key : entry.keySet())
		{
			Object value = entry.get(key);
			if(!(value instanceof JSONObject) && !(value instanceof JSONArray) && value != JSONObject.NULL)
			{
				map.put(key, text(value));
			}
		}
		return map;
	}

	private static String text(Object value)
	{
		return String.valueOf(value);
	}
}
