package com.zoho.accounts;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMHandler;
import com.adventnet.iam.security.IAMSecurityException;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.zoho.resource.ResourceException;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves the cross-service requests that accounts pages send to a service:
 * {@code <context>/~za~/<domain>/vfields} asks the service's IAMHandler to validate fields
 * (validateFields) and {@code .../ufields} to update them (updateFields). The fields come as a
 * JSON object in the request body, and the handler's JSON answer is the response. These are the
 * requests whose rule ("/~za~/[a-zA-Z0-9]+/(vfields|ufields)") lets the CORS trusted domains in.
 */
public class HandlerInvoker
{
	private static final Logger LOGGER = Logger.getLogger(HandlerInvoker.class.getName());

	private static final Pattern CROSS_SERVICE_URI = Pattern.compile(".*/~za~/([a-zA-Z0-9]+)/(vfields|ufields)"); //No I18N

	public static boolean isCrossServiceRequest(String uri)
	{
		return uri != null && CROSS_SERVICE_URI.matcher(uri).matches();
	}

	/**
	 * Answers a refused cross-service request as the security filter answers refusals (401, or
	 * 403 when the request has a remote user), with the error code in a JSON body.
	 */
	public static void handleSecurityException(HttpServletRequest request, HttpServletResponse response, IAMSecurityException ex) throws IOException
	{
		LOGGER.log(Level.INFO, "Cross service request refused : {0}", ex.getMessage()); //No I18N
		int status = request.getRemoteUser() != null ? HttpServletResponse.SC_FORBIDDEN : HttpServletResponse.SC_UNAUTHORIZED;
		writeJSON(response, status, new JSONObject().put("error_code", ex.getErrorCode())); //No I18N
	}

	/**
	 * A ResourceException from the handler is answered with 400 and its error code and message.
	 */
	public static void handleCrossServiceRequst(IAMHandler handler, HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		Matcher matcher = CROSS_SERVICE_URI.matcher(request.getRequestURI());
		matcher.matches();
		String domain = matcher.group(1);
		String body = ((SecurityRequestWrapper) request).getFilteredStreamContent();
		JSONObject props;
		try
		{
			props = body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
		}
		catch(JSONException ex)
		{
			writeJSON(response, HttpServletResponse.SC_BAD_REQUEST, new JSONObject().put("message", ex.getMessage())); //No I18N
			return;
		}
		try
		{
			JSONObject result = "vfields".equals(matcher.group(2)) ? handler.validateFields(domain, props) : handler.updateFields(domain, props); //No I18N
			writeJSON(response, HttpServletResponse.SC_OK, result != null ? result : new JSONObject());
		}
		catch(ResourceException ex)
		{
			LOGGER.log(Level.WARNING, "Cross service request failed : " + request.getRequestURI(), ex); //No I18N
			String errorCode = ex instanceof IAMException ? ((IAMException) ex).getErrorCode() : String.valueOf(ex.getErrorCodeObj());
			writeJSON(response, HttpServletResponse.SC_BAD_REQUEST, new JSONObject().put("error_code", errorCode).put("message", ex.getMessage())); //No I18N
		}
	}

	private static void writeJSON(HttpServletResponse response, int status, JSONObject json) throws IOException
	{
		response.setStatus(status);
		response.setContentType("application/json;charset=UTF-8"); //No I18N
		response.getWriter().print(json.toString());
	}
}
