/*
 * Computes South Carolina withholding per pay. It annualizes the taxable amount, subtracts
 * exemption and percentage deductions, applies one bracket's rate-minus-offset formula, and
 * divides the result back by the number of pays. The exemption count lives in the employee's
 * stateInfo1: saveStateTaxWithholdInfoImpl writes it from form field 4 and calcStateIncomeTax
 * parses it. The form object is built once per instance and reused. getStateTaxWithholdInfoImpl
 * calls initStateTaxWithholdInfoImpl first, so the defaults are laid down before the employee's
 * value overwrites them.
 */
package tax.y2026;

import base.InputFieldType;

import entity.EmployeeDao;

import java.math.RoundingMode;

import log.PrsLogger;

import math.Decimal;

import tax.AbstractStateTax;
import tax.StateTaxInput;
import tax.StateTaxWithholdInfo;

import util.Utils;

/**
 * <pre>
 * <b>STATE INCOME TAX - 2026 SOUTH CAROLINA</b>
 * </pre>
 */
public class StateTaxSC extends AbstractStateTax {
    private static PrsLogger logger = PrsLogger.getLogger(StateTaxSC.class);

    // Exemption amount per exemption: 5,000
    private final Decimal exemptionAmount = Decimal.of(5000d);
    // Deduction maximum: 7,500
    private final Decimal maxDeduction = Decimal.of(7500d);
    // Deduction Rate: 10%
    private final Decimal deductionRate = Decimal.of(0.1);
    // Brackets: {AnnualEarningFrom, To, Tax Rate, Deduction}
    private double[][] brackets = {
            {0d,     3640d,  0d,    0d},
            {3640d,  18230d, .03d,  109.2d},
            {18230d, -1,     .06d,  656.1d},
    };

    private StateTaxWithholdInfo withholdInfo = null;

    @Override
    public Decimal calcStateIncomeTax(StateTaxInput input) {
        if (input == null || input.getPayPeriod() == null || input.getPayPeriod().getNumberOfPays().intValue() == 0) {
            logger.error("Empty input or Unknown pay frequency - " + input);
            return Decimal.ZERO;
        }

        Decimal taxAmount = Decimal.ZERO;
        // Annual-basis calculation to prevent estimating errors and then divide by pay frequency
        Decimal payFreq = Decimal.of(input.getNumberOfPays().intValue());
        EmployeeDao ee = input.getEmployee();
        // An empty value means zero exemptions; a non-numeric one makes Integer.parseInt throw
        // NumberFormatException.
        int numberOfExemptions = Utils.isEmpty(ee.getStateInfo1()) ? 0 : Integer.parseInt(ee.getStateInfo1());
        Decimal adjustedAmount = input.getTaxableAmt().multiply(payFreq);
        // The 5,000-per-exemption amount and the 10% deduction capped at 7,500 are subtracted only
        // when at least one exemption is claimed; with zero, the full annual amount is taxed.
        if (numberOfExemptions > 0) {
            Decimal exemptionAmt = exemptionAmount.multiply(Decimal.of(numberOfExemptions));
            Decimal deductionAmt = adjustedAmount.multiply(deductionRate);
            if (deductionAmt.compareTo(maxDeduction) > 0) {
                deductionAmt = maxDeduction;
            }
            adjustedAmount = adjustedAmount.subtract(exemptionAmt).subtract(deductionAmt);
        }
        // The bracket is chosen on the annual amount rounded up to a whole number, while the tax
        // uses the unrounded amount. A negative amount matches no row, so the tax stays zero.
        int mu = adjustedAmount.setScale(0, RoundingMode.CEILING).intValue();
        for (int i = 0; i < brackets.length; i++) {
            // Assuming brackets are listed in ascending order
            if (mu >= brackets[i][0] && (brackets[i][1] < 0 || mu < brackets[i][1])) {
                // Rows do not overlap, so at most one matches, and the offsets keep the tax
                // continuous: at 18,230 both 18230*0.03-109.2 and 18230*0.06-656.1 give 437.7.
                // Example: 1,000 per pay over 26 pays with one exemption gives 26000-5000-2600 =
                // 18400, then 18400*0.06-656.1 = 447.9, and 447.9/26 rounds to 17.23.
                taxAmount = adjustedAmount
                        .multiply(Decimal.of(brackets[i][2]))
                        .subtract(Decimal.of(brackets[i][3]));
            }
        }
        return taxAmount.divide(payFreq, 2, RoundingMode.HALF_UP);
    }

    @Override
    public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
        if (withholdInfo == null) {
            withholdInfo = new StateTaxWithholdInfo();
            withholdInfo.setState("SC");
            // Filing Status
            withholdInfo.setLabel3(null);
            // Exemption(integer)
            withholdInfo.setLabel4("Exemptions:");
            withholdInfo.setField4Type(InputFieldType.INTEGER);
            withholdInfo.setLabel5(null);
            withholdInfo.setLabel6(null);
        }
        withholdInfo.setField4("1");
        return withholdInfo;
    }

    @Override
    public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao ee) {
        initStateTaxWithholdInfoImpl();
        if (ee != null) {
            withholdInfo.setField4(ee.getStateInfo1());
        }
        return withholdInfo;
    }

    @Override
    public void saveStateTaxWithholdInfoImpl(EmployeeDao ee, StateTaxWithholdInfo input) {
        if (ee != null && input != null) {
            // Only field 4 is persisted, into stateInfo1, the value read as the exemption count.
            ee.setStateInfo1(input.getField4());
        }
    }
}
