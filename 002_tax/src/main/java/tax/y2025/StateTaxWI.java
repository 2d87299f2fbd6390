/*
 * Computes Wisconsin per-pay state income tax withholding and keeps the employee's filing status
 * and exemption count for it. calcStateIncomeTax annualizes the per-pay taxable amount and
 * subtracts 400 per exemption plus a standard deduction that shrinks as income rises. It passes
 * the rest through a single bracket table, used for every status, via the inherited
 * calcBracketTax, then divides back by the number of pays. The withholding-info methods share one
 * cached StateTaxWithholdInfo: init builds it once and resets defaults, get lays an employee's
 * stored values over it, and save copies form values back.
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
 * Wisconsin
 */
public class StateTaxWI extends AbstractStateTax {
    private static PrsLogger logger = PrsLogger.getLogger(StateTaxWI.class);

    /**
     * Created on first use by initStateTaxWithholdInfoImpl and then reused, so every caller of
     * this instance gets the same object.
     */
    private StateTaxWithholdInfo withholdInfo = null;

    private String[] filingStatuses = new String[]{
            "Single", "Married"
    };

    /* 2025 Withholding */
    private double[][] taxBrackets = {
        {0.0, 12760.00, 0.0354, 0.0D},
        {12760.00, 25520.00, 0.0465, 451.70D},
        {25520.00, 280950.00, 0.0530, 1045.04D},
        {280950.00, -1.0D, 0.0765D, 14582.83D},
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
        // Annualizes the pay, e.g. 2000 per pay at 26 pays gives 52000.
        double annualIncome = input.getTaxableAmt().doubleValue() * input.getNumberOfPays();
        double exemptAmount = 400.0;

        // A blank stateInfo1 counts as zero exemptions; a non-numeric value makes Integer.parseInt
        // throw NumberFormatException.
        int exemption = Utils.isEmpty(dao.getStateInfo1()) ? 0 : Integer.parseInt(dao.getStateInfo1());
        String filingStatus = dao.getStateFilingStatus();
        double standardDeduction = 0.0;
        // Only Single, ignoring case, gets the single phase-out; any other value, null included,
        // gets the married one.
        if (filingStatuses[0].equalsIgnoreCase(filingStatus)) {
            if (annualIncome < 17780.0) {
                standardDeduction = 6702;
            } else if (annualIncome >= 73630.0) {
                standardDeduction = 0;
            } else {
                // Falls linearly and reaches zero exactly at 73630, since 0.12 × 55850 = 6702. For
                // example, 52000 gives 6702 - 0.12 × 34220 = 2595.6.
                standardDeduction = 6702 - (0.12 * (annualIncome - 17780));
            }
        } else {
            if (annualIncome < 25727.0) {
                standardDeduction = 9461;
            } else if (annualIncome >= 73032.0) {
                standardDeduction = 0;
            } else {
                // Falls linearly and reaches zero exactly at 73032, since 0.20 × 47305 = 9461.
                standardDeduction = 9461 - (0.20 * (annualIncome - 25727));
            }
        }
        // For example, single at 52000 with one exemption leaves 52000 - (2595.6 + 400) = 49004.4.
        // In each table row the fourth value is the previous one plus the previous row's width
        // times its rate, e.g. 1045.04 = 451.70 + 12760 × 0.0465. A -1 marks the open top row.
        double annualTax = calcBracketTax(taxBrackets, (annualIncome - (standardDeduction + exemptAmount * exemption))); // Tax amount

        // A negative bracket result is clamped to zero before it is split into a per-pay amount.
        double taxAmt = annualTax < 0.0D ? 0.0D : annualTax /input.getNumberOfPays();

        logger.info("State Income Tax amount=" + taxAmt);
        // Rounded half-up to cents.
        return Decimal.valueOf(taxAmt)
                .setScale(2, RoundingMode.HALF_UP);
    }

    @Override
    public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
        if (withholdInfo == null) {
            withholdInfo = new StateTaxWithholdInfo();
            withholdInfo.setState("WI");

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
