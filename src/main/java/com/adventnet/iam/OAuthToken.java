/*
 * Holds a validated OAuth access token: its identity, client, scopes, roles, org, device and
 * session details. Values live twice, as typed fields and in the inherited data map, under keys
 * that initialize reads back, so a token can be rebuilt from its map. Each constructor fills the
 * map and then runs initialize, which copies each key into a field. Setters write both the field
 * and the map. Getters build cached views (scope names, scope proto map, role list, trusted
 * domains, session id) on first use, and the scope and role setters clear those caches.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsProto;
import com.zoho.accounts.AccountsUtil;
import com.zoho.accounts.DecodedJWT;
import com.zoho.accounts.OAuthAgentConstants;
import com.zoho.accounts.OAuthScopeProto;
import com.zoho.protobuf.Message;
import com.zoho.resource.CodecUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Some setters change only the field and not the data map: setDecodedJWT, setMobileDeviceType,
 * setCurrentOAuthScopeVO/Proto, setOAuthToken, setUserZid, setZIDType, addAllowedIps and
 * addAllowedRequest. A token rebuilt from its map does not carry those values.
 */
public class OAuthToken extends VO implements Cloneable {

    private static final Logger LOGGER = Logger.getLogger(OAuthToken.class.getName());

    /**
     * The kind of identity the token's zid refers to. The org flag drives isOrgAuth. The int code
     * is a compact form, and NONE keeps the default code -1 from the field initializer.
     */
    public enum ZIDType {
        USER(false, 1),
        APPACCOUNT(true, 2),
        SERVICEORG(true, 3),
        APPLICATION_BASED(true, 4),
        NONE(false);

        /**
         * These defaults are what NONE gets, because its one-argument constructor sets only the
         * org flag.
         */
        private boolean isOrgZidType = false;
        private int zidintValue = -1;

        ZIDType(boolean isOrg, int zidIntValue) {
            isOrgZidType = isOrg;
            zidintValue = zidIntValue;
        }

        ZIDType(boolean isOrg) {
            isOrgZidType = isOrg;
        }

        public boolean isOrgZidType() {
            return isOrgZidType;
        }

        public int getZidTypeAsInt() {
            return zidintValue;
        }

        /**
         * Scans the values in declaration order. For example, 2 gives APPACCOUNT, -1 matches
         * NONE's default code, and any unmatched code such as 7 falls through to NONE.
         */
        public static ZIDType getzidType(int zidasInt) {
            try {
                for (ZIDType zidtyp : ZIDType.values()) {
                    if (zidtyp.getZidTypeAsInt() == zidasInt) {
                        return zidtyp;
                    }
                }
            } catch (IllegalArgumentException e) {
                Logger.getLogger(OAuthToken.class.getName()).log(Level.WARNING, "Unknown ZIDType " + zidasInt, e);
            }
            return NONE;
        }
        /**
         * Matching ignores case because the name is upper-cased first, so "appaccount" gives
         * APPACCOUNT. An unknown name is logged and gives NONE. The name must be non-null, since
         * only IllegalArgumentException is caught.
         */
        public static ZIDType getzidType(String zidType) {
            try {
                return ZIDType.valueOf(zidType.toUpperCase());
            } catch (IllegalArgumentException e) {
                Logger.getLogger(OAuthToken.class.getName()).log(Level.WARNING, "Unknown ZIDType " + zidType, e);
                return NONE;
            }
        }
    }

    private User user = null;

    private Org org = null;

    private OrgPolicy orgPol = null;

    private String roleString = null;

    private ServiceOrg serOrg = null;

    private AppAccount appAcc = null;
    private AccountsProto.Account.AppAccount oldAppAcc = null;

    private ZIDType zidType  = ZIDType.NONE;
    private String clientZid;
    private String userZid;

    private String clientName;

    private String oAuthToken;

    /**
     * This flag is set from IS_REFRESH_TOKEN_EXIST during initialize and is read through
     * isRefreshTokenExist.
     */
    boolean isRefreshokenExist = false;

    private long validatedTime = -1; //Time when the authToken got validated
    private List<String> rolesList = null;

    private long lastAuditedTime = -1;  //Time when the authToken has been last checked/audited

    private long expiryTime = -1;

    private List<String> trustedJSDomains = null;
    private String trustedJSDomainsStr = null;

    /**
     * The default of 1 holds only until initialize overwrites it from CLIENT_TYPE.
     */
    private int clientType = 1;

    private List<String> allowedIpAddress = null;
    private List<String> allowedRequest = null;
    private String allowedIpAddressStr = null;

    /**
     * There are three alternative scope sources. Readers check them in a fixed order, and the
     * order differs between getScopeNames, getScopeProtoMap and isOperationAllowed.
     */
    private VOMap<Object> scopeMap = null;
    private List<OAuthScopeVO> scopeVO = null;
    private List<OAuthScopeProto.OAuthScopePro> scopeProto = null;

    /**
     * The zid type and zid of the org-level user, as given by setOAuthScopeAndOrgInfo or restored
     * from ORG_USER_ZIDTYPE and ORG_USER_ZID.
     */
    private ZIDType orgUserZidType = ZIDType.NONE;
    private String orgUserZid;

    private String applicationZid = null;

    private String sessionUniqueID = null;

    private long clientCreatedTime = -1;

    private String mdmToken = null;

    private String oauthException = null;

    private boolean isClientWhitelisted = false;

    private List<OAuthClientAccessIp> clientAccessIp = null;
    private ManagedDeviceDetails deviceDetails = null;
    private int orgType = -1; 

    private DecodedJWT decodedJWT = null; 

