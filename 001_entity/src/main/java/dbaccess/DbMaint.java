/*
 * Runs a maintenance pass over one named database: connect, check data, upgrade the schema if
 * needed, then disconnect. The data checks log paychecks whose employee_id has no Employee row,
 * and log every paycheck that fails PaycheckValidation; nothing is repaired. The schema step reads
 * the highest recorded version, where a missing SchemaVersion table means version 1. For version 1
 * it adds columns, tables and seed rows, commits, and then records version 2.
 */
package dbaccess;

import entity.CompanyDeductionCategoryDao;
import entity.PaycheckDao;
import entity.SchemaVersionDao;

import java.sql.SQLException;
import java.time.LocalDate;
import java.util.List;

import jpa.DbManager;
import jpa.Query;

import log.PrsLogger;

public class DbMaint {	
	private static PrsLogger logger = PrsLogger.getLogger(DbMaint.class);
	/**
	 * Set by runDBMaintQuery and read only in dataValidations log lines; calling dataValidations
	 * directly before any run prints "null" as the name.
	 */
	private static String dbName; 
	/**
	 * Finds employee ids that appear on at least one Paycheck but have no Employee row; DISTINCT
	 * means an id on many paychecks is reported once.
	 */
	private static String missingEmployeeQuery = "SELECT DISTINCT employee_id FROM Paycheck " +
			"WHERE employee_id NOT IN (SELECT employee_id FROM Employee)";
	
	public void runDBMaintQuery(String dbName) {
		DbMaint.dbName = dbName;
		DbService.getInstance().connectDBAndInit(dbName);
		
		// Validation sees the data as it was before any upgrade, and both steps need the
		// connection opened above.
		dataValidations();
		updateDbSchema();
		DbService.getInstance().disconnectDB();
	}

	/**
	 * Returns -1 when the version cannot be read or the upgrade fails, 1 (the old version) after
	 * upgrading from version 1, and 0 for any other version.
	 */
	public static int updateDbSchema() {
		int version;
		// getSchemaVersion2 returns 1 when the table is absent, so -1 here comes only from an
		// empty SchemaVersion table or a failed read.
		if ((version = getSchemaVersion2()) < 0) {
			logger.error("UNKNOWN DB Schema version!!!");
			return -1;
		}
		else if (version == 1) {
			logger.warn("UPDATING DB SCHEMA to VERSION 2!!!");

			try {
				// adjustment fields in Paycheck Tax Detail
				DbManager.addTableColumn("PaycheckTaxDetail", "adjustment", "NUMERIC(16, 2)");
				DbManager.addTableColumn("Company", "allow_underpaid_fica_tax", "YESNO");

				// tables for schema version, configuration and translations
				DbManager.createTable("SchemaVersion",
						"    CREATE TABLE SchemaVersion (version INT PRIMARY KEY, release_date DATETIME, release_notes TEXT(255))\n");
				DbManager.createTable("Configure",
						"    CREATE TABLE Configure (\n" +
						"        key_name TEXT(255) PRIMARY KEY, value_string TEXT(255), value_integer INT,\n" +
						"        value_boolean Boolean, value_decimal Number, value_datetime DATETIME)\n");
				DbManager.createTable("Translation",
						"    CREATE TABLE Translation (msg_id TEXT(255) PRIMARY KEY, language_id SMALLINT DEFAULT 0, message TEXT(255))\n");
				
				// set W2 code and SSM taxability for deduction 1
				DbManager.updateData("UPDATE CompanyDeductionCategory SET w2_code='D', is_ssm_taxable=TRUE WHERE deduction_id = 1");
				
				// omit pay type 7 from net pay
				DbManager.updateData("UPDATE CompanyPayType SET is_omitted_from_net_pay=TRUE WHERE pay_type_id = 7");

				// add the 2 Simple Ira deductions if they are missing
				List<CompanyDeductionCategoryDao> deductions = DbService.getInstance().findDeductionCategories();
				boolean found = false;
				if (deductions != null && deductions.size() > 0) {
					for (CompanyDeductionCategoryDao deduction : deductions) {
						// Either id counts as present, so if only 5 or only 6 exists, neither
						// insert below runs.
						if (deduction.getDeductionId() == 5 || deduction.getDeductionId() == 6) {
							found = true;
							logger.debug("Simple IRA Deduction already exists, do nothing...");
							break;
						}
					}
				}
				if (!found) {
					DbManager.updateData("    INSERT INTO CompanyDeductionCategory (deduction_id, deduction_title, deduction_method, paid_by,\n" +
							"    is_deduction_active, is_federal_taxable, is_ssm_taxable)\n" +
							"    VALUES (5, 'Simple IRA - Employee', 'Percentage', 'Employee', true, false, true)\n");
					DbManager.updateData("    INSERT INTO CompanyDeductionCategory (deduction_id, deduction_title, deduction_method, paid_by,\n" +
							"    is_deduction_active, is_federal_taxable, is_ssm_taxable)\n" +
							"    VALUES (6, 'Simple IRA - Employer', 'Percentage', 'Employer', true, false, false)\n");
				}
				// remove the release pay type
				DbManager.updateData("DELETE FROM CompanyPayType WHERE pay_type_id = 18 AND pay_type_name LIKE 'Release%'");
				// Every change above is committed together; an SQLException from any of them
				// returns -1 before the version row is written.
				DbManager.commit();
			} catch (SQLException ex) {
				logger.error("Caught exception in updateSchemaToVersion2()", ex);
				return -1;
			}	
			// The version row is written after the commit, so the next run reads 2 and takes the
			// up-to-date path.
			SchemaVersionDao schemaVersion = new SchemaVersionDao();
			schemaVersion.setVersion(2);
			schemaVersion.setReleaseDate(LocalDate.now());
			schemaVersion.setReleaseNotes("Added version table and tax adjustment columns");
			DbService.getInstance().insertRecord(schemaVersion);
			return version;
		}
		logger.info("DB Schema is up to date!");
		return 0;
	}

