/*
 * Builds a fixed payroll company for tests by inserting rows through DbService, as a caller does,
 * with every figure matching the table in the class comment. open creates the company, then adds
 * employees and a chosen name, four checks, their pay, tax, local jurisdiction and deduction rows,
 * two direct deposit batches, two vendors and three vendor payments. Each insert goes through put,
 * which fails the test unless exactly one row is written, so a broken fixture stops at the row
 * that failed. Amounts go through d, which passes null through so optional columns stay unset;
 * amount lets assertions ignore the scale a finder reads back.
 */
package dbaccess;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.time.LocalDate;

import entity.DirectDepositDao;
import entity.EmployeeChosenNameDao;
import entity.EmployeeDao;
import entity.PaycheckDao;
import entity.PaycheckDeductionDetailDao;
import entity.PaycheckPayTypeDetailDao;
import entity.PaycheckTaxDetailDao;
import entity.PaycheckTaxJurisdictionDetailDao;
import entity.VendorDao;
import entity.VendorPaymentDao;

import math.Decimal;

/**
 * A company written through DbService as a caller writes it. Figures the tests count from:
 *
 * employees: 1 Ann M Lee (Active, OH), 2 Bob Stone (Active, CA, chosen name Robert Stone),
 * 3 Cy Idle (Inactive, OH, never paid).
 *
 * check  emp  no.  pay date    end date    gross    tax     ded    net   fed tax.  ss/suta  futa  futa gross  hours
 *   1     1   101  2026-01-09  2026-01-07  1000.00  225.00  75.00  700.00   925    975     975    1000        40
 *   2     1   102  2026-02-06  2026-02-04  1300.00  296.00  90.00  914.00  1210   1275    1275    1300        48
 *   3     2   103  2026-02-06  2026-02-04   800.00  166.00  40.00  594.00   760    800     800     800        40
 *   4     2   104  2026-04-10  2026-04-08  1000.00  205.00   0.00  795.00   950   1000     950    1000        40
 * (begin date = end date - 6; state taxable = fed taxable; medicare taxable = ss; each check earns 2.5 sick hours)
 *
 * pay types (id hours value): check 1: 1 40h 1000; check 2: 1 40h 1000, 2 8h 300; check 3: 3 40h 800;
 * check 4: 3 40h 950, 17 50 (no hours).
 * taxes (id taxable amount): check 1: 1 925 100, 2 975 60, 3 975 60, 4 975 15, 7 925 30, 10 925 20;
 * check 2: 1 1210 130, 2 1275 80, 4 1275 20, 7 1210 40, 10 1210 26;
 * check 3: 1 760 80, 2 800 50 (adjustment 5.00), 4 800 12, 7 760 24;
 * check 4: 1 950 100, 2 1000 60, 4 1000 15, 7 950 30.
 * local tax jurisdiction (tax 10, OH COLUMBUS): check 1 925 20, check 2 1210 26.
 * deductions (id base amount): check 1: 1 1000 50, 3 - 25; check 2: 1 1300 65, 3 - 25; check 3: 1 800 40.
 * direct deposits: 1 (trace 900, January), 2 (trace 850, February, credit 1508.00 for checks 2 and 3).
 * vendors: 1 Dana Fox, 2 Eve Gold (Gold LLC). payments (id vendor date check amount category form box):
 * 1 1 2026-01-15 5001 500.00 4 NEC 1; 2 1 2026-03-20 5002 250.00 4 NEC 1; 3 2 2026-03-05 5003 1200.00 8 MISC 1.
 */
final class PayrollFixture {

    /**
     * Only static helpers; never instantiated.
     */
    private PayrollFixture() {
    }

