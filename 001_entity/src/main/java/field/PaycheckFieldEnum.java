/*
 * Maps each paycheck import field to its Paycheck table column and a display description, and
 * holds per-field import state: the source column it was mapped to and an optional default value.
 * Enum constants are single shared instances, so this state is global to the program.
 * resetMappedCols clears it for every constant, so it is run before columns and defaults are set
 * for a new import. Descriptions are resolved through a sorted list and a description-to-constant
 * map, built together on first use.
 */
package field;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Import fields of the Paycheck table, in the layout of EmployeeFieldEnum. ImportPaycheck lists
 * columns in declaration order and logs parameter 1 as the inserted check, so CheckId stays first.
 * Every constant needs a case in ImportPaycheck.parsePaycheckField, or it binds the raw text.
 */
public enum PaycheckFieldEnum {
	CheckId("check_id", "Check ID"),
	EmployeeId("employee_id", "Employee ID"),
	CheckNumber("check_number", "Check Number"),
	PayDate("pay_date", "Pay Date"),
	BeginDate("begin_date", "Begin Date"),
	EndDate("end_date", "End Date"),
	GrossPay("gross_pay", "Gross Pay"),
	TotalTax("total_tax", "Total Tax"),
	TotalDeduction("total_deduction", "Total Deduction"),
	NetPay("net_pay", "Net Pay"),
	FederalTaxableIncome("federal_taxable_income", "Federal Taxable Income"),
	SocialSecurityTaxableIncome("social_security_taxable_income", "Social Security Taxable Income"),
	SocialSecurityTips("social_security_tips", "Social Security Tips"),
	MedicareTaxableIncome("medicare_taxable_income", "Medicare Taxable Income"),
	StateTaxableIncome("state_taxable_income", "State Taxable Income"),
	LocalTaxableIncome("local_taxable_income", "Local Taxable Income"),
	FutaTaxableIncome("futa_taxable_income", "FUTA Taxable Income"),
	FutaGrossTaxable("futa_gross_taxable", "FUTA Gross Taxable"),
	SutaEmployeeTaxableIncome("suta_employee_taxable_income", "SUTA Employee Taxable Income"),
	SutaEmployerTaxableIncome("suta_employer_taxable_income", "SUTA Employer Taxable Income"),
	AdvanceEicPayment("advance_eic_payment", "Advance EIC Payment"),
	SickHoursEarned("sick_hours_earned", "Sick Hours Earned"),
	SickHoursUsed("sick_hours_used", "Sick Hours Used"),
	VacationHoursEarned("vacation_hours_earned", "Vacation Hours Earned"),
	VacationHoursUsed("vacation_hours_used", "Vacation Hours Used"),
	HoursWorked("hours_worked", "Hours Worked"),
	PiecesWorked("pieces_worked", "Pieces Worked"),
	MilesWorked("miles_worked", "Miles Worked"),
	IsDirectDeposit("is_direct_deposit", "Is Direct Deposit"),
	DirectDepositId("direct_deposit_id", "Direct Deposit ID"),
	/**
	 * PaycheckDao maps no column for it, so the Paycheck table needs social_security_number
	 * before this field is mapped.
	 */
	SocialSecurityNumber("social_security_number", "Social Security Number"),
	;
	
	/**
	 * Column name in the Paycheck table, e.g. check_id for CheckId.
	 */
	private final String dbFieldName;
	private final String desc;
	/**
	 * Every constructor assigns this field, so the empty initializer never survives construction.
	 */
	private String otherNames = "";
	
	/**
	 * Holds 0 until resetMappedCols first runs, then -1 until setMappedCol assigns a column.
	 */
	private int mappedCol;
	/**
	 * Every constant above is declared with two arguments, so this is false for each of them.
	 */
	private final boolean allowDefaultValue;
	/**
	 * Null means no default, and hasDefaultValue tests exactly that, so setting null removes a
	 * default.
	 */
	private Object defaultValue;
	
	/**
	 * With no explicit alternate name, otherNames falls back to the constant name.
	 */
	PaycheckFieldEnum(String dbFieldName, String desc) {
		this.dbFieldName = dbFieldName;
		this.otherNames = name();
		this.desc = desc;
		this.allowDefaultValue = false;
	}

	PaycheckFieldEnum(String dbFieldName, String desc, String otherNames) {
		this.dbFieldName = dbFieldName;
		this.desc = desc;
		this.otherNames = otherNames;
		this.allowDefaultValue = false;
	}

	PaycheckFieldEnum(String dbFieldName, String desc, String otherNames, boolean allowDefaultValue) {
		this.dbFieldName = dbFieldName;
		this.otherNames = otherNames;
		this.desc = desc;
		this.allowDefaultValue = allowDefaultValue;
	}
	
	public final String getDBFieldName() {
		return dbFieldName;
	}

	public final String getDesc() {
		return desc;
	}

	public final int getMappedCol() {
		return mappedCol;
	}

	public final void setMappedCol(int mappedCol) {
		this.mappedCol = mappedCol;
	}

	public final Object getDefaultValue() {
		return defaultValue;
	}

	public final void setDefaultValue(Object defaultValue) {
		this.defaultValue = defaultValue;
	}

	public final boolean isAllowDefaultValue() {
		return allowDefaultValue;
	}

	public final boolean hasDefaultValue() {
		if (this.defaultValue != null) {
			return true;
		}
		return false;
	}

	public final String getOtherNames() {
		return otherNames;
	}

	/**
	 * Both caches start null and are filled in the same initLookups call, so each getter only
	 * needs to test its own field.
	 */
	private static List<String> descs = null;
	private static Map<String, PaycheckFieldEnum> byDesc = null;
	/**
	 * descs is sorted alphabetically, not in declaration order.
	 */
	private static void initLookups() {
		descs = new ArrayList<>();
		byDesc = new HashMap<>();
		for (PaycheckFieldEnum pfe : PaycheckFieldEnum.values()) {
			descs.add(pfe.getDesc());
			// Descriptions here are distinct, so each constant gets its own key; a repeated
			// description would keep only the later constant in the map while the list kept both.
			byDesc.put(pfe.getDesc(), pfe);
		}
		// Natural String order is case-sensitive: "Advance EIC Payment", declared twenty-first,
		// comes first, and "FUTA Gross Taxable" precedes "Federal Taxable Income" because
		// uppercase letters sort before lowercase.
		Collections.sort(descs);
	}
	
	public static List<String> getDescs() {
		if (descs != null) {
			// The cached list itself is returned, so a change a caller makes to it is seen by
			// every later caller.
			return descs;
		}
		initLookups();
		return descs;
	}
	
	/**
	 * After this, hasDefaultValue is false and getMappedCol is -1 for every constant until new
	 * values are set.
	 */
	public static void resetMappedCols() {
		for (PaycheckFieldEnum pfe : PaycheckFieldEnum.values()) {
			pfe.mappedCol = -1;
			pfe.defaultValue = null;
		}
	}
	
	/**
	 * Exact, case-sensitive lookup: "Pay Date" gives PayDate, while "pay date", "pay_date" or null
	 * give null.
	 */
	public static PaycheckFieldEnum valueByDesc(String s) {
		if (byDesc == null) {
			initLookups();
		}
		return byDesc.get(s);
	}
}
