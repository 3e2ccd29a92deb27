/*
 * Treats an AppService as an app account whose zid is the zaaid. All of its numeric-id
 * constructors chain to one that converts the ids to strings, sets the bundle type (-1 when not
 * given) and sets the partner zoid (null when not given). Both lookup methods return null when the
 * zaaid is null or the org type is -1. Otherwise, members are fetched from the IAMProxy
 * app-account API for this object's portal, and the service is built from this object's data map.
 */
package com.adventnet.iam;

import java.util.Iterator;
import java.util.Map;

public class AppAccount extends AppService
{   
    public AppAccount()
    {
    }

    public AppAccount(long zoid, long zaaid, String orgName, String screenName, int orgType, long createdBy)
    {
        this(zoid, zaaid, orgName, screenName, "", orgType, createdBy);
    }
    
    public AppAccount(long zoid, long zaaid, String orgName, String screenName, String description, int orgType, long createdBy)
    {
        this(zoid, zaaid, orgName, screenName, description, null, orgType, createdBy);
    }
    
    public AppAccount(long zoid, long zaaid, String orgName, String screenName, String description, int orgType, long createdBy,int bundleType)
    {
        this(zoid, zaaid, orgName, screenName, description, null, orgType, createdBy, bundleType);
    }
        
    public AppAccount(long zoid, long zaaid, String orgName, String screenName, String description, String partnerZOID,  int orgType, long createdBy)
    {
        this(zoid, zaaid, orgName, screenName, description, partnerZOID, orgType, createdBy, -1);
    }
    
    public AppAccount(long zoid, long zaaid, String orgName, String screenName, String description, String partnerZOID,  int orgType, long createdBy,int bundleType)
    {
        // zoid and zaaid go to the base class as strings; getZAAID and getZaaid read the zaaid
        // back through the base class's zid accessors.
        super(String.valueOf(zoid), String.valueOf(zaaid), orgName, screenName, description, orgType, createdBy);
        setBundleType(bundleType);
        setPartnerZID(partnerZOID);
    }

    public AppAccount(Map<String, Object> map)
    {
        super(map);
        initialize(map);
    }

    public long getZAAID()
    {
        return super.getZID();
    }

    public String getZaaid()
    {
        return super.getZid();
    }

    public Iterator<AccountMember> getMembersIterator() throws IAMException
    {
        // The org type selects the member source in the API call, so an account without it, or
        // without a zaaid, gives null instead of an iterator.
        if (getZaaid() == null || super.getOrgType() == -1)
        {
            return null;
        }
        
        return IAMProxy._getIAMInstance().getAppAccountVOAPI(getPortalId()).getMembersIterator(super.getOrgType(), getZAAID());
    }

    public AppAccountService getAppAccountService()
    {
        if (getZaaid() == null || super.getOrgType() == -1)
        {
            return null;
        }
        
        // The service is built from this account's own data map, so it carries whatever ids and
        // attributes that map holds.
        return new AppAccountService(this.getData());
    }
}
