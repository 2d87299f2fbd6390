/*
 * Computes West Virginia withholding per pay. It subtracts 2,000 per exemption from annualized
 * pay, taxes the remainder through the inherited calcBracketTax with the regular or two-earner
 * table, divides by the number of pays and rounds to whole dollars. The employee's state filing
 * status holds the withholding type chosen from withholdingTypes, and stateInfo1 holds the
 * exemption count. The form shows these as fields 3 and 4, and saveStateTaxWithholdInfoImpl writes
 * them back. The form object is created once per instance, with defaults reset on every init call.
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
 * <b>STATE INCOME TAX - 2026 WEST VIRGINIA</b>
 * <ul>
 *   <li>Withholding Type : "Regular Withholding", "Two Earner Withholding"</li>
 *   <li>Annual Allowance Amount: 2,000</li>
 * </ul>
 * </pre>
 */
public class StateTaxWV extends AbstractStateTax {
    private static PrsLogger logger = PrsLogger.getLogger(StateTaxWV.class);

    private StateTaxWithholdInfo withholdInfo = null;
    // Filing Statuses
    private String[] withholdingTypes = new String[] {
            "Regular Withholding",
            "Two Earner Withholding",
    };
    // Allowance amount
    private final double allowanceAmount = 2000d;
    // Brackets: {From, To, Tax Rate, Base Tax}
    private final double[][][] brackets = {
            {// Regular Withholding
                {0,     10000, 0.0211, 0},
                {10000, 25000, 0.0281, 211},
                {25000, 40000, 0.0316, 632.5},
                {40000, 60000, 0.0422, 1106.5},
                {60000, -1,    0.0458, 1950.5},
            },
            {// Two Earner Withholding
                {0,     7500,  0.0211, 0},
                {7500,  18750, 0.0281, 158.25},
                {18750, 30000, 0.0316, 474.38},
                {30000, 45000, 0.0422, 829.88},
                {45000, -1,    0.0458, 1462.88},
            }
    };

    @Override
    public Decimal calcStateIncomeTax(StateTaxInput input) {
        if (input == null || input.getPayPeriod() == null || input.getPayPeriod().getNumberOfPays().intValue() == 0) {
            logger.error("Empty input or Unknown pay frequency - " + input);
            return Decimal.ZERO;
        }
        // Annual Withholding = (Income - Allowance) * Tax Rate + Base Tax
        logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" + input.getTaxableAmt());
        // simplified for annual basis
        EmployeeDao ee = input.getEmployee();
        double annualIncome = input.getTaxableAmt().doubleValue() * input.getNumberOfPays().intValue();
        // Empty means zero exemptions; a non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        int numberOfExemptions = Utils.isEmpty(ee.getStateInfo1())? 0 : Integer.parseInt(ee.getStateInfo1());
        // Example: 1,000 per pay over 26 pays with one exemption leaves 26000 - 2000 = 24,000
        // taxable.
        double taxableIncome = annualIncome - (allowanceAmount * numberOfExemptions);
        String filingStatus = ee.getStateFilingStatus();
        // Only "Regular Withholding" ignoring case selects table 0; null or any other string falls
        // to the two-earner table.
        int bracketId = withholdingTypes[0].equalsIgnoreCase(filingStatus)? 0 : 1;
        // Bases accumulate row by row as the previous base plus that row's rate times its width,
        // for example 632.5 + 0.0316*15000 = 1106.5 regular and 474.38 + 0.0316*11250 = 829.88
        // two-earner. Editing a boundary means recomputing the later bases.
        double taxAmt = calcBracketTax(brackets[bracketId], taxableIncome);
        if (taxAmt < 0) {
            taxAmt = 0;
        } else {
            taxAmt = taxAmt / input.getNumberOfPays().doubleValue();
        }
        // The log shows the unrounded per-pay amount; the return then rounds half up to whole
        // dollars and rescales to two decimals, so 17.50 becomes 18.00.
        logger.info("State Income Tax amount=" + taxAmt);
        // Rounded to whole dollars
        return Decimal.valueOf(taxAmt).setScale(0, RoundingMode.HALF_UP).setScale(2);
    }

    @Override
    public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
        if (withholdInfo == null) {
            withholdInfo = new StateTaxWithholdInfo();
            withholdInfo.setState("WV");
            // Filing Status
            withholdInfo.setLabel3("State Filing Status: ");
            withholdInfo.setField3(Arrays.asList(withholdingTypes));
            // Exemption(integer)
            withholdInfo.setLabel4("Exemptions: ");
            withholdInfo.setField4Type(InputFieldType.INTEGER);
            withholdInfo.setLabel5(null);
            withholdInfo.setLabel6(null);
        }
        // Default
        withholdInfo.setField3Value(withholdingTypes[0]);
        // Regular Withholding and one exemption are restored on every init call, before get
        // applies the employee's values.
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
