/*
 * Command-line program that creates a company database in the given workspace, imports the
 * company, employee, pay type and paycheck CSV files through the generic importFile, and prints
 * listings and yearly reports read back from DbService. Header names select the field each column
 * maps to. The import classes then build their queries, so for each file the order is mapping,
 * then query creation, then upserts. The company is imported and reloaded by GLB first, because
 * the later imports look for their id remap files in the company's folder. The run ends by
 * computing federal and state withholding for a pay like the last check.
 */
package example;

import dbaccess.DbService;
import dbaccess.ImportCompany;
import dbaccess.ImportEmployee;
import dbaccess.ImportPaycheck;

import entity.EmployeeDao;
import entity.PayPeriodDeductionCategorySumDTO;
import entity.PayPeriodPaycheckSumDTO;
import entity.PayPeriodTaxCategorySumDTO;
import entity.PaycheckDao;
import entity.report.EmployeeIncomeAndTaxSumDTO;

import field.CompanyFieldEnum;
import field.EmployeeFieldEnum;
import field.EmployeePayTypeFieldEnum;
import field.PaycheckDeductionDetailFieldEnum;
import field.PaycheckFieldEnum;
import field.PaycheckFieldTypeEnum;
import field.PaycheckPayDetailFieldEnum;
import field.PaycheckTaxDetailFieldEnum;

import java.io.File;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import jpa.DbManager;

import math.Decimal;

import model.GLB;

import tax.FederalIncomeTax;
import tax.StateTaxFactory;
import tax.StateTaxInput;

import util.MapFileUtils;
import util.UserSettings;
import util.Utils;

/**
 * Imports a company, its employees and their paychecks from the CSV files of a folder into a new
 * company database, then prints the imported records, a few of the year's reports and the
 * withholding of the employee on the last check. The first line of each file names its columns by
 * the descriptions of the field enums.
 *
 * Usage: ImportExample workspace-folder data-folder
 */
public class ImportExample {

	/**
	 * Name of the company database that main creates and then opens.
	 */
	private static final String COMPANY_DB = "Example";

