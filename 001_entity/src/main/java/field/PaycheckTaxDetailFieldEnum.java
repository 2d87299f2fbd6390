/*
 * Tax detail fields of a paycheck, each with its column name and description, plus the same global
 * per-constant import state: a mapped source column and an optional default. resetMappedCols
 * clears that state for all constants before a new mapping. The sorted description list and the
 * description map are filled together on first use.
 */
package field;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Import fields of the PaycheckTaxDetail table, same layout as PaycheckFieldEnum, CheckId first.
 * ImportPaycheck binds TaxId and TaxTitle from the company tax category, not from the row.
 */
public enum PaycheckTaxDetailFieldEnum {
	CheckId("check_id", "Check ID"),
	TaxId("tax_id", "Tax ID"),
	EmployeeId("employee_id", "Employee ID"),
	TaxableAmount("taxable_amount", "Taxable Amount"),
	TaxTitle("tax_title", "Tax Title"),
	TaxAmount("tax_amount", "Tax Amount"),
	WageBase("wage_base", "Wage Base"),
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
	PaycheckTaxDetailFieldEnum(String dbFieldName, String desc) {
		this.dbFieldName = dbFieldName;
		this.otherNames = name();
		this.desc = desc;
		this.allowDefaultValue = false;
	}

	PaycheckTaxDetailFieldEnum(String dbFieldName, String desc, String otherNames) {
		this.dbFieldName = dbFieldName;
		this.desc = desc;
		this.otherNames = otherNames;
		this.allowDefaultValue = false;
	}

	PaycheckTaxDetailFieldEnum(String dbFieldName, String desc, String otherNames, boolean allowDefaultValue) {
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
	private static Map<String, PaycheckTaxDetailFieldEnum> byDesc = null;
	/**
	 * descs is sorted alphabetically, not in declaration order.
	 */
	private static void initLookups() {
		descs = new ArrayList<>();
		byDesc = new HashMap<>();
		for (PaycheckTaxDetailFieldEnum ptdfe : PaycheckTaxDetailFieldEnum.values()) {
			descs.add(ptdfe.getDesc());
			byDesc.put(ptdfe.getDesc(), ptdfe);
		}
		// "Taxable Amount", declared fourth, follows "Tax Amount", "Tax ID" and "Tax Title",
		// because a space sorts before a letter.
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
		for (PaycheckTaxDetailFieldEnum ptdfe : PaycheckTaxDetailFieldEnum.values()) {
			ptdfe.mappedCol = -1;
			ptdfe.defaultValue = null;
		}
	}
	
	/**
	 * Exact, case-sensitive lookup: "Wage Base" gives WageBase, while "wage base" or null give
	 * null.
	 */
	public static PaycheckTaxDetailFieldEnum valueByDesc(String s) {
		if (byDesc == null) {
			initLookups();
		}
		return byDesc.get(s);
	}
}
