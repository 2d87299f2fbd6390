/*
 * Computes Mississippi withholding for one pay period at a flat 0.044 of annualized income. Before
 * the rate is applied, the code subtracts a filing-status deduction, an exemption amount in
 * dollars and a further 10000. The result is rounded to whole dollars. The withholding form
 * carries the filing status and the exemption amount as a currency field, and get and save move
 * them between the form and the employee.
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

public class StateTaxMS extends AbstractStateTax {
    private static PrsLogger log = PrsLogger.getLogger(StateTaxMS.class);
    private StateTaxWithholdInfo withholdInfo = null;
    private String[] filingStatuses = {"Single", "Married", "Head of Household", "Married Both Spouses Working"};

    /**
     * Example: Single, 1000 per period, 52 pays and no exemption amount give (52000 - 2300 - 0 -
     * 10000) x 0.044 = 1746.80. Dividing by 52 gives 33.59, which is returned as 34.00. A zero pay
     * count returns zero.
     */
    @Override
    public Decimal calcStateIncomeTax(StateTaxInput stateTaxInput) {
        if (stateTaxInput == null || stateTaxInput.getPayPeriod() == null || stateTaxInput.getPayPeriod().getNumberOfPays().intValue() == 0) {
            log.error("Empty input or Unknown pay frequency - " + stateTaxInput);
            return Decimal.ZERO;
        }

        log.info("Pay Frequency=" + stateTaxInput.getPayFrequency() + ", Income=" + stateTaxInput.getTaxableAmt());
        final EmployeeDao employee = stateTaxInput.getEmployee();

        double incomeAmt = stateTaxInput.getTaxableAmt().doubleValue() * stateTaxInput.getNumberOfPays().intValue();
        // StateInfo1 is a dollar amount here and is parsed as a double; blank counts as zero, and
        // non-numeric text throws NumberFormatException.
        double allowances = Utils.isEmpty(employee.getStateInfo1()) ? 0 : Double.parseDouble(employee.getStateInfo1());

        double deductions = 0;
        String filingStatus = employee.getStateFilingStatus();
        // Matching ignores case; a status that matches none of the four, null included, leaves the
        // deduction at zero.
        if (filingStatuses[0].equalsIgnoreCase(filingStatus)) {
            deductions = 2300;
        } else if (filingStatuses[1].equalsIgnoreCase(filingStatus)) {
            deductions = 4600;
        } else if (filingStatuses[2].equalsIgnoreCase(filingStatus)) {
            deductions = 3400;
        } else if (filingStatuses[3].equalsIgnoreCase(filingStatus)) {
            deductions = 2300;
        }

        // Calculate tax amount
        double tax = (incomeAmt - deductions - allowances - 10000) * 0.0440;

        // No withholding if negative
        tax = tax < 0 ? 0 : tax / stateTaxInput.getNumberOfPays().doubleValue();
        log.info("State Income Tax amount=" + tax);

        return Decimal.valueOf(tax).setScale(0, RoundingMode.HALF_UP).setScale(2);
    }

    @Override
    public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
        if (withholdInfo == null) {
            withholdInfo = new StateTaxWithholdInfo();

            withholdInfo.setState("MS");
            withholdInfo.setLabel3("State Filing Status: ");
            withholdInfo.setField3(Arrays.asList(filingStatuses));
            withholdInfo.setLabel4("Exemption Amount: ");
            withholdInfo.setField4Type(InputFieldType.CURRENCY);
            withholdInfo.setLabel5(null);
            withholdInfo.setLabel6(null);
        }

        // These defaults are reset on every call, so get starts from Single and an exemption
        // amount of 0 before applying the employee's values.
        withholdInfo.setField3Value(filingStatuses[0]);
        withholdInfo.setField4("0");

        return withholdInfo;
    }

    @Override
    public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao employee) {
        initStateTaxWithholdInfoImpl();

        if (employee != null) {
            withholdInfo.setField3Value(employee.getStateFilingStatus());
            withholdInfo.setField4(employee.getStateInfo1());
            withholdInfo.setField5(employee.getStateInfo2());
        }

        return withholdInfo;
    }

    @Override
    public void saveStateTaxWithholdInfoImpl(EmployeeDao employee, StateTaxWithholdInfo withholdInfo) {
        if (employee == null || withholdInfo == null) return;
        employee.setStateFilingStatus(withholdInfo.getField3Value());
        employee.setStateInfo1(withholdInfo.getField4());
    }
}
