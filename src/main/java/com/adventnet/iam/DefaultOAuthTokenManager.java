/*
 * Authenticates OAuth tokens for incoming requests and keeps validated tokens in two static
 * in-process caches. OAUTHTOKEN maps the cachable token key to its OAuthToken, and ZUID_OAUTHTOKEN
 * maps a user ZID to the token keys cached for that user so all of them can be evicted together.
 * fetchTicket is the entry point: it tries the cache through getTicketObj and, on a miss, loads,
 * checks and caches the token. Either path then runs the client-portal and custom-header checks.
 * Failed loads with certain error codes are cached as error tokens, so repeat requests fail from
 * the cache until the entry expires. Writes and evictions for one key take a lock on the interned
 * key string.
 */
package com.adventnet.iam;

import com.adventnet.iam.cache.UserJVMCacheFactory;
import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsUtil;
import com.zoho.accounts.AuthHeaderManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * OAuth token manager whose load steps (loadTicketObj, loadServiceBasedInfo) throw Z101 here; the
 * cache, request-restriction, scope and portal checks are shared by the static members and the
 * instance methods.
 */
public class DefaultOAuthTokenManager extends AbstractTokenManager
{

    private static final Logger  LOGGER = Logger.getLogger(DefaultOAuthTokenManager.class.getName());	
  
    /**OAuthTokenStore*/
    static final LRUCacheMap<String,OAuthToken> OAUTHTOKEN  = new LRUCacheMap<String,OAuthToken>(5000,500,600000,TimeUnit.MILLISECONDS);
    /**User to all Token Store*/
    static final LRUCacheMap<String,List<String>> ZUID_OAUTHTOKEN  = new LRUCacheMap<String,List<String>>(5000,500,600000,TimeUnit.MILLISECONDS);
    
    
    /**
     * Constructor With Ticket
     * 
     * @param ticket
     */
    public DefaultOAuthTokenManager(String ticket) {
        super(ticket);
    }

    /**
     * Returns the cached token or null, and never loads. It returns null on a miss, when the
     * entry's validated time is past the limit isCacheExpired applies, or when the token's own
     * expiry time has passed. The last two cases also evict the entry so the next fetchTicket
     * reloads it.
     */
    public OAuthToken getTicketObj() throws IAMException
    {
        OAuthToken oauth = getOAuthObjFromCache();
        if (oauth == null)
        {
            return null;
        }

        LOGGER.log(Level.FINE, "getTicket result {0}", new Object[]{ oauth});
        if( oauth != null )
        {
	       	boolean clearCache = false;
	       	// The cache-age check runs before the error check below, so an expired error token is
	       	// evicted rather than rethrown.
	       	if( isCacheExpired( oauth.getValidatedTime() ) )
	       	{
	       		LOGGER.log(Level.FINE, "Token cache expired validating from server {0}", oauth );
	       		clearCache = true;
	       	}
	       	else if (oauth.getExpiryTime() != -1 && oauth.getExpiryTime() < System.currentTimeMillis())
	       	{
	       		clearCache=true;
	       	}
	       	
	       	if( clearCache )
	       	{
	       		// Uses the two-argument form with true, so the key is also dropped from its user's
	       		// token list.
	       		clearCache(getCachableToken());
	       		return null;
	       	}
	       	// Error entries come from loadOAuthTokenWithException; rethrowing them makes a cached
	       	// failure act like a fresh one without reloading.
	       	if( oauth.getOAuthException() != null )
	       	{
	             throw new IAMSecurityException (oauth.getOAuthException(), getRequestURI(), getRemoteIp(), getHeader( "Referer" ) );
	       	}
        }

        // Runs on every cache hit, so a user closed or made inactive after caching is rejected
        // even while the token is still cached.
        checkEntitySanityAndSet ( oauth );
        
        isRequestAllowed ( oauth );
        
        
 
        return oauth;
    }

    /**
     * Always fails with Z101 here; in fetchTicket that error reaches the final catch branch and
     * becomes an IAMSecurityException carrying its description.
     */
    public OAuthToken loadTicketObj() throws IAMException
    {
    	throw new IAMException( IAMException.IAMErrorCode.Z101 );
    }
    
