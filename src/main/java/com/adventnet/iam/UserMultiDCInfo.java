/*
 * Wraps one multi-DC mapping row read from uppercase keys such as ZUID, MULTIDC_ZUID, MULTIDC_ZOID
 * and DC. initialize converts each raw value once into a typed field, and the getters return those
 * fields. MultiDCType turns the stored integer code into an enum constant.
 */
package com.adventnet.iam;

import java.util.Map;

public class UserMultiDCInfo extends VO {

	private String currentDCZuid = null;
	private String multiDCZuid = null;
	private String multiDCZoid = null;
	private String dc = null;
	private MultiDCType multiDCType = null;
	private long createdTime = -1;
	private long modifiedTime = -1;

	public UserMultiDCInfo() {

	}

	public UserMultiDCInfo(Map<String, Object> amap) {
		initialize(amap);
	}

	public void initialize(Map<String, Object> amap) {
		super.initialize(amap);
		currentDCZuid = getString(amap.get("ZUID"));
		multiDCZuid = getString(amap.get("MULTIDC_ZUID"));
		multiDCZoid = getString(amap.get("MULTIDC_ZOID"));
		dc = getString(amap.get("DC"));
		// Stores DC in upper case, so "us" becomes "US"; a null value stays null instead of
		// throwing.
		dc = dc != null ? dc.toUpperCase() : dc;
		multiDCType = MultiDCType.getType(getInteger(amap.get("MULTIDC_TYPE")));
		createdTime = getLongValue(amap.get("CREATED_TIME"));
		modifiedTime = getLongValue(amap.get("MODIFIED_TIME"));
	}

	public String getCurrentDCZuid() {
		return currentDCZuid;
	}

	public String getMultiDCZuid() {
		return multiDCZuid;
	}

	public String getMultiDCZoid() {
		return multiDCZoid;
	}

	public String getDC() {
		return dc;
	}

	public MultiDCType getMultiDCType() {
		return multiDCType;
	}

	public long getCreatedTime() {
		return createdTime;
	}

	public long getModifiedTime() {
		return modifiedTime;
	}

	public enum MultiDCType {
		ORIGIN_DC(0),
		CLONED_DC(1);

		private int type;

		MultiDCType(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}

		/**
		 * Scans both constants in turn. A code other than 0 or 1 returns null, so getMultiDCType
		 * can return null.
		 */
		public static MultiDCType getType(int poltype) {
			for (MultiDCType curtype : MultiDCType.values()) {
				if (curtype.getType() == poltype) {
					return curtype;
				}
			}
			return null;
		}

	}

}
