/*
 * Holds per-employee, per-tax totals over a pay date range, summing taxable amount, tax amount and
 * adjustment across every paycheck in the range. taxableAmount and taxAmount are rounded to two
 * places HALF_UP on set and on get. The adjustment is stored and returned as is. The constructor
 * takes no adjustment, so that field stays null until setAdjustment is called.
 */
package entity;

import java.math.RoundingMode;

import jpa.annotation.Column;
import jpa.annotation.Sql;

import math.Decimal;

/**
 * Same join and filter as the per-check detail query, but check_id is left out of the grouping, so
 * each row adds up one employee's tax across all checks. The two ? bind the inclusive start and
 * end pay dates.
 */
@Sql(
		sql="SELECT a.employee_id, a.tax_id, c.tax_title, c.paid_by,\n" + 
				"    sum(a.taxable_amount) taxableAmount, sum(a.tax_amount) taxAmount, sum(a.adjustment) adjustment\n" + 
				"FROM PaycheckTaxDetail a, Paycheck b, CompanyTaxCategory c\n" + 
				"WHERE a.check_id = b.check_id AND a.tax_id = c.tax_id AND b.pay_date >= ? and b.pay_date <= ?\n" + 
				"GROUP BY a.employee_id, a.tax_id, c.tax_title, c.paid_by ORDER By a.employee_id, a.tax_id;\n")
public class EmployeeTaxCategorySumDTO {
	@Column(name = "employee_id")
	Integer employeeId;
	@Column(name = "tax_id")
	Integer taxId;
	@Column(name = "tax_title")
	String taxTitle;
	@Column(name = "paid_by")
	String paidBy;
	@Column(name = "taxableAmount")
	Decimal taxableAmount;
	@Column(name = "taxAmount")
	Decimal taxAmount;
	/**
	 * No scale is given and no rounding is applied, unlike the two amounts above.
	 */
	@Column(name = "adjustment")
	Decimal adjustment;

	public EmployeeTaxCategorySumDTO() {
	}
	public EmployeeTaxCategorySumDTO(Integer employeeId, Integer taxId, String taxTitle, String paidBy,
			Decimal taxableAmount, Decimal taxAmount) {
		super();
		this.employeeId = employeeId;
		this.taxId = taxId;
		this.taxTitle = taxTitle;
		this.paidBy = paidBy;
		this.taxableAmount = taxableAmount;
		this.taxAmount = taxAmount;
	}
	public Integer getEmployeeId() {
		return employeeId;
	}
	public void setEmployeeId(Integer employeeId) {
		this.employeeId = employeeId;
	}
	public Integer getTaxId() {
		return taxId;
	}
	public void setTaxId(Integer taxId) {
		this.taxId = taxId;
	}
	public String getTaxTitle() {
		return taxTitle;
	}
	public void setTaxTitle(String taxTitle) {
		this.taxTitle = taxTitle;
	}
	/**
	 * For example, 0.125 is returned as 0.13. Null stays null.
	 */
	public Decimal getTaxableAmount() {
		if (this.taxableAmount == null) {
			return null;
		} else {
			return this.taxableAmount.setScale(2, RoundingMode.HALF_UP);
		}
	}
	public String getPaidBy() {
		return paidBy;
	}
	public void setPaidBy(String paidBy) {
		this.paidBy = paidBy;
	}
	public void setTaxableAmount(Decimal decimal) {
		this.taxableAmount = decimal == null ? null : decimal.setScale(2, RoundingMode.HALF_UP);
	}
	public Decimal getTaxAmount() {
		if (this.taxAmount == null) {
			return null;
		} else {
			return this.taxAmount.setScale(2, RoundingMode.HALF_UP);
		}
	}
	public void setTaxAmount(Decimal decimal) {
		this.taxAmount = decimal == null ? null : decimal.setScale(2, RoundingMode.HALF_UP);
	}	
	public Decimal getAdjustment() {
		return adjustment;
	}
	public void setAdjustment(Decimal adjustment) {
		this.adjustment = adjustment;
	}
	/**
	 * Prints only tax id, title, paid-by and tax amount. Employee id, taxable amount and
	 * adjustment are left out.
	 */
	@Override
	public String toString() {
		return "[" + taxId + ", " + taxTitle + ", " + paidBy + ", " + taxAmount + "]";
	}
	
}