    /**
     * Enforces client IP limits and the user's verification mode for the current request,
     * returning normally when allowed and throwing otherwise. A null token passes. Which path runs
     * depends on configuration: the routing-policy path when both routing flags are "true", else
     * the verification-mode path that stores its result on the token.
     */
    public void isRequestAllowed( VO ticketObj ) throws IAMException 
    {
    	if( ticketObj == null ) {
    		return;
    	}
    	OAuthToken oauth = (OAuthToken)ticketObj;
    	
    	// Only applies when the token carries a client access IP setting; the remote IP must
    	// satisfy it before any other check.
    	if( oauth.getClientAccessIp() != null && OAuthTokenManager.isAllowedIpForClient ( oauth.getClientAccessIp(), getRemoteIp() ) == false)
    	{
    		LOGGER.log(Level.INFO, "not in client access ip ");
    		throw new IAMException(IAMException.IAMErrorCode.Z101 , "IP_NOT_ALLOWED");
    	}
    	
    	// With the validator flow enabled, a token that does not require restriction skips all
    	// later checks. With the flag off this shortcut is never taken.
    	if(Boolean.parseBoolean(AccountsConfiguration.getConfiguration("enable.oauth.request.validator.flow","false")))
        {
        	LOGGER.log(Level.FINE, "oauthapp restriction status: {0}", new Object[] { oauth.isRestrictionRequired() });
        	if(!oauth.isRestrictionRequired() ) {
        		return;
        	}
        }
        
        ManagedDeviceDetails deviceDetails = null;
        // Read once here because both paths may validate the device against it.
        String mdmToken = getMdmToken ();
        if ( "true".equals(AccountsConfiguration.ENABLE_ROUTING_POLICY_FLOW.getValue()) && "true".equals(AccountsConfiguration.ENABLE_ROUTING_POLICY_OAUTH_FLOW.getValue()) ) 
	    {
        	// Only client categories that need an IP check are restricted, and org tokens and
        	// whitelisted clients are exempt.
        	AccountsConstants.OAuthClientCategory clientType = AccountsConstants.OAuthClientCategory.getOAuthClientCategory( oauth.getClientType() );
	        if( clientType.isIPCheckRequired () && oauth.isOrgAuth () == false && oauth.isClientWhitelisted() == false)
	        {
	           deviceDetails = IAMUtil.validateAndGetDeviceDetails ( mdmToken, oauth.getDeviceDetails () );
	           // The request info combines the remote IP with the validated device's MDM token, or
	           // null when no device validated.
	           String reqeustInfo = OAuthTokenManager.constructRequestInfo( this.getRemoteIp(), deviceDetails != null ? deviceDetails.getMdmToken () : null, null );
	           // Conditional access is consulted only for request info not yet recorded on the
	           // token; the info is then recorded. In fetchTicket's load path this happens before
	           // the token is cached.
	           if(oauth.isAllowedRequest( reqeustInfo ) == false)
	           {
                  ConditionalAccessUtil.validateRequest ( getTokenType () , oauth.getUser() , this.getRemoteIp() , null , deviceDetails  );
        	   }
	           oauth.addAllowedRequest( reqeustInfo );
	           if (deviceDetails != null)
	           {
   	              deviceDetails.setDeviceUsers ( null );
	              oauth.setDeviceDetails ( deviceDetails );
	           }
	         }
	    }
	    else 
	    {
	    	// A null stored mode means this token has not been verified yet, so the mode is
	    	// computed now; otherwise the stored mode is reused by the switch further down.
	    	if(oauth.getvMode() == null)
	    	{
        	    AccountsConstants.OAuthClientCategory clientType = AccountsConstants.OAuthClientCategory.getOAuthClientCategory( oauth.getClientType() );
        	    if( clientType.isIPCheckRequired () )
                {
                     if( oauth.isOrgAuth () == false )
                     {
                         deviceDetails = IAMUtil.validateAndGetDeviceDetails ( mdmToken, oauth.getDeviceDetails () );
                         // Mismatch modes become IP_NOT_ALLOWED, any other mode carrying an error
                         // code is thrown with that code, and the rest are saved on the token.
                         vMode = IAMUtil.getUserVerificationMode ( oauth.getUser() , this.getRemoteIp () , deviceDetails );
                         if (vMode == AccountsConstants.DeviceVerificationMode.USER_IP_ADDRESS_MISMATCH || vMode == AccountsConstants.DeviceVerificationMode.USER_GEO_LOCATION_MIS_MATCH)
                             {
                                  throw new IAMSecurityException ( "IP_NOT_ALLOWED" );
                             }
                         if (vMode.getIAMErrorCode() != null) {
                           throw new IAMException(vMode.getIAMErrorCode());
                           }
                         oauth.setvMode ( vMode );
                         // AUTHORIZEDDEVICE keeps only the device details. ORG_IP_AUTHORIZEDDEVICE
                         // keeps them and also records the IP. Every other mode just records the
                         // current IP as allowed.
                         switch(vMode){
                            case AUTHORIZEDDEVICE :
                                deviceDetails.setDeviceUsers ( null );
                                oauth.setDeviceDetails ( deviceDetails );
                                break;
                            case ORG_IP_AUTHORIZEDDEVICE:
                                deviceDetails.setDeviceUsers ( null );
                                oauth.setDeviceDetails ( deviceDetails );
                                // falls through to also allow the current IP
                            default :
                                     oauth.addAllowedIps ( getRemoteIp() );
                         }
                         // The first verification ends here and does not also run the stored-mode
                         // switch below.
                         return;
                     }
                     else
                     {
                         // Org tokens are not restricted on this path.
                         vMode = AccountsConstants.DeviceVerificationMode.NO_RESTRICTION;
                     }
					 
                }
            	else
            		{
                    	vMode = AccountsConstants.DeviceVerificationMode.NO_RESTRICTION;
                	}
            	}
            else
	            {
            		vMode = oauth.getvMode();
            	}
	        // Re-checks a request against the stored mode; NO_RESTRICTION and modes without a case
	        // pass.
	        switch(vMode)
            	{
	               case AUTHORIZEDDEVICE : 
                   // The device is revalidated per request; if the token was verified with a
                   // device but the current MDM token does not validate, the request fails as
                   // UNAUTHORIZEDDEVICE.
                   deviceDetails = IAMUtil.validateAndGetDeviceDetails ( mdmToken, oauth.getDeviceDetails () );
                   if(oauth.getDeviceDetails() != null && deviceDetails == null)
                   {
                    throw new IAMException(AccountsConstants.DeviceVerificationMode.UNAUTHORIZEDDEVICE.getIAMErrorCode());
                   }
                   return;
                   
	               // Same device check as above, but with no break, so control continues into the
	               // IP check.
	               case ORG_IP_AUTHORIZEDDEVICE :
	                   deviceDetails = IAMUtil.validateAndGetDeviceDetails ( mdmToken, oauth.getDeviceDetails () );
	                   if(oauth.getDeviceDetails() != null && deviceDetails == null)
	                   {
	                    throw new IAMException(AccountsConstants.DeviceVerificationMode.UNAUTHORIZEDDEVICE.getIAMErrorCode());
	                   }
	                 
	               case IP_ADDRESS :
	               case ORG_IP_ADDRESS :
	            	{
	            	   // Example: a token verified from IP A under IP_ADDRESS gets a request from
	            	   // B. isAllowedIp(B) is false, so the mode is recomputed. If it comes back
	            	   // as one of the four listed modes, B is recorded and later requests from B
	            	   // pass here directly.
	            	   if( oauth.isAllowedIp( getRemoteIp() ) == false )
		               {
	    	               vMode = IAMUtil.getUserVerificationMode ( oauth.getUser() , this.getRemoteIp () , deviceDetails );
	    	               if (vMode == AccountsConstants.DeviceVerificationMode.USER_IP_ADDRESS_MISMATCH || vMode == AccountsConstants.DeviceVerificationMode.USER_GEO_LOCATION_MIS_MATCH)
	                       {
	                           throw new IAMSecurityException ( "IP_NOT_ALLOWED" );
	                       }
	    	               if (vMode.getIAMErrorCode() != null) {
                               throw new IAMException(vMode.getIAMErrorCode());
	    	               }
	                       oauth.setvMode ( vMode );
	    	               switch(vMode){
	    	                   case ORG_IP_AUTHORIZEDDEVICE:
	    	                   case IP_ADDRESS :
	    	                   case ORG_IP_ADDRESS :
	    	                   case ORG_GEO_LOCATION :
	    	                        oauth.addAllowedIps ( getRemoteIp() );
	                       }
	    	
		                }
	               break;
		
	           }
			   
	         }
	        
    	 	
    	}
    }

