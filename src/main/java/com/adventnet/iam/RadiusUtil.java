/*
 * Helpers for RADIUS authentication. authenticateRadiusUser takes a request's source IP and
 * attribute map and resolves the service org registered for that IP. It then checks the user and
 * app account with the validate methods, asks the auth API to verify the credentials, and maps the
 * resulting AuthStatus to a reply map whose Code is Access-Accept, Access-Challenge or
 * Access-Reject. getAllowedRadiusClientForUser and getAllowedRadiusEntity check that a client IP
 * and the user are both permitted. getStatusCode and getAuditRadiusAttributes shape outcomes and
 * attributes for status and audit, and the nested enums hold the codes these paths compare
 * against.
 */
package com.adventnet.iam;

import com.adventnet.iam.IAMException.IAMErrorCode;
import com.adventnet.iam.IAMStatusCode.StatusCode;
import com.adventnet.iam.RadiusClient.RadiusStatus;
import com.adventnet.iam.RadiusPolicy.RadiusAttribute;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsConstants.OrgType;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class RadiusUtil {
	
	private static final Logger LOGGER = Logger.getLogger(RadiusUtil.class.getName());

	/**
	 * Accepts 1 to 32 characters drawn from letters, digits, combining marks, whitespace and # _ .
	 * + @ - ' [ ; and the anchors require the whole string to match. For example, "Office WiFi"
	 * passes, while "Lab/2" fails on the slash and a 33-character name fails on length.
	 */
	public static final Pattern SSID_PATTERN = Pattern.compile("^[\\p{L}\\p{N}\\p{M}#_.+@\\-'\\s\\[;]{1,32}$"); //No I18N
	/**
	 * Passed as the account type to getServiceOrgs in authenticateRadiusUser; it is public, static
	 * and not final, so a change affects every later lookup.
	 */
	public static int radiusAccountType = 1;
	
	public static boolean isValidSSID(String ssid) {
		if(!IAMUtil.isValid(ssid)) {
			return false;
		}
		return SSID_PATTERN.matcher(ssid).matches();
	}

	/**
	 * The checks run in order and the first failure wins: a null user gives U101, a non-org user
	 * U176, a closed user or status 4 U120, an unconfirmed user U121, and an inactive user U120. A
	 * user who is both closed and unconfirmed therefore gets U120.
	 */
	public static void validateUser(User user) throws IAMException {
		
		if(user == null) {
			throw new IAMException(IAMErrorCode.U101);
		}
		
		if(!user.isOrgUser()) {
			throw new IAMException(IAMErrorCode.U176);
		}
		
		if(user.isClosed() || user.getUserStatus() == 4){
			throw new IAMException(IAMErrorCode.U120);
		}
		if(!user.isConfirmed()) {
			throw new IAMException(IAMErrorCode.U121);
		}
		
		if(!user.isActive()) {
			throw new IAMException(IAMErrorCode.U120);
		}
		
	}
	
	/**
	 * Null and inactive members both raise AA120, so the error code does not tell them apart.
	 */
	public static void validateAccountMember(AccountMember accoutMember) throws IAMException {
		if(accoutMember == null) {
			throw new IAMException(IAMErrorCode.AA120);
		}
		
		if(!accoutMember.isActive()){
			throw new IAMException(IAMErrorCode.AA120);
		}
	}
	
	/**
	 * A missing account raises AA103 and a disabled one AA111.
	 */
	public static void validateAppAccountStatus(AppAccount appAcc) throws IAMException{
		if(appAcc == null) {
			throw new IAMException(IAMErrorCode.AA103);
		}
		
		if(!appAcc.isEnabled()) {
			throw new IAMException(IAMErrorCode.AA111);
		}
	}

	/**
	 * For SSID, each entry has the form first:second, and the first entry whose second part equals
	 * currentEntityId returns its first part; for example, "a1:s9" with current "s9" returns "a1".
	 * For other entity types the id itself is returned if the list contains it. null means not
	 * allowed.
	 */
	public static String getAllowedRadiusEntity(List<String> idList, String currentEntityId, RadiusEntity entityType) {
		if(RadiusEntity.SSID == entityType) {
			for(String id : idList) {
				// Each SSID entry holds two ids separated by ':'
				String[] arr = id.split(":");
				if(arr[1].equals(currentEntityId)) {
					return arr[0];
				}
			}
		} else {
			if(idList.contains(currentEntityId)) {
 				return currentEntityId;
			}
		}
		return null;
	}
	
	public static Map<String,String> authenticateRadiusUser(int orgType, String packetSourceIPAddress, String certificate, Map<String, String> attributes) {

		// Outside the directory and one services this returns null instead of a reply map, so
		// callers must handle null.
		if(!(IAMProxy.getServiceName().equals(OrgType.DIRECTORY.getServiceName()) || IAMProxy.getServiceName().equals(OrgType.ONE.getServiceName()))) {
			return null;
		}
				
		String retZsoid = null;
		String zuId = null;
		
		try {
			// Only the directory and one org types with an IPv4 source address are served;
			// anything else raises the same Z103 as an unresolved org.
			if(!(orgType == OrgType.DIRECTORY.getType() || orgType == OrgType.ONE.getType()) || !IAMUtil.isIP4(packetSourceIPAddress)) {
				throw new IAMException(IAMErrorCode.Z103);
			}

			// The calling station id is read into ssid and the called station id into
			// radiusClientIP. Both are only checked for presence here.
			String ssid = attributes.get(RadiusAttribute.CALLING_STATION_ID.getName());
			if(!IAMUtil.isValid(ssid)) {
				throw new IAMException(IAMErrorCode.RADIUS019);
			}

			String radiusClientIP = attributes.get(RadiusAttribute.CALLED_STATION_ID.getName());
			if(!IAMUtil.isValid(radiusClientIP)) {
				throw new IAMException(IAMErrorCode.RADIUS023);
			}
			
			// The source IP selects the service orgs, and only the first result's zsoid is used. A
			// null or empty list leaves retZsoid null, and the isValidZid check then turns that
			// into Z103.
			List<ServiceOrg> serviceOrg = IAMProxy._getIAMInstance().getServiceOrgAPI().getServiceOrgs(orgType, radiusAccountType, packetSourceIPAddress);
			
			if(serviceOrg != null && !serviceOrg.isEmpty()) {
				retZsoid = serviceOrg.get(0).getZsoid();
			}
			
			if(!IAMUtil.isValidZid(retZsoid)) {
				throw new IAMException(IAMErrorCode.Z103);
			}

			// The USER_NAME attribute is used as the email for the lookup, and validateUser
			// rejects a null result with U101.
			String useremail = attributes.get(RadiusAttribute.USER_NAME.getName());
			
			User user = IAMProxy._getIAMInstance().getUserAPI().getUser(useremail);
			RadiusUtil.validateUser(user);
			zuId = user.getZuid();
			
			AppAccount appAccount = IAMProxy._getIAMInstance().getAppAccountVOAPI().getAppAccount(orgType, IAMUtil.getLong(retZsoid));
			RadiusUtil.validateAppAccountStatus(appAccount);
			
			AuthStatus status = IAMProxy._getIAMInstance().getAuthAPI()._verifyRadiusCredentials(orgType ,appAccount.getZaid(), retZsoid, user.getZuid(), packetSourceIPAddress, certificate, attributes);
			
			HashMap<String, String> replyMessage = new HashMap<>();
			
			// SUCCESS adds the allowed reply attributes after Code and the reply message, so
			// putAll overwrites either one if a key is shared. SEND_PUSH answers with a challenge,
			// and FAILURE rejects. A null status throws inside the switch and ends in the catch
			// below as a reject.
			switch(status) {
				case SUCCESS:
					replyMessage.put("Code", RadiusReplyStatus.ACCESS_ACCEPT.getStatusText());
					replyMessage.put(RadiusAttribute.REPLY_MESSAGE.getName(),"Authentication successful");
					replyMessage.putAll(IAMProxy._getIAMInstance().getRadiusVOAPI()._getAllowedReplyAttributes(orgType,retZsoid, zuId));
					break;
				case SEND_PUSH: //NO I18N
					replyMessage.put("Code", RadiusReplyStatus.ACCESS_CHALLENGE.getStatusText());
					replyMessage.put(RadiusAttribute.REPLY_MESSAGE.getName(), "Waiting for push approval");
					break;
				default:
					replyMessage.put("Code",RadiusReplyStatus.ACCESS_REJECT.getStatusText());
					replyMessage.put(RadiusAttribute.REPLY_MESSAGE.getName(), "Authentication not successful");
			}
			return replyMessage;
		} catch (Exception e) {
			// Every exception, including the IAMExceptions raised above, becomes an Access-Reject
			// whose reply message is the exception's message. retZsoid and zuId are logged as far
			// as they were resolved and are null otherwise.
			String msg = MessageFormat.format("!!!Exception occured while validating radius user orgType : {0} , zaaid : {1} , zuid : {2} ", orgType, retZsoid, zuId); //No I18N
			LOGGER.log(Level.WARNING, msg, e);
			HashMap<String, String> replyMessage = new HashMap<>();
			replyMessage.put("Code", RadiusReplyStatus.ACCESS_REJECT.getStatusText());
			replyMessage.put(RadiusAttribute.REPLY_MESSAGE.getName(), e.getMessage());
			return replyMessage;
		}
	}
	
	/**
	 * An exception takes precedence over authstatus, and a null authstatus with no exception maps
	 * to failure.
	 */
	public static StatusCode getStatusCode(AuthStatus authstatus, IAMException ex) {

		if(ex != null) {
			return IAMStatusCode.getStatusCode(ex);
		}
		
		if(authstatus == AuthStatus.SUCCESS) {
			return StatusCode.RADIUS_AUTH_STATUS_SUCCESS;
		}
		if(authstatus == AuthStatus.SEND_PUSH) {
			return StatusCode.RADIUS_AUTH_STATUS_SEND_PUSH;
		}
		return StatusCode.RADIUS_AUTH_STATUS_FAILURE;
	}
	
	/**
	 * Entries whose names RadiusAttribute.fromName does not recognise are dropped. Recognised ones
	 * are written as {"Key": code, "Value": value} unless their code appears in the configured
	 * exclude list. A null map yields an empty array.
	 */
	public static JSONArray getAuditRadiusAttributes(Map<String,String> attributes) {
		JSONArray jsonArray = new JSONArray();
		if(attributes != null) {
			for(Entry<String, String> entry : attributes.entrySet()) {
				String key = entry.getKey();
				RadiusAttribute attribute = RadiusAttribute.fromName(key);
				if(attribute != null) {
					String code = String.valueOf(attribute.getCode());
					if(!AccountsConfiguration.RADIUS_REPLY_ATTRIBUTES_AUDIT_EXCLUDE_CODE.checkCommaSpearatedList(code, false)) {
						JSONObject obj = new JSONObject();
						obj.put("Key", code);
						obj.put("Value", entry.getValue());
						jsonArray.put(obj);
					}
				}
			}
		}
		return jsonArray;
	}
	
	/**
	 * The client list is scanned in order, and the first client whose IP list contains
	 * radiusClientIP is chosen. No match raises RADIUS001 and a client that is not active raises
	 * RADIUS002. RADIUS003 is raised if the user's allowed client ids, fetched with the CLIENT
	 * time from lmtMap, do not include that client's id. lmtMap must not be null.
	 */
	public static RadiusClient getAllowedRadiusClientForUser(int orgType , String zaaid, String zuid, String radiusClientIP, RadiusVOAPIAgentCache radiusAPI, Map<RadiusEntity,Long> lmtMap ) throws IAMException {
		List<RadiusClient> radiusClients = radiusAPI.getRadiusClients(orgType, zaaid);
		RadiusClient allowedClient = null;
		
		if(radiusClients != null) {
			for(RadiusClient radiusClient : radiusClients) {
				if(radiusClient.getIPAddressList().contains(radiusClientIP)) {
					allowedClient = radiusClient;
					break;
				}
			}
		}
		
		if(allowedClient == null ) {
			throw new IAMException(IAMErrorCode.RADIUS001);
		}
		if(RadiusStatus.ACTIVE.getStatus() != allowedClient.getStatus() ) {
			throw new IAMException(IAMErrorCode.RADIUS002);
		}
		
		List<String> radiusClientIds = radiusAPI.getAllowedRadiusEntityForUser(orgType, zaaid, zuid, RadiusEntity.CLIENT, lmtMap.get(RadiusEntity.CLIENT));
		
		if(radiusClientIds == null || radiusClientIds.isEmpty() || RadiusUtil.getAllowedRadiusEntity(radiusClientIds, allowedClient.getRadiusId(), RadiusEntity.CLIENT) == null) {
			throw new IAMException(IAMErrorCode.RADIUS003);
		}
		
		return allowedClient;
	}
	
	/**
	 * Each constant carries three short keys, returned by getKeyName, getModifiedTimeKey and
	 * getMemberKey.
	 */
	public enum RadiusEntity {
		CLIENT("cl","cmt","cm"),
		SSID("sl","smt","sm"),
		POLICY("pl","pmt","pm");

		private String value = null;
		private String timeKey = null;
		private String memberKey = null;

		private RadiusEntity(String value, String timeKey, String memberKey){
			this.value = value;
			this.timeKey = timeKey;
			this.memberKey = memberKey;
		}

		public String getKeyName(){
			return this.value;
		}

		public String getModifiedTimeKey(){
			return this.timeKey;
		}

		public String getMemberKey(){
			return this.memberKey;
		}
	}

	public enum AuthStatus{
		
		FAILURE(0),
		SUCCESS(1),
		SEND_PUSH(2);
		
		private int status = 0;

		private AuthStatus(int status) {
			this.status = status;
		}

		public int getStatus() {
			return this.status;
		}

		/**
		 * Linear search that returns null for an unmatched code such as 3.
		 */
		public static AuthStatus fromCode(int status) {
			for(AuthStatus stat : AuthStatus.values()) {
				if(stat.getStatus() == status) {
					return stat;
				}
			}

			return null;
		}
	}
	
	public enum AppliesTo {
		
		ALL_APP_ACCOUNT_MEMBERS(0),
		SELECTED_USERS(1);
		
		private int appliesTo;
		
		private AppliesTo(int appliesTo) {
			this.appliesTo = appliesTo;
		}

		public int getValue() {
			return this.appliesTo;
		}
		
		/**
		 * Linear search by int that returns null for no match, including RadiusSSID's -1 default.
		 */
		public static AppliesTo getAppliesTo(int appliesToInt) {
			for(AppliesTo appliesTo : AppliesTo.values()) {
				if(appliesTo.getValue() == appliesToInt) {
					return appliesTo;
				}
			}
			
			return null;
		}		
	}
	
	/**
	 * The texts are RADIUS packet type names, placed under the "Code" key of the reply maps built
	 * in authenticateRadiusUser.
	 */
	public enum RadiusReplyStatus {
		
		ACCESS_ACCEPT("Access-Accept"),
		ACCESS_REJECT("Access-Reject"),
		ACCESS_CHALLENGE("Access-Challenge");
		
		private String statusText;

		private RadiusReplyStatus(String statusText) {
			this.statusText = statusText;
		}
		
		public String getStatusText() {
			return this.statusText;
		}
	}
}
