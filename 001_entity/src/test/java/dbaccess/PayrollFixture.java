package dbaccess;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;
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

    private PayrollFixture() {
    }

    static DbService open(Path workspace) {
        DbService db = TestCompany.open(workspace, "Acme");
        put(db, row(EmployeeDao.class, "employeeId", 1, "firstName", "Ann", "middleName", "M", "lastName", "Lee",
                "employeeStatus", "Active", "socialSecurityNumber", "111-11-1111", "incomeTaxState", "OH",
                "bankRoutingNumber", "011000015", "bankAccountNumber", "000123", "bankAccountType", "Checking"));
        put(db, row(EmployeeDao.class, "employeeId", 2, "firstName", "Bob", "lastName", "Stone",
                "employeeStatus", "Active", "socialSecurityNumber", "222-22-2222", "incomeTaxState", "CA",
                "bankRoutingNumber", "021000021", "bankAccountNumber", "000456", "bankAccountType", "Savings"));
        put(db, row(EmployeeDao.class, "employeeId", 3, "firstName", "Cy", "lastName", "Idle",
                "employeeStatus", "Inactive", "incomeTaxState", "OH"));
        put(db, row(EmployeeChosenNameDao.class, "employeeId", 2, "firstName", "Robert", "lastName", "Stone"));

        check(db, 1, 1, "2026-01-09", "2026-01-07", "1000", "225", "75", "700", "925", "975", "975", "1000", "40");
        check(db, 2, 1, "2026-02-06", "2026-02-04", "1300", "296", "90", "914", "1210", "1275", "1275", "1300", "48");
        check(db, 3, 2, "2026-02-06", "2026-02-04", "800", "166", "40", "594", "760", "800", "800", "800", "40");
        check(db, 4, 2, "2026-04-10", "2026-04-08", "1000", "205", "0", "795", "950", "1000", "950", "1000", "40");

        pay(db, 1, 1, 1, "Regular Hourly", "25", "1000", "40");
        pay(db, 2, 1, 1, "Regular Hourly", "25", "1000", "40");
        pay(db, 2, 1, 2, "Overtime Hourly", "37.5", "300", "8");
        pay(db, 3, 2, 3, "Annual Salary", "41600", "800", "40");
        pay(db, 4, 2, 3, "Annual Salary", "41600", "950", "40");
        pay(db, 4, 2, 17, "Life Insurance over $50,000", null, "50", null);

        // check, employee, tax, taxable, amount
        for (String line : new String[] {
                "1 1 1 925 100", "1 1 2 975 60", "1 1 3 975 60", "1 1 4 975 15", "1 1 7 925 30", "1 1 10 925 20",
                "2 1 1 1210 130", "2 1 2 1275 80", "2 1 4 1275 20", "2 1 7 1210 40", "2 1 10 1210 26",
                "3 2 1 760 80", "3 2 4 800 12", "3 2 7 760 24", "4 2 1 950 100", "4 2 2 1000 60", "4 2 4 1000 15",
                "4 2 7 950 30"
            }) {
            String[] f = line.split(" ");
            put(db, row(PaycheckTaxDetailDao.class, "checkId", Integer.valueOf(f[0]), "employeeId", Integer.valueOf(f[1]),
                    "taxId", Integer.valueOf(f[2]), "taxableIncome", f[3], "taxAmount", f[4]));
        }
        put(db, row(PaycheckTaxDetailDao.class, "checkId", 3, "employeeId", 2, "taxId", 2,
                "taxableIncome", "800", "taxAmount", "50", "adjustment", "5"));
        for (int checkId = 1; checkId <= 2; checkId++) {
            put(db, row(PaycheckTaxJurisdictionDetailDao.class, "checkId", checkId, "employeeId", 1, "taxId", 10,
                    "state", "OH", "taxJurisdiction", "COLUMBUS", "taxableIncome", checkId == 1 ? "925" : "1210",
                    "taxAmount", checkId == 1 ? "20" : "26"));
        }

        deduction(db, 1, 1, 1, "401K - Employee", "1000", "50");
        deduction(db, 1, 1, 3, "Health Insurance", null, "25");
        deduction(db, 2, 1, 1, "401K - Employee", "1300", "65");
        deduction(db, 2, 1, 3, "Health Insurance", null, "25");
        deduction(db, 3, 2, 1, "401K - Employee", "800", "40");

        put(db, row(DirectDepositDao.class, "directDepositId", 1, "beginPayDate", "2026-01-01",
                "endPayDate", "2026-01-31", "creditAmount", "700", "checkCount", 1, "traceNo", 900));
        put(db, row(DirectDepositDao.class, "directDepositId", 2, "beginPayDate", "2026-02-01",
                "endPayDate", "2026-02-28", "creditAmount", "1508", "checkCount", 2, "traceNo", 850));

        put(db, row(VendorDao.class, "vendorId", 1, "firstName", "Dana", "lastName", "Fox"));
        put(db, row(VendorDao.class, "vendorId", 2, "firstName", "Eve", "lastName", "Gold", "companyName", "Gold LLC"));
        payment(db, 1, 1, "2026-01-15", 5001, "500", 4, "NEC");
        payment(db, 2, 1, "2026-03-20", 5002, "250", 4, "NEC");
        payment(db, 3, 2, "2026-03-05", 5003, "1200", 8, "MISC");
        return db;
    }

    private static void check(DbService db, int checkId, int employeeId, String payDate, String endDate,
            String gross, String tax, String deduction, String net, String fedTaxable, String ssTaxable,
            String futaTaxable, String futaGross, String hours) {
        put(db, row(PaycheckDao.class, "checkId", checkId, "employeeId", employeeId, "checkNumber", 100 + checkId,
                "payDate", payDate, "beginDate", LocalDate.parse(endDate).minusDays(6), "endDate", endDate,
                "grossPay", gross, "totalTax", tax, "totalDeduction", deduction, "netPay", net,
                "federalTaxableIncome", fedTaxable, "stateTaxableIncome", fedTaxable,
                "socialSecurityTaxableIncome", ssTaxable, "medicareTaxableIncome", ssTaxable,
                "sutaEmployerTaxableIncome", ssTaxable, "futaTaxableIncome", futaTaxable,
                "futaGrossTaxable", futaGross, "hoursWorked", hours, "sickHoursEarned", "2.5"));
    }

    private static void pay(DbService db, int checkId, int employeeId, int payTypeId, String name, String rate,
            String value, String hours) {
        put(db, row(PaycheckPayTypeDetailDao.class, "checkId", checkId, "employeeId", employeeId,
                "payTypeId", payTypeId, "payTypeName", name, "payRate", rate, "payValue", value, "hoursWorked", hours));
    }

    private static void deduction(DbService db, int checkId, int employeeId, int deductionId, String title,
            String base, String amount) {
        put(db, row(PaycheckDeductionDetailDao.class, "checkId", checkId, "employeeId", employeeId,
                "deductionId", deductionId, "deductionTitle", title, "deductionBase", base, "deductionAmount", amount));
    }

    private static void payment(DbService db, int paymentId, int vendorId, String date, int checkNumber,
            String amount, int expenseCategoryId, String form1099) {
        put(db, row(VendorPaymentDao.class, "paymentId", paymentId, "vendorId", vendorId, "paymentDate", date,
                "checkNumber", checkNumber, "paymentAmount", amount, "expenseCategoryId", expenseCategoryId,
                "form1099", form1099, "form1099Box", "1"));
    }

    static void put(DbService db, Object row) {
        assertEquals(1, db.insertRecord(row), DbService.getMsg());
    }

    /**
     * A new entity with the named fields set; text is parsed for Decimal and LocalDate fields.
     */
    static <T> T row(Class<T> type, Object... namesAndValues) {
        try {
            return set(type.getDeclaredConstructor().newInstance(), namesAndValues);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> T set(T target, Object... namesAndValues) {
        for (int i = 0; i < namesAndValues.length; i += 2) {
            Field field = field(target, (String) namesAndValues[i]);
            Object value = namesAndValues[i + 1];
            if (value instanceof String text && field.getType() == Decimal.class) {
                value = Decimal.valueOf(text);
            } else if (value instanceof String text && field.getType() == LocalDate.class) {
                value = LocalDate.parse(text);
            }
            try {
                field.set(target, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return target;
    }

    /**
     * A field of a row a finder returned, read as the caller's screen would show it.
     */
    static String get(Object source, String name) {
        try {
            return String.valueOf(field(source, name).get(source));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Object target, String name) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException(target.getClass() + " has no field " + name);
    }

    /**
     * Compares by value, whatever scale the finder read the amount with.
     */
    static void amount(String expected, Decimal actual) {
        assertEquals(0, Decimal.valueOf(expected).compareTo(actual), "expected " + expected + " but was " + actual);
    }
}
