/*
 * Defines the fixed deduction categories, each with an id, title, calculation method, payer and
 * federal and social security taxability flags. A static id map is filled once when the class
 * loads and serves valueOf(int). The two taxability lookups use that map and fall back to TRUE for
 * ids with no category. match finds a category by fuzzy title comparison.
 */
package base;

import java.util.HashMap;
import java.util.Map;

import util.LevenshteinDistance;

public enum DeductionBaseCategory {
	Ded401kEmployee(1, "401K - Employee", DeductionMethod.Percentage, PaidBy.Employee, false, true ),
	Ded401kEmployer(2, "401K - Employer", DeductionMethod.Percentage, PaidBy.Employer, false, false),
	DedHealthInsurance(3, "Health Insurance", DeductionMethod.Fixed, PaidBy.Employee, false, false),
	DedGarnishment(4, "Garnishment", DeductionMethod.Variable, PaidBy.Employee, true, true),
	DedIraEmployee(5, "Simple IRA - Employee", DeductionMethod.Percentage, PaidBy.Employee, false, true),
	DedIraEmployer(6, "Simple IRA - Employer", DeductionMethod.Percentage, PaidBy.Employer, false, false);
	public static final int size = values().length;
	public final int ID;
	public final String TITLE;
	public final DeductionMethod METHOD;
	public final Boolean isFederalTaxable;
	public final Boolean isSSTaxable;
	public final PaidBy PAID;
	/**
	 * Filled by the static block after all constants exist; each id maps to one constant because
	 * the six ids are distinct.
	 */
	private static final Map<Integer, DeductionBaseCategory> categoryById = new HashMap<>();
	static {
		for (DeductionBaseCategory category : DeductionBaseCategory.values()) {
			categoryById.put(category.ID, category);
		}
	}

	private DeductionBaseCategory(int id, String title, DeductionMethod method, PaidBy paid, Boolean feTax, Boolean ssTax) {
		this.ID = id;
		this.TITLE = title;
		this.METHOD = method;
		this.isFederalTaxable = feTax;
		this.isSSTaxable = ssTax;
		this.PAID = paid;
	}

	/**
	 * Unknown ids are treated as taxable, so a deduction with an unrecognized category never
	 * lowers taxable wages.
	 */
	public static Boolean isFederalTaxable(int id) {
		DeductionBaseCategory cat;
		if ((cat = valueOf(id)) != null) {
			return cat.isFederalTaxable;
		}
		return Boolean.TRUE;
	}

	public static Boolean isSSTaxable(int id) {
		DeductionBaseCategory cat;
		if ((cat = valueOf(id)) != null) {
			return cat.isSSTaxable;
		}
		return Boolean.TRUE;
	}

	public static DeductionBaseCategory valueOf(int id) {
		return categoryById.get(id);
	}

	/**
	 * Returns the category whose title is closest among those close enough; the earlier one on
	 * ties. Returns null when none qualifies.
	 */
	public static DeductionBaseCategory match(String name) {
		DeductionBaseCategory retValue = null;
		int bestMatch = 100;
		for (DeductionBaseCategory category : DeductionBaseCategory.values()) {
			int check;
			// Integer division sets the edit limit: "Garnishment" has 11 chars, 11/2 = 5, so at
			// most 4 edits qualify; "Garnishmnt" (1 edit) matches. Starting bestMatch at 100 lets
			// the first qualifying title win.
			if ((check = LevenshteinDistance.calc(name,category.TITLE)) < category.TITLE.length() / 2 && check < bestMatch) {
				bestMatch = check;
				retValue = category;
			}
		}
		return retValue;
	}
}
