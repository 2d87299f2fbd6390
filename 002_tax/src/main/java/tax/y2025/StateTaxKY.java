/*
 * Computes a per-pay Kentucky withholding amount. It annualizes the taxable pay, applies a flat
 * rate to the part above a fixed threshold, and divides the result back over the pay count. The
 * class also builds the withholding settings form, which has one integer exemptions field, and
 * copies that field to and from the employee's first state info slot. Each instance keeps one form
 * object: init creates it once and resets the field on every call, and get depends on that reset
 * before it overlays the stored employee value.
 */
package tax.y2025;

import base.InputFieldType;

import entity.EmployeeDao;

import java.math.RoundingMode;

import log.PrsLogger;

import math.Decimal;

import tax.AbstractStateTax;
import tax.StateTaxInput;
import tax.StateTaxWithholdInfo;

/**
 * Class for calculating State TAX for KY.
 */
public class StateTaxKY extends AbstractStateTax {

    private static PrsLogger logger = PrsLogger.getLogger(StateTaxKY.class);

    private final double taxRate = 0.04;
    private final double exemptionThreshold = 3270;
    private StateTaxWithholdInfo withholdInfo = null;

    @Override
    public Decimal calcStateIncomeTax(StateTaxInput stateTaxInput) {
        // A missing input, a missing pay period or a zero pay count returns zero before any
        // division by the pay count.
        if (stateTaxInput == null || stateTaxInput.getPayPeriod() == null
                || stateTaxInput.getPayPeriod().getNumberOfPays() == 0) {
            logger.error("Empty input or Unknown pay frequency - " + stateTaxInput);
            return Decimal.ZERO;
        }

        logger.info("Pay Frequency=" + stateTaxInput.getPayFrequency() + ", Income=" + stateTaxInput.getTaxableAmt());

        double income = stateTaxInput.getTaxableAmt().doubleValue() * stateTaxInput.getNumberOfPays();
        // Income at or below the threshold yields zero. Example: 1000 per pay over 26 pays is
        // 26000 a year; minus 3270 leaves 22730; at 4% that is 909.20; and 909.20 / 26 rounds to
        // 34.97.
        double taxAmt = income - exemptionThreshold < 0
                ? 0 : (income - exemptionThreshold) * taxRate / stateTaxInput.getNumberOfPays();

        logger.info("State Income Tax amount=" + taxAmt);
        return Decimal.of(taxAmt).setScale(2, RoundingMode.HALF_UP);
    }

    @Override
    public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
        if (withholdInfo == null) {
            withholdInfo = new StateTaxWithholdInfo();
            withholdInfo.setState("KY");
            withholdInfo.setLabel3(null);
            withholdInfo.setLabel4("Exemptions: ");
            withholdInfo.setField4Type(InputFieldType.INTEGER);
            withholdInfo.setLabel5(null);
            withholdInfo.setLabel6(null);
        }
        withholdInfo.setField4("0");
        return withholdInfo;
    }

    @Override
    public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao empDao) {
        initStateTaxWithholdInfoImpl();
        if (empDao != null) {
            withholdInfo.setField4(empDao.getStateInfo1());
        }
        return withholdInfo;
    }

    @Override
    public void saveStateTaxWithholdInfoImpl(EmployeeDao empDao, StateTaxWithholdInfo stateTaxWithhold) {
        if (empDao != null && stateTaxWithhold != null) {
            empDao.setStateInfo1(stateTaxWithhold.getField4());
        }
    }
}
