/*
 * Enumerates pay frequencies, each with a numeric code, the number of pays per year as a Decimal,
 * and a display label. getWorkHours maps the code to standard hours for one period, derived from a
 * 2080-hour, 40-hour-week year, with an 8-hour day for Daily. valueOf2 turns free text into a
 * frequency by case-insensitive prefix tests and returns Weekly for empty input. getDescriptions
 * returns the labels in declaration order from a static array built after all constants exist.
 */
package base;

import math.Decimal;

import util.Utils;

public enum PayPeriod {
	Weekly(1, 52, "Weekly"),
	Biweekly(2, 26, "Bi-Weekly"),
	Semimonthly(3, 24, "Semi-Monthly"),
	Monthly(4, 12, "Monthly"),
	Quarterly(5, 4, "Quarterly"),
	Semiannually(6, 2, "Semi-Annually"),
	Annually(7, 1, "Annually"),
	Daily(8, 260, "Daily");

	private final int value;
	private final Decimal numberOfPays;
	private final String description;
	/**
	 * Built when the class loads, in declaration order; getDescriptions hands out this same array
	 * on every call.
	 */
	private static final String[] descriptions = { Weekly.getDescription(), Biweekly.getDescription(),
			Semimonthly.getDescription(), Monthly.getDescription(),
			Quarterly.getDescription(), Semiannually.getDescription(),
			Annually.getDescription(), Daily.getDescription() };

	PayPeriod(int value, int numberOfPays, String description) {
		this.value = value;
		this.numberOfPays = Decimal.of(numberOfPays);
		this.description = description;
	}

	public final int getValue() {
		return value;
	}

	public final String getDescription() {
		return description;
	}

	public final Decimal getNumberOfPays() {
		return numberOfPays;
	}

	/**
	 * Semimonthly is 2080/24 = 86.67 hours and Monthly is 2080/12 = 173.33; the default branch
	 * covers code 8 (Daily) with 8 hours, so the initial -1 is always replaced.
	 */
	public final Decimal getWorkHours() {
		Decimal hoursInPeriod = Decimal.of(-1L);
		switch (value) {
		case 1:
			hoursInPeriod = Decimal.of(40L);
			break;
		case 2:
			hoursInPeriod = Decimal.of(80L);
			break;
		case 3:
			hoursInPeriod = Decimal.of(86.67);
			break;
		case 4:
			hoursInPeriod = Decimal.of(173.33);
			break;
		case 5:
			hoursInPeriod = Decimal.of(520L);
			break;
		case 6:
			hoursInPeriod = Decimal.of(1040L);
			break;
		case 7:
			hoursInPeriod = Decimal.of(2080L);
			break;
		default:
			hoursInPeriod = Decimal.of(8L);
		}
		return hoursInPeriod;
	}

	public static PayPeriod valueOf2(String descr) {
		if (Utils.isEmpty(descr)) {
			return PayPeriod.Weekly;
		}
		// Prefix tests ignore trailing text, so "Monthly (12 pays)" gives Monthly; "Bi-Weekly"
		// does not start with "Weekly", so it reaches the Biweekly test.
		if (Utils.startsWithIgnoreCase(descr, "Weekly"))
			return Weekly;
		if (Utils.startsWithIgnoreCase(descr, "Biweekly") || Utils.startsWithIgnoreCase(descr, "Bi-weekly"))
			return Biweekly;
		if (Utils.startsWithIgnoreCase(descr, "Semimonthly") || Utils.startsWithIgnoreCase(descr, "Semi-monthly"))
			return Semimonthly;
		if (Utils.startsWithIgnoreCase(descr, "Monthly"))
			return Monthly;
		if (Utils.startsWithIgnoreCase(descr, "Quarterly"))
			return Quarterly;
		if (Utils.startsWithIgnoreCase(descr, "Semiannually") || Utils.startsWithIgnoreCase(descr, "Semi-annually"))
			return Semiannually;
		if (Utils.startsWithIgnoreCase(descr, "Annually"))
			return Annually;
		if (Utils.startsWithIgnoreCase(descr, "Daily"))
			return Daily;
		// Unknown text gives null, so the callers can fall back to Weekly.
		return null;
	}

	public static String[] getDescriptions() {
		return descriptions;
	}

}
