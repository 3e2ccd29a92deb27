/*
 * Defines an exception that carries an IAM error code, a description and optional extra info, plus
 * a nested enum that catalogues every code with its default text and an optional HTTP status.
 * Callers build it from a code name, which IAMErrorCode.getErrorCode resolves to a constant or to
 * null, or from an IAMErrorCode constant directly. Each constructor fills errorCode and errorDesc,
 * and the four-argument forms also fill info. getMessage then joins them as
 * IAMError:code:text[:info] and prefers the superclass error message when one exists.
 * getErrorCodeObj substitutes Z101 whenever the stored code object fails IAMUtil.isValid.
 */
package com.adventnet.iam;

import com.zoho.resource.ErrorCode;
import com.zoho.resource.ResourceException;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Adds an IAM code string, a description and optional info on top of ResourceException. The
 * String-based constructors keep whatever name was passed, even when the enum lookup finds
 * nothing. The IAMErrorCode-based constructors store the constant's own name. So getErrorCode() is
 * guaranteed to return a name defined in the enum only when the exception was built from a
 * constant.
 */
public class IAMException extends ResourceException {

    /**
     * Fixed serialization id for this class; the three String fields below are part of the
     * serialized form, so changing the id or those fields breaks deserializing instances written
     * with the current layout.
     */
    private static final long serialVersionUID = -8083478754820810067L;

    /**
     * Used by the nested enum, whose getErrorCode logs failed name lookups here at FINE level; no
     * code in the outer class writes to it.
     */
    private static final Logger LOGGER = Logger.getLogger(IAMException.class.getName());

    /**
     * Code name as passed by the caller or taken from an enum constant's name(). In the String
     * constructors it is stored even when no constant matches, so it can hold text such as "BAD1"
     * that valueOf rejects.
     */
    private String errorCode;
    /**
     * Text used by getMessage whenever the superclass has no error message. Constructors choose it
     * from the enum description, the caller's message, a colon-stripped custom message, the
     * cause-derived superclass message, or a fallback sentence for unknown names.
     */
    private String errorDesc;
    /**
     * Optional last segment of getMessage; it stays null unless one of the two four-argument
     * constructors sets it, and null drops the segment entirely.
     */
    private String info = null;

    /**
     * Builds from a code name alone. The name is resolved first, so the superclass receives either
     * a constant or null when the name is unknown, misspelled or differently cased; "u101" gives
     * null because valueOf is case-sensitive.
     */
    public IAMException(String errorCode) {
        // The lookup sits inside the super(...) argument because the superclass call must come
        // first in a constructor; a null result for an unknown name is passed on unchanged.
        super(IAMErrorCode.getErrorCode(errorCode));
        this.errorCode = errorCode;
        // Takes the enum description when the superclass reports a code object. Otherwise it
        // appends the raw name with no separator, so "BAD1" yields "No description Available for
        // the specific errorCodeBAD1". Colons in either text are kept as they are.
        this.errorDesc = super.getErrorCodeObj() != null ? super.getErrorCodeObj().getDescription() : "No description Available for the specific errorCode" + errorCode;

    }

    /**
     * Uses the same name lookup as the one-argument form, but the caller's message becomes
     * errorDesc instead of the enum description.
     */
    public IAMException(String errorCode, String message) {
        super(IAMErrorCode.getErrorCode(errorCode), message);
        this.errorCode = errorCode;
        // Stored exactly as given, with no colon replacement and no fallback. A null message
        // leaves errorDesc null, and string concatenation then prints "null" in the text segment
        // of getMessage whenever the superclass has no message.
        this.errorDesc = message;
    }

    /**
     * Adds info on top of the two-argument String form.
     */
    public IAMException(String errorCode, String message, String info) {
        super(IAMErrorCode.getErrorCode(errorCode), message);
        this.errorCode = errorCode;
        this.errorDesc = message;
        // Info is appended after a final colon in getMessage without colon replacement, so info
        // "a:b" shows up as two trailing segments.
        this.info = info;
    }

    /**
     * Returns the stored name, not a fresh lookup, so after a String constructor it can name
     * something getErrorCodeObj does not resolve to. Comparisons against
     * IAMErrorCode.X.getErrorCode() work because both sides come from name().
     */
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Formats as IAMError:<code>:<text> with an optional :<info> suffix. The text is the
     * superclass error message when hasErrorMessage() is true, otherwise errorDesc. Example: new
     * IAMException(res, IAMErrorCode.U101, null, "x") with no superclass message gives
     * IAMError:U101:No such User:x.
     */
    @Override
    public String getMessage() {
        // The info branch repeats the base format and only adds the suffix, so a change to the
        // layout has to be made in both return expressions.
        if(info != null) {
            // replaceAll takes a regular expression, but ':' has no special meaning in one, so
            // each colon becomes '-' literally and the superclass text cannot add extra
            // colon-separated segments; "a:b" becomes "a-b".
            return "IAMError:" + errorCode + ":" + (this.hasErrorMessage() ? getErrorMessage().replaceAll(":","-") : errorDesc) +":"+info;
        }
        // errorDesc is printed unescaped here, so any colon it holds, for instance from C110's
        // description or a raw caller message, adds a segment to the output.
        return "IAMError:" + errorCode + ":" + (this.hasErrorMessage() ? getErrorMessage().replaceAll(":","-") : errorDesc);
    }

    /**
     * Returns errorDesc as the constructor chose it. That is not always the enum description: it
     * can be the caller's message, a colon-stripped custom message, the fallback text for unknown
     * names, or null.
     */
    public String getErrorDescription() {
        return errorDesc;
    }

    /**
     * Null unless set by one of the two four-argument constructors.
     */
    public String getInfo() {
        return info;
    }

    /**
     * Builds directly from a constant, so errorCode always holds a real enum name. The argument
     * must not be null, because its name and description are read right after the super call.
     */
    public IAMException(IAMErrorCode errorCode){
        super(errorCode);
        this.errorCode = errorCode.getErrorCode();
        // With no custom text, errorDesc is the constant's default description, for example "No
        // such Service" for S101.
        this.errorDesc = errorCode.getDescription();
    }

    /**
     * Uses customMessage when present, with every ':' turned into '-', and falls back to the
     * constant's description when customMessage is null. An empty string is stored as given,
     * because only null triggers the fallback.
     */
    public IAMException(IAMErrorCode errorCode,String customMessage){
        super(errorCode, customMessage);
        this.errorCode = errorCode.getErrorCode();
        // Example: customMessage "Bad input: x" is stored as "Bad input- x", while a null
        // customMessage with U103 gives "Invalid user name".
        this.errorDesc = customMessage != null ? customMessage.replaceAll(":","-") : errorCode.getDescription();
    }

    /**
     * Passes a resource name through to the superclass with the constant and message. Unlike the
     * custom-message form, a non-null message goes into errorDesc without colon replacement.
     */
    public IAMException(String resource,IAMErrorCode errorCode,String message) {
        super(resource, errorCode, message);
        this.errorCode = errorCode.getErrorCode();
        // A null message falls back to the constant's description, for example "No such group" for
        // G101.
        this.errorDesc = message != null ? message : errorCode.getDescription();
    }

    /**
     * Four-argument resource form; it matches the three-argument one except that it also stores
     * info for the getMessage suffix.
     */
    public IAMException(String resource,IAMErrorCode errorCode,String message,String info) {
        super(resource, errorCode, message);
        this.errorCode = errorCode.getErrorCode();
        this.errorDesc = message != null ? message : errorCode.getDescription();
        this.info = info;
    }

    /**
     * Wraps an underlying cause. errorDesc is read back from the superclass after it has been
     * built with the cause, so its value depends on what the inherited getErrorMessage() returns
     * at that point.
     */
    public IAMException(IAMErrorCode errorCode,Throwable cause){
        super(errorCode,cause);
        this.errorCode = errorCode.getErrorCode();
        // This runs only after super(...) completes, the earliest point at which the inherited
        // getErrorMessage() may be called. Colons become '-' so the text fits the getMessage
        // layout.
        this.errorDesc = getErrorMessage().replaceAll(":","-");
    }

    /**
     * Narrows the return type to IAMErrorCode, so callers can reach getHttpResponseCode and
     * hasHttpResponseCode without a cast.
     */
    @Override
    public IAMErrorCode getErrorCodeObj() {
        // When IAMUtil.isValid rejects the stored object, Z101 is returned in place of the raw
        // superclass value. The cast assumes that any object passing the check is an IAMErrorCode.
        return IAMUtil.isValid(super.getErrorCodeObj()) ? (IAMErrorCode) super.getErrorCodeObj() : IAMErrorCode.Z101;
    }

