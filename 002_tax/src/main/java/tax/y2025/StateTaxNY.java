/*
 * Computes New York 2025 withholding for one pay period and, depending on the employee's city
 * choice, a New York City, Yonkers resident or Yonkers nonresident local amount.
 * calcStateIncomeTax annualizes the per-pay taxable amount, subtracts a filing-status deduction
 * plus 1000 per exemption, taxes the result through a bracket table or a flat top rate, and
 * divides back by the number of pays. The local amount is written into the input through
 * setLocalTaxAmt1, while only the state amount is returned. The withholding-info methods share one
 * cached StateTaxWithholdInfo that maps filing status, exemptions and city to fields 3, 4 and 6,
 * and save copies those fields back onto the employee.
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
 * State Income Tax Implementation
 * ------------------------------------------------------------
 * NEW YORK - 2025
 * ------------------------------------------------------------
 */

public class StateTaxNY extends AbstractStateTax {

    private static PrsLogger logger = PrsLogger.getLogger(StateTaxNY.class);

    /**
     * Built on the first initStateTaxWithholdInfoImpl call and reused afterwards, so every caller
     * gets the same instance, and its values are overwritten on each init or get call.
     */
    private StateTaxWithholdInfo withholdInfo = null;

    /**
     * Index 0 selects the single tables and deduction; only a case-insensitive match on index 1
     * switches the state and Yonkers resident calculations to the married tables and deduction.
     */
    private final String[] filingStatuses = { "Single", "Married" };

    /**
     * Offered as the city choices. Entries 1 to 3 each select one local calculation in
     * calcStateIncomeTax, while the empty entry and Other match no branch, so no local amount is
     * set for them.
     */
    private final String[] localTaxNames = { "", "New York", "Yonkers - Resident", "Yonkers - Nonresident", "Other" };

    // Format : min income, max income, rate, base tax
    private final double[][][] stateBrackets = {
        { // Single
            { 0, 8500, 0.04, 0 }, 
            { 8500, 11700, 0.045, 340 }, 
            { 11700, 13900, 0.0525, 484 }, 
            { 13900, 80650, 0.055, 600 }, 
            { 80650, 96800, 0.06, 4271 }, 
            { 96800, 107650, 0.0714, 5240 }, 
            { 107650, 157650, 0.0764, 6014 }, 
            { 157650, 215400, 0.065, 9832 }, 
            { 215400, 265400, 0.1101, 13586 }, 
            { 265400, 1077550, 0.0735, 19092 }   
        },
        { // Married
            { 0, 8500, 0.04, 0 }, 
            { 8500, 11700, 0.045, 340 }, 
            { 11700, 13900, 0.0525, 484 }, 
            { 13900, 80650, 0.055, 600 }, 
            { 80650, 96800, 0.06, 4271 }, 
            { 96800, 107650, 0.0667, 5240 }, 
            { 107650, 157650, 0.0717, 5963 }, 
            { 157650, 211550, 0.0811, 9546 }, 
            { 211550, 323200, 0.065, 13919 }, 
            { 323200, 373200, 0.1284, 21177 }, 
            { 373200, 1077550, 0.0735, 27599 }, 
            { 1077550, 2155350, 0.0765, 79368 }
        }
    };

    /**
     * Same min, max, rate, base layout as stateBrackets; used only for Yonkers residents, who go
     * through the same deduction and flat top-rate rules as the state tax but with these rates and
     * base amounts.
     */
    private final double[][][] yonkersBrackets = {
            // Single
            { { 0, 8500, 0.04, 0 }, { 8500, 11700, 0.045, 340 }, { 11700, 13900, 0.0525, 484 },
                    { 13900, 80650, 0.0585, 600 }, { 80650, 96800, 0.0625, 4504 }, { 96800, 107650, 0.0732, 5514 },
                    { 107650, 157650, 0.0782, 6308 }, { 157650, 215400, 0.0675, 10219 }, { 215400, 265400, 0.0994, 14117 },
                    { 265400, 1077550, 0.0735, 19085 }, },
            // Married
            { { 0, 8500, 0.04, 0 }, { 8500, 11700, 0.045, 340 }, { 11700, 13900, 0.0525, 484 },
                    { 13900, 80650, 0.0585, 600 }, { 80650, 96800, 0.0625, 4504 }, { 96800, 107650, 0.0711, 5514 },
                    { 107650, 157650, 0.0761, 6285 }, { 157650, 211550, 0.0804, 10090 },
                    { 211550, 323200, 0.0675, 14425 }, { 323200, 373200, 0.1123, 21961 }, { 373200, 1077550, 0.0735, 27576 },
                    { 1077550, 2155350, 0.0765, 79346 }, }, };

