/*
 * Declares the lookups for conditional sign-in policy data, all keyed by an organisation zaid:
 * single and listed policies, paged policy users, org IP ranges, policy order, modified times, and
 * the resolved access for one login. Every method throws IAMException and carries an
 * IAMAPIAccessHandler.RoleConfig restrict annotation. The management methods add allowedOrgRoles
 * and the AUTHENTICATION_MANAGEMENT operation, while the login-time lookups instead set
 * validateACL to false or leave both attributes out.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.IAMAPIAccessHandler;

import java.util.List;
import java.util.Map;

public interface ConditionalPolicyAgentCache
{
    /**
     * Resolves the lite access result for one policy, given the token type, login id, extra params
     * and service id; hasInheritPolicy is passed through to the implementation.
     */
    @IAMAPIAccessHandler.RoleConfig(value = "restrict", validateACL = false)
    ConditionalAccessLite getConditionalAccessLite(String zaid, String policyId, boolean hasInheritPolicy, IAMUtil.TokenType tokenType, String loginId, Map<String, Object> params, long serviceId)throws IAMException;

    @IAMAPIAccessHandler.RoleConfig(value = "restrict", allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    List<ConditionalPolicy> getAllConditionalPolicy(@IAMAPIAccessHandler.zaidValidation String zaid) throws IAMException;

    @IAMAPIAccessHandler.RoleConfig(value = "restrict", allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    List<ConditionalPolicy> getConditionalPolicyList(@IAMAPIAccessHandler.zaidValidation String zaid,List<String> policyIds) throws IAMException;

    /**
     * Paged with start and limit; _getPolicyUsers adds a UserType filter and marks zaid with
     * zaidParentAdminUsingzaid instead of zaidValidation.
     */
    @IAMAPIAccessHandler.RoleConfig(value = "restrict", allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    List<PolicyUser> getConditionalPolicyUsers(@IAMAPIAccessHandler.zaidValidation String zaid,String policyId,int start, int limit) throws IAMException;

    @IAMAPIAccessHandler.RoleConfig(value = "restrict", allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    List<PolicyUser> _getPolicyUsers(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid,String policyId,int start, int limit,PolicyUser.UserType userType) throws IAMException;

    @IAMAPIAccessHandler.RoleConfig(value = "restrict", allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    ConditionalPolicy getConditionalPolicy(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String conditionalId) throws IAMException;

    /**
     * getAllOrgIPAddress returns IP ranges grouped under string keys in a map instead of one flat
     * list.
     */
    @Deprecated
    @IAMAPIAccessHandler.RoleConfig(value = "restrict", allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    List<IPRange> getOrgIPAddress(@IAMAPIAccessHandler.zaidValidation String zaid) throws IAMException;

    /**
     * Both this method and getAuthPolicyOrder carry ProxyThreadLocalStore; this one also skips ACL
     * validation.
     */
    @IAMAPIAccessHandler.RoleConfig(value = "restrict", validateACL = false)
    @IAMProxy.ProxyThreadLocalStore
    Map<String, String> getAuthPolicyModifiedTime(String zaid)throws IAMException;

    @IAMAPIAccessHandler.RoleConfig(value = "restrict")
    @IAMProxy.ProxyThreadLocalStore
    Map<String, List<String>> getAuthPolicyOrder(@IAMAPIAccessHandler.zaidValidation String zaid) throws IAMException;

    /**
     * Lists the policies allowed for one user in one service, with no ACL validation.
     */
    @IAMAPIAccessHandler.RoleConfig(value = "restrict", validateACL = false)
    List<String> getAllowedConditionalPolicy(String zaid, String userId, long serviceId) throws IAMException;

    @IAMAPIAccessHandler.RoleConfig(value = "restrict", validateACL = false)
    boolean isConditionalAccessIPIteratable(String zaid) throws IAMException;

    @IAMAPIAccessHandler.RoleConfig(value = "restrict", allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    Map<String, List<IPRange>> getAllOrgIPAddress(@IAMAPIAccessHandler.zaidValidation String zaid) throws IAMException;

    @IAMAPIAccessHandler.RoleConfig(value = "restrict", allowedOrgRoles = "1,2", operation = AccountsConstants.AppRoleOperation.AUTHENTICATION_MANAGEMENT)
    List<String> getIpIdList(@IAMAPIAccessHandler.zaidValidation String zaid) throws IAMException;

}
