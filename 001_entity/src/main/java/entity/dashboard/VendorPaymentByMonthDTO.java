/*
 * Holds one row of a query that totals VendorPayment payment_amount per month number; the @Column
 * names bind mth and amount to fields. Payments from all years for the same month are added into
 * one row.
 */
package entity.dashboard;

import jpa.annotation.Column;
import jpa.annotation.Sql;

import math.Decimal;

/**
 * The month comes from characters 6 and 7 of payment_date, cast to an integer so that month 10
 * sorts after month 9.
 */
@Sql(sql = "SELECT CAST(substr(t.payment_date, 6, 2) AS INTEGER) mth, sum(t.payment_amount) amount\n"
		+ "FROM VendorPayment t group by CAST(substr(t.payment_date, 6, 2) AS INTEGER)\n" + "ORDER BY mth\n")
public class VendorPaymentByMonthDTO {

	@Column(name = "mth")
	Integer month;

	@Column(name = "amount")
	Decimal amount;

	public VendorPaymentByMonthDTO() {
	}

	public VendorPaymentByMonthDTO(Integer month, Decimal amount) {
		super();
		this.month = month;
		this.amount = amount;
	}

	public Integer getMonth() {
		return month;
	}

	public void setMonth(Integer month) {
		this.month = month;
	}

	public Decimal getAmount() {
		return amount;
	}

	public void setAmount(Decimal amount) {
		this.amount = amount;
	}

	@Override
	public String toString() {
		return "GrossPayByMonthEntity [month=" + month + ", amount=" + amount + "]";
	}

}
