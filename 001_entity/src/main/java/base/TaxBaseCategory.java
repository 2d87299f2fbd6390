/*
 * Defines the payroll tax categories, each with an id, title, payer, alternate name and a W-2 box
 * 19 flag. Constants built without an alternate name reuse the title. byId finds a category by
 * scanning for its id. match resolves free text by comparing it with the title and the alternate
 * name of every constant. A name qualifies when its Levenshtein distance is under half that name's
 * length, and the closest one is kept, with null when none qualifies.
 */
package base;

import util.LevenshteinDistance;

public enum TaxBaseCategory {
	FederalIncomeTax(1, "Federal Income Tax", PaidBy.Employee),
	SSTaxEmployee(2, "Social Security - Employee", PaidBy.Employee),
	SSTaxEmployer(3, "Social Security - Employer", PaidBy.Employer),
	MedicareTaxEmployee(4, "Medicare - Employee", PaidBy.Employee),
	MedicareTaxEmployer(5, "Medicare - Employer", PaidBy.Employer),
	FUT(6, "Fed Unemployment Tax", "Fed Unemployment (Employer)", PaidBy.Employer),
	StateIncomeTax(7, "State Income Tax", PaidBy.Employee),
	SUTAEmployee(8, "SUTA - Employee", "State Unemployment (Employee)", PaidBy.Employee),
	SUTAEmployer(9, "SUTA - Employer", "State Unemployment (Employer)", PaidBy.Employer),
	LocalIncomeTax(10, "Local Income Tax", "Local Tax", PaidBy.Employee, true),
	SDIEmployee(11, "State Disability Insurance - Employee", "State Disability Insurance (Employee)",
			PaidBy.Employee),
	SDIEmployer(12, "State Disability Insurance - Employer", "State Disability Insurance (Employer)",
			PaidBy.Employer),
	SFLEmployee(13, "State Family Leave - Employee", PaidBy.Employee),
	SFLEmployer(14, "State Family Leave - Employer", PaidBy.Employer);

	public static final int size = TaxBaseCategory.values().length;
	public final int ID;
	public final String TITLE;
	public final PaidBy PAID;
	public final String OtherName;
	/**
	 * True only for LocalIncomeTax.
	 */
	public final boolean ISONW2BOX19;

	/**
	 * Linear scan over the constants; an unknown id gives null.
	 */
	public static TaxBaseCategory byId(int id) {
		for (TaxBaseCategory entry : TaxBaseCategory.values()) {
			if (entry.ID == id)
				return entry;
		}
		return null;
	}

	/**
	 * The title is reused as the alternate name, so both checks in match compare the same string.
	 */
	private TaxBaseCategory(int id, String title, PaidBy paid) {
		this(id, title, title, paid, false);
	}

	private TaxBaseCategory(int id, String title, String otherName, PaidBy paid) {
		this(id, title, otherName, paid, false);
	}

	private TaxBaseCategory(int id, String title, String otherName, PaidBy paid,
			boolean isOnW2Box19) {
		this.ID = id;
		this.TITLE = title;
		this.PAID = paid;
		this.ISONW2BOX19 = isOnW2Box19;
		this.OtherName = otherName;
	}

	/**
	 * Like the other match methods, this keeps the closest candidate, here across both names. Strict <
	 * keeps the earlier constant on ties. "Social Security - Employer" is 1 edit from the Employee
	 * title but 0 from the Employer title, so the Employer constant wins.
	 */
	public static TaxBaseCategory match(String desc) {
		TaxBaseCategory retValue = null;
		int bestMatch = 100;
		for (TaxBaseCategory tb : TaxBaseCategory.values()) {
			int check;
			if ((check = LevenshteinDistance.calc(desc, tb.TITLE)) < tb.TITLE.length() / 2 && check < bestMatch) {
				bestMatch = check;
				retValue = tb;
			}
			// The alternate name replaces the title's result only when it is strictly closer:
			// "Local Tax" is 7 edits from "Local Income Tax" (16 chars, limit 8) but 0 from the
			// alternate name "Local Tax".
			if ((check = LevenshteinDistance.calc(desc, tb.OtherName)) < tb.OtherName.length() / 2 && check < bestMatch) {
				bestMatch = check;
				retValue = tb;
			}
		}
		return retValue;
	}

}
