/*
 * Shared base for state tax agents. It offers a bracket lookup for subclasses, wraps the
 * subclass's calcStateIncomeTax by adding the employee's extra state withholding, and writes one
 * fixed-width RS line per employee for W-2 state reporting. generateRSRecord stores its writer in
 * the out field before any write, and writeRaw and writeField print to that field, so those
 * helpers work only once a writer has been stored.
 */
package tax;

import base.Consts;
import base.StateEnum;

import entity.EmployeeDao;
import entity.EmployeePaidDateRangeDTO;

import java.io.PrintWriter;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import log.PrsLogger;

import math.Decimal;

import model.GLB;

import util.Utils;

public abstract class AbstractStateTax implements IStateTaxAgent
{
	private static PrsLogger logger = PrsLogger.getLogger(AbstractStateTax.class);

	/**
	 * Writer used by the write helpers; null until generateRSRecord assigns it, after which it
	 * keeps the last writer passed in.
	 */
	protected PrintWriter out = null;

	/**
	 * Each row is {lower, upper, rate, base}; the first row with lower < amount <= upper, or with
	 * a negative upper meaning no cap, gives (amount - lower) * rate + base. For row {10000,
	 * 40000, 0.05, 300} and amount 20000 the result is 10000 * 0.05 + 300 = 800. Rows are tried in
	 * order, and if none matches the result stays 0.
	 */
	public double calcBracketTax(double[][] brackets, double amount)
	{
		double tax = 0.0;
		int i;

		if (amount <= 0.0 || brackets == null)
		{
			return 0.0;
		}
		for (i = 0; i < brackets.length; i++)
		{
			if ((amount <= brackets[i][1] || brackets[i][1] < 0.0) && amount > brackets[i][0])
			{
				tax = (amount - brackets[i][0]) * brackets[i][2] + brackets[i][3];
				break;
			}
		}
		return tax;
	}

	@Override
	public Decimal calcStateIncomeTax2(StateTaxInput input)
	{
		Decimal tax;
		EmployeeDao employee;
		Decimal additional;

		// A null from the subclass becomes zero dollars, and the extra withholding is then skipped
		// too.
		if ((tax = calcStateIncomeTax(input)) == null)
		{
			return Consts.ZeroDollar;
		}
		if ((employee = input.getEmployee()) != null)
		{
			// Only a positive extra amount is added; null or zero leaves the computed tax
			// unchanged.
			if ((additional = employee.getAdditionalStateWithholding()) != null &&
					additional.compareTo(Consts.ZeroDollar) > 0)
			{
				tax = tax.add(additional);
			}
		}
		return tax;
	}

