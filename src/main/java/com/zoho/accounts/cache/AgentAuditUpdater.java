/*
 * Hands audit work for ticket, auth-token, ISC, OAuth, password-verification, app-service and
 * RADIUS validations to the shared audit task executor, so the validating caller does not wait on
 * the audit write. The static enq methods build an instance carrying only the fields their case
 * needs and submit it. The executor later calls runTask, which delegates to _runTask. The base
 * _runTask switches on the Operation chosen at construction, while nested subclasses override
 * _runTask with their own flow. Repeat audits are held back by cached timestamps (canAudit,
 * canApiTokenBeAudited) or by IAMAuditLimiterUtil, and failures are logged at WARNING rather than
 * rethrown.
 */
package com.zoho.accounts.cache;

import com.adventnet.iam.AdminAuditSuccess;
import com.adventnet.iam.AppService;
import com.adventnet.iam.AuditSuccess;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMSuspiciousValidation;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.OAuthAuditSuccess;
import com.adventnet.iam.OAuthToken;
import com.adventnet.iam.Role;
import com.adventnet.iam.Service;
import com.adventnet.iam.SystemRoleUtil;
import com.adventnet.iam.Ticket;
import com.adventnet.iam.User;
import com.adventnet.iam.UserAccount;
import com.zoho.accounts.AccountsAuditConstants;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsUtil;
import com.zoho.resource.task.TaskExecutor;
import com.zoho.resource.task.TaskRunnable;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONArray;

/**
 * Audit updater to validate audits asynchronously without blockage of
 * validation. This is used for auth token validation and ISC token
 * usage update
 */
public class AgentAuditUpdater extends TaskRunnable {

	private static final Logger LOGGER = Logger.getLogger(AgentAuditUpdater.class.getName());

	/**
	 * Chooses the branch of the base _runTask; the Ticket constructors never set it, so they stay
	 * on DEFAULT and are routed by the operation string instead.
	 */
	public static enum Operation {
		OPERATION_ISC_USAGE, OPERATION_OAUTH_AUDIT, PASSWORD_VERIFICATION_AUDIT, DEFAULT
	}

	/**
	 * Read only by OauthAuditAgentAuditUpdater, which takes all its audit data from this object.
	 */
	protected OAuthAuditSuccess audit = null;
	protected User user = null;
	private String emailAddress = null; 
	protected OAuthToken oauthToken = null;
	private String serviceName = null;
	protected int serviceId= -1;
	protected String remoteIp = null;
	protected String ipAddress = null; //user ip if given
	protected String userAgent = null;
	private String scope = null;
	private boolean internal = false;
	/**
	 * Only read in the DEFAULT branch: "IV" selects the auth-token audit, and any other value
	 * (such as "V") selects the user-ticket audit.
	 */
	private String operation = null;
	private Operation auditOpeartion = Operation.DEFAULT;
	private String iscTicket = null;
	private String status = null;
	protected String ticket=null;
	protected String zuid = null;
	protected String zaid = null;
	protected AppService appService=null; 
	protected String referrer = null;
	protected String requestURL = null;
	protected String requestURI = null;
	/**
	 * Stays -1 unless the constructor sets it; the OAuthToken constructor leaves it unset, and its
	 * branch never reads it.
	 */
	protected long validatedTime = -1l;
	int signInFailedErrorCode = -1;
	private boolean isPwdAuth = false;
	private boolean isInternalReq = false;
	private String serviceDomain = null;
	protected boolean isClientPortal = false;
	protected boolean isClientUser = false;
	protected IAMUtil.TokenType tokenType;
	protected String reqeustId, serverIp;
	protected boolean invalidRole;
	protected List<String> validRolesForURL;

	protected String hashedPassword = null;

	protected boolean isIAMRoleURL  = false;
	protected int orgType = -1;
	protected String zaaid = null;
	protected String emailId = null;
	protected long auditedTime = -1l;
	protected String radiusClientIp = null;
	protected String routerOrAPAddress = null;
	protected String ssid = null;
	protected String callingStationId = null;
	protected int code = -1;
	protected int auditFrom = -1;
	protected JSONArray radiusAuditAttribues = null;

