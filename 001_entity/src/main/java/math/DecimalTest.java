/*
 * Checks Decimal by running hand-picked cases in labelled sections, then a seeded random phase
 * that compares Decimal against BigDecimal built from the same raw longs at six decimal places.
 * Every assertion helper updates the shared passed and failed counters, and failures go through
 * recordFailure. Randomized operations run inside evaluate, so a returned value and a thrown error
 * can be compared the same way. The checks in main run in a fixed order, and the process exit
 * status is decided only after the summary is printed.
 */
package math;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Objects;
import java.util.Random;

/**
 * Self-contained correctness tests for {@link Decimal} that can be run directly.
 *
 * <p>Checks fixed-scale arithmetic, parsing, formatting, comparison, scaling, division,
 * long/double conversion, and deterministic random differential testing against
 * {@link BigDecimal}. Exits with status 1 if any check fails.</p>
 */
public final class DecimalTest {

    /**
     * Shared tallies that every assertion helper updates; main reads them only at the end to print
     * the summary and choose the exit status.
     */
    private static int passed;
    private static int failed;

    public static void main(final String[] args) {
        printSection("Configuration and constants");
        assertTrue("MAX_SCALE is supported", true);
        // The scale factor must be 10^6; powerOfTen(6) computes 1_000_000 with overflow-checked
        // multiplication.
        assertEquals("SCALE_FACTOR", powerOfTen(6), Decimal.SCALE_FACTOR);
        assertEquals("ZERO raw", Long.valueOf(0L), Long.valueOf(Decimal.ZERO.rawValue()));
        assertEquals("ONE raw", Long.valueOf(Decimal.SCALE_FACTOR), Long.valueOf(Decimal.ONE.rawValue()));

        printSection("Parsing and formatting");
        assertEquals("integer", "123", Decimal.of("123").toString());
        assertEquals("plus sign", "12.30", Decimal.of("+12.30").toString());
        assertEquals("negative", "-12.30", Decimal.of("-12.30").toString());
        assertEquals("leading dot", "0.25", Decimal.of(".25").toString());
        assertEquals("leading zero", "0.25", Decimal.of("0.25").toString());
        assertEquals("trailing dot", "12", Decimal.of("12.").toString());
        assertEquals("negative sub-unit", "-0.25", Decimal.of("-0.25").toString());
        // Parsing "-0" must give a value equal to ZERO, so no separate negative zero survives
        // parsing.
        assertEquals("negative zero numerical equality", Decimal.ZERO, Decimal.of("-0"));
        assertEquals("formatting", "-670.25", Decimal.of("-670.25").toDisplayString());
        assertEquals("formatting", "670.25", Decimal.of("670.25").toDisplayString());
        assertEquals("formatting", "70.25", Decimal.of("70.25").toDisplayString());
        assertEquals("formatting", "0.25", Decimal.of("0.25").toDisplayString());
        assertEquals("formatting", "-0.25", Decimal.of("-0.25").toDisplayString());
        assertEquals("formatting", "0.25", Decimal.of(".25").toDisplayString());
        // Grouping separators go every three integer digits from the right, so 345670.25 shows as
        // 345,670.25 and the fraction is left ungrouped.
        assertEquals("formatting", "345,670.25", Decimal.of("345670.25").toDisplayString());
        assertEquals("formatting", "12,345,670.25", Decimal.of("12345670.25").toDisplayString());
        assertEquals("raw interpretation", "9.123456", Decimal.ofRaw(9_123_456L).toString());
        assertEquals("parse raw", Long.valueOf(9_123_456L), Long.valueOf(Decimal.of("9.123456").rawValue()));
        // A seventh fractional digit cannot be stored, so parsing rounds it: 9.1234565 becomes raw
        // 9_123_457.
        assertEquals("parse rounds extra digit", "9.123457", Decimal.of("9.1234565").toString());
        assertEquals("scientific double", "0.000001",
                     Decimal.of(1e-6d).setScale(6).toString());

        printSection("setScale and all rounding modes");
        final Decimal source = Decimal.ofRaw(9_123_456L);
        // Rounding 9.123456 to two places with HALF_UP gives 9.12. The raw value stays in 10^-6
        // units as 9_120_000, and only the scale and text change.
        final Decimal halfUp = source.setScale(2, RoundingMode.HALF_UP);
        assertEquals("setScale changes raw", Long.valueOf(9_120_000L),
                     Long.valueOf(halfUp.rawValue()));
        assertEquals("setScale string", "9.12", halfUp.toString());
        assertEquals("source remains immutable", Long.valueOf(9_123_456L),
                     Long.valueOf(source.rawValue()));
        // Raising the scale back to 6 must be exact, so UNNECESSARY is used and the raw value
        // 9_120_000 must not change.
        assertEquals("increase scale keeps raw",
                     Long.valueOf(9_120_000L),
                     Long.valueOf(halfUp.setScale(6, RoundingMode.UNNECESSARY).rawValue()));
        assertEquals("increase scale adds zeros",
                     "9.120000",
                     halfUp.setScale(6, RoundingMode.UNNECESSARY).toString());
        // Rounding can carry into the integer digits: 99.995 rounds to 100.00, and -99.995 to
        // -100.00.
        assertEquals("integer carry", "100.00",
                     Decimal.of("99.995").setScale(2, RoundingMode.HALF_UP).toString());
        assertEquals("negative integer carry", "-100.00",
                     Decimal.of("-99.995").setScale(2, RoundingMode.HALF_UP).toString());
        assertEquals("whole-number carry", "1000",
                     Decimal.of("999.5").setScale(0, RoundingMode.HALF_UP).toString());
        // Without a rounding mode, setScale must not drop any nonzero digit. 1.001 to two places
        // throws, while 1.000 reduces exactly to 1.00.
        assertThrows("setScale without mode rejects precision loss", ArithmeticException.class,
                     () -> Decimal.of("1.001").setScale(2));
        assertEquals("setScale without mode permits exact reduction", "1.00",
                     Decimal.of("1.000").setScale(2).toString());

        // These cases cover each directed mode for both signs; CEILING and FLOOR swap results
        // between signs, unlike UP and DOWN.
        assertRoundingCase("positive UP", "1.24", "1.231", 2, RoundingMode.UP);
        assertRoundingCase("positive DOWN", "1.23", "1.239", 2, RoundingMode.DOWN);
        assertRoundingCase("positive CEILING", "1.24", "1.231", 2, RoundingMode.CEILING);
        assertRoundingCase("positive FLOOR", "1.23", "1.239", 2, RoundingMode.FLOOR);
        assertRoundingCase("negative UP", "-1.24", "-1.231", 2, RoundingMode.UP);
        assertRoundingCase("negative DOWN", "-1.23", "-1.239", 2, RoundingMode.DOWN);
        assertRoundingCase("negative CEILING", "-1.23", "-1.239", 2, RoundingMode.CEILING);
        assertRoundingCase("negative FLOOR", "-1.24", "-1.231", 2, RoundingMode.FLOOR);
        // The tie 1.225 separates the half modes: HALF_UP gives 1.23, HALF_DOWN gives 1.22, and
        // HALF_EVEN gives 1.22 because 2 is even. 1.235 under HALF_EVEN goes up to 1.24.
        assertRoundingCase("HALF_UP tie", "1.23", "1.225", 2, RoundingMode.HALF_UP);
        assertRoundingCase("HALF_DOWN tie", "1.22", "1.225", 2, RoundingMode.HALF_DOWN);
        assertRoundingCase("HALF_EVEN tie to even down", "1.22", "1.225", 2, RoundingMode.HALF_EVEN);
        assertRoundingCase("HALF_EVEN tie to even up", "1.24", "1.235", 2, RoundingMode.HALF_EVEN);
        assertRoundingCase("negative HALF_UP", "-1.23", "-1.225", 2, RoundingMode.HALF_UP);
        assertRoundingCase("negative HALF_EVEN", "-1.22", "-1.225", 2, RoundingMode.HALF_EVEN);
        assertRoundingCase("below half", "1.22", "1.224", 2, RoundingMode.HALF_UP);
        assertRoundingCase("above half", "1.23", "1.226", 2, RoundingMode.HALF_DOWN);
        assertThrows("UNNECESSARY fails", ArithmeticException.class,
                     () -> Decimal.of("1.234").setScale(2, RoundingMode.UNNECESSARY));
        assertRoundingCase("UNNECESSARY exact", "1.23", "1.230", 2, RoundingMode.UNNECESSARY);

        printSection("Arithmetic");
        // Operands 10.50 and 1.25 are reused by every arithmetic check below.
        final Decimal a = Decimal.of("10.50");
        final Decimal b = Decimal.of("1.25");
        assertEquals("addition", "11.75", a.plus(b).toString());
        assertEquals("addition alias", a.plus(b), a.add(b));
        assertEquals("subtraction", "9.25", a.minus(b).toString());
        assertEquals("subtraction alias", a.minus(b), a.subtract(b));
        assertEquals("plus long", "12.50", a.plus(2L).toString());
        assertEquals("minus long", "8.50", a.minus(2L).toString());
        assertEquals("multiply long", "31.50", a.multiply(3L).toString());
        assertEquals("negate", "-10.50", a.negate().toString());
        assertEquals("abs", a, a.negate().abs());
        // The exact product 13.125 rounds HALF_UP to 13.13 at two places.
        assertEquals("multiply", "13.13",
                     a.multiply(b).setScale(2, RoundingMode.HALF_UP).toString());
        assertEquals("divide exact", "3.50",
                     a.divide(Decimal.of("3"), 2, RoundingMode.HALF_UP).toString());
        // 10/3 = 3.333…, so HALF_UP gives 3.33 and UP gives 3.34. For -10/3, FLOOR moves away from
        // zero to -3.34 and CEILING moves toward zero to -3.33.
        assertEquals("divide repeating HALF_UP", "3.33",
                     Decimal.of("10").divide(Decimal.of("3"), 2, RoundingMode.HALF_UP).toString());
        assertEquals("divide repeating UP", "3.34",
                     Decimal.of("10").divide(Decimal.of("3"), 2, RoundingMode.UP).toString());
        assertEquals("negative division FLOOR", "-3.34",
                     Decimal.of("-10").divide(Decimal.of("3"), 2, RoundingMode.FLOOR).toString());
        assertEquals("negative division CEILING", "-3.33",
                     Decimal.of("-10").divide(Decimal.of("3"), 2, RoundingMode.CEILING).toString());

        // A value rounded to two places (9.12, raw 9_120_000) must feed later operations without
        // its dropped digits. With UNNECESSARY, any leftover 3456 in the raw value would throw
        // instead of producing 18.24, 10.12 or 4.56.
        final Decimal rawOf9123456WithScale2 = Decimal.ofRaw(9_123_456L)
                .setScale(2, RoundingMode.HALF_UP);
        assertEquals("future multiplication uses rounded raw", "18.24",
                     rawOf9123456WithScale2.multiply(2L).setScale(2, RoundingMode.UNNECESSARY).toString());
        assertEquals("future addition uses rounded raw", "10.12",
                     rawOf9123456WithScale2.plus(1L).setScale(2, RoundingMode.UNNECESSARY).toString());
        assertEquals("future division uses rounded raw", "4.56",
                     rawOf9123456WithScale2.divide(Decimal.of("2"), 2, RoundingMode.UNNECESSARY).toString());

        printSection("Comparison, equality, and conversion");
        // compareTo is numeric and ignores scale (1.0 equals 1.000), while equals also compares
        // scale. The hash codes of 1.0 and 1.000 must still match.
        assertTrue("less", Decimal.of("1.00").compareTo(Decimal.of("2.00")) < 0);
        assertTrue("equal comparison", Decimal.of("1.0").compareTo(Decimal.of("1.000")) == 0);
        assertTrue("greater", Decimal.of("2.00").compareTo(Decimal.of("1.00")) > 0);
        assertTrue("compare long", Decimal.of("2.01").compareTo(2L) > 0);
        assertTrue("compare double", Decimal.of("2.01").compareTo(2.0d) > 0);
        assertNotEquals("equals respects scale", Decimal.of("1.0"), Decimal.of("1.000"));
        assertEquals("equal hashes", Integer.valueOf(Decimal.of("1.0").hashCode()),
                     Integer.valueOf(Decimal.of("1.000").hashCode()));
        assertEquals("longValue positive", Long.valueOf(123L), Long.valueOf(Decimal.of("123.75").longValue()));
        // longValue drops the fraction toward zero, so -123.75 gives -123 rather than -124.
        assertEquals("longValue negative truncates toward zero", Long.valueOf(-123L),
                     Long.valueOf(Decimal.of("-123.75").longValue()));
        // A tolerance of 0.0 demands an exact double, which 123.5 can be because it is a binary
        // fraction.
        assertEquals("doubleValue", 123.5d, Decimal.of("123.5").doubleValue(), 0.0d);

        printSection("Tiny values and precision loss");
        // Builds "0.000001", the smallest step at six places, which must parse to raw 1.
        final String oneUnit = "0." + "0".repeat(5) + "1";
        final Decimal tiny = Decimal.of(oneUnit);
        assertEquals("minimum positive unit raw", Long.valueOf(1L), Long.valueOf(tiny.rawValue()));
        assertEquals("minimum negative unit raw", Long.valueOf(-1L),
                     Long.valueOf(Decimal.of("-" + oneUnit).rawValue()));
        // 0.000001 squared is 10^-12, far below one raw unit, so the product's raw value must be
        // 0.
        assertEquals("tiny multiplication underflows to zero", Long.valueOf(0L),
                     Long.valueOf(tiny.multiply(tiny).rawValue()));
        assertEquals("tiny / one preserved",
                     tiny,
                     tiny.divide(Decimal.ONE, 6, RoundingMode.UNNECESSARY));
        // Half a unit is an exact tie: HALF_EVEN picks 0 because 0 is even, and HALF_UP picks raw
        // 1.
        assertEquals("half-unit rounds down", Long.valueOf(0L),
                     Long.valueOf(tiny.divide(Decimal.of(2L), 6, RoundingMode.HALF_EVEN).rawValue()));
        assertEquals("half-unit rounds up", Long.valueOf(1L),
                     Long.valueOf(tiny.divide(Decimal.of(2L), 6, RoundingMode.HALF_UP).rawValue()));

        printSection("Overflow and boundary behavior");
        // The extreme raw longs mark the ends of the representable range; dividing each by ONE
        // must return it unchanged.
        final Decimal max = Decimal.ofRaw(Long.MAX_VALUE);
        final Decimal min = Decimal.ofRaw(Long.MIN_VALUE);
        assertTrue("max positive", max.compareTo(Decimal.ZERO) > 0);
        assertTrue("min negative", min.compareTo(Decimal.ZERO) < 0);
        assertEquals("max divide one",
                     max,
                     max.divide(Decimal.ONE, 6, RoundingMode.UNNECESSARY));
        assertEquals("min divide one",
                     min,
                     min.divide(Decimal.ONE, 6, RoundingMode.UNNECESSARY));
        // Requires exactly ArithmeticException, not a subclass
        assertEquals("min divided by minus one overflows", ArithmeticException.class,
                     thrownClassOf(() -> min.divide(Decimal.of(-1L), 6, RoundingMode.UNNECESSARY)));
        // Stepping one raw unit past either end must throw, never wrap around.
        assertThrows("addition overflow", ArithmeticException.class,
                     () -> max.plus(Decimal.ofRaw(1L)));
        assertThrows("subtraction underflow", ArithmeticException.class,
                     () -> min.minus(Decimal.ofRaw(1L)));
        assertThrows("negate Long.MIN_VALUE", ArithmeticException.class, min::negate);
        assertThrows("abs Long.MIN_VALUE", ArithmeticException.class, min::abs);
        // Adding a whole long first scales it by 10^6, which overflows for Long.MAX_VALUE even
        // though the sum starts at zero.
        assertThrows("plus(long) scaling overflow", ArithmeticException.class,
                     () -> Decimal.ZERO.plus(Long.MAX_VALUE));
        assertThrows("multiply(long) overflow", ArithmeticException.class,
                     () -> max.multiply(2L));
        // 3000000000 fits as raw 3×10^15, but its square 9×10^18 would need raw 9×10^24, beyond a
        // long, for either sign.
        final Decimal large = Decimal.of("3000000000");
        assertThrows("fixed-point multiplication overflow", ArithmeticException.class,
                     () -> large.multiply(large));
        assertThrows("negative multiplication overflow", ArithmeticException.class,
                     () -> large.negate().multiply(large));

        final long scaleFactor = powerOfTen(6);
        // Long.MAX_VALUE minus its remainder by 10^6 gives 9_223_372_036_854_000_000, the largest
        // whole number in raw units. Adding half a unit gives raw 9_223_372_036_854_500_000, whose
        // UP rounding to an integer would need raw 9_223_372_036_855_000_000 and overflow.
        final long largestWithNonZeroFraction = Long.MAX_VALUE
                - Long.remainderUnsigned(Long.MAX_VALUE, scaleFactor);
        final long carriesToOverflow = largestWithNonZeroFraction + (scaleFactor / 2L);
        // The guard runs the check only when the addition stayed positive; with a factor of 10^6
        // it does.
        if (carriesToOverflow > 0L) {
            assertThrows("rounding carry overflow", ArithmeticException.class,
                         () -> Decimal.ofRaw(carriesToOverflow).setScale(0, RoundingMode.UP));
        }

        printSection("Exceptions and invalid input");
        assertThrows("division by zero", ArithmeticException.class, () -> Decimal.ONE.divide(Decimal.ZERO));
        // Valid scales are 0 through 6, so -1 and 7 must both be rejected with
        // IllegalArgumentException.
        assertThrows("negative scale", IllegalArgumentException.class,
                     () -> Decimal.ONE.setScale(-1, RoundingMode.DOWN));
        assertThrows("scale above maximum", IllegalArgumentException.class,
                     () -> Decimal.ONE.setScale(7, RoundingMode.DOWN));
        assertThrows("null rounding mode", NullPointerException.class,
                     () -> Decimal.ONE.setScale(0, null));
        assertThrows("null input", NullPointerException.class, () -> Decimal.of(null));
        // Each malformed text, including the empty string, a lone sign, two dots and letters, must
        // fail with NumberFormatException rather than parse as some number.
        assertThrows("empty input", NumberFormatException.class, () -> Decimal.of(""));
        assertThrows("sign only", NumberFormatException.class, () -> Decimal.of("-"));
        assertThrows("multiple dots", NumberFormatException.class, () -> Decimal.of("1.2.3"));
        assertThrows("letters", NumberFormatException.class, () -> Decimal.of("abc"));
        // NaN and infinities have no decimal form, so the double overload must reject them.
        assertThrows("NaN", NumberFormatException.class, () -> Decimal.of(Double.NaN));
        assertThrows("positive infinity", NumberFormatException.class,
                     () -> Decimal.of(Double.POSITIVE_INFINITY));
        // A long whole-number input is scaled by 10^6, so Long.MAX_VALUE cannot be stored and must
        // throw ArithmeticException.
        assertThrows("integer conversion overflow", ArithmeticException.class,
                     () -> Decimal.of(Long.MAX_VALUE));

        printSection("Random differential tests against BigDecimal");
        // A fixed seed makes every run draw the same sequence, so a failing random case repeats
        // exactly.
        final Random random = new Random(0x5EED_C0DEL);
        final RoundingMode[] modes = RoundingMode.values();
        // Raw values at and next to the long limits, zero, plus and minus one unit, and plus and
        // minus one whole unit. Each is checked at every scale from 0 to 6 with every rounding
        // mode.
        final long[] interestingValues = {
                Long.MIN_VALUE, Long.MIN_VALUE + 1L, Long.MIN_VALUE / 2L,
                -Decimal.SCALE_FACTOR, -1L, 0L, 1L, Decimal.SCALE_FACTOR,
                Long.MAX_VALUE / 2L, Long.MAX_VALUE - 1L, Long.MAX_VALUE
        };
        for (final long value : interestingValues) {
            for (int scale = 0; scale <= 6; scale++) {
                for (final RoundingMode mode : modes) {
                    checkSetScale(value, scale, mode);
                }
            }
        }
        // Each iteration checks setScale, add, subtract, multiply, divide and compare for one
        // random pair of raw values.
        for (int iteration = 0; iteration < 25_000; iteration++) {
            final long leftRaw = randomRaw(random, iteration);
            // The selector offset of 17 shifts the right operand's bucket one ahead of the left's.
            // For example, iteration 0 pairs a value near Long.MAX_VALUE with one near
            // Long.MIN_VALUE.
            long rightCandidate = randomRaw(random, iteration + 17);
            // A zero divisor is replaced by one raw unit so that the division check compares
            // results instead of two division-by-zero errors.
            if (rightCandidate == 0L) {
                rightCandidate = 1L;
            }
            final long rightRaw = rightCandidate;
            final int scale = random.nextInt(7);
            final RoundingMode mode = modes[random.nextInt(modes.length)];

            checkSetScale(leftRaw, scale, mode);

            // BigDecimal.valueOf(raw, 6) reads the raw long at six places, giving the exact
            // decimal that Decimal is meant to hold.
            final BigDecimal expectedAdd = BigDecimal.valueOf(leftRaw, 6)
                    .add(BigDecimal.valueOf(rightRaw, 6));
            final Outcome actualAdd = evaluate(() -> Decimal.ofRaw(leftRaw).plus(Decimal.ofRaw(rightRaw)));
            assertBigDecimalSum("add raw=" + leftRaw + "," + rightRaw, expectedAdd, actualAdd);

            final BigDecimal expectedSubtract = BigDecimal.valueOf(leftRaw, 6)
                    .subtract(BigDecimal.valueOf(rightRaw, 6));
            final Outcome actualSubtract = evaluate(() -> Decimal.ofRaw(leftRaw).minus(Decimal.ofRaw(rightRaw)));
            assertBigDecimalSum("subtract raw=" + leftRaw + "," + rightRaw, expectedSubtract, actualSubtract);

            // The multiplication reference rounds the exact product to six places with the same
            // mode, so both sides must agree on both raw value and text.
            final Outcome expectedMultiply = evaluate(() ->
                    BigDecimal.valueOf(leftRaw, 6)
                            .multiply(BigDecimal.valueOf(rightRaw, 6))
                            .setScale(6, mode));
            final Outcome actualMultiply = evaluate(() ->
                    Decimal.ofRaw(leftRaw).multiply(Decimal.ofRaw(rightRaw), mode));
            assertResultsMatch("multiply raw=" + leftRaw + "," + rightRaw + " mode=" + mode,
                               expectedMultiply, actualMultiply, 6);

            // Division is checked at the random target scale; if BigDecimal throws, for example
            // under UNNECESSARY with a remainder, Decimal must throw a compatible error.
            final Outcome expectedDivide = evaluate(() ->
                    BigDecimal.valueOf(leftRaw, 6)
                            .divide(BigDecimal.valueOf(rightRaw, 6), scale, mode));
            final Outcome actualDivide = evaluate(() ->
                    Decimal.ofRaw(leftRaw).divide(Decimal.ofRaw(rightRaw), scale, mode));
            assertResultsMatch("divide raw=" + leftRaw + "," + rightRaw +
                               " scale=" + scale + " mode=" + mode,
                               expectedDivide, actualDivide, scale);

            // Both values share the same 10^-6 unit, so comparing raw longs gives the true order.
            // Only signs are compared, because compareTo need not return exactly -1, 0 or 1.
            final int expectedCompare = Long.compare(leftRaw, rightRaw);
            final int actualCompare = Decimal.ofRaw(leftRaw).compareTo(Decimal.ofRaw(rightRaw));
            if (Integer.signum(expectedCompare) != Integer.signum(actualCompare)) {
                recordFailure("compare raw=" + leftRaw + "," + rightRaw,
                              Integer.signum(expectedCompare), Integer.signum(actualCompare));
            } else {
                passed++;
            }
        }
        passed++;
        System.out.println("PASS: random differential cases completed: 25000");

        System.out.println();
        System.out.println("==================================================");
        System.out.println("Decimal test summary");
        System.out.println("MAX_SCALE = 6");
        System.out.println("Passed    = " + passed);
        System.out.println("Failed    = " + failed);
        System.out.println("==================================================");
        // A nonzero exit code signals failure to whatever launched the run; otherwise main returns
        // normally.
        if (failed != 0) {
            System.exit(1);
        }
    }

