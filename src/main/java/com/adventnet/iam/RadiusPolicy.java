/*
 * Holds a RADIUS policy's name, id, scope, link to the next policy, status and times, moved
 * between a column-keyed map and fields in the same way as the client and member objects. A policy
 * names the one after it through nextPolicyId, stored under NEXT_ID. The nested RadiusAttribute
 * enum pairs each attribute's numeric code with its name and finds constants by either.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

public class RadiusPolicy extends VO {

    private String policyName = null;
    private String policyId = null;
    /**
     * -1 marks an unset scope and keeps APPLIES_TO out of getData.
     */
    private int appliesTo = -1;
    /**
     * Id of the policy linked after this one; null means none is recorded and NEXT_ID is omitted.
     */
    private String nextPolicyId = null;
    private int status = -1;
    private long createdTime = 0;
    private long modifiedTime = 0;

    public RadiusPolicy() {
        super();
    }

    public RadiusPolicy(Map<String, Object> map) {
        super();
        initialize(map);
    }
    /**
     * Leaves policyId and status unset, so getData on a newly built policy omits POLICY_ID and
     * STATUS; appliesTo must be non-null because its value is read directly.
     */
    public RadiusPolicy(String policyName, String nextPolicyId, RadiusUtil.AppliesTo appliesTo) {
        super();
        this.policyName = policyName;
        this.nextPolicyId = nextPolicyId;
        this.appliesTo = appliesTo.getValue();
    }

    public void initialize(Map<String, Object> map) {
        super.initialize(map);
        this.policyId = (String) map.get("POLICY_ID");
        // The name is read from NAME, the same key getData writes it under.
        this.policyName = (String) map.get("NAME");
        this.appliesTo = getInteger(map, "APPLIES_TO", appliesTo);
        this.nextPolicyId = (String) map.get("NEXT_ID");
        this.status = getInteger(map, "STATUS", status);
        this.createdTime = getLong(map,"CREATED_TIME", createdTime);
        this.modifiedTime = getLong(map,"MODIFIED_TIME", modifiedTime);
    }

    public String getName(){
        return policyName;
    }
    public String getPolicyId(){
        return policyId;
    }
    public String getNextPolicyId(){
        return nextPolicyId;
    }
    public long getCreatedTime() {
        return createdTime;
    }
    public long getModifiedTime() {
        return modifiedTime;
    }

    public void setAppliesTo(RadiusUtil.AppliesTo appliesTo) {
        this.appliesTo = appliesTo.getValue();
    }

    public RadiusUtil.AppliesTo getAppliesTo() {
        return RadiusUtil.AppliesTo.getAppliesTo(this.appliesTo);
    }

    /**
     * Status reuses RadiusClient's RadiusStatus values, 0 for inactive and 1 for active.
     */
    public void setStatus(RadiusClient.RadiusStatus status) {
        this.status = status.getStatus();
    }
    public int getStatus() {
        return this.status;
    }
    public void setName(String name) {
        this.policyName = name;
    }

    @Override
    public Map<String, Object> getData() {
        // Each field goes in only when set, so a map from getData passed back through initialize
        // restores the same fields without adding defaults.
        Map<String, Object> map = new HashMap<String, Object>();
        if(IAMUtil.isValid(policyName)) {
            map.put("NAME", policyName);
        }
        if(IAMUtil.isValid(policyId)) {
            map.put("POLICY_ID", policyId);
        }
        if(IAMUtil.isValid(nextPolicyId)) {
            map.put("NEXT_ID", nextPolicyId);
        }
        if(appliesTo != -1) {
            map.put("APPLIES_TO", appliesTo);
        }
        if(status != -1) {
            map.put("STATUS", status);
        }
        if(createdTime != 0){
            map.put("CREATED_TIME", createdTime);
        }
        if(modifiedTime != 0){
            map.put("MODIFIED_TIME", modifiedTime);
        }
        return map;
    }

    /**
     * Constants are not listed in code order; both lookups below scan every value, so the order
     * has no effect on them.
     */
    public enum RadiusAttribute {
        USER_NAME(1, "User-Name"),
        USER_PASSWORD(2, "User-Password"),
        FRAMED_PROTOCOL(7, "Framed-Protocol"),
        FRAMED_IP_ADDRESS(8, "Framed-IP-Address"),
        FRAMED_IP_NETMASK(9, "Framed-IP-Netmask"),
        FRAMED_ROUTE(22, "Framed-Route"),
        FRAMED_MTU(12, "Framed-MTU"),
        FRAMED_COMPRESSION(13, "Framed-Compression"),
        FILTER_ID(11, "Filter-Id"),
        SESSION_TIMEOUT(27, "Session-Timeout"),
        IDLE_TIMEOUT(28, "Idle-Timeout"),
        TERMINATION_ACTION(29, "Termination-Action"),
        CLASS(25, "Class"),
        REPLY_MESSAGE(18, "Reply-Message"),
        CONNECT_INFO(77, "Connect-Info"),
        SERVICE_TYPE(6, "Service-Type"),
        FRAMED_ROUTING(10, "Framed-Routing"),
        FRAMED_IPX_NETWORK(23, "Framed-IPX-Network"),
        FRAMED_IPX_FRAME_TYPE(36, "Framed-IPX-Frame-Type"),
        FRAMED_IPX_PRIMARY_NETBIOS_NAME(37, "Framed-IPX-Primary-Netbios-Name"),
        FRAMED_IPX_SECONDARY_NETBIOS_NAME(38, "Framed-IPX-Secondary-Netbios-Name"),
        LOGIN_IP_HOST(14, "Login-IP-Host"),
        LOGIN_SERVICE(15, "Login-Service"),
        LOGIN_TCP_PORT(16, "Login-TCP-Port"),
        LOGIN_LAT_SERVICE(34, "Login-LAT-Service"),
        LOGIN_LAT_GROUP(35, "Login-LAT-Group"),
        STATE(24, "State"),
        PROXY_STATE(33, "Proxy-State"),
        EAP_MESSAGE(79, "EAP-Message"),
        NAS_IP_ADDRESS(4, "NAS-IP-Address"),
        NAS_PORT(5, "NAS-Port"),
        CALLED_STATION_ID(30, "Called-Station-Id"),
        CALLING_STATION_ID(31, "Calling-Station-Id"),
        NAS_IDENTIFIER(32, "NAS-Identifier"),
        NAS_PORT_TYPE(61, "NAS-Port-Type"),
        MESSAGE_AUTHENTICATOR(80, "Message-Authenticator"),
        VENDOR_SPECIFIC(26, "Vendor-Specific"),
        TUNNEL_PRIVATE_GROUP_ID(81, "Tunnel-Private-Group-ID")
        ;

        private final int code;
        private final String name;
        RadiusAttribute(int code, String name) {
            this.code = code;
            this.name = name;
        }

        public int getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        /**
         * Linear scan over all constants; a code none of them uses, such as 3, returns null.
         */
        public static RadiusAttribute fromCode(int code) {
            for (RadiusAttribute attr : values()) {
                if (attr.getCode() == code) {
                    return attr;
                }
            }
            return null;
        }

        /**
         * Matches case-insensitively, so "user-name" returns USER_NAME; a null name matches
         * nothing and returns null.
         */
        public static RadiusAttribute fromName(String name) {
            for (RadiusAttribute attr : values()) {
                if (attr.getName().equalsIgnoreCase(name)) {
                    return attr;
                }
            }
            return null;
        }
    }
}
