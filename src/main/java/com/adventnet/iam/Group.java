package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * {@link Group} is a User entity related class which contains data about a particular 
 * group of users and their description with each individual members details. This
 * class also holds information about the group owner, moderators, activity status etc
 */

public class Group extends VO {
    private static final Logger LOGGER = Logger.getLogger(Group.class.getName());
    /**
     * The status indicating that the group is currently active.
     */
    public static final int ACTIVE = 1;

    /**
     * The status indicating that the group is currently inactive.
     */
    public static final int INACTIVE = 0;
    
    /**
     * Indicates that the group is closed.
     */
    public static final int CLOSED = 0;
    
    /**
     * Indicates that the group is open.
     */
    public static final int OPEN = 1;
    
    /**
     * Indicates that the group is moderated.
     */
    public static final int MODERATED = 2;
    
    /**
     * Indicates that group "owners" are the only ones who can view messages in the group.
     */
    public static final int OWNERS_ONLY = 0;
    
    /**
     * Indicates that group "members" and "managers" can view messages in the group. 
     */
    public static final int MEMBERS_ONLY = 1;
    
    /**
     * Indicates that any Organization member can view messages in the group. 
     */
    public static final int ORG_ONLY = 2;
    
     /**
     * Indicates that any users can view messages in the group. 
     */
    public static final int ALL = 3;
    
    public static final int MEMBER = 1;
    public static final int SUB_GROUP = 2;
    
    public static final int INVITATION_PENDING = 0;
    public static final int INVITATION_ACCEPTED = 1;
    public static final int INVITATION_REJECTED = 2;

    /**
     * -1 marks an unset id or time. isOrgGroup relies on ZOID being -1 for a group with no
     * organization.
     */
    private long ZGID = -1;
    private long ZOID = -1;
    private String zaid = null;
    private String groupName = null;
    private String description = null;
    private boolean isActive = true;
    private long createdTime = -1;
    private String createdBy = null;
    private long lastModifiedTime = -1;
    private int groupType = AccountsConstants.GroupType.IAM.getType();

    /**
     * Indicates that the group member is the owner of the group.
     */
    public static final int GROUP_OWNER = 1;
    
    /**
     * Indicates that the group member is the manager of the group.
     */
    public static final int GROUP_MODERATOR = 2;
    
    /**
     * Indicates that the group member is a normal member of the group.
     */
    public static final int GROUP_FOLLOWER = 3;
    
    public static final int NONE = 0;

    private List<GroupMember> members = null;
	private List<GroupMember> groupModerators = null;
	private List<GroupMember> groupActualModerators = null;
    private List<String> invitedEmails = null;
    private List<GroupSyncServices> syncedServices = null;
    private boolean isGroupModeratorsInited = false;
    private boolean isGroupActualModeratorsInited = false;
    private boolean isInvitedMembersInited = false;
    private boolean isSyncServicesLoaded = false;
    private boolean isUnifiedGroup = false;
    private boolean isSmartGroup = false;
    
    private boolean isGroupInitedWithMembers = false;
    /**
     * -1 means the count is not yet known, and getMemberCount then fetches it.
     */
    private long memberCount = -1;
    private long groupOwner = -1;
    private long departmentHead = -1;
    private boolean isGroupEmailsInited = false;
    private List<UserEmail> groupEmails = null;
    private GroupMember groupOwnerMember = null;
    private boolean isGroupOwnerInited = false;
    private boolean isServiceSyncEnabled = false;
    private int exposureStatus = AccountsConstants.GroupExposure.PRIVATE.getExposureCode();

    /**
     * Constructor for instantiating the Group class.
     */
    public Group() {
    }
    
    /**
     * Constructor for instantiating the Group class.
     * @param ZGID
     *            the ID of the group.
     * @param groupName
     *            the name of the group.
     * @param description
     *            the description of the group.
     */
    public Group(long ZGID, String groupName, String description) {
        this.ZGID = ZGID;
        this.groupName = groupName;
        this.description = description;
    }
    
    /**
     * Constructor for instantiating a group from a map of data.
     * @param map 
     */
    public Group(Map<String, Object> map) {
        super(map);
        this.initialize(map);
    }
    
