/*
 * Holds one process-wide implementation for encrypting, decrypting and sending notifications,
 * picked by configuration flags. The first getInstance call loads either the dev class or IMPL by
 * name and caches it, and later calls return the cached object. If loading fails, the error is
 * logged and wrapped in an IAMException with code Z101.
 */
package com.zoho.accounts.agent;

import com.adventnet.iam.IAMException;
import com.adventnet.iam.IAMUtil;
import com.zoho.conf.Configuration;
import com.zoho.resource.RedisMessageProto;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class AccountsAgentSetup {
    
	/**
	 * Resolved only by name through IAMUtil.getClass, so this class needs no compile-time
	 * reference to it.
	 */
	private static final String IMPL = "com.zoho.accounts.agent.impl.AccoutsAgentSetupImpl";
    private static final String DEV_IMPL = AccountsAgentSetupDevImpl.class.getName();
    private static final Logger LOGGER = Logger.getLogger(AccountsAgentSetup.class.getName());

    /**
     * Volatile so that a thread reading a non-null value outside the lock also sees a fully
     * constructed object.
     */
    private static volatile AccountsAgentSetup instance = null;

    private static boolean isDevelopment() {
		// The dev class is chosen when production=false and disable.ear=true, or when
		// production=true and is.startgrid=true; production=false without disable.ear selects
		// IMPL.
		if ((!Configuration.getBoolean("production") && Configuration.getBoolean("disable.ear"))
				|| (Configuration.getBoolean("production") && Configuration.getBoolean("is.startgrid"))) {
            return true;
        }
        return false;
    }

    public static AccountsAgentSetup getInstance() throws IAMException {
        if (instance == null) {
            synchronized (AccountsAgentSetup.class) {
                // This second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    String className = isDevelopment() ? DEV_IMPL : IMPL;
                    try {
                        instance = (AccountsAgentSetup) IAMUtil.getClass(className).newInstance();
                    } catch (Exception e) {
                        LOGGER.log(Level.SEVERE, "Exception when laoding instance for {0}, {1}", new Object[] {
                            className, e
                        });
                        // The instance stays null here, so a later call tries the load again.
                        throw new IAMException(IAMException.IAMErrorCode.Z101, e);
                    }
                }
            }
        }
        return instance;
    }

    public abstract String encrypt(String token, String scope, String plainText, boolean isOTP) throws Exception;

    public abstract String decrypt(String token, String scope, String encoded, boolean isPasswordOTP) throws Exception;
    
    public abstract void sendMessage(RedisMessageProto.IAMNotification... payloads);

}
