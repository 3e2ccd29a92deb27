package com.adventnet.iam.filter;
import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.LRUCacheMap;
import com.adventnet.iam.Org;
import com.adventnet.iam.OrgDomain;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.ServiceOrgDomain;
import com.adventnet.iam.ServiceOrgMember;
import com.adventnet.iam.TicketManager;
import com.adventnet.iam.User;
import com.adventnet.iam.security.ActionRule;
import com.adventnet.iam.security.DefaultAuthenticationProviderImpl;
import com.adventnet.iam.security.IAMSecurityException;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsUtil;
import com.zoho.accounts.AuthHeaderManager;
import com.zoho.accounts.TokenPairManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AuthenticationProviderImpl extends DefaultAuthenticationProviderImpl {

    /**
     * When set, the current portal's ZAID is used for ticket lookups.
     */
    public boolean isPortalAuthCSRFEnabled=true;
    
    public static final Logger LOGGER = Logger.getLogger(AuthenticationProviderImpl.class.getName());
    
    private IAMFilterConfigurations filterConfig = new IAMFilterConfigurations();

    @Override
    public long getUserRegisteredTime(String ticket, HttpServletRequest request, HttpServletResponse response){
        if (IAMUtil.isValid(ticket)) {
             String clientZaid = isPortalAuthCSRFEnabled ? IAMUtil.getCurrentPortalZAID() : null;
             if(AccountsUtil.isTokenPairCookie(ticket)){
                User user = TicketManager.getTicket(ticket, IAMUtil.getCurrentRequest(), clientZaid , filterConfig.getServiceName(), IAMUtil.getCurrentRequest().getServerName());
                if(user == null) {
                    try {
					    user = IAMProxy._getIAMInstance().getUserAPI(clientZaid).getTicketUser(ticket);
                    } catch (IAMException e) {
                       LOGGER.log(Level.SEVERE,"INVALID TICKET");
                    }
    			}
                if(user != null){
                    return user.getRegisteredTime();
                }
    			else if(response!=null && "true".equals(IAMProxy.getProperty("remove.cookies.on.invalid.ticket","true"))) {
    				IAMUtil.removeCookie(TokenPairManager.getCookieName(AccountsConfiguration.IAM_SDT_COOKIE_NAME, clientZaid,IAMUtil.isValid(clientZaid)),request.getServerName(),response);
    				IAMUtil.removeCookie(TokenPairManager.getCookieName(AccountsConfiguration.IAM_ADT_COOKIE_NAME, clientZaid,IAMUtil.isValid(clientZaid)),request.getServerName(),response);
					IAMUtil.removeCookie(TokenPairManager.getCookieName(AccountsConfiguration.IAM_BDT_COOKIE_NAME, clientZaid,IAMUtil.isValid(clientZaid)),request.getServerName(),response);
    			}
    			throw new IAMSecurityException("INVALID_TICKET");             
            }
            else{
                ActionRule rule = (ActionRule) request.getAttribute("urlrule");
                String statelessAuthType = getStatelessAuthType(rule);
                if(IAMUtil.isValid(statelessAuthType) ){
                    String[] statelessAuthParams = statelessAuthType.split("_");
                    if( statelessAuthParams.length == 2 ){
                        try{
                            String data = IAMUtil.validateSignatureAndGetData(ticket, statelessAuthParams[1]);
                            if(!IAMUtil.isValid(data))
                                return -1L;
                            String[] signedData = data.split(":");
                            return signedData.length == 2? IAMUtil.getLong(signedData[1]) : -1L;
                        }catch(Exception e){
                            LOGGER.log(Level.SEVERE,"INVALID TICKET",e);
                            return -1L;
                        }
                    }
                }    
            }
        }
        return -1L;
    }

    private static String getStatelessAuthType( ActionRule rule ){
        if( rule == null )
            return null;
        java.util.List<String> authtypelist = rule.getAuthTypeList();
        if( authtypelist != null )
        {
            for(String authtype: authtypelist)
            {
                if(authtype.startsWith("stateless_") )
                    return authtype;
            }
        }
        return null;
    }

     @Override
    public String encrypt(String password, String salt, String algorithm) {
        if (IAMUtil.isValid(algorithm)) {
            if ("MD5".equals(algorithm)) {
                return IAMUtil.encrypt(password, salt, IAMUtil.EncryptionAlgorithm.MD5);
            }
            else{
                return IAMUtil.encrypt(password, salt, IAMUtil.EncryptionAlgorithm.SHA512);
            }
        }
        return IAMUtil.encrypt(password, salt);
    }

    private static Map<String, String> publicKeyMap = new HashMap<String, String>();
     
    static final int MAX_ENTRIES = 5000;
    static final int EVICTION_BATCH_SIZE = 500;
     
    static int CACHE_VALIDITY = 3600000 ;
    @Override
    public String getServicePublicKey(String serviceName)
    {
        if (publicKeyMap.containsKey(serviceName)) {
            return publicKeyMap.get(serviceName);
        }
        String publicKey = IAMProxy._getIAMInstance().getServiceAPI().getService(serviceName).getPublicKey();
        publicKeyMap.put(serviceName, publicKey);
        return publicKey;
    }
    @Override
    public String getServicePublicKey(String serviceName, String keyLabel) {
        if (publicKeyMap.containsKey(serviceName + "_" + keyLabel)) {
            return publicKeyMap.get(serviceName + "_" + keyLabel);
        }
        String publicKey = null;
        try {
            publicKey = IAMProxy._getIAMInstance().getServiceAPI().getServicePublicKey(serviceName, keyLabel);
        } catch (IAMException e) {
            String log = "Exception while fetching public key for service " + serviceName + " label " + keyLabel;
            LOGGER.log(Level.WARNING, log, e);
        }
        publicKeyMap.put(serviceName + "_" + keyLabel, publicKey);
        return publicKey;
    }
     
    @Override
    public Map<String,String> getRequestComponentBlackListPatterns(){
    	return null;
    }
    
    private static final LRUCacheMap<Long, Pattern> ORGTRUSTEDDOMAINS=new LRUCacheMap<>(AuthenticationProviderImpl.MAX_ENTRIES,AuthenticationProviderImpl.EVICTION_BATCH_SIZE, AuthenticationProviderImpl.CACHE_VALIDITY, TimeUnit.MILLISECONDS);
    private static final LRUCacheMap<Long, Pattern> USERTRUSTEDDOMAINS=new LRUCacheMap<>(AuthenticationProviderImpl.MAX_ENTRIES,AuthenticationProviderImpl.EVICTION_BATCH_SIZE, AuthenticationProviderImpl.CACHE_VALIDITY, TimeUnit.MILLISECONDS);
    private static final LRUCacheMap<Long,Org> ORGS=new LRUCacheMap<>(AuthenticationProviderImpl.MAX_ENTRIES,AuthenticationProviderImpl.EVICTION_BATCH_SIZE, AuthenticationProviderImpl.CACHE_VALIDITY, TimeUnit.MILLISECONDS);
    private static final LRUCacheMap<Long,ArrayList<String>> SERVICEORGDOMAINS=new LRUCacheMap<>(AuthenticationProviderImpl.MAX_ENTRIES,AuthenticationProviderImpl.EVICTION_BATCH_SIZE, AuthenticationProviderImpl.CACHE_VALIDITY, TimeUnit.MILLISECONDS);

    private static Pattern commonTrustedDomainPattern = null;
    private static Pattern portalTrustedDomainPattern = null;
    private static Pattern corsTrustedDomainPattern = null;
    private static Pattern serviceTrustedDomainPattern = null;
    private static Pattern apiTrustedDomainPattern = null;

    private static Pattern wmsCookieDomainPattern = null;

    private static boolean isZohoDomain(String domain) {
    	if( commonTrustedDomainPattern == null ){
            reInitTrustedDomainPatterns( "common_trusted" );
        }        
        domain = IAMUtil.getDomain(domain);
        if (!IAMUtil.isValidDomainName(domain) && !IAMUtil.isIP(domain)) {
            return false;
        }
                    
        boolean isTrustedDomain = commonTrustedDomainPattern != null && commonTrustedDomainPattern.matcher(domain).matches();            
        if( isTrustedDomain == true ){                
            return true;
        }
        else if(IAMUtil.isValidClientPortal() == true)
        {
            if(portalTrustedDomainPattern == null )
            {
                reInitTrustedDomainPatterns( "portal_trusted" );
            }
            boolean isPortalTrustedDomain = portalTrustedDomainPattern != null && portalTrustedDomainPattern.matcher(domain).matches();
            if( isPortalTrustedDomain )
                return true;
        }            
        HttpServletRequest request = IAMUtil.getCurrentRequest();
        ActionRule rule;
        if( request != null )
        {
            if( (rule = (ActionRule)request.getAttribute("urlrule")) != null && "/~za~/[a-zA-Z0-9]+/(vfields|ufields)".equals(rule.getPath()) )
            {
                if( corsTrustedDomainPattern == null ){
                    reInitTrustedDomainPatterns( "cors_trusted" );
                }
                if( corsTrustedDomainPattern != null && corsTrustedDomainPattern.matcher(domain).matches() )
                    return true;
            }
        }
        return isOAuthTokenBasedDomains(domain);
    }

    private static boolean isOAuthTokenBasedDomains(String domain) {
        try {
            IAMUtil.TokenType tokenType = IAMUtil.getCurrentTokenType();
            if (IAMUtil.TokenType.OAUTHTOKEN != tokenType && IAMUtil.TokenType.ZAPIKEY != tokenType) {
                return false;
            }
            if (apiTrustedDomainPattern == null) {
                reInitTrustedDomainPatterns("api_trusted");
            }
            if (apiTrustedDomainPattern != null && apiTrustedDomainPattern.matcher(domain).matches()) {
                return true;
            } else if (!IAMUtil.isIP(domain) || !IAMUtil.isPrivateIP(domain)) {
                return false;
            }
            return Boolean.parseBoolean(IAMProxy.getProperty("oauthaccess.privateip.allowed", "false"));
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception occurred while validating OAuth Based Domain Access. Domain is {0}, CAUSE is {1}", new Object[]{domain, e.getMessage()});
            return false;
        }
    }

        public boolean isServiceTrustedDomain(String domain){
        if( serviceTrustedDomainPattern == null )
            reInitTrustedDomainPatterns( "service_trusted" );
         if( serviceTrustedDomainPattern != null && serviceTrustedDomainPattern.matcher(domain).matches() )
            return true;
        return false;
    }
        /**
     * Checks the domain against the common and service trusted lists (when asked for),
     * then against the current user's org, service org, session and user trusted domains.
     *
     * @param zoid the org to check, or -1 to use the current user's org
     */
    
    private boolean isTrustedDomain(String domain, boolean isZohoDomainCheckNeeded, boolean isServiceTrustedDomainNeeded,long zoid) {
        if(isZohoDomainCheckNeeded && isZohoDomain(domain)) {
            return true;
        }
        if(isServiceTrustedDomainNeeded && isServiceTrustedDomain(domain)) {
            return true;
        }
        User user = IAMUtil.getCurrentActualUser();
        if(user!=null) {
            if(isOrgTrustedDomain(domain,user,zoid)) {
                return true;
            }
            if(isServiceOrgTrustedDomain(domain, user) ) {  //ServiceOrgDomain Validation
                return true;
            }
            long zuid= user.getZUID();
            if( AccountsConfiguration.getConfigurationTyped("session.trusted.domain.required", true) && IAMUtil.isSessionTrustedDomain(domain)){
                LOGGER.log(Level.INFO, "@@@AuthenticationProviderImpl : isTrustedDomain - validated using Session Trusted Domain list, Zuid : {0} , Domain : {1}", new Object[]{zuid, domain});
                return true;
            }
            if(!AccountsConfiguration.getConfigurationTyped("user.trusted.domain.required", true)){
                LOGGER.log(Level.WARNING, "@@@AuthenticationProviderImpl : isTrustedDomain - User Trusted Domain is blocked for the domain : {0}", new Object[]{domain});
                return false;
            }
            Pattern userTrustedDomainPattern=USERTRUSTEDDOMAINS.get(zuid);
            if(userTrustedDomainPattern==null) {
                try{
                    List<String> list = IAMProxy._getIAMInstance().getUserAPI().getTrustedDomains(zuid);
                    if(list!=null && !list.isEmpty()) {
                        String trustedDomainPatternStr = "";
                        for(String uDomain: list ) {
                            trustedDomainPatternStr += "|" + uDomain;
                        }
                        userTrustedDomainPattern = Pattern.compile(trustedDomainPatternStr);
                        USERTRUSTEDDOMAINS.put(zuid, userTrustedDomainPattern);
                    }
                }
                catch(IAMException iex){
                    LOGGER.log(Level.SEVERE, "Exception occurred while getting user trusted domains. ZUID is {0}, CAUSE is {1}", new Object[]{zuid, iex.getMessage()});
                }
            }
            if(userTrustedDomainPattern!=null && userTrustedDomainPattern.matcher(domain).matches()) {
                LOGGER.log(Level.INFO, "@@@AuthenticationProviderImpl : isTrustedDomain - validated using user trusted domain list, Zuid : {0} , Domain : {1}", new Object[]{zuid, domain});
                return true;
            }
        }
        else {
            LOGGER.log(Level.WARNING, "@@@AuthenticationProviderImpl : isTrustedDomain - User Does not exist while accessing Domain : {0}", new Object[]{domain});
        }
        return false;
    }
    private static  boolean isServiceOrgTrustedDomain(String validationDomain, User user  ) {
        if( user == null ){
            return false;
        }

        if( IAMUtil.isValid(validationDomain) ) {
            HttpServletRequest request = IAMUtil.getCurrentRequest();
            try {                
                String currentDomain = request.getServerName();
                if(validationDomain.equalsIgnoreCase(currentDomain)) {
                    ServiceOrg serviceorg = IAMUtil.getCurrentServiceOrg();
                    if(serviceorg!=null) {
                        IAMUtil.TokenType tokenType= IAMUtil.getCurrentTokenType();
                        if( IAMUtil.TokenType.OAUTHTOKEN == tokenType || IAMUtil.TokenType.ZAPIKEY == tokenType) {
                            LOGGER.log(Level.INFO, "API : isTrustedDomain, ServiceOrgDomain Validation is validated through OAuth for ZUID is {0}, domain is {1}", new Object[]{user.getZuid(), validationDomain});
                            return true;
                        }

                        ServiceOrgMember serviceOrgMember = IAMUtil.getCurrentServiceOrgMember();
                        if(serviceOrgMember!=null && serviceOrgMember.isActive() && serviceOrgMember.getZuid().equalsIgnoreCase(user.getZuid())) {
                            ServiceOrgDomain sod = serviceorg.getDomain(validationDomain);
                            if(sod!=null && sod.isDomain() && sod.isVerified()) {
                                return true;
                            }
                            else {
                                LOGGER.log(Level.WARNING, "Current ServiceOrg Domain does not exits or Unverified for ZUID is {0}, domain is {1}, CurrentDomain is {2}", new Object[]{user.getZuid(), validationDomain, (sod!=null?sod:"null")});
                                return false;
                            }
                        }
                        else if( serviceOrgMember == null ){
                            LOGGER.log(Level.WARNING, "Current ServiceOrg Member is Null for ZUID is {0}, domain is {1}", new Object[]{user.getZuid(), validationDomain});
                            return false;
                        }
                        LOGGER.log(Level.WARNING, "Current ServiceOrg Member does not exits for ZUID is {0}, domain is {1}", new Object[]{user.getZuid(), validationDomain});
                        return false;
                    }
                    LOGGER.log(Level.WARNING, "Current ServiceOrg does not exits for ZUID is {0}, domain is {1}", new Object[]{user.getZuid(), validationDomain});
                    return false;
                }
                // for CORS Service-Orgs
                int orgType = IAMUtil.getInt(request.getParameter("_iam_orgtype"));
                Long zsoid = IAMUtil.getLong(request.getParameter("_iam_zid"));
                if( AccountsConstants.OrgType.valueOf(orgType, true, false, true)==null || zsoid==-1 ) {
                    LOGGER.log(Level.WARNING, "CORS Domain : Invalid Input Parameter received for the ServiceOrgDomain Validation, Domain is {0}, OrgType is {1}, ZSOID is {2}" , new Object[]{validationDomain, orgType, zsoid});
                    return false;
                }
                ArrayList<String> domainsList= SERVICEORGDOMAINS.get(zsoid);
                String corsDomain = (domainsList!=null && domainsList.contains(validationDomain)) ? validationDomain : null;
                if(!IAMUtil.isValid(corsDomain)) {
                    ServiceOrgDomain sod = IAMProxy._getIAMInstance().getServiceOrgAPI(IAMUtil.getCurrentClientPortal()).getDomain(orgType, validationDomain);
                    if(sod!=null && sod.isDomain() && sod.isVerified() && sod.getZSOID()==zsoid) {
                        if(domainsList==null) {
                            domainsList = new ArrayList<>();
                        }
                        corsDomain = validationDomain;
                        domainsList.add(corsDomain);
                        SERVICEORGDOMAINS.put(zsoid, domainsList);
                    }
                    else {
                        corsDomain = null;
                    }
                }

                if(!IAMUtil.isValid(corsDomain)) {
                     LOGGER.log(Level.WARNING, "CORS Domain : Domain does not exist in ServiceOrg, ZUID is {0}, Domain is {1}, OrgType is {2}, ZSOID is {3}" , new Object[]{user.getZuid(), validationDomain, orgType, zsoid});
                    return false;
                }

                ServiceOrgMember serviceOrgMember = AuthHeaderManager.getServiceOrgMember(null, null, orgType, zsoid, user.getZUID());
                if(!"true".equalsIgnoreCase(IAMProxy.getProperty("enable.new.lrumap.cache.clearance", "false")) && serviceOrgMember == null){
                    serviceOrgMember = IAMProxy._getIAMInstance().getServiceOrgAPI().getMember(orgType, zsoid, user.getZUID());
                }

                if(serviceOrgMember==null || !serviceOrgMember.isActive()) {
                    LOGGER.log(Level.WARNING, "CORS Domain : Member does not exist in ServiceOrg, ZUID is {0}, Domain is {1}, OrgType is {2}, ZSOID is {3}"  , new Object[]{user.getZuid(), validationDomain, orgType, zsoid});
                    return false;
                }
                return true;
            }
            catch(Exception e) {
                LOGGER.log(Level.SEVERE, "Exception occurred while validatiog ServiceOrg Trusted domains. ZUID is {0}, Domain is {1}, CAUSE is {2}, ", new Object[]{user.getZuid(), validationDomain, e.getMessage()} );
            }
        }
        return false;
    }
    
    private static Pattern getOrgTrustedDomains(long zoid) { 
        try {
            List<OrgDomain> domains=IAMProxy._getIAMInstance().getOrgAPI(IAMUtil.getCurrentClientPortal()).getAllOrgDomain(zoid,AccountsConstants.OrgDomainType.ACCESS_DOMAIN);
            if(domains==null || domains.isEmpty()){
                return null;
            }
            String trustedDomainPatternStr = "";
            for(OrgDomain domain:domains) {
                if(domain.isVerified()) {
                    String domainPattern=domain.getDomainName().replaceAll("\\.","\\\\.");
                    domainPattern = ".*\\."+domainPattern+"|"+domainPattern;
                    trustedDomainPatternStr = IAMUtil.isValid(trustedDomainPatternStr) ? trustedDomainPatternStr+"|"+domainPattern : domainPattern;
                }
            }
            if(!IAMUtil.isValid(trustedDomainPatternStr)) {
                return null;
            }
            Pattern orgTrustedDomainPattern = Pattern.compile(trustedDomainPatternStr);
            ORGTRUSTEDDOMAINS.put(zoid, orgTrustedDomainPattern);
            return orgTrustedDomainPattern ;       
        }
        catch(IAMException iex) {
           LOGGER.log(Level.SEVERE, "Exception fetching Org Trusted Domain, ZOID is {0} and the CAUSE is {1}", new Object[]{zoid, iex.getMessage()});
        }
        return null;    
    }
  
    private static boolean isOrgTrustedDomain(String domain, User user,long zoId) {
        long zuid=user.getZUID();
        zoId=zoId==-1?user.getZOID():zoId;
        try {
            if(zoId!=-1) {
                Pattern orgTrustedDomainPattern = ORGTRUSTEDDOMAINS.get(zoId);
                orgTrustedDomainPattern = orgTrustedDomainPattern==null ? getOrgTrustedDomains(zoId) : orgTrustedDomainPattern;
                if(orgTrustedDomainPattern!=null && orgTrustedDomainPattern.matcher(domain).matches()) { 
                    return true;
                }
                Org org = ORGS.get(zoId);
                if(org==null){
                    org = IAMProxy._getIAMInstance().getOrgAPI(IAMUtil.getCurrentClientPortal()).getOrg(zoId);
                    ORGS.put(zoId,org);
                }
                if(org!=null && org.getParentZAID() !=-1) {
                    orgTrustedDomainPattern = ORGTRUSTEDDOMAINS.get(org.getParentZAID());
                    orgTrustedDomainPattern =  orgTrustedDomainPattern==null ? getOrgTrustedDomains(org.getParentZAID()):orgTrustedDomainPattern;
                    if(orgTrustedDomainPattern!=null && orgTrustedDomainPattern.matcher(domain).matches()) { 
                        return true;
                    }
                }   
                LOGGER.log(Level.SEVERE, "Domains not matched with Org, and ZOID is {0}", new Object[]{zoId});     
            }            
            return false;
        }
        catch(Exception e) {        
            LOGGER.log(Level.SEVERE, "Exception occurred while getting org trusted domains. ZUID is {0}, CAUSE is {1}", new Object[]{zuid, e.getMessage()});
            return false;
        }
    }
    
   @Override
    public boolean isTrustedDomain(String domain) {
       return isTrustedDomain(domain, true, true,-1L);
    }   

    }
