/*
 * Declares the contact service contract: string keys naming contact attributes, int codes for
 * search operations, a sync flag and usage kinds, then abstract operations on categories,
 * contacts, invitations, usage counts, searches, iterators and per-contact phones, web URLs,
 * biographies, addresses and IMs. Many operations come in pairs: one takes a long orgid first, and
 * an @OrgModel variant takes an int orgId followed by a long zuid. Every method except
 * getServerTimeForSync declares IAMException. Every method except getServerTimeForSync,
 * getUsageCount, enableRenamePolicy and disableRenamePolicy carries the LoggableInvokerParam
 * marker.
 */
package com.adventnet.iam;

import com.adventnet.iam.iterators.VOIterator;
import com.zoho.accounts.IAMAPIAccessHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * The interface extends ContactAgentCacheAPI. The UseVOIterator annotations on the iterator
 * methods below name that parent's getAllContacts, getZohoContacts and getChatContacts methods by
 * fully qualified string. The switchService value is the same text as this interface's simple
 * name.
 */
@IAMProxy.SwitchRemoteService(switchService="ContactAPI")
public interface ContactAPI extends ContactAgentCacheAPI{

	/**
	 * Attribute keys are plain strings. Only some share the contact_ prefix: FULLNAME,
	 * PRIMARY_EMAIL, ALL_EMAIL, IM, PHONE, WEB_URL and USAGE_COUNT do not. Code that matches keys
	 * on a prefix would miss those seven.
	 */
	public static final String FNAME = "contact_firstname";
	public static final String MNAME = "contact_middlename";
	public static final String LNAME = "contact_lastname";
	public static final String NNAME = "contact_nickname";
	public static final String FULLNAME = "full_name";
	public static final String PRIMARY_EMAIL = "primary_email";
	public static final String ALL_EMAIL = "all_email";
	public static final String IM = "im";
	public static final String PHONE = "phone_info";
	
	/**
	 * COMPANY uses the contact_work_ prefix, the same as the work address keys below. So a
	 * contact_work_ prefix match also picks up the company key.
	 */
	public static final String COMPANY = "contact_work_company";
	public static final String JOBTITLE = "contact_jobtitle";
	public static final String DESIGNATION = "contact_designation";
	
	/**
	 * The NOTES constant's value is contact_biography. The constant name and its value differ, so
	 * a search for "notes" in stored keys finds nothing.
	 */
	public static final String NOTES = "contact_biography";
	
	public static final String WEB_URL = "web_url_info";
	
	/**
	 * Each HOME_ key has a WORK_ twin whose value differs only in home versus work. For example,
	 * HOME_CITY is contact_home_city and WORK_CITY is contact_work_city. STREET1 is the second
	 * street line beside STREET.
	 */
	public static final String HOME_STREET = "contact_home_address";
	public static final String HOME_STREET1 = "contact_home_address1";
	public static final String HOME_CITY = "contact_home_city";
	public static final String HOME_POSTALCODE = "contact_home_postalcode";
	public static final String HOME_STATE = "contact_home_state";
	public static final String HOME_COUNTRY = "contact_home_country";
	
	public static final String WORK_STREET = "contact_work_address";
	public static final String WORK_STREET1 = "contact_work_address1";
	public static final String WORK_CITY = "contact_work_city";
	public static final String WORK_POSTALCODE = "contact_work_postalcode";
	public static final String WORK_STATE = "contact_work_state";
	public static final String WORK_COUNTRY = "contact_work_country";

	public static final String USAGE_COUNT="usage_count";
	
	/**
	 * The full-address keys sit beside the separate street, city, postal code, state and country
	 * keys. A single address can therefore be named either whole or in parts.
	 */
	public static final String HOME_FULL_ADDRESS = "contact_home_full_address";
	public static final String WORK_FULL_ADDRESS = "contact_work_full_address";