    /**
     * Catalogue of error codes. Each constant's name is its code string, its description is the
     * default text, and an HTTP status is attached only through the two-argument constructor. Text
     * lookup goes through valueOf, so constant names act as an external contract: renaming one
     * makes getErrorCode(String) return null for the old name.
     */
    public enum IAMErrorCode implements ErrorCode{
        /**
         * getDescription returns each description verbatim, and it ends up in errorDesc, so
         * editing the text changes getMessage output for every exception built without a custom
         * message.
         */
        S101("No such Service"),
        SR101("Roles with children cannot be deleted directly"),
        SR102("Cyclic Relationship found in the hierarchy"),
        /**
         * Names only need to be unique. No code in this file reads the numeric part of a name, so
         * gaps or jumps in the numbering have no effect on lookup.
         */
        U101("No such User"),
        U102("No such Email ID"),
        U103("Invalid user name"),
        U104("Invalid Email ID"),
        U105("User name already taken"),
        U106("Email address already registered"),
        U107("Invalid user object specifed"),
        U108("Invalid ticket"),
        U109("Invalid User IDs list"),
        U110("Invalid Password"),
        U111("Remote Account Creation failed"),
        U112("@zoho.com mail id cannot be added"),
        /**
         * U131 is declared between U112 and U113, so values() and ordinal() place it there. Lookup
         * by valueOf uses the name only and does not depend on position.
         */
        U131("+ character cannot be in email id"),
        U113("Either username or email address is mandatory for registration"),
        U114("Primary email address/mobile number change is not allowed."),
        U115("Secondary email address addition is not allowed."),
        /**
         * Deprecated constants still resolve through valueOf and getErrorCode(String), so callers
         * passing "U116" as text keep working, while direct references get a compiler warning.
         */
        @Deprecated
        U116("Invalid mobile number"),
        U117("Invalid mobile verification code."),
        U118("Mobile number already exist"),
        U119("fullName change is not allowed."),
        U120("User is not active."),
        U121("Account registration is not confirmed."),
        U122("Invalid input threshold"),
        U123("Updating User does not belong to the same organization"),
        U124("User has paid subscription"),
        U125("Operation not supported for the identity provider"),
        U126("Domain not confirmed for assign Org."),
        U127("User account is closed"),
        U128("Invalid IAM Format Mobile/mobile number"),
        U129("limit exceeded for mobile number"),
        U130("Signup with this domain is restricted by domain admin"),
        U132("Mobile number linked to too many accounts"),
        U133("Primary Email should not contain Org domain"),
        U134("Account registration is confirmed."),
        U135("verification code Expired"),
        U136("invalid session"),
        U137("Invalid request"),
        U138("Mobile screen name already exist"),
        U139("Error during setting user expiry"),
        U140("Cannot delete primary Email"),
        U141("Identity Provider is not allowed in current DC"),
        U142("Blocked email Domain"),
        U143("Operation Not allowed for current user role"),
        U144("OpenId Email Conflict"),
        U145("closed/spam/dcmigrated user"),
        U146("timezone change is not allowed."),
        U147("invalid verification code"),
        U148("User Maximum Email Transactions Limit Reached"),
        U149("Manager ZUID not present in the Org"),
        U150("No Such Designation Present in Org"),
        U151("Blocking calls due as password failure limit exceeded"),
        U152("User is not active in the service"),
        U153("Not allowed to delete verified user account"),
        U154("Not found requested Email-id"),
        U155("Not allowed to delete org user account"),
        U156("Invalid user role"),
        U157("Invalid User TFAStatus"),
        U158("Invalid email or mobile number"),
        U159("Not found user DesignationId"),
        U160("Invalid Language code or Invalid Language code with variant"),
        U161("Invalid ZUID"),
        U162("Blocked org Domain signup in other DC"),
        U163("Current Password is incorrect"),
        U164("Password not allowed when CustomSSO enabled"),
        U165("Invalid Timezone value"),
        U166("Invalid ZID range"),
        U167("Email is not verified"),
        U168("Inactive Mailclient User"),
        U169("Identity Provider is not allowed by Admin"),
        U170("User account already exists"),
        U171("Magic link signin not allowed"),
        U172("Unapproved User"),
        U173("Cannot delete user as clone account exist"),
        U174("User does not have an email"),
        U175("Invalid Designation Name"),
        U176("The User is not an Org User"),
        U178("Not allowed to delete org contact person"),
        U179("Org Contact person should be superadmin"),
        U180("Cannot delete User, as User is the only Admin of few Organisation apps."),
        U181("User exists in another data center. Invite the user to add them to your Organization"),
        /**
         * These higher-numbered codes use the one-argument constructor like their neighbours, so
         * hasHttpResponseCode() is false for them despite the 400-range digits in their names.
         */
        U416("User not allowed to disable pfa"),
        U417("User's status is not Imported Active"),
        U418("User is either inactive or unconfirmed"),
        U419("User is not part of the desired Org"),

        /**
         * Several descriptions here repeat texts found elsewhere; O116 and OP103 both read "Cannot
         * add user - Max limit exceeded". They are still distinct constants, and only
         * getErrorCode() tells them apart.
         */
        O101("No such organization"),
        O102("Invalid organization name"),
        O103("Organization name already exists"),
        O104("Invalid domain name specified"),
        O105("Domain name already exists"),
        O106("No moderators specified"),
        O107("Invalid location name"),
        O108("No such location"),
        O109("Invalid location object"),
        O110("Location already exists"),
        O111("Organization is null"),
        O112("Cannot delete contact person"),
        O113("The user already belongs to an organization"),
        O114("Invited organization is and current organization are same"),
        O115("Exception while adding the default org policies"),
        O116("Cannot add user - Max limit exceeded"),
        O117("Invalid Org screen name"),
        O118("Invalid Org Invitation URL. Please ask your administrator to resend the Invitation."),
        O119("Parent Domain doesnot Exist."),
        O120("Number of  child Orgs More than allowed limit. Decrease limit or redefine search string."),
        O121("Invalid Organization ID given"),
        O122("Invalid certificate"),
        O123("Organization is not active"),
        O124("Organization has paid services"),
        O125("No policies found for the zoid and domain name"),
        /**
         * Same description as O114, so without a superclass message the two differ in getMessage
         * only in the code segment: IAMError:O114:... versus IAMError:O126:....
         */
        O126("Invited organization is and current organization are same"),
        O127("Domain hosted with Zoho"),
        O128("Organization has bundled services"),
        /**
         * The limit of 2000 exists only in this text; nothing in this file enforces it, so the
         * description has to be updated separately if the real limit changes.
         */
        O129("Cannot update max users more than 2000"),
        O130("Invalid policykey for OrgPolicy"),
        O131("Cannot dissociate user, OrgDomain is verified"),
        O132("Cannot dissociate user, User member in non Auto Sync AppAccount"),
        O133("Invalid Policy Value passed"),
        O134("No such domain"),
        O135("Email-id domain is not verified under the requested user's org"),
        O136("Idle days allowed policy value should be greater than 5"),
        O137("Registered By Zoho upgrade not allowed via this API"),
        O138("Not an Org Account"),
        O139("Given user location not present in Org location"),
        O140("Unapproved users limit exceeded."),
        O141("Invalid Value passed to authdomain policy"),
        O142("MultiDC orgpolicy not enabled for this account"),
        O143("Invalid Authdomain order"),
        O144("Cannot add max users limit less than Org users count"),
        O145("No such Auth Domain exists"),
        O146("Cannot close org as clone account exist for one or more user(s)"),
        O147("No Account KYC records has been associated with Org"),
        O148("Org Contact person update not allowed"),
        O149("User Org Transfer pre-check conditions failed"),
        O150("Restricted to invite user from another Data Center to the organization"),

        OU101("User doesn't have this org screen name"),
        OU102("Invalid org screen name"),
        OU103("This screen name isn't present as org screen name"),
        OU104("Duplicate org screen name"),
        OU105("SuperAdmin's role cannot be changed"),

        OP101("Number of allowed domains exceeded the limit."),
        OP102("Parent domain doesnot exist."),
        OP103("Cannot add user - Max limit exceeded"),
        OP104("Cannot invite user - Max limit exceeded"),
        OP105("Number of child account exceeded the limit"),
        OP106("fullName change is not allowed."),
        OP107("Primary email address/mobile number change is not allowed."),
        OP108("Secondary email address addition is not allowed."),
        OP109("Number of allowed alias exceeded the limit."),
        OP110("Cannot invite user - The user already rejected the invitation"),
        OP111("Cannot invite user - The maximum re-invite limit reached for the user"),
        OP112("This domain restricted by Org admin"),
        OP113("The Domain in the Email Address is not allowed by Org Admin"),
        OP114("Photo view permission change not allowed"),
        OP115("Org policy does not allow to change password"),
        OP116("Mobile number addition restricted"),
        OP117("Mobile number change restricted"),
        OP118("Cannot re-invite user - The user already accepted the invitation"),
        OP119("Display name change is not allowed"),
        OP120("Add User to Org Restricted"),
        OP121("SMS usage restricted by Org Policy"),
        OP122("Org policy does not allow to update admin role"),
        OP123("User not allowed to configure this PasswordLess Signin"),
        OP124("User was not allowed to update profile info"),

