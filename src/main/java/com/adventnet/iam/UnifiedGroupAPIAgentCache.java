package com.adventnet.iam;

import static com.adventnet.iam.UnifiedGroupPolicyVO.UnifiedGroupPolicies.DEFAULT_POLICY;
import static com.adventnet.iam.UnifiedGroupPolicyVO.UnifiedGroupPolicies.GET_APIS_ALLOW_GROUP_ADMIN;
import static com.adventnet.iam.UnifiedGroupPolicyVO.UnifiedGroupPolicies.GET_APIS_ALLOW_GROUP_MEMBER;
import static com.adventnet.iam.UnifiedGroupPolicyVO.UnifiedGroupPolicies.GET_APIS_ALLOW_GROUP_SUPER_ADMIN;
import static com.adventnet.iam.UnifiedGroupPolicyVO.UnifiedGroupPolicies.GET_APIS_ALLOW_GROUP_VIEWER;
import static com.zoho.accounts.AccountsConstants.UnifiedGroupACLValidationAPIType.GET_API;

import com.adventnet.iam.OrgPolicy.Policy;
import com.adventnet.iam.UnifiedGroupPolicyVO.UnifiedGroupPolicies;
import com.zoho.accounts.AccountsConstants.UnifiedGroupMemberRole;
import com.zoho.accounts.AccountsConstants.UnifiedGroupMemberStatus;
import com.zoho.accounts.AccountsConstants.UnifiedGroupType;
import com.zoho.accounts.AccountsConstants.UnifiedSmartGroup;
import com.zoho.accounts.AccountsProto.Account.UnifiedGroup.UnifiedGroupLogo;
import com.zoho.accounts.IAMAPIAccessHandler;
import com.zoho.accounts.IAMAPIAccessHandler.LoggableInvokerParam;
import com.zoho.accounts.IAMAPIAccessHandler.RoleConfig;
import com.zoho.accounts.IAMAPIAccessHandler.UnifiedGroupRoleConfig;
import com.zoho.accounts.IAMAPIAccessHandler.secret;
import com.zoho.accounts.IAMAPIAccessHandler.zaid;
import com.zoho.accounts.IAMAPIAccessHandler.zgid;
import com.zoho.resource.Criteria.Comparator;

import java.util.List;

/**
 * Read-only (GET) APIs for unified groups. Access to each API is declared through
 * its org-role and group-policy annotations.
 */
public interface UnifiedGroupAPIAgentCache{

