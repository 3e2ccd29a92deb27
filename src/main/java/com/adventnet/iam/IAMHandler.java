/*
 * Base class that a service extends to answer identity callbacks: user, group, org and app-account
 * events and deletions, the account-close flow, org-type resolution, and lookup of the current
 * service org or app account. Concrete defaults either return null, return a close-status JSON
 * built by CloseAccountUtil, throw, or do nothing, so a subclass overrides only the hooks it
 * supports. The close flow runs from preCloseMembersCheck, which picks a member or org check, to
 * closeMembers, which calls closeMember once per zuid. Service org and app account lookups go
 * through two static caches shared by every instance and keyed by the identity parameter.
 */
package com.adventnet.iam;

import com.adventnet.iam.filter.IAMAgentCallbackHandlerProvider;
import com.adventnet.iam.filter.IAMFilterConfigurations;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.CloseAccountUtil;
import com.zoho.resource.ResourceException;

import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class IAMHandler {

    /**
     * Capacity passed to both caches below; the batch size that follows is passed alongside it to
     * the LRUCacheMap constructor.
     */
    static final int MAX_ENTRIES = 5000;
    static final int EVICTION_BATCH_SIZE = 500;
    /**
     * Validity in milliseconds (600000 ms is 10 minutes); it is read once while the static caches
     * are built, so assigning it later does not change caches that already exist.
     */
    static int TICKET_CACHE_VALIDITY = 600000;
    /**
     * Registered under TicketManager's class name, not this class, so its output shares that
     * logger's name and settings.
     */
    static final Logger TICKET_LOGGER = Logger.getLogger(TicketManager.class.getName());
    
    /**
     * Static, so all handler instances share these entries; a key is whatever identity parameter
     * callers pass to the getInternal methods.
     */
    static final LRUCacheMap<String, ServiceOrg> SORGS = new LRUCacheMap<String, ServiceOrg>(MAX_ENTRIES, EVICTION_BATCH_SIZE, TICKET_CACHE_VALIDITY, TimeUnit.MILLISECONDS);
    static final LRUCacheMap<String, AppAccount> APPACCS = new LRUCacheMap<String, AppAccount>(MAX_ENTRIES, EVICTION_BATCH_SIZE, TICKET_CACHE_VALIDITY, TimeUnit.MILLISECONDS);
    
    private static final Logger LOGGER = Logger.getLogger(IAMHandler.class.getName());
    
    /**
     * Filled lazily by getConfiguredOrgType; once non-null, both org-type getters return it
     * without querying IAMProxy again.
     */
    private AccountsConstants.OrgType orgType;
    
    public abstract void handleUser(User user, HttpServletRequest request, HttpServletResponse response) throws IAMException; //NO I18N

    public abstract void handleGroup(Group group, HttpServletRequest request, HttpServletResponse response) throws IAMException; //NO I18N

    public abstract void handleOrg(Org org, HttpServletRequest httpServletRequest, HttpServletResponse response) throws IAMException; //NO I18N

    public abstract void deleteUser(long iamUserId, HttpServletRequest request, HttpServletResponse response) throws IAMException; //NO I18N

    /**
     * Default refuses restore with error code RSTA100; a subclass must override to support
     * restoring an app.
     */
    public JSONObject restoreApp(int orgType,String zid , HttpServletRequest request) throws Exception{ //NO I18N
        throw new IAMException(IAMException.IAMErrorCode.RSTA100);
    }
    public JSONObject restoreMember(int orgType,String zid,JSONArray zuids,HttpServletRequest request) throws Exception{ //NO I18N
        throw new IAMException(IAMException.IAMErrorCode.RSTA101);
    }

    public abstract void deleteGroup(long groupId, HttpServletRequest request, HttpServletResponse response) throws IAMException;

    public abstract void deleteOrg(long orgId, HttpServletRequest httpServletRequest, HttpServletResponse response) throws IAMException;

    public abstract String getCurrentServiceOrg(HttpServletRequest request, ServiceOrg[] orgs, String identyParam) throws IAMException;

    @Deprecated
    public abstract void handlePreCloseAction(String requestID,String zsoid , Properties props) throws IAMException;

    public abstract void deleteAppAccount(String zaaid , HttpServletRequest request, HttpServletResponse response) throws IAMException; //NO I18N

    public abstract void deleteServiceOrg(String zsoid , HttpServletRequest request, HttpServletResponse response) throws IAMException; //NO I18N

    public abstract void handleUserInParentAccount(String extnUserIdorEmailorLDAP , JSONObject userObj) throws IAMException; //NO I18N
    
    /**
     * Returns information about the organization.
     * Needs to return null if no specific information is to be given
     * @param org org part of json
     * @return JSONObject the information
     */
    public abstract JSONObject getOrgInformation(JSONObject org) throws IAMException;
    
    
    public abstract boolean updateZOID(String oldZOID, String newZOID) throws IAMException;
    
    /**
     * Returns some information about the creation of an org.
     * Can be null
     * @return JSONObject the information
     */
    public JSONObject getOrgCreationInfo(String orgId, String zuid) throws IAMException {
        return null;
    }

    @Deprecated
    public JSONArray getAvailableOrgs(String serviceName,String zuid,JSONArray orgsPossible) throws IAMException{ throw new IAMException( "need to implement"); } //No I18N

    @Deprecated
    public void handleTokenStatus(String handShakeId,boolean status,String orgId) throws IAMException{

    }public JSONObject handlePreSAMLAccountCreation(String zaid,String zaaid,String emailId,String authdomain) {
        return null;
    }

    public JSONObject handlePostSAMLAccountCreation(String zaid,String zaaid,String zuid,JSONObject jitparams) {
        return null;
    }

    /**
     *
     * @param closeType -> CloseAccountUtil.AccountCloseType, zuid -> zuid given by the user
     */
    public JSONObject preCloseMembersCheck(String requestID, String OrgID, CloseAccountUtil.AccountCloseType closeType, String zuid) throws IAMException{
        // A valid zuid narrows the check to one member, otherwise the whole org is checked;
        // requestID and closeType are not used by this default.
        if (IAMUtil.isValid(zuid)) {
            return preCloseMemberCheck(OrgID, zuid);
        }
        return preCloseMembersCheck(OrgID);
    }

    /**
     * Pre check for closing a member.
     * By default the pre check for closing the members of the org is used.
     */
    public JSONObject preCloseMemberCheck(String ORGID, String zuid) throws IAMException {
        // Default treats a single-member check exactly like the org-wide members check, so
        // overriding preCloseMembersCheck(String) changes both.
        JSONObject resObj = preCloseMembersCheck(ORGID);
        return resObj;
    }
       
    /**
     * Pre check for closing the members of an org.
     */

    public JSONObject preCloseMembersCheck(String ORGID) throws IAMException {
        // Reports not-implemented as a status in the JSON rather than throwing, so callers must
        // inspect the status code.
        JSONObject orgJSON = CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.ERROR_NOT_IMPLEMENTED);
        return orgJSON;
    }
    
    /**
     * Pre check for closing an account.
     */

    @Deprecated
    public JSONObject preCloseAccountCheck(String requestId , String ORGID) throws IAMException {
        return preCloseAccountCheck(ORGID);
    }

    public JSONObject preCloseAccountCheck(String ORGID) throws IAMException {
        // Default answers that the account can be closed, so a handler without an override never
        // blocks closing.
        JSONObject orgJSON = CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.PRE_CHECK_ACC_CAN_CLOSE);
       return orgJSON;
    }

    /**
     * Pre close action for closing a <strong> Batch </strong> of members.
     * Failures for single members are ignored.
     */
    public void handlePreCloseMembers(String ORGIDorAATID , String zuid[]) throws Exception {
        // Each zuid is attempted even if earlier ones fail, because exceptions are swallowed; a
        // null array still throws from the loop itself.
        for (String aZuid : zuid) {
            try {
                handlePreCloseMember( ORGIDorAATID , aZuid );
            } catch (Exception e) {
            }
        }
    }

    /**
     * Validates changing the owner of the org. Must be implemented by the subclass.
     * @param orgID
     * @param zuid
     * @param params
     * @throws IAMException
     * @throws Exception
     */
    public JSONObject validateChangeOwner(String orgID, String zuid, JSONObject params) throws Exception{
        throw new IAMException(IAMException.IAMErrorCode.CA105);
    }
    
    /**
     * Changes the owner of the org. Must be implemented by the subclass.
     * @param orgID
     * @param zuid
     * @param params
     * @throws IAMException
     * @throws Exception
     */
    public JSONObject changeOwner(String orgID, String zuid, JSONObject params) throws Exception{
        throw new IAMException(IAMException.IAMErrorCode.CA105);
    }
    

    /**
     * Pre close action for closing a member.
     */
    public void handlePreCloseMember(String ORGIDorAATID ,String zuid) throws Exception{
    }
    /**
     * The final close action for closing members
     */
    public JSONObject closeMembers(String ORGID, String zuid[], JSONObject params) throws Exception{
        JSONObject response = new JSONObject();
        
        // Results are keyed by zuid, so a duplicate zuid is closed twice and only its last result
        // is kept.
        for(String zuid_s:zuid){
            JSONObject tmp;
            try {
                tmp = closeMember(ORGID, zuid_s, params);
            }
            catch(Exception e) {
                // A failed member becomes a status entry with CLOSE_MEMBERS_FAILED and the
                // exception message instead of aborting the batch.
                tmp  = new JSONObject().
                        put("status_code", CloseAccountUtil.StatusCode.CLOSE_MEMBERS_FAILED.getCode()).
                        put("message", e.getMessage());
            }
            response.put(zuid_s, tmp);
        }
        
        // The overall status is success even when some members failed; for zuids a and b where b
        // throws, "users" holds a's closeMember result and b's failure entry.
        JSONObject orgJSON = CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.CLOSE_MEMBERS_SUCCESS);
        orgJSON.put( "users", response);
        return orgJSON;
    }
    
    /**
     * Closes the member
     * @param ORGID
     * @param zuid
     * @param params
     * @throws Exception
     */
    public JSONObject closeMember(String ORGID, String zuid, JSONObject params) throws Exception{
        // Not-implemented status by default, which closeMembers records per user as the member's
        // result.
        JSONObject orgJSON = CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.ERROR_NOT_IMPLEMENTED);
        return orgJSON;
    }
    
    /**
    * Closes the account
    * @param ORGID
    * @throws Exception
     */
    public JSONObject closeAccount(String ORGID) throws Exception{
        JSONObject orgJSON = CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.ERROR_NOT_IMPLEMENTED);
        return orgJSON;
    }
    
    /**
     * Deletes the members of the org.
     */
    public JSONObject deleteMembers(String requestID, String ORGID) throws IAMException{
        JSONObject orgJSON = CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.ERROR_NOT_IMPLEMENTED);
        return orgJSON;
    }
    
    /**
    * Deletes the account
    * @param ids
     * @throws IAMException
    */
    public JSONObject deleteAccount(String id, JSONArray ids) throws IAMException{
        JSONObject orgJSON = CloseAccountUtil.constructResponseJSON(CloseAccountUtil.StatusCode.ERROR_NOT_IMPLEMENTED);
        return orgJSON;
    }

    public ReauthRule getReauthRule(HttpServletRequest request, User user) {
        // Default rule uses the configured default reauth interval in seconds, with false and null
        // for the other two arguments.
        return new ReauthRule(AccountsConfiguration.DEFAULT_REAUTH_INTERVAL_SECONDS.toIntValue(), false, null);
    }
        public String getSpaceForUnAuth(HttpServletRequest httpServletRequest) {
        return null;
    }
    
    public final AccountsConstants.OrgType getConfiguredOrgType() {
    	if(this.orgType != null) {
    		return this.orgType;
    	}
    	int aatType = IAMProxy._getIAMInstance().getAppAccountType();
    	int soType = IAMProxy._getIAMInstance().getServiceOrgType();
    	
    	// Service org type wins over app account type, with -1 meaning unset; if both are -1 the
    	// field stays null, so null is returned and the next call queries IAMProxy again.
    	if(soType != -1) {
    		orgType = AccountsConstants.OrgType.valueOf(soType, true, true, true);
    	} else if(aatType != -1) {
    		orgType = AccountsConstants.OrgType.valueOf(aatType, true, true, true);
    	}
    	return orgType;
    }
    public AccountsConstants.OrgType getCurrentOrgType(HttpServletRequest request){
    	if(this.orgType != null) {
    		return this.orgType;
    	}
    	int aatType = IAMProxy._getIAMInstance().getAppAccountType();
    	int soType = IAMProxy._getIAMInstance().getServiceOrgType();
    	boolean isMultiProductEnabled = IAMProxy._getIAMInstance().isMultiServiceEnabled();
    	
    	// Falls back to the configured type only when multi-service is off and at least one type
    	// is -1; with multi-service on, or both types set, it logs a warning and returns null, so
    	// such setups need an override.
    	if(!isMultiProductEnabled && (soType == -1 || aatType == -1)) {
    		return getConfiguredOrgType();
    	}
    	LOGGER.log(Level.WARNING, "@@@ getCurrentOrgType should be implemented.");
        return null;
    }

    public boolean handleDataSpace(IAMAgentCallbackHandlerProvider.IAMActionHandler action,int orgType,String zid){
        // Unchecked exception by default; any caller reaching this without a subclass override
        // fails at runtime.
        throw new RuntimeException("DataSpace handling not extended.");
    }

    public AccountsConstants.ContextType getContextTypeForRequest(HttpServletRequest httpRequest) {
        // Only the app service model yields a context type here; otherwise null is returned.
        if (IAMFilterConfigurations.isAppServiceModel()) {
            return AccountsConstants.ContextType.ORG_CONTEXT;
        }
        return null;
    }

    public abstract boolean isUserSpace(HttpServletRequest request,String param);

    public abstract String getCurrentAppAccount(HttpServletRequest request, AppAccount[] orgs, String OrgClaimName, String identyParam);
    public void handleAppAccount(AppAccount aa, HttpServletRequest request, HttpServletResponse resp) throws IAMException {
    }
    public abstract JSONObject validateFields(String domain,JSONObject props) throws ResourceException;
    public abstract JSONObject updateFields(String domain,JSONObject props) throws ResourceException;
    public JSONArray getOAuthSubScope(String id,HttpServletRequest req,HttpServletResponse res)throws IAMException{
        // Throws an unchecked exception rather than IAMException, so callers catching IAMException
        // will not catch it.
        throw new UnsupportedOperationException("Need to implement");
    }
    public String getUnAuthIdentificationParam(HttpServletRequest request){
        return null;
    }
    
    public final ServiceOrg getInternalServiceOrg(HttpServletRequest request, String identyParam) {
        // On a cache hit the request is ignored and the cached org for this key is returned until
        // the entry expires.
        if(SORGS.get(identyParam) != null){
            return SORGS.get(identyParam);
        }
        ServiceOrg sorg = getServiceOrg(request);
        // Null results are not cached, so getServiceOrg runs again on every call for a key it
        // cannot resolve.
        if(sorg != null) {
            SORGS.put(identyParam, sorg);
        }
        return sorg;
    }
    public ServiceOrg getServiceOrg(HttpServletRequest request) {
        return null;
    }
    
    public final AppAccount getInternalAppAccount(HttpServletRequest request, String identyParam) {
        if(APPACCS.get(identyParam) != null){
            return APPACCS.get(identyParam);
        }
        // Unlike the service org path, the overridable lookup receives no request, so the request
        // parameter is unused here.
        AppAccount aps = getAppAccount();
        // As with service orgs, a null app account is not stored and will be looked up again on
        // the next call.
        if(aps != null) {
            APPACCS.put(identyParam, aps);
        }
        return aps;
    }
    
    public AppAccount getAppAccount() {
        return null;
    }

    public boolean getIsUserNeededForOrgOAuth(HttpServletRequest req) {
        return false;
    }
}
