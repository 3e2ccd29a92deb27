package com.adventnet.iam.filter;

import com.adventnet.iam.IAMHandler;
import com.adventnet.iam.security.ActionRule;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <p>
 * This servlet will handle the callback request from IAM server.
 * </p>
 * 
 * <p>
 * it will get call back action handler using IAMAgentCallbackHandlerProvider to
 * handle the call back request.
 * </p>
 * 
 * @see IAMAgentCallbackHandler
 */
public class IAMAgentCallbackServlet extends HttpServlet
{
	public static final String AGENT_IAM_HANDLER_INSTANCE = "AGENT_IAM_HANDLER_INSTANCE";
	
	/*****
	 * This is track servlet is initialized.
	 */
	private static boolean isIAMCallbackServletInitialized = false;
	
    private static final long serialVersionUID = -2047312618572688533L;

    
	@Override
	public void init() throws ServletException
	{
		super.init();
		isIAMCallbackServletInitialized = true;
	}

    @Override
    protected void doPost(final HttpServletRequest req, final HttpServletResponse resp) throws ServletException, IOException
    {
    	ActionRule actionRule = (ActionRule)req.getAttribute("urlrule");
		IAMHandler handler = (IAMHandler)req.getAttribute(AGENT_IAM_HANDLER_INSTANCE);
        /***** The handler instance is read from the request attribute.**********/
        IAMAgentCallbackHandler callBackAction = IAMAgentCallbackHandlerProvider.getActionHandler(actionRule, req);
        if (callBackAction == null)
        {
            resp.sendError(HttpServletResponse.SC_BAD_REQUEST);
            return;
        }
        
            /**
             * <p>
             * delegate the request to corresponding call back action handler
             * </p>
             */
            callBackAction.handleCallBack(req, resp, handler);
    }
    
    /****
     * 
     * Returns whether this callback servlet has been initialized.
     * 
     * @return true once {@link #init()} has run
     */

	static boolean isIAMCallBackServletInitialized() 
	{
		return isIAMCallbackServletInitialized;
	}
}
