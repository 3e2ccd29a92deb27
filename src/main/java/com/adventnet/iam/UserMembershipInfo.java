/*
 * Holds one user's membership in an org as plain values. The constructors put their inputs into a
 * key/value map, initialize copies that map's entries into typed fields, and the getters return
 * those fields. The ten-argument constructor and the map constructor use the same lowercase keys,
 * so a map from either path fills the same fields. Each field's initial null or -1 is passed as
 * the fallback to the VO lookup helpers.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

public class UserMembershipInfo extends VO {

	private String zuid			= null;
	private String zid 			= null;
	private String zaid 		= null;
	private int zidType			= -1;
	private int bundleType 		= -1;
	private int type			= -1;
	private int status			= -1;
	private String bundleid	 	= null;
	private String directoryBundleid = null;
	private long memberCreatedTime	 = -1;

	public UserMembershipInfo()
	{
	}

	/**
	 * The isexternal argument is stored under the key "isexternal", and initialize reads that key
	 * into the type field that getType returns; it has no field of its own.
	 */
	public UserMembershipInfo(String zuid, String zid, String zaid, int zidType, int bundletype, int isexternal, int status, String bundleid, String directoryBundleid, long memberCreatedTime)
	{
		data = new HashMap<String, Object>();
		data.put("zuid",zuid);
		data.put("zid",zid);
		data.put("zaid",zaid);
		data.put("zidtype",zidType);
		data.put("bundletype",bundletype);
		data.put("bundleid",bundleid);
		data.put("directorybundleid",directoryBundleid);
		data.put("isexternal",isexternal);
		data.put("status",status);
		data.put("createdtime",memberCreatedTime);
		initialize(data);
	}

	public UserMembershipInfo(Map<String,Object> attr_map)
	{
		super(attr_map);
		initialize(attr_map);
	}

	/**
	 * Runs super.initialize before reading the keys, so VO's own state comes from the same map.
	 */
	public void initialize(Map<String, Object> attr_map)
	{
		super.initialize(attr_map);

		zuid		= getString(attr_map,"zuid", zuid);
		zid			= getString(attr_map,"zid", zid);
		zaid		= getString(attr_map,"zaid",zaid);
		zidType		= getInteger(attr_map,"zidtype",zidType);
		bundleType	= getInteger(attr_map,"bundletype",bundleType);
		bundleid	= getString(attr_map,"bundleid",bundleid);
		directoryBundleid = getString(attr_map, "directorybundleid", directoryBundleid);
		status		= getInteger(attr_map,"status",status);
		type		= getInteger(attr_map,"isexternal", type);
		memberCreatedTime = getLongValue(attr_map, "createdtime", memberCreatedTime);
	}

	public String getZuid()
	{
		return zuid;
	}

	public String getZid()
	{
		return zid;
	}

	public String getZaid()
	{
		return zaid;
	}

	public String getBundleId()
	{
		return bundleid;
	}

	public String getDirectoryBundleId()
	{
		return directoryBundleid;
	}
	
	public int getOrgType()
	{
		return zidType;
	}

	public boolean isActive()
	{
		// Only status 1 counts as active; the default -1 and every other code give false.
		return status ==1;
	}

	public int getStatus()
	{
		return status;
	}

	/** gives whether or not membership is internal or external (direct zuid look up or bundle)*/
	public int getType()
	{
		return type;
	}

	public int getBundleOrgType()
	{
		return bundleType;
	}

	public long getMemberCreatedTime() {
		return memberCreatedTime;
	}
}
