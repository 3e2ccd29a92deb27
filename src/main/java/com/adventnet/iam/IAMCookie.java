package com.adventnet.iam;

import javax.servlet.http.Cookie;

/**
 * A cookie with the attributes the Servlet Cookie cannot express: SameSite, Partitioned and
 * Priority. IAMUtil.addCookie(response, IAMCookie) writes it as a raw Set-Cookie header.
 */
public class IAMCookie extends Cookie
{
	private static final long serialVersionUID = 1L;

	/**
	 * The SameSite attribute; the header carries the name in capitalised form (Strict, Lax,
	 * None).
	 */
	public enum SameSiteCookie
	{
		STRICT,
		LAX,
		NONE
	}

	/**
	 * The Priority attribute (Low, Medium, High).
	 */
	public enum CookiePriority
	{
		LOW,
		MEDIUM,
		HIGH
	}

	private SameSiteCookie sameSiteCookie = null;
	private boolean partitionedCookie = false;
	private CookiePriority cookiePriority = null;

	public IAMCookie(String name, String value)
	{
		super(name, value);
	}

	/**
	 * Secure cookies may go with cross-site requests, so they get SameSite=None, which browsers
	 * accept only together with Secure. Non-secure cookies are set to LAX by the callers.
	 */
	public static SameSiteCookie getSameSiteForSecureCookies()
	{
		return SameSiteCookie.NONE;
	}

	public void setSameSiteCookie(SameSiteCookie sameSiteCookie)
	{
		this.sameSiteCookie = sameSiteCookie;
	}

	/**
	 * Null when no SameSite attribute is to be written.
	 */
	public SameSiteCookie getSameSiteCookie()
	{
		return sameSiteCookie;
	}

	/**
	 * Marks the cookie Partitioned (CHIPS): the browser keeps it per top-level site.
	 */
	public void setPartitionedCookie()
	{
		this.partitionedCookie = true;
	}

	public boolean isPartitionedCookie()
	{
		return partitionedCookie;
	}

	public void setCookiePriority(CookiePriority cookiePriority)
	{
		this.cookiePriority = cookiePriority;
	}

	/**
	 * Null when no Priority attribute is to be written.
	 */
	public CookiePriority getCookiePriority()
	{
		return cookiePriority;
	}
}
