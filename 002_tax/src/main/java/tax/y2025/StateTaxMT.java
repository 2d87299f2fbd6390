/*
 * Computes Montana withholding for one pay period. It passes annualized income to the inherited
 * calcBracketTax, divides the result by the pay count and rounds it to whole dollars. The
 * withholding form shows only an exemption count, which get fills from StateInfo1 and save writes
 * back.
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

public class StateTaxMT extends AbstractStateTax {
    private static PrsLogger log = PrsLogger.getLogger(StateTaxMT.class);
    private StateTaxWithholdInfo withholdInfo = null;

    /**
     * The top row's per amount is the middle row's tax rounded: (36100 - 15000) x 0.047 = 991.70,
     * giving 992. Only the top row has -1 as its upper bound.
     */
    private double[][] brackets = {
            // lower, upper, rate, per amount
            {0, 15000, 0.0, 0},
            {15000, 36100, 0.047, 0},
            {36100, -1, 0.059, 992},
    };

    /**
     * Example: 1500 per period and 26 pays send 39000 to the brackets. The annual tax is divided
     * by 26 and rounded half-up to whole dollars before it is given two decimal places. A zero pay
     * count returns zero.
     */
    @Override
    public Decimal calcStateIncomeTax(StateTaxInput stateTaxInput) {
        if (stateTaxInput == null || stateTaxInput.getPayPeriod() == null || stateTaxInput.getPayPeriod().getNumberOfPays().intValue() == 0) {
            log.error("Empty input or Unknown pay frequency - " + stateTaxInput);
            return Decimal.ZERO;
        }

        log.info("Pay Frequency=" + stateTaxInput.getPayFrequency() + ", Income=" + stateTaxInput.getTaxableAmt());

        double incomeAmt = stateTaxInput.getTaxableAmt().doubleValue() * stateTaxInput.getNumberOfPays().intValue();

        double tax = calcBracketTax(brackets, incomeAmt);
        tax = tax < 0 ? 0 : tax / stateTaxInput.getNumberOfPays().doubleValue();
        log.info("State Income Tax amount=" + tax);

        return Decimal.valueOf(tax).setScale(0, RoundingMode.HALF_UP).setScale(2);
    }

    @Override
    public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
        if (withholdInfo == null) {
            withholdInfo = new StateTaxWithholdInfo();

            withholdInfo.setState("MT");
            withholdInfo.setLabel3(null);
            withholdInfo.setLabel4("Exemptions: ");
            withholdInfo.setField4Type(InputFieldType.INTEGER);    // Should this be integer type for ID/exemptions?
            withholdInfo.setLabel5(null);
            withholdInfo.setLabel6(null);
        }

        // Reset on every call, so get starts from one exemption before applying StateInfo1.
        withholdInfo.setField4("1");

        return withholdInfo;
    }

    @Override
    public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao employee) {
        initStateTaxWithholdInfoImpl();

        if (employee != null) {
            withholdInfo.setField4(employee.getStateInfo1());
        }

        return withholdInfo;
    }

    @Override
    public void saveStateTaxWithholdInfoImpl(EmployeeDao employee, StateTaxWithholdInfo withholdInfo) {
        if (employee == null || withholdInfo == null) return;
        employee.setStateInfo1(withholdInfo.getField4());
    }
}