	protected int protocolBitIndex = -1;

	/**
	 * Nested subclasses implicitly call this constructor and then fill the protected fields
	 * themselves.
	 */
	private AgentAuditUpdater() {
	}

	/**
	 * Used for the "IV" auth-token path; the ticket is kept in user and validatedTime is stamped
	 * when the task is built, not when it runs.
	 */
	public AgentAuditUpdater(final Ticket ticket, final String serviceName,
			final String ipAddress,final String userAgent,
			final String iscScope, final boolean internal, final String operation) {
		this.user = ticket;
		this.serviceName = serviceName;
		this.ipAddress = ipAddress;
		this.userAgent = userAgent;
		this.scope = iscScope;
		this.internal = internal;
		this.operation = operation;
		this.validatedTime = System.currentTimeMillis();
	}

	/**
	 * Used for the plain user-ticket path; serviceDomain and isClientUser are passed on to
	 * auditUserTicketValidate.
	 */
	public AgentAuditUpdater(final Ticket ticket, final String serviceName, final String ipAddress,final String userAgent,final String operation,String serviceDomain,final boolean isClientUser) {
		this.user = ticket;
		this.serviceName = serviceName;
		this.ipAddress = ipAddress;
		this.userAgent = userAgent;
		this.operation = operation;
		this.isClientUser = isClientUser;
		this.serviceDomain = serviceDomain;
		this.validatedTime = System.currentTimeMillis();
	}

	/**
	 * Only the token and request data are kept; the OAuth branch passes these straight to
	 * auditValidate.
	 */
	public AgentAuditUpdater(final OAuthToken oAuthToken, final String serviceName,
			final String ipAddress,final String userAgent,
			final Operation auditOperation) {
		this.oauthToken = oAuthToken;
		this.serviceName = serviceName;
		this.ipAddress = ipAddress;
		this.userAgent = userAgent;
		this.auditOpeartion =auditOperation;
	}

	/**
	 * Keeps the caller's validation time, so the recorded ISC usage time is the time of validation
	 * rather than the later run time.
	 */
	public AgentAuditUpdater(final String iscTicket, final String serviceName,
			final String iscScope, final boolean internal,final String ipaddress,
			final long iscValidatedTime, final String userAgent, final Operation operation) {
		this.iscTicket = iscTicket;
		this.serviceName = serviceName;
		this.scope = iscScope;
		this.internal = internal;
		this.ipAddress = ipaddress;
		this.validatedTime = iscValidatedTime;
		this.userAgent = userAgent;
		this.auditOpeartion = operation;
	}

	/**
	 * The status string is passed through unchanged and later picks nothing here;
	 * enQPasswordVerifyAudit has already used it to choose the audit interval.
	 */
	public AgentAuditUpdater(String emailID, User user, String serviceName, String ipAddress, String userAgent,
			Operation passwordVerificationFailureAudit, long validateTime,String status, boolean isPwdAuth, boolean isInternalReq, String hashedPassword) {
		this.emailAddress = emailID;
		this.user = user;
		this.serviceName = serviceName;
		this.ipAddress = ipAddress;
		this.userAgent = userAgent;
		this.auditOpeartion = passwordVerificationFailureAudit;
		this.validatedTime = validateTime;
		this.status = status;
		this.isPwdAuth = isPwdAuth;
		this.isInternalReq = isInternalReq;
		this.hashedPassword = hashedPassword;
	}

	/**
	 * Stores app-service request context together with the caller's validation time and the given
	 * Operation.
	 */
	public AgentAuditUpdater(String zaid, String zuid,String ticket,int serviceId,AppService appService,String  remoteIp,
			String userAgent, String referrer,long validatedTime, Operation operation) {
		this.zaid = zaid;
		this.zuid = zuid;
		this.ticket = ticket;
		this.serviceId = serviceId;
		this.appService = appService;
		this.ipAddress = remoteIp;
		this.userAgent = userAgent;
		this.validatedTime = validatedTime;
		this.auditOpeartion = operation;
		this.referrer = referrer;
	}

