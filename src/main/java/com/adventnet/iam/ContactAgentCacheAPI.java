/*
 * Declares contact lookup operations as an interface: fetching contacts, categories, emails, phone
 * numbers, addresses, web URLs, IM ids, notes and usage counts, plus existence and mutual-contact
 * checks. Every method throws IAMException. Several operations come in two overloads: a short form
 * keyed by catid and a form tagged with the nested OrgModel marker, which adds a leading int
 * instance id and a long contact id. All methods except isRenamePolicyEnabled carry
 * LoggableInvokerParam.
 */
package com.adventnet.iam;

import com.zoho.accounts.IAMAPIAccessHandler;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@IAMProxy.SwitchRemoteService(switchService = "ContactAPI") 
public abstract interface ContactAgentCacheAPI
{
	@IAMAPIAccessHandler.LoggableInvokerParam
	public abstract List<ContactCategory> getCategories(long catid)
			throws IAMException;

	/**
	 * getCategory and getContact are overloaded on a long id versus a String name. The
	 * compile-time type of the second argument picks the overload, so an int literal resolves to
	 * the id form.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public abstract ContactCategory getCategory(long catid, long id)
			throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	public abstract ContactCategory getCategory(long catid, String name)
			throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	public abstract String getCategoryNames(long catid)
			throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	public abstract UserContact getContact(long catid, String name)
			throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	public abstract UserContact getContact(long catid, long id)
			throws IAMException;

	/**
	 * Pages with int start and count, whereas getContactsForCategory takes long start and count.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public abstract Collection<UserContact> getAllContacts(long catid, int start, int count)
			throws IAMException;


	/**
	 * Takes the same start and count as the catid-only overload. The OrgModel form adds instid in
	 * front of catid and contactid after it.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	@OrgModel
	public abstract Collection<UserContact> getAllContacts(int instid, long catid, long contactid, int start,
			int count)
			throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	@OrgModel
	public abstract ArrayList<UserContact> getContactsByUsage(int instid, long catid, long contactid, boolean chat, long from, long to)
			throws IAMException;
	
	/**
	 * Declared to return ArrayList rather than List, so each implementation must produce that
	 * concrete class.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public abstract ArrayList<UserContact> getContactsByUsage(long catid, boolean chat, long from, long to)
			throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	public abstract List<UserContact> getContacts(long catid, Long[] ids)
			throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	public abstract List<UserContact> getContactsForCategory(long catid, long start, long count, long categoryId)
			throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	public abstract boolean isCategoryExists(long catid, String name)
			throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	public abstract boolean isContactExist(long catid, String name)
			throws IAMException;

	/**
	 * Three overloads are chosen by argument types: (long, String), (long, long) and the OrgModel
	 * (int, long, long, long).
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public abstract boolean isContactExist(long catid, long id)
			throws IAMException;
	@OrgModel
	@IAMAPIAccessHandler.LoggableInvokerParam
	public abstract boolean isContactExist(int inst_id, long user_id, long contact_id, long id)
			throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	public abstract Collection<UserContact> getChatContacts(long catid, int start, int count)
			throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	@OrgModel
	public abstract Collection<UserContact> getChatContacts(int instid, long catid, long contactid, int start, int count)
			throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	public abstract Collection<UserContact> getZohoContacts(long catid, int start, int count)
			throws IAMException;

	/**
	 * Returns User objects rather than UserContact, unlike the contact listings around it.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	@OrgModel
	public abstract List<User> getChatInvitations(int instid, long catid, long contactid)
			throws IAMException;
	@IAMAPIAccessHandler.LoggableInvokerParam
	public abstract List<User> getChatInvitations(long catid)
			throws IAMException;
	
	/**
	 * Takes a userId, where the neighbouring count method takes catid and categoryId. The int
	 * return type bounds the count at Integer.MAX_VALUE.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public abstract int getContactsCount(long userId) throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	public abstract int getContactsForCategoryCount(long catid, long categoryId)
			throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	public abstract boolean isContactPhotoExist(long catid, long contactId)
			throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	public abstract ContactEmail getContactPrimaryEmail(long catid, long contactId)
			throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	public abstract List<ContactEmail> getContactEmails(long catid, long contactId)
			throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	public abstract Collection<UserContact> getContactsByContactZUID(long catid, long contactId)
			throws IAMException;

	/**
	 * Returns one UserContact, while getContactsByContactZUID returns a Collection for the same
	 * (catid, contactId) arguments.
	 */
	@IAMAPIAccessHandler.LoggableInvokerParam
	public abstract UserContact getContactByContactZUID(long catid, long contactId)
			throws IAMException;
	
	@OrgModel
	@IAMAPIAccessHandler.LoggableInvokerParam
	public abstract UserContact getContactByContactZUID(int instid, long catid, long contactId,
			long contactZuId)
			throws IAMException;

	@OrgModel
	@IAMAPIAccessHandler.LoggableInvokerParam
	public abstract List<UserContact> getContactByContactZUIDS(int instid, long catid, long contactId,
			Long[] contactZuId )
			throws IAMException;
	