    /**
     * API for getting a unified group instance.
     * <br><br><span class='strong'>TYPE OF API</span>: GET
     * @param groupId ZGID of the group
     * @return Group instance matching the ZGID
     * @throws IAMException if no instance matching ZGID was found
     * or if ZGID of ROUTING_GROUP instance was provided
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig (
            apiType = GET_API,
            orgPolicies = Policy.ALLOW_ORG_USER,
            groupPolicies = DEFAULT_POLICY)
    @LoggableInvokerParam UnifiedGroupVO getGroup(@zgid String groupId) throws IAMException;

    /**
     * API for getting the unified groups in the organization, page by page.
     * <br><br><span class='strong'>TYPE OF API</span>: GET
     * @param orgId ZAID of the org for which groups are to be retrieved.
     * @param startIndex starting index of retrieval
     * @param pageSize number of entries retrieved in a page
     * @return The group instances belonging to the org
     * @throws IAMException API access permission related issues like internal service call not present in
     * fine-grained service and super admin permission mismatch with API type in {@link UnifiedGroupRoleConfig}.
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig (
            apiType = GET_API,
            orgPolicies = Policy.ALLOW_ORG_ADMIN,
            groupPolicies = DEFAULT_POLICY)
    @LoggableInvokerParam List<UnifiedGroupVO> getAllGroupsInOrg(@zaid String orgId, int startIndex, int pageSize)
            throws IAMException;

    /**
     * API for getting groups matching the input <groupIds>.
     * @param orgId ZAID of the org
     * @param groupIds Array containing ZGID
     * @return List of Group instances
     * @throws IAMException if no group instances were found for the provided ZGIDs
     * @see UnifiedGroupAPIAgentCache#getGroupsByName(String, String, int, int)
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig (
            apiType = GET_API,
            orgPolicies = Policy.ALLOW_ORG_ADMIN,
            groupPolicies = DEFAULT_POLICY)
    @LoggableInvokerParam List<UnifiedGroupVO> getGroups(@zaid String orgId, String[] groupIds) throws IAMException;

    /**
     * API for getting groups matching the group-name, do wildcard look-up on group names with the given parameter.
     * Result groups will not contain ROUTING_GROUP instances.
     * <br><br><span class='strong'>TYPE OF API</span>: GET
     * @param orgId org to which groups belong
     * @param groupName group name pattern
     * @param offset starting index of retrieval
     * @param count number of entries retrieved in a page
     * @return Group instances matching the group-name.
     * @throws IAMException Unknown exception occurred.
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig (
            apiType = GET_API,
            orgPolicies = Policy.ALLOW_ORG_ADMIN,
            groupPolicies = DEFAULT_POLICY)
    @LoggableInvokerParam List<UnifiedGroupVO> getGroupsByName(@zaid String orgId, String groupName, int offset, int count) throws IAMException;

    /**
     * API for getting all groups of a user.
     * Result groups will contain both ROUTING_GROUP and non-ROUTING_GROUP instances.
     * <br><br><span class='strong'>TYPE OF API</span>: GET
     * @param orgId ZAID of org
     * @param userId User who's group associations are to be retrieved
     * @param offset starting index of retrieval
     * @param count number of entries retrieved in a page
     * @return Group instances of which the user is a member.
     * @throws IAMException Unknown exception occurred.
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig (
            apiType = GET_API,
            orgPolicies = Policy.ALLOW_ORG_ADMIN,
            groupPolicies = DEFAULT_POLICY)
    @LoggableInvokerParam List<UnifiedGroupVO> getAllGroupsOfUser(@zaid String orgId, String userId, int offset, int count)
            throws IAMException;

    /**
     * API for getting groups matching the given pattern in their 'group names'. Can select
     * either exact-match-search or wild-card-search using the {@link Comparator} parameter.
     * Doesn't contain ROUTING_GROUP instances in the result.
     * <br><br><span class='strong'>TYPE OF API</span>: GET
     * @param orgId ZAID of org
     * @param groupNamePattern Pattern to look for
     * @param comparator Comparator to use
     * @param offset starting index of retrieval
     * @param count number of entries retrieved in a page
     * @return List of group instances
     * @throws IAMException Unknown exception occurred.
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig (
            apiType = GET_API,
            orgPolicies = Policy.ALLOW_ORG_ADMIN,
            groupPolicies = DEFAULT_POLICY)
    @LoggableInvokerParam List<UnifiedGroupVO> getGroupsByNamesContainingPattern(@zaid String orgId, String groupNamePattern, Comparator comparator, int offset, int count) throws IAMException;


    /**
     * Checks whether the group has a logo.
     *
     * @param groupId ZGID of group whose logo we are checking
     * @return true - if the group has logo,
     *         false - if the group does not have a logo
     * @throws IAMException Unknown exception occurred
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig (
            apiType = GET_API,
            orgPolicies = Policy.ALLOW_ORG_USER,
            groupPolicies = GET_APIS_ALLOW_GROUP_MEMBER)
    @LoggableInvokerParam boolean isGroupLogoExists(@zgid String groupId) throws IAMException;


    /**
     * Returns the logo of the group.
     *
     * @param groupId ZGID of group whose logo we are fetching
     * @return the logo of the group
     * @throws IAMException Unknown exception occurred
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig (
            apiType = GET_API,
            orgPolicies = Policy.ALLOW_ORG_USER,
            groupPolicies = GET_APIS_ALLOW_GROUP_MEMBER)
    @LoggableInvokerParam UnifiedGroupLogo getGroupLogo(@zgid String groupId) throws IAMException;


    /**
     * Lists the no of groups within an Org.
     *
     * @param orgId ZAID of the org
     * @param limitGroupTypes the group types that should be included in the count. valid values are DEFAULT and DISCUSSIONS. Just the type ADMIN_GROUPS is used to limit the list of smartgroups.  Pass null to get all groups
     * @param limitSmartGroupTypes limit types of Smart Groups if they are also included in the count. {@link UnifiedSmartGroup} Pass null for all active smart groups
     * @return the count of the number of groups in the specified org.
     * @throws IAMException Unknown exception occurred.
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig (
            apiType = GET_API,
            orgPolicies = Policy.ALLOW_ORG_ADMIN,
            groupPolicies = DEFAULT_POLICY)
    @LoggableInvokerParam long getOrgGroupsCount(@zaid String orgId, List<UnifiedGroupType> limitGroupTypes,List<UnifiedSmartGroup> limitSmartGroupTypes) throws IAMException;


    /**
     * Information regarding the non-operational private discussion invitation.
     *
     * @param groupId ZGID of the group
     * @param invitationId invitation ID i.e token
     * @param inviteSent the email id to which the private invitation was sent
     * @return the private invitation informaion related to the unified group
     * @throws IAMException invitation mismatch with group, invited-user mismatch, expired invitation and unknwon exception
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig (
            apiType = GET_API,
            orgPolicies = Policy.ALLOW_ORG_USER,
            groupPolicies = DEFAULT_POLICY)
    @LoggableInvokerParam(secretParams = true) UnifiedGroupPrivateInvitationVO getPrivateInvitation(@zgid String groupId,@secret String invitationId,String inviteSent) throws IAMException;

    /**
     * List of private invitations sent for a group.
     *
     * @param groupId ZGID of the group
     * @return the list of private invitation information related to a group ID.
     * @throws IAMException insufficient privileges or unknown exception
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig (
            apiType = GET_API,
            orgPolicies = Policy.ALLOW_ORG_USER,
            groupPolicies = DEFAULT_POLICY)
    @LoggableInvokerParam(secretParams = true) List<UnifiedGroupPrivateInvitationVO> getPrivateInvitationsForGroup(@zgid String groupId) throws IAMException;

    /**
     * API to get the information regarding the group member
     * <br><br><span class='strong'>TYPE OF API</span>: GET
     * @param groupId ZGID of the group
     * @param memberId ZUID of the group member
     * @return Group Member (Maybe an instance in a different org)
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig (
            apiType = GET_API,
            orgPolicies = Policy.ALLOW_ORG_USER,
            groupPolicies = DEFAULT_POLICY)
    @LoggableInvokerParam UnifiedGroupMemberVO getGroupMember(@zgid String groupId, String memberId) throws IAMException;

    /**
     * API to get all the members in the group.
     * <br><br><span class='strong'>TYPE OF API</span>: GET
     * <br><br>Caller's access is subjected to group policy {@link UnifiedGroupPolicies#DEFAULT_POLICY}
     * @param groupId ZGID of the group
     * @param Offset starting index for the records
     * @param Limit number of records
     * @return List of group members belonging to the group.
     * @see UnifiedGroupAPIAgentCache#getGroupMembers(String, String[])
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig (
            apiType = GET_API,
            orgPolicies = Policy.ALLOW_ORG_USER,
            groupPolicies = DEFAULT_POLICY)
    @LoggableInvokerParam List<UnifiedGroupMemberVO> getAllMembersInGroup(@zgid String groupId,int Offset, int Limit) throws IAMException;

    /**
     * API to get all the members in the group whose ZUID are given in <memberIds>
     * <br><br><span class='strong'>TYPE OF API</span>: GET
     * <br><br>Caller's access is subjected to group policy {@link UnifiedGroupPolicies#DEFAULT_POLICY}
     * @param groupId ZGID of the group
     * @param memberIds Array of ZUIDs of users whose information is required
     * @return List of group members belonging to the group.
     * @see UnifiedGroupAPIAgentCache#getAllMembersInGroup(String, int, int)
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig (
            apiType = GET_API,
            orgPolicies = Policy.ALLOW_ORG_USER,
            groupPolicies = DEFAULT_POLICY)
    @LoggableInvokerParam List<UnifiedGroupMemberVO> getGroupMembers(@zgid String groupId,String[] memberIds) throws IAMException;

    /**
     *
     * API to get all the members with the given role
     * <br><br><span class='strong'>TYPE OF API</span>: GET
     * <br><br>Caller's access is subjected to group policy {@link UnifiedGroupPolicies#DEFAULT_POLICY}
     * @param groupId ZGID of the group
     * @param role Role of the members
     * @param offset starting index for the records
     * @param count nuber of recirds
     * @return List of group members matching the role
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig (
            apiType = GET_API,
            orgPolicies = Policy.ALLOW_ORG_USER,
            groupPolicies = DEFAULT_POLICY)
    @LoggableInvokerParam List<UnifiedGroupMemberVO> getGroupMembersWithRole(@zgid String groupId,UnifiedGroupMemberRole role, int offset, int count) throws IAMException;

    /**
     * API for getting the parent groups that the group has.
     * <br><br><span class='strong'>TYPE OF API</span>: GET
     * @param groupId Group Id of the group
     * @return The parent groups of <groupId> if present
     * @throws IAMException Unknown exception occurred.
     */
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(
            apiType = GET_API,
            groupPolicies = GET_APIS_ALLOW_GROUP_VIEWER,
            orgPolicies = Policy.ALLOW_ORG_USER)
    @LoggableInvokerParam List<UnifiedGroupVO> getImmediateParentGroups(@zgid String groupId) throws IAMException;

