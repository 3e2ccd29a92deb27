package com.zoho.accounts;

import com.adventnet.iam.AppServiceMember;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.ServiceOrgAPI;

import java.util.List;

/**
 * The AppServiceManager of one service org type: cache misses are fetched through ServiceOrgAPI
 * (for the current client portal, if any), which takes the org type where it asks for a service id.
 */
public class ServiceOrgManager extends AppServiceManager<ServiceOrg>
{
	public ServiceOrgManager(int orgType)
	{
		super(orgType);
	}

	private ServiceOrgAPI getServiceOrgAPI()
	{
		return IAMProxy._getIAMInstance().getServiceOrgAPI(IAMUtil.getCurrentClientPortal());
	}

	@Override
	protected ServiceOrg getAppServiceFromAPI(String zsoid) throws IAMException
	{
		return getServiceOrgAPI().getServiceOrg(orgType, IAMUtil.getLong(zsoid));
	}

	@Override
	protected AppServiceMember getAppServiceMemberFromAPI(String zsoid, String zuid) throws IAMException
	{
		return getServiceOrgAPI().getMember(orgType, IAMUtil.getLong(zsoid), IAMUtil.getLong(zuid));
	}

	@Override
	protected List<ServiceOrg> getMissedAppServices(Long[] zsoids) throws IAMException
	{
		return getServiceOrgAPI()._getServiceOrgs(orgType, zsoids);
	}

	@Override
	protected List<ServiceOrg> getAppServicesFromAPI(String zuid) throws IAMException
	{
		return getServiceOrgAPI().getServiceOrgs(orgType, IAMUtil.getLong(zuid));
	}
}
