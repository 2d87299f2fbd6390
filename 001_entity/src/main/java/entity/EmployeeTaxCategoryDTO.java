/*
 * Holds one row of the join between company tax categories and one employee's per-tax value. It is
 * selected by employee id and limited to categories whose active flag is nonzero. The fields are
 * plain carriers filled through the @Column names, and no value is rounded or derived. Descriptive
 * columns such as title, method, W-2 code, paid-by and abbreviation come from CompanyTaxCategory,
 * while employee_id and tax_value come from EmployeeTaxCategory.
 */
package entity;

import jpa.annotation.Column;
import jpa.annotation.Sql;

import math.Decimal;

/**
 * The single ? binds the employee id. The is_tax_active != 0 condition means every row returned
 * has a nonzero active flag. Rows are sorted by paid_by first and then by tax id, so they come
 * grouped by payer.
 */
@Sql(
		sql = "SELECT a.tax_id, a.tax_title, a.tax_method, a.tax_w2_code, a.paid_by, a.is_tax_active,\n" + 
				"    a.is_used_on_w2_box19, a.tax_abbreviation, b.employee_id, b.tax_value\n" + 
				"FROM CompanyTaxCategory a, EmployeeTaxCategory b\n" + 
				"WHERE a.tax_id = b.tax_id AND a.is_tax_active != 0 AND b.employee_id = ?\n" + 
				"ORDER BY a.paid_by, a.tax_id\n")

public class EmployeeTaxCategoryDTO {
	@Column(name = "tax_id")
	Integer taxId;
	@Column(name = "employee_id")
	Integer employeeId;
	@Column(name = "tax_title")
	String taxTitle;
	@Column(name = "tax_method")
	String taxMethod;
	/**
	 * The mapping follows the column name in the annotation, not the field name. w2Code reads
	 * tax_w2_code and abbreviation reads tax_abbreviation.
	 */
	@Column(name = "tax_w2_code")
	String w2Code;
	@Column(name = "paid_by")
	String paidBy;
	@Column(name = "is_tax_active")
	Boolean isTaxActive;
	@Column(name = "is_used_on_w2_box19")
	Boolean isUsedOnW2Box19;
	@Column(name = "tax_abbreviation")
	String abbreviation;
	/**
	 * tax_value is read at scale 4. Unlike the amount fields of the sum DTOs, it is not rounded in
	 * its getter or setter.
	 */
	@Column(name = "tax_value", scale = 4)
	Decimal taxValue;
	/**
	 * Leaves every field null until it is set.
	 */
	public EmployeeTaxCategoryDTO() {
	}
	public EmployeeTaxCategoryDTO(Integer taxId, Integer employeeId, String taxTitle, String taxMethod, String w2Code,
			String paidBy, Boolean isTaxActive, Boolean isUsedOnW2Box19, String abbreviation, Decimal taxValue) {
		super();
		this.taxId = taxId;
		this.employeeId = employeeId;
		this.taxTitle = taxTitle;
		this.taxMethod = taxMethod;
		this.w2Code = w2Code;
		this.paidBy = paidBy;
		this.isTaxActive = isTaxActive;
		this.isUsedOnW2Box19 = isUsedOnW2Box19;
		this.abbreviation = abbreviation;
		this.taxValue = taxValue;
	}
	public Integer getTaxId() {
		return taxId;
	}
	public void setTaxId(Integer taxId) {
		this.taxId = taxId;
	}
	public Integer getEmployeeId() {
		return employeeId;
	}
	public void setEmployeeId(Integer employeeId) {
		this.employeeId = employeeId;
	}
	public String getTaxTitle() {
		return taxTitle;
	}
	public void setTaxTitle(String taxTitle) {
		this.taxTitle = taxTitle;
	}
	public String getTaxMethod() {
		return taxMethod;
	}
	public void setTaxMethod(String taxMethod) {
		this.taxMethod = taxMethod;
	}
	public String getW2Code() {
		return w2Code;
	}
	public void setW2Code(String w2Code) {
		this.w2Code = w2Code;
	}
	public String getPaidBy() {
		return paidBy;
	}
	public void setPaidBy(String paidBy) {
		this.paidBy = paidBy;
	}
	public Boolean getIsTaxActive() {
		return isTaxActive;
	}
	public void setIsTaxActive(Boolean isTaxActive) {
		this.isTaxActive = isTaxActive;
	}
	public Boolean getIsUsedOnW2Box19() {
		return isUsedOnW2Box19;
	}
	public void setIsUsedOnW2Box19(Boolean isUsedOnW2Box19) {
		this.isUsedOnW2Box19 = isUsedOnW2Box19;
	}
	public String getAbbreviation() {
		return abbreviation;
	}
	public void setAbbreviation(String abbreviation) {
		this.abbreviation = abbreviation;
	}
	public Decimal getTaxValue() {
		return taxValue;
	}
	public void setTaxValue(Decimal taxValue) {
		this.taxValue = taxValue;
	}
	@Override
	public String toString() {
		return "EmployeeTaxCategoryDTO [taxId=" + taxId + ", employeeId=" + employeeId + ", taxTitle=" + taxTitle
				+ ", taxMethod=" + taxMethod + ", w2Code=" + w2Code + ", paidBy=" + paidBy + ", isTaxActive="
				+ isTaxActive + ", isUsedOnW2Box19=" + isUsedOnW2Box19 + ", abbreviation=" + abbreviation
				+ ", taxValue=" + taxValue + "]";
	}

}
