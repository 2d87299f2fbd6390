/*
 * Defines the base pay types, each with an id, title, abbreviation, alternate name, rate type
 * label, optional W-2 code and tip flags. The overloaded constructors fill the defaults: the
 * 3-argument form reuses the title as the abbreviation, and the shorter forms reuse the title as
 * the alternate name. match resolves free text to a pay type. It computes Levenshtein distance
 * against all three names of every constant and keeps the closest one under half that name's
 * length.
 */
package base;

import util.LevenshteinDistance;

public enum PayTypeBaseEnum {
	//@formatter:off 
	Regular(1,"Regular Hourly","Per Hour"),
	Overtime(2,"Overtime Hourly","Per Hour"),
	Salary(3,"Annual Salary","Salary","Per Year", null, false, false, "Yearly Salary"),
	Bonus(4,"Bonus","Bonus","Variable"),
	CashTips(5,"Cash Tips","Cash Tips","Variable", null, true, true, "Tips Received Directly by Employee"),
	PaycheckTips(6,"Paycheck Tips","Paycheck Tips","Variable", null, true, false, "Credit Card Tips"),
	AllocatedTips(7,"Allocated Tips","Allocated Tips","Variable", null, true, false),
	Commission(8,"Commission","Variable"), // NOSONAR
	Training(9, "Training", "Per Hour"), // NOSONAR
	SickPayVariable(10, "Sick Pay", "Variable"), // NOSONAR
	SickPayHourly(11,"Sick Pay Hourly","Per Hour"),
	VacationPayVariable(12,"Vacation Pay Variable","Variable"), // NOSONAR
	VacationPayHourly(13,"Vacation Pay Hourly","Per Hour"),
	PieceWork(14,"Piece Work","Per Piece"),
	Milage(15,"Mileage","Per Mile"),
	FringeBenefit(16,"Fringe Benefits","Fringe B.","Variable"),
	LifeInsurance(17,"Life Insurance over $50,000","Life-Ins-50K","Variable", "C", false, false);
	//@formatter:on

	public static final int size = PayTypeBaseEnum.values().length;
	public final int ID;
	public final String TITLE;
	public final String TYPE;
	/**
	 * Only LifeInsurance gets a code ("C"), through the 7-argument constructor; every other
	 * constant has null.
	 */
	public final String W2CODE;
	public final String ABBREV;
	public final String OtherName;
	/**
	 * True only for CashTips, PaycheckTips and AllocatedTips.
	 */
	public final boolean isReportedTips;
	public final boolean isOmittedFromNetPay;

	/**
	 * Separate abbreviation; no W-2 code and both flags false.
	 */
	private PayTypeBaseEnum(int id, String title, String abbrev, String type) {
		this(id, title, abbrev, type, null, false, false);
	}

	/**
	 * The title doubles as the abbreviation, so all three names that match compares are the same
	 * string.
	 */
	private PayTypeBaseEnum(int id, String title, String type) {
		this(id, title, title, type, null, false, false);
	}

	private PayTypeBaseEnum(int id, String title, String abbrev, String type, String w2Code, boolean isReportedTips,
			boolean isOmittedFromNetPay) {
		this.ID = id;
		this.TITLE = title;
		this.ABBREV = abbrev;
		this.OtherName = title;
		this.TYPE = type;
		this.W2CODE = w2Code;
		this.isReportedTips = isReportedTips;
		this.isOmittedFromNetPay = false;
	}

	/**
	 * Used by the constants that supply a separate alternate name, such as "Yearly Salary", which
	 * becomes the third name match compares.
	 */
	private PayTypeBaseEnum(int id, String title, String abbrev, String type, String w2Code, boolean isReportedTips,
			boolean isOmittedFromNetPay, String otherName) {
		this.ID = id;
		this.TITLE = title;
		this.ABBREV = abbrev;
		this.OtherName = otherName;
		this.TYPE = type;
		this.W2CODE = null;
		this.isReportedTips = isReportedTips;
		this.isOmittedFromNetPay = isOmittedFromNetPay;
	}

	/**
	 * Returns the constant closest to desc by its title, abbrev or other name, among those under
	 * half the length away; the earlier one on ties. Short names allow few edits: "Bonus" (5 chars)
	 * permits at most 1. Returns null when nothing matches.
	 */
	public static PayTypeBaseEnum match(String desc) {
		PayTypeBaseEnum retValue = null;
		int bestMatch = 100;
		for (PayTypeBaseEnum tb : PayTypeBaseEnum.values()) {
			// Each name has its own limit: "Milage" is 1 edit from "Mileage" (7 chars, limit 7/2 =
			// 3), so it resolves to the Milage constant.
			for (String name : new String[] { tb.TITLE, tb.ABBREV, tb.OtherName }) {
				int check;
				if ((check = LevenshteinDistance.calc(desc, name)) < name.length() / 2 && check < bestMatch) {
					bestMatch = check;
					retValue = tb;
				}
			}
		}
		return retValue;
	}

}
