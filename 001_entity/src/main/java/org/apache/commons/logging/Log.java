/*
 * Logging interface in which every method has a default: each level check returns false and each
 * message method discards its arguments. An implementation therefore overrides only what it
 * supports, and anything it leaves out behaves as disabled.
 */
package org.apache.commons.logging;

public interface Log {

	default boolean isDebugEnabled() {
		return false;
	}

	default boolean isErrorEnabled() {
		return false;
	}

	default boolean isFatalEnabled() {
		return false;
	}

	default boolean isInfoEnabled() {
		return false;
	}

	default boolean isTraceEnabled() {
		return false;
	}

	default boolean isWarnEnabled() {
		return false;
	}

	default void trace(Object message) {
	}

	default void debug(Object message) {
	}

	default void info(Object message) {
	}

	default void warn(Object message) {
	}

	default void error(Object message) {
	}

	default void fatal(Object message) {
	}

	default void trace(Object message, Throwable t) {
	}

	default void debug(Object message, Throwable t) {
	}

	default void info(Object message, Throwable t) {
	}

	default void warn(Object message, Throwable t) {
	}

	default void error(Object message, Throwable t) {
	}

	default void fatal(Object message, Throwable t) {
	}

}
