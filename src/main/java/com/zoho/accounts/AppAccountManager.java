package com.zoho.accounts;

import com.adventnet.iam.AppAccount;
import com.adventnet.iam.AppAccountVOAPI;
import com.adventnet.iam.AppServiceMember;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.User;

import java.util.ArrayList;
import java.util.List;

/**
 * The AppServiceManager of one app account type: cache misses are fetched through AppAccountVOAPI
 * (for the current client portal, if any).
 */
public class AppAccountManager extends AppServiceManager<AppAccount>
{
	public AppAccountManager(int orgType)
	{
		super(orgType);
	}

	private AppAccountVOAPI getAppAccountVOAPI()
	{
		return IAMProxy._getIAMInstance().getAppAccountVOAPI(IAMUtil.getCurrentClientPortal());
	}

	@Override
	protected AppAccount getAppServiceFromAPI(String zaaid) throws IAMException
	{
		return getAppAccountVOAPI().getAppAccount(orgType, IAMUtil.getLong(zaaid));
	}

	@Override
	protected AppServiceMember getAppServiceMemberFromAPI(String zaaid, String zuid) throws IAMException
	{
		return getAppAccountVOAPI().getMember(orgType, IAMUtil.getLong(zaaid), IAMUtil.getLong(zuid));
	}

	@Override
	protected List<AppAccount> getMissedAppServices(Long[] zaaids) throws IAMException
	{
		return getAppAccountVOAPI()._getAppAccounts(orgType, zaaids);
	}

	/**
	 * The app accounts of the user's org that have the user as a member. Null when the user is
	 * unknown or in no org.
	 */
	@Override
	protected List<AppAccount> getAppServicesFromAPI(String zuid) throws IAMException
	{
		User user = IAMProxy._getIAMInstance().getUserAPI(IAMUtil.getCurrentClientPortal()).getUserFromZUID(zuid);
		if(user == null || !IAMUtil.isValidZid(user.getZoid()))
		{
			return null;
		}
		List<AppAccount> appAccounts = getAppAccountVOAPI().getAppAccountsForZAID(orgType, IAMUtil.getLong(user.getZoid()));
		if(appAccounts == null)
		{
			return null;
		}
		List<AppAccount> userAppAccounts = new ArrayList<>();
		for(AppAccount appAccount : appAccounts)
		{
			if(getAppAccountVOAPI().getMember(orgType, appAccount.getZAAID(), IAMUtil.getLong(zuid)) != null)
			{
				userAppAccounts.add(appAccount);
			}
		}
		return userAppAccounts;
	}
}
