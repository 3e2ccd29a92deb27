package com.zoho.accounts;

import com.adventnet.iam.VO;

/**
 * The server's answer to a protobuf-based user API call (UserAPI.createOrgUserWithProto), sent
 * back as a VO; its data map holds what the server returned.
 */
public class IAM2APIResponse extends VO
{
	public IAM2APIResponse()
	{
	}
}
