package com.zoho.accounts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

public interface AccountsConstants {

    /**
     * Each constant carries a sent mode and a verified mode, and the numbers 0 to 27 are each used
     * once across both columns, so one number names exactly one recovery step. TOTP and
     * RECOVERY_CODE take NONE's -1 as their sent mode because they have only a verified step. NONE
     * must stay declared before them, since an enum constant read in a later constant's arguments
     * is not yet set if it is declared after.
     */
    public static enum RecoveryAuditData {
        NONE(-1), LOOKUP_DIGEST(0), LOOKUP_LOGINID(1), LOOKUP_CAPTCHA(2), OLD_PWD_AUTH(3), RECOVERY_SIGNIN(4), EMAIL(5, 6),  MOBILE(7, 8), DEVICE(9, 10), YUBIKEY(11, 12), TOTP(NONE.getMode(), 13),PASSWORD_RESET(14),TERMINATE_SESSION(15), DOMAIN(16), DOMAIN_DIGEST(17), PASSKEY(18, 19), IP_RESET(20), IP_RESET_DIGEST(21), ORG_IP_RESET(22), DOMAIN_IP_DIGEST(23), IP_ADDITION(24), MOBILE_APP(25, 26), RECOVERY_CODE(NONE.getMode(), 27);

        /**
         * Result codes stored alongside a mode; they are separate from the mode numbers above.
         */
        public final static int RES_SUCCESS = 1;
        public final static int RES_FAILURE = 0;

        private int requestMode;
        /**
         * Stays -1 for constants built with the one-argument constructor, meaning the step has no
         * separate verified mode.
         */
        private int requestVerifiedMode = -1;

        private RecoveryAuditData (int requestMode) {
            this.requestMode = requestMode;
        }

        private RecoveryAuditData (int requestSentMode, int requestVerifiedMode) {
            this.requestMode = requestSentMode;
            this.requestVerifiedMode = requestVerifiedMode;
        }
        
        public int getMode () {
            return this.requestMode;
        }

        public int getVerifiedMode () {
            return this.requestVerifiedMode;
        }
    }

    /**
     * A class nested in an interface is implicitly public and static, so these ints are reachable
     * without an instance.
     */
    public class ServiceOrgDomainType {
        public static final int PORTAL_NAME = 0;
        public static final int DOMAIN = 1;
    }
    public static enum IDPAppType {
        SAML(1), OIDC(2);

        private int appType;

        private IDPAppType (int appType) {
            this.appType = appType;
        }

        public int getAppType () {
            return this.appType;
        }

        /**
         * Unknown codes fall back to SAML instead of null, so callers never get null but cannot
         * tell an unknown code from a real SAML one.
         */
        public static IDPAppType getIDPAppType (int appType) {
            for (IDPAppType idpAppType :IDPAppType.values()) {
                if (idpAppType.getAppType() == appType) {
                    return idpAppType;
                }
            }
            return SAML;
        }
    }

    public static enum ClientWhiteListedType {
        NONE(0), WHITELISTED(1), TEMPORARY_RESTRICTED(2), PERMANENTLY_RESTRICTED(3);

        int type = 0;

        private ClientWhiteListedType(int type) {
            this.type = type;
        }

        public int getType () {
            return this.type;
        }

        /**
         * Unknown codes map to NONE, never null.
         */
        public static ClientWhiteListedType getWLType (int type) {
            for (ClientWhiteListedType clientWhiteListedType :ClientWhiteListedType.values()) {
                if (clientWhiteListedType.getType() == type) {
                    return clientWhiteListedType;
                }
            }
            return NONE;
        }
    }

    public static enum ClientWhiteListPolicy {
        ALLOW_ALL(0), ALLOW_FEW(1), RESTRICT_FEW(2), RESTRICT_ALL(3);

        private int policyType = 0;

        private ClientWhiteListPolicy(int type) {
            this.policyType = type;
        }

        public int getType () {
            return this.policyType;
        }

        /**
         * Unknown codes map to ALLOW_ALL, never null.
         */
        public static ClientWhiteListPolicy getWLPolicy (int type) {
            for (ClientWhiteListPolicy clientWhiteListPolicy :ClientWhiteListPolicy.values()) {
                if (clientWhiteListPolicy.getType() == type) {
                    return clientWhiteListPolicy;
                }
            }
            return ALLOW_ALL;
        }
    }