	/**
	 * Search operation codes run contiguously from 0 to 6 with no gaps. Code that range-checks
	 * them must allow 6 (SEARCH_NOT_EQUALS), not stop at 4. The searches below take them as an int
	 * searchOperation or appOperation.
	 */
	public static final int SEARCH_STARTS = 0;
	public static final int SEARCH_ENDS = 1;
	public static final int SEARCH_EQUALS = 2;
	public static final int SEARCH_CONTAINS = 3;
	public static final int SEARCH_REGEX = 4;	
	public static final int SEARCH_NOT_REGEX = 5;
	public static final int SEARCH_NOT_EQUALS = 6;

	/**
	 * CARDDAV_ORG_SYNC has the value 1, the same as CONTACT_USAGE. An int holding 1 cannot say by
	 * itself which of the two was meant.
	 */
	public static final int CARDDAV_ORG_SYNC = 1;

	/**
	 * Usage kinds are ints from 1 to 3. The usageType parameters of
	 * incrementUsageCountByZUID(long, long, int) and incrementUsageCount(long, long, int) are ints
	 * of the same type.
	 */
	public static final int CONTACT_USAGE = 1;
	public static final int EMAIL_USAGE = 2;
	public static final int CHAT_USAGE = 3;


	/**
	 * Both addCategory overloads return a long. The second also takes contact ids as a boxed
	 * Long[], so its elements can be null, unlike a long[].
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public long addCategory(long orgid, String string) throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	public long addCategory(long orgid, String string, Long[] contactIds) throws IAMException;
	
	/**
	 * The addContact overloads all return a long. They take a contact as an email plus an owner
	 * ZUID string, as a UserContact with a category, as a contact ZUID string in the org model, or
	 * as a UserContact with an import flag.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public long addContact(long orgid, String emailId, String contactOwnerZUID) throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	public long addContact(long orgid, String emailId, String contactOwnerZUID, long categoryId) throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	public long addContact(long orgid, UserContact contact, long categoryId) throws IAMException;

	/**
	 * The org-model id is an int, narrower than the long orgid of the other overloads. Ids above
	 * Integer.MAX_VALUE cannot be passed here.
	 */
	@OrgModel
	@IAMAPIAccessHandler.LoggableInvokerParam
	public long addContact(int orgId, long zuid, String cntZuid) throws IAMException;

	/**
	 * Here the emails arrive as one String and the result is a boolean. The addContacts overload
	 * that takes a List of UserContact returns a VOMap of Long instead.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean addContacts(long orgid, String emailList) throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean addContacts(long orgid, String emailList, long categoryId) throws IAMException;
	
	/**
	 * The three addContactsForCategory overloads pick the category by name or by id. They take the
	 * contacts either as boxed ids or as a List of UserContact.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean addContactsForCategory(long orgid, String categoryname, Long[] contactIds) throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean addContactsForCategory(long orgid, long categoryId, Long[] contactIds) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean addContactsForCategory(long orgid, String categoryName, List<UserContact> contacts) throws IAMException;
	
	/**
	 * The updateContactsForCategory overloads mirror the addContactsForCategory id and name forms.
	 * Both take a Long[], but neither takes a contact list.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean updateContactsForCategory(long orgid, long categoryId, Long[] contactIds) throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean updateContactsForCategory(long orgid, String categoryName, Long[] contactIds) throws IAMException;
		
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean deleteAllContactsForCategory(long orgid, long categoryId) throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean deleteAllContactsForCategory(long orgid, String categoryName) throws IAMException;

	/**
	 * changeCategory returns nothing. Failure can only surface as an IAMException, so callers have
	 * no boolean to check.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public void changeCategory(long orgid, Long[] contactids, long oldCategoryId, long newCategoryId) throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean deleteCategory(long orgid, long categoryId) throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean deleteCategory(long orgid, String categoryname) throws IAMException;

	/**
	 * This delete takes the contact ZUID as a String, while most other ZUID parameters in this
	 * interface are longs. The other two deleteContact overloads key by numeric contact id or by
	 * email string.
	 */
	@OrgModel
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean deleteContact(int orgId, long zuid, String zzUid) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean deleteContact(long orgid, long contactId) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean deleteContact(long orgid, String contactemail) throws IAMException;
	
