/*
 * Computes Alabama state income tax withholding per pay period, sets an occupational local tax on
 * the input as a side effect, edits the employee's Alabama withholding fields, and writes the
 * state RS record of an annual wage file. calcStateIncomeTax annualizes the per-period taxable
 * amount and subtracts a filing-status standard deduction, annualized federal tax, a personal
 * exemption and per-dependent exemptions. It then applies graduated brackets and divides back by
 * the number of pays. The withholding-info methods share one lazily built StateTaxWithholdInfo per
 * instance, while the locality list is loaded from the database on first use and cached in static
 * fields shared by all instances. Filing status, dependent count and locality name move between
 * the editor and EmployeeDao through field3, field4 and field6.
 */
package tax.y2025;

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

public class StateTaxAL extends AbstractStateTax {

    private static PrsLogger logger = PrsLogger.getLogger(StateTaxAL.class);

    /**
     * Codes offered in the filing-status picker. Their positions drive the row lookup in
     * calcStateIncomeTax, so reordering them changes which table row each status gets. The first
     * entry is also the editor default.
     */
    private String[] filingStatuses = {"O", "S", "M", "MS", "H"};

    /**
     * One row per filing-status group, in the order O/S, M, MS, H. The columns are the lower
     * income limit, the upper income limit, the full standard deduction, the reduction per step,
     * the step size, and the deduction used above the upper limit. Between the limits the
     * deduction shrinks by one reduction for each started step over the lower limit.
     */
    private double[][] withholdingTable = { 
                                        {25999, 35500, 3000, 25, 500, 2500 },
                                        {25999, 35500, 8500, 175, 500, 5000 },
                                        {12999, 17750, 4250, 88, 250, 2500 },
                                        {25999, 35500, 5200, 135, 500, 2500 }
                                        };
    /**
     * Two bracket sets: index 0 serves every status except M, and index 1 serves M. Each row pairs
     * an amount with a rate, and both are read by the three-branch calculation in Step 8.
     */
    private double[][][] taxBrackets = { 
                                        {{500, 0.02},{2500, 0.04},{3000, 0.05}},
                                        {{1000, 0.02},{5000, 0.04},{6000, 0.05}}
                                       };
    
    /**
     * Personal exemption by status: index 0 for O, index 1 for S and MS, and index 2 for every
     * other accepted status.
     */
    private double[] exemptions = {0, 1500, 3000};

    // dependent exemption per dependent by annual income: <= 50000, <= 100000, above
    private double[][] dependentExemptionTable = {{50000, 1000}, {100000, 500}, {-1, 300}};

    /**
     * Built lazily by initStateTaxWithholdInfoImpl and then reused, so every init and get call on
     * this instance returns and mutates the same object.
     */
    private StateTaxWithholdInfo withholdInfo = null;

    /**
     * Static cache shared by all instances, where null means not loaded yet. Index 0 is a blank
     * entry, so the picker can show that no locality is selected.
     */
    private static List<String> localityNames = null;
    /**
     * Locality records behind localityNames from index 1 on. They are searched by name to find the
     * local tax rate.
     */
    private static List<TaxLocalityDao> taxLocalities = null;

