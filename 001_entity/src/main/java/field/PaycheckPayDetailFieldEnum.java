/*
 * Pay type detail fields of a paycheck, each with its column name and description, plus the same
 * global per-constant import state: a mapped source column and an optional default.
 * resetMappedCols clears that state for all constants before a new mapping. The sorted description
 * list and the description map are filled together on the first getDescs or valueByDesc call.
 */
package field;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Import fields of the PaycheckPayTypeDetail table, same layout as PaycheckFieldEnum, CheckId
 * first. ImportPaycheck binds PayTypeId, PayTypeName and RateType from the company pay type, not
 * from the row.
 */
public enum PaycheckPayDetailFieldEnum {
	CheckId("check_id", "Check ID"),
	/**
	 * Its description is "Pay Type Code", not "Pay Type ID", so only valueByDesc("Pay Type Code")
	 * returns this constant.
	 */
	PayTypeId("pay_type_id", "Pay Type Code"),
	EmployeeId("employee_id", "Employee ID"),
	PayTypeName("pay_type_name", "Pay Type Name"),
	RateType("rate_type", "Rate Type"),
	PayRate("pay_rate", "Pay Rate"),
	PayValue("pay_value", "Pay Value"),
	HoursWorked("hours_worked", "Hours Worked"),
	IsSocialSecurityTaxable("is_social_security_taxable", "Is Social Security Taxable"),
	IsReportedTips("is_reported_tips", "Is Reported Tips"),
	;
	
	private final String dbFieldName;
	private final String desc;
	private String otherNames = "";
	
	/**
	 * Holds 0 until resetMappedCols first runs, then -1 until setMappedCol assigns a column.
	 */
	private int mappedCol;
	/**
	 * Every constant above is declared with two arguments, so this is false for each of them.
	 */
	private final boolean allowDefaultValue;
	private Object defaultValue;
	
	/**
	 * With no explicit alternate name, otherNames falls back to the constant name.
	 */
	PaycheckPayDetailFieldEnum(String dbFieldName, String desc) {
		this.dbFieldName = dbFieldName;
		this.otherNames = name();
		this.desc = desc;
		this.allowDefaultValue = false;
	}

	PaycheckPayDetailFieldEnum(String dbFieldName, String desc, String otherNames) {
		this.dbFieldName = dbFieldName;
		this.desc = desc;
		this.otherNames = otherNames;
		this.allowDefaultValue = false;
	}

	PaycheckPayDetailFieldEnum(String dbFieldName, String desc, String otherNames, boolean allowDefaultValue) {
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
	private static Map<String, PaycheckPayDetailFieldEnum> byDesc = null;
	/**
	 * descs is sorted alphabetically, not in declaration order.
	 */
	private static void initLookups() {
		descs = new ArrayList<>();
		byDesc = new HashMap<>();
		for (PaycheckPayDetailFieldEnum ppdfe : PaycheckPayDetailFieldEnum.values()) {
			descs.add(ppdfe.getDesc());
			byDesc.put(ppdfe.getDesc(), ppdfe);
		}
		// "Is Reported Tips" ends up before "Is Social Security Taxable" although it is declared
		// after it.
		Collections.sort(descs);
	}
	
	public static List<String> getDescs() {
		if (descs != null) {
			return descs;
		}
		initLookups();
		return descs;
	}
	
	/**
	 * After this, hasDefaultValue is false and getMappedCol is -1 for every constant.
	 */
	public static void resetMappedCols() {
		for (PaycheckPayDetailFieldEnum ppdfe : PaycheckPayDetailFieldEnum.values()) {
			ppdfe.mappedCol = -1;
			ppdfe.defaultValue = null;
		}
	}
	
	/**
	 * Exact, case-sensitive lookup: "Pay Rate" gives PayRate, while "pay rate" or null give null.
	 */
	public static PaycheckPayDetailFieldEnum valueByDesc(String s) {
		if (byDesc == null) {
			initLookups();
		}
		return byDesc.get(s);
	}
}