	/**
	 * Forwards to the OAuth iValidate, which submits only tokens that report toBeAudited.
	 */
	public static void enqOAuthTokenValidate(final OAuthToken t, final String serviceName,
			final String ipAddress,final String userAgent,boolean isUser)
	{
		iValidate(t, serviceName, ipAddress, userAgent);
	}

	public static void enqAuthTokenValidate(final Ticket t, final String serviceName,
			final String ipAddress,final String userAgent,
			final String iscScope, final boolean internal)
	{
		// "IV" makes _runTask take the auth-token audit path for this ticket.
		iValidate(t, serviceName, ipAddress, userAgent,iscScope, internal,"IV");
	}

	public static void enqUserTicketValidate(final Ticket t, String domain,final String serviceName, final String ipAddress,final String userAgent,final boolean isClientUser){
		// "V" is not "IV", so _runTask takes the user-ticket audit path.
		iValidate(t, serviceName, ipAddress, userAgent,"V",domain,isClientUser);
	}

	public static void enQUpdateAuthISCTicketUsageTime(final String iscTicket,
			final String serviceName, final String iscScope,
			final boolean internal,final String ipaddress,final long validatedTime,
			final String userAgent)
	{
		// No throttling is applied here; every call queues a usage-time update.
		try {
			AgentAuditUpdater a = new AgentAuditUpdater(iscTicket, serviceName, iscScope, internal, ipaddress, validatedTime, userAgent,Operation.OPERATION_ISC_USAGE);
			TaskExecutor.getInstance(TaskExecutor.ExecutorConstants.AuditExecutor).submitTask(a);
		} catch(Exception e) {
			LOGGER.log(Level.WARNING, "@@@@AGENTAUDITUPDATER: Exception while submitting AuthISCTicket usage time updater :: ", e);
		}
	}

	private static void iValidate(final OAuthToken authtoken,
			final String serviceName, final String ipAddress,final String userAgent) 
	{
		// A null token or one that reports it need not be audited queues nothing.
		if(authtoken != null && authtoken.toBeAudited()) {			
			long currentTime = System.currentTimeMillis();
			// The token's last audited time is stamped before submission, so it is updated even if
			// submission throws.
			authtoken.setLastAuditedTime(currentTime);
			try {
				AgentAuditUpdater a = new AgentAuditUpdater(authtoken, serviceName, ipAddress,userAgent,Operation.OPERATION_OAUTH_AUDIT);
				TaskExecutor.getInstance(TaskExecutor.ExecutorConstants.AuditExecutor).submitTask(a);
			} catch(Exception e) {
				LOGGER.log(Level.WARNING, "@@@@AGENTAUDITUPDATER: Exception while submitting agent audit updater :: ", e);
			}
		}
	}

	private static void iValidate(final Ticket ticket,
			final String serviceName, final String ipAddress,final String userAgent,String operation,String serviceDomain,final boolean isClientUser)
	{
		// A null ticket queues nothing.
		if(ticket != null) {
			try {
				AgentAuditUpdater a = new AgentAuditUpdater(ticket, serviceName, ipAddress,userAgent,operation,serviceDomain,isClientUser);
				TaskExecutor.getInstance(TaskExecutor.ExecutorConstants.AuditExecutor).submitTask(a);
			} catch(Exception e) {
				LOGGER.log(Level.WARNING, "@@@@AGENTAUDITUPDATER: Exception while submitting agent audit updater :: ", e);
			}
		}
	}

	private static void iValidate(final Ticket ticket, final String serviceName, final String ipAddress,
			final String userAgent, final String iscScope, final boolean internal, final String operation)
	{
		// A null ticket queues nothing.
		if(ticket != null) {
			try {
				AgentAuditUpdater a = new AgentAuditUpdater(ticket, serviceName, ipAddress,userAgent,iscScope, internal,operation);
				TaskExecutor.getInstance(TaskExecutor.ExecutorConstants.AuditExecutor).submitTask(a);
			} catch(Exception e) {
				LOGGER.log(Level.WARNING, "@@@@AGENTAUDITUPDATER: Exception while submitting agent audit updater :: ", e);
			}
		}
	}

