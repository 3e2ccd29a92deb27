package com.zoho.accounts;
import com.adventnet.iam.IAMUtil;
import com.zoho.resource.Criteria;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import org.json.JSONObject;

public interface AccountsConstants
{
    enum UnifiedGroupRealmStatus
    {
        ACTIVE(1), // 1
        INACTIVE(0); // 0
        
        private int unifiedGroupRealmStatus;
        
        UnifiedGroupRealmStatus(int unifiedGroupRealmStatus)
        {
            this.unifiedGroupRealmStatus = unifiedGroupRealmStatus;
        }
        
        public int getValue() 
        {
            return unifiedGroupRealmStatus;
        }   

        /**
         * Filled once by the static block below. It must stay declared above that block, because
         * enum static fields are set in source order after the constants, and the block would
         * otherwise see a null map.
         */
        private static final Map<Integer, UnifiedGroupRealmStatus> ENUMANDVALUESMAP = new ConcurrentHashMap<>();

        static 
        {
            // computeIfAbsent keeps the first constant for a value, so a later constant that
            // repeats a value is never returned by the lookup.
            Stream.of(UnifiedGroupRealmStatus.values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getValue(), key -> enumValue));
        }
        
        /**
         * Null for any number other than 0 or 1.
         */
        public static UnifiedGroupRealmStatus getGroupMemberStatusEnum(int unifiedGroupRealmStatus)
        {
            return ENUMANDVALUESMAP.get(unifiedGroupRealmStatus);
        }
    }
    
    enum UnifiedGroupSyncStatus
    {
        ENABLED(1), // 1
        DISABLED(0);// 0
        
        private int unifiedGroupSyncStatus;
        
        UnifiedGroupSyncStatus(int unifiedGroupSyncStatus)
        {
            this.unifiedGroupSyncStatus = unifiedGroupSyncStatus;
        }
        
        public int getValue() 
        {
            return unifiedGroupSyncStatus;
        }   
        
        private static final Map<Integer, UnifiedGroupSyncStatus> ENUMANDVALUESMAP = new ConcurrentHashMap<>();

        static 
        {
            Stream.of(UnifiedGroupSyncStatus.values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getValue(), key -> enumValue));
        }
        
        /**
         * Null for any number other than 0 or 1.
         */
        public static UnifiedGroupSyncStatus getGroupMemberStatusEnum(int unifiedGroupSyncStatus)
        {
            return ENUMANDVALUESMAP.get(unifiedGroupSyncStatus);
        }
    }
    
    enum UnifiedGroupPolicyStatus
    {
        ENABLED(1), // 1
        DISABLED(0);// 0
        
        private int unifiedGroupPolicyStatus;
        
        UnifiedGroupPolicyStatus(int unifiedGroupPolicyStatus)
        {
            this.unifiedGroupPolicyStatus = unifiedGroupPolicyStatus;
        }
        
        public int getValue() 
        {
            return unifiedGroupPolicyStatus;
        }   
        
        private static final Map<Integer, UnifiedGroupPolicyStatus> ENUMANDVALUESMAP = new ConcurrentHashMap<>();

        static 
        {
            Stream.of(UnifiedGroupPolicyStatus.values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getValue(), key -> enumValue));
        }
        
        /**
         * Null for any number other than 0 or 1.
         */
        public static UnifiedGroupPolicyStatus getGroupMemberStatusEnum(int unifiedGroupPolicyStatus)
        {
            return ENUMANDVALUESMAP.get(unifiedGroupPolicyStatus);
        }        
    }

    enum UnifiedGroupACLValidationAPIType {
        GET_API,
        UPDATE_OR_SUBRESOURCE_API,
        GROUP_CREATION_API,
        SUB_GROUP_CREATION_API
    }
    
    enum SmartGroupFormulaSyncStatus {
        
        NO_SYNC_IN_PROGRESS(0),
        SYNC_IN_PROGRESS(1);

        private int smartGroupFormulaSyncStatus;

        SmartGroupFormulaSyncStatus(int smartGroupFormulaSyncStatus) {
            this.smartGroupFormulaSyncStatus = smartGroupFormulaSyncStatus;
        }

        public int getValue() {
            return smartGroupFormulaSyncStatus;
        }

        private static final Map<Integer, SmartGroupFormulaSyncStatus> ENUMANDVALUEMAP = new ConcurrentHashMap<>();

        static {
            Stream.of(SmartGroupFormulaSyncStatus.values()).forEach(enumValue -> ENUMANDVALUEMAP.computeIfAbsent(enumValue.getValue(), key -> enumValue));
        }

        /**
         * Null for any number other than 0 or 1.
         */
        public static SmartGroupFormulaSyncStatus getSmartFormulaSyncStatusEnum(int smartFormulaSyncStatus) {
            return ENUMANDVALUEMAP.get(smartFormulaSyncStatus);
        }
    }

    enum SmartGroupFormulaChangeType {
        POST("POST"),
        PUT("PUT"),
        DELETE("DELETE"),
        NOCHANGE("NOCHANGE");

        private String changeType;

        SmartGroupFormulaChangeType(String changeType) {
            this.changeType = changeType;
        }

        public String getChangeType() {
            return changeType;
        }

        /**
         * Keys are the exact change-type strings, so lookup is case-sensitive and "post" gives
         * null. ConcurrentHashMap rejects null keys, so getChangeTypeEnum(null) throws
         * NullPointerException rather than returning null.
         */
        private static final Map<String, SmartGroupFormulaChangeType> ENUMANDVALUESMAP = new ConcurrentHashMap<>();

        static {
            Stream.of(SmartGroupFormulaChangeType.values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getChangeType(), key -> enumValue));
        }

        public static SmartGroupFormulaChangeType getChangeTypeEnum(String changeType) {
            return ENUMANDVALUESMAP.get(changeType);
        }
    }

    enum SmartGroupFormulaOperations {
        AND,
        OR,
        IAM_VALIDATION_OPERATOR
    }

    /**
     * Each constant pairs a Criteria comparator with the kind of value it compares. BETWEEN and
     * NOT_BETWEEN are numeric, while IN and NOT_IN compare exact values.
     */
    enum SmartGroupFormulaComparators {
        EQUALS(Criteria.Comparator.EQUALS, ComparatorType.EXACT_VALUE_COMPARATOR), //matchCriteria
        NOT_EQUALS(Criteria.Comparator.NOT_EQUALS, ComparatorType.EXACT_VALUE_COMPARATOR), //no-matchCriteria

        STARTS_WITH(Criteria.Comparator.STARTS_WITH, ComparatorType.PATTERN_COMPARATOR), //matchCriteria
        ENDS_WITH(Criteria.Comparator.ENDS_WITH, ComparatorType.PATTERN_COMPARATOR), //matchCriteria
        CONTAINS(Criteria.Comparator.CONTAINS, ComparatorType.PATTERN_COMPARATOR), //matchCriteria
        NOT_CONTAINS(Criteria.Comparator.NOT_CONTAINS, ComparatorType.PATTERN_COMPARATOR), //no-matchCriteria

        GREATER_THAN(Criteria.Comparator.GREATER_THAN, ComparatorType.NUMERIC_COMPARATOR),
        LESS_THAN(Criteria.Comparator.LESS_THAN, ComparatorType.NUMERIC_COMPARATOR),
        GREATER_EQUALS(Criteria.Comparator.GREATER_EQUALS, ComparatorType.NUMERIC_COMPARATOR),
        LESS_EQUALS(Criteria.Comparator.LESS_EQUALS, ComparatorType.NUMERIC_COMPARATOR),

        NOT_IN(Criteria.Comparator.NOT_IN, ComparatorType.EXACT_VALUE_COMPARATOR),
        IN(Criteria.Comparator.IN, ComparatorType.EXACT_VALUE_COMPARATOR),


        LIKE(Criteria.Comparator.LIKE,ComparatorType.PATTERN_COMPARATOR),
        NOT_LIKE(Criteria.Comparator.NOT_LIKE,ComparatorType.PATTERN_COMPARATOR),
        BETWEEN(Criteria.Comparator.BETWEEN,ComparatorType.NUMERIC_COMPARATOR),
        NOT_BETWEEN(Criteria.Comparator.NOT_BETWEEN,ComparatorType.NUMERIC_COMPARATOR);

        public enum ComparatorType {
            EXACT_VALUE_COMPARATOR,
            PATTERN_COMPARATOR,
            NUMERIC_COMPARATOR
        }
        
        private Criteria.Comparator criteriaComparator;
        private ComparatorType comparatorType;

        SmartGroupFormulaComparators(Criteria.Comparator criteriaComparator, ComparatorType comparatorType) {
            this.criteriaComparator = criteriaComparator;
            this.comparatorType = comparatorType;
        }

        public ComparatorType getComparatorType() {
            return comparatorType;
        }

        public Criteria.Comparator getCriteriaComparator() {
            return criteriaComparator;
        }

        /**
         * Matches the exact constant name, case-sensitive. An unknown name or null gives null.
         */
        public static SmartGroupFormulaComparators getSmartGroupFormulaComparator(String name) {
            for (SmartGroupFormulaComparators sgform : values()) {
                if (sgform.name().equals(name)) {
                    return sgform;
                }
            }
            return null;
        }

        /**
         * The five negated comparators are listed by hand, so a new negated constant has to be
         * added here as well.
         */
        public boolean isReverseComparator() {
            return this == NOT_EQUALS || this == NOT_BETWEEN || this == NOT_IN
                    || this == NOT_LIKE || this == NOT_CONTAINS;
        }
    }

    enum AuthMode {
        SIGNIN(0),
        TPCLIENT(1),
        ALL_OTHER(2),
        OAUTH(3);

        private int value;

        AuthMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Null for any number outside 0 to 3.
         */
        public static AuthMode getAuthMode(int value) {
            for(AuthMode authMode: AuthMode.values()) {
                if(authMode.getValue() == value) {
                    return authMode;
                }
            }
            return null;
        }
    }

    /**
     * Exposed type of an OAuth scope.
     */
    enum ScopeExposedType {
        EXTERNAL(0), INTERNAL(1), RESTRICTED(2), MOBILEAPP(3), SENSITIVE(4), REAUTH_INSENSITIVE(5), PSEUDO_INTERNAL(6), INSTALLABLE_APPS(7);

        private int scopeExposedType;

        ScopeExposedType(int scopeExposedType) {
            this.scopeExposedType = scopeExposedType;
        }

        public int getScopeExposedType() {
            return scopeExposedType;
        }

        /**
         * Null for any number outside 0 to 7.
         */
        public static ScopeExposedType getScopeExposedType(int exposedStatus){
            for(ScopeExposedType type : ScopeExposedType.values() ){
                if(type.getScopeExposedType() == exposedStatus){
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * The kind of setup something is allowed on.
     * ONCLOUD is allowed only on non on-premise setups,
     * ONPREMISE only on on-premise setups,
     * BOTH on every setup.
     */
    enum AllowedSetup{
        ONCLOUD{
            public boolean isAllowed(boolean isOnPremiseSetup){
                return !isOnPremiseSetup;
            }
        },
        ONPREMISE{
            public boolean isAllowed(boolean isOnPremiseSetup){
                return isOnPremiseSetup;
            }
        },
        BOTH;

        /**
         * BOTH uses this default, while ONCLOUD and ONPREMISE override it. A new constant without
         * a body is therefore allowed on every setup.
         */
        public boolean isAllowed(boolean isOnPremise){
            return true;
        }
    }

    enum AccountsAgentEARLabel {
        CUSTOM_DOMAIN_ACCOUNTS_SCERET_LABEL("custom.domain.accounts.secret.label"),
        OAUTH_TOKEN_SECRET_LABEL("oauth.token.secret.label"),
        RADIUS_EAR_SECRET_KEY_LABEL("radius.ear.secret.label");

        private String label = null;

        AccountsAgentEARLabel (String label){
            this.label = label;
        }

        public String getLabel(){
            return label;
        }
    }

    /**
     * ALL
     *   (
     *           DEFAULT,(USER_PROVISIONING),(ACCESS_DOMAIN)
     *   )
     * <br>
     * USER_PROVISIONING
     *   (
     *           DEFAULT
     *   )
     * <br>
     * ACCESS_DOMAIN
     *   (
     *           DEFAULT
     *   )
     * <br>
     */
    enum OrgDomainType {
        /**
         * DEFAULT has no included types, so its allowed list holds only its own value 1.
         */
        DEFAULT(1),
        USER_PROVISIONING(2,DEFAULT),
        ACCESS_DOMAIN(3,DEFAULT),
        /**
         * The -1 type marks ALL. getAllowedTypes and validValueOf both rely on it being the only
         * negative value.
         */
        ALL(-1);

        private int type;
        private OrgDomainType[] includedTypes;

        OrgDomainType(int type, OrgDomainType ... values){
            this.type = type;
            this.includedTypes = values;
        }

        public int getType(){
            return this.type;
        }

        /**
         * False for ACCESS_DOMAIN and ALL.
         */
        public boolean canAllowUserProvisioning(){
            return this == DEFAULT || this == USER_PROVISIONING;
        }
        /**
         * Also true for ALL, since only DEFAULT is excluded.
         */
        public boolean isSharedDomain() {
            return this != DEFAULT;
        }
        /**
         *
         * @return true if the allowed types include the default domain type else false
         */
        public boolean hasDefaultDomains(){
            // Every current constant has type 1 in its allowed list, so this is true for all four.
            // It turns false only for a new type that neither is DEFAULT nor includes it.
            for(int type : this.getAllowedTypes()){
                if(type == DEFAULT.getType()){
                    return true;
                }
            }
            return false;
        }

        /**
         *
         * @return returns the allowed domain types list
         */
        public List<Integer> getAllowedTypes(){
            List<Integer> out = new ArrayList<>();
            // Only ALL has a negative type. Its varargs array is empty, not null, so it takes the
            // else branch and yields every type but -1, in declaration order: [1, 2, 3].
            if(this.type < 0) {
                if(this.includedTypes != null && this.includedTypes.length > 0) {
                    for(OrgDomainType odt: this.includedTypes){
                        out.add(odt.getType());
                    }
                }else{
                    for(OrgDomainType odt: OrgDomainType.values()){
                        if(odt.getType() != -1) { //ignoring ALL
                            out.add(odt.getType());
                        }
                    }
                }
            } else{
                // A concrete type lists its own value first, then its included ones.
                // USER_PROVISIONING gives [2, 1], ACCESS_DOMAIN gives [3, 1] and DEFAULT gives
                // [1].
                out.add(this.type);
                if(this.includedTypes != null) {
                    for (OrgDomainType type : this.includedTypes) {
                        out.add(type.getType());
                    }
                }
            }
            return out;
        }


        /**
         * Never returns ALL, because negative numbers are rejected first. Use valueOf(int) when -1
         * must map to ALL.
         */
        public static OrgDomainType validValueOf(int type) {
            if(type < 0) {
                return null;
            }
            for(OrgDomainType odt: OrgDomainType.values()) {
                if(odt.getType() == type) {
                    return odt;
                }
            }
            return null;
        }

        /**
         * Overloads the generated valueOf(String) by parameter type. Unknown numbers give null
         * instead of an exception.
         */
        public static OrgDomainType valueOf(int type){
            for(OrgDomainType odt: OrgDomainType.values()){
                if(odt.getType() == type) {
                    return odt;
                }
            }
            return null;
        }
    }

    enum GroupMemberStatus 
    {
        ACTIVE(1), // 1
        INACTIVE(0),
        CLOSED(2), // 2
        UNVERIFIED(-1);

        private int groupMemberStatus;

        GroupMemberStatus(int groupMemberStatus) 
        {
            this.groupMemberStatus = groupMemberStatus;
        }

        public int getValue() 
        {
            return groupMemberStatus;
        }

        private static final Map<Integer, GroupMemberStatus> ENUMANDVALUESMAP = new ConcurrentHashMap<>();

        static 
        {
            Stream.of(GroupMemberStatus.values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getValue(), key -> enumValue));
        }

        /**
         * -1 maps to UNVERIFIED. Any number outside -1 to 2 gives null.
         */
        public static GroupMemberStatus getGroupMemberStatusEnum(int groupMemberStatus)
        {
            return ENUMANDVALUESMAP.get(groupMemberStatus);
        }
    }

    enum GroupMemberRole 
    {
        OWNER(1),
        MODERATOR(2), 
        FOLLOWER(3), 
        EXTERNAL_MEMBER(4),
        NONE(0);

        private int groupMemberRole;

        GroupMemberRole(int groupMemberStatus)
        {
            this.groupMemberRole = groupMemberStatus;
        }

        public int getValue() 
        {
            return groupMemberRole;
        }

        private static final Map<Integer, GroupMemberRole> ENUMANDVALUESMAP = new ConcurrentHashMap<>();

        static 
        {
            Stream.of(GroupMemberRole.values()).forEach(enumValue -> ENUMANDVALUESMAP.computeIfAbsent(enumValue.getValue(), key -> enumValue));
        }

        /**
         * 0 maps to NONE rather than null. Only numbers outside 0 to 4 give null.
         */
        public static GroupMemberRole getGroupMemberRoleEnum(int groupMemberRole)
        {
            return ENUMANDVALUESMAP.get(groupMemberRole);
        }
    }

    enum RestProtoMethods {
        POSTonPUT,POST,PUT,DELETE,GET,GETS,POST_NoDuplicateError,getAllMessages
    }

    enum ServerDomainType {
        EXTERNAL_DOMAIN,
        INTERNAL_DOMAIN,
        API_DOMAIN,
        PORTAL_DOMAIN,
        CUSTOM_DOMAIN
    }

    enum MailToLabelFormat
    {
        FIRST_LAST_NAME {
            @Override
            public String getLabel(JSONObject data) {
                String firstName = data.optString("FIRST_NAME");
                String lastName = data.optString("LAST_NAME");
                // With FIRST_NAME "Ann" and LAST_NAME "Lee" this gives "Ann Lee". When only the
                // first name is valid, it is used alone.
                if(IAMUtil.isValid(firstName)) {
                    return IAMUtil.isValid(lastName) ? firstName + " " + lastName : firstName;
                }
                // Reached when the first name is not valid. The last name is returned as it is,
                // with no check of its own.
                return lastName;
            }
        },
        LAST_FIRST_NAME {
            @Override
            public String getLabel(JSONObject data) {
                String firstName = data.optString("FIRST_NAME");
                String lastName = data.optString("LAST_NAME");
                // Same rule in the other order, so the example above gives "Lee Ann".
                if(IAMUtil.isValid(lastName)) {
                    return IAMUtil.isValid(firstName) ? lastName + " " + firstName : lastName;
                }
                // Reached when the last name is not valid. The first name is returned unchecked.
                return firstName;
            }
        };
        public abstract String getLabel(JSONObject data);
    }

    enum ConfigLevels
    {
        IGNORE(0),
        LOG(1),
        AGENT_LOG(2),
        SERVER_LOG(3),
        THROW(4);
        int level;
        ConfigLevels(int level)
        {
            this.level = level;
        }
        public int getLevel()
        {
            return level;
        }
        public String getLevelAsString()
        {
            // THROW gives "4" and IGNORE gives "0".
            return String.valueOf(this.level);
        }
    }

    @Deprecated
    enum OrgCustomRole{
        CONTACT_ADMIN("ContactAdmin");

        private String role;
        OrgCustomRole(String role){this.role = role;}
        public String getVal(){
            return this.role;
        }

        public static OrgCustomRole getOrgCustomRole(String role){
            for(OrgCustomRole cur : OrgCustomRole.values()){
                if(cur.getVal().equals(role)){
                    return cur;
                }
            }
            return null;
        }

        public static List<OrgCustomRole> getOrgCustomRoles(List<String> zarids){
            // Null or empty input gives null. Input whose roles all fail to match gives an empty
            // list, and names with no constant are dropped.
            if(zarids != null && !zarids.isEmpty()){
                List<OrgCustomRole> userRoles = new ArrayList<>(zarids.size());
                for(String zarid : zarids){
                    String roleName = AccountsUtil.getRoleName(OrgType.ACCOUNTS.getServiceName(),zarid);
                    OrgCustomRole role = getOrgCustomRole(roleName);
                    if(role!=null){
                        userRoles.add(role);
                    }
                }
                return userRoles;
            }
            return null;
        }
    }

    enum BundleConflictType {
        CAN_BE_CONFIRMED("0", false),
        CAN_BE_CONFIRMED_EXTERNAL("1", false),
        NEW_CONFIRMED_ACTIVE("2", true),
        NEW_CONFIRMED_INACTIVE("3", true),
        NEW_EXTERNAL_ACTIVE("4", true),
        NEW_EXTERNAL_INACTIVE("5", true);
    
        /**
         * False only for the two CAN_BE_CONFIRMED kinds. Every NEW_ kind is true.
         */
        private final boolean shouldProcessByIAM;
        private final String type;

        BundleConflictType(String type, boolean shouldProcessByIAM) {
            this.type = type;
            this.shouldProcessByIAM = shouldProcessByIAM;
        }
    
        public String getType() {
            return type;
        }
        
        public boolean shouldProcessByIAM() {
            return shouldProcessByIAM;
        }
        
        /**
         * Only the two NEW_ ACTIVE kinds count. The CAN_BE_CONFIRMED kinds are neither active nor
         * inactive here.
         */
        public boolean isActive() {
            return this == NEW_CONFIRMED_ACTIVE || this == NEW_EXTERNAL_ACTIVE;
        }
        
        /**
         * CAN_BE_CONFIRMED_EXTERNAL counts as external even though it is not processed by IAM.
         */
        public boolean isExternal() {
            return this == NEW_EXTERNAL_ACTIVE || this == NEW_EXTERNAL_INACTIVE || this == CAN_BE_CONFIRMED_EXTERNAL;
        }

        /**
         * Matches the stored code "0" to "5", not the constant name. An unknown code or null gives
         * null.
         */
        public static BundleConflictType conflictOf(String type) {
            for(BundleConflictType bundleConflictType : BundleConflictType.values()) {
                if(bundleConflictType.type.equals(type))  {
                    return bundleConflictType;
                }
            }
            return null;
        }
    }


    enum OAuthVersionScopeType
    {
        NORMAL(0),
        IAM2_METHOD(1);

        int scopeType;

        OAuthVersionScopeType(int scopeType)
        {
            this.scopeType = scopeType;
        }

        public int getScopeType()
        {
            return scopeType;
        }

        public static OAuthVersionScopeType getScopeType(int scopeType)
        {
            for(OAuthVersionScopeType st: values())
            {
                if(st.getScopeType()==scopeType)
                {
                    return st;
                }
            }
            // Unknown values fall back to NORMAL instead of null, unlike the other lookups in this
            // file.
            return NORMAL;
        }
    }

    enum UserCertificateType {
        MFA(0),
        RADIUS(1);

        /**
         * The -1 initializer is always overwritten by the constructor, so no constant keeps it.
         */
        private int certType = -1;

        UserCertificateType(int certType) {
            this.certType=certType;
        }

        public int getCertType() {
            return this.certType;
        }
    }

    /**
     * Differentiates between user context and org context.
     */
    enum ContextType {
        USER_CONTEXT,
        ORG_CONTEXT
    }

    enum TrustedEntityType {
        DEVICE(0),
        APP(1);

        int type;

        TrustedEntityType(int type) {
            this.type = type;
        }

        public int getEntityType() {
            return this.type;
        }
    }

}
