/*
 * Reads and writes a payroll database for the rest of the program through one shared instance.
 * Each request becomes a DbManager call or a Query built from an entity class, a where/orderBy
 * pair or raw SQL. Callers connect first; connectDBAndInit then runs schema upkeep, global setup
 * and preference loading once the connection succeeds. Most write methods commit before returning,
 * and failures leave an error text in the static lastMessage that getMsg exposes. Year-to-date
 * lookups fold detail rows sorted by id into maps of running totals, and static methods create,
 * copy and check database files that share one extension.
 */
package dbaccess;

import base.Consts;
import base.PayTypeDashboard;
import base.TaxBaseCategory;

import entity.CompanyDao;
import entity.CompanyDeductionCategoryDao;
import entity.CompanyDeductionTaxExemptionDao;
import entity.CompanyPayTypeAliasDao;
import entity.CompanyPayTypeDao;
import entity.CompanyPayTypeDeductionExemptionDao;
import entity.CompanyPayTypeMappingDTO;
import entity.CompanyPayTypeTaxExemptionDao;
import entity.CompanyTaxCategoryDao;
import entity.DirectDepositDao;
import entity.EmployeeChosenNameDao;
import entity.EmployeeDao;
import entity.EmployeeDeductionCategoryDTO;
import entity.EmployeeDeductionCategoryDao;
import entity.EmployeeDeductionSumDTO;
import entity.EmployeeDeductionYTD;
import entity.EmployeeNameMappingDTO;
import entity.EmployeePaidDateRangeDTO;
import entity.EmployeePaidDateRangeDao;
import entity.EmployeePayTypeDTO;
import entity.EmployeePayTypeDao;
import entity.EmployeePayTypeSumDTO;
import entity.EmployeeTaxCategoryDTO;
import entity.EmployeeTaxCategoryDao;
import entity.EmployeeTaxCategoryDetailDTO;
import entity.EmployeeTaxCategorySumDTO;
import entity.EmployeeTaxYTD;
import entity.EmployeeWageReportDTO;
import entity.ExpenseCategoryDao;
import entity.IntegerDecimalPairDTO;
import entity.IntegerPairDTO;
import entity.MonthlyPayrollSummaryDao;
import entity.MonthlyPayrollSummaryId;
import entity.PayPeriodDao;
import entity.PayPeriodDeductionCategorySumDTO;
import entity.PayPeriodPayTypeSumDTO;
import entity.PayPeriodPaycheckSumDTO;
import entity.PayPeriodStateTaxSumDTO;
import entity.PayPeriodTaxCategorySumDTO;
import entity.PayPeriodTaxSumByMonthDTO;
import entity.PayPeriodUncollectedFICADTO;
import entity.PaycheckDTO;
import entity.PaycheckDao;
import entity.PaycheckDeductionDetailDao;
import entity.PaycheckDirectDepositDTO;
import entity.PaycheckEmployeeYTDDTO;
import entity.PaycheckPayTypeDetailDao;
import entity.PaycheckTaxDetailDao;
import entity.PaycheckTaxJurisdictionDetailDao;
import entity.PaycheckTotalDTO;
import entity.StateDao;
import entity.TaxLocalityDao;
import entity.VendorDao;
import entity.VendorPaymentDTO;
import entity.VendorPaymentDao;
import entity.VendorPaymentSumDTO;
import entity.W2LocalTaxSumDTO;
import entity.dashboard.GrossPayByMonthDTO;
import entity.dashboard.VendorPaymentByMonthDTO;
import entity.form.EmployeeGrossPaySumDTO;
import entity.form.FutaEmployeeQuarterlySumDTO;
import entity.form.FutaQuarterlySumDTO;
import entity.form.TaxLiabilityDTO;
import entity.report.EmployeeHoursWorkedDetailDTO;
import entity.report.EmployeeHoursWorkedSumDTO;
import entity.report.EmployeeIncomeAndTaxDetailDTO;
import entity.report.EmployeeIncomeAndTaxSumDTO;
import entity.report.EmployeeIncomeSummaryDTO;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import jpa.DbManager;
import jpa.Query;

import log.PrsLogger;

import math.Decimal;

import model.DepositStats;
import model.GLB;
import model.form.FederalTaxDeposit;

import util.UserPrefUtils;
import util.UserSettings;
import util.Utils;

/**
 * Database Service class
 */
public final class DbService implements Serializable
{
    /**
     * Suffix added to every database file name built by the create, clone and rename methods.
     * Create and rename also prefix the directory from UserSettings, while the two clone methods
     * use the given names as they are.
     */
    private static String fileExtension = ".PSDB";
    /**
     * Created eagerly when the class loads. With the private constructor, this is the only
     * instance getInstance ever hands out, so dbName is shared by every caller.
     */
    private static DbService instance = new DbService();
    private static PrsLogger logger = PrsLogger.getLogger(DbService.class);
    /**
     * Shared by all callers and all methods, static ones included. Connects and the single-record
     * writes reset it to an empty string before trying. Read methods never reset it: some assign
     * it when a query throws, and the earlier ones only log. The bulk delete and update methods
     * near the end assign it only on failure, so a caller should read getMsg right after the call
     * it cares about.
     */
    private static String lastMessage = "";

    /**
     * Name of the current database as passed to connectDB; renameDB builds the path of the
     * existing file from it.
     */
    private String dbName;

    private DbService() {
    }

    public final static DbService getInstance()
    {
        return instance;
    }

    /**
     * Connects, then in this order updates the schema, initialises GLB and loads user preferences.
     * None of the three runs when connectDB returns false, and lastMessage then holds the reason.
     */
    public final boolean connectDBAndInit(String dbname) {

        if (connectDB(dbname)) {
            DbMaint.updateDbSchema();
            GLB.init();
            UserPrefUtils.loadPreferences();
            return true;
        }

        return false;
    }

    /**
     * Maps DbManager.connect's code to a result. 0 is success; -1 sets lastMessage to "Invalid
     * Password"; any other code sets "Exception Occurred"; a thrown exception sets "Cannot find DB
     * driver". dbName is stored before the attempt, so getDBName reports the attempted name even
     * when connecting fails.
     */
    public final boolean connectDB(String dbname) {
        boolean ret = false;
        this.dbName = dbname;

        lastMessage = "";
        int rc = 0;
        try {
            rc = DbManager.connect(this.dbName);
        } catch (Exception e) {
            logger.error("Error connecting to database " + this.dbName, e.getMessage());
            lastMessage = "Cannot find DB driver";
            return false;
        }
        if (rc == 0) {
            ret = true;
            logger.info("Connected to DB: {}", this.dbName);
        } else if (rc == -1)
            lastMessage = "Invalid Password";
        else
            lastMessage = "Exception Occurred";

        return ret;
    }

    /**
     * Closes the connection through DbManager. dbName stays set, so getDBName and renameDB still
     * see the last name.
     */
    public final void disconnectDB() {
        DbManager.close();
    }

    public final String getDBName() {
        return this.dbName;
    }

    /**
     * Static, so it returns the message left by whichever call, on any code path, last wrote
     * lastMessage.
     */
    public static String getMsg() {
        return lastMessage;
    }

    /**
     * Returns what DbManager.insert returns, or 0 when the insert or the commit throws. Each call
     * is its own committed unit. On failure only the error text from DbErrorResolver is kept in
     * lastMessage; no rollback is issued here.
     */
    public final int insertRecord(Object value) {
        int ret = 0;
        lastMessage = "";
        try {
            ret = DbManager.insert(value);
            DbManager.commit();
        } catch (Exception e) {
            logger.error("exception caught while inserting record into database: {}", e.getMessage());
            lastMessage = DbErrorResolver.getDbErrorMsg(e);
        }
        return ret;
    }

    /**
     * Reports nothing to the caller; a failed update shows only as a non-empty getMsg afterwards.
     * A null value fails at value.getClass() in the log line, outside the try, so that exception
     * reaches the caller.
     */
    public final void updateRecord(Object value) {
        logger.info("updating record(" + value.getClass() + "): " + value);
        lastMessage = "";
        try {
            DbManager.update(value);
            DbManager.commit();
        } catch (Exception e) {
            logger.error("exception caught while updating record: " + value, e);
            lastMessage = DbErrorResolver.getDbErrorMsg(e);
        }
    }

    /**
     * Same pattern as insertRecord, but through DbManager.upsert; the int result is passed back
     * unchanged and is 0 on failure. As in updateRecord, a null value throws from the log line
     * before the try.
     */
    public final int upsertRecord(Object value) {
        logger.info("upsert record(" + value.getClass() + "): " + value);
        int ret = 0;
        lastMessage = "";
        try {
            ret = DbManager.upsert(value);
            DbManager.commit();
        } catch (Exception e) {
            logger.error("exception caught while upsert record: " + value + " {}", e.getMessage());
            lastMessage = DbErrorResolver.getDbErrorMsg(e);
        }
        return ret;
    }

    /**
     * Returns DbManager.delete's result, or 0 on failure, and commits on success. The error text
     * is kept, but the transaction is not rolled back here, unlike deleteRecordsForId. A null
     * value throws from the log line before the try.
     */
    public final int deleteRecord(Object value) {
        logger.info("deleting record - " + value.getClass().getName() + " value=" + value);
        int ret = 0;
        lastMessage = "";
        try {
            ret = DbManager.delete(value);
            DbManager.commit();
        } catch (Exception e) {
            logger.error("exception caught while updating record: " + value + " {}", e.getMessage());
            lastMessage = DbErrorResolver.getDbErrorMsg(e);
        }
        return ret;
    }

    /**
     * Any exception from DbManager.find is taken as "not found" and logged at info level, so the
     * caller gets null both for a missing row and for a failed lookup. updateEmployeePaidDate and
     * the two monthly summary updates rely on that null to choose insert over update.
     */
    public final <T> T findRecordById(Class<T> clazz, Object id) {
        T ret = null;
        try {
            ret = DbManager.find(clazz, id);
            return ret;
        } catch (Exception e) {
            logger.info("record not found, id={} msg={}", id, e.getMessage());
        }
        return null;
    }

    /**
     * The query comes only from the DTO class, with no where text or parameters here. Returns
     * null, not an empty list, when it throws.
     */
    public final List<PaycheckDTO> findPaycheckList() {
        List<PaycheckDTO> list = null;
        Query query = DbManager.createQuery(PaycheckDTO.class);
        try {
            list = query.getResultList();
        } catch (Exception e) {
            logger.error("Caught exception in findPaycheckList()", e);
        }
        return list;
    }

    /**
     * The DTO's own query takes one parameter, the direct deposit id, bound as parameter 1. Null
     * is returned on failure.
     */
    public final List<PaycheckDirectDepositDTO> findPaycheckListForDirectDeposit(Integer directDepositId) {
        List<PaycheckDirectDepositDTO> list = null;
        Query query = DbManager.createQuery(PaycheckDirectDepositDTO.class).setParameter(1, directDepositId);
        try {
            list = query.getResultList();
        } catch (Exception e) {
            logger.error("Caught exception in findPaycheckListForDirectDeposit()", e);
        }
        return list;
    }

    /**
     * Every paycheck row, in whatever order the query yields. Null on failure.
     */
    public final List<PaycheckDao> findAllPaychecks() {
        List<PaycheckDao> list = null;
        Query query = DbManager.createQuery(PaycheckDao.class);
        try {
            list = query.getResultList();
        } catch (Exception e) {
            logger.error("Caught exception in findAllPaychecks()", e);
        }
        return list;
    }

    /**
     * Both placeholders are filled in check-then-employee order to pick the pay type rows of one
     * paycheck. Null on failure.
     */
    public final List<PaycheckPayTypeDetailDao> findCheckPayTypeDetails(Integer checkId, Integer employeeId) {
        Query query = DbManager.createQuery(PaycheckPayTypeDetailDao.class)
                .where("check_id = ? AND employee_id = ?")
                .setParameter(1, checkId)
                .setParameter(2, employeeId);
        List<PaycheckPayTypeDetailDao> list = null;
        try {
            list = query.getResultList();
        } catch (Exception e) {
            logger.error("Caught exception in findAllPaychecks()", e);
        }
        return list;
    }

