package com.adventnet.iam;

import com.adventnet.iam.iterators.VOIterator;
import com.zoho.accounts.AccountsAuditConstants;
import com.zoho.accounts.IAMAPIAccessHandler;
import com.zoho.resource.Criteria;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public interface AuditAPI extends AuditAPIAgentCache {
	/**
	 * (DEPRECATED)This method is used to retrieve latest LoginRecord of the given account within the given start index and end index
	 * @param orgId of the account whose latest login record is retrieved
	 * @param fromTime log data from time
	 * @param endTime log data end time
	 * @param limit number of records required
	 * @return LoginRecord object
	 * @throws IAMException in case of any error while retrieving audits
	 */
	@Deprecated
    @IAMProxy.SwitchRemoteService(switchService = "ZohoARM")
	List<LoginRecord> getUserLoginHistory(long orgId, int fromTime , int endTime, int limit) throws IAMException;
	
	/**
	 * (DEPRECATED)ADVANCED LOGS: This method returns the login-logout scroll vo.Logs on retention period only will be returned.
	 * @param zaid  of the account whose login history is to be retrieved
     * @param scrollId scroll id for the scroll access
     * @param fromTime epoch time in milliseconds for audit fetch from time
     * @param toTime epoch time in milliseconds for audit fetch to time
     * @param loginType list of audit types to be retrived from ACCESS table
     * @param oprType list of operation type to be fetched
     * @param limit number of logs required
	 * @return LoginRecordData object
	 * @throws IAMException in case of any error while retrieving audits
	 */
	@Deprecated
	@IAMProxy.SwitchRemoteService(switchService = "ZohoARM")
	public ScrollVO<LoginRecordData> getLoginHistory(String zaid,String scrollId,long fromTime,long toTime,LoginRecordData.AccessType loginType, LoginRecordData.OperationType oprType,int limit) throws IAMException;
	
	/**
	 * ADVANCED LOGS: This method returns the login-logout scroll vo.Logs on retention period only will be returned.
	 * @param zaid  of the account whose login history is to be retrieved
     * @param scrollId scroll id for the scroll access
     * @param fromTime epoch time in milliseconds for audit fetch from time
     * @param toTime epoch time in milliseconds for audit fetch to time
     * @param loginType list of audit types to be retrived from ACCESS table
     * @param oprType list of operation type to be fetched
     * @param limit number of logs required
	 * @param voMap of other params of search
	 * @return LoginRecordData object
	 * @throws IAMException in case of any error while retrieving audits
	 */
	@IAMProxy.SwitchRemoteService(switchService = "ZohoARM")
	public ScrollVO<LoginRecordData> getLoginHistory(String zaid,String scrollId,long fromTime,long toTime,LoginRecordData.AccessType loginType, LoginRecordData.OperationType oprType,int limit,VOMap<Object> voMap) throws IAMException;
	
	
	/**
	 * ADVANCED LOGS: This method returns the login-logout scroll vo.
	 * @param zaid  of the account whose login history is to be retrieved
	 * @param fromTime epoch time in milliseconds for audit fetch from time
	 * @param toTime epoch time in milliseconds for audit fetch to time
	 * @param opType list of operation types to be retrived from ACCESS table
	 * @param accessType list of audit types to be fetched
	 * @param criteria of other params of search
	 * @param limit number of logs required
	 * @return LoginRecordData map object
	 * @throws IAMException in case of any error while retrieving audits
	 */
	@IAMProxy.SwitchRemoteService(switchService = "ZohoARM")
	public ScrollVO<LoginRecordData> getLoginHistory(String zaid,long fromTime, long toTime, LoginRecordData.OperationType opType,
													 LoginRecordData.AccessType accessType, VOMap<Object> criteria, int limit) throws IAMException;
	
	/**
	 * ADVANCED LOGS: This - scroll method helps in iterating the audit logs / scroll vo further .
	 * @param scrollId scroll id for the scroll access
	 * @return the next scroll vo
	 * @throws IAMException in case of any error while retrieving audits or iterating.
	 */
	@IAMProxy.SwitchRemoteService(switchService="ZohoARM")
	public ScrollVO<? extends VO> scroll(String scrollId) throws IAMException;
	
	/**
	 * (DEPRECATED)ADVANCED LOGS: This method returns the login vo iterator. Logs on retention period only will be returned.
	 * @param zaid  of the account whose login history is to be retrieved
     * @param scrollId scroll id for the scroll access
     * @param fromTime epoch time in milliseconds for audit fetch from time
     * @param toTime epoch time in milliseconds for audit fetch to time
     * @param loginType list of audit types to be retrived from ACCESS table
     * @param oprType list of operation type to be fetched
     * @param limit number of logs required
	 * @return Iterator<LoginRecordData> object
	 * @throws IAMException in case of any error while retrieving audits
	 */
	@Deprecated
	@VOIterator.UseVOIterator(type = "iamiterator",name="com.adventnet.iam.iterators.ScrollIterator")
	public Iterator<LoginRecordData> getLoginHistoryIterator(String zaid,String scrollId,long fromTime,long toTime,LoginRecordData.AccessType loginType, LoginRecordData.OperationType oprType,int limit) throws IAMException;
	
	/**
	 *ADVANCED LOGS: This method returns the login vo iterator. Logs on retention period only will be returned.
	 * @param zaid  of the account whose login history is to be retrieved
     * @param scrollId scroll id for the scroll access
     * @param fromTime epoch time in milliseconds for audit fetch from time
     * @param toTime epoch time in milliseconds for audit fetch to time
     * @param loginType list of audit types to be retrived from ACCESS table
     * @param oprType list of operation type to be fetched
     * @param limit number of logs required
	 * @param voMap of other params of search
	 * @return Iterator<LoginRecordData> object
	 * @throws IAMException in case of any error while retrieving audits
	 */
	@VOIterator.UseVOIterator(type = "iamiterator",name="com.adventnet.iam.iterators.ScrollIterator")
	public Iterator<LoginRecordData> getLoginHistoryIterator(String zaid,String scrollId,long fromTime,long toTime,LoginRecordData.AccessType loginType, LoginRecordData.OperationType oprType,int limit,VOMap<Object> voMap) throws IAMException;
	
	/**
	 *ADVANCED LOGS: This method returns the login vo iterator - vo.
	 * @param zaid  of the account whose login history is to be retrieved
	 * @param fromTime epoch time in milliseconds for audit fetch from time
	 * @param toTime epoch time in milliseconds for audit fetch to time
	 * @param opType list of operation types to be retrived from ACCESS table
	 * @param accessType list of audit types to be fetched
	 * @param criteria of other params of search
	 * @param limit number of logs required
	 * @return Iterator<LoginRecordData> object
	 * @throws IAMException in case of any error while retrieving audits
	 */
	@VOIterator.UseVOIterator(type = "iamiterator",name="com.adventnet.iam.iterators.ScrollIterator")
	Iterator<LoginRecordData> getLoginHistoryIterator(String zaid, long fromTime, long toTime,
													  LoginRecordData.OperationType opType,
													  LoginRecordData.AccessType accessType, VOMap<Object> criteria,
													  int limit) throws IAMException;

	
	/**
	 * ADVANCED LOGS: This method returns the failed logins scroll vo.
	 * @param zaid  of the account whose login history is to be retrieved
     * @param scrollId scroll id for the scroll access
     * @param fromTime epoch time in milliseconds for audit fetch from time
     * @param toTime epoch time in milliseconds for audit fetch to time
     * @param limit number of logs required
	 * @return FailedLoginRecord object
	 * @throws IAMException in case of any error while retrieving audits
	 */
	@IAMProxy.SwitchRemoteService(switchService = "ZohoARM")
	public ScrollVO<FailedLoginRecord> getFailedLogins(String zaid,String scrollId,long fromTime,long toTime,int limit) throws IAMException;
	
	/**
	 * ADVANCED LOGS: This method returns the failed logins vo.
	 * @param zaid  of the account whose login history is to be retrieved
     * @param scrollId scroll id for the scroll access
     * @param fromTime epoch time in milliseconds for audit fetch from time
     * @param toTime epoch time in milliseconds for audit fetch to time
     * @param limit number of logs required
	 * @return Iterator<FailedLoginRecord> object
	 * @throws IAMException in case of any error while retrieving audits
	 */
	@VOIterator.UseVOIterator(type = "iamiterator",name="com.adventnet.iam.iterators.ScrollIterator")
	public Iterator<FailedLoginRecord> getFailedLoginsIterator(String zaid,String scrollId,long fromTime,long toTime,int limit) throws IAMException;

	/**
	 * ADVANCED LOGS: This method returns the Mail Client vo which contains details about the IMAP, POP, DavSms based logins.
	 * @param zaid  of the account whose login history is to be retrieved
	 * @param scrollId scroll id for the scroll access
     * @param fromTime epoch time in milliseconds for audit fetch from time
     * @param toTime epoch time in milliseconds for audit fetch to time
     * @param limit number of logs required
	 * @return MailClientRecord object/
	 * @throws IAMException in case of any error while retrieving audits
	 */
	@IAMProxy.SwitchRemoteService(switchService = "ZohoARM")
	public ScrollVO<MailClientRecord> getMailClientSuccessRecord(String zaid,String scrollId, long fromTime, long toTime, int limit) throws IAMException;
	
	/**
	 * ADVANCED LOGS: This method returns the Mail Client VO which contains details about the IMAP, POP, DavSms based logins.
	 * @param zaid  of the account whose login history is to be retrieved
     * @param scrollId scroll id for the scroll access
	 * @return Iterator<MailClientRecord> object
	 * @throws IAMException in case of any error while retrieving audits
	 */
	@VOIterator.UseVOIterator(type = "iamiterator",name="com.adventnet.iam.iterators.ScrollIterator")
	public Iterator<MailClientRecord> getMailClientSuccessRecordIterator(String zaid,String scrollId, long fromTime, long toTime, int limit) throws IAMException;
	
	/**
	 * ADVANCED LOGS: This method returns the Mail Client VO which contains details about the IMAP, POP, DavSms failed based logins
	 * @param zaid  of the account whose login history is to be retrieved
	 * @param scrollId scroll id for the scroll access
     * @param fromTime epoch time in milliseconds for audit fetch from time
     * @param toTime epoch time in milliseconds for audit fetch to time
     * @param limit number of logs required
	 * @return MailClientRecord object/
	 * @throws IAMException in case of any error while retrieving audits
	 */
	@IAMProxy.SwitchRemoteService(switchService = "ZohoARM")
	public ScrollVO<MailClientRecord> getMailClientFailureRecord(String zaid,String scrollId, long fromTime, long toTime, int limit) throws IAMException;
	
	/**
	 * ADVANCED LOGS: This method returns the Mail Client VO which contains details about the IMAP, POP, DavSms failed based logins.
	 * @param zaid  of the account whose login history is to be retrieved
     * @param scrollId scroll id for the scroll access
	 * @return Iterator<MailClientRecord> object
	 * @throws IAMException in case of any error while retrieving audits
	 */
	@VOIterator.UseVOIterator(type = "iamiterator",name="com.adventnet.iam.iterators.ScrollIterator")
	public Iterator<MailClientRecord> getMailClientFailureRecordIterator(String zaid,String scrollId, long fromTime, long toTime, int limit) throws IAMException;
	
	/**
	 * (DEPRECATED)This method is used to retrieve latest failed login records within the given start index and end index
	 * @param orgId of the account whose failed login records is retrieved
	 * @param fromTime log data from time
	 * @param endTime log data end time
	 * @return List<LoginRecord> object
	 * @throws IAMException IAM exception
	 */
	@Deprecated
	public List<LoginRecord> getFailedLogins(long orgId, int fromTime , int endTime) throws IAMException;
	/**
	 * (DEPRECATED)add password verify audit
	 * @param userId
	 * @param hostAddress
	 * @param userAgent
	 * @param clientId
	 * @param scope
	 */
	@Deprecated
	public void passwordVerifySuccessAudit(long userId,String hostAddress,String userAgent,long clientId,String scope,String source,String clientName);
	
	/**
	 * (DEPRECATED)
	 * @param userId
	 * @param hostAddress
	 * @param userAgent
	 * @param clientId
	 * @param scope
	 */
	@Deprecated
	public void passwordVerifySuccessAudit(String zaid,long userId,String hostAddress,String userAgent,long clientId,String scope,String source,String clientName);
	
	/**
	 * add password verify audit
	 * @param user
	 * @param hostAddress
	 * @param userAgent
	 * @param clientId
	 * @param scope
	 */
	public void passwordVerifyAudit(String zaid,String orgId,String user,String hostAddress,String userAgent,long clientId,String scope,boolean isSuccess,boolean isMFA,String source);
	
	/**
	 * <p>add audit for authToken validate</p>
	 * <p>Do not use this method anymore, use {@link #auditUserTicketValidate(Ticket, String, String, long, String, String, String, boolean, AccountsAuditConstants.AuditRequestType)} instead</p>
	 * @param ticket to be validated
	 * @param hostAddress
	 * @param userAgent
	 * @param client
	 * @param scope
	 * @param source
	 * @return
	 *        true - if the audit for the authToken validation is added successfully
	 *        false -  if the auth token validation audit cannot be added
	 */
	@IAMProxy.SwitchRemoteService(switchService = "ValidateAudit")
	@Deprecated
	public boolean auditUserTicketValidate(Ticket ticket, String hostAddress, String userAgent, long client, String scope, String source);
	
	/**
	 * <p>add audit for authToken validate</p>
	 * <p>Do not use this method anymore, use {@link #auditUserTicketValidate(Ticket, String, String, long, String, String, String, boolean, AccountsAuditConstants.AuditRequestType)} instead</p>
	 * @param ticket to be validated
	 * @param hostAddress
	 * @param userAgent
	 * @param client
	 * @param clientName
	 * @param scope
	 * @param source
	 * @param isMfa
	 * @return
	 *        true - if the audit for the authToken validation is added successfully
	 *        false -  if the auth token validation audit cannot be added
	 */
	@Deprecated
	@IAMProxy.SwitchRemoteService(switchService = "ValidateAudit")
	public boolean auditUserTicketValidate(Ticket ticket, String hostAddress, String userAgent, long client, String clientName, String scope, String source, boolean isMfa);
	
	/**
	 * <p>add audit for authToken validate</p>
	 * @param ticket to be validated
	 * @param hostAddress
	 * @param userAgent
	 * @param client
	 * @param clientName
	 * @param scope
	 * @param source
	 * @param isMfa
	 * @param type
	 * @return
	 *        true - if the audit for the authToken validation is added successfully
	 *        false -  if the auth token validation audit cannot be added
	 */
	@IAMProxy.SwitchRemoteService(switchService = "ValidateAudit")
	public boolean auditUserTicketValidate(Ticket ticket, String hostAddress, String userAgent, long client, String clientName, String scope, String source, boolean isMfa, com.zoho.accounts.AccountsAuditConstants.AuditRequestType type);
	
	/**
	 * add audit for authToken validate
	 * @param zaid
	 * @param user
	 * @param hostAddress
	 * @param userAgent
	 * @param client
	 * @param clientName
	 * @param scope
	 */
	@Deprecated
	public void auditAuthTokenValidate(String zaid,long user,String hostAddress,String userAgent,long client,String clientName,String scope,String source,boolean isSuccess);

	/**
	 * add audit for authToken validate
	 * @param zaid
	 * @param user
	 * @param hostAddress
	 * @param userAgent
	 * @param client
	 * @param clientName
	 * @param scope
	 */
	@Deprecated
	public void auditAuthTokenValidate(String zaid,long user,String hostAddress,String userAgent,long client,String clientName,String scope,String source,boolean isSuccess,boolean isMfa);
	
	/**
	 * add audit for authToken validate
	 * @param orgId
	 * @param user
	 * @param hostAddress
	 * @param userAgent
	 * @param client
	 * @param scope
	 */
	public void auditAuthTokenValidate(String zaid,String orgId,long user,String hostAddress,String userAgent,long client,String clientName,String scope,String source,boolean isSuccess,boolean isMfa);
	
	/**
	 * Add authentication audit for auth token validation
	 * @param zaid of the User
	 * @param orgId of the User
	 * @param scope for which the authentication has to be audited
	 * @param ipAddress client ip address
	 * @param status denotes whether the service validation was successful or not
	 * @param appService which has to be validated
	 * @param userAgent browser details
	 * @param appName client name
	 */
	@Deprecated
	@IAMProxy.SwitchRemoteService(switchService = "AppServiceValidateAudit")
	public void auditUserAppServiceValidateAudit(String zaid, String orgId, String ipAddress, int status, AppService appService, String userAgent, String appName,String scope,long validityDuration);
	
	/**
	 * Add authentication audit for auth token validation
	 * @param auditSuccess details of the validation to be audited
	 */
	@IAMProxy.SwitchRemoteService(switchService = "AppServiceValidateAudit")
	public void auditUserAppServiceValidateAudit(AuditSuccess auditSuccess);
	
	/**
	 * Add authentication audit for auth token validation
	 * @param auditSuccess details of the admin validation to be audited
	 */
	@IAMProxy.SwitchRemoteService(switchService = "AppServiceValidateAudit")
	public void auditAdminUserAppServiceValidateAudit(AdminAuditSuccess auditSuccess);
	
	/**
	 * Add audit for OAuth v2 app service token validation
	 * @param auditSuccess details of the OAuth validation to be audited
	 */
	@IAMProxy.SwitchRemoteService(switchService = "AppServiceOAuthValidateAudit")
	public void auditOauthAppServiceValidation(OAuthAuditSuccess auditSuccess);
	
	/**
	 * This method is used to get the changes made to a resource over time in form of an iterator
	 * @param orgId The organisation whose resource changes are to be retrieved
	 * @param resourceIds The resources whose changes are to be retrieved
	 * @param resourceType The type of the resources
	 * @return Iterator<ResourceAudit> object
	 * @throws IAMException in case of any error while retrieving audits
	 */
	@VOIterator.UseVOIterator(type = "iamiterator",name="com.adventnet.iam.iterators.AuditIterator")
	public Iterator<ResourceAudit> getResourceAuditChangesIterator(String orgId, List<String> resourceIds,AccountsAuditConstants.ResourceType resourceType) throws IAMException;
	
	/**
	 * This method is used to get the changes made to a resource over time
	 * @param orgId The organisation whose resource changes are to be retrieved
	 * @param resourceIds The resources whose changes are to be retrieved
	 * @return ScrollVO<ResourceAudit> object
	 * @throws IAMException in case of any error while retrieving audits
	 */
	@IAMAPIAccessHandler.RoleConfig("restrict")
	@IAMProxy.SwitchRemoteService(switchService =  "ZohoARM-ResourceAudit")
	public ScrollVO<ResourceAudit> getResourceAuditChanges(String orgId, List<String> resourceIds,AccountsAuditConstants.ResourceType resourceType,String scrollId,long startTime,VOMap<String> filterVo) throws IAMException;
	
	/**
	 * This method is to get the audit data in generic format
	 * @param orgId				The organisation whose resource changes are to be retrieved
 	 * @param resourceIdList	Resources Id whose audits are to be retrieved, if not null and empty
 	 * @param userIdList		User's Id which performed the action, if not null and empty
 	 * @param actionList		List of the action whose audits are to be retrieved, if not null and empty
 	 * @param fromTime			Start time of the audits
 	 * @param toTime			End time of the audits
 	 * @param selectFields		Fields to be retrieved
 	 * @param offset			Offset of the records to be retrieved
 	 * @return List of audits in generic format
 	 * @throws IAMException in case of any error while retrieving audits
	 */
	@IAMAPIAccessHandler.RoleConfig("restrict")
	@IAMProxy.SwitchRemoteService(switchService = "ZohoARM")
	public ScrollVO<ResourceAudit> getResourceAuditData(String orgId, List<String> resourceIdList, List<String> userIdList, List<String> actionList,long fromTime,long toTime,List<String> selectFields,int offset) throws IAMException;
	/**
	 * This method is used to get the user's last login time across applications based on the user ids.
	 * @param userIdList user ids that needs to get last logged-in time
	 * @return returns the last login time of the user ids that are passed in userIdList below columns will be available.
	 * - ACCOUNTS_USERID
	 * - SERVICE_ID
	 * - LAST_VISITED_TIME(Milliseconds)
	 * 
	 */
	public VOMap getUserLastAccessTime(List<String> userIdList) throws IAMException;
	
	/**
	 * This method is to get the audit data in generic format
	 * @param orgId				The organisation whose resource changes are to be retrieved
	 * @param criteria			Criteria which the audits have to match
	 * @param fromTime			Start time of the audits
	 * @param toTime			End time of the audits
	 * @param limit				Limit of records to be retrieved
	 * @return List of audits in generic format
	 * @throws IAMException in case of any error while retrieving audits
	 */
	@IAMAPIAccessHandler.RoleConfig("restrict")
	@IAMProxy.SwitchRemoteService(switchService = "ZohoARM")
	public ScrollVO<ResourceAudit> getResourceAuditData(String orgId, Criteria criteria,long fromTime,long toTime,int limit) throws IAMException;
	
	/**
	 * Used to add success or failure of radius authentication.
	 * @param authClient radius client
	 * @param orgId org id
	 * @param user user name
	 * @param result authentication result
	 * @param nasIpAddr nas ip address
	 * @param nasPort nas ip port
	 */
	@IAMProxy.SwitchRemoteService(switchService = "RadiusAudit")
	public void doRadiusAuthAudit(int radiusType, String authClient, String orgId, String user, String hostAddress, long resourceId, String userAgent, String criteria,String resourceName, String result, int responsePacketType, String nasIpAddr, int nasPort, int replyType, JSONArray reply);
}
