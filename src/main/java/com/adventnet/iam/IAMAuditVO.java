package com.adventnet.iam;

import java.util.Map;

/**
 * Audit details of a call to the accounts server, sent along with the call in XML form.
 */
public class IAMAuditVO extends VO
{
	public IAMAuditVO()
	{
	}

	public IAMAuditVO(Map<String, Object> map)
	{
		super(map);
	}
}
