/*
 * Drives a company database through DbService, DbMaint, GLB, PaycheckValidation and UserPrefUtils
 * inside a temporary workspace that JUnit creates for each test. Most tests start with
 * TestCompany.open, which the assertions show yields a schema at version 2 with the company setup
 * loaded into GLB. They then add rows through the static helpers paycheck, regularPay and
 * federalTax. GLB and UserSettings hold process-wide state, so each test opens its own company
 * before it reads or changes that state. Covered are company creation and listing, upgrade,
 * rename, maintenance logging, paycheck validation, record round trips, seeded lookups, sequence
 * numbers and per-company preferences.
 */
package dbaccess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import entity.EmployeeDao;
import entity.PaycheckDao;
import entity.PaycheckPayTypeDetailDao;
import entity.PaycheckTaxDetailDao;
import entity.SchemaVersionDao;
import jpa.DbManager;
import math.Decimal;
import model.GLB;
import util.UserPrefUtils;
import util.UserSettings;

/**
 * Creating, opening, upgrading, maintaining and renaming a company database, and the records,
 * setup and ids it holds.
 */
class CompanyDatabaseTest {

    /**
     * Each test gets its own directory, which it passes to TestCompany.open or sets as the
     * workspace, so the database and preference files of one test never reach another.
     */
    @TempDir
    Path workspace;

    /**
     * Resolves a company's file as its name plus ".PSDB" in the database directory UserSettings
     * reports now, so it follows whichever workspace the test last set.
     */
    private Path dbFile(String name) {
        return Path.of(UserSettings.getInstance().getDbDir(), name + ".PSDB");
    }

    /**
     * Builds an unsaved paycheck with check number 1000 plus checkId, zero deduction and tips, and
     * federal taxable income equal to gross; checkId 40, for example, gets check number 1040,
     * which the sequence test uses to expect 1041 next.
     */
    static PaycheckDao paycheck(int checkId, int employeeId, String gross, String tax, String net) {
        PaycheckDao check = new PaycheckDao();
        check.setCheckId(checkId);
        check.setEmployeeId(employeeId);
        check.setCheckNumber(1000 + checkId);
        check.setPayDate(LocalDate.of(2026, 1, 16));
        check.setGrossPay(Decimal.of(gross));
        check.setTotalTax(Decimal.of(tax));
        check.setTotalDeduction(Decimal.ZERO);
        check.setNetPay(Decimal.of(net));
        check.setSocialSecurityTips(Decimal.ZERO);
        check.setFederalTaxableIncome(Decimal.of(gross));
        return check;
    }

    /**
     * Adds one non-tip pay row for pay type 1, the id GLB resolves "regular" to; the failure
     * message carries DbService.getMsg() so that a refused insert shows the database error.
     */
    static void regularPay(DbService db, int checkId, int employeeId, String pay) {
        PaycheckPayTypeDetailDao detail = new PaycheckPayTypeDetailDao();
        detail.setCheckId(checkId);
        detail.setEmployeeId(employeeId);
        detail.setPayTypeId(1);
        detail.setPayValue(Decimal.of(pay));
        detail.setIsReportedTips(false);
        assertEquals(1, db.insertRecord(detail), DbService.getMsg());
    }

    /**
     * Adds one row for tax id 1 with the given taxable income and tax; PaycheckValidation compares
     * these sums with the check's own federal taxable income and total tax.
     */
    static void federalTax(DbService db, int checkId, int employeeId, String taxable, String tax) {
        PaycheckTaxDetailDao detail = new PaycheckTaxDetailDao();
        detail.setCheckId(checkId);
        detail.setEmployeeId(employeeId);
        detail.setTaxId(1);
        detail.setTaxableIncome(Decimal.of(taxable));
        detail.setTaxAmount(Decimal.of(tax));
        assertEquals(1, db.insertRecord(detail), DbService.getMsg());
    }

    @Test
    void createdCompaniesAreListedButNotTheStarter() throws Exception {
        // This test does not go through TestCompany.open, so it sets the workspace and creates the
        // database folder itself.
        UserSettings.getInstance().setWorkspaceDir(workspace.toString());
        Files.createDirectories(Path.of(UserSettings.getInstance().getDbDir()));
        // validateCreateDB gives 0 for an unused name and 1 once that company's file exists.
        assertEquals(0, DbService.validateCreateDB("Acme"));
        assertTrue(DbService.createDB("Acme"));
        assertTrue(Files.size(dbFile("Acme")) > 0);
        assertEquals(1, DbService.validateCreateDB("Acme"));
        assertTrue(DbService.createDB("Beta"));
        // A third database is created, yet the list below holds two names, so loadCompanyList
        // leaves out the starter-copy name.
        assertTrue(DbService.createDB("starter-copy"));

        List<String> companies = UserSettings.loadCompanyList();
        assertEquals(2, companies.size(), companies.toString());
        assertTrue(companies.containsAll(List.of("Acme", "Beta")));
        assertTrue(UserSettings.loadPriorYearCompanyList().isEmpty());
    }

