/*
 * Lists the tax calculation methods with display labels, which default to the constant name.
 * dispName holds them in order. valueOf2 and safeValueOf look up a constant by label or by name,
 * ignoring case, and return null when none matches.
 */
package base;

public enum TaxMethod {
	Percentage, Fixed, Variable, PerHour("Per Hour"), PercentageOfTax("Percentage of Tax");
	public final String desc;
	static public String[] dispName = { Percentage.desc, Fixed.desc, Variable.desc, PerHour.desc,
			PercentageOfTax.desc };

	private TaxMethod() {
		desc = this.name();
	}

	private TaxMethod(String desc) {
		this.desc = desc;
	}

	public static TaxMethod valueOf2(String desc) {
		for (TaxMethod e : TaxMethod.values()) {
			if (e.desc.equalsIgnoreCase(desc)) {
				return e;
			}
		}
		return null;
	}

	public static TaxMethod safeValueOf(String value) {
		for (TaxMethod e : TaxMethod.values()) {
			if (e.name().equalsIgnoreCase(value)) {
				return e;
			}
		}
		return null;
	}

}