        /**
         * G102 and G136 share "Invalid group name", giving IAMError:G102:Invalid group name and
         * IAMError:G136:Invalid group name when no superclass message is present.
         */
        G101("No such group"),
        G102("Invalid group name"),
        G103("Group name already exists"),
        G104("Invalid group object"),
        G105("Group member already exists"),
        G106("No such member"),
        G107("No members specified"),
        G108("the user is not a moderator / owner of the group"),
        G109("No moderators specified"),
        G110("the user is not the owner of the group"),
        G111("Exception occured while adding the group"),
        G112("Exception occured while deleting the group"),
        G113("Org policy doesn't support creating the group"),
        G114("Group password doesn't set yet"),
        G115("Cannot create the group - Max limit exceeded"),
        G116("Cannot add/invite members to group - Max limit exceeded"),
        G117("Group Type should not be IAM"),
        G118("Unsupported Group Type"),
        G119("Sub group should be of same org as parent grp"),
        G120("Sub Groups not allowed for Personal group"),
        G121("Direct SubGroup limit exceeded"),
        G122("Direct ParentGroup limit exceeded"),
        G123("All SubGroups Limit Exceeded"),
        G124("All ParentGroups Limit Exceeded"),
        G125("Cannot add as a sub group since it is already a parent of the child group"),
        G126("Exception occured while adding the group member"),
        G127("Group moderator is part of more than allowed groups"),
        G128("All the Group members are part of more than allowed groups"),
        G129("Cannot add Group as a Member"),
        G130("In org group, member should be of same org"),
        G131("Group is inactive"),
        G132("Invited user zuid mismatch with accepting user zuid"),
        G133("Given Group ID does not belong to the given Org ID"),
        G134("Service Sync is disabled for the Group"),
        G135("Invalid Service Resource Id"),
        G136("Invalid group name"),
        G137("Group is closed"),
        G138("GroupExposure cannot be passed as null"),
        G139("Inactive User cannot create a group"),
        G140("Unconfirmed User cannot create Group. User either should have confirmed Primary email or the User's Mobile Screen name should be confirmed for login"),
        G141("Neither the Primary Email is confirmed for the inviting user nor the User's Mobile Screen name confirmed for login"),
        G142("Org policy doesn't support deleting the group"),
        G143("Incompatable Comparator passed"),
        G144("Group Name length exceeded"),
        G145("Atleast one confirmed mail is mandatory to invite Users to Group"),
        G146("Unconfirmed/Inactive User cannot perform operations on Groups"),
        G147("The passed ZUID doesn't belong to the passed ZAID"),
        G148("Only IAM type Groups allowed in this API"),
        G149("The operation is only allowed on OrgGroups"),
        G150("Personal Group creation is restrictied"),
        G151("A Department already exists with the given name"),
        G152("Only Active and Inactive status can be updated"),
        G153("Inactive/Unconfirmed user cannnot added as group owner"),
        G154("The user/owner should be a member of the group"),
        G155("Personal Group name cannot contains URLs"),
        G156("User belong to the same Org cannot be added as external member"),
        G157("Group Member cannot be update to ExternalMember role"),
        G158("External member cannot be updated to another role"),
        G159("Invalid Property name"),
        G160("Cannot link Group to the given parent group due to the sub-group relation forms a cyclic dependency"),
        G161("Invalid Group Member role passed"),
        /**
         * This description contains typographic single-quote characters, so the source file's
         * encoding must match the compiler's encoding setting for the text to survive intact.
         */
        G162("The group member already belongs to another department with a role other than ‘Follower’, so the role cannot be updated."),
        G163("A user from a different org cannot be assigned a role other than External Member."),
        G164("The group is unified group. This action cannot be performed."),

        D101("A member can be a part of only one department"),
        D102("Personal groups not allowed for Department grouptype"),
        D103("Both should be of department group type"),
        D104("Department not found in hierarchy"),
        D105("Number of department levels limit exceeded"),
        D106("Invalid Department ID"),
        D107("Dept ID is of different Org"),
        D108("A sub department can have only one parent"),
        D109("Personal groups not allowed for External grouptype"),
        D110("Invalid Department Head passed"),
        D111("Department Head user is either inactive or unconfirmed"),
        D112("DepartmentHead should be from the same Org as that of Group"),
        D113("User is not part of the Department"),

        EG101("Group Member Addition Not Allowed for External Groups"),
        EG102("External Group Type Not Allowed to be Changed"),
        
        C101("Invalid contact name"),
        C102("Contact name already exists"),
        C103("Invalid category name"),
        C104("Category name already exists"),
        C105("Invalid format"),
        C106("No such category"),
        C107("Default category cannot be deleted"),
        C108("No such contact"),
        C109("Contact already exists"),
        /**
         * This description contains a colon. When it becomes errorDesc through an enum constructor
         * without a custom message, getMessage emits it unescaped, so the output has one more
         * colon-separated segment than usual.
         */
        C110("Client refresh required: Please refetch all contacts and update in your client."),

        E100("Encryption Exception"),
        E101("Decryption Exception"),

        P100("Photo Exception"),
        P102("Not able to read the image"),
        P103("Image is null"),
        P104("Photo too large to upload"),
        P105("Unauthorized to change photo"),

        /**
         * getErrorCodeObj in the outer class returns this constant whenever the stored code object
         * fails IAMUtil.isValid. Callers then see the Z101 object, while errorDesc and errorCode
         * still hold whatever the constructor set.
         */
        Z101("General Exception"),
        Z102("Duplicate Value"),
        Z103("Invalid paramater passed"),
        Z104("Entity exists in different region/DC"),
        Z105("Invalid certificate"),
        Z106("Invalid Key"),
        Z107("Invalid key size"),
        Z112("Resource Exists in another Data Center"),
        /**
         * The description ends in a space, and getDescription returns it unchanged, so a message
         * built from it ends with that space too; Z230, AS107 and AS108 behave the same way.
         */
        Z113("User Temporary Authentication failed "),
        Z114("Invalid Request Method For Re-Auth"),
        Z115("Current User not available For Re-Auth"),
        Z116("Domain Restricted in this region by admin"),
        Z117("UnAuthorised request"),
        Z118("UnAuthenticated request"),
        Z119("Authentication Failed"),
        Z120("Invalid Zid returned from Handler"),
        Z121("Invalid usage of API"),
        Z122("Server Connection Error"),
        Z123("Invalid response from CrossDC"),
        Z124("Invalid limit specified"),
        Z221("User device null for the device token"),
        Z222("Signature header null"),
        Z223("Nonce time exceeded Device-Auth"),
        Z224("Invalid reauth configuration"),
        Z225("User logged out because of threshold exceeded while reauth"),
        Z226("User force logout due to reauth denied."),
        Z227("Invalid AddressType"),
        Z228("Invalid configuration"),
        Z229("Accounts DataObject is not available for current handler info"),
        Z230("Current Token Not Supported for given action "),
        Z231("Unable to modify read-only resource"),
        Z232("No such enum field"),
        Z233("Invalid Input"),
        Z234("Missing Origin/Referer header"),
        Z235("MessagePool not configured"),

        /**
         * Despite the digits in its name, this constant uses the one-argument constructor, so
         * getHttpResponseCode() returns -1 and hasHttpResponseCode() is false. Only the second
         * constructor argument sets a status.
         */
        AGENT_CACHE_MISS_404("Go to server for fetching the data"),
        
        PP100("Password policy exception"),
        PP101("Password length is less than minimum password length"),
        PP102("Password should be alpha numeric"),
        PP103("Password present in the password history"),
        PP104("Password is same as loginname"),
        PP105("Password expired"),
        PP106("Password length is greater than maximum password length"),
        PP107("Special characters in password is less than the required length"),
        PP108("Numeric characters in password is less than the required length"),
        PP109("Password should be in mixed case"),
        PP110("Password should not contain dictionary word"),
        PP111("Password cannot include sequential or reverse-sequential patterns (e.g., 123 or 321)"),
        PP113("Password should not contain continuous characters"),
        PP114("Invalid User for reauthentication. Ie loggedin User and reauthenticted users are different"),
        PP115("Password has previously appeared in a data breach"),
        PP116("Current password age not expired"),
        PP117("Password age need to be lesser than password expiry time"),
        PP118("Password minimum age is greater than allowed value"),
        PP119("Password minimum continous characters length value should be 0 or more than 1"),
        PP120("Password minimum sequential characters length value should be 0 or more than 1"),
        PP121("Password minimum length to ignore checks is lesser than allowed value"),
        PP122("Operation Not allowed for current user"),

        MFA101("Invalid MFA mode specified"),
        MFA102("MFA modes specified are no longer available"),
        MFA103("MFA Policy Not Configured"),
        
        SIGNUP101("Signup not allowed"),
        SIGNUP102("Terms and condition not accepted"),
        SIGNUP103("Signup allowed only for test domains"),
        
        PW101("Exception while hashing the password"),
        PW102("Unsupported password hash algorithm"),
        PW103("Invalid password input for hashing"),
        PW104("Invalid password hash for verification"),
        
        TS500("Error in Requesting status to TelesignApi"),
        TS501("Error in requesting Phone Identity to TelesignApi"),
        TS502("Error in sending verification call to TelesignApi"),

