package com.zoho.accounts;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds the service's e-discovery handler, the class named by the security property
 * com.zoho.ediscovery.handler. It is loaded like the other handler classes: through the thread's
 * context class loader, with its no-arg constructor.
 */
public class EDiscoveryRequestHandler
{
	private static final Logger LOGGER = Logger.getLogger(EDiscoveryRequestHandler.class.getName());

	private static volatile Object handler = null;

	/**
	 * A class that cannot be loaded or built throws, which aborts the filter's initialisation as
	 * for the other handlers.
	 */
	public static void init(String handlerClass) throws ReflectiveOperationException
	{
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		handler = classLoader.loadClass(handlerClass).getDeclaredConstructor().newInstance();
		LOGGER.log(Level.INFO, "E-discovery handler set : {0}", handlerClass); //No I18N
	}
}
