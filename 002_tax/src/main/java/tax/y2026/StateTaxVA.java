/*
 * Computes Virginia withholding per pay. It annualizes the taxable amount, subtracts a standard
 * deduction plus per-exemption amounts, runs the rest through the inherited calcBracketTax with
 * the brackets table, and divides by the number of pays. Three employee values drive it: the
 * filing status, the exemption count in stateInfo1 and the age-65-or-blind count in stateInfo2.
 * The form shows these as fields 3, 4 and 5, and saveStateTaxWithholdInfoImpl writes them back in
 * the same mapping. The form object is created once per instance, and its defaults are reset on
 * every init call.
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
 * <b>STATE INCOME TAX - 2026 VIRGINIA</b>
 * <ul>
 *   <li> Tax Rate by Annual Taxable Income: 2% <3,000, 3% 3,000 - <5,000, 5% 5,000 - <17,000, 5.75% >=17,000</li>
 *   <li> Annual Standard Deduction: Married = 17,500; otherwise 8,750 </li>
 *   <li> Each exemption Deduction 930 </li>
 *   <li> Additional $800 per year for each exemption claimed for taxpayers who are age 65 or blind</li>
 * </ul>
 * </pre>
 */
public class StateTaxVA extends AbstractStateTax {
    private static PrsLogger logger = PrsLogger.getLogger(StateTaxVA.class);

    private StateTaxWithholdInfo withholdInfo = null;
    // Filing Statuses
    private String[] filingStatuses = new String[] {
            "Single",
            "Married",
    };
    // Brackets: {From, To, Tax Rate, Base Tax}
    private double[][] brackets = {
            {0,    3000, 0.02, 0},
            {3000, 5000, 0.03, 60},
            {5000, 17000, 0.05, 120},
            {17000, -1,  0.0575, 720},
    };

    @Override
    public Decimal calcStateIncomeTax(StateTaxInput input) {
        if (input == null || input.getPayPeriod() == null || input.getPayPeriod().getNumberOfPays().intValue() == 0) {
            logger.error("Empty input or Unknown pay frequency - " + input);
            return Decimal.ZERO;
        }
        // Formula Annual Withholding = (Income - StandardDeduction) * TaxRate + Base
        logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" + input.getTaxableAmt());
        EmployeeDao ee = input.getEmployee();
        String filingStatus = ee.getStateFilingStatus();
        // Empty counts mean zero; non-numeric ones make Integer.parseInt throw
        // NumberFormatException.
        int exemptions = Utils.isEmpty(ee.getStateInfo1())? 0 : Integer.parseInt(ee.getStateInfo1());
        int heldeExemptions = Utils.isEmpty(ee.getStateInfo2())? 0 : Integer.parseInt(ee.getStateInfo2());
        // Only "Married", ignoring case, gets 17,500; every other status, including null, gets
        // 8,750.
        double stdDeduction = filingStatuses[1].equalsIgnoreCase(filingStatus)? 17500d : 8750d;
        double annualIncome = input.getTaxableAmt().doubleValue() * input.getNumberOfPays().intValue();
        // Example: 1,500 per pay over 26 pays is 39,000. Single with one exemption and none for
        // age or blindness deducts 8750 + 930 = 9,680, leaving 29,320 taxable.
        double annualDeduction = stdDeduction + exemptions * 930d + heldeExemptions * 800d;
        double taxableIncome = annualIncome - annualDeduction;
        // Each Base Tax equals the previous row's base plus that row's rate times its width, for
        // example 60 + 0.03*2000 = 120 and 120 + 0.05*12000 = 720. Changing one row therefore
        // means recomputing the bases below it.
        double taxAmt = calcBracketTax(brackets, taxableIncome);
        taxAmt = taxAmt / input.getNumberOfPays().intValue();
        logger.info("State Income Tax amount=" + taxAmt);
        return Decimal.valueOf(taxAmt).setScale(2, RoundingMode.HALF_UP);
    }

    @Override
    public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
        if (withholdInfo == null) {
            withholdInfo = new StateTaxWithholdInfo();
            withholdInfo.setState("VA");
            // Filing Status
            withholdInfo.setLabel3("State Filing Status: ");
            withholdInfo.setField3(Arrays.asList(filingStatuses));
            // Exemption(integer)
            withholdInfo.setLabel4("Exemptions: ");
            withholdInfo.setField4Type(InputFieldType.INTEGER);
            // Age 65 or Blind Exemption(integer)
            withholdInfo.setLabel5("Age 65 or Blind Exemptions: ");
            withholdInfo.setField5Type(InputFieldType.INTEGER);
            withholdInfo.setLabel6(null);
            withholdInfo.setLabel7(null);
        }
        // Default
        withholdInfo.setField3Value(filingStatuses[0]);
        // One exemption and zero age-or-blind exemptions are restored on every init call.
        withholdInfo.setField4("1");
        withholdInfo.setField5("0");
        return withholdInfo;
    }

    @Override
    public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao ee) {
        initStateTaxWithholdInfoImpl();
        if (ee != null) {
            withholdInfo.setField3Value(ee.getStateFilingStatus());
            withholdInfo.setField4(ee.getStateInfo1());
            withholdInfo.setField5(ee.getStateInfo2());
        }
        return withholdInfo;
    }

    @Override
    public void saveStateTaxWithholdInfoImpl(EmployeeDao ee, StateTaxWithholdInfo input) {
        if (ee != null && input != null) {
            ee.setStateFilingStatus(input.getField3Value());
            ee.setStateInfo1(input.getField4());
            // Field 5 maps to stateInfo2, which calcStateIncomeTax reads as the age-65-or-blind
            // count.
            ee.setStateInfo2(input.getField5());
        }
    }
}