    private AccountsConstants.DeviceVerificationMode vMode = null;

    /**
     * The scope being checked for the current call. Other code sets it, and
     * isCurrentScopeReAuthInsensitive and getInvokerScopeParam read it. It is never written to the
     * data map.
     */
    private OAuthScopeVO currentOAuthScopeVO = null;

    private OAuthScopeProto.OAuthScopePro currentOAuthScopeProto = null;

    /**
     * A cache filled the first time getClientCategory is called.
     */
    private AccountsConstants.OAuthClientCategory occ = null;

    private OAuthAgentConstants.MobileDevicesType mobileDeviceType = null;
    private String serviceName = null;
    private String packageName = null;
    private boolean throwMobileAppException = false;
    private long refreshTokenCreatedTime = -1;
    private boolean isClientPortalToken = false;
    private int app_orgType = -1;
    private boolean isRestrictionRequired;
    private String sessionAutoID = null;
    public OAuthToken() {

    }
    /**
     * Builds the map from freshly issued token values and then reads it back through initialize.
     * The key "ZIT_TYPE" is the key that initialize reads. When the refresh token is valid, the
     * session auto id is stored and a session unique id is derived from the refresh token.
     * Otherwise the auto id is dropped and only the false existence flag is recorded.
     */
    public OAuthToken(ZIDType zidtype, String zid, String clientzid, String clientID, String clientname, String oauthtoken, long expiryTime, int clientType, String refresh, int orgType, long clientCreatedTime, String sessionAutoID) {
        data = new HashMap<>();
        data.put("ZIT_TYPE", zidtype.name());
        data.put("USER_ZID", zid);
        data.put("CLIENT_ZID", clientzid);
        data.put("CLIENT_ID", clientID);
        data.put("CLIENT_NAME", clientname);
        data.put("AUTHTOKEN", oauthtoken);
        data.put("EXPIRY_TIME", expiryTime);
        data.put("CLIENT_TYPE", clientType);
        data.put("CLIENT_CREATED_TIME", clientCreatedTime);
        data.put("REFRESH_TOKEN", refresh);
        data.put("ORG_TYPE", orgType);
        if (IAMUtil.isValid(refresh)) {
            data.put("IS_REFRESH_TOKEN_EXIST",true); 
            data.put("SESSION_AUTO_ID",sessionAutoID); 
            try {
                // Takes the first 40 characters of the Base64 text of a SHA-512 digest, which is
                // 88 characters long. If this fails, no id is stored, and getSessionUniqueID later
                // derives one from the access token instead.
                data.put("SESSION_UNIQUE_ID",CodecUtil.sha512UsingBase64(new String[]{refresh}).substring(0, 40));
            } catch (Exception e) {
                LOGGER.log(Level.WARNING,"Exception while generatine MessageDigest",e);
            }
        } else {
            data.put("IS_REFRESH_TOKEN_EXIST",false); 
        }
        this.initialize(data);
    }
    /**
     * Builds a token that carries only an error code. Only super.initialize runs, so every field
     * except oauthException keeps its default: expiryTime stays -1 even though the map holds 0.
     * The map entries take effect only if a token is later built from this data.
     */
    public OAuthToken(String iamException) {
        data = new HashMap<>();
        data.put("IAM_EXCEPTION",iamException);
        this.oauthException = iamException;
        data.put("EXPIRY_TIME", 0);
        data.put("ZIT_TYPE", OAuthToken.ZIDType.NONE.name());
        super.initialize(data);
    }

    /**
     * Reads the typed fields out of the same map that was handed to the parent constructor.
     */
    public OAuthToken(Map<String, Object> map) {
        super(map);
        initialize(map);
    }

