/*
 * Models unified group policies in two layers: an enum catalogue of known policies with their
 * default values, and a value object for one stored policy row. Each enum constant carries a
 * policy name, a default value kept as a string, the Java class that string is meant to be read
 * as, and a category string. A static map built when the enum loads lets callers turn a stored
 * policy name back into its constant. The value object's fields are filled by initialize from a
 * map keyed by column names, which the map constructor calls itself.
 */
package com.adventnet.iam;

import com.zoho.accounts.Accounts;
import com.zoho.accounts.AccountsConstants;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

public class UnifiedGroupPolicyVO extends VO 
{
	/**
	 * Category strings that the enum's predicates compare against; a policy's category decides
	 * which of isRoleBasedPolicy and isSmartGroupPolicy returns true, and OTHER_POLICY makes both
	 * return false.
	 */
	public static final String ROLE_BASED_POLICY = "role.based.policy";
	public static final String OTHER_POLICY = "other.policy";
	public static final String SMART_GROUP_POLICY = "smart.group.policy";
	
	/**
	 * Role-based entries store a member role's numeric value converted to a string, so reading one
	 * back means parsing it as the Integer named by its class field before comparing it with a
	 * role value.
	 */
	public static enum UnifiedGroupPolicies
	{
		/**
		 * DEFAULT_POLICY holds a role value like the role-based entries below it, but it is tagged
		 * OTHER_POLICY, so isRoleBasedPolicy returns false for it.
		 */
		DEFAULT_POLICY("DEFAULT_POLICY", String.valueOf(AccountsConstants.UnifiedGroupMemberRole.VIEWER.getValue()), Integer.class, OTHER_POLICY),
		DELETE_UNIFIED_GROUP("DELETE_UNIFIED_GROUP", String.valueOf(AccountsConstants.UnifiedGroupMemberRole.ADMIN.getValue()), Integer.class, ROLE_BASED_POLICY),
		UPDATE_UNIFIED_GROUP_STATUS("UPDATE_UNIFIED_GROUP_STATUS", String.valueOf(AccountsConstants.UnifiedGroupMemberRole.ADMIN.getValue()), Integer.class, ROLE_BASED_POLICY),
		UPDATE_UNIFIED_GROUP_DETAILS("UPDATE_UNIFIED_GROUP_DETAILS", String.valueOf(AccountsConstants.UnifiedGroupMemberRole.ADMIN.getValue()), Integer.class, ROLE_BASED_POLICY),
		UPDATE_UNIFIED_GROUP_SERVICE_SYNC("UPDATE_UNIFIED_GROUP_SERVICE_SYNC", String.valueOf(AccountsConstants.UnifiedGroupMemberRole.MODERATOR.getValue()), Integer.class, ROLE_BASED_POLICY),
		ADD_UNIFIED_GROUP_MEMBER("ADD_UNIFIED_GROUP_MEMBER", String.valueOf(AccountsConstants.UnifiedGroupMemberRole.MODERATOR.getValue()), Integer.class, ROLE_BASED_POLICY),
		UPDATE_UNIFIED_GROUP_MEMBER_ROLE("UPDATE_UNIFIED_GROUP_MEMBER_ROLE", String.valueOf(AccountsConstants.UnifiedGroupMemberRole.MODERATOR.getValue()), Integer.class, ROLE_BASED_POLICY),
		UPDATE_UNIFIED_GROUP_MEMBER_STATUS("UPDATE_UNIFIED_GROUP_MEMBER_STATUS", String.valueOf(AccountsConstants.UnifiedGroupMemberRole.MODERATOR.getValue()), Integer.class, ROLE_BASED_POLICY),
		DELETE_UNIFIED_GROUP_MEMBER("DELETE_UNIFIED_GROUP_MEMBER", String.valueOf(AccountsConstants.UnifiedGroupMemberRole.MODERATOR.getValue()), Integer.class, ROLE_BASED_POLICY),
		PERFORM_UNIFIED_GROUP_PROPERTY_OPERATIONS("PERFORM_UNIFIED_GROUP_PROPERTY_OPERATIONS", String.valueOf(AccountsConstants.UnifiedGroupMemberRole.ADMIN.getValue()), Integer.class, ROLE_BASED_POLICY),
		PERFORM_UNIFIED_GROUP_SYNC_OPERATIONS("PERFORM_UNIFIED_GROUP_SYNC_OPERATIONS", String.valueOf(AccountsConstants.UnifiedGroupMemberRole.ADMIN.getValue()), Integer.class, ROLE_BASED_POLICY),
		PERFORM_UNIFIED_GROUP_POLICY_OPERATIONS("PERFORM_UNIFIED_GROUP_POLICY_OPERATIONS", String.valueOf(AccountsConstants.UnifiedGroupMemberRole.ADMIN.getValue()), Integer.class, ROLE_BASED_POLICY),
		PERFORM_SMART_FORMULA_OPERATIONS("PERFORM_SMART_FORMULA_OPERATIONS", String.valueOf(AccountsConstants.UnifiedGroupMemberRole.ADMIN.getValue()), Integer.class, ROLE_BASED_POLICY),
		PERFORM_SMART_GROUP_OPERATIONS("PERFORM_SMART_GROUP_OPERATIONS", String.valueOf(AccountsConstants.UnifiedGroupMemberRole.MODERATOR.getValue()), Integer.class, ROLE_BASED_POLICY),
		UDPATE_STATUS_OR_DELETE_SMART_GROUP("UDPATE_STATUS_OR_DELETE_SMART_GROUP", String.valueOf(AccountsConstants.UnifiedGroupMemberRole.ADMIN.getValue()), Integer.class, ROLE_BASED_POLICY),
		UPDATE_SMART_GROUP_SUPER_ADMIN("UPDATE_SMART_GROUP_SUPER_ADMIN", String.valueOf(AccountsConstants.UnifiedGroupMemberRole.SUPERADMIN.getValue()), Integer.class, ROLE_BASED_POLICY),
		DELETE_SMART_GROUP_AND_SUBRESOURCES("DELETE_SMART_GROUP_AND_SUBRESOURCES", String.valueOf(AccountsConstants.UnifiedGroupMemberRole.ADMIN.getValue()), Integer.class, ROLE_BASED_POLICY),
		CREATE_UNIFIED_PUBLIC_GROUP_INVITATION("CREATE_UNIFIED_PUBLIC_GROUP_INVITATION", String.valueOf(AccountsConstants.UnifiedGroupMemberRole.ADMIN.getValue()), Integer.class, ROLE_BASED_POLICY),
		INVITE_USERS_TO_UNIFIED_GROUP("INVITE_USERS_TO_UNIFIED_GROUP", String.valueOf(AccountsConstants.UnifiedGroupMemberRole.MODERATOR.getValue()), Integer.class, ROLE_BASED_POLICY),
		ADD_UNIFIED_SUB_GROUP("ADD_UNIFIED_SUB_GROUP", String.valueOf(AccountsConstants.UnifiedGroupMemberRole.ADMIN.getValue()), Integer.class, ROLE_BASED_POLICY),
		CREATE_UNIFIED_SUBGROUP("CREATE_UNIFIED_SUBGROUP", String.valueOf(AccountsConstants.UnifiedGroupMemberRole.ADMIN.getValue()), Integer.class, ROLE_BASED_POLICY),
		PERFORM_UNIFIED_GROUP_REALM_OPERATIONS("PERFORM_UNIFIED_GROUP_REALM_OPERATIONS", String.valueOf(AccountsConstants.UnifiedGroupMemberRole.SUPERADMIN.getValue()), Integer.class, ROLE_BASED_POLICY),
		ADD_EXTERNAL_MEMBER_TO_GROUP("ADD_EXTERNAL_MEMBER_TO_GROUP", String.valueOf(AccountsConstants.UnifiedGroupMemberRole.ADMIN.getValue()), Integer.class, ROLE_BASED_POLICY),
		PERFORM_GROUP_MAIL_OPERATIONS("PERFORM_GROUP_MAIL_OPERATIONS", String.valueOf(AccountsConstants.UnifiedGroupMemberRole.ADMIN.getValue()), Integer.class, ROLE_BASED_POLICY),
		GET_APIS_ALLOW_GROUP_SUPER_ADMIN("GET_APIS_ALLOW_GROUP_SUPER_ADMIN", String.valueOf(AccountsConstants.UnifiedGroupMemberRole.SUPERADMIN.getValue()), Integer.class, ROLE_BASED_POLICY),
		GET_APIS_ALLOW_GROUP_ADMIN("GET_APIS_ALLOW_GROUP_ADMIN", String.valueOf(AccountsConstants.UnifiedGroupMemberRole.ADMIN.getValue()), Integer.class, ROLE_BASED_POLICY),
		GET_APIS_ALLOW_GROUP_MODERATOR("GET_APIS_ALLOW_GROUP_MODERATOR", String.valueOf(AccountsConstants.UnifiedGroupMemberRole.MODERATOR.getValue()), Integer.class, ROLE_BASED_POLICY),
		GET_APIS_ALLOW_GROUP_MEMBER("GET_APIS_ALLOW_GROUP_MEMBER", String.valueOf(AccountsConstants.UnifiedGroupMemberRole.MEMBER.getValue()), Integer.class, ROLE_BASED_POLICY),
		GET_APIS_ALLOW_GROUP_VIEWER("GET_APIS_ALLOW_GROUP_VIEWER", String.valueOf(AccountsConstants.UnifiedGroupMemberRole.VIEWER.getValue()), Integer.class, ROLE_BASED_POLICY),
		
