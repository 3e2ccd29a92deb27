/*
 * Describes one org entry in a multi-DC policy: target zoid, DC name, display name, status code,
 * who configured it, join type and timestamps. Both non-empty constructors end in initialize,
 * which reads every field from column keys. The value constructor first packs its arguments into a
 * new map under those keys, turning the enums into their integer codes. Status is kept as a raw
 * int and converted to an enum only in getStatus, so isEnabled and isRestrictFurtherSignUps
 * compare codes directly.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

public class MultiDCAllowedOrgInfo extends VO {
    private String targetZoid = null;
    private String dcName = null;
    private String displayName = null;
    /**
     * -1 matches no MultiDCPolicyStatus, so before initialize getStatus returns null and both
     * status checks are false.
     */
    private int status = -1;
    private String configuredBy = null;
    private MultiDCJoinType joinType = null;
    private long modifiedTime = -1;
    private long createdTime = -1;

    public MultiDCAllowedOrgInfo() {

    }

    public MultiDCAllowedOrgInfo(Map<String, Object> map) {
        initialize(map);
    }

    public MultiDCAllowedOrgInfo(String dc, String targetZoid, String displayName, MultiDCAllowedOrgInfo.MultiDCPolicyStatus status, MultiDCAllowedOrgInfo.MultiDCJoinType joinType) {
        Map<String, Object> map = new HashMap<>();
        map.put("DC_NAME", dc);
        map.put("TARGET_ZOID", targetZoid);
        map.put("DISPLAY_NAME", displayName);
        // A null status or join type leaves its key out of the map, so initialize reads it as
        // absent.
        if (status != null) {
            map.put("STATUS", status.getStatus());
        }
        if (joinType != null) {
            map.put("JOIN_TYPE", joinType.getJoinType());
        }
        initialize(map);
    }

    @Override
    public void initialize(Map<String, Object> map) {
        super.initialize(map);
        this.targetZoid = getString(map.get("TARGET_ZOID"));
        this.dcName = getString(map.get("DC_NAME"));
        this.displayName = getString(map.get("DISPLAY_NAME"));
        this.status = getIntValue(map.get("STATUS"));
        this.configuredBy = getString(map.get("CONFIGURED_BY"));
        // A code with no matching constant, such as 5, leaves joinType null.
        this.joinType = MultiDCAllowedOrgInfo.MultiDCJoinType.getJoinTypeEnum(getIntValue(map.get("JOIN_TYPE")));
        this.modifiedTime = getLongValue(map.get("MODIFIED_TIME"));
        this.createdTime = getLongValue(map.get("CREATED_TIME"));
    }

    public String getTargetZoid() {
        return this.targetZoid;
    }

    public String getDCName() {
        return this.dcName;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    /**
     * Converts on each call; code 2 gives RESTRICT_NEW_SIGN_UPS and an unmatched code gives null.
     */
    public MultiDCAllowedOrgInfo.MultiDCPolicyStatus getStatus() {
        return MultiDCAllowedOrgInfo.MultiDCPolicyStatus.getPolicyStatusEnum(this.status);
    }

    public boolean isEnabled() {
        return this.status == MultiDCAllowedOrgInfo.MultiDCPolicyStatus.ENABLED.getStatus();
    }

    public boolean isRestrictFurtherSignUps() {
        return this.status == MultiDCAllowedOrgInfo.MultiDCPolicyStatus.RESTRICT_NEW_SIGN_UPS.getStatus();
    }

    public String getConfiguredBy() {
        return this.configuredBy;
    }

    public MultiDCAllowedOrgInfo.MultiDCJoinType getJoinType() {
        return this.joinType;
    }

    public long getModifiedTime() {
        return this.modifiedTime;
    }

    public long getCreatedTime() {
        return this.createdTime;
    }

    public enum MultiDCPolicyStatus {
        DISABLED(0),
        ENABLED(1),
        RESTRICT_NEW_SIGN_UPS(2);

        private int status;

        MultiDCPolicyStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return this.status;
        }

        /**
         * Returns null on no match, with no default constant.
         */
        public static MultiDCAllowedOrgInfo.MultiDCPolicyStatus getPolicyStatusEnum(int status) {
            for (MultiDCAllowedOrgInfo.MultiDCPolicyStatus policyStatus : MultiDCAllowedOrgInfo.MultiDCPolicyStatus.values()) {
                if (policyStatus.status == status) {
                    return policyStatus;
                }
            }
            return null;
        }
    }

    public enum MultiDCJoinType {
        ORG(0),
        EXTERNAL(1);

        private int joinType;

        MultiDCJoinType(int joinType) {
            this.joinType = joinType;
        }

        public int getJoinType() {
            return joinType;
        }

        /**
         * Returns null for any code other than 0 or 1.
         */
        public static MultiDCAllowedOrgInfo.MultiDCJoinType getJoinTypeEnum(int joinType) {
            for (MultiDCAllowedOrgInfo.MultiDCJoinType joinTypeEnum : MultiDCAllowedOrgInfo.MultiDCJoinType.values()) {
                if (joinTypeEnum.joinType == joinType) {
                    return joinTypeEnum;
                }
            }
            return null;
        }
    }
}
