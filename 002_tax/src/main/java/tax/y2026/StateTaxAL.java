/*
 * Computes Alabama per-pay state income tax withholding plus a locality occupational tax, keeps
 * the employee's withholding choices and writes the state RS record for W-2 reporting.
 * calcStateIncomeTax annualizes pay and subtracts a sliding table deduction, annualized federal
 * tax, a status deduction and dependent exemptions. It then applies three graduated rates and
 * divides back per pay; as a side effect it stores the occupational tax on the input. Locality
 * names and rates come from a static cache that loadLocalTaxes fills once from the database, and
 * both the calculation and the withholding form read it. generateRSRecord emits one fixed-width
 * line per employee through the inherited field writers.
 */
package tax.y2026;

import base.InputFieldType;
import base.StateEnum;

import dbaccess.DbService;

import entity.CompanyDao;
import entity.EmployeeDao;
import entity.EmployeePaidDateRangeDTO;
import entity.TaxLocalityDao;

import java.io.PrintWriter;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import log.PrsLogger;

import math.Decimal;

import model.GLB;

import tax.AbstractStateTax;
import tax.StateTaxInput;
import tax.StateTaxWithholdInfo;
import tax.W2FormFieldData;

import util.Utils;

/*
 * Alabama 2026
 */
public class StateTaxAL extends AbstractStateTax {
    private static PrsLogger logger = PrsLogger.getLogger(StateTaxAL.class);

    // Table Columns: O, S, M, MS, H(Head of Family)
    //    Default is O
    private String[] filingStatuses = new String[]{
            "O", "S", "M", "MS", "H"
    };

    // {lower limit, upper limit, max deduction, reduction per step, step size, min deduction}
    private double[][] taxTable = {
            {25999.00, 35500.00, 3000.00, 25.00, 500.00, 2500.00},    // O, S
            {25999.00, 35500.00, 8500.00, 175.00, 500.00, 5000.00},   // M
            {12999.00, 17750.00, 4250.00, 88.00, 250.00, 2500.00},    // MS
            {25999.00, 35500.00, 5200.00, 135.00, 500.00, 2500.00}    // H
    };

    // {{Bracket, rate], {Bracket, rate}, {Bracket, rate}} : Table index - 0:Single/Other/Head; 1:Married
    private double[][][] taxRates = {{{500.00,    0.02},  // Single, Other, HOH
                                      {2500.0D,   0.04},
                                      {3000.00,   0.05}},

                                     {{1000.00,   0.02},  // Married
                                      {5000.00,   0.04},
                                      {6000.00,   0.05}}
    };

    /**
     * Chosen by filing status in calcStateIncomeTax: O gets the first entry, S and MS the second,
     * and M and H the third.
     */
    private double[]    standardDeductions = {0.00, 1500.00, 3000.00};

    // Dependent exemption amounts: {upper income limit, exemption per dependent}
    private double[][] dependentExemptions = {
            {50000, 1000.00},
            {100000, 500.00},
            {-1, 300.00}
    };

    /**
     * Created on first use by initStateTaxWithholdInfoImpl and then reused, so every caller of
     * this instance gets the same object.
     */
    private StateTaxWithholdInfo withholdInfo = null;
    /**
     * Static, so the locality list is loaded once and shared by every instance; entry 0 is a blank
     * name that stands for no occupational tax.
     */
    private static List<String> localTaxNames = null;
    private static List<TaxLocalityDao> localities = null;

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
        int payFrequency = input.getNumberOfPays();
        // A blank stateInfo1 counts as zero dependents; a non-numeric value makes Integer.parseInt
        // throw NumberFormatException.
        int exemption = Utils.isEmpty(dao.getStateInfo1()) ? 0 : Integer.parseInt(dao.getStateInfo1());
        final double annualAmt = input.getTaxableAmt().doubleValue() * payFrequency;