	/**
	 * deleteContacts returns an int, unlike the boolean results of the single-contact deletes.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public int deleteContacts(long orgid, Long[] contactIds) throws IAMException;
	
	/**
	 * resetUsageCount and resetUsageCountByContactZid(long, long) have identical parameter types,
	 * and both name the second parameter contactId. Only the method name separates a contact id
	 * from a contact ZUID, so the compiler cannot catch a mix-up.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean resetUsageCount(long orgid, long contactId) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean resetUsageCountByContactZid(long orgid, long contactId) throws IAMException;

	/**
	 * The org-model form adds a categoryId after the contact id.
	 */
	@OrgModel
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean resetUsageCountByContactZid(int orgId, long zuid, long contactId, long categoryId) throws IAMException;

	/**
	 * The incrementUsageCount family has several overloads with different result types: boolean
	 * here, void for the list-of-strings form. Some take a usageType int, some a boolean
	 * isEmailUsage.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean incrementUsageCount(long orgid, long contactid) throws IAMException;
	
	/**
	 * The filterUnknownContact flag is passed alongside a list of UserContact objects rather than
	 * ids.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean incrementUsageCount(long orgid, List<UserContact> contacts, boolean filterUnknownContact) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean updateCategoryName(long orgid, long categoryId, String categoryName) throws IAMException;

	/**
	 * Both updateContactDetails overloads return a long, not a boolean. The org-model form also
	 * takes a categoryId.
	 */
	@OrgModel
	@IAMAPIAccessHandler.LoggableInvokerParam
	public long updateContactDetails(int orgId, long zuid, long contactId, long categoryId, UserContact contact) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	public long updateContactDetails(long orgid, long contactId, UserContact contact) throws IAMException;

	@OrgModel
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean updateContactStatus(int orgId, long zuid, long contactId, long contactZuid, int status) throws IAMException;

	/**
	 * updateContactStatus(long, long, int) and updateContactStatusById have the same parameter
	 * types. Only the method name tells them apart.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean updateContactStatus(long orgid, long contactId, int status) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean updateContactStatusById(long orgid, long contactId, int status) throws IAMException;

	/**
	 * updateShowStatusById takes both a contact id and a contact ZUID, plus an int showStatus.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean updateShowStatusById(long orgid, long contactId, long contactZuid, int showStatus) throws IAMException;

	/**
	 * This overload's second parameter is a categoryId. The org-model rejectInvitation instead
	 * takes a contactId and a categoryId after the zuid.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean rejectInvitation(long orgid, long categoryId) throws IAMException;

	@OrgModel
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean rejectInvitation(int orgId, long zuid, long contactId, long categoryId) throws IAMException;

	/**
	 * reInviteContact and reInviteContactByContactZUID(long, long) share the signature shape
	 * (long, long). Both name the second value contactId.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean reInviteContact(long orgid, long contactId) throws IAMException;

	@OrgModel
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean reInviteContactByContactZUID(int orgId, long zuid, long categoryZuid, long cntZuid) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean reInviteContactByContactZUID(long orgid, long contactId) throws IAMException;

	/**
	 * addInvitation, acceptInvitationByContactId and acceptInvitation(long, long) all take the
	 * same (long, long) pair. The argument order is the same for each.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean addInvitation(long orgid, long contactId) throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean acceptInvitationByContactId(long orgid, long contactId) throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean acceptInvitation(long orgid, long contactId) throws IAMException;

	@OrgModel
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean acceptInvitation(int orgId, long zuid, long contactId, long categoryId) throws IAMException;
	
	/**
	 * addChatContact returns a long. The org-model form takes both the contact ZUID and the
	 * contact email.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public long addChatContact(long orgid, String emailId) throws IAMException;

	@OrgModel
	@IAMAPIAccessHandler.LoggableInvokerParam
	public long addChatContact(int orgId, long zuid, long cntZuid, String cntEmail) throws IAMException;

	/**
	 * inviteToChatContact returns nothing and adds a free-text message beside the email.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public void inviteToChatContact(long orgid, String emailId, String message) throws IAMException;	

	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean updateContactZUID(long orgid, long contactId, long contactZUID) throws IAMException;

	/**
	 * The delete operations for a photo, an email or an IM each return a boolean. The email and IM
	 * forms name the item to remove as a String.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean deleteContactPhoto(long orgid, long contactId) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean deleteContactEmail(long orgid, long contactId, String email) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean deleteContactIM(long orgid, long contactId, String im) throws IAMException;

	/**
	 * addEmail takes one ContactEmail. addEmails takes a List, whose parameter is named email in
	 * the singular.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean addEmail(long orgid, long contactId, ContactEmail email) throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean addEmails(long orgid, long contactId, List<ContactEmail> email) throws IAMException;
	
	/**
	 * Both list-based adds return a VOMap keyed with Long values. addContactsWithCategory also
	 * takes the target category id.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public VOMap<Long> addContacts(long orgid, List<UserContact> userContactArray) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	public VOMap<Long> addContactsWithCategory(long orgid, List<UserContact> contactList, long contactCategoryId) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean incrementUsageCountByZUID(long orgId, long cntZuid) throws IAMException;

	/**
	 * Unlike its neighbours, this overload has no orgid first. Its first parameter is a zuid,
	 * followed by a categoryZuid.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean deleteContactsByContactZUID(long zuid, long categoryZuid) throws IAMException;

	@OrgModel
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean deleteContactsByContactZUID(int orgId, long zuId, long categoryZuId, long cntZuId) throws IAMException;

    /**
     * This method and the next search omit the public modifier. Interface methods are public
     * anyway, so they have the same access as the rest.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    boolean updateContactEmail(long orgId, long contactId, String oldName, String newName) throws IAMException;

    /**
     * There are twelve search overloads in this interface. They differ in how the query is given
     * (field and value, value with columns, or a VOMap of conditions), in the optional Filter and
     * sortBy, and in the org-model prefix. All return a Collection of UserContact paged by long
     * from and limit.
     */
    @IAMAPIAccessHandler.LoggableInvokerParam
    Collection<UserContact> search(long orgid, String searchField, int searchOperation, String fieldValue, boolean includePhoto, long from, long limit) throws IAMException;
	
