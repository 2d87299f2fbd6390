package base;

/**
 * Tax jurisdiction code. desc is the one-letter code stored in Company.tax_jurisdiction_code.
 */
public enum TaxJurisdictionCode {
	R("R");
	public final String desc;

	private TaxJurisdictionCode(String desc) {
		this.desc = desc;
	}
}