	public static void main(String[] args) throws Exception {
		String workspace = args[0];
		Path data = Path.of(args[1]);

		// Setting the workspace fixes the folder getDbDir returns, so that folder is created here
		// before createDB runs.
		UserSettings.getInstance().setWorkspaceDir(workspace);
		new File(UserSettings.getInstance().getDbDir()).mkdirs();
		DbService db = DbService.getInstance();
		// createDB is short-circuited: when it fails, connectDBAndInit is not tried, the DbService
		// message is printed, and the program exits with status 1.
		if (!DbService.createDB(COMPANY_DB) || !db.connectDBAndInit(COMPANY_DB)) {
			System.err.println("Cannot create the company database: " + DbService.getMsg());
			System.exit(1);
		}

		// Each importFile call supplies the enum's reset, its lookup by description and its column
		// setter, then the record type's query builders, row upsert and message getter, so one
		// loop serves every file.
		importFile(data.resolve("company.csv"), CompanyFieldEnum::resetMappedCols, CompanyFieldEnum::valueByDesc,
				CompanyFieldEnum::setMappedCol,
				() -> ImportCompany.createUpdateCompanyQuery() && ImportCompany.createInsertCompanyQuery(),
				ImportCompany::upsertCompanyRecord, ImportCompany::getMsg);
		// read the imported company back: the imports find their id remap files in its folder
		GLB.init();
		// The company folder is named after the imported company name, so it depends on GLB.init
		// having run.
		String companyDir = workspace + File.separator + GLB.getCompanyName();
		new File(companyDir).mkdirs();
		// the sample files use this company's pay type and tax ids, so nothing is remapped
		MapFileUtils.saveMapToFile(Map.of(), companyDir + File.separator + "pay_type_mapping");
		MapFileUtils.saveMapToFile(Map.of(), companyDir + File.separator + "tax_type_mapping");

		// Employees are imported before their pay types, and both are committed before any
		// paycheck file is read.
		importFile(data.resolve("employees.csv"), EmployeeFieldEnum::resetMappedCols, EmployeeFieldEnum::valueByDesc,
				EmployeeFieldEnum::setMappedCol,
				() -> ImportEmployee.createUpdateEmployeeQuery("Employee")
						&& ImportEmployee.createInsertEmployeeQuery("Employee"),
				row -> ImportEmployee.upsertEmployeeRecord(row, "Employee"), ImportEmployee::getMsg);
		importFile(data.resolve("employee_pay_types.csv"), EmployeePayTypeFieldEnum::resetMappedCols,
				EmployeePayTypeFieldEnum::valueByDesc, EmployeePayTypeFieldEnum::setMappedCol,
				() -> ImportEmployee.createUpdateEmployeeQuery("EmployeePayType")
						&& ImportEmployee.createInsertEmployeeQuery("EmployeePayType"),
				row -> ImportEmployee.upsertEmployeeRecord(row, "EmployeePayType"), ImportEmployee::getMsg);
		DbManager.commit();
		// Paychecks come first, then their pay, tax and deduction details, each file with its own
		// record type for the query builders.
		importPaychecks(data.resolve("paychecks.csv"), PaycheckFieldTypeEnum.Paycheck,
				PaycheckFieldEnum::resetMappedCols, PaycheckFieldEnum::valueByDesc, PaycheckFieldEnum::setMappedCol);
		importPaychecks(data.resolve("paycheck_pay.csv"), PaycheckFieldTypeEnum.PaycheckPayDetail,
				PaycheckPayDetailFieldEnum::resetMappedCols, PaycheckPayDetailFieldEnum::valueByDesc,
				PaycheckPayDetailFieldEnum::setMappedCol);
		importPaychecks(data.resolve("paycheck_taxes.csv"), PaycheckFieldTypeEnum.PaycheckTaxDetail,
				PaycheckTaxDetailFieldEnum::resetMappedCols, PaycheckTaxDetailFieldEnum::valueByDesc,
				PaycheckTaxDetailFieldEnum::setMappedCol);
		importPaychecks(data.resolve("paycheck_deductions.csv"), PaycheckFieldTypeEnum.PaycheckDeductionDetail,
				PaycheckDeductionDetailFieldEnum::resetMappedCols, PaycheckDeductionDetailFieldEnum::valueByDesc,
				PaycheckDeductionDetailFieldEnum::setMappedCol);
		DbManager.commit();
		// The three updates run after all paycheck files are committed; the FUTA taxable income
		// and hours in the listing below are read after them.
		ImportPaycheck.updateSocialSecurityTaxable();
		ImportPaycheck.updateFutaTaxable();
		ImportPaycheck.updateHoursWorked();

		System.out.println("Company: " + GLB.getCompanyName() + ", " + GLB.COMPANY.getAddress1() + ", "
				+ GLB.getCompanyCityStateZipCode() + ", EIN " + GLB.COMPANY.getFederalEmployerIdNumber());
		System.out.println();
		System.out.println("Employees");
		// The allowance count is shown only for an old W-4; a new W-4 shows a fixed label instead.
		for (EmployeeDao e : db.findAllEmployees())
			System.out.printf("  %-10s %-10s %-8s %-15s %s income tax%n", e.getEmployeeName(), e.getPayFrequency(),
					e.getFederalTaxFilingStatus(), e.getIsW4New() ? "W-4 since 2020" : e.getFederalAllowances()
							+ " allowance(s)", e.getIncomeTaxState());
		System.out.println();
		System.out.println("Paychecks          employee      hours      gross        net  FUTA taxable");
		List<PaycheckDao> checks = db.findAllPaychecks();
		// money prints an empty column when an amount is null.
		for (PaycheckDao c : checks)
			System.out.printf("  %d %s %8d %10s %10s %10s %13s%n", c.getCheckNumber(), c.getPayDate(),
					c.getEmployeeId(), c.getHoursWorked().setScale(2), money(c.getGrossPay()),
					money(c.getNetPay()), money(c.getFutaTaxableIncome()));

		System.out.println();
		System.out.println("Payroll summary " + Utils.YEARSTART + " to " + Utils.YEAREND);
		// Every report covers the span from Utils.YEARSTART to Utils.YEAREND.
		PayPeriodPaycheckSumDTO sum = db.findPayPeriodPaycheckSum(Utils.YEARSTART, Utils.YEAREND);
		System.out.printf("  checks %d, gross %s, employee taxes %s, deductions %s, net %s%n", sum.getCount(),
				money(sum.getTotalIncome()), money(sum.getTotalTax()), money(sum.getTotalDeduction()),
				money(sum.getTotalNetPay()));
		System.out.printf("  federal wages %s, social security wages %s, Medicare wages %s%n",
				money(sum.getFederalTaxableWages()), money(sum.getSsWages()), money(sum.getMedicareWages()));
		System.out.println();
		System.out.println("Taxes                              paid by     taxable        tax");
		for (PayPeriodTaxCategorySumDTO t : db.findPayPeriodTaxCategorySum(Utils.YEARSTART, Utils.YEAREND))
			System.out.printf("  %-32s %-8s %10s %10s%n", t.getTaxTitle(), t.getPaidBy(),
					money(t.getTaxableAmount()), money(t.getTaxAmount()));
		System.out.println();
		System.out.println("Deductions");
		for (PayPeriodDeductionCategorySumDTO d : db.findPayPeriodDeductionCategorySum(Utils.YEARSTART, Utils.YEAREND))
			System.out.printf("  %-32s %10s%n", d.getDeductionTitle(), money(d.getDeductionAmount()));
		System.out.println();
		System.out.println("Employees' income and tax       gross        tax deductions        net");
		for (EmployeeIncomeAndTaxSumDTO e : db.findEmployeeIncomeAndTaxSum(Utils.YEARSTART, Utils.YEAREND))
			System.out.printf("  %-22s %10s %10s %10s %10s%n", e.getFirstName() + " " + e.getLastName(),
					money(e.getTotalIncome()), money(e.getTotalTax()), money(e.getTotalDeduction()),
					money(e.getTotalNetPay()));

		// the withholding of a pay like the last check, computed from the employee's W-4 fields
		PaycheckDao last = checks.get(checks.size() - 1);
		// At least one paycheck must have been imported, since the last list entry is read; the
		// employee is loaded by that check's employee id.
		EmployeeDao employee = db.findRecordById(EmployeeDao.class, last.getEmployeeId());
		// The federal figure is a double for one pay, worked from the check's federal taxable
		// income and the employee's W-4 fields; it is rounded half up to cents only when printed.
		double federal = FederalIncomeTax.calcWithhold(employee, last.getFederalTaxableIncome().doubleValue());
		// Only the employee and the taxable amount are set here; the federal tax and FICA amounts
		// are not.
		StateTaxInput input = new StateTaxInput();
		input.setEmployee(employee);
		input.setTaxableAmt(last.getStateTaxableIncome());
		// makeStateTax2 is used because it also returns an agent for a state without its own
		// class, such as TX, and that agent withholds nothing.
		Decimal state = StateTaxFactory.getInstance().makeStateTax2(employee.getIncomeTaxState())
				.calcStateIncomeTax2(input);
		System.out.println();
		System.out.println("Withholding of " + employee.getEmployeeName() + " on a pay like check " + last.getCheckNumber());
		System.out.printf("  federal income tax on %s: %s%n", money(last.getFederalTaxableIncome()),
				money(Decimal.valueOf(federal).setScale(2, RoundingMode.HALF_UP)));
		System.out.printf("  %s income tax on %s: %s%n", employee.getIncomeTaxState(),
				money(last.getStateTaxableIncome()), money(state));
		// Disconnects once all reads are done.
		db.disconnectDB();
	}