        int tabIndex;
        String filingStatus = dao.getStateFilingStatus();
        // O and S share row 0 of taxTable, while M, MS and H map to rows 1 to 3. An unknown or
        // null status returns zero at once, so no occupational tax is set either, and from here on
        // filingStatus is known to be non-null.
        if (filingStatuses[0].equalsIgnoreCase(filingStatus) || filingStatuses[1].equalsIgnoreCase(filingStatus)) {
            tabIndex = 0;
        } else if (filingStatuses[2].equalsIgnoreCase(filingStatus)) {
            tabIndex = 1;
        } else if (filingStatuses[3].equalsIgnoreCase(filingStatus)) {
            tabIndex = 2;
        } else if (filingStatuses[4].equalsIgnoreCase(filingStatus)) {
            tabIndex = 3;
        } else {
            logger.error("Unknown filing status - [" + filingStatus + "]");
            return Decimal.ZERO;
        }

        double taxTableDeduction;
        // The deduction is the maximum at or below the lower limit and the minimum above the upper
        // limit. In between it is the maximum less one reduction for each started step: status O
        // at 30000 gives ceil(4001 / 500) = 9 steps, and 3000 - 9 × 25 = 2775.
        if (annualAmt <= taxTable[tabIndex][0]) {
            taxTableDeduction = taxTable[tabIndex][2];
        } else if (annualAmt <= taxTable[tabIndex][1]) {
            double w = Math.ceil((annualAmt - taxTable[tabIndex][0]) / taxTable[tabIndex][4]);
            taxTableDeduction = taxTable[tabIndex][2] - (taxTable[tabIndex][3] * w);
        } else {
            taxTableDeduction = taxTable[tabIndex][5];
        }

        // The per-pay federal tax is annualized the same way and deducted in full.
        double federalTax = input.getFederalTaxAmt().doubleValue() * payFrequency;
        double deduction = 0.0D;
        if (filingStatus.equalsIgnoreCase(filingStatuses[0])) {
            deduction = standardDeductions[0];
        } else if (filingStatus.equalsIgnoreCase(filingStatuses[1]) || filingStatus.equalsIgnoreCase(filingStatuses[3])) {
            deduction = standardDeductions[1];
        } else  {
            deduction = standardDeductions[2];
        }
        logger.info("Dependent Exemption Table:{}, {}", dependentExemptions[0][0], dependentExemptions[0][1]);

        double exemptAmt = 0.0;
        // The amount per dependent depends on annual pay: 1000 up to 50000, 500 up to 100000 and
        // 300 above that; the -1 limit is never compared.
        if (annualAmt <= dependentExemptions[0][0]) {
            exemptAmt = dependentExemptions[0][1];
        } else if (annualAmt <= dependentExemptions[1][0]) {
            exemptAmt = dependentExemptions[1][1];
        } else {
            exemptAmt = dependentExemptions[2][1];
        }


        // For example, status O with one dependent, 40000 annual pay and 2000 federal tax gives
        // 40000 - 2500 - 2000 - 0 - 1000 = 34500.
        double alTaxAmount = annualAmt - taxTableDeduction - federalTax - deduction
                - exemptAmt * exemption;

        logger.info("Taxable amount after deductions=" + alTaxAmount);
        // A taxable amount at or below zero is taxed as zero; occupational tax is still computed.
        if (alTaxAmount <= 0) {
            alTaxAmount = 0.0D;
        }

        // Only M uses the married rate rows; MS falls back to the single ones.
        int li = (filingStatus.equalsIgnoreCase("M")) ? 1 : 0;
        // Rates are 2% on the first row amount, 4% on the next and 5% above their sum, which
        // equals the third row amount (3000 or 6000). For example, single at 34500: 10 + 100 +
        // 31500 × 0.05 = 1685 a year.
        if (alTaxAmount <= taxRates[li][0][0]) {
            alTaxAmount = alTaxAmount * taxRates[li][0][1];
        } else if (alTaxAmount <= taxRates[li][0][0] + taxRates[li][1][0]) {
            alTaxAmount = taxRates[li][0][0] * taxRates[li][0][1]
                    + (alTaxAmount - taxRates[li][0][0]) * taxRates[li][1][1];
        } else {
            alTaxAmount = taxRates[li][0][0] * taxRates[li][0][1]
                    + taxRates[li][1][0] * taxRates[li][1][1]
                    + (alTaxAmount - taxRates[li][2][0]) * taxRates[li][2][1];

        }
        // Back to a per-pay amount, e.g. 1685 over 26 pays is about 64.81; the guard at the top
        // keeps payFrequency non-zero.
        alTaxAmount /= payFrequency;