	/**
	 * Always fails with Z101 here; fetchTicket calls it only for non-proxy services.
	 */
	protected VO loadServiceBasedInfo(VO ticketObj) throws IAMException {
		throw new IAMException(IAMException.IAMErrorCode.Z101);
	}

	/**
     * Checks the token's scopes for the requested API
     */
    public void isAPIAllowed( VO ticketObj ) throws IAMException
    {
      // Proxy services skip the scope check; otherwise the inherited scope lists, operation and
      // reauth scope are checked against the token.
      if( isProxyService() == false )
      {
         checkForAllowedScopes( (OAuthToken)ticketObj , 
        		 oAuthUserScope, oAuthOrgScope, ops , reAuthScope);
      }
      
    }

    /**
     * Cache hits come back already checked by getTicketObj. A miss loads the token, checks the
     * entity and request restrictions, merges service scope and org info for non-proxy services,
     * and stamps and caches it. An IAMException from any of these steps is mapped to an
     * IAMSecurityException, and some error codes are cached as error tokens first.
     */
    public OAuthToken fetchTicket() throws IAMException
    {
        OAuthToken oauth = getTicketObj();
        if (oauth == null)
        {
            try
            {
                oauth = loadTicketObj();
                if( oauth == null )
                {
                    throw new IAMSecurityException( "INVALID_OAUTHTOKEN", getRequestURI(), getRemoteIp(), getHeader("Referer") );
                }
                
                checkEntitySanityAndSet( oauth );
		        
                isRequestAllowed( oauth );
                
                if( isProxyService() == false )
                {
                   OAuthTokenForService detailsForService 
                   = (OAuthTokenForService)loadServiceBasedInfo( oauth );
                   if ( detailsForService != null )
                   {
                      oauth.setOAuthScopeAndOrgInfo ( detailsForService );
                   }
                }
                // The stamp is what isCacheExpired later measures the cache age from, so it is set
                // just before the token is cached.
                oauth.setValidatedTime( System.currentTimeMillis() );
                loadTokenToCache( getCachableToken(), oauth );
                // Marked validated only on the load path; cache hits do not call this.
                setTicketValidated(true);
           }
            catch (IAMException e)
            {
                // OA107 is cached as INVALID_OAUTHTOKEN; a failure while caching is only logged so
                // the caller still gets the security exception.
                if( e.getErrorCodeObj() == IAMException.IAMErrorCode.OA107 )
                {
                	try
                	{
                       loadOAuthTokenWithException("INVALID_OAUTHTOKEN");
                	}
                	catch(Exception ee){
                		LOGGER.log(Level.INFO,"Exception while loading invalid_oauthtoken to cache {0},{1}",new Object[]{e.getErrorDescription(),ee});
                	}
                	throw new IAMSecurityException ("INVALID_OAUTHTOKEN", getRequestURI(), getRemoteIp(), getHeader("Referer"));
                } else if(e.getErrorCodeObj() == IAMException.IAMErrorCode.OAAC100 || e.getErrorCodeObj() == IAMException.IAMErrorCode.OAAC101 || e.getErrorCodeObj() == IAMException.IAMErrorCode.OAAC102 || e.getErrorCodeObj() == IAMException.IAMErrorCode.OAAC103){
                	// The access-control codes OAAC100 to OAAC103 are cached under their own code
                	// string, so repeat requests fail with the same code from getTicketObj. Any
                	// other error is thrown without caching.
                	loadOAuthTokenWithException(e.getErrorCodeObj().getErrorCode());
                	throw new IAMSecurityException (e.getErrorCode(), getRequestURI(), getRemoteIp(), getHeader("Referer"));
                } else {
                   throw new IAMSecurityException (e.getErrorDescription(), getRequestURI(), getRemoteIp(), getHeader("Referer"));
                }
           }
        }
        
        // These steps run for both cached and freshly loaded tokens.
        checkForClientPortal( oauth );
        
        handleCustomHeaderAction( oauth );
        
        AccountsUtil.setCurrentOAuthToken( oauth );

        return oauth;
    }
    
