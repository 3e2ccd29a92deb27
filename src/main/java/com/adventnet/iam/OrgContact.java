package com.adventnet.iam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Entity to hold Contact Details specific to each organization/org 
 */
public class OrgContact extends VO {

    private String contactId = null;
    private String emailDetail = null;
    private String displayName = null;
    private String contactNumberDetail = null;
    
    /**
     * Parsed forms of emailDetail and contactNumberDetail. getData writes only the comma-joined
     * strings, so these lists are derived from them.
     */
    private List<String> emailDetailList = null;
    private List<String> contactNumberDetailList = null;
    /**
     * -1 means no type is set. While it stays -1, getData omits CONTACT_TYPE and getOrgContactType
     * throws OC109.
     */
    private Integer orgContactType = -1;
    private String nextContactId = null;
    /**
     * Accepts 5 to 20 characters of digits, whitespace, parentheses, plus and minus, and needs at
     * least one digit. "+1 (555) 0100" passes; "-----" fails the digit lookahead. A comma never
     * matches, so joining numbers with "," and splitting later keeps each number intact.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^(?=.*\\d)[\\d\\s()+-]{5,20}$");

    
    /**
     * Type of contact details held by OrgContact
     */
    public enum OrgContactDetailType {
        // Possible contact detail type for any org contact
        EMAIL(0),
        CONTACT_NUMBER(1);
        
        private int detailType = -1;
        
        OrgContactDetailType(int detailType) {
            this.detailType = detailType;
        }
        
        public int getDetailType() {
            return detailType;
        }
    }
    
    /**
     * Denotes the contact type associated with an org contact
     */
    public enum OrgContactType {
        /**
         * Generic contact of the org.
         */
        ORG_CONTACT(0, true),
        // Admin contact of the org
        ORG_ADMIN_CONTACT(1, true),
        /**
         * Additional contact details at user level.
         */
        ORG_USER_CONTACT(2)
        ;
        
        private int type = -1;
        private boolean orderRequired =  false;
        /**
         * Types built with this constructor keep orderRequired false, so getOrderConfigName
         * returns null for them.
         */
        OrgContactType(int type) {
            this.type = type;
        }
        OrgContactType(int type, boolean orderRequired) {
            this.type = type;
            this.orderRequired = orderRequired;
        }
        
        public int getContactType() {
            return type;
        }
        
        public boolean isOrderRequired() {
            return orderRequired;
        }
        
        /**
         * The unset marker -1 and any unlisted value both throw OC109; this method never returns
         * null.
         */
        public static OrgContactType getType(int type) throws IAMException {
            if(type != -1) {
                for(OrgContactType orgContactType: OrgContactType.values()) {
                    if(orgContactType.getContactType() == type) {
                        return orgContactType;
                    }
                }
            }
            throw new IAMException(IAMException.IAMErrorCode.OC109);
        }
        
        /**
         * For ORG_ADMIN_CONTACT this gives "orgcontacttype.org_admin_contact.order".
         */
        public String getOrderConfigName() {
            if(this.orderRequired) {
                return "orgcontacttype."+this.name().toLowerCase()+".order";
            }
            return null;
        }
    }
    
    
    /**
     * Default constructor
     */
    public OrgContact() {
    }

    /**
     * Initializer constructor for org contact object.
     * @param contactId unique contact id
     * @param displayName display name for the contact
     * @param emailInfoList email info to be associated with the org contact
     * @param contactNumberInfoList contact number info to be associated with the org contact
     * @param orgContactType type of contact. Ref {@link OrgContactType}
     * @param nextContactId id of the next contact
     * @throws IAMException if an email or contact number is invalid
     */
    public OrgContact(String contactId, String displayName, List<String> emailInfoList, List<String> contactNumberInfoList, OrgContactType orgContactType, String nextContactId) throws IAMException  {
        this.displayName = displayName;
        this.contactId = contactId;
        
        // A null or empty list leaves emailDetail null, so getData then writes no EMAIL key. Every
        // element must pass; the first invalid one throws U104 before anything is joined.
        if(emailInfoList != null && !emailInfoList.isEmpty()) {
            for(String email: emailInfoList) {
                if(!IAMUtil.isValidEmailId(email)) {
                    throw new IAMException(IAMException.IAMErrorCode.U104);
                }
            }
            this.emailDetail = String.join(",", emailInfoList);
        }
        if(contactNumberInfoList != null && !contactNumberInfoList.isEmpty()) {
            for(String contactNumber: contactNumberInfoList) {
                // Elements must be non-null. A null reaches matcher and throws
                // NullPointerException rather than PH105.
                if(!PHONE_PATTERN.matcher(contactNumber).matches()) {
                    throw new IAMException(IAMException.IAMErrorCode.PH105);
                }
            }
            this.contactNumberDetail = String.join(",", contactNumberInfoList);
        }
        if(orgContactType != null) {
            this.orgContactType = orgContactType.getContactType();
        }
        if(nextContactId != null) {
            this.nextContactId = nextContactId;
        }
    }

