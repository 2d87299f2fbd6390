/*
 * Maps one row of the CompanyDeductionCategory table onto a mutable bean, with one getter and
 * setter pair per annotated column. The no-argument constructor leaves every column null,
 * including the key. The constructor taking a DeductionBaseCategory fills only the id, title,
 * method and paid-by columns and leaves the rest null until their setters run. All fields use
 * boxed types, so any column can carry a SQL null through to callers. toString prints a short
 * subset of the columns.
 */
package entity;

import base.DeductionBaseCategory;

import jpa.annotation.Column;
import jpa.annotation.Id;
import jpa.annotation.Table;

import math.Decimal;

@Table(name = "CompanyDeductionCategory")
public class CompanyDeductionCategoryDao {
	@Id
	@Column(name = "deduction_id", nullable = false)
	protected Integer deductionId; // primary key

	@Column(name = "deduction_title")
	String deductionTitle;

	@Column(name = "deduction_method")
	String deductionMethod;

	@Column(name = "paid_by")
	String paidBy;

	@Column(name = "is_deduction_active")
	Boolean isDeductionActive;

	@Column(name = "abbreviation")
	String abbreviation;

	/**
	 * Unlike the four quarterly values below, cutoff declares no scale in its mapping.
	 */
	@Column(name = "cutoff")
	Decimal cutoff; 

	/**
	 * The four quarterly values each declare scale 4, so all four share the same mapping; a change
	 * to one should usually be made to all of them.
	 */
	@Column(name = "value_q1", scale = 4)
	Decimal valueQuat1;

	@Column(name = "value_q2", scale = 4)
	Decimal valueQuat2;

	@Column(name = "value_q3", scale = 4)
	Decimal valueQuat3;

	@Column(name = "value_q4", scale = 4)
	Decimal valueQuat4;

	/**
	 * The field name mentions box 12, but the column it maps to is the plain w2_code.
	 */
	@Column(name = "w2_code")
	String w2Box12Code;

	@Column(name = "is_federal_taxable")
	Boolean isFederalTaxable;

	@Column(name = "is_ssm_taxable")
	Boolean isSSMTaxable;

	@Column(name = "is_used_on_w2_box10")
	Boolean isUsedOnW2Box10;

	@Column(name = "is_used_on_w2_box12")
	Boolean isUsedOnW2Box12;

	@Column(name = "is_used_on_w2_box14")
	Boolean isUsedOnW2Box14;

	@Column(name = "w2_box14_abbreviation")
	String w2Box14Abbreviation;

	@Column(name = "deduction_category_version")
	String deductionCategoryVersion;

	@Column(name = "account_qb_expense")
	String accountQBExpense;

	@Column(name = "account_qb_liability")
	String accountQBLiability;

	public CompanyDeductionCategoryDao() {
	}

	/**
	 * Only four columns are seeded here; the active flag, the tax flags, the W-2 flags and all
	 * amounts stay null.
	 */
	public CompanyDeductionCategoryDao(DeductionBaseCategory category) {
		deductionId = category.ID;
		deductionTitle = category.TITLE;
		// Both the method and the paid-by values are stored through name(), so renaming a constant
		// changes the text that is persisted. A null METHOD or PAID throws NullPointerException
		// here.
		deductionMethod = category.METHOD.name();
		paidBy = category.PAID.name();
	}

	public Integer getDeductionId() {
		return deductionId;
	}

	public void setDeductionId(Integer deductionId) {
		this.deductionId = deductionId;
	}

	public String getDeductionTitle() {
		return deductionTitle;
	}

	public void setDeductionTitle(String deductionTitle) {
		this.deductionTitle = deductionTitle;
	}

	public String getDeductionMethod() {
		return deductionMethod;
	}

	public void setDeductionMethod(String deductionMethod) {
		this.deductionMethod = deductionMethod;
	}

	public String getPaidBy() {
		return paidBy;
	}

	public void setPaidBy(String paidBy) {
		this.paidBy = paidBy;
	}

