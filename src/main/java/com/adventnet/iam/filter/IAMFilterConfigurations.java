package com.adventnet.iam.filter;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMHandler;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.OAuthServiceHandler;
import com.adventnet.iam.Service;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.TokenPairManager;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The agent configuration of one security filter: the service name, the IAMHandler and
 * OAuthServiceHandler of the service, its login, signup and logout pages and how requests are
 * identified. AuthenticationProviderImpl fills it from the security properties (initProperties)
 * after init(FilterConfig). Whether the service has app accounts or service orgs is the accounts
 * server's app configuration (IAMProxy), so it is the same for every filter.
 */
public class IAMFilterConfigurations
{
	private static final Logger LOGGER = Logger.getLogger(IAMFilterConfigurations.class.getName());

	private IAMHandler iamHandler = null;
	private OAuthServiceHandler oauthHandler = null;
	private String serviceName = null;
	/**
	 * The pages are paths within the web application, e.g. "/login.jsp".
	 */
	private String loginPage = null;
	private String signupPage = null;
	private String logoutPage = null;
	/**
	 * The remote user of a request is the user's zuid when true, otherwise the login name.
	 */
	private boolean isZuid = false;
	private boolean isIECacheDisabled = false;
	/**
	 * Send users to the accounts server's sign-in page even when the service has its own login
	 * page.
	 */
	private boolean redirectToIAMLogin = false;
	/**
	 * The web application's context path, which the pages are relative to.
	 */
	private String contextPath = "";

	public void init(FilterConfig filterConfig) throws ServletException
	{
		this.contextPath = filterConfig.getServletContext().getContextPath();
	}

	public IAMHandler getIAMHandler()
	{
		return iamHandler;
	}

	public void setIAMHandler(IAMHandler iamHandler)
	{
		this.iamHandler = iamHandler;
	}

	public OAuthServiceHandler getOAuthHandler()
	{
		return oauthHandler;
	}

	public void setOAuthHandler(OAuthServiceHandler oauthHandler)
	{
		this.oauthHandler = oauthHandler;
	}

	public String getServiceName()
	{
		return serviceName;
	}

	public void setServiceName(String serviceName)
	{
		this.serviceName = serviceName;
	}

	/**
	 * The service as the accounts server registers it.
	 */
	public Service getService()
	{
		return IAMProxy._getIAMInstance().getServiceAPI().getService(serviceName);
	}

	public void setLoginPage(String loginPage)
	{
		this.loginPage = loginPage;
	}

	public void setSignupPage(String signupPage)
	{
		this.signupPage = signupPage;
	}

	public void setLogoutPage(String logoutPage)
	{
		this.logoutPage = logoutPage;
	}

	public boolean isZuid()
	{
		return isZuid;
	}

	public void setisZuid(boolean isZuid)
	{
		this.isZuid = isZuid;
	}

	public void setIECacheDisabled(boolean isIECacheDisabled)
	{
		this.isIECacheDisabled = isIECacheDisabled;
	}

	public void setRedirectToIAMLogin(boolean redirectToIAMLogin)
	{
		this.redirectToIAMLogin = redirectToIAMLogin;
	}

	public boolean isLoginPage(String uri)
	{
		return IAMUtil.isValid(loginPage) && (contextPath + loginPage).equals(uri);
	}

	public boolean isLogoutPage(String uri)
	{
		return IAMUtil.isValid(logoutPage) && (contextPath + logoutPage).equals(uri);
	}

	/**
	 * The app account org type of the service (app configuration appaccount.orgtype), -1 when it
	 * has no app accounts.
	 */
	public static int getOrgType()
	{
		return IAMProxy._getIAMInstance().getAppAccountType();
	}

	/**
	 * The service org type of the service (app configuration serviceorg.orgtype), -1 when it has no
	 * service orgs.
	 */
	public static int getSeviceOrgType()
	{
		return IAMProxy._getIAMInstance().getServiceOrgType();
	}

	public boolean getIsAppAccountEnabled()
	{
		return getOrgType() != -1;
	}

	public boolean getIsSeviceOrgEnabled()
	{
		return getSeviceOrgType() != -1;
	}

	/**
	 * True when a user may belong to one service org of the service only (property
	 * is.single.serviceorg); the org is then taken without asking the IAMHandler.
	 */
	public boolean getIsSingleSeviceOrg()
	{
		return Boolean.parseBoolean(IAMProxy.getProperty("is.single.serviceorg", "false")); //No I18N
	}

	/**
	 * The service works in orgs: app accounts or service orgs.
	 */
	public static boolean isAppServiceModel()
	{
		return getOrgType() != -1 || getSeviceOrgType() != -1;
	}

	/**
	 * True when client portals are served on their own domains for every portal (property
	 * client.domain.redirection.enabled); a portal can also turn it on for itself
	 * (ClientHandler.isL7RedirectionEnabledForPortal).
	 */
	public static boolean isClientDomainRedirectionEnabled()
	{
		return Boolean.parseBoolean(IAMProxy.getProperty("client.domain.redirection.enabled", "false")); //No I18N
	}

