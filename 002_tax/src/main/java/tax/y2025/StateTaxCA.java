/*
 * Computes California withholding per pay period and builds the withholding form data for CA
 * employees. calcStateIncomeTax first annualizes the per-pay taxable amount and returns zero when
 * it is under a low-income threshold. It then subtracts the additional-allowance and standard
 * deductions, applies the cumulative bracket row for the filing status, subtracts a per-allowance
 * credit and divides the result back by the number of pays. The three form methods share one
 * lazily built StateTaxWithholdInfo: init creates it once and resets the allowance fields, get
 * overlays an employee's stored values, and save copies the form values back to the employee.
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

/**
 * California
 */
public class StateTaxCA extends AbstractStateTax {
    private static PrsLogger logger = PrsLogger.getLogger(StateTaxCA.class);

    /**
     * Order matters because the tax logic tests indexes 1 and 2 by position, and the same array is
     * the filing-status choice list on the form; any status that does not match index 1 or 2
     * case-insensitively, including null, is taxed as Single.
     */
    private static final String[] filingStatuses = {"Single", "Married", "Head of Household"};

    /**
     * One table per filing status, indexed like filingStatuses, and a high of -1 marks the open
     * top bracket. lowTax is the tax already owed at lowIncome, for example Single 10756 * 0.011 =
     * 118.32, so a single row gives the full tax without summing the lower brackets.
     */
    private final double[][][] brackets = { // {lowIncome, highIncome, rate, lowIncome, lowTax}
            {   // Single
                    {      0, 10756, 0.011, 0.0,      0 },
                    {  10756, 25499, 0.022, 10756, 118.32 },
                    {  25499, 40245, 0.044, 25499, 442.67 },
                    {  40245, 55866, 0.066, 40245, 1091.49 },
                    {  55866, 70606, 0.088, 55866, 2122.48 },
                    {  70606,360659, 0.1023,70606, 3419.6 },
                    { 360659,432787, 0.1133,360659, 33092.02 },
                    { 432787,721314, 0.1243,432787, 41264.12 },
                    { 721314,1000000, 0.1353,721314, 77128.03 },
                    {1000000,-1, 0.1463,1000000, 114834.25 }
            },
            {  // Married
                    {      0, 21512, 0.011, 0.0,      0 },
                    {  21512, 50998, 0.022, 21512, 236.63 },
                    {  50998, 80490, 0.044, 50998, 885.32 },
                    {  80490,111732, 0.066, 80490, 2182.97 },
                    { 111732,141212, 0.088, 111732, 4244.94 },
                    { 141212,721318, 0.1023,141212, 6839.18 },
                    { 721318,865574, 0.1133,721318, 66184.02 },
                    { 865574,1000000, 0.1243,865574, 82528.22 },
                    {1000000,1442628, 0.1353,1000000, 99237.37 },
                    {1442628,-1, 0.1463,1442628, 159124.94 }
            },
            {  // Head of Household
                    {      0, 21527, 0.011, 0.0,      0 },
                    {  21527, 51000, 0.022, 21527, 236.8 },
                    {  51000, 65744, 0.044, 51000, 885.21 },
                    {  65744,81364,  0.066, 65744, 1533.95 },
                    {  81364,96107,  0.088, 81364, 2564.87 },
                    {  96107,490493, 0.1023,96107, 3862.25 },
                    { 490493,588593, 0.1133,490493, 44207.94 },
                    { 588593,980987, 0.1243,588593, 55322.67 },
                    { 980987,1000000, 0.1353,980987, 104097.24 },
                    {1000000,-1, 0.1463,1000000, 106669.7 }
            }
    };

    /**
     * Subtracted from annual income once per additional allowance, which is read from stateInfo2.
     */
    private final double allowanceDeduction = 1000; // additional allowance deduction
    /**
     * Subtracted from the annual tax, not from income, once per allowance read from stateInfo1.
     */
    private final double allowanceCredit = 163.9;
    /**
     * Built by initStateTaxWithholdInfoImpl and reused on later calls, so get and save work on the
     * same object.
     */
    private StateTaxWithholdInfo withholdInfo = null;

