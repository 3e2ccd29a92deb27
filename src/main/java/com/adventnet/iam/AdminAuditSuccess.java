/*
 * Adds role ids to the audit data map as one comma-joined string under the key "RoleIDs". It
 * splits them back into an array on read, and returns null when IAMUtil.isValid rejects the stored
 * value.
 */
package com.adventnet.iam;

public class AdminAuditSuccess extends AuditSuccess
{   
    private enum AdminAuditSuccessKeys
    {
      RoleIDs
    }
    
    public void setRoleIds(String roleIds)
    {
      this.getData().put(AdminAuditSuccessKeys.RoleIDs.name(), roleIds);
    }
    
    public String[] getRoleIds()
    {
      // The value is checked before toString is called, so an absent key gives null instead of an
      // array.
      if( IAMUtil.isValid(this.getData().get(AdminAuditSuccessKeys.RoleIDs.name()) ))
      {
        return this.getData().get(AdminAuditSuccessKeys.RoleIDs.name()).toString().split(",");
      }
      return null;
    }
}
