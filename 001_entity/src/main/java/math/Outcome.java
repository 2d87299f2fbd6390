/*
 * Holds either a result value or a thrown error; describe prints the error's simple class name and
 * message when an error is set, and otherwise the value's String.valueOf text.
 */
package math;

final class Outcome
{
	final Object value;
	final Throwable error;

	Outcome(Object value_parameter, Throwable error_parameter)
	{
		value = value_parameter;
		error = error_parameter;
	}

	final String describe()
	{
		String text = "";
		if (error == null)
		{
			text = String.valueOf(value);
		}
		else
		{
			text = error.getClass().getSimpleName() + ": " + error.getMessage();
		}
		return text;
	}
}
