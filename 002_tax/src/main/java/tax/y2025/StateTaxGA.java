/*
 * Computes Georgia withholding directly per pay period. A filing-status deduction plus a
 * per-dependent deduction is spread evenly over the year's pays and subtracted from the per-pay
 * taxable amount, and the remainder is taxed at a flat 5.39%. The form methods share one lazily
 * built StateTaxWithholdInfo: init resets it, get fills it from the employee's filing status and
 * stateInfo1, and save writes those back.
 */
package tax.y2025;

import base.InputFieldType;

import entity.EmployeeDao;
import entity.PayPeriodDao;

import java.math.RoundingMode;
import java.util.Arrays;

import log.PrsLogger;

import math.Decimal;

import tax.AbstractStateTax;
import tax.StateTaxInput;
import tax.StateTaxWithholdInfo;

import util.Utils;

/**
 * Georgia Tax
 * Deductions - standard (filing status based) plus a deduction for each dependent allowance
 */
public class StateTaxGA extends AbstractStateTax {
    private static PrsLogger logger = PrsLogger.getLogger(StateTaxGA.class);

    /**
     * Indexed by the branches below, not by filingStatuses. Entry 0 goes to Married Filing Joint,
     * entry 1 to Single and Head of Household, and entry 2 to every other status, including
     * Married Filing Separate and null.
     */
    private final double[] filingDeductions = {24000, 12000, 12000};
    private final double allowanceDeduction = 4000.00; // deduction for each dependent
    private final double taxRate = 0.0539;
    private final String[] filingStatuses = {"Single", "Head of Household", "Married Filing Joint", "Married Filing Separate"};

    private StateTaxWithholdInfo withholdInfo = null;

    @Override
    public Decimal calcStateIncomeTax(StateTaxInput input) {
        if (input==null || input.getPayPeriod() ==null || input.getPayPeriod().getNumberOfPays()==0) {
            logger.error("Empty input or Unknown pay frequency - " + input);
            return Decimal.ZERO;
        }
        logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" + input.getTaxableAmt());

        // dependent allowances
        EmployeeDao emp = input.getEmployee();
        // stateInfo1 must be empty or an integer string, otherwise parseInt throws
        // NumberFormatException.
        int claims = Utils.isEmpty(emp.getStateInfo1()) ?
                0 : Integer.parseInt(emp.getStateInfo1());

        double taxableAmt = input.getTaxableAmt().doubleValue();
        PayPeriodDao payperiod = input.getPayPeriod();

        double deductions;
        String filingState = emp.getStateFilingStatus();
        if (filingStatuses[2].equalsIgnoreCase(filingState)) {
            deductions = filingDeductions[0];
        } else if (filingStatuses[0].equalsIgnoreCase(filingState) ||
                filingStatuses[1].equalsIgnoreCase(filingState)) {
            deductions = filingDeductions[1];
        } else {
            deductions = filingDeductions[2];
        }
        // same deduction and allowances applied to each payperiod
        Integer numberOfPays;
        // Dividing the annual deductions by the pay count gives each pay the same reduction.
        if ((numberOfPays=payperiod.getNumberOfPays())!=null && numberOfPays!=0) {
            taxableAmt -= (deductions+allowanceDeduction*claims)/numberOfPays;
        }
        logger.info("Taxable amount after deductions=" + taxableAmt);

        // Example: Married Filing Joint, 2 dependents, 3000 per pay, 26 pays: (24000 + 2 * 4000) /
        // 26 = 1230.77, which leaves 1769.23, and times 0.0539 that rounds to 95.36. When the
        // deduction share is larger than the pay, the result is zero.
        if (taxableAmt<=0) {
            return Decimal.ZERO;
        } else {
            logger.info("GA State Tax amount=" + taxableAmt*taxRate);
            return Decimal.of(taxableAmt*taxRate).setScale(2, RoundingMode.HALF_UP);
        }
    }

    @Override
    public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
        if (withholdInfo==null) {
            withholdInfo = new StateTaxWithholdInfo();
            withholdInfo.setState("GA");
            withholdInfo.setLabel3("State Filing Status: ");
            withholdInfo.setField3(Arrays.asList(filingStatuses));
            withholdInfo.setLabel4("Dependent Allowances: ");
            withholdInfo.setField4Type(InputFieldType.INTEGER);
            withholdInfo.setLabel5(null);
            withholdInfo.setLabel6(null);
        }
        // Reset on every call, so a new form starts as Single with zero dependents.
        withholdInfo.setField3Value(filingStatuses[0]);
        withholdInfo.setField4("0");
        return withholdInfo;
    }

    @Override
    public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao emp) {
        initStateTaxWithholdInfoImpl();

        if (emp != null) {
            withholdInfo.setField3Value(emp.getStateFilingStatus());
            withholdInfo.setField4(emp.getStateInfo1());
        }
        return withholdInfo;
    }

    @Override
    public void saveStateTaxWithholdInfoImpl(EmployeeDao emp, StateTaxWithholdInfo withholdInfo) {
        if (emp==null || withholdInfo==null) {
            return;
        }
        emp.setStateFilingStatus(withholdInfo.getField3Value());
        // field4 becomes stateInfo1, the dependent count that calcStateIncomeTax multiplies by
        // 4000.
        emp.setStateInfo1(withholdInfo.getField4());
    }
}