    public static enum OAuthAgentAuditType {
        normal_validate, api_key_validate, custom_oauth_validate, child_parent_validate, child_parent_api_key_validate, JWT_Normal;

        /**
         * Matches the constant names without regard to case, so renaming a constant changes which
         * strings are accepted. A null or unmatched value returns null.
         */
        public static OAuthAgentAuditType getAuditType (String value) {
            for (OAuthAgentAuditType auditType :OAuthAgentAuditType.values()) {
                if (auditType.name().equalsIgnoreCase(value)) {
                    return auditType;
                }
            }
            return null;
        }
    }

    public static enum SAMLAttributes {
        /**
         * The attribute strings differ in case and wording from the constant names, so look them
         * up with getAttributeName, not name().
         */
        IS_SAML_LOGOUT_ENABLED("isSAMLLogoutEnabled"), ENABLE_SIGNATURE("enableSignature"),GENERATE_SP_CERTIFICATE("generateCertificate");

        private String attributeName;

        private SAMLAttributes(String attributeName) {
            this.attributeName = attributeName;
        }

        public String getAttributeName () {
            return attributeName;
        }

    }

    public static enum ClientHandlerOperation {
        AUTO_APPROVE("auto_approve"),
        JOB_NOTIFICATION("job_notification"),
        USER_SIGNUP_PRE_VALIDATION("user_signup_pre_validation");

        private String operation;

        private ClientHandlerOperation (String operation) {
            this.operation = operation;
        }

        public String getOperation () {
            return this.operation;
        }

        /**
         * Matches the lower-case operation string exactly and with case, not the constant name; a
         * null or unmatched value returns null.
         */
        public static ClientHandlerOperation getOperation (String operation) {
            for (ClientHandlerOperation clientHandlerOperation :ClientHandlerOperation.values()) {
                if (clientHandlerOperation.getOperation().equals(operation)) {
                    return clientHandlerOperation;
                }
            }
            return null;
        }

    }

    public static enum GroupExposure{

        /**
         * These codes (PUBLIC 1, PRIVATE 2) are not the same as UnifiedGroupExposure (PRIVATE 0,
         * PUBLIC 1); a stored value cannot be read through the other enum.
         */
        PUBLIC(1), PRIVATE(2);

        private int exposureCode;

        private GroupExposure (int exposureCode) {
            this.exposureCode = exposureCode;
        }

        public int getExposureCode () {
            return exposureCode;
        }

        public static GroupExposure getExposure (int exposureCode) {
            for (GroupExposure exposure : GroupExposure.values()) {
                if (exposure.getExposureCode() == exposureCode) {
                    return exposure;
                }
            }
            return null;
        }

    }

    public static enum PasswordType{
        USER_PASSORD,
        APP_PASSORD;
    }

    public static enum PasswordHashFunctions {
        /**
         * The first argument is the algorithm name with its hyphens, as in "SHA-256", and the
         * second is a numeric code from 1 to 5; both are used as lookup keys.
         */
        MD5("MD5", 1), SHA1("SHA-1", 2), SHA256("SHA-256", 3), SHA512("SHA-512", 4), LDAPSSHA1("LDAP-SSHA-1", 5);

        private String hashFunction = null;
        private int hashInt = -1;

        private PasswordHashFunctions (String hashFunction, int hashInt) {
            this.hashFunction = hashFunction;
            this.hashInt = hashInt;
        }
        
        public static String getPrefix(){
            return "_CH_";
        }

        /**
         * Compares against the algorithm name with case, not the constant name, so "SHA-256"
         * matches and "SHA256" or "sha-256" do not. Null returns null.
         */
        public static PasswordHashFunctions getInstanceByName (String hash) {
            if (hash != null) {
                for (PasswordHashFunctions hashFunction : PasswordHashFunctions.values()) {
                    if (hashFunction.getHashFunction().equals(hash)) {
                        return hashFunction;
                    }
                }
            }
            return null;
        }

