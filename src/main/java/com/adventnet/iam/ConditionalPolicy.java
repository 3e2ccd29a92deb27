/*
 * Models a full conditional sign-in policy on top of ConditionalPolicyLite. It adds a name, an
 * enable flag, a target scope, an MFA lifetime and MFA modes, timestamps and a list of conditions,
 * and it defines the enums that the lite class's int fields decode to. initialize fills a policy
 * from a column map after the parent has read its own keys, and getData extends the parent's map
 * in the same way; a value of -1 or null marks a field as unset, and getData leaves unset fields
 * out. MFA modes are stored as an encoded bit string in allowedModes: setAccessControl writes it
 * from a list, and getMFAModes decodes it lazily and caches the result.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;
import com.zoho.accounts.AccountsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.List;
import java.util.Map;

/**
 *
 *   This is a VO class used to get the details of a conditional sign in
 *   policy. The default policies are listed in {@link ConditionalPolicy.DefaultPolicy}.
 */
public class ConditionalPolicy extends ConditionalPolicyLite
{
	public static final int ALL_USERS = 0;
	public static final int SELECTED_USERS = 1;
	public static final String CONDITIONAL_POLICY_KEY = "con_pol";
	public static final String EXTENDED_POLICY_SUFFIX = " Extended";
	public static final String DENY_POLICY_PREFIX = "deny_";

	/**
	 * Built-in policies, each with a fixed policy id and a role; OLD_SAML and DEFAULT both carry
	 * role -1.
	 */
	public static enum DefaultPolicy {

		// Default policies with their role and fixed policy id

		OLD_SAML(-1,"10000"),
		DEFAULT(-1,"10001"),
		ADMIN(2, "10002"),
		MODERATOR(1,"10003"),
		MEMBER(0,"10004");

		int role;
		String policyId;
		private DefaultPolicy(int role,String id)
		{
			this.role=role;
			this.policyId=id;
		}
		public int getRole() {
			return role;
		}
		public String getPolicyId() {
			return policyId;
		}
		public static DefaultPolicy getPolicy(String name)
		{
			for(DefaultPolicy policy :values())
			{
				// The name match ignores case, so "admin" returns ADMIN; an unknown or null name
				// matches nothing and returns null.
				if(policy.name().equalsIgnoreCase(name))
				{
					return policy;
				}
			}
			return null;
		}
		public static DefaultPolicy getDefaultPolicy(String policyId)
		{
			for(DefaultPolicy policy : values())
			{
				// Matches by id string, so "10002" returns ADMIN; a null or unknown id returns
				// null.
				if(policy.getPolicyId().equalsIgnoreCase(policyId))
				{
					return policy;
				}
			}
			return null;
		}
        /**
         * The list is built once and callers get the same ArrayList instance every time;
         * synchronized keeps two first callers from each building it.
         */
        private static List<String> policyIds = null;
        public static synchronized List<String> getPolicyIds()
		{
            if(policyIds == null)
			{
                policyIds = new ArrayList<>();
                // The five enum ids are added in declaration order, followed by the two reserved
                // ids, for seven entries in all.
                for(DefaultPolicy policy : values())
				{
                    policyIds.add(policy.getPolicyId());
                }
                // further reserved policy ids
                policyIds.add("10005");
                policyIds.add("10006");
            }
            return policyIds;
        }
	}

    public static enum ConditionMatch
    {
        ALL(0),
        ANY(1);

        int value;

        private ConditionMatch(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        public static ConditionMatch getConditionalMatch(int value)
        {
            // -1 returns null at once; any other value with no match also falls through to null.
            // For example, 1 returns ANY.
            if(value != -1)
            {
                for(ConditionMatch conditionalMatch : values())
                {
                    if(conditionalMatch.getValue() == value)
                    {
                        return conditionalMatch;
                    }
                }
            }
            return null;
        }
    }

    public static enum AccessControl
    {
        // This enum says the action need to be done with MFA or not
        DENY(0),
        ALLOW_WITH_MFA(1),
        ALLOW(2);

        private int value;

        private AccessControl(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        public static AccessControl getAccessControl(int accessControl)
        {
            // -1 and any unmatched value both give null, so callers must handle null as well as
            // DENY.
            if(accessControl == -1)
            {
                return null;
            }
            for(AccessControl access : values())
            {
                if(access.getValue() == accessControl)
                {
                    return access;
                }
            }
            return null;
        }
    }

    public static enum GeoRestrictionType
	{
        IP(0),
        GEO(1);

        private int value;

        private GeoRestrictionType(int value)
		{
            this.value = value;
        }

        public int getValue()
		{
            return value;
        }

