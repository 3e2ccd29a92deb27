/*
 * Groups one OAuth client's sessions for a user. The client id, name and zid come from the map
 * keys metaClient, clientName and client_zid. The list of UserOAuthSessionDetails is either read
 * from the map or set later through setUserSessionDetails. That setter updates the map and the
 * field together, so a later initialize on the same map yields the same list.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserOAuthSession extends VO {

    private String metaClientId;
    private String clientName;
    private String clientZid;
    private List<UserOAuthSessionDetails> sessionDetails;

    public UserOAuthSession() {

    }

    public UserOAuthSession(String metaClientId, String clientName, String clientZid) {

        data = new HashMap<String, Object>();
        data.put("metaClient", metaClientId);
        data.put("clientName", clientName);
        data.put("client_zid", clientZid);

        initialize(data);
    }

    public UserOAuthSession(Map<String, Object> amap) {
        super(amap);
        initialize(amap);
    }

    public void initialize(Map<String, Object> amap) {

        super.initialize(amap);
        metaClientId = (String) amap.get("metaClient");
        clientName = (String) amap.get("clientName");
        clientZid = (String) amap.get("client_zid");

        List<UserOAuthSessionDetails> sessionDetails = (List<UserOAuthSessionDetails>) amap.get(UserOAuthSessionDetails.class.getName());
        // Looks up the list under the details class's full name first, and falls back to
        // "session_details" only when that entry is absent.
        this.sessionDetails = sessionDetails != null ? sessionDetails : ((List<UserOAuthSessionDetails>) amap.get("session_details"));
    }

    public void setUserSessionDetails(List<UserOAuthSessionDetails> sessionDetails) {
        this.data.put("session_details", sessionDetails);
        // The class-name key is overwritten only when it is already present, because initialize
        // prefers it; an old list left there would shadow the new one.
        if (this.data.containsKey(UserOAuthSessionDetails.class.getName())) {
            this.data.put(UserOAuthSessionDetails.class.getName(), sessionDetails);
        }
        this.sessionDetails = sessionDetails;
    }

    public String getMetaClientId() {
        return metaClientId;
    }

    public String getClientName() {
        return clientName;
    }

    public String getClientZid() {
    	return clientZid;
    }

    public List<UserOAuthSessionDetails> getSessionDetails() {
        return this.sessionDetails;
    }
}
