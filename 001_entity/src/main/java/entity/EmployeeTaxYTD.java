/*
 * Carries one employee's year-to-date tax and taxable totals for one tax id. It has no mapping
 * annotations, so it is built in code rather than filled from a query. Both totals default to
 * Consts.ZeroDollar instead of null.
 */
package entity;

import base.Consts;

import math.Decimal;

public class EmployeeTaxYTD {
	int employeeId;
	int taxId;
	Decimal taxYTD;
	Decimal taxableYTD;

	/**
	 * Ids start at -1 and both totals start at zero dollars rather than null.
	 */
	public EmployeeTaxYTD() {
		super();
		this.employeeId = -1;
		this.taxId = -1;
		this.taxYTD = Consts.ZeroDollar;
		this.taxableYTD = Consts.ZeroDollar;
	}
	public EmployeeTaxYTD(int employeeId, int taxId, Decimal taxYTDValue, Decimal taxableYTDValue) {
		super();
		this.employeeId = employeeId;
		this.taxId = taxId;
		// Null arguments become zero dollars. The setters below do no such check, so they can
		// still store null.
		this.taxYTD = taxYTDValue == null ? Consts.ZeroDollar : taxYTDValue;
		this.taxableYTD = taxableYTDValue == null ? Consts.ZeroDollar : taxableYTDValue;
	}
	public int getEmployeeId() {
		return employeeId;
	}
	public void setEmployeeId(int employeeId) {
		this.employeeId = employeeId;
	}
	public int getTaxId() {
		return taxId;
	}
	public void setTaxId(int taxId) {
		this.taxId = taxId;
	}
	public Decimal getTaxYTD() {
		return taxYTD;
	}
	public void setTaxYTD(Decimal taxYTD) {
		this.taxYTD = taxYTD;
	}
	public Decimal getTaxableYTD() {
		return taxableYTD;
	}
	public void setTaxableYTD(Decimal taxableYTD) {
		this.taxableYTD = taxableYTD;
	}
	@Override
	public String toString() {
		return "EmployeeTaxYTD [employeeId=" + employeeId + ", taxId=" + taxId + ", taxYTD=" + taxYTD
				+ ", taxableYTD=" + taxableYTD + "]";
	}
	
}
