/*
 * Holds two long values that the constructor sets once and that are read through package-private
 * final fields.
 */
package math;

final class LongPair
{
	final long first;
	final long second;

	LongPair(long first_parameter, long second_parameter)
	{
		first = first_parameter;
		second = second_parameter;
	}
}