    @Override
    public void initialize(Map<String, Object> map) {
        super.initialize(map);
        // ZIT_TYPE must be present as a String, because getzidType upper-cases it.
        this.zidType = ZIDType.getzidType((String) map.get("ZIT_TYPE"));
        this.userZid = (String) map.get("USER_ZID");
        this.clientZid = (String) map.get("CLIENT_ZID");
        this.clientName = (String) map.get("CLIENT_NAME");
        this.oAuthToken = (String) map.get("AUTHTOKEN");
        
        List<AppAccount> appOrgList = (List<AppAccount>) map.get("com.adventnet.iam.AppAccount");
        this.appAcc = appOrgList != null ? appOrgList.get(0) : (AppAccount) map.get("APPACCOUNT");
        // APP_ACCOUNT may hold either a protobuf message or its serialized bytes as base16 text,
        // and getAsMessage handles both forms.
        this.oldAppAcc = (AccountsProto.Account.AppAccount) getAsMessage(map.get("APP_ACCOUNT"), AccountsProto.Account.AppAccount.class.getName());
        List<ServiceOrg> serOrgList = (List<ServiceOrg>) map.get("com.adventnet.iam.ServiceOrg");
        this.serOrg = serOrgList != null ? serOrgList.get(0) : (ServiceOrg) map.get("SERVICE_ORG");
        
        List<User> userList = (List<User>) map.get("com.adventnet.iam.User");
        this.user = userList != null ? userList.get(0) : (User) map.get("USER");
        List<Org> orgList = (List<Org>) map.get("com.adventnet.iam.Org");
        this.org = orgList != null ? orgList.get(0) : (Org) map.get("ORG");
        this.roleString = (String) map.get("ROLE");
        List<VOMap<Object>> voMapGiven = (List<VOMap<Object>>) map.get("com.adventnet.iam.VOMap");
        this.setScopeMap(voMapGiven != null ? voMapGiven.get(0) : (VOMap<Object>) map.get("SCOPE_DETAILS"));
        List<OAuthScopeVO>  voObj = (List<OAuthScopeVO>) map.get("com.adventnet.iam.OAuthScopeVO");
        this.setScopeVO(voObj != null ? voObj : (List<OAuthScopeVO>) map.get("SCOPE_VO"));


        this.validatedTime = getLongValue(map.get("VALIDATED_TIME"));

        List<OrgPolicy> orgPolList = (List<OrgPolicy>) map.get("com.adventnet.iam.OrgPolicy");
        this.orgPol = orgPolList != null ? orgPolList.get(0) : (OrgPolicy) map.get("ORGPOLICY");
        this.lastAuditedTime = getLongValue(map.get("LAST_AUDITED_TIME"));
        this.expiryTime = getLongValue(map.get("EXPIRY_TIME"));
        this.isRefreshokenExist = getBooleanValue(map,"IS_REFRESH_TOKEN_EXIST",false);
        // The null check keeps a missing ORG_USER_ZIDTYPE away from getzidType(String) and maps it
        // to NONE.
        this.orgUserZidType = map.get("ORG_USER_ZIDTYPE") != null ? ZIDType.getzidType((String) map.get("ORG_USER_ZIDTYPE")) : ZIDType.NONE;
        this.orgUserZid = (String) map.get("ORG_USER_ZID");
        this.trustedJSDomainsStr = (String) map.get("TRUSTED_JS_DOMAINS");
        this.clientType = this.getIntValue(map.get("CLIENT_TYPE"));
        this.allowedIpAddressStr = (String) map.get("ALLOWED_IP_ADDRESS");

        this.applicationZid = (String) map.get("APPLICATION_ZID");

        this.sessionUniqueID = (String) map.get("SESSION_UNIQUE_ID");
        this.clientCreatedTime = getLongValue(map.get("CLIENT_CREATED_TIME"));
        this.mdmToken = (String) map.get("MDM_TOKEN");

        this.oauthException = (String) map.get("IAM_EXCEPTION");

        this.isClientWhitelisted = getBooleanValue(map,"IS_WHITELISTED",false);
        // Keeps ACCESS_IP and the qualified-name key holding the same list. Whichever key is
        // present is copied to the other, and ACCESS_IP wins when both exist.
        if(map.containsKey("ACCESS_IP")) {
          this.clientAccessIp = (List<OAuthClientAccessIp>) map.get("ACCESS_IP");
          map.put("com.adventnet.iam.OAuthClientAccessIp",clientAccessIp);
        }
        else if(map.containsKey("com.adventnet.iam.OAuthClientAccessIp")){
          this.clientAccessIp = (List<OAuthClientAccessIp>) map.get("com.adventnet.iam.OAuthClientAccessIp");
          map.put("ACCESS_IP", clientAccessIp);
        }
        List<ManagedDeviceDetails> managedDevices = (List<ManagedDeviceDetails>) map.get("com.adventnet.iam.ManagedDeviceDetails");
        this.deviceDetails = managedDevices != null ? managedDevices.get(0) : (ManagedDeviceDetails) map.get("MANAGED_DEVICE");
        this.orgType = this.getIntValue(map.get("ORG_TYPE"));
        // The key "v_Mode" matches the one setvMode writes.
        vMode = AccountsConstants.DeviceVerificationMode.getMode((String) map.get("v_Mode"));
        this.app_orgType = this.getIntValue(map.get("APP_ORG_TYPE")); 
        this.serviceName = (String) map.get("APP_NAME");
        this.packageName = (String) map.get("PACKAGE_NAME");
        this.throwMobileAppException = getBoolean(map, "MOBILE_APP_EXCEPTION", false);
        this.isRestrictionRequired = getBooleanValue(map, "IS_REST_REQ", false);
        this.refreshTokenCreatedTime = getLongValue(map, "RT_CREATED_TIME", -1L);
        this.isClientPortalToken = getBoolean(map, "IS_CLIENT_PORTAL", false);
        this.sessionAutoID = (String) map.get("SESSION_AUTO_ID");
    }
    /**
     * Returns a value that is already a Message unchanged. Otherwise it treats the value as base16
     * text of serialized bytes: it loads the class by name, calls its static newBuilder through
     * reflection and merges the decoded bytes. Any failure, such as an unknown class, a value that
     * is not a String or malformed bytes, is logged and gives null.
     */
    private Message getAsMessage(Object value,String className) {
        if(value == null) {
            return null;
        }
        if(value instanceof Message) {
            return (Message) value;
        }
        try { 
            Class<Message> proto = (Class<Message>) Class.forName(className);
            Method newBuilderMethod = proto.getDeclaredMethod("newBuilder");
            Message.Builder builder = (Message.Builder) newBuilderMethod.invoke(proto);
            return builder.mergeFrom(IAMUtil.BASE16_DECODE((String)value)).build();
        } catch (Exception e) {
            LOGGER.log(Level.WARNING,"Exception while initialing Message",e);
            return null;
        }
    }
    /**
     * This setter and the ones after it write the same key that initialize reads, so the value
     * survives a rebuild from the data map.
     */
    public void setUser(User u) {
        user = u;
        data.put("USER", u);
    }

    public void setOrg(Org o) {
        org = o;
        data.put("ORG", o);
    }

    public void setOrgPolicy(OrgPolicy op) {
        orgPol = op;
        data.put("ORGPOLICY", op);
    }

    public void setServiceOrg(ServiceOrg sorg) {
        this.serOrg = sorg;
        data.put("SERVICE_ORG", sorg);
    }

