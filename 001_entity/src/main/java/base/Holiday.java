/*
 * Holds the holiday calendar for the tax year in Consts.TAXYEAR, built lazily into the shared
 * static list on the first isHoliday call. Dates come from three private constructors: a month/day
 * string, an nth (or last) weekday of a month, or a ready LocalDate, which is used only for the
 * next year's New Year's Day. isHoliday accepts only dates in the tax year. It reports a match on
 * the holiday itself, on a Friday whose Saturday is a holiday, and on a Monday whose Sunday is a
 * holiday.
 */
package base;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import log.PrsLogger;

import util.Utils;

public class Holiday {
	private static PrsLogger logger = PrsLogger.getLogger(Holiday.class);

	private Holiday() {
	}

	private Holiday(LocalDate dt, String desc) {
		date = dt;
		name = desc;
	}

	private LocalDate date;
	private String name;
	public static List<Holiday> holidays = null;

	// occurrence 0 means the last matching weekday of the month
	private Holiday(int month, int occurrence, DayOfWeek dow, String desc) {
		String newDateStr = String.format("%02d/01/", month) + Consts.TAXYEAR;
		LocalDate dt = Utils.stringToLocalDate(newDateStr);
		// Moves forward from the 1st of the month to the first requested weekday; for example, if
		// the 1st is a Wednesday and dow is Monday, it stops after 5 days on the 6th.
		int idx = 0;
		while (idx < 7 && !dt.getDayOfWeek().equals(dow)) {
			dt = dt.plusDays(1);
			idx++;
		}
		// The nth occurrence is the first one plus n-1 weeks; the third Monday is the first Monday
		// plus 14 days.
		if (occurrence > 0) {
			this.date = dt.plusDays(7 * (occurrence - 1));
		} else {
			// For the last occurrence, try the fifth (+28 days) and fall back to the fourth (+21)
			// when it runs into the next month; if the first Monday of May is the 4th, the 4th +
			// 28 is June 1, so the 25th is used.
			this.date = dt.plusDays(4 * 7);
			if (this.date.getMonth().getValue() != month) {
				this.date = dt.plusDays(3 * 7);
			}
		}
		this.name = desc;
	}

	private Holiday(String dt, String desc) {
		this.date = Utils.stringToLocalDate(dt + "/" + Consts.TAXYEAR);
		this.name = desc;

	}

	public String getName() {
		return this.name;
	}

	public LocalDate getDate() {
		return this.date;
	}

	public static boolean isHoliday(LocalDate dt) {
		logger.debug("isHoliday() Date: {}", dt);
		// Built once; later calls reuse the same list.
		if (holidays == null) {
			holidays = new ArrayList<>();
			holidays.add(new Holiday("01/01", "New Year's Day"));
			holidays.add(new Holiday(1, 3, DayOfWeek.MONDAY, "Martin Luther King Jr. Day"));
			holidays.add(new Holiday(2, 3, DayOfWeek.MONDAY, "President's Day"));
			holidays.add(new Holiday(5, 0, DayOfWeek.MONDAY, "Memorial Day"));
			holidays.add(new Holiday(6, 3, DayOfWeek.FRIDAY, "Juneteenth"));
			holidays.add(new Holiday("07/04", "Independence Day"));
			holidays.add(new Holiday(9, 1, DayOfWeek.MONDAY, "Labor Day"));
			holidays.add(new Holiday(10, 2, DayOfWeek.MONDAY, "Columbus Day"));
			holidays.add(new Holiday("11/11", "Veterans Day"));
			holidays.add(new Holiday(11, 4, DayOfWeek.THURSDAY, "Thanksgiving"));
			holidays.add(new Holiday("12/25", "Christmas Day"));
			// Next year's January 1 can match only through the Friday rule, when December 31 of
			// the tax year is a Friday.
			int year = Integer.parseInt(Consts.TAXYEAR) + 1;
			holidays.add(
					new Holiday(Utils.stringToLocalDate("01/01/" + String.format("%04d", year)), "New Year's Day"));
		}
		// Checked after the list is built, so a null or out-of-year date still fills the list and
		// then returns false.
		if (dt == null || !Consts.TAXYEAR.equals(String.format("%04d", dt.getYear())))
			return false;
		// Observed-day rule: a Friday counts when the next day is a holiday, and a Monday counts
		// when the previous day is a holiday.
		boolean onFriday = dt.getDayOfWeek().equals(DayOfWeek.FRIDAY);
		LocalDate nextDay = dt.plusDays(1);
		boolean onMonday = dt.getDayOfWeek().equals(DayOfWeek.MONDAY);
		LocalDate priorDay = dt.minusDays(1);

		for (Holiday holiday : holidays) {
			if (holiday.getDate().equals(dt))
				return true;
			if ((onFriday && holiday.getDate().equals(nextDay)) || (onMonday && holiday.getDate().equals(priorDay)))
				return true;
		}
		logger.debug("isHoliday() return false");
		return false;
	}

}
