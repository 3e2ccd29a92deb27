package com.adventnet.iam;

import java.util.HashMap;
import java.util.Map;

/**
 * Named value with an optional default and a declared type. The getters convert stored values to
 * that type, while getData keeps them raw.
 */
public class CustomField extends VO
{
	private String cfName = null;
	private Object cfValue = null;
	private Object cfDefaultValue = null;
	private DataTypes cfDataType = null;
	private String columnIdentifier = null;

	public CustomField()
	{
	}
	
	public CustomField(Map<String, Object> props)
	{
		super(props);
		initialize(props);
	}
	
	/**
	 * No "cfType" is put, so the type is null and getCustomFieldValue returns the value
	 * unconverted.
	 */
	public CustomField(String customFieldName, Object customFieldValue)
	{
		Map<String, Object> props= new HashMap(4);
		props.put("cfName", customFieldName);
		props.put("cfValue", customFieldValue);
		initialize(props);
	}
	
	public CustomField(String customFieldName, Object customFieldDefaultValue, DataTypes customFieldDataType)
	{
		Map<String, Object> props= new HashMap(4);
		props.put("cfName", customFieldName);
		props.put("cfDefaultValue", customFieldDefaultValue);
		// Stored as the enum name ("LONG"), not the Java class name that getTypeName returns.
		props.put("cfType", customFieldDataType != null ? customFieldDataType.name() : null);
		initialize(props);
	}
	
	@Override
	public void initialize(Map<String, Object> props)
	{
		super.initialize(props);
		this.cfName = (String) props.get("cfName");
		this.cfValue = props.get("cfValue");
		this.cfDefaultValue = props.get("cfDefaultValue");
		// A missing or unknown name gives a null type. "long" maps to LONG through upper-casing,
		// but "java.lang.Long" does not.
		this.cfDataType = DataTypes.getType((String) props.get("cfType"));
		this.columnIdentifier= (String) props.get("ci");
	}

	/**
	 * List of supported DataTypes are in this enum. other values will be mapped
	 * to null .
	 */
	public enum DataTypes
	{
		STRING(String.class.getName()),

		LONG(Long.class.getName()),

		BOOLEAN(Boolean.class.getName()),

		DOUBLE(Double.class.getName()),

		INTEGER(Integer.class.getName());

		DataTypes(String dtName)
		{
			this.dtName = dtName;
		}

		private final String dtName;

		/**
		 * To get type name.
		 *
		 * @return type name.
		 */
		public String getTypeName()
		{
			return this.dtName;
		}

		/**
		 * To get type name from string.
		 *
		 * @param type
		 * @return type
		 */
		public static DataTypes getType(String type)
		{
			if (IAMUtil.isValid(type))
			{
				try
				{
					// valueOf is case-sensitive and throws IllegalArgumentException for unknown
					// names. That exception is logged and null is returned.
					return DataTypes.valueOf(type.toUpperCase());
				} catch (IllegalArgumentException e)
				{
					java.util.logging.Logger.getLogger(CustomField.class.getName()).log(java.util.logging.Level.WARNING, "Unknown CustomField DataType " + type, e);
				}
			}
			return null;
		}
	}

	/**
	 *
	 * Converts {@param data} to {@param dataType}.
	 *
	 * @param data
	 * @param dataType
	 * @return Java Object instance of {@param dataType} name.
	 */
	public Object convertDataToDesiredType(Object data, DataTypes dataType)
	{
		// Invalid data, a null type or a failed conversion all return the input unchanged. A
		// caller can therefore get a value whose type differs from the declared one.
		if (IAMUtil.isValid(data) && dataType != null)
		{
			try
			{
				switch (dataType)
				{
					case STRING:
					{
						return getString(data);
					}
					case LONG:
					{
						return getLong(data);
					}
					case BOOLEAN:
					{
						return getBoolean(data);
					}
					case DOUBLE:
					{
						return getDouble(data);
					}
					case INTEGER:
					{
						return getInteger(data);
					}
					// Reached only if a constant is added to DataTypes without a case here.
					default:
					{
						return data;
					}
				}
			}
			catch (Exception e)
			{
				java.util.logging.Logger.getLogger(CustomField.class.getName()).log(java.util.logging.Level.WARNING, "Exception while converting CustomField Data to desired DataType : " + dataType.getTypeName(), e);
			}
		}
		return data;
	}

	/**
	 * To get name of the custom field.
	 *
	 * @return name of the custom field.
	 */
	public String getCustomFieldName()
	{
		return this.cfName;
	}

	/**
	 * To set name of the custom field.
	 *
	 * @param cfName name of the custom field.
	 */
	public void setCustomFieldName(String cfName)
	{
		this.cfName = cfName;
	}
	
	/**
	 * To get value of the custom field.
	 *
	 * @return value of the custom field.
	 */
	public Object getCustomFieldValue()
	{
		return convertDataToDesiredType(this.cfValue, this.cfDataType);
	}

	/**
	 * To set value of the custom field.
	 *
	 * @param cfValue value of the custom field
	 */
	public void setCustomFieldValue(Object cfValue)
	{
		this.cfValue = cfValue;
	}
	
	/**
	 * To get default value of the custom field.
	 *
	 * @return default value of the custom field.
	 */
	public Object getCustomFieldDefaultValue()
	{
		return convertDataToDesiredType(this.cfDefaultValue, this.cfDataType);
	}

	/**
	 * To set default value of the custom field.
	 *
	 * @param cfDefaultValue default value of the custom field
	 */
	public void setCustomFieldDefaultValue(Object cfDefaultValue)
	{
		this.cfDefaultValue = cfDefaultValue;
	}
	
	public Object getCustomFieldValueOrDefaultValue() 
	{
		// Tests the raw value, so a stored value that fails conversion still wins over the
		// default.
		return this.cfValue != null ? getCustomFieldValue() : getCustomFieldDefaultValue();
	}

	/**
	 * To get data type of the custom field.
	 *
	 * @return dataType of the custom field.
	 */
	public DataTypes getCustomFieldDataType()
	{
		return this.cfDataType;
	}

	/**
	 * To set data type of the custom field.
	 *
	 * @param ctDataType dataType of the custom field.
	 */
	public void setCustomFiledDataType(DataTypes ctDataType)
	{
		this.cfDataType = ctDataType;
	}
	
	public String getColumnIdentifier() {
		return this.columnIdentifier;
	}

	@Override
	public Map<String, Object> getData()
	{
		Map<String, Object> props = new HashMap();
		props.put("cfName", this.cfName);
		props.put("cfValue", this.cfValue);
		props.put("cfDefaultValue", this.cfDefaultValue);
		// Uses the same keys and the enum name as initialize, so getData output round-trips
		// through the Map constructor.
		props.put("cfType", this.cfDataType != null ? this.cfDataType.name() : null);
		props.put("ci", this.columnIdentifier);
		return props;
	}
}