    // Format : min income, max income (-1 = no limit), exclusion amount
    private final double[][] nonresidentBrackets = {
            { 0, 3999.99, 0 }, 
            { 3999.99, 10000, 3000 }, 
            { 10000, 20000, 2000 }, 
            { 20000, 30000, 1000 }, 
            { 30000, -1, 0 }            // Above 30,000
    };

    /**
     * New York City table in the min, max, rate, base layout; the last row's max of -1 leaves it
     * open-ended, and both filing statuses share it.
     */
    private final double[][] nycBrackets = {
            { 0, 8000, 0.0205, 0 },
        { 8000, 8700, 0.028, 164 },
        { 8700, 15000, 0.0325, 184 },
        { 15000, 25000, 0.0395, 388 },
        { 25000, 60000, 0.0415, 783 },
        { 60000, -1, 0.0425, 2236 },
    };

    @Override
    public Decimal calcStateIncomeTax(final StateTaxInput input) {
        // Protects the later divisions by the number of pays; on failure zero is returned and no
        // local amount is set.
        if (input == null || input.getPayPeriod() == null || input.getPayPeriod().getNumberOfPays().intValue() == 0) {
            logger.error("Empty input or Unknown pay frequency - " + input);
            return Decimal.ZERO;
        }
        logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" + input.getTaxableAmt());

        final EmployeeDao emp = input.getEmployee();
        // Annualizes the per-pay amount so the yearly tables apply, e.g. 1000 per pay with 26 pays
        // gives 26000; the result is divided back by the same count later.
        double income = input.getTaxableAmt().doubleValue() * input.getNumberOfPays().intValue();

        String filingStatus = emp.getStateFilingStatus();
        int idxFilingStatus = 0;
        // Exemptions are stored as text in stateInfo1: empty means zero, and non-numeric text
        // makes Integer.parseInt throw NumberFormatException.
        int exemptions = Utils.isEmpty(emp.getStateInfo1()) ? 0 : Integer.parseInt(emp.getStateInfo1());
        double stdDeduction = 7400 + exemptions * 1000.0;

        if (filingStatuses[1].equalsIgnoreCase(filingStatus)) {
            idxFilingStatus = 1;
            stdDeduction = 7950 + exemptions * 1000.0;
        }

        // Example: a single filer with 1 exemption and 26000 income has a deduction of 8400,
        // leaving 17600, which lies in the 13900 to 80650 single row (rate 0.055, base 600).
        double taxableIncome = income - stdDeduction;
        double annualTax = 0.0;
        // Above the top bracket a flat rate applies to the whole taxable income
        if ((filingStatuses[0].equalsIgnoreCase(filingStatus) && taxableIncome > 1077550) ||
                (filingStatuses[1].equalsIgnoreCase(filingStatus) && taxableIncome > 2155350)) {
            // Example: a single filer with 2000000 taxable income is under 5000000 and owes
            // 2000000 × 0.1045 = 209000 for the year. A status matching neither name never takes
            // this branch and uses the single table below at any income.
            if (taxableIncome < 5000000) {
                annualTax = taxableIncome * 0.1045;
            } else if (taxableIncome < 25000000) {
                annualTax = taxableIncome * 0.1110;
            } else {
                annualTax = taxableIncome * 0.1170;
            }
        } else {
            annualTax = calcBracketTax(stateBrackets[idxFilingStatus], taxableIncome);
        }


        // A negative annual result is clamped to zero before the per-pay split.
        double per = annualTax < 0.0 ? 0.0 : annualTax / input.getNumberOfPays().doubleValue();
        logger.info("State Income Tax amount=" + per);

        /**
         * Compute for NEW YORK - NYC
         */
        if (localTaxNames[1].equalsIgnoreCase(emp.getLocalTaxName1())) {
            // The do-while(false) runs exactly once and lets break jump past the local assignment
            // when the repeated input check fails.
            do {
                if (input == null || input.getPayPeriod() == null || input.getPayPeriod().getNumberOfPays().intValue() == 0) {
                    logger.error("Empty input or Unknown pay frequency - " + input);
                    break;
                }
                logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" + input.getTaxableAmt());
        
                final EmployeeDao emp1 = input.getEmployee();
                double income1 = input.getTaxableAmt().doubleValue() * input.getNumberOfPays().intValue();
                int exGeneral = Utils.isEmpty(emp1.getStateInfo1()) ? 0 : Integer.parseInt(emp1.getStateInfo1());
        
                boolean isSingle = filingStatuses[0].equalsIgnoreCase(emp1.getStateFilingStatus());
                // Unlike the state step, any status other than Single gets the 5500 base here;
                // e.g. single with 1 exemption at 52000 income leaves 46000, which falls in the
                // 25000 to 60000 row.
                double stdDeduction2 = isSingle ? 5000 + exGeneral * 1000.0 : 5500 + exGeneral * 1000.0;
                
                double taxableIncome1 = income1 - stdDeduction2;
                
                double annualTax1 = calcBracketTax(nycBrackets, taxableIncome1);
                double per2 = annualTax1 < 0.0 ? 0.0 : annualTax1 / input.getNumberOfPays().doubleValue();
                logger.info("NYC Income Tax amount=" + per2);
        
                // The local amount reaches the caller only through the input object, rounded to
                // cents half-up.
                input.setLocalTaxAmt1(Decimal.valueOf(per2).setScale(2, RoundingMode.HALF_UP));
            } while (false);
        } 
        /**
         * Compute for NEW YORK - Yonkers Resident
         */
        else if (localTaxNames[2].equalsIgnoreCase(emp.getLocalTaxName1())) {
            do {
                if (input == null || input.getPayPeriod() == null || input.getPayPeriod().getNumberOfPays().intValue() == 0) {
                    logger.error("Empty input or Unknown pay frequency - " + input);
                    break;
                }

                logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" + input.getTaxableAmt());

                final EmployeeDao emp1 = input.getEmployee();
                double income1 = input.getTaxableAmt().doubleValue() * input.getNumberOfPays().intValue();

                String filingStatus1 = emp1.getStateFilingStatus();
                int idxFilingStatus1 = 0;
                int exemptions1 = Utils.isEmpty(emp1.getStateInfo1()) ? 0 : Integer.parseInt(emp1.getStateInfo1());
                double stdDeduction1 = 7400 + exemptions1 * 1000.0;

                if (filingStatuses[1].equalsIgnoreCase(filingStatus1)) {
                    idxFilingStatus1 = 1;
                    stdDeduction1 = 7950 + exemptions1 * 1000.0;
                }

                // Yonkers residents reuse the state deduction rules; only the table passed below
                // differs.
                double taxableIncome1 = income1 - stdDeduction1;

                double annualTax1 = 0.0;
                if ((filingStatuses[0].equalsIgnoreCase(filingStatus1) && taxableIncome1 > 1077550) ||
                        (filingStatuses[1].equalsIgnoreCase(filingStatus1) && taxableIncome1 > 2155350)) {
                    if (taxableIncome1 < 5000000) {
                        annualTax1 = taxableIncome1 * 0.1045;
                    } else if (taxableIncome1 < 25000000) {
                        annualTax1 = taxableIncome1 * 0.1110;
                    } else {
                        annualTax1 = taxableIncome1 * 0.1170;
                    }
                } else {
                    annualTax1 = calcBracketTax(yonkersBrackets[idxFilingStatus1], taxableIncome1);
                }
                double per2 = annualTax1 < 0.0 ? 0.0 : annualTax1 / input.getNumberOfPays().doubleValue();

                logger.info("Yonkers city Income Tax amount=" + per2);
                input.setLocalTaxAmt1(Decimal.valueOf(per2).setScale(2, RoundingMode.HALF_UP));
            } while (false);
        } 
        /**
         * Compute for NEW YORK - Yonkers Nonresident
         */
        else if (localTaxNames[3].equalsIgnoreCase(emp.getLocalTaxName1())) {
            do {
                if (input == null || input.getPayPeriod() == null || input.getPayPeriod().getNumberOfPays().intValue() == 0) {
                    logger.error("Empty input or Unknown pay frequency - " + input);
                    break;
                }

                logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" + input.getTaxableAmt());

                double income1 = input.getTaxableAmt().doubleValue() * input.getNumberOfPays().intValue();
                double annualTax1 = 0.0;
                for (int i = 0; i < nonresidentBrackets.length; i++) {
                    // Takes the first row whose lower bound is strictly below the income and whose
                    // upper bound covers it or is -1, then taxes income minus that row's exclusion
                    // at 0.5 percent. Example: 15000 falls in the 10000 to 20000 row, giving
                    // (15000 - 2000) × 0.005 = 65 a year, or 2.50 per pay over 26 pays. Income of
                    // zero or less matches no row and leaves the tax at zero.
                    if (income1 > nonresidentBrackets[i][0] && (income1 <= nonresidentBrackets[i][1] || nonresidentBrackets[i][1] < 0)) {
                        annualTax1 = (income1 - nonresidentBrackets[i][2]) * 0.005;
            
                        break;
                    }
                }
                
                double per2 = annualTax1 < 0.0 ? 0.0 : annualTax1 / input.getNumberOfPays().doubleValue();
                logger.info("Yonkers Nonresident Income Tax amount=" + per2);
                input.setLocalTaxAmt1(Decimal.valueOf(per2).setScale(2, RoundingMode.HALF_UP));
            } while (false);
        }

        // Only the state amount is returned, rounded to cents half-up; any local amount has
        // already been stored on the input.
        return Decimal.valueOf(per).setScale(2, RoundingMode.HALF_UP);
    }