        HIP01("Image text not entered properly"),

        ACL01("API Access Denied for current user role"),
        ACL02("API Access Denied for the APIKEY"),
        ACL03("API Access Denied for current service"),
        ACL04("API Access Denied for current service systemcall"),
        ACL05("API Access Denied for current service invalid orgtype usage"),
        ACL06("Organisation Not Allowed to Use this operation"),
        ACL07("Inactive/Unconfirmed user cannot perform the following operation"),
        ACL08("API Access Denied for current service invalid current appservice"),
        ACL09("Scheduler Token not allowed to use this operation"),
        ACL10("Scheduler call should be invoked only via valid scheduler token"),
        ACL11("Current user doesn't belong to the Org/PartnerOrg"),
        ACL12("Current user cannot be null"),
        ACL13("Org policy failed for the current User"),
        
        AD404("Invalid LDAP Configuration"),
        
        ODM01("Org Domain Yet To be Verified"),
        ODM02("Unverified Domain access Restricted"),
        ODM03("No such Email-id domain under the requested user's org"),
        ODM04("No Primary Org Domain found under account"),
        ODM05("Domain type not allowed for this verification type"),
        ODM06("Base domain not found in the org"),
        ODM07("Base domain not verified"),
        
        ZP101("Partner Domain is not active"),
        ZP102("Not a Partner Account"),
        ZP103("Not a Distributor Account"),
        ZP104("Invalid Relation between zids"),
        ZP105("ZID should be of same orgType"),
        ZP106("Cannot add Distributor org as customer"),
        ZP107("Cannot add Partner org as customer"),

        /**
         * T101 and T102 have upper-case, token-like descriptions that getMessage prints as they
         * are, for example IAMError:T101:INVALID_TICKET when no superclass message exists.
         */
        T101("INVALID_TICKET"),
        T102("IP_NOT_ALLOWED"),
        T103("Maximum concurrent user tickets limit exceeded"),
        T104("Suspicious Params Mismatch, need to relogin"),
        T105("INVALID_SERVICE_ACCESS"),
        T106("API Token Audience Invalid"),
        T107("API Token Request IpAddress Invalid"),
        T108("API Token Request Domain Invalid"),
        T109("API Signature Verification Failed"),
        
        IP101("Invalid IP Specified"),
        IP102("Invalid start IP range"),
        IP103("IP address already exists"),
        IP104("Internal IP address not allowed"),
        IP105("Org policy does not allow to configure user IP"),
        IP106("Invalid IP Id"),
        IP107("Org policy requires user to have allowed IP restriction for Mail client"),
        IP108("User Not Allowed to Configure IP for Third Party Clients"),
        IP109("IP restriction feature not enabled for this DC or ORG"),
        IP110("Invalid Expiry Time"),
        IP111("Invalid IP Name"),
        IP112("Invalid IP Type. User cannot have both Allowed and Denied IPs for their account"),
        IP113("IP Restriction Policy is disabled for the Org"),
        
        ST101("Stateless signature error"),
        ST102("Signature creation failed"),
        ST103("Signature verification failed"),
        ST104("Validity time exceeded the max stateless cookie validity"),

        F099("Facebook exception"),
        F101("Slack Exception"),

        F401("Federated SignUp not allowed on associate request"),
        F402("Invalid IDP"),
        
        API109("Resource not found"),
        API118("Invalid username or password"),
        API119("Invalid Api Response"),
        API120("UnAuthorized Authn API Request"),
        
        AS100("SPAM attack"),
        AS101("Possibility of SPAM attack"),
        AS102("Unknown"),		
        AS103("Spam Domain"),
        AS105("Spam User Signup blocked at handler"),
        AS106("Country code blocked. Blocked SMS"),
        AS107("User marked as SPAM. Blocked SMS "),
        AS108("ZUID or Mobile SMS Limit Exceeded. Blocked SMS "),
        AS109("Unverified Country code limit exceeded in Signup. Blocked SMS"),
        AS110("User Attempting SMS transaction from a different location. Blocked SMS"),
        AS111("Marked spam from PhoneId / Score . Blocked SMS"),
        AS112("PhoneId risk score for the user is high. Blocked user from sending SMS/voicecall transaction."),
        AS113("IP check failed for Mobile number"),
        AS114("Call operation not allowed for phoneType"),
        AS115("Maximum number of emails limit reached. Try again later."),
        
        DR101("Write operation not allowed"),
        SU101("Unable to connect to iam server"),
        SU102("Unable to process your request kindly upgrade to latest Milestone"),
        
        PH105("Invalid Phone Number"),
        PH106("Phone Number is not verified"),
        PH107("Invalid User"),
        PH108("An account already exists for this mobile number"),
        PH109("Invalid Phone Identity response"),
        PH110("Phone Number cannot/shouldnt be deleted"),
        
        TFA100("TFA Policy not allowed. Org / User disabled this option."),
        TFA101("App password already exists with this key label"),
        TFA102("Two Factor Authentication is enabled"),
        TFA103("App Password Limit Exceeded"),
        TFA104("TFA not enabled for this account"),
        TFA105("Mobile already exist in new organization"),
        TFA106("Mobile already configured for Two Factor Authentication"),
        TFA107("Same App password already exists"),
        TFA109("TFA modes not configured for this account"),

        API100("Agent Apis are temporarily blocked"),
        API101("Agent Apis are blocked due to allowed threshold limit exceeded"),
        
        SORG101("Invalid Org Type"),
        SORG102("Given ZSOID is not part of the Org Type"),
        SORG103("Invalid ServiceOrg Member"),
        SORG104("Invalid ServiceOrg Domain"),
        SORG105("Given Domain is not part of the ZSOID"),
        SORG106("User has been part of more than one ServiceOrg"),
        SORG107("Domain is not part of the ServiceOrg"),
        SORG108("No such ServiceOrg"),
        SORG109("Conflicting users for migrating ServiceOrg to Org"),
        SORG110("Invalid ServiceOrg Owner for migrating ServiceOrg to Org"),
        SORG111("ServiceOrg is not active"),
        SORG112("ServiceOrg is not associated with an Org"),
        SORG113("Cannot migrate Personal User to ServiceOrg. Invite the user to Org and proceed"),
        SORG114("Not allowed to add external user into ServiceOrg which is associated with an Org"),
        SORG115("ClosedOrg user is not allowed to collaborate with other Org users"),
        SORG116("ServiceOrg is already associated with an Org"),
        SORG117("Invalid Parent Account"),
        SORG118("Parent AppAccount should be part of same org"),
        SORG119("User must be member of Parent Account"),
        SORG120("ServiceOrg already associated with a Parent Account"),
        SORG121("Not allowed to disassociate Parent Account"),
        SORG122("ServiceOrg not associated with any Parent Account"),
        SORG123("Invalid Parent Account Org type"),
        SORG124("Not Allowed to move to Org"),
        SORG125("Invalid User Type in Parent Account"),
        SORG126("User is not active in Parent Account"),
        SORG127("current service is not allowed to access"),
        SORG128("ServiceorgKYC is not available for the given ORG"),
        SORG129("Invalid User Role"),
        SORG130("Invitation shouldn't be sent for Bundle cases"),
        SORG131("ServiceOrg is already associated with an Partner Org"),
        SORG132("ServiceOrg not associated with any Partner Org"),
        SORG133("ServiceOrg Sync Not supported for passed ZID Type"),
        SORG134("Sync from ZID does not exist"),
        SORG135("Sync from ZID not active"),
        SORG136("ServiceOrg sync already exists"),
        SORG137("ServiceOrg sync not found"),
        /**
         * Shares its description with TEMP102, so these two constants read identically apart from
         * the code segment.
         */
        SORG140("Cannot perform this operation on temp user"),
        SORG141("External AppAccount Creation Failed"),
        SORG142("External Member Addition Failed"),
        SORG143("ServiceOrg member role updation failed"),
        SORG144("ServiceOrg member status updation failed"),
        SORG145("Already associated with another production sorg"),
        SORG146("Cannot associate to a non prodcution sorg"),
        SORG147("Cannot associate production sorg to other sorg"),
        SORG148("API Access Denied, Service Org is not in disabled state."),
        SORG149("No External Resource Found."),
        SORG150("Invalid Parnter Type"),
        SORG151("ZID is Already a Super Account"),
        SORG152("Cannot remove ZID as super account before removing child accounts"),
        SORG153("Invalid Relation between ZID"),
        SORG155("ServiceOrg does not have email configured"),
        SORG156("Invalid serviceOrg orgName"),
        SORG157("Invalid values not allowed in custom params"),
        SORG158("Closed ServiceOrg "),
        SORG159("ServiceOrg not associated with the given ZO/ZD AppAccount"),
        SORG160("PayloadEncryption already enabled for the ServiceOrg"),
        SORG161("Service is not supported org conversion"),
        SORG162("Custom Roles are not supported for service"),
        SORG163("Custom Roles sync is not proper"),
        SORG164("Owner not belongs to parent app org"),
        
