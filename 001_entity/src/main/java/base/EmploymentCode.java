package base;

/**
 * W-2/W-3 employment code (kind of payer). desc is the one-letter code stored in
 * Company.employment_code.
 */
public enum EmploymentCode {
	/**
	 * Regular (941).
	 */
	R("R");
	public final String desc;

	private EmploymentCode(String desc) {
		this.desc = desc;
	}
}
