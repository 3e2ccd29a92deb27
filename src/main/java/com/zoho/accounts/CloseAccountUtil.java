package com.zoho.accounts;

import org.json.JSONObject;

/**
 * The close-account protocol between the accounts server and a service's IAMHandler: the status
 * codes its steps answer with and the JSON that carries them, {"status_code": code, "message":
 * text}. closeMembers adds a "users" object with one such JSON per zuid.
 */
public class CloseAccountUtil
{
	public static enum StatusCode
	{
		PRE_CHECK_ACC_CAN_CLOSE(100, "Account can be closed"),
		CLOSE_MEMBERS_SUCCESS(200, "Members closed"),
		CLOSE_MEMBERS_FAILED(500, "Closing the member failed"),
		ERROR_NOT_IMPLEMENTED(501, "Not implemented by the service");

		private final int code;
		private final String message;

		private StatusCode(int code, String message)
		{
			this.code = code;
			this.message = message;
		}

		public int getCode()
		{
			return code;
		}
	}

	/**
	 * What is being closed: the whole account, or some of its members.
	 */
	public static enum AccountCloseType
	{
		ACCOUNT,
		MEMBERS
	}

	/**
	 * The kind of org whose users are listed for closing (UserAPI.getUsersForCloseAccount).
	 */
	public static enum HandlerType
	{
		ORG,
		APPACCOUNT,
		SERVICEORG
	}

	public static JSONObject constructResponseJSON(StatusCode statusCode)
	{
		JSONObject response = new JSONObject();
		response.put("status_code", statusCode.getCode());
		response.put("message", statusCode.message);
		return response;
	}
}
