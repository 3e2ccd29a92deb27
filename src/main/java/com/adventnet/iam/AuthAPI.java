package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.IAMAPIAccessHandler;

import java.util.List;

/**
 * <h4>API for operations related to authentication</h4>
 * <p>generation of ticket,tickets validation,contact resetting</p>
 */
public interface AuthAPI extends AuthAPIAgentCache{

	
	
	/**
	 * <p>delete the old tickets,when user account disabled,</p>
	 * @param zaid account id of the user
	 * @throws IAMException
	 */
	public void deleteTicket(String zaid) throws IAMException;

	/**
	 * <p>generate CAPTCHA image and returns captcha image's unique ID</p>
	 * @return ID of Captcha image
	 * @throws IAMException
	 */
	public String generateCAPTCHA() throws IAMException;
	/**
	 * <p>generate ISC auth token </p>
	 * @return ID of ISC auth token
	 * @throws IAMException 
	 */
	public String generateISCTicket(String zaid,String clientId,String scope,String authServiceId,String callerIP) throws IAMException;

	/**
	 * <p>generate ISC auth token with multiple scopes </p>
	 * @return ID of ISC auth token
	 * @throws IAMException 
	 */
	public String generateISCTicket(String zaid,String[] accessPermission,String clientName,String authServiceId) throws IAMException;

	
	/**
	 * <p>delete the old ISC ticket,when user impersonation revoked,</p>
	 * @param iscTicketId id of the ISC ticket
	 * @throws IAMException
	 */
	public void deleteISCTicket(String iscTicketId) throws IAMException;


	/**
	 * <p>verify whether the entered captcha valid or not by passing ID of captcha image and value of captch</p>
	 * @param : ID of captcha image
	 * @param : value of captch
	 * @return : if captcha is valie or invalid
	 * @throws IAMException
	 */
	public boolean verifyCAPTCHA(String captchaId,String captchaValue) throws IAMException;

	/**
	 * <p>delete the captcha</p>
	 * @param: ID of captcha image
	 * @return if captcha is deleted or not
	 * @throws IAMException
	 */
	public boolean deleteCAPTCHA(String captchaId) throws IAMException;


	/**
	 * <p>validate Ticket_id ,service, retrieve correspondig ticket.check whether if obtained ticket is valid or not</p>
	 * @param accountId user's account id
	 * @param ticketId
	 * @param clientName
	 * @param scope - Accesing specific resulted objects
	 * @param source
	 * @return True if the user properly validated.
	 * @throws IAMException
	 */
	public boolean validate(String accountId,String ticketId,String clientName,String scope, String source) throws IAMException;

	/**
	 * <p> update AUTH ISC Ticket USAGE AND PURPOSE </p>
	 * @param ZAUSERID
	 * @param TICKET
	 * @param CLIENT_NAME
	 * @param SCOPE - Accesing specific resulted objects
	 * @param PURPOSE - why this ttticket is beeing rused
	 * @throws IAMException 
	 */
	public void updateAuthISCTicketUsageTime(String userId,String accountId,String iscToken,boolean flag, String tokenSource,long startedTime,String scopeName) throws IAMException; 
	
	/**
	 * <p> get the tempAuthticket associated with the temp string in channel</p>
	 * @param the temporary string for validation
	 * @param the client requesting for validation
	 * @param the scope necessary for validation check
	 * @return the correspondig temp ticket uniquely identifying the user
	 * @throws IAMException
	 */
	public String validateTokenPairTempTicket(String temp, String clientName,String scope) throws IAMException;
	
	/**
	 * <p> get the ticket from validated token pair temp string </p>
	 * @param temp string
	 * @return ticket object
	 * @throws IAMException
	 */
	public Ticket validateTPTempAndGetTicket(String tempTicket) throws IAMException;
	
	/**
	 * Used to get breached passwords
	 * @param passwordStrengthHashes . Is a list of String containing hasedpassword
	 * @return Strenth of the password.
	 * @throws IAMException
	 */
	public  VOMap<Integer> getBreachedPasswords(List<String> passwordStrengthHashes) throws IAMException;

	/**
	 * <p> delete the tickets for the specified  orgId/User with the given domain.</p>
	 * @param orgId/user name
	 * @param clientId
	 * @param scopeName
	 * @throws IAMException 
	 */
	public void clearAuthtoken(String user, String clientName,String scopeName) throws IAMException;
	/**
	 * <p> This method is used to validate Password Reset Token and Captcha </p>
	 *  @param tokenType contains the type of the token
	 *  @param token - Token string
	 *  @param userId - ZAID of user
	 *  @return Ticket object
	 */
	public Ticket validateTempToken(AccountsConstants.TokenType tokenType, String token, String userId) throws IAMException;

	/**
	 * This method generates the stateless signature for the iamid:zaid combination.
	 * @param iamid
	 * @param zaid
	 * @param serviceId
	 * @param timeStamp
	 * @return
	 * @throws IAMException
	 */
	public String generateStatelessSignature(String iamid, String zaid, String serviceId, long timeStamp) throws IAMException;

	/**
	 * This method validates the stateless signature for iamid:zaid combination
	 * @param iamid
	 * @param zaid
	 * @return
	 * @throws IAMException
	 */
	public String validateStatelessSignature(String iamid, String zaid) throws IAMException;

	/**
	 * This method validates the stateless signature for iamid:zaid combination
	 * @param hmacSignature
	 * @param zaid
	 * @return
	 * @throws IAMException
	 */
	public String validateStatelessSignatureV1(String hmacSignature, String zaid) throws IAMException;
	/**
	 * This method verifies the bind credentials such as Host, baseDn, bindDn and bindPassword.
	 * @param authDomainId
	 * @param host
	 * @param bindPassword
	 * @param baseDn
	 * @param bindDn
	 * @param port
	 * @return
	 * @throws IAMException
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam(secretParams=true)
	@IAMAPIAccessHandler.RoleConfig(value = "restrict", validateACL = false)
	public String verifyLDAPBind(int authDomainId, String host, @IAMAPIAccessHandler.secret String bindPassword, String baseDn, String bindDn, int port)
			throws IAMException;
}