		/**
		 * These two hold no role value: the member cap is the string 500 read as an Integer, and
		 * the smart-group flag is the string false read as a Boolean, so of the two only the flag
		 * answers true to isSmartGroupPolicy.
		 */
		MAX_MEMBERS_ALLOWED_IN_UNIFIED_GROUP("MAX_MEMBERS_ALLOWED_IN_UNIFIED_GROUP", "500", Integer.class, OTHER_POLICY),
		MANUAL_MEMBERS_ALLOWED_IN_SMART_GROUP("MANUAL_MEMBERS_ALLOWED_IN_SMART_GROUP", "false", Boolean.class, SMART_GROUP_POLICY)
		;
		private String policy;
		private String value;
		private Class<?> javaClass;
		private String policyType;
		
		UnifiedGroupPolicies(String policy, String value, Class<?> javaClass, String policyType)
		{
			this.policy = policy;
			this.value = value;
			this.javaClass = javaClass;
			this.policyType = policyType;
		}
		
		public String getPolicyName()
		{
			return policy;
		}
		
		public String getValue()
		{
			return value;
		}
		
		public Class<?> getJavaClassOfTheValue()
		{
			return javaClass;
		}
		
		public boolean isRoleBasedPolicy()
		{
			return ROLE_BASED_POLICY.equals(policyType);
		}
		
