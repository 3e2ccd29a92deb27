package com.adventnet.iam;

import com.adventnet.iam.IAMException.IAMErrorCode;

import java.util.HashMap;
import java.util.Map;

/**
 * The outcome of evaluating one conditional access policy for a request
 * (ConditionalPolicyAPI.getConditionalAccessLite). The condition sets are ints whose bits are
 * ConditionType values: validated holds the conditions that were checked, matched those that
 * held. A null-cache result means the server did not evaluate the policy. An int field equal to -1
 * is unset, and getData omits it.
 */
public class ConditionalAccessLite extends VO
{
	private String conditionId;

	private int conditionMatch = -1;

	private int accessControl = -1;

	private int validatedConditions = 0;

	private int matchedConditions = 0;

	private boolean isNullCache = false;

	private int mdmEnrollment = -1;

	private String errorCode;

	public ConditionalAccessLite()
	{
	}

	public ConditionalAccessLite(String conditionId, int conditionMatch, int accessControl)
	{
		this.conditionId = conditionId;
		this.conditionMatch = conditionMatch;
		this.accessControl = accessControl;
	}

	@Override
	public void initialize(Map<String, Object> data)
	{
		super.initialize(data);
		this.conditionId = getString(data.get("CONDITION_ID"));
		this.conditionMatch = getInteger(data, "CONDITION_MATCH", this.conditionMatch);
		this.accessControl = getInteger(data, "ACCESS_CONTROL", this.accessControl);
		this.validatedConditions = getInteger(data, "VALIDATED_CONDITIONS", this.validatedConditions);
		this.matchedConditions = getInteger(data, "MATCHED_CONDITIONS", this.matchedConditions);
		this.isNullCache = getBooleanValue(data, "IS_NULL_CACHE", this.isNullCache);
		this.mdmEnrollment = getInteger(data, "MDM_ENROLLMENT", this.mdmEnrollment);
		this.errorCode = getString(data.get("ERROR_CODE"));
	}

	public int getValidatedConditions()
	{
		return validatedConditions;
	}

	public void setValidatedConditions(int validatedConditions)
	{
		this.validatedConditions = validatedConditions;
	}

	public int getMatchedConditions()
	{
		return matchedConditions;
	}

	public boolean getIsNullCache()
	{
		return isNullCache;
	}

	/**
	 * Null when unset.
	 */
	public ConditionalPolicy.AccessControl getAccessControl()
	{
		return ConditionalPolicy.AccessControl.getAccessControl(accessControl);
	}

	/**
	 * Compared with ConditionalAccess.MDMEnrollment values; -1 when unset.
	 */
	public int getMDMEnrollment()
	{
		return mdmEnrollment;
	}

	/**
	 * The error a DENY reports, or null when the matched conditions decide it.
	 */
	public IAMErrorCode getIAMErrorCode()
	{
		return IAMErrorCode.getErrorCode(errorCode);
	}

	@Override
	public Map<String, Object> getData()
	{
		Map<String, Object> data = new HashMap<>();
		data.put("CONDITION_ID", this.conditionId);
		if(this.conditionMatch != -1)
		{
			data.put("CONDITION_MATCH", this.conditionMatch);
		}
		if(this.accessControl != -1)
		{
			data.put("ACCESS_CONTROL", this.accessControl);
		}
		data.put("VALIDATED_CONDITIONS", this.validatedConditions);
		data.put("MATCHED_CONDITIONS", this.matchedConditions);
		data.put("IS_NULL_CACHE", this.isNullCache);
		if(this.mdmEnrollment != -1)
		{
			data.put("MDM_ENROLLMENT", this.mdmEnrollment);
		}
		if(this.errorCode != null)
		{
			data.put("ERROR_CODE", this.errorCode);
		}
		return data;
	}
}
