package com.adventnet.iam;

import com.adventnet.iam.iterators.VOIterator;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsProto;
import com.zoho.accounts.IAMAPIAccessHandler;
import com.zoho.accounts.PhotoUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <pre>GroupAPI manages groups and their members.</pre>
 */
public interface GroupAPI extends GroupAPIAgentCache {

    //GROUPS

    @IAMAPIAccessHandler.LoggableInvokerParam
    /**
     * <pre>Adds a new group owned by the given user.
     * @param groupOwner : The owner of the group
     * @param name : Name of the group
     * @param groupType : Type of the group
     * @return The group id of the newly created group.</pre>
     * @throws IAMException
     */
    long addGroup(long groupOwner, String name, String groupType, long validated, Long[] members, Long[] admins) throws IAMException;

    /**
     * This is the org overload, gated by RoleConfig and validated through zaid. cloud is an int
     * between validated and the arrays.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    /**
     * <pre>Adds a new group under an organization.
     * @param zaid : The organization the group should be added into
     * @param name : The name of the group
     * @param groupType : Type of the group
     * @return The group id of the newly created group.</pre>
     * @throws IAMException
     */
    @IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.GROUP_MANAGEMENT,  allowedOrgRoles = "1,2")
    long addGroup(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid, String name, String groupType,
                  long validated, int cloud, Long[] members, Long[] admins) throws IAMException;

    /**
     * <pre>Adds a new group owned by the given user.
     * @param groupOwner : The owner of the group
     * @param name : Name of the group
     * @param groupType : Type of the group
     * @return The group id of the newly created group.</pre>
     * @throws IAMException
     */
    @IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
    @IAMAPIAccessHandler.EnableTransaction
    long addGroup(long groupOwner, String name, String groupType, long validated, Long[] members, Long[] admins, @IAMAPIAccessHandler.secret String email, @IAMAPIAccessHandler.secret String pwd) throws IAMException;

    /**
     * <pre>Adds a new group owned by the given user.
     * @param groupOwner : The owner of the group
     * @param name : Name of the group
     * @param groupType : Type of the group
     * @return The group id of the newly created group.</pre>
     * @throws IAMException
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    long addGroup(long groupOwner, String name, String groupType, long validated, int cloudType, Long[] members, Long[] admins) throws IAMException;

    /**
     * This method is to add external group details.
     *
     * @param zuid             Unique ID of the user
     * @param groupDisplayName Display name of the group
     * @param serviceURL       Service URL of the group
     * @return The group id of the newly created group.
     * @throws IAMException
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.EnableTransaction
    long addExternalGroup(long zuid, String groupDisplayName, String serviceURL) throws IAMException;

    /**
     * <pre>Adds a user to a group.
     *
     * @param groupId       : The group id
     * @param memberZuid    : The unique id of the user to be added
     * @return true if user is successfully added to the group</pre>
     * @throws IAMException
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    boolean addMemberInGroup(long groupId, long memberZuid, boolean primaryEmail, boolean isAdmin, boolean validated) throws IAMException;

    /**
     * The fifth flag here is noNotify, while in the long groupId overload it is validated.
     * Switching a call between the String and long forms changes what that boolean means. Only
     * this String form is RoleConfig-gated and runs in a transaction.
     */
    @IAMAPIAccessHandler.EnableTransaction
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.GROUP_MANAGEMENT,  allowedOrgRoles = "1,2")
    boolean addMemberInGroup(String groupId, long memberZuid, boolean primaryEmail, boolean isAdmin, boolean noNotify) throws IAMException;

    /**
     * <pre>Adds a user to a group with the given role.
     *
     * @param groupId      : The group id
     * @param role         : The role of the user in that group
     * @return true if user is successfully added to the group</pre>
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    boolean addMemberInGroup(long groupId, long memberZuid, boolean primaryEmail, boolean validated,  int role) throws IAMException;

    /**
     * actualOwner is a separate long ahead of role, so three longs come first. Argument order
     * matters because none of them differ by type.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    boolean addMemberInGroup(long groupId, long memberZuid, long actualOwner, int role) throws IAMException;

    /**
     * actualOwner comes before the members array here, and role applies to every member passed.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    boolean addMembersInGroup(long groupId,long actualOwner,Long[] members,int role) throws IAMException;

    /**
     * <pre>Links a subgroup to a group.
     * </pre>
     *
     * @param parentId : The group id of a master group
     * @param childId  : The group id of sub group.
     */
    @IAMAPIAccessHandler.EnableTransaction
    @IAMAPIAccessHandler.LoggableInvokerParam
    boolean linkSubGroupToGroup(long parentId,long childId) throws IAMException;

    /**
     * <pre>Unlinks a linked subgroup from a group.
     * </pre>
     *
     * @param parentId : The group id of a master group
     * @param childId  : The group id of sub group.
     */
    @IAMAPIAccessHandler.EnableTransaction
    @IAMAPIAccessHandler.LoggableInvokerParam
    boolean unlinkSubGroupFromGroup(long parentId,long childId) throws IAMException;

    /**
     * <pre>Unlinks multiple subgroups from a group.
     * </pre>
     *
     * @param parentId : The group id of a master group
     * @param childId  : The group ids of sub groups.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    Map<String,List<String>> unlinkSubGroupsFromGroup(long parentId, String[] childId) throws IAMException;

    /**
     * The group id comes last here, after the member and admin arrays. Passing it first would not
     * compile, since the long and array positions differ.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    void addMembersInGroup(Long[] members, Long[] admins, long zgid) throws IAMException;

    /**
     * The third argument, seviceId, is an int, and the update runs in a transaction.
     */
    @IAMAPIAccessHandler.EnableTransaction
    @IAMAPIAccessHandler.LoggableInvokerParam
    boolean updateGroupMemberRole(long zgid, long zuid, int seviceId) throws IAMException;

    /**
     * All three ids are Strings and status comes first. This is not the zgid, zuid order used by
     * updateGroupMemberRole.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    boolean updateGroupMemberStatus(String status, String zgid, String zuid) throws IAMException;

    /**
     * <pre>This method deletes a group on the basis of a group id thats specified.
     * </pre>
     *
     * @param groupId : Group ID of the group you want to delete
     * @return true if the group is deleted
     * @throws IAMException
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    boolean deleteGroup(long groupId) throws IAMException;

    /**
     * A String argument resolves to this overload, not deleteGroup(long). This one runs in a
     * transaction and the long form does not, so the two are not interchangeable.
     */
    @IAMAPIAccessHandler.EnableTransaction
    @IAMAPIAccessHandler.LoggableInvokerParam
    boolean deleteGroup(String status) throws IAMException;

    /**
     * <pre>This method deletes group photo (icon) on the basis of a group id thats specified.
     * </pre>
     *
     * @param groupId : Group ID of the group whose logo you want to delete
     * @return true if the logo is deleted
     * @throws IAMException
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    boolean deleteGroupLogo(long groupId) throws IAMException;

    /**
     * <pre>This method deletes group photo (icon) on the basis of a group id thats specified.
     * </pre>
     *
     * @param zaid : validated on roleconfig
     * @return true if the logo is deleted
     * @throws IAMException
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.GROUP_MANAGEMENT,  allowedOrgRoles = "1,2")
    boolean deleteGroupLogo(@IAMAPIAccessHandler.zaidParentAdminUsingZgid String zaid) throws IAMException;

    /**
     * <pre>Deletes a user from the group of the given group id.
     * </pre>
     *
     * @param groupId : The group id
     * @param zuid    : The unique id of the user to be deleted
     * @return true if user is successfully deleted.
     * @throws IAMException
     */
    @IAMAPIAccessHandler.EnableTransaction
    @IAMAPIAccessHandler.LoggableInvokerParam
    boolean deleteMemberFromGroup(long groupId, long zuid) throws IAMException;

    /**
     * <pre>Deletes users from the group of the given group id.
     * </pre>
     *
     * @param groupId  : The group id
     * @param username : The users to be deleted
     * @throws IAMException
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    boolean deleteMembersFromGroup(long groupId, Long[] username) throws IAMException;

    /**
     * <pre>Deletes users from the group of the given group id.
     * </pre>
     *
     * @param groupId  : The group id
     * @param username : The users to be deleted
     * @throws IAMException
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.GROUP_MANAGEMENT,  allowedOrgRoles = "1,2")
    boolean deleteMembersFromGroup(@IAMAPIAccessHandler.zaidParentAdminUsingZgid String groupId, Long[] username) throws IAMException;

    /**
     * This call has no RoleConfig check. The org-gated rename path is updateOrgGroup.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    boolean updateGroupName(long groupId, String name) throws IAMException;

    /**
     * This form has no RoleConfig, unlike the overload that takes visibility and logo.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    boolean updateGroup(long groupId, String name, String groupType) throws IAMException;

    /**
     * Only this updateGroup overload is RoleConfig-gated, with the zaid checked through groupId.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.GROUP_MANAGEMENT,  allowedOrgRoles = "1,2")
    boolean updateGroup(@IAMAPIAccessHandler.zaidValidationUsingZgid long groupId, String name, String groupType, int visibility, String logo) throws IAMException;

    /**
     * Both ids are Strings and the change runs in a transaction.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.EnableTransaction
    boolean updatePersonalGroupOwner(String groupId, String zuid) throws IAMException;

    /**
     * This call has no RoleConfig. The gated org path is updateOrgGroup.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    boolean updateGroupDescription(long groupId, String description) throws IAMException;

    /**
     * The emails are marked secret and the logger is told secretParams is true. Any new email or
     * password parameter needs both markers.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
    void inviteUsersToGroup(long groupId, long zuid, @IAMAPIAccessHandler.secret String[] emails) throws IAMException;

    /**
     * allowMultipleCircles, circleName, inviteUserInAnyService and circleDescription are all
     * Strings. Only inviteOnlyVerifiedUsers is a boolean.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
    void inviteUsersToGroup(long groupId, long zuid, @IAMAPIAccessHandler.secret String[] emails, boolean inviteOnlyVerifiedUsers, String allowMultipleCircles, String circleName, String inviteUserInAnyService, String circleDescription) throws IAMException;

    /**
     * emailId is marked secret for invocation logging.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
    boolean deleteInvitation(long groupId, @IAMAPIAccessHandler.secret String emailId) throws IAMException;

    /**
     * The email is marked secret, and secretParams is set so the marker is applied.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
    boolean addGroupEmail(long groupId, @IAMAPIAccessHandler.secret String email) throws IAMException;

    /**
     * The transaction-wrapped overload also marks pwd as secret.
     */
    @IAMAPIAccessHandler.EnableTransaction
    @IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
    boolean addGroupEmail(long groupId, @IAMAPIAccessHandler.secret String email, @IAMAPIAccessHandler.secret String pwd) throws IAMException;

    /**
     * The email is marked secret for invocation logging.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
    boolean deleteGroupEmail(long groupId, @IAMAPIAccessHandler.secret String email) throws IAMException;

    /**
     * <pre>Returns the groups of a user as an Iterator.
     * </pre>
     * @param zuid
     * @return {@linkplain Group} Iterator
     * @throws IAMException
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @VOIterator.UseVOIterator(type="class", name="com.adventnet.iam.iterators.UGFSIterator")
    Iterator<Group> getUserGroupsForSharingIterator(long zuid) throws IAMException;

    /**
     * The iterator is tied to GroupAPIAgentCache.getGroupMembers by a string name. Renaming or
     * re-signing that method is not caught at compile time.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @VOIterator.UseVOIterator(type="method", name="com.adventnet.iam.GroupAPIAgentCache.getGroupMembers")
    Iterator<GroupMember> getGroupMembersIterator(long groupId) throws IAMException;

    /**
     * The group id is a String here, and byZuid is passed alongside it.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    List<GroupMember> _getGroupMembers(String groupId, long byZuid, Long[] userFields) throws IAMException;

    /**
     * options is a String array, where _getGroupMembers takes Long userFields.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    List<GroupMember> _getGroupMembersWithSubGroups(String groupId, long byZuid, String[] options) throws IAMException;

    /**
     * A single groupId is taken together with an array of memberIds and an int level.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    boolean addUserToGroups(long userId, long groupId, Long[] memberIds, int level) throws IAMException;

    /**
     * Both the group id and orgMemberID carry zaid validation markers, by group id and by
     * identifier respectively.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.GROUP_MANAGEMENT,  allowedOrgRoles = "1,2", value = "restrict")
    boolean updateOrgGroupMemberRole(@IAMAPIAccessHandler.zaidValidationUsingZgid String groupID, @IAMAPIAccessHandler.zaidValidationUsingIdentifier String orgMemberID, int role) throws IAMException;

    /**
     * This is a restricted org group delete, validated through the String group id. It is separate
     * from deleteGroup(long), which has no RoleConfig.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.GROUP_MANAGEMENT,  allowedOrgRoles = "1,2", value = "restrict")
    boolean deleteOrgGroup(@IAMAPIAccessHandler.zaidValidationUsingZgid String groupID) throws IAMException;

    /**
     * This is the only org group method that combines a transaction, secret logging and the
     * restricted role check.
     */
    @IAMAPIAccessHandler.EnableTransaction
    @IAMAPIAccessHandler.LoggableInvokerParam(secretParams = true)
    @IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.GROUP_MANAGEMENT,  allowedOrgRoles = "1,2", value = "restrict")
    boolean deleteOrgGroupEmail(@IAMAPIAccessHandler.zaidValidationUsingZgid String groupID, @IAMAPIAccessHandler.secret String email) throws IAMException;

    /**
     * orgMemberID is validated through the identifier marker, and the removal runs in a
     * transaction.
     */
    @IAMAPIAccessHandler.EnableTransaction
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.GROUP_MANAGEMENT,  allowedOrgRoles = "1,2", value = "restrict")
    boolean deleteOrgGroupMember(@IAMAPIAccessHandler.zaidValidationUsingZgid String groupID, @IAMAPIAccessHandler.zaidValidationUsingIdentifier String orgMemberID) throws IAMException;

    /**
     * This is the restricted org form of the update, validated through the String group id.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.GROUP_MANAGEMENT,  allowedOrgRoles = "1,2", value = "restrict")
    boolean updateOrgGroup(@IAMAPIAccessHandler.zaidValidationUsingZgid String groupID, String name, String description) throws IAMException;

    /**
     * <pre>Adds an org group with the given members and admins.
     * </pre>
     * @param zaid
     * @param displayName
     * @param type
     * @param members may contain identifier or zuids
     * @param admins may contain identifier or zuids
     * @return zgid
     * @throws IAMException
     */
    @IAMAPIAccessHandler.EnableTransaction
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.GROUP_MANAGEMENT,  allowedOrgRoles = "1,2", value = "restrict")
    String addOrgGroup(@IAMAPIAccessHandler.zaidValidation String zaid, String displayName, String type, String[] members, String[] admins) throws IAMException;

    /**
     * The fields are given as a Long array.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    List<Group> _getGroups(Long[] userFields) throws IAMException;

    /**
     * Both getOrgGroupsIterator overloads name the same cache method, getOrgGroups, by string.
     * That name must stay in step with the cache interface.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @VOIterator.UseVOIterator(type="method", name="com.adventnet.iam.GroupAPIAgentCache.getOrgGroups")
    Iterator<Group> getOrgGroupsIterator(long type) throws IAMException;

    /**
     * userFields is a List of Integer here, while the _get methods take a Long array.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @VOIterator.UseVOIterator(type="method", name="com.adventnet.iam.GroupAPIAgentCache.getOrgGroups")
    Iterator<Group> getOrgGroupsIterator(long type, List<Integer> userFields) throws IAMException;

    /**
     * <pre>This method updates the group membership details of the given group id thats specified.
     * </pre>
     *
     * @param mods
     * @throws IAMException
     */

    @Deprecated
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.GROUP_MANAGEMENT,  allowedOrgRoles = "1,2")
    List<AccountsProto.Account.Group.GroupMember> updateGroupMembers(String groupId, String type, List<AccountsProto.Account.Group.GroupMember> mods) throws IAMException;

    /**
     * Adding and updating a property are separate calls with the same parameters.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    boolean addGroupProperty(long groupId, String key, String value) throws IAMException;

    /**
     * This has the same shape as addGroupProperty: groupId, key, value.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    boolean updateGroupProperty(long groupId, String key, String value) throws IAMException;

    /**
     * status is an int here, but a long in the delete and update sync methods. Values passed
     * between them must fit an int.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    boolean addGroupServiceSyncEntry(long zgid, long syncServiceId, int serviceId, int status) throws IAMException;

    /**
     * serviceId and status come in the opposite types to addGroupServiceSyncEntry: int serviceId,
     * long status.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    boolean deleteGroupServiceSyncEntry(long zgid, int serviceId, long status) throws IAMException;

    /**
     * The boolean value is passed alongside status. Keep the argument order zgid, serviceId,
     * status, value.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    boolean updateGroupSyncServiceStatus(long zgid, int serviceId, long status, boolean value) throws IAMException;

    /**
     * This is the only RoleConfig in this interface with validateACL set to false, and it is
     * combined with value restrict.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig(value = "restrict", validateACL = false)
    List<GroupSyncServices> getGroupSyncServicesFromZGID(long zgid) throws IAMException;

    /**
     * byZgid and state are the only inputs, with no RoleConfig.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    boolean updateServiceSyncForGroup(long byZgid, boolean state) throws IAMException;

    /**
     * This is gated by the same 1,2 org roles as the other group-management calls.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.GROUP_MANAGEMENT,  allowedOrgRoles = "1,2")
    boolean updateGroupExposure(long byZgid,AccountsConstants.GroupExposure groupExposure)throws IAMException;

    /**
     * <pre>Adds a new group under an organization with the given exposure.
     * @param zaid : The organization the group should be added into
     * @param name : Name of the group
     * @param type : Type of the group
     * @param exposure : Exposure type for the group
     * @return The group id of the newly created group.</pre>
     * @throws IAMException
     */
    @IAMAPIAccessHandler.EnableTransaction
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.GROUP_MANAGEMENT,  allowedOrgRoles = "1,2")
    long addGroup(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String zaid,String name,String type,long value,int cloud,Long[] extraMem,Long[] extraAdmin,AccountsConstants.GroupExposure exposure)throws IAMException;

    /**
     * zgid is a String and options a String array.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    List<GroupMember> _getDirectGroupMembers(String zgid, String[] options) throws IAMException;

    /**
     * <pre>Adds members and admins in the group of the given zgid based on their identifiers and zuids.
     * </pre>
     *
     * @param groupId
     * @param members
     * @param admins
     * @param memberAccountType
     * @throws IAMException
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    List<String> addMembersInGroup(long groupId,  String[] members, String[] admins, String[] memberAccountType) throws IAMException;

    /**
     * The group id comes last, after the two String arrays value and value1.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    List<String> addGroupMembers(String[] value,String[] value1,String groupId) throws IAMException;

    /**
     * The iterator is bound by name to GroupAPIAgentCache.getGroupsBasedOnCriteria.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @VOIterator.UseVOIterator(type="method", name="com.adventnet.iam.GroupAPIAgentCache.getGroupsBasedOnCriteria")
    Iterator<Group> getGroupsBasedOnCriteriaIterator(String grpOwner, String grpDisplName, List<AccountsConstants.GroupType> grpType,List<AccountsConstants.GroupMemberRole> roleArr) throws IAMException;

    /**
     * zgid is a String here, not a long.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    boolean convertIAMGroupToDept(String zgid, String name) throws IAMException;

    /**
     * The iterator is bound by name to GroupAPIAgentCache.getGroupMembersBasedOnRole.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @VOIterator.UseVOIterator(type="method", name="com.adventnet.iam.GroupAPIAgentCache.getGroupMembersBasedOnRole")
    Iterator<GroupMember> getGroupMembersBasedOnRoleIterator(String groupId, List<AccountsConstants.GroupMemberRole> roleArr) throws IAMException;

    /**
     * The iterator is bound by name to GroupAPIAgentCache.getGroupsBasedOnGroupType.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @VOIterator.UseVOIterator(type="method", name="com.adventnet.iam.GroupAPIAgentCache.getGroupsBasedOnGroupType")
    Iterator<Group> getGroupsBasedOnGroupTypeIterator(String zuid, List<AccountsConstants.GroupType> grpType) throws IAMException;

    /**
     * The icon is passed as a PhotoUtil.Permission, with the group id as a String.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    boolean updateGroupLogo(String groupId,PhotoUtil.Permission icon) throws IAMException;
    
    /**
     * The allowed org roles here are 0,1,2, one more than the 1,2 used by the other
     * group-management methods.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.GROUP_MANAGEMENT, allowedOrgRoles = "0,1,2")
    @IAMAPIAccessHandler.EnableTransaction
    boolean addGroupMemberIrrespectiveOfOrg(@IAMAPIAccessHandler.zaidParentAdminUsingZgid String value, String value1,AccountsConstants.GroupMemberRole role) throws IAMException;

    /**
     * This batch form has the same 0,1,2 role list as the single-member call, but no
     * EnableTransaction marker.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.GROUP_MANAGEMENT, allowedOrgRoles = "0,1,2")
    List<String> addGroupMembersIrrespectiveOfOrg(@IAMAPIAccessHandler.zaidParentAdminUsingZgid String groupId, String[] values, AccountsConstants.GroupMemberRole role) throws IAMException;

    /**
     * The group id is the value marked for the zaid parent-admin check, under the 0,1,2 role list.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.GROUP_MANAGEMENT,  allowedOrgRoles = "0,1,2")
    @VOIterator.UseVOIterator(type="method", name="com.adventnet.iam.GroupAPIAgentCache.getGroupMembersIrrespectiveOfRole")
    Iterator<GroupMember> getGroupMembersIrrespectiveOfRoleIterator(@IAMAPIAccessHandler.zaidParentAdminUsingZgid String groupId) throws IAMException;
    
    /**
     * The zaidParentAdminUsingzaid marker sits on the first String, named grpType here. The type
     * filter itself comes from groupTypes.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @IAMAPIAccessHandler.RoleConfig(operation = AccountsConstants.AppRoleOperation.GROUP_MANAGEMENT,  allowedOrgRoles = "0,1,2")
    @VOIterator.UseVOIterator(type="method", name="com.adventnet.iam.GroupAPIAgentCache.getExistingOrgGroupsBasedOnGroupType")
    Iterator<Group> getExistingOrgGroupsBasedOnGroupTypeIterator(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String grpType, List<AccountsConstants.GroupType> groupTypes) throws IAMException;

    /**
     * Unlike every other method in this interface, this one carries no LoggableInvokerParam
     * marker, so its calls are not put through invocation logging.
     */
    GroupMember getActualGroupOwner(long groupId) throws IAMException;

    /**
     * The iterator is bound by name to GroupAPIAgentCache.getMailGroupsBasedOnGroupTypes.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    @VOIterator.UseVOIterator(type="method", name="com.adventnet.iam.GroupAPIAgentCache.getMailGroupsBasedOnGroupTypes")
    Iterator<Group> getMailGroupsBasedOnGroupTypesIterator(String grpOwner, List<AccountsConstants.GroupType> grpType) throws IAMException;
}