    @Test
    void firstOpenUpgradesTheStarterToVersion2AndLoadsTheCompanySetup() {
        DbService db = TestCompany.open(workspace, "Acme");

        // The version row is read by id 2; the two added columns show that the upgrade steps ran
        // against the tables.
        assertEquals(2, db.findRecordById(SchemaVersionDao.class, 2).getVersion());
        assertTrue(DbManager.isColumnExists("PaycheckTaxDetail", "adjustment"));
        assertTrue(DbManager.isColumnExists("Company", "allow_underpaid_fica_tax"));
        assertEquals("Simple IRA - Employee", GLB.getDeductionById(5).getDeductionTitle());
        assertNotNull(GLB.getDeductionById(6));
        assertEquals("D", GLB.getDeductionById(1).getW2Box12Code());
        assertTrue(GLB.getPayTypeById(7).getIsOmittedFromNetPay());
        assertNull(GLB.getPayTypeById(18));
        assertEquals(1, GLB.COMPANY.getCompanyId());
        assertEquals(8, GLB.PAYPERIODS.size());
        assertEquals(14, GLB.TAXES.size());
        assertEquals(17, GLB.PAYTYPES.size());
        assertNotNull(GLB.SEQ);

        // a second open finds version 2 and changes nothing
        assertEquals(0, DbMaint.updateDbSchema());
        // An empty message means the repeated schema check recorded no error or change.
        assertEquals("", DbService.getMsg());
    }

    @Test
    void renamedCompanyOpensUnderItsNewName() {
        DbService db = TestCompany.open(workspace, "Acme");
        // The rename moves the file: the old path is gone and the company reconnects under the new
        // name.
        assertTrue(db.renameDB("Acme Renamed"));
        assertFalse(Files.exists(dbFile("Acme")));
        assertTrue(Files.exists(dbFile("Acme Renamed")));
        assertTrue(db.connectDBAndInit("Acme Renamed"));
        assertTrue(DbService.createDB("Other"));
        // Renaming onto a name whose file already exists returns false and leaves the renamed file
        // in place.
        assertFalse(db.renameDB("Other"), "an existing company is not replaced");
        assertTrue(Files.exists(dbFile("Acme Renamed")));
    }

    @Test
    void maintenanceReportsOrphanAndUnbalancedPaychecksThenVacuums() throws Exception {
        DbService db = TestCompany.open(workspace, "Maint");
        EmployeeDao employee = new EmployeeDao();
        employee.setEmployeeId(1);
        assertEquals(1, db.insertRecord(employee));
        // check 1 belongs to employee 42, who does not exist; check 2 says 900.00 gross but pays 800.00
        assertEquals(1, db.insertRecord(paycheck(1, 42, "100.00", "0", "100.00")));
        assertEquals(1, db.insertRecord(paycheck(2, 1, "900.00", "0", "900.00")));
        regularPay(db, 2, 1, "800.00");

        // runDBMaintQuery opens the named company, writes what it finds to the log and closes the
        // connection again, as the next assertion checks.
        new DbMaint().runDBMaintQuery("Maint");
        assertFalse(DbManager.isConnected());
        // The findings are read from prs.log under the user's home folder, outside the temporary
        // workspace, so the checks use contains rather than equality.
        String log = Files.readString(Path.of(System.getProperty("user.home"), "logs", "prs.log"));
        assertTrue(log.contains("Maint missing employee ID={employee_id=42}"), log);
        assertTrue(log.contains("[Maint: checkID=2]"), log);

        assertTrue(db.connectDB("Maint"));
        assertTrue(DbManager.vacuumAndClose());
        assertFalse(DbManager.isConnected());
        // vacuumAndClose returns true only while a connection is open; a second call after it
        // closed returns false.
        assertFalse(DbManager.vacuumAndClose());
    }

