/*
 * Maps one row of the CompanyTaxCategory table onto a mutable bean with one getter and setter per
 * column. The constructor taking a TaxBaseCategory fills only the id, title, paid-by and W-2 box
 * 19 columns, storing the paid-by value through its enum name. Every other column stays null until
 * its setter runs, and the no-argument constructor leaves all of them null, including the key.
 * Boxed types let each column carry a SQL null, and toString shows only an identifying subset.
 */
package entity;

import base.TaxBaseCategory;

import jpa.annotation.Column;
import jpa.annotation.Id;
import jpa.annotation.Table;

import math.Decimal;

@Table(name = "CompanyTaxCategory")
public class CompanyTaxCategoryDao {
	@Id
	@Column(name = "tax_id", nullable = false)
	protected Integer taxId; // primary key

	@Column(name = "tax_title")
	String taxTitle;

	/**
	 * Holds the enum name written by the category constructor, so it matches a constant name only
	 * for rows created that way or set to such a name.
	 */
	@Column(name = "paid_by")
	protected String paidBy; 

	@Column(name = "tax_abbreviation")
	String taxAbbreviation;

	@Column(name = "is_tax_active")
	Boolean isTaxActive;

	@Column(name = "is_used_on_w2_box19")
	Boolean isUsedOnW2Box19;

	@Column(name = "tax_method")
	String taxMethod;

	/**
	 * This is a plain Integer column with no relation declared in this class.
	 */
	@Column(name = "tax_id_of_percentage_choice")
	Integer taxIdOfPercentageChoice;

	@Column(name = "wage_base")
	Decimal wageBase;

	/**
	 * The quarterly tax values declare scale 6, two places more than the scale 4 used for
	 * deduction values and pay rates.
	 */
	@Column(name = "tax_value_q1", scale = 6)
	Decimal taxValueQ1;

	@Column(name = "tax_value_q2", scale = 6)
	Decimal taxValueQ2;

	@Column(name = "tax_value_q3", scale = 6)
	Decimal taxValueQ3;

	@Column(name = "tax_value_q4", scale = 6)
	Decimal taxValueQ4;

	@Column(name = "tax_category_version")
	String taxCategoryVersion;

	@Column(name = "w2_box14_code")
	String w2Box14Code;

	/**
	 * Like wageBase, this amount declares no scale in its mapping.
	 */
	@Column(name = "max_amount_per_paycheck")
	Decimal maxAmountPerPaycheck;

	public CompanyTaxCategoryDao() {
	}

	/**
	 * The active flag, the tax method, the wage base, all four quarterly values and the
	 * per-paycheck maximum are left null.
	 */
	public CompanyTaxCategoryDao(TaxBaseCategory category) {
		taxId = category.ID;
		taxTitle = category.TITLE;
		// Calling name() throws NullPointerException if PAID is null, and renaming the constant
		// changes the string that is stored.
		paidBy = category.PAID.name();
		isUsedOnW2Box19 = category.ISONW2BOX19;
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

	public String getPaidBy() {
		return paidBy;
	}

	public void setPaidBy(String paidBy) {
		this.paidBy = paidBy;
	}

	public String getTaxAbbreviation() {
		return taxAbbreviation;
	}

	public void setTaxAbbreviation(String taxAbbreviation) {
		this.taxAbbreviation = taxAbbreviation;
	}

	/**
	 * The returned Boolean can be null, for example after the category constructor, and unboxing
	 * that null throws NullPointerException.
	 */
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

	public String getTaxMethod() {
		return taxMethod;
	}

	public void setTaxMethod(String taxMethod) {
		this.taxMethod = taxMethod;
	}

	public Integer getTaxIdOfPercentageChoice() {
		return taxIdOfPercentageChoice;
	}

	public void setTaxIdOfPercentageChoice(Integer taxIdOfPercentageChoice) {
		this.taxIdOfPercentageChoice = taxIdOfPercentageChoice;
	}

	public Decimal getWageBase() {
		return wageBase;
	}

	public void setWageBase(Decimal wageBase) {
		this.wageBase = wageBase;
	}

	public Decimal getTaxValueQ1() {
		return taxValueQ1;
	}

	public void setTaxValueQ1(Decimal taxValueQ1) {
		this.taxValueQ1 = taxValueQ1;
	}

	public Decimal getTaxValueQ2() {
		return taxValueQ2;
	}

	public void setTaxValueQ2(Decimal taxValueQ2) {
		this.taxValueQ2 = taxValueQ2;
	}

	public Decimal getTaxValueQ3() {
		return taxValueQ3;
	}

	public void setTaxValueQ3(Decimal taxValueQ3) {
		this.taxValueQ3 = taxValueQ3;
	}

	public Decimal getTaxValueQ4() {
		return taxValueQ4;
	}

	public void setTaxValueQ4(Decimal taxValueQ4) {
		this.taxValueQ4 = taxValueQ4;
	}

	public String getTaxCategoryVersion() {
		return taxCategoryVersion;
	}

	public void setTaxCategoryVersion(String taxCategoryVersion) {
		this.taxCategoryVersion = taxCategoryVersion;
	}

	public String getW2Box14Code() {
		return w2Box14Code;
	}

	public void setW2Box14Code(String w2Box14Code) {
		this.w2Box14Code = w2Box14Code;
	}

	public Decimal getMaxAmountPerPaycheck() {
		return maxAmountPerPaycheck;
	}

	public void setMaxAmountPerPaycheck(Decimal maxAmountPerPaycheck) {
		this.maxAmountPerPaycheck = maxAmountPerPaycheck;
	}

	/**
	 * Prints only six identifying fields; the wage base, the quarterly values and the per-paycheck
	 * maximum are left out.
	 */
	@Override
	public String toString() {
		return "CompanyTaxCategoryDao [taxId=" + taxId + ", taxTitle=" + taxTitle + ", paidBy=" + paidBy + ", taxAbbreviation=" + taxAbbreviation
				+ ", isTaxActive=" + isTaxActive + ", taxMethod=" + taxMethod + "]";
	}

	
}
