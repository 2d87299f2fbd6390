/*
 * Maps one row of CompanyPayTypeTaxExemption, which pairs a pay type id with a tax id and carries
 * an optional memo.
 */
package entity;

import jpa.annotation.Column;
import jpa.annotation.Id;
import jpa.annotation.Table;

@Table(name = "CompanyPayTypeTaxExemption")
public class CompanyPayTypeTaxExemptionDao {
	@Id
	@Column(name = "pay_type_id", nullable = false)
	protected Integer payTypeId; // primary key

	@Id
	@Column(name = "tax_id", nullable = false)
	protected Integer taxId; 

	@Column(name = "memo")
	String memo;

	public CompanyPayTypeTaxExemptionDao() {
	}

	/**
	 * Autoboxing the int parameters means this constructor never leaves a key field null; memo
	 * stays null.
	 */
	public CompanyPayTypeTaxExemptionDao(int payTypeValue, int taxValue) {
		this.payTypeId = payTypeValue;
		this.taxId = taxValue;
	}
	public Integer getPayTypeId() {
		return payTypeId;
	}

	public void setPayTypeId(Integer payTypeId) {
		this.payTypeId = payTypeId;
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
		return "CompanyPayTypeTaxExemptionDao [payTypeId=" + payTypeId + ", taxId=" + taxId + ", memo=" + memo + "]";
	}

}
