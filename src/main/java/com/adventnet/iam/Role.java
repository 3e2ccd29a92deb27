/*
 * Represents a role of a service, built either from explicit values through the constructors or
 * from a column map through initialize. Numeric fields start at -1 and strings at null or empty,
 * so an unset value stays distinguishable. initialize first lets the VO base read the map. It then
 * reads the role columns and splits the comma-separated ROLE_OPERATIONS and CHILD_ROLE_IDS text
 * into lists.
 */
package com.adventnet.iam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Role extends VO
{
    public static final String IAM_SERVICE_ADMIN = "IAMServiceAdmin";
    
    private long roleId = -1;
    private String zarid = null;
    private int serviceId = -1;
    private String roleName = "";
    private String roleDescription = "";
    private boolean isDefault = false;
    /**
     * Parsed list form of roleOperations; getRoleOperations returns this list, not the raw string
     * below.
     */
    private List<String> roleOperationList = null;
    /**
     * Raw comma-separated text as read from ROLE_OPERATIONS; no getter exposes it.
     */
    private String roleOperations=null;
    private long createdTime = -1;
    private List<Long> childRoleIds = null;
    
    public Role()
    {
        
    }
    
    /**
     * The int roleId widens into the long field and zarid stays null; the next constructor sets
     * zarid instead and leaves roleId at -1.
     */
    public Role(int roleId, int serviceId, String roleName, String roleDescription, boolean isDefault)
    {
        this.roleId = roleId;
        this.setServiceId(serviceId);
        
        this.roleName = roleName;
        this.roleDescription = roleDescription;
        this.isDefault = isDefault;
    }
    
    public Role(String zarid, int serviceId, String roleName, String roleDescription, boolean isDefault)
    {
        this.zarid = zarid;
        this.setServiceId(serviceId);
        
        this.roleName = roleName;
        this.roleDescription = roleDescription;
        this.isDefault = isDefault;
    }
 
    public Role(Map<String, Object> map)
    {
        super(map);
        initialize(map);
        
    }
    @Override
    public void initialize(Map<String, Object> map)
    {
        super.initialize(map);
        this.roleId = getIntValue(map.get("ROLE_ID"));
        this.serviceId = getInteger(map.get("SERVICE_ID"));
        this.roleName = (String) map.get("ROLE_NAME");
        this.roleDescription = (String) map.get("ROLE_DESCRIPTION");
        this.isDefault = getBoolean(map.get("IS_DEFAULT"));
        this.zarid = (String)map.get("ZARID");
        this.createdTime = getLongValue(map.get("CREATED_TIME"));
        this.roleOperations=(String) map.get("ROLE_OPERATIONS");
        // For example "read,write" becomes [read, write]; the list comes from Arrays.asList, so it
        // is fixed-size and add or remove throws. An empty string still gives a one-element list
        // holding "".
        if(roleOperations!=null)
        {
        	this.setRoleOperations(Arrays.asList(roleOperations.split(",")));
        }
        String childRoleIdStr = (String) map.get("CHILD_ROLE_IDS");
        // When CHILD_ROLE_IDS is missing or not valid the list stays null rather than empty, so
        // callers of getChildRoleIds must check for null; "5,9" becomes [5, 9] through
        // IAMUtil.getLong.
        if(IAMUtil.isValid(childRoleIdStr)) {
        	childRoleIds = new ArrayList<>();
        	String[] childRoleIdArr = childRoleIdStr.split(",");
        	for(String cRoleIdStr : childRoleIdArr) {
        		childRoleIds.add(IAMUtil.getLong(cRoleIdStr));
        	}
        }
    }
    public String getRoleName()
    {
        return roleName;
    }
    
    public void setRoleName(String roleName)
    {
        this.roleName = roleName;
    }

    public String getRoleDescription()
    {
        return roleDescription;
    }
    
    public void setRoleDescription(String roleDescription)
    {
        this.roleDescription = roleDescription;
    }

    public boolean isDefault()
    {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault)
    {
        this.isDefault = isDefault;
    }

    public long getRoleId()
    {
        return roleId;
    }

    public void setRoleId(long roleId)
    {
        this.roleId = roleId;
    }

    public int getServiceId()
    {
        return serviceId;
    }

    public void setServiceId(int serviceId)
    {
        this.serviceId = serviceId;
    }

	  /**
	 * @return the zarid
	 */
	public String getZarid()
	{
		return zarid;
	}
	

	public List<String> getRoleOperations()
	{
		return roleOperationList;
	}


	/**
	 * Replaces only the list; the raw roleOperations string read by initialize is left unchanged.
	 */
	public void setRoleOperations(List<String> roleOperations)
	{
		this.roleOperationList=roleOperations;
	}
	
    public long getCreatedTime()
    {
        return createdTime;
    }
    
    public List<Long> getChildRoleIds(){
    	return this.childRoleIds;
    }
    
}