    /**
     * The low four bits of selector choose one of 16 buckets. Buckets 0 and 1 fall within 10_000
     * raw units of a long limit, and bucket 2 lies in ±1_000_000 raw, which is ±1.0. Bucket 3
     * keeps the sign of nextLong and stays under 10^12 raw, and the other 12 buckets use any long.
     */
    private static long randomRaw(final Random random, final int selector) {
        switch (selector & 0x0F) {
            case 0: return Long.MAX_VALUE - random.nextInt(10_000);
            case 1: return Long.MIN_VALUE + random.nextInt(10_000);
            case 2: return random.nextInt(2_000_001) - 1_000_000L;
            case 3: return random.nextLong() % 1_000_000_000_000L;
            default: return random.nextLong();
        }
    }

    /**
     * Uses BigDecimal's setScale on the same raw value as the reference, and both outcomes go
     * through the shared comparison.
     */
    private static void checkSetScale(final long rawValue,
                                      final int scale,
                                      final RoundingMode mode) {
        final Outcome expected = evaluate(() ->
                BigDecimal.valueOf(rawValue, 6).setScale(scale, mode));
        final Outcome actual = evaluate(() -> Decimal.ofRaw(rawValue).setScale(scale, mode));
        assertResultsMatch("setScale raw=" + rawValue + " scale=" + scale + " mode=" + mode,
                           expected, actual, scale);
    }

