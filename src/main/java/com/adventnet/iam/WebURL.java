/*
 * Holds one profile web link as a numeric type, a URL, a label and a contact id. Type codes 1 to
 * 10 and their labels live in two inverse instance maps, through which the setters and getters
 * keep type and label in step, falling back to Others for unknown labels. An instance is filled
 * from a map by initialize or from the "<url>"-separated text that toString writes, and getData
 * returns the keys initialize reads.
 */
package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

/**
 * Represents a web URL of a user's profile
 */
@SuppressWarnings({"rawtypes","deprecation"})
public class WebURL extends VO
{
    String url = null;

    private static final int HOME_WEB = 1;
    private static final int WORK_WEB = 2;
    private static final int BLOG_WEB = 3;
    private static final int LINKED_IN_WEB = 4;
    private static final int AMAZON_WEB = 5;
    private static final int FLICKR_WEB = 6;
    private static final int DELICIOUS_WEB = 7;
    private static final int FACEBOOK_WEB = 8;
    private static final int TWITTER_WEB = 9;
    private static final int OTHERS_WEB = 10;
    
    public static final String HOME = "Home";
    public static final String WORK = "Work";
    public static final String BLOG = "Blog";
    public static final String LINKED_IN = "LinkedIn";
    public static final String AMAZON = "Amazon";
    public static final String FLICKR = "Flickr";
    public static final String DELICIOUS = "Delicious";
    public static final String FACEBOOK = "Facebook";
    public static final String X = "X";
    public static final String OTHERS = "Others";
    
    // Code 9 carries the label "X".
    public HashMap<Integer, String> typeVsLabel = new HashMap<Integer, String>() {
        {
            put(HOME_WEB,HOME);
            put(WORK_WEB,WORK);
            put(BLOG_WEB,BLOG);
            put(LINKED_IN_WEB,LINKED_IN);
            put(AMAZON_WEB,AMAZON);
            put(FLICKR_WEB,FLICKR);
            put(DELICIOUS_WEB,DELICIOUS);
            put(FACEBOOK_WEB,FACEBOOK);
            put(TWITTER_WEB,X);
            put(OTHERS_WEB,OTHERS);
        }
    };
    
    public HashMap<String, Integer> labelVsType = new HashMap<String, Integer>() {
        {
            put(HOME,HOME_WEB);
            put(WORK,WORK_WEB);
            put(BLOG,BLOG_WEB);
            put(LINKED_IN,LINKED_IN_WEB);
            put(AMAZON,AMAZON_WEB);
            put(FLICKR,FLICKR_WEB);
            put(DELICIOUS,DELICIOUS_WEB);
            put(FACEBOOK,FACEBOOK_WEB);
            put(X,TWITTER_WEB);
            put(OTHERS,OTHERS_WEB);
        }
    };
    
    // -1 marks an unset type; getLabel and getType fill it in lazily.
    int type = -1;
    private long contactId = -1;
    private String label = null;

    public void setContactId(long contactId)
    {
        this.contactId = contactId;
    }

    public long getContactId()
    {
        return this.contactId;
    }

    /**
     * Extends parent method signature
     */
    public WebURL()
    {
        super();
    }
    
    /**
     * 
     * @param map
     */
    public WebURL(Map<String, Object> map)
    {
        super(map);
        initialize(map);
    }

    // An unknown or null label gives type 10, Others, while the label is kept as given, so
    // ("Portfolio", u) yields type 10 with label "Portfolio".
    public WebURL(String label, String url)
    {
        super();
        this.label = label;
        this.url = url;
        if (this.label != null) {
            this.type = labelVsType.getOrDefault(this.label, OTHERS_WEB);
        } else {
            this.type = OTHERS_WEB;
        }
    }

    // Parses the form toString writes, type<url>url<url>label: "3<url>u<url>Blog" gives TYPE 3,
    // URL u and LABEL Blog; a null value leaves every field at its default.
    public WebURL(String value) {
        super();
        Map<String, Object> map = new HashMap<>();
        if (value != null) {
            String[] args = value.split("<url>");
            int type = OTHERS_WEB;
            if (args.length > 0) {
                try {
                    // initialize below reassigns type and label from the map, so the final type is
                    // the parsed number, or 10 when the prefix is not a number.
                    type = Integer.parseInt(args[0]);
                    if (!typeVsLabel.containsKey(type)) {
                        this.setLabel(typeVsLabel.get(type));
                    }
                } catch (NumberFormatException nfe) {
                    this.setLabel(typeVsLabel.get(type));
                }
                map.put("TYPE", type);
                this.setType(type);
            }
            // String.split drops trailing empty pieces, so "3<url>u<url>" has no label part, and
            // getLabel later derives Blog from type 3.
            if (args.length > 1) {
                map.put("URL",IAMUtil.removeNullChar(args[1]));
            }
            if (args.length > 2) {
                map.put("LABEL",IAMUtil.removeNullChar(args[2]));
            }
            initialize(map);
        }
    }

    /**
     *
     * @param map
     */
    @Override
    public void initialize(Map map)
    {
        // TYPE must be an Integer or numeric string, since getInteger returns -1 for other types;
        // only then is the type taken from LABEL.
        type = getInteger(map,"TYPE",-1);
        url = (String) map.get("URL");
        label = (String) map.get("LABEL");
        if(type == -1 && label != null) {
        	type = labelVsType.getOrDefault(label, OTHERS_WEB);
        }
        contactId = getLongValue(map,"CONTACT_ID",-1);
        super.initialize(map);
    }

    public String getURL() {
        return this.url;
    }

    /**
     * <p>
     * Getter method for WEB URL type.
     * </p>
     */
    private int getType() {
        // Resolves an unset type from the label, defaulting to Others, and stores the result.
        if (this.type == -1) {
            if (this.label == null) {
                this.type = OTHERS_WEB;
            } else {
            	this.type = labelVsType.getOrDefault(this.label, OTHERS_WEB);
            }
        }
        return this.type;
    }

    /**
     *
     * @param url
     */
    public void setURL(String url)
    {
        this.url = IAMUtil.removeNullChar(url);
    }
    
    /**
     *
     * @param type
     */
    private void setType(int type)
    {
        this.type = type;
        this.label = typeVsLabel.get(type);
    }
    
    /**
     * <p>
     * Setter method for label.
     * </p>
     */
    public void setLabel(String label) {
        // A null or unknown label sets type 10 but keeps the label text.
        this.label = label;
        this.type = labelVsType.getOrDefault(label, OTHERS_WEB);
    }
    
    /**
     * <p>
     * Getter method for Label.
     * </p>
     */
    public String getLabel() {
        // On first read the label is filled and cached from the type; an unset or unknown type
        // leaves it null.
        if (this.label == null && this.type != -1) {
            this.label = typeVsLabel.get(this.type);
        }
        return this.label;
    }

    @Override
    public Map<String, Object> getData() {
        // Uses getLabel so a label derived from the type is written: type 8 with no label gives
        // LABEL "Facebook".
        Map<String, Object> map = new HashMap<>();
        map.put("TYPE",type);
        map.put("URL",url);
        map.put("LABEL",getLabel());
        map.put("CONTACT_ID",contactId);
        return map;
    }

    @Override
    public String toString() {
        // Writes the label field as it is, so a null label or URL becomes an empty piece that the
        // String constructor drops or leaves unset.
        return concat("<url>",type,url,label);
    }

}