    @Override
    public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
        // Labels and option lists are set only once; the default values below are reset on every
        // call, so a later init call discards values set by getStateTaxWithholdInfoImpl.
        if (withholdInfo == null) {
            withholdInfo = new StateTaxWithholdInfo();
            withholdInfo.setState("NY");
            withholdInfo.setLabel3("State Filing Status: ");
            withholdInfo.setField3(Arrays.asList(filingStatuses));
            withholdInfo.setLabel4("Exemptions: ");
            withholdInfo.setField4Type(InputFieldType.INTEGER);
            withholdInfo.setLabel5(null);
            withholdInfo.setLabel6("City: ");
            withholdInfo.setField6(Arrays.asList(localTaxNames));
        }
        // Defaults: Single, 1 exemption and the empty city choice.
        withholdInfo.setField3Value(filingStatuses[0]);
        withholdInfo.setField4("1");
        withholdInfo.setField6Value("");
        return withholdInfo;
    }

    @Override
    public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(final EmployeeDao emp) {
        // Resets the defaults first, then replaces them with the employee's stored values when an
        // employee is given.
        initStateTaxWithholdInfoImpl();
        if (emp != null) {
            withholdInfo.setField3Value(emp.getStateFilingStatus());
            withholdInfo.setField4(emp.getStateInfo1());
            withholdInfo.setField6Value(emp.getLocalTaxName1());
        }

        return withholdInfo;
    }

    @Override
    public void saveStateTaxWithholdInfoImpl(final EmployeeDao emp, final StateTaxWithholdInfo saveInfo) {
        // Writes fields 3, 4 and 6 to the same employee properties that
        // getStateTaxWithholdInfoImpl reads; a null argument does nothing.
        if (emp == null || saveInfo == null) {
            return;
        }
        emp.setStateFilingStatus(saveInfo.getField3Value());
        emp.setStateInfo1(saveInfo.getField4());
        emp.setLocalTaxName1(saveInfo.getField6Value());
    }
}
