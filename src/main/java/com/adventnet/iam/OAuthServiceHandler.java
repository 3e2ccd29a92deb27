package com.adventnet.iam;

import javax.servlet.http.HttpServletRequest;

/**
 * Supplied by the web service (its class is named in the filter configuration and created with its
 * no-argument constructor) to take part in OAuth authentication.
 */
public abstract class OAuthServiceHandler
{
	/**
	 * Asked for an org OAuth token when oauth.skip.setting.current.org is true. Returning true
	 * leaves the token's app account or service org unset as current, and the remote user unset,
	 * for this request; false sets them.
	 * @param zid the token's zid (the org's)
	 * @param request the request being authenticated
	 */
	public abstract boolean skipSettingCurrentOrgFromOAuth(String zid, HttpServletRequest request);
}