        TEMP101("AppService TempAccess Not enabled"),
        TEMP102("Cannot perform this operation on temp user"),
        TEMP103("User not authorised to be added as temp User"),
        TEMP104("Temporary member limit exceeded"),
        TEMP105("No such Temp User"),
        TEMP106("User already added as a temp member"),
        TEMP107("Invalid time range for Temp Access."),
        TEMP108("TempAccess not enabled for parent appservice."),
        TEMP109("TempAccess limit should be lesser than the parent appservice."),
        TEMP110("Multiple temporary members are configured"),

        APSER101("AppService Does not Exist"),
        APSER102("AppService is not active"),
        APSER103("AppService is active"),
        APSER104("Invalid Parent AppService"),
        APSER105("AppService associated with Parent Account. Cannot perform this operation"),
        APSER106("AppService already marked as Pause / Resume"),
        APSER107("Only Active and Inactive status can be updated"),
        APSER108("Member addition Failed"),
        APSER109("AppService has been temporarily paused due to a payment issue"),
        APSER110("Grid Name not registered in IAM for the service"),

        APP101("Current service not found"),
        APP102("Data not registered with IAM for the service"),

        DHE101("Access Denied Email hosted in zoho mail"),
        DHE102("Domain Purchased via ZohoMail"),
        DHE103("Mail Hosting not Disabled"),
        AAP101("Error while setting appcount"),
        
        CSR101("Invalid CSRF Token"),
        
        /**
         * The description repeats the constant's name, so without a superclass message getMessage
         * reads IAMError:CACHE_NOT_INITED:CACHE_NOT_INITED.
         */
        CACHE_NOT_INITED("CACHE_NOT_INITED"),
        
        CORG101("Org is already converted to Central Org"),
        CORG102("Only Org SuperAdmin is allowed to convert an Org to Central Org"),
        CORG103("Org has more users to identify conflicts on user's thread"),
        CORG104("User doesn't have permission to associate an AppAccount to Central Org"),

        AA100("Invalid AppName"),
        AA101("User should be in same account"),
        AA102("No Of appAccount exceeded for the Account"),
        AA103("AppAccount Does not Exist"),
        AA104("AppAccount cannot be Updated/Deleted via User"),
        AA105("Invalid Role name/ZARID"),
        AA106("User must be member of Parent AppAccount"),
        AA107("AppAccount already associated with a Parent AppAccount"),
        AA108("Parent AppAccount should be part of same org"),
        AA109("Not allowed to disassociate Parent App Account"),
        AA110("AppAccount not associated with any Parent AppAccount"),
        AA111("Inactive AppAccount"),
        AA112("AppAccount Policy Max limit reached"),
        AA113("AppAccount sync already exist"),
        AA114("AppAccount sync not found"),
        AA115("Invalid Org type passed"),
        AA116("Invalid value passed for AppAccount count"),
        AA117("Invalid Service Type"),
        AA118("Zid should not be GroupId"),
        AA119("Service Not allowed to create appaccount"),
        AA120("User is not part of/active in app account"),
        AA121("Operation not supported"),
        /**
         * Deprecated like U116, but still reachable by name through getErrorCode(String).
         */
        @Deprecated
        AA122("Invalid Org ID"),
        AA123("AccountMember does not exist"),
        AA124("AppAccount does not have email configured"),
        AA125("AppAccount already associated to Partner Org"),
        AA126("Current user not found"),
        AA127("Cannot perform this operation on internal configuration"),
        AA128("AppAccount member already exists"),
        AA129("Closed AppAccount"),
        AA130("AppAccount not associated with the given ZO/ZD AppAccount"),
        AA131("PayloadEncryption already enabled for the appaccount"),
        AA132("Invitation is not valid since provided IDP is not allowed current DC"),
        AA133("AppAccount API used on external AppAccount resource"),
        
        MOB502("Recovery Mobile cant delete"),
        MOB503("Primary mobile cant delete"),
        MOB505("MFA mobile can't delete"),
        
        INV001("No such Invitation"),
        
        TPL001("Template upload not successfull"),
        TPL002("Invalid template ID"),
        TPL003("Invalid Sender Email ID"),
        TPL004("Invalid Reply to Email ID"),
        TPL005("Invalid Subject"),
        TPL006("Invalid template Name"),
        TPL007("Invalid File"),
        TPL008("File size exceeded"),
        TPL009("Template having invalid keys"),
        TPL010("URL not allowed"),
        TPL011("Mandatory invitation fields are missing"),
        TPL012("Syntax error occurred in the freemarker template"),
        TPL013("Invalid Template Found Arithmetic Expressions in the freemarker template"),
        
        /**
         * A101 through A112 are each built with the two-argument constructor, so they report a
         * status: A101 gives 401, A102 gives 404, and hasHttpResponseCode() is true for all
         * twelve.
         */
        A101("Unauthorized",401),
        A102("Not found",404),
        A103("Access Denied",403),
        A104("Invalid Authorization header",401),
        A105("Invalid Auth Token",401),
        A106("Invalid Security Answer",401),
        A107("Invalid Username or Password",401),
        A108("Invalid AuthSecret",401),
        A109("AuthSecret Not Allowed",401),
        A110("Invalid Captcha",401),
        A111("Unsupported Auth Type",401),
        /**
         * A112 is the one constant here mapped to 413. The status is stored unchecked, so any
         * value other than -1 makes hasHttpResponseCode() true.
         */
        A112("Content too large",413),

        OA100("Possible CSRF Attack"),
        OA101("Access Denied Error"),
        OA102("OAuth General Exception"),
        OA103("User Permission Denied"),
        OA104("Signature Validation Failed"),
        OA105("Invalid client Id"),
        OA106("Invalid OAuth scope"),
        OA107("Invalid OAuth Token"),
        OA108("Invalid client Type"),
        OA109("Inactive client"),
        OA110("Client Limit Reached"),
        OA111("Verification Not supported"),
        OA112("ACS key is of different entity"),
        OA113("Client Id does not match the request"),
        OA114("Incative Refresh Token"),
        OA115("Invalid javaScript domain"),
        OA116("Max Access Token limit reached"),
        OA117("Max Refresh token reached"),
        OA118("Max Api token limit reached"),
        OA119("General Error"),
        OA120("Unauthorized Client"),
        OA121("Cross Dc Sync Failed"),
        OA123("Invalid request state"),
        OA124("Invalid current Token type"),
        OA125("Invalid handshake Id"),
        OA126("ZID Type should be orgType"),
        OA127("OAuth ScopeVersion limit reached"),
        OA128("Invalid Operation"),

        OAAC100("User is not an Org Member"),
        OAAC101("User do not have permission to this app"),
        OAAC102("User do not have access to OIDC App"),
        OAAC103("OAuthApp blocked by admin"),
        OAAC104("User do not have access to LDAP Client"),

        OACS100("Session is already in progress"),
        OACS101("Session id is either expired or invalid"),
        OACS102("Session token and header token do not match"),
        OACS103("Session validity limit exceeded"),
        OACS104("Mobile app client id is required in parameter"),

        PCOA100("Parent AppAccount and child AppAccount do not match"),

        ZSAPI101("Paid subscription API failed"),
        IN159("XSS detected in the given input"),

        SL101("Stateless auth Timelimit exceeded"),
        SL102("Stateless cookie not present"),

        SAML101("Either IDP mode should be supported or SignIn Url is needed"),
        SAML102("Invalid SAML app Id"),
        SAML103("SAML is not configured"),
        SAML104("SAML App is not enabled"),
        SAML105("Requested SAML App is not configured for you. Contact your Org Admin"),
        SAML106("Name ID is not correctly specified. It should be EmailAddress"),
        SAML107("Enter valid AppName and Algorithm"),
        SAML108("Saml App is not present"),
        SAML109("Invalid Metadata. Values cannot be parsed"),
        SAML110("Unable to generate SAMLResponse"),
        SAML111("Invalid SAML Auth Request"),
        SAML112("Invalid SAML ACS URL"),
        SAML113("Invalid SAML Issuer"),
        SAML114("Invalid Custom Expression Regex"),
        SAML115("Unable to generate IDP MetaData"),

        SP101("Invalid SP User Request"),

        OIDC101("Invalid OIDC app Id"),
        OIDC102("Cannot Delete Primary App"),
        
        ZCC100("Invalid country code"),