    /**
     * Sums every pay type detail row of the employee, across all paychecks, per pay type id. The
     * orderBy on pay_type_id is what keeps buildPayTypeYTDMap right: it adds up only consecutive
     * rows with the same id. Unsorted input would split one pay type into several runs, and the
     * last run would overwrite the earlier totals. Failure gives an empty map.
     */
    public final Hashtable<Integer, Decimal> findEmployeePayTypeAll(Integer employeeId) {

        Query query = DbManager.createQuery(PaycheckPayTypeDetailDao.class)
                .where("employee_id = ?")
                .orderBy("pay_type_id")
                .setParameter(1, employeeId);
        List<PaycheckPayTypeDetailDao> list;
        try {
            list = query.getResultList();
            return buildPayTypeYTDMap(list);
        } catch (Exception e) {
            logger.error("Caught exception in findEmployeePayTypeAll()", e);
        }
        return new Hashtable<>();
    }

    /**
     * Counts only paychecks that come before the given check in (end_date, check_id) order. That
     * is any check ending before startDate, plus checks ending on startDate with a smaller
     * check_id. With startDate D and checkId 40, a check ending on D with id 38 is counted, while
     * id 40 itself and id 42 are not. The SQL has no lower date bound, so every earlier check of
     * the employee is included. startDate is bound twice because the condition uses it twice.
     */
    public final Hashtable<Integer, Decimal> findEmployeePayTypeYTD(Integer employeeId, LocalDate startDate, Integer checkId) {

        Query query = DbManager.createQuery(PaycheckPayTypeDetailDao.class,
                "    SELECT t.* FROM PaycheckPayTypeDetail t, Paycheck s\n" +
                "    WHERE t.check_id = s.check_id AND t.employee_id = ?\n" +
                "    AND (s.end_date < ? OR s.end_date = ? AND s.check_id < ?)\n" +
                "    ORDER BY t.pay_type_id\n")
                .setParameter(1, employeeId)
                .setParameter(2, startDate)
                .setParameter(3, startDate)
                .setParameter(4, checkId);
        List<PaycheckPayTypeDetailDao> list;
        try {
            list = query.getResultList();
            return buildPayTypeYTDMap(list);
        } catch (Exception e) {
            logger.error("Caught exception in findEmployeePayTypeYTD()", e);
        }
        return new Hashtable<>();
    }

    /**
     * Folds rows sorted by pay type id into one total per id. Trace for (id 1, 10), (1, 5), (3,
     * 7): id 1 starts at 10 and grows to 15; it is stored when id 3 appears; id 3 with 7 is stored
     * after the loop, giving {1=15, 3=7}. The -1 start value means no group yet, so nothing is
     * stored for it, and an empty list returns an empty map.
     */
    private static Hashtable<Integer, Decimal> buildPayTypeYTDMap(List<PaycheckPayTypeDetailDao> list) {
        Hashtable<Integer, Decimal> map = new Hashtable<>();
        Integer payTypeId = -1;
        Decimal total = Decimal.ZERO;
        for (PaycheckPayTypeDetailDao d : list) {
            Decimal value = d.getPayValue();
            if (!payTypeId.equals(d.getPayTypeId())) {
                // compareTo(-1) > 0 is the same test as payTypeId >= 0 after the loop; it keeps
                // the -1 placeholder from being stored.
                if (payTypeId.compareTo(-1) > 0) {
                    map.put(payTypeId, total);
                }
                payTypeId = d.getPayTypeId();
                total = value;
            } else {
                total = total.add(value);
            }
        }
        if (payTypeId >= 0) {
            map.put(payTypeId, total);
        }
        return map;
    }

    /**
     * The inner join with CompanyTaxCategory orders rows by paid_by and then tax_id. A detail row
     * whose tax_id has no category row is left out of the result. Null on failure.
     */
    public final List<PaycheckTaxDetailDao> findCheckTaxDetails(Integer checkId, Integer employeeId) {
        Query query = DbManager.createQuery(PaycheckTaxDetailDao.class,
                "\tSELECT t.* FROM PaycheckTaxDetail t, CompanyTaxCategory s\n" +
                "\tWHERE t.tax_id = s.tax_id AND t.check_id = ? AND t.employee_id = ?\n" +
                "\tORDER BY s.paid_by, t.tax_id\n")
                .setParameter(1, checkId)
                .setParameter(2, employeeId);
        List<PaycheckTaxDetailDao> list = null;
        try {
            list = query.getResultList();
        } catch (Exception e) {
            logger.error("Caught exception in findCheckTaxDetails()", e);
        }
        return list;
    }

    /**
     * All paychecks' tax detail rows for one tax id. On failure the empty list made at the top is
     * returned instead of null.
     */
    public final List<PaycheckTaxDetailDao> findAllCheckTaxDetails(Integer taxId) {
        List<PaycheckTaxDetailDao> list = new ArrayList<>();
        Query query = DbManager.createQuery(PaycheckTaxDetailDao.class)
                .where("tax_id = ?")
                .setParameter(1, taxId);
        try {
            list = query.getResultList();
        } catch (Exception e) {
            logger.error("Caught exception in findAllCheckTaxDetails()", e);
        }
        return list;
    }

    /**
     * Jurisdiction rows for one paycheck of one employee. An empty list, not null, on failure.
     */
    public final List<PaycheckTaxJurisdictionDetailDao> findCheckTaxJurisdictionDetails(Integer checkId, Integer employeeId) {
        Query query = DbManager.createQuery(PaycheckTaxJurisdictionDetailDao.class)
                .where("check_id = ? AND employee_id = ?")
                .setParameter(1, checkId)
                .setParameter(2, employeeId);
        List<PaycheckTaxJurisdictionDetailDao> list = new ArrayList<>();
        try {
            list = query.getResultList();
        } catch (Exception e) {
            logger.error("Caught exception in findCheckTaxJurisdictionDetails()", e);
        }
        return list;
    }

    /**
     * Same folding as findEmployeePayTypeAll, keyed by tax id. The orderBy on tax_id is needed
     * because buildTaxYTDMap merges only consecutive rows.
     */
    public final Hashtable<Integer, EmployeeTaxYTD> findEmployeeTaxAll(Integer employeeId) {
        Query query = DbManager.createQuery(PaycheckTaxDetailDao.class)
                .where("employee_id = ?")
                .setParameter(1, employeeId)
                .orderBy("tax_id");
        List<PaycheckTaxDetailDao> list;
        try {
            list = query.getResultList();
            return buildTaxYTDMap(list);
        } catch (Exception e) {
            logger.error("Caught exception in findEmployeeTaxAll()", e);
        }
        return new Hashtable<>();
    }

    /**
     * Uses the same "before this check" filter as findEmployeePayTypeYTD: checks ending before
     * startDate, or ending on it with a smaller check_id. Rows come sorted by tax_id for
     * buildTaxYTDMap, and failure returns an empty map.
     */
    public final Hashtable<Integer, EmployeeTaxYTD> findEmployeeTaxYTD(Integer employeeId, LocalDate startDate, Integer checkId) {
        Query query = DbManager.createQuery(PaycheckTaxDetailDao.class,
                "\tSELECT t.* FROM PaycheckTaxDetail t, Paycheck s\n" +
                "\tWHERE t.check_id = s.check_id AND t.employee_id = ?\n" +
                "\tAND (s.end_date < ? OR s.end_date = ? AND s.check_id < ?)\n" +
                "\tORDER BY t.tax_id\n")
                .setParameter(1, employeeId)
                .setParameter(2, startDate)
                .setParameter(3, startDate)
                .setParameter(4, checkId);
        List<PaycheckTaxDetailDao> list;
        try {
            list = query.getResultList();
            return buildTaxYTDMap(list);
        } catch (Exception e) {
            logger.error("Caught exception in findEmployeeTaxYTD()", e);
        }
        return new Hashtable<>();
    }

    /**
     * Sums tax amount and taxable income over each run of equal tax ids. Trace for (tax 2, 3.00,
     * 100), (2, 4.00, 120), (5, 1.00, 90): tax 2 gets 7.00 and 220 when tax 5 begins, and tax 5
     * gets 1.00 and 90 after the loop. employeeId is read from the row that opens the next group
     * before the previous group is stored. Both callers filter on one employee_id, so the value is
     * the same either way.
     */
    private static Hashtable<Integer, EmployeeTaxYTD> buildTaxYTDMap(List<PaycheckTaxDetailDao> list) {

        Hashtable<Integer, EmployeeTaxYTD> map = new Hashtable<>();

        int curTaxId = -1;
        int employeeId = -1;
        Decimal taxAmount = Decimal.ZERO;
        Decimal taxableIncome = Decimal.ZERO;

        for (PaycheckTaxDetailDao d : list) {
            if (d.getTaxId() != curTaxId) {
                employeeId = d.getEmployeeId();
                if (curTaxId >= 0) {
                    map.put(curTaxId, new EmployeeTaxYTD(employeeId, curTaxId, taxAmount, taxableIncome));
                }
                curTaxId = d.getTaxId();
                taxAmount = d.getTaxAmount();
                taxableIncome = d.getTaxableIncome();
            } else {
                taxAmount = taxAmount.add(d.getTaxAmount());
                taxableIncome = taxableIncome.add(d.getTaxableIncome());
            }
        }

        if (curTaxId >= 0) {
            map.put(curTaxId, new EmployeeTaxYTD(employeeId, curTaxId, taxAmount, taxableIncome));
        }

        return map;
    }

    /**
     * Deduction rows of one paycheck for one employee. Empty list on failure.
     */
    public final List<PaycheckDeductionDetailDao> findCheckDeductionDetails(Integer checkId, Integer employeeId) {
        Query query = DbManager.createQuery(PaycheckDeductionDetailDao.class)
                .where("check_id = ? AND employee_id = ?")
                .setParameter(1, checkId)
                .setParameter(2, employeeId);
        List<PaycheckDeductionDetailDao> list = new ArrayList<>();
        try {
            list = query.getResultList();
        } catch (Exception e) {
            logger.error("Caught exception in findCheckDeductionDetails()", e);
        }
        return list;
    }

    /**
     * Sorted by direct_deposit_id. Empty list on failure.
     */
    public final List<DirectDepositDao> findAllDirectDeposits() {
        Query query = DbManager.createQuery(DirectDepositDao.class).orderBy("direct_deposit_id");
        List<DirectDepositDao> list = new ArrayList<>();
        try {
            list = query.getResultList();
        } catch (Exception e) {
            logger.error("Caught exception in findAllDirectDeposits()", e);
        }
        return list;
    }

    /**
     * Per-deduction totals over all of the employee's paychecks. The orderBy on deduction_id gives
     * buildDeductionYTDMap the sorted runs it needs.
     */
    public final Hashtable<Integer, EmployeeDeductionYTD> findEmployeeDeductionAll(Integer employeeId) {
        Query query = DbManager.createQuery(PaycheckDeductionDetailDao.class)
                .where("employee_id = ?")
                .orderBy("deduction_id")
                .setParameter(1, employeeId);
        List<PaycheckDeductionDetailDao> list;
        try {
            list = query.getResultList();
            return buildDeductionYTDMap(list);
        } catch (Exception e) {
            logger.error("Caught exception in findEmployeeDeductionAll()", e);
        }
        return new Hashtable<>();
    }