	/**
	 * Wraps importFile for one paycheck record type, building that type's update and insert
	 * queries and upserting each row with the same type.
	 */
	private static <E> void importPaychecks(Path file, PaycheckFieldTypeEnum recordType, Runnable reset,
			Function<String, E> byDesc, BiConsumer<E, Integer> setMappedCol) throws Exception {
		importFile(file, reset, byDesc, setMappedCol,
				() -> ImportPaycheck.createUpdatePaycheckQuery(recordType)
						&& ImportPaycheck.createInsertPaycheckQuery(recordType),
				row -> ImportPaycheck.upsertPaycheckRecord(row, recordType), ImportPaycheck::getMsg);
	}

	/**
	 * Maps each column whose header is the description of a field to that field (other columns are
	 * not imported), builds the record type's queries, then upserts each row. The file holds plain
	 * comma-separated lines without quoting.
	 */
	private static <E> void importFile(Path file, Runnable reset, Function<String, E> byDesc,
			BiConsumer<E, Integer> setMappedCol, BooleanSupplier createQueries, Predicate<List<String>> upsert,
			Supplier<String> msg) throws Exception {
		// Blank lines are dropped. split with limit -1 keeps trailing empty fields, so a row
		// ending in commas still has one entry per column.
		List<List<String>> rows = new ArrayList<>();
		for (String line : Files.readAllLines(file))
			if (!line.isBlank())
				rows.add(Arrays.asList(line.split(",", -1)));
		// The reset runs before the header is read, so only this file's columns end up mapped.
		reset.run();
		// The first non-blank line is the header, and a cell that names no field, where byDesc
		// returns null, leaves its column unmapped. An empty or all-blank file has no header, and
		// rows.get(0) then throws IndexOutOfBoundsException.
		for (int i = 0; i < rows.get(0).size(); i++) {
			E field = byDesc.apply(rows.get(0).get(i));
			if (field != null)
				setMappedCol.accept(field, i);
		}
		// When the query builders report false, no row is imported and the file is skipped with a
		// message.
		if (!createQueries.getAsBoolean()) {
			System.out.println("No import query for the columns of " + file);
			return;
		}
		// Rows after the header are upserted one at a time; a failed row is printed with the
		// import class's message and the loop goes on.
		for (List<String> row : rows.subList(1, rows.size()))
			if (!upsert.test(row))
				System.out.println("Not imported: " + row + " " + msg.get());
	}

	/**
	 * Formats with toDisplayString, which groups thousands, so 1923.08 prints as 1,923.08; a null
	 * amount becomes an empty string.
	 */
	private static String money(Decimal amount) {
		return amount == null ? "" : amount.toDisplayString();
	}
}
