/*
 * Computes Oklahoma 2025 state withholding per pay from an annualized income, 1000 per exemption
 * and a single or married bracket table, then rounds the result to whole dollars. The
 * withholding-info methods share one cached StateTaxWithholdInfo that maps filing status and
 * exemptions to fields 3 and 4, and save copies them back onto the employee.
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
 * State Tax - OKLAHOMA
 */
public class StateTaxOK extends AbstractStateTax {

    private static PrsLogger logger = PrsLogger.getLogger(StateTaxOK.class);

    private StateTaxWithholdInfo withholdInfo = null;

    // state: OK
    private final String[] filingStatuses = { "Single", "Married" };

    private final double exemptionAmount = 1000.0;

    /**
     * Layout min, max, rate, base. The first row of each table has a zero rate, and the top row's
     * max of -1 makes it open-ended.
     */
    private final double[][][] brackets = {
            // Single
            { { 0, 6350, 0.0000, 0.0, }, 
            { 6350, 7350, 0.0025, 0 }, 
            { 7350, 8850, 0.0075, 2.5 }, 
            { 8850, 10100, 0.0175, 13.75 }, 
            { 10100, 11250, 0.0275, 35.63 }, 
            { 11250, 13550, 0.0375, 67.25 },
            { 13550, -1, 0.0475, 153.50 }, }, 
            // Married
            { { 0, 12700, 0.0, 0 }, 
            { 12700, 14700, 0.0025, 0 }, 
            { 14700, 17700, 0.0075, 5 }, 
            { 17700, 20200, 0.0175, 27.50 }, 
            { 20200, 22500, 0.0275, 71.25 }, 
            { 22500, 27100, 0.0375, 134.50 }, 
            { 27100, -1, 0.0475, 307.00 }, }, };

    @Override
    public Decimal calcStateIncomeTax(final StateTaxInput input) {
        if (input == null || input.getPayPeriod() == null || input.getPayPeriod().getNumberOfPays().intValue() == 0) {
            logger.error("Empty input or Unknown pay frequency - " + input);
            return Decimal.ZERO;
        }
        logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" + input.getTaxableAmt());

        final EmployeeDao emp = input.getEmployee();
        double income = input.getTaxableAmt().doubleValue() * input.getNumberOfPays().intValue();
        // Empty stateInfo1 means zero exemptions, and non-numeric text makes Integer.parseInt
        // throw NumberFormatException.
        int exemptions = Utils.isEmpty(emp.getStateInfo1()) ? 0 : Integer.parseInt(emp.getStateInfo1());
        String filingStatus = emp.getStateFilingStatus();
        // Anything other than "Single" uses the married table
        int idxFilingStatus = 1;
        if (filingStatuses[0].equalsIgnoreCase(filingStatus)) {
            idxFilingStatus = 0;
        }
        // Exemptions are subtracted inline. Example: single with 1 exemption at 800 per pay over
        // 26 pays gives 20800 - 1000 = 19800, which falls in the open-ended row from 13550 (rate
        // 0.0475, base 153.50).
        double annualTax = calcBracketTax(brackets[idxFilingStatus], income - exemptions * exemptionAmount);
        double per = annualTax < 0.0 ? 0.0 : annualTax / input.getNumberOfPays().doubleValue();
        logger.info("State Income Tax amount=" + per);

        // Rounds half-up to whole dollars and then rescales to two decimals, so 123.456 becomes
        // 123.00.
        return Decimal.valueOf(per).setScale(0, RoundingMode.HALF_UP).setScale(2);

    }

    @Override
    public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
        // Labels and the status list are set only once, with label5 and label6 left null; the
        // defaults below, Single and 1 exemption, are reset on every call.
        if (withholdInfo == null) {
            withholdInfo = new StateTaxWithholdInfo();
            withholdInfo.setState("OK");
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
    public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(final EmployeeDao emp) {
        // Resets the defaults first, then replaces them with the employee's stored status and
        // exemptions when an employee is given.
        initStateTaxWithholdInfoImpl();
        if (emp != null) {
            withholdInfo.setField3Value(emp.getStateFilingStatus());
            withholdInfo.setField4(emp.getStateInfo1());
        }
        return withholdInfo;
    }

    @Override
    public void saveStateTaxWithholdInfoImpl(final EmployeeDao emp, final StateTaxWithholdInfo saveInfo) {
        // Saves field 3 to the filing status and field 4 to stateInfo1, the properties
        // getStateTaxWithholdInfoImpl reads; a null argument does nothing.
        if (emp == null || saveInfo == null) {
            return;
        }
        emp.setStateFilingStatus(saveInfo.getField3Value());
        emp.setStateInfo1(saveInfo.getField4());
    }
}
