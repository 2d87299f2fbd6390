package base;

public enum FilingStatus {
	/**
	 * Keep this order: state tables are indexed by ordinal (Single 0, Married 1, Head of Household
	 * 2).
	 */
	Single("Single"), Married("Married"), HeadofHousehold("Head of Household");
	private final String desc;

	private FilingStatus(String desc) {
		this.desc = desc;
	}

	public final String getDesc() {
		return desc;
	}

	/**
	 * Case-insensitive match on desc or on the constant name, so both "Head of Household" and
	 * "HeadofHousehold" work. Returns null if nothing matches.
	 */
	public static FilingStatus valueOf2(String desc) {
		for (FilingStatus e : FilingStatus.values()) {
			if (e.desc.equalsIgnoreCase(desc) || e.name().equalsIgnoreCase(desc)) {
				return e;
			}
		}
		return null;
	}

}