	@Override
	public void generateRSRecord(PrintWriter out, W2FormFieldData fd)
	{
		EmployeeDao employee;

		if ((employee = fd.getEmployee()) == null)
		{
			logger.error("empty employee record");
			return;
		}
		// Must be stored before the first write below, since every helper prints through this
		// field.
		this.out = out;
		// 1 - 2 ID - RS
		writeRaw("RS");
		// 3 - 4 State
		writeField(StateEnum.getCode(employee.getIncomeTaxState()), 2);
		// 5 - 9 Usuall blank
		writeField(" ", 5);
		// 10 - 18 SSN
		writeField(Utils.filterDigits(employee.getSocialSecurityNumber()), 9);
		// 19 - 33 First Name
		writeField(employee.getFirstName(), 15);
		// 34 - 48 Middle Name
		writeField(employee.getMiddleName(), 15);
		// 49 - 68 Last Name
		writeField(employee.getLastName(), 20);
		// 69 - 72 Suffix
		writeField(" ", 4);
		// 73 - 94 Address, Line 2
		writeField(employee.getAddress2(), 22);
		// 95 - 116 Address, Line 1
		writeField(employee.getAddress1(), 22);
		// 117 - 138 City
		writeField(employee.getCity(), 22);
		// 139 - 140 State
		writeField(employee.getState(), 2);
		// 141 - 145 Zip Code
		writeField(employee.getZipCode(), 5);
		// 146 - 149 Zip Code Extension
		writeField(" ", 4);
		// 150 - 154 Usually Blank
		writeField(" ", 5);
		// 155 - 177 Usually Blank
		writeField(" ", 23);
		// 178 - 192 Usually Blank
		writeField(" ", 15);
		// 193 - 194 Usually Blank
		writeField(" ", 2);
		// 195 - 196 Usually Blank
		writeField(" ", 2);
		// 197 - 202 State File Date for RS
		writeField("122026", 6);
		// 203 - 213 Zero-filled amount
		writeRaw("00000000000");
		// 214 - 224 Zero-filled amount
		writeRaw("00000000000");
		// 225 - 226 Usually Blank
		writeField(" ", 2);
		// 227 - 242 Period Start and End Date
		EmployeePaidDateRangeDTO dtDao;
		// Without a date range the fixed start and end values are written.
		if ((dtDao = fd.getDtDao()) == null)
		{
			writeField("01012026", 8);
			writeField("12312026", 8);
		}
		else
		{
			LocalDate date;

			// A missing first date, or one before the cutoff parsed here, is written as the fixed
			// start value; otherwise the real date goes out as MMddyyyy.
			if ((date = dtDao.getFirstDate()) == null || date.isBefore(
					LocalDate.parse("2026-01-31")))
			{
				writeField("01012026", 8);
			}
			else
			{
				writeField(date.format(DateTimeFormatter.ofPattern(
						"MMddyyyy")), 8);
			}
			// Likewise a missing last date, or one after its cutoff, falls back to the fixed end
			// value.
			if ((date = dtDao.getLastDate()) == null || date.isAfter(
					LocalDate.parse("2026-12-01")))
			{
				writeField("12312026", 8);
			}
			else
			{
				writeField(date.format(DateTimeFormatter.ofPattern(
						"MMddyyyy")), 8);
			}
		}
		// 243 - 247 Usually Blank
		writeField(" ", 5);
		// 248 - 267 State Employer ID Number
		writeField(Utils.filterDigits(GLB.COMPANY.getStateIdNumber()), 20);
		// 268 - 273 Usually Blank
		writeField(" ", 6);
		// 274 - 275 State Code
		writeField(StateEnum.getCode(employee.getIncomeTaxState()), 2);
		// 276 - 286 State Wage, Tips, etc
		writeRaw(Utils.CurrencyToIntString(fd.getStateWages(), 11));
		// 287 - 297 State Income Tax
		writeRaw(Utils.CurrencyToIntString(fd.getStateIncomeTax(), 11));
		// 298 - 307 Usually Blank
		writeField(" ", 10);
		// 308 Usually Blank
		writeField(" ", 1);
		// 309 - 319 Usually Blank
		writeField(" ", 11);
		// 320 - 330 Usually Blank
		writeField(" ", 11);
		// 331 - 337 Usually Blank
		writeField(" ", 7);
		// 338 - 412 Usually Blank
		writeField(" ", 75);
		// 413 - 487 Usually Blank
		writeField(" ", 75);
		// 488 - 512 Usually Blank
		writeField(" ", 25);
		// Ends the record so each employee gets one line.
		out.println();
	}

	protected final void writeRaw(String s)
	{
		out.print(s);
	}

	protected final void writeField(String s, int len)
	{
		writeFieldPadded(s, len, true);
	}

	private void writeFieldPadded(String s, int len, boolean padBefore)
	{
		String fmt;

		if (s == null)
		{
			s = "";
		}
		s = s.toUpperCase();
		// The pattern %-N.Ns left-aligns, pads with spaces on the right and cuts longer text, so
		// every field is exactly len characters; for len 5, "ab" becomes "AB   " after
		// upper-casing, and a null prints five spaces.
		fmt = "%-" + len + "." + len + "s";
		out.print(String.format(fmt, s));
	}
}
