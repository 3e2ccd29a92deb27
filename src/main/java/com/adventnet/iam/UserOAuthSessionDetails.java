/*
 * Describes one OAuth session of a client, kept under short map keys. The constructor sets ssID,
 * desc, CT and ts, and the setters add LI and LAT later. initialize copies the map into fields,
 * and each setter writes both the map entry and the field so the two stay in step.
 * getSessionStatus turns the stored token status into an OAuthSessionStatus.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

public class UserOAuthSessionDetails extends VO {

    private long uniqueId;
    private String description;
    private long createdTime;
    private String locationInfo;
    private long lastAccessedTime;
    private int tokenStatus;

    public UserOAuthSessionDetails() {

    }

    public UserOAuthSessionDetails(long uniqueId, String description, long createdTime, int tokenStatus) {
        data = new HashMap<String, Object>();
        data.put("ssID", uniqueId);
        data.put("desc", description);
        data.put("CT", createdTime);
        data.put("ts", tokenStatus);

        initialize(data);
    }

    public UserOAuthSessionDetails(Map<String, Object> data) {
        super(data);
        initialize(data);
    }

    public void initialize(Map<String, Object> data) {

        super.initialize(data);

        // Reads from this.data rather than the argument, so super.initialize or the constructor
        // must set data first. LI and LAT are absent until the setters add them.
        this.uniqueId = getLongValue(this.data.get("ssID"));
        this.description = (String) this.data.get("desc");
        this.createdTime = getLongValue(this.data.get("CT"));
        this.locationInfo = (String) this.data.get("LI");
        this.lastAccessedTime = getLongValue(this.data.get("LAT"));
        this.tokenStatus = getIntValue(this.data.get("ts"));
    }

    public void setLocationInfo(String locationInfo) {
        this.data.put("LI", locationInfo);
        this.locationInfo = locationInfo;
    }

    /**
     * Keeps the map and the field in step, so a later initialize on this object reads back the
     * same last-accessed time.
     */
    public void setLAT(long lat) {
        this.data.put("LAT", lat);
        this.lastAccessedTime = lat;
    }

    public long getUniqueId() {
        return uniqueId;
    }

    public String getDescription() {
        return description;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public long getLastAccessedTime() {
        return lastAccessedTime;
    }

    public String getLocationInfo() {
        return locationInfo;
    }


    public OAuthSessionStatus getSessionStatus() {
        return OAuthSessionStatus.getSessionStatus(this.tokenStatus);
    }

    public enum OAuthSessionStatus {

        DELETE(-1),
        ACTIVE(1),
        INACTIVE(2),;

        private int tokenStatus;

        OAuthSessionStatus(int tokenStatus) {
            this.tokenStatus = tokenStatus;
        }

        public int getTokenStatus() {
            return this.tokenStatus;
        }

        /**
         * Unknown codes fall back to ACTIVE instead of null, so the result is never null. For
         * example, -1 gives DELETE and 2 gives INACTIVE, while 0 or 5 give ACTIVE.
         */
        public static OAuthSessionStatus getSessionStatus(int tokenStatus) {

            for(OAuthSessionStatus ss : OAuthSessionStatus.values()) {

                if(ss.getTokenStatus() == tokenStatus) {
                    return ss;
                }
            }
            return ACTIVE;
        }
    }
}
