/*
 * Holds one row of per-employee, per-pay-type totals of hours and pay over the paychecks whose pay
 * date falls in a given range. The @Sql annotation supplies the query, and each @Column maps a
 * result column, by its name in the annotation, onto a field. The quantity is read at scale 4. The
 * amount is rounded to two places HALF_UP both when set and when read. The constructor stores the
 * amount as passed, so the getter's rounding still applies to it.
 */
package entity;

import java.math.RoundingMode;

import jpa.annotation.Column;
import jpa.annotation.Sql;

import math.Decimal;

/**
 * The two ? placeholders bind, in order, the start and end pay dates, both inclusive. Rows come
 * sorted by employee, then by pay type.
 */
@Sql(
		sql = "SELECT a.employee_id, a.pay_type_id, a.pay_type_name, a.rate_type,\n" + 
				"    sum(a.hours_worked) as qty, sum(a.pay_value) as amount\n" + 
				"FROM PaycheckPayTypeDetail a, Paycheck b\n" + 
				"WHERE a.check_id = b.check_id\n" + 
				"AND b.pay_date >= ? and b.pay_date <= ?\n" + 
				"GROUP BY a.employee_id, a.pay_type_id, a.pay_type_name, a.rate_type\n" + 
				"ORDER By a.employee_id, a.pay_type_id\n")
public class EmployeePayTypeSumDTO {
	@Column(name = "employee_id")
	Integer employeeId;
	@Column(name = "pay_type_id")
	Integer payTypeId;
	@Column(name = "pay_type_name")
	String payTypeName;
	@Column(name = "rate_type")
	String rateType;
	/**
	 * qty is the sum of hours_worked, read at scale 4 so fractional hours survive.
	 */
	@Column(name = "qty", scale = 4)
	Decimal qty;
	@Column(name = "amount")
	Decimal amount;

	public EmployeePayTypeSumDTO() {
	}

	public EmployeePayTypeSumDTO(Integer employeeId, Integer payTypeId, String payTypeName, String rateType,
			Decimal qty, Decimal amount) {
		super();
		this.employeeId = employeeId;
		this.payTypeId = payTypeId;
		this.payTypeName = payTypeName;
		this.rateType = rateType;
		this.qty = qty;
		this.amount = amount;
	}

	public Integer getEmployeeId() {
		return employeeId;
	}

	public void setEmployeeId(Integer employeeId) {
		this.employeeId = employeeId;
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
	 * Rounds on every read because the constructor assigns the amount unrounded; for example,
	 * 10.005 comes back as 10.01.
	 */
	public Decimal getAmount() {
		if (this.amount == null) {
			return null;
		} else {
			return this.amount.setScale(2, RoundingMode.HALF_UP);
		}
	}

	/**
	 * A null argument stays null; any other value is stored already rounded to two places.
	 */
	public void setAmount(Decimal decimal) {
		amount = decimal == null ? null : decimal.setScale(2, RoundingMode.HALF_UP);
	}

	@Override
	public String toString() {
		return "EmployeePayTypeSumDTO [employeeId=" + employeeId + ", payTypeId=" + payTypeId + ", payTypeName="
				+ payTypeName + ", rateType=" + rateType + ", qty=" + qty + ", amount=" + amount + "]";
	}

}
