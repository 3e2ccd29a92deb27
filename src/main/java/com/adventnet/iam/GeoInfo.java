/*
 * Holds a user's allowed IP ranges and geo locations with two flags, and answers whether an IP or
 * auth mode passes them. Constructors put the values in a map under class-name keys and hand it to
 * initialize. initialize reads each list from either its short key or its class-name key and
 * copies it to the other key. Callers filter with getGeoLocations or getIPRanges, then pass the IP
 * range result to the static isIPWithinRange. getData rebuilds a fresh map from the fields.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeoInfo extends VO {
	
	private List<IPRange> ipInfos = null;
	
	private List<GeoLocation> geoLocs = null;
	
	private boolean isGeoLoctionPopulated = false;
	
	private boolean isUserAllowedIPEnforced = false;
	
	public enum GeoAttribute {
		IP_LIST ("ips"),
		GEO_LIST ("geo"),
		IS_IPENFORCED ("ipe");
		
		String value;
		GeoAttribute(String value) {
			this.value = value;
		}
		public String getKeyName() {
			return this.value;
		}
	}
		
	public GeoInfo() {
		super();
	}
	
	/**
	 * No IS_GLOC_POPULATED entry is added, so initialize leaves the populated flag false.
	 */
	public GeoInfo(List<IPRange> ipinfos,List<GeoLocation> geoLocs, boolean isUserAllowedIPEnforced) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("com.adventnet.iam.IPRange",ipinfos);
		map.put("com.adventnet.iam.GeoLocation",geoLocs);
		map.put("IS_USER_IP_ENFORCED",isUserAllowedIPEnforced);
		initialize(map);
	}
	
	@Deprecated
	public GeoInfo(List<IPRange> ipinfos,List<GeoLocation> geoLocs, boolean isGeoLocationPopulated,boolean isOtherAuthModesEnforced, boolean isUserAllowedIPEnforced) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("com.adventnet.iam.IPRange",ipinfos);
		// The GeoLocation objects passed in are changed in place before they are stored.
		if(geoLocs!=null && isOtherAuthModesEnforced) {
			for(GeoLocation geoLocation : geoLocs) {
				geoLocation.addAllOtherAuthMode();
			}
		}
		map.put("com.adventnet.iam.GeoLocation",geoLocs);
		map.put("IS_GLOC_POPULATED",isGeoLocationPopulated);
		map.put("IS_USER_IP_ENFORCED",isUserAllowedIPEnforced);
		initialize(map);
	}
		
	@Override
	public void initialize(Map<String, Object> map) {
		super.initialize(map);
		// Keep the short key and the class-name key in sync
		if(map.containsKey("IP_INFOS")) {
			ipInfos = (List<IPRange>) map.get("IP_INFOS");
			map.put("com.adventnet.iam.IPRange", ipInfos);
		}
		else if(map.containsKey("com.adventnet.iam.IPRange")) {
			ipInfos = (List<IPRange>) map.get("com.adventnet.iam.IPRange");
			map.put("IP_INFOS", ipInfos);
		}
		
		if(map.containsKey("GEO_LOCS")) {
			geoLocs = (List<GeoLocation>) map.get("GEO_LOCS");
			map.put("com.adventnet.iam.GeoLocation", geoLocs);
		}
		else if(map.containsKey("com.adventnet.iam.GeoLocation")) {
			geoLocs = (List<GeoLocation>) map.get("com.adventnet.iam.GeoLocation");
			map.put("GEO_LOCS", geoLocs);
		}

		// A missing key reads as false, for both flags.
		isGeoLoctionPopulated = getBooleanValue(map, "IS_GLOC_POPULATED", false);
		
		this.isUserAllowedIPEnforced= getBooleanValue(map, "IS_USER_IP_ENFORCED", false);
	}
	
	/**
	 * The list is marked populated even when it is null. Only the class-name key is written to
	 * data; getData later emits both keys from the fields.
	 */
	public void setGeoLocationList(List<GeoLocation> geoLocs, boolean isOtherAuthModesEnforced) {
		this.geoLocs = geoLocs;
		this.isGeoLoctionPopulated=true;
		if(geoLocs!=null && isOtherAuthModesEnforced) {
			for(GeoLocation geoLocation : geoLocs) {
				geoLocation.addAllOtherAuthMode();
			}
		}
		this.data.put("com.adventnet.iam.GeoLocation", geoLocs);
		this.data.put("IS_GLOC_POPULATED", isGeoLoctionPopulated);
	}

	public boolean isUserAllowedIPEnforced() {
		return isUserAllowedIPEnforced;
	}

	public boolean isGeoLoctionPopulated() {
		return isGeoLoctionPopulated;
	}

	
	public List<IPRange> getAllAllowedIPList() {
		return ipInfos;
	}

	
	public List<GeoLocation> getAllGeoLocationList() {
		return this.geoLocs;
	}
	
	
	/**
	 * Returns null when no locations are stored. Returns an empty list when locations exist but
	 * none carry authMode, so callers must handle both cases.
	 */
	public List<GeoLocation> getGeoLocations(AccountsConstants.AuthMode authMode) {
		
		if(geoLocs==null || geoLocs.isEmpty()) {
			return null;
		}
		List<GeoLocation> filteredLoc = new ArrayList<GeoLocation>();
		for(GeoLocation geoLoc : geoLocs) {
			if(geoLoc.getAuthModesList().contains(authMode)) {
				filteredLoc.add(geoLoc);
			}
		}
		return filteredLoc;
	}

	/**
	 * Returns null when no ranges are stored; otherwise the matching is left to IPRange.
	 */
	public List<IPRange> getIPRanges(ConditionalPolicy.ClientApp clientApp) {
		if(ipInfos==null|| ipInfos.isEmpty()) {
			return null;
		}
		return IPRange.filterMathcingIPRanges(ipInfos,clientApp);
	}
	
	public static boolean isIPWithinRange(String ipAddress, List<IPRange> filteredList) {
		// A null or empty list, as getIPRanges returns when no ranges are stored, means no
		// restriction.
		if(filteredList==null || filteredList.isEmpty()) {
			// no restrictions for this type of client app
			return true;
		}
		
		boolean isIPMatched = false;
		
		for(IPRange ipr: filteredList) {
				if(ipr.isWithinRange(ipAddress)) {
					isIPMatched = true;
					break;
				}
		}
		
		// The first range decides whether the list allows or denies. With an ALLOW list, a match
		// gives true. With a deny list, a match gives true == false, so false, and no match gives
		// false == false, so true.
		boolean isAllowedIP = filteredList.get(0).getIPType() == AccountsConstants.IPType.ALLOW.getIntType();
		
		return isIPMatched == isAllowedIP;
	}
	
	@Override
	public Map<String, Object> getData() {
		Map<String, Object> map = new HashMap<String, Object>();
		
		if(this.ipInfos != null) {
			map.put("com.adventnet.iam.IPRange", ipInfos);
			map.put("IP_INFOS", ipInfos);
		}
		
		if(this.geoLocs != null) {
			map.put("com.adventnet.iam.GeoLocation", geoLocs);
			map.put("GEO_LOCS", geoLocs);
		}
		
		map.put("IS_GLOC_POPULATED", this.isGeoLoctionPopulated);
		
		if(isUserAllowedIPEnforced) {
			map.put("IS_USER_IP_ENFORCED", this.isUserAllowedIPEnforced);
		}
		
		return map;
	}
}