    @Test
    void paycheckValidationComparesTotalsWithDetails() {
        DbService db = TestCompany.open(workspace, "Checks");
        // good: 1000.00 regular pay, 80.00 federal tax on 1000.00 taxable, net 920.00
        PaycheckDao good = paycheck(1, 1, "1000.00", "80.00", "920.00");
        db.insertRecord(good);
        regularPay(db, 1, 1, "1000.00");
        federalTax(db, 1, 1, "1000.00", "80.00");
        PaycheckValidation validation = new PaycheckValidation(good);
        validation.validateCheck();
        assertTrue(validation.isValid, validation.msg.toString());

        // bad: gross says 1000.00 but the pay detail is 990.00, and the net pay is off by a cent
        PaycheckDao bad = paycheck(2, 1, "1000.00", "80.00", "920.01");
        db.insertRecord(bad);
        regularPay(db, 2, 1, "990.00");
        federalTax(db, 2, 1, "990.00", "80.00");
        validation.setCheck(bad);
        validation.validateCheck();
        assertFalse(validation.isValid);
        String msg = validation.msg.toString();
        assertTrue(msg.contains("Invalid GrossPay"), msg);
        // The pair lists the detail value first and the check's value second: 990.00 from the tax
        // row against 1000.00 on the check.
        assertTrue(msg.contains("mismatch federal taxable: [990.00, 1000.00]"), msg);
        // Net pay is rebuilt as gross minus tax minus deduction, 1000.00 − 80.00 − 0 = 920.00, and
        // compared with the stored 920.01.
        assertTrue(msg.contains("invalid net pay: [920.00, 920.01]"), msg);
        // Total tax is not reported, because the 80.00 on the check equals the sum of its tax
        // rows.
        assertFalse(msg.contains("TotalTax"), msg);

        // a tips row with no pay value adds nothing; a missing total deduction is reported
        PaycheckDao open = paycheck(3, 1, "500.00", "40.00", "460.00");
        open.setTotalDeduction(null);
        db.insertRecord(open);
        regularPay(db, 3, 1, "500.00");
        PaycheckPayTypeDetailDao tips = new PaycheckPayTypeDetailDao();
        tips.setCheckId(3);
        tips.setEmployeeId(1);
        tips.setPayTypeId(5);
        tips.setIsReportedTips(true);
        assertEquals(1, db.insertRecord(tips), DbService.getMsg());
        federalTax(db, 3, 1, "500.00", "40.00");
        validation.setCheck(open);
        validation.validateCheck();
        // Exact equality shows the message holds only this check's finding, so earlier findings do
        // not carry over after setCheck; the null is the rebuilt net pay, which cannot be computed
        // without a total deduction.
        assertEquals("[Checks: checkID=3]  invalid net pay: [null, 460.00]", validation.msg.toString());
    }

    @Test
    void employeeRecordRoundTripsThroughDbService() {
        DbService db = TestCompany.open(workspace, "Records");
        EmployeeDao employee = new EmployeeDao();
        employee.setEmployeeId(7);
        employee.setFirstName("Ann");
        employee.setLastName("Lee");
        employee.setDateOfBirth(LocalDate.of(1990, 2, 28));
        employee.setIsDirectDeposit(true);
        employee.setW4Step4aAmount(Decimal.of("1200.50"));
        employee.setFederalAllowances(2);
        assertEquals(1, db.insertRecord(employee), DbService.getMsg());
        // A duplicate id makes insertRecord return 0 and leave an error message behind instead of
        // throwing.
        assertEquals(0, db.insertRecord(employee), "a second insert of the same id is refused");
        assertFalse(DbService.getMsg().isEmpty());

        EmployeeDao found = db.findRecordById(EmployeeDao.class, 7);
        assertEquals(LocalDate.of(1990, 2, 28), found.getDateOfBirth());
        assertTrue(found.getIsDirectDeposit());
        // The amount keeps its two decimal places through storage, so the string form is compared
        // exactly.
        assertEquals("1200.50", found.getW4Step4aAmount().toString());
        assertEquals(2, found.getFederalAllowances());

        found.setLastName("Lee-Park");
        db.updateRecord(found);
        assertEquals("Lee-Park", db.findRecordById(EmployeeDao.class, 7).getLastName());
        found.setCity("Columbus");
        // upsertRecord returns 1 both here, where it updates id 7, and below, where it inserts the
        // new id 8.
        assertEquals(1, db.upsertRecord(found));
        employee.setEmployeeId(8);
        assertEquals(1, db.upsertRecord(employee));
        assertEquals("Columbus", db.findRecordById(EmployeeDao.class, 7).getCity());

        assertEquals(1, db.getRecordCountById("Employee", "employee_id", 8));
        assertEquals(1, db.deleteRecord(found));
        assertNull(db.findRecordById(EmployeeDao.class, 7));
        db.deleteRecordsForId(EmployeeDao.class, "employee_id", 8);
        // deleteRecordsForId returns nothing that is checked, so the count confirms the removal.
        assertEquals(0, db.getRecordCountById("Employee", "employee_id", 8));
    }

