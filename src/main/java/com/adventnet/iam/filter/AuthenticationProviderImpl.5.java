/*
 * Authenticates servlet requests on top of DefaultAuthenticationProviderImpl in three ways. It
 * completes a token-pair sign-in from a temporary ticket, validates ISC tickets or API authtokens
 * against the rule stored on the request, and selects the current app account for a credential.
 * handleTemporaryTokenForTokenPair first resolves a redirect target through getRedirectUrl. It
 * then either exchanges the ticket and sets cookies, or falls back to an existing cookie or a
 * redirect to the oauthorize callback. handleISCRequest reduces either parameter set to one ticket
 * and scope pair, looks it up through ISCTicketManager and passes the result to
 * updateCredentialsForISCTicket, while setCurrentAppAccount stores thread-local credentials.
 */
package com.adventnet.iam.filter;
import com.adventnet.iam.AccountMember;
import com.adventnet.iam.AppAccount;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.ISCTicketManager;
import com.adventnet.iam.OrgDomain;
import com.adventnet.iam.Ticket;
import com.adventnet.iam.TicketManager;
import com.adventnet.iam.security.ActionRule;
import com.adventnet.iam.security.DefaultAuthenticationProviderImpl;
import com.adventnet.iam.security.IAMSecurityException;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsUtil;
import com.zoho.accounts.AgentConfigurations;
import com.zoho.accounts.AgentEncryptor;
import com.zoho.accounts.ClientHandler;
import com.zoho.accounts.Credential;
import com.zoho.accounts.JWTConstants;
import com.zoho.accounts.TokenPairManager;
import com.zoho.accounts.agent.AccountsAgentSetup;
import com.zoho.accounts.logs.LogsThreadLocal;
import com.zoho.resource.AuthHeader;

