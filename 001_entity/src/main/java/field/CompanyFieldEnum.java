/*
 * Lists the company fields that can be tied to a column number, each with its database column
 * name, a display description and optional alternate names. Each constant also holds mutable
 * state: its mapped column and a default value, which resetMappedCols clears on every constant.
 * Static lookups built on first use provide a sorted description list and a map from description
 * to constant.
 */
package field;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum CompanyFieldEnum {
	CompanyName("company_name", "Company Name"),
	FederalTradeName("fed_trade_name", "Federal Trade Name"),
	FirstName("contact_first_name", "Contact First Name", "ContactNameFirst"),
	MiddleName("contact_middle_name", "Contact Middle Name", "ContactNameMiddle"),
	LastName("contact_last_name", "Contact Last Name", "ContactNameLast"),
	Address1("address_line1", "Address Line1"),
	Address2("address_line2", "Address Line2"),
	City("city", "City"),
	State("state", "State"),
	ZipCode("zip_code", "ZIP Code"),
	PhoneNumber("phone_number", "Phone Number"),
	FaxNumber("fax_number", "Fax Number"),
	Email("email", "Email"),
	PayFrequency("pay_frequency", "Pay Frequency", true),
	FederalCompanyType("fed_company_type", "Federal Company Type", true),
	FEIN("fed_employer_id_number", "Federal Employer ID", "FederalEmployerIdNumber"),
	FederalFilingAddress("fed_filing_address", "Federal Filing Address"),
	FederalDoesRounding("fed_does_rounding", "Federal Tax Rounding", "FederalDoesRound"),
	W3ControlNo("fed_w3_control_no", "W3 Control Number", "FedW3ControlNumber"),
	W3Establishment("fed_w3_establishment_no", "W3 Establishment No", "FedW3EstablishmentNumber"),
	W3OtherEIN("fed_w3_other_ein_used", "W3 Other EIN Used", "FedW3OtherEinUsedThisYear"),
	W33rdPartySickPay("fed_w3_3rd_party_sick_pay", "W3 3rd Party Sick Pay", "FedW3ThirdPartySickPay"),
	W33rdPartySickPayTaxWithheld("fed_w3_3rd_party_sick_pay_tax_wthheld", "3rd Party Sick Pay Tax Withheld", "FedW3IncomeTaxWithheldByPayerOfThirdPartySickPay"),
	StateTaxID("state_id_number", "State Tax ID", "StateIdNumber"),
	FirstFiscalMonth("state_first_fiscal_month", "First Fiscal Month", "StateFirstFiscalMonth"),
	StateDoesRounding("state_does_rounding", "State Tax Rounding", "StateDoesRound"),
	SUIAccountNo("SUI_account_no", "State Unemployment Insurance Account No", "StateUnemploymentAccountNumber"),
	SDIAccountNo("SDI_account_no", "State Disability Insurance Account No", "SDIAccountNumber"),
	IsStateIdOnPayStub("state_id_on_paystub", "Is State ID on Paystub"),
	IsSSNOnPayStub("ssn_on_paystub", "Is SSN on Paystub")
	;
	
	private final String dbFieldName;
	private final String desc;
	/**
	 * Two-argument constants leave this empty, so only constants given a third string have
	 * alternate names.
	 */
	private String otherNames = "";
	
	/**
	 * Holds Java's default of 0 until resetMappedCols sets it to -1.
	 */
	private int mappedCol;
	/**
	 * True only for the constants built with the boolean constructor: PayFrequency and
	 * FederalCompanyType.
	 */
	private final boolean allowDefaultValue;
	private Object defaultValue;
	
	
	CompanyFieldEnum(String dbFieldName, String desc) {
		this.dbFieldName = dbFieldName;
		this.desc = desc;
		this.allowDefaultValue = false;
	}
	
	CompanyFieldEnum(String dbFieldName, String desc, String otherNames) {
		this.dbFieldName = dbFieldName;
		this.desc = desc;
		this.otherNames = otherNames;
		this.allowDefaultValue = false;
	}

	/**
	 * Every constant built here allows a default value, and its otherNames stays empty.
	 */
	CompanyFieldEnum(String dbFieldName, String desc, boolean allowDefaultValue) {
		this.dbFieldName = dbFieldName;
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
	 * Reports whether a default is allowed, not whether one has been set; defaultValue may still
	 * be null.
	 */
	public final boolean isHasDefaultValue() {
		return allowDefaultValue;
	}
	
	public final String getOtherNames() {
		return otherNames;
	}

	/**
	 * initLookups builds both lookups together, so either null check fills both.
	 */
	private static List<String> descs = null;
	private static Map<String, CompanyFieldEnum> byDesc = null;
	/**
	 * Descriptions differ across all constants, so each map key points to one constant. The map
	 * keys are exact and case-sensitive, while descs is sorted alphabetically after it is filled.
	 */
	private static void initLookups() {
		descs = new ArrayList<>();
		byDesc = new HashMap<>();
		for (CompanyFieldEnum cfe : CompanyFieldEnum.values()) {
			descs.add(cfe.getDesc());
			byDesc.put(cfe.getDesc(), cfe);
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
	 * The mapping state lives on the enum constants, so it is shared by all users in the JVM. This
	 * resets every constant to column -1 with no default value.
	 */
	public static void resetMappedCols() {
		for (CompanyFieldEnum cfe : CompanyFieldEnum.values()) {
			cfe.mappedCol = -1;
			cfe.defaultValue = null;
		}
	}
	
	/**
	 * Returns null when no description matches exactly; for example, "company name" in lower case
	 * finds nothing.
	 */
	public static CompanyFieldEnum valueByDesc(String s) {
		if (byDesc == null) {
			initLookups();
		}
		return byDesc.get(s);
	}
}
