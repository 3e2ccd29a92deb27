/*
 * Holds a contact's KYC details, built from a column map. initialize reads the name fields,
 * decodes role membership into a BitSet, and then mirrors five roles into boolean fields; getData
 * writes both the flags and the packed ROLES integer back out. Roles arrive either as a packed
 * integer under ROLES or as separate boolean flags keyed by each role's short code, and setRoles
 * decides which form to use.
 */
package com.zoho.accounts;

import com.adventnet.iam.VO;

import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;

/**
 * <p> This class provides KYC details of end user
 */
public class KYCContact extends VO 
{
    private String emailId = null, firstName = null, lastName = null;
    /**
     * -1 marks a ZID that has not been loaded; orgType uses the same convention.
     */
    private long zid = -1l;
    private int orgType = -1;
    private boolean dataProtectionOfficer = false, privacyRepresentative = false, accountDisputeResolution = false, breachNotification = false, subProcessorNotification = false;
    /**
     * Bit index equals MYCDataRole.getType(), so bit 3 means BREACH_NOTIFICATION.
     */
    private BitSet roles = new BitSet();

    public KYCContact()
    {
    }
    
    public KYCContact(Map<String, Object> map){
        super(map);
        
        this.initialize(map);
    }
    
    @Override
    public void initialize(Map<String, Object> map)
    {
        emailId   = (String) map.get("EMAIL_ID");
        firstName = (String) map.get("FIRST_NAME");
        lastName  = (String) map.get("LAST_NAME");
        setRoles(map);

        this.dataProtectionOfficer    = roles.get(MYCDataRole.DATA_PROTECTION_OFFICER.getType());
        this.privacyRepresentative    = roles.get(MYCDataRole.PRIVACY_REPRESENTATIVE.getType());
        this.accountDisputeResolution = roles.get(MYCDataRole.ACCOUNT_DISPUTE_RESOLUTION.getType());
        this.breachNotification       = roles.get(MYCDataRole.BREACH_NOTIFICATION.getType());
        this.subProcessorNotification = roles.get(MYCDataRole.SUBPROCESSOR_NOTIFICATION.getType());
        
        zid     = getLongValue(map,"ZID",-1l);
        orgType = getInteger(map,"ORG_TYPE",-1);
        super.initialize(map);
    }
    
    public String getEmailId() 
    {
        return emailId;
    }
    
    public String getFirstName() 
    {
        return firstName;
    }
    
    public String getLastName() 
    {
        return lastName;
    }
    
    public int getOrgType()
    {
        return orgType;
    }
    
    public void setOrgType(int orgType)
    {
        Map<String, Object> map = this.getData();
        
        map.put("ORG_TYPE",orgType);
        this.orgType = orgType;
    }
    
    public long getZID()
    {
        return zid;
    }
    
    /**
     * Only the field changes; getData picks up the new value because it rebuilds its map from the
     * fields.
     */
    public void setZID(long zid)
    {
        this.zid = zid;
    }
    
    /**
     * These deprecated getters read the BitSet live rather than the boolean fields cached in
     * initialize.
     */
    @Deprecated
    public boolean getDataProtectionOfficer() 
    {
        return isRoleAssociatedToContact(MYCDataRole.DATA_PROTECTION_OFFICER);
    }
    
    @Deprecated
    public boolean getPrivacyRepresentative() 
    {
        return isRoleAssociatedToContact(MYCDataRole.PRIVACY_REPRESENTATIVE);
    }

    @Deprecated
    public boolean getAccountDisputeResolution() 
    {
        return isRoleAssociatedToContact(MYCDataRole.ACCOUNT_DISPUTE_RESOLUTION);
    }
    
    @Deprecated
    public boolean getBreachNotification() 
    {
        return isRoleAssociatedToContact(MYCDataRole.BREACH_NOTIFICATION);
    }

    @Deprecated
    public boolean getSubProcessorNotification() 
    {
        return isRoleAssociatedToContact(MYCDataRole.SUBPROCESSOR_NOTIFICATION);
    }
    
    /**
     * ALL is bit 0. setRoles never sets that bit from flags, but it can be set through a packed
     * ROLES value.
     */
    public boolean isRoleAssociatedToContact(KYCContact.MYCDataRole role)
    {
        return roles.get(role.getType());
    }
    
    @Override
    public Map<String, Object> getData()
    {
        // Each call builds a new map from the fields. The per-role flags and the packed ROLES
        // value both describe the same roles.
        Map<String, Object> map = new HashMap<>();

        map.put("EMAIL_ID",emailId);
        map.put("FIRST_NAME",firstName);
        map.put("LAST_NAME",lastName);

        map.put("DPO",dataProtectionOfficer);
        map.put("PR",privacyRepresentative);
        map.put("ADR",accountDisputeResolution);
        map.put("BN",breachNotification);
        map.put("SPN",subProcessorNotification);

        map.put("ORG_TYPE",orgType);
        map.put("ZID",zid);
        // This packed value is what setRoles turns back into a BitSet through
        // AccountsUtil.toBitSet.
        map.put("ROLES",AccountsUtil.toInt(roles));
        
        return map;
    }

    /**
     * The role string is the flag key read by setRoles and written by getData. The type is the bit
     * index. The third argument marks BN and SPN as notification roles.
     */
    public enum MYCDataRole
    {
        ALL("ALL", 0),
        PRIVACY_REPRESENTATIVE("PR", 1),
        ACCOUNT_DISPUTE_RESOLUTION("ADR", 2),
        BREACH_NOTIFICATION("BN", 3, true),
        SUBPROCESSOR_NOTIFICATION("SPN", 4, true),
        DATA_PROTECTION_OFFICER("DPO", 5)
        ;
        
        private String role;
        private int type; 
        private boolean isNotificationRole;
        
        MYCDataRole(String role, int type)
        {
            this(role, type, false);
        }
        
        MYCDataRole(String role, int type, boolean isNotitifcation)
        {
            this.role                = role;
            this.type                = type;
            this.isNotificationRole  = isNotitifcation;
        }

        public String getValue()
        {
            return role;
        }

        public int getType()
        {
            return type;
        }
        
        public boolean isNotification()
        {
            return isNotificationRole;
        }
    }

    private void setRoles(Map<String, Object> dataMap)
    {
        // -1 is the fallback when ROLES is missing, so a stored value of -1 also takes the flag
        // path.
        int rolesInInt = this.getInteger(dataMap, "ROLES", -1);
        
        if(rolesInInt == -1) // no ROLES value: read the individual role flags
        {
            for(MYCDataRole role : MYCDataRole.values()) // iterate through MYCDataRoles and check whether mapping is there for corresponding role if yes then set as default  
            {
                // With no ROLES and flags PR=true and BN=true, bits 1 and 3 are set, and a missing
                // flag counts as false.
                if(role != MYCDataRole.ALL && getBooleanValue(dataMap, role.getValue(), false))
                {
                    roles.set(role.getType());        
                }
            }
        }
        else
    	{
            // This replaces the whole BitSet rather than merging into it, so it discards any bits
            // set earlier.
            roles = AccountsUtil.toBitSet(rolesInInt);
        }
    }
}
