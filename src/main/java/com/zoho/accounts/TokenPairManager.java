/*
 * Carries a pair of tokens, stored here as adt and bdt, between HTTP cookies and auth headers. On
 * write, setCookie takes the pair from the manager's TokenPairAuthHeader entries and emits
 * separate adt and bdt cookies, a combined single-domain cookie (sdt), or both, depending on
 * configuration. On read, initTokenPairAuthHeaderFromCookie prefers the sdt cookie and falls back
 * to the separate adt and bdt cookies. The sdt value has the form "<version>.<base64url of
 * deflated adt#bdt>", and SDTCookieEncodingFormat both builds and parses it.
 */
package com.zoho.accounts;

import com.adventnet.iam.IAMCookie;
import com.adventnet.iam.IAMUtil;
import com.zoho.resource.AuthHeader;
import com.zoho.resource.CodecUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TokenPairManager extends AuthHeaderManager {

	private static final Logger LOGGER = Logger.getLogger(TokenPairManager.class.getName());
	
	/**
	 * The configured base name is used as is, unless clientUser is set, when "_client_" and the
	 * zaid are appended; base "n" with zaid "7" gives "n_client_7". A null zaid is concatenated as
	 * the text "null".
	 */
	public static String getCookieName(AccountsConfiguration cookieConfig, String zaid, boolean clientUser)
	{
		String cookieName = (String)cookieConfig.getValue();
		if(clientUser)
		{
			cookieName = cookieName+"_client_"+zaid;
		}
		return cookieName;
	}
	
	public static class TokenPairAuthHeader extends AuthHeader 
	{
		public static final String TOKENPAIR_SEPARATOR = "#";
		public static final String TOKENPAIR_TOKEN_SEPARATOR = "-";
		public static final String SDT_TOKEN_SEPARATOR = ".";
		
		public static enum SDTCookieEncodingFormat {
			
			//Version 0: Encoded using Base64URL encoding, Compressed using Deflate without wrapper
			BASE64URL_DEFLATE_RAW(0)
			{
				@Override
				public String getTokenPairValue(String sdtCookieValue) {
					try
					{
						if(sdtCookieValue == null)
						{
							return null;
						}
						// The split must give exactly two parts, the version prefix and the
						// encoded payload; base64url output contains no ".", so a well-formed
						// value never splits further.
						String[] sdtCookieValues = splitSdtCookie(sdtCookieValue);
						if(sdtCookieValues.length != 2)
						{
							return null;
						}
						if(IAMUtil.getInt(sdtCookieValues[0]) != getVersion())
						{
							return null;
						}
						String sdtToken = sdtCookieValues[1];
						if(sdtToken == null)
						{
							return null;
						}
						// Reverses buildToken: base64url-decode the payload, then inflate it back
						// to "adt#bdt". Any decoding or inflate failure is caught below and
						// reported as null.
						return CodecUtil.inflate(CodecUtil.BASE64_URL_DECODE(sdtToken));
					}
					catch(Exception e)
					{
						LOGGER.log(Level.WARNING, "Exception while inflating Sdt token:", e);
						return null;
					}
				}
		
				@Override
				public String buildToken(String adtValue, String bdtValue) {
					if(IAMUtil.isValid(adtValue) && IAMUtil.isValid(bdtValue))
					{
						String tokenPairValues = adtValue+TOKENPAIR_SEPARATOR+bdtValue;
						byte[] deflatedValue = CodecUtil.deflate(tokenPairValues, 2, "UTF-8");
						// Result looks like "0.<payload>", where 0 is this format's version and
						// lets readers choose the matching decoder through
						// getEncodingFormatFromCookie.
						return SDTCookieEncodingFormat.BASE64URL_DEFLATE_RAW.getVersion() + SDT_TOKEN_SEPARATOR + CodecUtil.BASE64_URL_ENCODE(deflatedValue);
					}
					// If either token fails IAMUtil.isValid, an empty string is returned rather
					// than a partial encoding.
					return "";
				}
			};

			private int version = -1;

			private SDTCookieEncodingFormat(int version)
			{
				this.version = version;
			}

			public int getVersion()
			{
				return this.version;
			}

			public abstract String getTokenPairValue(String sdtCookieValue);
			
			public abstract String buildToken(String adtValue, String bdtValue);

			/**
			 * Linear scan over the enum constants; an unknown version yields null, which callers
			 * treat as "not an sdt cookie".
			 */
			public static SDTCookieEncodingFormat getEncodingFormat(int ver)
			{
				for(SDTCookieEncodingFormat ef : SDTCookieEncodingFormat.values())
				{
					if(ef.version == ver)
					{
						return ef;
					}
				}
				return null;
			}
			
			public static SDTCookieEncodingFormat getEncodingFormatFromCookie(String sdtCookie)
			{
				if(IAMUtil.isValid(sdtCookie))
				{
					String[] sdtCookieValues = splitSdtCookie(sdtCookie);
					if(sdtCookieValues.length == 2)
					{
						int version = IAMUtil.getInt(sdtCookieValues[0]);
						return getEncodingFormat(version);
					}
				}
				return null;
			}

			/**
			 * Returns {adt, bdt} only when the version is known, the payload decodes, and the
			 * decoded text holds exactly two "#"-separated parts; every other case, including
			 * exceptions, gives null.
			 */
			public static String[] getTokenPairCookieValuesFromSDTCookie(String sdtCookieValue)
			{
				try
				{
					if(!IAMUtil.isValid(sdtCookieValue))
					{
						return null;
					}
					SDTCookieEncodingFormat encodingFormat = getEncodingFormatFromCookie(sdtCookieValue);
					if(encodingFormat == null)
					{
						return null;
					}
					String tokenPairValue = encodingFormat.getTokenPairValue(sdtCookieValue);
					if(tokenPairValue == null)
					{
						return null;
					}
					// "#" has no special meaning in a regex, so it splits literally; String.split
					// drops trailing empty parts, so "a#" yields one part and is rejected.
					String[] adtAndBdt = tokenPairValue.split(TOKENPAIR_SEPARATOR);
					if(adtAndBdt.length != 2)
					{
						return null;
					}
					else if(adtAndBdt[0] == null || adtAndBdt[1] == null)
					{
						return null;
					}
					
					String[] tokenPairValues = new String[2];
					tokenPairValues[0] = adtAndBdt[0];
					tokenPairValues[1] = adtAndBdt[1];
					
					return tokenPairValues;
				}
				catch(Exception e)
				{
					LOGGER.log(Level.WARNING, "Exception while inflating Sdt token:", e);
					return null;
				}
			}
			
			/**
			 * Accepts either form of ticket: a decodable sdt value becomes "adt#bdt", and anything
			 * else is returned unchanged.
			 */
			public static String getTokenPairTicketFromSessionCookie(String sdtCookieValue)
			{
				String[] tokenPairCookies = getTokenPairCookieValuesFromSDTCookie(sdtCookieValue);
				if(tokenPairCookies != null)
				{
					return tokenPairCookies[0] + TOKENPAIR_SEPARATOR + tokenPairCookies[1];
				}
				return sdtCookieValue;
			}

			public static String[] splitSdtCookie(String sdtCookieValue)
			{
				// The separator is escaped because split takes a regex, where an unescaped "."
				// would match every character.
				return sdtCookieValue.split("\\"+SDT_TOKEN_SEPARATOR);
			}
		}
		
		private String adtToken = null;
		private String bdtToken = null;
		private String sdtToken = null;
		
		private boolean isClientUser = false;

		/**
		 * The stored authtoken also carries the client flag, e.g. "a#b#true"; the sdt form is
		 * precomputed only while single-domain tokens are enabled, otherwise getSDTToken returns
		 * null.
		 */
		private TokenPairAuthHeader(String zaid, String adtToken, String bdtToken, String domain, boolean isClientuser)
		{
			setZaid(zaid);
			setAuthtoken(adtToken + TOKENPAIR_SEPARATOR + bdtToken + TOKENPAIR_SEPARATOR + isClientuser, domain);
			setScheme(Scheme.ticket);
			this.adtToken = adtToken;
			this.bdtToken = bdtToken;
			if(AccountsConfiguration.ENABLE_SINGLE_DOMAIN_TOKEN.toBooleanValue())
			{
				this.sdtToken = SDTCookieEncodingFormat.BASE64URL_DEFLATE_RAW.buildToken(adtToken, bdtToken);
			}
			this.isClientUser = isClientuser;
		}

		// token pair passed via API
		private TokenPairAuthHeader(String apiToken, String domain, boolean isClientuser) {
			final String[] ids = apiToken.split(TOKENPAIR_TOKEN_SEPARATOR);
			if (ids.length > 2) {
				setZuid(ids[0]);
				setAuthtoken(apiToken, domain);
				if (AccountsConfiguration.getConfigurationTyped("remove.authheader.ticket.validation", true)) 
				{
						setScheme(Scheme.ticket);
				}
				this.isClientUser = isClientuser;
			}
		}

		/**
		 * Only a null token gives null here; a malformed token still produces an instance, shaped
		 * by the constructor's part-count check.
		 */
		public static TokenPairAuthHeader getInstanceForAPIToken(String apiToken, String domain,
				boolean isClientUser) {
			if (apiToken == null) {
				return null;
			}
			TokenPairAuthHeader auth = new TokenPairAuthHeader(apiToken, domain, isClientUser);
			return auth;
		}

		public String getAdtToken()
		{
			return adtToken;
		}
		
		public String getBdtToken()
		{
			return bdtToken;
		}
		
		public String getSDTToken()
		{
			return sdtToken;
		}
		
		public String getAdtCookieName()
		{
			return getCookieName(AccountsConfiguration.IAM_ADT_COOKIE_NAME, getZaid(), this.isClientUser);
		}
		
		public String getBdtCookieName()
		{
			return getCookieName(AccountsConfiguration.IAM_BDT_COOKIE_NAME, getZaid(), this.isClientUser);
		}
		
		public String getSDTCookieName()
		{
			return getCookieName(AccountsConfiguration.IAM_SDT_COOKIE_NAME, getZaid(), this.isClientUser);
		}
		
		/**
		 * The client suffix is applied whenever portalID is valid, so an absent portal id gives
		 * the plain configured name.
		 */
		public static String getWmsCookieName(String portalID)
		{
			return getCookieName(AccountsConfiguration.IAM_WMS_COOKIE_NAME, portalID, IAMUtil.isValid(portalID));
		}
		
		public static String getOAuthorizeCookieName(String portalID)
		{
			return getCookieName(AccountsConfiguration.IAM_OAUTHORIZE_COOKIE_NAME, portalID, IAMUtil.isValid(portalID));
		}
		
		public static TokenPairAuthHeader getInstance(String zaid, String adtToken, String bdtToken, String domain, boolean isClientuser)
		{
			if(!com.zoho.accounts.AccountsUtil.isValid(adtToken) || !com.zoho.accounts.AccountsUtil.isValid(bdtToken))
			{
				return null;
			}
			TokenPairAuthHeader auth = new TokenPairAuthHeader(zaid, adtToken, bdtToken, domain,isClientuser);
			return auth;
		}
		
		/**
		 * Only the first two "#" parts are used, so an authtoken such as "a#b#true" rebuilds the
		 * pair and drops the client flag, which comes from isClientuser instead.
		 */
		public static TokenPairAuthHeader getInstance(String zaid, String tokenPair, String domain, boolean isClientuser)
		{
			if(!AccountsUtil.isTokenPairCookie(tokenPair))
			{
				return null;
			}
			String[] tokens= tokenPair.split(TOKENPAIR_SEPARATOR);
			if(tokens.length >= 2) 
			{
				return getInstance(zaid, tokens[0], tokens[1], domain,isClientuser);
			}
			return null;
		}
		
		public static TokenPairAuthHeader getInstance(String tokenPair, String domain,boolean isClientUser)
		{
			return getInstance(null, tokenPair, domain,isClientUser);
		}
		
		public String getCookieTicket()
		{
			// Each ticket getter returns the authtoken only when AccountsUtil recognises it as
			// that kind, so at most one of the two is non-null for a given header.
			return AccountsUtil.isTokenPairCookie(this.getAuthtoken()) ? this.getAuthtoken() : null;
		}
		
		public String getAPITicket()
		{
			return AccountsUtil.isTokenPairAPI(this.getAuthtoken()) ? this.getAuthtoken() : null;
		}
	}
	
	public static TokenPairAuthHeader initTokenPairAuthHeaderFromCookie(HttpServletRequest request, String zaid, boolean isClientUser)
	{
		if(request != null)
		{
			// An sdt cookie that decodes to a pair returns here even if getInstance rejects the
			// tokens and gives null; the separate cookies are tried only when the sdt cookie is
			// absent or undecodable.
			String sdtCookie = IAMUtil.getCookie(request, getCookieName(AccountsConfiguration.IAM_SDT_COOKIE_NAME, zaid, isClientUser));
			if(sdtCookie != null)
			{
				String[] tokenPairValues = TokenPairAuthHeader.SDTCookieEncodingFormat.getTokenPairCookieValuesFromSDTCookie(sdtCookie);
				if(tokenPairValues != null)
				{
					String adt = tokenPairValues[0], bdt = tokenPairValues[1];
					if(adt != null && bdt != null)
					{
						TokenPairAuthHeader tokenPairAuth = TokenPairAuthHeader.getInstance(zaid, adt, bdt, request.getServerName(), isClientUser);
						return tokenPairAuth;
					}
				}
			}
			// Fallback: both the adt and bdt cookies must be present; the domain passed to the
			// header is the request's server name.
			String cookieName = getCookieName(AccountsConfiguration.IAM_ADT_COOKIE_NAME, zaid, isClientUser);
			Cookie cookie = AccountsUtil.getCookie(request, cookieName);
			if(cookie != null)
			{
				cookieName = getCookieName(AccountsConfiguration.IAM_BDT_COOKIE_NAME, zaid, isClientUser);
				Cookie cookie1 = AccountsUtil.getCookie(request, cookieName);
				if(cookie1 != null)
				{
					TokenPairAuthHeader tokenPairAuth = TokenPairAuthHeader.getInstance(zaid, cookie.getValue(), cookie1.getValue(), request.getServerName(), isClientUser);
					return tokenPairAuth;
				}
			}
		}
		return null;
	}
	
	/**
	 * A manager is always returned, holding no auth header when the cookies yield no pair.
	 */
	public static TokenPairManager initFromCookie(HttpServletRequest request, String zaid, boolean isClientUser)
	{
		TokenPairManager manager = new TokenPairManager(zaid, isClientUser);
		TokenPairAuthHeader tokenPairAuth = initTokenPairAuthHeaderFromCookie(request, zaid, isClientUser);
		if(tokenPairAuth != null)
		{
			manager.addAuthHeader(tokenPairAuth);
		}
		return manager;
	}
	
	/**
	 * Delegates straight to the cookie reader.
	 */
	public static AuthHeader initAuthHeaderFromCookieWithConfCheck(HttpServletRequest request, String zaid, boolean isClientUser)
	{
		AuthHeader ah = TokenPairManager.initTokenPairAuthHeaderFromCookie(request, zaid, isClientUser);
		return ah;
	}
	
	/**
	 * These drive the cookie names written by setCookie; they are set once in the constructor and
	 * are independent of any header's own zaid.
	 */
	private String zaid = null;
	private boolean isClientUser = false;
	
	public TokenPairManager(String zaid, boolean isClientUser)
	{
		super();
		this.zaid = zaid;
		this.isClientUser = isClientUser;
	}
	
	@Override
	public void setCookie(HttpServletRequest request, HttpServletResponse response, int remember, boolean isSecure)
	{
		// Keeps the inherited signature and writes non-partitioned cookies.
		setCookie(request, response, remember, isSecure, false);
	}
	
	public void setCookie(HttpServletRequest request, HttpServletResponse response, int remember, boolean isSecure, boolean isPartitionedCookie)
	{
		// These stay empty when no token pair header is present, so cookies are then written with
		// empty values.
		String cookieValue1 = "";
		String cookieValue2 = "";

		if(authHeaders != null)
		{
			List<AuthHeader> removeAuthHeader = new ArrayList<>();
			
			// With several token pair headers, the last one supplies the values; matches are
			// collected and removed after the loop because removing during a for-each over the
			// list would throw ConcurrentModificationException.
			for(AuthHeader authHeader: this.authHeaders) {
				if(authHeader instanceof TokenPairAuthHeader)
				{
					TokenPairAuthHeader tokenPairAuth = (TokenPairAuthHeader)authHeader;
					cookieValue1 = tokenPairAuth.getAdtToken();
					cookieValue2 = tokenPairAuth.getBdtToken();

					removeAuthHeader.add(authHeader);
				}
			}
			
			// Consuming the headers means a second call finds no pair and writes empty cookie
			// values.
			authHeaders.removeAll(removeAuthHeader);
		}
		
		if(AccountsConfiguration.ENABLE_SINGLE_DOMAIN_TOKEN.toBooleanValue())
		{
			// A failure while building or adding the sdt cookie is only logged, so the adt and bdt
			// cookies below are still written.
			try
			{
				IAMCookie sdt = new IAMCookie(getCookieName(AccountsConfiguration.IAM_SDT_COOKIE_NAME, zaid, this.isClientUser), TokenPairAuthHeader.SDTCookieEncodingFormat.BASE64URL_DEFLATE_RAW.buildToken(cookieValue1, cookieValue2));
				String cookieDomain = getCookieDomain();
				if(cookieDomain != null)
				{
					sdt.setDomain(cookieDomain);
				}
				sdt.setMaxAge(remember);
				sdt.setHttpOnly(true);
				sdt.setSecure(isSecure);
				// Secure cookies take the configured SameSite value; insecure ones get LAX. The
				// same rule is repeated for the adt and bdt cookies.
				if(isSecure)
				{
					sdt.setSameSiteCookie(IAMCookie.getSameSiteForSecureCookies());
				}
				else
				{
					sdt.setSameSiteCookie(IAMCookie.SameSiteCookie.LAX);
				}
				if(isPartitionedCookie)
				{
					sdt.setPartitionedCookie();
				}
				sdt.setCookiePriority(IAMCookie.CookiePriority.HIGH);
				IAMUtil.addCookie(response, sdt);
			}
			catch(Exception e)
			{
				LOGGER.log(Level.WARNING, "Error compressing combined cookie value:", e);
			}
		}
		
		// Separate cookies are written unless explicitly disabled, so with single-domain tokens
		// on, both forms are sent by default.
		if(!AccountsConfiguration.DISABLE_ADT_BDT_COOKIE_SETTING.toBooleanValue())
		{
			IAMCookie adt = new IAMCookie(getCookieName(AccountsConfiguration.IAM_ADT_COOKIE_NAME, zaid, this.isClientUser), cookieValue1);
			// The domain is looked up once and shared by the adt and bdt cookies; when it is null,
			// no domain attribute is set.
			String cookieDomain = getCookieDomain();
			if(cookieDomain != null)
			{
				adt.setDomain(cookieDomain);
			}
			adt.setMaxAge(remember);
			adt.setHttpOnly(true);
			adt.setSecure(isSecure);
			if(isSecure)
			{
				adt.setSameSiteCookie(IAMCookie.getSameSiteForSecureCookies());
			}
			else
			{
				adt.setSameSiteCookie(IAMCookie.SameSiteCookie.LAX);
			}
			if(isPartitionedCookie)
			{
				adt.setPartitionedCookie();
			}
			adt.setCookiePriority(IAMCookie.CookiePriority.HIGH);
			IAMUtil.addCookie(response, adt);
			
			IAMCookie bdt = new IAMCookie(getCookieName(AccountsConfiguration.IAM_BDT_COOKIE_NAME, zaid, this.isClientUser), cookieValue2);
			if(cookieDomain != null)
			{
				bdt.setDomain(cookieDomain);
			}
			bdt.setMaxAge(remember);
			bdt.setHttpOnly(true);
			bdt.setSecure(isSecure);
			if(isSecure)
			{
				bdt.setSameSiteCookie(IAMCookie.getSameSiteForSecureCookies());
			}
			else
			{
				bdt.setSameSiteCookie(IAMCookie.SameSiteCookie.LAX);
			}
			if(isPartitionedCookie)
			{
				bdt.setPartitionedCookie();
			}
			bdt.setCookiePriority(IAMCookie.CookiePriority.HIGH);
			IAMUtil.addCookie(response, bdt);
		}
	}

}