    /**
     * Same "before this check" window as the pay type and tax YTD queries, with rows sorted by
     * deduction_id for the folding step.
     */
    public final Hashtable<Integer, EmployeeDeductionYTD> findEmployeeDeductionYTD(Integer employeeId, LocalDate startDate, Integer checkId) {
        Query query = DbManager.createQuery(PaycheckDeductionDetailDao.class,
                "\tSELECT t.* FROM PaycheckDeductionDetail t, Paycheck s\n" +
                "\tWHERE t.check_id = s.check_id AND t.employee_id = ?\n" +
                "\tAND (s.end_date < ? OR s.end_date = ? AND s.check_id < ?)\n" +
                "\tORDER BY t.deduction_id\n")
                .setParameter(1, employeeId)
                .setParameter(2, startDate)
                .setParameter(3, startDate)
                .setParameter(4, checkId);
        List<PaycheckDeductionDetailDao> list;
        try {
            list = query.getResultList();
            return buildDeductionYTDMap(list);
        } catch (Exception e) {
            logger.error("Caught exception in findEmployeeDeductionYTD()", e);
        }
        return new Hashtable<>();
    }

    /**
     * Works like buildTaxYTDMap with two differences. A null deduction amount or base counts as
     * Consts.ZeroDollar, and employeeId is taken from each row before the id check. Trace for
     * (deduction 4, 20, null), (4, 20, 500): amount 40 and base 0 + 500 = 500 are stored for id 4
     * after the loop.
     */
    private static Hashtable<Integer, EmployeeDeductionYTD> buildDeductionYTDMap(List<PaycheckDeductionDetailDao> list) {

        Hashtable<Integer, EmployeeDeductionYTD> map = new Hashtable<>();

        int curId = -1;
        int employeeId = -1;

        Decimal amount = Consts.ZeroDollar;
        Decimal base = Consts.ZeroDollar;
        for (PaycheckDeductionDetailDao d : list) {
            Decimal amt = d.getDeductionAmount()==null ? Consts.ZeroDollar : d.getDeductionAmount();
            Decimal bse = d.getDeductionBase()==null ? Consts.ZeroDollar : d.getDeductionBase();
            employeeId = d.getEmployeeId();
            if (d.getDeductionId() != curId) {
                if (curId >= 0) {
                    map.put(curId, new EmployeeDeductionYTD(employeeId, curId, amount, base));
                }
                curId = d.getDeductionId();
                amount = amt;
                base = bse;
            } else {
                amount = amount.add(amt);
                base = base.add(bse);
            }
        }

        if (curId >= 0) {
            map.put(curId, new EmployeeDeductionYTD(employeeId, curId, amount, base));
        }

        return map;
    }

    /**
     * Sorted by first name, then last name. Empty list on failure.
     */
    public final List<EmployeeDao> findAllEmployees() {
        Query query = DbManager.createQuery(EmployeeDao.class).orderBy("first_name, last_name");
        List<EmployeeDao> list = new ArrayList<>();
        try {
            list = query.getResultList();
        } catch (Exception e) {
            logger.error("Caught exception in findAllEmployees()", e);
        }
        return list;
    }

    /**
     * The EXISTS subquery refers to the outer Employee row as e, so it depends on the FROM clause
     * built for EmployeeDao using that alias. Only employees with at least one Paycheck row are
     * returned.
     */
    public final List<EmployeeDao> findAllEmployeesWithPay() {
        String query2Str = "EXISTS (SELECT 1 FROM Paycheck p" +
                " WHERE e.employee_id = p.employee_id)";
        Query query = DbManager.createQuery(EmployeeDao.class).where(query2Str).orderBy("first_name, last_name");
        List<EmployeeDao> list = new ArrayList<>();
        try {
            list = query.getResultList();
        } catch (Exception e) {
            logger.error("Caught exception in findAllEmployees()", e);
        }
        return list;
    }

    /**
     * Case-insensitive match on first and last name. When that finds nothing, the two names are
     * joined with one space and matched against the chosen-name table instead. A hit there returns
     * the Employee rows linked to that chosen name.
     */
    public final List<EmployeeDao> findEmployeeByName(String firstName, String lastName) {
        Query query = DbManager.createQuery(EmployeeDao.class)
                .where("UPPER(first_name) = UPPER(?) AND UPPER(last_name) = UPPER(?)")
                .setParameter(1, firstName)
                .setParameter(2, lastName);
        List<EmployeeDao> list = new ArrayList<>();
        try {
            list = query.getResultList();
            if (Utils.isEmpty(list)) {
                list = findEmployeeByChosenName(firstName+" "+lastName);
            }
        } catch (Exception e) {
            logger.error("Caught exception in findEmployeeByName()", e);
        }
        return list;
    }

    /**
     * Compares UPPER(first) || ' ' || UPPER(last) of each chosen name with UPPER of the argument.
     * For first "a" and last "b" the left side is "A B", so the argument must have exactly one
     * space between the parts.
     */
    private static List<EmployeeDao> findEmployeeByChosenName(String fullName) {
        Query query = DbManager.createQuery(EmployeeDao.class,
                "    SELECT t.* FROM Employee t, EmployeeChosenName s\n" +
                "    WHERE t.employee_id = s.employee_id\n" +
                "    AND UPPER(s.first_name) || ' ' || UPPER(s.last_name) = UPPER(?)\n")
                .setParameter(1, fullName);
        List<EmployeeDao> list = new ArrayList<>();
        try {
            list = query.getResultList();
        } catch (Exception e) {
            logger.error("Caught exception in findEmployeeByName2()", e);
        }
        return list;
    }

    /**
     * The space between the names is passed as parameter 1 rather than written into the SQL.
     * Unlike findEmployeeByName, there is no chosen-name fallback, so only the primary names
     * match.
     */
    public final List<EmployeeDao> findEmployeeByFullName(String fullName) {
        Query query = DbManager.createQuery(EmployeeDao.class)
                .where("UPPER(first_name) || ? || UPPER(last_name) = UPPER(?)")
                .setParameter(1, " ")
                .setParameter(2, fullName);
        List<EmployeeDao> list = new ArrayList<>();
        try {
            list = query.getResultList();
        } catch (Exception e) {
            logger.error("Caught exception in findEmployeeByFullName()", e);
        }
        return list;
    }

    /**
     * Sorted by first name, then last name. Empty list on failure.
     */
    public final List<VendorDao> findAllVendors() {
        Query query = DbManager.createQuery(VendorDao.class).orderBy("first_name, last_name");
        List<VendorDao> list = new ArrayList<>();
        try {
            list = query.getResultList();
        } catch (Exception e) {
            logger.error("Caught exception in findAllVendors()", e);
        }
        return list;
    }

    /**
     * Ordered by expense_category_id. Empty list on failure.
     */
    public final List<ExpenseCategoryDao> findExpenseCategories() {
        Query query = DbManager.createQuery(ExpenseCategoryDao.class).orderBy("expense_category_id");
        List<ExpenseCategoryDao> list = new ArrayList<>();
        try {
            list = query.getResultList();
        } catch (Exception e) {
            logger.error("Caught exception in findExpenseCategories()", e);
        }
        return list;
    }

    /**
     * Newest payment first; payment_id descending breaks ties on the same date. Null on failure.
     */
    public final List<VendorPaymentDao> findVendorPaymentList(Integer vendorId) {
        List<VendorPaymentDao> list = null;
        Query query = DbManager.createQuery(VendorPaymentDao.class)
                .where("vendor_id = ?")
                .orderBy("payment_date DESC, payment_id DESC")
                .setParameter(1, vendorId);
        try {
            list = query.getResultList();
        } catch (Exception e) {
            logger.error("Caught exception in findVendorPaymentList()", e);
        }
        return list;
    }

    /**
     * The DTO's query takes the vendor id as its only parameter. Null on failure.
     */
    public final List<VendorPaymentDTO> findVendorPaymentDTOList(Integer vendorId) {
        List<VendorPaymentDTO> list = null;
        Query query = DbManager.createQuery(VendorPaymentDTO.class);
        query.setParameter(1, vendorId);
        try {
            list = query.getResultList();
        } catch (Exception e) {
            logger.error("Caught exception in findVendorPaymentDTOList()", e);
        }
        return list;
    }

    /**
     * MAX of check_id and MAX of check_number are taken separately, so the pair need not come from
     * the same paycheck. An aggregate without GROUP BY yields one row even on an empty table, with
     * NULL in both columns. An empty Paycheck table therefore still yields that row rather than
     * taking the empty-list branch. Null comes back on failure.
     */
    public final IntegerPairDTO getMaxCheckNumberAndId() {
        List<IntegerPairDTO> list;
        String sql = "          " +
                "SELECT MAX(Paycheck.check_id) as int1, " +
                "MAX(Paycheck.check_number) as int2\n" +
                "          FROM Paycheck\n";
        Query query = DbManager.createQuery(IntegerPairDTO.class, sql);
        try {
            list = query.getResultList();
            if (list == null || list.size() == 0) {
                return null;
            } else {
                return list.get(0);
            }
        } catch (Exception e) {
            logger.error("Caught exception in getMaxCheckNumberAndId()", e);
        }
        return null;
    }

    /**
     * Returns the max payment id and check number as a pair
     */
    public final IntegerPairDTO getMaxPaymentIdCheckNumber() {
        // Same shape as getMaxCheckNumberAndId, over VendorPayment. The payment_id and
        // check_number maxima are independent, and null comes back when the list is empty or the
        // query throws.
        List<IntegerPairDTO> list;
        String sql = "\t" +
                "SELECT MAX(VendorPayment.payment_id) as int1, " +
                "MAX(VendorPayment.check_number) as int2" +
                "\n\tFROM VendorPayment\n";
        Query query = DbManager.createQuery(IntegerPairDTO.class, sql);
        try {
            list = query.getResultList();
            if (list == null || list.size() == 0) {
                return null;
            } else {
                return list.get(0);
            }
        } catch (Exception e) {
            logger.error("Caught exception in getMaxPaymentIdCheckNumber()", e);
        }
        return null;
    }

    /**
     * The DTO class supplies the query. Returns null on failure.
     */
    public final List<FutaQuarterlySumDTO> getFutaQuarterlySum() {
        List<FutaQuarterlySumDTO> list;
        Query query = DbManager.createQuery(FutaQuarterlySumDTO.class);
        try {
            list = query.getResultList();
            return list;
        } catch (Exception e) {
            logger.error("Caught exception in getFutaQuarterlySum()", e);
        }
        return null;
    }

    /**
     * Same as getFutaQuarterlySum, but through FutaEmployeeQuarterlySumDTO's own query.
     */
    public final List<FutaEmployeeQuarterlySumDTO> getFutaEmployeeQuarterlySum() {
        List<FutaEmployeeQuarterlySumDTO> list;
        Query query = DbManager.createQuery(FutaEmployeeQuarterlySumDTO.class);
        try {
            list = query.getResultList();
            return list;
        } catch (Exception e) {
            logger.error("Caught exception in getFutaEmployeeQuarterlySum()", e);
        }
        return null;
    }

    /**
     * Sums pay_value over all paychecks, grouped by pay type, for pay types that have a
     * CompanyPayTypeTaxExemption row with tax_id 6. That tax id is fixed in the SQL, and there is
     * no date filter. Null on failure.
     */
    public final List<IntegerDecimalPairDTO> getFutaExemptIncome() {
        List<IntegerDecimalPairDTO> list;
        String sql = "          " +
                "SELECT a.pay_type_id as id, " +
                "SUM(a.pay_value) as value\n" +
                "          FROM PaycheckPayTypeDetail a, CompanyPayTypeTaxExemption b\n" +
                "          WHERE a.pay_type_id = b.pay_type_id" +
                " AND b.tax_id = 6\n" +
                "          GROUP BY a.pay_type_id\n" +
                "          ORDER BY a.pay_type_id\n";
        Query query = DbManager.createQuery(IntegerDecimalPairDTO.class, sql);
        try {
            list = query.getResultList();
            return list;
        } catch (Exception e) {
            logger.error("Caught exception in getMaxPaymentIdCheckNumber()", e);
        }
        return null;
    }