        logger.info("AL State Tax amount=" + alTaxAmount);

        // Occupational tax of the employee's locality
        dao = input.getEmployee();
        // Occupational tax applies only when the employee names a locality.
        if (dao != null && !Utils.isEmpty(dao.getLocalTaxName1())) {
            loadLocalTaxes();
            String taxName = dao.getLocalTaxName1();
            TaxLocalityDao localTax = null;
            // Names are matched ignoring case; with no match, localTaxAmt2 on the input is left
            // unchanged.
            for (TaxLocalityDao l : localities) {
                if (taxName.equalsIgnoreCase(l.getLocalityName())) {
                    localTax = l;
                    break;
                }
            }

            if (localTax != null) {
                logger.debug("Alabama State occupational tax name=[{}] rate=[{}]", localTax.getLocalityName(), localTax.getTaxRate());

                // Applies the rate to the per-pay taxable amount, so no division is needed; the
                // result goes on the input rather than into the returned value.
                input.setLocalTaxAmt2(input.getTaxableAmt()
                        .multiply(localTax.getTaxRate())
                        .setScale(2, RoundingMode.HALF_UP)
                );
            }
        }

        return Decimal.of(alTaxAmount)
                .setScale(2, RoundingMode.HALF_UP);
    }

    private static void loadLocalTaxes() {
        // Guarded by localTaxNames, so after the first load the database is not queried again for
        // as long as the class stays loaded.
        if (localTaxNames == null) {
            localities = DbService.getInstance().findTaxLocalities("AL");
            localTaxNames = new ArrayList<>();
            // The blank first entry lets the form offer no locality and serves as the default in
            // initStateTaxWithholdInfoImpl.
            localTaxNames.add("");
            for (TaxLocalityDao dao : localities) {
                localTaxNames.add(dao.getLocalityName());
            }
        }
    }

    @Override
    public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
        // Loaded before the form is built, because field6 and its default both read localTaxNames.
        loadLocalTaxes();
        if (withholdInfo == null) {
            withholdInfo = new StateTaxWithholdInfo();
            withholdInfo.setState("AL");

            withholdInfo.setLabel3("State Filing Status: ");
            withholdInfo.setField3(Arrays.asList(filingStatuses));
            withholdInfo.setLabel4("Exemptions: ");
            withholdInfo.setField4Type(InputFieldType.INTEGER);
            withholdInfo.setLabel5(null);
            withholdInfo.setLabel6("Occupational Tax: ");
            withholdInfo.setField6(localTaxNames);

        }

        // Defaults are reset on every call: status O, one exemption and no locality, before get
        // lays employee values over them.
        withholdInfo.setField3Value(filingStatuses[0]);
        withholdInfo.setField4("1");
        withholdInfo.setField6Value(localTaxNames.get(0));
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
            withholdInfo.setField6Value(dao.getLocalTaxName1());
        }

        return withholdInfo;
    }

    @Override
    public void saveStateTaxWithholdInfoImpl(EmployeeDao emp, StateTaxWithholdInfo info) {
        // Does nothing unless both are present; field3 carries the status, field4 the exemptions
        // and field6 the locality name.
        if (emp != null && info != null) {
            emp.setStateFilingStatus(info.getField3Value());
            emp.setStateInfo1(info.getField4());
            emp.setLocalTaxName1(info.getField6Value());
        }
    }

    @Override
    public void generateRSRecord(PrintWriter out, W2FormFieldData data) {
        EmployeeDao employee = data.getEmployee();

        // Without an employee nothing is written, not even a line ending.
        if (employee == null) {
            logger.error("empty employee record");
            return;
        }

        // The writer is stored in the inherited out field before any write, and the record is
        // closed with out.println.
        this.out = out;
        writeRaw("RS");
        writeField(StateEnum.getCode(employee.getIncomeTaxState()), 2);
        writeField(" ", 5);
        writeField(Utils.filterDigits(employee.getSocialSecurityNumber()), 9);
        writeField(employee.getFirstName(), 15);
        writeField(employee.getMiddleName(), 15);
        writeField(employee.getLastName(), 20);
        writeField(" ", 4);
        writeField(employee.getAddress2(), 22);
        writeField(employee.getAddress1(), 22);
        writeField(employee.getCity(), 22);
        writeField(employee.getState(), 2);
        writeField(employee.getZipCode(), 5);
        writeField(" ", 4);
        writeField(" ", 5);
        writeField(" ", 23);
        writeField(" ", 15);
        writeField(" ", 2);
        writeField(" ", 2);
        writeField("122026", 6);

        writeRaw(Utils.CurrencyToIntString(data.getWages(), 11));
        writeRaw(Utils.CurrencyToIntString(data.getSutWages(), 11));
        writeField(" ", 2);
        EmployeePaidDateRangeDTO dtDao = data.getDtDao();
        // With no paid-date range, the full-year dates are written.
        if (dtDao == null) {
            writeField("01012026", 8);
            writeField("12312026", 8);
        } else {
            LocalDate d = dtDao.getFirstDate();
            // A missing first date, or one before 2026-01-31, is written as 01012026. Other dates
            // use MMddyyyy, so 2026-03-15 becomes 03152026, and 2026-01-31 itself is not before
            // the limit and is written as is.
            if (d == null || d.isBefore(LocalDate.parse("2026-01-31"))) {
                writeField("01012026", 8);
            } else {
                writeField(d.format(DateTimeFormatter.ofPattern("MMddyyyy")), 8);
            }
            d = dtDao.getLastDate();
            // Likewise, a missing last date, or one after 2026-12-01, is written as 12312026.
            if (d == null || d.isAfter(LocalDate.parse("2026-12-01"))) {
                writeField("12312026", 8);
            } else {
                writeField(d.format(DateTimeFormatter.ofPattern("MMddyyyy")), 8);
            }
        }
        writeField(" ", 5);

        CompanyDao company = GLB.COMPANY;
        // Non-digits are removed from the company's state id before it is parsed into an int.
        int v = Utils.stringToInt(Utils.filterDigits(company.getStateIdNumber()));
        // Ids below 700000 go through IntToString with 10; larger ones get an R prefix and
        // IntToString with 9.
        if (v < 700000) {
            writeRaw(Utils.IntToString(v, 10));
        } else {
            writeRaw("R" + Utils.IntToString(v, 9));
        }
        writeField(Utils.filterDigits(company.getFederalEmployerIdNumber()), 10);
        writeField(" ", 6);
        writeField(StateEnum.getCode(employee.getIncomeTaxState()), 2);
        // Money fields go through CurrencyToIntString with the width passed here.
        writeRaw(Utils.CurrencyToIntString(data.getStateWages(), 11));
        writeRaw(Utils.CurrencyToIntString(data.getStateIncomeTax(), 11));
        writeRaw(Utils.CurrencyToIntString(data.getFederalTaxWithheld(), 10));
        writeField(" ", 1);
        writeField(" ", 11);
        writeField(" ", 11);
        writeField(" ", 7);
        writeRaw("00000000000");
        writeField(" ", 44);
        writeField("2026", 4);
        writeField(" ", 16);
        writeField(" ", 75);

        writeField(" ", 25);

        this.out.println();
    }

}