    /**
     * Initializes the group object with data from the given map.
     * @param map
     */
    @Override
    public void initialize(Map<String, Object> map) {
        // The caller's map is changed in place: it becomes this group's data.
        map.put("DISPLAY_NAME", map.get("GROUP_NAME"));
        super.initialize(map);
        ZGID = getLongValue(map, "ZGID", -1);
        ZOID = getLongValue(map, "ZOID", -1);
        this.zaid = (String) map.get("ZAID");
        this.groupName = (String) map.get("GROUP_NAME");
        this.description = (String) map.get("GROUP_DESCRIPTION");
        // A missing IS_ACTIVE reads as 0, so the group becomes inactive even though the field
        // defaults to true.
        this.isActive = getInteger(map, "IS_ACTIVE", 0) == ACTIVE;
        this.groupType = getInteger(map, "GROUP_TYPE", AccountsConstants.GroupType.IAM.getType());
        this.createdTime = getLongValue(map, "CREATED_TIME", -1);
        this.departmentHead = getLongValue(map, "DEPARTMENT_HEAD", -1);
        this.isServiceSyncEnabled = getBoolean(map, "IS_SERVICE_SYNC_ENABLED", false);
        this.exposureStatus = getInteger(map, "EXPOSURE_STATUS", AccountsConstants.GroupExposure.PRIVATE.getExposureCode());        
        
        // The class-name key is preferred over GROUPMEMBERS. A key that is present marks the
        // members as loaded even when its value is null. From then on, the member lookups below
        // use the local list instead of the group API.
        if (map.containsKey("GROUPMEMBERS") || map.containsKey("com.adventnet.iam.GroupMember")) {
			this.members = (List<GroupMember>) map.get("com.adventnet.iam.GroupMember");
			this.members = this.members == null ? (List<GroupMember>) map.get("GROUPMEMBERS") : this.members;
            this.isGroupInitedWithMembers = true;
        }
        this.lastModifiedTime = getLong(map, "LAST_MODIFIED_TIME", lastModifiedTime);
        // An explicit count wins over the list size. With neither, the count stays -1 and is
        // fetched lazily.
        if (map.get("GROUPMEMBERSCOUNT") != null) {
            this.memberCount = getLong(map.get("GROUPMEMBERSCOUNT"));
        } else if(this.members != null) {
            this.memberCount = members.size();
        }
        if (map.get("GROUPOWNER") != null) {
            this.groupOwner = getLong(map.get("GROUPOWNER"));
        }
        this.isUnifiedGroup = getBooleanValue(map, "isUnifiedGroup", false);
        this.isSmartGroup = getBooleanValue(map, "isSmartGroup", false);
        this.createdBy = (String) map.get("CREATED_BY");
    }
    
