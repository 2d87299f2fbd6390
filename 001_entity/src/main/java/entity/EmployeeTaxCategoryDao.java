/*
 * Maps one EmployeeTaxCategory table row, which links an employee to a tax category together with
 * that employee's tax value. The key is composite: employee_id and tax_id are both @Id and
 * non-nullable, so the table holds one value per employee and tax pair.
 */
package entity;

import jpa.annotation.Column;
import jpa.annotation.Id;
import jpa.annotation.Table;

import math.Decimal;

@Table(name = "EmployeeTaxCategory")
public class EmployeeTaxCategoryDao {
	@Id
	@Column(name = "employee_id", nullable = false)
	protected Integer employeeId;
	@Id
	@Column(name = "tax_id", nullable = false)
	protected Integer taxId;
	/**
	 * Uses the same scale of 4 as tax_value in EmployeeTaxCategoryDTO, and no rounding is applied
	 * here.
	 */
	@Column(name = "tax_value", scale = 4)
	Decimal taxValue;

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

	public Decimal getTaxValue() {
		return taxValue;
	}

	public void setTaxValue(Decimal taxValue) {
		this.taxValue = taxValue;
	}

	@Override
	public String toString() {
		return "EmployeeTaxCategoryDao [employeeId=" + employeeId + ", taxId=" + taxId + ", taxValue=" + taxValue + "]";
	}

}