        /**
         * Codes outside 1 to 5 return null.
         */
        public static PasswordHashFunctions getInstanceByInt (int hash) {
             for (PasswordHashFunctions hashFunction : PasswordHashFunctions.values()) {
                    if (hashFunction.getHashInt() == hash) {
                        return hashFunction;
                    }
             }
            return null;
        }

        /**
         * True only for the five algorithm names listed above, with the same exact-match rule as
         * getInstanceByName.
         */
        public static boolean isAllowedHashFunction (String hash) {
            return (getInstanceByName(hash) == null) ? false : true;
        }

        public String getHashFunction () {
            return this.hashFunction;
        }

        public int getHashInt () {
            return this.hashInt;
        }
    }

    public static enum LoginHistoryFilterFields {
        IsSuspicious, SuspiciousCause;

        /**
         * filterField must not be null, because equalsIgnoreCase is called on it. Matching ignores
         * case, so "issuspicious" is accepted.
         */
        public static boolean isValidField(String filterField){
            for(LoginHistoryFilterFields field : values()) {
                if (filterField.equalsIgnoreCase(field.toString()))
                    return true;
            }
            return false;

        }
    }
    public static enum UnifiedGroupStatus {

        ACTIVE(1), INACTIVE(0),LOCKED(2);

        private int unifiedGroupStatus;
        private UnifiedGroupStatus (int unifiedGroupStatus) {
            this.unifiedGroupStatus = unifiedGroupStatus;
        }
        
        /**
         * Filled in the static block below, which runs after every constant exists.
         * computeIfAbsent keeps the first constant for a value, so two constants with the same
         * code would leave the later one unreachable by lookup.
         */
        private static final Map<Integer,UnifiedGroupStatus> ENUMANDVALUESMAP = new ConcurrentHashMap<>();
    	
    	static {
			Stream.of(values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getValue(), key -> enumValue));
		}

        public int getValue() {
        	return this.unifiedGroupStatus;
        }
        