import java.io.IOException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AuthenticationProviderImpl extends DefaultAuthenticationProviderImpl 
{
	/**
	 * When null, per-portal L7 redirection is treated as off and only the global client-domain
	 * redirection setting decides.
	 */
	public ClientHandler clientHandler = null;

	public static final Logger LOGGER = Logger.getLogger(AuthenticationProviderImpl.class.getName());

	/**
	 * Per-instance configuration that supplies the service name, the service web URL and the IAM
	 * handler used by the methods below.
	 */
	private IAMFilterConfigurations filterConfig = new IAMFilterConfigurations();

	/**
	 * A non-empty czaid marks a client portal user. Ajax callers always get a TRUE or FALSE body,
	 * and other callers always get a redirect.
	 */
	private void handleTemporaryTokenForTokenPair(HttpServletRequest request, HttpServletResponse response, String ticket, boolean isAjax, String czaid) throws Exception
	{
		boolean isClientUser = IAMUtil.isValid(czaid);

		// Resolved before any branch, so a state value that fails domain validation throws before
		// any cookie is read or removed.
		String redirecturl = getRedirectUrl(request, response, czaid);

		String iam_ovtt = null;

		boolean isNewFlowEnabled = Boolean.parseBoolean(IAMProxy.getProperty("enable.service.oauthorize.new.flow", "false"));

		if(isNewFlowEnabled)
		{
			// Under the new flow the value of this cookie must go with the ticket to validation.
			// Both removeCookie variants run right after reading, so it is read only once.
			String cookieName = TokenPairManager.TokenPairAuthHeader.getOAuthorizeCookieName(czaid);
			iam_ovtt = IAMUtil.getCookie(request, cookieName);
			IAMUtil.removeCookie(request, response, cookieName);
			IAMUtil.removeCookie(request, response, cookieName, true);
		}

		// With the new flow off, a missing iam_ovtt never blocks the exchange. With it on, a
		// missing cookie sends even a request carrying a ticket into the fallback branch.
		boolean isValidRequest = IAMUtil.isValid(iam_ovtt) || !isNewFlowEnabled;			

		if(isValidRequest && IAMUtil.isValid(ticket))
		{
			String tokenPair = IAMProxy._getIAMInstance().getAuthAPI(czaid).validateTokenPairTempTicket(ticket, request.getServerName(), iam_ovtt);

			boolean isSuccess = false;
			if(IAMUtil.isValid(tokenPair))
			{
				// The validated pair is colon-separated. Index 0 is the zaid, index 2 feeds the
				// auth header and index 3 gives the remember value, so "a:b:c:1" yields zaid "a"
				// and remember 1.
				String ids[] = tokenPair.split(":");

				if(ids.length > 2)
				{
					String zaid = ids[0];

					TokenPairManager.TokenPairAuthHeader tokenPairAuth = TokenPairManager.TokenPairAuthHeader.getInstance(zaid, ids[2], request.getServerName(), isClientUser);

					TokenPairManager tpm = new TokenPairManager(zaid, isClientUser);

					// The cookie domain is the redirect host widened to its wildcard form. It is
					// applied only when the host-only property reads "false" (the default), and
					// portal users are checked against a separate property name.
					String cookieDomain = IAMUtil.getDomain(redirecturl);
					if(cookieDomain != null)
					{
						cookieDomain = IAMProxy._getIAMInstance().getWildcardCookieDomain(cookieDomain);

						String hostOnlyCookiePropertyName = isClientUser ? "set.portal.hostonly.cookie" : "set.hostonly.cookie";
						if("false".equals(IAMProxy.getProperty(hostOnlyCookiePropertyName,"false")))
						{
							tpm.setCookieDomain(cookieDomain);
						}
					}

					tpm.addAuthHeader(tokenPairAuth);

					int remember = IAMUtil.getInt(ids[3]);

					// The secure flag depends on both the zaid and the request URL.
					boolean isSecure = IAMUtil.isSecure(IAMUtil.getLong(zaid), request.getRequestURL().toString());

					tpm.setCookie(request, response, remember, isSecure, IAMUtil.isPartitionedCookieAllowed(request));

					isSuccess = true;
				}
			}

			// This response is sent whether or not the exchange succeeded, so a failed exchange
			// still redirects non-Ajax callers to the target.
			if(isAjax)
			{
				response.getWriter().print(isSuccess ? "TRUE" : "FALSE");
			}
			else
			{
				// Split characters are stripped because the target can come straight from the
				// state parameter.
				response.sendRedirect(IAMUtil.removeHTTPSplittingChar(redirecturl));
			}
		}
		else
		{
			// check if there is already an auhentication cookie
			TokenPairManager.TokenPairAuthHeader cookieTokenPairAuth = TokenPairManager.initTokenPairAuthHeaderFromCookie(request, czaid, isClientUser);

			// A valid existing authentication cookie ends the request with success and skips the
			// round trip to the callback.
			final String cookieTicket = cookieTokenPairAuth != null ? cookieTokenPairAuth.getAuthtoken() : null;

			if(IAMUtil.isValid(cookieTicket))
			{
				String ipAddress = IAMUtil.getRemoteUserIPAddress(request);

				try
				{
					// If validate returns null or throws, control falls through to the callback
					// redirect; the exception is only logged.
					Ticket ct = IAMProxy._getIAMInstance().getAuthAPI(czaid).validate(cookieTicket, IAMProxy.getServiceName(), request.getServerName(), ipAddress, IAMUtil.getUserAgent(request), isClientUser, czaid, request.getHeader("X-MDM-Token"));

					if(ct != null)
					{
						if(isAjax)
						{
							response.getWriter().print("TRUE");
						}
						else
						{
							response.sendRedirect(IAMUtil.removeHTTPSplittingChar(redirecturl));
						}

						return;
					}
				}
				catch(Exception e)
				{
					LOGGER.log(Level.INFO, "Already existing authentication cookie validation failed, hence redirecting to oauthorize/callback to regenerate temp ticket", e);
				}
			}

			// generate the new OAuth ticket
			if(isAjax)
			{
				// Ajax callers receive FALSE instead of being redirected to the callback.
				response.getWriter().print("FALSE");
			}
			else
			{
				if(isClientUser)
				{
					String primaryDomain = null;

					// The per-portal L7 setting is checked first, and the global client-domain
					// setting is used only when that is false.
					boolean isL7redirectionConfigured = clientHandler != null && clientHandler.isL7RedirectionEnabledForPortal(czaid);
					isL7redirectionConfigured = isL7redirectionConfigured ? isL7redirectionConfigured : IAMFilterConfigurations.isClientDomainRedirectionEnabled();

					if(isL7redirectionConfigured)
					{
						try
						{
							// The first primary org domain found wins. A lookup failure is logged
							// and leaves primaryDomain null, so the client server URL is used
							// instead.
							List<OrgDomain> orgDomains = IAMProxy._getIAMInstance().getClientPortalAPI(czaid).getAllPortalOrgDomains(czaid);
							if(orgDomains != null)
							{
								for(OrgDomain domain : orgDomains)
								{
									if(domain.isPrimary())
									{
										primaryDomain = domain.getDomainName();
										break;
									}
								}
							}
						}
						catch(IAMException ex)
						{
							LOGGER.log(Level.WARNING, "Exception while getting primary org domain of the portal", ex);
						}
					}

					if(primaryDomain != null)
					{
						redirecturl = request.getScheme() + "://" + primaryDomain;

						String contextPath = clientHandler.getClientServerContextPath();
						if(IAMUtil.isValid(contextPath))
						{
							redirecturl += contextPath;
						}
					}
					else
					{
						redirecturl = IAMProxy.getClientServerURL();
					}

					// Both branches end in "?" so the raw request query string can be appended
					// directly.
					redirecturl = redirecturl + "/accounts/oauthorize/callback?";
				}
				else
				{
					redirecturl = IAMProxy.getIAMServerURL()+"/oauthorize/callback?";
				}

				String queryString = request.getQueryString();
				if(IAMUtil.isValid(ticket))
				{
					// The consumed ticket is stripped from the forwarded query. Its parameter name
					// is chosen in the order zacode, ticket, then cdvt, matching where a value is
					// present.
					String paramName = IAMUtil.isValid(request.getParameter("zacode")) ? "zacode" : (IAMUtil.isValid(request.getParameter("ticket"))) ? "ticket" : "cdvt";

					queryString = IAMUtil.removeParamValue(queryString, paramName, ticket);
				}

				redirecturl = redirecturl+queryString;

				String tempToken = IAMUtil.generateNonZohoDomainCookie(request, response, czaid);

				// The generated cookie value is added as iam_ovtt only when one was produced.
				if(IAMUtil.isValid(tempToken))
				{
					redirecturl = redirecturl + "&iam_ovtt=" + tempToken;
				}

				response.sendRedirect(redirecturl);
			}
		}
	}

	/**
	 * Writes "keyLabel:encToken" for the cdvt value, taking the ticket parameter first. The
	 * encryption uses the agent setup handler when custom.domain.using.ear is on, otherwise the
	 * agent public key pair, and nothing is written if either piece is missing.
	 */
	private static void validateCustomDomain(HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		String encToken = null;
		String keyLabel = null;

		String cdvt = IAMUtil.isValid(request.getParameter("ticket")) ? request.getParameter("ticket") : request.getParameter("cdvt");

		if(AccountsConfiguration.getConfigurationTyped("custom.domain.using.ear", false))
		{
			AccountsAgentSetup handler = AccountsAgentSetup.getInstance();
			if(handler != null)
			{
				keyLabel = handler.getClass().getCanonicalName();
				encToken = handler.encrypt(AccountsConstants.AccountsAgentEARLabel.CUSTOM_DOMAIN_ACCOUNTS_SCERET_LABEL.getLabel(), "AaaServer", cdvt, false);
			}
		}
		else{
			AgentEncryptor en = AgentEncryptor.getPublicKeyPairEncryptor("system", JWTConstants.OAuthKeyType.AgentKeyPair);
			if(en != null)
			{
				keyLabel = en.getKeyPairLabel();
				encToken = en.encryptUsingPublicKeyPair(cdvt);
			}
		}

		if(IAMUtil.isValid(keyLabel) && IAMUtil.isValid(encToken))
		{
			// Only the masked form of the plain token reaches the log.
			LOGGER.log(Level.FINE, "Custom Domain Token : {0}, KeyLabel : {1}, Encrypted Token : {2}", new Object[]{TicketManager.maskTicket(cdvt), keyLabel, encToken});
			response.getWriter().print(keyLabel+":"+encToken);
		}
	}

	/**
	 * Returns the state parameter as the redirect target once it passes the host checks, otherwise
	 * the service web URL. A rejected host throws IAMSecurityException.
	 */
	private String getRedirectUrl(HttpServletRequest request, HttpServletResponse response, String clientPortalId) throws IOException, IAMException
	{
		String state = request.getParameter("state"), redirecturl;

		if(IAMUtil.isValid(state))
		{
			redirecturl = state;

			boolean excludeDomainValidation = false;
			// The exclusion applies when the server name ends with any comma-separated entry; for
			// example, server a.example.com matches the entry example.com.
			if("true".equals(IAMProxy.getProperty("exclude.tptmpticket.domain.validation","false")))
			{
				String excludedDomain = IAMProxy.getProperty("exclude.tptmpticket.domain.validation.domain", null);
				if(IAMUtil.isValid(excludedDomain))
				{
					for(String domain : excludedDomain.split(","))
					{
						if(request.getServerName().endsWith(domain))
						{
							excludeDomainValidation = true;
							break;
						}
					}
				}
			}

			// portal users: the server name must be one of the portal's verified org domains
			if(IAMUtil.isValid(clientPortalId) && excludeDomainValidation)
			{
				boolean isPortalTrustedDomain = false;

				List<OrgDomain> orgDomains = IAMProxy._getIAMInstance().getClientPortalAPI(clientPortalId).getAllPortalOrgDomains(clientPortalId);

				if(orgDomains != null)
				{
					String domain = request.getServerName();

					for(OrgDomain orgDomain : orgDomains)
					{
						// A domain counts only if it is verified and equals or is a parent of the
						// server name, e.g. server shop.acme.org with verified acme.org. The loop
						// keeps scanning after a match.
						if(orgDomain != null && (domain.equalsIgnoreCase(orgDomain.getDomainName()) || domain.endsWith("."+orgDomain.getDomainName())) && orgDomain.isVerified())
						{
							isPortalTrustedDomain = true;
						}
					}
				}

				if(!isPortalTrustedDomain)
				{
					throw new IAMSecurityException(IAMException.IAMErrorCode.WSA1.getDescription());
				}
			}

			// Without the exclusion, the state URL's host must equal the server name exactly,
			// using case-sensitive String.equals.
			if(!excludeDomainValidation && !request.getServerName().equals(IAMUtil.getDomain(redirecturl)))
			{
				throw new IAMSecurityException(IAMException.IAMErrorCode.WSA1.getDescription());
			}
		}
		else
		{
			redirecturl = filterConfig.getService().getWebUrl();
		}

		return redirecturl;
	}

	/**
	 * Reads the ActionRule from the "urlrule" request attribute. The ISC parameters take priority,
	 * and the API authtoken is used only when the ISC ticket or scope is missing.
	 */
	public void handleISCRequest(HttpServletRequest request, HttpServletResponse response, AuthHeader header) throws Exception
	{
		ActionRule rule = (ActionRule) request.getAttribute("urlrule");

		String iscTicket = null, iscScope = null;
		String apiAuthToken = null, apiScope = null;

		String ipAddress = request.getRemoteAddr();

		boolean isInternalAccessOnly = true;

		if(rule.isISC())
		{
			iscTicket = request.getParameter("iscticket");
			// iscscope is preferred; iscservicename is used only when iscscope is empty.
			iscScope = IAMUtil.isValid(request.getParameter("iscscope")) ? request.getParameter("iscscope") : request.getParameter("iscservicename");
		}

		if(rule.isAPI())
		{
			if(header != null)
			{
				apiAuthToken = header.getAuthtoken();
			}

			// The token is looked up in order: the auth header, then the lowercase authtoken
			// parameter, then the uppercase one.
			if(!IAMUtil.isValid(apiAuthToken))
			{
				apiAuthToken = request.getParameter("authtoken");
				if(!IAMUtil.isValid(apiAuthToken))
				{
					apiAuthToken = request.getParameter("AUTHTOKEN");
				}
			}

			apiScope = rule.getAPIScope();
		}	

		LOGGER.log(Level.FINE, "ISC/API PARAMS : apiScope : {0} apiAuthToken : {1} iscScope : {2} iscTicket : {3}", new Object[]{apiScope, TicketManager.maskTicket(apiAuthToken), iscScope, TicketManager.maskTicket(iscTicket)});

		String ticketReferer = TicketManager.maskTicket(iscTicket);

		// Rejection order: no token of either kind gives INVALID_ISCTICKET, a token without its
		// matching scope gives INVALID_SCOPE, and anything else gives ISC_PARAMS_MISSING.
		if(!IAMUtil.isValid(iscTicket) || !IAMUtil.isValid(iscScope))
		{
			if(!IAMUtil.isValid(apiAuthToken) || !IAMUtil.isValid(apiScope))
			{
				if(!IAMUtil.isValid(iscTicket) && !IAMUtil.isValid(apiAuthToken))
				{
					LOGGER.log(Level.WARNING,"INVALID ISC/API TICKET : apiAuthToken : {0} iscTicket : {1}", new Object[]{TicketManager.maskTicket(apiAuthToken), ticketReferer});
					throw new IAMSecurityException("INVALID_ISCTICKET", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
				}
				else if((IAMUtil.isValid(iscTicket) && !IAMUtil.isValid(iscScope)) || (IAMUtil.isValid(apiAuthToken) && !IAMUtil.isValid(apiScope)))
				{
					LOGGER.log(Level.WARNING, "INVALID ISC/API SCOPE : apiScope : {0} iscScope : {1}", new Object[]{apiScope, iscScope});
					throw new IAMSecurityException("INVALID_SCOPE", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
				}
				else
				{
					LOGGER.log(Level.WARNING, "ISC/API PARAMS MISSING : apiScope : {0} apiAuthToken : {1} iscScope : {2} iscTicket : {3}", new Object[]{apiScope, TicketManager.maskTicket(apiAuthToken), iscScope, ticketReferer});
					throw new IAMSecurityException("ISC_PARAMS_MISSING", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
				}
			}
			else
			{
				// The API pair is copied into the ISC variables so the rest of the method handles
				// both kinds alike, now marked as not internal-only.
				isInternalAccessOnly = false;
				iscTicket = apiAuthToken;
				iscScope = apiScope;
			}
		}

		long zuid = IAMUtil.getLong(request.getParameter("isczuid")); // -1 if not present

		if(isInternalAccessOnly) // api will never be internal
		{
			// Internal-only ISC access needs a private client IP and an isczuid parameter; a
			// public IP is rejected before the zuid is checked.
			if(IAMUtil.isPrivateIP(request))
			{
				if(zuid == -1)
				{
					LOGGER.log(Level.WARNING, "ISCZUID INVALID : {0}", zuid);
					throw new IAMSecurityException("INVALID_ISCZUID", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
				}
			}
			else
			{
				throw new IAMSecurityException("INTERNAL_IP_ACCESS_ONLY", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
			}
		}

		boolean isTicketValidated = false;

		Ticket iscTicketObj = null;

		// The ticket is looked up first. On a miss it is loaded through loadISCTicket, and
		// isTicketValidated is set so updateCredentialsForISCTicket is told a fresh load happened.
		iscTicketObj = ISCTicketManager.getTicket(iscTicket, zuid, filterConfig.getServiceName(), iscScope, isInternalAccessOnly, ipAddress);

		if(iscTicketObj == null)
		{
			iscTicketObj = ISCTicketManager.loadISCTicket(iscTicket, zuid, filterConfig.getServiceName(), iscScope, isInternalAccessOnly, request);

			isTicketValidated = true;
		}

		if(iscTicketObj != null)
		{
			// The key joins ticket, zuid, scope and the internal flag, e.g. ticket T, zuid 5,
			// scope read and internal true give "T-ZISC-5-ZISC-read-ZISC-true".
			String iscHash = new StringBuilder().append(iscTicket).append("-ZISC-").append(zuid)
				.append("-ZISC-").append(iscScope).append("-ZISC-").append(isInternalAccessOnly).toString();		

			IAMUtil.TokenType tokType = isInternalAccessOnly ? IAMUtil.TokenType.ISCTICKET : IAMUtil.TokenType.AUTHOKEN; // API -> for authtoken, ISC -> for iscticket 

			updateCredentialsForISCTicket(iscTicket, iscTicket, iscTicketObj, iscTicketObj.getRoles(), tokType, rule, isTicketValidated, iscHash, request, response, iscTicketObj.getDomain(), null);
		}
		else
		{
			LOGGER.log(Level.WARNING, "ISC Validate Failed ISC/API params :  Ticket : {0} SCOPE: {1} INTERNAL : {2}", new Object[]{ ticketReferer, iscScope, isInternalAccessOnly });
			throw new IAMSecurityException("INVALID_ISCTICKET", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
		}
	}

	/**
	 * Returns the zaaid only when the IAM handler chose it. It returns null when no current
	 * account is found or when an optional URL fails domain validation, and thread credentials are
	 * set only on the paths that reach the end.
	 */
	private String setCurrentAppAccount(Credential credential, long zuid, HttpServletRequest request) throws IAMException
	{
		String zaaid = null;

		if(credential != null)
		{
			AppAccount[] appAccountArr = credential.getAppAccounts();

			AppAccount currentAppAcc = null;

			if(filterConfig.getIAMHandler() != null)
			{
				if(filterConfig.getIAMHandler().isUserSpace(request, String.valueOf(zuid)))
				{
					// The user-space flag is set only when the handler reports user space for this
					// zuid.
					AccountsUtil.setUserSpace(true);
				}

				if(appAccountArr != null)
				{
					AppAccount defaultAppAccount = credential.getAppAccountForZaaid(credential.getDefaultAppAccountID());

					String multiOrgPage = AgentConfigurations.MULTI_ORGS_SERVICE_ACCESS_PAGE.getConfigValue(IAMUtil.getCurrentOrgType().getServiceName());
					// Paused accounts are filtered only when no multi-org access page is
					// configured for the current org type's service.
					if(!IAMUtil.isValid(multiOrgPage))
					{
						//check if paused
						if(defaultAppAccount != null && defaultAppAccount.isPaused())
						{
							LOGGER.log(Level.FINE, "Marking Default AppAccount as inValid in Current AppAccount setting. ZAAID : {0}",new Object[]{defaultAppAccount.getZaaid()});
							defaultAppAccount = null;
						}

						// The first unpaused account is swapped into index 0, e.g. [paused A, B,
						// C] becomes [B, A, C]. Nothing changes if every account is paused.
						if(appAccountArr.length > 1 && appAccountArr[0].isPaused())
						{
							for(int i=0; i<appAccountArr.length; i++) 
							{
								if(!appAccountArr[i].isPaused())
								{
									AppAccount tempAppAccount = appAccountArr[0];
									appAccountArr[0] = appAccountArr[i];
									appAccountArr[i] = tempAppAccount;
									break;
								}
							}
						}
					}

					// custom logic to find the current org
					zaaid = filterConfig.getIAMHandler().getCurrentAppAccount(request, appAccountArr, String.valueOf(zuid), (defaultAppAccount!=null) ? defaultAppAccount.getZaaid() : null);

					LOGGER.log(Level.FINE, "Current AppAccount ID received from Handler ZAAID : {0}",new Object[]{zaaid});

					currentAppAcc = credential.getAppAccountForZaaid(zaaid);
				}

			}
			else
			{
				// Without a handler an account is picked only when exactly one exists; zaaid stays
				// null on this path.
				if(appAccountArr != null && appAccountArr.length == 1)
				{
					currentAppAcc = appAccountArr[0];
				}
			}

			if(currentAppAcc == null)
			{
				String currentAppDetails = (appAccountArr == null) ? " Appaccount null" : (" Appaccount Size : "+appAccountArr.length);
				LOGGER.log(Level.INFO, new StringBuilder().append("Unable to get current AppAccount ").append(String.valueOf(zuid)).append(currentAppDetails).toString());
				return null;
			}

			String domain = request.getServerName();
			long zoid = -1l;
			AccountMember accMember = credential.getAccountMember(currentAppAcc, zuid);

			// The org id reaches the trust check only for members of user type 4; for all others
			// it stays -1.
			if(accMember != null && 4 == accMember.getUserType())
			{
				zoid = currentAppAcc.getZOID();
			}

			// For an untrusted domain with domain.validation.required set, optional URLs clear
			// thread credentials and return null, while other URLs throw ODM02. If the property is
			// not set, only a warning is logged.
			if(!isTrustedDomain(domain, true, true, zoid))
			{
				if("true".equals(IAMProxy.getProperty("domain.validation.required","false")))
				{
					ActionRule rule = (ActionRule) request.getAttribute("urlrule");
					if(rule.isOptionalURL())
					{
						IAMUtil.cleanupThreadCredentials();

						LOGGER.log(Level.INFO, "Domain validation failed for an authentication optional URL. Thus current user info is not set");
						return null;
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

			// The log org id and thread credentials are set only after every check above has
			// passed.
			LogsThreadLocal.setCurrentOrgId(currentAppAcc.getZaaid());

			IAMUtil.setThreadCredentials(credential, currentAppAcc, accMember);
		}

		return zaaid;
	}

}