    /**
     * Each call opens a new company named Acme in the given workspace and returns it populated.
     */
    static DbService open(Path workspace) {
        DbService db = TestCompany.open(workspace, "Acme");
        employee(db, 1, "Ann", "M", "Lee", "Active", "OH", "111-11-1111", "011000015", "000123", "Checking");
        employee(db, 2, "Bob", null, "Stone", "Active", "CA", "222-22-2222", "021000021", "000456", "Savings");
        // Cy has no SSN or bank details and is given no checks, so reports can show an employee
        // who was never paid.
        employee(db, 3, "Cy", null, "Idle", "Inactive", "OH", null, null, null, null);
        EmployeeChosenNameDao chosen = new EmployeeChosenNameDao();
        chosen.setEmployeeId(2);
        chosen.setFirstName("Robert");
        chosen.setLastName("Stone");
        put(db, chosen);

        // Arguments follow the class comment's table: check, employee, dates, gross, tax,
        // deduction, net, federal taxable, ss/suta, futa, futa gross, hours.
        check(db, 1, 1, "2026-01-09", "2026-01-07", "1000", "225", "75", "700", "925", "975", "975", "1000", "40");
        check(db, 2, 1, "2026-02-06", "2026-02-04", "1300", "296", "90", "914", "1210", "1275", "1275", "1300", "48");
        check(db, 3, 2, "2026-02-06", "2026-02-04", "800", "166", "40", "594", "760", "800", "800", "800", "40");
        // Check 4 is the only one whose FUTA taxable (950) is below its FUTA gross (1000), and it
        // has no deductions.
        check(db, 4, 2, "2026-04-10", "2026-04-08", "1000", "205", "0", "795", "950", "1000", "950", "1000", "40");

        pay(db, 1, 1, 1, "Regular Hourly", "25", "1000", "40");
        pay(db, 2, 1, 1, "Regular Hourly", "25", "1000", "40");
        pay(db, 2, 1, 2, "Overtime Hourly", "37.5", "300", "8");
        pay(db, 3, 2, 3, "Annual Salary", "41600", "800", "40");
        pay(db, 4, 2, 3, "Annual Salary", "41600", "950", "40");
        // Pay type 17 has a value but no rate or hours; both stay null through d.
        pay(db, 4, 2, 17, "Life Insurance over $50,000", null, "50", null);

        // check, employee, tax, taxable, amount
        for (String line : new String[] {
                "1 1 1 925 100", "1 1 2 975 60", "1 1 3 975 60", "1 1 4 975 15", "1 1 7 925 30", "1 1 10 925 20",
                "2 1 1 1210 130", "2 1 2 1275 80", "2 1 4 1275 20", "2 1 7 1210 40", "2 1 10 1210 26",
                "3 2 1 760 80", "3 2 2 800 50", "3 2 4 800 12", "3 2 7 760 24",
                "4 2 1 950 100", "4 2 2 1000 60", "4 2 4 1000 15", "4 2 7 950 30"}) {
            // Fields in order check, employee, tax, taxable, amount, e.g. "1 1 10 925 20" is check
            // 1, employee 1, tax 10, taxable 925.00, tax 20.00.
            String[] f = line.split(" ");
            PaycheckTaxDetailDao tax = new PaycheckTaxDetailDao();
            tax.setCheckId(Integer.valueOf(f[0]));
            tax.setEmployeeId(Integer.valueOf(f[1]));
            tax.setTaxId(Integer.valueOf(f[2]));
            tax.setTaxableIncome(d(f[3]));
            tax.setTaxAmount(d(f[4]));
            // Only check 3's tax 2 row carries an adjustment, 5.00.
            if (line.equals("3 2 2 800 50")) {
                tax.setAdjustment(d("5"));
            }
            put(db, tax);
        }
        // Local rows only for employee 1's checks 1 and 2, matching their tax 10 rows: 925/20 and
        // 1210/26.
        for (int checkId = 1; checkId <= 2; checkId++) {
            PaycheckTaxJurisdictionDetailDao local = new PaycheckTaxJurisdictionDetailDao();
            local.setCheckId(checkId);
            local.setEmployeeId(1);
            local.setTaxId(10);
            local.setState("OH");
            local.setTaxJurisdiction("COLUMBUS");
            local.setTaxableIncome(d(checkId == 1 ? "925" : "1210"));
            local.setTaxAmount(d(checkId == 1 ? "20" : "26"));
            put(db, local);
        }

        deduction(db, 1, 1, 1, "401K - Employee", "1000", "50");
        // Health Insurance has no base, so its base column stays null.
        deduction(db, 1, 1, 3, "Health Insurance", null, "25");
        deduction(db, 2, 1, 1, "401K - Employee", "1300", "65");
        deduction(db, 2, 1, 3, "Health Insurance", null, "25");
        deduction(db, 3, 2, 1, "401K - Employee", "800", "40");

        directDeposit(db, 1, "2026-01-01", "700", 1, 900);
        // Credit 1508 is the net of checks 2 and 3, 914 + 594, hence a count of 2; batch 1's 700
        // is check 1's net.
        directDeposit(db, 2, "2026-02-01", "1508", 2, 850);

        vendor(db, 1, "Dana", "Fox", null);
        vendor(db, 2, "Eve", "Gold", "Gold LLC");
        payment(db, 1, 1, "2026-01-15", 5001, "500", 4, "NEC");
        payment(db, 2, 1, "2026-03-20", 5002, "250", 4, "NEC");
        payment(db, 3, 2, "2026-03-05", 5003, "1200", 8, "MISC");
        return db;
    }

    /**
     * Middle name, SSN and bank fields may be null and are stored as given.
     */
    private static void employee(DbService db, int employeeId, String firstName, String middleName,
            String lastName, String status, String state, String ssn, String routingNumber, String accountNumber, String accountType) {
        EmployeeDao employee = new EmployeeDao();
        employee.setEmployeeId(employeeId);
        employee.setFirstName(firstName);
        employee.setMiddleName(middleName);
        employee.setLastName(lastName);
        employee.setEmployeeStatus(status);
        employee.setIncomeTaxState(state);
        employee.setSocialSecurityNumber(ssn);
        employee.setBankRoutingNumber(routingNumber);
        employee.setBankAccountNumber(accountNumber);
        employee.setBankAccountType(accountType);
        put(db, employee);
    }