        RA101("Invalid temp authrization."),
        RA102("Re-Auth required."),
        CP101("Client portal Policy value is not support."),
        CP102("Invalid client portal ID."),
        CP103("Invalid Mapping Type for Portal Mapping"),
        CP104("Invalid Value for Portal Mapping"),
        CP105("API Not Allowed in authenticated request"),
        CP106("Invalid template value"),
        CP107("Not part of the portal"),
        CP108("Member not active in the portal"),
        CP109("Allowed limit for configuration exceeded"),
        CP110("PhoneBridge is not enabled for the portal"),
        CP111("Service not allowed to update sms template"),
        CP112("Scheduled Job is not yet completed"),
        CP113("Client portal not mapped to current AppService"),
        CP114("Untrusted domain"),
        CP115("SMS Integration not configured for portal"),
        CP116("Untrusted Redirect Domain"),
        CP117("User is not confirmed"),
        CP118("Org user to appaccount member sync not supported"),
        CP119("API Not Allowed for zaid Model"),
        CP120("Portal User Preview Threshold Exceeded"),
        CP121("Service is not authorized to access this API"),
        CP122("Job triggered previously is not completed yet"),
        CP123("Space reservation needed. Please contact IAM"),
        CP124("TemplateMessage can't be null"),
        CP125("Invalid Mail360 AccountId"),
        CP126("Invalid fromAddress"),
        CP127("Mail360 Integration Not Enabled"),
        CP128("Rebrand/Aaaserver AppAccount Not allowed"),
        CP129("AppAccount ScreenName Already Exists"),
        CP130("Portal is migrating. CUD operations are temporarily unavailable."),
        CP131("Portal User Merge Threshold Exceeded"),
        CP132("TemplateMessage HTML can't be null"),
        CP133("TemplateMessage HTML PlaceHolders are Mandatory"),
        CP134("Invalid configuration name"),
        CP135("Users list exceeded max size"),
        CP136("Failed while initing Client Scheduler Job"),
        CP137("Invalid to Address"),
        CP138("Failed While Adding data to ZFS"),
        CP139("Invalid trust mfa session validity range"),
        CP140("Invalid SAML JIT Attribute"),
        CP141("Integration not supported in current DC"),
        CP142("Invalid Integration name provided"),
        CP143("Invalid Integration credentials"),
        CP144("Required Integration Details Not found"),
        CP145("Invalid OIDC id"),
        CP146("Invalid IDP type"),
        CP147("Config update not allowed through API"),
        CP148("Email Already Invited"),
        CP149("Identity provider already configured for this portal"),
        CP150("User not allowed to signup"),
        CP151("Email Integration Already Enabled for this portal"),
        CP152("SMS Integration Already Enabled for this portal"),
        CP153("Invalid portal URL"),
        CP154("Invalid rebrand attribute key"),
        JR101("Request Not found"),
        JR102("User is not personal user"),
        JR103("Approver is not admin"),
        JR104("Current user not found"),
        JR105("Current user belongs to different org"),
        JR106("Requested Account is personal account"),
        JR107("Current User and Joint Requested user differs"),
        JR108("Request initiated by different ZAAID"),

        AT100("Invalid Token"),
        AT101("URL Scope not sent"),
        AT102("Invalid URL Scope"),
        AT103("Domain Mismatches"),
        AT104("InActive User"),
        AT105("Token Expired"),
 
        TPT100("Monitor Token can't be deleted"),

        L101("License Expected Data type Error"),
        L102("No Of users Exceeds"),
        L103("Attribute key not present in app license "),
        L104("Active Users More than downgrade count"),
        L105("Invalid License value"),
        
        DPA401("No Data is available for the user"),
        DPA500("Unable to process your request"),

        GI100("Invalid Group Invitation URL"),
        GI101("Group Invitation is expired"),
        GI201("User already marked a response"),
        GI401("User doesn't have permission to invite"),

        CA100("Invalid Close Account RequestId"),
        CA101("Invalid Close Account Handler Type"),
        CA102("Invalid Account Close Type"),
        CA103("Invalid Close Account Handler Response"),
        CA104("Close Account Handler Processing Failed"),
        CA105("Close Account Handler Not Implemented"),
        
        RSTA100("Restore App Handler Not Implemented"),
        RSTA101("Restore App Member Handler Not Implemented"),
        RSTA102("Restore App failed"),

        LA403("Email Id already exist"),
        RS101("Not A Valid RESELLER"), 
        RS102("API Not Supported for Existing User"),
        JWT101("Invalid JWT"),
        JWT102("Unsupported JWT"),
        JWT103("Invalid time stamp"),
        JWT104("Invalid Issue time"),
        JWT105("Expired JWT"),
        JWT106("Invalid Key to sign/verify token"),
        JWT107("claim type not supported"),
        JWT108("Invalid Signature"),
        JWT109("Subject Claim not present"),
        JWT110("Issuer Claim not present"),
        JWT111("Audience Claim not present"),
        JWT112("Invalid Audience present"),
        JWT113("Request came too early"),
        JWT114("Invalid JKU claim"),
        JWT115("No kid specified"),
        JWT116("UnSupported JWT Encryption"),
        JWT117("Invalid Algorithm"),
        JWT118("Invalid issuer"),
        PWT101("Invalid PWT"),
        PWT102("Invalid PWT header index"),
        PWT103("Invalid Payload"),
        PWT104("Signer implementation doesn't exist"),
        PWT105("PWT instance doesn't got inited please invoke init method first"),
        PWT106("Signature got null"),
        
        DCM100("Invalid client Id scopes"),
        DCM101("Invalid client Id"),
        DCM102("Invalid client Id property"),
        DCM103("Invalid Ip data"),
        DCM104("Invalid import data"),
        DCM105("Invalid request data"),
        DCM106("Invalid source complete data"),
        DCM107("Invalid source revert data"),
        DCM108("Org/User isn't migrated at all"),
        DCM109("Source cleanUp migration abort"),
        DCM110("Destination complete migration abort"),
        DCM111("Destination revert migration abort"),
        DCM112("PDF conversion failed"),
        DCM113("Invalid Audit Info response"),
        DCM114("Migrated Accounts Deactivated. Verify and do manual revert migration"),
        DCM115("Operation not permitted. Data center migration is in progress."),
        DCM116("Retention ZID config not enabled in IAM."),

        /**
         * MDM001 and MDM005 use the one-argument form and report -1, while MDM002, MDM003, MDM004
         * and MDM006 carry 403, 401, 403 and 403. Code that maps these to HTTP responses needs to
         * check hasHttpResponseCode() before using the value.
         */
        MDM001("Only device access"),
        MDM002("Unauthorized Device",403),
        MDM003("Untrusted Device",401),
        MDM004("Device Blocked",403),
        MDM005("Timestamp validation failed. The device should be in sync with geo location"),
        MDM006("Low Security Score",403),


        MYZ101("Passphrase is not configured"),
        MYZ102("Invalid Encryption Key"),
        MYZ103("Encryption key exists"),

        MYC101("MYC contact or invitation already Exists with Email"),
        MYC102("Invited count has exceed more than threshold"),
        MYC103("The user already rejected the invitation more than limit"),
        MYC104("Invitations can't be send until block time completes"),
        MYC404("MYC Invitation record not found"),

        CWL001("Client is RESTRICTED"),
        
        IAP001("Audit Limit - Locked"),
        
        AU001("Resource not found"),
        AU002("Error while fetching data"),
        AU003("Exceeded Maximum limit of input data"),
        AU004("Invalid Time Stamp"),
        AU005("Invalid Operation Type"),
        RP001("Invalid Routing Policy Ids list"),
        RP002("Invalid Routing Policy Mode"),
        RP003("Routing Policy not exist"),
        RP004("Routing policy configured with Conditional access"),
        RP005("Mentioned IDP not allowed in routing policy"),
        RP006("Client Apps Incompatible with Primary modes"),
        SA001("Invalid SAML auth Ids list"),
        SA002("SAML auth mapped with Routing Policy"),
        JA001("Invalid JWT auth Ids list"),
        JA002("JWT auth mapped with Routing Policy"),
        OA001("Invalid OIDC auth Ids list"),
        OA002("OIDC auth mapped with Routing Policy"),
        OA003("OIDC not exist"),
        CAP001("Invalid Conditional Policy Ids list"),
        CAP002("Invalid Conditional Policy Order"),
        CAP100("Location not allowed"),
        CAP101("Platform not allowed"),
        CAP102("Routing policy not allowed"),
        CAP103("Current day is not allowed"),
        CAP104("Current Time is not allowed"),
        CAP105("Access Denied"),
        WEBAUTH001("Type mismatch"),
        WEBAUTH002("Challenge mismatch"),
        WEBAUTH003("Origin mismatch"),
        WEBAUTH004("Authenticator name already exists"),
        WEBAUTH005("Authenticator already exists"),
        WEBAUTH006("Incorrect RP id hash"),
        WEBAUTH007("Supported key not provided"),
        WEBAUTH008("Invalid transport"),
        WEBAUTH009("Error when parsing CBOR AttestationObject"),
        WEBAUTH010("Invalid device"),
        WEBAUTH011("User presence/user verification failed"),
        WEBAUTH012("Attestation statement not supported by server"),
        IPK001("Invalid public key"),
        INL001("Invalid label"),
        TM001("Invalid time interval passed"),
        WSA1("Invalid Redirect URL"),
        
        GEO100("User Geo location mis match"),
        GEO101("GeoLocation Invalid location name passed"),
        GEO102("GeoLocation Invalid LocationType passed"),
        GEO103("GeoLocation Invalid State/city name passed"),
        GEO104("GeoLocation disabling is restricted by admin"),
        GEO105("GeoLocation configuration is restricted by the admin"),
        GEO106("GeoLocation Invalid location Id passed"),
        
