/*
 * Turns the custom attributes of an ActionRule into per-URL account settings. The constructor
 * reads each attribute once through getAttributeValue, so every stored string is either a value
 * IAMUtil.isValid accepted or null. The plain getters hand these strings back as they are. The
 * services list and scopes map are parsed from comma-separated attributes only on the first call
 * to their getters, through a synchronized init that runs once and is guarded by a volatile flag.
 * getAccountsURLRule returns the instance attached to an ActionRule, but only after at least one
 * instance has been constructed, because construction sets the static flag it checks.
 */
package com.adventnet.iam;

import com.adventnet.iam.security.ActionRule;

import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountsURLRule
{

    /**
     * Shared by all instances and set to true by every constructor call, never back to false here;
     * until then getAccountsURLRule returns null for any rule.
     */
    private static boolean isNewSecurityMilestone = false;

    private static final String APIKEY_HEADER_NAME = "customapi-header";
    private static final String APIKEY_PARAM_NAME = "customapi-param";
    private static final String ALLOWED_CUSTOM_OAUTHSCOPES = "custom-oauthscopes";
    private static final String ALLOWED_CUSTOM_OAUTHSERVICES = "custom-oauthservices";
    private static final String CUSTOM_OAUTH_TYPE = "oauth-type";
    private static final String REAUTH_RESPONSE = "reauth-response";
    private static final String REAUTH_TIME = "reauth-time";
    private static final String UNAUTH_SPACE_SWITCH = "unauth-space";
    private static final String REAUTH_SCOPE = "reauth-scope";

    private String apiKeyCustomHeaderName = null; 
    private String apiKeyCustomParamName = null; 
    private String allowedCustomOAuthscopes = null;
    private String allowedCustomOAuthServices = null;
    private String customOAuthType = null;
    private String reauthResponse = null;
    private String reauthTime = null;
    private String reauthScope = null;

    /**
     * Built by initAllowedCustomChanges from allowedCustomOAuthServices; stays null when that
     * attribute is absent.
     */
    private List<String> allowedCustomOAuthServicesList = null;
    /**
     * Maps lowercase service name to lowercase scope name to the bits of the allowed operations;
     * stays null when either the services or the scopes attribute is absent.
     */
    private Map<String, Map<String, BitSet>> allowedCustomOAuthScopesMap = null;
    /**
     * volatile so that the unsynchronized check in the getters sees the true written inside the
     * synchronized init, and its fast path returns fields that are already filled.
     */
    private volatile boolean isScopeMapInited = false;
    private boolean isUnauthSpaceSwitch = false;

    /**
     * Every attribute is read once here, and the strings never change afterwards; only the parsed
     * list and map are built later.
     */
    public  AccountsURLRule(ActionRule rule)
    {
        this.apiKeyCustomHeaderName = getAttributeValue(rule, APIKEY_HEADER_NAME);
        this.apiKeyCustomParamName = getAttributeValue(rule, APIKEY_PARAM_NAME);
        this.allowedCustomOAuthscopes = getAttributeValue(rule, ALLOWED_CUSTOM_OAUTHSCOPES);
        this.allowedCustomOAuthServices = getAttributeValue(rule, ALLOWED_CUSTOM_OAUTHSERVICES);
        this.customOAuthType = getAttributeValue(rule, CUSTOM_OAUTH_TYPE);
        this.reauthResponse = getAttributeValue(rule, REAUTH_RESPONSE);
        this.reauthTime = getAttributeValue(rule, REAUTH_TIME);
        isNewSecurityMilestone = true;
        // Only the exact lowercase string "true" turns the switch on; an absent, invalid or
        // differently cased value leaves it false.
        this.isUnauthSpaceSwitch = "true".equals(getAttributeValue(rule, UNAUTH_SPACE_SWITCH));
        this.reauthScope = getAttributeValue(rule, REAUTH_SCOPE);
    }

    /**
     * Returns the rule's custom attribute when IAMUtil.isValid accepts it, otherwise null, so
     * callers have only null to test for.
     */
    private static String getAttributeValue (ActionRule rule,String attrName)
    {
        String attr = rule.getCustomAttribute(attrName);
        if(IAMUtil.isValid(attr)){ return attr;}
        return null;
    }

    public boolean isUnauthSpaceSwitch()
    {
        return isUnauthSpaceSwitch;
    }

    public String getReAuthScope()
    {
        return reauthScope;
    }

    public String getReauthResponse()
    {
        return reauthResponse;
    }

    public String getReauthTime()
    {
        return reauthTime;
    }

    public String getApiKeyCustomHeaderName()
    {
        return apiKeyCustomHeaderName;
    }

    public String getApiKeyCustomParamName()
    {
        return apiKeyCustomParamName;
    }

    public String getallowedCustomOAuthScopes()
    {
        return allowedCustomOAuthscopes;
    }

    public String getallowedCustomOAuthServices()
    {
        return allowedCustomOAuthServices;
    }

    public List<String> getAllowedCustomOAuthServicesList() 
    {
        // After the first init the flag is true and this getter skips the lock entirely.
        if (!isScopeMapInited){ initAllowedCustomChanges(); }
        return this.allowedCustomOAuthServicesList;
    }

    public Map<String, Map<String, BitSet>> getAllowedCustomOAuthScopesMap()
    {
        if (!isScopeMapInited){ initAllowedCustomChanges(); }
        return this.allowedCustomOAuthScopesMap;
    }

    /**
     * The early return below covers two threads that both saw the flag false in a getter: the
     * second one waits on the lock and then finds the work done. The flag is set in both branches,
     * so parsing is never retried even when nothing was parsed.
     */
    private synchronized void initAllowedCustomChanges()
    {
        if(isScopeMapInited) { return;}

        // Scopes are parsed only inside this branch, so a scopes attribute without a services
        // attribute leaves both collections null.
        if(this.allowedCustomOAuthServices != null)
        {
            //Services
            this.allowedCustomOAuthServicesList = Arrays.asList(this.allowedCustomOAuthServices.split(","));

            //Scopes
            if(this.allowedCustomOAuthscopes != null)
            {
                // Filled in a local map and assigned to the field only after the loop, so the
                // field never points to a half-built map.
                Map<String, Map<String, BitSet>> allowedCustomOAuthScopesMap = new HashMap<String, Map<String, BitSet>>();
                String[] scopesList = this.allowedCustomOAuthscopes.split(",");
                for(String sc : scopesList)
                {
                    // Lowercased before splitting, so service and scope keys are lowercase
                    // whatever the case of the attribute.
                    sc = sc.toLowerCase();
                    // Each entry reads as service.scope.operation. For "Crm.Users.READ" the
                    // service is "crm", the scope is "users" (the text between the first and last
                    // dot), and "read" goes to OAuthScopeOperation.getValue. For "crm.a.b.all" the
                    // scope is "a.b".
                    String[] scopeArr = sc.split("\\.");
                    String serviceName = scopeArr[0];
                    String scopeName = sc.substring(sc.indexOf(".") + 1, sc.lastIndexOf("."));
                    OAuthTokenManager.OAuthScopeOperation ops = OAuthTokenManager.OAuthScopeOperation.getValue(scopeArr[scopeArr.length - 1]);

                    Map<String, BitSet> scopeVsOps = null;
                    // A service seen in an earlier entry reuses its inner map, so all its scopes
                    // collect under one key.
                    if (allowedCustomOAuthScopesMap.containsKey(serviceName))
                    {
                        scopeVsOps = allowedCustomOAuthScopesMap.get(serviceName);
                    }
                    else
                    {
                        scopeVsOps = new HashMap<String, BitSet>();
                    }

                    // getBitSet expands ALL and WRITE into several bits; any other operation
                    // becomes one bit.
                    BitSet thisOpsBitSet = getBitSet(ops);

                    BitSet oldOpsBitSet;
                    if (scopeVsOps.containsKey(scopeName))
                    {
                        oldOpsBitSet = scopeVsOps.get(scopeName);
                    }
                    else
                    {
                        oldOpsBitSet = new BitSet();
                    }

                    // OR-ing in the earlier bits lets repeated entries add up. For example,
                    // "crm.users.read" followed by "crm.users.write" leaves "users" with the read
                    // bit and every write-operation bit.
                    thisOpsBitSet.or(oldOpsBitSet);
                    scopeVsOps.put(scopeName, thisOpsBitSet);
                    // Putting the inner map back on each pass is needed only for a new service;
                    // for a known one it replaces the map with itself.
                    allowedCustomOAuthScopesMap.put(serviceName, scopeVsOps);
                }
                this.allowedCustomOAuthScopesMap = allowedCustomOAuthScopesMap;
            }
            // Set once services are parsed, whether or not scopes were present.
            isScopeMapInited = true;
        }
        else
        {
            isScopeMapInited = true;
        }
    }

    /**
     * For ALL, sets the bit of each operation whose getIsOpeartion is true; for WRITE, the bit of
     * each one whose getIsWriteOpeartion is true; for anything else, only the operation's own
     * getValue bit.
     */
    private static BitSet getBitSet(OAuthTokenManager.OAuthScopeOperation ops)
    {
        BitSet bs = new BitSet();
        if (OAuthTokenManager.OAuthScopeOperation.ALL == ops)
        {
            for (OAuthTokenManager.OAuthScopeOperation oaps : OAuthTokenManager.OAuthScopeOperation.values())
            {
                if (oaps.getIsOpeartion())
                {
                    bs.set(oaps.getValue());
                }
            }
        }
        else if (OAuthTokenManager.OAuthScopeOperation.WRITE == ops)
        {
            for (OAuthTokenManager.OAuthScopeOperation oaps : OAuthTokenManager.OAuthScopeOperation.values())
            {
                if (oaps.getIsWriteOpeartion())
                {
                    bs.set(oaps.getValue());
                }
            }
        }
        else
        {
            bs.set(ops.getValue());
        }

        return bs;
    }

    /**
     * The raw attribute, which may be null, is converted to the enum on every call and is not
     * cached.
     */
    public DefaultOAuthTokenManager.CustomOAuthAPIType getCustomOAuthType()
    {
        return DefaultOAuthTokenManager.CustomOAuthAPIType.getCustomOAuthAPIType(this.customOAuthType);
    }

    /**
     * Returns the object stored as the rule's accounts attribute when it is an AccountsURLRule. It
     * returns null when no instance has been built yet, when the attribute is null, or when it
     * holds another type.
     */
    public static AccountsURLRule getAccountsURLRule(ActionRule rule)
    {
        if(!isNewSecurityMilestone){ return null;}

        Object actrule = rule.getAccountsAttribute();
        if (actrule != null && actrule instanceof AccountsURLRule)
        {
            return (AccountsURLRule) actrule;
        }
        return null;
    }
}
