/*
 * Declares the read of an org's multi-DC policies as a VOMap of MultiDCPolicy, under the same
 * org-management role restriction as the write operations in MultiDCAPI and tagged with
 * IAMProxy.ProxyThreadLocalStore.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.IAMAPIAccessHandler;

public interface MultiDCAPIAgentCache {
    @IAMProxy.ProxyThreadLocalStore
    @IAMAPIAccessHandler.RoleConfig(value = "restrict", operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT, allowedOrgRoles = "1,2")
    VOMap<MultiDCPolicy> getMultiDCPolicies(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid) throws IAMException;
}