        /**
         * Differs from G101 ("No such group") only in letter case. The constants are unrelated for
         * lookup, and valueOf("UG101") and valueOf("G101") return different objects.
         */
        UG101("No such Group"),
        UG102("Group is locked. Cannot perform the operation"),
        UG103("Group is Marked for Removal. Cannot perform the operation"),
        UG104("Group is Inactive. Cannot perform the operation"),
        UG105("Invalid Group Name/Description Passed"),
        UG106("Invalid Group Status"),
        UG107("Invalid params passed"),
        UG108("This operation is not permitted on a SmartGroup"),
        /**
         * The 200-character limit here and the 100-character limit in UG112 are message text only;
         * nothing in this file checks input lengths.
         */
        UG109("Group Description length cannot be greater than 200"),
        UG110("Super Admin user is either inactive or unconfirmed"),
        UG111("Cannot create dept groups with the API"),
        UG112("Group Name length cannot be greater than 100"),
        UG113("Incompatable Comparator passed"),
        UG114("Exception while hashing the photo"),
        UG115("External Users are not allowed in Departments"),
        UG116("The Member/SuperAdmin is already present in a department"),
        UG117("The Member/SuperAdmin is not present in any of the parent groups"),
        UG118("Invalid Group type provided"),
        UG119("Exception while deleting Group logo"),
        UG120("Invalid parent group"),
        UG121("Invalid child group"),
        UG122("Cannot create subgroup for Smart groups through this API"),
        UG123("Parent and child groups should be of same type"),
        UG124("Group heirarchy reached maximum limit for either of the given groups"),
        UG125("Child Group has a Non-dept group as parent. Cannot add as a child in this Department"),
        UG126("All the parent groups must be of same type"),
        UG127("The Parent Groups don't share a common parent"),
        UG128("Null Parent groups passed"),
        UG129("Dept groups exposure cannot be adjusted"),
        UG130("Dept groups cannot have multiple parents"),
        UG131("Parent and SubGroups should be of same Org"),
        UG132("Direct SubGroup limit exceeded for the passed parent group"),
        UG133("Direct ParentGroup limit exceeded for the passed subgroup group"),
        UG134("Child Group member is not a part of the Parent group"),
        UG135("Cannot link Group to the given parent group due to the sub-group relation forms a cyclic dependency"),
        UG136("Announcement group type cannot hava a subGroup"),
        UG137("IAMGroup type cannot be a parent for Regulate-IAMGroup type"),
        UG138("Regulate-IAMGroup type cannot be a parent for IAMGroup type"),
        UG139("A Group with public exposure cannot be subgroup to a group which has private exposure"),
        UG140("A department cannot be a sub group for group"),
        /**
         * UG150 and UG151 are declared before UG141, so values() lists them ahead of it. Name
         * lookup is unaffected.
         */
        UG150("Invalid list of mailIds passed"),
        UG151("Input size exceeds allowed size restrictions"),
        UG141("Dept groups exposure cannot be changed"),
        UG142("Since the parent group is private, the group cannot be set to public."),
        UG143("Since the child group is public, the group cannot be set to private"),
        UG144("Unsupported type of group passed.Only Department type can be converted to IAMGroup type"),
        UG145("IAMGroup cannot be a sub group for a department or Regulated IAMGroup"),
        UG146("Unsupported type of group passed.Only IAMGroup type can be converted to Department type"),
        UG147("Group hierarchy reached the maximum limit if the department is converted to group"),
        UG148("This API is applicable only for department groups, given group belongs to other type"),
        UG149("Maximum SmartGroups limit reached for the Org"),
        
        UGSG101("Smart group is locked. Cannot perform the operation"),
        UGSG102("Cannot perform following operation on a Smart Group"),
        UGSG103("Invalid Smart Formula Proto Passed"),
        UGSG104("Invalid role specified for the Smart formula"),
        UGSG105("The Group is not a Smart Group"),
        UGSG106("Invalid SmartFormula Name passed"),
        UGSG107("A SmartGroup should mandatorily have atleast one SmartFormula"),
        UGSG108("Invalid smart component field/value/comparator passed"),
        UGSG109("The comparator is not supported for the given field"),
        UGSG110("Multi-value not supported for the given Comparator"),
        UGSG111("Values not compatable for the comparator"),
        UGSG112("Invalid Language/Country/TimeZone provided"),
        UGSG113("Cannot delete SmartlyAdded group members"),
        UGSG114("The User is already present in the SmartGroup"),
        UGSG115("Exception while Users Migration task submission"),
        UGSG116("A SmartFormula Already exists for the given Role"),
        UGSG117("No Smart Formula to update/delete for the given ID"),
        UGSG118("The member is Smartly added"),
        UGSG119("Serialization/Deserialization exception of SmartFormula/Criteria"),
        UGSG120("An object cannot be component of the same Object"),
        UGSG121("Invalid/No Smart Formula operation specified"),
        UGSG122("Number of SmartFormula limit exceeded for the given Group"),
        UGSG123("Manual members addition disabled for the SmartGroup"),
        UGSG124("Smart Formula name cannot exceed 100 chars"),
        UGSG125("Either one SubSmartFormula or a SmartFormulaComponent needs to be present for a SmartGroupFormula proto"),
        UGSG126("Method(Operation) type not provided/Invalid for the SmartFormula"),
        UGSG127("Invalid SmartFormula's uniqueID passed in the Proto Object"),
        UGSG128("Invalid SmartFormula's unique ID"),
        UGSG129("Exception while fetching existing formulae of the Group"),
        UGSG130("The Group is not a Smart IAM Group"),
        UGSG131("Maximum Attributes for a single SmartFormula exceeded"),
        UGSG132("Invalid SmartFormula changetype provided for the respective API"),
        UGSG133("Invalid Designation value passed/No such Designation in the Org"),
        UGSG134("Invalid Dept passed/No such Dept in the Org"),
        UGSG135("Invalid Location passed/No such Location in the Org"),
        UGSG136("Incompatable value passed for the respective Smart field"),
        UGSG137("Exception while generating Criteria from SmartFormula proto"),
        UGSG138("Invalid Params passed. SmartGroup task could not be submitted due to internal error"),
        UGSG139("SmartGroups cannot be deleted through this API"),
        UGSG140("Manual members Realm not found for the Group"),
        UGSG141("Invalid group member type is provided"),
        UGSG142("Invalid value(s) for the CREATED_TIME smart field"),
        UGSG143("Exception occurred while attempting to lock the smart group"),
        UGSG144("Exception occurred while attempting to unlock the smart group"),
        
        UGM101("Group Member is inActive. Cannot perform the operation"),
        UGM102("Cannot udpate/delete Group's super admin through this API"),
        UGM103("Super Admin should belong to the same Org as the group"),
        UGM104("Invalid Super Admin passed"),
        UGM105("The User is a super admin in one/more groups. Cannot update/delete the user"),
        UGM106("GroupMember is Marked for Removal. Cannot perform the operation"),
        UGM107("Super Admin user is either inactive or unconfirmed"),
        UGM108("No such Group Member"),
        UGM109("Invalid Group Member Role"),
        UGM110("Cannot add a Group as member through this API"),
        UGM111("External user cannot be added with the provided role"),
        UGM112("This user is already present in the group"),
        UGM113("Cannot update role of an external User"),
        UGM114("The member is either not present or is added smartly to default realm."),
        UGM115("Invalid Group Member Status"),
        UGM116("Invalid Role passed for the current SuperAdmin"),
        UGM117("The New SuperAdmin ZUID passed is already the Group's SuperAdmin"),
        UGM118("Cannot fetch GroupMember Status for the User"),
        UGM119("Cannot add members to SmartGroup through this API"),
        UGM120("Invalid Department Head passed"),
        UGM121("Department Head should belong to the same Org as the group"),
        UGM122("Department Head user is either inactive or unconfirmed"),
        UGM123("External user cannot be added through this API"),
        UGM124("Group member could not be deleted from SubGroups"),
        UGM125("User cannot be posted in SuperAdmin role through this API"),
        UGM126("Only group members can be activated or inactivated. No other operations are allowed."),
        UGM127("Maximum group members reached"),
        UGM128("Exception while validating member count"),
        /**
         * Shares its text, typographic quotes included, with G162. The two remain distinct
         * constants that only getErrorCode() separates.
         */
        UGM129("The group member already belongs to another department with a role other than ‘Follower’, so the role cannot be updated."),

        UGPR101("Invalid Property name/value passed"),
        UGPR102("Given property name is reserved and cannot be assigned as a property."),
        UGPR103("Property Name length cannot be greater than 100 characters"),
        UGPR104("Property Value length cannot be greater than 100 characters"),

        /**
         * UGSSYNC101 and UGSSYNC102 repeat the descriptions of G134 and G135 under different
         * names, so a caller matching on description text cannot tell the groups apart.
         */
        UGSSYNC101("Service Sync is disabled for the Group"),
        UGSSYNC102("Invalid Service Resource Id"),
        UGSSYNC103("Invalid Service Resource Type"),
        UGSSYNC104("Group cannot be Synced with same Service"),

