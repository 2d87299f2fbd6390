/*
 * Computes West Virginia per-pay state income tax withholding and keeps the employee's withholding
 * table choice and exemption count. calcStateIncomeTax annualizes the per-pay taxable amount,
 * subtracts 2000 per exemption and picks the regular or two-earner bracket table. It passes the
 * rest to the inherited calcBracketTax, divides back by the number of pays and rounds to whole
 * dollars. The withholding-info methods share one cached StateTaxWithholdInfo: init builds it once
 * and resets defaults, get lays an employee's stored values over it, and save copies form values
 * back.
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

/*
 * West Virginia
 */
public class StateTaxWV extends AbstractStateTax {
    private static PrsLogger logger = PrsLogger.getLogger(StateTaxWV.class);

    /**
     * Created on first use by initStateTaxWithholdInfoImpl and then reused, so every caller of
     * this instance gets the same object.
     */
    private StateTaxWithholdInfo withholdInfo = null;

    /**
     * The two choices the form offers, stored on the employee as the filing status; index 0
     * selects the first bracket table.
     */
    private String[] filingStatuses = new String[]{
            "Regular Withholding", "Two Earner Withholding"
    };

    /* 2025 Withholding Table */
    private final double exemptionAmount = 2000.0D;
    // 2025 Withholding
    private final double[][][] taxBrackets = {
            {{0.0D, 10000.00D, 0.0222D, 0.0D},
                    {10000.00D, 25000.00D, 0.0296D, 222.00D},
                    {25000.00D, 40000.00D, 0.0333D, 666.00D},
                    {40000.00D, 60000.00D, 0.0444D, 1165.50D},
                    {60000.00D, -1.0D, 0.0482D, 2053.50D}},

            {{0.0D, 7500.00D, 0.0222D, 0.0D},
                    {7500.00D, 18750.00D, 0.0296D, 166.50D},
                    {18750.00D, 30000.00D, 0.0333D, 499.50D},
                    {30000.00D, 45000.00D, 0.0444D, 874.13D},
                    {45000.00D, -1.0D, 0.0482D, 1540.13D}}
    };


    @Override
    public Decimal calcStateIncomeTax(StateTaxInput input) {
        // A missing input, a missing pay period or a zero pay count returns zero before anything
        // is divided by the pay count.
        if (input == null || input.getPayPeriod() == null
                || input.getPayPeriod().getNumberOfPays() == 0) {
            logger.error("Empty input or Unknown pay frequency - " + input);
            return Decimal.ZERO;
        }

        logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" + input.getTaxableAmt());

        EmployeeDao dao = input.getEmployee();
        double annualAmt = input.getTaxableAmt().doubleValue() * input.getNumberOfPays();
        double exemptAmt = exemptionAmount;
        // A blank stateInfo1 counts as zero exemptions; a non-numeric value makes Integer.parseInt
        // throw NumberFormatException.
        int exemption = Utils.isEmpty(dao.getStateInfo1()) ? 0 : Integer.parseInt(dao.getStateInfo1());
        String filingStatus = dao.getStateFilingStatus();
        // Only Regular Withholding, ignoring case, uses table 0; any other value, null included,
        // uses the two-earner table.
        int tabIndex = filingStatuses[0].equalsIgnoreCase(filingStatus) ? 0 : 1;

        // Each exemption removes 2000, e.g. 40000 with two exemptions leaves 36000. In each row
        // the fourth value is the previous one plus the previous row's width times its rate, e.g.
        // 666.00 = 222.00 + 15000 × 0.0296; in the two-earner rows this is rounded, so 874.125
        // becomes 874.13.
        double annualTax = calcBracketTax(taxBrackets[tabIndex], annualAmt - exemptAmt * exemption); // Tax amount
        // A negative bracket result is clamped to zero before it is split into a per-pay amount.
        double taxAmt = annualTax < 0.0D ? 0.0D : annualTax /input.getNumberOfPays();

        logger.info("State Income Tax amount=" + taxAmt);
        // Rounded half-up to whole dollars first, then given two decimal places, so the result
        // never carries cents.
        return Decimal.valueOf(taxAmt)
                .setScale(0, RoundingMode.HALF_UP)
                .setScale(2);
    }

    @Override
    public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
        if (withholdInfo == null) {
            withholdInfo = new StateTaxWithholdInfo();
            withholdInfo.setState("WV");

            withholdInfo.setLabel3("State Filing Status: ");
            withholdInfo.setField3(Arrays.asList(filingStatuses));
            withholdInfo.setLabel4("Exemptions: ");
            withholdInfo.setField4Type(InputFieldType.INTEGER);
            withholdInfo.setLabel5(null);
            withholdInfo.setLabel6(null);
        }

        // Defaults are reset on every call, so get starts from Regular Withholding and one
        // exemption before any employee values are laid over them.
        withholdInfo.setField3Value(filingStatuses[0]);
        withholdInfo.setField4("1");
        return withholdInfo;
    }

    @Override
    public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao dao) {
        // Must run first, because it creates withholdInfo while that is still null and the setters
        // below need it.
        initStateTaxWithholdInfoImpl();

        if (dao != null) {
            withholdInfo.setField3Value(dao.getStateFilingStatus());
            withholdInfo.setField4(dao.getStateInfo1());
        }

        return withholdInfo;
    }

    @Override
    public void saveStateTaxWithholdInfoImpl(EmployeeDao emp, StateTaxWithholdInfo info) {
        // Does nothing unless both employee and form are present; field3 carries the table choice
        // and field4 the exemption count as text.
        if (emp != null && info != null) {
            emp.setStateFilingStatus(info.getField3Value());
            emp.setStateInfo1(info.getField4());
        }
    }
}
