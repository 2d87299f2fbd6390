package model;

/**
 * Status of a federal tax deposit. FederalTaxDeposit stores getStatusMsg() as its status text.
 */
public enum DepositStats {
	NOMATCH("No Match"), DELETED("Deleted"), OVERDUE("Overdue"), OK("OK");
	private final String statusMsg;

	private DepositStats(String statusMsg) {
		this.statusMsg = statusMsg;
	}

	public final String getStatusMsg() {
		return statusMsg;
	}
}
