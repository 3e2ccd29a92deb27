package com.zoho.accounts;

/**
 * The accounts schema: each table of RESOURCE with the columns that the agent reads. A column's
 * name is the key under which the server's data maps hold its value.
 */
public interface Accounts {

    interface Column {
        String name();

        default String column() {
            return name();
        }
    }

    interface RESOURCE {
        enum ACCOUNT implements Column { ZAID }
        enum DESIGNATIONS implements Column { DISPLAY_NAME }
        enum DIGEST implements Column { EXPIRY_TIME }
        enum GROUP implements Column { GROUP_NAME }
        enum GROUPMEMBER implements Column { ZUID }
        enum UNIFIEDGROUP implements Column { ZGID }
        enum UNIFIEDGROUPPOLICY implements Column { POLICY_NAME, POLICY_VALUE, IS_ENABLED, ADDED_BY, MODIFIED_BY, CREATED_TIME, MODIFIED_TIME }
        enum UNIFIEDGROUPPRIVATEINVITATION implements Column { ADDED_BY, INVITE_EMAIL_ID, INVITE_ZUID, INVITE_STATUS, ROLE, CREATED_TIME, MODIFIED_TIME }
        enum USER implements Column { COUNTRY_CODE, LANGUAGE_CODE, TIMEZONE, CREATED_TIME, ZUID }
        enum USEREMAIL implements Column { EMAIL_ID }
        enum USEREXTENDEDINFO implements Column { DESIGNATION_ID }
        enum USERLOCATION implements Column { LOCATION_NAME_APL }
    }
}
