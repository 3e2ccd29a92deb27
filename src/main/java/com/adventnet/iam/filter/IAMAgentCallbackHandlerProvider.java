/*
 * Maps IAM agent callback requests to their handlers. A request's ActionRule path picks a
 * ResolutionStrategy, and the only strategy, for /internal/iam/agentcallback, reads the action
 * request parameter as the name of an IAMActionHandler constant, which holds the handler and its
 * custom auth flag. The package-level lookups catch every exception, log it, and fall back to
 * false or null.
 */
package com.adventnet.iam.filter;

import com.adventnet.iam.security.ActionRule;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class IAMAgentCallbackHandlerProvider {

    private static final Logger LOGGER = Logger.getLogger(IAMAgentCallbackHandlerProvider.class.getName());

    private enum ResolutionStrategy {
        AGENT_CALL_BACK("/internal/iam/agentcallback") {
            @Override
            IAMAgentCallbackHandler resolveHandler(HttpServletRequest req, ActionRule rule) {
                String action = req.getParameter("action");
                // The action must match a constant name exactly, so action=RESTORE_APP gives the
                // restore-app handler; an unknown name throws IllegalArgumentException and a
                // missing one NullPointerException, which the callers below turn into null or
                // false.
                return IAMActionHandler.valueOf(action).getHandlerImpl();
            }

            @Override
            boolean isCustomAuthHandling(HttpServletRequest req, ActionRule rule) {
                String action = req.getParameter("action");
                return IAMActionHandler.valueOf(action).isCustomAuthHandling();
            }
        };
        String endpoint;
        ResolutionStrategy(String endpoint) {
            this.endpoint = endpoint;
        }
        abstract IAMAgentCallbackHandler resolveHandler(HttpServletRequest request, ActionRule rule);
        abstract boolean isCustomAuthHandling(HttpServletRequest request, ActionRule rule);

        /**
         * Exact, case-sensitive path match; returns null when no strategy matches.
         */
        static ResolutionStrategy getStrategy(ActionRule actionRule) {
            String endpoint = actionRule.getPath();
            for(ResolutionStrategy resolutionStrategy : values()) {
                if(resolutionStrategy.endpoint.equals(endpoint)) {
                    return resolutionStrategy;
                }
            }
            return null;
        }
    }

    public enum IAMActionHandler {

        /**
         * Restore-app callbacks are flagged for custom auth handling.
         */
        RESTORE_APP(new RestoreAppIAMActionHandler(), true);

        private IAMAgentCallbackHandler handlerImpl;
        private boolean isCustomAuthHandling;

        IAMActionHandler(IAMAgentCallbackHandler handlerImpl, boolean customAuthHandling) {
            this.handlerImpl = handlerImpl;
            this.isCustomAuthHandling = customAuthHandling;
        }

        IAMAgentCallbackHandler getHandlerImpl() {
            return handlerImpl;
        }

        boolean isCustomAuthHandling() {
            return isCustomAuthHandling;
        }
    }

    static boolean isIAMAgentCallbackEndpoint(ActionRule actionRule) {
       return ResolutionStrategy.getStrategy(actionRule) != null;
    }

    static boolean isCustomAuthHandling(ActionRule actionRule, HttpServletRequest request) {
        try {
            ResolutionStrategy strategy = ResolutionStrategy.getStrategy(actionRule);
            // A path with no strategy makes this throw, so the result is false, as it is for an
            // unknown action.
            return strategy.isCustomAuthHandling(request, actionRule);
        } catch(Exception e) {
            LOGGER.log(Level.WARNING, "Exception while resolving action handler", e);//No I18N
        }
        return false;
    }

    static IAMAgentCallbackHandler getActionHandler(ActionRule actionRule, HttpServletRequest request) {
        try {
            ResolutionStrategy strategy = ResolutionStrategy.getStrategy(actionRule);
            // Returns null for an unmatched path or for an unknown or missing action.
            return strategy.resolveHandler(request, actionRule);
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "Exception while resolving action handler", e);//No I18N
        }
        return null;
    }
}
