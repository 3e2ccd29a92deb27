package com.adventnet.iam;

import com.adventnet.iam.OrgPolicy.Policy;
import com.adventnet.iam.UnifiedGroupPolicyVO.UnifiedGroupPolicies;
import com.adventnet.iam.iterators.VOIterator;
import com.zoho.accounts.AccountsConstants.AppRoleOperation;
import com.zoho.accounts.AccountsConstants.UnifiedGroupACLValidationAPIType;
import com.zoho.accounts.AccountsConstants.UnifiedGroupMemberRole;
import com.zoho.accounts.AccountsConstants.UnifiedGroupMemberStatus;
import com.zoho.accounts.AccountsConstants.UnifiedGroupStatus;
import com.zoho.accounts.IAMAPIAccessHandler;
import com.zoho.accounts.PhotoUtil.Permission;
import com.zoho.accounts.SmartGroupFormulaProto.SmartGroupFormula;
import com.zoho.accounts.SmartGroupFormulaProto.SmartGroupFormulaRoleMapper;
import com.zoho.resource.Criteria;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface UnifiedGroupAPI extends UnifiedGroupAPIAgentCache{

	/**
	 * createPublicGroup - Creates Unified Public Group with the given group name and group address
	 * @param orgId - Organization ID
	 * @param groupName - Unified Group Name
	 * @param groupAddress - Unified Group Address
	 * @param description - Unified Group Description.
	 * @param isNotify - specifies the group notification status.
	 * @return <code>String</code> Group ID
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.EnableTransaction
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.GROUP_CREATION_API, orgPolicies = {Policy.CREATE_UNIFIED_PUBLIC_GROUP}, supportedIAMRoles = {"IAMAdmininistrator", "IAMSupportAdmin"}, groupPolicies = UnifiedGroupPolicies.DEFAULT_POLICY)
	public String createPublicGroup(@IAMAPIAccessHandler.zaid String orgId, String groupName, String groupAddress, String description, boolean isNotify) throws IAMException;

	/**
	 * createPrivateGroup - Creates Unified Private Group with the given group name and group address
	 * @param orgId - Organization ID
	 * @param groupName - Unified Group Name
	 * @param groupAddress - Unified Group Address
	 * @param description - Unified Group Description.
	 * @param isNotify - specifies the group notification status.
	 * @return <code>String</code> Group ID
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.EnableTransaction
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.GROUP_CREATION_API, orgPolicies = {Policy.CREATE_UNIFIED_PRIVATE_GROUP}, supportedIAMRoles = {"IAMAdmininistrator", "IAMSupportAdmin"}, groupPolicies = UnifiedGroupPolicies.DEFAULT_POLICY)
	public String createPrivateGroup(@IAMAPIAccessHandler.zaid String orgId, String groupName, String groupAddress, String description, boolean isNotify) throws IAMException;

	/**
	 * createDepartmentGroup - Creates Unified Department Group with the given group name and group address
	 * @param orgId - Organization ID
	 * @param groupName - Unified Group Name
	 * @param groupAddress - Unified Group Address
	 * @param description - Unified Group Description.
	 * @param userId - Department Head zuID
	 * @param isNotify - specifies the group notification status.
	 * @return <code>String</code> Group ID
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.EnableTransaction
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.GROUP_CREATION_API, orgPolicies = {Policy.CREATE_UNIFIED_DEPARTMENT_GROUP}, supportedIAMRoles = {"IAMAdmininistrator", "IAMSupportAdmin"}, groupPolicies = UnifiedGroupPolicies.DEFAULT_POLICY)
	public String createDepartmentGroup(@IAMAPIAccessHandler.zaid String orgId, String groupName, String groupAddress, String description, String userId, boolean isNotify) throws IAMException;

	/**
	 * createDepartmentGroupWithMembers - Creates Unified Department Group with the given group name and group address and adds the given members in their respective roles.
	 * @param orgId - Organization ID
	 * @param groupName - Unified Group Name
	 * @param groupAddress - Unified Group Address
	 * @param description - Unified Group Description.
	 * @param userId - Department Head zuID
	 * @param isNotify - specifies the group notification status.
	 * @param owners - Owner Ids
	 * @param admins - Admin Ids
	 * @param members - Member Ids
	 * @param viewers - Viewers Ids
	 * @return <code>Map<String, Set<String>></code> Added Members (roles - Set&lt;memberIds&gt;)
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.GROUP_CREATION_API, orgPolicies = {Policy.CREATE_UNIFIED_DEPARTMENT_GROUP}, supportedIAMRoles = {"IAMAdmininistrator", "IAMSupportAdmin"}, groupPolicies = UnifiedGroupPolicies.DEFAULT_POLICY)
	public Map<String, Set<String>> createDepartmentGroupWithMembers(@IAMAPIAccessHandler.zaid String orgId, String groupName, String groupAddress, String description, String userId, boolean isNotify, Set<String> owners, Set<String> admins, Set<String> members, Set<String> viewers) throws IAMException;
	
	/**
	 * createPublicGroupWithMembers - Creates Unified Public Group with the given group name and group address and adds the given members in their respective roles.
	 * @param orgId - Organization ID
	 * @param groupName - Unified Group Name
	 * @param groupAddress - Unified Group Address
	 * @param description - Unified Group Description.
	 * @param isNotify - specifies the group notification status.
	 * @param owners - Owner Ids
	 * @param admins - Admin Ids
	 * @param members - Member Ids
	 * @param viewers - Viewers Ids
	 * @return <code>Map<String, Set<String>></code> Added Members (roles - Set&lt;memberIds&gt;)
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.GROUP_CREATION_API, orgPolicies = {Policy.CREATE_UNIFIED_PUBLIC_GROUP}, supportedIAMRoles = {"IAMAdmininistrator", "IAMSupportAdmin"}, groupPolicies = UnifiedGroupPolicies.DEFAULT_POLICY)
	public Map<String, Set<String>> createPublicGroupWithMembers(@IAMAPIAccessHandler.zaid String orgId, String groupName, String groupAddress, String description, boolean isNotify, Set<String> owners, Set<String> admins, Set<String> members, Set<String> viewers) throws IAMException;

	/**
	 * createPrivateGroupWithMembers - Creates Unified Private Group with the given group name and group address and adds the given members in their respective roles.
	 * @param orgId - Organization ID
	 * @param groupName - Unified Group Name
	 * @param groupAddress - Unified Group Address
	 * @param description - Unified Group Description.
	 * @param isNotify - specifies the group notification status.
	 * @param owners - Owner Ids
	 * @param admins - Admin Ids
	 * @param members - Member Ids
	 * @param viewers - Viewers Ids
	 * @return <code>Map<String, Set<String>></code> Added Members (roles - Set&lt;memberIds&gt;)
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.GROUP_CREATION_API, orgPolicies = {Policy.CREATE_UNIFIED_PRIVATE_GROUP}, supportedIAMRoles = {"IAMAdmininistrator", "IAMSupportAdmin"}, groupPolicies = UnifiedGroupPolicies.DEFAULT_POLICY)
	public Map<String, Set<String>> createPrivateGroupWithMembers(@IAMAPIAccessHandler.zaid String orgId, String groupName, String groupAddress, String description, boolean isNotify, Set<String> owners, Set<String> admins, Set<String> members, Set<String> viewers) throws IAMException;

	/**
	 * createRegulatedPublicGroup - Creates Unified Public Group with the given group name and group address
	 * @param orgId - Organization ID
	 * @param groupName - Unified Group Name
	 * @param groupAddress - Unified Group Address
	 * @param description - Unified Group Description.
	 * @param isNotify - specifies the group notification status.
	 * @return <code>String</code> Group ID
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.EnableTransaction
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.GROUP_CREATION_API, orgPolicies = {Policy.CREATE_UNIFIED_PUBLIC_GROUP}, supportedIAMRoles = {"IAMAdmininistrator", "IAMSupportAdmin"}, groupPolicies = UnifiedGroupPolicies.DEFAULT_POLICY)
	public String createRegulatedPublicGroup(@IAMAPIAccessHandler.zaid String orgId, String groupName, String groupAddress, String description, boolean isNotify) throws IAMException;

	/**
	 * createRegulatedPrivateGroup - Creates Unified Private Group with the given group name and group address
	 * @param orgId - Organization ID
	 * @param groupName - Unified Group Name
	 * @param groupAddress - Unified Group Address
	 * @param description - Unified Group Description.
	 * @param isNotify - specifies the group notification status.
	 * @return <code>String</code> Group ID
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.EnableTransaction
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.GROUP_CREATION_API, orgPolicies = {Policy.CREATE_UNIFIED_PRIVATE_GROUP}, supportedIAMRoles = {"IAMAdmininistrator", "IAMSupportAdmin"}, groupPolicies = UnifiedGroupPolicies.DEFAULT_POLICY)
	public String createRegulatedPrivateGroup(@IAMAPIAccessHandler.zaid String orgId, String groupName, String groupAddress, String description, boolean isNotify) throws IAMException;

	/**
	 * createRegulatedPublicGroupWithMembers - Creates Unified Public Group with the given group name and group address and adds the given members in their respective roles.
	 * @param orgId - Organization ID
	 * @param groupName - Unified Group Name
	 * @param groupAddress - Unified Group Address
	 * @param description - Unified Group Description.
	 * @param isNotify - specifies the group notification status.
	 * @param owners - Owner Ids
	 * @param admins - Admin Ids
	 * @param members - Member Ids
	 * @param viewers - Viewers Ids
	 * @return <code>Map<String, Set<String>></code> Added Members (roles - Set&lt;memberIds&gt;)
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.GROUP_CREATION_API, orgPolicies = {Policy.CREATE_UNIFIED_PUBLIC_GROUP}, supportedIAMRoles = {"IAMAdmininistrator", "IAMSupportAdmin"}, groupPolicies = UnifiedGroupPolicies.DEFAULT_POLICY)
	public Map<String, Set<String>> createRegulatedPublicGroupWithMembers(@IAMAPIAccessHandler.zaid String orgId, String groupName, String groupAddress, String description, boolean isNotify, Set<String> owners, Set<String> admins, Set<String> members, Set<String> viewers) throws IAMException;

	/**
	 * createRegulatedPrivateGroupWithMembers - Creates Unified Private Group with the given group name and group address and adds the given members in their respective roles.
	 * @param orgId - Organization ID
	 * @param groupName - Unified Group Name
	 * @param groupAddress - Unified Group Address
	 * @param description - Unified Group Description.
	 * @param isNotify - specifies the group notification status.
	 * @param owners - Owner Ids
	 * @param admins - Admin Ids
	 * @param members - Member Ids
	 * @param viewers - Viewers Ids
	 * @return <code>Map<String, Set<String>></code> Added Members (roles - Set&lt;memberIds&gt;)
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.GROUP_CREATION_API, orgPolicies = {Policy.CREATE_UNIFIED_PRIVATE_GROUP}, supportedIAMRoles = {"IAMAdmininistrator", "IAMSupportAdmin"}, groupPolicies = UnifiedGroupPolicies.DEFAULT_POLICY)
	public Map<String, Set<String>> createRegulatedPrivateGroupWithMembers(@IAMAPIAccessHandler.zaid String orgId, String groupName, String groupAddress, String description, boolean isNotify, Set<String> owners, Set<String> admins, Set<String> members, Set<String> viewers) throws IAMException;
	
	/**
	 * updateGroupName - Updates the IAM Unified Group with the given name
	 * @param groupId - Unified Group ID
	 * @param groupName - New Unified Group Name
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles="0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API, orgPolicies = {Policy.DEFAULT_UNIFIED_GROUP_POLICY}, groupPolicies = UnifiedGroupPolicies.UPDATE_UNIFIED_GROUP_DETAILS)
	public boolean updateGroupName(@IAMAPIAccessHandler.zgid String groupId, String groupName) throws IAMException;

	/**
	 * updateGroupDescription - Updates the IAM Unified Group with the given description
	 * @param groupId - Unified Group ID
	 * @param groupDesc - New Unified Group Description
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles="0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API, orgPolicies = {Policy.DEFAULT_UNIFIED_GROUP_POLICY}, groupPolicies = UnifiedGroupPolicies.UPDATE_UNIFIED_GROUP_DETAILS)
	public boolean updateGroupDescription(@IAMAPIAccessHandler.zgid String groupId, String groupDesc) throws IAMException;

	/**
	 * updateGroupLogo - Updates the group logo of the Unified Group
	 * @param groupId - Unified Group ID
	 * @param permission - Uploaded Group Logo Accessibility Permission
	 * @param image - Uploaded Image Binary Stream (byte[])
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 * @exception APIRequestInterceptor.RestrictedScopeDeniedException
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles="0,1,2", value="restrict")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API, orgPolicies = {Policy.DEFAULT_UNIFIED_GROUP_POLICY}, groupPolicies = UnifiedGroupPolicies.UPDATE_UNIFIED_GROUP_DETAILS)
	public boolean updateGroupLogo(@IAMAPIAccessHandler.zgid String groupId, Permission permission, byte []image) throws IAMException;

	/**
	 * deleteGroupLogo  - Deletes the group logo of the Unified Group
	 * @param groupId - Unified Group ID
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles="0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API, orgPolicies = {Policy.DEFAULT_UNIFIED_GROUP_POLICY}, groupPolicies = UnifiedGroupPolicies.UPDATE_UNIFIED_GROUP_DETAILS)
	public boolean deleteGroupLogo(@IAMAPIAccessHandler.zgid String groupId) throws IAMException;

	/**
	 * addGroupMail - Adds the given account to the Unified Group
	 * @param groupId - Unified Group ID
	 * @param mailId - Account Group Mail ID
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles="0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API, orgPolicies = {Policy.DEFAULT_UNIFIED_GROUP_POLICY}, groupPolicies = UnifiedGroupPolicies.PERFORM_GROUP_MAIL_OPERATIONS)
	public boolean addGroupMail(@IAMAPIAccessHandler.zgid String groupId, @IAMAPIAccessHandler.secret String mailId) throws IAMException;
	
	/**
	 * updateGroupMail - Updates the given(old mail) account with new mail account in the Unified Group
	 * @param groupId - Unified Group ID
	 * @param mailId - Old Account Group Mail ID
	 * @param newMailId - New Account Group Mail ID
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles="0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API, orgPolicies = {Policy.DEFAULT_UNIFIED_GROUP_POLICY}, groupPolicies = UnifiedGroupPolicies.PERFORM_GROUP_MAIL_OPERATIONS)
	public boolean updateGroupMail(@IAMAPIAccessHandler.zgid String groupId, @IAMAPIAccessHandler.secret String mailId, @IAMAPIAccessHandler.secret String newMailId) throws IAMException;

	/**
	 * deleteGroupMail - Deletes the given account from the Unified Group
	 * @param groupId - Unified Group ID
	 * @param mailId - Account Group Mail ID
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles="0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API, orgPolicies = {Policy.DEFAULT_UNIFIED_GROUP_POLICY}, groupPolicies = UnifiedGroupPolicies.PERFORM_GROUP_MAIL_OPERATIONS)
	public boolean deleteGroupMail(@IAMAPIAccessHandler.zgid String groupId, @IAMAPIAccessHandler.secret String mailId) throws IAMException;
	
	/**
	 * deleteGroup - Deletes IAM Unified Group
	 * @param groupId - Unified Group ID
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.EnableTransaction
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles="0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API, orgPolicies = {Policy.DEFAULT_UNIFIED_GROUP_POLICY}, groupPolicies = UnifiedGroupPolicies.DELETE_UNIFIED_GROUP, supportedIAMRoles = {"IAMAdmininistrator", "IAMSupportAdmin"})
	public boolean deleteGroup(@IAMAPIAccessHandler.zgid String groupId) throws IAMException;

	/**
	 * updateGroupStatus - Updates the status of the Unified IAM Group
	 * @param groupId - Unified Group ID
	 * @param status - Unified Group Status {Refer - AccountsConstants.<tt>UnifiedGroupStatus</tt>}
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.EnableTransaction
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles="0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API, orgPolicies = {Policy.DEFAULT_UNIFIED_GROUP_POLICY}, groupPolicies = UnifiedGroupPolicies.UPDATE_UNIFIED_GROUP_STATUS, supportedIAMRoles = {"IAMAdmininistrator", "IAMSupportAdmin"})
	public boolean updateGroupStatus(@IAMAPIAccessHandler.zgid String groupId, UnifiedGroupStatus status) throws IAMException;

	/**
	 * makeGroupPublic - Converts IAM Unified Private Group to IAM Unified Public Group
	 * @param groupId - Unified Group ID
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles="0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API, orgPolicies = {Policy.CREATE_UNIFIED_PUBLIC_GROUP}, groupPolicies = UnifiedGroupPolicies.DEFAULT_POLICY, supportedIAMRoles = {"IAMAdmininistrator", "IAMSupportAdmin"})
	public boolean makeGroupPublic(@IAMAPIAccessHandler.zgid String groupId) throws IAMException;

	/**
	 * makeGroupPrivate - Converts IAM Unified Public Group to IAM Unified Private Group
	 * @param groupId - Unified Group ID
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles="0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API, orgPolicies = {Policy.CREATE_UNIFIED_PRIVATE_GROUP}, groupPolicies = UnifiedGroupPolicies.DEFAULT_POLICY, supportedIAMRoles = {"IAMAdmininistrator", "IAMSupportAdmin"})
	public boolean makeGroupPrivate(@IAMAPIAccessHandler.zgid String groupId) throws IAMException;

	/**
	 * addUserToGroup - Adds the given user to the Unified Group.
	 *
	 * <br><br>Note:
	 * Members will be added only if they are already part of the organization
	 *
	 * @param groupId - Unified Group ID
	 * @param userId - User ID that is to be added to the Unified IAM Group
	 * @param userMailId - Member Email Address that is to be added to the Unified IAM Group
	 * @param role - Role of the User in the Unified Group (OWNER, ADMIN, MEMBER or VIEWER)
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles="0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API, orgPolicies = {Policy.DEFAULT_UNIFIED_GROUP_POLICY}, groupPolicies = UnifiedGroupPolicies.ADD_UNIFIED_GROUP_MEMBER, supportedIAMRoles = {"IAMAdmininistrator", "IAMSupportAdmin"})
	public boolean addUserToGroup(@IAMAPIAccessHandler.zgid String groupId, String userId, String userMailId, UnifiedGroupMemberRole role) throws IAMException;
	
	/**
	 * addUsersToGroup - Adds the given Users to the Unified Group.
	 *
	 * <br><br>Note:
	 * Members will be added only if they are already part of the organization
	 *
	 * @param groupId - Unified Group ID
	 * @param groupName - Unified Group Name
	 * @param emailIds - Member Email Address that is to be added to the Unified IAM Group
	 * @param role - Role of the User in the Unified Group (OWNER, ADMIN, MEMBER or VIEWER)
	 * @return Set&lt;String&gt; emailIds of the added members to the group
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles="0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API, orgPolicies = {Policy.DEFAULT_UNIFIED_GROUP_POLICY}, groupPolicies = UnifiedGroupPolicies.ADD_UNIFIED_GROUP_MEMBER, supportedIAMRoles = {"IAMAdmininistrator", "IAMSupportAdmin"})
	public Set<String> addUsersToGroup(@IAMAPIAccessHandler.zgid String groupId, String groupName, Set<String> emailIds, UnifiedGroupMemberRole role) throws IAMException;

	/**
	 * addExternalUserToGroup - Adds the given user (External trusted domain user) to the Unified Group.
	 *
	 * <br><br>Note:
	 * Members will be invited to the group only if they are not part of the organization
	 *
	 * @param groupId - Unified Group ID
	 * @param userName - Member Name
	 * @param emailId - Member Email Address that is to be invited to the Unified IAM Group
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles="0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API, orgPolicies = {Policy.ADD_EXTERNAL_MEMBER_TO_UNIFIED_GROUPS}, groupPolicies = UnifiedGroupPolicies.ADD_EXTERNAL_MEMBER_TO_GROUP, supportedIAMRoles = {"IAMAdmininistrator", "IAMSupportAdmin"})
	public boolean addExternalUserToGroup(@IAMAPIAccessHandler.zgid String groupId, String userName, String emailId) throws IAMException;
	
	/**
	 * updateDepartmentHead - Updates the department of the department group and also update the owner to the given user id using the supported roles. 
	 * @param groupId - Unified Group ID
	 * @param userId - ZUID
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam	
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles="1,2", operation = AppRoleOperation.UNIFIED_GROUP_MANAGEMENT)
	public boolean updateDepartmentHead(@IAMAPIAccessHandler.zgid String groupId, String userId) throws IAMException;
	
	/**
	 * deleteGroupMember - Deletes the given member from the IAM Unified Group
	 * @param groupId - Unified Group ID
	 * @param userId - User ID
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.EnableTransaction
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles="0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API, orgPolicies = {Policy.DEFAULT_UNIFIED_GROUP_POLICY}, groupPolicies = UnifiedGroupPolicies.DELETE_UNIFIED_GROUP_MEMBER, supportedIAMRoles = {"IAMAdmininistrator", "IAMSupportAdmin"})
	public boolean deleteGroupMember(@IAMAPIAccessHandler.zgid String groupId, String userId) throws IAMException;

	/**
	 * deleteGroupMembers - Deletes the given set of members from the IAM Unified Group
	 * @param groupId - Unified Group ID
	 * @param userIds - User IDs
	 * @return <code>Set&lt;String&gt;</code> - Deleted Users' IDs
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles="0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API, orgPolicies = {Policy.DEFAULT_UNIFIED_GROUP_POLICY}, groupPolicies = UnifiedGroupPolicies.DELETE_UNIFIED_GROUP_MEMBER, supportedIAMRoles = {"IAMAdmininistrator", "IAMSupportAdmin"})
	public Set<String> deleteGroupMembers(@IAMAPIAccessHandler.zgid String groupId, Set<String> userIds) throws IAMException;
	
	/**
	 * updateGroupMemberRole - Updates the Role of the given Member in an IAM Unified Group
	 * @param groupId - Unified Group ID
	 * @param userId - User ID
	 * @param role - Role of the User in the Group {Refer - AccountsConstants.<tt>UnifiedGroupMemberRole</tt>}
	 * @return boolean - True for Success Status
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.EnableTransaction
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles="0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API, orgPolicies = {Policy.DEFAULT_UNIFIED_GROUP_POLICY}, groupPolicies = UnifiedGroupPolicies.UPDATE_UNIFIED_GROUP_MEMBER_ROLE, supportedIAMRoles = {"IAMAdmininistrator", "IAMSupportAdmin"})
	public boolean updateGroupMemberRole(@IAMAPIAccessHandler.zgid String groupId, String userId, UnifiedGroupMemberRole role) throws IAMException;
	
	/**
	 * updateGroupMemberStatus - Updates the Status of the Member in an IAM Unified Group
	 * @param groupId - Unified Group ID
	 * @param userId - User ID
	 * @param status - Status of the User in the Group {Refer - AccountsConstants.<tt>UnifiedGroupMemberStatus</tt>}
	 * @return boolean True for Success Status
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles="0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API, orgPolicies = {Policy.DEFAULT_UNIFIED_GROUP_POLICY}, groupPolicies = UnifiedGroupPolicies.UPDATE_UNIFIED_GROUP_MEMBER_STATUS, supportedIAMRoles = {"IAMAdmininistrator", "IAMSupportAdmin"})
	public boolean updateGroupMemberStatus(@IAMAPIAccessHandler.zgid String groupId, String userId, UnifiedGroupMemberStatus status) throws IAMException;

	/**
	 * addGroupPolicy - Adds the policy to the IAM Unified Group
	 * @param groupId - Unified Group ID
	 * @param policy - Group Policy
	 * @param value - Policy Value
	 * @return boolean True for Success Status
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles="0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API, orgPolicies = {Policy.DEFAULT_UNIFIED_GROUP_POLICY}, groupPolicies = UnifiedGroupPolicies.PERFORM_UNIFIED_GROUP_POLICY_OPERATIONS)
	public boolean addGroupPolicy(@IAMAPIAccessHandler.zgid String groupId, UnifiedGroupPolicies policy, String value) throws IAMException;

	/**
	 * updateGroupPolicyValue - Updates the policy in the IAM Unified Group
	 * @param groupId - Unified Group ID
	 * @param policy - Group Policy
	 * @param value - Group Policy Value
	 * @return boolean True for Success Status
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles="0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API, orgPolicies = {Policy.DEFAULT_UNIFIED_GROUP_POLICY}, groupPolicies = UnifiedGroupPolicies.PERFORM_UNIFIED_GROUP_POLICY_OPERATIONS)
	public boolean updateGroupPolicyValue(@IAMAPIAccessHandler.zgid String groupId, UnifiedGroupPolicies policy, String value) throws IAMException;

	/**
	 * updateGroupPolicyStatus - Updates the policy status in the IAM Unified Group
	 * @param groupId - Unified Group ID
	 * @param policy - Group Policy
	 * @param isEnabled - Policy Status
	 * @return boolean True for Success Status
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles="0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API, orgPolicies = {Policy.DEFAULT_UNIFIED_GROUP_POLICY}, groupPolicies = UnifiedGroupPolicies.PERFORM_UNIFIED_GROUP_POLICY_OPERATIONS)
	public boolean updateGroupPolicyStatus(@IAMAPIAccessHandler.zgid String groupId, UnifiedGroupPolicies policy, boolean isEnabled) throws IAMException;

	/**
	 * deleteGroupPolicy - Deletes the given policy in the IAM Unified Group
	 * @param groupId - Unified Group ID
	 * @param policy - Unified Group Policy
	 * @return boolean True for Success Status
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles="0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API, orgPolicies = {Policy.DEFAULT_UNIFIED_GROUP_POLICY}, groupPolicies = UnifiedGroupPolicies.PERFORM_UNIFIED_GROUP_POLICY_OPERATIONS)
	public boolean deleteGroupPolicy(@IAMAPIAccessHandler.zgid String groupId, UnifiedGroupPolicies policy) throws IAMException;

	/**
	 * addGroupProperty - Adds the Property to the IAM Unified Group
	 * @param groupId - Unified Group ID
	 * @param propName - Unified Group Property Name
	 * @param propValue - Unified Group Property Value
	 * @return boolean - Add Status
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles="0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API, orgPolicies = {Policy.DEFAULT_UNIFIED_GROUP_POLICY}, groupPolicies = UnifiedGroupPolicies.PERFORM_UNIFIED_GROUP_PROPERTY_OPERATIONS, supportedIAMRoles = {"IAMAdmininistrator", "IAMSupportAdmin"})
	public boolean addGroupProperty(@IAMAPIAccessHandler.zgid String groupId, String propName, String propValue) throws IAMException;
	
	/**
	 * updateGroupPropertyValue - Updates the Property value in the IAM Unified Group
	 * @param groupId - Unified Group ID
	 * @param propName - Unified Group Property Name
	 * @param propValue - Modified Unified Group Property Value
	 * @return boolean - Update Status
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles="0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API, orgPolicies = {Policy.DEFAULT_UNIFIED_GROUP_POLICY}, groupPolicies = UnifiedGroupPolicies.PERFORM_UNIFIED_GROUP_PROPERTY_OPERATIONS, supportedIAMRoles = {"IAMAdmininistrator", "IAMSupportAdmin"})
	public boolean updateGroupPropertyValue(@IAMAPIAccessHandler.zgid String groupId, String propName, String propValue) throws IAMException;
	
	/**
	 * deleteGroupProperty - Deletes the property in the IAM Unified Group
	 * @param groupId - Unified Group ID
	 * @param propName - Unified Group Property Name
	 * @return boolean - Delete Status
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles="0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API, orgPolicies = {Policy.DEFAULT_UNIFIED_GROUP_POLICY}, groupPolicies = UnifiedGroupPolicies.PERFORM_UNIFIED_GROUP_PROPERTY_OPERATIONS, supportedIAMRoles = {"IAMAdmininistrator", "IAMSupportAdmin"})
	public boolean deleteGroupProperty(@IAMAPIAccessHandler.zgid String groupId, String propName) throws IAMException;
	
	
	
	/**    SUB GROUP API      **/
	
	
	
	/**
	 * addPublicIAMSubGroup -  Creates Unified Public Sub Group with the given group name and group address based on the requested Group's policies
	 * @param groupId - Parent Group ID
	 * @param groupName - Unified Group Name
	 * @param groupAddress - Unified Group Address
	 * @param description - Unified Group Description.
	 * @param isNotify - specifies the group notification status.
	 * @return <code>String</code> Sub Group ID
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.EnableTransaction
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.SUB_GROUP_CREATION_API, orgPolicies = {Policy.ADD_UNIFIED_SUB_GROUP, Policy.CREATE_UNIFIED_PUBLIC_GROUP}, supportedIAMRoles = {"IAMAdmininistrator", "IAMSupportAdmin"}, groupPolicies = UnifiedGroupPolicies.ADD_UNIFIED_SUB_GROUP)
	public String addPublicIAMSubGroup(@IAMAPIAccessHandler.zgid String groupId, String groupName, String groupAddress, String description, boolean isNotify) throws IAMException;
	
	/**
	 * addPrivateIAMSubGroup - Creates Unified Private Sub Group with the given group name and group address based on the requested Group's policies
	 * @param groupId - Parent Group ID
	 * @param groupName - Unified Group Name
	 * @param groupAddress - Unified Group Address
	 * @param description - Unified Group Description.
	 * @param isNotify - specifies the group notification status.
	 * @return <code>String</code> Sub Group ID
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.EnableTransaction
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.SUB_GROUP_CREATION_API, orgPolicies = {Policy.ADD_UNIFIED_SUB_GROUP, Policy.CREATE_UNIFIED_PRIVATE_GROUP}, supportedIAMRoles = {"IAMAdmininistrator", "IAMSupportAdmin"}, groupPolicies = UnifiedGroupPolicies.ADD_UNIFIED_SUB_GROUP)
	public String addPrivateIAMSubGroup(@IAMAPIAccessHandler.zgid String groupId, String groupName, String groupAddress, String description, boolean isNotify) throws IAMException;

	/**
	 * addPublicRegulatedIAMSubGroup - Creates Unified Public Sub Group with the given group name and group address based on the requested Group's policies
	 * @param groupId - Parent Group ID
	 * @param groupName - Unified Group Name
	 * @param groupAddress - Unified Group Address
	 * @param description - Unified Group Description.
	 * @param isNotify - specifies the group notification status.
	 * @return <code>String</code> Sub Group ID
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.EnableTransaction
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.SUB_GROUP_CREATION_API, orgPolicies = {Policy.ADD_UNIFIED_SUB_GROUP, Policy.CREATE_UNIFIED_PUBLIC_GROUP}, supportedIAMRoles = {"IAMAdmininistrator", "IAMSupportAdmin"}, groupPolicies = UnifiedGroupPolicies.ADD_UNIFIED_SUB_GROUP)
	public String addPublicRegulatedIAMSubGroup(@IAMAPIAccessHandler.zgid String groupId, String groupName, String groupAddress, String description, boolean isNotify) throws IAMException;

	/**
	 * addPrivateRegulatedIAMSubGroup - Creates Unified Private Sub Group with the given group name and group address based on the requested Group's policies
	 * @param groupId - Parent Group ID
	 * @param groupName - Unified Group Name
	 * @param groupAddress - Unified Group Address
	 * @param description - Unified Group Description.
	 * @param isNotify - specifies the group notification status.
	 * @return <code>String</code> Sub Group ID
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.EnableTransaction
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.SUB_GROUP_CREATION_API, orgPolicies = {Policy.ADD_UNIFIED_SUB_GROUP, Policy.CREATE_UNIFIED_PRIVATE_GROUP}, supportedIAMRoles = {"IAMAdmininistrator", "IAMSupportAdmin"}, groupPolicies = UnifiedGroupPolicies.ADD_UNIFIED_SUB_GROUP)
	public String addPrivateRegulatedIAMSubGroup(@IAMAPIAccessHandler.zgid String groupId, String groupName, String groupAddress, String description, boolean isNotify) throws IAMException;
	
	/**
	 * addDepartmentSubGroup - Creates Unified Department Sub Group with the given group name and group address based on the requested Group's policies
	 * @param groupId - Parent Group ID
	 * @param groupName - Unified Group Name
	 * @param groupAddress - Unified Group Address
	 * @param description - Unified Group Description.
	 * @param userId - Department Head zuID
	 * @param isNotify - specifies the group notification status.
	 * @return <code>String</code> Sub Group ID
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.EnableTransaction
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.SUB_GROUP_CREATION_API, orgPolicies = {Policy.ADD_UNIFIED_SUB_GROUP, Policy.CREATE_UNIFIED_DEPARTMENT_GROUP}, supportedIAMRoles = {"IAMAdmininistrator", "IAMSupportAdmin"}, groupPolicies = UnifiedGroupPolicies.ADD_UNIFIED_SUB_GROUP)
	public String addDepartmentSubGroup(@IAMAPIAccessHandler.zgid String groupId, String groupName, String groupAddress, String description, String userId, boolean isNotify) throws IAMException;

	/**
	 * linkSubGroupToGroup - Links the given sub group to the parent group
	 * @param groupId - Parent Group ID
	 * @param linkedGroupId - Sub Group ID
	 * @return <code>boolean</code> - Link Status
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.EnableTransaction
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.SUB_GROUP_CREATION_API, orgPolicies = {Policy.ADD_UNIFIED_SUB_GROUP}, supportedIAMRoles = {"IAMAdmininistrator", "IAMSupportAdmin"}, groupPolicies = UnifiedGroupPolicies.ADD_UNIFIED_SUB_GROUP)
	public boolean linkSubGroupToGroup(@IAMAPIAccessHandler.zgid String groupId, String linkedGroupId) throws IAMException;
	
	/**
	 * linkSubGroupsToGroup - Links the given sub groups to the parent group
	 * @param groupId - Parent Group ID
	 * @param linkedGroupIds - Sub Group IDs
	 * @return <code>boolean</code> - Link Status
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.EnableTransaction
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.SUB_GROUP_CREATION_API, orgPolicies = {Policy.ADD_UNIFIED_SUB_GROUP}, supportedIAMRoles = {"IAMAdmininistrator", "IAMSupportAdmin"}, groupPolicies = UnifiedGroupPolicies.ADD_UNIFIED_SUB_GROUP)
	public boolean linkSubGroupsToGroup(@IAMAPIAccessHandler.zgid String groupId, String[] linkedGroupIds) throws IAMException;

	/**
	 * unlinkSubGroupFromGroup - Unlinks the given sub group from the parent group
	 * @param groupId - Parent Group ID
	 * @param linkedGroupId - Sub Group ID
	 * @return <code>boolean</code> - Unlink Status
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.EnableTransaction
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.SUB_GROUP_CREATION_API, orgPolicies = {Policy.ADD_UNIFIED_SUB_GROUP}, supportedIAMRoles = {"IAMAdmininistrator", "IAMSupportAdmin"}, groupPolicies = UnifiedGroupPolicies.ADD_UNIFIED_SUB_GROUP)
	public boolean unlinkSubGroupFromGroup(@IAMAPIAccessHandler.zgid String groupId, String linkedGroupId) throws IAMException;

	/**
	 * convertDepartmentToPublicIAMGroup - Converts Department IAM Group to Public IAM Group
	 * @param departmentGroupId - Department Group ID
	 * @return <code>boolean</code> - Add Status
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.EnableTransaction
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
	public boolean convertDepartmentToPublicIAMGroup(@IAMAPIAccessHandler.zgid String departmentGroupId) throws IAMException;

	/**
	 * convertDepartmentToPrivateIAMGroup - Converts Department IAM Group to Private IAM Group
	 * @param departmentGroupId - Department Group ID
	 * @return <code>boolean</code> - Add Status
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.EnableTransaction
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
	public boolean convertDepartmentToPrivateIAMGroup(@IAMAPIAccessHandler.zgid String departmentGroupId) throws IAMException;

	/**
	 * convertIAMGroupToDepartment - Converts IAM Group to Department Group
	 * @param groupId - Unified Group ID
	 * @return <code>boolean</code> - Add Status
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.EnableTransaction
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
	public boolean convertIAMGroupToDepartment(@IAMAPIAccessHandler.zgid String groupId) throws IAMException;

	
	
	/**    INVITATION API      **/
	
	
	
	/**
	 * inviteUsersToGroup -  Creates Private Invitation to Join Unified Group.
	 * @param groupId - Unified group ID
	 * @param inviteeIdMap - Name and Invitees Map {Name (String) --> InviteeIds (List&lt;String&gt;)}
	 * @param inviteeType - INVITEE ID Map Type (EMAIL or ZUID)
	 * @param message - Invitation Message
	 * @param role - Role of the User in the Group (ADMIN, MEMBER or VIEWER)
	 * @param invitedBy - Invited by
	 * @throws IAMException
	 * @return List&lt;String&gt; Invitations Ids
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles="0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType=UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API, orgPolicies={Policy.DEFAULT_UNIFIED_GROUP_POLICY}, groupPolicies=UnifiedGroupPolicies.INVITE_USERS_TO_UNIFIED_GROUP)
	public List<String> inviteUsersToGroup(@IAMAPIAccessHandler.zgid String groupId, @IAMAPIAccessHandler.secret VOMap<List<String>> inviteeIdMap, int inviteeType, String message, String role, String invitedBy) throws IAMException;
	
	/**
	 * inviteUsersToGroup -  Creates Private Invitation to Join Unified Group.
	 * @param groupId - Unified group ID
	 * @param invitees - Invitees ID List
	 * @param role - Role of the User in the Group (ADMIN, MEMBER or VIEWER)
	 * @param inviteeType - INVITEE ID (EMAIL or ZUID)
	 * @param subject - Invitation Subject	
	 * @param message - Invitation Message
	 * @param invitedBy - Invited by
	 * @throws IAMException
	 * @return List&lt;String&gt; Invitations Ids
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles="0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType=UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API, orgPolicies={Policy.DEFAULT_UNIFIED_GROUP_POLICY}, groupPolicies=UnifiedGroupPolicies.INVITE_USERS_TO_UNIFIED_GROUP)
	public List<String> inviteUsersToGroup(@IAMAPIAccessHandler.zgid String groupId, @IAMAPIAccessHandler.secret List<String> invitees, UnifiedGroupMemberRole role, int inviteeType, String subject, String message, String invitedBy) throws IAMException;
	
	/**
	 * deletePrivateInvitation -  Deletes a private invitation in a group.
	 * @param groupId - Unified group ID
	 * @param inviteeId - Invited User ID
	 * @param invitedBy - Invited by
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles="0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType=UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API, orgPolicies={Policy.DEFAULT_UNIFIED_GROUP_POLICY}, groupPolicies=UnifiedGroupPolicies.DELETE_UNIFIED_GROUP_MEMBER)
	public boolean deletePrivateInvitation(@IAMAPIAccessHandler.zgid String groupId, @IAMAPIAccessHandler.secret String inviteeId, String invitedBy) throws IAMException;
	
	
	
	/**    SMART GROUP API      **/
	
	
	
	/**
	 * createSmartIAMGroup -  Creates Smart Group with the given group name and group address based on the given formulae.
	 * @param orgId - Organization ID
	 * @param groupName - Unified Group Name
	 * @param groupAddress - Unified Group Address
	 * @param description - Unified Group Description.
	 * @param isNotify - specifies the group notification status.
	 * @param formulae - Smart Group formula role mappers
	 * @return <code>String</code> Group ID
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.GROUP_CREATION_API, groupPolicies = UnifiedGroupPolicies.DEFAULT_POLICY, orgPolicies = {Policy.CREATE_UNIFIED_IAM_SMART_GROUP})
	public String createSmartIAMGroup(@IAMAPIAccessHandler.zaid String orgId, String groupName, String groupAddress, String description, boolean isNotify, List<SmartGroupFormulaRoleMapper> formulae) throws IAMException;

	
	/**
	 * updateSmartIAMGroupFormualae - Updates the formulae with the given smart group id
	 * @param groupId - Unified Group ID
	 * @param formulaRoleMapper - Formula role mapper List
	 * @return List&lt;UnifiedGroupSmartFormulaVO&gt; Smart Group Formulae
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.ReAuth
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API, groupPolicies = UnifiedGroupPolicies.PERFORM_SMART_FORMULA_OPERATIONS, orgPolicies = {Policy.DEFAULT_UNIFIED_GROUP_POLICY})
	public List<UnifiedGroupSmartFormulaVO> updateSmartIAMGroupFormualae(@IAMAPIAccessHandler.zgid String groupId, List<SmartGroupFormulaRoleMapper> formulaRoleMapper) throws IAMException;

	/**
	 * addUserToSmartGroup - Adds the given user(zuid) to the Smart Group.
	 *
	 * @param groupId - Unified Group ID
	 * @param zuid - User ID
	 * @param role - Role of the User in the Smart Group (OWNER, ADMIN, MEMBER or VIEWER)
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API, groupPolicies = UnifiedGroupPolicies.PERFORM_SMART_GROUP_OPERATIONS, orgPolicies = {Policy.DEFAULT_UNIFIED_GROUP_POLICY})
	public boolean addUserToSmartGroup(@IAMAPIAccessHandler.zgid String groupId, String zuid, UnifiedGroupMemberRole role) throws IAMException;
	
	/**
	 * addUsersToSmartGroup - Adds the given users(zuids) to the Smart Group.
	 *
	 * @param groupId - Unified Group ID
	 * @param zuids - User ZUIDs
	 * @param role - Role of the User in the Smart Group (OWNER, ADMIN, MEMBER or VIEWER)
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API, groupPolicies = UnifiedGroupPolicies.PERFORM_SMART_GROUP_OPERATIONS, orgPolicies = {Policy.DEFAULT_UNIFIED_GROUP_POLICY})
	public List<String> addUsersToSmartGroup(@IAMAPIAccessHandler.zgid String groupId, String[] zuids, UnifiedGroupMemberRole role) throws IAMException;

	/**
	 * updateSmartGroupStatus - Updates the smart group status
	 * @param groupId - Group ID
	 * @param status - Smart Group status
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API, groupPolicies = UnifiedGroupPolicies.UDPATE_STATUS_OR_DELETE_SMART_GROUP, orgPolicies = {Policy.DEFAULT_UNIFIED_GROUP_POLICY})
	public boolean updateSmartGroupStatus(@IAMAPIAccessHandler.zgid String groupId, UnifiedGroupStatus status) throws IAMException;

	/**
	 * updateManuallyAddedSmartGroupMemberRole - Updates the Smart Group member role
	 * @param groupId - Smart Group ID
	 * @param userId - User ID
	 * @param role - New Member Role
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API, groupPolicies = UnifiedGroupPolicies.PERFORM_SMART_GROUP_OPERATIONS, orgPolicies = {Policy.DEFAULT_UNIFIED_GROUP_POLICY})
	public boolean updateManuallyAddedSmartGroupMemberRole(@IAMAPIAccessHandler.zgid String groupId, String userId, UnifiedGroupMemberRole role) throws IAMException;

	/**
	 * updateManuallyAddedSmartGroupMemberStatus - Updates the Smart Group member status
	 * @param groupId - Smart Group ID
	 * @param userId - User ID
	 * @param status - New Member status
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API, groupPolicies = UnifiedGroupPolicies.PERFORM_SMART_GROUP_OPERATIONS, orgPolicies = {Policy.DEFAULT_UNIFIED_GROUP_POLICY})
	public boolean updateManuallyAddedSmartGroupMemberStatus(@IAMAPIAccessHandler.zgid String groupId, String userId, UnifiedGroupMemberStatus status) throws IAMException;

	/**
	 * deleteManuallyAddedSmartGroupMemberFromNonUserThread - Deletes the manually added smart group member from non-user thread
	 * @param smartGroupId - Smart Group ID
	 * @param userId - User ID
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API, groupPolicies = UnifiedGroupPolicies.PERFORM_SMART_GROUP_OPERATIONS, orgPolicies = {Policy.DEFAULT_UNIFIED_GROUP_POLICY})
	public boolean deleteManuallyAddedSmartGroupMemberFromNonUserThread(@IAMAPIAccessHandler.zgid String smartGroupId, String userId) throws IAMException;

	/**
	 * deleteManuallyAddedSmartGroupMember - Deletes the manually added smart group member from the Smart Group.
	 * @param smartGroupId - Smart Group ID
	 * @param userId - User ID
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.ReAuth
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API, groupPolicies = UnifiedGroupPolicies.PERFORM_SMART_GROUP_OPERATIONS, orgPolicies = {Policy.DEFAULT_UNIFIED_GROUP_POLICY})
	public boolean deleteManuallyAddedSmartGroupMember(@IAMAPIAccessHandler.zgid String smartGroupId, String userId) throws IAMException;

	/**
	 * deleteManuallyAddedSmartGroupmembersFromNonUserThread - Deletes the manually added smart group members from non-user thread
	 * @param smartGroupId - Smart Group ID
	 * @param userIds - User IDs
	 * @return List&lt;String&gt; Deleted Account users ID
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API, groupPolicies = UnifiedGroupPolicies.PERFORM_SMART_GROUP_OPERATIONS, orgPolicies = {Policy.DEFAULT_UNIFIED_GROUP_POLICY})
	public List<String> deleteManuallyAddedSmartGroupmembersFromNonUserThread(@IAMAPIAccessHandler.zgid String smartGroupId, String[] userIds) throws IAMException;

	/**
	 * deleteManuallyAddedSmartGroupmembers - Deletes manually added smart group members from the Smart Group.
	 * @param smartGroupId - Smart Group ID
	 * @param userIds - User IDs
	 * @return List&lt;String&gt; Deleted Account users ID
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.ReAuth
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API, groupPolicies = UnifiedGroupPolicies.PERFORM_SMART_GROUP_OPERATIONS, orgPolicies = {Policy.DEFAULT_UNIFIED_GROUP_POLICY})
	public List<String> deleteManuallyAddedSmartGroupmembers(@IAMAPIAccessHandler.zgid String smartGroupId, String[] userIds) throws IAMException;
	
	/**
	 * deleteAllManuallyAddedSmartGroupMembers - Deletes all manually added smart group members from the Smart Group.
	 * @param smartGroupId - Smart Group ID
	 * @return List&lt;String&gt; Deleted Account users ID
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.ReAuth
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API, groupPolicies = UnifiedGroupPolicies.PERFORM_SMART_GROUP_OPERATIONS, orgPolicies = {Policy.DEFAULT_UNIFIED_GROUP_POLICY})
	public List<String> deleteAllManuallyAddedSmartGroupMembers(@IAMAPIAccessHandler.zgid String smartGroupId) throws IAMException;
	
	/**
	 * convertSmartFormulaJSON - Converts and returns the smart group formula json string
	 * @param groupId - Unified Group ID
	 * @param formulae - formula
	 * @return String - Smart Group Formula JSON String
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API, groupPolicies = UnifiedGroupPolicies.DEFAULT_POLICY, orgPolicies = {Policy.DEFAULT_UNIFIED_GROUP_POLICY})
	public String convertSmartFormulaJSON(@IAMAPIAccessHandler.zgid String groupId, SmartGroupFormula formulae) throws IAMException;

	/**
	 * deleteSmartGroup - Deletes Smart group
	 * @param smartGroupId - Smart Group ID
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.ReAuth
	@IAMAPIAccessHandler.EnableTransaction
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API, groupPolicies = UnifiedGroupPolicies.UDPATE_STATUS_OR_DELETE_SMART_GROUP, orgPolicies = {Policy.DEFAULT_UNIFIED_GROUP_POLICY})
	public boolean deleteSmartGroup(@IAMAPIAccessHandler.zgid String smartGroupId) throws IAMException;
	
	/**
	 * deleteSmartGroupFromNonUserThread - Deletes Smart group from non-user thread
	 * @param groupId - Smart Group ID
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.EnableTransaction
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API, groupPolicies = UnifiedGroupPolicies.UDPATE_STATUS_OR_DELETE_SMART_GROUP, orgPolicies = {Policy.DEFAULT_UNIFIED_GROUP_POLICY})
	public boolean deleteSmartGroupFromNonUserThread(@IAMAPIAccessHandler.zgid String  groupId) throws IAMException;
	
	/**
	 * Updates Smart Group Super Admin
	 * @param groupId
	 * @param newSuperAdminId
	 * @param grpMemberRole
	 * @return - boolean success update the Super Admin of smart group
	 * @throws IAMException
	 */
	@IAMAPIAccessHandler.ReAuth
	@IAMAPIAccessHandler.EnableTransaction
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API, groupPolicies = UnifiedGroupPolicies.UPDATE_SMART_GROUP_SUPER_ADMIN, orgPolicies = {Policy.DEFAULT_UNIFIED_GROUP_POLICY})
	public boolean updateSmartGroupSuperAdmin(@IAMAPIAccessHandler.zgid String groupId,String newSuperAdminId, UnifiedGroupMemberRole grpMemberRole) throws IAMException;
	
	/**
	 * isSmartGroupUnlocked - To find the Smart group locked status
	 * @param groupId - Smart Group ID
	 * @return true, if smart group is unlocked
	 * @throws IAMException
	 * @exception APIRequestInterceptor.ACLDeniedException
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles="0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType=UnifiedGroupACLValidationAPIType.GET_API, orgPolicies = {Policy.ALLOW_ORG_USER}, groupPolicies=UnifiedGroupPolicies.DEFAULT_POLICY)
	public boolean isSmartGroupUnlocked(@IAMAPIAccessHandler.zgid String groupId) throws IAMException;
	
	/**
	 * addGroupServiceSyncEntry - Adds a service sync entry for the group
	 * @param groupId - Unified Group ID
	 * @param serviceId
	 * @param action
	 * @param status
	 * @return - boolean status of adding to service
	 * @throws IAMException
	 */
	@IAMAPIAccessHandler.EnableTransaction
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles="0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API, orgPolicies = {Policy.DEFAULT_UNIFIED_GROUP_POLICY}, groupPolicies = UnifiedGroupPolicies.PERFORM_UNIFIED_GROUP_SYNC_OPERATIONS, supportedIAMRoles = {"IAMAdmininistrator", "IAMSupportAdmin"})
	public boolean addGroupServiceSyncEntry(@IAMAPIAccessHandler.zgid String groupId, long serviceId, int action, int status)throws IAMException;
	
	/**
	 * deleteGroupServiceSyncEntry - Deletes a service sync entry of the group
	 * @param groupId - Unified Group ID
	 * @param action
	 * @param serviceId
	 * @return - boolean status of deleting to service
	 * @throws IAMException
	 */
	@IAMAPIAccessHandler.EnableTransaction
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles="0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API, orgPolicies = {Policy.DEFAULT_UNIFIED_GROUP_POLICY}, groupPolicies = UnifiedGroupPolicies.PERFORM_UNIFIED_GROUP_SYNC_OPERATIONS, supportedIAMRoles = {"IAMAdmininistrator", "IAMSupportAdmin"})
	public boolean deleteGroupServiceSyncEntry(@IAMAPIAccessHandler.zgid String groupId,  int action, long serviceId)throws IAMException;
	
	/**
	 * updateGroupSyncServiceStatus - Updates the service sync status of the group
	 * @param groupId - Unified Group ID
	 * @param action
	 * @param serviceId
	 * @param status - boolean
	 * @return - boolean status of updating service
	 * @throws IAMException
	 */
	@IAMAPIAccessHandler.EnableTransaction
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles="0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API, orgPolicies = {Policy.DEFAULT_UNIFIED_GROUP_POLICY}, groupPolicies = UnifiedGroupPolicies.PERFORM_UNIFIED_GROUP_SYNC_OPERATIONS, supportedIAMRoles = {"IAMAdmininistrator", "IAMSupportAdmin"})
	public boolean updateGroupSyncServiceStatus(@IAMAPIAccessHandler.zgid String groupId, int action, long serviceId, boolean status)throws IAMException;
	
	/**
	 * updateServiceSyncForGroup - Update Service sync for entire group from the existing mapping of members & services
	 * @param groupId - Unified Group ID
	 * @return - boolean status of service syncing
	 * @throws IAMException
	 */
	@IAMAPIAccessHandler.EnableTransaction
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles="0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.UPDATE_OR_SUBRESOURCE_API, orgPolicies = {Policy.DEFAULT_UNIFIED_GROUP_POLICY}, groupPolicies = UnifiedGroupPolicies.UPDATE_UNIFIED_GROUP_SERVICE_SYNC, supportedIAMRoles = {"IAMAdmininistrator", "IAMSupportAdmin"})
	public boolean updateServiceSyncForGroup(@IAMAPIAccessHandler.zgid String groupId,boolean type)throws IAMException;

	/**
	 * Returns the organization's groups through a VOIterator bound by name to
	 * UnifiedGroupAPIAgentCache.getAllGroupsInOrg. The binding is a string, so renaming that
	 * method is not caught at compile time and must be repeated here. Only orgId is marked, as
	 * zaid, so the check is against the organization. The org policy is ALLOW_ORG_ADMIN, stricter
	 * than the member iterators further down, which accept ALLOW_ORG_USER.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles="0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.GET_API, orgPolicies = {Policy.ALLOW_ORG_ADMIN}, groupPolicies = UnifiedGroupPolicies.DEFAULT_POLICY)
	@VOIterator.UseVOIterator(type = "method", name = "com.adventnet.iam.UnifiedGroupAPIAgentCache.getAllGroupsInOrg")
	public Iterator<UnifiedGroupVO> getOrgGroupsIterator(@IAMAPIAccessHandler.zaid String orgId) throws IAMException;

	/**
	 * Bound by string to UnifiedGroupAPIAgentCache.getGroupsByName. The iterator method name adds
	 * an Iterator suffix the target does not have, so search for the annotation value rather than
	 * this name when tracing calls. Access matches the org wide listing: GET_API with
	 * ALLOW_ORG_ADMIN, checked against orgId, which is marked zaid.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles="0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.GET_API, orgPolicies = {Policy.ALLOW_ORG_ADMIN}, groupPolicies = UnifiedGroupPolicies.DEFAULT_POLICY)
	@VOIterator.UseVOIterator(type = "method", name = "com.adventnet.iam.UnifiedGroupAPIAgentCache.getGroupsByName")
	public Iterator<UnifiedGroupVO> getGroupsByNameIterator(@IAMAPIAccessHandler.zaid String orgId, String groupName) throws IAMException;
	
	/**
	 * Bound by string to UnifiedGroupAPIAgentCache.getAllGroupsOfUser. Only orgId carries the zaid
	 * mark, and zuid has no access marker. The org policy is ALLOW_ORG_ADMIN, the same as the
	 * other org wide listings, not a user level policy.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles="0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.GET_API, orgPolicies = {Policy.ALLOW_ORG_ADMIN}, groupPolicies = UnifiedGroupPolicies.DEFAULT_POLICY)
	@VOIterator.UseVOIterator(type = "method", name = "com.adventnet.iam.UnifiedGroupAPIAgentCache.getAllGroupsOfUser")
	public Iterator<UnifiedGroupVO> getUserGroupsIterator(@IAMAPIAccessHandler.zaid String orgId, String zuid) throws IAMException;
	
	/**
	 * Bound by string to UnifiedGroupAPIAgentCache.getGroupsByNamesContainingPattern, whose
	 * wording differs from this method's name. A rename on either side needs the annotation value
	 * updated by hand. The comparator type comes from com.zoho.resource.Criteria. Access is
	 * GET_API with ALLOW_ORG_ADMIN, checked against orgId, which is marked zaid.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles="0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.GET_API, orgPolicies = {Policy.ALLOW_ORG_ADMIN}, groupPolicies = UnifiedGroupPolicies.DEFAULT_POLICY)
	@VOIterator.UseVOIterator(type = "method", name = "com.adventnet.iam.UnifiedGroupAPIAgentCache.getGroupsByNamesContainingPattern")
	public Iterator<UnifiedGroupVO> getGroupsByNamePatternIterator(@IAMAPIAccessHandler.zaid String orgId, String pattern, Criteria.Comparator comparator) throws IAMException;

	/**
	 * Bound by string to UnifiedGroupAPIAgentCache.getAllMembersInGroup. From here on the target
	 * is a group, so the zgid mark is on groupId. This is the widest read access of the member
	 * iterators: org policy ALLOW_ORG_USER with group policy DEFAULT_POLICY.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles="0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.GET_API, orgPolicies = {Policy.ALLOW_ORG_USER}, groupPolicies = UnifiedGroupPolicies.DEFAULT_POLICY)
	@VOIterator.UseVOIterator(type = "method", name = "com.adventnet.iam.UnifiedGroupAPIAgentCache.getAllMembersInGroup")
	public Iterator<UnifiedGroupMemberVO> getGroupMembersIterator(@IAMAPIAccessHandler.zgid String groupId) throws IAMException;
	
	/**
	 * Bound by string to UnifiedGroupAPIAgentCache.getGroupMembersWithRole. Access is the same as
	 * the full member listing above: ALLOW_ORG_USER and DEFAULT_POLICY. Filtering by role
	 * therefore does not narrow who may call it.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles="0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.GET_API, orgPolicies = {Policy.ALLOW_ORG_USER}, groupPolicies = UnifiedGroupPolicies.DEFAULT_POLICY)
	@VOIterator.UseVOIterator(type = "method", name = "com.adventnet.iam.UnifiedGroupAPIAgentCache.getGroupMembersWithRole")
	public Iterator<UnifiedGroupMemberVO> getGroupMembersWithRoleIterator(@IAMAPIAccessHandler.zgid String groupId, UnifiedGroupMemberRole role) throws IAMException;
	
	/**
	 * Bound by string to UnifiedGroupAPIAgentCache.getManualMembersOfSmartGroup. The group policy
	 * is GET_APIS_ALLOW_GROUP_ADMIN rather than DEFAULT_POLICY, so this listing needs a stronger
	 * group level grant than the plain member iterators.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles="0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.GET_API, orgPolicies = {Policy.ALLOW_ORG_USER}, groupPolicies = UnifiedGroupPolicies.GET_APIS_ALLOW_GROUP_ADMIN)
	@VOIterator.UseVOIterator(type = "method", name = "com.adventnet.iam.UnifiedGroupAPIAgentCache.getManualMembersOfSmartGroup")
	public Iterator<UnifiedGroupMemberVO> getSmartGroupManualMembersIterator(@IAMAPIAccessHandler.zgid String groupId) throws IAMException;
	
	/**
	 * Bound by string to UnifiedGroupAPIAgentCache.getGroupMemberBasedOnStatusAndRole. The target
	 * name has singular Member, while this method has plural Members. Like the smart group manual
	 * member listing, it requires the group policy GET_APIS_ALLOW_GROUP_ADMIN.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles="0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.GET_API, orgPolicies = {Policy.ALLOW_ORG_USER}, groupPolicies = UnifiedGroupPolicies.GET_APIS_ALLOW_GROUP_ADMIN)
	@VOIterator.UseVOIterator(type = "method", name = "com.adventnet.iam.UnifiedGroupAPIAgentCache.getGroupMemberBasedOnStatusAndRole")
	public Iterator<UnifiedGroupMemberVO> getGroupMembersBasedOnStatusAndRoleIterator(@IAMAPIAccessHandler.zgid String groupId, UnifiedGroupMemberStatus status, UnifiedGroupMemberRole role) throws IAMException;
	
	/**
	 * Bound by string to UnifiedGroupAPIAgentCache.getGroupMemberBasedOnRoles. The parameter is
	 * named role but holds a list of roles. The group policy is GET_APIS_ALLOW_GROUP_VIEWER, which
	 * differs from both DEFAULT_POLICY and the admin level used by the two iterators above.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	@IAMAPIAccessHandler.RoleConfig(allowedOrgRoles="0,1,2")
	@IAMAPIAccessHandler.UnifiedGroupRoleConfig(apiType = UnifiedGroupACLValidationAPIType.GET_API, orgPolicies = {Policy.ALLOW_ORG_USER}, groupPolicies = UnifiedGroupPolicies.GET_APIS_ALLOW_GROUP_VIEWER)
	@VOIterator.UseVOIterator(type = "method", name = "com.adventnet.iam.UnifiedGroupAPIAgentCache.getGroupMemberBasedOnRoles")
	public Iterator<UnifiedGroupMemberVO> getGroupMemberBasedOnRolesIterator(@IAMAPIAccessHandler.zgid String groupId, List<UnifiedGroupMemberRole> role) throws IAMException;
}