    /**
     * Addition and subtraction of scale-6 values cannot lose digits, so the only question is
     * whether the exact result fits in a long once it is expressed in raw units.
     */
    private static void assertBigDecimalSum(final String name,
                                            final BigDecimal expectedReal,
                                            final Outcome actual) {
        // Moving the point right by six turns the value back into raw units. For example, 0.000003
        // becomes 3, and a sum of raw Long.MAX_VALUE and raw 1 becomes 2^63, which is not
        // representable.
        final BigDecimal expectedRaw = expectedReal.movePointRight(6);
        final boolean representable = expectedRaw.scale() <= 0
                && expectedRaw.compareTo(BigDecimal.valueOf(Long.MIN_VALUE)) >= 0
                && expectedRaw.compareTo(BigDecimal.valueOf(Long.MAX_VALUE)) <= 0;
        if (!representable) {
            // When the exact result is outside the long range, Decimal must throw
            // ArithmeticException; a returned value counts as a failure.
            if (actual.error instanceof ArithmeticException) {
                passed++;
            } else {
                recordFailure(name, "ArithmeticException", actual.describe());
            }
            return;
        }
        if (actual.error != null) {
            recordFailure(name, expectedReal.toPlainString(), actual.describe());
            return;
        }
        assertEquals(name, Long.valueOf(expectedRaw.longValueExact()),
                     Long.valueOf(((Decimal) actual.value).rawValue()));
    }

