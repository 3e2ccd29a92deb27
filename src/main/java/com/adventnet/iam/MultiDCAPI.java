/*
 * Declares the operations that create and change an org's multi-DC policies, on top of the policy
 * read inherited from MultiDCAPIAgentCache. Every method carries the same LoggableInvokerParam and
 * RoleConfig annotations ("restrict", ORG_MANAGEMENT, org roles "1,2") and marks its zaid argument
 * with zaidParentAdminUsingzaid. Access checks are left to whatever reads those annotations.
 * Entries come in two kinds: org-to-DC entries described by MultiDCAllowedOrgInfo, and
 * personal-user entries given as lists of zuids.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.IAMAPIAccessHandler;

import java.util.List;

public interface MultiDCAPI extends com.adventnet.iam.MultiDCAPIAgentCache {

    /**
     * Returns the created entry as a MultiDCAllowedOrgInfo, identified by dcName, targetZoid and
     * joinType under the given policy type.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig(value = "restrict", operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT, allowedOrgRoles = "1,2")
    MultiDCAllowedOrgInfo addMultiDCPolicy(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String dcName, MultiDCPolicy.MultiDCPolicyType policyType, MultiDCAllowedOrgInfo.MultiDCJoinType joinType, String targetZoid) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig(value = "restrict", operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT, allowedOrgRoles = "1,2")
    boolean addMultiDCPersonalUserPolicy(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, MultiDCPolicy.MultiDCPolicyType policyType, List<String> zuids) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig(value = "restrict", operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT, allowedOrgRoles = "1,2")
    boolean updateMultiDCPolicy(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, MultiDCPolicy.MultiDCPolicyType policyType, MultiDCAllowedOrgInfo allowedOrgInfo) throws IAMException;

    /**
     * Targets a single org entry by targetZoid and dcName, whereas updateAllMultiDCPolicyStatus
     * below applies the status to every entry of the policy type.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig(value = "restrict", operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT, allowedOrgRoles = "1,2")
    boolean updateMultiDCPolicyStatus(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, MultiDCPolicy.MultiDCPolicyType policyType, String targetZoid, String dcName, MultiDCAllowedOrgInfo.MultiDCPolicyStatus status) throws IAMException;

    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig(value = "restrict", operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT, allowedOrgRoles = "1,2")
    boolean updateAllMultiDCPolicyStatus(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, MultiDCPolicy.MultiDCPolicyType policyType, MultiDCAllowedOrgInfo.MultiDCPolicyStatus status) throws IAMException;

    /**
     * Sets one status for all the listed zuids at once under the given policy type.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig(value = "restrict", operation = AccountsConstants.AppRoleOperation.ORG_MANAGEMENT, allowedOrgRoles = "1,2")
    boolean updateMultiDCPersonalUserPolicyStatus(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, MultiDCPolicy.MultiDCPolicyType policyType, List<String> zuids, MultiDCAllowedOrgInfo.MultiDCPolicyStatus status) throws IAMException;
}
