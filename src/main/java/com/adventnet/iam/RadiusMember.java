/*
 * Represents one member of a RADIUS setup by zid, zid type and whether it is included or excluded.
 * It is built either from a column-keyed map or from typed values that are first packed into such
 * a map and passed through initialize.
 */
package com.adventnet.iam;

import com.zoho.accounts.AccountsConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class RadiusMember extends VO {

	private String zid = null;
	/**
	 * Without other input a member is a user and included.
	 */
	private int zidType = AccountsConstants.ZidTypes.USER.getType();
	private int status = RadiusUserType.INCLUDED.getType();

	public RadiusMember() {
		super();
	}

	public RadiusMember(String zid, AccountsConstants.ZidTypes memberType) {
		this(zid, memberType, RadiusUserType.INCLUDED);
	}

	public RadiusMember(String zid, AccountsConstants.ZidTypes memberType, RadiusUserType userType) {
		super();
		// Packing the values into a map lets this constructor share initialize's key handling with
		// the map constructor.
		Map<String, Object> map = new HashMap<>();
		map.put("ZID", zid);
		map.put("ZID_TYPE", memberType.getType());
		map.put("STATUS", userType.getType());
		initialize(map);
	}

	@Override
	public void initialize(Map<String, Object> map) {
		super.initialize(map);
		this.zid = (String) map.get("ZID");
		this.zidType = getInteger(map, "ZID_TYPE", zidType);
		this.status = getInteger(map, "STATUS", status);
	}

	public RadiusMember(Map<String, Object> map) {
		super();
		initialize(map);
	}

	public String getZid() {
		return zid;
	}

	public int getZidType() {
		return zidType;
	}

	public boolean getIsExcluded() {
		return status == RadiusUserType.EXCLUDED.getType();
	}

	public int getStatus() {
		return status;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj != null) {
			return this == obj || Objects.equals(this.zid, ((RadiusMember) obj).zid);
		}
		return false;
	}

	public int hashCode() {

		return IAMUtil.getInt(this.zid);
	}

	public enum RadiusUserType {

		EXCLUDED(0), INCLUDED(1);

		private int type = -1;

		RadiusUserType(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}

		public static RadiusUserType getRadiusUserType(int userType) {
			// Negative values and values with no constant return null rather than a default,
			// unlike RadiusMFAStatus.getStatus.
			if (userType > -1) {
				for (RadiusUserType userTypeEnum : RadiusUserType.values()) {
					if (userTypeEnum.getType() == userType) {
						return userTypeEnum;
					}
				}
			}
			return null;
		}
	}

}