	/**
	 * This overload names its first parameter zuid, while the similar overloads name the same
	 * position orgid.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public Collection<UserContact> search(long zuid, String searchValue, String[] searchColumns, int searchOperation, String field, boolean includePhoto, long from, long limit) throws IAMException;
	
	/**
	 * The conditions VOMap is a raw type, so its contents are not checked by the compiler. This
	 * form sorts with a boolean ascending instead of an int sortBy.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public Collection<UserContact> search(long orgid, VOMap conditionsList, int appOperation, String primarySearchField, boolean ascending, long from, long limit) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	public Collection<UserContact> search(long orgid, String searchField, int searchOperation, String fieldValue, boolean includePhoto, Filter filter, int sortBy, long from, long limit) throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	public Collection<UserContact> search(long orgid, String searchValue, String[] searchColumns, int searchOperation, String field, boolean includePhoto, Filter filter, int sortBy, long from, long limit) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	public Collection<UserContact> search(long orgid, long categoryId, String searchValue, int searchOperation, String[] sortByAttrs, String field, Filter filter, int sortBy, boolean includePhoto, long from, long limit) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	public Collection<UserContact> search(long orgid, VOMap conditionsList, int appOperation, String primarySearchField, boolean includePhoto, Filter filter, int sortBy, long from, long limit) throws IAMException;
	
	/**
	 * This search adds a statusBased switch with an int status beside the conditions map and
	 * category id.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public Collection<UserContact> search(long orgid, long categoryId, VOMap conditionsList, boolean statusBased, int status, String primarySearchField, boolean includePhoto, Filter filter, int sortBy, long from, long limit) throws IAMException;

	/**
	 * The sync methods page with int from and limit, while searches use long. Values above
	 * Integer.MAX_VALUE cannot be passed here.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public List<UserContact> getContactsForSync(long orgId, long categoryId, boolean includePhoto, int from, int limit) throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	public Collection<ContactCategory> getCategoriesForSync(long orgId, long categoryId, boolean includeContacts, int from, int limit) throws IAMException;

	/**
	 * getServerTimeForSync declares no exception and has no logging marker. It is the only method
	 * without a throws clause.
	 */
	public long getServerTimeForSync();
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	public long addContact(long orgId, UserContact contactModel, boolean isImport) throws IAMException;
	