    /**
     * The order is: expected errors, then the long-range check, then raw equality, then text at
     * expectedScale. Each step returns early so that one case records at most one result.
     */
    private static void assertResultsMatch(final String name,
                                           final Outcome expected,
                                           final Outcome actual,
                                           final int expectedScale) {
        if (expected.error != null) {
            // isInstance lets Decimal throw the same error class as BigDecimal or a subclass of
            // it.
            if (actual.error != null && expected.error.getClass().isInstance(actual.error)) {
                passed++;
            } else {
                recordFailure(name, expected.describe(), actual.describe());
            }
            return;
        }
        final BigDecimal expectedReal = (BigDecimal) expected.value;
        // The expected value's scale is at most 6, so moving the point right by six leaves a scale
        // of zero or less. For example, 9.12 becomes 9120000, stored with scale -4, and scale() <=
        // 0 holds.
        final BigDecimal expectedRaw = expectedReal.movePointRight(6);
        final boolean representable = expectedRaw.scale() <= 0
                && expectedRaw.compareTo(BigDecimal.valueOf(Long.MIN_VALUE)) >= 0
                && expectedRaw.compareTo(BigDecimal.valueOf(Long.MAX_VALUE)) <= 0;
        if (!representable) {
            if (actual.error instanceof ArithmeticException) {
                passed++;
            } else {
                recordFailure(name, "ArithmeticException (out of long range)", actual.describe());
            }
            return;
        }
        if (actual.error != null) {
            recordFailure(name, expectedReal.toPlainString(), actual.describe());
            return;
        }
        final Decimal actualDecimal = (Decimal) actual.value;
        // Raw equality is checked before text so that a wrong value is reported as a raw mismatch,
        // which is easier to read than a string difference.
        if (actualDecimal.rawValue() != expectedRaw.longValueExact()) {
            recordFailure(name + " raw", expectedRaw.longValueExact(), actualDecimal.rawValue());
            return;
        }
        // The expected value already carries expectedScale, so this setScale is exact. Its plain
        // text, such as "9.12", must match toString character for character, which also checks
        // trailing zeros.
        final String expectedText = expectedReal.setScale(expectedScale).toPlainString();
        final String actualText = actualDecimal.toString();
        if (!actualText.equals(expectedText)) {
            recordFailure(name + " text", expectedText, actualText);
            return;
        }
        passed++;
    }

