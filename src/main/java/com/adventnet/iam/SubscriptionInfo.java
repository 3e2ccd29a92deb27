/*
 * Plain holder for an id string, a paid flag and a paid-user count, with getters and setters and
 * no validation.
 */
package com.adventnet.iam;

public class SubscriptionInfo 
{

    private String zid      = null;
    private boolean isPaid  = false;
    /**
     * Stays -1, and isPaid stays false, when the one-argument constructor is used.
     */
    private long paidUsersCount = -1;


    public SubscriptionInfo(String zid)
    {
        this.zid = zid;
	}
	
	public SubscriptionInfo(String zid, boolean isPaid, long paidUsersCount)
    {
        this.zid        = zid;
        this.isPaid     = isPaid;
        this.paidUsersCount    = paidUsersCount; 
    }

    public String getZid()
    {
        return this.zid;
    }

    public boolean isPaid()
    {
        return this.isPaid;
    }

    public long getPaidUsersCount()
    {
        return this.paidUsersCount;
    }

    public void setZid(String zid)
    {
        this.zid = zid;
    }

    public void setPaidStatus(boolean state)
    {
        this.isPaid = state;
    }
    public void setPaidUsersCount(long userscount)
    {
        this.paidUsersCount = userscount;
    }
    

    


}