    @Override
    public Decimal calcStateIncomeTax(StateTaxInput input) {
        if (input == null || input.getPayPeriod() == null || input.getPayPeriod().getNumberOfPays().intValue() == 0) {
            logger.error("Empty input or Unknown pay frequency" +" - "+ input);
            return Decimal.ZERO;
        }

        logger.info("Pay Frequency="+input.getPayFrequency()+", Income="+input.getTaxableAmt());

        double standardDeduction = 0;
        double federalTaxDeduction = 0;
        double stateDependentExemption = 0;
        double stateTax = 0;
        double withheldTax = 0;

        EmployeeDao employee = input.getEmployee();
        int periods = input.getNumberOfPays();
        String filingStatus = employee.getStateFilingStatus();
        // An empty value means no dependents, while a non-numeric value throws
        // NumberFormatException from Integer.parseInt.
        int dependents = Utils.isEmpty(employee.getStateInfo1()) ? 0 : Integer.parseInt(employee.getStateInfo1());
        // StateInfo1 = "#Exemptions"

        // Step 1: Annual Income
        double annualIncome = input.getTaxableAmt().doubleValue() * periods;

        // Step 2: Filing Status Column Index ("O" and "S" share the first row)
        int row;
        if (filingStatuses[0].equalsIgnoreCase(filingStatus) || filingStatuses[1].equalsIgnoreCase(filingStatus)) {
            row = 0;
        } else if (filingStatuses[2].equalsIgnoreCase(filingStatus)) {
            row = 1;
        } else if (filingStatuses[3].equalsIgnoreCase(filingStatus)) {
            row = 2;
        } else if (filingStatuses[4].equalsIgnoreCase(filingStatus)) {
            row = 3;
        } else {
            row = -1;
        }
        // Any other code returns zero before any math is done. This includes a null status,
        // because equalsIgnoreCase(null) is false for every code.
        if (row < 0) {
            logger.error("Unknown filing status" + " - [" + filingStatus + "]");
            return Decimal.ZERO;
        }

        // Step 3: Calculate Standard Deduction
        if (annualIncome <= withholdingTable[row][0]) {
            standardDeduction = withholdingTable[row][2];
        } else if (annualIncome <= withholdingTable[row][1]) {
            // Example for row 0 with annual income 26000: ceil((26000 - 25999) / 500) = 1 step, so
            // the deduction is 3000 - 25 * 1 = 2975. Income even one dollar over the lower limit
            // already costs a full step.
            double diff = Math.ceil((annualIncome - withholdingTable[row][0]) / withholdingTable[row][4]);
            standardDeduction = withholdingTable[row][2] - withholdingTable[row][3] * diff ;
        } else {
            standardDeduction = withholdingTable[row][5];
        }

        // Step 4: Federal Tax Deduction
        federalTaxDeduction = input.getFederalTaxAmt().doubleValue() * periods;

        // Step 5: State Exemption
        if (filingStatus.equalsIgnoreCase("O")) {
            stateDependentExemption = exemptions[0];
        } else if (filingStatus.equalsIgnoreCase("S") || filingStatus.equalsIgnoreCase("MS")) {
            stateDependentExemption = exemptions[1];
        } else {
            stateDependentExemption = exemptions[2];
        }

        logger.info("Dependent Exemption Table:{}, {}" + dependentExemptionTable[0][0], dependentExemptionTable[0][1]);
        // Dependent Exemption Table
        double dependentExemptionAmount;
        // The per-dependent amount depends only on annual income: 1000 up to 50000, 500 up to
        // 100000, and 300 above that. The -1 in the last row is never compared.
        if (annualIncome <= dependentExemptionTable[0][0]) {
            dependentExemptionAmount = dependentExemptionTable[0][1];
        } else if (annualIncome <= dependentExemptionTable[1][0]) {
            dependentExemptionAmount = dependentExemptionTable[1][1];
        } else {
            dependentExemptionAmount = dependentExemptionTable[2][1];
        }

        // Step 6: Taxable Income
        double taxableIncome = annualIncome - standardDeduction - federalTaxDeduction - stateDependentExemption - (dependentExemptionAmount * dependents);
        logger.info("Taxable amount after deductions=" + taxableIncome);

        // No state tax is due here; the local tax block below still runs.
        if (taxableIncome <= 0) {
            // Clamping to zero makes Step 8 produce zero state tax rather than a negative amount.
            taxableIncome = 0;
        }

        // Step 7: Determine Tax Bracket
        int bracketRow = filingStatus.equalsIgnoreCase("M") ? 1 : 0; // married => 1, otherwise => 0

        // Step 8: Calculate Annual State Tax
        if (taxableIncome <= taxBrackets[bracketRow][0][0]) {
            // Example for the non-married set: taxable income 400 gives 400 * 0.02 = 8.
            stateTax = taxableIncome * taxBrackets[bracketRow][0][1];
        } else if (taxableIncome <= taxBrackets[bracketRow][0][0] + taxBrackets[bracketRow][1][0]) {
            // Example: taxable income 2000 is within 500 + 2500, so the tax is 500 * 0.02 + 1500 *
            // 0.04 = 10 + 60 = 70.
            stateTax = taxBrackets[bracketRow][0][0] * taxBrackets[bracketRow][0][1];
            stateTax += (taxableIncome - taxBrackets[bracketRow][0][0]) * taxBrackets[bracketRow][1][1];
        } else {
            // Above the second limit, the first two rows are charged in full. The income over the
            // third row's amount is charged at the third rate.
            stateTax = taxBrackets[bracketRow][0][0] * taxBrackets[bracketRow][0][1];
            stateTax += taxBrackets[bracketRow][1][0] * taxBrackets[bracketRow][1][1];
            stateTax += (taxableIncome - taxBrackets[bracketRow][2][0]) * taxBrackets[bracketRow][2][1];
        }

        // Step 9: Withholding per pay period
        withheldTax = stateTax / periods;
        logger.info("AL State Tax amount=" + withheldTax);

        // Calc local tax - Begin
        if ( (employee = input.getEmployee()) != null && !Utils.isEmpty(employee.getLocalTaxName1()) ) {
            // Read in all done once
            loadLocalityNames();
            // Find local tax info and assign based on code
            String localTaxName = employee.getLocalTaxName1();
            // Matching is case-insensitive and stops at the first hit. When no locality matches,
            // the input's local tax amount is left unchanged.
            TaxLocalityDao local = null;
            for (TaxLocalityDao dao : taxLocalities) {
                if ( localTaxName.equalsIgnoreCase(dao.getLocalityName()) ) {
                    local = dao;
                    break;
                }
            }
            if (local != null) {
                logger.debug("Alabama State occupational tax name=[{}] rate=[{}]", 
                             local.getLocalityName(), local.getTaxRate());
                // Local tax is computed per pay: the per-period taxable amount times the locality
                // rate, rounded half-up to cents. It is stored on the input and is not added to
                // the returned state amount.
                input.setLocalTaxAmt2(input.getTaxableAmt().multiply(local.getTaxRate()).setScale(2, RoundingMode.HALF_UP));
            }
        }
        // Calc local tax - End  


        return Decimal.of(withheldTax).setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * Loads localities first, because the picker list and its default come from them. The form
     * object is built only on the first call, but the defaults below are reapplied on every call
     * and overwrite any employee values left in the shared object.
     */
    @Override
    public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
        loadLocalityNames();
        if (withholdInfo == null) {
            withholdInfo = new StateTaxWithholdInfo();
            withholdInfo.setState("AL");
            withholdInfo.setLabel3("State Filing Status: ");
            withholdInfo.setField3(Arrays.asList(filingStatuses));
            withholdInfo.setLabel4("Exemptions: ");
            withholdInfo.setField4Type(InputFieldType.INTEGER);
            withholdInfo.setLabel5(null);    
            withholdInfo.setLabel6("Occupational Tax: ");
            withholdInfo.setField6(localityNames);
        }
        // set default value
        withholdInfo.setField3Value(filingStatuses[0]);
        withholdInfo.setField4("1");
        // Defaults to the blank first entry, which means no occupational tax.
        withholdInfo.setField6Value(localityNames.get(0));

        return withholdInfo;
    }