        /**
         * Returns null for any code not declared above.
         */
        public static UnifiedGroupStatus getGroupStatusEnum(final int unifiedGroupStatus)
        {
        	return ENUMANDVALUESMAP.get(unifiedGroupStatus);
        }

    }

    public static enum UnifiedGroupType {

        IAMGROUP(0),DEPARTMENT(1), REGULATED_IAMGROUP(2), ANNOUNCEMENT_ONLY(3);

        private int unifiedGroupType;
        private UnifiedGroupType (int unifiedGroupType) {
            this.unifiedGroupType = unifiedGroupType;
        }

        private static final Map<Integer,UnifiedGroupType> ENUMANDVALUESMAP = new ConcurrentHashMap<>();
        
        static {
			Stream.of(values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getValue(), key -> enumValue));
		}
        
        public int getValue() {
        	return this.unifiedGroupType;
        }
        
        /**
         * Returns null for any code not declared above.
         */
        public static UnifiedGroupType getGroupTypeEnum(final int value)
        {
        	return ENUMANDVALUESMAP.get(value);
        }

    }

    public static enum UnifiedGroupExposure{

        PRIVATE(0), PUBLIC(1);

        private int unifiedGroupExposure;

        private UnifiedGroupExposure (int unifiedGroupExposure) {
            this.unifiedGroupExposure = unifiedGroupExposure;
        }
        
        private static final Map<Integer,UnifiedGroupExposure> ENUMANDVALUESMAP = new ConcurrentHashMap<>();
        
        static {
			Stream.of(values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getValue(), key -> enumValue));
		}

        public int getValue () {
            return this.unifiedGroupExposure;
        }
        
        /**
         * Returns null for any code not declared above.
         */
        public static UnifiedGroupExposure getExposureEnum(final int exposure)
        {
        	return ENUMANDVALUESMAP.get(exposure);
        }

    }

    public static enum UnifiedSmartGroup {
        DISABLED(0), SMART_GROUP(1), SMART_IAM_GROUP(2);

        private int unifiedSmartGroupStatus;

        private UnifiedSmartGroup (int unifiedSmartGroupStatus) {
            this.unifiedSmartGroupStatus = unifiedSmartGroupStatus;
        }
        
        private static final Map<Integer,UnifiedSmartGroup> ENUMANDVALUESMAP = new ConcurrentHashMap<>();
        
        static {
			Stream.of(values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getSmartGroupStatus(), key -> enumValue));
		}

        public int getSmartGroupStatus() {
            return this.unifiedSmartGroupStatus;
        }
        
        /**
         * Returns null for any code not declared above.
         */
        public static UnifiedSmartGroup getGroupSmartnessEnum(final int smartStatus)
        {
        	return ENUMANDVALUESMAP.get(smartStatus);
        }
        
    }

    public static enum UnifiedGroupMemberRole {

        /**
         * Codes run from 4 down to 0, so declaration order is the reverse of numeric order.
         */
        SUPERADMIN(4), ADMIN(3), MODERATOR(2), MEMBER(1), VIEWER(0);

        private int unifiedGroupMemberRole;
        private UnifiedGroupMemberRole (int unifiedGroupMemberRole) {
            this.unifiedGroupMemberRole = unifiedGroupMemberRole;
        }
        
        private static final Map<Integer,UnifiedGroupMemberRole> ENUMANDVALUESMAP = new ConcurrentHashMap<>();

        static {
			Stream.of(values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getValue(), key -> enumValue));
		}
        
        public int getValue() {
        	return this.unifiedGroupMemberRole;
        }
        
        public String getValueAsString() {
        	return String.valueOf(this.unifiedGroupMemberRole);
        }
        
        /**
         * Matches the constant name exactly and with case, as in "ADMIN"; null or unmatched names
         * return null.
         */
        public static UnifiedGroupMemberRole getGroupMemberRoleEnum(final String roleName)
        {
        	for (UnifiedGroupMemberRole memberRole : UnifiedGroupMemberRole.values()) {
        		if (memberRole.name().equals(roleName)) {
					return memberRole;
				}
			}
        	return null;
        }

        /**
         * Returns null for any code not declared above.
         */
        public static UnifiedGroupMemberRole getGroupMemberRoleEnum(final int unifiedGroupMemberRole)
        {
        	return ENUMANDVALUESMAP.get(unifiedGroupMemberRole);
        }
        
        /**
         * Builds a new list on each call. The order follows the map's iteration, not declaration
         * or numeric order, so callers must not depend on it.
         */
        public static List<Integer> getAllRoleIntegers() {
        	List<Integer> rolesList = new ArrayList<>();
        	ENUMANDVALUESMAP.forEach((mapKey, mapVal) -> {
        		rolesList.add(mapKey);
        	});
        	return rolesList;
        }

    }

    public static enum UnifiedGroupRealmPolicies{

        MEMBER_ADDITION(Boolean.class), MEMBER_DELETION(Boolean.class), MEMBER_EXPIRATION_PERIOD(Integer.class);

        /**
         * The Java type a value for this policy is expected to have, e.g. Integer for
         * MEMBER_EXPIRATION_PERIOD.
         */
        private Class<?> javaClass;

        private UnifiedGroupRealmPolicies( Class<?> javaClass) {
            this.javaClass = javaClass;
        }
        
        private static final Map<String,UnifiedGroupRealmPolicies> ENUMANDVALUESMAP = new ConcurrentHashMap<>();
        
        static {
 			Stream.of(values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.name(), key -> enumValue));
 		}

        public Class<?> getJavaClassOfPolicyValue() {
            return this.javaClass;
        }

        /**
         * Keyed by the exact constant name. ConcurrentHashMap rejects null, so a null name throws
         * instead of returning null.
         */
        public static UnifiedGroupRealmPolicies getGroupRealmPolicyEnum (final String policyName)
        {
        	return ENUMANDVALUESMAP.get(policyName);
        }

    }

    public static enum UnifiedGroupInvitationStatus {

        PENDING(0), ACCEPTED(1), REJECTED(2), EXPIRED(3), INVALID(4);

        private int invitationStatus;
        private UnifiedGroupInvitationStatus (int invitationStatus) {
            this.invitationStatus = invitationStatus;
        }
        
        private static final Map<Integer,UnifiedGroupInvitationStatus> ENUMANDVALUESMAP = new ConcurrentHashMap<>();
        
        static {
			Stream.of(values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getValue(), key -> enumValue));
		}

        public int getValue() {
        	return this.invitationStatus;
        }

        public static UnifiedGroupInvitationStatus getGroupInvitationStatusEnum (final int invitationStatus)
        {
        	// Returns null for any code not declared above.
        	return ENUMANDVALUESMAP.get(invitationStatus);
        }
        
    }

    public static enum UnifiedGroupMemberType {

        MEMBER(0), SUB_GROUP(1);

        private int memberType;
        private UnifiedGroupMemberType (int memberType) {
            this.memberType = memberType;
        }
        
        private static final Map<Integer,UnifiedGroupMemberType> ENUMANDVALUESMAP = new ConcurrentHashMap<>();
        
        static {
			Stream.of(values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getValue(), key -> enumValue));
		}

        public int getValue() {
        	return this.memberType;
        }

        public static UnifiedGroupMemberType getGroupMemberTypeEnum (final int memberType)
        {
        	// Returns null for any code not declared above.
        	return ENUMANDVALUESMAP.get(memberType);
        }
        
    }

    public static enum UnifiedGroupMemberStatus {

        /**
         * UNVERIFIED uses -1, so codes here can be negative.
         */
        ACTIVE(1), INACTIVE(0), USER_CLOSED(2), USER_INACTIVE(3), UNVERIFIED(-1);

        private int unifiedGroupMemberStatus;
        private UnifiedGroupMemberStatus (int unifiedGroupMemberStatus) {
            this.unifiedGroupMemberStatus = unifiedGroupMemberStatus;
        }
        
        private static final Map<Integer,UnifiedGroupMemberStatus> ENUMANDVALUESMAP = new ConcurrentHashMap<>();
        
        static {
			Stream.of(values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getValue(), key -> enumValue));
		}

        public int getValue() {
            return this.unifiedGroupMemberStatus;
        }

        public static UnifiedGroupMemberStatus getGroupMemberStatusEnum (final int unifiedGroupMemberStatus)
        {
        	// Returns null for any code not declared above.
        	return ENUMANDVALUESMAP.get(unifiedGroupMemberStatus);
        }
        
    }

    public static enum UnifiedIAMSmartGroupSupportedFields {
        COUNTRY_CODE				(Accounts.RESOURCE.USER.COUNTRY_CODE, String.class, SmartGroupFormulaComparators.ComparatorType.EXACT_VALUE_COMPARATOR),
        LANGUAGE_CODE				(Accounts.RESOURCE.USER.LANGUAGE_CODE, String.class, SmartGroupFormulaComparators.ComparatorType.EXACT_VALUE_COMPARATOR),
        TIMEZONE					(Accounts.RESOURCE.USER.TIMEZONE, String.class, SmartGroupFormulaComparators.ComparatorType.EXACT_VALUE_COMPARATOR, SmartGroupFormulaComparators.ComparatorType.PATTERN_COMPARATOR),
        CREATED_TIME				(Accounts.RESOURCE.USER.CREATED_TIME, String.class, SmartGroupFormulaComparators.ComparatorType.NUMERIC_COMPARATOR),
        LOCATION_NAME_APL			(Accounts.RESOURCE.USERLOCATION.LOCATION_NAME_APL, String.class, SmartGroupFormulaComparators.ComparatorType.EXACT_VALUE_COMPARATOR, SmartGroupFormulaComparators.ComparatorType.PATTERN_COMPARATOR),
        DESIGNATION_ID				(Accounts.RESOURCE.USEREXTENDEDINFO.DESIGNATION_ID, String.class, SmartGroupFormulaComparators.ComparatorType.EXACT_VALUE_COMPARATOR),
        /**
         * The three-argument form names the column shown to the user first and the column to query
         * second. DESIGNATION_NAME and DEPT_NAME are queried through an ID column and not by their
         * own text.
         */
        DESIGNATION_NAME		 	(Accounts.RESOURCE.DESIGNATIONS.DISPLAY_NAME, Accounts.RESOURCE.USEREXTENDEDINFO.DESIGNATION_ID, String.class, SmartGroupFormulaComparators.ComparatorType.EXACT_VALUE_COMPARATOR, SmartGroupFormulaComparators.ComparatorType.PATTERN_COMPARATOR),
        USER_EMAIL_ID				(Accounts.RESOURCE.USEREMAIL.EMAIL_ID, String.class, SmartGroupFormulaComparators.ComparatorType.PATTERN_COMPARATOR),
        DEPT_ID						(Accounts.RESOURCE.GROUPMEMBER.ZUID, Accounts.RESOURCE.USER.ZUID, String.class, SmartGroupFormulaComparators.ComparatorType.EXACT_VALUE_COMPARATOR),
        DEPT_NAME					(Accounts.RESOURCE.GROUP.GROUP_NAME, Accounts.RESOURCE.USER.ZUID, String.class, SmartGroupFormulaComparators.ComparatorType.EXACT_VALUE_COMPARATOR, SmartGroupFormulaComparators.ComparatorType.PATTERN_COMPARATOR);

        private Enum dbInstanceOfTheField;
        private Enum dbFieldToQuery = null;
        private Class<?> javaClassOfTheField;
        private List<SmartGroupFormulaComparators.ComparatorType> allowedComparatorTypes;

        private UnifiedIAMSmartGroupSupportedFields (Enum dbInstanceOfTheField, Class<?> javaClass, SmartGroupFormulaComparators.ComparatorType... allowedComparatorTypes) {
            this.dbInstanceOfTheField = dbInstanceOfTheField;
            this.javaClassOfTheField = javaClass;
            // Arrays.asList gives a fixed-size list shared by every caller of
            // getAllowedComparatorTypes, so it must not be added to or changed.
            this.allowedComparatorTypes = Arrays.asList(allowedComparatorTypes);
        }

        private UnifiedIAMSmartGroupSupportedFields (Enum dbInstanceOfTheField, Enum dbFieldToQuery, Class<?> javaClass, SmartGroupFormulaComparators.ComparatorType... allowedComparatorTypes) {
            this.dbInstanceOfTheField = dbInstanceOfTheField;
            this.dbFieldToQuery = dbFieldToQuery;
            this.javaClassOfTheField = javaClass;
            this.allowedComparatorTypes = Arrays.asList(allowedComparatorTypes);
        }
        
        /**
         * Keyed by the constant name through getSmartFieldName, so renaming a constant changes the
         * key callers must send.
         */
        public static final Map<String,UnifiedIAMSmartGroupSupportedFields> ENUMANDVALUESMAP = new ConcurrentHashMap<>();
    	
    	static {
			Stream.of(values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getSmartFieldName(), key -> enumValue));
		}
    	
    	public String getSmartFieldName() {
    		return this.name();
    	}        

        /**
         * Exact, case-sensitive name match. A null name throws, since ConcurrentHashMap does not
         * accept null keys.
         */
        public static UnifiedIAMSmartGroupSupportedFields getIAMSmartGroupFieldEnum(final String smartFieldName)
        {
        	return ENUMANDVALUESMAP.get(smartFieldName);
        }

        public Enum getDBInstanceOfTheField () {
            return this.dbInstanceOfTheField;
        }

        public Class<?> getJavaClassOfTheField () {
            return this.javaClassOfTheField;
        }

        public List<SmartGroupFormulaComparators.ComparatorType> getAllowedComparatorTypes () {
            return this.allowedComparatorTypes;
        }

        // Falls back to the field itself when no alternative column is set
        public Enum getDBFieldToQuery () {
            return this.dbFieldToQuery == null ? this.dbInstanceOfTheField :  this.dbFieldToQuery;
        }

        /**
         * True only for constants built with the three-argument constructor.
         */
        public boolean queryFromAlternativeField () {
            return this.dbFieldToQuery != null;
        }
        
        /**
         * Returns a new list in declaration order each call; currently DESIGNATION_NAME, DEPT_ID
         * and DEPT_NAME.
         */
        public static List<UnifiedIAMSmartGroupSupportedFields> getAlternativeDBColumnQueryFields() {
        	List<UnifiedIAMSmartGroupSupportedFields> alternativeDBColmnQueryFields = new ArrayList<>();
        	Stream.of(values()).forEach((enumValue) -> {
        		if (enumValue.queryFromAlternativeField()) {
        			alternativeDBColmnQueryFields.add(enumValue);
        		}
        	});
        	return alternativeDBColmnQueryFields;
        }

    }
}