    /**
     * The DTO query takes the employee id as parameter 1. Null on failure.
     */
    public final List<EmployeePayTypeDTO> findEmployeePayTypeList(Integer employeeId) {
        Query query = DbManager.createQuery(EmployeePayTypeDTO.class).setParameter(1, employeeId);
        List<EmployeePayTypeDTO> list = null;
        try {
            list = query.getResultList();
        } catch (Exception e) {
            logger.error("Caught exception in findEmployeePayTypeList()", e);
        }
        return list;
    }

    /**
     * Same single-parameter pattern as findEmployeePayTypeList, through EmployeeTaxCategoryDTO's
     * query.
     */
    public final List<EmployeeTaxCategoryDTO> findEmployeeTaxCategoryList(Integer employeeId) {
        Query query = DbManager.createQuery(EmployeeTaxCategoryDTO.class).setParameter(1, employeeId);
        List<EmployeeTaxCategoryDTO> list = null;
        try {
            list = query.getResultList();
        } catch (Exception e) {
            logger.error("Caught exception in findEmployeeTaxCategoryList()", e);
        }
        return list;
    }

    /**
     * Same single-parameter pattern, through EmployeeDeductionCategoryDTO's query.
     */
    public final List<EmployeeDeductionCategoryDTO> findEmployeeDeductionCategoryList(Integer employeeId) {
        Query query = DbManager.createQuery(EmployeeDeductionCategoryDTO.class).setParameter(1, employeeId);
        List<EmployeeDeductionCategoryDTO> list = null;
        try {
            list = query.getResultList();
        } catch (Exception e) {
            logger.error("Caught exception in findEmployeeDeductionCategoryList()", e);
        }
        return list;
    }

    /**
     * Chosen names stored for one employee, sorted by first name, then last name. Null on failure.
     */
    public final List<EmployeeChosenNameDao> findEmployeeOtherNames(Integer employeeId) {
        Query query = DbManager.createQuery(EmployeeChosenNameDao.class)
                .where("employee_id = ?")
                .orderBy("first_name, last_name")
                .setParameter(1, employeeId);
        List<EmployeeChosenNameDao> list = null;
        try {
            list = query.getResultList();
        } catch (Exception e) {
            logger.error("Caught exception in findEmployeeOtherNames()", e);
        }
        return list;
    }

    /**
     * Raw EmployeePayType rows for one employee, as opposed to the DTO view above. Null on
     * failure.
     */
    public final List<EmployeePayTypeDao> findEmployeePayTypeDaoList(Integer employeeId) {
        Query query = DbManager.createQuery(EmployeePayTypeDao.class).where("employee_id = ?").setParameter(1, employeeId);
        List<EmployeePayTypeDao> list = null;
        try {
            list = query.getResultList();
        } catch (Exception e) {
            logger.error("Caught exception in findEmployeePayTypeDaoList()", e);
        }
        return list;
    }

    /**
     * Raw EmployeeTaxCategory rows for one employee. Null on failure.
     */
    public final List<EmployeeTaxCategoryDao> findEmployeeTaxDaoList(Integer employeeId) {
        Query query = DbManager.createQuery(EmployeeTaxCategoryDao.class).where("employee_id = ?").setParameter(1, employeeId);
        List<EmployeeTaxCategoryDao> list = null;
        try {
            list = query.getResultList();
        } catch (Exception e) {
            logger.error("Caught exception in findEmployeeTaxDaoList()", e);
        }
        return list;
    }

    /**
     * Raw EmployeeDeductionCategory rows for one employee. Null on failure.
     */
    public final List<EmployeeDeductionCategoryDao> findEmployeeDeductionDaoList(Integer employeeId) {
        Query query = DbManager.createQuery(EmployeeDeductionCategoryDao.class).where("employee_id = ?").setParameter(1, employeeId);
        List<EmployeeDeductionCategoryDao> list = null;
        try {
            list = query.getResultList();
        } catch (Exception e) {
            logger.error("Caught exception in findEmployeeDeductionDaoList()", e);
        }
        return list;
    }

    /**
     * Ordered by pay_period_id. Null on failure.
     */
    public final List<PayPeriodDao> findPayPeriods() {
        Query query = DbManager.createQuery(PayPeriodDao.class).orderBy("pay_period_id");
        List<PayPeriodDao> list = null;
        try {
            list = query.getResultList();
        } catch (Exception e) {
            logger.error("Caught exception in findPayPeriods()", e);
        }
        return list;
    }

    /**
     * Ordered by tax_id. Null on failure.
     */
    public final List<CompanyTaxCategoryDao> findTaxCategories() {
        Query query = DbManager.createQuery(CompanyTaxCategoryDao.class)
            .orderBy("tax_id");
        List<CompanyTaxCategoryDao> list = null;
        try {
            list = query.getResultList();
        } catch (Exception e) {
            logger.error("Caught exception in findTaxCategories()", e);
        }
        return list;
    }

    /**
     * Localities of one state, sorted by locality_name. Null on failure.
     */
    public final List<TaxLocalityDao> findTaxLocalities(String state) {
        Query query = DbManager.createQuery(TaxLocalityDao.class)
            .where("state = ?")
            .orderBy("locality_name")
            .setParameter(1, state);
        List<TaxLocalityDao> list = null;
        try {
            list = query.getResultList();
        } catch (Exception e) {
            logger.error("Caught exception in findTaxLocalities()", e);
        }
        return list;
    }

    /**
     * Both filters are literals in the SQL: state 'OH' and a locality_id beginning with 'OHS'.
     * Sorted by locality_name; null on failure.
     */
    public final List<TaxLocalityDao> findTaxOhioSchoolDistricts( ) {
        Query query = DbManager.createQuery(TaxLocalityDao.class)
            .where("state = 'OH' AND locality_id LIKE 'OHS%'")
            .orderBy("locality_name");
        List<TaxLocalityDao> list = null;
        try {
            list = query.getResultList();
        } catch (Exception e) {
            logger.error("Caught exception in findTaxOhioSchoolDistricts()", e);
        }
        return list;
    }

    /**
     * Same as findTaxOhioSchoolDistricts, but for a locality_id beginning with 'OHM'.
     */
    public final List<TaxLocalityDao> findTaxOhioMuncipals( ) {
        Query query = DbManager.createQuery(TaxLocalityDao.class)
            .where("state = 'OH' AND locality_id LIKE 'OHM%'")
            .orderBy("locality_name");
        List<TaxLocalityDao> list = null;
        try {
            list = query.getResultList();
        } catch (Exception e) {
            logger.error("Caught exception in findTaxOhioMuncipals()", e);
        }
        return list;
    }

    /**
     * Ordered by pay_type_id. Null on failure.
     */
    public final List<CompanyPayTypeDao> findPayTypes() {
        Query query = DbManager.createQuery(CompanyPayTypeDao.class).orderBy("pay_type_id");
        List<CompanyPayTypeDao> list = null;
        try {
            list = query.getResultList();
        } catch (Exception e) {
            logger.error("Caught exception in findPayTypes()", e);
        }
        return list;
    }

    /**
     * Ordered by pay_type_id, so the aliases of one pay type come out next to each other. Null on
     * failure.
     */
    public final List<CompanyPayTypeAliasDao> findPayTypeAliases() {
        Query query = DbManager.createQuery(CompanyPayTypeAliasDao.class).orderBy("pay_type_id");
        List<CompanyPayTypeAliasDao> list = null;
        try {
            list = query.getResultList();
        } catch (Exception e) {
            logger.error("Caught exception in findPayTypeAliases()", e);
        }
        return list;
    }

    /**
     * Ordered by deduction_id. Null on failure.
     */
    public final List<CompanyDeductionCategoryDao> findDeductionCategories() {
        Query query = DbManager.createQuery(CompanyDeductionCategoryDao.class).orderBy("deduction_id");
        List<CompanyDeductionCategoryDao> list = null;
        try {
            list = query.getResultList();
        } catch (Exception e) {
            logger.error("Caught exception in findDeductionCategories()", e);
        }
        return list;
    }

    /**
     * sortType picks both the filter and the order. 1 filters on deduction_id and sorts by tax_id;
     * any other value filters on tax_id and sorts by deduction_id. For example, sortType 2 with id
     * 4 returns the exemption rows of tax 4, ordered by deduction. Null on failure.
     */
    public final List<CompanyDeductionTaxExemptionDao> findDeductionExemptionList(int sortType, Integer id) {
        Query query = DbManager.createQuery(CompanyDeductionTaxExemptionDao.class)
            .where(sortType==1 ? "deduction_id = ? " : "tax_id = ?")
            .orderBy(sortType==1 ? "tax_id" : "deduction_id")
            .setParameter(1, id);
        List<CompanyDeductionTaxExemptionDao> list;
        try {
            list = query.getResultList();
        } catch (Exception e) {
            logger.error("Caught exception in findDeductionExemptionList()", e);
            list = null;
        }
        return list;
    }

    /**
     * Same result as the two-argument overload called with sortType 1.
     */
    public final List<CompanyDeductionTaxExemptionDao> findDeductionExemptionList(Integer deductionId) {
        Query query = DbManager.createQuery(CompanyDeductionTaxExemptionDao.class)
                .where("deduction_id = ? ")
                .orderBy("tax_id")
                .setParameter(1, deductionId);
        List<CompanyDeductionTaxExemptionDao> list;
        try {
            list = query.getResultList();
        } catch (Exception e) {
            logger.error("Caught exception in findDeductionExemptionList()", e);
            list = null;
        }
        return list;
    }

    /**
     * Every deduction exemption row, sorted by tax_id. Failure sets lastMessage and returns null.
     */
    public final List<CompanyDeductionTaxExemptionDao> findAllDeductionExemptions() {
        Query query = DbManager.createQuery(CompanyDeductionTaxExemptionDao.class)
                .orderBy("tax_id");
        List<CompanyDeductionTaxExemptionDao> list;
        try {
            list = query.getResultList();
        } catch (Exception e) {
            lastMessage = DbErrorResolver.getDbErrorMsg(e);
            logger.error("Caught exception in findDeductionExemptionList()", e);
            list = null;
        }
        return list;
    }

    /**
     * fieldName goes into the SQL text as written, and only id is a bound parameter, so fieldName
     * has to be a column of the table mapped by clazz. Every matching row is deleted, and all are
     * committed together. On failure the transaction is rolled back and lastMessage holds the
     * error.
     */
    public final void deleteRecordsForId(Class<?> clazz, String fieldName, Integer id) {
        Query query = DbManager.createQuery(clazz).where(fieldName + " = ? ").setParameter(1, id);
        lastMessage = "";
        logger.debug("delete for {} where {} = {}", clazz, fieldName, id);
        try {
            query.deleteEntities();
            DbManager.commit();
        } catch (Exception e) {
            lastMessage = DbErrorResolver.getDbErrorMsg(e);
            logger.error("Caught exception in deleteRecordsForId()", e);
            try {
                DbManager.rollback();
            } catch (SQLException ex) {
                logger.error("Caught exception in deleteRecordsForId()", ex);
            }
        }
    }

    /**
     * All three values must match for a row to be removed, so only that one chosen name of the
     * employee goes. A failure rolls back and sets lastMessage.
     */
    public final void deleteEmployeeChosenName(Integer employeeId, String firstName, String lastName ) {
        Query query = DbManager.createQuery(EmployeeChosenNameDao.class)
                .where("employee_id = ? AND first_name" +
                        " = ? AND last_name = ?")
                .setParameter(1, employeeId)
                .setParameter(2, firstName)
                .setParameter(3, lastName);

        lastMessage = "";
        try {
            query.deleteEntities();
            DbManager.commit();
        } catch (Exception e) {
            logger.error("exception caught while running query: [{}]", e.getMessage());
            lastMessage = DbErrorResolver.getDbErrorMsg(e);
            try {
                DbManager.rollback();
            } catch (SQLException ex) {
                logger.error("Caught exception in deleteRecordsForId()", ex);
            }
        }
    }

