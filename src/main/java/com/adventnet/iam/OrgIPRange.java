/*
 * Holds an organisation's ZOID, role id and list of IP ranges, filled from a key/value map through
 * initialize. ZOID and role id keep -1 when their keys are absent. The list is read from whichever
 * of two keys is present and then written back under the other key, so the caller's map is changed
 * by initialization.
 */
package com.adventnet.iam;

import java.util.List;
import java.util.Map;

public class OrgIPRange extends VO{

    private long ZOID = -1;
    private int roleId = -1;
    private List<IPRange> ipRanges = null;
    
    public OrgIPRange(Map<String,Object> data)
    {
    	initialize(data);
    }

    public OrgIPRange()
    {
    }

	@Override
	public void initialize(Map<String,Object> data) {
		super.initialize(data);
		this.ZOID = getLong(data, "ZOID", ZOID);
		roleId = getInteger(data, "ROLE_ID", roleId);
		// keep both keys in sync so either name resolves to the same list
		if(data.containsKey("IP_RANGES"))
		{
			// IP_RANGES wins when both keys are present. The cast checks only that the value is a
			// List, so a wrong element type is not caught here. The same list object is stored in
			// the field and in the map, so getIPRanges hands back that shared list.
			this.ipRanges =(List<IPRange>)data.get("IP_RANGES");
			data.put("com.adventnet.iam.IPRange", this.ipRanges);
		}
		else if(data.containsKey("com.adventnet.iam.IPRange"))
		{
			this.ipRanges = (List<IPRange>)data.get("com.adventnet.iam.IPRange");
			data.put("IP_RANGES", this.ipRanges);
		}
	}

	public long getZOID() {
        return this.ZOID;
    }

    public void setZOID(long ZOID) {
        this.ZOID = ZOID;
    }

    public int getRoleId() {
        return this.roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public List<IPRange> getIPRanges() {
        return this.ipRanges;
    }
}
