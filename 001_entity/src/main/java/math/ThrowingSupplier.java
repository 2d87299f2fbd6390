/*
 * Functional interface that produces an Object result and lets any checked Exception propagate.
 */
package math;

@FunctionalInterface
interface ThrowingSupplier
{
	Object get() throws Exception;
}
