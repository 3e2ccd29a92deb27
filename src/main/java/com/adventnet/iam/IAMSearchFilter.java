/*
 * Represents one search condition, made of a field, a comparator and comma-joined values, kept in
 * the VO data map under the keys Field, Comparator and Values. Fields lists the searchable
 * attributes, each with the set of comparators it accepts. The checked constructor rejects a
 * disallowed pair with SS101, then runs the same initialize path used when rebuilding a filter
 * from a map. getData rebuilds the map from the parsed fields.
 */
package com.adventnet.iam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IAMSearchFilter extends VO {
	
	/**
	 * Each constant fixes its allowed comparators. exclude keeps all the others, so ADDRESS__CITY
	 * allows IN, NOT_IN, EQUALS, EMPTY and NOT_EMPTY.
	 */
	public enum Fields {
		
		USER__ZUID( IN_NOTIN ),
		USER__DATE_OF_BIRTH( exclude(IN_NOTIN) ),
		USER__DATE_OF_JOINING( exclude(IN_NOTIN) ),
		
		ACCOUNTMEMBER__IS_ACTIVE( IN_NOTIN ),
		SERVICEORGMEMBER__IS_ACTIVE( IN_NOTIN ),
		
		ACCOUNTMEMBER__ZARID( IN_NOTIN ),
		SERVICEORGMEMBER__ZARID( IN_NOTIN ),
		
		ADDRESS__MOBILE( EMPTY_NOTEMPTY ),
		ADDRESS__CITY( exclude( GT_LT_BTW ) ),							
		ADDRESS__JOB_TITLE( exclude( GT_LT_BTW )),			
		ADDRESS__LOCATION_NAME( exclude( GT_LT_BTW ) ),	
		ADDRESS__POST_BOX( exclude( GT_LT_BTW )),					
		ADDRESS__STREET_ADDRESS( exclude( GT_LT_BTW )),	
		ADDRESS__STATE( exclude( GT_LT_BTW )),						
		ADDRESS__COUNTRY( exclude( GT_LT_BTW )),					
		ADDRESS__POSTAL_CODE( exclude( GT_LT_BTW )),			
		ADDRESS__LATITUDE( exclude(GT_LT_BTW) ),					
		ADDRESS__LONGITUDE( exclude(GT_LT_BTW) ),					
		ADDRESS__SEATING_LOCATION( exclude(GT_LT_BTW) ),		
		ADDRESS__TIMEZONE( exclude(GT_LT_BTW) ),						
		ADDRESS__LANGUAGE( exclude(GT_LT_BTW) ),						

		PREFERENCE__NEWS_LETTER_SUBSCRIPTION( includeall() ),
		PREFERENCE__PASSWORD_EXPIRY_NOTIFICATION( includeall() ), 
		PREFERENCE__USER_TFA_STATUS( includeall() ), 
		PREFERENCE__TFA_PREF_OPTION( includeall() );

		String storageFieldName = null;
		String actualName = null;
		Set<Comparator> allowedComparators;
	
		/**
		 * storageFieldName is the second dot-separated segment of
		 * UserRecord.toPascalString(name()). actualName is the lower-cased constant, for example
		 * "address__city".
		 */
		Fields(){
			String name = UserRecord.toPascalString(name());
			storageFieldName = name.split("\\.")[1];
			actualName = name().toLowerCase();
		}
		
		Fields(Set<Comparator> comparators) {
			this();
			allowedComparators = comparators;
		}
		
		public String getStorageFieldName() {
			return storageFieldName;
		}
		
		public String getName() {
			return actualName;
		}
		
		/**
		 * EnumSet.contains(null) is false, so a null comparator is reported as not allowed.
		 */
		public boolean isComparatorAllowed(Comparator comparator) {
			return allowedComparators.contains(comparator);
		}
		
		public Set<Comparator> getAllowedComparators() {
			return allowedComparators;
		}
		
		/**
		 * Starts from a fresh full set on each call, so no two constants share one excluded set.
		 */
		private static EnumSet<Comparator> exclude(Set<Comparator> comp) {
			EnumSet<Comparator> availableComparators = includeall();
			availableComparators.removeAll(comp);
			return availableComparators;
		}
		
		private static EnumSet<Comparator> includeall() {
			return EnumSet.allOf(Comparator.class);
		}
		
		/**
		 * Matches only the exact upper-case constant name: "ADDRESS__CITY" is true,
		 * "address__city" is false.
		 */
		public static boolean has(String field) {
			
			for(Fields filterName : Fields.values()) {
				if(filterName.name().equals(field)) {	
					return true;
				}
	        }
			return false;
			
		}
		
		/**
		 * Accepts either the storage name or the lower-case name. Constants are checked in
		 * declaration order, with the storage name tested first for each one; null means no match.
		 */
		public static Fields getSearchFilter(String name) {
			
			for(Fields filterName : Fields.values()) {
				if(filterName.getStorageFieldName().equals(name)) {	
					return filterName;
				}
				else if(filterName.getName().equals(name)) {
					return filterName;
				}
	        }
			
			return null;
			
		}
	}
	
	public enum Comparator {
		BETWEEN,
		IN,
		NOT_IN, 
		GREATER_THAN,
		LESS_THAN,
		EQUALS,
		EMPTY,
		NOT_EMPTY;
		
		/**
		 * Case-insensitive, so "not_in" gives NOT_IN; null or an unknown name gives null.
		 */
		public static Comparator getComparator(String name) {
			
			for(Comparator operatorName : Comparator.values()) {
				if(operatorName.name().equalsIgnoreCase(name)) {	
					return operatorName;
				}
		    }
			
			return null;
		}
	}

	/**
	 * These sets are assigned directly to constants whose comparator set is exactly IN and NOT_IN
	 * or exactly EMPTY and NOT_EMPTY. GT_LT_BTW serves only as an exclusion list.
	 */
	private static final EnumSet<Comparator> IN_NOTIN = EnumSet.of(Comparator.IN, Comparator.NOT_IN);
	private static final EnumSet<Comparator> GT_LT_BTW = EnumSet.of(Comparator.GREATER_THAN, Comparator.LESS_THAN, Comparator.BETWEEN);
	private static final EnumSet<Comparator> EMPTY_NOTEMPTY = EnumSet.of(Comparator.EMPTY, Comparator.NOT_EMPTY);	
	private Fields filterField = null;
	private Comparator comparator = null;
	private String filterValuesAsString = null;  // comma separated values
	private List<String> filterValues = null;
	
	public IAMSearchFilter() {
		
	}

	/**
	 * Values are joined with commas and re-split by initialize, so a value containing a comma
	 * comes back as several: ["a,b","c"] reads back as a, b and c.
	 */
	public IAMSearchFilter(Fields filterField, Comparator comparator, Collection<String> filterValues)
			throws IAMException {

		if (!filterField.isComparatorAllowed(comparator)) {
			throw new IAMException(IAMException.IAMErrorCode.SS101);
		}
		this.data = new HashMap<String, Object>();
		this.data.put("Field", filterField != null ? filterField.getName() : null);
		this.data.put("Comparator", comparator != null ? comparator.name() : null);
		this.data.put("Values", filterValues != null ? String.join(",", filterValues) : null);
		this.initialize(this.data);
	}

	/**
	 * The Field entry is resolved through getSearchFilter, so either name form is accepted. A null
	 * or empty Values entry leaves filterValues null. Arrays.asList returns a fixed-size list.
	 */
	@Override
	public void initialize(Map<String,Object> map)
	{
		super.initialize(map);
		this.filterField = Fields.getSearchFilter(this.getString(map.get("Field")));
		this.comparator = Comparator.getComparator(this.getString(map.get("Comparator")));
		
		this.filterValuesAsString = this.getString(map.get("Values"));	
		
		if(this.filterValuesAsString != null && !this.filterValuesAsString.isEmpty()) {
			this.filterValues = Arrays.asList(this.filterValuesAsString.split(","));
		}
	}
	
	public Fields getFilterField() {
		return this.filterField;
	}

	/**
	 * Returns a new empty list on every call when no values were parsed.
	 */
	public List<String> getFilterValue() {
		return this.filterValues == null ? new ArrayList<String>() : this.filterValues;
	}

	public Comparator getComparator() {
		return this.comparator;
	}
	
	/**
	 * Rebuilds the map from the parsed fields rather than returning the stored data. The field is
	 * written in its lower-case name form, and the comma string is refreshed from the list.
	 */
	@Override
	public Map<String, Object> getData(){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("Field", this.filterField != null ? this.filterField.getName() : null);
		map.put("Comparator", this.comparator != null ? this.comparator.name() : null);
		if(this.filterValues != null) {
			this.filterValuesAsString = String.join(",", this.filterValues);
		}
		map.put("Values", this.filterValuesAsString);
		return map;
	}

}
