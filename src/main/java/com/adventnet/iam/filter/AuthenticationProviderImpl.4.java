package com.adventnet.iam.filter;
import com.adventnet.iam.AppAccount;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.OAuthToken;
import com.adventnet.iam.Org;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.ServiceOrgDomain;
import com.adventnet.iam.ServiceOrgMember;
import com.adventnet.iam.SystemRoleUtil;
import com.adventnet.iam.Ticket;
import com.adventnet.iam.User;
import com.adventnet.iam.security.ActionRule;
import com.adventnet.iam.security.DefaultAuthenticationProviderImpl;
import com.adventnet.iam.security.DoSController;
import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.iam.security.SecurityFilterProperties;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsUtil;
import com.zoho.accounts.AuthHeaderManager;
import com.zoho.accounts.ClientHandler;
import com.zoho.accounts.Credential;
import com.zoho.accounts.TokenPairManager;
import com.zoho.accounts.logs.LogsThreadLocal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AuthenticationProviderImpl extends DefaultAuthenticationProviderImpl 
{
	private SecurityFilterProperties securityFilterConfig = null;

	public ClientHandler clientHandler = null;
	
	private static boolean isSoidMigrationMode = false;

	public static final Logger LOGGER = Logger.getLogger(AuthenticationProviderImpl.class.getName());

	private IAMFilterConfigurations filterConfig = new IAMFilterConfigurations();

private void updateCredentials(String validatedTicket, String threadLocalTicket, User user, String roleAsStr, IAMUtil.TokenType tokenType,ActionRule rule, boolean isTicketValidated, HttpServletRequest request, HttpServletResponse response,String domain,String clientZaid,OAuthToken.ZIDType zidType, String orgZid) throws IAMException
	{
		String temp = request.getHeader("X-Zoho-Allowed_Orgs");
		if (temp != null) 
		{
			List<String> list = Arrays.asList(temp.split(","));
			String zoid = String.valueOf(user.getZOID());
			if (!list.contains(zoid)) 
			{
				if (rule.isAuthenticationRequired()) 
					throw new IAMSecurityException("UNAUTHORIZED_ORG_NETWORK_ACCESS");
				return;
			}
		}
		
		LogsThreadLocal.setUserInfo(threadLocalTicket, user.getZuid(), user.getZoid());
		if (tokenType != IAMUtil.TokenType.PASSWORD && tokenType != IAMUtil.TokenType.LDAP_AUTH) 
		{
			IAMUtil.setCurrentCookieValue(validatedTicket);
			if (AccountsUtil.isTokenPair(validatedTicket)) 
			{
				String dbValue = AccountsUtil.getTokenPairDBValue(validatedTicket);
				TokenPairManager.TokenPairAuthHeader header = TokenPairManager.TokenPairAuthHeader.getInstance(dbValue, null, false);
				if(header != null)
				{
					IAMUtil.setCurrentIAMTicketValue(header.getAdtToken());
				}
			}
		}
		IAMUtil.setCurrentTokenType(tokenType);
		IAMUtil.setCurrentTicketDomain(domain);
		IAMUtil.setCurrentUser(user);
		IAMUtil.setCurrentTicket(threadLocalTicket);
		IAMUtil.setCurrentUserInTicketCache(true);
		if(IAMUtil.isValid(clientZaid)) 
		{
			if(clientHandler != null) 
			{	
				validateClientPortalMemberRequest(request, response, validatedTicket, tokenType, clientZaid,user);
				Org org=AuthHeaderManager.getOrg(validatedTicket, tokenType, user.getZOID());
				String zid = null; 
				if(orgZid != null) 
				{	
					setCurrentAppAccountForPortal(orgZid, validatedTicket, tokenType, user.getZUID());
					zid = IAMUtil.getCurrentAppAccount().getZaaid();
				}
				else
					zid=clientHandler.getZid(request, org, user);
				if(zid != null)
				{
					((SecurityRequestWrapper)request).addRemoteUser(zid);
				}
				((SecurityRequestWrapper)request).addOrgUser(user.getZuid());
				if(isTicketValidated)
				{
					this.clientHandler.handleClientUser(org, user,request);
				}
				if(rule.getRoles() != null)
				{
					String userPrincipalName = request.getUserPrincipal() != null ? request.getUserPrincipal().getName() : null;
					LOGGER.log(Level.SEVERE, "Unauthorised request. CLIENT PORTAL USER \"{0}\" has invoked the request uri \"{1}\" from the IP \"{2}\". The configured rule is :\n{3}", new Object[]
					{
						userPrincipalName,request.getRequestURI(), request.getRemoteAddr(), rule.toString()
					});
					throw new IAMSecurityException("UNAUTHORISED",request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
				}
			}
		}
		else
		{
			if (isTicketValidated && filterConfig.getIAMHandler() != null)
			{
				try
				{
					filterConfig.getIAMHandler().handleUser(user, request, response);
				}
				catch (IAMException e)
				{
					LOGGER.log(Level.WARNING,"",e);
				}
			}
			long zuid = user.getZUID();
			Ticket ticket = null;
			if(tokenType == IAMUtil.TokenType.TICKET && (user instanceof Ticket)) 
			{
				ticket = (Ticket)user;
				String switchZuid = ticket.getSwitchZuid();
				if(IAMUtil.isValidZid(switchZuid)) 
				{
					zuid = IAMUtil.getLong(switchZuid);
				}
			}
			AccountsConstants.OrgType ot = handleOrgType(request);
			if(ot != null) 
			{
				orgZid = handleOrgSpaceSetting(validatedTicket, zuid, tokenType, isTicketValidated, request, response, zidType, orgZid, ot);
			}
			if(validateSwitchUser(request,ticket, zuid, orgZid)) 
			{
				roleAsStr = null;
			}

			String threadStr = new StringBuilder().append("ZUID-").append(user.getZuid()).append("-").append(request.getRequestURI()).append("-").append(System.currentTimeMillis()).append("_###_").append(Thread.currentThread().getName()).toString();
			Thread.currentThread().setName(threadStr);
			if(IAMUtil.isValid(rule.getRunAsGroupIdParam()) && IAMUtil.isValid(request.getParameter(rule.getRunAsGroupIdParam()))) 
			{
				validateRunAsGroupID(request, rule, user.getZUID());
			}
			else 
			{
				boolean setZUIDInPrincipal = true;
				if(filterConfig.getIsSeviceOrgEnabled()) 
				{
					setZUIDInPrincipal = false;		
					if(IAMUtil.getCurrentServiceOrg() != null) 
					{
						if(AuthenticationProviderImpl.LOGGER.isLoggable(Level.FINE)) 
						{
							AuthenticationProviderImpl.LOGGER.log(Level.FINE, "SOID Space switched for the OAuth user : {0} to the group : {1}", new Object[] { user.getZuid(), IAMUtil.getCurrentServiceOrg().getZSOID() });
						}
						((SecurityRequestWrapper)request).addRemoteUser(IAMUtil.getCurrentServiceOrg().getZSOID()+"");
					}
					else if (AuthenticationProviderImpl.isSoidMigrationMode) 
					{
						((SecurityRequestWrapper)request).addRemoteUser(filterConfig.isZuid() ? user.getZuid() : user.getLoginName());
					}
				}
				if(filterConfig.getIsAppAccountEnabled() && !AccountsUtil.isUserSpaceRequest() && user.getZOID() != -1L) 
				{
					setZUIDInPrincipal = false;	
					if(IAMUtil.getCurrentAppAccount() != null) 
					{
						((SecurityRequestWrapper)request).addRemoteUser(IAMUtil.getCurrentAppAccount().getZaaid());
					}
				}
				if(setZUIDInPrincipal) 
				{
					((SecurityRequestWrapper)request).addRemoteUser(filterConfig.isZuid() ? user.getZuid() : user.getLoginName());
				}	
			}
			((SecurityRequestWrapper)request).addOrgUser(user.getZuid());
			LogsThreadLocal.setZUID(user.getZuid());
			if (IAMUtil.isValid(roleAsStr)) 
			{
				SystemRoleUtil serviceRoleUtil = SystemRoleUtil.getInstance();
				Set<String> allowedRoles = new HashSet<>();
				String[] roles = roleAsStr.split(";");

				for (String role : roles)
				{
					allowedRoles.add(role);
					List<String> subRoles = serviceRoleUtil.getSubRoles(role);
					if (IAMUtil.isValidCollection(subRoles))
					{
						allowedRoles.addAll(subRoles);
					}
				}
				roleAsStr = String.join(";", allowedRoles);
				((SecurityRequestWrapper)request).addRoles(new ArrayList <String>(allowedRoles));
			}
			if(tokenType == IAMUtil.TokenType.TICKET) 
			{
				String uri = request.getRequestURI();
				if(filterConfig.isLogoutPage(uri)) 
				{
					if(LOGGER.isLoggable(Level.FINE))
					{
						LOGGER.log(Level.FINE, "Logging out. Cookie is being removed : {0}", uri);
					}
					filterConfig.removeCookie(request, response);
				}
			}

			String resourceRole = securityFilterConfig.getSecurityProvider().getUserRoleForResource(request, response, rule);

			if(!rule.isAuthorized(roleAsStr) && !rule.isAuthorized(resourceRole))
			{
				String userPrincipalName = request.getUserPrincipal() != null ? request.getUserPrincipal().getName() : null;
				LOGGER.log(Level.SEVERE, "Unauthorised request. USER \"{0}\" has invoked the request uri \"{1}\" from the IP \"{2}\". The configured rule is :\n{3}", new Object[]
				{
					userPrincipalName,request.getRequestURI(), request.getRemoteAddr(), rule.toString()
				});
				request.setAttribute("invalid_role", true);
				throw new IAMSecurityException("UNAUTHORISED",request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
			}

			if(filterConfig.getIsAppAccountEnabled() && !AccountsUtil.isAuthorizedAppAccRole(rule.getAppAccountMemberRoles(), AccountsUtil.getCurrentUserRole()) ) 
			{
				String userPrincipalName = request.getUserPrincipal() != null ? request.getUserPrincipal().getName() : null;
				LOGGER.log(Level.SEVERE, "Unauthorised request for AppAccount. USER \"{0}\" has invoked the request uri \"{1}\" from the IP \"{2}\". The configured rule is :\n{3}", new Object[]
				{
					userPrincipalName,request.getRequestURI(), request.getRemoteAddr(), rule.toString()
				});
				throw new IAMSecurityException("UNAUTHORISED",request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
			}
		}

		DoSController.controlDoS(request, response, rule);
		securityFilterConfig.getSecurityProvider().authorize(request, response, rule);

	}
	
private AccountsConstants.OrgType handleOrgType(HttpServletRequest request) throws IAMException 
	{
		if(this.filterConfig.getIAMHandler() == null)
		{
			AuthenticationProviderImpl.LOGGER.log(Level.WARNING, "Current OrgType Setting :: IAMHandler not implemented !!");
			return null;
		}
		AccountsConstants.ContextType type = this.filterConfig.getIAMHandler().getContextTypeForRequest(request);
		if(type == null)
		{
			AuthenticationProviderImpl.LOGGER.log(Level.FINE, "Context type is Null  !!");
			return null;
		}
		if(AccountsConstants.ContextType.USER_CONTEXT == type) 
		{
			IAMUtil.setDirectoryforCurrentRequest();
			return null;
		}
		if(IAMUtil.getCurrentOrgType() != null)
			return IAMUtil.getCurrentOrgType();
		AccountsConstants.OrgType currentOrgType = this.filterConfig.getIAMHandler().getCurrentOrgType(request);
		if(currentOrgType ==null)
		{
			AuthenticationProviderImpl.LOGGER.log(Level.WARNING, "Current OrgType Setting :: Invalid orgtype from IAMHandler");
			return null;
		}
		if(!IAMProxy._getIAMInstance().isOrgTypeExists(currentOrgType.getType()))
		{
			AuthenticationProviderImpl.LOGGER.log(Level.WARNING, "Non Configured OrgType {0} Passed.",new Object[]
		{
			currentOrgType.getType()
		});
			throw new IAMException(IAMException.IAMErrorCode.AA117);
		}
		
		IAMUtil.setCurrentOrgType(currentOrgType);
		return currentOrgType;
	}
	
 private String handleOrgSpaceSetting(String validatedTicket, long zuid, IAMUtil.TokenType tokenType,
                boolean isTicketValidated, HttpServletRequest request, HttpServletResponse response,
                OAuthToken.ZIDType zidType, String orgZid, AccountsConstants.OrgType ot) throws IAMException {
            if ((OAuthToken.ZIDType.SERVICEORG == zidType)
                    || ((this.filterConfig.getIsSeviceOrgEnabled()) && (ot.isServiceOrg()))) {
                orgZid = setCurrentServiceOrg(orgZid, validatedTicket, tokenType, zuid, request,
                        response);
            }

            if ((OAuthToken.ZIDType.APPACCOUNT == zidType)
                    || ((this.filterConfig.getIsAppAccountEnabled()) && (ot.isAppAccountType()))) {
                orgZid = setCurrentAppAccount(orgZid, validatedTicket, tokenType, zuid, request, response);

                if ((isTicketValidated) && (this.filterConfig.getIsAppAccountEnabled()) && (this.filterConfig.getIAMHandler() != null)) {
                    try {
                        this.filterConfig.getIAMHandler().handleAppAccount(IAMUtil.getCurrentAppAccount(), request, response);
                    } catch (IAMException e) {
                        AuthenticationProviderImpl.LOGGER.log(Level.WARNING, "", e);
                    }
                }
            }
            return orgZid;
        }

        private void setCurrentAppAccount(String tokenStr, IAMUtil.TokenType tokenType, long userZuid,
                HttpServletRequest request, HttpServletResponse response) throws IAMException {
            setCurrentAppAccount(null, tokenStr, tokenType, userZuid, request, response);
        }

    private String setCurrentAppAccount(String zaaid, String tokenStr, IAMUtil.TokenType tokenType, long userZuid,
                HttpServletRequest request, HttpServletResponse response) throws IAMException
	{
		if(this.filterConfig.getIAMHandler() == null)
		{
			
			return null;
		}
		try
		{
			AccountsConstants.OrgType ot = IAMUtil.getCurrentOrgType();
			if(ot == null) 
			{
				ot = this.filterConfig.getIAMHandler().getConfiguredOrgType();
				IAMUtil.setCurrentOrgType(ot);
			}
			if(ot == null) 
			{
				throw new IAMException(IAMException.IAMErrorCode.AA115);
			}
			if(zaaid != null) 
			{
				Credential credential = AuthHeaderManager.getAppAccountDetails(ot.getType(), tokenStr,tokenType, userZuid, zaaid);
				if(credential != null)
				{
					zaaid = setCurrentAppAccount(credential, userZuid, request);
				}
				else
				{
					LOGGER.log(Level.WARNING, "Unable to get AppAccount from IAM :: {0}", zaaid);
					throw new IAMException(IAMException.IAMErrorCode.AA120);
				}
			}
			else 
			{
				Credential credential = AuthHeaderManager.getAppAccountDetails(ot.getType(), tokenStr,tokenType, userZuid);
				if(credential != null)
				{
					zaaid = setCurrentAppAccount(credential, userZuid, request);
					if(tokenType != null) 
					{
						AppAccount [] appAccounts = credential.getAppAccounts();
						boolean isUserHasMultiAppAccs = (appAccounts != null && appAccounts.length > 1) ;
						isAppServicePaused(isUserHasMultiAppAccs, IAMUtil.getCurrentAppAccount(), request, response, tokenStr, tokenType);
					}
				}
				else
				{
					if(this.filterConfig.getIAMHandler() != null && filterConfig.getIAMHandler().isUserSpace(request, String.valueOf(userZuid))) 
					{
					  AccountsUtil.setUserSpace(true);
					}
					LOGGER.log(Level.WARNING, "Unable to get AppAccount from IAM :: Orgtype::{0}",new Object[]{ot});
				}
			}
			return zaaid;
		}
		catch(Exception e) 
		{
			if(LOGGER.isLoggable(Level.FINE))
			{
				LOGGER.log(Level.FINE, "Unable to set AppAccount Ticket INF :: " + userZuid +tokenType, e);
			}
			throw new IAMException(IAMException.IAMErrorCode.AAP101, e);
		}
	}
	 private void setCurrentServiceOrg(String tokenStr, IAMUtil.TokenType tokenType, long userZuid, HttpServletRequest request, HttpServletResponse response) throws IAMException
        {
            setCurrentServiceOrg(null, tokenStr, tokenType, userZuid, request, response);
        }

        private String setCurrentServiceOrg(String zsoid, String tokenStr, IAMUtil.TokenType tokenType, long userZuid, HttpServletRequest request, HttpServletResponse response) throws IAMException
        {
            if (this.filterConfig.getIAMHandler() == null) {
                return null;
            }
            AccountsConstants.OrgType ot = IAMUtil.getCurrentOrgType();
            if (ot == null) {
                ot = this.filterConfig.getIAMHandler().getConfiguredOrgType();
                IAMUtil.setCurrentOrgType(ot);
            }
            if (ot == null) {
                throw new IAMException(IAMException.IAMErrorCode.SORG101);
            }
            if (zsoid != null) {
                ServiceOrg sOrg = AuthHeaderManager.getServiceOrg(tokenStr, tokenType, userZuid, ot.getType(), IAMUtil.getLong(zsoid));
                if (sOrg == null) {
                    throw new IAMException(IAMException.IAMErrorCode.SORG108);
                }
                ServiceOrgMember som = AuthHeaderManager.getServiceOrgMember(tokenStr, tokenType, sOrg.getOrgType(), sOrg.getZSOID(), userZuid);
                if (som == null) {
                    LOGGER.log(Level.WARNING, "Current serviceOrg Member is not valid. ORG_TYPE :: {0} -- ZSOID :: {1} -- ZUID :: {2}", new Object[]{sOrg.getOrgType(), sOrg.getZSOID(), userZuid});
                }
                IAMUtil.setCurrentServiceOrg(sOrg, som);
                if (!sOrg.isEnabled()) 
                {
                    LOGGER.log(Level.WARNING, "User `{0}` is not allowed to access inactive ServiceOrg `{1}`",
                				new Object[]{userZuid, sOrg.getZSOID()});
                        request.setAttribute("com.adventnet.iam.IAMException.SORG111.zuid", userZuid);
                        request.setAttribute("com.adventnet.iam.IAMException.SORG111.zsoid", sOrg.getZSOID());
                        throw new IAMException(IAMException.IAMErrorCode.SORG111);
                }
                String domain = request.getServerName();
				if(!isZohoDomain(domain) && !isServiceTrustedDomain(domain))
				{
					ServiceOrgDomain sod = sOrg.getDomain(domain);
	    			//A verified domain of the service org is trusted
	    			if (sod == null || !sod.isVerified()) 
	    			{
	    				if(!isTrustedDomain(domain, false, false, -1)) 
	    				{
	    					if("true".equals(IAMProxy.getProperty("domain.validation.required", "false"))) 
	    					{
	    						ActionRule rule = (ActionRule)request.getAttribute("urlrule");
	    						if(rule.isOptionalURL()) 
	    						{
	    							IAMUtil.cleanupThreadCredentials();
	    							LOGGER.log(Level.INFO, "Domain validation failed for an authentication optional URL. Thus current user info is not set");
	    							return zsoid;
	    						}
	    						else 
	    						{
	    							throw new IAMException(IAMException.IAMErrorCode.ODM02);
	    						}
	    					}
	    					else 
	    					{
	    						LOGGER.log(Level.WARNING, "untrusted domain is being accessed");
	    					}
	    				}
	    			}
				}
                LogsThreadLocal.setCurrentOrgId(String.valueOf(sOrg.getZSOID()));
            } else {
                ServiceOrg[] serviceOrgs = AuthHeaderManager.getServiceOrgs(tokenStr, tokenType, userZuid, ot.getType());
                zsoid = setCurrentServiceOrg(tokenStr, tokenType, serviceOrgs, userZuid, request);

                if (tokenType != null) 
                {
                    boolean isUserHasMultiServiceOrgs = (serviceOrgs != null && serviceOrgs.length > 1);
                    isAppServicePaused(isUserHasMultiServiceOrgs, IAMUtil.getCurrentServiceOrg(), request, response, tokenStr, tokenType);
                }
            }
            return zsoid;
        }
}