    /**
     * Stops tokens crossing between client-portal and normal contexts; a null clientPortalZaid
     * means a normal context. Every violation found is logged, and a single JR105 security
     * exception is then thrown. The check is skipped when checkCPRequestSanity is false, and ZID
     * types other than USER and APPACCOUNT are not checked.
     */
    public void checkForClientPortal( VO token ) throws IAMException
    {
    	OAuthToken oauthToken = (OAuthToken) token; 
    	boolean throwError = false;
    	if(DefaultOAuthTokenManager.checkCPRequestSanity == false)
    	{
    		return;	
    	}
    	
    	switch( oauthToken.getZIDType() )
    	{
    	 case USER:
    		 User user = oauthToken.getUser();
    		 // A USER token with no user attached is not checked.
    		 if( user != null )
    		 {
	    		 if( oauthToken.isClientPortalToken() && this.clientPortalZaid == null )
	    		 {
	    			 LOGGER.log(Level.SEVERE, "Client portal user invoked in normal zoho context, user Zuid: {0}", new Object[]{ user.getZuid() });  
	    			 throwError = true;
	    		 }
	    		 // In a portal context a user token must be a portal token and the user must
	    		 // belong to that portal.
	    		 if( this.clientPortalZaid != null && ( !oauthToken.isClientPortalToken() || IAMUtil.isUserInCurrentPortal( user , this.clientPortalZaid ) == false ) )
	    		 {
	    			 LOGGER.log(Level.SEVERE, "User is either not part of client portal or is normal user, user Zuid: {0}, clientportalZaid: {1}", new Object[]{ user.getZuid(), this.clientPortalZaid } );
	    			 throwError = true;
	    		 } 
    		 }
    		break;
			
    	case APPACCOUNT:
    		AppAccount appAccount = oauthToken.getAppAccount();
    		if( this.clientPortalZaid == null && oauthToken.isClientPortalToken())
    		{
    			LOGGER.log(Level.SEVERE, "Client portal appaccount invoked in normal zoho context, appAccountZaaid : {0}", new Object[]{ appAccount.getZaaid() });
    			throwError = true;
    		}
    		// The portal id must match, ignoring case, either the app account's portal id (or its
    		// zaid when the portal id is null) or its zaaid. Example: portal "p1", portal id null,
    		// zaid "P1" gives a match, so no error.
    		if( this.clientPortalZaid != null && this.clientPortalZaid.equalsIgnoreCase( appAccount.getPortalId() != null ? appAccount.getPortalId() : appAccount.getZaid() ) == false && this.clientPortalZaid.equalsIgnoreCase( appAccount.getZaaid() ) == false )
    		{
    			LOGGER.log(Level.SEVERE, "App Account is either not client portal appaccount or mismatch between client portal, appAccountZaaid : {0}, zaid {1}, client portal id {2}", new Object[]{ appAccount.getZaaid(), appAccount.getZaid(), this.clientPortalZaid } );
    			throwError = true;
    		}
    		break;
    	}
    	
    	if( throwError )
    	{
    		throw new IAMSecurityException( IAMException.IAMErrorCode.JR105.getDescription() , getRequestURI(), getRemoteIp(), getHeader("Referer") );
    	}
    	
    }
    
