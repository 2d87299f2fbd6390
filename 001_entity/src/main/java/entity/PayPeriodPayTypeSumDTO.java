/*
 * Holds company-wide totals of hours and pay for each pay type across paychecks dated in a range.
 * Unlike EmployeePayTypeSumDTO, it does not group by employee, and its amount is never rounded on
 * set or on get. Fields are filled by @Column name from the query aliases hours and amount.
 */
package entity;

import jpa.annotation.Column;
import jpa.annotation.Sql;

import math.Decimal;

/**
 * The two ? bind the inclusive start and end pay dates. One row is produced per pay type id, name
 * and rate type, sorted by id. The same id appearing with two names or rate types gives two rows.
 */
@Sql(
		sql = "SELECT a.pay_type_id, a.pay_type_name, a.rate_type, sum(a.hours_worked) as hours, sum(a.pay_value) as amount\n"+	    
	    "FROM PaycheckPayTypeDetail a, Paycheck b\n"+
	    "WHERE a.check_id = b.check_id\n"+
	    "AND b.pay_date >= ? and b.pay_date <= ?\n"+
	    "GROUP BY pay_type_id, pay_type_name, rate_type\n"+
	    "ORDER By pay_type_id\n"
		
		)
public class PayPeriodPayTypeSumDTO {
	@Column(name = "pay_type_id")
	Integer payTypeId;
	@Column(name = "pay_type_name")
	String payTypeName;
	@Column(name = "rate_type")
	String rateType;
	/**
	 * Reads the hours alias at scale 4 into qty.
	 */
	@Column(name = "hours", scale = 4)
	Decimal qty;
	@Column(name = "amount")
	Decimal amount;

	public PayPeriodPayTypeSumDTO() {
	}

	public PayPeriodPayTypeSumDTO(Integer payTypeId, String payTypeName, String rateType, Decimal qty, Decimal amount) {
		super();
		this.payTypeId = payTypeId;
		this.payTypeName = payTypeName;
		this.rateType = rateType;
		this.qty = qty;
		this.amount = amount;
	}

	public Integer getPayTypeId() {
		return payTypeId;
	}

	public void setPayTypeId(Integer payTypeId) {
		this.payTypeId = payTypeId;
	}

	public String getPayTypeName() {
		return payTypeName;
	}

	public void setPayTypeName(String payTypeName) {
		this.payTypeName = payTypeName;
	}

	public String getRateType() {
		return rateType;
	}

	public void setRateType(String rateType) {
		this.rateType = rateType;
	}

	public Decimal getQty() {
		return qty;
	}

	public void setQty(Decimal qty) {
		this.qty = qty;
	}

	/**
	 * Returns the sum as read, without the two-place rounding that EmployeePayTypeSumDTO.getAmount
	 * applies.
	 */
	public Decimal getAmount() {
		return amount;
	}

	public void setAmount(Decimal amount) {
		this.amount = amount;
	}

	@Override
	public String toString() {
		return "PayPeriodPayTypeSumDTO [payTypeId=" + payTypeId + ", payTypeName=" + payTypeName + ", rateType="
				+ rateType + ", qty=" + qty + ", amount=" + amount + "]";
	}

}
