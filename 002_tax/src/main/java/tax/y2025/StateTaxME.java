/*
 * Computes a per-pay Maine withholding amount. It annualizes the taxable pay and subtracts 5150
 * per exemption plus a standard deduction that phases out at higher incomes. It then runs the
 * result through a progressive table for the filing status and divides back over the pay count.
 * The settings form offers the two filing statuses and an integer exemptions field kept in the
 * first state info slot, with defaults of Single and one exemption. The form is built once per
 * instance, reset by each init and overlaid with stored values by get.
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
 * Class for calculating State TAX for ME.
 */
public class StateTaxME extends AbstractStateTax {

    private static PrsLogger logger = PrsLogger.getLogger(StateTaxME.class);

    private StateTaxWithholdInfo withholdInfo = null;
    private String[] filingStatuses = {"Single", "Married"};
    /**
     * Each adjustment is the whole-dollar tax on income below that row's start: 1554 is 26800 at
     * 5.8%, rounded, and 4028 adds 36650 at 6.75%. An end of -1 marks the open top row.
     */
    private double[][][] brackets = {
            { // Single
                    // start, end, rate, adjustment
                    {0, 26800, 0.058, 0},
                    {26800, 63450, 0.0675, 1554},
                    {63450, -1, 0.0715, 4028},
            }, { // Married
                    {0, 53600, 0.058, 0},
                    {53600, 126900, 0.0675, 3109},
                    {126900, -1, 0.0715, 8057},
            }
    };

    @Override
    public Decimal calcStateIncomeTax(StateTaxInput stateTaxInput) {
        if (stateTaxInput == null || stateTaxInput.getPayPeriod() == null
                || stateTaxInput.getPayPeriod().getNumberOfPays() == 0) {
            logger.error("Empty input or Unknown pay frequency - " + stateTaxInput);
            return Decimal.ZERO;
        }

        logger.info("Pay Frequency=" + stateTaxInput.getPayFrequency() + ", Income=" + stateTaxInput.getTaxableAmt());

        EmployeeDao empDao = stateTaxInput.getEmployee();
        double income = stateTaxInput.getTaxableAmt().doubleValue() * stateTaxInput.getNumberOfPays();
        // Empty means zero exemptions; non-numeric text makes Integer.parseInt throw.
        int exemptionNum = Utils.isEmpty(empDao.getStateInfo1()) ? 0 : Integer.parseInt(empDao.getStateInfo1());
        String filingStatus = empDao.getStateFilingStatus();

        double exemptionAmt = 5150.0 * exemptionNum;
        double deductionAmt = 0;
        int filingStatusIndex = 0;
        if (filingStatuses[0].equalsIgnoreCase(filingStatus)) { // "Single"
            filingStatusIndex = 0;
            if (income <= 100000) {
                deductionAmt = 12150;
            } else if (income < 175000) {
                // The deduction shrinks linearly to zero across the phase-out range. A yearly
                // 137500 gives 12150 × 37500 / 75000 = 6075, and 175000 or more gives none.
                deductionAmt = 12150.0 * (175000 - income) / 75000.0;
            }
        } else { // "Married"
            // Any status other than Single, including an unrecognized one, uses the married
            // deduction and table. A yearly 275050 gets 27150 × 75000 / 150000 = 13575.
            filingStatusIndex = 1;
            if (income <= 200050) {
                deductionAmt = 27150;
            } else if (income < 350050) {
                deductionAmt = 27150.0 * (350050 - income) / 150000.0;
            }
        }

        income = income - (exemptionAmt + deductionAmt);
        // Deductions can push income below zero; the resulting tax is clamped to zero on the next
        // line.
        double taxAmt = calcBracketTax(brackets[filingStatusIndex], income);

        taxAmt = taxAmt < 0 ? 0 : taxAmt / stateTaxInput.getNumberOfPays().doubleValue();

        logger.info("State Income Tax amount=" + taxAmt);
        // The per-pay amount is rounded to whole dollars and then shown with two decimal places,
        // so 87.49 becomes 87.00.
        return Decimal.valueOf(taxAmt).setScale(0, RoundingMode.HALF_UP).setScale(2);
    }

    @Override
    public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
        if (withholdInfo == null) {
            withholdInfo = new StateTaxWithholdInfo();
            withholdInfo.setState("ME");
            withholdInfo.setLabel3("State Filing Status: ");
            withholdInfo.setField3(Arrays.asList(filingStatuses));

            withholdInfo.setLabel4("Exemptions: ");
            withholdInfo.setField4Type(InputFieldType.INTEGER);

            withholdInfo.setLabel5(null);
            withholdInfo.setLabel6(null);
        }
        withholdInfo.setField3Value(filingStatuses[0]);
        withholdInfo.setField4("1");
        return withholdInfo;
    }

    @Override
    public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao empDao) {
        initStateTaxWithholdInfoImpl();
        if (empDao != null) {
            withholdInfo.setField3Value(empDao.getStateFilingStatus());
            withholdInfo.setField4(empDao.getStateInfo1());
        }
        return withholdInfo;
    }

    @Override
    public void saveStateTaxWithholdInfoImpl(EmployeeDao empDao, StateTaxWithholdInfo stateTaxWithhold) {
        if (empDao != null && stateTaxWithhold != null) {
            empDao.setStateFilingStatus(stateTaxWithhold.getField3Value());
            empDao.setStateInfo1(stateTaxWithhold.getField4());
        }
    }
}
