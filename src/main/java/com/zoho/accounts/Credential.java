package com.zoho.accounts;

import com.adventnet.iam.AccountMember;
import com.adventnet.iam.AppAccount;
import com.adventnet.iam.AppServiceMember;
import com.adventnet.iam.IAMException;

/**
 * The app accounts of one org type that a user can work in, as AuthHeaderManager.getAppAccountDetails
 * finds them, with the one to use by default.
 */
public class Credential
{
	private final int orgType;
	private final AppAccount[] appAccounts;
	private final String defaultAppAccountID;

	Credential(int orgType, AppAccount[] appAccounts, String defaultAppAccountID)
	{
		this.orgType = orgType;
		this.appAccounts = appAccounts;
		this.defaultAppAccountID = defaultAppAccountID;
	}

	public AppAccount[] getAppAccounts()
	{
		return appAccounts;
	}

	/**
	 * The ZAAID of the app account to use when no other is chosen.
	 */
	public String getDefaultAppAccountID()
	{
		return defaultAppAccountID;
	}

	/**
	 * Null when the zaaid is null or none of the app accounts has it.
	 */
	public AppAccount getAppAccountForZaaid(String zaaid)
	{
		if(zaaid == null || appAccounts == null)
		{
			return null;
		}
		for(AppAccount appAccount : appAccounts)
		{
			if(zaaid.equals(appAccount.getZaaid()))
			{
				return appAccount;
			}
		}
		return null;
	}

	/**
	 * The user's membership in the app account, or null when the user is not a member.
	 */
	public AccountMember getAccountMember(AppAccount appAccount, long zuid) throws IAMException
	{
		if(appAccount == null)
		{
			return null;
		}
		AppServiceMember member = AppServiceManager.getAppAccountInstance(orgType).getAppServiceMember(appAccount.getZaaid(), String.valueOf(zuid));
		if(member == null || member instanceof AccountMember)
		{
			return (AccountMember) member;
		}
		return member.toAccountMember();
	}
}
