/*
 * Creates, parses and verifies signed API tokens passed between services. generateAPIToken signs
 * an RS256 JWT with this service as issuer, the target service as audience, the API ticket as
 * subject, and the target domain and this server's IP as claims. verifyAndGetAPITicket checks the
 * signature against the issuer's public key, then matches each claim to the request before
 * returning the ticket. Two static flags, loaded from properties on first use, can turn off the
 * remote IP and target domain checks.
 */
package com.adventnet.iam.filter;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.accounts.AccountsConfiguration;
import com.zoho.accounts.Algorithm;
import com.zoho.accounts.DecodedJWT;
import com.zoho.accounts.DefaultJWTVerifier;
import com.zoho.accounts.JWT;
import com.zoho.accounts.JWTConstants;
import com.zoho.accounts.JWTCreator;
import com.zoho.accounts.RSAlgorithm;
import com.zoho.waf.util.CommonUtil;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.codec.binary.Hex;

public class APIToken extends DecodedJWT {
	private static final Logger LOGGER = Logger.getLogger(APIToken.class.getName());	
	
	private String audience;
	private String issuer;	
	private String apiTicket;
	private String zuid;
	
	/**
	 * Read without synchronization; reInitConfigurations runs on the first verification and can be
	 * called again to reload the flags.
	 */
	private static Boolean initialized = false;
	private static Boolean disableTargetDomainCheck = false;
	private static Boolean disableRemoteIPCheck = false;
	
	public APIToken(String token) throws IAMException {
		super(token);
	}
	
	@Override
	public void init() throws IAMException {
		super.init();
		// Only the first audience entry is kept, and it is later compared with this service's
		// name.
		audience = getPayload().getAudience().get(0);
		apiTicket = getPayload().getClaim(JWTConstants.PayloadClaims.SUBJECT.getKey(), null);
		/**
		 * The issuer is required to look up the signing service's public key in ISC
		 */
		issuer = getPayload().getIssuer();
	}
	
	public String getAudience(){
		return audience;
	}

	public String getIssuer() {
		return issuer;
	}
	
	private String getApiTicket() {
		return apiTicket;
	}

	public String getZuid() {
		if(this.zuid == null) {
			// Takes the ticket text before the first hyphen, so a ticket "123-abc" gives ZUID
			// "123"; the result is computed once and kept.
			this.zuid = apiTicket != null ? apiTicket.substring(0, apiTicket.indexOf("-")) : null;
		}
		return this.zuid;
	}
	
	public Algorithm getPublicKeyAlgorithm() throws IAMException {
		if(IAMUtil.isValid(getIssuer())) {
			// The issuer's hex-encoded X.509 public key is looked up; a missing key is rejected
			// before the try block, so it keeps its own error rather than Z101.
			String publicKeyString = new AuthenticationProviderImpl().getServicePublicKey(getIssuer());
			if(!IAMUtil.isValid(publicKeyString)) 
				throw new IAMException("ISC_PUBLIC_KEY_NOT_CONFIGURED");
			
			try {
				Hex hexCodec = new Hex();
				byte[] pubKeyBytes = (byte[]) hexCodec.decode(publicKeyString);
				X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(pubKeyBytes);	

				PublicKey publicKey = SecurityUtil.getKeyFactory().generatePublic(pubKeySpec);
				// The RSA verifier is then set to the algorithm declared in this token's own
				// header.
				Algorithm alg = new RSAlgorithm(publicKey);
				((RSAlgorithm)alg).setJWTAlgorithm(getAlgorithm());
				return alg;
			} catch(Exception e) {
				LOGGER.log(Level.WARNING, "Exception while fetching API Token Public Key", e);
				throw new IAMException(IAMException.IAMErrorCode.Z101);
			}
		}
		throw new IAMException(IAMException.IAMErrorCode.JWT110);
	}

