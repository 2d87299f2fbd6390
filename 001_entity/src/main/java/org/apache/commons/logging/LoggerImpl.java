/*
 * Implements Log by forwarding each level check and message to a PrsLogger created for the given
 * name. Each message is converted to a string before forwarding, and any Throwable is passed along
 * with it.
 */
package org.apache.commons.logging;

import java.util.logging.Level;

import log.PrsLogger;

// Shim to forward commons logging calls to PRS logging
public class LoggerImpl implements Log {

	/**
	 * Created once from the constructor's name and never replaced.
	 */
	private final PrsLogger logger;

	public LoggerImpl(String name) {
		logger = new PrsLogger(name);
	}

	/**
	 * Levels map onto java.util.logging: trace FINEST, debug FINE, info INFO, warn WARNING, error
	 * and fatal SEVERE.
	 */
	@Override
	public boolean isDebugEnabled() {
		return logger.isLoggable(Level.FINE);
	}

	@Override
	public boolean isErrorEnabled() {
		return logger.isLoggable(Level.SEVERE);
	}

	@Override
	public boolean isFatalEnabled() {
		return logger.isLoggable(Level.SEVERE);
	}

	@Override
	public boolean isInfoEnabled() {
		return logger.isLoggable(Level.INFO);
	}

	@Override
	public boolean isTraceEnabled() {
		return logger.isLoggable(Level.FINEST);
	}

	@Override
	public boolean isWarnEnabled() {
		return logger.isLoggable(Level.WARNING);
	}

	@Override
	public void trace(Object message) {
		// String.valueOf turns a null message into the text "null" and calls toString on any other
		// object.
		logger.trace(String.valueOf(message));
	}

	@Override
	public void debug(Object message) {
		logger.debug(String.valueOf(message));
	}

	@Override
	public void info(Object message) {
		logger.info(String.valueOf(message));
	}

	@Override
	public void warn(Object message) {
		logger.warn(String.valueOf(message));
	}

	@Override
	public void error(Object message) {
		logger.error(String.valueOf(message));
	}

	@Override
	public void fatal(Object message) {
		// Fatal has no call of its own here: it goes through logger.error, matching
		// isFatalEnabled, which checks the same level as isErrorEnabled.
		logger.error(String.valueOf(message));
	}

	@Override
	public void trace(Object message, Throwable t) {
		logger.trace(String.valueOf(message), t);
	}

	@Override
	public void debug(Object message, Throwable t) {
		logger.debug(String.valueOf(message), t);
	}

	@Override
	public void info(Object message, Throwable t) {
		logger.info(String.valueOf(message), t);
	}

	@Override
	public void warn(Object message, Throwable t) {
		logger.warn(String.valueOf(message), t);
	}

	@Override
	public void error(Object message, Throwable t) {
		logger.error(String.valueOf(message), t);
	}

	@Override
	public void fatal(Object message, Throwable t) {
		// Same mapping as fatal(Object): the message and throwable both go to logger.error.
		logger.error(String.valueOf(message), t);
	}

}
