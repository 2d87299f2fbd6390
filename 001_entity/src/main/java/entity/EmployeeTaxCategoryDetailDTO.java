/*
 * Holds per-employee, per-paycheck, per-tax totals of taxable amount and tax amount for paychecks
 * dated in a range. The tax title and paid-by are taken from the company tax category. Both money
 * fields are rounded to two places HALF_UP in their setters and again in their getters. The
 * constructor assigns them as passed, so reading still rounds any value it stored unrounded.
 */
package entity;

import java.math.RoundingMode;

import jpa.annotation.Column;
import jpa.annotation.Sql;

import math.Decimal;

/**
 * Grouping by check_id as well as tax_id yields one row per paycheck per tax. The two ? bind the
 * start and end pay dates, both inclusive. Rows are sorted by employee, then check, then tax.
 */
@Sql(
		sql="SELECT a.employee_id, a.check_id, a.tax_id, c.tax_title, c.paid_by,\n" + 
				"    sum(a.taxable_amount) taxableAmount, sum(a.tax_amount) taxAmount\n" + 
				"FROM PaycheckTaxDetail a, Paycheck b, CompanyTaxCategory c\n" + 
				"WHERE a.check_id = b.check_id AND a.tax_id = c.tax_id AND b.pay_date >= ? and b.pay_date <= ?\n" + 
				"GROUP BY a.employee_id, a.check_id, a.tax_id, c.tax_title, c.paid_by\n" + 
				"ORDER By a.employee_id, a.check_id, a.tax_id;\n")
public class EmployeeTaxCategoryDetailDTO {
	@Column(name = "employee_id")
	Integer employeeId;
	@Column(name = "check_id")
	Integer checkId;
	@Column(name = "tax_id")
	Integer taxId;
	@Column(name = "tax_title")
	String taxTitle;
	@Column(name = "paid_by")
	String paidBy;
	/**
	 * taxableAmount and taxAmount are the SQL aliases of the two sums, not table columns.
	 */
	@Column(name = "taxableAmount")
	Decimal taxableAmount;
	@Column(name = "taxAmount")
	Decimal taxAmount;
	
	public EmployeeTaxCategoryDetailDTO() {
	}
	public EmployeeTaxCategoryDetailDTO(Integer employeeId, Integer checkId, Integer taxId, String taxTitle,
			String paidBy, Decimal taxableAmount, Decimal taxAmount) {
		super();
		this.employeeId = employeeId;
		this.checkId = checkId;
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
	public Integer getCheckId() {
		return checkId;
	}
	public void setCheckId(Integer checkId) {
		this.checkId = checkId;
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
	 * For example, 123.455 stored through the constructor reads back as 123.46. Null stays null.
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
	/**
	 * Rounds before storing, so a value set here already has two places.
	 */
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
	/**
	 * Prints the raw fields, so a value passed through the constructor may show more than two
	 * places.
	 */
	@Override
	public String toString() {
		return "EmployeeTaxCategoryDetailEntity [employeeId=" + employeeId + ", checkId=" + checkId + ", taxId="
				+ taxId + ", taxTitle=" + taxTitle + ", paidBy=" + paidBy + ", taxableAmount=" + taxableAmount
				+ ", taxAmount=" + taxAmount + "]";
	}
	
}
