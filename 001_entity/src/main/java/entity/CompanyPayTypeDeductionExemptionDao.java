/*
 * Maps one row of CompanyPayTypeDeductionExemption, which links a pay type id to a deduction id
 * and carries an optional memo.
 */
package entity;

import jpa.annotation.Column;
import jpa.annotation.Id;
import jpa.annotation.Table;

@Table(name = "CompanyPayTypeDeductionExemption")
public class CompanyPayTypeDeductionExemptionDao {
	@Id
	@Column(name = "pay_type_id", nullable = false)
	protected Integer payTypeId; // primary key

	@Id
	@Column(name = "deduction_id", nullable = false)
	protected Integer deductionId; // primary key

	
	@Column(name = "memo")
	String memo;

	public CompanyPayTypeDeductionExemptionDao() {
		
	}

	/**
	 * The int parameters are autoboxed into the Integer key fields, so neither key field is null
	 * after this constructor; memo stays null.
	 */
	public CompanyPayTypeDeductionExemptionDao(int payTypeValue, int deductionValue) {
		this.payTypeId = payTypeValue;
		this.deductionId = deductionValue;
	}
	
	public Integer getPayTypeId() {
		return payTypeId;
	}

	public void setPayTypeId(Integer payTypeId) {
		this.payTypeId = payTypeId;
	}

	public Integer getDeductionId() {
		return deductionId;
	}

	public void setDeductionId(Integer deductionId) {
		this.deductionId = deductionId;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	@Override
	public String toString() {
		return "CompanyPayTypeDeductionExemptionDao [payTypeId=" + payTypeId + ", deductionId=" + deductionId + ", memo=" + memo + "]";
	}

	
}