	public static void enQPasswordVerifyAudit(String emailID, User user, String serviceName, String ipAddress, long validatedTimeinMillis, long lastAuditedTime, String userAgent ,String status,int intervalMin,boolean isPwdAuth, boolean isInternalReq, String hashedPassword) {
		// Boolean.valueOf yields true only for "true" ignoring case, so null or any other status
		// selects the failure validity.
		AccountsConfiguration config = Boolean.valueOf(status) ? AccountsConfiguration.MAIL_CLIENT_SUCCESS_AUDIT_VALIDITY : AccountsConfiguration.MAIL_CLIENT_FAILURE_AUDIT_VALIDITY;
		// Audits only when the validation is strictly later than lastAuditedTime plus the config's
		// millisecond value times intervalMin. If that product is 600000 and the last audit was at
		// 1000000, a validation at 1600000 is skipped but one at 1600001 is queued.
		if(validatedTimeinMillis > (lastAuditedTime + (config.minsToMillSeconds() * intervalMin))){
			try {
				AgentAuditUpdater a = new AgentAuditUpdater(emailID, user, serviceName, ipAddress,userAgent,Operation.PASSWORD_VERIFICATION_AUDIT,validatedTimeinMillis,status,isPwdAuth,isInternalReq,hashedPassword);
				TaskExecutor.getInstance(TaskExecutor.ExecutorConstants.AuditExecutor).submitTask(a);
			} catch(Exception e) {
				LOGGER.log(Level.WARNING, "@@@@AGENTAUDITUPDATER: Exception while submitting agent audit updater :: ", e);
			}
		}
	}