	/**
	 * This and the other Boolean getters can return null, and unboxing that null into a primitive
	 * boolean throws NullPointerException.
	 */
	public Boolean getIsDeductionActive() {
		return isDeductionActive;
	}

	public void setIsDeductionActive(Boolean isDeductionActive) {
		this.isDeductionActive = isDeductionActive;
	}

	public String getAbbreviation() {
		return abbreviation;
	}

	public void setAbbreviation(String abbreviation) {
		this.abbreviation = abbreviation;
	}

	public Decimal getCutoff() {
		return cutoff;
	}

	public void setCutoff(Decimal cutoff) {
		this.cutoff = cutoff;
	}

	public Decimal getValueQuat1() {
		return valueQuat1;
	}

	public void setValueQuat1(Decimal valueQuat1) {
		this.valueQuat1 = valueQuat1;
	}

	public Decimal getValueQuat2() {
		return valueQuat2;
	}

	public void setValueQuat2(Decimal valueQuat2) {
		this.valueQuat2 = valueQuat2;
	}

	public Decimal getValueQuat3() {
		return valueQuat3;
	}

	public void setValueQuat3(Decimal valueQuat3) {
		this.valueQuat3 = valueQuat3;
	}

	public Decimal getValueQuat4() {
		return valueQuat4;
	}

	public void setValueQuat4(Decimal valueQuat4) {
		this.valueQuat4 = valueQuat4;
	}

	public String getW2Box12Code() {
		return w2Box12Code;
	}

	public void setW2Box12Code(String w2Box12Code) {
		this.w2Box12Code = w2Box12Code;
	}

	public Boolean getIsFederalTaxable() {
		return isFederalTaxable;
	}

	public void setIsFederalTaxable(Boolean isFederalTaxable) {
		this.isFederalTaxable = isFederalTaxable;
	}

	public Boolean getIsSSMTaxable() {
		return isSSMTaxable;
	}

	public void setIsSSMTaxable(Boolean isSSMTaxable) {
		this.isSSMTaxable = isSSMTaxable;
	}

	public Boolean getIsUsedOnW2Box10() {
		return isUsedOnW2Box10;
	}

	public void setIsUsedOnW2Box10(Boolean isUsedOnW2Box10) {
		this.isUsedOnW2Box10 = isUsedOnW2Box10;
	}

	public Boolean getIsUsedOnW2Box12() {
		return isUsedOnW2Box12;
	}

	public void setIsUsedOnW2Box12(Boolean isUsedOnW2Box12) {
		this.isUsedOnW2Box12 = isUsedOnW2Box12;
	}

	public Boolean getIsUsedOnW2Box14() {
		return isUsedOnW2Box14;
	}

	public void setIsUsedOnW2Box14(Boolean isUsedOnW2Box14) {
		this.isUsedOnW2Box14 = isUsedOnW2Box14;
	}

	public String getW2Box14Abbreviation() {
		return w2Box14Abbreviation;
	}

	public void setW2Box14Abbreviation(String w2Box14Abbreviation) {
		this.w2Box14Abbreviation = w2Box14Abbreviation;
	}

	public String getDeductionCategoryVersion() {
		return deductionCategoryVersion;
	}

	public void setDeductionCategoryVersion(String deductionCategoryVersion) {
		this.deductionCategoryVersion = deductionCategoryVersion;
	}

	public String getAccountQBExpense() {
		return accountQBExpense;
	}

	public void setAccountQBExpense(String accountQBExpense) {
		this.accountQBExpense = accountQBExpense;
	}

	public String getAccountQBLiability() {
		return accountQBLiability;
	}

	public void setAccountQBLiability(String accountQBLiability) {
		this.accountQBLiability = accountQBLiability;
	}

	/**
	 * Prints only id, title, method, paid-by, abbreviation and the box 10 flag; the amounts, the
	 * other flags and the account columns are left out.
	 */
	@Override
	public String toString() {
		return "[" + this.deductionId + ", " + this.deductionTitle + ", " + this.deductionMethod + ", "
				+ this.paidBy + ", " + this.abbreviation + ", " + this.isUsedOnW2Box10 + "]";
	}

}