   /**
    * Builds the success audit record from the manager's device id, ticket and verification mode
    * plus the token's identifiers. this.vMode must be non-null because name() is called on it. A
    * missing REFRESH_TOKEN entry becomes the text "null" through String.valueOf.
    */
   public OAuthAuditSuccess auditRelatedInfo( VO oauthObj )
   {
      OAuthToken token = (OAuthToken) oauthObj;
      OAuthAuditSuccess audit = new OAuthAuditSuccess();
      audit.setOAuthBasicParams( this.deviceId , 
    		  						 token.getClientZID() ,
    		  						 token.getClientType() , 
    		  						 this.getAuditableTicket() , 
    		  						 this.vMode.name() ,
    		  						 token.getZIDType() ,
    		  						 null , 
    		  						 token.getUserZaid() ,
    		  						 token.getUserZID() ,
    		  						 String.valueOf(token.getData().get("REFRESH_TOKEN")));
      return audit;
   }
   
    
/**
 * Loads the entity that owns the token and attaches it, rejecting missing entries as
 * INVALID_TICKET and disabled ones as ACCOUNT_NOT_ACTIVE. Users are always looked up. App accounts
 * and service orgs are looked up only when enableApiOAuthOrgFetch is on, and are left unset
 * otherwise.
 */
public void checkEntitySanityAndSet( VO ticketObj )
   {
	  OAuthToken oauthToken = (OAuthToken)ticketObj;
	  switch( oauthToken.getZIDType() )
	  {
	     case USER :
	    	 // The user comes from the JVM user cache each time, which is why cached tokens are
	    	 // stored without their user.
	    	 User user = UserJVMCacheFactory.getInstance().get( oauthToken.getUserZID() );
	         if( user == null || user.isClosed() == true )
	         {
	        	throw new IAMSecurityException ("INVALID_TICKET");
	         }
	         if( IAMUtil.isOAuthTokenUserActive(user,oauthToken.getClientType()) == false )
	         {
	           throw new IAMSecurityException( "ACCOUNT_NOT_ACTIVE" );
	         }
	         oauthToken.setUser( user );
	         break;
	      case APPACCOUNT :
	    	 if( enableApiOAuthOrgFetch )
	    	 {
	    		 AppAccount appaccount = null;
	    		 try {
					// A lookup failure is logged and treated as not found. The ZID is parsed as a
					// long, and a NumberFormatException from that is not caught here.
					appaccount = IAMProxy._getIAMInstance().getAppAccountVOAPI( clientPortalZaid ).getAppAccount( oauthToken.getOrgType(), Long.parseLong( oauthToken.getUserZID() ) );
				} catch (IAMException e) {
					LOGGER.log(Level.WARNING, "Exception while fetching appAccount : zaaid : {0},orgType : {1}", new Object[]{ oauthToken.getUserZID(), oauthToken.getOrgType() } );
				}
	    		 if( appaccount == null )
	    		 {
	    			 throw new IAMSecurityException("INVALID_TICKET");
	    		 }
	    		 if( !appaccount.isEnabled() )
	             {
	               throw new IAMSecurityException("ACCOUNT_NOT_ACTIVE");
	             }
	    		 oauthToken.setAppAccount( appaccount );
	    	 }
	         break;
	     case SERVICEORG :
	    	if( enableApiOAuthOrgFetch )
	    	{
	    		ServiceOrg sOrg = null;
	    		try {
					sOrg = IAMProxy._getIAMInstance().getServiceOrgAPI( clientPortalZaid ).getServiceOrg( oauthToken.getOrgType(), Long.parseLong( oauthToken.getUserZID() ) );
				} catch (IAMException e) {
					LOGGER.log(Level.WARNING, "Exception while fetching serviceOrg : zsoid : {0},orgType : {1}", new Object[]{ oauthToken.getUserZID(), oauthToken.getOrgType() } );
				}
	    		if( sOrg == null )
	    		{
	    			throw new IAMSecurityException("INVALID_TICKET");
	    		}
	    		if( !sOrg.isEnabled() )
	    		{
	    			throw new IAMSecurityException("ACCOUNT_NOT_ACTIVE");
	    		}
	    		oauthToken.setServiceOrg( sOrg );
	    	}
	        break;
	     default:
	         break;
	   }
   }