	/**
	 * Sends the user to sign in, returning to the requested URL afterwards: to the service's own
	 * login page when it has one, otherwise (or with use.iam.login) to the accounts server's
	 * sign-in page. The redirect is marked not cacheable unless disable.ie.nocache is set.
	 */
	public void handleLogin(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		String serviceUrl = request.getRequestURL().toString();
		if(request.getQueryString() != null)
		{
			serviceUrl = serviceUrl + "?" + request.getQueryString();
		}
		String loginUrl;
		if(!redirectToIAMLogin && IAMUtil.isValid(loginPage))
		{
			loginUrl = contextPath + loginPage + "?serviceurl=" + URLEncoder.encode(serviceUrl, StandardCharsets.UTF_8); //No I18N
		}
		else
		{
			loginUrl = IAMProxy.getIAMServerURL() + AccountsConfiguration.LOGIN_PAGE.toStringValue()
					+ "?servicename=" + URLEncoder.encode(serviceName, StandardCharsets.UTF_8) //No I18N
					+ "&serviceurl=" + URLEncoder.encode(serviceUrl, StandardCharsets.UTF_8); //No I18N
		}
		if(!isIECacheDisabled)
		{
			response.setHeader("Cache-Control", "no-cache, no-store"); //No I18N
			response.setHeader("Pragma", "no-cache"); //No I18N
			response.setDateHeader("Expires", 0); //No I18N
		}
		response.sendRedirect(loginUrl);
	}

	/**
	 * Removes the service's sign-in cookies (the single cookie and the two token-pair halves), for
	 * the client portal clientZaid when it is valid. They are removed host-only and, when
	 * withCookieDomain is true, also on the cookie domain they are set on at sign-in (the server
	 * name widened to the IAM cookie domain).
	 */
	public void removeCookie(HttpServletRequest request, HttpServletResponse response, boolean withCookieDomain, String clientZaid)
	{
		boolean isClientUser = IAMUtil.isValid(clientZaid);
		String cookieDomain = IAMProxy._getIAMInstance().getWildcardCookieDomain(request.getServerName());
		for(AccountsConfiguration cookieConfig : new AccountsConfiguration[] {AccountsConfiguration.IAM_SDT_COOKIE_NAME, AccountsConfiguration.IAM_ADT_COOKIE_NAME, AccountsConfiguration.IAM_BDT_COOKIE_NAME})
		{
			String cookieName = TokenPairManager.getCookieName(cookieConfig, clientZaid, isClientUser);
			IAMUtil.removeCookie(request, response, cookieName);
			if(withCookieDomain)
			{
				IAMUtil.removeCookie(cookieName, cookieDomain, response);
			}
		}
	}

	/**
	 * Signs the user out of the service itself (its logout page).
	 */
	public void removeCookie(HttpServletRequest request, HttpServletResponse response)
	{
		removeCookie(request, response, true, null);
	}

	/**
	 * Serves the accounts server's org OAuth handshake ({@code <context>/internal/handleCrossOrgOAuth},
	 * private IPs only) through the IAMHandler. The "action" parameter selects the step:
	 * "availableorgs" answers the orgs out of "orgs" (a JSON array) that the user "zuid" can grant
	 * (IAMHandler.getAvailableOrgs), "tokenstatus" reports the outcome ("status") of the handshake
	 * "handshakeid" for the org "orgid" (IAMHandler.handleTokenStatus). The answer is JSON; a
	 * failure gets 400 with its error code.
	 */
	@SuppressWarnings("deprecation")
	public void processOrgOAuthRequest(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
	{
		String action = request.getParameter("action"); //No I18N
		JSONObject result = new JSONObject();
		int status = HttpServletResponse.SC_OK;
		try
		{
			if(iamHandler == null)
			{
				throw new IAMException(IAMException.IAMErrorCode.Z101, "IAMHandler not configured"); //No I18N
			}
			if("availableorgs".equals(action)) //No I18N
			{
				String orgs = request.getParameter("orgs"); //No I18N
				JSONArray availableOrgs = iamHandler.getAvailableOrgs(serviceName, request.getParameter("zuid"), IAMUtil.isValid(orgs) ? new JSONArray(orgs) : new JSONArray()); //No I18N
				result.put("orgs", availableOrgs != null ? availableOrgs : new JSONArray()); //No I18N
			}
			else if("tokenstatus".equals(action)) //No I18N
			{
				iamHandler.handleTokenStatus(request.getParameter("handshakeid"), Boolean.parseBoolean(request.getParameter("status")), request.getParameter("orgid")); //No I18N
				result.put("status", "success"); //No I18N
			}
			else
			{
				throw new IAMException(IAMException.IAMErrorCode.Z101, "Unknown org OAuth action " + action); //No I18N
			}
		}
		catch(IAMException e)
		{
			LOGGER.log(Level.WARNING, "Org OAuth request failed, action : " + action, e); //No I18N
			status = HttpServletResponse.SC_BAD_REQUEST;
			result = new JSONObject().put("error_code", e.getErrorCode()).put("message", e.getMessage()); //No I18N
		}
		response.setStatus(status);
		response.setContentType("application/json;charset=UTF-8"); //No I18N
		response.getWriter().print(result.toString());
	}
}
