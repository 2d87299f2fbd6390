/*
 * Lists the three employee pay type fields, each with a database column, description and alternate
 * names, plus a mutable mapped column number and default value. It builds the same lazily filled
 * sorted description list and description lookup as the other field lists.
 */
package field;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum EmployeePayTypeFieldEnum {
	EmployeeId(0, "employee_id", "Employee ID"),
	PayTypeId("pay_type_id", "Pay Type Code", "IncomeId"),
	PayRate("pay_rate", "Pay Rate", "IncomeValue"),
	;
	
	private final String dbFieldName;
	private final String desc;
	private String otherNames = "";
	
	private int mappedCol;
	/**
	 * No constructor here sets this to true, so isAllowDefaultValue returns false for all three
	 * constants.
	 */
	private final boolean allowDefaultValue;
	private Object defaultValue;
	
	
	/**
	 * Only EmployeeId is built here, and its alternate name becomes its own constant name.
	 */
	EmployeePayTypeFieldEnum(int index, String dbFieldName, String desc) {
		this.dbFieldName = dbFieldName;
		this.otherNames = name();
		this.desc = desc;
		this.allowDefaultValue = false;
	}
	
	EmployeePayTypeFieldEnum(String dbFieldName, String desc, String otherNames) {
		this.dbFieldName = dbFieldName;
		this.desc = desc;
		this.otherNames = otherNames;
		this.allowDefaultValue = false;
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

	private static List<String> descs = null;
	private static Map<String, EmployeePayTypeFieldEnum> byDesc = null;
	private static void initLookups() {
		descs = new ArrayList<>();
		byDesc = new HashMap<>();
		for (EmployeePayTypeFieldEnum eptfe : EmployeePayTypeFieldEnum.values()) {
			descs.add(eptfe.getDesc());
			byDesc.put(eptfe.getDesc(), eptfe);
		}
		Collections.sort(descs);
	}
	
	/**
	 * The sorted list is "Employee ID", "Pay Rate", "Pay Type Code", so its order differs from the
	 * declaration order of the constants.
	 */
	public static List<String> getDescs() {
		if (descs != null) {
			return descs;
		}
		initLookups();
		return descs;
	}
	
	/**
	 * Sets each of the three constants to column -1 with no default value.
	 */
	public static void resetMappedCols() {
		for (EmployeePayTypeFieldEnum eptfe : EmployeePayTypeFieldEnum.values()) {
			eptfe.mappedCol = -1;
			eptfe.defaultValue = null;
		}
	}
	
	/**
	 * Returns null when the text matches no description exactly.
	 */
	public static EmployeePayTypeFieldEnum valueByDesc(String s) {
		if (byDesc == null) {
			initLookups();
		}
		return byDesc.get(s);
	}
}
