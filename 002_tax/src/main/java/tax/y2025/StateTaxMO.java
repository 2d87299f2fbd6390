/*
 * Computes Missouri withholding for one pay period. It takes annualized income less a standard
 * deduction chosen by filing status, runs it through the inherited calcBracketTax and rounds the
 * result to whole dollars. It also sets a flat city tax for two cities as a side effect on the
 * input. The withholding form lists the filing statuses, an exemption count and the city choices.
 * Get fills the form from the employee, and save writes the filing status, StateInfo1 and the city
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

public class StateTaxMO extends AbstractStateTax {
    private static PrsLogger log = PrsLogger.getLogger(StateTaxMO.class);
    private StateTaxWithholdInfo withholdInfo = null;
    /**
     * Applied directly to each period's taxable amount, not to annual income.
     */
    private Decimal localTaxRate = Decimal.valueOf(0.01);
    /**
     * The blank first entry means no city; only entries 1 and 2 trigger city tax.
     */
    private String[] localityNames = {"", "St. Louis", "Kansas City"};
    private String[] filingStatuses = {"Single", "Married and Spouse Works", "Married and Spouse Doesn't Work", "Head of Household"};

    /**
     * Each row's per amount is the tax on the lower rows rounded to whole dollars. For example,
     * (2626 - 1313) x 0.02 = 26.26 gives 26, and 26 + (3939 - 2626) x 0.025 = 58.83 gives 59.
     */
    private double[][] brackets = {
            //  lower, upper, rate, per amount
            {0, 1313, 0, 0},
            {1313, 2626, 0.02, 0},
            {2626, 3939, 0.025, 26},
            {3939, 5252, 0.03, 59},
            {5252, 6565, 0.035, 98},
            {6565, 7878, 0.04, 144},
            {7878, 9191, 0.045, 197},
            {9191, -1, 0.047, 256},
    };

    /**
     * Example: Single, 1500 per period and 26 pays send 39000 - 15000 = 24000 to the brackets. The
     * annual tax is divided by 26, rounded half-up to whole dollars and returned with two
     * decimals, so 41.52 would become 42.00.
     */
    @Override
    public Decimal calcStateIncomeTax(StateTaxInput stateTaxInput) {
        if (stateTaxInput == null || stateTaxInput.getPayPeriod() == null || stateTaxInput.getPayPeriod().getNumberOfPays().intValue() == 0) {
            log.error("Empty input or Unknown pay frequency - " + stateTaxInput);
            return Decimal.ZERO;
        }

        log.info("Pay Frequency=" + stateTaxInput.getPayFrequency() + ", Income=" + stateTaxInput.getTaxableAmt());
        EmployeeDao employee = stateTaxInput.getEmployee();

        // Deductions
        double deductions = 0;
        double incomeAmt = stateTaxInput.getTaxableAmt().doubleValue() * stateTaxInput.getNumberOfPays().intValue();
        String filingStatus = employee.getStateFilingStatus();
        // Matching ignores case; a status that matches none of the four, null included, leaves the
        // deduction at zero.
        if (filingStatuses[0].equalsIgnoreCase(filingStatus)) {
            deductions = 15000;
        } else if (filingStatuses[1].equalsIgnoreCase(filingStatus)) {
            deductions = 15000;
        } else if (filingStatuses[2].equalsIgnoreCase(filingStatus)) {
            deductions = 30000;
        } else if (filingStatuses[3].equalsIgnoreCase(filingStatus)) {
            deductions = 22500;
        }

        // Get tax amount
        double tax = calcBracketTax(brackets, incomeAmt - deductions);

        // No withholding if negative
        tax = tax < 0 ? 0 : tax / stateTaxInput.getNumberOfPays().doubleValue();
        log.info("State Income Tax amount=" + tax);

        // Check for Local tax
        if (stateTaxInput != null && (employee = stateTaxInput.getEmployee()) != null && !Utils.isEmpty(employee.getLocalTaxName1()) && stateTaxInput.getTaxableAmt() != null) {
            String cityName = employee.getLocalTaxName1();
            // The city is matched ignoring case; with 2000 taxable the local amount is 2000 x 0.01
            // = 20.00. Any other city leaves local tax amount 1 untouched.
            if (localityNames[1].equalsIgnoreCase(cityName)
                    || localityNames[2].equalsIgnoreCase(cityName)){
                stateTaxInput.setLocalTaxAmt1(stateTaxInput.getTaxableAmt().multiply(localTaxRate).setScale(2, RoundingMode.HALF_UP));
                log.debug("Missouri city tax=[{}], amt=[{}]", cityName, stateTaxInput.getLocalTaxAmt1());
            }
        }

        return Decimal.valueOf(tax).setScale(0, RoundingMode.HALF_UP).setScale(2);
    }

    @Override
    public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
        if (withholdInfo == null) {
            withholdInfo = new StateTaxWithholdInfo();

            withholdInfo.setState("MO");
            withholdInfo.setLabel3("State Filing Status: ");
            withholdInfo.setField3(Arrays.asList(filingStatuses));
            withholdInfo.setLabel4("Exemptions: ");
            withholdInfo.setField4Type(InputFieldType.INTEGER);    // Should this be integer type for ID/exemptions?
            withholdInfo.setLabel5(null);
            withholdInfo.setLabel6("Local Tax: ");
            withholdInfo.setField6(Arrays.asList(localityNames));
        }

        // These defaults are reset on every call, so get starts from Single, one exemption and no
        // city before applying the employee's values.
        withholdInfo.setField3Value(filingStatuses[0]);
        withholdInfo.setField4("1");
        withholdInfo.setField6Value(localityNames[0]);

        return withholdInfo;
    }

    @Override
    public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao employee) {
        initStateTaxWithholdInfoImpl();

        if (employee != null) {
            withholdInfo.setField3Value(employee.getStateFilingStatus());
            withholdInfo.setField4(employee.getStateInfo1());
            withholdInfo.setField6Value(employee.getLocalTaxName1());
        }

        return withholdInfo;
    }

    @Override
    public void saveStateTaxWithholdInfoImpl(EmployeeDao employee, StateTaxWithholdInfo withholdInfo) {
        if (employee == null || withholdInfo == null) return;
        employee.setStateFilingStatus(withholdInfo.getField3Value());
        employee.setStateInfo1(withholdInfo.getField4());
        employee.setLocalTaxName1(withholdInfo.getField6Value());
    }
}