    public void setAppAccount(AppAccount appacc) {
        this.appAcc = appacc;
        data.put("APPACCOUNT", appacc);
    }

    public void setValidatedTime(long validateTime) {
        this.validatedTime = validateTime;
        data.put("VALIDATED_TIME", validateTime);
    }
    public boolean isRefreshTokenExist() { 
        return isRefreshokenExist;
    }

    /**
     * Clears rolesList so that the next getRolesList call splits the new string.
     */
    public void setUserRole(String rolestr) {
        this.roleString = rolestr;
        this.rolesList = null;
        data.put("ROLE", rolestr);
    }

    /**
     * Clears only scopeList, because getScopeProtoMap never reads scopeMap.
     */
    private void setScopeMap(VOMap<Object> scopemap) {
        this.scopeMap = scopemap;
        this.scopeList = null;
        data.put("SCOPE_DETAILS", scopemap);
    }

    /**
     * Clears both cached scope views, because both of them can be built from the VO list.
     */
    public void setScopeVO(List<OAuthScopeVO> scopeVO) {
        this.scopeVO = scopeVO;
        this.scopeList = null;
        this.scopeProtoMap = null;
        data.put("SCOPE_VO", scopeVO);
    }

    public void setScopeProto(List<OAuthScopeProto.OAuthScopePro> scopeProto) {
        this.scopeProto = scopeProto;
        this.scopeList = null;
        this.scopeProtoMap = null;
        data.put("SCOPE_PROTO", scopeProto);
    }

    public List<OAuthScopeProto.OAuthScopePro> getScopeProto() {
        return this.scopeProto;
    }

    /**
     * Set for each call and kept out of the data map, so clones and rebuilt tokens do not carry
     * it.
     */
    protected void setCurrentOAuthScopeVO(OAuthScopeVO currentOAuthScopeVO) {
        this.currentOAuthScopeVO = currentOAuthScopeVO;
    }

    public OAuthScopeVO getCurrentOAuthScopeVO() {
        return currentOAuthScopeVO;
    }

    protected void setCurrentOAuthScopeProto(OAuthScopeProto.OAuthScopePro currentOAuthScopeProto) {
        this.currentOAuthScopeProto = currentOAuthScopeProto;
    }

    public OAuthScopeProto.OAuthScopePro getCurrentOAuthScopeProto() {
        return currentOAuthScopeProto;
    }

    /**
     * The proto form is checked before the VO form, and the two compare differently: the proto
     * holds an int code and the VO holds the enum. With neither set, the result is false.
     */
    public boolean isCurrentScopeReAuthInsensitive() {
        if (currentOAuthScopeProto != null) {
            return currentOAuthScopeProto.getScopeExposedType() == AccountsConstants.ScopeExposedType.REAUTH_INSENSITIVE.getScopeExposedType();
        }
        if (currentOAuthScopeVO != null) {
            return currentOAuthScopeVO.getScopeExposedTypeEnum() == AccountsConstants.ScopeExposedType.REAUTH_INSENSITIVE;
        }
        return false;
    }

    public void setOrgUserZid(String zid) {
        data.put("ORG_USER_ZID", zid);
        this.orgUserZid = zid;
    }

    /**
     * The type must be non-null, because its name is what gets stored.
     */
    public void setOrgUserZidType(ZIDType zidType) {
        data.put("ORG_USER_ZIDTYPE", zidType.name());
        this.orgUserZidType = zidType;
    }

    public ZIDType getOrgUserZidType() {
        return orgUserZidType;
    }

    public String getOrgUserZid() {
        return orgUserZid;
    }

    public ZIDType getZIDType() {
        return zidType;
    }


    /**
     * Returns the cached user, or fetches one through getuserdata, which also caches the result.
     */
    public User getUser() {
        if (user != null) {
            return user;
        }
        return getuserdata();
    }

    /**
     * Only USER tokens give a zaid; every other zid type gives null.
     */
    public String getUserZaid() {
    	String zaid = getZIDType() == ZIDType.USER ? getUser().getZaid() : null;
    	return zaid;
    }

    public User getuserdata() {
        try {
            this.user = IAMProxy._getIAMInstance().getUserAPI().getUserFromZUID(this.getUserZID());
            if (this.user == null) {
                return getUserForOrgOAuth();
            }
        } catch (IAMException e) {
            LOGGER.log(Level.WARNING, null, e);
        }
        return this.user;
    }

    /**
     * The app account is preferred over the service org. Its ZAAID becomes the ZUID, its org name
     * the first name and its screen name the display name. For a service org, the org name is used
     * for both names. With neither present, the result is null.
     */
    public User getUserForOrgOAuth() {
        if (appAcc != null) {
            this.user = new User();
            user.setZUID(appAcc.getZAAID());
            user.setFirstName(appAcc.getOrgName());
            user.setDisplayName(appAcc.getScreenName());
            return user;
        } else if (serOrg != null) {
            this.user = new User();
            user.setZUID(serOrg.getZSOID());
            user.setFirstName(serOrg.getOrgName());
            user.setDisplayName(serOrg.getOrgName());
            return user;
        } else {
            return null;
        }
    }

    public Org getOrg() {
        return this.org;
    }

    public OrgPolicy getOrgPolicy() {
        return this.orgPol;
    }

    public ServiceOrg getServiceOrg() {
        return serOrg;
    }
    public long getRefreshTokenCreatedTime() {
        return refreshTokenCreatedTime;
    }
    public void setRefreshTokenCreatedTime(long refreshTokenCreatedTime) {
        data.put("RT_CREATED_TIME", refreshTokenCreatedTime);
        this.refreshTokenCreatedTime = refreshTokenCreatedTime;
    }
    /**
     * Falls back to converting the protobuf form on every call, because the converted AppAccount
     * is not cached.
     */
    public AppAccount getAppAccount() {
        if (appAcc == null && oldAppAcc != null) {
    	       return toAppAccount(oldAppAcc);
        }
        return appAcc;
    }

