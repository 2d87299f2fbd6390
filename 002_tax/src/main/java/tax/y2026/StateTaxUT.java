/*
 * Computes Utah withholding per pay as a flat 4.45% of annualized pay, minus a credit that shrinks
 * as income rises, then divides by the number of pays. The filing status from the employee record
 * is the only setting the calculation reads. The form offers the two entries of filingStatuses,
 * and saveStateTaxWithholdInfoImpl copies the chosen one back to the employee. The form object is
 * built once per instance; each init call resets the selection to Single before get applies the
 * employee's status.
 */
package tax.y2026;

import entity.EmployeeDao;

import java.math.RoundingMode;
import java.util.Arrays;

import log.PrsLogger;

import math.Decimal;

import tax.AbstractStateTax;
import tax.StateTaxInput;
import tax.StateTaxWithholdInfo;

/**
 * <pre>
 * <b>STATE INCOME TAX - 2026 UTAH</b>
 * Calculation:
 *   - Annual Withholding Tax = Annual Income * 4.45%
 *   - Credit (Single 485, Married 970), reduced by 1.3% of income above 9,340 (Single) / 18,696 (Married)
 * </pre>
 */
public class StateTaxUT extends AbstractStateTax {
    private static PrsLogger logger = PrsLogger.getLogger(StateTaxUT.class);

    private StateTaxWithholdInfo withholdInfo = null;
    // Filing Statuses
    private String[] filingStatuses = new String[] {
            "Single",
            "Married",
    };

    @Override
    public Decimal calcStateIncomeTax(StateTaxInput input) {
        if (input == null || input.getPayPeriod() == null || input.getPayPeriod().getNumberOfPays().intValue() == 0) {
            logger.error("Empty input or Unknown pay frequency - " + input);
            return Decimal.ZERO;
        }
        // Formula Annual Withholding = Income * TaxRate - (Credit - (Income - Allowance) * 1.3%)
        logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" + input.getTaxableAmt());
        // simplified for annual basis
        EmployeeDao ee = input.getEmployee();
        // Anything other than "Single" ignoring case, including a null status, uses the married
        // allowance and credit.
        boolean isSingle = filingStatuses[0].equalsIgnoreCase(ee.getStateFilingStatus());
        double annualIncome = input.getTaxableAmt().doubleValue() * input.getNumberOfPays().intValue();
        double allowance = isSingle ? 9340d : 18696d;
        double taxableIncome = annualIncome - allowance;
        // Income below the allowance leaves the full credit instead of enlarging it.
        if (taxableIncome < 0) {
            taxableIncome = 0;
        }
        double taxRate = 0.0445;
        double credits = isSingle ? 485d : 970d;
        double creditAdjustments = taxableIncome * 0.013;
        // Example: single at 20,000 a year is 10,660 over the allowance, so the credit drops to
        // 485 - 138.58 = 346.42. The tax is then 890 - 346.42 = 543.58 a year, or 20.91 per pay
        // over 26 pays.
        double finalCredits = credits - creditAdjustments;
        // Once the reduction exceeds the credit, the credit stops at zero rather than adding tax.
        if (finalCredits < 0) {
            finalCredits = 0;
        }
        double taxAmt = annualIncome * taxRate - finalCredits;
        // A credit larger than the tax yields zero, never a negative amount.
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
            withholdInfo.setState("UT");
            // Filing Status
            withholdInfo.setLabel3("State Filing Status: ");
            withholdInfo.setField3(Arrays.asList(filingStatuses));
            withholdInfo.setLabel4(null);
            withholdInfo.setLabel5(null);
            withholdInfo.setLabel6(null);
        }
        // Default
        withholdInfo.setField3Value(filingStatuses[0]);
        return withholdInfo;
    }

    @Override
    public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao ee) {
        initStateTaxWithholdInfoImpl();
        if (ee != null) {
            withholdInfo.setField3Value(ee.getStateFilingStatus());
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