    /**
     * Evicts every cached token of one user. Each eviction passes false so the loop does not edit
     * the list it read from.
     */
    public static void clearUserCache( String zid )
    {
    	if( ZUID_OAUTHTOKEN.containsKey(zid) )
    	{
    		// Copied under the list's own lock, so concurrent adds or removes cannot break the loop.
    		List<String> list = ZUID_OAUTHTOKEN.get(zid);
    		synchronized(list)
    		{
    			list = new ArrayList<String>(list);
    		}
    		for(String token :list)
    		{
    			clearCache(token , false);
    		}
    	}
    }
	
	/**
	 * Returns the OAuthToken object from the server cache
	 * */
	protected OAuthToken getOAuthObjFromCache()
	{
		// Good tokens are returned as clones so callers can change them (user, allowed IPs, mode)
		// without touching the shared entry; error tokens are returned as is.
		OAuthToken oauth = OAUTHTOKEN.get(getCachableToken());
		if(oauth!= null && oauth.getOAuthException() == null)
		{
            OAuthToken clonedOAuth = oauth.clone();
			return  clonedOAuth;
		}
		return oauth;
	}
	
	/**
	 * Loads the OAuthToken object to server cache
	 * @param oAuthToken - cache key
	 * @param oauth - OAuthToken Object
	 * */
	protected void loadTokenToCache(String oAuthToken, OAuthToken oauth)
	{
		// Locking on the interned key makes this and clearCache for the same key run one at a
		// time. Only error tokens and USER tokens are stored; other ZID types leave the cache
		// unchanged. Any exception is logged, not rethrown, so a caching failure does not fail the
		// request.
		synchronized(oAuthToken.intern())
		{
			try
			{
				if( oauth.getOAuthException() != null )
				{
					OAUTHTOKEN.put( oAuthToken , oauth );
				}
				else if( oauth.getZIDType() == OAuthToken.ZIDType.USER )
		        {
	
		            // Locking the whole map keeps two tokens of one user from each creating a
		            // separate list and one overwriting the other.
		            synchronized(ZUID_OAUTHTOKEN)
		            {
		            List<String> zidtokens = ZUID_OAUTHTOKEN.get(oauth.getUserZID());
		            if( zidtokens == null )
		            {
		                // A synchronized list, because clearUserCache copies it under its lock and
		                // unloadZUIDMap removes from it without the map lock.
		                zidtokens = Collections.synchronizedList( new ArrayList<String>());
		            }
		             
		            // Guards against listing the same key twice when a token is reloaded.
		            if( zidtokens.contains(oAuthToken) == false )
		            {
		                zidtokens.add( oAuthToken );
		                ZUID_OAUTHTOKEN.put( oauth.getUserZID(),zidtokens );
		            }
		            }
		            // The cached copy drops the user, since checkEntitySanityAndSet fetches it
		            // again on every hit.
		            if (oauth.getUser() != null){
                        OAUTHTOKEN.put( oAuthToken, getClone(oauth) );
                    }
                    else{
                        LOGGER.log(Level.INFO,"User based OAuthToken with user set as null, clientZid : {0}",new Object[]{ oauth.getClientZID()});
                        OAUTHTOKEN.put(oAuthToken, oauth);
                    }
		         }
			}
			catch(Exception e)
			{
				LOGGER.log(Level.WARNING, "Exception while adding oauth token to server static cache", e);
			}
		}
	}
	
	public static void  clearCache(String oAuthToken)
	{
		// Also removes the key from its user's token list.
		clearCache( oAuthToken , true );
	}
	
	public static void clearCache(String oAuthToken, boolean clearZuidCache)
	{
		// A null key does nothing.
		if ( oAuthToken == null )
		{
			return;
		}
		synchronized(oAuthToken.intern())
		{
			 try
		     {
		         OAuthToken token = null;
		         
		         // The token always leaves OAUTHTOKEN; the user's token list is updated only when
		         // clearZuidCache is true. The org and service-org header caches below are cleared
		         // in both cases.
		         if( ( token = OAUTHTOKEN.remove(oAuthToken) ) != null && clearZuidCache )
		         {
		             unloadZUIDMap( token.getUserZID() , oAuthToken );
		         }
		         AuthHeaderManager.clearOrgDataTicketCache(oAuthToken, IAMUtil.TokenType.OAUTHTOKEN);
		         AuthHeaderManager.clearServiceOrgTicketCache(oAuthToken, IAMUtil.TokenType.OAUTHTOKEN);
		         IAMUtil.setCurrentUserInTicketCache( false );
		     }
		     catch(Exception e)
		     {
		    	 LOGGER.log(Level.INFO, "Exception while clearing the token static cache", e);
		     }
		}
	}
	