    /**
     * No where text is added here. The id and alias name are bound as parameters 1 and 2, and
     * deleteEntity picks the row from them. A failure rolls back and sets lastMessage.
     */
    public final void deleteCompanyPayTypeAlias(Integer id, String aliasName) {
        Query query = DbManager.createQuery(CompanyPayTypeAliasDao.class)
                .setParameter(1, id)
                .setParameter(2, aliasName);

        lastMessage = "";
        try {
            query.deleteEntity();
            DbManager.commit();
        } catch (Exception e) {
            logger.error("exception caught while running query: [{}]", e.getMessage());
            lastMessage = DbErrorResolver.getDbErrorMsg(e);
            try {
                DbManager.rollback();
            } catch (SQLException ex) {
                logger.error("Caught exception in deleteCompanyPayTypeAlias()", ex);
            }
        }
    }

    /**
     * All pay type tax exemptions, ordered by pay_type_id. Null on failure, with lastMessage set.
     */
    public final List<CompanyPayTypeTaxExemptionDao> findAllPayTypeTaxExemptions() {
        Query query = DbManager.createQuery(CompanyPayTypeTaxExemptionDao.class)
                .orderBy("pay_type_id");
        List<CompanyPayTypeTaxExemptionDao> list;
        try {
            list = query.getResultList();
        } catch (Exception e) {
            lastMessage = DbErrorResolver.getDbErrorMsg(e);
            logger.error("Caught exception in findAllPayTypeTaxExemptions()", e);
            list = null;
        }
        return list;
    }

    /**
     * Same switch as findDeductionExemptionList. sortFlag 1 filters on pay_type_id and sorts by
     * tax_id; any other value filters on tax_id and sorts by pay_type_id.
     */
    public final List<CompanyPayTypeTaxExemptionDao> findPayTypeTaxExemptionList(int sortFlag, Integer id) {
        Query query = DbManager.createQuery(CompanyPayTypeTaxExemptionDao.class)
            .where(sortFlag==1 ? "pay_type_id = ? " : "tax_id = ?")
            .orderBy(sortFlag==1 ? "tax_id" : "pay_type_id")
            .setParameter(1, id);
        List<CompanyPayTypeTaxExemptionDao> list;
        try {
            list = query.getResultList();
        } catch (Exception e) {
            lastMessage = DbErrorResolver.getDbErrorMsg(e);
            logger.error("Caught exception in findPayTypeTaxExemptionList()", e);
            list = null;
        }
        return list;
    }

    /**
     * All pay type deduction exemptions, ordered by deduction_id. Null on failure, with
     * lastMessage set.
     */
    public final List<CompanyPayTypeDeductionExemptionDao> findAllPayTypeDeductionExemptions() {
        Query query = DbManager.createQuery(CompanyPayTypeDeductionExemptionDao.class)
                .orderBy("deduction_id");
        List<CompanyPayTypeDeductionExemptionDao> list;
        try {
            list = query.getResultList();
        } catch (Exception e) {
            lastMessage = DbErrorResolver.getDbErrorMsg(e);
            logger.error("Caught exception in findAllPayTypeTaxExemptions()", e);
            list = null;
        }
        return list;
    }

    /**
     * Deduction exemptions of one pay type, sorted by deduction_id. Null on failure.
     */
    public final List<CompanyPayTypeDeductionExemptionDao> findPayTypeDeductionList(Integer id) {
        Query query = DbManager.createQuery(CompanyPayTypeDeductionExemptionDao.class)
            .where("pay_type_id = ?")
            .orderBy("deduction_id")
            .setParameter(1, id);
        List<CompanyPayTypeDeductionExemptionDao> list;
        try {
            list = query.getResultList();
        } catch (Exception e) {
            lastMessage = DbErrorResolver.getDbErrorMsg(e);
            logger.error("Caught exception in findPayTypeDeductionList()", e);
            list = null;
        }
        return list;
    }

    /**
     * Takes the first row of the company table. No row gives null with a warning logged; a failure
     * gives null with lastMessage set.
     */
    public final CompanyDao getCompany() {
        Query query = DbManager.createQuery(CompanyDao.class);
        CompanyDao company;
        try {
            List<CompanyDao> list = query.getResultList();
            if (list == null || list.size() == 0) {
                logger.warn("No company record found!");
                company = null;
            } else {
                company = list.get(0);
            }
        } catch (Exception e) {
            lastMessage = DbErrorResolver.getDbErrorMsg(e);
            logger.error("Caught exception in findPayTypeDeductionList()", e);
            company = null;
        }
        return company;
    }

    /**
     * Binds payDate twice and currentCheckId last, the same shape as the YTD detail queries above.
     * The DTO's SQL has to list its placeholders in that order. Null on failure.
     */
    public final List<PaycheckEmployeeYTDDTO> findPaycheckYTD(Integer employeeId, LocalDate payDate, Integer currentCheckId) {
        Query query = DbManager.createQuery(PaycheckEmployeeYTDDTO.class)
                .setParameter(1, employeeId)
                .setParameter(2, payDate)
                .setParameter(3, payDate)
                .setParameter(4, currentCheckId);
        List<PaycheckEmployeeYTDDTO> list;
        try {
            list = query.getResultList();
        } catch (Exception e) {
            lastMessage = DbErrorResolver.getDbErrorMsg(e);
            logger.error("Caught exception in findPaycheckYTD()", e);
            list = null;
        }
        return list;
    }

    /**
     * Start and end dates fill the DTO query's two placeholders in that order. Failure returns
     * null and sets lastMessage, the pattern the report methods below share.
     */
    public final List<PayPeriodTaxCategorySumDTO> findPayPeriodTaxCategorySum(LocalDate startDate, LocalDate endDate) {
        Query query = DbManager.createQuery(PayPeriodTaxCategorySumDTO.class).setParameter(1, startDate).setParameter(2, endDate);
        List<PayPeriodTaxCategorySumDTO> list;
        try {
            list = query.getResultList();
        } catch (Exception e) {
            lastMessage = DbErrorResolver.getDbErrorMsg(e);
            logger.error("Caught exception in findPayPeriodTaxCategorySum()", e);
            list = null;
        }
        return list;
    }

    /**
     * The state income tax category id is bound first and the dates second and third. That order
     * must match the placeholders in PayPeriodStateTaxSumDTO's query.
     */
    public final List<PayPeriodStateTaxSumDTO> findPayPeriodStateTaxSum(LocalDate startDate, LocalDate endDate) {
        logger.debug("start date=" + startDate + " end date=" + endDate);
        Query query = DbManager.createQuery(PayPeriodStateTaxSumDTO.class);
        query.setParameter(1, TaxBaseCategory.StateIncomeTax.ID);
        query.setParameter(2, startDate);
        query.setParameter(3, endDate);
        List<PayPeriodStateTaxSumDTO> list;
        try {
            list = query.getResultList();
        } catch (Exception e) {
            lastMessage = DbErrorResolver.getDbErrorMsg(e);
            logger.error("Caught exception in findPayPeriodStateTaxSum()", e);
            list = null;
        }
        return list;
    }

    /**
     * Start and end dates for the DTO's monthly tax query. Null on failure.
     */
    public final List<PayPeriodTaxSumByMonthDTO> findTaxTotalByMonth(LocalDate startDate, LocalDate endDate) {
        Query query = DbManager.createQuery(PayPeriodTaxSumByMonthDTO.class).setParameter(1, startDate).setParameter(2, endDate);
        List<PayPeriodTaxSumByMonthDTO> list;
        try {
            list = query.getResultList();
        } catch (Exception e) {
            lastMessage = DbErrorResolver.getDbErrorMsg(e);
            logger.error("Caught exception in findTaxTotalByMonth()", e);
            list = null;
        }
        return list;
    }

    /**
     * Each TaxLiabilityDTO row becomes a FederalTaxDeposit carrying its pay date and tax amount,
     * and each starts with NOMATCH's status message. A failed query or a null list returns null;
     * an empty list returns an empty result.
     */
    public final List<FederalTaxDeposit> findTaxLiability(LocalDate startDate, LocalDate endDate) {
        Query query = DbManager.createQuery(TaxLiabilityDTO.class).setParameter(1, startDate).setParameter(2, endDate);
        List<TaxLiabilityDTO> list;
        try {
            list = query.getResultList();
        } catch (Exception e) {
            lastMessage = DbErrorResolver.getDbErrorMsg(e);
            logger.error("Caught exception in findTaxLiability()", e);
            return null;
        }

        if (list == null)
            return null;

        List<FederalTaxDeposit> returnValue = new ArrayList<>();
        for (TaxLiabilityDTO l : list) {
            FederalTaxDeposit dto = new FederalTaxDeposit();
            dto.setPayDate(l.getPayDate());
            dto.setTaxAmount(l.getTaxAmount());
            dto.setStatus(DepositStats.NOMATCH.getStatusMsg());
            returnValue.add(dto);
        }
        logger.debug("findTaxLiability() ret={}", returnValue);
        return returnValue;
    }

    /**
     * Pay type sums between the two dates. Null on failure.
     */
    public final List<PayPeriodPayTypeSumDTO> findPayPeriodPayTypeSum(LocalDate startDate, LocalDate endDate) {
        Query query = DbManager.createQuery(PayPeriodPayTypeSumDTO.class).setParameter(1, startDate).setParameter(2, endDate);
        List<PayPeriodPayTypeSumDTO> list;
        try {
            list = query.getResultList();
        } catch (Exception e) {
            lastMessage = DbErrorResolver.getDbErrorMsg(e);
            logger.error("Caught exception in findPayPeriodPayTypeSum()", e);
            list = null;
        }
        return list;
    }

    /**
     * Employee wage sums between the two dates. Null on failure.
     */
    public final List<EmployeeWageReportDTO> findEmployeeWageSum(LocalDate startDate, LocalDate endDate) {
        Query query = DbManager.createQuery(EmployeeWageReportDTO.class).setParameter(1, startDate).setParameter(2, endDate);
        List<EmployeeWageReportDTO> list;
        try {
            list = query.getResultList();
        } catch (Exception e) {
            lastMessage = DbErrorResolver.getDbErrorMsg(e);
            logger.error("Caught exception in findEmployeeWageSum()", e);
            list = null;
        }
        return list;
    }

    /**
     * No row gives a fresh PaycheckTotalDTO, so a successful call returns an object even for an
     * empty range, while a failure gives null. findPayPeriodPaycheckSum below returns null in both
     * cases instead.
     */
    public final PaycheckTotalDTO findPaycheckTotal(LocalDate startDate, LocalDate endDate) {
        Query query = DbManager.createQuery(PaycheckTotalDTO.class).setParameter(1, startDate).setParameter(2, endDate);
        PaycheckTotalDTO result;
        try {
            List<PaycheckTotalDTO> list = query.getResultList();
            if (list == null || list.size()==0) {
                result = new PaycheckTotalDTO();
            } else {
                result = list.get(0);
            }
        } catch (Exception e) {
            lastMessage = DbErrorResolver.getDbErrorMsg(e);
            logger.error("Caught exception in findPaycheckTotal()", e);
            result = null;
        }
        return result;
    }

    /**
     * Only the first row is used. No rows and a failure both give null.
     */
    public final PayPeriodPaycheckSumDTO findPayPeriodPaycheckSum(LocalDate startDate, LocalDate endDate) {
        Query query = DbManager.createQuery(PayPeriodPaycheckSumDTO.class).setParameter(1, startDate).setParameter(2, endDate);
        PayPeriodPaycheckSumDTO result;
        List<PayPeriodPaycheckSumDTO> list;
        try {
            list = query.getResultList();
            if (list == null || list.size()<=0) {
                result = null;
            } else {
                result = list.get(0);
            }
        } catch (Exception e) {
            lastMessage = DbErrorResolver.getDbErrorMsg(e);
            logger.error("Caught exception in findPaycheckTotal()", e);
            result = null;
        }
        return result;
    }