    @Test
    void glbLooksUpTheSeededSetup() {
        TestCompany.open(workspace, "Lookups");
        assertEquals(3, GLB.getPayTypeByName("Annual Salary").getPayTypeId());
        assertEquals(1, GLB.getPayTypeId("regular"));
        assertEquals(-1, GLB.getPayTypeId("no such pay"));
        // isPayTypeTaxable takes the pay type id first and the tax id second.
        assertTrue(GLB.isPayTypeTaxable(1, 1));
        assertFalse(GLB.isPayTypeTaxable(7, 1), "allocated tips are not taxable for federal income tax");
        assertEquals(26, GLB.getPayPeriod("Bi-Weekly").getNumberOfPays());
        assertEquals(52, GLB.getNumberOfPays("no such period"), "an unknown period falls back to the first, weekly");
        assertEquals(3, GLB.getTaxId("Social Security", "Employer"));
        assertEquals(-1, GLB.getTaxId("Social Security", "Nobody"));
        assertTrue(GLB.isDeductionTaxExempt(1, 1));
        assertTrue(GLB.isDeductionPaidByEmployee(1));
        assertFalse(GLB.isDeductionPaidByEmployee(2));
    }

    @Test
    void sequenceNumbersAdvanceAndSurviveAReconnect() {
        DbService db = TestCompany.open(workspace, "Ids");
        int employeeId = GLB.getNextEmployeeId();
        assertEquals(employeeId + 1, GLB.getNextEmployeeId());
        int checkNo = GLB.getNextCheckNo();
        assertEquals(checkNo + 1, GLB.getNextCheckNo());
        // Counters drawn so far are written back here; after the reconnect they continue at two
        // past the first values drawn.
        GLB.saveSequenceNumber();

        assertTrue(db.connectDBAndInit("Ids"));
        assertEquals(employeeId + 2, GLB.getNextEmployeeId());
        assertEquals(checkNo + 2, GLB.getNextCheckNo());

        // a stored check above the counters pulls them up
        db.insertRecord(paycheck(40, 1, "1.00", "0", "1.00"));
        // validateSequenceNumbers raises the counters to one past the highest stored check, id 40
        // and number 1040, giving 41 and 1041.
        GLB.validateSequenceNumbers();
        assertEquals(41, GLB.getNextCheckId());
        assertEquals(1041, GLB.getNextCheckNo());
    }

    @Test
    void preferencesAreKeptPerCompany() throws Exception {
        DbService db = TestCompany.open(workspace, "Prefs");
        GLB.COMPANY.setCompanyName("Prefs Inc");
        // The company name is saved before reconnecting, because the preference file is kept in a
        // folder named after it, as the file check below shows.
        db.updateRecord(GLB.COMPANY);
        assertTrue(db.connectDBAndInit("Prefs"));

        Path reports = Files.createDirectories(workspace.resolve("reports"));
        // Given a file path, saveDirectory stores and returns the folder that holds the file.
        assertEquals(reports.toString(), UserPrefUtils.saveDirectory("ReportDir", reports.resolve("w2.pdf").toString(), false));
        UserPrefUtils.saveDate("LastPayDate", LocalDate.of(2026, 3, 13));
        assertTrue(Files.exists(workspace.resolve("Prefs Inc").resolve("user_pref_settings.properties")));

        assertTrue(db.connectDBAndInit("Prefs"));
        assertEquals(reports.toString(), UserPrefUtils.getDirectory("ReportDir", null, false));
        assertEquals(LocalDate.of(2026, 3, 13), UserPrefUtils.getDate("LastPayDate"));
        // A key that was never saved returns the default passed in.
        assertEquals(LocalDate.of(2026, 1, 1), UserPrefUtils.getDate("Missing", LocalDate.of(2026, 1, 1)));

        // another company in the same process sees none of them, and its first save writes only its own
        TestCompany.open(workspace, "Other");
        GLB.COMPANY.setCompanyName("Other Co");
        db.updateRecord(GLB.COMPANY);
        assertTrue(db.connectDBAndInit("Other"));
        assertNull(UserPrefUtils.getDirectory("ReportDir", null, false));
        UserPrefUtils.saveDate("LastPayDate", LocalDate.of(2026, 6, 5));
        Properties saved = new Properties();
        try (InputStream in = Files.newInputStream(workspace.resolve("Other Co").resolve("user_pref_settings.properties"))) {
            saved.load(in);
        }
        // The second company's file holds only its own key, with nothing copied from the first
        // company.
        assertEquals(Set.of("LastPayDate"), saved.stringPropertyNames());
        assertTrue(db.connectDBAndInit("Prefs"));
        // Reconnecting to the first company brings back its own value, unchanged by the second
        // company's save.
        assertEquals(LocalDate.of(2026, 3, 13), UserPrefUtils.getDate("LastPayDate"));

        // the import folder is kept in the user's settings and falls back to the workspace
        GLB.setImportFilePath("");
        // An empty import path falls back to the workspace folder.
        assertEquals(workspace.toString(), GLB.getImportFilePath());
        GLB.setImportFilePath(reports.toString());
        // A non-empty import path is kept in the user's settings under ImportFilePath.
        assertEquals(reports.toString(), UserSettings.getInstance().getProperty("ImportFilePath"));
    }
}