	/**
	 * This overload returns nothing. It takes ZUIDs, emails and phones as separate String lists,
	 * and selects the usage kind with a boolean rather than a usage constant.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public void incrementUsageCount(long orgid, List<String> contactZuid, List<String> emailList, List<String> phoneList, long contactId, boolean isEmailUsage) throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean incrementUsageCountByZUID(long orgid, long cntZuid, int usageType) throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean incrementUsageCount(long orgid, long contactId, int usageType) throws IAMException;

	@OrgModel
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean incrementUsageCountByZUID(int orgId, long zuid, long categoryId, long contactId) throws IAMException;

	/**
	 * incrementUsageCountByZUIDS takes a List of Long ids. The singular ByZUID org-model form
	 * takes one id.
	 */
	@OrgModel
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean incrementUsageCountByZUIDS(int orgId, long zuid, long categoryId, List<Long> contactIds) throws IAMException;

	/**
	 * This matches the search at 263 but adds a trailing int searchEntityType.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public Collection<UserContact> search(long orgid, String searchValue, String[] searchColumns, int searchOperation, String field, boolean includePhoto, Filter filter, int sortBy, long from, long limit, int searchEntityType) throws IAMException;

	@OrgModel
	@IAMAPIAccessHandler.LoggableInvokerParam
	public Collection<UserContact> search(int orgId, long zuid, long cntId, long categoryId, String value, int appOperation, String[] attrsForSorting, String field, Filter filter, int sortBy, boolean includePhoto, long from, long limit) throws IAMException;

	@OrgModel
	@IAMAPIAccessHandler.LoggableInvokerParam
	public Collection<UserContact> search(int orgId, long zuid, long tabIdentifier, long categoryId, VOMap conditionsList, boolean isBoolean, int appOperation, String fieldSelect, boolean sortByCount, Filter filter, int sortBy, long from, long limit) throws IAMException;

	@OrgModel
	@IAMAPIAccessHandler.LoggableInvokerParam
	public Collection<UserContact> search(int orgId, long zuid, long categoryId, String searchValue, String[] searchColumns, int searchOperation, String field, boolean includePhoto, Filter filter, int sortBy, long from, long limit, int searchEntityType) throws IAMException;

	/**
	 * _getCategories and _getContacts take boxed Long[] ids and return Lists. Their leading
	 * underscore sets them apart from the other getters.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public List<ContactCategory> _getCategories(long orgid, Long[] categoryIds) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	public List<UserContact> _getContacts(long orgid, Long[] contactIds) throws IAMException;

	/**
	 * Each iterator method names its ContactAgentCacheAPI source method in a string. Renaming that
	 * method leaves the string stale with no compile error.
	 */
	@VOIterator.UseVOIterator(type="method", name="com.adventnet.iam.ContactAgentCacheAPI.getAllContacts")
	@IAMAPIAccessHandler.LoggableInvokerParam
	public Iterator<UserContact> getContactsIterator(long orgid) throws IAMException;

	@VOIterator.UseVOIterator(type="method", name="com.adventnet.iam.ContactAgentCacheAPI.getAllContacts")
	@OrgModel
	@IAMAPIAccessHandler.LoggableInvokerParam
	public Iterator<UserContact> getContactsIterator(int orgId, long zuid, long categoryId) throws IAMException;
	
	@VOIterator.UseVOIterator(type="method", name="com.adventnet.iam.ContactAgentCacheAPI.getZohoContacts")
	@IAMAPIAccessHandler.LoggableInvokerParam
	public Iterator<UserContact> getZohoContactsIterator(long orgid) throws IAMException;

	@VOIterator.UseVOIterator(type="method", name="com.adventnet.iam.ContactAgentCacheAPI.getChatContacts")
	@IAMAPIAccessHandler.LoggableInvokerParam
	public Iterator<UserContact> getChatContactsIterator(long orgid) throws IAMException;

