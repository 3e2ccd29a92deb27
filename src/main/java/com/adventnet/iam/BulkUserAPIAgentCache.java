package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.IAMAPIAccessHandler;

import java.util.HashSet;
import java.util.Map;

/**
 * getUserWorkAddress is overloaded on the zuids type: a List returns OrgLocation values and a
 * HashSet returns Address values. getAllPasswordsInfo names USER_MANAGEMENT as its operation,
 * which _getAllPasswordsInfo in BulkUserAPI does not. The last two methods carry no RoleConfig.
 */
public interface BulkUserAPIAgentCache 
{
	/**
	 * This is the counterpart of _getIsUserPhotoExistsV1 in BulkUserAPI, with the same parameters,
	 * return type and annotations.
	 */
	@IAMAPIAccessHandler.RoleConfig(value="restrict", operation=AccountsConstants.AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles="1,2")	
	public java.util.Map<String, com.adventnet.iam.UserPhoto>getUserPhotoExistsV1(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String  zaid, java.util.List<String>  users) throws IAMException;
	
	@IAMAPIAccessHandler.RoleConfig(value="restrict", operation=AccountsConstants.AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles="1,2")	
	public java.util.Map<String, com.adventnet.iam.Address>getUserAddress(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String  zaid, java.util.List<String>  zuids) throws IAMException;
	
	/**
     * Method to get the work address of user using zuids in bulk.
     * 
     * @param zaid String
     * @param zuids String List
     * @return Map of zuids as keys and their respective work addresses as values
     * @throws IAMException
     */
	@IAMAPIAccessHandler.RoleConfig(value="restrict", operation=AccountsConstants.AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles="1,2")	
	public java.util.Map<String, com.adventnet.iam.OrgLocation>getUserWorkAddress(@IAMAPIAccessHandler.zaidParentAdminUsingzaid String  zaid, java.util.List<String>  zuids) throws IAMException;
	
	/**
	 * API to get all Password related information in a bulk for the mentioned Zuids.
	 * 
	 * @param zaid
	 * @param zuids
	 * @throws IAMException 
	 */
	@IAMAPIAccessHandler.RoleConfig(value="restrict", operation=AccountsConstants.AppRoleOperation.USER_MANAGEMENT, allowedOrgRoles="1,2")
	public java.util.Map<String, com.adventnet.iam.Password>getAllPasswordsInfo(@IAMAPIAccessHandler.zaidValidation String  zaid, java.util.List<String>  zuids) throws IAMException;
	
	/**
     * Method to get users using zuids in bulk.
     * 
     * @param zuids Collection of zuids <String>
     * @return Map of zuids as keys and their respective users as values
     * @throws IAMException
     */
    public Map<String,User> getUsers(HashSet<String> zuids) throws IAMException;

    /**
     * Method to get the work address of user using zuids in bulk.
     *
     * @param zaid String
     * @param zuids String Set
     * @return Map of zuids as keys and their respective work addresses as values
     * @throws IAMException
     */
    public Map<String,Address> getUserWorkAddress(String zaid,HashSet<String> zuids) throws IAMException;
}