    public String getRoleString() {
        return this.roleString;
    }

    private List<String> scopeList = null;
    /**
     * Returns the first available source as lowercase names, in this order: scope map keys, then
     * VO names, then proto names. The result is cached until a scope setter clears it. For
     * example, map keys {"Mail.Read"} give ["mail.read"]. An empty source falls through to the
     * next one, and null is returned when none has entries.
     */
    public List<String> getScopeNames() {
        if (scopeList != null) {
            return scopeList;
        }
        if (scopeMap != null && scopeMap.getData() != null) {
            Set<String> set = scopeMap.keySet();
            if (!set.isEmpty()) {
                List<String> scpList = new ArrayList<>();
                for (String s : set) {
                    scpList.add(s.toLowerCase());
                }
                scopeList = scpList;
                return scopeList;
            }
        }
        if (scopeVO != null && !scopeVO.isEmpty()) {
            List<String> scopList = new ArrayList<>();
            for (OAuthScopeVO scpVo : scopeVO) {
                scopList.add(scpVo.getScopeName().toLowerCase());
            }
            scopeList = scopList;
            return scopeList;
        }
        if (scopeProto != null && !scopeProto.isEmpty()) {
            List<String> scpProList = new ArrayList<>();
            for (OAuthScopeProto.OAuthScopePro sp : scopeProto) {
                scpProList.add(sp.getScopeName().toLowerCase());
            }
            scopeList = scpProList;
            return scopeList;
        }
        return null;
    }
    private Map<String, OAuthScopeProto.OAuthScopePro> scopeProtoMap = null;
    /**
     * Prefers the proto list and otherwise converts the VO list. Keys are lowercase, so two scopes
     * differing only in case keep the last one. A VO's allowed operations must be numeric text, or
     * parseInt throws. The scope map is never used here.
     */
    public Map<String, OAuthScopeProto.OAuthScopePro> getScopeProtoMap() {
        if (scopeProtoMap != null) {
            return scopeProtoMap;
        }
        if (this.scopeProto != null && !this.scopeProto.isEmpty()) {
            Map<String, OAuthScopeProto.OAuthScopePro> scopeMap = new HashMap<>();
            for (OAuthScopeProto.OAuthScopePro scpProto : this.scopeProto) {
                scopeMap.put(scpProto.getScopeName().toLowerCase(), scpProto);
            }
            scopeProtoMap = scopeMap;
            return scopeProtoMap;
        }
        if (this.scopeVO != null && !this.scopeVO.isEmpty()) {
            Map<String, OAuthScopeProto.OAuthScopePro> scopeMap = new HashMap<>();
            for (OAuthScopeVO scpVo : scopeVO) {
                OAuthScopeProto.OAuthScopePro.Builder scopeProto = OAuthScopeProto.OAuthScopePro.newBuilder();
                scopeProto.setScopeName(scpVo.getScopeName().toLowerCase());
                scopeProto.setAllowedOperations(Integer.parseInt(scpVo.getAllowedOperations()));
                scopeProto.setScopeExposedType(scpVo.getScopeExposedTypeEnum().getScopeExposedType());
                scopeMap.put(scpVo.getScopeName().toLowerCase(), scopeProto.build());
            }
            scopeProtoMap = scopeMap;
            return scopeProtoMap;
        }
        return null;
    }

    public String getUserZID() {
        return userZid;
    }

    public String getClientZID() {
        return clientZid;
    }

    public String getClientName() {
        return clientName;
    }

    public String getAuthToken() {
        return oAuthToken;
    }

    public long getValidatedTime() {
        return validatedTime;
    }

    /**
     * Splits the role string on ';' once and caches the list. For example, "admin;user" gives
     * ["admin","user"] and "admin;" gives ["admin"]. A null or empty role string gives null.
     */
    public List<String> getRolesList() {
        if (rolesList == null && this.roleString != null && this.roleString.length() > 0) {
            String[] rs = this.roleString.split(";");
            rolesList = new ArrayList<>(rs.length);
            for (String r : rs) {
                this.rolesList.add(r);
            }
        }
        return this.rolesList;
    }

    public boolean isOrgAuth() {
        return this.zidType.isOrgZidType();
    }

    /**
     * 1800 × 1000 = 1,800,000 ms.
     */
    private static long auditIntervalTimeInMS = 1800 * 1000; //30 mins

    /**
     * A token that has never been audited keeps lastAuditedTime at -1, so now minus -1 exceeds the
     * interval and the result is true.
     */
    public boolean toBeAudited() {
        return (System.currentTimeMillis() - this.getLastAuditedTime()) > auditIntervalTimeInMS;
    }

    public long getExpiryTime() {
        return this.expiryTime;
    }

    public long getLastAuditedTime() {
        return lastAuditedTime;
    }

    public void setLastAuditedTime(long auditedTime) {
        this.lastAuditedTime = auditedTime;
        data.put("LAST_AUDITED_TIME", this.lastAuditedTime);
    }

