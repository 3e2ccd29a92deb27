/*
 * Records a user or group ZID that a policy covers or excludes, together with its ZID type, an
 * exclusion flag and created and modified times. Each constructor except the empty one ends in
 * initialize, the value-taking ones by way of a map. Equality and hashing rest on the ZID string
 * alone, so two entries for the same ZID with different flags count as equal.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class PolicyUser extends VO{
	
    public enum UserType
    {
        AUTHDOMAIN_USER(1), ROUTING_POLICY_USER(2), CONDITIONAL_ACCESS_USER(3);

        private int type = -1;

        UserType(int type)
        {
            this.type = type;
        }

        public int getType()
        {
            return this.type;
        }
    }
    
	public static final int USER_ZID=1;
    public static final int GROUP_ZID=2;
    
    public static final int IS_EXCLUDED = 0;
	
	String zid;
	int zidType;
	boolean isExcluded;
	long createdTime;
	long modifiedTime;
	
	public PolicyUser() {}
	
	public PolicyUser(String zid, int zidType) 
	{
	    this(zid,zidType,false);
	}
	
	public PolicyUser(String zid, int zidType, boolean isExcluded) 
	{
	    // Shorter forms fill in false for exclusion and -1 for both times.
	    this(zid,zidType,isExcluded,-1,-1);
	}
	
	public PolicyUser(String zid,int zidType,boolean isExcluded,long modifiedTime,long createdTime)
	{
	    Map<String, Object> map = new HashMap<>();
        map.put("ZID", zid);
        map.put("ZID_TYPE", zidType);
        map.put("IS_EXCLUDED", isExcluded);
        map.put("MODIFIED_TIME", modifiedTime);
        map.put("CREATED_TIME", createdTime);
        initialize(map);
	}
	
    @Override
	public void initialize(Map<String,Object> map) 
    {
    	super.initialize(map);
        this.zid = (String) map.get("ZID");
        // The third argument of each reader is its fallback: USER_ZID (1) for the type, false for
        // exclusion and -1 for the times.
        this.zidType = getInteger(map,"ZID_TYPE",USER_ZID);
        this.isExcluded = getBooleanValue(map,"IS_EXCLUDED",false);
        this.modifiedTime = getLongValue(map, "MODIFIED_TIME", -1);
        this.createdTime = getLongValue(map, "CREATED_TIME", -1);
    }
	
	public PolicyUser(Map<String,Object> map) 
	{
        initialize(map);
    }

	public String getZid() {
		return this.zid;
	}

	public int getZidType() {
		return this.zidType;
	}

	public boolean isExcluded() {
		return this.isExcluded;
	}

	public long getModifiedTime() {
		return this.modifiedTime;
	}

	public long getCreatedTime() {
		return this.createdTime;
	}
	
	public int hashCode()
	{
	    // The hash is derived from the ZID alone, matching equals, which compares only ZIDs.
	    return IAMUtil.getInt(this.zid);
	}
	
	public boolean equals(Object policyUser)
	{
	    if(policyUser == null)
	    {
	        return false;
	    }
	    if(policyUser instanceof PolicyUser)
	    {
	        return Objects.equals(this.zid, ((PolicyUser) policyUser).getZid());
	    } 
	    return false;
	}
}
