/*
 * Handles the restore-app callback sent to the agent. resolveDataSpace accepts the zid only if the
 * IAMHandler agrees to handle that data space for RESTORE_APP and the given org type.
 * handleCallBack optionally restores the app, then restores the members listed under new_users in
 * the dataJson parameter, collecting each handler response in one JSON object. Any exception stops
 * the remaining steps and adds an ERROR entry to the same object, which is written as the response
 * body in every case.
 */
package com.adventnet.iam.filter;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMHandler;
import com.adventnet.iam.IAMUtil;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class RestoreAppIAMActionHandler implements IAMAgentCallbackHandler
{
    private static final Logger LOGGER = Logger.getLogger(RestoreAppIAMActionHandler.class.getName());

    public String resolveDataSpace(HttpServletRequest request, IAMHandler iamhandler)
    {

        int orgType = IAMUtil.getInt(request.getParameter("orgtype"));
        String dataSpace = request.getParameter("zid");
        if (iamhandler.handleDataSpace(IAMAgentCallbackHandlerProvider.IAMActionHandler.RESTORE_APP, orgType, dataSpace))
        {
            return dataSpace;
        }
        return null;
    }

    public void handleCallBack(HttpServletRequest request, HttpServletResponse response, IAMHandler iamhandler) throws IOException
    {
        JSONObject resultJson = new JSONObject();
        try
        {
            int orgType = IAMUtil.getInt(request.getParameter("orgtype"));
            // Boolean.valueOf is true only for "true" in any letter case; a missing parameter
            // skips the app restore.
            if (Boolean.valueOf(request.getParameter("restoreapp_aswell")))
            {
                String zid = request.getParameter("zid");
                JSONObject appResponse = iamhandler.restoreApp(orgType, zid, request);
                LOGGER.log(Level.INFO, "OT::{0}, zid::{1}, Response :: {2}", new Object[] {orgType, zid, appResponse});
                // A null response or an absent or false APP_RESTORED counts as failure; the
                // response is still stored under APP_RESULT before RSTA102 is thrown, so the
                // member restore is skipped.
                boolean result = appResponse != null && appResponse.optBoolean("APP_RESTORED");
                if (appResponse != null)
                {
                    resultJson.put("APP_RESULT", appResponse);
                }
                if (!result)
                {
                    throw new IAMException(IAMException.IAMErrorCode.RSTA102);
                }
            }
       
            JSONObject dataJson = null;
            if (request.getParameter("dataJson") != null)
            {
                // Malformed JSON throws here and is reported through ERROR with the parser
                // message.
                dataJson = new JSONObject(request.getParameter("dataJson"));
            }
            if (dataJson != null && dataJson.has("new_users"))
            {
                JSONArray zuidsToRestore = dataJson.getJSONArray("new_users");
                String zid = request.getParameter("zid");
                JSONObject memberResponse = iamhandler.restoreMember(orgType, zid, zuidsToRestore, request);
                LOGGER.log(Level.INFO, "OT::{0}, zid::{1}, zuids::{2}, Response :: {3}", new Object[] {orgType, zid,
                    zuidsToRestore, memberResponse});
                if (memberResponse != null)
                {
                    resultJson.put("MEMBER_RESULT", memberResponse);
                }
            }
        }
        catch (Exception e)
        {
            LOGGER.log(Level.WARNING, "Exception while restoring appservice.", e);
            // IAMException reports its error code, other exceptions their message.
            if (e instanceof IAMException)
            {
                resultJson.put("ERROR", ((IAMException) e).getErrorCode());
            }
            else
            {
                resultJson.put("ERROR", e.getMessage());
            }
        }
        
        // Reached on success and on error alike.
        response.setContentType("application/json");
        response.getWriter().print(resultJson.toString());
    }
}