    /**
     * ALL is allowed before the scope is even checked, so it passes even with a null scope. Only
     * the first non-empty source among map, VO list and proto list is consulted. The map lookup is
     * exact on the lowercased scope, so map keys must be lowercase to match, while the VO and
     * proto names compare ignoring case. A scope not found leaves -1, which means denied.
     * Otherwise the bit at ops.getValue() in the set built from the allowed-operations integer
     * decides.
     */
    public boolean isOperationAllowed(String scope, OAuthTokenManager.OAuthScopeOperation ops) {
        if (ops == OAuthTokenManager.OAuthScopeOperation.ALL) {
            return true;
        }
        if (scope == null || scope.trim().isEmpty()) {
            return false;
        }
        scope = scope.toLowerCase();
        Integer bitSet = -1;
        if (scopeMap != null && !scopeMap.isEmpty()) {
            if (scopeMap.containsKey(scope)) {
                bitSet = getAsInt(scopeMap.get(scope));
            }
        } else if (scopeVO != null && !scopeVO.isEmpty()) {
            for (OAuthScopeVO scpInfo : scopeVO) {
                if (scpInfo.getScopeName().equalsIgnoreCase(scope)) {
                    bitSet = getAsInt(scpInfo.getAllowedOperations());
                    break;
                }
            }
        } else if (scopeProto != null && !scopeProto.isEmpty()) {
            for (OAuthScopeProto.OAuthScopePro scpPro : scopeProto) {
                if (scpPro.getScopeName().equalsIgnoreCase(scope)) {
                    bitSet = getAsInt(scpPro.getAllowedOperations());
                    break;
                }
            }
        }
        if (bitSet != -1) {
            BitSet bit = AccountsUtil.toBitSet(bitSet);
            return bit.get(ops.getValue());
        } else {
            return false;
        }
    }

    /**
     * Accepts an Integer, numeric text (through IAMUtil.getInt) or a Long narrowed by intValue,
     * which keeps the low 32 bits: 2^32+3 gives 3. Any other type, including null, gives -1, which
     * isOperationAllowed treats as no permission.
     */
    private Integer getAsInt(Object object) {
        if (object instanceof Integer) {
            return (Integer) object;
        } else if (object instanceof String) {
            return IAMUtil.getInt((String) object);
        } else if (object instanceof Long) {
            return (Integer) ((Long) object).intValue();
        }
        return -1;
    }