    /**
     * Returns a map representing this object.
     * @return map 
     */
    @Override
    public Map<String, Object> getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("ZGID", getZGID());
        map.put("ZOID", getZOID());
        map.put("ZAID", getZaid());
        map.put("GROUP_NAME", getGroupName());
        map.put("DISPLAY_NAME", getGroupName());
        map.put("GROUP_DESCRIPTION", getDescription());
        map.put("IS_ACTIVE", isActive ? ACTIVE : INACTIVE);
        map.put("GROUP_TYPE", this.groupType);
        map.put("CREATED_TIME", this.createdTime);
        // Count and owner are always written, including -1 when unknown.
        map.put("GROUPMEMBERSCOUNT", this.memberCount);
        map.put("GROUPOWNER", this.groupOwner);
        map.put("DEPARTMENT_HEAD", this.departmentHead);
        map.put("IS_SERVICE_SYNC_ENABLED", this.isServiceSyncEnabled);
        map.put("EXPOSURE_STATUS", this.exposureStatus);
        // An empty or unloaded member list is left out. A group rebuilt from this map therefore
        // treats its members as not loaded and queries the API.
        if (isGroupInitedWithMembers == true && this.members != null && this.members.size() > 0) {
            map.put("GROUPMEMBERS", this.members);
        }
        map.put("isUnifiedGroup", this.isUnifiedGroup);
        map.put("isSmartGroup", this.isSmartGroup);
        return map;
    }
    
    /**
     * Checks if another Group object is equal to this object.
     * Two groups are equal if they have the same ZGID and group name.
     * @param groupObj
     * @return boolean
     */
    @Override
    public boolean equals(Object groupObj) {
        // Both the ZGID and the group name must match.
        return ((groupObj instanceof Group) && (groupObj != null) && Objects.equals(((Group) groupObj).getGroupName(), this.getGroupName()) && ((Group) groupObj).getZGID() == this.getZGID());
    }

    @Override
    public int hashCode() {
        return (int) this.getZGID();
    }
    /**
     * Gets the group name.
     * @return the group name.
     */
    public String getGroupName() {
        return groupName;
    }
    
    /**
     * Sets the group name to groupName.
     */
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
    
    /**
     * Gets the group description.
     * @return the group description.
     */
    public String getDescription() {
        return description;
    }
    
    /**
     * Sets the group description to description.
     */
    public void setDescription(String description) {
        this.description = description;
    }
    
    /**
     * Checks if the group is active.
     * @return boolean
     */
    public boolean isActive() {
        return isActive;
    }
    
    /**
     * Sets the group status.
     * @param isActive 
     */
    public void setActive(boolean isActive) {
        this.isActive = isActive;
    }
    
    /**
     * Gets the group ID.
     * @return long
     */
    public long getZGID() {
        return ZGID;
    }
    
    /**
     * Sets the group ID.
     */
    public void setZGID(long ZGID) {
        this.ZGID = ZGID;
    }
    
    /**
     * Gets the organization ID.
     * @return long
     */
    public long getZOID() {
        return ZOID;
    }
    
    /**
     * Sets the organization ID.
     * @param ZOID
     */
    public void setZOID(long ZOID) {
        this.ZOID = ZOID;
    }
    
    /**
     * Gets the created time of the group.
     * @return long
     */
    public long getCreatedTime() {
    	return createdTime;
    }

    /**
     * Gets the group type.
     * @return int
     */
    public int getType() {
        return this.groupType;
    }

    /**
     * Sets the created time of the group.
     */
    public void setCreatedTime(long createdTime) {
    	this.createdTime = createdTime;
    }

    /**
     * Sets the members of the group.
     */
    public void setMembers(List<GroupMember> members){
    	this.members=members;
    }
    
    /**
     * Returns an iterator of group members.
     * @return iterator of GroupMember
     * @throws IAMException
     */
    public Iterator<GroupMember> getMembersIterator() throws IAMException{
    	// Any non-null local list is used here, including one set through setMembers. Only
    	// confirmed members and the owner are kept.
    	if(this.members!=null){
    		ArrayList<GroupMember> list=new ArrayList<>();
    		for(GroupMember grpMember : this.members){
    			if(grpMember.isConfirmed() || grpMember.isOwner()){
    				list.add(grpMember);
    			}
    		}
    		return list.iterator();
    	}
        return IAMProxy._getIAMInstance().getGroupAPI().getGroupMembersIterator(this.ZGID);
    }
    
    /**
     * Gets the invited members of the group.
     * @return List<String>
     */
    public List<String> getInvitedMembers() {
    	// The fetched result is cached even when the fetch failed and gave null. When members were
    	// loaded from the map, this returns null without fetching and without caching.
    	if(isInvitedMembersInited){
    		return invitedEmails;
    	}    	
    	if(isGroupInitedWithMembers == false) {
    		this.invitedEmails = getInvitedGroupMembers();
    		isInvitedMembersInited = true;
    		return invitedEmails;
    	}        
    	return null;
    }
        
    /**
     * Gets information on a particular member of the group.
     * @param memberId - ID of the member whose information is required.
     */
    public GroupMember getMember(long memberId) {
    	// With members not loaded, every call hits the API. A failure is logged and gives null,
    	// the same as an unknown member.
    	if(isGroupInitedWithMembers == false) {
    		GroupMember gm = null;
			try {
				gm = IAMProxy._getIAMInstance().getGroupAPI().getGroupMember(this.ZGID, memberId);
			} catch(IAMException e){
				LOGGER.log(Level.SEVERE, "@@@@GROUP: Exception while getting group member for getMember : ", e);
			}
    		return gm;
    	}
    	if (this.members != null) {
            for(GroupMember groupMember : this.members) {
            	if (groupMember.getZUID() == memberId)
                    return groupMember; 
            }
        }
        return null;
    }

	/**
     * Gets the actual Owner of the group.
     */
	public GroupMember getActualOwner() {
        // This always queries the API and never caches the result.
        GroupMember groupOwner = null;
        try {
            groupOwner = IAMProxy._getIAMInstance().getGroupAPI().getActualGroupOwner(this.ZGID);
        }catch(IAMException e) {
            Logger.getLogger(Group.class.getName()).log(Level.SEVERE, "@@@@GROUP: Exception while getting group owner : ", e);
        }
        return groupOwner;
    }
	
    /**
     * Gets the Owner of the group.
     */
    public GroupMember getOwner() {
    	// The owner is cached only on the API path, and a failed lookup caches null. When the
    	// owner ZUID is -1, the method falls through to scanning the local list, which gives null
    	// if the list is absent.
    	if(isGroupOwnerInited) {
            return groupOwnerMember;
    	}
    	else if(isGroupInitedWithMembers == false && this.groupOwner != -1) {
    		try {
    			groupOwnerMember = IAMProxy._getIAMInstance().getGroupAPI().getGroupMember(this.ZGID, this.groupOwner);
    		}catch(IAMException e) {
    			Logger.getLogger(Group.class.getName()).log(Level.SEVERE, "@@@@GROUP: Exception while getting group owner : ", e);
    		}
    		isGroupOwnerInited = true;
    		return groupOwnerMember;
    	}    	
    	if (this.members == null) {
            return null;
        }
        for (GroupMember groupMember : this.members) {
            if (groupMember.isOwner()) {
                return groupMember;
            }
        }
        return null;
    }

  /**
   * Gets the Moderators of the group.
   * @return List of GroupMember
   * @throws IAMException
   */
    public List<GroupMember> getModerators() throws IAMException {
    	if(isGroupModeratorsInited) {
    		return groupModerators;
    	}
    	// On the API path the result stays null when no moderator or owner exists. The local path
    	// returns an empty list in that case.
    	if (isGroupInitedWithMembers == false && !isGroupModeratorsInited) {
    		for(Iterator<GroupMember> iterator = IAMProxy._getIAMInstance().getGroupAPI().getGroupMembersIterator(this.ZGID); iterator.hasNext(); ) {
    			GroupMember groupMember = iterator.next();
				if(groupMember.isModerator() || groupMember.isOwner()) {	
					if(groupModerators == null) {
						groupModerators = new ArrayList<>();
					}
					groupModerators.add(groupMember);
				}
			}
    		isGroupModeratorsInited = true;
    		return groupModerators;
    	}    	
        if (this.members == null) {
            return null;
        }
        List<GroupMember> adminList = new ArrayList<>();
        for (GroupMember groupMember : this.members) {
            if (groupMember.isModerator() || groupMember.isOwner()) {
                adminList.add(groupMember);
            }
        }
        return adminList;
    }

    public List<GroupMember> getActualModerators() throws IAMException {
        if (isGroupActualModeratorsInited) {
            return groupActualModerators;
        }
        if (isGroupInitedWithMembers == false && !isGroupActualModeratorsInited) {
            for (Iterator<GroupMember> iterator = IAMProxy._getIAMInstance().getGroupAPI().getGroupMembersIterator(this.ZGID); iterator.hasNext();) {
                GroupMember groupMember = iterator.next();
                if (groupMember.isActualModerator() || groupMember.isActualOwner()) {
                    if (groupActualModerators == null) {
                        groupActualModerators = new ArrayList<>();
                    }
                    groupActualModerators.add(groupMember);
                }
            }
            isGroupActualModeratorsInited = true;
            return groupActualModerators;
        }
        if (this.members == null) {
            return null;
        }
        List<GroupMember> adminList = new ArrayList<>();
        for (GroupMember groupMember : this.members) {
            if (groupMember.isActualModerator() || groupMember.isActualOwner()) {
                adminList.add(groupMember);
            }
        }
        return adminList;
    }

   /**
    * Determines whether this is an organizational group.
    * @return boolean
    */
	public boolean isOrgGroup() {
        return (this.ZOID != -1);
    }
    
   /**
    * Gets the number of group members.
    * @return long
    */
    public long getMemberCount() {
    	// A failed fetch leaves the count at -1, so the next call tries again.
    	if(memberCount == -1) {
    		try {
				memberCount = IAMProxy._getIAMInstance().getGroupAPI().getGroupMemberCount(ZGID);
			}catch(IAMException e) {
				Logger.getLogger(Group.class.getName()).log(Level.SEVERE, "@@@@GROUP: Exception while getting group member count : ", e);
			}
    		return memberCount;
    	}
    	return memberCount;
    }
    
    /**
     * Gets the group owner's ZUID
     * @return long
     */
    public long getGroupOwnerZUID() {
    	// The owner is resolved through getOwner only when the ZUID is not already known. The
    	// result is -1 if no owner is found.
    	if(this.groupOwner == -1) {
    		GroupMember owner = getOwner();
    		if(owner != null) {
    			return owner.getZUID();
    		}
    	}
    	return this.groupOwner;
    }

    /**
     * Gets the ZUID of the actual group owner.
     * @return long
     */
    public long getActualGroupOwnerZUID() {
        GroupMember owner = getActualOwner();
        if(owner != null) {
            return owner.getZUID();
        }
        return -1;
    }
      
    /**
     * Sets the department head.
     */
    public void setDepartmentOwner(long departmentHead){
    	this.departmentHead = departmentHead;
    }
    
    /**
     * Gets the ZUID of the Department head or {@code -1} if no department head.
     * @return long
     */
    public long getDepartmentHead() {
		return departmentHead;
	}
    
    /**
     * Checks if user with the ZUID zuid is an owner or moderator of this group.
     * @param zuid - ZUID of the user
     * @return boolean
     */
    public boolean isGroupAdmin(long zuid) {
        if(isGroupInitedWithMembers == false) {
            GroupMember gm = null;
            try {
                gm = IAMProxy._getIAMInstance().getGroupAPI().getGroupMember(this.ZGID, zuid);
            } catch(IAMException e){
                Logger.getLogger(Group.class.getName()).log(Level.SEVERE, "@@@@GROUP: Exception while checking isGroupAdmin : ", e);
            }
            // An API failure is logged and treated as not an admin.
            return (gm != null) && (gm.isModerator() || gm.isOwner());
        }
        if (this.members == null) {
            return false;
        }
        for (GroupMember groupMember : this.members) {
            if ((groupMember.isModerator() || groupMember.isOwner()) && (groupMember.getZUID() == zuid)) {
                return true;
            }
        }
        return false;
    }
 
    /**
    * Same as isGroupAdmin, but checks the actual moderator and owner roles of the user.
    */
    public boolean isActualGroupAdmin(long zuid) {
        // An API failure is logged and treated as not an admin.
        if (isGroupInitedWithMembers == false) {
            GroupMember gm = null;
            try {
                gm = IAMProxy._getIAMInstance().getGroupAPI().getGroupMember(this.ZGID, zuid);
            } catch (IAMException e) {
                Logger.getLogger(Group.class.getName()).log(Level.SEVERE, "@@@@GROUP: Exception while checking isGroupAdmin : ", e);
            }
            return (gm != null) && (gm.isActualModerator() || gm.isActualOwner());
        }
        if (this.members == null) {
            return false;
        }
        for (GroupMember groupMember : this.members) {
            if ((groupMember.isActualModerator() || groupMember.isActualOwner()) && (groupMember.getZUID() == zuid)) {
                return true;
            }
        }
        return false;
    }

   /**
     * Checks if user with the ZUID zuid is member of this group.
     * @param zuid - ZUID of the user
     * @return boolean
     */
    public boolean isGroupMember(long zuid) {
    	if(isGroupInitedWithMembers == false) {
    		try {
				// An API failure is logged and treated as not a member.
				return IAMProxy._getIAMInstance().getGroupAPI().getGroupMember(this.ZGID, zuid) != null;
			}catch(IAMException e) {
				Logger.getLogger(Group.class.getName()).log(Level.SEVERE, "@@@@GROUP: Exception while checking isGroupMember : ", e);
			}
			return false;
    	}
        if (this.members == null) {
            return false;
        }
        for (GroupMember groupMember : this.members) {
            if ( groupMember.getZUID() == zuid) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check if all the members of the group are from a particular organization by providing the ZOID
     * @param ZOID - ZOID of the organization
     * @return boolean 
     */
    public boolean isAllMembersFromOrg(long ZOID) {
        // -1 never counts as an organization, so it always gives false.
        if (ZOID == -1) {
            return false;
        }
    	if(isGroupInitedWithMembers == false) {
    		try {
    			for(Iterator<GroupMember> membersIterator = IAMProxy._getIAMInstance().getGroupAPI().getGroupMembersIterator(this.getZGID()); membersIterator.hasNext(); ) {
    				GroupMember gm = membersIterator.next();
    				if(gm.getZOID() != ZOID) {
    					return false;
    				}
    			}
    		}catch(IAMException e) {
    			Logger.getLogger(Group.class.getName()).log(Level.SEVERE, "@@@@GROUP: Exception while checking isAllMembersFromOrg : ", e);
    			return false;
    		}
    		return true;
    	}
        // A null local list gives false. An empty loaded list gives true because no member
        // differs.
        if (this.members == null) {
            return false;
        }
        for (GroupMember groupMember : this.members) {
            if (groupMember.getZOID() != ZOID) { 
                return false;
            }
        }
        return true;
    }

    /**
     * Gets the last modified time of the group.
     * @return long
     */
    public long getLastModifiedTime() {
        return lastModifiedTime;
    }
	
    /**
     * Sets the last modified time of the group.
     * @param lastModifiedTime to set.
     */
    public void setLastModifiedTime(long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    /**
     * Gets the ZAID of the group.
     * @return String
     */
    public String getZaid() {
        return zaid;
    }

    /**
     * Sets the ZAID of the group.
     * @param zaid
     */
    public void setZaid(String zaid) {
        this.zaid = zaid;
    }
    
    /**
     * Sets the emails associated with the group.
     * @param groupEmails
     */
    public void setGroupEmails(List<UserEmail> groupEmails) {
    	this.groupEmails = groupEmails;
    }

    /**
     * Gets the emails associated with the group.
     * @return List<UserEmail>
     */
    public List<UserEmail> getGroupEmails() {
    	// The flag is set only after a successful fetch, so failures are retried on the next call.
    	// A list given to setGroupEmails does not set the flag, so the next call here replaces it
    	// with the fetched list.
    	if (!isGroupEmailsInited) {
                try {
                    groupEmails = IAMProxy._getIAMInstance().getGroupAPI().getGroupEmails(this.ZGID);
                    isGroupEmailsInited = true;
                }catch(IAMException e) {
                    LOGGER.log(Level.SEVERE, "Exception while fetching emails", e);
                }
        }
    	return groupEmails;
    }
    
   /**
    * Gets the emails addresses of the invited members.
    * @return List<String>
    */
    private List<String> getInvitedGroupMembers() {
    	try {
    		return IAMProxy._getIAMInstance().getGroupAPI().getInvitedMemberEmailIDs(this.ZGID);
    	}catch(IAMException ex) {
    		LOGGER.log(Level.SEVERE, "Exception while fetching invited Group Members", ex);
    	}
    	return null;
    }
        
    /**
     * Same as getMemberCount().
     * @return long
     */
    public long getMembersSize() {
        return getMemberCount();
    }

    public List<GroupSyncServices> getGroupSyncServices() {
        // A null result keeps the previous value but still marks the services as loaded. An
        // exception leaves the flag unset, so the next call retries.
        if(!isSyncServicesLoaded) {
            try {
                List<GroupSyncServices> grpSyncs = IAMProxy._getIAMInstance().getGroupAPI().getGroupSyncServicesFromZGID(this.ZGID);
                if(grpSyncs != null) {
                    syncedServices = grpSyncs;
                }
                isSyncServicesLoaded = true;
            }catch(IAMException e) {
                LOGGER.log(Level.WARNING, "@@@GROUPLAZYLOADING: Excpetion @SyncServices Lazy Loading : ", e);
            }
        }
        return this.syncedServices;
    }    
    
    /*
    * Whether service sync is enabled for the group or not
    */
    public boolean isServiceSyncEnabled() {
        return isServiceSyncEnabled;
    }

    /**
     * Returns the group exposure status
     */
    public int getExposureStatus() {
        return exposureStatus;
    }

    /**
     * Sets the group exposure status
     */
    public void setExposureStatus(AccountsConstants.GroupExposure groupExposure) {
        // Only the numeric exposure code is stored.
        this.exposureStatus = groupExposure.getExposureCode();
    }

    public boolean isUnifiedGroup() {
        return isUnifiedGroup;
    }
    
    public boolean isSmartGroup() {
        return isSmartGroup;
    }

    public String getCreatedBy() {
        return this.createdBy;
    }
}