    /**
     * API to get the information of a realm in a group, if present.
     * @param groupId ZGID of the group.
     * @param realmId ReamID of the realm to be fetched
     * @return The restriction relationship between the realm and group.
     * @throws IAMException Unknown exception occurred.
     */
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(
            apiType = GET_API,
            orgPolicies = Policy.ALLOW_ORG_USER,
            groupPolicies = GET_APIS_ALLOW_GROUP_SUPER_ADMIN)
    @LoggableInvokerParam UnifiedGroupRealmVO getGroupRealm(@zgid String groupId, String realmId) throws IAMException;

    /**
     * Returns the policies of the group's for the given type.
     * <br><br><span class='strong'>TYPE OF API</span>: GET
     * <br><br>Caller's access is subjected to group policy {@link UnifiedGroupPolicies#DEFAULT_POLICY}
     * @param groupId ZGID of the group whose policy is to be retrieved
     * @param policyType Type of the policy.
     * @return the policy info for the group.
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig (
            apiType = GET_API,
            orgPolicies = Policy.ALLOW_ORG_USER,
            groupPolicies = DEFAULT_POLICY)
    @LoggableInvokerParam UnifiedGroupPolicyVO getGroupPolicy(@zgid String groupId,UnifiedGroupPolicies policyType) throws IAMException;

    /**
     * Returns all the policies of the group
     * <br><br><span class='strong'>TYPE OF API</span>: GET
     * <br><br>Caller's access is subjected to group policy {@link UnifiedGroupPolicies#DEFAULT_POLICY}
     * @param groupId ZGID of the group
     * @return List of group policy instances
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig (
            apiType = GET_API,
            orgPolicies = Policy.ALLOW_ORG_USER,
            groupPolicies = DEFAULT_POLICY)
    @LoggableInvokerParam List<UnifiedGroupPolicyVO> getAllGroupPolicies(@zgid String groupId) throws IAMException;

    /**
     * Returns all custom properties in the unified group.
     * <br><br><span class='strong'>TYPE OF API</span>: GET
     * <br><br>Caller's access is subjected to group policy {@link UnifiedGroupPolicies#GET_APIS_ALLOW_GROUP_VIEWER}
     * @param groupId ZGID of the group
     * @return List of property value-beans
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig (
            apiType = GET_API,
            groupPolicies = GET_APIS_ALLOW_GROUP_VIEWER,
            orgPolicies = Policy.ALLOW_ORG_USER)
    List<UnifiedGroupPropsVO> getAllPropsInAGroup(@zgid String groupId) throws IAMException;

    /**
     * Returns the particular property in a group
     * <br><br><span class='strong'>TYPE OF API</span>: GET
     * <br><br>Caller's access is subjected to group policy {@link UnifiedGroupPolicies#GET_APIS_ALLOW_GROUP_VIEWER}
     * @param groupId ZGID of the group
     * @param key property name.
     * @return the property value-bean
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig (
            apiType = GET_API,
            groupPolicies = GET_APIS_ALLOW_GROUP_VIEWER,
            orgPolicies = Policy.ALLOW_ORG_USER)
    UnifiedGroupPropsVO getProperty(@IAMAPIAccessHandler.zgid String groupId, String key) throws IAMException;


    /**
     * Returns the particular smart form in a group if present.
     * <br><br><span class='strong'>TYPE OF API</span>: GET
     * <br><br>Caller's access is subjected to group policy {@link UnifiedGroupPolicies#DEFAULT_POLICY}
     * @param groupId ZGID of the group of which the formula-set is a part of
     * @param smrtfrmId Id of the Smart Formula
     * @return the Unified Group Smart Formula instance.
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig (
            apiType = GET_API,
            orgPolicies = Policy.ALLOW_ORG_USER,
            groupPolicies = DEFAULT_POLICY)
    @LoggableInvokerParam UnifiedGroupSmartFormulaVO getSmartFormula(@zgid String groupId, String smrtfrmId) throws IAMException;

    /**
     * Get all the smartformulae in the given group
     * <br><br><span class='strong'>TYPE OF API</span>: GET
     * <br><br>Caller's access is subjected to group policy {@link UnifiedGroupPolicies#DEFAULT_POLICY}
     * @param groupId ZGID of the group
     * @return List of Unified Group Smart Formula instances. Could be null.
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig (
            apiType = GET_API,
            orgPolicies = Policy.ALLOW_ORG_USER,
            groupPolicies = DEFAULT_POLICY)
    @LoggableInvokerParam List<UnifiedGroupSmartFormulaVO> getAllSmartFormulaeInTheGroup(@zgid String groupId) throws IAMException;

    /**
     * Returns all manual memebers in a smart group.
     * <br><br><span class='strong'>TYPE OF API</span>: GET
     * <br><br>Caller's access is subjected to group policy {@link UnifiedGroupPolicies#GET_APIS_ALLOW_GROUP_ADMIN}
     * @param groupId ZGID of the group.
     * @param Offset starting index
     * @param Limit number of entries
     * @return The Member information list of the manual members in the smart group.
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig (
            apiType = GET_API,
            orgPolicies = Policy.ALLOW_ORG_USER,
            groupPolicies = GET_APIS_ALLOW_GROUP_ADMIN)
    @LoggableInvokerParam List<UnifiedGroupMemberVO> getManualMembersOfSmartGroup(@zgid String groupId,int Offset, int Limit) throws IAMException;

    /**
     * API to get all the groups with the given service-resource ID
     * <br><br><span class='strong'>TYPE OF API</span>: GET
     * <br><br>Caller's access is subjected to group policy {@link UnifiedGroupPolicies#GET_APIS_ALLOW_GROUP_ADMIN}
     * @param orgId ZAID of the org
     * @param serviceResourceId ServiceResourceID with which groups were created
     * @return List of group instances with the given <serviceResourceId>
     */
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(
            apiType = GET_API,
            groupPolicies = GET_APIS_ALLOW_GROUP_ADMIN,
            orgPolicies = Policy.ALLOW_ORG_USER)
    List<UnifiedGroupVO> getGroupsbyServiceResourceid(@zaid String orgId, long serviceResourceId) throws IAMException;

