/*
 * Computes Wisconsin withholding per pay from annualized pay. It subtracts a standard deduction
 * that shrinks linearly with income, plus 400 per exemption, then runs the rest through the
 * inherited calcBracketTax with one bracket table and divides by the number of pays. The filing
 * status and the exemption count in stateInfo1 come from the employee record. They appear on the
 * form as fields 3 and 4, and saveStateTaxWithholdInfoImpl writes them back. The form object is
 * built once per instance, and its defaults are reset on each init call.
 */
package tax.y2026;

import base.InputFieldType;

import entity.EmployeeDao;

import java.math.RoundingMode;
import java.util.Arrays;

import log.PrsLogger;

import math.Decimal;

import tax.AbstractStateTax;
import tax.StateTaxInput;
import tax.StateTaxWithholdInfo;

import util.Utils;

/**
 * <pre>
 * <b>STATE INCOME TAX - 2026 WISCONSIN</b>
 * <ul>
 *   <li>State Filing Status : "Single", "Married"</li>
 *   <li>Standard Deduction: Single - 6,702 (phased out between 17,780 and 73,630);
 *                           Married - 9,461 (phased out between 25,727 and 73,032)</li>
 *   <li> Standard Deduction per exemption 400</li>
 * </ul>
 * </pre>
 */
public class StateTaxWI extends AbstractStateTax{
    private static PrsLogger logger = PrsLogger.getLogger(StateTaxWI.class);

    private StateTaxWithholdInfo withholdInfo = null;
    // Filing Statuses
    private String[] filingStatuses = new String[] {
            "Single",
            "Married",
    };
    // Brackets: {From, To, Tax Rate, Base Tax}
    private double[][] brackets = {
            {0,     12760,  0.0354, 0},
            {12760, 25520,  0.0465, 451.7},
            {25520, 280950, 0.053,  1045.04},
            {280950, -1,    0.0765, 14582.83},
    };

    @Override
    public Decimal calcStateIncomeTax(StateTaxInput input) {
        if (input == null || input.getPayPeriod() == null || input.getPayPeriod().getNumberOfPays().intValue() == 0) {
            logger.error("Empty input or Unknown pay frequency - " + input);
            return Decimal.ZERO;
        }
        // Annual Withholding = (Income - Standard Deduction) * Tax Rate + Base Tax
        logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" + input.getTaxableAmt());
        // simplified for annual basis
        EmployeeDao ee = input.getEmployee();
        double annualIncome = input.getTaxableAmt().doubleValue() * input.getNumberOfPays().intValue();
        // Empty means zero exemptions; a non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        int numberOfExemptions = Utils.isEmpty(ee.getStateInfo1())? 0 : Integer.parseInt(ee.getStateInfo1());
        String filingStatus = ee.getStateFilingStatus();
        double standardDeduction = 0;
        // Only "Single" ignoring case takes the single schedule; any other status, including null,
        // takes the married one.
        if (filingStatuses[0].equalsIgnoreCase(filingStatus)) {
            if (annualIncome < 17780) {
                standardDeduction = 6702;
            } else if (annualIncome >= 73630) {
                standardDeduction = 0;
            } else {
                // The 0.12 slope brings the deduction to exactly zero at 73,630 (0.12*55850 =
                // 6702), so the branches join without a jump. For example, 40,000 a year gives
                // 6702 - 0.12*22220 = 4035.60.
                standardDeduction = 6702 - 0.12 * (annualIncome - 17780);
            }
        } else {
            if (annualIncome < 25727) {
                standardDeduction = 9461;
            } else if (annualIncome >= 73032) {
                standardDeduction = 0;
            } else {
                // Likewise 0.2*(73032 - 25727) = 9461, so the married deduction reaches zero
                // exactly at its upper limit.
                standardDeduction = 9461 - 0.2 * (annualIncome - 25727);
            }
        }
        // Continuing the single example with one exemption: 40000 - (4035.60 + 400) = 35,564.40
        // taxable. The filing status changes only the deduction, not the brackets.
        double taxableIncome = annualIncome - (standardDeduction + (numberOfExemptions * 400d));
        // Each Base Tax equals the previous row's base plus that row's rate times its width, for
        // example 451.7 + 0.0465*12760 = 1045.04. Changing a row means recomputing the bases after
        // it.
        double taxAmt = calcBracketTax(brackets, taxableIncome);
        // A negative bracket result is reported as zero tax.
        if (taxAmt < 0) {
            taxAmt = 0;
        } else {
            taxAmt = taxAmt / input.getNumberOfPays().doubleValue();
        }
        logger.info("State Income Tax amount=" + taxAmt);
        return Decimal.valueOf(taxAmt).setScale(2, RoundingMode.HALF_UP);
    }

    @Override
    public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
        if (withholdInfo == null) {
            withholdInfo = new StateTaxWithholdInfo();
            withholdInfo.setState("WI");
            // Filing Status
            withholdInfo.setLabel3("State Filing Status: ");
            withholdInfo.setField3(Arrays.asList(filingStatuses));
            // Exemption(integer)
            withholdInfo.setLabel4("Exemptions: ");
            withholdInfo.setField4Type(InputFieldType.INTEGER);
            withholdInfo.setLabel5(null);
            withholdInfo.setLabel6(null);
        }
        // Default
        withholdInfo.setField3Value(filingStatuses[0]);
        withholdInfo.setField4("1");
        return withholdInfo;
    }

    @Override
    public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao ee) {
        initStateTaxWithholdInfoImpl();
        if (ee != null) {
            withholdInfo.setField3Value(ee.getStateFilingStatus());
            withholdInfo.setField4(ee.getStateInfo1());
        }
        return withholdInfo;
    }

    @Override
    public void saveStateTaxWithholdInfoImpl(EmployeeDao ee, StateTaxWithholdInfo input) {
        if (ee != null && input != null) {
            ee.setStateFilingStatus(input.getField3Value());
            ee.setStateInfo1(input.getField4());
        }
    }
}
