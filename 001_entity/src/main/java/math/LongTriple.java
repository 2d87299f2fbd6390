/*
 * Holds three long values that the constructor sets once and that are read directly through
 * package-private final fields.
 */
package math;

final class LongTriple
{
	final long first;
	final long second;
	final long third;

	LongTriple(long first_pramater, long second_parameter, long third_parameter)
	{
		first = first_pramater;
		second = second_parameter;
		third = third_parameter;
	}
}