    private static void check(DbService db, int checkId, int employeeId, String payDate, String endDate,
            String gross, String tax, String deduction, String net, String fedTaxable, String ssTaxable,
            String futaTaxable, String futaGross, String hours) {
        PaycheckDao check = new PaycheckDao();
        check.setCheckId(checkId);
        check.setEmployeeId(employeeId);
        // Check numbers are derived, so checks 1 to 4 get 101 to 104.
        check.setCheckNumber(100 + checkId);
        check.setPayDate(LocalDate.parse(payDate));
        // Six days before the end date, e.g. end 2026-01-07 gives begin 2026-01-01, a seven-day
        // period.
        check.setBeginDate(LocalDate.parse(endDate).minusDays(6));
        check.setEndDate(LocalDate.parse(endDate));
        check.setGrossPay(d(gross));
        check.setTotalTax(d(tax));
        check.setTotalDeduction(d(deduction));
        check.setNetPay(d(net));
        check.setFederalTaxableIncome(d(fedTaxable));
        // State taxable always copies federal taxable; medicare and SUTA below copy the social
        // security figure.
        check.setStateTaxableIncome(d(fedTaxable));
        check.setSocialSecurityTaxableIncome(d(ssTaxable));
        check.setMedicareTaxableIncome(d(ssTaxable));
        check.setSutaEmployerTaxableIncome(d(ssTaxable));
        check.setFutaTaxableIncome(d(futaTaxable));
        check.setFutaGrossTaxable(d(futaGross));
        check.setHoursWorked(d(hours));
        // Every check earns the same 2.5 sick hours.
        check.setSickHoursEarned(d("2.5"));
        put(db, check);
    }

    private static void pay(DbService db, int checkId, int employeeId, int payTypeId, String name, String rate,
            String value, String hours) {
        PaycheckPayTypeDetailDao pay = new PaycheckPayTypeDetailDao();
        pay.setCheckId(checkId);
        pay.setEmployeeId(employeeId);
        pay.setPayTypeId(payTypeId);
        pay.setPayTypeName(name);
        pay.setPayRate(d(rate));
        pay.setPayValue(d(value));
        pay.setHoursWorked(d(hours));
        put(db, pay);
    }

    private static void deduction(DbService db, int checkId, int employeeId, int deductionId, String title,
            String base, String amount) {
        PaycheckDeductionDetailDao deduction = new PaycheckDeductionDetailDao();
        deduction.setCheckId(checkId);
        deduction.setEmployeeId(employeeId);
        deduction.setDeductionId(deductionId);
        deduction.setDeductionTitle(title);
        deduction.setDeductionBase(d(base));
        deduction.setDeductionAmount(d(amount));
        put(db, deduction);
    }

    private static void directDeposit(DbService db, int directDepositId, String firstDay, String credit,
            int checkCount, int traceNo) {
        DirectDepositDao batch = new DirectDepositDao(directDepositId);
        batch.setBeginPayDate(LocalDate.parse(firstDay));
        // Last day of the start month: 2026-02-01 plus one month is 2026-03-01, minus a day is
        // 2026-02-28.
        batch.setEndPayDate(LocalDate.parse(firstDay).plusMonths(1).minusDays(1));
        batch.setCreditAmount(d(credit));
        batch.setCheckCount(checkCount);
        batch.setTraceNo(traceNo);
        put(db, batch);
    }

    private static void vendor(DbService db, int vendorId, String firstName, String lastName, String companyName) {
        VendorDao vendor = new VendorDao();
        vendor.setVendorId(vendorId);
        vendor.setFirstName(firstName);
        vendor.setLastName(lastName);
        vendor.setCompanyName(companyName);
        put(db, vendor);
    }

    private static void payment(DbService db, int paymentId, int vendorId, String date, int checkNumber,
            String amount, int expenseCategoryId, String form1099) {
        VendorPaymentDao payment = new VendorPaymentDao();
        payment.setPaymentId(paymentId);
        payment.setVendorId(vendorId);
        payment.setPaymentDate(LocalDate.parse(date));
        payment.setCheckNumber(checkNumber);
        payment.setPaymentAmount(d(amount));
        payment.setExpenseCategoryId(expenseCategoryId);
        payment.setForm1099(form1099);
        // Every payment reports in box 1 of its form.
        payment.setForm1099Box("1");
        put(db, payment);
    }

    static Decimal d(String amount) {
        // Null stays null, so callers can leave rate, base or hours unset.
        return amount == null ? null : Decimal.of(amount);
    }

    static void put(DbService db, Object row) {
        // Fails the test unless exactly one row was inserted, showing DbService's last message as
        // the reason.
        assertEquals(1, db.insertRecord(row), DbService.getMsg());
    }

    /**
     * Compares by value, whatever scale the finder read the amount with.
     */
    static void amount(String expected, Decimal actual) {
        // compareTo is 0 for equal values at any scale, so "25" matches an amount read back as
        // 25.0000.
        assertEquals(0, Decimal.valueOf(expected).compareTo(actual), "expected " + expected + " but was " + actual);
    }
}
