/*
 * Checks Decimal against fixed expectations for parsing, formatting, rounding modes, arithmetic,
 * comparison, conversions and error cases, then compares signed two-place division with BigDecimal
 * over a grid of operands. Each assertion helper updates the shared passed and failed counters and
 * prints a line only when a check fails. main runs every check in order, prints the totals and
 * exits with status 1 if anything failed.
 */
package math;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DecimalTest0 {

	// ----------------------------------------------------------------
	// tiny assertion machinery
	// ----------------------------------------------------------------
	private static int passed = 0;
	private static int failed = 0;

	private static void assertEquals(String name, Object expected, Object actual) {
		// Two nulls count as equal; otherwise the result follows expected.equals, so boxed types
		// must match exactly, e.g. a Long 123 does not equal an Integer 123.
		boolean same = (expected == null && actual == null) || (expected != null && expected.equals(actual));
		if (same) {
			passed++;
		} else {
			failed++;
			System.out.println("FAIL: " + name + " expected=" + expected + " actual=" + actual);
		}
	}

	private static void assertTrue(String name, boolean condition) {
		if (condition) {
			passed++;
		} else {
			failed++;
			System.out.println("FAIL: " + name);
		}
	}

	private static void assertThrows(String name, Class<? extends Throwable> exceptionType, Runnable runnable) {
		try {
			// If run returns normally the next two lines record a failure; any throw skips them
			// and goes straight to the catch.
			runnable.run();
			failed++;
			System.out.println("FAIL: " + name + " expected exception " + exceptionType.getSimpleName());
		} catch (Throwable t) {
			// isInstance also accepts subclasses, and because Throwable is caught, an Error of the
			// wrong type is counted as a failure instead of ending the run.
			if (exceptionType.isInstance(t)) {
				passed++;
			} else {
				failed++;
				System.out.println("FAIL: " + name + " wrong exception " + t.getClass().getSimpleName());
			}
		}
	}

	public static void main(String[] args) {
		//
		// parsing / formatting
		//
		assertEquals("parse integer", "123", Decimal.of("123").toString());
		assertEquals("parse fractional", "123.45", Decimal.of("123.45").setScale(2).toString());
		assertEquals("parse negative", "-123.45", Decimal.of("-123.45").setScale(2).toString());
		assertEquals("leading decimal point", "0.25", Decimal.of(".25").setScale(2).toString());
		assertEquals("trailing zeros preserved", "1.2300", Decimal.of("1.2300").setScale(4).toString());

		// These expectations read a raw value as having six implied decimal places, so 9_120_000
		// is 9.120000, and setScale decides how many of those digits are printed.
		assertEquals("format scale 2", "9.12", Decimal.ofRaw(9_120_000L).setScale(2).toString());
		assertEquals("format scale 4", "9.1200", Decimal.ofRaw(9_120_000L).setScale(4).toString());
		assertEquals("format integer", "9", Decimal.ofRaw(9_000_000L).setScale(0).toString());

		//
		// setScale / rounding - 9.123456 to scale 2
		//
		Decimal value = Decimal.ofRaw(9_123_456L); // 9.123456
		Decimal rounded = value.setScale(2, RoundingMode.HALF_UP);
		// Rounding 9.123456 depends on the third fraction digit, 3, which is dropped, and the raw
		// form keeps six places: 9_120_000.
		assertEquals("setScale raw", 9_120_000L, rounded.rawValue());
		assertEquals("setScale string", "9.12", rounded.toString());

		// HALF_UP vs HALF_EVEN on a tie 9.125 -> 9.13 / 9.12
		Decimal tie = Decimal.ofRaw(9_125_000L); // 9.125
		assertEquals("HALF_UP", "9.13", tie.setScale(2, RoundingMode.HALF_UP).toString());
		assertEquals("HALF_EVEN", "9.12", tie.setScale(2, RoundingMode.HALF_EVEN).toString());

		// each rounding mode: 1.235 to scale 2, and the 1.225 tie for HALF_DOWN / HALF_EVEN
		Decimal sample = Decimal.of("1.235");
		// For a positive value CEILING behaves like UP and FLOOR like DOWN; the 1.225 ties below
		// tell HALF_DOWN, which keeps 1.22, apart from HALF_UP.
		assertEquals("UP", "1.24", sample.setScale(2, RoundingMode.UP).toString());
		assertEquals("DOWN", "1.23", sample.setScale(2, RoundingMode.DOWN).toString());
		assertEquals("CEILING", "1.24", sample.setScale(2, RoundingMode.CEILING).toString());
		assertEquals("FLOOR", "1.23", sample.setScale(2, RoundingMode.FLOOR).toString());
		assertEquals("HALF_UP", "1.24", sample.setScale(2, RoundingMode.HALF_UP).toString());
		assertEquals("HALF_DOWN", "1.22", Decimal.of("1.225").setScale(2, RoundingMode.HALF_DOWN).toString());
		assertEquals("HALF_EVEN", "1.22", Decimal.of("1.225").setScale(2, RoundingMode.HALF_EVEN).toString());

		//
		// arithmetic
		//
		Decimal a = Decimal.of("10.50");
		Decimal b = Decimal.of("1.25");
		assertEquals("add", "11.75", a.plus(b).setScale(2).toString());
		assertEquals("subtract", "9.25", a.minus(b).setScale(2).toString());
		// 10.50 × 1.25 = 13.125, which is a tie at the third digit that HALF_UP lifts to 13.13.
		assertEquals("multiply", "13.13", a.multiply(b).setScale(2, RoundingMode.HALF_UP).toString());
		// 10.50 / 3 is exactly 3.5, and it prints as 3.50 because the requested scale is 2.
		assertEquals("divide", "3.50", a.divide(Decimal.of("3"), 2, RoundingMode.HALF_UP).toString());

		// the rounded result is a plain Decimal - it participates in further math freely
		Decimal start = Decimal.ofRaw(9_123_456L);
		Decimal roundedAgain = start.setScale(2, RoundingMode.HALF_UP);
		// 9.123456 is first rounded to 9.12, so doubling gives 18.24 and not 18.246912.
		Decimal doubled = roundedAgain.multiply(2L);
		assertEquals("rounded value participates in future math", "18.24", doubled.setScale(2).toString());

		//
		// comparison
		//
		assertTrue("compare less", Decimal.of("1.00").compareTo(Decimal.of("2.00")) < 0);
		assertTrue("compare equal", Decimal.of("1.00").compareTo(Decimal.of("1.00")) == 0);
		assertTrue("compare greater", Decimal.of("2.00").compareTo(Decimal.of("1.00")) > 0);

		//
		// primitive accessors
		//
		assertEquals("long conversion", 123L, Decimal.of(123L).longValue());
		// Double.equals compares exact bit patterns; 123.5 is exactly representable, so no
		// tolerance is needed.
		assertEquals("double conversion", 123.5d, Decimal.of("123.5").doubleValue());

		//
		// error handling
		//
		assertThrows("divide by zero", ArithmeticException.class, () -> Decimal.of(1L).divide(Decimal.of(0L)));
		assertThrows("UNNECESSARY requires exact result", ArithmeticException.class, () -> Decimal.of("1.234").setScale(2, RoundingMode.UNNECESSARY));
		assertThrows("bad parse", NumberFormatException.class, () -> Decimal.of("abc"));

		// signed 4dp/2dp division vs BigDecimal
	    for (int i = -100; i <= 100; i++) {
	        for (int j = 1; j <= 100; j++) {
	            BigDecimal x = BigDecimal.valueOf(i).movePointLeft(2); // i/100, e.g. -1.00 .. 1.00
	            BigDecimal y = BigDecimal.valueOf(j).movePointLeft(2); // j/100, e.g. 0.01 .. 1.00
	            // BigDecimal.divide at scale 4 with HALF_UP gives the reference value, e.g. 0.01 /
	            // 0.03 is 0.3333; j starts at 1, so the divisor is never zero, and the loops make
	            // 201 × 100 = 20,100 comparisons.
	            String expected = x.divide(y, 4, RoundingMode.HALF_UP).toPlainString();
	            // Operands reach Decimal only as plain strings, so both sides start from the same
	            // decimal text.
	            String actual = Decimal.of(x.toPlainString()).divide(Decimal.of(y.toPlainString()), 4, RoundingMode.HALF_UP).toString();
	            assertEquals("diff " + i + "/" + j, expected, actual);
	        }
	    }

		//
		// summary
		//
		System.out.println();
		System.out.println("====================================");
		System.out.println("Passed : " + passed);
		System.out.println("Failed : " + failed);
		System.out.println("====================================");

		// A nonzero exit status lets a build or script detect failures without reading the printed
		// totals.
		if (failed > 0) {
			System.exit(1);
		}
	}

}
