/*
 * Sends REST calls for Accounts resources through the HTTP transferer, adding setup and checks
 * before handing off to the superclass. It first initializes the accounts REST base URL when
 * Accounts metadata isn't loaded, then may refuse DELETE calls based on an app configuration flag.
 * It also attaches forwarded client-IP headers and default parameters. Any failure reaches the
 * caller as a ResourceException.
 */
package com.zoho.accounts;

import com.adventnet.iam.IAMPDU;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.zoho.protobuf.Message;
import com.zoho.resource.HTTPTransfererImpl;
import com.zoho.resource.RESTProperties;
import com.zoho.resource.RESTRepresentation;
import com.zoho.resource.ResourceException;
import com.zoho.resource.ResourceMetaDataUtil;
import com.zoho.resource.Transferer;
import com.zoho.resource.URI;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class AccountsTransferer extends HTTPTransfererImpl
{
	private static final Logger LOGGER = Logger.getLogger(AccountsTransferer.class.getName());

	@Override
	public RESTRepresentation transfer(URI uri, Transferer.Method httpMethod, Message representation) throws ResourceException
	{
		try 
        {
        	// Initialization is attempted only while Accounts metadata is not loaded. When the
        	// internal server URL is null, nothing is set up and the transfer still proceeds.
        	if (!ResourceMetaDataUtil.isLoaded("Accounts")) 
        	{
        		String internalServer = IAMProxy.getIAMInternalServerURL();
        		if(internalServer != null)
        		{
            	    String restContext = IAMProxy.getProperty("accounts.resource.context", "accounts/resource");
                	// A slash is inserted only when the server URL lacks a trailing one, so the
                	// join never yields a doubled or missing separator.
                	String restServer = internalServer + (internalServer.endsWith("/") ? "" : "/") + restContext;

                	RESTProperties.init("accounts", restServer);
                	LOGGER.log(Level.INFO, "@@@Accounts Resource context initialized properly :: {0}", restServer);
        		}
            } 
        	
        	if (httpMethod == Transferer.Method.DELETE) {
				String blockIAM3Delete = null;
				String serviceName = IAMProxy.getServiceName();
				LOGGER.log(Level.INFO,"@@@IAM3 DELETE Usage. ServiceName: {0}",new Object[] { serviceName});

				// A missing service name is treated as "AaaServer", so the configuration lookup
				// always has a service to query.
				if (serviceName == null) {
					serviceName = "AaaServer";
				}
				blockIAM3Delete = IAMProxy._getIAMInstance().getServiceAPI().getAppConfiguration(serviceName,
						"block.iam3.delete");
				// The "AaaServer" setting is consulted only when the caller's own service has no
				// value. A non-null value such as "false" from the service wins and stops the
				// fallback.
				if (blockIAM3Delete == null && !"AaaServer".equals(serviceName)) {
					blockIAM3Delete = IAMProxy._getIAMInstance().getServiceAPI().getAppConfiguration("AaaServer",
							"block.iam3.delete");
				}
				LOGGER.log(Level.INFO,"@@@ServiceName: {0}. Block IAM3 Delete: {1}",
						new Object[] { serviceName, blockIAM3Delete });
				// Only a valid value that Boolean.valueOf reads as true blocks the call. The R113
				// exception is thrown inside the try, and the catch rethrows it unchanged.
				if (IAMUtil.isValid(blockIAM3Delete) && Boolean.valueOf(blockIAM3Delete)) {
					throw new ResourceException(ResourceException.ResourceErrorCode.R113);
				}
			}
        	
            HttpServletRequest request = IAMUtil.getCurrentRequest();
    		// Client IP headers are added only when a servlet request is bound to the current
    		// thread and the URI hasn't switched remote context.
    		if(request != null && !uri.hasSwitchedRemoteContext())
    		{
    			String remoteIP = IAMProxy._getIAMInstance().getRemoteIPAddr(request);
				uri.addHeader("X-Forwarded-For", remoteIP);
				uri.addHeader("Z-SIGNED_REMOTE_USER_IP", IAMUtil.generateRemoteUserIPSignature(request));
    		}
    		
    		if (!uri.isInvoked()) 
	        {
	            uri.addCustomParam(IAMPDU.getDefaultParams());
	        }
    		
            RESTRepresentation output = super.transfer(uri, httpMethod, representation);
        	return output;
	    } 
	    catch (Exception ex) 
	    {
	    	// ResourceExceptions pass through as they are, and any other exception is wrapped in
	    	// Z101 with the original as cause.
	    	LOGGER.log(Level.FINE, null, ex);
	        if(ex instanceof ResourceException)
	        {
	        	throw (ResourceException) ex;
	        }
	        throw new ResourceException(ResourceException.ResourceErrorCode.Z101, ex);
	    }
	}
}
