/*
 * Holds one RADIUS SSID record, loaded by initialize from a map keyed by column names and turned
 * back into such a map by getData under the same six keys. The values -1 and 0 mark fields that
 * are not set, and getData leaves those fields out, so a partly filled object yields a map with
 * only its set values.
 */
package com.adventnet.iam;

import com.adventnet.iam.RadiusClient.RadiusStatus;
import com.adventnet.iam.RadiusUtil.AppliesTo;

import java.util.HashMap;
import java.util.Map;

public class RadiusSSID extends VO {
	
	private String ssidID = null;
	private String ssid = null;
	/**
	 * -1 means unset and keeps APPLIES_TO out of getData; the AppliesTo values are 0 and 1, so
	 * they never collide with it.
	 */
	private int appliesTo = -1;
	private int status = -1;
	private long createdTime = 0L;
	private long modifiedTime = 0L;
	
	public RadiusSSID(){
	}
	
	public RadiusSSID (Map<String,Object> data){
		initialize(data);
	}
	
	/**
	 * appliesTo must not be null, because only its int value is stored.
	 */
	public RadiusSSID (String ssid, AppliesTo appliesTo) {
		this.ssid = ssid;
		this.appliesTo = appliesTo.getValue();
	}
	
	@Override
	public void initialize(Map<String,Object> data) {
		super.initialize(data);
		ssidID = (String) data.get("SSID_ID");
		ssid = (String) data.get("SSID");
		// Each call passes the field's current value as the third argument, which is the -1 or 0
		// default on a fresh object.
		status = getInteger(data,"STATUS", status);
		appliesTo = getInteger(data,"APPLIES_TO", appliesTo);
		createdTime = getLong(data,"CREATED_TIME",createdTime);
		modifiedTime = getLong(data,"MODIFIED_TIME",modifiedTime);
	}
	
	public String getSSIDUniqueId() {
		return this.ssidID;
	}

	public String getSSID() {
		return this.ssid;
	}
	
	public long getCreatedTime() {
		return this.createdTime;
	}

	public long getModifiedTime() {
		return this.modifiedTime;
	}
	
	public void setAppliesTo(AppliesTo appliesTo) {
		this.appliesTo = appliesTo.getValue();
	}

	public AppliesTo getAppliesTo() {
		// Returns null when the stored int matches no constant, and this includes the -1 default.
		return AppliesTo.getAppliesTo(this.appliesTo);
	}

	public void setStatus(RadiusStatus status) {
		this.status = status.getStatus();
	}

	public int getStatus() {
		return this.status;
	}
	
	public void setSSID(String ssid) {
		this.ssid = ssid;
	}
	
	@Override
	public Map<String, Object> getData() {
		Map<String, Object> data = new HashMap<>();
		// An unset or empty ssid is left out of the map.
		if(IAMUtil.isValid(this.ssid)) {
			data.put("SSID", this.ssid);
		}
		if(IAMUtil.isValid(this.ssidID)) {
			data.put("SSID_ID", this.ssidID);
		}
		if(this.appliesTo != -1){
			data.put("APPLIES_TO", this.appliesTo);
		}
		if(this.status != -1){
			data.put("STATUS", this.status);
		}
		if(this.createdTime != 0L){
			data.put("CREATED_TIME",this.createdTime);
		}
		if(this.modifiedTime != 0L){
			data.put("MODIFIED_TIME",this.modifiedTime);
		}
		
		return data;
	}
}