    /**
     * Returns the all the SERVICES of the syncsservice group.
     * <br><br><span class='strong'>TYPE OF API</span>: GET
     * <br><br>Caller's access is subjected to group policy {@link UnifiedGroupPolicies#GET_APIS_ALLOW_GROUP_ADMIN}
     * @param groupId ZGID of the group
     * @param Counter order of the service
     * @return List of Group Sync Services VO
     */
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(
            apiType = GET_API,
            groupPolicies = GET_APIS_ALLOW_GROUP_ADMIN,
            orgPolicies = Policy.ALLOW_ORG_USER)
    List<UnifiedGroupSyncServicesVO> getGroupSyncServiceSettings(@zgid String groupId, int Counter) throws IAMException;

    /**
     * Returns the all the SERVICES of the syncsservice group 
     * <br><br><span class='strong'>TYPE OF API</span>: GET
     * <br><br>Caller's access is subjected to group policy {@link UnifiedGroupPolicies#GET_APIS_ALLOW_GROUP_ADMIN}
     * @param groupId ZGID of the group
     * @param Offset Offset numer for the service records
     * @param Limit Limit number for the service records
     * @return List of Group Sync Services VO
     */
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(
            apiType = GET_API,
            groupPolicies = GET_APIS_ALLOW_GROUP_ADMIN,
            orgPolicies = Policy.ALLOW_ORG_USER)
    List<UnifiedGroupSyncServicesVO> getGroupSyncServiceSettings(@zgid String groupId, int Offset, int Limit) throws IAMException;