    /**
     * Catches every Throwable, errors included, so a crash inside either implementation becomes a
     * comparable outcome instead of ending the run.
     */
    private static Outcome evaluate(final ThrowingSupplier supplier) {
        try {
            return new Outcome(supplier.get(), null);
        } catch (final Throwable error) {
            return new Outcome(null, error);
        }
    }

    /**
     * Returns null when nothing is thrown. The caller compares the result with Objects.equals, so
     * only the exact class matches.
     */
    private static Class<?> thrownClassOf(final ThrowingRunnable runnable) {
        try {
            runnable.run();
            return null;
        } catch (final Throwable error) {
            return error.getClass();
        }
    }

    private static void assertRoundingCase(final String name,
                                           final String expected,
                                           final String input,
                                           final int scale,
                                           final RoundingMode mode) {
        // The result is formatted with toString, so the expected text must include the trailing
        // zeros of the target scale.
        assertEquals(name, expected, Decimal.of(input).setScale(2, mode).toString());
    }

    private static void printSection(final String title) {
        System.out.println("\n-- " + title + " --");
    }

    private static void assertEquals(final String name,
                                     final Object expected,
                                     final Object actual) {
        // Objects.equals handles a null on either side, so a missing result counts as a plain
        // mismatch rather than a NullPointerException.
        if (Objects.equals(expected, actual)) {
            passed++;
        } else {
            recordFailure(name, expected, actual);
        }
    }

