/*
 * Maps one row of CompanyDeductionTaxExemption, which pairs a deduction id with a tax id and
 * carries an optional memo.
 */
package entity;

import jpa.annotation.Column;
import jpa.annotation.Id;
import jpa.annotation.Table;

@Table(name = "CompanyDeductionTaxExemption")
public class CompanyDeductionTaxExemptionDao {
	@Id
	@Column(name = "deduction_id", nullable = false)
	protected Integer deductionId; // primary key

	@Id
	@Column(name = "tax_id", nullable = false)
	protected Integer taxId; 

	@Column(name = "memo")
	String memo;

	public CompanyDeductionTaxExemptionDao() {
	}

	/**
	 * The int parameters are autoboxed, so this constructor cannot produce a null key, although
	 * the memo stays null.
	 */
	public CompanyDeductionTaxExemptionDao(int deductionValue, int taxValue) {
		this.deductionId = deductionValue;
		this.taxId = taxValue;
	}
	public Integer getDeductionId() {
		return deductionId;
	}

	public void setDeductionId(Integer deductionId) {
		this.deductionId = deductionId;
	}



	public Integer getTaxId() {
		return taxId;
	}

	public void setTaxId(Integer taxId) {
		this.taxId = taxId;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	@Override
	public String toString() {
		return "[ deductionId=" + deductionId + ", taxId=" + taxId + ", memo=" + memo + "]";
	}	
}
