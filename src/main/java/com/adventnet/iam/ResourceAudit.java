/*
 * Holds one audit record of a change to a resource, filled from a column map whose keys such as
 * OWNER_ZUID and AUDITED_TIME feed the fields. initialize copies the scalar columns, turns the
 * TARGET and ASSOCIATEDTARGET values into JSONObjects and writes their text back into the same
 * map. Only then does it hand the map to the VO base, so the base sees string values; the getters
 * expose the parsed fields.
 */
package com.adventnet.iam;

import java.util.Map;

import org.json.JSONObject;

public class ResourceAudit extends VO {
	
	private String zuid;
	private String newData;
	private String oldData;
	private long time;
	private String changedBy;
    private String resourceType;
	private String remoteIp;
	private String userAgent;
	private String operation;
	private long auditId;
	private String activity;
	private String userIp;
	private String city;
	private String country;
	private String requestId;
	private String remoteRequestId;
	private String threadId;
	private String threadName;
	private JSONObject target;
	private JSONObject aTarget;
	private String transactionId;
	private String zid;
	
	public ResourceAudit() {
	}
	
	/**
	 * The given map is changed by initialize, so it must be mutable; an immutable map with a valid
	 * TARGET makes map.put throw UnsupportedOperationException.
	 */
	public ResourceAudit(Map<String, Object> map) {
		super(map);
		initialize(map);
	}
	
	@Override
	public void initialize(Map<String, Object> map) {
		this.zuid = getString(map.get("OWNER_ZUID"));
		this.newData = getString(map.get("NEW_DATA"));
		this.oldData = getString(map.get("OLD_DATA"));
		this.time = getLongValue(map.get("AUDITED_TIME"));
		// changedBy comes from the ZUID column while zuid itself comes from OWNER_ZUID, so the two
		// getters can return different users.
		this.changedBy = getString(map.get("ZUID"));
		this.resourceType = getString(map.get("RESOURCE_TYPE"));
		this.remoteIp = getString(map.get("REMOTE_IP"));
		this.userAgent = getString(map.get("USER_AGENT"));
		this.operation = getString(map.get("OPERATION"));
		this.auditId = getLongValue(map.get("AUDIT_ID"));
		this.activity = getString(map.get("ACTIVITY"));
		this.userIp = getString(map.get("USER_IP"));
		this.city = getString(map.get("CITY"));
		this.country = getString(map.get("COUNTRY"));
		this.requestId = getString(map.get("REQUESTID"));
		this.remoteRequestId = getString(map.get("REMOTEREQUESTID"));
		this.threadId = getString(map.get("THREADID"));
		this.threadName = getString(map.get("THREADNAME"));
		this.transactionId = getString(map.get("TRANSACTIONID"));
		this.zid = getString(map.get("ZID"));
		
		// Accepts either JSON text or a Map; for example a Map holding type=user becomes a
		// JSONObject and the map entry is replaced by its text {"type":"user"}. target stays null
		// when the column is not valid by IAMUtil.isValid.
		if(IAMUtil.isValid(map.get("TARGET"))) {
			this.target = map.get("TARGET") instanceof String? new JSONObject((String)map.get("TARGET")) : new JSONObject((Map) map.get("TARGET"));
			map.put("TARGET", target.toString());	
		}
		
		if(IAMUtil.isValid(map.get("ASSOCIATEDTARGET"))) {
			this.aTarget = map.get("ASSOCIATEDTARGET") instanceof String ? new JSONObject((String)map.get("ASSOCIATEDTARGET")) : new JSONObject((Map) map.get("ASSOCIATEDTARGET"));
			map.put("ASSOCIATEDTARGET", aTarget.toString());
		}
		
		// Runs last so the base class receives TARGET and ASSOCIATEDTARGET as strings rather than
		// the original Map objects.
		super.initialize(map);
	}
	
	public String getZuid() {
		return zuid;
	}
	public String getNewData() {
		return newData;
	}
	public String getOldData() {
		return oldData;
	}
	public long getTime() {
		return time;
	}
	public String getChangedBy() {
		return changedBy;
	}
	
	public String getResourceType() {
		return resourceType;
	}

	public String getRemoteIp() {
		return remoteIp;
	}
	public String getUserAgent() {
		return userAgent;
	}
	public String getOperation() {
		return operation;
	}
	public long getAuditId() {
		return auditId;
	}
	public String getActivity() {
		return activity;
	}
	public String getUserIP() {
		return userIp;
	}
	public String getCity() {
		return city;
	}
	public String getCountry() {
		return country;
	}
	public String getRequestId() {
		return requestId;
	}
	public String getRemoteRequestId() {
		return remoteRequestId;
	}
	public String getThreadId() {
		return threadId;
	}
	public String getThreadName() {
		return threadName;
	}
	
	public JSONObject getTarget() {
		return target;
	}
	
	/**
	 * Parsed from the ASSOCIATEDTARGET column; null when that column was absent or not valid.
	 */
	public JSONObject getAssociatedTarget() {
		return aTarget;
	}
	public String getTransactionId() {
		return transactionId;
	}
	
	public String getZid() {
		return zid;
	}

}
