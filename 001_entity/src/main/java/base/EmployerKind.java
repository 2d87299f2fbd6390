package base;

/**
 * W-2/W-3 kind of employer. desc is the one-letter code stored in Company.kind_of_employer.
 */
public enum EmployerKind {
	/**
	 * None apply.
	 */
	N("N");
	public final String desc;

	private EmployerKind(String desc) {
		this.desc = desc;
	}
}
