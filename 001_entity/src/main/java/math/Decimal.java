package math;

import java.math.RoundingMode;
import java.util.Objects;

/**
 * Fixed-point decimal value backed by a {@code long} with six decimal places.
 *
 * <p>The value is stored as {@code value * 10^6}. For example, {@code 1.5} is
 * stored internally as {@code 1_500_000}.</p>
 *
 * <p><strong>Scale limit:</strong> this format always keeps exactly 6 decimal
 * places internally, so values have at most 6 decimal places (e.g. 0.000001).
 * Operations that would require more precision are rounded; values with more
 * than {@link #MAX_SCALE} digits after the decimal point cannot be represented.</p>
 *
 * <p><strong>Notation:</strong> operations use method-style notation instead of
 * symbolic operators. Arithmetic: {@code plus}, {@code minus}, {@code multiply},
 * {@code divide}, {@code negate}. Comparison: {@code GT}, {@code GE}, {@code LT},
 * {@code LE}, {@code equals} (each returns {@code boolean}). Scale:
 * {@code setScale(int, RoundingMode)}, {@code setScale(int)}, {@code withScale(int)}.
 * No {@code add(Decimal, Decimal)} or static arithmetic.</p>
 */
public final class Decimal extends Number implements Comparable<Decimal> {
    /** Maximum supported scale. */
    public static final int MAX_SCALE = 6;

    private static final long[] POWERS_OF_TEN = new long[MAX_SCALE + 1];

    /** Number of decimal digits in {@link Long#MAX_VALUE}. */
    private static final int MAX_LONG_DIGITS = String.valueOf(Long.MAX_VALUE).length();

    static {
        // The table must be filled before SCALE_FACTOR, ZERO, ONE and TEN are initialized. They
        // are declared below this block, and textual order guarantees that; declared above it,
        // they would read zeros or fail.
        POWERS_OF_TEN[0] = 1L;
        for (int i = 1; i <= MAX_SCALE; i++) {
            POWERS_OF_TEN[i] = Math.multiplyExact(POWERS_OF_TEN[i - 1], 10);
        }
    }

    /** Scale factor used internally by the fixed-point representation. */
    public static final long SCALE_FACTOR = POWERS_OF_TEN[MAX_SCALE];
    /** The decimal value zero. */
    public static final Decimal ZERO = fromRawUnrounded(0, 0);
    /** The decimal value one. */
    public static final Decimal ONE = valueOf(1);
    /** The decimal value ten. */
    public static final Decimal TEN = valueOf(10);

    private final long unscaled;
    private final int scale;

    /**
     * Invariant: unscaled is always counted in 10^-6 units and is a multiple of 10^(6 - scale), so
     * scale only says how many fraction digits are significant. With round set, units are rounded
     * to that multiple. For example, 1_250_000 at scale 1 is 12 rem 50_000, a tie: HALF_UP gives
     * 1_300_000 and HALF_EVEN keeps 1_200_000. Without round, the caller must already meet the
     * invariant.
     */
    private Decimal(long units, int scale, boolean round, RoundingMode mode) {
        checkScale(scale);
        this.scale = scale;
        if (round) {
            RoundingMode rounding = Objects.requireNonNull(mode, "mode");
            int diff = MAX_SCALE - scale;
            long factor = POWERS_OF_TEN[diff];
            if (factor == 1L) {
                units = units;
            } else {
                long q = units / factor;
                long rem = units % factor;
                if (rem == 0) {
                    units = units;
                } else {
                    boolean negative = units < 0;
                    long absRem = rem < 0 ? -rem : rem;
                    int fiftyFifty = compareHalf(absRem, factor);
                    long absQ = q < 0 ? -q : q;
                    if (shouldRoundUp(rounding, negative, absQ, fiftyFifty, true)) {
                        // Moving away from zero means decrementing a negative quotient.
                        q = negative ? Math.decrementExact(q) : Math.incrementExact(q);
                    }
                    units = Math.multiplyExact(q, factor);
                }
            }
        }
        this.unscaled = units;
        assert unscaled % POWERS_OF_TEN[MAX_SCALE - scale] == 0;
    }