    public OrgContact(Map<String, Object> orgContactDetails) {
        initialize(orgContactDetails);
    }
    
    /**
     * Initialize all details associated with a org contact
     */
    @Override
    public void initialize(Map<String, Object> orgContactDetails) {
        // The base class is initialized first, then these fields are read from the same map.
        super.initialize(orgContactDetails);
        this.contactId = (String)orgContactDetails.get("CONTACT_ID");
        this.displayName = (String)orgContactDetails.get("DISPLAY_NAME");
        this.emailDetail = (String)orgContactDetails.get("EMAIL");
        if(this.emailDetail != null) {
            this.emailDetailList = new ArrayList<String>(Arrays.asList(emailDetail.split(",")));
        }
        this.contactNumberDetail = (String)orgContactDetails.get("CONTACT_NUMBER");
        if(this.contactNumberDetail != null) {
            this.contactNumberDetailList = new ArrayList<String>(Arrays.asList(contactNumberDetail.split(",")));
        }
        this.orgContactType = getInteger(orgContactDetails, "CONTACT_TYPE", -1);
        this.nextContactId = (String)orgContactDetails.get("NEXT_ID");
    }
    
    /**
     * Returns the contact id used as unique id/reference for the org contact
     * @return
     */
    public String getContactId() {
        return contactId;
    }
    
    /**
     * Return list of emails to be used as contact info.
     * @return null or non empty list of email info for org contact
     */
    public List<String> getEmailsList() {
        // Rebuilt only when the cached list is null or empty. The list returned is the field
        // itself, and getData reads emailDetail, so edits to the list never reach getData.
        if((this.emailDetailList == null || emailDetailList.isEmpty()) && this.emailDetail != null) {
            this.emailDetailList = new ArrayList<String>(Arrays.asList(emailDetail.split(",")));
        }
        return this.emailDetailList;
    }
    
    /**
     * Return list of contact numbers to be used as contact info.
     * @return null or non empty list of contact number info for org contact
     */
    public List<String> getContactNumerList() {
        // Same rule as getEmailsList, applied to contact numbers.
        if((this.contactNumberDetailList == null || contactNumberDetailList.isEmpty()) && this.contactNumberDetail != null) {
            this.contactNumberDetailList = new ArrayList<String>(Arrays.asList(contactNumberDetail.split(",")));
        }
        return this.contactNumberDetailList;
    }
    
    /**
     * Returns display name to be used for org contact
     * @return
     */
    public String getDisplayName() {
        return this.displayName;
    }
    
    public String getNextContactId() {
        return nextContactId;
    }

    /**
     * Returns type of value which reflects the type of contact.
     * @return int value representing org contact type. Ref. {@link OrgContactType}
     */
    public Integer getContactTypeValue() {
        return orgContactType;
    }
    
    /**
     * Returns the type of contact.
     * @return {@link OrgContactType} of the org contact
     */
    public OrgContactType getOrgContactType() throws IAMException {
        // Throws OC109 when no type was set.
        return OrgContactType.getType(this.orgContactType) ;
    }
    
    @Override
    public Map<String, Object> getData() {
        Map<String, Object> map = new HashMap<>();
        if(this.contactId != null) {
            map.put("CONTACT_ID", this.contactId);
        }
        if(this.displayName != null) {
            map.put("DISPLAY_NAME", this.displayName);
        }
        if(this.emailDetail != null) {
            map.put("EMAIL", this.emailDetail);
        }
        if(this.contactNumberDetail != null) {
            map.put("CONTACT_NUMBER", this.contactNumberDetail);
        }
        // -1 marks an unset type and is left out of the map.
        if(this.orgContactType != -1) {
            map.put("CONTACT_TYPE", orgContactType);
        }
        if(this.nextContactId != null) {
            map.put("NEXT_ID", this.nextContactId);
        }
        return map;
    }
}
