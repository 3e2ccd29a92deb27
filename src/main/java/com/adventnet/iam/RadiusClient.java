/*
 * Holds one RADIUS client's settings as a value object that moves between a column-keyed map and
 * typed fields. initialize fills the fields from a map, the typed constructor and setters fill
 * them from enums and sets, and getData writes back only the fields that differ from their unset
 * markers. EAP protocols are kept as an integer mask built from each EAPProtocol bit position,
 * with a second mask for protocols to remove. The shared secret is encrypted on set and decrypted
 * on read through the agent setup with the RADIUS secret label, and the nested enums turn the
 * stored integers back into constants.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsUtil;
import com.zoho.accounts.agent.AccountsAgentSetup;

import java.util.Arrays;
import java.util.BitSet;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RadiusClient extends VO {
	
	private static final Logger LOGGER = Logger.getLogger(RadiusClient.class.getName());
	private String name = null;
	/**
	 * Mask of allowed protocols where the bit at each EAPProtocol's position is set when that
	 * protocol is allowed; 0 means none recorded, and getData then omits it.
	 */
	private int eapProtocols = 0;
	/**
	 * Separate mask of protocols to drop, written only by removeEAPProtocols, so getData can send
	 * both masks side by side.
	 */
	private int removeEapProtocols = 0;
	private long createdTime = 0;
	private long modifiedTime = 0;
	/**
	 * -1 matches RadiusMFAStatus.DEFAULT and keeps MFA_STATUS out of getData.
	 */
	private int mfaStatus = -1; // Default
	private String radiusId = null;
	private String[] ipAddressArray = null;
	/**
	 * Set through setSharedSecret it holds the encrypted value; initialize copies the map value as
	 * is, so a map must carry the stored form.
	 */
	private String sharedSecret = null;
	/**
	 * -1 means unset; RadiusStatus uses 0 and 1.
	 */
	private int status = -1;
	private long lastAccessedTime = 0;
	private List<RadiusClientIP> clientIPList = null;
	private int appliesTo = -1;
	
	public RadiusClient() {
		super();
	}
	
	public RadiusClient(Map<String, Object> map) {
		super();
		initialize(map);
	}
	
	/**
	 * mfaStatus and appliesTo must be non-null because their values are read directly. The secret
	 * is encrypted before IPs and protocols are set, so an encryption failure throws after only
	 * name, MFA status and scope were assigned.
	 */
	public RadiusClient(String name, Set<String> ipAddressList, Set<EAPProtocol> eapProtocolSet, String sharedSecret, RadiusMFAStatus mfaStatus, RadiusUtil.AppliesTo appliesTo) throws IAMException {
		super();
		this.name = name;
		this.mfaStatus = mfaStatus.getStatus();
		this.appliesTo = appliesTo.getValue();
		setSharedSecret(sharedSecret);
		setRadiusClientIPs(ipAddressList);
		setEAPProtocols(eapProtocolSet);
	}

	public void initialize(Map<String, Object> map) {
		super.initialize(map);
		this.name = (String) map.get("NAME");
		this.eapProtocols = getInteger(map,"EAP_PROTOCOLS", eapProtocols);
		this.removeEapProtocols = getInteger(map,"REMOVE_EAP_PROTOCOLS", removeEapProtocols);
		this.createdTime = getLong(map,"CREATED_TIME", createdTime);
		this.modifiedTime = getLong(map,"MODIFIED_TIME", modifiedTime);
		this.radiusId = (String) map.get("RADIUS_ID");
		this.mfaStatus = getInteger(map,"MFA_STATUS", mfaStatus);
		String ipAddressString = getString(map.get("IP_ADDRESS_LIST"));
		if(IAMUtil.isValid(ipAddressString)) {
			this.ipAddressArray = ipAddressString.split(",");
		}
		this.sharedSecret = getString(map.get("SHARED_SECRET"));
		this.lastAccessedTime = getLong(map,"LAST_ACCESSED_TIME", lastAccessedTime);
		// The client IP list may arrive under either key; whichever is found is also copied into
		// the caller's map under the other key, and CLIENT_IP_LIST wins when both are present.
		if(map.containsKey("CLIENT_IP_LIST")) {
			clientIPList = (List) map.get("CLIENT_IP_LIST");
			map.put("com.adventnet.iam.RadiusClientIP",clientIPList);
		}
		else if(map.containsKey("com.adventnet.iam.RadiusClientIP")) {
			clientIPList = (List) map.get("com.adventnet.iam.RadiusClientIP");
			map.put("CLIENT_IP_LIST",clientIPList);
		}
		this.appliesTo = getInteger(map, "APPLIES_TO", appliesTo);
		this.status = getInteger(map, "STATUS", status);
	}

	public void setEAPProtocols(Set<EAPProtocol> eapProtocolSet) {
		// A null or empty set leaves the current mask untouched, so this cannot clear protocols;
		// dropping them goes through removeEAPProtocols.
		if (eapProtocolSet != null && !eapProtocolSet.isEmpty()) {
			BitSet bs = new BitSet();
			for (EAPProtocol eapProtocol : eapProtocolSet) {
				bs.set(eapProtocol.getBitPosition(), true);
			}
			this.eapProtocols = AccountsUtil.toInt(bs);
		}
	}
	
	public void removeEAPProtocols(Set<EAPProtocol> eapProtocolList) {
		// Builds a fresh mask on each call, replacing any earlier removal mask rather than adding
		// to it.
		BitSet bitSet = new BitSet();
		for(EAPProtocol modes: eapProtocolList) {
			bitSet.set(modes.getBitPosition(), true);
		}
		this.removeEapProtocols = AccountsUtil.toInt(bitSet);
	}

	public int getRemoveProtocols() {
		return removeEapProtocols;
	}

	public int getEAPProtocols() {
		return eapProtocols;
	}

	public String getName() {
		return name;
	}

	public long getCreatedTime() {
		return createdTime;
	}

	public long getModifiedTime() {
		return modifiedTime;
	}
	
	public String getRadiusId() {
		return radiusId;
	}
	
	public int getMFAStatus() {
		return mfaStatus;
	}

	public String getSharedSecret() throws IAMException {
		try {
			// An unset secret yields null without calling decrypt.
			if (!IAMUtil.isValid(this.sharedSecret)) {
				return null;
			}
			return AccountsAgentSetup.getInstance().decrypt(AccountsConstants.AccountsAgentEARLabel.RADIUS_EAR_SECRET_KEY_LABEL.getLabel(), "AaaServer", this.sharedSecret,
					false);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,">>>Shared secret decryption failed for radius secret label",e);
			throw new IAMException(IAMException.IAMErrorCode.Z101);
		}
	}


	public Set<EAPProtocol> getEAPProtocolSet(){
		// Returns the set cached for this mask inside EAPProtocol, so every caller asking for the
		// same mask gets the same instance.
		return EAPProtocol.getAllAllowedEAPProtocols(this.eapProtocols);
	}

	public String[] getIPAddresses() {
		return ipAddressArray;
	}
	
	public List<String> getIPAddressList() {
		if(ipAddressArray != null) {
			// Arrays.asList gives a fixed-size view backed by ipAddressArray, so setting an
			// element changes the stored addresses and add or remove throws.
			return Arrays.asList(ipAddressArray);
		}
		return null;
	}

	public List<RadiusClientIP> getIPAddressVOList() {
		return clientIPList;
	}

	public void setAppliesTo(RadiusUtil.AppliesTo appliesTo) {
		this.appliesTo = appliesTo.getValue();
	}
	public RadiusUtil.AppliesTo getAppliesTo() {
		return RadiusUtil.AppliesTo.getAppliesTo(this.appliesTo);
	}

	public void setStatus(RadiusStatus status) {
		this.status = status.getStatus();
	}

	public int getStatus() {
		return this.status;
	}

	public void setLastAccessedTime(long lastAccessedTime) {
		this.lastAccessedTime = lastAccessedTime;
	}

	public long getLastAccessedTime() {
		return this.lastAccessedTime;
	}

	public void setMFAStatus(RadiusMFAStatus mfaStatus) {
		this.mfaStatus = mfaStatus.getStatus();
	}

	public void setSharedSecret(String sharedSecret) throws IAMException {
		// Invalid input leaves the stored secret as it was.
		if (IAMUtil.isValid(sharedSecret)) {
			try {
				this.sharedSecret = AccountsAgentSetup.getInstance().encrypt(AccountsConstants.AccountsAgentEARLabel.RADIUS_EAR_SECRET_KEY_LABEL.getLabel(), "AaaServer", sharedSecret,
						false);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE,">>>Shared secret encryption failed for radius secret label",e);
				throw new IAMException(IAMException.IAMErrorCode.Z101);
			}
		}
	}
	public void setName(String name) {
		this.name = name;
	}

	public void setRadiusClientIPs(Set<String> ipAddressList) {
		if (ipAddressList != null && !ipAddressList.isEmpty()) {
			// Joining and re-splitting on commas turns an entry that itself contains a comma into
			// several addresses; order follows the set's iteration order.
			String ipAddressString = String.join(",", ipAddressList);
			if (IAMUtil.isValid(ipAddressString)) {
				this.ipAddressArray = ipAddressString.split(",");
			}
		}
	}

	@Override
	public Map<String, Object> getData() {
		// Only fields that differ from their unset markers are written, so the map carries just
		// what was set or loaded.
		Map<String, Object> map = new HashMap<>();
		if(IAMUtil.isValid(name)) {
			map.put("NAME", name);
		}
		if(eapProtocols > 0) {
			map.put("EAP_PROTOCOLS", eapProtocols);
		}
		if(removeEapProtocols > 0) {
			map.put("REMOVE_EAP_PROTOCOLS", this.removeEapProtocols);
		}
		if(createdTime != 0){
			map.put("CREATED_TIME", createdTime);
		}
		if(modifiedTime != 0){
			map.put("MODIFIED_TIME", modifiedTime);
		}
		if(IAMUtil.isValid(radiusId)){
			map.put("RADIUS_ID", radiusId);
		}
		if (mfaStatus != -1) {
			map.put("MFA_STATUS", mfaStatus);
		}
		if (ipAddressArray != null) {
			map.put("IP_ADDRESS_LIST", String.join(",", ipAddressArray));
		}
		// The stored encrypted secret goes into the map, not the decrypted one.
		if(IAMUtil.isValid(sharedSecret)) {
			map.put("SHARED_SECRET", sharedSecret);
		}
		if(lastAccessedTime != 0){
			map.put("LAST_ACCESSED_TIME", lastAccessedTime);
		}
		// Writing the list under both keys lets initialize read it back whichever key it checks.
		if (clientIPList != null) {
			map.put("com.adventnet.iam.RadiusClientIP", clientIPList);
			map.put("CLIENT_IP_LIST", clientIPList);
		}
		if (appliesTo != -1) {
			map.put("APPLIES_TO", appliesTo);
		}
		if(status != -1) {
			map.put("STATUS", status);
		}
		return map;
	}

	public enum RadiusStatus {
		INACTIVE(0), ACTIVE(1);

		private int status;

		RadiusStatus(int status) {
			this.status = status;
		}

		public int getStatus() {
			return status;
		}
	}

	public enum RadiusMFAStatus {

		DEFAULT(-1), DISABLE(0), ENABLE(1);

		private int status;

		RadiusMFAStatus(int status) {
			this.status = status;
		}

		public int getStatus() {
			return status;
		}

		/**
		 * Any integer without a matching constant, such as 5, falls back to DEFAULT.
		 */
		public static RadiusMFAStatus getStatus(int status) {
			for (RadiusMFAStatus mfaStatus : RadiusMFAStatus.values()) {
				if (mfaStatus.getStatus() == status) {
					return mfaStatus;
				}
			}
			return DEFAULT;
		}
	}

	public enum EAPProtocol {

		EAP_TTLS(0), EAP_TLS(1);

		private int bitPosition;

		/**
		 * Decoded sets are cached per mask so each distinct integer is decoded once; a
		 * ConcurrentHashMap lets threads share the cache.
		 */
		private static final Map<Integer, Set<EAPProtocol>> ENUMANDVALUESMAP = new ConcurrentHashMap<>();
		
		EAPProtocol(int bitPosition) {
			this.bitPosition = bitPosition;
		}

		public int getBitPosition() {
			return bitPosition;
		}

		public static Set<EAPProtocol> getAllAllowedEAPProtocols(int eapProtocolInteger) {
			// For a mask whose bits at positions 0 and 1 are both set the result holds EAP_TTLS
			// and EAP_TLS; set bits at positions no constant uses are ignored.
			return ENUMANDVALUESMAP.computeIfAbsent(eapProtocolInteger, key->{
				Set<EAPProtocol> eapProtoColsSet = EnumSet.noneOf(EAPProtocol.class);
				BitSet bitSet = AccountsUtil.toBitSet(eapProtocolInteger);
				for(EAPProtocol eapProtocol : EAPProtocol.values()) {
					if(bitSet.get(eapProtocol.getBitPosition())) {
						eapProtoColsSet.add(eapProtocol);
					}
				}
				return eapProtoColsSet;
			});
		}
	}
}
