package com.adventnet.iam.filter;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.RARNHandler;
import com.adventnet.iam.security.DefaultAuthenticationProviderImpl;
import com.adventnet.iam.security.SecurityFilterProperties;
import com.zoho.accounts.ClientHandler;
import com.zoho.accounts.IAMGeoDetails;
import com.zoho.accounts.cache.AgentCacheReloader;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AuthenticationProviderImpl extends DefaultAuthenticationProviderImpl
{

    private static Map<String,String> publicKeyMap = new HashMap<String,String>();
    private SecurityFilterProperties securityFilterConfig = null;
    public RARNHandler rarnHandler = null;
    public ClientHandler clientHandler = null;
    public boolean isPortalAuthCSRFEnabled = true;        
    private static boolean isSoidMigrationMode = false;
    
    public static final Logger LOGGER = Logger.getLogger(AuthenticationProviderImpl.class.getName());
    private static final String IS_CURRENT_APPSERVICE_PAUSED = "IS_CURRENT_APPSERVICE_PAUSED"; //No I18N

    static List<String> paramsToRemove = Arrays.asList("ticket");
    
    private IAMFilterConfigurations filterConfig = new IAMFilterConfigurations();
    
    public void init(FilterConfig fc) throws ServletException {
        filterConfig.init(fc);
    }
    
    public void init(SecurityFilterProperties secFilterProps) throws ServletException
    {
        securityFilterConfig = secFilterProps;
        try
        {
            initProperties();
        }
        catch(Exception e )
        {
            throw new ServletException(e);
        }
    }
    
    public boolean clearcache(String uri, HttpServletRequest request,  HttpServletResponse response, FilterChain fc) throws IOException 
    {
        return clearcache(uri, request, response);
    }
    
    /*
     * Handles requests to <context>/iamclearcache: refreshes the cache selected
     * by the request parameter and answers "Cleared". Returns false for other URIs.
     */
    @Deprecated
    public boolean clearcache(String uri, HttpServletRequest request,  HttpServletResponse response) throws IOException 
    {
        if(uri.equals(request.getContextPath() + "/iamclearcache"))
        {
            if(Boolean.parseBoolean(request.getParameter("clearconfig"))) //No I18N
            {
                try 
                {
                    IAMProxy.refreshL7IPsConfigurations();
                    LOGGER.log(Level.INFO, "iamclearcache: L7 IPs cache re-updated"); //No I18N
                }
                catch(IAMException ex) 
                {
                    LOGGER.log(Level.WARNING, "iamclearcache: Unable to refresh the system configuration", ex); //No I18N
                }
            }
            else if(Boolean.parseBoolean(request.getParameter("clearappconfig"))) //No I18N
            {
                try
                {
                    IAMProxy._getIAMInstance().refreshAppConfigurations();
                    IAMProxy.getInstance().refreshAppConfigurations();
                    publicKeyMap=new HashMap();
                    reInitTrustedDomainPatterns("all"); //No I18N
                    LOGGER.log(Level.INFO, "iamclearcache: App configurations cache cleared"); //No I18N

                }
                catch(IAMException ex) 
                {
                    LOGGER.log(Level.WARNING, "iamclearcache: Unable to refresh the app configuration", ex); //No I18N
                }        
            }
            else if(Boolean.parseBoolean(request.getParameter("iamclearagentcache"))) //No I18N
            {
                AgentCacheReloader.initAgentCacheConstants();
                AgentCacheReloader.initAgentAccountsConfigurations();
            }
            else if(Boolean.parseBoolean(request.getParameter("cleargeodetailscache"))) //No I18N
            {
                IAMGeoDetails.clearCache();
            }
            response.getWriter().write("Cleared"); //No I18N
            return true;
        }
        return false;
    }
    
}