    /**
     * Returns the all the SERVICES of the syncsservice group 
     * <br><br><span class='strong'>TYPE OF API</span>: GET
     * <br><br>Caller's access is subjected to group policy {@link UnifiedGroupPolicies#GET_APIS_ALLOW_GROUP_ADMIN}
     * @param groupId ZGID of the group
     * @param getZMaplicableServices bsolean to get all ZM applicable services or not
     * @return List of Group Sync Services VO
     */
    @RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig(
            apiType = GET_API,
            groupPolicies = GET_APIS_ALLOW_GROUP_ADMIN,
            orgPolicies = Policy.ALLOW_ORG_USER)
    List<UnifiedGroupSyncServicesVO> getGroupSyncServiceSettings(@zgid String groupId, boolean getZMaplicableServices) throws IAMException;

    /**
     * API for getting the group memebers of the given group.
     * <br><br><span class='strong'>TYPE OF API</span>: GET
     * <br><br>Caller's access is subjected to group policy {@link UnifiedGroupPolicies#GET_APIS_ALLOW_GROUP_ADMIN}
     * @param groupId ZGID of the group.
     * @param status Member Status
     * @param role The member roll
     * @param offset starting index
     * @param count number of entries
     * @return List of group member informaion.
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig (
            apiType = GET_API,
            orgPolicies = Policy.ALLOW_ORG_USER,
            groupPolicies = GET_APIS_ALLOW_GROUP_ADMIN)
    @LoggableInvokerParam List<UnifiedGroupMemberVO> getGroupMemberBasedOnStatusAndRole(@zgid String groupId, UnifiedGroupMemberStatus status, UnifiedGroupMemberRole role, int offset, int count) throws IAMException;

    /**
     * API for getting the group members of the group with the given roles (if present).
     * <br><br><span class='strong'>TYPE OF API</span>: GET
     * <br><br>Caller's access is subjected to group policy {@link UnifiedGroupPolicies#GET_APIS_ALLOW_GROUP_VIEWER}
     * @param groupId Zgid of the group
     * @param roles The roles used to filter members of the group.
     * @param offset starting index
     * @param count number of entries
     * @return List of matching group-members.
     * @throws IAMException Unknown exception occurred.
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig (
            apiType = GET_API,
            orgPolicies = Policy.ALLOW_ORG_USER,
            groupPolicies = GET_APIS_ALLOW_GROUP_VIEWER)
    @LoggableInvokerParam List<UnifiedGroupMemberVO> getGroupMemberBasedOnRoles(@zgid String groupId, List<UnifiedGroupMemberRole> roles, int offset, int count) throws IAMException;

    /**
     * Lists the no of group member counts within a group based on the status and role.
     * <br><br><span class='strong'>TYPE OF API</span>: GET
     * <br><br>Caller's access is subjected to group policy {@link UnifiedGroupPolicies#GET_APIS_ALLOW_GROUP_VIEWER}
     * @param groupId ZGID of the group
     * @param limitStatus the group member status. Pass null to get all group members
     * @param limitRole the group member role. Pass null to get all group roles
     * @return Count of memebers.
     */
    @IAMAPIAccessHandler.RoleConfig(allowedOrgRoles = "0,1,2")
    @UnifiedGroupRoleConfig (
            apiType = GET_API,
            orgPolicies = Policy.ALLOW_ORG_USER,
            groupPolicies = GET_APIS_ALLOW_GROUP_VIEWER)
    @LoggableInvokerParam long getGroupMembersCount(@zgid String groupId, List<UnifiedGroupMemberStatus> limitStatus, List<UnifiedGroupMemberRole> limitRole) throws IAMException;
}
