package tax.y2025;

import entity.EmployeeDao;

import math.Decimal;

import tax.AbstractStateTax;
import tax.StateTaxInput;
import tax.StateTaxWithholdInfo;

/**
 * template ONLY
 */
public class StateTax00 extends AbstractStateTax {

    /**
     * This is never assigned, so both info methods return null.
     */
    private StateTaxWithholdInfo withholdInfo = null;

    public StateTax00() {}

    /**
     * Always zero until a state formula is filled in.
     */
    @Override
    public Decimal calcStateIncomeTax(StateTaxInput input) {
        // implement calculates income tax
        return Decimal.ZERO;
    }

    /**
     * Returns null because the template has no withholding fields.
     */
    @Override
    public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
        return withholdInfo;
    }

    @Override
    public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao dao) {
        //if you have additional Withholding info like "state filing status", "exemptions", etc.
        //return StateTaxWithholdInfo object
        return withholdInfo;
    }

    @Override
    public void saveStateTaxWithholdInfoImpl(EmployeeDao dao, StateTaxWithholdInfo info) {
        //if you have additional Withholding info like "state filing status", "exemptions", etc.
        //store it on the employee record
    }
}
