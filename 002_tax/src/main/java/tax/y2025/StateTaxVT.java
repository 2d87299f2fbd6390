/*
 * Computes Vermont per-pay state income tax withholding and keeps the employee's filing status and
 * exemption count for it. calcStateIncomeTax annualizes the per-pay taxable amount and subtracts
 * exemptions. It then picks one of two bracket tables by filing status, passes the rest to the
 * inherited calcBracketTax and divides the result back by the number of pays. The withholding-info
 * methods share one cached StateTaxWithholdInfo: init builds it once and resets defaults, get lays
 * an employee's stored values over it, and save copies form values back.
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
 * Vermont
 */
public class StateTaxVT extends AbstractStateTax {
    private static PrsLogger logger = PrsLogger.getLogger(StateTaxVT.class);

    /**
     * Created on first use by initStateTaxWithholdInfoImpl and then reused, so every caller of
     * this instance gets the same object.
     */
    private StateTaxWithholdInfo withholdInfo = null;

    private String[] filingStatuses = new String[]{
            "Single", "Married"
    };

    /* 2025 Withholding Table */
    private final double exemptionAmount = 5300.0D;
    // 2025 Withholding
    private final double[][][] taxBrackets = {
            {{0.0D, 3825.0D, 0.0000D, 0.0D},
                    {3825.0D, 53225.0D, 0.0335D, 0.0D},
                    {53225.0D, 123525.0D, 0.0660D, 1654.9D},
                    {123525.0D, 253525.0D, 0.0760D, 6294.7D},
                    {253525.0D, -1.0D, 0.0875D, 16174.7D}},

            {{0.0D, 11475.0D, 0.0000D, 0.0D},
                    {11475.0D, 93975.0D, 0.0335D, 0.0D},
                    {93975.0D, 210925.0D, 0.0660D, 2763.75D},
                    {210925.0D, 315475.0D, 0.0760D, 10482.45D},
                    {315475.0D, -1.0D, 0.0875D, 18428.25D}}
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
        // Annualizes the pay, e.g. 1000 per pay at 52 pays gives 52000.
        double annualAmt = input.getTaxableAmt().doubleValue() * input.getNumberOfPays();
        double exemptAmt = exemptionAmount;
        // A blank stateInfo1 counts as zero exemptions; a non-numeric value makes Integer.parseInt
        // throw NumberFormatException.
        int exemption = Utils.isEmpty(dao.getStateInfo1()) ? 0 : Integer.parseInt(dao.getStateInfo1());
        String filingStatus = dao.getStateFilingStatus();
        // Only Single, ignoring case, selects table 0; any other value, null included, uses the
        // Married table.
        int tabIndex = filingStatuses[0].equalsIgnoreCase(filingStatus) ? 0 : 1;

        // Each exemption removes 5300 before the bracket lookup, e.g. 52000 with one exemption
        // leaves 46700, inside the second Single row (3825 to 53225). In each row the fourth value
        // is the previous row's fourth value plus that row's width times its rate, e.g. 1654.9 =
        // 49400 × 0.0335.
        double annualTax = calcBracketTax(taxBrackets[tabIndex], annualAmt - exemptAmt * exemption); // Tax amount
        // A negative bracket result is clamped to zero before it is split into a per-pay amount.
        double taxAmt = annualTax < 0.0D ? 0.0D : annualTax /input.getNumberOfPays();

        logger.info("State Income Tax amount=" + taxAmt);
        return Decimal.valueOf(taxAmt)
                .setScale(2, RoundingMode.HALF_UP);
    }

    @Override
    public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
        // Labels and choice lists are set only on the first call.
        if (withholdInfo == null) {
            withholdInfo = new StateTaxWithholdInfo();
            withholdInfo.setState("VT");

            withholdInfo.setLabel3("State Filing Status: ");
            withholdInfo.setField3(Arrays.asList(filingStatuses));
            withholdInfo.setLabel4("Exemptions: ");
            withholdInfo.setField4Type(InputFieldType.INTEGER);
            withholdInfo.setLabel5(null);
            withholdInfo.setLabel6(null);
        }

        // Defaults are reset on every call, so get starts from Single and one exemption before any
        // employee values are laid over them.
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
        // Does nothing unless both employee and form are present; field3 carries the filing status
        // and field4 the exemption count as text.
        if (emp != null && info != null) {
            emp.setStateFilingStatus(info.getField3Value());
            emp.setStateInfo1(info.getField4());
        }
    }
}