    /**
     * Joins the domains with commas: ["a.com","b.com"] gives "a.com,b.com". A null list sets only
     * the field and leaves the stored string and the map entry as they were.
     */
    public void setTrustedJSDomains(List<String> jsDomains) {
        this.trustedJSDomains = jsDomains;
        if (jsDomains != null) {
            StringBuilder sb = new StringBuilder();
            for (String d : jsDomains) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(d);
            }
            this.trustedJSDomainsStr = sb.toString();
            data.put("TRUSTED_JS_DOMAINS", this.trustedJSDomainsStr);
        }
    }

    /**
     * Rebuilds the list from the stored string after a rebuild from the map. Arrays.asList gives a
     * fixed-size list, which is then cached.
     */
    public List<String> getTrustedJSDomains() {
        if (this.trustedJSDomains != null) {
            return this.trustedJSDomains;
        }
        if (this.trustedJSDomainsStr != null) {
            String domain[] = this.trustedJSDomainsStr.split(",");
            this.trustedJSDomains = Arrays.asList(domain);
            return this.trustedJSDomains;
        }
        return null;
    }

    public int getClientType() {
        return clientType;
    }

    /**
     * Packs org-user, application zid, scope map and role details into the holder passed between
     * services. setOAuthScopeAndOrgInfo reads such a holder back.
     */
    public OAuthTokenForService getOAuthScopeAndOrgInfo() {
        OAuthTokenForService detailsForService = new OAuthTokenForService();
        detailsForService.setOrgUserZid(this.orgUserZidType, this.orgUserZid, this.app_orgType);
        detailsForService.setScopeMap(this.scopeMap);
        detailsForService.setOrgUserZid(ZIDType.APPLICATION_BASED, this.applicationZid, this.app_orgType);
        detailsForService.setRoleStr(this.roleString);
        return detailsForService;
    }

    /**
     * Applies the scopes first, then org user zid and type, application zid, roles and app org
     * type. Each step writes to the data map. The holder's org user zid type must be non-null.
     */
    public void setOAuthScopeAndOrgInfo(OAuthTokenForService data) {
        setOAuthScopeInfo(data);
        setOrgUserZid(data.getOrgUserZid());
        setOrgUserZidType(data.getOrgUserZidType());
        setApplicationZid(data.getApplicationZid());
        setUserRole(data.getRoleStr());
        setAppOrgType(data.getAppOrgType());
    }

    private void setAppOrgType(int orgType) {
        data.put("APP_ORG_TYPE", orgType);
        this.app_orgType = orgType;
    }

    public int getAppOrgType() {
        return this.app_orgType;
    }

    /**
     * Only non-empty sources replace the current ones, so an empty incoming list leaves existing
     * scopes in place. More than one source can end up set, and the readers' order then decides
     * which one counts.
     */
    public void setOAuthScopeInfo(OAuthTokenForService data) {
        if (data.getScopeVO() != null && !data.getScopeVO().isEmpty()) {
            setScopeVO(data.getScopeVO());
        }
        if (data.getScopeMap() != null && !data.getScopeMap().isEmpty()) {
            setScopeMap(data.getScopeMap());
        }
        if (data.getScopeProto() != null && !data.getScopeProto().isEmpty()) {
            setScopeProto(data.getScopeProto());
        }
    }

    /**
     * Kept in memory only. An address already in the list is not added again.
     */
    public void addAllowedIps(String ips) {
        if (allowedIpAddress == null) {
            allowedIpAddress = new ArrayList<>();
        }
        if (!allowedIpAddress.contains(ips)) {
            allowedIpAddress.add(ips);
        }
    }

    /**
     * The list is synchronized so that concurrent adds do not corrupt it. It is never written to
     * the data map.
     */
    public void addAllowedRequest(String data) {
        if (allowedRequest == null) {
            allowedRequest = Collections.synchronizedList(new ArrayList<>());
        }
        if (!allowedRequest.contains(data)) {
            allowedRequest.add(data);
        }
    }

    public boolean isAllowedRequest(String data) {
        return (data != null && allowedRequest != null && (allowedRequest.contains(data)));
    }

    /**
     * Stores only the raw string. An already built allowedIpAddress list is not reset.
     */
    public void setAllowedIps(String ipAddress) {
        allowedIpAddressStr = ipAddress;
        data.put("ALLOWED_IP_ADDRESS", allowedIpAddressStr);
    }

    /**
     * When no list exists yet, the list is seeded with the whole stored string as a single entry,
     * so the address must equal that string exactly. If addAllowedIps ran first, the stored string
     * is never consulted. A null address gives false.
     */
    public boolean isAllowedIp(String ipAddress) {
        if (ipAddress != null) {
            if (allowedIpAddress == null) {
                allowedIpAddress = new ArrayList<>();
                allowedIpAddress.add(allowedIpAddressStr);
            }
            return allowedIpAddress.contains(ipAddress);
        }
        return false;
    }

    public String getApplicationZid() {
        return applicationZid;
    }

    public void setApplicationZid(String applicationZid) {
        data.put("APPLICATION_ZID", applicationZid);
        this.applicationZid = applicationZid;
    }

    /**
     * Converts the protobuf app account using only its first service entry, and copies only the
     * fields that are present. A null account, or one with no service entries, gives null.
     */
    public static AppAccount toAppAccount(AccountsProto.Account.AppAccount appAccount) {
        if (appAccount != null && appAccount.getAppAccountServiceCount() >= 1) {
            AccountsProto.Account.AppAccount.AppAccountService appAccountService = appAccount.getAppAccountService(0);
            Map<String, Object> map = new HashMap<>(6);

            map.put("ORG_TYPE", appAccountService.getSubServiceType());

            if(appAccount.getParent().hasZaid()) {
                // The parent zaid must be numeric text, because it is parsed into the long ZOID as
                // well as being kept as text under ZAID.
                map.put("ZOID", Long.parseLong(appAccount.getParent().getZaid()));
                map.put("ZAID", appAccount.getParent().getZaid());
            }

            if (appAccount.hasZaaid()) {
                map.put("ZID", appAccount.getZaaid());
            }

            if (appAccount.hasDisplayName()) {
                map.put("ORG_NAME", appAccount.getDisplayName());
            }

            if (appAccount.hasScreenName()) {
                map.put("SCREEN_NAME", appAccount.getScreenName());
            }

            if (appAccountService.hasDescription()) {
                map.put("DESCRIPTION", appAccountService.getDescription());
            }

            if (appAccountService.hasAccountStatus()) {
                map.put("ACCOUNT_STATUS", appAccountService.getAccountStatus());
            }

            if (appAccountService.hasZuid() && IAMUtil.isValid(appAccountService.getZuid())) {
                map.put("CREATED_BY", appAccountService.getZuid());
            }

            if (appAccountService.hasParentZaaid()) {
                String parentZaaid = appAccountService.getParentZaaid();
                // An invalid parent or directory zaaid is stored as -1L instead of the raw text.
                map.put("PARENT_ZAAID", IAMUtil.isValid(parentZaaid) ? parentZaaid : Long.valueOf(-1L));
            }

            if (appAccountService.hasDirectoryZaaid()) {
                String directoryZaaid = appAccountService.getDirectoryZaaid();
                map.put("DIRECTORY_ZAAID", IAMUtil.isValid(directoryZaaid) ? directoryZaaid : Long.valueOf(-1L));
            }

            if (appAccountService.hasParentOrgType()) {
                map.put("PARENT_ORG_TYPE", appAccountService.getParentOrgType());
            }

            if (appAccountService.hasCreatedTime()) {
                map.put("CREATED_TIME", appAccountService.getCreatedTime());
            }

            if (appAccountService.hasModifiedTime()) {
                map.put("MODIFIED_TIME", appAccountService.getModifiedTime());
            }

            if (appAccountService.hasIsExposed()) {
                map.put("IS_EXPOSED", appAccountService.getIsExposed());
            }

            if (appAccountService.hasEnvironment()) {
                map.put("ENVIRONMENT", appAccountService.getEnvironment());
            }

            if (appAccount.hasAppName()) {
                map.put("APP_NAME", appAccount.getAppName());
            }

            return new AppAccount(map);
        }
        return null;
    }

    /**
     * Without a stored id, this derives one from the access token: the first 40 of 88 Base64
     * characters of its SHA-512 digest. The derived id is cached in the field but not written to
     * the data map.
     */
    public String getSessionUniqueID() {
        if(!IAMUtil.isValid(sessionUniqueID)) {
            try {
                sessionUniqueID = CodecUtil.sha512UsingBase64(new String[]{oAuthToken}).substring(0,40);
            } catch (Exception e) {
                LOGGER.log(Level.WARNING,"Exception while generatine MessageDigest",e);
            }
        }
        return sessionUniqueID;
    }

    public void setSessionUniqueID(String sessionUniqueID) { 
        data.put("SESSION_UNIQUE_ID",sessionUniqueID);
        this.sessionUniqueID = sessionUniqueID;
    }

    public long getClientCreatedTime() {
        return clientCreatedTime;
    }
    
    @Deprecated
    public void setMDMToken(String mdmToken) {
        data.put("MDM_TOKEN", mdmToken);
        this.mdmToken = mdmToken;
    }
    @Deprecated
    public String getMDMToken() {
        return mdmToken;
    }

    public String getOAuthException() {
        return oauthException;
    }

    @Deprecated
    public boolean isClientWhitelisted() {
        return isClientWhitelisted;
    }

    @Deprecated
    public void setClientWhitelisted(boolean isClientWhitelisted) {
        this.isClientWhitelisted = isClientWhitelisted;
        data.put("IS_WHITELISTED",this.isClientWhitelisted);
    }

    public void setClientAccessIP(List<OAuthClientAccessIp> clientAccessIp) {
      this.clientAccessIp = clientAccessIp;
      data.put("ACCESS_IP",this.clientAccessIp);
    }

    public List<OAuthClientAccessIp> getClientAccessIp() {
        return clientAccessIp;
    }

    public void setOrgType(int orgType) {
        this.orgType = orgType;
        data.put("ORG_TYPE",this.orgType);
    }
    public int getOrgType() {
        return this.orgType;
    }

    public void setDecodedJWT(DecodedJWT decodedJWT) {
     this.decodedJWT = decodedJWT;
    }
    public DecodedJWT getDecodedJWT() {
        return this.decodedJWT;
    }

    public ManagedDeviceDetails getDeviceDetails() { 
        return deviceDetails;
    }
    public void setDeviceDetails(ManagedDeviceDetails deviceDetails) {
        data.put("MANAGED_DEVICE",deviceDetails);
        this.deviceDetails = deviceDetails;
    }

    /**
     * Returns null after logging if the parent's clone throws CloneNotSupportedException.
     */
    @Override
    public OAuthToken clone() {
        try {
            return (OAuthToken) super.clone();
        } catch (CloneNotSupportedException e) {
            LOGGER.log(Level.SEVERE, "Exception while cloning oauthtoken, Should not come ",e);
        }
        return null;
    }

    public AccountsConstants.DeviceVerificationMode getvMode() {
      return vMode;
    }

    /**
     * The mode must be non-null. It is stored by name so that initialize can restore it through
     * getMode.
     */
    public void setvMode(AccountsConstants.DeviceVerificationMode vMode) {
        data.put("v_Mode",vMode.name());
        this.vMode = vMode;
    }

    /**
     * These three setters change only the field, and a rebuild from the data map restores the
     * earlier values.
     */
    public void setOAuthToken(String oauthtoken) {
        this.oAuthToken = oauthtoken;
    }

    protected void setUserZid(String userZid) {
        this.userZid = userZid;
    }

    protected void setZIDType(ZIDType zidType) {
        this.zidType = zidType;
    }
    /**
     * The category is computed once from clientType. A later initialize does not reset it.
     */
    public AccountsConstants.OAuthClientCategory getClientCategory() {
        if (occ == null) {
            occ = AccountsConstants.OAuthClientCategory.getOAuthClientCategory(this.getClientType());
        }
        return occ;
    }
    public OAuthAgentConstants.MobileDevicesType getMobileDeviceType() {
        return this.mobileDeviceType;
    }
    public void setMobileDeviceType(OAuthAgentConstants.MobileDevicesType mobileDeviceType) {
        this.mobileDeviceType = mobileDeviceType;
    }
    public String getServiceName() {
        return serviceName;
    }
    public void setServiceName(String serviceName) {
        data.put("APP_NAME",serviceName);
        this.serviceName = serviceName;
    }
    public String getPackageName() {
        return packageName;
    }
    public void setPackageName(String packageName) {
        data.put("PACKAGE_NAME",packageName);
        this.packageName = packageName;
    }

    /**
     * Example: scope "a.b" with allowed operations 3 gives "&currentOAuthScope=a.b&allwdOper=3".
     */
    public String getInvokerScopeParam() {
        // Returns null when no proto scope has been set for the current call. A current VO scope
        // is not used here.
        if (currentOAuthScopeProto != null) {
            return "&currentOAuthScope=" + currentOAuthScopeProto.getScopeName() + "&allwdOper=" + currentOAuthScopeProto.getAllowedOperations();
        }
        return null;
    }
    public void setMobileAppExceptionHandleable(boolean throwMobileAppException) {
        this.data.put("MOBILE_APP_EXCEPTION",throwMobileAppException);
        this.throwMobileAppException = throwMobileAppException;
    }
    public boolean mobileAppExceptionHandleable() {
        return throwMobileAppException;
    }
    /**
     * Only returns the stored flag, even though the method declares IAMException.
     */
    public boolean isRestrictionRequired() throws IAMException {
    	return isRestrictionRequired;
    }
    public void setIsRestrictionRequired(boolean isRestrictionRequired) {
    	data.put("IS_REST_REQ", isRestrictionRequired);
    	this.isRestrictionRequired = isRestrictionRequired;
    }
    public boolean isClientPortalToken() {
        return isClientPortalToken;
    }
    public void setClientPortalToken(boolean isClientPortalToken) {
        data.put("IS_CLIENT_PORTAL", isClientPortalToken);
        this.isClientPortalToken = isClientPortalToken;
    }
    /**
     * Falls back to the session unique id, which itself may be derived from the access token when
     * none is stored.
     */
    public String getSessionAutoID() {
        return IAMUtil.isValid(sessionAutoID) ? sessionAutoID : this.getSessionUniqueID();
    }
    public void setSessionAutoID(String sessionAutoID) {
        data.put("SESSION_AUTO_ID", sessionAutoID);
        this.sessionAutoID = sessionAutoID;
    }
}
