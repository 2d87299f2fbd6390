/*
 * Functional interface for a no-argument action that may throw any checked Exception.
 */
package math;

@FunctionalInterface
interface ThrowingRunnable
{
	void run() throws Exception;
}