    /**
     * Removes the ticket from the zuidTickets
     *
     */
    private static void unloadZUIDMap(String zid,String ticketid)
    {
        List<String> tokens = null;
        // Removes one key from the user's list and drops the user's entry once the list is empty;
        // a failed removal is only logged.
        if (zid!=null && (tokens = ZUID_OAUTHTOKEN.get(zid)) !=null)
        {
            try
            {
                tokens.remove(ticketid);
            }
            catch(Exception e)
            {
                LOGGER.log(Level.WARNING, "Cant unload zid map for zuid"+zid, e);
            }
            if(tokens.isEmpty())
            {
                ZUID_OAUTHTOKEN.remove(zid);
            }
        }
    }
	
	/**
	 * Checks whether oauth Token applied to the scope/operation
	 * @param oauth - OAuthToken Object
	 * @param oAuthUserScopeList - Scope names for user tokens
	 * @param oAuthOrgScopeList - Scope names for org tokens
	 * @param ops - scope operation
	 * @param reauthScope - reauth scope name
	 * */
	public static void checkForAllowedScopes(
			OAuthToken oauth,
			List<String> oAuthUserScopeList,
			List<String> oAuthOrgScopeList,
			OAuthTokenManager.OAuthScopeOperation ops,
			String reauthScope
			)
	{
		// A null token is rejected the same way as a missing scope.
		if( oauth == null )
		{
			throw new IAMSecurityException("INVALID_OAUTHSCOPE");
		}
		boolean multiScope = false;
		boolean hasScope = false;
		String validatedScope = null;

		// The reauth scope is lowercased and takes priority. It is used only when the token's
		// scope map has it and the operation is allowed, and it must be REAUTH_INSENSITIVE or the
		// configuration is rejected.
		reauthScope = reauthScope == null ? null :reauthScope.toLowerCase();
		if(reauthScope != null && oauth.getScopeProtoMap() != null && oauth.getScopeProtoMap().containsKey(reauthScope) && oauth.isOperationAllowed( reauthScope , ops ))
		{
			if(oauth.getScopeProtoMap().get(reauthScope).getScopeExposedType() != AccountsConstants.ScopeExposedType.REAUTH_INSENSITIVE.getScopeExposedType())
			{
				throw new IAMSecurityException("INVALID_CONFIGURATION");
			}

			validatedScope = reauthScope;
			hasScope = true;
		}
		else
			{
			// Org tokens are matched against the org scope list and user tokens against the user
			// list. The first listed scope the token holds, compared in lowercase, with the
			// operation allowed wins.
			if( oauth.isOrgAuth() && oAuthOrgScopeList!=null )
			{
			    if(oAuthOrgScopeList.size() > 1)
			    {
				    multiScope = true;
			    }
				for( String scope : oAuthOrgScopeList )
				{
					if(oauth.getScopeNames().contains( scope.toLowerCase() ) && oauth.isOperationAllowed( scope , ops ))
					{
						validatedScope = scope;
					    hasScope = true;				    
					    break;
					}
				}
			}
			else if( !oauth.isOrgAuth() && oAuthUserScopeList!=null )
			{
			    if(oAuthUserScopeList.size() > 1)
			    {
				    multiScope = true;
			    }
				for( String scope : oAuthUserScopeList )
				{
					if(oauth.getScopeNames().contains( scope.toLowerCase() ) && oauth.isOperationAllowed( scope , ops ) )
					{
						validatedScope = scope;
					    hasScope = true;				    
					    break;
				    }
				}
			}
		}

		// multiScope depends only on list size, not on a match. Example: user list
		// ["a.read","b.read"] with multi-scoped APIs disabled fails even if the token holds
		// a.read.
		if(multiScope && !isMultiScopedAPIEnabled)
		{
		    LOGGER.log(Level.SEVERE, "Multiple scopes support for single API is deprecated. Throwing exception for the same. Token details zid: {0}, clientZid {1}", new Object[]{oauth.getUserZID(), oauth.getClientZID()});
		    throw new IAMSecurityException("INVALID_OAUTHSCOPE");
		}

		// A null or empty list, or no matching scope, ends here.
		if( !hasScope )
		{
			throw new IAMSecurityException("INVALID_OAUTHSCOPE");
		}

		// Records the matched scope's proto on the token, looked up by its lowercase name.
		if( validatedScope != null && oauth.getScopeProtoMap() != null && oauth.getScopeProtoMap().containsKey( validatedScope.toLowerCase() ) )
		{
			oauth.setCurrentOAuthScopeProto( oauth.getScopeProtoMap().get( validatedScope.toLowerCase() ) );
		}
			
	}	
	
