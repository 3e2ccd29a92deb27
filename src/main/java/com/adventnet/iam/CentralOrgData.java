package com.adventnet.iam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This VO will hold the data related to the Centralised Service Organisation. Which
 * should be the parent entity to the ServiceOrgData.
 */
public class CentralOrgData extends VO
{

	/**
	 * Creates a CentralOrgData for the given user and org.
	 * @param zuid The user creating the org
	 * @param zoid ZOID - The unique id which represents the org across different services.
	 */
	public CentralOrgData(long zuid, long zoid)
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("ZOID", zoid);
		map.put("ZUID", zuid);
		initialize(map);
	}
	
	public CentralOrgData(Map<String, Object> map)
	{
		super(map);
		initialize(map);
	}
	
	/**
	 * Any number of ServiceOrgData with different services
	 * are allowed to added to CentralOrgData.
	 */
	public CentralOrgData addServiceOrgData(ServiceOrgData sorgData)
	{
		if(serviceOrgList == null)
		{
			serviceOrgList = new ArrayList<ServiceOrgData>();
		}
		serviceOrgList.add(sorgData);
		return this;
	}
	
	/**
	 * Returns the held list itself, so changes made through it show up here. It is null until
	 * addServiceOrgData runs or a map supplies one.
	 */
	public List<ServiceOrgData> getServiceOrgList()
	{
		return serviceOrgList;
	}
	
	/**
	 * Checks if any of the ServiceOrgData elements in the list has
	 * conflicting users for this ZOID.
	 * @param strict passed on to ServiceOrgData.hasConflictUsers
	 * @return true if a conflict is found
	 * @throws IllegalArgumentException if the ZOID is -1
	 */
	public boolean isConflict(boolean strict)
	{
		// -1 is the fallback initialize passes to getLongValue when the map has no ZOID.
		if(zoid == -1)
		{
			throw new  IllegalArgumentException("ZOID cannot be -1");
		}
		if(serviceOrgList != null)
		{
			for(ServiceOrgData sorgd : serviceOrgList)
			{
				if(sorgd.hasConflictUsers(zoid, strict))
				{
					return true;
				}
			}
		}
		return false;
	}
	
	public long getZoid()
	{
		return zoid;
	}

	public long getZuid()
	{
		return zuid;
	}
	
	private long zuid;
	private long zoid;
	private List<ServiceOrgData> serviceOrgList = null;

	/**
	 * Leaves zuid and zoid at 0, not -1, so the -1 check in isConflict does not catch an object
	 * built this way.
	 */
	public CentralOrgData(){}
	@SuppressWarnings("unchecked")
	@Override
	public void initialize(Map<String, Object> map)
	{
		zuid = getLongValue(map, "ZUID", -1);
		zoid = getLongValue(map, "ZOID", -1);
		// SERVICE_ORG_LIST wins when both keys are present. Either way the caller's map is changed
		// so both keys hold the same list before super.initialize sees it.
		if(map.containsKey("SERVICE_ORG_LIST"))
		{
			serviceOrgList = (List<ServiceOrgData>)map.get("SERVICE_ORG_LIST");
			map.put("com.adventnet.iam.ServiceOrgData", serviceOrgList);
		}else if(map.containsKey("com.adventnet.iam.ServiceOrgData")){
			serviceOrgList = (List<ServiceOrgData>)map.get("com.adventnet.iam.ServiceOrgData");
			map.put("SERVICE_ORG_LIST", serviceOrgList);
		}
		super.initialize(map);
	}

	@Override
	public Map<String, Object> getData()
	{
		Map<String, Object> map = new HashMap<>();
		map.put("ZOID", zoid);
		map.put("ZUID", zuid);
		// Both keys carry the same list, null included, matching the two keys initialize accepts.
		map.put("com.adventnet.iam.ServiceOrgData", serviceOrgList);
		map.put("SERVICE_ORG_LIST", serviceOrgList);
		return map;
	}
}
