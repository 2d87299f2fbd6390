/*
 * Holds the total deduction amount for each deduction id and title across all paychecks dated in a
 * range. The totals are company-wide, not split by employee. The amount is stored as read, with no
 * rounding.
 */
package entity;

import jpa.annotation.Column;
import jpa.annotation.Sql;

import math.Decimal;

/**
 * The two ? bind the start and end pay dates, both inclusive. The same deduction id appearing with
 * two titles yields two rows.
 */
@Sql(
		sql = "SELECT a.deduction_id, a.deduction_title, sum(a.deduction_amount) amount\n" + 
				"FROM PaycheckDeductionDetail a, Paycheck b\n" + 
				"WHERE a.check_id = b.check_id\n" + 
				"AND b.pay_date >= ? and b.pay_date <= ?\n" + 
				"GROUP BY deduction_id, deduction_title\n" + 
				"ORDER By deduction_id\n")
public class PayPeriodDeductionCategorySumDTO {
	@Column(name = "deduction_id")
	Integer deductionId;
	@Column(name = "deduction_title")
	String deductionTitle;
	/**
	 * The field name differs from the column alias amount; the mapping follows the annotation.
	 */
	@Column(name = "amount")
	Decimal deductionAmount;
	
	public PayPeriodDeductionCategorySumDTO() {
	}
	public PayPeriodDeductionCategorySumDTO(Integer deductionId, String deductionTitle,
			Decimal deductionAmount) {
		super();
		this.deductionId = deductionId;
		this.deductionTitle = deductionTitle;
		this.deductionAmount = deductionAmount;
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

	public Decimal getDeductionAmount() {
		return deductionAmount;
	}

	public void setDeductionAmount(Decimal deductionAmount) {
		this.deductionAmount = deductionAmount;
	}

	@Override
	public String toString() {
		// Short form that prints the id, title and amount.
		return "[id=" + deductionId + ", title=" + deductionTitle + ", amt=" + deductionAmount + "]";
	}
}
