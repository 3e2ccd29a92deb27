package com.zoho.accounts;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.OAuthToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *<p> This class provides utility methods for decode JWT.
 */



/**
 * This class is used to decode the OAuth access token and get claims
 * in JWT access token
 */
public class OAuthJWTDecoder extends DecodedJWT {
    /**
     * The claims are read once in initialize, and the getters return these cached fields.
     */
    private Map<String, Map<String, Object>> allScopes = null;
    private Map<String, Map<String, Map<String, Object>>> allScopesInfo = null;
    private OAuthToken.ZIDType zidType = null;
    private String zid = null;
    private int orgType = -1;
    protected Map<String, Map<String, String>> orgInfo = null;

    /**
     * To decode the JWT token passed by the client and validate the token
     * @param {String} token
     * @exception IAMException
     */
    public OAuthJWTDecoder(String token) throws IAMException  {
        this(token, true);
    }

    /**
     * To decode the JWT token passed by the client
     * @param {String} token
     * @param {boolean} validate
     * @exception IAMException
     */
    public OAuthJWTDecoder(String token, boolean validate) throws IAMException {
        super(token);
        // When validate is true, the issuer and signature are checked before any claim is read
        // into fields.
        if (validate) {
            validateJWT();
        }
        initialize();
    }

    /*
     * Method provided for setting the object variables for getting claims easily
     */
    public void initialize() {
        // Subclasses override this method to choose which claims are loaded.
        initScopes();
        initZidTypeAndZid();
        initUserOrgInfo();
    }

    /**
     * Validate the JWT token to ensure that token is not tampered.
     * @return {boolean} True - if the token is valid,
     *          False - if the token is not valid 
     * @throws IAMException
     */
    public boolean validateJWT() throws IAMException {
        // The issuer must equal the IAM server URL, ignoring case. Otherwise JWT118 is thrown
        // before the signature is checked.
        if (!this.getPayload().getIssuer().equalsIgnoreCase(IAMProxy.getIAMServerURL())) {
            throw new IAMException(IAMException.IAMErrorCode.JWT118);
        }
        return JWT.verify(new DefaultJWTVerifier(), this, null);
    }

    /**
     * Validate the JWT belongs to the given service
     * @param {String} serviceName
     * @return {boolean} True - if the audience of the JWT contains the service
     *              False - otherwise
     * @throws IAMException
     */
    public boolean validateJWTForService(String serviceName) throws IAMException {
        // Needs an exact match of the service name among the audience entries.
        return this.getPayload().getAudience().contains(serviceName);
    }

    /*
     * Method provided for initializing scopes
     */
    private void initScopes() {
        allScopes = getClaim(JWTUtil.OAuthJWTConstants.SCOPES.getName(), new HashMap<String, Map<String, Object>>());
        allScopesInfo = getClaim(JWTUtil.OAuthJWTConstants.SCOPESINFO.getName(), new HashMap<String, Map<String, Map<String, Object>>>());
    }

    /*
     * Method provided for getting ZID Type
     */
    public OAuthToken.ZIDType getZidType() {
        // Cached after the first read. When the claim is absent, type 1 is used.
        if (zidType == null) {
            int zidTypeInt = getClaim(JWTUtil.OAuthJWTConstants.ZID_TYPE.getName(), 1);
            zidType = OAuthToken.ZIDType.getzidType(zidTypeInt);
        }
        return zidType;
    }

    /* 
     * Method provided for initializing ZID Type and ZID
     */
    public void initZidTypeAndZid() {
        zid = this.getPayload().getSubject();
        // The org type is read only for APPACCOUNT and SERVICEORG tokens. For any other type it
        // stays -1.
        if (getZidType() == OAuthToken.ZIDType.APPACCOUNT || getZidType() == OAuthToken.ZIDType.SERVICEORG) {
            orgType = getClaim(JWTUtil.OAuthJWTConstants.ORG_TYPE.getName(), orgType);
        }
    }

    public void initUserOrgInfo() {
        orgInfo = getClaim(JWTUtil.OAuthJWTConstants.USER_ORG_INFO.getName(), new HashMap<>());
    }

    /**
     * Provide the scopes of the given service
     *
     * @param {String} serviceName
     * @return {Map} scopes claim of the service, or null if the service is not present
     */
    public Map<String, Object> getScopes(String serviceName) {
        // Returns null when the token carries no scopes for the service.
        return allScopes.get(serviceName);
    }

    /**
     * Provide the details of scopes along with accessible operation for the service.
     * Each scope entry carries "A_O" (allowed operations) and "S_E_T" (scope exposed type).
     * @param {String} serviceName
     * @return {List} OAuthScopePro entries of the service
     */
    public List<OAuthScopeProto.OAuthScopePro> getScopesProto(String serviceName) {
        // The claim maps each scope name to a map whose "A_O" and "S_E_T" values are parsed as
        // ints from their string form.
        Map<String, Map<String, Object>> scpNameMap = allScopesInfo.get(serviceName);
        if (scpNameMap == null) {
            return new ArrayList<OAuthScopeProto.OAuthScopePro>();
        }
        List<OAuthScopeProto.OAuthScopePro> scpInfoList = new ArrayList<OAuthScopeProto.OAuthScopePro>(scpNameMap.size());
        for(String scpName : scpNameMap.keySet()) {
            Map<String, Object> opAndSETMap = scpNameMap.get(scpName);
            OAuthScopeProto.OAuthScopePro.Builder scopeProto = OAuthScopeProto.OAuthScopePro.newBuilder();
            scopeProto.setScopeName(scpName);
            scopeProto.setAllowedOperations(Integer.parseInt(opAndSETMap.get("A_O").toString()));
            scopeProto.setScopeExposedType(Integer.parseInt(opAndSETMap.get("S_E_T").toString()));
            scpInfoList.add(scopeProto.build());
        }
        return scpInfoList;
    }

    /**
     * Provide the ZID of the client
     * @return {String} ZID
     */
    public String getZid() {
        return zid;
    }

    /**
     * Provide the Zoho Org Type
     * @return {int} Zoho Org Type
     */
    public int getOrgType() {
        return orgType;
    }

    /**
     * Provide the user permission information
     * @param {String} serviceName
     * @return {Map} user org info of the service, or null if not available
     */
    public Map<String, String> getUserOrgInfo(String serviceName) {
        // The service name is lowercased before lookup, so the claim keys must be lowercase. An
        // invalid name gives null.
        if (orgInfo != null && IAMUtil.isValid(serviceName)) {
            return orgInfo.get(serviceName.toLowerCase());
        }
        return null;
    }
}
