/*
 * Computes a per-pay Massachusetts withholding amount. It annualizes the taxable pay and subtracts
 * an exemption allowance plus up to 2000 a year of Social Security and Medicare tax. It then
 * applies 5%, or 9% above 1083150, takes off a filing status credit and divides back over the pay
 * count. The settings form lists four filing statuses and an integer exemptions field, with
 * defaults of the first status and one exemption. The form is built once per instance, reset on
 * each init and overlaid with employee values by get.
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
 * Class for calculating State TAX for MA.
 */
public class StateTaxMA extends AbstractStateTax {

    private static PrsLogger logger = PrsLogger.getLogger(StateTaxMA.class);

    private StateTaxWithholdInfo withholdInfo = null;
    private String[] filingStatuses = {"Single or Married", "Head of Household", "Blind", "Head of Household and Blind"};

    @Override
    public Decimal calcStateIncomeTax(StateTaxInput stateTaxInput) {
        if (stateTaxInput == null || stateTaxInput.getPayPeriod() == null
                || stateTaxInput.getPayPeriod().getNumberOfPays() == 0) {
            logger.error("Empty input or Unknown pay frequency - " + stateTaxInput);
            return Decimal.ZERO;
        }

        logger.info("Pay Frequency=" + stateTaxInput.getPayFrequency() + ", Income=" + stateTaxInput.getTaxableAmt());

        EmployeeDao empDao = stateTaxInput.getEmployee();
        String filingStatus = empDao.getStateFilingStatus();

        double income = stateTaxInput.getTaxableAmt().doubleValue() * stateTaxInput.getNumberOfPays();

        // An empty value counts as zero exemptions; non-numeric text makes Integer.parseInt throw.
        int exemptionNum = Utils.isEmpty(empDao.getStateInfo1()) ? 0 : Integer.parseInt(empDao.getStateInfo1());
        // A yearly income of 8000 or less with at least one exemption owes nothing, returned with
        // two decimal places.
        if (income <= 8000 && exemptionNum > 0) {
            return Decimal.ZERO.setScale(2);
        }
        double exemptionDeduction = 0;
        if (exemptionNum > 0) {
            exemptionDeduction = 3400 + 1000 * exemptionNum;
        }

        double deductionTemp = exemptionDeduction;

        double medicareYTD = stateTaxInput.getMedicareTaxAmtYTD() == null
                ? 0 : stateTaxInput.getMedicareTaxAmtYTD().doubleValue();
        double ssYTD = stateTaxInput.getSocialSecurityTaxAmtYTD() == null
                ? 0 : stateTaxInput.getSocialSecurityTaxAmtYTD().doubleValue();
        double medicareCurrent = stateTaxInput.getMedicareTaxAmt() == null
                ? 0 : stateTaxInput.getMedicareTaxAmt().doubleValue();
        double ssCurrent = stateTaxInput.getSocialSecurityTaxAmt() == null
                ? 0 : stateTaxInput.getSocialSecurityTaxAmt().doubleValue();
        double ytdTotal = medicareYTD + ssYTD;
        double withholding = 0;
        // Finds this pay's share of the 2000 yearly cap on combined Social Security and Medicare
        // tax. The share is nothing once the year-to-date total reaches the cap, and only the
        // remainder when this pay would cross it. Otherwise it is the pay's own amount, limited to
        // 2000 / pays if repeating it every pay would pass the cap. Example: 100 per pay over 26
        // pays is 2600, which is over 2000, so the share is 76.92 per pay.
        if (ytdTotal >= 2000) {
            withholding = 0;
        } else if (ytdTotal + ssCurrent + medicareCurrent >= 2000.0) {
            withholding = 2000.0 - ytdTotal;
        } else {
            double periodTotal = medicareCurrent + ssCurrent;
            if (periodTotal * stateTaxInput.getNumberOfPays() > 2000.0) {
                withholding = 2000.0 / stateTaxInput.getNumberOfPays();
            } else {
                withholding = periodTotal;
            }
        }

        // The per-pay share is scaled back up to a yearly amount, so the example above deducts
        // 2000.
        withholding = withholding < 0 ? 0 : withholding * stateTaxInput.getNumberOfPays();
        double totalDeduction = deductionTemp + withholding;
        double rate = 0.05;
        income = income - totalDeduction;
        double taxAmt = 0;
        if (income > 1083150.0) {
            // 54157.5 is 1083150 at 5%, so the 9% rate falls only on the part above that point.
            taxAmt = 54157.5 + (income - 1083150.0) * 0.09;
        } else {
            taxAmt = income * rate;
        }

        // Credits come off the yearly tax; "Single or Married" and any unrecognized status get
        // none.
        if (filingStatuses[1].equalsIgnoreCase(filingStatus)) { // "Head of Household"
            taxAmt -= 120;
        } else if (filingStatuses[2].equalsIgnoreCase(filingStatus)) { // "Blind"
            taxAmt -= 110;
        } else if (filingStatuses[3].equalsIgnoreCase(filingStatus)) { // "Head of Household and Blind"
            taxAmt -= 230;
        }

        // Example: 2000 per pay over 26 pays is 52000. One exemption (4400) plus the capped 2000
        // leaves 45600; at 5% that is 2280, and 2280 / 26 rounds to 87.69.
        taxAmt = taxAmt < 0 ? 0 : taxAmt / stateTaxInput.getNumberOfPays().doubleValue();

        logger.info("State Income Tax amount=" + taxAmt);
        return Decimal.valueOf(taxAmt).setScale(2, RoundingMode.HALF_UP);
    }

    @Override
    public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
        if (withholdInfo == null) {
            withholdInfo = new StateTaxWithholdInfo();
            withholdInfo.setState("MA");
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
