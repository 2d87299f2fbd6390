package math;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.RoundingMode;

import org.junit.jupiter.api.Test;

/**
 * Money arithmetic as the payroll code uses it: a rate times hours, a tax rate on wages, a yearly
 * amount spread over the pays.
 */
class DecimalTests {

    @Test
    void payrollArithmetic() {
        Decimal gross = Decimal.of("18.75").multiply(Decimal.of("40.5")).setScale(2, RoundingMode.HALF_UP);
        assertEquals("759.38", gross.toString());
        Decimal socialSecurity = gross.multiply(Decimal.of("0.062"), 2, RoundingMode.HALF_UP);
        assertEquals("47.08", socialSecurity.toString());
        // 0.0149995 is rounded once to cents, not first to 0.015000 and then up
        assertEquals("0.01", Decimal.of("0.029999").multiply(Decimal.of("0.5"), 2, RoundingMode.HALF_UP).toString());
        assertEquals("712.30", gross.subtract(socialSecurity).toString());
        assertEquals("1,923.08", Decimal.of("50000").divide(26, 2, RoundingMode.HALF_UP).toDisplayString());
        assertEquals(Decimal.of("-0.01"), Decimal.of("0.01").negate());
        assertTrue(Decimal.of("0.10").GT(Decimal.ZERO));
        assertEquals("2.50", Decimal.ofRaw(2_500_000L, 2).toString());
        assertThrows(ArithmeticException.class, () -> Decimal.ONE.divide(Decimal.ZERO));
    }
}
