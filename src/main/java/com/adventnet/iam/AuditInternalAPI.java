package com.adventnet.iam;

/**
 * Adds two deprecated passwordVerifyAudit overloads that lack source, the first also lacking
 * isMFA; the full form is inherited from AuditAPI.
 */
public interface AuditInternalAPI extends AuditAPI {

	/**
	 * (DEPRECATED)
	 * @param zaid
	 * @param orgId
	 * @param user
	 * @param hostAddress
	 * @param userAgent
	 * @param clientId
	 * @param scope
	 * @param isSuccess
	 */
	@Deprecated
	public void passwordVerifyAudit(String zaid,String orgId,String user,String hostAddress,String userAgent,long clientId,String scope,boolean isSuccess);
	
	/**
	 * (DEPRECATED)
	 * @param zaid
	 * @param orgId
	 * @param user
	 * @param hostAddress
	 * @param userAgent
	 * @param clientId
	 * @param scope
	 * @param isSuccess
	 * @param isMFA
	 */
	@Deprecated
	public void passwordVerifyAudit(String zaid,String orgId,String user,String hostAddress,String userAgent,long clientId,String scope,boolean isSuccess,boolean isMFA);
	
}
