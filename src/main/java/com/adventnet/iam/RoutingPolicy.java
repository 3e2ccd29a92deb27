/*
 * Models a sign-in routing policy of an account: its timeouts, the sign-in primary modes and
 * client apps it allows, and the SAML, JWT and OIDC ids tied to it. Mode and client sets are
 * stored as base64 URL-encoded BitSets, built by setPrimaryModes, removePrimaryModes and
 * setAllowedClients and decoded by the getEnforced methods. Numeric fields use -1 for unset, so
 * getData writes only values that were set, and initialize reads the same column names back.
 * getSigninPrimaryModes and getClientApps compute their lists once and cache them, falling back to
 * defaults when nothing is enforced.
 */
package com.adventnet.iam;

import static com.adventnet.iam.ConditionalPolicy.ClientApp.WEBCLIENT;
import static com.zoho.accounts.AccountsConstants.SignInPrimaryModes.PASSWORD;
import static com.zoho.accounts.AccountsUtil.toBase64URLEncodedString;

import com.adventnet.iam.ConditionalPolicy.ClientApp;
import com.zoho.accounts.AccountsConstants.SignInPrimaryModes;

import java.util.Arrays;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoutingPolicy extends VO
{
	public static final int ALL_USERS = 0;
	public static final int SELECTED_USERS = 1 ;
	public static final String ROUTING_POLICY_KEY = "rou_pol";
	
	private String zaid;
	private String policyId;
	private String displayName;
	private String nextId;
	private int enabled = -1;
	private int appliesTo = -1;
	private int idleTimeOut = -1;
	private int sessionTimeOut = -1;
	private String allowedModes = null;
	private int removedModes = -1;
	private String removedModesV2 = null;
	private long createdTime = -1;
	private long modifiedTime = -1;
	private List<SignInPrimaryModes>  primaryModes;
	private List<ClientApp> apps = null;
	private String allowedClients = null;
	private String[] samlIds ;
	private String[] jwtIds ;
	private String[] oidcIds ;
	
	public RoutingPolicy(String displayName, int appliesTo, int idleTimeOut, int sessionTimeOut)
	{
		// Delegates with a null client list, so allowedClients stays null and no client
		// restriction is stored.
		this(displayName, appliesTo, idleTimeOut, sessionTimeOut ,null);
	}
	
	public RoutingPolicy(String displayName, int appliesTo , int idleTimeOut, int sessionTimeOut, List<ClientApp> allowedClients) {
		this.displayName = displayName;
		this.appliesTo = appliesTo;
		this.idleTimeOut = idleTimeOut;
		this.sessionTimeOut = sessionTimeOut;
		// New policies start enabled, stored as 1.
		this.enabled = 1;
		if(allowedClients != null){
			this.allowedClients = toBase64URLEncodedString(ClientApp.toBitSet(allowedClients));
		}	
	}

	public RoutingPolicy()
	{
	}
	
	/**
	 * Unlike Role and ResourceAudit this does not call super(map); the base is filled only through
	 * super.initialize inside initialize.
	 */
	public RoutingPolicy(Map<String, Object> map)
	{
		initialize(map);
	}
	
	@Override
	public void initialize(Map<String,Object> map)
	{
		super.initialize(map);
		this.zaid = getString(map.get("ZAID"));
		this.policyId = getString(map.get("POLICY_ID"));
		this.displayName = getString(map.get("DISPLAY_NAME"));
		// The current field value is passed as the fallback argument, so on a fresh object a
		// missing column keeps the -1 default and getData later omits it.
		this.enabled = getInteger(map,"ENABLED",this.enabled); 
		this.appliesTo = getInteger(map, "APPLIES_TO", this.appliesTo);
		this.idleTimeOut = getInteger(map,"IDLE_TIMEOUT",this.idleTimeOut);
		this.sessionTimeOut =getInteger(map,"SESSION_TIMEOUT",this.sessionTimeOut);
		this.allowedModes=getString(map.get("ALLOWED_MODES"));
		this.removedModes=getInteger(map,"REMOVED_MODES",this.removedModes);
		this.removedModesV2=getString(map,"REMOVED_MODES_V2",this.removedModesV2);
		this.allowedClients=getString(map.get("ALLOWED_CLIENTS"));
		this.createdTime = getLong(map,"CREATED_TIME", createdTime);
		this.modifiedTime = getLong(map,"MODIFIED_TIME", modifiedTime);
		String samlId = getString(map.get("SAML_IDS"));
		if(samlId !=null){
			this.samlIds=samlId.split(",");
		}
		// This local shadows the field, which is why the assignment needs this.jwtIds; the same
		// holds for oidcIds below.
		String jwtIds = getString(map.get("JWT_IDS"));
		if(jwtIds !=null){
			this.jwtIds=jwtIds.split(",");
		}
		String oidcIds = getString(map.get("OIDC_IDS"));
		if(oidcIds !=null){
			this.oidcIds=oidcIds.split(",");
		}
		this.nextId = getString(map.get("NEXT_ID"));
	}
	
	public String getPolicyId()
	{
		return this.policyId;
	}
	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled ? 1 : 0 ;
	}
	public void setAppliesTo(int appliesTo)
	{
		this.appliesTo = appliesTo;
	}
	public void setIdleTimeOut(int idleTimeOut)
	{
		this.idleTimeOut = idleTimeOut;
	}
	public void setSessionTimeOut(int sessionTimeOut)
	{
		this.sessionTimeOut = sessionTimeOut;
	}
	/**
	 * Each mode sets the bit at its getPrimaryMode index, so modes with indices 0 and 3 give a
	 * BitSet with bits 0 and 3 that is encoded into allowedModes. The list is also cached, so
	 * getSigninPrimaryModes returns it without decoding.
	 */
	public void setPrimaryModes(List<SignInPrimaryModes>  primaryModes, String[] samlIds, String[] jwtIds, String[] oidcIds)
	{
		this.primaryModes = primaryModes;
		BitSet bitSet = new BitSet();
		for(SignInPrimaryModes signInPrimaryModes : primaryModes){
			bitSet.set(signInPrimaryModes.getPrimaryMode(), true);
		}
		this.allowedModes = toBase64URLEncodedString(bitSet);	
		this.samlIds = samlIds;
		this.jwtIds = jwtIds;
		this.oidcIds = oidcIds;
		
	}
	/**
	 * Encodes the modes into removedModesV2 only; allowedModes and the cached primaryModes are not
	 * changed.
	 */
	public void removePrimaryModes(List<SignInPrimaryModes>  modes)
	{
		BitSet bitSet = new BitSet();
		for(SignInPrimaryModes psm : modes){
			bitSet.set(psm.getPrimaryMode(), true);
		}
		this.removedModesV2 = toBase64URLEncodedString(bitSet);
	}
	public void setNextId(String nextId)
	{
		this.nextId = nextId;
	}
	public String getNextId()
	{
		return this.nextId;
	}
	public String getDisplayName()
	{
		return displayName;
	}
	public boolean isEnabled()
	{
		return enabled==1;
	}
	public int getEnabled() {
		return enabled;
	}
	public int getAppliesTo() {
		return appliesTo;
	}

	public int getIdleTimeOut()
	{
		return idleTimeOut;
	}
	public int getSessionTimeOut()
	{
		return sessionTimeOut;
	}
	public String getAllowedModes()
	{
		return allowedModes;
	}
	@Deprecated
	public int getRemovedModes()
	{
		return removedModes;
	}
	public String getRemovedModesV2()
	{
		return removedModesV2;
	}
	public String getZaid()
	{
		return this.zaid;
	}
	/**
	 * Once primaryModes is set it is not recomputed here, so a later change to allowedModes
	 * through initialize does not refresh it.
	 */
	public List<SignInPrimaryModes>  getSigninPrimaryModes()
	{
		if(primaryModes== null)
		{
			List<SignInPrimaryModes> signInPrimaryModesList = getEnforcedSigninPrimaryModes();
			// An absent or empty enforced list falls back to every primary mode, so a policy
			// without ALLOWED_MODES allows all of them.
			primaryModes = signInPrimaryModesList != null && !signInPrimaryModesList.isEmpty()  ? signInPrimaryModesList : SignInPrimaryModes.getAllPrimaryModes();
		}
		return primaryModes;
	}
	
	public List<SignInPrimaryModes> getEnforcedSigninPrimaryModes() {
		if(IAMUtil.isValid(allowedModes)) {
			return SignInPrimaryModes.toPrimaryModes(allowedModes);
		}
		return null;
	}
	
	public String[]  getSAMLAuthIds() throws IAMException
	{
		return samlIds;
	}
	
	public String[]  getJWTAuthIds() throws IAMException
	{
		return jwtIds;
	}
	public String[]  getOIDCAuthIds() throws IAMException
	{
		return oidcIds;
	}

	public long getCreatedTime() {
		return createdTime;
	}
	
	public long getModifiedTime() {
		return this.modifiedTime;
	}

	@Override
	public  Map<String, Object> getData() 
	{
		// DISPLAY_NAME, POLICY_ID, NEXT_ID and ZAID are always put, even when null; the remaining
		// keys appear only when set.
		Map<String, Object> conditionMap = new HashMap<>();
		conditionMap.put("DISPLAY_NAME", displayName);
		conditionMap.put("POLICY_ID", policyId);
		conditionMap.put("NEXT_ID", nextId);
		conditionMap.put("ZAID", zaid);
		if(enabled != -1) {
			conditionMap.put("ENABLED", enabled);
		}
		if(appliesTo != -1) {
			conditionMap.put("APPLIES_TO", appliesTo);
		}
		if(idleTimeOut != -1) {
			conditionMap.put("IDLE_TIMEOUT", idleTimeOut);
		}
		if(sessionTimeOut != -1) {
			conditionMap.put("SESSION_TIMEOUT", sessionTimeOut);
		}
		if(allowedModes != null) {
			conditionMap.put("ALLOWED_MODES", allowedModes);
		}
		if(removedModes != -1) {
			conditionMap.put("REMOVED_MODES", removedModes);
		}
		if(IAMUtil.isValid(removedModesV2)) {
			conditionMap.put("REMOVED_MODES_V2", removedModesV2);
		}
		if(IAMUtil.isValid(allowedClients)) {
			conditionMap.put("ALLOWED_CLIENTS", allowedClients);
		}
		// Joining with commas mirrors the split in initialize, so ["a","b"] is stored as "a,b" and
		// read back as the same two ids.
		if(samlIds != null) {
			conditionMap.put("SAML_IDS", String.join(",", samlIds));
		}
		if(jwtIds != null) {
			conditionMap.put("JWT_IDS", String.join(",", jwtIds));
		}
		if(oidcIds != null) {
			conditionMap.put("OIDC_IDS", String.join(",", oidcIds));
		}
		if(createdTime != -1) {
			conditionMap.put("CREATED_TIME",createdTime);
		}
		if(modifiedTime != -1) {
			conditionMap.put("MODIFIED_TIME", modifiedTime);
		}
		return conditionMap;
	}

	public boolean hasOnlyFIDOComplianceModes() {
		// Returns false when no modes are enforced or the list is empty; otherwise it is true only
		// if every enforced mode reports isFIDOCompilanceMode. For example, two enforced modes
		// with one FIDO compliant give a count of 1 against size 2 and return false.
		if(getEnforcedSigninPrimaryModes() != null && !getEnforcedSigninPrimaryModes().isEmpty()) {
			List<SignInPrimaryModes> modes = getEnforcedSigninPrimaryModes();
			int fidoCompilanceModeCount = (int) modes.stream().filter(mode -> mode.isFIDOCompilanceMode()).count();
			return fidoCompilanceModeCount == modes.size() ? true : false;
		}
		return false;
	}

	public String getAllowedClients(){
		return allowedClients;
	}

	/**
	 * Overwrites the stored bitset but not the cached apps list, so getClientApps keeps any value
	 * it already computed.
	 */
	public void setAllowedClients(List<ClientApp> allowedClients){
		this.allowedClients = toBase64URLEncodedString(ClientApp.toBitSet(allowedClients));
	}

	public List<ClientApp> getClientApps(){
		if(apps == null){
			List<ClientApp> enforcedClientApps = getEnforcedClientApps();
			// Enforced clients win; otherwise all apps are allowed only when the sign-in modes
			// include PASSWORD, else just WEBCLIENT.
			if(IAMUtil.isValidCollection(enforcedClientApps)) {
				apps = enforcedClientApps;
			}
			else {
				if(getSigninPrimaryModes().contains(PASSWORD)) {
					apps = ClientApp.getAllApps();
				}
				else {
					apps = Arrays.asList(WEBCLIENT);
				}
			}
		}
		return apps;
	}
	
	public List<ClientApp> getEnforcedClientApps(){
		if(IAMUtil.isValid(allowedClients)) {
			return ClientApp.toClientApps(allowedClients);
		}
		return null;
	}

	public boolean isPasswordLessEnabled() {
		List<SignInPrimaryModes> enforcedModes = getEnforcedSigninPrimaryModes();
		// A policy with no ALLOWED_MODES counts as passwordless-enabled; an enforced list counts
		// only if it contains DEVICE.
		return enforcedModes == null || enforcedModes.contains(SignInPrimaryModes.DEVICE);
	}
}