    /**
     * Same single-row handling as findPayPeriodPaycheckSum: the first row, or null when the list
     * is empty or the query fails.
     */
    public final PayPeriodUncollectedFICADTO findPayPeriodUncollectedFICA(LocalDate startDate, LocalDate endDate) {
        Query query = DbManager.createQuery(PayPeriodUncollectedFICADTO.class).setParameter(1, startDate).setParameter(2, endDate);
        PayPeriodUncollectedFICADTO result;
        List<PayPeriodUncollectedFICADTO> list;
        try {
            list = query.getResultList();
            if (list == null || list.size()<=0) {
                result = null;
            } else {
                result = list.get(0);
            }
        } catch (Exception e) {
            lastMessage = DbErrorResolver.getDbErrorMsg(e);
            logger.error("Caught exception in findPaycheckTotal()", e);
            result = null;
        }
        return result;
    }

    /**
     * Per-employee gross pay sums for the date range. Null on failure.
     */
    public final List<EmployeeGrossPaySumDTO> findEmployeeGrossPaySum(LocalDate startDate, LocalDate endDate) {
        Query query = DbManager.createQuery(EmployeeGrossPaySumDTO.class).setParameter(1, startDate).setParameter(2, endDate);
        List<EmployeeGrossPaySumDTO> list;
        try {
            list = query.getResultList();
        } catch (Exception e) {
            lastMessage = DbErrorResolver.getDbErrorMsg(e);
            logger.error("Caught exception in findEmployeeGrossPaySum()", e);
            list = null;
        }
        return list;
    }

    /**
     * Summary rows for the range; findEmployeeIncomeAndTaxDetail takes the same two dates for the
     * per-row view.
     */
    public final List<EmployeeIncomeAndTaxSumDTO> findEmployeeIncomeAndTaxSum(LocalDate startDate, LocalDate endDate) {
        Query query = DbManager.createQuery(EmployeeIncomeAndTaxSumDTO.class).setParameter(1, startDate).setParameter(2, endDate);
        List<EmployeeIncomeAndTaxSumDTO> list;
        try {
            list = query.getResultList();
        } catch (Exception e) {
            lastMessage = DbErrorResolver.getDbErrorMsg(e);
            logger.error("Caught exception in findEmployeeIncomeAndTaxSum()", e);
            list = null;
        }
        return list;
    }

    /**
     * Detail rows for the same date pair as the summary method above. Null on failure.
     */
    public final List<EmployeeIncomeAndTaxDetailDTO> findEmployeeIncomeAndTaxDetail(LocalDate startDate, LocalDate endDate) {
        Query query = DbManager.createQuery(EmployeeIncomeAndTaxDetailDTO.class).setParameter(1, startDate).setParameter(2, endDate);
        List<EmployeeIncomeAndTaxDetailDTO> list;
        try {
            list = query.getResultList();
        } catch (Exception e) {
            lastMessage = DbErrorResolver.getDbErrorMsg(e);
            logger.error("Caught exception in findEmployeeIncomeAndTaxDetail()", e);
            list = null;
        }
        return list;
    }

    /**
     * Summed hours per employee for the range. Null on failure.
     */
    public final List<EmployeeHoursWorkedSumDTO> findEmployeeHoursWorkedSum(LocalDate startDate, LocalDate endDate) {
        Query query = DbManager.createQuery(EmployeeHoursWorkedSumDTO.class).setParameter(1, startDate).setParameter(2, endDate);
        List<EmployeeHoursWorkedSumDTO> list;
        try {
            list = query.getResultList();
        } catch (Exception e) {
            lastMessage = DbErrorResolver.getDbErrorMsg(e);
            logger.error("Caught exception in findEmployeeHoursWorkedSum()", e);
            list = null;
        }
        return list;
    }

    /**
     * Detail counterpart of findEmployeeHoursWorkedSum, with the same two date parameters.
     */
    public final List<EmployeeHoursWorkedDetailDTO> findEmployeeHoursWorkedDetail(LocalDate startDate, LocalDate endDate) {
        Query query = DbManager.createQuery(EmployeeHoursWorkedDetailDTO.class).setParameter(1, startDate).setParameter(2, endDate);
        List<EmployeeHoursWorkedDetailDTO> list;
        try {
            list = query.getResultList();
        } catch (Exception e) {
            lastMessage = DbErrorResolver.getDbErrorMsg(e);
            logger.error("Caught exception in findEmployeeHoursWorkedDetail()", e);
            list = null;
        }
        return list;
    }

    /**
     * Per-employee pay type sums for the range. Null on failure.
     */
    public final List<EmployeePayTypeSumDTO> findEmployeePayTypeSum(LocalDate startDate, LocalDate endDate) {
        Query query = DbManager.createQuery(EmployeePayTypeSumDTO.class).setParameter(1, startDate).setParameter(2, endDate);
        List<EmployeePayTypeSumDTO> list;
        try {
            list = query.getResultList();
        } catch (Exception e) {
            lastMessage = DbErrorResolver.getDbErrorMsg(e);
            logger.error("Caught exception in findEmployeePayTypeSum()", e);
            list = null;
        }
        return list;
    }

    /**
     * Per-employee tax category sums for the range. Null on failure.
     */
    public final List<EmployeeTaxCategorySumDTO> findEmployeeTaxCategorySum(LocalDate startDate, LocalDate endDate) {
        Query query = DbManager.createQuery(EmployeeTaxCategorySumDTO.class).setParameter(1, startDate).setParameter(2, endDate);
        List<EmployeeTaxCategorySumDTO> list;
        try {
            list = query.getResultList();
        } catch (Exception e) {
            lastMessage = DbErrorResolver.getDbErrorMsg(e);
            logger.error("Caught exception in findEmployeeTaxCategorySum()", e);
            list = null;
        }
        return list;
    }

    /**
     * Per-employee deduction sums for the range. Null on failure.
     */
    public final List<EmployeeDeductionSumDTO> findEmployeeDeductionSum(LocalDate startDate, LocalDate endDate) {
        Query query = DbManager.createQuery(EmployeeDeductionSumDTO.class).setParameter(1, startDate).setParameter(2, endDate);
        List<EmployeeDeductionSumDTO> list;
        try {
            list = query.getResultList();
        } catch (Exception e) {
            lastMessage = DbErrorResolver.getDbErrorMsg(e);
            logger.error("Caught exception in findEmployeeDeductionSum()", e);
            list = null;
        }
        return list;
    }

    /**
     * Binds the taxType argument first and the local income tax category id second. No dates are
     * passed to this query. Null on failure.
     */
    public final List<W2LocalTaxSumDTO> findEmployeeLocalTaxSum(Integer taxType) {
        Query query = DbManager.createQuery(W2LocalTaxSumDTO.class).setParameter(1, taxType).setParameter(2, TaxBaseCategory.LocalIncomeTax.ID);
        List<W2LocalTaxSumDTO> list;
        try {
            list = query.getResultList();
        } catch (Exception e) {
            lastMessage = DbErrorResolver.getDbErrorMsg(e);
            logger.error("Caught exception in findEmployeeLocalTaxSum()", e);
            list = null;
        }
        return list;
    }

    /**
     * Per-employee tax category detail rows for the range. Null on failure.
     */
    public final List<EmployeeTaxCategoryDetailDTO> findEmployeeTaxCategoryDetail(LocalDate startDate, LocalDate endDate) {
        Query query = DbManager.createQuery(EmployeeTaxCategoryDetailDTO.class).setParameter(1, startDate).setParameter(2, endDate);
        List<EmployeeTaxCategoryDetailDTO> list;
        try {
            list = query.getResultList();
        } catch (Exception e) {
            lastMessage = DbErrorResolver.getDbErrorMsg(e);
            logger.error("Caught exception in findEmployeeTaxCategoryDetail()", e);
            list = null;
        }
        return list;
    }

    /**
     * Income summary rows for the range. Null on failure.
     */
    public final List<EmployeeIncomeSummaryDTO> findEmployeeIncomeSummary(LocalDate startDate, LocalDate endDate) {
        Query query = DbManager.createQuery(EmployeeIncomeSummaryDTO.class).setParameter(1, startDate).setParameter(2, endDate);
        List<EmployeeIncomeSummaryDTO> list;
        try {
            list = query.getResultList();
        } catch (Exception e) {
            lastMessage = DbErrorResolver.getDbErrorMsg(e);
            logger.error("Caught exception in findEmployeeIncomeSummary()", e);
            list = null;
        }
        return list;
    }

    /**
     * Deduction category sums for the range. Null on failure.
     */
    public final List<PayPeriodDeductionCategorySumDTO> findPayPeriodDeductionCategorySum(LocalDate startDate, LocalDate endDate) {
        Query query = DbManager.createQuery(PayPeriodDeductionCategorySumDTO.class).setParameter(1, startDate).setParameter(2, endDate);
        List<PayPeriodDeductionCategorySumDTO> list;
        try {
            list = query.getResultList();
        } catch (Exception e) {
            lastMessage = DbErrorResolver.getDbErrorMsg(e);
            logger.error("Caught exception in findPayPeriodDeductionCategorySum()", e);
            list = null;
        }
        return list;
    }

    /**
     * SUM(net_pay) over checks with pay_date from startDate to endDate, both ends included. toLong
     * turns the aggregate into a long, and Decimal.ofRaw reads it as the raw stored value. toLong
     * gives 0 for NULL, which SUM returns when no check falls in the range, and also for any type
     * other than Integer or Long. A failure returns Consts.ZeroDollar.
     */
    public final Decimal findPayPeriodNetPay(LocalDate startDate, LocalDate endDate) {
        Query query = DbManager.createQuery("SELECT sum(net_pay) AS NETPAY " +
                "FROM Paycheck WHERE pay_date >= ? and " +
                "pay_date <= ?").setParameter(1, startDate).setParameter(2, endDate);
        Decimal value = Decimal.ZERO;
        try {
            List<Map<String,Object>> list = query.getGenericResultList();
            if (list != null && list.size() > 0) {
                Object val = list.get(0).get("NETPAY");
                value = Decimal.ofRaw(toLong(val));
            }
        } catch (Exception e) {
            lastMessage = DbErrorResolver.getDbErrorMsg(e);
            logger.error("Caught exception in findPayPeriodNetPay()", e);
            value = Consts.ZeroDollar;
        }
        return value;
    }

    /**
     * Same as findPayPeriodNetPay, over gross_pay, read back under the GrossPay alias.
     */
    public final Decimal findPayPeriodGrossPay(LocalDate startDate, LocalDate endDate) {
        Query query = DbManager.createQuery("SELECT sum(gross_pay) AS GrossPay " +
                "FROM Paycheck WHERE pay_date >= ? and " +
                "pay_date <= ?").setParameter(1, startDate).setParameter(2, endDate);
        Decimal value = Decimal.ZERO;
        try {
            List<Map<String,Object>> list = query.getGenericResultList();
            if (list != null && list.size() > 0) {
                Object val = list.get(0).get("GrossPay");
                value = Decimal.ofRaw(toLong(val));
            }
        } catch (Exception e) {
            lastMessage = DbErrorResolver.getDbErrorMsg(e);
            logger.error("Caught exception in findPayPeriodGrossPay()", e);
            value = Consts.ZeroDollar;
        }
        return value;
    }

    /**
     * Count of paychecks with pay_date in the inclusive range. Returns 0 when there are none or
     * the query fails.
     */
    public final int findPayPeriodTotalChecks(LocalDate startDate, LocalDate endDate) {
        Query query = DbManager.createQuery("SELECT count(*) AS CNT " +
                "FROM Paycheck WHERE pay_date >= ? and " +
                "pay_date <= ?").setParameter(1, startDate).setParameter(2, endDate);
        try {
            List<Map<String,Object>> list = query.getGenericResultList();
            if (list != null && list.size() > 0) {
                return toInt(list.get(0).get("CNT"));
            }
        } catch (Exception e) {
            lastMessage = DbErrorResolver.getDbErrorMsg(e);
            logger.error("Caught exception in findPayPeriodGrossPay()", e);
        }
        return 0;
    }

