package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.IAMAPIAccessHandler;

/**
 * Extending BulkUserAPIAgentCache means an implementation must also supply the methods named there
 * without the leading underscore. The last two methods here set validateACL = false and take zaid
 * with no access annotation, unlike the rest.
 */
public interface BulkUserAPI extends com.adventnet.iam.BulkUserAPIAgentCache
{
	/**
	 * The zaid parameter carries zaidParentAdminUsingzaid on every USER_MANAGEMENT method.
	 * Annotations belong to the parameter, so the mark has to move with zaid if the parameters are
	 * reordered.
	 */
	@IAMAPIAccessHandler.RoleConfig(value="restrict", operation=AccountsConstants.AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles="1,2")	
	public java.util.Map<String, com.adventnet.iam.IAMException.IAMErrorCode> resetPassword(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String  zaid, java.util.Map<String, String>  userPasswords, AccountsConstants.PasswordHashFunctions hashFunction, boolean  sendMail) throws IAMException;	
	
	/**
	 * This overload applies one int expiryDays to every listed zuid. The next one takes a separate
	 * Long per zuid key, and the two are told apart only by their parameter types.
	 */
	@IAMAPIAccessHandler.RoleConfig(value="restrict", operation=AccountsConstants.AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles="1,2")	
	public java.util.Map<String, com.adventnet.iam.IAMException.IAMErrorCode> updateUserExpiryDays(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String  zaid, java.util.List<String>  zuids, int expiryDays) throws IAMException;
	
	@IAMAPIAccessHandler.RoleConfig(value="restrict", operation=AccountsConstants.AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles="1,2")	
	public java.util.Map<String, com.adventnet.iam.IAMException.IAMErrorCode> updateUserExpiryDays(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String  zaid, java.util.Map<String, Long>  zuidExpiryDays) throws IAMException;

	@IAMAPIAccessHandler.RoleConfig(value="restrict", operation=AccountsConstants.AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles="1,2")	
	public java.util.Map<String, com.adventnet.iam.UserPhoto>_getIsUserPhotoExists(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String  zaid, java.util.List<String>  users) throws IAMException;
	
	
	/**
	 * This has the same parameters, return type and annotations as _getIsUserPhotoExists above, so
	 * callers choose between the two only by name.
	 */
	@IAMAPIAccessHandler.RoleConfig(value="restrict", operation=AccountsConstants.AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles="1,2")	
	public java.util.Map<String, com.adventnet.iam.UserPhoto>_getIsUserPhotoExistsV1(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String  zaid, java.util.List<String>  users) throws IAMException;
	
	
	/**
	 * This returns Address values. Below, the List form of _getUserWorkAddress returns OrgLocation
	 * and its HashSet form returns Address, and the static type of zuids decides which overload is
	 * called.
	 */
	@IAMAPIAccessHandler.RoleConfig(value="restrict", operation=AccountsConstants.AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles="1,2")	
	public java.util.Map<String, com.adventnet.iam.Address>_getUserAddress(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String  zaid, java.util.List<String>  zuids) throws IAMException;
	
	/**
     * Method to get the work address of user using zuids in bulk.
     * 
     * @param zaid String
     * @param zuids String List
     * @return Map of zuids as keys and their respective work addresses as values
     * @throws IAMException
     */
	@IAMAPIAccessHandler.RoleConfig(value="restrict", operation=AccountsConstants.AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles="1,2")	
	public java.util.Map<String, com.adventnet.iam.OrgLocation>_getUserWorkAddress(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String  zaid, java.util.List<String>  zuids) throws IAMException;
	
	/**
	 * API to get all Password related information in a bulk for the mentioned Zuids.
	 * 
	 * @param zaid
	 * @param zuids
	 * @throws IAMException 
	 */
	@IAMAPIAccessHandler.RoleConfig(value="restrict", allowedOrgRoles="1,2")
	public java.util.Map<String, com.adventnet.iam.Password>_getAllPasswordsInfo(@IAMAPIAccessHandler.zaidValidation String  zaid, java.util.List<String>  zuids) throws IAMException;
	
	/**
	 * Validates the passed user credentials.
	 * 
	 * @param zuidPasswrod
	 * @throws IAMException 
	 */
	@IAMAPIAccessHandler.RoleConfig("restrict")
	public java.util.Map<String, IAMException.IAMErrorCode> validateUserCredentials(java.util.Map<String, String> zuidPasswrod) throws IAMException;
	
	/**
     * Method to get users using zuids in bulk
     * @param zuids Collection of zuids <String>
     * @return Map of zuids as keys and their respective users as values
     * @throws IAMException
     */
     @IAMAPIAccessHandler.RoleConfig(value="restrict", validateACL = false)
     public java.util.Map<String,User>_getUsers(java.util.HashSet<String>  zuids) throws IAMException;
     
     /**
      * Method to get the work address of user using zuids in bulk.
      * 
      * @param zaid String
      * @param zuids String Set
      * @return Map of zuids as keys and their respective work addresses as values
      * @throws IAMException
      */
     @IAMAPIAccessHandler.RoleConfig(value="restrict", validateACL = false)
     public java.util.Map<String, com.adventnet.iam.Address>_getUserWorkAddress(String  zaid,java.util.HashSet<String>  zuids) throws IAMException;
}