	/**
	 * Executor entry point; subclasses override _runTask, so every variant gets this exception
	 * guard.
	 */
	public void runTask() {
		try {
			_runTask();
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "@@@@AGENTAUDITUPDATER: Exception while running AgentAuditUpdated :: ", e);
		}
	}

	/**
	 * Base dispatcher; exceptions are logged here already, so the outer guard in runTask matters
	 * mostly for subclass overrides.
	 */
	protected void _runTask() throws Exception {
		try {
			switch (auditOpeartion) {
				case OPERATION_ISC_USAGE:
					IAMProxy._getIAMInstance().getAuthAPI().updateAuthISCTicketUsageTime(iscTicket, serviceName, scope, internal,ipAddress,validatedTime,userAgent);
					break;
				case OPERATION_OAUTH_AUDIT:
					// client type 8 is the API token client
					if(oauthToken.getClientType() != 8 || canApiTokenBeAudited(oauthToken.getAuthToken(), serviceName)) {
						IAMProxy._getIAMInstance().getOAuthAPI().auditValidate(oauthToken, serviceName, ipAddress, userAgent);
					}
					break;
				case PASSWORD_VERIFICATION_AUDIT :
					// Without a user there is no zuid to audit against, so nothing is recorded.
					if(user != null) {
						IAMProxy._getIAMInstance().getAuditAPI().passwordVerifyAudit(user.getZuid(), emailAddress, serviceName, ipAddress, userAgent, validatedTime, status ,isPwdAuth,isInternalReq,hashedPassword);
					}
					break;
				default:
					if(user != null) {
						// The cast expects user to come from a Ticket constructor; any other User
						// throws ClassCastException, which the catch below logs.
						Ticket ticket = (Ticket) user;
						if("IV".equals(operation)) {
							// The break inside the "IV" block keeps auth-token validations out of
							// the user-ticket audit below.
							if(canAudit(ticket.getTicket(),serviceName, ipAddress)) {
								IAMProxy._getIAMInstance().getAuditAPI().auditAuthTokenValidate(
										ticket.getZaid(), ticket.getTicket(), ticket.getZUID(), ticket.getLoginName(), serviceName, validatedTime, ipAddress, userAgent, scope, internal, false);
							}
							break;
						}

						// The ticket is audited when it has a positive idle timeout, or when its
						// user agent differs from the request's and logout on that mismatch is
						// enabled, or when the interval check allows it. Short-circuiting means
						// the cache lookup runs only when the first two conditions fail.
						if(ticket.getIdleSessionTimeOut() > 0 || (IAMSuspiciousValidation.isUserAgentMismatch(ticket.getUserAgent(), userAgent) && IAMSuspiciousValidation.SuspiciousAttributes.USER_AGENT.isLogoutEnabled(ticket)) || canAudit(ticket.getTicket(),serviceName, ipAddress)) {
							IAMProxy._getIAMInstance().getAuditAPI().auditUserTicketValidate(ticket, ticket.getLoginName(), serviceName, validatedTime, ipAddress, userAgent, serviceDomain, this.isClientUser, AccountsAuditConstants.AuditRequestType.IS_AGENT);// No I18N
						}
					}
					break;
			}
		} catch(Exception ex) {
			LOGGER.log(Level.WARNING, "@@@@AGENTAUDITUPDATER: Exception while running agent audit updater :: ", ex);
		}
	}


	/**
	 * Method used to know if the token can be validated for audit at this moment
	 */
	public static boolean canAudit(String ticket, String serviceName,String ipAddress) {
		try {
			// Maps the ticket to its DB value; on IAMException the original ticket is kept and
			// used as the cache key.
			ticket = AccountsUtil.getTokenPairDBValue(ticket);
		}catch(IAMException e){
			LOGGER.log(Level.WARNING,"@@@@AGENTAUDITUPDATER: Exception while fetching DB ticket",e);
		}
		// The key is per ticket and the map entry is per service and IP, so each service/IP pair
		// keeps its own last-audit time.
		MemCacheKey ticketKey = MemCacheConstants.getTicketAuditKey(ticket);
		String entry = MemCacheConstants.getTicketEntry(serviceName, ipAddress);

		String lastAuditedTime = MemCacheUtil.getStringFromMap(MemCacheConstants.TICKET,ticketKey, entry);
		// The default of 30 minutes gives 30*60*1000 = 1800000 ms. The product is computed in int
		// before widening, so configured minutes must stay below about 35791 to avoid overflow.
		long intervalInMs = Integer.parseInt(AccountsConfiguration.getConfiguration("ticket.agent.audit.interval",  "30")) * 60 * 1000; // by default 30 mins
		Service serv = IAMProxy._getIAMInstance().getServiceAPI().getService(serviceName);
		// Services whose id is in the heavy-apps list use the longer interval, 1440 minutes by
		// default (86400000 ms).
		if(serv != null && AccountsConfiguration.AUDIT_VALIDATES_HEAVY_APPS.checkCommaSpearatedList(String.valueOf(serv.getServiceId()), false)) {
			intervalInMs = Integer.parseInt(AccountsConfiguration.getConfiguration("ticket.agent.heavy.audit.interval",  "1440")) * 60 * 1000; // by default 24 hrs;
		}

		// Returns false only when a valid timestamp exists and is within the interval. For
		// example, 10 minutes elapsed (600000) is within 1800000, so the ticket is not audited; a
		// missing entry always allows auditing.
		if(IAMUtil.isValid(lastAuditedTime) && ((System.currentTimeMillis() - IAMUtil.getLong(lastAuditedTime)) <= intervalInMs)){
			return false;
		}
		return true;
	}

	/**
	 * Method used to know if the API token can be validated for audit at this moment
	 */
	public static boolean canApiTokenBeAudited(String apiToken,String serviceName) {
		// The key combines the token and service, so the same API token is throttled separately
		// per service.
		MemCacheKey auditForService = MemCacheConstants.getApiTokenAuditKey(apiToken, serviceName);
		String value = MemCacheUtil.get(MemCacheConstants.OAUTH, auditForService);
		// This interval is configured directly in milliseconds, with a default of 3600000 (one
		// hour); a non-numeric cached or configured value throws NumberFormatException.
		if(value != null && (System.currentTimeMillis() - Long.parseLong(value)
				<= Integer.parseInt(AccountsConfiguration.getConfiguration("apitoken.agent.audit.interval", "3600000")))) {
			return false;
		}
		return true;
	}

	public static boolean canOAuthAudit(String serviceName, String jti_id) {
		MemCacheKey iss = MemCacheConstants.getJWTIDAuditKey(jti_id);
		// Returns false once the service is already a member of the cached set for this JWT id.
		if(MemCacheUtil.isInSet(MemCacheConstants.OAUTH, iss,serviceName)) {
			return false;
		}
		return true;
	}

	/**
	 * Audits a prebuilt OAuthAuditSuccess, rate-limited by IAMAuditLimiterUtil under the
	 * OAUTH_APPSERVICE_AUDIT type.
	 */
	public static class OauthAuditAgentAuditUpdater extends AgentAuditUpdater {

		public OauthAuditAgentAuditUpdater(OAuthAuditSuccess audit) {
			this.audit = audit;
		}

		@Override
		protected void _runTask() throws Exception {
			String cacheTicketKey = String.valueOf(audit.get(OAuthAuditSuccess.AuditSuccessKeys.token));
			String appServiceID = audit.getAppService().getZid();
			int serviceId = audit.getServerAppID();
			String ipAddress = audit.getUserIpAddress();
			String userAgent = audit.getUserAgent();
			long auditedTime = audit.getAuditedTime();
			// The unboxing cast throws if clientType is absent; runTask logs that exception.
			int clientType = (Integer) audit.get(OAuthAuditSuccess.AuditSuccessKeys.clientType);
			boolean canAudit = IAMAuditLimiterUtil.canAuditForUserAppServiceOrgAudit(cacheTicketKey, serviceId, appServiceID, ipAddress, userAgent, auditedTime, null,IAMAuditLimiterUtil.AppServiceAuditType.OAUTH_APPSERVICE_AUDIT,clientType);
			if(canAudit){
				IAMProxy._getIAMInstance().getAuditAPI().auditOauthAppServiceValidation(audit);
			}
		}

	}


	public static class AppServiceValidateAgentAuditUpdater extends AgentAuditUpdater {

		/**
		 * remoteIP is stored as remoteIp and rIP as ipAddress; both are passed separately into the
		 * audit parameters.
		 */
		public AppServiceValidateAgentAuditUpdater(IAMUtil.TokenType tokenType, String authToken, Ticket tgtTicket, String remoteIP, String rIP, String userAgent, String pageURL, String requestURI, String referer, long validateTime,boolean isClientUser,boolean isClientPortal, AppService service,int serverAppID,String appServerIp, String requestId,List<String> validRolesForURL,boolean invalidRole) {
			this.tokenType = tokenType;
			this.ticket = authToken;
			this.user = tgtTicket;
			this.remoteIp = remoteIP;
			this.ipAddress = rIP;
			this.userAgent = userAgent;
			this.requestURL = pageURL;
			this.requestURI = requestURI;
			this.referrer = referer;
			this.validatedTime = validateTime;
			this.isClientUser = isClientUser;
			this.isClientPortal = isClientPortal;
			this.appService = service;
			this.serviceId = serverAppID;
			this.serverIp = appServerIp;
			this.reqeustId = requestId;
			this.invalidRole = invalidRole; //to identify whether the user is called from role with valid privileges to URL or not.
			this.validRolesForURL = validRolesForURL; //roles that grant access to the URL
		}

		@Override
		protected void _runTask() throws Exception {
			
			// Request URIs in the configured exclude list skip the audit entirely.
			if(isZOHandlerCall(requestURI)) {
				return; // Ignore excluded handler calls during appservice validate audit
			}

			Ticket usrTicket = (Ticket) this.user;
			// A missing app service yields a null id, which is passed as-is to the limiter.
			String appServiceID = this.appService != null ? this.appService.getZid() : null;
			// The ticket's audit digest, not the raw ticket, keys the rate limiter.
			String cacheTicketKey = usrTicket.getAuditDigest();
			String currentUserRolesStr = null;
			IAMAuditLimiterUtil.AppServiceAuditType appServiceAuditType = IAMAuditLimiterUtil.AppServiceAuditType.APPSERVICEAUDIT;

			//URL is role restricted: audit as admin appservice access, failures only when configured
			if(IAMUtil.isValidCollection(this.validRolesForURL)){
				// A user lacking a valid role for the URL is audited as admin only when the
				// failure flag is enabled; otherwise the regular app-service audit applies.
				if(invalidRole){
					if(AccountsConfiguration.getConfigurationTyped("appservice.audit.admin.failure.to.adminutvaudit",false)){
						appServiceAuditType = IAMAuditLimiterUtil.AppServiceAuditType.ADMINAPPSERVICEAUDIT;
					}
				}else {
					appServiceAuditType = IAMAuditLimiterUtil.AppServiceAuditType.ADMINAPPSERVICEAUDIT;
				}
			}

			if(appServiceAuditType == IAMAuditLimiterUtil.AppServiceAuditType.ADMINAPPSERVICEAUDIT){
				// Roles come from the ticket first; if it has none, they are loaded from the
				// account's role ids for serviceId, with role names split on ';'.
				List<String> userRoleList = usrTicket.getRolesList();

				if(!IAMUtil.isValidCollection(userRoleList)) {
					UserAccount userAccount = IAMProxy._getIAMInstance().getUserAPI().getAccount(usrTicket.getZUID(), serviceId);
					if(IAMUtil.isValid(userAccount.getRoleIds())) {
						String roleNames = IAMProxy._getIAMInstance().getServiceAPI().getRoleNames(userAccount.getRoleIds());
						if(IAMUtil.isValid(roleNames)) {
							userRoleList = Arrays.asList(roleNames.split(";"));
						}
					}
				}
				if(IAMUtil.isValidCollection(userRoleList)){
					//collect the user's roles that are valid for this URL directly or through their child roles

					HashSet<String> accessedRoles = new HashSet<>();
					// A role counts if it is listed for the URL directly, or if any of its
					// sub-roles is. For example, a user role whose sub-role is in validRolesForURL
					// is added even though the role itself is not listed.
					for (String userRole : userRoleList) {
						if (validRolesForURL.contains(userRole)) {
							accessedRoles.add(userRole);
							continue;
						}

						List<String> childRoles = SystemRoleUtil.getInstance().getSubRoles(userRole);
						if (childRoles != null && childRoles.stream().anyMatch(role -> validRolesForURL.contains(role))) {
							accessedRoles.add(userRole);
						}
					}
					// With no matching roles, currentUserRolesStr stays null and the admin audit
					// still proceeds with null role ids.
					if (!accessedRoles.isEmpty()) {
						// Resolve the accessed roles to their ids for the audit
						String serviceName = IAMProxy._getIAMInstance().getServiceAPI().getService(serviceId).getServiceName();
						List<Role> userAccessedRoles = IAMProxy._getIAMInstance().getServiceAPI().getRoles(serviceName,accessedRoles);
						if(IAMUtil.isValidCollection(userAccessedRoles)){
							// Role ids are joined by commas; for example, roles with ids 5 and 7
							// give "5,7".
							currentUserRolesStr = userAccessedRoles.stream().map(role -> String.valueOf(role.getRoleId())).collect(Collectors.joining( ","));
						}
					}
				}
			}
			// The limiter receives -1 as the client type for app-service audits, whereas the OAuth
			// subclass passes the real one.
			boolean canAudit = IAMAuditLimiterUtil.canAuditForUserAppServiceOrgAudit(cacheTicketKey, this.serviceId, appServiceID, this.ipAddress, this.userAgent, this.validatedTime, null, appServiceAuditType,-1);
			if(canAudit) {
				AuditSuccess successAudit = null;
				// The audit object type follows the chosen audit type, and both the role ids and
				// the audit call below depend on that choice.
				if(appServiceAuditType == IAMAuditLimiterUtil.AppServiceAuditType.ADMINAPPSERVICEAUDIT){
					successAudit = new AdminAuditSuccess();
				}else {
					successAudit = new AuditSuccess();
				}

				successAudit.addBasicAuditParams(this.validatedTime, this.tokenType, IAMUtil.isValidCollection(this.validRolesForURL), usrTicket, this.isClientUser,
						this.remoteIp, this.ipAddress, this.userAgent, this.requestURL, this.referrer, this.serviceId, this.appService, this.isClientPortal,this.serverIp, this.reqeustId);

				// The MDM token is attached to both the regular and the admin audit.
				successAudit.setMDMToken(usrTicket.getValidMDMToken());

				if(appServiceAuditType == IAMAuditLimiterUtil.AppServiceAuditType.ADMINAPPSERVICEAUDIT){
					((AdminAuditSuccess) successAudit).setRoleIds(currentUserRolesStr);
					IAMProxy._getIAMInstance().getAuditAPI().auditAdminUserAppServiceValidateAudit((AdminAuditSuccess) successAudit);

				}else {
					IAMProxy._getIAMInstance().getAuditAPI().auditUserAppServiceValidateAudit(successAudit);
				}
			}

		}

	}

	public static boolean isZOHandlerCall(String reqURL) {
		// Matches the request URI against the comma-separated exclude list in configuration.
		return AccountsConfiguration.AUDIT_APPSERVICE_EXCLUDE_URLS.checkCommaSpearatedList(reqURL, false);
	}

	public static String trimURLForAudit(String url) {
		int maxLen=250;
		// A URL longer than 250 characters is cut to its first 249, so a 300-character URL becomes
		// 249 characters; null, or a URL of 250 or fewer characters, is returned unchanged.
		return url != null && url.length() > maxLen?url.substring(0, maxLen - 1): url;
	}

	/**
	 * Passes every captured RADIUS field to doRadiusAuthAudit without any rate limiting.
	 */
	public static class RadiusAgentAuditUpdater extends AgentAuditUpdater {

		public RadiusAgentAuditUpdater(int orgType,String zaid, String zaaid, String zuid,String emailId, long auditedTime, String radiusClientIp, String routerOrAPAddresss, String ssid, String callingStationId, int errorCode, String hashedPassword, int protocolBitIndex,int auditFrom,JSONArray radiusAuditAttribues) {
			this.orgType = orgType;
			this.zaid = zaid;
			this.zaaid = zaaid;
			this.zuid = zuid;
			this.emailId = emailId;
			this.auditedTime = auditedTime;
			this.radiusClientIp = radiusClientIp;
			this.routerOrAPAddress = routerOrAPAddresss;
			this.ssid = ssid;
			this.callingStationId = callingStationId;
			this.code = errorCode;
			this.hashedPassword = hashedPassword;
			this.protocolBitIndex = protocolBitIndex;
			this.auditFrom = auditFrom;
			this.radiusAuditAttribues = radiusAuditAttribues;
		}

		@Override
		protected void _runTask() throws Exception {
			IAMProxy._getIAMInstance().getAuditAPI().doRadiusAuthAudit(this.orgType, this.zaid, this.zaaid, this.zuid, this.emailId, this.auditedTime, this.radiusClientIp, routerOrAPAddress, this.ssid, this.callingStationId, this.code, this.hashedPassword, this.protocolBitIndex, this.auditFrom, this.radiusAuditAttribues);
		}

	}

	public static void enQRadiusAuditint(int orgType,String zaid, String zaaid, String zuid,String emailId, long auditedTime, String radiusClientIp, String routerOrAPAddresss, String ssid, String callingStationId, int errorCode, String hashedPassword, int protocolBitIndex,int auditFrom,JSONArray radiusAuditAttribues) {
		try {
			// The subclass overrides _runTask, so the Operation field is ignored for this task.
			AgentAuditUpdater a = new RadiusAgentAuditUpdater(orgType,zaid,zaaid,zuid,emailId,auditedTime,radiusClientIp,routerOrAPAddresss,ssid,callingStationId,errorCode,hashedPassword, protocolBitIndex, auditFrom,radiusAuditAttribues);
			TaskExecutor.getInstance(TaskExecutor.ExecutorConstants.AuditExecutor).submitTask(a);
		} catch (Exception e) {
			LOGGER.log(Level.WARNING,"@@@@AGENTAUDITUPDATER: Exception while submitting enQRadiusAuditint agent audit updater :: ",e);
		}
	}

	/**
	 * Nothing is done after the task finishes; all the work and its error handling live in
	 * runTask.
	 */
	@Override
	public void onComplete() {

	}
}
