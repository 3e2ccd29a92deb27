/*
 * Holds one IP address entry of a RADIUS client with its created and modified times, loaded from a
 * column-keyed map by initialize and written back by getData.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

public class RadiusClientIP extends VO {

    private String ipAddress = null;
    private long createdTime = 0;
    private long modifiedTime = 0;


    public RadiusClientIP() {
        super();
    }

    public RadiusClientIP(Map<String, Object> map) {
        super();
        initialize(map);
    }

    public void initialize(Map<String, Object> map) {
        super.initialize(map);
        this.ipAddress = (String) map.get("IP_ADDRESS");
        this.createdTime = getLong(map,"CREATED_TIME", createdTime);
        this.modifiedTime = getLong(map,"MODIFIED_TIME", modifiedTime);
    }

    public long getCreatedTime(){
        return createdTime;
    }
    public long getModifiedTime(){
        return modifiedTime;
    }
    public String getIpAddress(){
        return ipAddress;
    }

    @Override
    public Map<String, Object> getData() {
        // Zero times and an invalid address are left out, so a freshly built instance yields an
        // empty map.
        Map<String, Object> map = new HashMap<String, Object>();
        if(createdTime != 0){
            map.put("CREATED_TIME", createdTime);
        }
        if(modifiedTime != 0){
            map.put("MODIFIED_TIME", modifiedTime);
        }
        if(IAMUtil.isValid(ipAddress)) {
            map.put("IP_ADDRESS", ipAddress);
        }
        return map;
    }


}