        public static GeoRestrictionType getGeoRestrictionType(int geoRestrictionType)
		{
            // Same lookup rule as the other enums: 0 gives IP, 1 gives GEO, and anything else
            // gives null.
            if(geoRestrictionType != -1)
			{
                for(GeoRestrictionType geoRestriction : values())
				{
                    if(geoRestriction.getValue() == geoRestrictionType)
					{
                        return geoRestriction;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Each value is a bit index in the allowed-clients encoding used by ConditionalPolicyLite.
     */
    public static enum ClientApp
    {
        WEBCLIENT(0),
        TPCLIENT(1),
        RADIUS_AUTH(2),
        LDAP_AUTH(3);

        private int value;

        private ClientApp(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }

        public static ClientApp getClientApp(int appValue)
        {
            for(ClientApp clientApp : values())
            {
                if(clientApp.getValue() == appValue)
                {
                    return clientApp;
                }
            }
            return null;
        }

        public static BitSet toBitSet(List<ClientApp> clientApps)
        {
            // For example, [WEBCLIENT, LDAP_AUTH] sets bits 0 and 3; duplicates set the same bit
            // again, and a null list throws NullPointerException.
            BitSet bitSet = new BitSet();
            for(ClientApp clientApp : clientApps)
            {
                bitSet.set(clientApp.getValue());
            }
            return bitSet;
        }

        public static List<ClientApp> toClientApps(String clientApps)
        {
            // Returns null rather than an empty list when the string fails IAMUtil.isValid or
            // decodes to no set bits.
            if(IAMUtil.isValid(clientApps))
            {
                BitSet appsBitset = AccountsUtil.toBitSet(clientApps);

                if(appsBitset.cardinality() > 0)
                {
                    List<ClientApp> clientApp = new ArrayList<>();
                    // The result follows enum order, not bit order, and ignores set bits above 3
                    // because no ClientApp has those values.
                    for(ClientApp app : values())
                    {
                        if(appsBitset.get(app.getValue()))
                        {
                            clientApp.add(app);
                        }
                    }
                    return clientApp;
                }
            }
            return null;
        }

        public static List<ClientApp> getAllApps()
        {
            // This is a fixed-size list view over a new values() array, so add or remove calls on
            // it throw.
            return Arrays.asList(values());
        }
    }

    private String zaid;

    private String nextId;

    private String displayName;

    /**
     * Holds 1 for enabled and 0 for disabled through setEnabled; the default -1 means unset.
     */
    private int enabled = -1;

    private int appliesTo = -1;

    private int mfaLifeTime = -1;

    /**
     * An encoded bit set with one bit per MFAPreference dbValue; null means no explicit modes.
     */
    private String allowedModes;

    private long createdTime = -1;

    private long modifiedTime = -1;

    /**
     * Cached mode list, filled either by setAccessControl or on the first getMFAModes call that
     * takes the MFA branch.
     */
    private List<AccountsConstants.MFAPreference> mfaMode;

    private List<ConditionalAccess> conditionList;

    public ConditionalPolicy()
    {
    }

    public ConditionalPolicy(String displayName, int appliesTo, ConditionMatch conditionMatch)
    {
        // Defaults to allowing only the web client.
        this(displayName, appliesTo, conditionMatch, Arrays.asList(ClientApp.WEBCLIENT));
    }

    public ConditionalPolicy(String displayName, int appliesTo, ConditionMatch conditionMatch, List<ClientApp> apps)
    {
        // Starts with a null condition id, ALLOW access and allowedConditions -1; conditionMatch
        // must be non-null because the parent calls getValue on it.
        super(null, conditionMatch, AccessControl.ALLOW, apps);
        this.displayName = displayName;
        this.appliesTo = appliesTo;
    }

    public ConditionalPolicy(Map<String, Object> data)
    {
        initialize(data);
    }

    /* (non-Javadoc)
     * @see com.adventnet.iam.ConditionalPolicyLite#initialize(java.util.Map)*/
    @Override
    public void initialize(Map<String, Object> data)
    {
        // The parent runs first so the lite fields, including accessControl, are set before this
        // class reads its own keys.
        super.initialize(data);

        this.zaid = getString(data.get("ZAID"));
        this.displayName = getString(data.get("DISPLAY_NAME"));
        this.enabled = getInteger(data, "ENABLED", this.enabled);
        this.appliesTo = getInteger(data, "APPLIES_TO", this.appliesTo);
        this.mfaLifeTime = getInteger(data, "MFA_LIFETIME", mfaLifeTime);
        this.allowedModes = getString(data.get("ALLOWED_MODES"));
        this.createdTime = getLong(data, "CREATED_TIME", this.createdTime);
        this.modifiedTime = getLong(data, "MODIFIED_TIME", this.modifiedTime);
        // Reads the class-name key first and falls back to CONDITION_LIST, which is the key
        // getData writes, so a map produced by getData reads back here.
        this.conditionList = (List<ConditionalAccess>) data.get("com.adventnet.iam.ConditionalAccess");
        this.conditionList = this.conditionList == null ? ((List<ConditionalAccess>) data.get("CONDITION_LIST")) : this.conditionList;
        this.nextId = getString(data.get("NEXT_ID"));
    }

    public String getZaid()
    {
        return zaid;
    }

    public String getDisplayName()
    {
        return this.displayName;
    }

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    public int getEnabled()
    {
        return enabled;
    }

    public boolean isEnabled()
    {
        // Only 1 counts as enabled; unset (-1) reads as false.
        return this.enabled == 1;
    }

    public void setEnabled(boolean value)
    {
        this.enabled = value ? 1 : 0;
    }

    public int getAppliesTo()
    {
        return appliesTo;
    }

    public long getCreatedTime()
    {
        return createdTime;
    }

    public long getModifiedTime()
    {
        return modifiedTime;
    }

    public void setAppliesTo(int appliesTo)
    {
        this.appliesTo = appliesTo;
    }

    public List<AccountsConstants.MFAPreference> getMFAModes()
    {
        // The result is computed once and then cached. When access control is anything other than
        // ALLOW_WITH_MFA, this returns mfaMode as it stands, which is null unless setAccessControl
        // supplied a list.
        if(this.mfaMode == null)
        {
            if(AccessControl.ALLOW_WITH_MFA == getAccessControl())
            {
                List<AccountsConstants.MFAPreference> preferences = new ArrayList<>();
                // An invalid string gives null here, so it falls back to the default set in the
                // same way an empty bit set does.
                BitSet currentBitset = IAMUtil.isValid(allowedModes) ? AccountsUtil.toBitSet(allowedModes) : null;
                if(currentBitset == null || currentBitset.isEmpty())
                {
                    for(AccountsConstants.MFAPreference mfaPreference : AccountsConstants.MFAPreference.values())
                    {
                        boolean isFallBackOption = mfaPreference.isFallBackOption();
                        // The default set keeps the preferences that are enabled and that are
                        // either RECOVERY_CODE or not a fallback option.
                        if(mfaPreference == AccountsConstants.MFAPreference.RECOVERY_CODE || !isFallBackOption)
                        {
                            if(mfaPreference.isEnabled())
                            {
                                preferences.add(mfaPreference);
                            }
                        }
                    }
                }
                else
                {
                    for(AccountsConstants.MFAPreference mfa : AccountsConstants.MFAPreference.values())
                    {
                        // The explicit set keeps only preferences whose dbValue bit is set and
                        // that are currently enabled, so a stored bit for a disabled mode is
                        // dropped.
                        if(currentBitset.get(mfa.dbValue()) && mfa.isEnabled())
                        {
                            preferences.add(mfa);
                        }
                    }
                }
                this.mfaMode = preferences;
            }
        }
        return this.mfaMode;
    }

    public void setAccessControl(AccessControl accessControl, List<AccountsConstants.MFAPreference> mfaModes)
    {
        // accessControl must be non-null because its value is read here.
        this.accessControl = accessControl.getValue();
        this.mfaMode = mfaModes;
        // allowedModes is encoded only for ALLOW_WITH_MFA with a non-null list. Any other case
        // clears it, so getData drops ALLOWED_MODES, even though mfaMode still holds the list
        // passed in.
        if(AccessControl.ALLOW_WITH_MFA == accessControl && mfaModes != null)
        {
            BitSet allowedModesBits = new BitSet();

            for(AccountsConstants.MFAPreference mfaMode : mfaModes)
            {
                allowedModesBits.set(mfaMode.dbValue(), true);
            }
            this.allowedModes = AccountsUtil.toBase64URLEncodedString(allowedModesBits);
        }
        else
        {
            this.allowedModes = null;
        }
    }

    public String getAllowedModes()
    {
        return allowedModes;
    }

    public int getMfaLifeTime()
    {
        return mfaLifeTime;
    }

    public void setMfaLifeTime(int mfaLifeTime)
    {
        this.mfaLifeTime = mfaLifeTime;
    }

    public String getNextId()
    {
        return this.nextId;
    }

    public void setNextId(String nextId)
    {
        this.nextId = nextId;
    }

    public List<ConditionalAccess> getAllConditionAccessList()
    {
        return this.conditionList;
    }

    /** (non-Javadoc)
     * @see com.adventnet.iam.ConditionalPolicyLite#getData()*/
    @Override
    public Map<String, Object> getData()
    {
        // DISPLAY_NAME and NEXT_ID are always put, even when null. zaid is read by initialize but
        // never written here, and the mode list goes out only through its ALLOWED_MODES encoding.
        Map<String, Object> data = super.getData();

        data.put("DISPLAY_NAME", this.displayName);
        data.put("NEXT_ID", this.nextId);

        if(this.enabled != -1)
        {
            data.put("ENABLED", this.enabled);
        }
        if(this.appliesTo != -1)
        {
            data.put("APPLIES_TO", this.appliesTo);
        }
        if(this.mfaLifeTime != -1)
        {
            data.put("MFA_LIFETIME", this.mfaLifeTime);
        }
        if(this.allowedModes != null)
        {
            data.put("ALLOWED_MODES", this.allowedModes);
        }
        if(this.createdTime != -1)
        {
            data.put("CREATED_TIME", this.createdTime);
        }
        if(this.modifiedTime != -1)
        {
            data.put("MODIFIED_TIME", this.modifiedTime);
        }
        if(this.conditionList != null)
        {
            data.put("CONDITION_LIST", this.conditionList);
        }
        return data;
    }
}
