/*
 * Computes Arizona withholding as a flat, employee-chosen percentage of each period's taxable pay,
 * and lets the employee pick that percentage. The choice is stored as text in StateInfo2 and
 * exchanged with the editor through field6 of one lazily built StateTaxWithholdInfo per instance.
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

import util.Utils;

public class StateTaxAZ extends AbstractStateTax {

    private static PrsLogger logger = PrsLogger.getLogger(StateTaxAZ.class);

    /**
     * Percent choices offered in the editor. calcStateIncomeTax parses whatever text is stored, so
     * values outside this list are still used.
     */
    private final String[] rates = {"0.5", "1.0", "1.5", "2.0", "2.5", "3.0", "3.5"};
    /**
     * Rate used when StateInfo2 is empty.
     */
    private final double defaultRate = 2.0;
    private StateTaxWithholdInfo withholdInfo = null;

    @Override
    public Decimal calcStateIncomeTax(StateTaxInput input) {
        if (input == null || input.getPayPeriod() == null || input.getPayPeriod().getNumberOfPays().intValue() == 0) {
            logger.error("Empty input or Unknown pay frequency" +" - "+ input);
            return Decimal.ZERO;
        }

        logger.info("Pay Frequency="+input.getPayFrequency()+", Income="+input.getTaxableAmt());

        double incomeTax = 0;

        EmployeeDao employee = input.getEmployee();
        // A non-numeric stored value throws NumberFormatException. Example: 1500 taxable at 2.5
        // gives 1500 * 2.5 / 100 = 37.50.
        double withholdingRate = Utils.isEmpty(employee.getStateInfo2()) ? defaultRate : Double.parseDouble(employee.getStateInfo2());

        // Withholding tax amount
        incomeTax = input.getTaxableAmt().doubleValue() * withholdingRate / 100;

        // negative tax amount not allowed
        if ( incomeTax < 0 ) {
            // A negative result, such as from negative taxable pay, becomes zero.
            incomeTax = 0;
        }

        logger.info("AZ State Tax amount=" + incomeTax);

        return Decimal.of(incomeTax).setScale(2, RoundingMode.HALF_UP);
    }

    @Override
    public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
        // The form is built once per instance, but the 2.0 default is reset on every call.
        if (withholdInfo == null) {
            withholdInfo = new StateTaxWithholdInfo();
            withholdInfo.setState("AZ");
            withholdInfo.setLabel3(null);
            withholdInfo.setLabel4(null);
            withholdInfo.setLabel5(null);    
            withholdInfo.setLabel6("% of Taxable Wages");
            withholdInfo.setField6(Arrays.asList(rates));
        }
        // set default value
        withholdInfo.setField6Value("2.0");

        return withholdInfo;
    }

    @Override
    public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao dao) {
        // Overlays the employee's stored rate on the defaults when an employee is given.
        initStateTaxWithholdInfoImpl();
        if (dao != null) {
            withholdInfo.setField6Value(dao.getStateInfo2());
        }
        return withholdInfo;
    }

    @Override
    public void saveStateTaxWithholdInfoImpl(EmployeeDao dao, StateTaxWithholdInfo info) {
        // Stores the chosen rate text only when both arguments are present.
        if (dao != null && info != null) {
            dao.setStateInfo2(info.getField6Value());
        }
    }
}
