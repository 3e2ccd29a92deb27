/*
 * Builds protobuf messages field by field from AppAccount and AccountMember objects. Identity
 * fields go on the AppAccount builder, and the rest go on one AppAccountService builder that is
 * attached at the end. A null input gives a null result, and each setter runs only after the
 * source value passes its own unset check.
 */
package com.zoho.accounts;

import com.adventnet.iam.AccountMember;
import com.adventnet.iam.AppAccount;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.VO;

import java.util.Map;

/**
 * Converts app accounts and their members to the older protobuf form (AccountsProto) for the
 * deprecated AccountsUtil getters. It is the reverse of OAuthToken.toAppAccount: the account goes
 * in as the only app account service, and fields that are unset (null, or -1 for numbers) are left
 * out.
 */
public class DepAppAccountUtil
{
	public static AccountsProto.Account.AppAccount toProtoAppAccount(AppAccount appAccount)
	{
		if(appAccount == null)
		{
			return null;
		}
		// Fields that have no getter on AppAccount are read by key from this data map.
		Map<String, Object> data = appAccount.getData();
		AccountsProto.Account.AppAccount.Builder builder = AccountsProto.Account.AppAccount.newBuilder();
		AccountsProto.Account.AppAccount.AppAccountService.Builder service = AccountsProto.Account.AppAccount.AppAccountService.newBuilder();

		if(appAccount.getZaid() != null)
		{
			// The parent is a nested Account message that holds only the zaid.
			builder.setParent(AccountsProto.Account.newBuilder().setZaid(appAccount.getZaid()));
		}
		if(appAccount.getZaaid() != null)
		{
			builder.setZaaid(appAccount.getZaaid());
		}
		if(appAccount.getOrgName() != null)
		{
			builder.setDisplayName(appAccount.getOrgName());
		}
		if(appAccount.getScreenName() != null)
		{
			builder.setScreenName(appAccount.getScreenName());
		}
		String appName = VO.getString(data.get("APP_NAME"));
		if(appName != null)
		{
			builder.setAppName(appName);
		}

		// The org type is copied with no unset check, unlike the other numeric fields.
		service.setSubServiceType(appAccount.getOrgType());
		String description = VO.getString(data.get("DESCRIPTION"));
		if(description != null)
		{
			service.setDescription(description);
		}
		if(appAccount.getAccountStatus() != -1)
		{
			service.setAccountStatus(appAccount.getAccountStatus());
		}
		long createdBy = VO.getLongValue(data, "CREATED_BY", -1);
		if(createdBy != -1)
		{
			service.setZuid(String.valueOf(createdBy));
		}
		if(appAccount.getParentZaaid() != -1)
		{
			service.setParentZaaid(String.valueOf(appAccount.getParentZaaid()));
		}
		// The directory zaaid is read as a string, so both a value that fails IAMUtil.isValid and
		// the literal "-1" count as unset.
		String directoryZaaid = VO.getString(data.get("DIRECTORY_ZAAID"));
		if(IAMUtil.isValid(directoryZaaid) && !"-1".equals(directoryZaaid))
		{
			service.setDirectoryZaaid(directoryZaaid);
		}
		int parentOrgType = VO.getInteger(data, "PARENT_ORG_TYPE", -1);
		if(parentOrgType != -1)
		{
			service.setParentOrgType(parentOrgType);
		}
		long createdTime = VO.getLongValue(data, "CREATED_TIME", -1);
		if(createdTime != -1)
		{
			service.setCreatedTime(createdTime);
		}
		long modifiedTime = VO.getLongValue(data, "MODIFIED_TIME", -1);
		if(modifiedTime != -1)
		{
			service.setModifiedTime(modifiedTime);
		}
		// The key's presence decides whether the field is set, so an absent key leaves it unset
		// rather than writing false.
		if(data.get("IS_EXPOSED") != null)
		{
			service.setIsExposed(VO.getBooleanValue(data, "IS_EXPOSED", false));
		}
		int environment = VO.getInteger(data, "ENVIRONMENT", -1);
		if(environment != -1)
		{
			service.setEnvironment(environment);
		}
		// The service is added only here, after all of its fields are filled.
		return builder.addAppAccountService(service).build();
	}

	/**
	 * The protobuf member carries the zuid only.
	 */
	public static AccountsProto.Account.AppAccount.AppAccountService.AccountMember toProtoAccountMember(AccountMember accountMember)
	{
		if(accountMember == null)
		{
			return null;
		}
		AccountsProto.Account.AppAccount.AppAccountService.AccountMember.Builder builder = AccountsProto.Account.AppAccount.AppAccountService.AccountMember.newBuilder();
		// A null zuid gives an empty member message.
		if(accountMember.getZuid() != null)
		{
			builder.setZuid(accountMember.getZuid());
		}
		return builder.build();
	}
}