    @Override
    public Decimal calcStateIncomeTax(StateTaxInput input) {
        // A zero pay count would leave nothing to divide the annual tax by, so it yields zero tax.
        if (input == null || input.getPayPeriod() == null || input.getPayPeriod().getNumberOfPays() == 0) {
            logger.error("Empty input or Unknown pay frequency - " + input);
            return Decimal.ZERO;
        }
        logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" + input.getTaxableAmt());

        // The employee must be non-null, and both stateInfo values must be empty or integer
        // strings, otherwise parseInt throws NumberFormatException.
        EmployeeDao emp = input.getEmployee();
        int claims = Utils.isEmpty(emp.getStateInfo1()) ?
                0 : Integer.parseInt(emp.getStateInfo1()); // dependent allowances
        int claims2 = Utils.isEmpty(emp.getStateInfo2()) ?
                0:Integer.parseInt(emp.getStateInfo2()); // additional state allowances

        double annualIncome = input.getTaxableAmt().doubleValue()*input.getNumberOfPays().doubleValue();
        String filingStatus = emp.getStateFilingStatus();

        // The threshold is compared against gross annualized income before any deduction; for
        // example, 700 per pay times 26 pays is 18200, which is at or under 18368, so a single
        // filer owes nothing.
        double lowIncome = 18368;
        if ((filingStatuses[1].equalsIgnoreCase(filingStatus) && claims>=2) ||
                filingStatuses[2].equalsIgnoreCase(filingStatus)) { // check CA low income criteria
            lowIncome = 36736; // Married with 2 or more allowances, or Head of Household
        }
        if (annualIncome <= lowIncome) {
            logger.info("Low Income, no CA state taxes - " + annualIncome);
            return Decimal.ZERO;
        }

        // adjust income based on allowances
        annualIncome -= claims2*allowanceDeduction;

        double standardDeduction = 5540;
        if ((filingStatuses[1].equalsIgnoreCase(filingStatus) && claims>=2) ||
                filingStatuses[2].equalsIgnoreCase(filingStatus)) {
            standardDeduction = 11080; // Married with 2 or more allowances, or Head of Household
        }

        // adjust income based on following StdDeduction condition
        annualIncome -= standardDeduction;
        if (annualIncome <= 0) {
            logger.info("negative adjusted income - no CA state income tax, [" + annualIncome + "]");
            return Decimal.ZERO;
        }

        // select brackets by filing status
        int idx = filingStatuses[1].equalsIgnoreCase(filingStatus) ? 1 :
                (filingStatuses[2].equalsIgnoreCase(filingStatus) ? 2 : 0);

        double taxAmt = 0.0;
        for (int i=0; i<brackets[idx].length; i++) {
            // A row is skipped when income is at or below its low bound or above a non-negative
            // high bound, and the first remaining row is used; income exactly equal to a high
            // bound stays in the lower row.
            if (annualIncome<=brackets[idx][i][0] ||
                    (annualIncome>brackets[idx][i][1] && brackets[idx][i][1]>=0)) {
                continue;
            }

            // Example: Single, 2000 per pay, 26 pays, 1 allowance: 52000 - 5540 = 46460 falls in
            // 40245 to 55866, so (46460 - 40245) * 0.066 + 1091.49 = 1501.68; less 163.9 that is
            // 1337.78, and 1337.78 / 26 rounds to 51.45.
            taxAmt = ((annualIncome-brackets[idx][i][3])*brackets[idx][i][2] + brackets[idx][i][4]);
            break;
        }

        taxAmt -= claims*allowanceCredit;
        if (taxAmt<0) {
            taxAmt = 0;
        } else {
            // Only a positive annual amount is divided back into a per-pay amount; a negative one
            // has already been clamped to zero.
            taxAmt /= input.getNumberOfPays().doubleValue();
        }
        logger.info("Tax amount=" + taxAmt);
        return Decimal.of(taxAmt).setScale(2, RoundingMode.HALF_UP);
    }

    @Override
    public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
        // Labels, field types and the filing-status list are set only on the first call.
        if (withholdInfo==null) {
            withholdInfo = new StateTaxWithholdInfo();
            withholdInfo.setState("CA");
            withholdInfo.setLabel3("State Filing Status: ");
            withholdInfo.setField3(Arrays.asList(filingStatuses));
            withholdInfo.setLabel4("Allowances: ");
            withholdInfo.setField4Type(InputFieldType.INTEGER);
            withholdInfo.setLabel5("Additional Allowances: ");
            withholdInfo.setField5Type(InputFieldType.INTEGER);
            withholdInfo.setLabel6(null);
        }
        // These two fields are reset on every call, so a fresh form shows zero allowances; the
        // filing-status value is not reset here.
        withholdInfo.setField4("0"); // Dependent
        withholdInfo.setField5("0"); // Additional state Allowance
        return withholdInfo;
    }

    @Override
    public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao emp) {
        // Ensures the shared instance exists; with a null employee the caller gets the defaults.
        initStateTaxWithholdInfoImpl();

        if (emp != null) {
            withholdInfo.setField3Value(emp.getStateFilingStatus());
            withholdInfo.setField4(emp.getStateInfo1());
            withholdInfo.setField5(emp.getStateInfo2());
        }
        return withholdInfo;
    }

    @Override
    public void saveStateTaxWithholdInfoImpl(EmployeeDao emp, StateTaxWithholdInfo withholdInfo) {
        if (emp==null || withholdInfo==null) {
            return;
        }

        // Writes to the same employee fields that calcStateIncomeTax reads: field4 feeds the
        // per-allowance credit and field5 feeds the per-allowance income deduction.
        emp.setStateFilingStatus(withholdInfo.getField3Value());
        emp.setStateInfo1(withholdInfo.getField4());
        emp.setStateInfo2(withholdInfo.getField5());
    }
}
