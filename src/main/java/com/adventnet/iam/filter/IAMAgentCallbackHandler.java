/*
 * Contract for agent callback actions: one method resolves a data space for a request, the other
 * handles the callback, and each is given the IAM handler.
 */
package com.adventnet.iam.filter;

import com.adventnet.iam.IAMHandler;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

// Handler for IAM agent callback actions; kept package-private.
interface IAMAgentCallbackHandler {
    String resolveDataSpace(HttpServletRequest request, IAMHandler handlerImpl);
    void handleCallBack(HttpServletRequest req, HttpServletResponse resp, IAMHandler handlerImpl) throws IOException;
}