		public boolean isSmartGroupPolicy()
		{
			return SMART_GROUP_POLICY.equals(policyType);
		}
		
		// Policies keyed by their policy name
		public static final Map<String, UnifiedGroupPolicies> ENUMANDVALUESMAP = new ConcurrentHashMap<String, UnifiedGroupPolicies>();
		/**
		 * Fills the lookup map once, when the enum class initialises; computeIfAbsent keeps the
		 * first constant if two ever shared a policy name, though each current policy name equals
		 * its constant's own name.
		 */
		static
		{
			Stream.of(values()).forEach(val -> ENUMANDVALUESMAP.computeIfAbsent(val.getPolicyName(), key -> val));
		}
		
		/**
		 * Returns null for a name not in the catalogue, and a null name throws
		 * NullPointerException because ConcurrentHashMap rejects null keys.
		 */
		public static UnifiedGroupPolicies getUnifiedGroupPolicy(String policy)
		{
			return ENUMANDVALUESMAP.get(policy);
		}
	}
	
    /**
     * An object from the no-argument constructor keeps these values: no name or value, enabled,
     * and -1 for both times.
     */
    private String  policyName = null;
	private String  policyValue = null;
	private boolean isEnabled = true;
	private String  addedBy = null;
	private String  modifiedBy = null;
    private long    createdTime = -1;
	private long    modifiedTime = -1;	
	
	public UnifiedGroupPolicyVO()
	{}
	
	/**
	 * Hands the map to the superclass constructor first, then reads this class's own columns from
	 * the same map.
	 */
	public UnifiedGroupPolicyVO(Map<String, Object> fieldsMap)
	{
		super(fieldsMap);
		initialize(fieldsMap);
	}
	
	@Override
	public void initialize(Map<String, Object> fieldsMap)
  	{
		super.initialize(fieldsMap);
		
		// The string columns are cast directly, so a missing key leaves the field null and a
		// non-String value throws ClassCastException; the policy value stays raw text, to be read
		// against the matching enum constant's class.
		policyName = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUPPOLICY.POLICY_NAME.column());
		policyValue = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUPPOLICY.POLICY_VALUE.column());
		// The fields' current values go in as the third argument, so the first call on a fresh
		// object passes true and -1, while a repeated call passes whatever the previous call set.
		isEnabled = getBooleanValue(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUPPOLICY.IS_ENABLED.column(), isEnabled);
		addedBy = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUPPOLICY.ADDED_BY.column());
		modifiedBy = (String) fieldsMap.get(Accounts.RESOURCE.UNIFIEDGROUPPOLICY.MODIFIED_BY.column());
		createdTime = getLongValue(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUPPOLICY.CREATED_TIME.column(), createdTime);
		modifiedTime = getLongValue(fieldsMap, Accounts.RESOURCE.UNIFIEDGROUPPOLICY.MODIFIED_TIME.column(), modifiedTime);
	}

	public String getPolicyName() 
	{
		return policyName;
	}

	public String getPolicyValue() 
	{
		return policyValue;
	}

	public boolean isEnabled() 
	{
		return isEnabled;
	}

	public String getAddedBy() 
	{
		return addedBy;
	}

	public String getModifiedBy() 
	{
		return modifiedBy;
	}

	public long getCreatedTime() 
	{
		return createdTime;
	}

	public long getModifiedTime() 
	{
		return modifiedTime;
	}
}