	public String verifyAndGetAPITicket(HttpServletRequest request) throws IAMException {
		if(!initialized) {
			reInitConfigurations();
		}
		try{
			// Only requests from private IP addresses are accepted; others get an
			// IAMSecurityException carrying the URI, remote address and referer.
			if (IAMUtil.isPrivateIP(request)) {
				// Claims are checked only after the signature verifies, in a fixed order: audience
				// (T106), client IP (T107), target domain (T108), then trusted domain (T108).
				if (JWT.verify(new DefaultJWTVerifier(), this, getPublicKeyAlgorithm())) {
					if(!IAMProxy.getServiceName().equalsIgnoreCase(this.getAudience())) {	
						throw new IAMException(IAMException.IAMErrorCode.T106);
					}
					/**
					 * Mitigates reuse of a leaked or captured token from any other source.
					 */
					if (!disableRemoteIPCheck && !request.getRemoteAddr().equals(getPayload().getClaim(JWTConstants.PayloadClaims.CLIENT_ID.getKey(), null))) {//No I18N
						throw new IAMException(IAMException.IAMErrorCode.T107);
					}
					
					// The request's server name must equal the domain the caller wrote into the
					// token when generating it.
					if(!disableTargetDomainCheck && !request.getServerName().equals(getPayload().getClaim(JWTConstants.PayloadClaims.API_TARGET_DOMAIN.getKey(), null))) {
						throw new IAMException(IAMException.IAMErrorCode.T108);
					}
					/**
					 * Internal Trusted Domain checks to avoid API Token usage in domains which trust all services or skip IAM Filter
					 */
					if(!IAMUtil.isTrustedDomain(-1L,request.getServerName())) {
						throw new IAMException(IAMException.IAMErrorCode.T108);
					}
					return getApiTicket();
				}
				throw new IAMException(IAMException.IAMErrorCode.T109, "API Token Verification Failed");//No I18N
			} else {
				throw new IAMSecurityException("INTERNAL_IP_ACCESS_ONLY", request.getRequestURI(), request.getRemoteAddr(), request.getHeader("Referer"));
			}
		}
		catch (IAMException ex) {
			LOGGER.log(Level.WARNING, "Exception while validating JWT API Token", ex);
			throw ex;
		}
	}

	static String generateAPIToken(PrivateKey privateKey, String targetServiceName, String targetServiceDomain, String apiTicket) throws IAMException {
		JWTCreator.Builder builder = JWT.getJWTBuilder();
		builder.setType("JWT");//No I18N
		builder.setAlgorithm(JWTConstants.JWTAlgs.RS256);
		builder.setAudience(targetServiceName);
		builder.setIssuer(IAMProxy.getServiceName());
		builder.setSubject(apiTicket);
		builder.setLeeway(AccountsConfiguration.API_TICKET_LEEWAY.minsToSeconds());
		builder.setClaims(JWTConstants.PayloadClaims.API_TARGET_DOMAIN.getKey(), targetServiceDomain);
		// The client ID claim holds the generating server's IP, which the receiver compares with
		// its request's remote address unless that check is disabled.
		builder.setClaims(JWTConstants.PayloadClaims.CLIENT_ID.getKey(), CommonUtil.getCurrentAppServerIP());
				
		Algorithm alg = new RSAlgorithm(privateKey);
		return "api_"+builder.build().sign(alg);
	}

	public static void reInitConfigurations() {
		// The property is a comma-separated list matched exactly, without trimming:
		// "remoteip,targetdomain" disables both checks, while "remoteip, targetdomain" disables
		// only the remote IP one. A missing or invalid value turns both checks back on.
		String checksDisabled = IAMProxy.getProperty("disable.api.ticket.attributes", null);
		if(IAMUtil.isValid(checksDisabled)) {
			List<String> checks = Arrays.asList(checksDisabled.split(","));
			disableRemoteIPCheck = checks.contains("remoteip");
			disableTargetDomainCheck = checks.contains("targetdomain");
		}
		else {
			disableRemoteIPCheck = false;
			disableTargetDomainCheck = false;
		}
		initialized = true;
	}	
}
