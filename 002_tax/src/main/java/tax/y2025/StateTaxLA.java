/*
 * Computes a per-pay Louisiana withholding amount from the taxable pay, the employee's state
 * filing status and a deduction flag kept in the first state info slot. The flat 3.09% rate
 * applies to the per-pay amount, not an annualized one, and the yearly allowance is spread evenly
 * across the pays. The settings form offers the three filing statuses and a "0"/"1" deductions
 * choice. Init builds the form once per instance and resets both values to their defaults, and get
 * and save move those two values between the form and the employee record.
 */
package tax.y2025;

import entity.EmployeeDao;

import java.math.RoundingMode;
import java.util.Arrays;

import log.PrsLogger;

import math.Decimal;

import tax.AbstractStateTax;
import tax.StateTaxInput;
import tax.StateTaxWithholdInfo;

public class StateTaxLA extends AbstractStateTax {

    private static PrsLogger logger = PrsLogger.getLogger(StateTaxLA.class);

    private StateTaxWithholdInfo withholdInfo = null;
    private String[] filingStatuses = {"Single", "Married", "HeadofHousehold"};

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

        double income = stateTaxInput.getTaxableAmt().doubleValue();
        String deductionAmt = empDao.getStateInfo1();
        int payNum = stateTaxInput.getNumberOfPays();
        // When the flag is "0", the whole pay is taxed with no allowance. Otherwise Single gets
        // 12500 a year and every other status, including an unrecognized one, gets 25000. Example:
        // Single, 1000 weekly over 52 pays: 1000 - 12500/52 = 759.62, times 0.0309 gives 23.47.
        double taxAmt = payNum <= 0  ? 0 :
                        "0".equals(deductionAmt)
                        ? income * 0.0309 :
                            filingStatuses[0].equalsIgnoreCase(filingStatus)
                                    ? (income - 12500.0 / payNum) * 0.0309
                                    : (income - 25000.0 / payNum) * 0.0309;

        // When the per-pay allowance exceeds the pay, the amount would be negative, so it is
        // clamped to zero.
        taxAmt = taxAmt < 0 ? 0 : taxAmt;

        logger.info("State Income Tax amount=" + taxAmt);
        return Decimal.of(taxAmt).setScale(2, RoundingMode.HALF_UP);
    }

    @Override
    public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
        if (withholdInfo == null) {
            withholdInfo = new StateTaxWithholdInfo();
            withholdInfo.setState("LA");
            withholdInfo.setLabel3("State Filing Status: ");
            withholdInfo.setField3(Arrays.asList(filingStatuses));

            withholdInfo.setLabel4(null);
            withholdInfo.setLabel5(null);

            withholdInfo.setLabel6("Deductions: ");
            withholdInfo.setField6(Arrays.asList("0", "1"));
        }
        withholdInfo.setField3Value(filingStatuses[0]);
        withholdInfo.setField6Value("0");
        return withholdInfo;
    }

    @Override
    public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao empDao) {
        initStateTaxWithholdInfoImpl();
        if (empDao != null) {
            withholdInfo.setField3Value(empDao.getStateFilingStatus());
            withholdInfo.setField6Value(empDao.getStateInfo1());
        }
        return withholdInfo;
    }

    @Override
    public void saveStateTaxWithholdInfoImpl(EmployeeDao empDao, StateTaxWithholdInfo stateTaxWithhold) {
        if (empDao != null && stateTaxWithhold != null) {
            empDao.setStateFilingStatus(stateTaxWithhold.getField3Value());
            empDao.setStateInfo1(stateTaxWithhold.getField6Value());
        }
    }
}