	@VOIterator.UseVOIterator(type="method", name="com.adventnet.iam.ContactAgentCacheAPI.getChatContacts")
	@OrgModel
	@IAMAPIAccessHandler.LoggableInvokerParam
	public Iterator<UserContact> getChatContactsIterator(int orgId, long zuid, long categoryId) throws IAMException;
	
	/**
	 * getUsageCount returns a long and carries no logging marker.
	 */
	public long getUsageCount(long orgid, long contactId) throws IAMException;
	
	/**
	 * These two methods return the concrete ArrayList type, not List. The second adds int paging.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public ArrayList<UserContact> getContactsByNameAndEmail(long orgid, String searchStr) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	public ArrayList<UserContact> getContactsByNameAndEmail(long orgid, String searchStr, int from, int limit) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	public List<UserContact> _getAllCtsByContactZUIDS(long orgid, Long[] zoids) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	public VOMap<Long> _getContactIdsVsUsageCount(long orgid) throws IAMException;

	/**
	 * getContactPhoto returns raw bytes and selects the variant with an int type.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public byte[] getContactPhoto(long orgid, long contactID, int type) throws IAMException;
	
	/**
	 * Here categoryId and contactId are ints, narrower than the long ids used elsewhere. The
	 * casePreference flag sits beside the String value.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public List<UserContact> getContactsByStatus(long orgid, int status, String value, boolean casePreference, int categoryId, int contactId) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	public Collection<UserContact> getConfirmedContacts(long orgid, long zuid, long categoryId) throws IAMException;

	//ContactCategory Methods
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean deleteContactsFromCategory(long orgid, long categoryID, Long[] contactIDs) throws IAMException;

	//Phone Methods
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean addPhoneNumbers(long orgid, long contactID, List<Phone> phone) throws IAMException;

	/**
	 * This overload has no contact id. Each list carries no separate target, so the contact id, if
	 * any, must come from inside the Phone objects.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean addPhoneNumbers(long orgid, List<Phone> phone) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean deletePhoneNumbers(long orgid, long contactID) throws IAMException;

	//WebURL Methods
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean addWebURLs(long orgid, long contactID, List<WebURL> weburl) throws IAMException;

	/**
	 * Like the phone overload above, this takes only the list with no contact id.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean addWebURLs(long orgid, List<WebURL> weburl) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean deleteWebURLs(long orgid, long contactID) throws IAMException;

	//Biography Methods
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean addBiography(long orgid, long contactID, String biography) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean deleteBiography(long orgid, long contactID) throws IAMException;

	//Address Methods
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean addAddress(long orgid, long contactID, List<ContactAddress> address) throws IAMException;

	/**
	 * As with phones and web URLs, this address overload omits the contact id.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean addAddress(long orgid, List<ContactAddress> address) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean deleteAddress(long orgid, long contactID) throws IAMException;

	//IM Methods
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean updateContactIM(long orgid, long contactID, String oldIM, String newIM, int imType) throws IAMException;

	/**
	 * addContactIms accepts either one ImsId or a List of them for the same contact.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean addContactIms(long orgid, long contactID, ImsId ims) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean addContactIms(long orgid, long contactID, List<ImsId> ims) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	public boolean deleteContactIms(long orgid, long contactID) throws IAMException;

	/**
	 * addOrUpdateContacts returns a List of UserContact, not a count or a boolean.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public List<UserContact> addOrUpdateContacts(long orgid, List<UserContact> list) throws IAMException;

	/**
	 * The two rename-policy methods take only an orgId and carry no logging marker.
	 */
	public boolean enableRenamePolicy(long orgId) throws  IAMException;

	public boolean disableRenamePolicy(long orgId) throws IAMException;

	/**
	 * Filter is the enum taken by the Filter-aware search overloads. The semicolon after its
	 * closing brace is a legal empty member declaration.
	 */
	public enum Filter{
		MY_BUDDIES,
		ZOHO_USERS
	};
}