    /**
     * Fills both static caches for state AL from the database. Once localityNames is set, later
     * calls return at once, so localities added to the database afterward are not picked up by
     * this class.
     */
    private static void loadLocalityNames() {
        if (localityNames != null) {
            return;
        }
        taxLocalities = DbService.getInstance().findTaxLocalities("AL");
        List<String> names = new ArrayList<>();
        // The blank leading choice lets an employee have no locality, which matches the empty-name
        // check in calcStateIncomeTax.
        names.add("");
        for (TaxLocalityDao locality : taxLocalities) {
            names.add(locality.getLocalityName());
        }
        localityNames = names;
    }

    /**
     * Resets the defaults through init, then overlays the stored status, dependent count and
     * locality name when an employee is given. With a null employee it returns the defaults.
     */
    @Override
    public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao dao) {
        initStateTaxWithholdInfoImpl();
        if (dao != null) {
            withholdInfo.setField3Value(dao.getStateFilingStatus());
            withholdInfo.setField4(dao.getStateInfo1());
            withholdInfo.setField6Value(dao.getLocalTaxName1());
        }
        return withholdInfo;
    }

    /**
     * Copies the three editor values back onto the employee record. Nothing changes if either
     * argument is null.
     */
    @Override
    public void saveStateTaxWithholdInfoImpl(EmployeeDao dao, StateTaxWithholdInfo info) {
        if (dao != null && info != null) {
            dao.setStateFilingStatus(info.getField3Value());
            dao.setStateInfo1(info.getField4());
            dao.setLocalTaxName1(info.getField6Value());
        }
    }


    /**
     * Writes one fixed-width RS line for an employee, with the trailing comments giving each
     * field's character positions. It returns without writing anything when the data has no
     * employee.
     */
    @Override
    public void generateRSRecord(PrintWriter writer, W2FormFieldData fieldData) {
        EmployeeDao employee;
        if ( (employee = fieldData.getEmployee()) == null ) {
            logger.error("empty employee record");
            return;
        }

        // Points the inherited out field at this writer; out.println at the end terminates the
        // record.
        out = writer;
        writeRaw("RS");
        writeField(StateEnum.getCode(employee.getIncomeTaxState()), 2);  // 3 - 4 State Code
        writeField(" ", 5);                                 // 5 - 9 reserved
        writeField(Utils.filterDigits(employee.getSocialSecurityNumber()), 9);  // 10 - 18 Employee SSN
        writeField(employee.getFirstName(), 15);            // 19 - 33 Employee first name
        writeField(employee.getMiddleName(), 15);           // 34 - 48 Employee middle name (optional)
        writeField(employee.getLastName(), 20);             // 49 - 68 Employee last name (optional)
        writeField(" ", 4);                                 // 69 - 72 Suffix name
        writeField(employee.getAddress2(), 22);             // 73 - 94 Employee street address secondary address (optional)
        writeField(employee.getAddress1(), 22);             // 95 - 116 Employee street address (optional)
        writeField(employee.getCity(), 22);                 // 117 - 138 Employee city (optional)
        writeField(employee.getState(), 2);                 // 139 - 140 Employee state (optional)
        writeField(employee.getZipCode(), 5);               // 141 - 145 Employee ZIP code (optional)
        writeField(" ", 4);                                 // 146 - 149 ZIP code extension (optional)
        writeField(" ", 5);                                 // 150 - 154 reserved
        writeField(" ", 23);                                // 155 - 177 reserved
        writeField(" ", 15);                                // 178 - 192 Smaller Communities phone number (optional)
        writeField(" ", 2);                                 // 193 - 194 State Code
        writeField(" ", 2);                                 // 195 - 196 ID Code (optional)
        writeField("122026", 6);                            // 197 - 202 Wages paid on or after date (optional)
        // Money amounts are converted by CurrencyToIntString to a fixed width and written raw
        // rather than through writeField.
        writeRaw(Utils.CurrencyToIntString(fieldData.getWages(), 11));  // 203 - 213 Taxable Income
        writeRaw(Utils.CurrencyToIntString(fieldData.getSutWages(), 11)); // 214 - 224 State Taxable Income
        writeField(" ", 2);                                 // 225 - 226 Reserved

        EmployeePaidDateRangeDTO dtDao;
        // Without a paid-date range, the fixed full-year default dates are written.
        if ( (dtDao = fieldData.getDtDao()) == null ) {
            writeField("01012026", 8);                    // 227 - 234 Wages paid from date
            writeField("12312026", 8);                    // 235 - 242 Wages paid to date
        } else {
            LocalDate firstPaidDate;

            // A first paid date that is missing or earlier than the cutoff is replaced by the
            // year-start default; any other date is written as MMddyyyy.
            if ( (firstPaidDate = dtDao.getFirstDate()) == null || firstPaidDate.isBefore(LocalDate.parse("2026-01-31")) ) {
                writeField("01012026", 8);                    // Wages paid from date
            } else {
                writeField(firstPaidDate.format(DateTimeFormatter.ofPattern("MMddyyyy")), 8);
            }
            LocalDate firstPaidDate5;

            // Likewise, a last paid date that is missing or later than the cutoff becomes the
            // year-end default.
            if ( (firstPaidDate5 = dtDao.getLastDate()) == null || firstPaidDate5.isAfter(LocalDate.parse("2026-12-01")) ) {
                writeField("12312026", 8);           // Wages paid to date
            } else {
                writeField(firstPaidDate5.format(DateTimeFormatter.ofPattern("MMddyyyy")), 8);
            }
        }

        writeField(" ", 5);                                 // 243 - 247 Reserved
        CompanyDao company;
        int stateId;
        // Parses only the digits of the company state ID. IDs below 700000 are written as ten
        // digits, and larger ones as R followed by nine digits. This line also assigns company,
        // which is used for the employer ID below.
        if ( (stateId = Utils.stringToInt(Utils.filterDigits((company=GLB.COMPANY).getStateIdNumber()))) < 700000 )
            writeRaw(Utils.IntToString(stateId, 10));           // 248 - 257 State ID
        else
            writeRaw("R" + Utils.IntToString(stateId, 9));      // 248 - 257 State ID
        writeField(Utils.filterDigits(company.getFederalEmployerIdNumber()), 10); // 258 - 267 Federal Employer Identification Number
        writeField(" ", 6);                                 // 268 - 273 reserved
        writeField(StateEnum.getCode(employee.getIncomeTaxState()), 2);   // 274 - 275 State Code
        writeRaw(Utils.CurrencyToIntString(fieldData.getStateWages(), 11)); // 276 - 286 Taxable income for the state
        writeRaw(Utils.CurrencyToIntString(fieldData.getStateIncomeTax(), 11)); // 287 - 297 State income tax withheld
        writeRaw(Utils.CurrencyToIntString(fieldData.getFederalTaxWithheld(), 10));  // 298 - 307 Federal income tax withheld
        writeField(" ", 1);                                 // 308 - 308 Military Retirement
        writeField(" ", 11);                                // 309 - 319 Sick pay wages
        writeField(" ", 11);                                // 320 - 330 Social Security wages
        writeField(" ", 7);                                 // 331 - 337 reserved
        writeRaw("00000000000");                            // 338 - 348 reserved
        writeField(" ", 44);                                // 349 - 392 reserved
        writeField("2026", 4);                            // 393 - 396 Tax year
        writeField(" ", 16);                                // 397 - 412 reserved
        writeField(" ", 75);                                // 413 - 487 reserved
        writeField(" ", 25);                                // 488 - 512 reserved
        // Terminates the RS record line.
        out.println();

    }

}