	@IAMAPIAccessHandler.LoggableInvokerParam
	public abstract List<UserContact> getContactByContactZUIDS(long catid, Long[] zuids, boolean dummy)
			throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	public abstract long getCategoryId(long catid, String categoryName)
			throws IAMException;

	@IAMAPIAccessHandler.LoggableInvokerParam
	public abstract long getContactID(long catid, String contactName) throws IAMException;

	 @IAMAPIAccessHandler.LoggableInvokerParam
	@OrgModel
	public abstract boolean isMutualContact(int instId, long userId, long contactId, long otherUserId) throws IAMException;
	 
	 @IAMAPIAccessHandler.LoggableInvokerParam
	 public abstract boolean isMutualContact(long userId, long contactId) throws IAMException;
	 
	 @IAMAPIAccessHandler.LoggableInvokerParam
	 public abstract Collection<UserContact> getContacts(long zuId, List<String> contactNames) throws IAMException;
	 
	 @IAMAPIAccessHandler.LoggableInvokerParam
	 public abstract VOMap<Object> getCompanyList(long userId, long contactId) throws IAMException;
	 
	 /**
	  * getImsIds, getPhoneNumbers and getAddress each have a single-contact form that returns an
	  * ArrayList and a batch form that takes a List<Long> of contactIds and returns a VOMap of
	  * lists. The parameter type, not the name, separates the overloads.
	  */
	 @IAMAPIAccessHandler.LoggableInvokerParam
	 public abstract ArrayList<ImsId> getImsIds(long userId, long contactId) throws IAMException;
	 
	 @IAMAPIAccessHandler.LoggableInvokerParam
	 public abstract ArrayList<WebURL> getWebUrls(long userId, long contactId) throws IAMException;

	 @IAMAPIAccessHandler.LoggableInvokerParam
	 public abstract ArrayList<Phone> getPhoneNumbers(long userId, long contactId) throws IAMException;

	 @IAMAPIAccessHandler.LoggableInvokerParam
	 public abstract ArrayList<ContactAddress> getAddress(long userId, long contactId) throws IAMException;

	 @IAMAPIAccessHandler.LoggableInvokerParam
	 public abstract String getBiography(long userId, long contactId) throws IAMException;
	 
	 @IAMAPIAccessHandler.LoggableInvokerParam
	 public abstract boolean isSyncEnabled(long userId, int sync_service_id) throws IAMException;
	 
	 @IAMAPIAccessHandler.LoggableInvokerParam
	 public abstract VOMap<Long> getContactIdsVsUsageCount(long userId) throws IAMException;

	 /**
	  * The only OrgModel method that returns a VOMap. It takes a List<Long> of zuids after the
	  * instId, userId and contactId prefix.
	  */
	 @OrgModel
	 @IAMAPIAccessHandler.LoggableInvokerParam
	 public abstract VOMap<Long> getUsageCountForZuids(int instId, long userId, long contactId, List<Long> zuids) throws IAMException;
	 	 	
	 @IAMAPIAccessHandler.LoggableInvokerParam
	 public abstract Collection<UserContact> getHiddenContacts(long catid, int start, int count)
				throws IAMException;

	 @IAMAPIAccessHandler.LoggableInvokerParam
	 public abstract VOMap<List<Phone>> getPhoneNumbers(long userId, List<Long> contactIds) throws IAMException;
	 	 
	 @IAMAPIAccessHandler.LoggableInvokerParam
	 public abstract VOMap<List<WebURL>> getWebURLs(long userId, List<Long> contactIds) throws IAMException;
	 
	 @IAMAPIAccessHandler.LoggableInvokerParam
	 public abstract VOMap<List<ContactAddress>> getAddress(long userId, List<Long> contactIds) throws IAMException;
	 
	 @IAMAPIAccessHandler.LoggableInvokerParam
	 public abstract VOMap<String> getNotes(long userId, List<Long> contactIds) throws IAMException;
	 
	 @IAMAPIAccessHandler.LoggableInvokerParam
	 public abstract VOMap<List<ImsId>> getImsIds(long userId, List<Long> contactIds) throws IAMException;
	 
	 /**
	  * Batch counterpart of getContactID, taking a list of names instead of one name.
	  */
	 @IAMAPIAccessHandler.LoggableInvokerParam
	 public abstract VOMap<Long> getContactIds(long userId, List<String> contactNames) throws IAMException;
	 
	 @IAMAPIAccessHandler.LoggableInvokerParam
	 public abstract boolean isOrgContactsDisabled(long user_id) throws IAMException;
	 
	 /**
	  * Marker annotation with no elements. RUNTIME retention and METHOD target let code read it
	  * through reflection on a Method at run time. Every method it tags begins with an int
	  * instance id followed by two long ids.
	  */
	 @Target({ElementType.METHOD})
	 @Retention(RetentionPolicy.RUNTIME)
	 public static @interface OrgModel
	 {
	 }
	 
	 /**
	  * The only method without LoggableInvokerParam. Even without explicit modifiers it is
	  * implicitly public and abstract as an interface member.
	  */
	 boolean isRenamePolicyEnabled(long zuid) throws IAMException;
	 	 	 
}
