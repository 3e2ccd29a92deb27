/*
 * Holds a phone number with a numeric type, a label and a contact id, and keeps type and label in
 * step through the two lookup maps. It can be built from a map, from a label and number, or from a
 * "<mob>"-joined string whose first piece is the type. Each of these paths ends in initialize.
 * When the type is -1 it is derived from the label, and unknown labels fall back to Others.
 * getLabel fills in a missing label from the type.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

public class Phone extends VO{
	private static final int TYPE_MOBILE = 1;
	private static final int TYPE_HOME = 2;
	private static final int TYPE_WORK = 3;
	private static final int TYPE_FAX = 4;
	private static final int TYPE_OTHERS = 5;
	public static final String MOBILE = "Mobile";
	public static final String HOME = "Home";
	public static final String WORK = "Work";
	public static final String FAX = "Fax";
	public static final String OTHERS = "Others";
	/**
	 * Each instance gets its own pair of maps, and they must stay exact inverses of each other for
	 * setType and setLabel to agree.
	 */
	public HashMap<Integer,String> typeVsLabel= new HashMap<>()
	{
   		{
   			put(TYPE_MOBILE,MOBILE);
   			put(TYPE_HOME,HOME);
   			put(TYPE_WORK,WORK);
   			put(TYPE_FAX,FAX);
   			put(TYPE_OTHERS,OTHERS);
   		}
    };
    public HashMap<String, Integer> labelVsType = new HashMap<String, Integer>()
    {
    	{
    		put(MOBILE,TYPE_MOBILE);
    		put(HOME,TYPE_HOME);
    		put(WORK,TYPE_WORK);
    		put(FAX,TYPE_FAX);
    		put(OTHERS,TYPE_OTHERS);
    	}
    };
    private String number = null;
	private int type = -1;
	private String label = null;
	private long contactId = -1;

	public void setContactId(long contactId)
	{
		this.contactId = contactId;
	}

	public long getContactId()
	{
		return this.contactId;
	}

	public Phone()
	{

	}

	public Phone(Map<String,Object> map)
	{
		super(map);
		initialize(map);
	}

	// format: type<mob>number<mob>label
	public Phone(String phone)
	{
		phone = IAMUtil.removeNullChar(phone);
		// When the cleaned string is null, nothing is set and the fields keep their defaults.
		if(phone != null)
		{
			String number = null;
			Map<String,Object> map = new HashMap<>();
			int type;
			// For "1<mob>98765<mob>Mobile" the type is 1, the number is 98765 and the label is
			// Mobile. A non-numeric first piece such as "x", or a number outside the map such as
			// 9, becomes type 5 with the label Others. With no third piece, the label set by
			// setType is kept.
			String[] args = phone.split("<mob>");
			if(args.length > 0)
			{
				type = TYPE_OTHERS;
				try{
					type = Integer.parseInt(args[0]);
					if(!typeVsLabel.containsKey(type))
					{
						type = TYPE_OTHERS;
						setLabel(typeVsLabel.get(type));
					}
				} catch(NumberFormatException nfe) {
					setLabel(typeVsLabel.get(type));
				}
				setType(type);
			}
			if(args.length > 1)
			{
				number = args[1];
			}
			if(args.length > 2)
			{
				// This assigns the field, not a local, so it overrides the label that setType
				// chose.
				label = args[2];
			}
			map.put("NUMBER", number);
			map.put("TYPE", this.type);
			map.put("LABEL", label);
			initialize(map);
		}
	}

	public Phone(String label,String number)
	{
		Map<String,Object> map = new HashMap<>();
		map.put("NUMBER",number);
		// labelVsType gives null for any label outside the five names, so TYPE is then null in the
		// map.
		map.put("TYPE",labelVsType.get(label));
		map.put("LABEL",label);
		initialize(map);
	}

	public Phone(String label,String number,long contactId)
	{
		Map<String,Object> map = new HashMap<>();
		map.put("NUMBER",number);
		map.put("TYPE",labelVsType.get(label));
		map.put("LABEL",label);
		map.put("CONTACT_ID",contactId);
		initialize(map);
	}

	@Override
	public void initialize(Map<String, Object> map)
	{
		this.number = (String) map.get("NUMBER");
		this.type = getInteger(map, "TYPE", -1);
		this.label = (String) map.get("LABEL");
		if(this.type == -1 && label != null)
		{
			this.type = labelVsType.getOrDefault(this.label, TYPE_OTHERS);
		}
		this.contactId = getLongValue(map, "CONTACT_ID", -1);
		super.initialize(map);
	}

	public String getNumber()
	{
		return this.number;
	}

	private int getType()
	{
		// Fills a missing type lazily: Others when there is no label, otherwise the label's type,
		// with Others as the fallback.
		if(this.type == -1)
		{
			if(this.label == null)
			{
				this.type = TYPE_OTHERS;
			}
			else
			{
				this.type = labelVsType.getOrDefault(this.label, TYPE_OTHERS);
			}
		}
		return this.type;
	}

	public void setNumber(String number)
	{
		this.number =  IAMUtil.removeNullChar(number);
	}

	private void setType(int type)
	{
		this.type = type;
		this.label = typeVsLabel.get(type);
	}

	public void setLabel(String label)
	{
		this.label = label;
		// A label outside the five names is kept as written but typed as Others (5).
		this.type = labelVsType.getOrDefault(label, TYPE_OTHERS);
	}

	public String getLabel()
	{
		if(this.label == null && this.type != -1)
		{
			this.label = typeVsLabel.get(this.type);
		}
		return this.label;
	}

	@Override
	public Map<String, Object> getData()
	{
		Map<String,Object> map = new HashMap<>();
		map.put("NUMBER", this.number);
		map.put("TYPE", getType());
		map.put("LABEL", getLabel());
		map.put("CONTACT_ID",this.contactId);
		return map;
	}
	public String toString()
	{
		// toString writes the raw type field, which can still be -1, whereas getData goes through
		// getType and getLabel and so fills both.
		return concat("<mob>",this.type,this.number,this.label);

	}

}