	private static int getSchemaVersion2() {
		if (!DbManager.isTableExists("SchemaVersion")) {
			return 1;
		}
		// Descending order puts the highest version first, e.g. stored versions 2 and 3 give 3.
		Query<SchemaVersionDao> query = DbManager.createQuery(SchemaVersionDao.class).orderBy("version DESC");
		try {
			@SuppressWarnings("unchecked")
			List<SchemaVersionDao> rows = query.getResultList();
			if (rows != null && rows.size() > 0) {
				return rows.get(0).getVersion();
			}
		} catch (Exception ex) {
			logger.error("Caught exception in getSchemaVersion()", ex);
		}
		// Reached for an empty table or a failed query.
		return -1;
	}
	
	protected static void dataValidations() {
		Query<Object> emplQuery = DbManager.createQuery(missingEmployeeQuery);
		try {
			@SuppressWarnings("unchecked")
			List<Object> rows = emplQuery.getResultList();
			if (rows != null && rows.size() != 0) {
				for (Object row : rows) {
					logger.error(dbName + " missing employee ID=" + row);
				}
			}
			else {
				logger.debug("GOOD: " + dbName);
			}
		} catch (Exception ex) {
			logger.error("Caught exception in findMissingEmployees()", ex);
		}
		// Runs even when the missing-employee query above threw.
		validateAllPaychecks();
	}
	
	public static void validateAllPaychecks() {
		List<PaycheckDao> paychecks = DbService.getInstance().findAllPaychecks();
		// Each paycheck is checked on its own; invalid ones are only logged.
		for (PaycheckDao check : paychecks) {
			PaycheckValidation validation = new PaycheckValidation(check);
			validation.validateCheck();
			if (!validation.isValid) {
				logger.error(validation.msg.toString());
			}
		}
	}

}
