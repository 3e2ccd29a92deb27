/*
 * Holds a transaction id and a zid as a per-thread value stored through TaskRunnable, keyed by
 * this class's name. The constructor is private, so setCustomAuditInfo supplies the factory, and
 * getThreadLocal reads the stored value back.
 */
package com.adventnet.iam;

import com.zoho.resource.task.TaskRunnable;

public class ServiceCustomAudit {
	private String transactionId=null;
	private String zid=null;
	
	private ServiceCustomAudit(String transactionId,String zid) {
		this.transactionId=transactionId;
		this.zid=zid;
	}
	
	public String getTransactionId() {
		return transactionId;
	}

	public String getZid() {
		return zid;
	}
	
	public static void setCustomAuditInfo(String transactionId, String zid) {
		TaskRunnable.getThreadLocal(ServiceCustomAudit.class.getName(), ()-> new ServiceCustomAudit(transactionId, zid));
	}
	
	public static ServiceCustomAudit getThreadLocal() {
		return (ServiceCustomAudit)TaskRunnable.getThreadLocal(ServiceCustomAudit.class.getName());
	}
}
