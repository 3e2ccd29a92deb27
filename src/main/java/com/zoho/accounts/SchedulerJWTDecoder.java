package com.zoho.accounts;

import com.adventnet.iam.IAMException;

/**
 * A decoder for scheduler tokens: the scopes claims are not read, and the issuer is not checked.
 */
public class SchedulerJWTDecoder extends OAuthJWTDecoder{
    /**
     * These fields are assigned during the superclass constructor, through the overridden
     * initialize. A field initializer added here would run afterwards and overwrite the decoded
     * values.
     */
    private int clientType;
    private String userTicket;

    /**
     * To decode the JWT token passed by the client and validate the token
     * @param {String} token
     * @exception IAMException
     */

    public SchedulerJWTDecoder(String token) throws IAMException  {
        this(token, true);
    }

    /**
     * To decode the JWT token passed by the client
     * @param {String} token
     * @param {boolean} validate
     * @exception IAMException
     */

    public SchedulerJWTDecoder(String token, boolean validate) throws IAMException {
        super(token, validate);
    }

    @Override
    public void initialize() {
        // Reads the client type and user ticket in place of the scopes.
        initSchedulerDetails();
        initZidTypeAndZid();
        initUserOrgInfo();
    }

    @Override
    public boolean validateJWT() throws IAMException {
        return JWT.verify(new DefaultJWTVerifier(), this, null);
    }

    @Override
    public boolean validateJWTForService(String serviceName) throws IAMException {
        // Passes only when the client category is INTERNAL_SCHEDULER and the audience contains the
        // service.
        return AccountsConstants.OAuthClientCategory.INTERNAL_SCHEDULER == AccountsConstants.OAuthClientCategory.getOAuthClientCategory(clientType) && this.getPayload().getAudience().contains(serviceName);
    }

    public void initSchedulerDetails(){
        // When the claim is absent, the client type is 1 and the user ticket is null.
        clientType = getClaim(JWTUtil.OAuthJWTConstants.CLIENT_TYPE.getName(), 1);
        userTicket = getClaim(JWTUtil.OAuthJWTConstants.USER_TICKET.getName(), null);
    }

    public String getClientZID(){ // Client ZID is carried in the authorized party claim
        return this.getPayload().getAuthorizedParty();
    }

    public int getClientType(){
        return clientType;
    }

    public String getUserTicket(){
        return userTicket;
    }

    public String getUserAgent(){
        return getClaim(JWTUtil.OAuthJWTConstants.USER_AGENT.getName(), null);
    }

    public String getIpAddress(){
        return getClaim(JWTUtil.OAuthJWTConstants.IP_ADDRESS.getName(), null);
    }
}
