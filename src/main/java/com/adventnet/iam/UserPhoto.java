/*
 * Holds a user's photo settings read from the keys VIEW_PERMISSION, IS_PHOTO_EXISTS, CREATED_TIME
 * and LAST_MODIFIED_TIME, with -1 as each lookup's fallback. getViewPermission returns the stored
 * view-permission code as is. getPhotoViewPermission translates it to UserPreference's photo
 * constants.
 */
package com.adventnet.iam;

import java.util.Map;

public class UserPhoto extends VO {

    private int viewPermission = -1;
    private int isPhotoExists = -1;
    private long createdTime  = -1;
    private long lastModifiedTime  = -1;

    public UserPhoto() {}

    public UserPhoto(Map<String, Object> data) {
        super(data);
        initialize(data);
    }

    @Override
    public void initialize(Map<String, Object> amap) {
        super.initialize(amap);
        this.viewPermission = getInteger(amap, "VIEW_PERMISSION", this.viewPermission);
        this.isPhotoExists = getInteger(amap, "IS_PHOTO_EXISTS", this.isPhotoExists);
        this.lastModifiedTime = getLongValue(amap, "LAST_MODIFIED_TIME", this.lastModifiedTime);
        this.createdTime = getLongValue(amap, "CREATED_TIME", this.createdTime);

    }

    public int getViewPermission() {
        return viewPermission;
    }

    public boolean getIsPhotoExists() {
        // Only 1 means a photo exists; the default -1 gives false.
        return isPhotoExists == 1;
    }

    public long getCreatedTime() {
        return this.createdTime;
    }

    public long getLastModifiedTime() {
        return this.lastModifiedTime;
    }

    public int getPhotoViewPermission() {
        return UserPhoto.toPhotoViewPermission(viewPermission);
    }

    /**
     * The stored codes and UserPreference's constants are numbered differently: 1 gives
     * PHOTO_VIEW_ZOHO (3), 2 gives ORG (1), 3 gives PUBLIC (4) and 4 gives BUDDIES (2). Anything
     * else, including -1, gives PHOTO_VIEW_NONE.
     */
    public static int toPhotoViewPermission(int viewPermission) {
        switch(viewPermission) {
            case 1: 
                return UserPreference.PHOTO_VIEW_ZOHO;
            case 2: 
                return UserPreference.PHOTO_VIEW_ORG;
            case 3: 
                return UserPreference.PHOTO_VIEW_PUBLIC;
            case 4: 
                return UserPreference.PHOTO_VIEW_BUDDIES;
        }
        return UserPreference.PHOTO_VIEW_NONE;
    }
}