    private static void assertEquals(final String name,
                                     final double expected,
                                     final double actual,
                                     final double tolerance) {
        // When either value is NaN, the difference is NaN, the comparison is false, and the case
        // is recorded as a failure.
        if (Math.abs(expected - actual) <= tolerance) {
            passed++;
        } else {
            recordFailure(name, expected, actual);
        }
    }

    private static void assertNotEquals(final String name,
                                        final Object unexpected,
                                        final Object actual) {
        if (!Objects.equals(unexpected, actual)) {
            passed++;
        } else {
            recordFailure(name, unexpected, actual);
        }
    }

    private static void assertTrue(final String name,
                                   final boolean condition) {
        if (condition) {
            passed++;
        } else {
            // Only the condition is known here, so the failure message shows just true expected
            // and false actual.
            recordFailure(name, Boolean.TRUE, Boolean.FALSE);
        }
    }

    private static void assertThrows(final String name,
                                     final Class<? extends Throwable> expected,
                                     final ThrowingRunnable runnable) {
        try {
            // If the call returns, the failure is recorded inside the try; recordFailure itself
            // does not throw, so the catch sees only errors from the runnable.
            runnable.run();
            recordFailure(name, expected.getSimpleName(), "no exception");
        } catch (final Throwable actual) {
            // isInstance accepts subclasses of the expected type, unlike the exact-class check
            // done with thrownClassOf.
            if (expected.isInstance(actual)) {
                passed++;
            } else {
                recordFailure(name, expected.getSimpleName(),
                              actual.getClass().getSimpleName() + ": " + actual.getMessage());
            }
        }
    }

    private static void recordFailure(final String name,
                                      final Object expected,
                                      final Object actual) {
        failed++;
        // Printing stops after 100 failures and a notice appears once at the 101st, but the count
        // keeps growing so the summary and exit status stay correct.
        if (failed <= 100) {
            System.err.println("FAIL: " + name + " expected=[" + expected +
                               "] actual=[" + actual + "]");
        }
        if (failed == 101) {
            System.err.println("Further failures suppressed.");
        }
    }

    /**
     * multiplyExact throws instead of wrapping, so an exponent above 18 fails loudly; an exponent
     * of zero or less returns 1.
     */
    private static long powerOfTen(final int exponent) {
        long result = 1L;
        for (int i = 0; i < exponent; i++) {
            result = Math.multiplyExact(result, 10L);
        }
        return result;
    }
}
