/*
 * Lists the employee fields that can be tied to a column number, each with its database column
 * name, display description, alternate names and whether a default value is allowed. The mutable
 * per-constant state, the mapped column and the default value, is cleared by resetMappedCols.
 * Static lookups built on first use provide a sorted description list and a map from description
 * to constant. Constants without explicit alternate names use their own constant name as the
 * alternate name.
 */
package field;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum EmployeeFieldEnum {
	EmployeeId("employee_id", "Employee ID"),
	FirstName("first_name", "First Name"),
	MiddleName("middle_name", "Middle Name"),
	LastName("last_name", "Last Name"),
	Address1("address_line1", "Address Line1"),
	Address2("address_line2", "Address Line2"),
	City("city", "City"),
	State("state", "State (in address)"),
	ZipCode("zip_code", "ZIP Code"),
	PhoneNumber("phone_number", "Phone Number"),
	FaxNumber("fax_number", "Fax Number"),
	Email("email", "Email"),
	EmployeeStatus("employee_status", "Employee Status"),
	SocialSecurityNumber("social_security_number", "Social Security Number"),
	DateOfBirth("date_of_birth", "Date of Birth", "ExtraShortText1"),
	DepartmentId("department_id", "Department No"),

	IsDirectDeposit("is_direct_deposit", "Is Direct Deposit"),
	BankRoutingNumber("bank_routing_number", "Bank Routing Number"),
	BankAccountNumber("bank_account_number", "Bank Account Number"),
	BankAccountType("bank_account_type", "Bank Account Type"),
	
	VacationHourAccrualRate("vacation_hour_accrual_rate", "Vacation Hours Accrual Rate"),
	VacationHoursMaxPerYear("vacation_hours_max_per_year", "Max Vacation Hours Per Year"),
	VacationHourAccrualMethod("vacation_hour_accrual_method", "Vacation Hour Accrual Method"),
	SickHourAccrualMethod("sick_hour_accrual_method", "Sick Hour Accrual Method"),
	SickHourAccrualRate("sick_hour_accrual_rate", "Sick Hour Accrual Rate"),
	SickHoursMaxPerYear("sick_hours_max_per_year", "Max Sick Hours Per Year"),

	IsZeroFederalTaxWithholding("is_zero_federal_tax_withholding", "Zero Federal Tax Withholding?"),
	IsZerostateTaxWithholding("is_zero_state_tax_withholding", "Zero State Tax Withholding?"),
	IsZeroEmployeeFICATaxWithholding("is_zero_employee_fica_tax_withholding", "Zero Employee FICA Tax Withholding?"),
	IsZeroEmployerFICATaxWithholding("is_zero_employer_fica_tax_withholding", "Zero Employer FICA Tax Withholding?"),
	
	PayFrequency("pay_frequency", "Pay Frequency", "Pay Frequency", true),
	DefaultWorkHoursPerWeek("default_work_hours_per_week", "Default Work Hours Per Week"),
	SalaryOrHourlyRate("salary_or_hourly_rate", "Salary or Hourly Rate"),
	NumberOfOtherIncomes("number_of_other_incomes", "Number of Other Incomes"),

	FederalTaxFilingStatus("federal_tax_filing_status", "Federal Tax Filing Status", "FilingStatus", true),
	FederalAllowances("federal_allowances", "Federal Allowances", "Allowances"),
	IsW2StatutoryEmployee("is_w2_statutory_employee", "Is W2 Statutory Employee"),
	IsW2RetirementPlan("is_w2_retirement_plan", "Is W2 Retirement Plan"),
	DoesReceiveAdvanceEIC("does_receive_advance_EIC", "Does Receive Advance EIC"),
	IncomeTaxState("income_tax_state", "State (for Income Tax)", "StateInfo3"),
	StateTaxFilingStatus("state_tax_filing_status", "State Tax Filing Status"),
	StateAllowances("state_info1", "State Allowances/Exemptions", "StateInfo1"),

	IsW4New("is_w4_new", "Is W4 New"),
	IsW4Step2Checked("is_w4_step2_checked", "Is W4 Step2 Checked"),
	W4Step3Amount("w4_step3_amount", "W4 Step3 Amount"),
	W4Step4aAmount("w4_step4a_amount", "W4 Step4a Amount"),
	W4Step4bAmount("w4_step4b_amount", "W4 Step4b Amount"),

	ExtraFederalWithholding("additional_federal_withholding", "Extra Federal Withholding", "AdditionalFederalWithholding"),
	ExtraStateWithholding("additional_state_withholding", "Extra State Withholding", "AdditionalStateWithholding"),
	;
	
	private final String dbFieldName;
	private final String desc;
	/**
	 * Every constructor assigns this field, so the empty initial value is always replaced.
	 */
	private String otherNames = "";
	
	/**
	 * Holds 0 until resetMappedCols sets it to -1.
	 */
	private int mappedCol;
	private final boolean allowDefaultValue;
	private Object defaultValue;
	
	EmployeeFieldEnum(String dbFieldName, String desc) {
		this.dbFieldName = dbFieldName;
		// Uses the constant's own name as its alternate name; for example, EmployeeId gets
		// "EmployeeId". name() is already set inside an enum constructor.
		this.otherNames = name();
		this.desc = desc;
		this.allowDefaultValue = false;
	}

	EmployeeFieldEnum(String dbFieldName, String desc, String otherNames) {
		this.dbFieldName = dbFieldName;
		this.desc = desc;
		this.otherNames = otherNames;
		this.allowDefaultValue = false;
	}

	/**
	 * Every constant made by this constructor allows a default value; here that means PayFrequency
	 * and FederalTaxFilingStatus.
	 */
	EmployeeFieldEnum(String dbFieldName, String desc, String otherNames, boolean allowDefaultValue) {
		this.dbFieldName = dbFieldName;
		this.otherNames = otherNames;
		this.desc = desc;
		this.allowDefaultValue = true;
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

	/**
	 * Whether a default may be used for this field. It is fixed at construction and is not changed
	 * by resetMappedCols.
	 */
	public final boolean isAllowDefaultValue() {
		return allowDefaultValue;
	}

	/**
	 * Whether a default has actually been set, which is separate from whether one is allowed. It
	 * becomes false again after resetMappedCols.
	 */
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
	 * descs and byDesc are filled together by initLookups on first use.
	 */
	private static List<String> descs = null;
	private static Map<String, EmployeeFieldEnum> byDesc = null;
	/**
	 * Descriptions differ across all constants, so each key maps to one constant. The sorted list
	 * puts "Address Line1" before "Address Line2", and both before "Bank Account Number".
	 */
	private static void initLookups() {
		descs = new ArrayList<>();
		byDesc = new HashMap<>();
		for (EmployeeFieldEnum efe : EmployeeFieldEnum.values()) {
			descs.add(efe.getDesc());
			byDesc.put(efe.getDesc(), efe);
		}
		Collections.sort(descs);
	}
	
	/**
	 * After the first call, every call returns the same shared list.
	 */
	public static List<String> getDescs() {
		if (descs != null) {
			return descs;
		}
		initLookups();
		return descs;
	}
	
	/**
	 * Sets every mapped column to -1 and clears every default, so hasDefaultValue returns false
	 * afterwards; allowDefaultValue does not change.
	 */
	public static void resetMappedCols() {
		for (EmployeeFieldEnum efe : EmployeeFieldEnum.values()) {
			efe.mappedCol = -1;
			efe.defaultValue = null;
		}
	}
	
	/**
	 * Matches the exact description text. "State (in address)" gives State and "State (for Income
	 * Tax)" gives IncomeTaxState, while plain "State" returns null.
	 */
	public static EmployeeFieldEnum valueByDesc(String s) {
		if (byDesc == null) {
			initLookups();
		}
		return byDesc.get(s);
	}
}