    private static Decimal fromRaw(long units, int scale, RoundingMode mode) {
        return new Decimal(units, scale, true, mode);
    }

    private static Decimal fromRawUnrounded(long units, int scale) {
        return new Decimal(units, scale, false, null);
    }

    /** Creates a decimal from raw fixed-point units (value * 10^{@link #MAX_SCALE}). */
    public static Decimal ofRaw(long units) {
        // Scale 6 requires no particular multiple, so every long is accepted unchanged.
        return fromRawUnrounded(units, MAX_SCALE);
    }

    /** Creates a decimal from raw fixed-point units (value * 10^{@link #MAX_SCALE}). */
    public static Decimal ofRaw(int units) {
        return fromRawUnrounded(units, MAX_SCALE);
    }

    /** Creates a decimal from a scaled raw value. */
    public static Decimal ofRaw(long units, int scale, RoundingMode mode) {
        // units are raw 10^-6 units, not 10^-scale units; they are rounded to a multiple of 10^(6
        // - scale).
        return fromRaw(units, scale, mode);
    }

    /** Creates a decimal from a scaled raw value using HALF_UP rounding. */
    public static Decimal ofRaw(long units, int scale) {
        // For example, ofRaw(1_250_000, 1) gives 1_300_000 with scale 1.
        return fromRaw(units, scale, RoundingMode.HALF_UP);
    }

    /** Returns a decimal for the given long value. */
    public static Decimal valueOf(long value) {
        return fromRawUnrounded(Math.multiplyExact(value, SCALE_FACTOR), 0);
    }

    /** Returns a decimal for the given long value. */
    public static Decimal of(long value) {
        return valueOf(value);
    }

    /** Returns a decimal for the given double value. */
    public static Decimal valueOf(double value) {
        if (!Double.isFinite(value)) {
            throw new NumberFormatException("Non-finite Decimal: " + value);
        }
        // This rounds the shortest decimal text of the double rather than its exact binary value,
        // so 0.1 becomes exactly 100_000 raw with scale 1, and 1.0 gets scale 1.
        return parse(expandExponent(Double.toString(value)), RoundingMode.HALF_UP);
    }

    /** Returns a decimal for the given double value. */
    public static Decimal of(double value) {
        return valueOf(value);
    }

    /** Parses a decimal string into internal fixed-point units. */
    public static Decimal valueOf(String input) {
        return parse(input, RoundingMode.HALF_UP);
    }

    /** Parses a decimal string into internal fixed-point units. */
    public static Decimal of(String input) {
        return valueOf(input);
    }

