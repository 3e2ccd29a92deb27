/*
 * Holds one ServiceOrg plus a map from zsoid to the zuids added under it, and converts both to and
 * from a String-keyed map. initialize accepts the org under either of two keys and mirrors it
 * under the other, then parses a JSON string into the members map. getData writes the org under
 * both keys and serializes the members map under the key initialize reads.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceOrgData extends VO {
	
	private ServiceOrg serviceOrg;
	private Map<Long, List<Long>> membersMap;
	
	public ServiceOrgData() {
	}
	
	public ServiceOrgData(ServiceOrg serviceOrg) {
		Map<String, Object> map =  new HashMap<>();
		map.put("com.adventnet.iam.ServiceOrg", serviceOrg);
		initialize(map);
	}
	
	public ServiceOrgData(Map<String, Object> map) {
		super(map);
		initialize(map);
	}
	
	@Override
	public void initialize(Map<String, Object> map) {
		Object sorgList=null;
		
		if(map.containsKey("SERVICE_ORG")) {
			sorgList=map.get("SERVICE_ORG");			
			// A List value yields its first element, so an empty list throws
			// IndexOutOfBoundsException. The org is then copied under the other key so both keys
			// hold the same object.
			setServiceOrg(sorgList instanceof List ? (ServiceOrg)((List)sorgList).get(0):(ServiceOrg) sorgList);
			map.put("com.adventnet.iam.ServiceOrg", serviceOrg);
		}
		else if(map.containsKey("com.adventnet.iam.ServiceOrg")) {
			sorgList=map.get("com.adventnet.iam.ServiceOrg");
			setServiceOrg(sorgList instanceof List ? (ServiceOrg)((List)sorgList).get(0):(ServiceOrg) sorgList);
			map.put("SERVICE_ORG", serviceOrg);
		}
		
		// Each JSON key is parsed as a long zsoid, and each array element goes through
		// AccountsUtil.getLong. Malformed JSON surfaces as a RuntimeException. Example:
		// {"5":[11,12]} gives 5 -> [11, 12].
		if(map.containsKey("MEMBERS_MAP_JSON")) {
			Map<Long, List<Long>> memMap = new HashMap<>();
			try {
				JSONObject json = new JSONObject((String)map.get("MEMBERS_MAP_JSON"));
				Iterator<String> iterator = json.keys();
				while (iterator.hasNext()) {
					String key = iterator.next();
					JSONArray jsonArray = json.getJSONArray(key);
					List<Long> zuidList = new ArrayList<>(jsonArray.length());
					for (int i = 0; i < jsonArray.length(); i++) {
						zuidList.add(AccountsUtil.getLong(jsonArray.get(i)));
					}
					memMap.put(Long.parseLong(key), zuidList);
				}
				membersMap = memMap;
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
			membersMap = memMap;
		}
		
		super.initialize(map);
	}
	
	public ServiceOrg getServiceOrg() {
		return serviceOrg;
	}
	
	public ServiceOrgData setServiceOrg(ServiceOrg serviceOrg) {
		this.serviceOrg = serviceOrg;
		return this;
	}
	
	/**
	 * Creates the map and the per-zsoid list on first use. Adding the same zuid twice stores it
	 * twice.
	 */
	public ServiceOrgData addMember(long zuid,long zsoid) {
		if(membersMap == null) {
			membersMap = new HashMap<>();
		}
		
		List<Long> zuids = membersMap.get(zsoid);
		if(zuids == null) {
			zuids = new ArrayList<>();
			membersMap.put(zsoid, zuids);
		}
		zuids.add(zuid);
		return this;
	}
	
	/**
	 * Sums every list size, so repeats count each time: 5 -> [11, 12] and 7 -> [11] gives 3.
	 */
	public long getMembersCount() {
		long count = 0;
		if(membersMap != null) {
			for(Map.Entry<Long, List<Long>> e:membersMap.entrySet()) {
				count += e.getValue().size();
			}
		}
		return count;
	}
	
	public List<Long> getMembers(long zsoid) {
		return membersMap != null ? membersMap.get(zsoid) : null;
	}
	
	public Map<Long, List<Long>> getMembersMap() {
		return membersMap;
	}
	
	/**
	 * Validates if there are Users/Orgs belonging to the other orgs
	 * @param currentOrg org to be ignored
	 * @param considerZuidZero controls the logic 
	 * @return true if users from other org found
	 */
	public boolean hasConflictUsers(long currentOrg, boolean considerZuidZero) {
		
		if(currentOrg == -1) {
			throw new IllegalArgumentException("ZOID cannot be -1");
		}
		
		if(membersMap != null) {
			int orgSize = membersMap.size();
			// When considerZuidZero is true, any second key counts as a conflict. Otherwise, two
			// keys are allowed only if the other key is currentOrg or -1. With currentOrg 5, keys
			// {5, -1} give false, {5, 7} give true, three keys give true, and one key gives false.
			if(considerZuidZero) {
				return orgSize > 1;
			}
			else {
				if(orgSize > 2) {
					return true;
				}
				else if(orgSize == 2) {
					for(Map.Entry<Long, List<Long>> e:membersMap.entrySet()) {
						Long otherZOID = e.getKey();
						if(otherZOID != currentOrg && otherZOID != -1) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	@Override
	public Map<String, Object> getData() {
		Map<String, Object> map = new HashMap<>();
		map.put("com.adventnet.iam.ServiceOrg", getServiceOrg());
		map.put("SERVICE_ORG", getServiceOrg());
		if(membersMap != null) {
			map.put("MEMBERS_MAP_JSON", AccountsUtil.convertToJSON(membersMap).toString());
		}
		return map;
	}
	
}
