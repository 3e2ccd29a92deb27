/*
 * Declares paged membership listing and user search calls, each annotated to switch to the same
 * remote service and to mark its parameters loggable. The starting calls take an identifier and a
 * count, or search arguments, and return a ScrollVO; two further calls take only a scrollId
 * string.
 */
package com.adventnet.iam;

import com.zoho.accounts.IAMAPIAccessHandler;

import java.util.List;

public interface UserMembershipAPI {
    @IAMProxy.SwitchRemoteService(switchService = "ZohoARM")
    @IAMAPIAccessHandler.LoggableInvokerParam
    ScrollVO<UserMembershipInfo> getAllAppAccount(String identifier, int count) throws IAMException;
    @IAMProxy.SwitchRemoteService(switchService = "ZohoARM")
    @IAMAPIAccessHandler.LoggableInvokerParam
    ScrollVO<UserMembershipInfo> getAllServiceOrg(String identifier, int count) throws IAMException;
    @IAMProxy.SwitchRemoteService(switchService = "ZohoARM")
    @IAMAPIAccessHandler.LoggableInvokerParam
    ScrollVO<UserMembershipInfo> getAllMembership(String identifier, int count) throws IAMException;
    /**
     * Returns UserMembershipInfo pages like the three getAll... calls, while scroll below returns
     * UserRecord pages like the search calls.
     */
    @IAMProxy.SwitchRemoteService(switchService = "ZohoARM")
    @IAMAPIAccessHandler.LoggableInvokerParam
    ScrollVO<UserMembershipInfo> scrollMembership(String scrollId) throws IAMException;

    /**
     * search, autoCompleteSearch and partialSearch share an identical parameter list and differ
     * only by name.
     */
    @IAMProxy.SwitchRemoteService(switchService = "ZohoARM")
    @IAMAPIAccessHandler.LoggableInvokerParam
    ScrollVO<UserRecord> search(int scope, String query, String additionalField, VOMap<UserRecord.FieldBoosterType> fieldBoosterTypes, List<IAMSearchFilter> searchFilters) throws IAMException;
    @IAMProxy.SwitchRemoteService(switchService = "ZohoARM")
    @IAMAPIAccessHandler.LoggableInvokerParam
    ScrollVO<UserRecord> autoCompleteSearch(int scope, String query, String additionalField, VOMap<UserRecord.FieldBoosterType> fieldBoosterTypes, List<IAMSearchFilter> searchFilters) throws IAMException;
    @IAMProxy.SwitchRemoteService(switchService = "ZohoARM")
    @IAMAPIAccessHandler.LoggableInvokerParam
    ScrollVO<UserRecord> partialSearch(int scope, String query, String additionalField, VOMap<UserRecord.FieldBoosterType> fieldBoosterTypes, List<IAMSearchFilter> searchFilters) throws IAMException;

    @IAMProxy.SwitchRemoteService(switchService = "ZohoARM")
    @IAMAPIAccessHandler.LoggableInvokerParam
    ScrollVO<UserRecord> scroll(String scrollId) throws IAMException;
    /**
     * Takes a user type, a role and filters rather than a query or a scrollId.
     */
    @IAMProxy.SwitchRemoteService(switchService = "ZohoARM")
    @IAMAPIAccessHandler.LoggableInvokerParam
    ScrollVO<UserRecord> getUsers(int userType, String role, List<IAMSearchFilter> filters) throws IAMException;
}
