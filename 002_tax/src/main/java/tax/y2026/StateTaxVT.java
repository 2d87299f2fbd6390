/*
 * Computes Vermont withholding per pay. It subtracts 5,400 per allowance from annualized pay,
 * taxes the rest through the inherited calcBracketTax with the single or married bracket table,
 * and divides by the number of pays. The allowance count lives in stateInfo1 and the filing status
 * in the employee's state filing status. The form exposes them as fields 4 and 3, and
 * saveStateTaxWithholdInfoImpl writes them back. The form object is created once per instance,
 * with defaults reset on each init call.
 */
package tax.y2026;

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
 * <pre>
 * <b>STATE INCOME TAX - 2026 VERMONT</b>
 * <ul>
 *   <li> Allowance Amount: 5400</li>
 * </ul>
 * </pre>
 */
public class StateTaxVT extends AbstractStateTax {
    private static PrsLogger logger = PrsLogger.getLogger(StateTaxVT.class);

    private StateTaxWithholdInfo withholdInfo = null;
    // Filing Statuses
    private String[] filingStatuses = new String[] {
            "Single",
            "Married",
    };
    // Amount of allowance
    private final double allowanceAmount = 5400;
    // Brackets: {From, To, Tax Rate, Base Tax}
    private final double[][][] brackets = {
            { // Single
                {0,    3925,     0,      0},
                {3925, 54675,    0.0335, 0},
                {54675, 126775,  0.066,  1700.13},
                {126775, 260225, 0.076,  6458.73},
                {260225, -1,     0.0875, 16600.93},
            },
            { // Married
                {0,     11775,   0,      0},
                {11775, 96475,   0.0335, 0},
                {96475, 216525,  0.066,  2837.45},
                {216525, 323825, 0.076,  10760.75},
                {323825, -1,     0.0875, 18915.55},
            },
    };

    @Override
    public Decimal calcStateIncomeTax(StateTaxInput input) {
        if (input == null || input.getPayPeriod() == null || input.getPayPeriod().getNumberOfPays().intValue() == 0) {
            logger.error("Empty input or Unknown pay frequency - " + input);
            return Decimal.ZERO;
        }
        // Annual Withholding = tax of (Annual Income - Allowances) by filing status brackets
        logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" + input.getTaxableAmt());
        // simplified for annual basis
        EmployeeDao ee = input.getEmployee();
        double annualIncome = input.getTaxableAmt().doubleValue() * input.getNumberOfPays().intValue();
        // An empty allowance count means zero; a non-numeric one makes Integer.parseInt throw
        // NumberFormatException.
        int numberOfExemptions = Utils.isEmpty(ee.getStateInfo1())? 0 : Integer.parseInt(ee.getStateInfo1());
        // Example: 3,000 per pay over 26 pays with two allowances gives 78000 - 10800 = 67,200
        // taxable.
        double taxableIncome = annualIncome - (allowanceAmount * numberOfExemptions);
        String filingStatus = ee.getStateFilingStatus();
        // Only "Single" ignoring case selects table 0; any other status, null included, selects
        // the married table.
        int bracketId = filingStatuses[0].equalsIgnoreCase(filingStatus)? 0 : 1;
        // In both tables each Base Tax is the previous row's base plus that row's rate times its
        // width, for example 1700.13 + 0.066*72100 = 6458.73 for single and 2837.45 + 0.066*120050
        // = 10760.75 for married. Editing a boundary or a rate means recomputing every base after
        // it.
        double taxAmt = calcBracketTax(brackets[bracketId], taxableIncome);
        // A negative bracket result becomes zero; otherwise the annual tax is spread evenly over
        // the pays.
        if (taxAmt < 0) {
            taxAmt = 0;
        } else {
            taxAmt = taxAmt / input.getNumberOfPays().doubleValue();
        }
        logger.info("State Income Tax amount=" + taxAmt);
        return Decimal.valueOf(taxAmt).setScale(2, RoundingMode.HALF_UP);
    }

    @Override
    public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
        if (withholdInfo == null) {
            withholdInfo = new StateTaxWithholdInfo();
            withholdInfo.setState("VT");
            // Filing Status
            withholdInfo.setLabel3("State Filing Status: ");
            withholdInfo.setField3(Arrays.asList(filingStatuses));
            // Exemption(integer)
            withholdInfo.setLabel4("Allowances: ");
            withholdInfo.setField4Type(InputFieldType.INTEGER);
            withholdInfo.setLabel5(null);
            withholdInfo.setLabel6(null);
        }
        // Default
        withholdInfo.setField3Value(filingStatuses[0]);
        // One allowance is the default, restored on every init call before get applies the
        // employee's stored value.
        withholdInfo.setField4("1");
        return withholdInfo;
    }

    @Override
    public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao ee) {
        initStateTaxWithholdInfoImpl();
        if (ee != null) {
            withholdInfo.setField3Value(ee.getStateFilingStatus());
            withholdInfo.setField4(ee.getStateInfo1());
        }
        return withholdInfo;
    }

    @Override
    public void saveStateTaxWithholdInfoImpl(EmployeeDao ee, StateTaxWithholdInfo input) {
        if (ee != null && input != null) {
            ee.setStateFilingStatus(input.getField3Value());
            ee.setStateInfo1(input.getField4());
        }
    }
}
