/*
 * Holds one employee's total gross pay over a pay-date range, read from Paycheck by the @Sql
 * query. There is one row per employee in employee_id order, and the @Column names bind the result
 * columns to fields.
 */
package entity.form;

import jpa.annotation.Column;
import jpa.annotation.Sql;

import math.Decimal;

/**
 * The two ? placeholders are the range start and end, both inclusive; an employee with no paycheck
 * in the range gets no row rather than a zero total.
 */
@Sql(sql = "SELECT employee_id, sum(gross_pay) as gross_pay_sum\n"
		+ "FROM Paycheck WHERE pay_date >= ? and pay_date <= ?\n" + "GROUP BY employee_id ORDER BY employee_id\n")
public class EmployeeGrossPaySumDTO {

	@Column(name = "employee_id")
	Integer employeeId;

	@Column(name = "gross_pay_sum")
	Decimal grossPaySum;

	public EmployeeGrossPaySumDTO() {
	}

	public EmployeeGrossPaySumDTO(Integer employeeId, Decimal grossPaySum) {
		this.employeeId = employeeId;
		this.grossPaySum = grossPaySum;
	}

	public Integer getEmployeeId() {
		return employeeId;
	}

	public void setEmployeeId(Integer employeeId) {
		this.employeeId = employeeId;
	}

	public Decimal getGrossPaySum() {
		return grossPaySum;
	}

	public void setGrossPaySum(Decimal grossPaySum) {
		this.grossPaySum = grossPaySum;
	}

	@Override
	public String toString() {
		return "EmployeeGrossPaySumEntity [employeeId=" + employeeId + ", grossPaySum=" + grossPaySum + "]";
	}

}
