package entity.report;

import base.ExportedField;
import base.ExportedFieldType;

import jpa.annotation.Column;
import jpa.annotation.Sql;

import math.Decimal;

/**
 * One row per employee with at least one paycheck whose pay_date falls in the range: pay totals
 * and the employee's main taxes in one query. Both bounds are inclusive and are bound in order:
 * start, then end. The tax columns come from PaycheckTaxDetail, summed per check first so that a
 * check is never counted twice, by the fixed TaxBaseCategory ids 1 (federal income tax),
 * 2 (social security, employee), 4 (Medicare, employee), 7 (state income tax) and 10 (local income
 * tax). A tax is 0 when the employee's checks have detail rows but none for that tax, and null
 * when they have no tax detail rows at all. The inner join drops checks whose employee_id matches
 * no Employee row. Rows come sorted by employee_id.
 */
@Sql(sql="SELECT a.employee_id, b.first_name, b.last_name,\n"
		+ "    count(*) checkCount, sum(a.gross_pay) grossPay,\n"
		+ "    sum(c.federalTax) federalTax, sum(c.ssTax) ssTax, sum(c.medicareTax) medicareTax,\n"
		+ "    sum(c.stateTax) stateTax, sum(c.localTax) localTax,\n"
		+ "    sum(a.total_tax) totalTax, sum(a.total_deduction) totalDeduction, sum(a.net_pay) totalNetPay\n"
		+ "FROM Paycheck a\n"
		+ "INNER JOIN Employee b ON a.employee_id = b.employee_id\n"
		+ "LEFT OUTER JOIN (SELECT check_id,\n"
		+ "        sum(CASE WHEN tax_id = 1 THEN tax_amount ELSE 0 END) federalTax,\n"
		+ "        sum(CASE WHEN tax_id = 2 THEN tax_amount ELSE 0 END) ssTax,\n"
		+ "        sum(CASE WHEN tax_id = 4 THEN tax_amount ELSE 0 END) medicareTax,\n"
		+ "        sum(CASE WHEN tax_id = 7 THEN tax_amount ELSE 0 END) stateTax,\n"
		+ "        sum(CASE WHEN tax_id = 10 THEN tax_amount ELSE 0 END) localTax\n"
		+ "    FROM PaycheckTaxDetail GROUP BY check_id) c ON a.check_id = c.check_id\n"
		+ "WHERE a.pay_date >= ? and a.pay_date <= ?\n"
		+ "GROUP BY a.employee_id, b.first_name, b.last_name ORDER By a.employee_id\n")
public class EmployeeIncomeSummaryDTO
{
	@Column(name="employee_id")
	@ExportedField(name="EmployeeId", type = ExportedFieldType.INTEGER)
	Integer employeeId;

	@Column(name="first_name")
	@ExportedField(name="FirstName", type = ExportedFieldType.STRING)
	String firstName;

	@Column(name="last_name")
	@ExportedField(name="LastName", type = ExportedFieldType.STRING)
	String lastName;

	/**
	 * Number of paychecks in the range. This and the fields below map query aliases, not table
	 * columns; alias and annotation must change together.
	 */
	@Column(name="checkCount")
	@ExportedField(name="Checks", type = ExportedFieldType.INTEGER)
	Integer checkCount;

	@Column(name="grossPay")
	@ExportedField(name="Income", type = ExportedFieldType.CURRENCY)
	Decimal totalIncome;

	@Column(name="federalTax")
	@ExportedField(name="Federal Tax", type = ExportedFieldType.CURRENCY)
	Decimal federalTax;

	@Column(name="ssTax")
	@ExportedField(name="Social Security Tax", type = ExportedFieldType.CURRENCY)
	Decimal ssTax;

	@Column(name="medicareTax")
	@ExportedField(name="Medicare Tax", type = ExportedFieldType.CURRENCY)
	Decimal medicareTax;

	@Column(name="stateTax")
	@ExportedField(name="State Tax", type = ExportedFieldType.CURRENCY)
	Decimal stateIncomeTax;

	@Column(name="localTax")
	@ExportedField(name="Local Tax", type = ExportedFieldType.CURRENCY)
	Decimal localIncomeTax;

	@Column(name="totalTax")
	@ExportedField(name="Tax", type = ExportedFieldType.CURRENCY)
	Decimal totalTax;

	@Column(name="totalDeduction")
	@ExportedField(name="Deduction", type = ExportedFieldType.CURRENCY)
	Decimal totalDeduction;

	@Column(name="totalNetPay")
	@ExportedField(name="Net Pay", type = ExportedFieldType.CURRENCY)
	Decimal totalNetPay;

	public EmployeeIncomeSummaryDTO() {
	}

	public Integer getEmployeeId() {
		return employeeId;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public Integer getCheckCount() {
		return checkCount;
	}

	public Decimal getTotalIncome() {
		return totalIncome;
	}

	public Decimal getFederalTax() {
		return federalTax;
	}

	public Decimal getSsTax() {
		return ssTax;
	}

	public Decimal getMedicareTax() {
		return medicareTax;
	}

	public Decimal getStateIncomeTax() {
		return stateIncomeTax;
	}

	public Decimal getLocalIncomeTax() {
		return localIncomeTax;
	}

	public Decimal getTotalTax() {
		return totalTax;
	}

	public Decimal getTotalDeduction() {
		return totalDeduction;
	}

	public Decimal getTotalNetPay() {
		return totalNetPay;
	}

	@Override
	public String toString() {
		return "EmployeeIncomeSummaryDTO [employeeId=" + employeeId + ", firstName=" + firstName + ", lastName="
				+ lastName + ", checkCount=" + checkCount + ", totalIncome=" + totalIncome + ", federalTax="
				+ federalTax + ", ssTax=" + ssTax + ", medicareTax=" + medicareTax + ", stateIncomeTax="
				+ stateIncomeTax + ", localIncomeTax=" + localIncomeTax + ", totalTax=" + totalTax
				+ ", totalDeduction=" + totalDeduction + ", totalNetPay=" + totalNetPay + "]";
	}
}
