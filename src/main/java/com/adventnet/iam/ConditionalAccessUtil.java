/*
 * Decides whether an org user's request passes conditional access policies and the user-level IP
 * allowlist. validateRequest calls getConditionalAccessLite, which builds condition inputs for
 * each applicable policy: IP, managed device token, platform from the user agent, and routing
 * policy. It then asks the conditional policy API for a result, folding validated-condition bits
 * into one BitSet. Results are cached on the current request under "CA_LITE" and "HP_RP", so
 * repeated calls in one request reuse them. The routing policy lookups and the day and time
 * helpers support the condition inputs.
 */
package com.adventnet.iam;

import com.adventnet.iam.ConditionalAccess.ConditionType;
import com.adventnet.iam.ConditionalAccess.MDMEnrollment;
import com.adventnet.iam.ConditionalAccess.Platform;
import com.adventnet.iam.ConditionalPolicy.AccessControl;
import com.adventnet.iam.ConditionalPolicy.ClientApp;
import com.adventnet.iam.IAMException.IAMErrorCode;
import com.adventnet.iam.IAMUtil.TokenType;
import com.adventnet.iam.ManagedDeviceDetails.ManagedDeviceRestrictedType;
import com.adventnet.iam.security.UserAgent;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsUtil;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class ConditionalAccessUtil
{
	private static final Logger LOGGER = Logger.getLogger(ConditionalAccessUtil.class.getName());
	
	public static ConditionalAccessLite getConditionalAccessLite(User user,HttpServletRequest request, String mdmToken) throws IAMException
	{
		// The token type is fixed to SIGNIN_TOKEN, and IP, user agent and device details are all
		// taken from the live request.
		return getConditionalAccessLite(TokenType.SIGNIN_TOKEN, user, IAMUtil.getRemoteUserIPAddress(request), IAMUtil.getUserAgent(request), IAMUtil.validateAndGetDeviceDetails(mdmToken));
	}
	
	public static ConditionalAccessLite getConditionalAccessLite( TokenType tokenType, User user,String ipAddress,String userAgent, ManagedDeviceDetails deviceDetails) throws IAMException
	{
		
		// Null and non-org users get null, which validateRequest treats as having no policy.
		if(user != null && user.isOrgUser())
		{
			HttpServletRequest request = IAMUtil.getCurrentRequest();
			// A null result stored earlier is not reused, because getAttribute then returns null
			// and evaluation runs again.
			if(request != null && request.getAttribute("CA_LITE") != null)
			{
				return (ConditionalAccessLite) request.getAttribute("CA_LITE");
			}
			// Stays as the MANAGED_DEVICE input when there are no device details or the status is
			// neither active nor blocked.
			String mdmToken = "UNKNOWN_DEVICE";
			if(deviceDetails != null)
			{
				switch(deviceDetails.getStatus())
				{
					case ACTIVE: 
						// An active restricted device must grant access to this org and user, or
						// the request fails with MDM002.
						if(deviceDetails.getRestrictedType() == ManagedDeviceRestrictedType.RESTRICTED && !deviceDetails.checkForDeviceAccess(user.getZaid(), user.getZuid()))
						{
							throw new IAMException(IAMErrorCode.MDM002);
						}
						// With a security score, the score is appended after a colon; for example,
						// token "abc" with score 80 becomes "abc:80".
						mdmToken = (deviceDetails.getSecurityScore() != null) ? deviceDetails.getMdmToken()+":"+deviceDetails.getSecurityScore().getScore(): deviceDetails.getMdmToken();
						break;
					case TEMPORARLY_BLOCKED:
					case PERMANENT_BLOCKED:
							throw new IAMException(IAMErrorCode.MDM004);
						
				}
			}
			// Policies are evaluated only when the org has a valid "con_pol" modified time, which
			// is passed along to the policy API calls.
			Map<String,String> conditionMap = IAMProxy._getIAMInstance().getConditionalPolicyAPI().getAuthPolicyModifiedTime(user.getZaid());
			String modifiedTimeStr= null;
			if(conditionMap != null && (modifiedTimeStr=conditionMap.get("con_pol")) != null && IAMUtil.isValid(modifiedTimeStr))
			{
				long modifiedTime = IAMUtil.getLong(modifiedTimeStr);
				ConditionalAccessLite conditionalLite =  null;
				try 
				{
					
					List<String> conditionalIds = IAMProxy._getIAMInstance().getConditionalPolicyAPI().getAllowedConditionalPolicy(user.getZaid(),user.getZuid(), modifiedTime);				
					// Accumulates validated-condition bits across every policy evaluated so far;
					// each result is stamped with this running union.
					BitSet bitSet = new BitSet();
					if(conditionalIds != null && !conditionalIds.isEmpty())
					{
						// IP iteration needs both the global configuration flag and the org-level
						// setting.
						boolean allowIpIteration = "true".equalsIgnoreCase((String) AccountsConfiguration.ENABLE_CONDITIONAL_ACCESS_IP_ITERATION.getValue())?IAMProxy._getIAMInstance().getConditionalPolicyAPI().isConditionalAccessIPIteratable(user.getZaid()):false;
						ConditionalAccessLite allowedCondition = null;
						for(int index = 0; index < conditionalIds.size() ; index++)
						{
							ConditionalPolicyLite policyLite = ConditionalPolicyLite.parseLiteString(conditionalIds.get(index));
							if(policyLite != null)
							{
								List<ClientApp> apps = policyLite.getClientApps();
								// A policy with a client app list applies only to token types
								// whose client app is listed; a policy without a list applies only
								// to the web client.
								if(apps!=null && !apps.contains(tokenType.getClientApp()))
								{
									continue;
								}
								
								if(apps == null && ClientApp.WEBCLIENT != tokenType.getClientApp())
								{
									continue;
								}
								List<ConditionType> allowedConditions = policyLite.getAllowedConditions();
								// A policy with no conditions matches outright and ends
								// evaluation, carrying the bits gathered so far; the finally block
								// still caches it.
								if(allowedConditions == null)
								{
									conditionalLite = new ConditionalAccessLite(policyLite.getConditionalId(),policyLite.getConditionMatch().getValue(), policyLite.getAccessControl().getValue());
									conditionalLite.setValidatedConditions(AccountsUtil.toInt(bitSet));
									return conditionalLite;
								}
								Map<String,Object> inputMap = new HashMap<>();
								for(ConditionType condition : allowedConditions)
								{
									String value = null;
									switch(condition)
									{
										// LOCATION and IP_ADDRESS both use the raw IP, so the API
										// resolves location itself.
										case LOCATION:
										case IP_ADDRESS: 
											value = ipAddress;
											break;
										case MANAGED_DEVICE: 
											value = mdmToken;
											break;
										case PLATFORM: 
											String platform = null;
											// A platform is derived only for sign-in, ticket and
											// MDM-skip tokens, trying the OS name and then the
											// device name; anything else becomes
											// "UNKNOWN_PLATFORM".
											if( TokenType.SIGNIN_TOKEN == tokenType || TokenType.TICKET == tokenType  || tokenType == TokenType.MDM_SKIP_INTERNAL_TICKET)
											{
												if(userAgent != null)
												{
													UserAgent userAgentObj = new UserAgent(userAgent);
													if(userAgentObj != null)
													{
														Platform plt =Platform.getPlatform(userAgentObj.getOsName());
														plt = (plt == null)?Platform.getPlatform(userAgentObj.getDeviceName()):plt;
														if(plt != null)
														{
															platform = plt.name();
														}	
													}
												}
											}
											
											value = (platform != null) ? platform : "UNKNOWN_PLATFORM";
											break;
										case ROUTING_POLICY: 
											// A routing policy is resolved only for the same three
											// token types; otherwise "UNKNOWN_POLICY" is sent.
											RoutingPolicy policy = ((TokenType.SIGNIN_TOKEN == tokenType || TokenType.TICKET == tokenType || TokenType.MDM_SKIP_INTERNAL_TICKET == tokenType)?getHighPriorityRoutingPolicy(user,tokenType):null);
											value = policy != null ? policy.getPolicyId(): "UNKNOWN_POLICY";
											break;
										// DAY and TIME send only marker values; the current date
										// and time are not in the map, but the user's timezone
										// goes to the API call below.
										case DAY: value = "D";
											break;
										case TIME: value = "T";
											break;
									}
									// The value stays null only for a condition type the switch
									// does not list, and such a condition is left out of the map.
									if(value != null) 
									{
										inputMap.put(condition.name(), value);
									}
								}
								conditionalLite = IAMProxy._getIAMInstance().getConditionalPolicyAPI().getConditionalAccessLite(user.getZaid(),policyLite.getConditionalId(), policyLite.isConditionMatchAny(), tokenType,user.getTimezone(), inputMap, modifiedTime);
								if(conditionalLite != null)
								{
									// ORs this result's validated bits into the running set, then
									// overwrites the result's bits with the union, so the returned
									// object reflects all policies checked.
									BitSet validateConditions = AccountsUtil.toBitSet(conditionalLite.getValidatedConditions());
									bitSet.or(validateConditions);
									conditionalLite.setValidatedConditions(AccountsUtil.toInt(bitSet));
									boolean isIPValidated = validateConditions.get(ConditionType.IP_ADDRESS.getValue());
									// A null-cache result means this policy reached no decision,
									// so the loop moves on; one that validated IP is remembered as
									// a fallback.
									if(conditionalLite.getIsNullCache())//Validation Not processed hence skip for next iteration.
									{
										if(isIPValidated)
										{
											allowedCondition = conditionalLite; /* If IP validated and null cache, make a note*/
										}
									}
									else //Match or Miss - End Validation Cycle 
									{
										// With IP iteration on, a DENY that validated IP does not
										// end the loop if an earlier IP-validated fallback exists
										// or the next policy also denies. The fallback then
										// replaces the deny, and the next iteration re-parses
										// policyLite, so reassigning it here has no lasting
										// effect.
										if(allowIpIteration && isIPValidated && conditionalLite.getAccessControl() == AccessControl.DENY && (allowedCondition != null || ((index+1) < conditionalIds.size() && (policyLite = ConditionalPolicyLite.parseLiteString(conditionalIds.get(index+1))) != null && policyLite.getAccessControl() == AccessControl.DENY)))
										{
											/*
											 * If IP is validated iterate atleast once even if the allow condition is met
											 */
											/*
											 * If the allow list contains a cache which is denied for the intermediate chain
											 */
											if(allowedCondition != null)
											{
												conditionalLite = allowedCondition;
											}
										}
										else
										{
											// Any other decided result, allow or deny, is final.
											break;
										}
									}
								}
							}
						}
						// May return a null-cache result or null if every policy was skipped for
						// its client apps.
						return conditionalLite;
					}
				}
				finally
				{
					// Runs even when an exception escapes the loop, caching whatever
					// conditionalLite held at that moment.
					if(request != null)
					{
						request.setAttribute("CA_LITE", conditionalLite);
					}
				}
			}
		}
		// Reached for non-org users, when there is no valid "con_pol" time, or when no policy ids
		// are returned.
		return null;
	}

	
	public static ConditionalAccessLite validateRequest(TokenType tokenType,User user,String ipAddress,String mdmToken) throws IAMException 
	{
		return validateRequest(tokenType, user, ipAddress, mdmToken, (String) null);
	}
	
	public static ConditionalAccessLite validateRequest(TokenType tokenType,User user,String ipAddress,String mdmToken, String userAgent) throws IAMException 
	{
		// Resolves device details from the MDM token before delegating, so device validation
		// errors surface here.
		return validateRequest(tokenType,user, ipAddress, userAgent, IAMUtil.validateAndGetDeviceDetails(mdmToken));
	}
	
	public static ConditionalAccessLite validateRequest(TokenType tokenType,User user,String ipAddress, String userAgent, ManagedDeviceDetails deviceDetails) throws IAMException 
	{
		try
		{
			ConditionalAccessLite accessControl = getConditionalAccessLite(tokenType, user,ipAddress, userAgent, deviceDetails);
			// The user IP allowlist is checked unless a policy has already examined network or
			// device conditions.
			boolean validateUserIP = true;
			if(accessControl != null)
			{
				
				BitSet validateConditions = AccountsUtil.toBitSet(accessControl.getValidatedConditions());
				if(validateConditions != null && validateConditions.cardinality() > 0)
				{
					// For example, if any evaluated policy validated IP_ADDRESS, LOCATION or
					// MANAGED_DEVICE, the allowlist check is skipped.
					validateUserIP = !(  validateConditions.get(ConditionType.IP_ADDRESS.getValue())
						                  || validateConditions.get(ConditionType.LOCATION.getValue()) || validateConditions.get(ConditionType.MANAGED_DEVICE.getValue()) );
				}
				// A null-cache result counts as no policy and returns null, but the IP decision
				// taken from its validated bits still applies.
				if(accessControl.getIsNullCache())
				{
					accessControl = null;
				}
				else
				{
					BitSet matchedConditions = AccountsUtil.toBitSet(accessControl.getMatchedConditions());
					if(accessControl.getAccessControl() == AccessControl.DENY)
					{
						// A DENY on sign-in with self enrollment is returned rather than thrown,
						// and the IP check is skipped on this path.
						if(TokenType.SIGNIN_TOKEN == tokenType && MDMEnrollment.SELF_ENROLLMENT.getValue() == accessControl.getMDMEnrollment())
						{
							/*
							 * Allow
							 */
							return accessControl;
						}
						// Error precedence is the result's own error code first, then the first
						// matched condition in enum order, then CAP105.
						if(accessControl.getIAMErrorCode() != null)
						{
							throw new IAMException(accessControl.getIAMErrorCode());
						}
						else if(matchedConditions.cardinality()>0)
						{
							for(ConditionType type:ConditionType.values())
							{
								if(matchedConditions.get(type.getValue()))
								{
									throw new IAMException(type.getIAMErrorCode(),type.getCause());
								}
							}
						}
						throw new IAMException(IAMErrorCode.CAP105);
					}
					/*  
					 * Override validateUserIP based on the matched conditions.
					 */
					if(validateUserIP)
					{
						validateUserIP = !(  matchedConditions.get(ConditionType.IP_ADDRESS.getValue())
					                  || matchedConditions.get(ConditionType.LOCATION.getValue()) || matchedConditions.get(ConditionType.MANAGED_DEVICE.getValue()) );
					}
				}
			}
			if(validateUserIP)
			{
				boolean isUserIPAllowed = false;
				IAMErrorCode iamErrorCode = null;
				try
				{
					isUserIPAllowed = IAMProxy._getIAMInstance().getUserAPI().isUserIPAllowed(tokenType.getAuthMode(), user.getZaid(), user.getZuid(), user.isOrgUser(), ipAddress);
				}
				/*
				 * Keep the error code raised by isUserIPAllowed so the rejection below reports it.
				 */
				catch(IAMException iex)
				{
					iamErrorCode = iex.getErrorCodeObj();
				}
				finally
				{
					// This sits in finally so that both a false return and an API exception end in
					// an IP_NOT_ALLOWED failure, keeping the API's code or defaulting to T102.
					if(!isUserIPAllowed)
					{
						if(iamErrorCode == null)
						{
							iamErrorCode = IAMErrorCode.T102;
						}
						throw new IAMException(iamErrorCode, "IP_NOT_ALLOWED");
					}
				}
			}
			return accessControl;
		}
		catch(IAMException iex)
		{
			// Only IAMException is logged here before rethrowing; other exceptions pass through
			// unlogged.
			LOGGER.log(Level.SEVERE,"Exception occured while validating the request",iex);
			throw iex;
		}
	}
	
	
	/**
	 * Entries are ISO day numbers as strings, 1 for Monday to 7 for Sunday; for example, a
	 * Wednesday matches "3". A null list gives false, and a null zone uses the system default.
	 */
	public static boolean isCurrentDayAllowed(ZoneId zoneId, List<String> days)
	{
		if(days != null)
		{
			LocalDate date = (zoneId != null)?LocalDate.now(zoneId):LocalDate.now();
			return days.contains(String.valueOf(date.getDayOfWeek().getValue()));
		}
		return false; 
	}
	
	/**
	 * Each range is "HHmm-HHmm"; for example, "0900-1730" allows 12:00 but not 09:00 itself, since
	 * both ends are exclusive. A null list gives false.
	 */
	public static boolean isCurrentTimeAllowed(ZoneId zoneId, List<String> time)
	{
		if(time != null)
		{
			LocalTime currentTime = (zoneId != null)?LocalTime.now(zoneId):LocalTime.now();
			for(String range :time )
			{
				// An entry without "-" or with parts shorter than two characters throws out of
				// split or substring handling.
				String[] split = range.split("-");
				LocalTime startTime = LocalTime.of(IAMUtil.getInt(split[0].substring(0,2)),IAMUtil.getInt(split[0].substring(2)));
				LocalTime endTime = LocalTime.of(IAMUtil.getInt(split[1].substring(0,2)),IAMUtil.getInt(split[1].substring(2)));
				boolean isAllowed = false;
				if(startTime.isBefore(endTime))
				{
					/*
					 *  Range within the same day: start---now---end
					 */
					isAllowed = currentTime.isAfter(startTime) && currentTime.isBefore(endTime);
				}
				else
				{
					/* 
					 *  Range wrapping past midnight: now---end---start or end---start---now
					 */
					isAllowed = currentTime.isAfter(startTime) || currentTime.isBefore(endTime);
				}
				if(isAllowed)
				{
					return true;
				}
			}
		} 
		return false; 
	}
	
	/**
	 * Returns active routing policy ids allowed for this user
	 */
	
	public static List<String> getAllowedRoutingPolicy(User user) throws IAMException
	{
		// Routing policies apply only to org users whose org has a valid "rou_pol" modified time.
		if(user != null && user.isOrgUser())
		{
			Map<String,String> map = IAMProxy._getIAMInstance().getConditionalPolicyAPI().getAuthPolicyModifiedTime(user.getZaid());
			String modifiedTime = null;
			if(map != null && (modifiedTime= map.get("rou_pol")) != null  && IAMUtil.isValid(modifiedTime))
			{
				return IAMProxy._getIAMInstance().getRoutingPolicyAPI().getAllowedRoutingPolicy(user.getZaid(), user.getZuid(), IAMUtil.getLong(modifiedTime));
			}
		}
		return null;
	}
	
	/**
	 * Skips the org-user check; callers must pass org identifiers.
	 */
	public static List<String> getAllowedRoutingPolicy(String zaid,String zuid) throws IAMException
	{
			Map<String,String> map = IAMProxy._getIAMInstance().getConditionalPolicyAPI().getAuthPolicyModifiedTime(zaid);
			String modifiedTime = null;
			if(map != null && (modifiedTime= map.get("rou_pol")) != null && IAMUtil.isValid(modifiedTime))
			{
				return IAMProxy._getIAMInstance().getRoutingPolicyAPI().getAllowedRoutingPolicy(zaid, zuid, IAMUtil.getLong(modifiedTime));
			}
		return null;
	}
	
	public static RoutingPolicy getHighPriorityRoutingPolicy(User user) throws IAMException
	{
		// Defaults to the sign-in token's client app.
		return getHighPriorityRoutingPolicy(user, TokenType.SIGNIN_TOKEN);
	}
	
	public static RoutingPolicy getHighPriorityRoutingPolicy(User user,TokenType tokenType) throws IAMException
	{
		if(user != null && user.isOrgUser())
		{
			return getHighPriorityRoutingPolicy(user.getZaid(), user.getZuid(),tokenType);
		}
		return null;
	}
	
	public static RoutingPolicy getHighPriorityRoutingPolicy(String zaid, String zuid, TokenType tokenType) throws IAMException
	{
		// Cached per request under "HP_RP"; a cached null is not reused and leads to a new lookup.
		HttpServletRequest request = IAMUtil.getCurrentRequest();
		if(request != null && request.getAttribute("HP_RP") != null)
		{
			return (RoutingPolicy) request.getAttribute("HP_RP");
		}
		RoutingPolicy policy = null;
		try
		{
			List<String> allowedModes = getAllowedRoutingPolicy(zaid, zuid);
			if(allowedModes != null && !allowedModes.isEmpty())
			{
				// The first allowed policy, in returned order, that covers this token's client app
				// wins.
				for(String currentMode : allowedModes)  
				{
					RoutingPolicy currentPolicy = IAMProxy._getIAMInstance().getRoutingPolicyAPI().getRoutingPolicy(zaid, currentMode);
					if(currentPolicy != null)
					{
						List<ClientApp> enforcedApps = currentPolicy.getEnforcedClientApps(); 
						/*
						 * Compatibility to support enforced client apps and the legacy concept of allowed clients. 
						 */
						if(IAMUtil.isValidCollection(enforcedApps) || !IAMUtil.isValid(currentPolicy.getAllowedClients()))
						{
							if(currentPolicy.getClientApps().contains(tokenType.getClientApp()))
							{
								policy = currentPolicy;
								break;
							}
						}
					}
				}
			}
		}
		finally
		{
			// Caches the result even when a lookup throws, so later calls in the same request see
			// the last value set.
			if(request != null)
			{
				request.setAttribute("HP_RP", policy);
			}
		}
		return policy;
	}
}