        UGI101("Exceeds the limit of maximum expiry days"),
        UGI102("Failed to post the invitation"),
        UGI103("Invitation is not supported for dept group type"),
        UGI104("Failed to update the invitation"),
        UGI105("Failed to delete the invitation"),

        UGRLM101("Group Realm is inactive"),
        UGRLM102("Incompatible Realm Policy value passed"),
        UGRLM103("Invalid Realm passed"),
        UGRLM104("Invalid Realm name passed"),
        
        UGROLE101("External User is not allowed to perform the following operation"),
        UGROLE102("Operation not allowed for current member role"),
        
        UGPLCY1("Cannot add/update/delete Default group policy"),
        UGPLCY2("Invalid Group Policy passed"),
        UGPLCY3("The policy already exists for the Group"),
        UGPLCY4("No such policy to update"),
        UGPLCY5("Incomapatible Policy value passed"),
        UGPLCY6("This policy cannot be used on Non-Smart Groups"),
        UGPLCY7("No such Role"),
        
        UGACL01("Invalid Policy combinations for the API"),
        UGACL02("Cannot fetch ZGID or ZAID/They don't match"),
        UGACL03("Group policy failed for the current User"),
        UGACL04("Current user is inactive in the Group"),

        ATXN01("Exception while validating Transaction association in current Thread"),
        ATXN02("Exception while Suspending Current Transaction"),
        ATXN03("Exception while resuming old Transaction"),
        ATXN04("Exception while beginning new Transaction"),
        ATXN05("Exception while committing the current Transaction"),
        
        ZOC01("Invalid saml map passed"),
        ZOC02("Empty or malformed yaml file"),
        
        ENC101("The validity of the encrypted data has expired and can no longer be used."),
        ENC102("Exception while decrypting URI"),
        
        SCT001("Invalid Scheduler Token Format"),
        
        ACCOUNTS01("Accounts Handled Exception"),

        SUB001("Subscription expired"),
        RADIUS001("No radius client"),
        RADIUS002("Inactive radius client"),
        RADIUS003("User is not allowed to access this RadiusClient or SSID"),
        RADIUS004("Invalid Password"),
        RADIUS005("Invalid radius client id specified"),
        RADIUS006("Invalid radius client IP specified"),
        RADIUS007("Invalid SSID name"),
        RADIUS008("Invalid radius policy id specified"),
        RADIUS009("RadiusClient IP already registered"),
        RADIUS010("Invalid radius secret length"),
        RADIUS011("Invalid radius authentication protocol selected"),
        RADIUS012("User have not configure MFA"),
        RADIUS013("Duplicate radius client name"),
        RADIUS014("Duplicate radius SSID name"),
        RADIUS015("Duplicate radius policy name"),
        RADIUS016("Invalid radius policy name"),
        RADIUS017("Invalid radius client name"),
        RADIUS018("Password/Certificate is not allowed"),
        RADIUS019("Invalid calling station id passed"),
        RADIUS020("TOTP and OneAuth modes are not allowed in policy"),
        RADIUS021("Invalid radius ssid id specified"),
        RADIUS022("Reply attribute not allowed for customization"),
        RADIUS023("Invalid radius called station id"),
        RADIUS024("Invalid OTP entry"),
        RADIUS025("Invalid Radius User Certificate"),
        RADIUS026("Certificate not allowed for Radius verification"),
        RADIUS027("Exception while unique radius IP clearance"),
        RADIUS028("Invalid credentials passed for Radius Authentication"),

        LDAP001("Invalid LDAP Client Name"),
        LDAP002("Invalid LDAP Client ID"),
        LDAP003("Duplicate LDAP Client Name"),
        LDAP004("Invalid LDAP Bind User"),
        LDAP005("No Bind Permissions given"),
        LDAP006("Invalid LDAP Distinguished Name given"),
        LDAP007("User not allowed for this LDAP Auth integration"),
        LDAP008("Invalid Bind Connection"),
        LDAP009("Bind User is not allowed for Current action"),
        LDAP010("Bind User is required for Current action"),
        LDAP011("Necessary App Scopes aren't present"),
        
        MP101("Multi-DC Policy Already Configured"),
        MP102("User not found for given email"),
        MP103("Personal user email cannot be used for configuration"),
        MP104("MultiDC support not provided in given dc(s)"),
        MP105("Policy not found"),
        MP106("User present in the same DC"),
        MP107("Unable to fetch target user details for Multi-DC Policy Configuration"),
        
        CC001("Given clone DC is invalid"),
        CC002("Unable to clone user to the given dc"),
        CC003("Clone account already exist in the given dc"),
        CC004("User did not give consent to create clone account in given dc"),
        CC005("User is a cloned user in current dc"),
        CC006("Org User cannot be cloned to another DC without admin permission"),

        CF001("Custom Fields not configured for the organisation"),
        CF002("CustomField DataType mismatch with configured Type"),
        SS101("Comparator doesn't support the provided filter field"),
        AUTH001("No MFA Modes available for user"),
        AUTH002("MFA Mode not allowed"),
        AUTH003("Invalid MFA Code"),
        AUTH004("Challenge pending"),

        OC101("Display Name is null or empty"),
        OC102("Contact Details is null or empty"),
        OC103("Org Contact should not be added here"),
        OC104("Invalid Org Contact Identifier"),
        OC105("Invalid Contact Identifier"),
        OC106("The email domain is not present in the org."),
        OC107("The user does not have an mobile number associated."),
        OC108("Invalid OrgContact Ids list"),
        OC109("Invalid Org Contact Type"),
        OC110("Contact Identifier should be null for adding org contact"),
        OC111("Contact already present for the given contact id"),
        OC112("Contact not present for the given contact id"),

        DIR001("IP Restriction Policy cannot be fetched"),
        DIR002("IP Restriction Policy cannot be updated or deleted"),
        DIR003("SAML Authentication cannot be fetched"),
        DIR004("JWT Authentication cannot be fetched"),
        DIR005("SAML Authentication cannot be updated or deleted"),
        DIR006("JWT Authentication cannot be updated or deleted"),
        /**
         * The semicolon after the last constant ends the constant list. New constants go before
         * it, separated by commas, and the fields and methods below must follow it.
         */
        DIR007("PasswordLess cannot be enabled for IDP Configured Policy");

        /**
         * Default text for the code. It is set once in the constructor, returned by
         * getDescription, and no method here changes it afterwards.
         */
        private String description;
        /**
         * -1 means no status. The one-argument constructor supplies it, and hasHttpResponseCode
         * tests for exactly that value.
         */
        private int httpResponseCode;
        
        /**
         * Delegates with -1, so every constant declared with only a description reports no HTTP
         * status.
         */
        private IAMErrorCode(String description) {
            this(description,-1);
        }

        /**
         * Stores both values as given, with no range check, so any int is accepted; passing -1
         * explicitly behaves the same as omitting the status.
         */
        private IAMErrorCode(String description, int httpResponseCode) {
            this.description = description;
            this.httpResponseCode = httpResponseCode;
        }

        /**
         * Returns name(), the same string the outer class stores in errorCode, so
         * IAMErrorCode.U101.getErrorCode() gives "U101" and valueOf("U101") gives back the
         * constant.
         */
        public String getErrorCode() {
            return this.name();
        }

        /**
         * Implements the ErrorCode accessor. The outer class reads it when no custom message is
         * supplied, and in the one-argument String constructor when the superclass reports a code
         * object.
         */
        @Override
        public String getDescription() {
            return this.description;
        }

        /**
         * Returns -1 for codes without a status, so callers should test hasHttpResponseCode()
         * first; for example A105 returns 401 and U101 returns -1.
         */
        public int getHttpResponseCode() {
            return httpResponseCode;
        }

        /**
         * True only for constants built with the two-argument constructor and a value other than
         * -1, such as A107 (401) or MDM004 (403).
         */
        public boolean hasHttpResponseCode() {
            return httpResponseCode != -1;
        }

        /**
         * Resolves a code name to its constant and returns null instead of throwing. valueOf
         * throws IllegalArgumentException for an unmatched name and NullPointerException for a
         * null one, and the catch handles both, so callers must expect null; the outer String
         * constructors pass that null straight to the superclass.
         */
        public static IAMErrorCode getErrorCode(String errorCode){
            IAMErrorCode iamErrorCode;
            try{
                // Matching is exact and case-sensitive on the constant name: "U101" resolves,
                // while "u101" or " U101" with a leading space gives null.
                iamErrorCode = IAMErrorCode.valueOf(errorCode);
            }catch (Exception ex){
                // Logged at FINE, so unknown names stay out of output at the default INFO level.
                // The caught exception is attached for diagnosis when FINE is enabled.
                LOGGER.log(Level.FINE,"Invalid/No Such Error Code",ex);
                iamErrorCode = null;
            }
            // Null here means no match. Nothing is cached, so each call repeats the valueOf
            // lookup.
            return iamErrorCode;
        }
    }
}