	/**
	 * Maps the configured custom-OAuth value to the request header holding its signed data. Only
	 * CHILD_API_KEY_SERVICE marks an API-key request.
	 */
	public static enum CustomOAuthAPIType
    {
        CUSTOM("custom", "X-SOURCE-SCOPE"),CHILD_SERVICE("child","X-PARENT-SCOPE"), CHILD_API_KEY_SERVICE("child_api_key", "X-PARENT-API-SCOPE", true);
        private String domEleValue;
        private String headerName;
        private boolean isAPIKeyRequest = false;
        CustomOAuthAPIType(String domEleValue, String headerName) {
            this.domEleValue = domEleValue;
            this.headerName = headerName;
        }
        CustomOAuthAPIType(String domEleValue, String headerName, boolean isAPIKeyRequest) {
           this(domEleValue, headerName);
           this.isAPIKeyRequest = isAPIKeyRequest;  
        }
        /**
         * Matching ignores case; null or unknown values fall back to CUSTOM.
         */
        public static CustomOAuthAPIType getCustomOAuthAPIType(String domEleValue){
            if(domEleValue != null){
            for(CustomOAuthAPIType t : CustomOAuthAPIType.values()){
                if(t.domEleValue.equalsIgnoreCase(domEleValue)){
                    return t;
                }
            }
            }
            return CustomOAuthAPIType.CUSTOM;
        }
        public String getHeaderName() {
            return headerName;
        }
        
        public boolean isAPIKeyRequest() {
            return isAPIKeyRequest;
        }
    }
	    
	    /**
	     * Chooses a token manager for custom or parent-child OAuth from a signed request header.
	     * It returns null when the rule has no custom type, the header is absent, no services are
	     * allowed, or no case below applies. The request must be a SecurityRequestWrapper for the
	     * cast to succeed.
	     */
	    public static AbstractTokenManager checkAndGetCustomOAuthData(HttpServletRequest request, AccountsURLRule actUrlRule, String token, boolean isApiKeyAuth){
	        String customHeader = null;
	        String customToken = null;
	        CustomOAuthAPIType customAPIType = actUrlRule.getCustomOAuthType();
	        if(customAPIType != null)
	        {
	            customHeader = request.getHeader(customAPIType.getHeaderName());
	            if(customHeader != null && actUrlRule.getallowedCustomOAuthServices() != null){
	                // A signature that fails to verify against the allowed services gives a null
	                // result and is rejected as ISC_INVALID_SIGNATURE.
	                customToken = SecurityUtil.verifySignatureAndGetData(customHeader, actUrlRule.getAllowedCustomOAuthServicesList(), (SecurityRequestWrapper) request);
	                if (customToken == null){
	                    throw new IAMSecurityException ("ISC_INVALID_SIGNATURE", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer") );
	                }
	                switch (customAPIType) {
	                case CHILD_API_KEY_SERVICE:
	                    // Child API-key managers are built only for API-key authentication. Custom
	                    // managers are built only when custom OAuth service support is on, and
	                    // otherwise null is returned.
	                    if(isApiKeyAuth){
	                           return new ParentChildApiKeyManager(token,customToken);
	                    }
	                    break;
	                case CHILD_SERVICE:
	                    return new ParentChildOAuthTokenManager(token,customToken);
	                case CUSTOM:
	                    if(CustomOAuthTokenManager.getIsCustomOAuthService())
	                    {
	                    return new CustomOAuthTokenManager(token,customToken);
	                    }
	                    break;
	                }
	            }
	            
	        }
	        return null;
	    }
	    
	    /**
	     * This type is passed to conditional access and used when clearing the org and service-org
	     * header caches.
	     */
	    public IAMUtil.TokenType getTokenType() {
	        return IAMUtil.TokenType.OAUTHTOKEN;
	    }
	    
	    public String getCacheableExtension()
	    {
	    	return new String();
	    }
	    
	    public String getAuditableTicket(){
	        return this.ticket;
	     }

        /**
         * The cache copy has no user, so a cached entry never holds a User object.
         */
        protected OAuthToken getClone(OAuthToken oauthToken){
	         OAuthToken clonedOAuthToken = oauthToken.clone();
	         clonedOAuthToken.setUser(null);
	         return clonedOAuthToken;
	     }
	     
	     /**
	      * The error token is stamped like a loaded one, so isCacheExpired expires it too and
	      * getTicketObj evicts it rather than rethrowing once the age limit passes.
	      */
	     private void loadOAuthTokenWithException(String exception){
	    	 OAuthToken token = new OAuthToken( exception );	
	    	 token.setValidatedTime(System.currentTimeMillis());
	         loadTokenToCache( getCachableToken(), token );
	     }
	    
}
