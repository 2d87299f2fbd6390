package org.apache.commons.logging;

/*
 * Shim bridging apache commons logging to PrsLogger.
 */
public class LogFactory {

	public static Log getLog(Class<?> class1) {
	     return getLog(class1.getName());
	}

	public static void release(ClassLoader classLoader) {
	}
	
	/**
	 * Builds a new LoggerImpl on every call; the same name yields distinct instances.
	 */
	public static Log getLog(String name)
	{
		return new LoggerImpl(name);
	}
}
