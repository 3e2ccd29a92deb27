/*
 * Holds one contact's postal address: two street lines, city, state, postal code, country, a label
 * and an owning contact id. Every constructor funnels its input into a key/value map and hands it
 * to initialize, which copies the keys that are present. getData writes the same keys back, and
 * toString and the String constructor share one pipe-separated field order.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

public class ContactAddress extends Address
{
	private String streetAddr1 = null;
	private String type = null;
	private String label = null;
	
	public static final String HOME = "Home";
	public static final String WORK = "Work";
	public static final String OTHERS = "Other";
	
	/**
	 * -1 means no contact id: getData omits CONTACT_ID while it holds, and the eight-argument
	 * constructor never puts it into the map.
	 */
	private long contactId = -1;
	public void setContactId(long contactId)
	{
		this.contactId = contactId;
	}
	/**
	  * To get the Contact Id
	  */
	public long getContactId()
	{
		return this.contactId;
	}

	public ContactAddress() {

	}
	public ContactAddress(Map<String, Object> data)
	{
		super(data);
		initialize(data);
	}

	/**
	 * Only keys present in the map are copied, so an absent key leaves the matching field as it
	 * was. A "type" entry wins over "label" because it is read second, and either one sets both
	 * type and label to its toString. super.initialize runs last, after the fields here are set.
	 */
	@Override
	public void initialize(Map<String, Object> data)
	{
		if(data.containsKey("streetAddr"))
		{
			setStreetAddr((String)data.get("streetAddr"));
		}
		if(data.containsKey("streetAddr1"))
		{
			setStreetAddr1((String)data.get("streetAddr1"));
		}
		if(data.containsKey("state"))
		{
			setState((String)data.get("state"));
		}
		if(data.containsKey("postalCode"))
		{
			setPostalCode((String)data.get("postalCode"));
		}
		if(data.containsKey("city"))
		{
			setCity((String)data.get("city"));
		}
		if(data.containsKey("country"))
		{
			setCountry((String)data.get("country"));
		}
		if(data.containsKey("CONTACT_ID"))
		{
			setContactId(getLongValue(data, "CONTACT_ID", -1));
		}
		
		Object dataType = data.get("label");
		if(dataType != null)
		{
			type = data.get("label").toString();
			label = type;
		}
		dataType = data.get("type");
		if(dataType != null)
		{
			type = data.get("type").toString();
			label = type;
		}
		super.initialize(data);
	}
	
	/**
	 * Builds the address only if at least one of the six address parts passes IAMUtil.isValid. A
	 * label alone is not enough; in that case every field stays null and contactId stays -1.
	 */
	public ContactAddress(String streetAddr, String streetAddr1, String city, String state, String postalCode, String country, String label)
	{
		if(IAMUtil.isValid(streetAddr) ||IAMUtil.isValid(streetAddr1) || IAMUtil.isValid(city) || IAMUtil.isValid(state) || IAMUtil.isValid(postalCode) || IAMUtil.isValid(country))
		{
			Map<String, Object> data = new HashMap();
			data.put("streetAddr", streetAddr);
			data.put("streetAddr1", streetAddr1);
			data.put("state", state);
			data.put("postalCode", postalCode);
			data.put("city", city);
			data.put("country", country);
			data.put("label", label);
			initialize(data);
		}
	}
	
	public ContactAddress(String streetAddr, String streetAddr1, String city, String state, String postalCode, String country, String label, long contactId)
	{
		if(IAMUtil.isValid(streetAddr) ||IAMUtil.isValid(streetAddr1) || IAMUtil.isValid(city) || IAMUtil.isValid(state) || IAMUtil.isValid(postalCode) || IAMUtil.isValid(country))
		{
			Map<String, Object> data = new HashMap();
			data.put("streetAddr", streetAddr);
			data.put("streetAddr1", streetAddr1);
			data.put("state", state);
			data.put("postalCode", postalCode);
			data.put("city", city);
			data.put("country", country);
			data.put("label", label);
			if(contactId != -1)
			{
				data.put("CONTACT_ID", contactId);
			}
			initialize(data);
		}
	}
	
	/**
	 * Parses the pipe form written by toString:
	 * streetAddr|streetAddr1|city|postalCode|state|country|label. The pipe is escaped because a
	 * bare pipe means alternation in a regex. String.split drops trailing empty tokens, so "1 Main
	 * St||Springfield|12345" gives four tokens: it sets streetAddr1 to "" and leaves state,
	 * country and label unset.
	 */
	public ContactAddress(String address)
	{
		super();
		if((address==null)||(address.equals("")))
		{
			return;
		}
		else
		{
			data=(data==null)?(new HashMap()):data;
			String[] tokens=address.split("\\|");
			if(tokens.length > 0)
			{
				data.put("streetAddr",tokens[0]);
			}
			if(tokens.length > 1)
			{
				data.put("streetAddr1",tokens[1]);
			}
			if(tokens.length > 2)
			{
				data.put("city",tokens[2]);
			}
			if(tokens.length > 3)
			{
				data.put("postalCode",tokens[3]);
			}
			if(tokens.length > 4)
			{
				data.put("state",tokens[4]);
			}
			if(tokens.length > 5)
			{
				data.put("country",tokens[5]);
			}
			if(tokens.length > 6)
			{
				data.put("label",tokens[6]);
			}
			initialize(data);
		}
	}
	
	/**
	 * Copies only the five fields Address exposes; streetAddr1 and contactId are not carried over.
	 * A null formAddress leaves every field null.
	 */
	public ContactAddress(Address formAddress, String label)
	{
		if(formAddress != null) {
			Map<String, Object> data = new HashMap();
			data.put("streetAddr", formAddress.getStreetAddr());
			data.put("city", formAddress.getCity());
			data.put("state",formAddress.getState());
			data.put("country",formAddress.getCountry());
			data.put("postalCode",formAddress.getPostalCode());
			data.put("label", label);
			initialize(data);
		}
	}

	public String toString()
	{
		return concat("|",getStreetAddr(),getStreetAddr1(),getCity(),getPostalCode(),getState(),getCountry(),label);
	}
	
	public String getStreetAddr1() {
		return streetAddr1;
	}
	public void setStreetAddr1(String streetAddr1) {
		this.streetAddr1 = streetAddr1;
	}
	

	public String getLabel() {
		return label;
	}
	
	public String setLabel(String label) {
		return this.label=label;	
	}
	
	/**
	 * Builds a fresh map on each call. The label is stored under both "label" and "type", so
	 * passing this map back to initialize restores the same label.
	 */
	@Override
	public Map<String, Object> getData()
	{
		Map<String, Object> data = new HashMap();

		data.put("streetAddr", getStreetAddr());
		data.put("streetAddr1", getStreetAddr1());
		data.put("state", getState());
		data.put("postalCode", getPostalCode());
		data.put("city", getCity());
		data.put("country", getCountry());
		data.put("label", getLabel());
		
		data.put("type",getLabel());
		if(getContactId() != -1)
		{
			data.put("CONTACT_ID", getContactId());
		}
		return data;
	}
	
	/**
	 * Label and contactId are ignored, so an address that has only a label still counts as empty.
	 * This is the same six-part test the string-argument constructors use.
	 */
	public boolean isEmpty() {
		return !IAMUtil.isValid(getStreetAddr()) && !IAMUtil.isValid(getStreetAddr1()) && !IAMUtil.isValid(getCity()) && !IAMUtil.isValid(getState()) && !IAMUtil.isValid(getCountry()) && !IAMUtil.isValid(getPostalCode());
	}
	
}