    /**
     * Counts distinct employee_id values among checks in the inclusive range, so an employee paid
     * three times counts once. Returns 0 on failure.
     */
    public final int findPayPeriodTotalEmployees(LocalDate startDate, LocalDate endDate) {
        Query query = DbManager.createQuery("SELECT COUNT(*) AS CNT " +
                "FROM " +
                "(SELECT Distinct employee_id" +
                " FROM Paycheck" +
                " WHERE pay_date >= ? and " +
                "pay_date <= ?)").setParameter(1, startDate).setParameter(2, endDate);
        try {
            List<Map<String,Object>> list = query.getGenericResultList();
            if (list != null && list.size() > 0) {
                return toInt(list.get(0).get("CNT"));
            }
        } catch (Exception e) {
            lastMessage = DbErrorResolver.getDbErrorMsg(e);
            logger.error("Caught exception in findPayPeriodGrossPay()", e);
        }
        return 0;
    }

    /**
     * Generic query to get the record count given a table name, field name and the ID
     * @param tableName - SQL Table Name
     * @param fieldName - ID Field Name e.g. tax_id
     * @param id -  the ID value to query for
     * @return - the record count
     */
    public final long getRecordCountById(String tableName, String fieldName, Integer id) {
        // tableName and fieldName are put straight into the SQL text, and only id is bound, so
        // both must be real table and column names. Returns 0 when no row comes back, when the
        // count has a type toLong does not handle, or on failure.
        Query query = DbManager.createQuery("SELECT COUNT(*) AS CNT FROM " + tableName + " WHERE " + fieldName + " = ?").setParameter(1, id);
        List<Map<String,Object>> list = null;
        try {
            list = query.getGenericResultList();
            if (list != null && list.size() > 0) {
                Object obj = list.get(0).get("CNT");
                return toLong(obj);
            }
        } catch (Exception e) {
            lastMessage = DbErrorResolver.getDbErrorMsg(e);
            logger.error("Caught exception in getRecordCountById()", e);
        }
        return 0;
    }

    /**
     * MAX over an empty Employee table is NULL, which toInt turns into 0. An empty table and a
     * failed query therefore both return 0.
     */
    public final Integer getMaxEmployeeId() {
        Query query = DbManager.createQuery(Integer.class, "select MAX(employee_id) from Employee");
        try {
            List<Integer> list = query.getResultList();
            if (list != null && list.size()>0)
                return toInt(list.get(0));
        } catch (Exception e) {
            lastMessage = DbErrorResolver.getDbErrorMsg(e);
            logger.error("Caught exception in getMaxEmployeeId()", e);
        }
        return 0;
    }

    /**
     * Same as getMaxEmployeeId, for vendor_id in Vendor.
     */
    public final Integer getMaxVendorId() {
        Query query = DbManager.createQuery(Integer.class, "select MAX(vendor_id) from Vendor");
        try {
            List<Integer> list = query.getResultList();
            if (list != null && list.size()>0)
                return toInt(list.get(0));
        } catch (Exception e) {
            lastMessage = DbErrorResolver.getDbErrorMsg(e);
            logger.error("Caught exception in getMaxVendorId()", e);
        }
        return 0;
    }

    /**
     * Returns the max of two columns as a pair
     * @return - the max ID and Trace Number
     */
    public final IntegerPairDTO getMaxDirectDepositIdTraceNo() {
        // Maximum direct_deposit_id and maximum trace_no, each taken on its own, so they may
        // belong to different rows. Null on an empty list or on failure.
        List<IntegerPairDTO> list;
        String sql = "          " +
                "SELECT MAX(DirectDeposit.direct_deposit_id) as int1, " +
                "MAX(DirectDeposit.trace_no) as int2\n          FROM DirectDeposit\n";
        Query query = DbManager.createQuery(IntegerPairDTO.class, sql);
        try {
            list = query.getResultList();
            if (list == null || list.size() == 0) {
                return null;
            } else {
                return list.get(0);
            }
        } catch (Exception e) {
            lastMessage = DbErrorResolver.getDbErrorMsg(e);
            logger.error("Caught exception in getMaxDirectDepositIdTraceNo()", e);
        }
        return null;
    }

    /**
     * Ordered by state_abbrev. Null on failure.
     */
    public final List<StateDao> findStates() {
        Query query = DbManager.createQuery(StateDao.class).orderBy("state_abbrev");
        List<StateDao> list;
        try {
            list = query.getResultList();
        } catch (Exception e) {
            lastMessage = DbErrorResolver.getDbErrorMsg(e);
            logger.error("Caught exception in findStates()", e);
            list = null;
        }
        return list;
    }

    /**
     * Accepts only Integer and Long; null and any other type give 0. A Long outside the int range
     * is narrowed by intValue, keeping the low 32 bits, so 4294967301 (2^32 + 5) becomes 5.
     */
    private static int toInt(Object val)
    {
        if (val == null) return 0;
        if (val instanceof Integer)
            return (Integer) val;
        else if (val instanceof Long)
            return ((Long) val).intValue();
        return 0;
    }

    /**
     * Widens an Integer and returns a Long as is. Null and any other type give 0, so a count or
     * sum returned as another number type reads as zero.
     */
    private static long toLong(Object val)
    {
        if (val == null) return 0;
        if (val instanceof Integer)
            return (Integer) val;
        else if (val instanceof Long)
            return (Long) val;
        return 0;
    }

    /**
     * reportYears 0 runs the DTO's own query. Any other value reads stored MonthlyPayrollSummary
     * rows with payment_type 'GROSSPAY' for year Consts.taxyear minus reportYears; reportYears 2
     * reads the year taxyear minus 2. updateGrossPayByMonth stores the reportYears 0 result under
     * taxyear minus 1, so a call with reportYears 1 reads back what that method wrote. Null on
     * failure.
     */
    public final List<GrossPayByMonthDTO> findGrossPayByMonth(int reportYears) {
        Query query;
        if (reportYears == 0) {
            query = DbManager.createQuery(GrossPayByMonthDTO.class );
        } else {
            String cmd = "    SELECT month as mth, gross_pay as amount FROM MonthlyPayrollSummary\n" +
                    "          WHERE year = ? and payment_type = 'GROSSPAY'\n" +
                    "          ORDER BY month\n";
            query = DbManager.createQuery(GrossPayByMonthDTO.class, cmd);
            int dashboardYear = Consts.taxyear - reportYears;
            query.setParameter(1, dashboardYear);
        }

        List<GrossPayByMonthDTO> list;
        try {
            list = query.getResultList();
        } catch (Exception e) {
            lastMessage = DbErrorResolver.getDbErrorMsg(e);
            logger.error("Caught exception in findGrossPayByMonth()", e);
            list = null;
        }
        return list;
    }

    /**
     * Counts only employees whose employee_status is 'Active'. Only SQLException is caught; it
     * gives 0 with lastMessage set.
     */
    public final Long findEmployeeCount() {
        Long count;
        try {
            count = DbManager.count("SELECT COUNT(*) FROM Employee WHERE employee_status = 'Active'");
        } catch (SQLException e) {
            lastMessage = DbErrorResolver.getDbErrorMsg(e);
            logger.error("Caught exception in findEmployeeCount()", e);
            count = 0L;
        }
        return count;
    }

    /**
     * Same switch as findGrossPayByMonth, with payment_type 'VENDORPAY'. The stored vendor total
     * is read from gross_pay as well, which matches updateVendorPayByMonth storing it with
     * setGrossPay.
     */
    public final List<VendorPaymentByMonthDTO> findVendorPaymentByMonth(int reportYears) {
        Query query;
        if (reportYears == 0) {
            query = DbManager.createQuery(VendorPaymentByMonthDTO.class );
        } else {
            String cmd = "          SELECT month as mth, gross_pay as amount FROM MonthlyPayrollSummary\n" +
                    "          WHERE year = ? and payment_type = 'VENDORPAY'\n" +
                    "          ORDER BY month\n";
            query = DbManager.createQuery(VendorPaymentByMonthDTO.class, cmd);
            int dashboardYear = Consts.taxyear - reportYears;
            query.setParameter(1, dashboardYear);
        }

        List<VendorPaymentByMonthDTO> list;
        try {
            list = query.getResultList();
        } catch (Exception e) {
            lastMessage = DbErrorResolver.getDbErrorMsg(e);
            logger.error("Caught exception in findVendorPaymentByMonth()", e);
            list = null;
        }
        return list;
    }

    /**
     * paymentType is bound first, then the start and end dates. Null on failure.
     */
    public final List<VendorPaymentSumDTO> findVendorPaymentSum(String paymentType, LocalDate startDate, LocalDate endDate) {
        Query query = DbManager.createQuery(VendorPaymentSumDTO.class)
                .setParameter(1, paymentType)
                .setParameter(2, startDate)
                .setParameter(3, endDate);
        List<VendorPaymentSumDTO> list;
        try {
            list = query.getResultList();
        } catch (Exception e) {
            lastMessage = DbErrorResolver.getDbErrorMsg(e);
            logger.error("Caught exception in findVendorPaymentSum()", e);
            list = null;
        }
        return list;
    }

    /**
     * Supplies updateEmployeePaidDate with each employee's first and last paid dates. Null on
     * failure.
     */
    public final List<EmployeePaidDateRangeDTO> findPayDateRange() {
        Query query = DbManager.createQuery(EmployeePaidDateRangeDTO.class);
        List<EmployeePaidDateRangeDTO> list;
        try {
            list = query.getResultList();
        } catch (Exception e) {
            lastMessage = DbErrorResolver.getDbErrorMsg(e);
            logger.error("Caught exception in findPayDateRange()", e);
            list = null;
        }
        return list;
    }

    /**
     * Rows of the DTO's name mapping query. Null on failure, with lastMessage set.
     */
    public final List<EmployeeNameMappingDTO> findEmployeeNameMappings() {
        Query query = DbManager.createQuery(EmployeeNameMappingDTO.class);
        List<EmployeeNameMappingDTO> list;
        try {
            list = query.getResultList();
        } catch (Exception e) {
            lastMessage = DbErrorResolver.getDbErrorMsg(e);
            logger.error("Caught exception in findEmployeeNameMappings()", e);
            list = null;
        }
        return list;
    }

    /**
     * Pay type alias mapping rows from the DTO's query. Null on failure, with lastMessage set.
     */
    public final List<CompanyPayTypeMappingDTO> findCompanyPayTypeAliases() {
        Query query = DbManager.createQuery(CompanyPayTypeMappingDTO.class);
        List<CompanyPayTypeMappingDTO> list;
        try {
            list = query.getResultList();
        } catch (Exception e) {
            lastMessage = DbErrorResolver.getDbErrorMsg(e);
            logger.error("Caught exception in findCompanyPayTypeAliases()", e);
            list = null;
        }
        return list;
    }

