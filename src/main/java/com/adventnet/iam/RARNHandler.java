package com.adventnet.iam;

import com.adventnet.iam.security.SecurityRequestWrapper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

/**
 * <p> 'RARNHandler' Abstract class for Accounts servers to support Resource ARN. </p>
 * 
 * Subclasses should override these methods if they are storing any user/org/group data
 * related to the resources notified.
 */

public abstract class RARNHandler{
	
	public static final Logger LOGGER = Logger.getLogger(RARNHandler.class.getName());

	/**
	 * This is the general function to be called for all the Resource ARN notifications.
	 * It reads the request body and dispatches it to the handler matching the "resource" parameter.
	 *   
	 * @param request request
	 * @param response response
	 * @throws Exception
	 */
	public final void handleMessage(HttpServletRequest request, HttpServletResponse response) throws Exception {
		//reading the body of the request
		ServletInputStream is = ((SecurityRequestWrapper)request).getInputStream();
        // No charset is given, so the body is decoded with the platform default charset.
        BufferedReader notification = new BufferedReader(new InputStreamReader(is));
        String line;
        StringBuilder sb = new StringBuilder();
        // readLine strips line terminators, so a multi-line body is joined with nothing between
        // the lines.
        while ((line = notification.readLine()) != null) {
            sb.append(line);
        }
        // The body is checked before the resource parameter, so an empty body returns early with
        // only a log entry: no handler runs and nothing is written to the response.
        if(sb.toString().isEmpty()) {
            LOGGER.log(Level.WARNING, "Data can't be empty");
            return;
        }
        String data = sb.toString();
		String rarnLookupResource = request.getParameter("resource");
        if(rarnLookupResource == null || rarnLookupResource.equals("")) {
            LOGGER.log(Level.WARNING, "Resource can't be empty/null");
            return;
        }
		// Matching is exact and case-sensitive. A value that matches no case goes to
		// handleRARNMessage. Every branch parses the same body, so malformed JSON throws out of
		// this method whichever resource was named.
		switch (rarnLookupResource) {
			case "account":
				handleRARNAccountNotification(new JSONObject(data));
				break;
			case "user":
				handleRARNUserNotification(new JSONObject(data));
				break;
			case "group":
				handleRARNGroupNotification(new JSONObject(data));
				break;
			case "serviceorg":
				handleRARNServiceorgNotification(new JSONObject(data));
				break;
			case "appaccount":
				handleRARNAppAccountNotification(new JSONObject(data));
				break;
			case "service":
				handleZOServiceNotification(new JSONObject(data));
				break;
			// all contact related resources share one handler
			case "parentids":
			case "accountids":
			case "contactdetails":
				handleContactsNotification(new JSONObject(data));
				break;
			case "unifiedgrouprealm":
				handleRARNUnifiedGroupRealmNotification(new JSONObject(data));
				break;
			// Unknown resources are passed on, not dropped, so handleRARNMessage must accept any
			// payload shape.
			default:
				handleRARNMessage(new JSONObject(data));
				break;
		}
	}

	/**
	 * notification function for Account resource
	 * 
	 * @param data notification data for Account resource
	 * @throws Exception
	 */
	public abstract void handleRARNAccountNotification(JSONObject data) throws Exception;

	/**
	 * notification callback function for User resource
	 * 
	 * @param data data for User resource
	 * @throws Exception defining error scenarios
	 */
	public abstract void handleRARNUserNotification(JSONObject data) throws Exception;

	/**
	 * notification callback function for Group resource
	 * 
	 * @param data data for Group resource
	 * @throws Exception defining error scenarios
	 */
	public abstract void handleRARNGroupNotification(JSONObject data) throws Exception;

	/**
	 * notification callback function for AppAccount resource
	 * 
	 * @param data data for AppAccount resource
	 * @throws Exception defining error scenarios
	 */
	public abstract void handleRARNAppAccountNotification(JSONObject data) throws Exception;

	/**
	 * notification callback function for Serviceorg resource
	 * 
	 * @param data data for Serviceorg resource
	 * @throws Exception
	 */
	public abstract void handleRARNServiceorgNotification(JSONObject data) throws Exception;

	/**
	 * notification callback function for ZO Services resource
	 * 
	 * @param data data for ZO Services
	 * @throws Exception defining error scenarios
	 */
	public abstract void handleZOServiceNotification(JSONObject data) throws Exception;

	/**
	 * notification callback function for contacts resource
	 *
	 * @param data data for contacts
	 * @throws Exception defining error scenarios
	 */
	public abstract void handleContactsNotification(JSONObject data) throws Exception;

	/**
	 * notification callback function for unified group realm resource
	 *
	 * @param data data for unified group realm resource
	 * @throws Exception defining error scenarios
	 */
	public abstract void handleRARNUnifiedGroupRealmNotification(JSONObject data) throws Exception;
	/**
	 * notification callback function for Resource Message
	 *  
	 * @param data data for Resource Message
	 * @throws Exception
	 */
	public abstract void handleRARNMessage(JSONObject data) throws Exception;

}