    /** Parses a decimal string into internal fixed-point units with explicit rounding. */
    public static Decimal parse(String input, RoundingMode mode) {
        Objects.requireNonNull(input, "input");
        Objects.requireNonNull(mode, "mode");
        String s = expandExponent(input.trim());
        if (s.isEmpty()) {
            throw invalidInput(input);
        }
        int i = 0;
        boolean negative = false;
        char c = s.charAt(0);
        if (c == '+' || c == '-') {
            negative = (c == '-');
            i++;
            if (i == s.length()) {
                throw invalidInput(input);
            }
        }

        long units = 0;
        boolean seenDot = false;
        boolean hasDigits = false;
        boolean truncatedNonZero = false;
        int fracDigits = 0;
        int keptDigits = 0;
        // Digits past the sixth fraction place are not kept. The first one, plus whether any later
        // one is non-zero, is enough to decide rounding.
        int firstDropped = -1;
        for (; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch == '.') {
                if (seenDot) {
                    throw invalidInput(input);
                }
                seenDot = true;
                continue;
            }
            if (ch < '0' || ch > '9') {
                throw invalidInput(input);
            }
            hasDigits = true;
            int digit = ch - '0';
            if (seenDot) {
                fracDigits++;
            }
            if (!seenDot || keptDigits < MAX_SCALE) {
                // The magnitude is accumulated unsigned, so a negative input may reach 2^63. The
                // sign is applied only at the end, where negating 2^63 yields Long.MIN_VALUE.
                units = appendDigit(units, digit, negative);
                if (seenDot) {
                    keptDigits++;
                }
            } else if (firstDropped < 0) {
                firstDropped = digit;
            } else if (digit != 0) {
                truncatedNonZero = true;
            }
        }
        if (!hasDigits) {
            throw invalidInput(input);
        }
        int digits = keptDigits;
        while (digits++ < MAX_SCALE) {
            units = appendDigit(units, 0, negative);
        }
        // If all dropped digits are zero the value is exact, so no rounding is asked for and
        // UNNECESSARY does not throw.
        if (firstDropped >= 0 && (firstDropped != 0 || truncatedNonZero)) {
            // A 5 with only zeros after it is an exact tie; a 5 followed by any non-zero digit is
            // above half.
            int fiftyFifty = firstDropped < 5 ? -1 : (firstDropped > 5 || truncatedNonZero ? 1 : 0);
            if (shouldRoundUp(mode, negative, units, fiftyFifty, true)) {
                if (Long.compareUnsigned(units, negative ? Long.MIN_VALUE : Long.MAX_VALUE) >= 0) {
                    throw new ArithmeticException("Decimal overflow");
                }
                units += 1;
            }
        }
        long signedUnits = negative ? -units : units;
        // Scale follows the written fraction digits, so "1.50" gets scale 2 and "1" gets scale 0.
        // Inputs with more than six fraction digits get scale 6.
        return fromRawUnrounded(signedUnits, Math.min(fracDigits, MAX_SCALE));
    }

    /**
     * Expands scientific notation into a plain decimal string.
     * Returns the input when there is no exponent part.
     */
    private static String expandExponent(String s) {
        int ePos = Math.max(s.indexOf('e'), s.indexOf('E'));
        if (ePos < 0) {
            return s;
        }
        String mantissa = s.substring(0, ePos);
        int exponent;
        try {
            // Integer.parseInt failures are reported as an invalid Decimal carrying the whole
            // text.
            exponent = Integer.parseInt(s.substring(ePos + 1));
        } catch (RuntimeException e) {
            throw invalidInput(s);
        }
        boolean negative = mantissa.startsWith("-");
        boolean positive = mantissa.startsWith("+");
        if (negative || positive) {
            mantissa = mantissa.substring(1);
        }
        int dot = mantissa.indexOf('.');
        int decimalPos = dot < 0 ? mantissa.length() : dot;
        String digits = dot < 0 ? mantissa : mantissa.substring(0, dot) + mantissa.substring(dot + 1);
        // This is a long so that a decimal position plus an exponent near Integer.MAX_VALUE cannot
        // wrap.
        long newDot = (long) decimalPos + exponent;
        StringBuilder out = new StringBuilder();
        if (negative) {
            out.append('-');
        } else if (positive) {
            out.append('+');
        }
        if (newDot <= 0) {
            // Zeros beyond the first dropped fraction digit do not change the parsed value.
            int zeros = (int) Math.min(-newDot, MAX_SCALE + 1L);
            // Capping the zeros also bounds the string length when the exponent is huge.
            out.append("0.").append("0".repeat(zeros)).append(digits);
        } else if (newDot >= digits.length()) {
            // A non-zero digit followed by this many zeros is already outside the long range.
            int zeros = (int) Math.min(newDot - digits.length(), MAX_LONG_DIGITS);
            out.append(digits).append("0".repeat(zeros));
        } else {
            int split = (int) newDot;
            out.append(digits, 0, split).append('.').append(digits.substring(split));
        }
        return out.toString();
    }

    /** Returns the raw fixed-point value (value * 10^{@link #MAX_SCALE}). */
    public long rawValue() {
        return unscaled;
    }

    /** Returns the scale (number of digits after the decimal point). */
    public int scale() {
        return scale;
    }

    /** Returns a decimal with the given scale, rounding if necessary. */
    public Decimal setScale(int newScale, RoundingMode mode) {
        checkScale(newScale);
        RoundingMode rounding = Objects.requireNonNull(mode, "mode");
        if (newScale == scale) {
            return this;
        }
        if (newScale > scale) {
            // A multiple of 10^(6 - scale) is also a multiple of the smaller power for a larger
            // scale, so widening needs no rounding.
            return fromRawUnrounded(unscaled, newScale);
        }
        return fromRaw(unscaled, newScale, rounding);
    }

    /** Returns a decimal with the given scale, throwing if rounding would be necessary. */
    public Decimal setScale(int newScale) {
        return setScale(newScale, RoundingMode.UNNECESSARY);
    }

    /** Returns a decimal with the given scale (alias for setScale). */
    public Decimal withScale(int newScale, RoundingMode mode) {
        return setScale(newScale, mode);
    }

    /** Returns a decimal with the given scale using HALF_EVEN rounding. */
    public Decimal withScale(int newScale) {
        return setScale(newScale, RoundingMode.HALF_EVEN);
    }

    /** Adds another decimal to this value. */
    public Decimal plus(Decimal other) {
        Objects.requireNonNull(other, "other");
        long result = Math.addExact(unscaled, other.unscaled);
        // Both raw values are multiples of the power for the larger scale, so the sum keeps the
        // invariant.
        return fromRawUnrounded(result, Math.max(scale, other.scale));
    }

    /** Adds another decimal to this value. */
    public Decimal add(Decimal other) {
        return plus(other);
    }

    /** Adds a whole-number value to this value. */
    public Decimal add(long other) {
        return plus(other);
    }

    /** Adds a whole number to this value. */
    public Decimal plus(long other) {
        return plus(valueOf(other));
    }

    /** Subtracts another decimal from this value. */
    public Decimal minus(Decimal other) {
        Objects.requireNonNull(other, "other");
        long result = Math.subtractExact(unscaled, other.unscaled);
        return fromRawUnrounded(result, Math.max(scale, other.scale));
    }

    /** Subtracts another decimal from this value. */
    public Decimal subtract(Decimal other) {
        return minus(other);
    }

    /** Subtracts a whole-number value from this value. */
    public Decimal minus(long other) {
        return minus(valueOf(other));
    }

    /** Subtracts a whole-number value from this value. */
    public Decimal subtract(long other) {
        return minus(other);
    }

    /** Negates this value. */
    public Decimal negate() {
        // Long.MIN_VALUE has no positive counterpart; abs() fails the same way.
        if (unscaled == Long.MIN_VALUE) {
            throw new ArithmeticException("Decimal overflow");
        }
        return fromRawUnrounded(-unscaled, scale);
    }

    /** Returns the absolute value of this decimal. */
    public Decimal abs() {
        return unscaled < 0 ? negate() : this;
    }

    /** Multiplies by another decimal using HALF_UP rounding. */
    public Decimal multiply(Decimal other) {
        return multiply(other, RoundingMode.HALF_UP);
    }

    /** Multiplies by another decimal, rounding with the given mode. */
    public Decimal multiply(Decimal other, RoundingMode mode) {
        Objects.requireNonNull(other, "other");
        // Scale is the sum of the operand scales, capped at 6. When the sum is at most 6, the
        // product is exact at that scale and nothing is rounded; scales 1 and 2 give 3.
        return multiply(other, Math.min(MAX_SCALE, scale + other.scale), mode);
    }

    /** Multiplies by another decimal and rounds to the given scale using the given mode. */
    public Decimal multiply(Decimal other, int scale, RoundingMode mode) {
        Objects.requireNonNull(other, "other");
        Objects.requireNonNull(mode, "mode");
        checkScale(scale);
        boolean negative = (unscaled < 0) ^ (other.unscaled < 0);
        LongPair product = multiplyWide(absValue(unscaled), absValue(other.unscaled));
        // Both operands carry a factor of 10^6, so the 128-bit product is divided by SCALE_FACTOR
        // and by the units dropped below 10^-scale, and rounded once. For 1.5 * 2.25 at scale 3:
        // 1_500_000 * 2_250_000 / (10^6 * 10^3) = 3_375, rescaled to 3_375_000, i.e. 3.375.
        long rescale = POWERS_OF_TEN[MAX_SCALE - scale];
        long den = SCALE_FACTOR * rescale;
        LongTriple wideQuotient = divideWide(product.first, product.second, den);
        long quotient = roundQuotient(wideQuotient, den, negative, mode);
        return fromRawUnrounded(Math.multiplyExact(applySign(quotient, negative), rescale), scale);
    }

    /** Multiplies by a whole-number value. */
    public Decimal multiply(long other) {
        return fromRawUnrounded(Math.multiplyExact(unscaled, other), scale);
    }

    /** Divides by another decimal using HALF_UP rounding and scale {@link #MAX_SCALE}. */
    public Decimal divide(Decimal divisor) {
        return divide(divisor, MAX_SCALE, RoundingMode.HALF_UP);
    }

    /** Divides by another decimal and rounds to {@link #MAX_SCALE} using the given mode. */
    public Decimal divide(Decimal divisor, RoundingMode mode) {
        return divide(divisor, MAX_SCALE, mode);
    }

    /** Divides by another decimal using HALF_UP rounding. */
    public Decimal divide(Decimal divisor, int scale) {
        return divide(divisor, scale, RoundingMode.HALF_UP);
    }

    /** Divides by another decimal and rounds to the given scale using the given mode. */
    public Decimal divide(Decimal divisor, int scale, RoundingMode mode) {
        Objects.requireNonNull(divisor, "divisor");
        Objects.requireNonNull(mode, "mode");
        checkScale(scale);
        if (divisor.unscaled == 0) {
            throw new ArithmeticException("Division by zero");
        }
        boolean negative = (unscaled < 0) ^ (divisor.unscaled < 0);
        long num = absValue(unscaled);
        long scalePow = POWERS_OF_TEN[scale];
        // Multiplying num by 10^scale before dividing yields the quotient in 10^-scale units, and
        // it is rescaled to raw units below. For 1 / 3 at scale 2: 1_000_000 * 100 / 3_000_000 =
        // 33, and 33 * 10^4 = 330_000, i.e. 0.33.
        LongPair product = multiplyWide(num, scalePow);
        long den = absValue(divisor.unscaled);
        LongTriple wideQuotient = divideWide(product.first, product.second, den);
        long quotient = roundQuotient(wideQuotient, den, negative, mode);
        long signed = applySign(quotient, negative);
        // This throws if the rescaled quotient leaves the long range.
        long scaledUnits = Math.multiplyExact(signed, POWERS_OF_TEN[MAX_SCALE - scale]);
        return fromRawUnrounded(scaledUnits, scale);
    }

    /** Divides by a whole-number value and rounds to {@link #MAX_SCALE} using the given mode. */
    public Decimal divide(long divisor, RoundingMode mode) {
        return divide(valueOf(divisor), MAX_SCALE, mode);
    }

    /** Divides by a whole-number value and rounds to the given scale using the given mode. */
    public Decimal divide(long divisor, int scale, RoundingMode mode) {
        return divide(valueOf(divisor), scale, mode);
    }

    private static long roundQuotient(LongTriple wide, long divisor, boolean negative, RoundingMode mode) {
        long maxMagnitude = negative ? Long.MIN_VALUE : Long.MAX_VALUE;
        // The magnitude limit is Long.MAX_VALUE for positive results and 2^63 (Long.MIN_VALUE read
        // unsigned) for negative ones, which applySign turns into Long.MIN_VALUE.
        if (wide.first == 0 && Long.compareUnsigned(wide.second, maxMagnitude) <= 0) {
            long quotient = wide.second;
            if (wide.third != 0 && shouldRoundUp(mode, negative, quotient, compareHalf(wide.third, divisor), true)) {
                if (Long.compareUnsigned(quotient, maxMagnitude) >= 0) {
                    throw new ArithmeticException("Decimal overflow");
                }
                quotient += 1;
            }
            return quotient;
        }
        throw new ArithmeticException("Decimal overflow");
    }

    /**
     * true means move the magnitude one unit away from zero, and callers apply that unit by sign.
     * absQuotient is the magnitude before rounding, read only for HALF_EVEN parity and the
     * UNNECESSARY message. Callers skip this call when the remainder is zero, so UNNECESSARY
     * throws only when digits would be lost.
     */
    private static boolean shouldRoundUp(RoundingMode mode, boolean negative, long absQuotient, int fiftyFifty, boolean ten) {
        return switch (mode) {
            case UP -> true;
            case DOWN -> false;
            case CEILING -> !negative;
            case FLOOR -> negative;
            case HALF_UP -> fiftyFifty >= 0;
            case HALF_DOWN -> fiftyFifty > 0;
            case HALF_EVEN -> fiftyFifty > 0 || (fiftyFifty == 0 && (absQuotient & 1) != 0);
            case UNNECESSARY -> throw new ArithmeticException("Rounding necessary: " + absQuotient);
        };
    }

    private static int compareHalf(long remainder, long divisor) {
        // Result is below zero, zero or above zero as remainder is under, exactly at or over half
        // of divisor. An odd divisor has no exact half, so with divisor 7 a remainder of 3 counts
        // as below and 4 as above.
        int cmp = Long.compareUnsigned(remainder, divisor >>> 1);
        if ((divisor & 1) == 0) {
            return cmp;
        }
        return cmp <= 0 ? -1 : 1;
    }

    private static LongPair multiplyWide(long a, long b) {
        long lo = a * b;
        long hi = multiplyHighSigned(a, b);
        return new LongPair(hi, lo);
    }

    private static long multiplyHighSigned(long a, long b) {
        long hi = Math.multiplyHigh(a, b);
        // Math.multiplyHigh treats both operands as signed. Adding b when a's top bit is set, and
        // a when b's is set, turns the result into the high word of the unsigned product. This
        // matters because absValue(Long.MIN_VALUE) stays 2^63 when read unsigned.
        hi += (a >> 63) & b;
        hi += (b >> 63) & a;
        return hi;
    }

    private static LongTriple divideWide(long numHi, long numLo, long den) {
        if (den == 0) {
            throw new ArithmeticException("Division by zero");
        }
        long qHi = 0;
        long qLo = 0;
        long rem = 0;
        // Binary long division of the unsigned 128-bit numHi:numLo by the unsigned den, one
        // numerator bit per step from the top. rem always ends each step below den.
        for (int i = 127; i >= 0; i--) {
            long bit = i >= 64 ? ((numHi >>> (i - 64)) & 1) : ((numLo >>> i) & 1);
            // The shift would lose a set top bit of rem. The shifted value is then at least 2^64,
            // above any den, so it must be subtracted, and the subtraction wraps back into range.
            boolean carry = rem < 0;
            rem = (rem << 1) | bit;
            boolean sub = carry || Long.compareUnsigned(rem, den) >= 0;
            if (sub) {
                rem -= den;
            }
            if (sub) {
                if (i >= 64) {
                    qHi |= 1L << (i - 64);
                } else {
                    qLo |= 1L << i;
                }
            }
        }
        return new LongTriple(qHi, qLo, rem);
    }

    private static long absValue(long value) {
        return value < 0 ? -value : value;
    }

    private static long applySign(long value, boolean negative) {
        return negative ? -value : value;
    }

    private static long appendDigit(long value, int digit, boolean negative) {
        long max = negative ? Long.MIN_VALUE : Long.MAX_VALUE;
        long maxDiv10 = Long.divideUnsigned(max, 10);
        long limitRem = Long.remainderUnsigned(max, 10);
        int cmp = Long.compareUnsigned(value, maxDiv10);
        if (cmp > 0 || (cmp == 0 && digit > limitRem)) {
            throw new ArithmeticException("Decimal overflow");
        }
        return value * 10 + digit;
    }

    private static int checkScale(int scale) {
        if (scale < 0 || scale > MAX_SCALE) {
            throw new IllegalArgumentException("scale must be between 0 and " + MAX_SCALE + ": " + scale);
        }
        return scale;
    }

    private static NumberFormatException invalidInput(String input) {
        return new NumberFormatException("Invalid Decimal: " + input);
    }

    /** Returns the maximum of this value and the given decimal. */
    public Decimal max(Decimal other) {
        Objects.requireNonNull(other, "other");
        return compareTo(other) >= 0 ? this : other;
    }

    /** Compares numeric values. */
    @Override
    public int compareTo(Decimal other) {
        // Scale is ignored here.
        return Long.compare(unscaled, other.unscaled);
    }

    /** Compares numeric values. */
    public int compareTo(long other) {
        // other must lie within Long.MAX_VALUE / 10^6 in magnitude, or multiplyExact throws.
        long otherUnits = Math.multiplyExact(other, SCALE_FACTOR);
        return Long.compare(unscaled, otherUnits);
    }

    /** Compares numeric values. */
    public int compareTo(double other) {
        return compareTo(valueOf(other));
    }

    /** Returns true if this value is greater than the other value. */
    public boolean GT(Decimal other) {
        return compareTo(other) > 0;
    }

    /** Returns true if this value is greater than or equal to the other value. */
    public boolean GE(Decimal other) {
        return compareTo(other) >= 0;
    }

    /** Returns true if this value is less than the other value. */
    public boolean LT(Decimal other) {
        return compareTo(other) < 0;
    }

    /** Returns true if this value is less than or equal to the other value. */
    public boolean LE(Decimal other) {
        return compareTo(other) <= 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Scale takes part in equality, so 1.5 and 1.50 are not equal although compareTo returns
        // 0. hashCode uses unscaled alone, which equal values share.
        return this == obj || (obj instanceof Decimal other && unscaled == other.unscaled && scale == other.scale);
    }

    @Override
    public int hashCode() {
        return Long.hashCode(unscaled);
    }

    /** Returns this decimal as an int value. */
    @Override
    public int intValue() {
        // This truncates toward zero, and the int cast then keeps only the low 32 bits for whole
        // parts outside the int range.
        return (int) (unscaled / SCALE_FACTOR);
    }

    /** Returns this decimal as a long value. */
    @Override
    public long longValue() {
        return unscaled / SCALE_FACTOR;
    }

    /** Returns this decimal as a float value. */
    @Override
    public float floatValue() {
        return (float) doubleValue();
    }

    /** Returns this decimal as a double value. */
    @Override
    public double doubleValue() {
        // Raw values above 2^53 in magnitude lose precision in this conversion.
        return (double) unscaled / SCALE_FACTOR;
    }

    @Override
    public String toString() {
        if (scale == 0) {
            // This is exact, since at scale 0 unscaled is a multiple of 10^6.
            return Long.toString(unscaled / SCALE_FACTOR);
        }
        boolean negative = unscaled < 0;
        long abs = absValue(unscaled);
        // Unsigned division is used because absValue(Long.MIN_VALUE) is still negative as a signed
        // long.
        long intPart = Long.divideUnsigned(abs, SCALE_FACTOR);
        long fracPart = Long.remainderUnsigned(abs, SCALE_FACTOR);
        // Padding to six digits before cutting to scale keeps leading fraction zeros; digits after
        // scale are always zero by the invariant. Raw 1_050_000 at scale 2 prints "1.05".
        String frac = Long.toString(fracPart);
        if (frac.length() < MAX_SCALE) {
            frac = "0".repeat(MAX_SCALE - frac.length()) + frac;
        }
        StringBuilder sb = new StringBuilder(24);
        if (negative) {
            sb.append('-');
        }
        sb.append(intPart);
        if (scale > 0) {
            sb.append('.').append(frac, 0, scale);
        }
        return sb.toString();
    }

    /** Formats with thousands separators for UI display. */
    public String toDisplayString() {
        String s = toString();
        StringBuilder sb = new StringBuilder(s.length() + 6);
        // The sign is removed first so it is not counted among the grouped digits.
        if (s.charAt(0) == '-') {
            sb.append("-");
            s = s.substring(1);
        }
        int dot = s.indexOf('.');
        int whole = dot >= 0 ? dot : s.length();
        int i = 0;
        // The leading group holds whole % 3 digits and the rest go in threes, so "1234567.50"
        // becomes "1,234,567.50".
        if (whole % 3 > 0) {
            sb.append(s, 0, whole % 3);
            if ((whole % 3) < whole) {
                sb.append(",");
            }
            i += whole % 3;
        }
        for (; i < whole - 1; i += 3) {
            sb.append(s, i, i + 3);
            if (i < whole - 4) {
                sb.append(",");
            }
        }
        if (dot > 0) {
            // toString writes exactly scale fraction digits, so this copies the dot and the rest
            // of the string.
            sb.append(s, dot, dot + scale + 1);
        }
        return sb.toString();
    }

    private record LongPair(long first, long second) {
    }

    private record LongTriple(long first, long second, long third) {
    }
}
