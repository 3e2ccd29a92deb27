/*
 * Holds one multi-DC policy: a ZOID, an invite-or-join policy type, a per-DC status map for
 * personal accounts, and a list of allowed-org records. initialize fills these fields from a
 * column map. getData writes them back in a form initialize can read again, with the personal DC
 * statuses stored as a JSON string of integer codes. isPersonalAllowedForDC answers lookups
 * against that status map.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MultiDCPolicy extends VO {
    private String zoid = null;
    private MultiDCPolicyType policyType = null;
    /**
     * Stays null when the input map has neither a ready map nor a non-empty JSON string;
     * isPersonalAllowedForDC looks its keys up in upper case.
     */
    private Map<String, MultiDCAllowedOrgInfo.MultiDCPolicyStatus> personalAllowedDCs = null;
    private List<MultiDCAllowedOrgInfo> allowedOrgsData = null;
    

    public MultiDCPolicy() {
        // Default Constructor
    }

    public MultiDCPolicy(Map<String, Object> map) {
        initialize(map);
    }

    @Override
    public void initialize(Map<String, Object> map) {
        super.initialize(map);

        this.zoid = getString(map.get("ZOID"));
        this.policyType = MultiDCPolicyType.getPolicyTypeEnum(getInteger(map.get("POLICY_TYPE")));
        // A ready map takes priority, and the JSON string is parsed only when this key is absent
        // or null. Example: {"US":1} becomes US mapped to getPolicyStatusEnum(1), and a
        // non-numeric value reads as 0 through optInt.
        this.personalAllowedDCs = (Map<String, MultiDCAllowedOrgInfo.MultiDCPolicyStatus>) map.get("PERSONAL_ALLOWED_DCS");
        if (this.personalAllowedDCs == null) {
            String jsonString = (String) map.get("PERSONAL_ALLOWED_DCS_JSON");
            JSONObject personalDCsJson = jsonString != null ? new JSONObject(jsonString) : null;
            if (personalDCsJson != null && !personalDCsJson.isEmpty()) {
                Map<String, MultiDCAllowedOrgInfo.MultiDCPolicyStatus> tempMap = new HashMap<>();
                for (String dc : personalDCsJson.keySet()) {
                    tempMap.put(dc, MultiDCAllowedOrgInfo.MultiDCPolicyStatus.getPolicyStatusEnum(personalDCsJson.optInt(dc)));
                }
                this.personalAllowedDCs = tempMap;
            }
        }
        
        // The list is mirrored under two keys, the literal ALLOWED_ORGS_DATA and the class's
        // canonical name. Whichever key is present is copied to the other in the caller's own map,
        // and the literal key wins when both exist.
        if (map.containsKey("ALLOWED_ORGS_DATA")) {
            this.allowedOrgsData = (List<MultiDCAllowedOrgInfo>) map.get("ALLOWED_ORGS_DATA");
            map.put(MultiDCAllowedOrgInfo.class.getCanonicalName(), this.allowedOrgsData);
        } else if(map.containsKey(MultiDCAllowedOrgInfo.class.getCanonicalName())) {
            this.allowedOrgsData = (List<MultiDCAllowedOrgInfo>) map.get(MultiDCAllowedOrgInfo.class.getCanonicalName());
            map.put("ALLOWED_ORGS_DATA", this.allowedOrgsData);
        }
    }

    @Override
    public Map<String, Object>  getData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("ZOID", this.zoid);
        map.put("POLICY_TYPE", this.policyType.getValue());
        map.put(MultiDCAllowedOrgInfo.class.getCanonicalName(), this.allowedOrgsData);
        map.put("ALLOWED_ORGS_DATA", this.allowedOrgsData);
        // Statuses go back as their integer codes inside a JSON string, the same shape initialize
        // parses. The PERSONAL_ALLOWED_DCS map itself is never written, and the JSON key is left
        // out when conversion yields null.
        if (this.personalAllowedDCs != null) {
            Map<String, Integer> tempMap = new HashMap<>(this.personalAllowedDCs.size());
            for (String dc : this.personalAllowedDCs.keySet()) {
                tempMap.put(dc, this.personalAllowedDCs.get(dc).getStatus());
            }
            JSONObject tempJson = (JSONObject) AccountsUtil.convertToJSON(tempMap);
            if (tempJson != null) {
                map.put("PERSONAL_ALLOWED_DCS_JSON", tempJson.toString());
            }
        }
        return map;
    }

    public String getZoid() {
        return zoid;
    }

    public MultiDCPolicyType getPolicyType() {
        return policyType;
    }

    public Map<String, MultiDCAllowedOrgInfo.MultiDCPolicyStatus> getPersonalAllowedDCs() {
        return personalAllowedDCs;
    }

    public List<MultiDCAllowedOrgInfo> getAllowedOrgsData() {
        return allowedOrgsData;
    }

    
    public enum MultiDCPolicyType {
        INVITE_POLICY(0),
        JOIN_POLICY(1);

        private int policyType;

        MultiDCPolicyType(int policyType) {
            this.policyType = policyType;
        }

        public int getValue () {
            return this.policyType;
        }

        /**
         * Scans the constants in order: 0 gives INVITE_POLICY, 1 gives JOIN_POLICY, and any other
         * value returns null.
         */
        public static MultiDCPolicyType getPolicyTypeEnum (int policyType) {
            for (MultiDCPolicyType type : MultiDCPolicyType.values()) {
                if (type.getValue() == policyType) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * Upper-cases the argument before the lookup, so only upper-case map keys can ever match. A
     * null DC, a missing map, or any status other than ENABLED gives false.
     */
    public boolean isPersonalAllowedForDC(String dc) {
        return dc != null
            && this.personalAllowedDCs != null
            && MultiDCAllowedOrgInfo.MultiDCPolicyStatus.ENABLED == this.personalAllowedDCs.get(dc.toUpperCase());
    }
}
