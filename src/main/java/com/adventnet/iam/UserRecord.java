/*
 * Holds one user search hit: the user's ZUID and the column names that matched, kept both as a
 * comma-separated MatchedColumns string and as a list. The SearchFields constants derive their
 * storage keys from their own names through toPascalString. getData exposes only these two
 * entries, and that map is what VO's JSON writer serializes for this type.
 */
package com.adventnet.iam;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents a User record in the Identity/Contact/User Search
 */
@SuppressWarnings("rawtypes")
public class UserRecord extends VO {

	public static enum SearchFields {
		USER__FIRST_NAME,
		USER__LAST_NAME,
		USER__DISPLAY_NAME,
		USER__GENDER,
		USEREMAIL__EMAIL_ID,
		USER__ZUID,
		SCREENNAME__SCREEN_NAME,
		PREFERENCE__THEME,
		PREFERENCE__FONT,
		PREFERENCE__DATE_FORMAT,
		ADDRESS__COMPANY_NAME,
		ADDRESS__PHONE,
		ADDRESS__MOBILE,
		ADDRESS__FAX,
		ADDRESS__WEBSITE_URL,
		ADDRESS__BLOG_URL,
		ADDRESS__TWITTER_URL,
		ADDRESS__LINKEDIN_URL,
		ADDRESS__FLICKR_URL,
		ADDRESS__DELICIOUS_URL,
		ADDRESS__AMAZON_URL,
		ADDRESS__FACEBOOK_URL,
		ADDRESS__GOOGLEPLUS_URL;

		private String storageFieldName = null;
		private String actualName = null;

		/**
		 * Both names come from the constant's name: USER__FIRST_NAME becomes "User.FirstName"
		 * through toPascalString, so the storage name is "FirstName" and the lower-case name is
		 * "user__first_name"; each constant has exactly one double underscore, which yields the
		 * single dot the split needs.
		 */
		SearchFields(){
			String name = toPascalString(name());
			this.storageFieldName = name.split("\\.")[1];
			this.actualName = name().toLowerCase();
		}

		public String getStorageFieldName() {
			return this.storageFieldName;
		}

		public String getName() {
			return this.actualName;
		}

		/**
		 * Accepts either the storage name or the lower-case constant name, case-sensitively,
		 * checking constants in declaration order; a null or unmatched name returns null.
		 */
		public static SearchFields getField(String fieldName) {
			if (fieldName != null) {
				for (SearchFields f : values()) {
					if(f.getStorageFieldName().equals(fieldName)) {
						return f;
					}
					if(f.getName().equals(fieldName)) {
						return f;
					}
				}
			}
			return null;
		}
	}
	
	public static enum FieldBoosterType {
		LOW(1.0f),
		MEDIUM(1.5f),
		HIGH(2.0f),
		MAXIMUM(3.0f);
		
		float boostFactor;
		
		FieldBoosterType(float boostFactor) {
			this.boostFactor = boostFactor;
		}
		
		public float getBoostFactor() {
			return boostFactor;
		}
	}
		
	/**
	 * Drops non-letters, capitalizes the first letter after any run of them and lower-cases the
	 * rest; exactly two consecutive non-letters also insert a dot, so "ADDRESS__WEBSITE_URL" gives
	 * "Address.WebsiteUrl", while runs of one or three give no dot.
	 */
	protected static String toPascalString(String name) {
		StringBuilder pascalString = new StringBuilder();
		boolean isCapitalize = true;
		int consecutiveNonCharCount = 0;
		char cs[] = name.toCharArray();
		for(Character c: cs) {
			if(Character.isLetter(c)) {
				if(consecutiveNonCharCount == 2) {
					pascalString.append(".");
				}
				consecutiveNonCharCount = 0;
				if(isCapitalize) {
					pascalString.append(Character.toUpperCase(c));
					isCapitalize = false;
				}
				else {
					pascalString.append(Character.toLowerCase(c));
				}
			} else {
				consecutiveNonCharCount++;
				isCapitalize = true;
			}
		}
		return pascalString.toString();
	}

	/**
	 * Matched column values, comma separated.
	 */
	private String matchedColumnValues;

	private List<String> matchedColumnResult;
	private String userZUID;

	public UserRecord()
    {
    }

    /**
     * The map is built here so that initialize can read the fields back from it; a null collection
     * leaves MatchedColumns unset, so getMatchedColumn returns null.
     */
    public UserRecord(String zuid, Collection<String> matchedColumnResult) {
		data = new HashMap();
		data.put(SearchFields.USER__ZUID.getStorageFieldName(),zuid);
		if(matchedColumnResult != null) {
    		data.put("MatchedColumns", String.join(",", matchedColumnResult));
		}
		initialize(data);
	}

    /**
     * 
     * @param map
     */
    public UserRecord(Map<String, Object> map)
    {
    	super(map);
		initialize(map);
    }

    public void initialize(Map<String, Object> map) {
    	super.initialize(map);
	    userZUID = getString(map.get(SearchFields.USER__ZUID.getStorageFieldName()));
	    matchedColumnValues=(String)map.get("MatchedColumns");
	    // An empty or missing string leaves the list as it was; otherwise the list comes from
	    // Arrays.asList, so it is fixed-size and backed by the split array.
	    if(matchedColumnValues!=null && ! matchedColumnValues.isEmpty()) {
		    matchedColumnResult=Arrays.asList(matchedColumnValues.split(","));
	    }
    }

    public List<String> getMatchedColumn(){
	    return this.matchedColumnResult;
    }

    public String getZUID() {
        return this.userZUID;
    }

    /**
     * Rejoins the list into matchedColumnValues first so the string follows the list, then returns
     * a new map with only the ZUID and MatchedColumns.
     */
    public Map<String, Object> getData() {
    	Map<String, Object> map = new HashMap<>();
    	map.put(SearchFields.USER__ZUID.getStorageFieldName(),userZUID);
    	if(matchedColumnResult != null){ 
    		matchedColumnValues=String.join(",",matchedColumnResult); 
    	}
    	map.put("MatchedColumns",matchedColumnValues);
    	return map;
    }
}
