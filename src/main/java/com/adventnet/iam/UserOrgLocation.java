/*
 * Ties a user to an org location and can carry that location's details. It is built from ids, from
 * a map with the keys ZUID, LOC_ID, ZOID and ORG_LOC_INFO, or from the pipe-joined string that
 * toString writes; initialize turns the map into fields. When no details were supplied,
 * getOrgLocation loads them through the IAM org API on first use. getData rebuilds a map from the
 * current fields.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UserOrgLocation extends VO {
	
	private static final Logger LOGGER = Logger.getLogger(UserOrgLocation.class.getName());
	
	private String zuid = null;
	private String locationId = null;
	private String zoid = null;
	private OrgLocation orgLocation = null;
	private boolean isOrgLocationLoaded = false;

	public UserOrgLocation() {
	}

	public UserOrgLocation(String zuid, String locationId) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("ZUID", zuid);
		dataMap.put("LOC_ID", locationId);
		initialize(dataMap);
	}
	
	public UserOrgLocation(String zuid, String locationId, String zoid) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("ZUID", zuid);
		dataMap.put("LOC_ID", locationId);
		dataMap.put("ZOID", zoid);
		initialize(dataMap);
	}

	public UserOrgLocation(Map<String, Object> dataMap) {
		initialize(dataMap);
	}

	/**
	 * Parses "ZOID|ZUID|LOC_ID|ORG_LOC_INFO", the same order toString writes. For example,
	 * "10|20|30" gives zoid 10, zuid 20 and locationId 30, with no org location. Missing trailing
	 * parts leave their fields null. The fourth part keeps its own pipes. A null or blank string
	 * skips initialize entirely.
	 */
	public UserOrgLocation(String userOrgLocation) {
		if (userOrgLocation == null || userOrgLocation.trim().isEmpty()) {
			return;
		}
		Map<String, Object> dataMap = new HashMap<String, Object>();
		String[] values= userOrgLocation.split("\\|", 4);
		if (values.length > 0) {
			dataMap.put("ZOID", values[0]);
		}
		if (values.length > 1) {
			dataMap.put("ZUID", values[1]);
		}
		if (values.length > 2) {
			dataMap.put("LOC_ID", values[2]);
		}
		if (values.length > 3) {
			dataMap.put("ORG_LOC_INFO", values[3]);
		}
		initialize(dataMap);
	}

	public void initialize(Map<String, Object> dataMap) {
		super.initialize(dataMap);
		this.zuid = (String) dataMap.get("ZUID");
		this.locationId = (String) dataMap.get("LOC_ID");
		this.zoid = (String) dataMap.get("ZOID");
		// An OrgLocation is made here only when ORG_LOC_INFO is present, from that text and the
		// zoid read as a long. Otherwise the field stays null for getOrgLocation to load later.
		this.orgLocation = dataMap.get("ORG_LOC_INFO") != null ? (new OrgLocation(getLong(this.zoid), (String) dataMap.get("ORG_LOC_INFO"))) : null;
	}

	public String getZuid() {
		return zuid;
	}

	/**
	 * The setters change only the fields, not the map given to initialize. getData and a later
	 * lazy load use the new values.
	 */
	public void setZuid(String zuid) {
		this.zuid = zuid;
	}

	public String getZoid() {
		return zoid;
	}

	public void setZoid(String zoid) {
		this.zoid = zoid;
	}
	
	public String getLocationID() {
		return locationId;
	}

	public void setLocationID(String locationId) {
		this.locationId = locationId;
	}

	public OrgLocation getOrgLocation() {
		// isOrgLocationLoaded is set even when the lookup throws or returns null, so the remote
		// call runs at most once per instance and later calls return the same, possibly null,
		// result. It is skipped entirely when initialize already built the location.
		if (orgLocation == null && !isOrgLocationLoaded) {
			try {
				this.orgLocation = IAMProxy._getIAMInstance().getOrgAPI().getOrgLocationByID(this.zoid, this.locationId);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "@@@@ORGLOCATIONLAZYLOADING: Excpetion @Org Location Lazy Loading : ", e);
			}
			isOrgLocationLoaded = true;
		}
		return orgLocation;
	}
	@Override
	public String toString() {
		return concat("|",zoid, zuid, locationId,orgLocation);
	}

	@Override
	public Map<String, Object> getData() {
		// Builds a fresh map on each call from the fields, so setter changes show up here.
		// ORG_LOC_INFO holds the location's string form, or null.
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("ZOID", this.zoid);
		data.put("ZUID", this.zuid);
		data.put("LOC_ID", this.locationId);
		data.put("ORG_LOC_INFO", this.orgLocation != null ? this.orgLocation.toString() : null);
		return data;
	}
}
