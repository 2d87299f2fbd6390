/*
 * Computes Colorado withholding as a flat 4.4% of annualized income less one deduction, returned
 * per pay period, and manages the form fields for filing status and a dollar allowance. The form
 * methods share one lazily created StateTaxWithholdInfo: init resets it, get fills it from an
 * employee, and save writes the filing status and stateInfo2 back to the employee.
 */
package tax.y2025;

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
 * Colorado State Tax
 */
public class StateTaxCO extends AbstractStateTax {
    private static PrsLogger logger = PrsLogger.getLogger(StateTaxCO.class);
    private final double taxRate = 0.044;
    /**
     * Index 0 is used for Single and index 1 for every other status.
     */
    private final double[] standardDeductions = {5000, 10000};
    private StateTaxWithholdInfo withholdInfo = null;
    private String[] filingStatuses = {"Single", "Married"};

    @Override
    public Decimal calcStateIncomeTax(StateTaxInput input) {
        if (input == null || input.getPayPeriod() == null || input.getPayPeriod().getNumberOfPays() == 0) {
            logger.error("Empty input or Unknown pay frequency - " + input);
            return Decimal.ZERO;
        }

        logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" + input.getTaxableAmt());
        EmployeeDao emp = input.getEmployee();
        double annualIncome = input.getTaxableAmt().doubleValue()*input.getNumberOfPays();
        String filingStatus = emp.getStateFilingStatus();

        // adjust annual income based on following allowances
        double deductions = 0;
        // stateInfo2 holds a dollar amount parsed as a double; when it is positive it replaces the
        // standard deduction instead of adding to it.
        double claim = Utils.isEmpty(emp.getStateInfo2()) ? 0 : Double.parseDouble(emp.getStateInfo2());
        if (claim > 0) {
            deductions = claim;
        } else { // otherwise use standard deduction
            // The match on Single ignores case, so any other value, including null, gets 10000.
            deductions = filingStatuses[0].equalsIgnoreCase(filingStatus) ?
                    standardDeductions[0] : standardDeductions[1];
        }

        annualIncome -= deductions;
        annualIncome = annualIncome*taxRate;

        // Example: Single, 2000 per pay, 26 pays, no allowance: 52000 - 5000 = 47000, times 0.044
        // is 2068, and 2068 / 26 rounds to 79.54. A deduction above income gives a negative
        // amount, which is clamped to zero below.
        double taxAmt = annualIncome/input.getNumberOfPays();
        if (taxAmt<0) {
            taxAmt = 0;
        }
        return Decimal.of(taxAmt).setScale(2, RoundingMode.HALF_UP);
    }

    @Override
    public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
        if (withholdInfo==null) {
            withholdInfo = new StateTaxWithholdInfo();
            withholdInfo.setState("CO");
            withholdInfo.setLabel3("State Filing Status: ");
            withholdInfo.setField3(Arrays.asList(filingStatuses));
            withholdInfo.setLabel4(null);
            withholdInfo.setLabel5("Additional Withholding Allowance $: ");
            withholdInfo.setField5Type(InputFieldType.CURRENCY);
            withholdInfo.setLabel6(null);
        }
        // The defaults are reset on every call, so a new form starts as Single with a 0.0
        // allowance.
        withholdInfo.setField3Value(filingStatuses[0]);
        withholdInfo.setField5("0.0");
        return withholdInfo;
    }

    @Override
    public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao emp) {
        initStateTaxWithholdInfoImpl();

        if (emp != null) {
            withholdInfo.setField3Value(emp.getStateFilingStatus());
            // Only filing status and field5 are used in this state; field4 has no label and is
            // left unset.
            withholdInfo.setField5(emp.getStateInfo2());
        }

        return withholdInfo;
    }

    @Override
    public void saveStateTaxWithholdInfoImpl(EmployeeDao emp, StateTaxWithholdInfo withholdInfo) {
        if (emp==null || withholdInfo==null) {
            return;
        }
        emp.setStateFilingStatus(withholdInfo.getField3Value());
        emp.setStateInfo2(withholdInfo.getField5());
    }
}
