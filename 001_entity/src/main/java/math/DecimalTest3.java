/*
 * Checks Decimal's string form, scale handling, arithmetic, rounding, comparison, conversion and
 * overflow behaviour against literal expectations, then cross-checks 30,000 random operand pairs
 * against BigDecimal. checkTrue and checkEquals both increment the shared failures counter and
 * print a message only when a check fails. Each expected-exception case calls checkTrue(false,
 * ...) right after the operation, so reaching that line means the throw did not happen.
 * randomValue supplies the randomized loop with raw six-place values small enough for every
 * operation to stay in range. main ends by printing a verdict and exits with status 1 if any check
 * failed.
 */
package math;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Random;

public class DecimalTest3 {

	private static int failures = 0;

	private static void checkTrue(boolean condition, String message) {
		if (!condition) {
			failures++;
			System.out.println("FAIL: " + message);
		}
	}

	private static void checkEquals(String expected, String actual, String message) {
		// At every call site expected is a string literal, so calling equals on it never meets
		// null; a null actual just fails the check.
		if (!expected.equals(actual)) {
			failures++;
			System.out.println("FAIL: " + message + " expected=" + expected + " actual=" + actual);
		}
	}

	public static void main(String[] args) {
		// --- construction / parsing ---
		checkEquals("1.5", Decimal.valueOf("1.5").toString(), "parse 1.5");
		// These expectations treat scale as the number of fraction digits written, so 1.5 and 1.50
		// print differently.
		checkEquals("1.50", Decimal.valueOf("1.50").toString(), "parse 1.50 keeps scale");
		checkEquals("-3.25", Decimal.valueOf("-3.25").toString(), "parse negative");
		checkEquals("0", Decimal.valueOf("0").toString(), "parse zero");
		checkEquals("100", Decimal.valueOf(100L).toString(), "valueOf int");
		checkEquals("-42", Decimal.valueOf(-42L).toString(), "valueOf long negative");
		checkEquals("0.000001", Decimal.valueOf("0.000001").toString(), "min scale digit");

		// negative fractional values
		checkEquals("-0.5", Decimal.valueOf("-0.5").toString(), "SIGN BUG: negative value with zero integer part");
		checkEquals("-0.000001", Decimal.valueOf("-0.000001").toString(), "SIGN BUG: negative tiny value");

		// more digits than MAX_SCALE -> rounded HALF_UP at parse
		checkEquals("1.000001", Decimal.valueOf("1.0000005").toString(), "round half up on parse overflow digits");
		checkEquals("1.000000", Decimal.valueOf("1.0000004").toString(), "round down on parse overflow digits");

		// --- constants ---
		checkEquals("0", Decimal.ZERO.toString(), "ZERO scale 0");
		checkEquals("1", Decimal.ONE.toString(), "ONE scale 0");
		checkEquals("10", Decimal.TEN.toString(), "TEN scale 0");

		// --- add / subtract: result scale = max(scale_a, scale_b) ---
		Decimal a = Decimal.valueOf("1.50");
		Decimal b = Decimal.valueOf("2.25");
		checkEquals("3.75", a.add(b).toString(), "add scale max");
		checkEquals("-0.75", a.subtract(b).toString(), "subtract");
		checkTrue(a.add(b).scale() == 2, "add result scale should be max(2,2)=2");

		Decimal s1 = Decimal.valueOf("1.5");
		Decimal s2 = Decimal.valueOf("2.25");
		checkTrue(s1.add(s2).scale() == 2, "add result scale should be max(1,2)=2");
		checkEquals("3.75", s1.add(s2).toString(), "add differing scales");

		// Adding a whole long keeps the Decimal's own scale, so 1.50 + 10 prints as 11.50.
		checkEquals("11.50", a.add(10L).toString(), "add long fast path");
		checkEquals("-8.50", a.subtract(10L).toString(), "subtract long fast path");

		// --- multiply: result scale = s1+s2 ---
		checkEquals("3.75", Decimal.valueOf("1.5").multiply(Decimal.valueOf("2.5")).toString(), "multiply 1.5*2.5 -> additive scale");
		checkTrue(Decimal.valueOf("1.5").multiply(Decimal.valueOf("2.5")).scale() == 2, "multiply additive scale = 1+1=2");
		checkEquals("15.00", Decimal.valueOf("1.50").multiply(10L).toString(), "multiply long fast path");
		// The true product 0.00000025 has eight fraction digits; the test expects it cut to the
		// six-place limit, which leaves 0.000000.
		checkEquals("0.000000", Decimal.valueOf("0.0005").multiply(Decimal.valueOf("0.0005")).toString(), "multiply tiny values -> 0.000000 at scale 6");

		// multiply overflow must throw: the product can't be represented at fixed scale 6
		try {
			// 3,000,000 × 4,000,000 = 12,000,000,000,000, above the largest long read at six
			// places, which is about 9,223,372,036,854.78.
			Decimal x = Decimal.valueOf(3_000_000L);
			Decimal y = Decimal.valueOf(4_000_000L);
			x.multiply(y);
			checkTrue(false, "multiply overflow should throw");
		} catch (ArithmeticException e) {
			// expected
		}

		// multiply 128-bit path: the result must equal the true BigDecimal product exactly
		Decimal px = Decimal.valueOf("3000000.123456");
		Decimal py = Decimal.valueOf("2.5");
		Decimal product = px.multiply(py);
		BigDecimal truePx = new BigDecimal("3000000.123456");
		BigDecimal truePy = new BigDecimal("2.5");
		// The true product is 7500000.3086400; compareTo ignores the difference in scale between
		// it and the Decimal's printed form.
		BigDecimal expectedProduct = truePx.multiply(truePy);
		BigDecimal actualProduct = new BigDecimal(product.toString());
		checkTrue(expectedProduct.compareTo(actualProduct) == 0, "multiply 128-bit path, fits after divide: expected=" + expectedProduct + " actual=" + product);

		// --- divide ---
		checkEquals("0.333333", Decimal.valueOf("1").divide(Decimal.valueOf("3"), RoundingMode.HALF_UP).toString(), "divide 1/3 full scale");
		checkEquals("0.33", Decimal.valueOf("1").divide(Decimal.valueOf("3"), 2, RoundingMode.HALF_UP).toString(), "divide 1/3 scale 2");
		checkEquals("4.000000", Decimal.valueOf("100.000").divide(Decimal.valueOf("25.000"), RoundingMode.HALF_UP).toString(), "clean divide");
		checkEquals("6.500000", Decimal.valueOf("13").divide(2L, RoundingMode.HALF_UP).toString(), "divide by long fast path (full MAX_SCALE precision, not dividend's own scale)");

		// divide by zero
		try {
			Decimal.valueOf(1L).divide(Decimal.ZERO, RoundingMode.HALF_UP);
			checkTrue(false, "divide by zero should throw");
		} catch (ArithmeticException e) {
			// expected
		}
		try {
			Decimal.valueOf(1L).divide(0L, RoundingMode.HALF_UP);
			checkTrue(false, "divide by zero (long) should throw");
		} catch (ArithmeticException e) {
			// expected
		}

		// --- setScale: rounding modes ---
		Decimal r = Decimal.valueOf("1.005");
		// 1.005 rounded to two places is a tie at the third digit: HALF_UP gives 1.01, DOWN
		// truncates to 1.00, and HALF_EVEN stays at 1.00 because the last kept digit is even.
		checkEquals("1.01", r.setScale(2, RoundingMode.HALF_UP).toString(), "setScale half up 1.005->1.01");
		checkEquals("1.00", r.setScale(2, RoundingMode.DOWN).toString(), "setScale down 1.005->1.00");
		checkEquals("1.00", r.setScale(2, RoundingMode.HALF_EVEN).toString(), "setScale half_even 1.005->1.00 (banker's, 0 is even)");
		// Raising the scale only appends zeros, so no rounding decision arises.
		checkEquals("1.0050", r.setScale(4, RoundingMode.HALF_UP).toString(), "setScale increase precision, no rounding");

		// setScale(int) - no rounding mode requested, exact-only (mirrors BigDecimal.setScale(int))
		checkEquals("1.0050", Decimal.valueOf("1.005").setScale(4).toString(), "setScale(int) no-mode increase precision succeeds");

		Decimal n = Decimal.valueOf("-1.005");
		// HALF_UP works on the magnitude, so -1.005 becomes -1.01, while HALF_DOWN moves the tie
		// toward zero and gives -1.00.
		checkEquals("-1.01", n.setScale(2, RoundingMode.HALF_UP).toString(), "negative half up rounds away from zero");
		checkEquals("-1.00", n.setScale(2, RoundingMode.HALF_DOWN).toString(), "negative half down");

		// UNNECESSARY throws when rounding would be required
		try {
			Decimal.valueOf("1.005").setScale(2, RoundingMode.UNNECESSARY);
			checkTrue(false, "UNNECESSARY should throw when rounding needed");
		} catch (ArithmeticException e) {
			// expected
		}

		// setScale(int) with no rounding mode must throw when the result requires rounding,
		// exactly like BigDecimal.setScale(int)
		try {
			Decimal.valueOf("1.005").setScale(2);
			checkTrue(false, "setScale(int) with no mode must throw like BigDecimal.setScale(int) when rounding needed");
		} catch (ArithmeticException e) {
			// expected
		}
		checkEquals("1.00", Decimal.valueOf("1.00").setScale(2).toString(), "setScale(int) succeeds when exact");

		// --- compareTo / equals ---
		checkTrue(Decimal.valueOf("1.50").compareTo(Decimal.valueOf("1.5")) == 0, "compareTo ignores scale");
		// compareTo looks only at the numeric value while equals also compares scale, so 1.50 and
		// 1.5 compare as 0 but are not equal.
		checkTrue(!Decimal.valueOf("1.50").equals(Decimal.valueOf("1.5")), "equals respects scale (BigDecimal semantics)");
		checkTrue(Decimal.valueOf("1.50").equals(Decimal.valueOf("1.50")), "equals same value/scale");
		checkTrue(Decimal.valueOf("2").compareTo(Decimal.valueOf("1")) > 0, "compareTo 2>1");
		checkTrue(Decimal.valueOf("-5").compareTo(Decimal.valueOf("1")) < 0, "compareTo -5<1");
		checkTrue(Decimal.valueOf("5").compareTo(5L) == 0, "compareTo long");
		checkTrue(Decimal.valueOf("5.5").compareTo(5.5d) == 0, "compareTo double");

		// --- conversions ---
		checkTrue(Math.abs(Decimal.valueOf("3.14").doubleValue() - 3.14) < 1e-9, "doubleValue (was buggy: divided by MAX_SCALE not SCALE_FACTOR)");
		// longValue drops the fraction and does not round: 3.99 yields 3.
		checkTrue(Decimal.valueOf("3.99").longValue() == 3L, "longValue truncates");
		checkTrue(Decimal.valueOf(7L).intValue() == 7, "intValue");

		// double conversion is prone to float noise
		checkEquals("0.1", Decimal.valueOf(0.1d).setScale(1, RoundingMode.HALF_UP).toString(), "valueOf(double) 0.1");
		// The double carries binary noise far past the second digit; rounding to two places with
		// HALF_UP gives back the intended 0.01.
		checkEquals("0.01", Decimal.valueOf(0.010000000000000002d).setScale(2, RoundingMode.HALF_UP).toString(), "double noise cleanup");

		// --- overflow ---
		try {
			// 9223372036854 + 10 = 9223372036864, beyond the roughly 9223372036854.775807 that
			// fits in a long at six places, so the test expects ArithmeticException.
			Decimal big = Decimal.valueOf("9223372036854.000000");
			big.add(10L);
			checkTrue(false, "overflow should throw");
		} catch (ArithmeticException e) {
			// expected
		}

		// --- chained: each intermediate keeps its own scale, late final round ---
		Decimal x = Decimal.valueOf("10.50");
		Decimal y = Decimal.valueOf("5.50");
		Decimal z = Decimal.valueOf("2.00");
		Decimal w = Decimal.valueOf("1.00");
		// (10.50 + 5.50) × 2.00 − 1.00 = 32.0000 − 1.00 = 31.0000; the multiply adds the scales 2
		// + 2, so setScale(4) needs no rounding.
		Decimal chained = x.add(y).multiply(z).subtract(w);
		checkEquals("31.0000", chained.setScale(4).toString(), "chained ops");

		// --- randomized cross-check against BigDecimal: add, subtract, multiply, divide
		// and setScale with random rounding modes ---
		Random rnd = new Random(42);
		int iterations = 30_000;
		RoundingMode[] modes = {
			RoundingMode.UP, RoundingMode.DOWN, RoundingMode.CEILING, RoundingMode.FLOOR,
			RoundingMode.HALF_UP, RoundingMode.HALF_DOWN, RoundingMode.HALF_EVEN
		};
		for (int i = 0; i < iterations; i++) {
			// values at 6 decimal places, roughly +/- 137
			long rawA = randomValue(rnd);
			long rawB = randomValue(rnd);

			// movePointLeft(6) turns each raw long into a six-place BigDecimal, and the Decimal is
			// parsed from its plain string, so both sides hold the same decimal value.
			BigDecimal bigA = new BigDecimal(rawA).movePointLeft(6);
			BigDecimal bigB = new BigDecimal(rawB).movePointLeft(6);

			Decimal decA = Decimal.valueOf(bigA.toPlainString());
			Decimal decB = Decimal.valueOf(bigB.toPlainString());

			// add/subtract: exact, compared as equal decimal value (BigDecimal.compareTo disregards scale)
			BigDecimal bigSum = bigA.add(bigB);
			checkTrue(bigSum.compareTo(new BigDecimal(decA.add(decB).toString())) == 0, "random add mismatch: " + bigA + " + " + bigB);

			BigDecimal bigDiff = bigA.subtract(bigB);
			checkTrue(bigDiff.compareTo(new BigDecimal(decA.subtract(decB).toString())) == 0, "random subtract mismatch: " + bigA + " - " + bigB);

			// multiply: compare against the true BigDecimal product rounded to scale 6 with
			// the same mode, rather than re-rounding an already-rounded Decimal result
			RoundingMode multiplyMode = modes[rnd.nextInt(modes.length)];
			BigDecimal bigProductRounded = bigA.multiply(bigB).setScale(6, multiplyMode);
			try {
				Decimal decProduct = decA.multiply(decB, multiplyMode);
				// Padding to scale 6 without a rounding mode throws ArithmeticException if the
				// printed product has more than six fraction digits; that exception lands in the
				// catch below and counts as a failure unless the product truly overflows.
				BigDecimal actualRandomProduct = new BigDecimal(decProduct.toString()).setScale(6);
				checkTrue(bigProductRounded.compareTo(actualRandomProduct) == 0, "random multiply mismatch mode=" + multiplyMode + " " + bigA + " * " + bigB + " expected=" + bigProductRounded + " actual=" + actualRandomProduct);
			} catch (ArithmeticException e) {
				// only legitimate if the true result genuinely overflows 6-decimal fixed point
				boolean trulyOverflows = bigProductRounded.abs().compareTo(new BigDecimal(Long.MAX_VALUE).movePointLeft(6)) > 0;
				checkTrue(trulyOverflows, "multiply threw overflow but result was actually in range: " + bigA + " * " + bigB);
			}

			// divide: divisor must be nonzero, result rounded to scale 6 with a random mode
			if (rawB != 0) {
				RoundingMode divMode = modes[rnd.nextInt(modes.length)];
				BigDecimal bigQuotient = bigA.divide(bigB, 6, divMode);
				Decimal decQuotient = decA.divide(decB, divMode);
				// Both quotients are compared by value at scale 6, e.g. 1 / 3 is 0.333333 under
				// DOWN and 0.333334 under UP on both sides.
				BigDecimal actualQuotient = new BigDecimal(decQuotient.toString()).setScale(6);
				checkTrue(bigQuotient.compareTo(actualQuotient) == 0, "random divide mismatch mode=" + divMode + " " + bigA + " / " + bigB + " expected=" + bigQuotient + " actual=" + actualQuotient);
			}

			// setScale with random target scale (0..6) and random rounding mode
			int targetScale = rnd.nextInt(7);
			RoundingMode scaleMode = modes[rnd.nextInt(modes.length)];
			BigDecimal bigScaled = bigA.setScale(targetScale, scaleMode);
			Decimal decScaled = decA.setScale(targetScale, scaleMode);
			checkTrue(bigScaled.compareTo(new BigDecimal(decScaled.toString())) == 0, "random setScale mismatch scale=" + targetScale + " mode=" + scaleMode + " val=" + bigA + " expected=" + bigScaled + " actual=" + decScaled);
		}
		System.out.println("Ran " + iterations + " randomized cross-check iterations against BigDecimal.");

		// --- summary ---
		if (failures == 0) {
			System.out.println("ALL TESTS PASSED");
		} else {
			System.out.println(failures + " TEST(S) FAILED");
			System.exit(1);
		}
	}

	/** Random raw value at 6 decimal places, small enough that +/- and multiply/divide cross-checks stay in range. */
	private static long randomValue(Random rnd) {
		// range: roughly +/- 137 once read at 6 decimal places
		long whole = rnd.nextInt(2_000_000) - 1_000_000;
		long fraction = whole * 137L;
		return fraction;
	}

}
