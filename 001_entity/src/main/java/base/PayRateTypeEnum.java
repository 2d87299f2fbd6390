/*
 * Lists pay rate kinds with display labels; constants without an explicit label use their own
 * name. dispName holds the labels in declaration order. fromDesc and fromName look up a constant
 * by its label or its exact name and return null instead of failing.
 */
package base;

import util.Utils;

public enum PayRateTypeEnum {
	PerHour("Per Hour"), PerYear("Per Year"), Fixed, Variable, PerPiece("Per Piece"),
	PerMile("Per Mile");
	public final String desc;
	static public String[] dispName = { PerHour.desc, PerYear.desc, Fixed.desc, Variable.desc, PerPiece.desc,
			PerMile.desc };

	private PayRateTypeEnum() {
		desc = this.name();
	}

	private PayRateTypeEnum(String desc) {
		this.desc = desc;
	}

	/**
	 * Label match ignores case; empty input or an unknown label gives null.
	 */
	public static PayRateTypeEnum fromDesc(String desc) {
		if (Utils.isEmpty(desc))
			return null;
		for (PayRateTypeEnum payRateType : PayRateTypeEnum.values()) {
			if (desc.equalsIgnoreCase(payRateType.desc)) {
				return payRateType;
			}
		}
		return null;
	}

	/**
	 * Needs the exact constant name, such as "PerHour"; null and unknown names give null, because
	 * the IllegalArgumentException is caught.
	 */
	public static PayRateTypeEnum fromName(String name) {
		if (name == null) {
			return null;
		}
		try {
			return PayRateTypeEnum.valueOf(name);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

}
