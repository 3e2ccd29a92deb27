/*
 * Builds header maps for calls made on behalf of the current request: remote IP, its signature,
 * the MDM token when valid, and the user agent. For custom OAuth token calls it also adds a scope
 * header under the call type's header name. It rejects a mismatch between the current token type
 * and the call type, and drops a handler scope not found in AbstractTokenManager's configured
 * list.
 */
package com.adventnet.iam;

import com.adventnet.iam.security.ActionRule;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class AccountsAgentAuthUtil {
    
    public static final Logger LOGGER = Logger.getLogger(AccountsAgentAuthUtil.class.getName());

    public static HashMap<String, String> getCurrentRequestAuthHeaders(HttpServletRequest request) throws Exception {
        HashMap<String, String> requestHeaders = new HashMap<String, String>();
        // A null request yields an empty map.
        if (request != null) {
			String remoteIP = IAMProxy._getIAMInstance().getRemoteIPAddr(request);
			requestHeaders.put("REMOTE_USER_IP", remoteIP);
			requestHeaders.put("Z-SIGNED_REMOTE_USER_IP", IAMUtil.generateRemoteUserIPSignature(request));
			if(IAMUtil.isValid(request.getHeader("X-MDM-Token"))){
				requestHeaders.put("X-MDM-Token", request.getHeader("X-MDM-Token"));
			}
			requestHeaders.put("Z-UserAgent", IAMUtil.getUserAgent(request));
		}
        return requestHeaders;
    }
    
    public static HashMap<String, String> getHeadersForCustomOAuthTokenCalls(HttpServletRequest request, DefaultOAuthTokenManager.CustomOAuthAPIType customApiType, String handlerScope) throws Exception {
		HashMap<String, String> requestHeaders = getCurrentRequestAuthHeaders(request);
		IAMUtil.TokenType requestTokenType = IAMUtil.getCurrentTokenType();
		// Only OAuth token or API key requests may make these calls; any other type throws Z230.
		if(requestTokenType != IAMUtil.TokenType.OAUTHTOKEN && requestTokenType != IAMUtil.TokenType.ZAPIKEY) {
			LOGGER.log(Level.INFO, "Current request Token Type should be {0} or {1}, current token type {2}", new Object[] {IAMUtil.TokenType.OAUTHTOKEN.name(), IAMUtil.TokenType.ZAPIKEY.name(), requestTokenType.name()});
			throw new IAMException(IAMException.IAMErrorCode.Z230);
		}
		// API-key call types need a ZAPIKEY request and the others need an OAUTHTOKEN request. For
		// example, an OAUTHTOKEN request with an API-key call type throws Z230.
		if((requestTokenType == IAMUtil.TokenType.OAUTHTOKEN && customApiType.isAPIKeyRequest()) || (requestTokenType == IAMUtil.TokenType.ZAPIKEY && !customApiType.isAPIKeyRequest())) {
			LOGGER.log(Level.INFO, "Custom OAuth Token Calls are not supported for Token Type {0}, customApiType {1}", new Object[] {requestTokenType.name(), customApiType.name()});
			throw new IAMException(IAMException.IAMErrorCode.Z230);
		}
		List<String> possibleHandlerScopes = AbstractTokenManager.getHandlerScopesForCustomTokenManager();
		// An unlisted scope is logged and nulled rather than failing the call. The configured list
		// is null until AbstractTokenManager has loaded its properties, and it is compared after
		// the scope is lowercased.
		if(IAMUtil.isValid(handlerScope)) {
			handlerScope = handlerScope.toLowerCase();
			if(possibleHandlerScopes == null ) {
				LOGGER.log(Level.SEVERE, "handler Scope are not allowed for request, possible scopes is null & handlerScope sent {0}", new Object[] {handlerScope});
				handlerScope = null;
			} else if(possibleHandlerScopes!=null && !possibleHandlerScopes.contains(handlerScope)) {
				LOGGER.log(Level.SEVERE, "handler Scope are not allowed for request, possible scopes is {0} & handlerScope sent {1}, Contact iam team for supporting this scope", new Object[] {possibleHandlerScopes, handlerScope});
				handlerScope = null;
			}
		}
		// The request must be non-null here because its "urlrule" attribute is read. The header is
		// added only when a value comes back.
		final String customHeaderValue = CustomOAuthTokenManager.getSourceOAuthScopeHeader((ActionRule) request.getAttribute("urlrule"), handlerScope);
		if(customHeaderValue != null) {
			requestHeaders.put(customApiType.getHeaderName(), customHeaderValue);
		}
		return requestHeaders;
	}
}