    /**
     * Copies the first and last paid dates from findPayDateRange into EmployeePaidDateRange rows.
     * A new row gets both dates; an existing row gets only its last date, update time and user
     * changed, so its first date stays as first stored. DbManager is called directly, so rows are
     * not committed one by one and lastMessage is untouched. A row that throws is logged and
     * skipped.
     */
    public final void updateEmployeePaidDate() {

        List<EmployeePaidDateRangeDTO> list = findPayDateRange();
        if (Utils.isEmpty(list))
            return;

        LocalDate today = LocalDate.now();
        int idx = 1;
        for (EmployeePaidDateRangeDTO dto : list) {
            // The lookup is keyed by the DTO's employee id, so each DTO updates or creates the row
            // of that one employee.
            EmployeePaidDateRangeDao employeePaidDate = findRecordById(EmployeePaidDateRangeDao.class, dto.getEmployeeId());
            try {
                if (employeePaidDate == null) {
                    employeePaidDate = new EmployeePaidDateRangeDao();
                    employeePaidDate.setEmployeeId(dto.getEmployeeId());
                    employeePaidDate.setFirstDate(dto.getFirstDate());
                    employeePaidDate.setLastDate(dto.getLastDate());
                    logger.debug("Inserting record: {}", employeePaidDate);
                    DbManager.insert(employeePaidDate);
                } else {
                    employeePaidDate.setLastDate(dto.getLastDate());
                    employeePaidDate.setUpdateTime(today);
                    employeePaidDate.setUpdateUser(GLB.user);
                    logger.debug("updating record: {}", employeePaidDate);
                    DbManager.update(employeePaidDate);
                }

                // idx starts at 1 and is compared before it is incremented, so commits happen
                // after the 100th, 200th and later rows. With 250 rows, the last 50 are committed
                // by commitNoThrow after the loop.
                if (idx++%100==0) DbManager.commit();
            } catch (Exception ex) {
                logger.error("Exception updating DB for: " + employeePaidDate, ex);
            }
        }
        DbManager.commitNoThrow();
    }

    /**
     * Stores the live monthly gross pay totals as MonthlyPayrollSummary rows for year
     * Consts.taxyear minus 1 with payment type GROSSPAY. One id object is reused, and only its
     * month changes on each pass. Each row goes through insertRecord or updateRecord, so each
     * commits on its own and lastMessage reflects only the last row.
     */
    public final void updateGrossPayByMonth() {

        List<GrossPayByMonthDTO> list = findGrossPayByMonth(0);
        if (Utils.isEmpty(list))
            return;

        LocalDate today = LocalDate.now();
        MonthlyPayrollSummaryId id = new MonthlyPayrollSummaryId();
        id.setYear(Consts.taxyear - 1);
        id.setPaymentType(PayTypeDashboard.GROSSPAY.name());

        MonthlyPayrollSummaryDao monthSum;
        for (GrossPayByMonthDTO dto : list) {
            id.setMonth(dto.getMonth());
            // The lookup uses the full id with year, month and payment type, so an existing row
            // for that month is updated rather than inserted again.
            monthSum = findRecordById(MonthlyPayrollSummaryDao.class, id);
            if (monthSum == null) {
                monthSum = new MonthlyPayrollSummaryDao(id);
                monthSum.setGrossPay(dto.getAmount());
                monthSum.setCreateTime(today);
                monthSum.setUpdateTime(today);
                monthSum.setCreateUser(GLB.user);
                monthSum.setUpdateUser(GLB.user);
                insertRecord(monthSum);
            } else {
                monthSum.setGrossPay(dto.getAmount());
                monthSum.setUpdateTime(today);
                monthSum.setUpdateUser(GLB.user);
                updateRecord(monthSum);
            }
        }
    }

    /**
     * Same as updateGrossPayByMonth, for payment type VENDORPAY, with the vendor amount stored
     * through setGrossPay.
     */
    public final void updateVendorPayByMonth() {

        List<VendorPaymentByMonthDTO> list = findVendorPaymentByMonth(0);
        if (Utils.isEmpty(list))
            return;

        LocalDate today = LocalDate.now();
        MonthlyPayrollSummaryId id = new MonthlyPayrollSummaryId();
        id.setYear(Consts.taxyear - 1);
        id.setPaymentType(PayTypeDashboard.VENDORPAY.name());

        MonthlyPayrollSummaryDao monthSum;
        for (VendorPaymentByMonthDTO dto : list) {
            id.setMonth(dto.getMonth());
            monthSum = findRecordById(MonthlyPayrollSummaryDao.class, id);
            if (monthSum == null) {
                monthSum = new MonthlyPayrollSummaryDao(id);
                monthSum.setGrossPay(dto.getAmount());
                monthSum.setCreateTime(today);
                monthSum.setUpdateTime(today);
                monthSum.setCreateUser(GLB.user);
                monthSum.setUpdateUser(GLB.user);
                insertRecord(monthSum);
            } else {
                monthSum.setGrossPay(dto.getAmount());
                monthSum.setUpdateTime(today);
                monthSum.setUpdateUser(GLB.user);
                updateRecord(monthSum);
            }
        }
    }

    /**
     * Detail tables are emptied before Paycheck, so no detail row is left pointing at a removed
     * check. One commit covers all five deletes.
     */
    public final void deleteAllChecks() {
        try {
            Query query = DbManager.createQuery("DELETE FROM PaycheckDeductionDetail");
            query.executeUpdate();
            query = DbManager.createQuery("DELETE FROM PaycheckTaxJurisdictionDetail");
            query.executeUpdate();
            query = DbManager.createQuery("DELETE FROM PaycheckTaxDetail");
            query.executeUpdate();
            query = DbManager.createQuery("DELETE FROM PaycheckPayTypeDetail");
            query.executeUpdate();
            query = DbManager.createQuery("DELETE FROM Paycheck");
            query.executeUpdate();
            DbManager.commit();
        } catch (Exception ex) {
            lastMessage = DbErrorResolver.getDbErrorMsg(ex);
            logger.error("Caught exception in findCompanyPayTypeAliases()", ex);
            // The rollback undoes the deletes of this call that came before the one that failed.
            // lastMessage is assigned only on failure and is not cleared on success.
            try {
                DbManager.rollback();
            } catch (SQLException e) {
                logger.error("Caught exception in deleteAllChecks()", e);
            }
        }
    }

    /**
     * Empties VendorPayment in one statement and commits. On failure it rolls back and sets
     * lastMessage, which is not cleared on success.
     */
    public final void deleteAllVendorPayments() {
        try {
            Query query = DbManager.createQuery("DELETE FROM VendorPayment");
            query.executeUpdate();
            DbManager.commit();
        } catch (Exception ex) {
            lastMessage = DbErrorResolver.getDbErrorMsg(ex);
            logger.error("Caught exception in findCompanyPayTypeAliases()", ex);
            try {
                DbManager.rollback();
            } catch (SQLException e) {
                logger.error("Caught exception in deleteAllVendorPayments()", e);
            }
        }
    }

    /**
     * Points one paycheck at a direct deposit by setting its direct_deposit_id. A check_id that
     * matches nothing updates no row and raises no error. On failure the update is rolled back.
     */
    public final void updatePaycheckForDirectDeposit(Integer checkId, Integer directDepositId) {

        try {
            Query query = DbManager.createQuery("UPDATE Paycheck set " +
                    "direct_deposit_id = ?" +
                    " WHERE check_id = ?");
            query.setParameter(1, directDepositId);
            query.setParameter(2, checkId);
            query.executeUpdate();
            DbManager.commit();

        } catch (Exception ex) {
            lastMessage = DbErrorResolver.getDbErrorMsg(ex);
            logger.error("Caught exception in findCompanyPayTypeAliases()", ex);
            try {
                DbManager.rollback();
            } catch (SQLException e) {
                logger.error("Caught exception in updatePaycheckForDirectDeposit()", e);
            }
        }
    }

    /**
     * Static check against the database directory from UserSettings. Returns 1 when a file with
     * that name and the extension already exists there, otherwise 0.
     */
    public static int validateCreateDB(String newDbName) {

        String newFileName = UserSettings.getInstance().getDbDir() + File.separator + newDbName + fileExtension;
        logger.info("new DB file name:[" + newFileName + "]");

        File newFile = new File( newFileName );
        if (newFile.exists()) {
            logger.error("The destination file already exists:" + newDbName);
            return 1;
        }

        return 0;
    }

    /**
     * Copies the bundled starter database resource to the new file in the database directory.
     * REPLACE_EXISTING overwrites any file already there, so validateCreateDB is the step that
     * keeps an existing database from being replaced. Only IOException is caught; it returns false
     * with lastMessage set.
     */
    public static boolean createDB(String newDbName)
    {
        String newFileName = UserSettings.getInstance().getDbDir() + File.separator + newDbName + fileExtension;
        logger.info("new DB file name:[" + newFileName + "]");

        lastMessage = "";
        try {
            // copy the bundled starter database
            try (InputStream dbFile = DbService.class.getResourceAsStream("/data/starter-2026.PSDB")) {
                Files.copy(dbFile, new File(newFileName).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            logger.info("DB file copied...");

        } catch(IOException e) {
            logger.error("Exception caught creating new psdb file: {} msg={}", newFileName, e.getMessage());
            lastMessage = DbErrorResolver.getDbErrorMsg(e);
            return false;
        }

        return true;
    }

    /**
     * Checks clone input without the database directory prefix, so names are resolved as given.
     * Returns 1 when both names are the same string, 2 when the source file is missing, 3 when the
     * destination exists, and 0 when the clone may go ahead. The first check compares strings, so
     * two spellings of one path pass it.
     */
    public static int validateCloneDB(String fileName, String dbName) {

        String destFileName = dbName + fileExtension;
        String srcFileName = fileName + fileExtension;

        logger.info("new DB file name:[" + destFileName + "]");
        logger.info("Source DB file name:[" + srcFileName + "]");

        if (destFileName.equals(srcFileName))
            return 1;

        File srcFile = new File( srcFileName );
        File destFile = new File( destFileName );

        if (!srcFile.exists()) {
            logger.error("The source company DB does not exist:" + srcFileName);
            return 2;
        }

        if (destFile.exists()) {
            logger.error("The destination file already exists:" + destFileName);
            return 3;
        }

        return 0;
    }

    /**
     * Returns false at once, without setting lastMessage, when Utils.isFullLicense() is false.
     * Otherwise it copies the file with REPLACE_EXISTING, overwriting an existing destination
     * unless validateCloneDB ran first. It then sets the copy's modification time to the current
     * time.
     */
    public static boolean cloneDB(String fileName, String dbName)
    {
        String destFileName = dbName + fileExtension;
        String srcFileName = fileName + fileExtension;

        if (!Utils.isFullLicense()) return false;

        logger.info("new DB file name:[" + destFileName + "]");
        logger.info("srcDbName DB file name:[" + srcFileName + "]");

        File src = new File(srcFileName);
        File dest = new File(destFileName);

        lastMessage = "";
        try {
            logger.info("Copying file " + srcFileName + " to " + destFileName);
            Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
            // The boolean from setLastModified is ignored, so the clone counts as done even if the
            // timestamp is not changed.
            dest.setLastModified(new Date().getTime());
        } catch(Exception e) {
            logger.error("Error copying file " + srcFileName + " to " + destFileName + " msg={}", e.getMessage());
            lastMessage = DbErrorResolver.getDbErrorMsg(e);
            return false;
        }

        return true;
    }

    /**
     * Disconnects before anything else, even when the name is unchanged, and does not reconnect.
     * The move uses no copy options, so an existing file at the new path makes it throw and return
     * false. this.dbName is not changed, so getDBName keeps returning the old name after a
     * successful rename.
     */
    public final boolean renameDB(String dbName) {

        // Rename the DB file
        disconnectDB();

        Path oldPath = Paths.get(UserSettings.getInstance().getDbDir() + File.separator + this.dbName + fileExtension);
        Path newPath = Paths.get(UserSettings.getInstance().getDbDir() + File.separator + dbName + fileExtension);
        // Reached only after disconnectDB, so an unchanged name returns true with the database
        // closed.
        if (this.dbName.equals(dbName)) {
            logger.warn("Old and new DB name are the same {}", dbName);
            return true;
        }
        try {
            Files.move(oldPath, newPath);
            logger.info("DB file renamed from " + this.dbName + " to " + dbName);
        } catch (IOException e) {
            logger.error("Error renaming DB from " + this.dbName + " to " + dbName, e);
            return false;
        }
        return true;
    }
}
