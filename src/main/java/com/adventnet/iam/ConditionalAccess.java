package com.adventnet.iam;

import com.adventnet.iam.IAMException.IAMErrorCode;

import java.util.Map;

/**
 * One condition of a conditional access policy: its type and the values it is checked against
 * (for IP_ADDRESS, the ids of the org's IP ranges). ConditionalPolicy keeps its conditions in a
 * list of these. The values are stored comma separated under CONDITION_VALUES, like the id lists
 * of RoutingPolicy.
 */
public class ConditionalAccess extends VO
{
	/**
	 * The kinds of condition. The value is the condition's bit in the allowed, validated and
	 * matched condition sets of ConditionalPolicyLite and ConditionalAccessLite. The error code and
	 * the cause are reported when a DENY policy matched on this condition.
	 */
	public static enum ConditionType
	{
		IP_ADDRESS(0, IAMErrorCode.T102, "IP_NOT_ALLOWED"),
		LOCATION(1, IAMErrorCode.CAP100, "LOCATION_NOT_ALLOWED"),
		MANAGED_DEVICE(2, IAMErrorCode.MDM003, "DEVICE_NOT_ALLOWED"),
		PLATFORM(3, IAMErrorCode.CAP101, "PLATFORM_NOT_ALLOWED"),
		ROUTING_POLICY(4, IAMErrorCode.CAP102, "ROUTING_POLICY_NOT_ALLOWED"),
		DAY(5, IAMErrorCode.CAP103, "DAY_NOT_ALLOWED"),
		TIME(6, IAMErrorCode.CAP104, "TIME_NOT_ALLOWED");

		private final int value;
		private final IAMErrorCode errorCode;
		private final String cause;

		private ConditionType(int value, IAMErrorCode errorCode, String cause)
		{
			this.value = value;
			this.errorCode = errorCode;
			this.cause = cause;
		}

		public int getValue()
		{
			return value;
		}

		public IAMErrorCode getIAMErrorCode()
		{
			return errorCode;
		}

		public String getCause()
		{
			return cause;
		}

		/**
		 * -1 and values with no constant give null.
		 */
		private static ConditionType getConditionType(int value)
		{
			for(ConditionType type : values())
			{
				if(type.getValue() == value)
				{
					return type;
				}
			}
			return null;
		}
	}

	/**
	 * The platforms a PLATFORM condition names, with the operating system and device names a
	 * User-Agent reports for them.
	 */
	public static enum Platform
	{
		WINDOWS("Windows"),
		MAC("Mac OS X", "Mac OS", "macOS"),
		LINUX("Linux"),
		CHROME_OS("Chrome OS"),
		ANDROID("Android"),
		IOS("iOS", "iPhone", "iPad", "iPod");

		private final String[] names;

		private Platform(String... names)
		{
			this.names = names;
		}

		/**
		 * Matches an operating system or device name, ignoring case. Null and unknown names give
		 * null.
		 */
		public static Platform getPlatform(String name)
		{
			if(name != null)
			{
				for(Platform platform : values())
				{
					for(String platformName : platform.names)
					{
						if(platformName.equalsIgnoreCase(name.trim()))
						{
							return platform;
						}
					}
				}
			}
			return null;
		}
	}

	/**
	 * How a DENY policy on managed devices lets a device in. With SELF_ENROLLMENT a sign-in is let
	 * through so that the user can enrol the device.
	 */
	public static enum MDMEnrollment
	{
		SELF_ENROLLMENT(1);

		private final int value;

		private MDMEnrollment(int value)
		{
			this.value = value;
		}

		public int getValue()
		{
			return value;
		}
	}

	private int conditionType = -1;

	private String[] conditionValues;

	public ConditionalAccess()
	{
	}

	@Override
	public void initialize(Map<String, Object> data)
	{
		super.initialize(data);
		this.conditionType = getInteger(data, "CONDITION_TYPE", this.conditionType);
		String values = getString(data.get("CONDITION_VALUES"));
		if(values != null)
		{
			this.conditionValues = values.split(",");
		}
	}

	/**
	 * Null when the stored type is unset or unknown.
	 */
	public ConditionType getConditionType()
	{
		return ConditionType.getConditionType(conditionType);
	}

	public String[] getConditionValues()
	{
		return conditionValues;
	}
}
