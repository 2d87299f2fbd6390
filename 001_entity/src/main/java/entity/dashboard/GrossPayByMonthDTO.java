/*
 * Holds one row of a query that totals Paycheck gross pay per month number; the @Column names bind
 * the result columns mth and amount to the fields below them. Years are not grouped, so pay from
 * every year for the same month lands in one row.
 */
package entity.dashboard;

import jpa.annotation.Column;
import jpa.annotation.Sql;

import math.Decimal;

/**
 * substr from position 6 for 2 characters takes the month digits of a YYYY-MM-DD text date, so 07
 * becomes the integer 7 and sorts numerically.
 */
@Sql(sql = "SELECT CAST(substr(t.pay_date, 6, 2) AS INTEGER) AS mth, sum(t.gross_pay) amount\n"
        + "FROM Paycheck t group by CAST(substr(t.pay_date, 6, 2) AS INTEGER)\n" + "ORDER BY mth\n")
public class GrossPayByMonthDTO {

    @Column(name = "mth")
    Integer month;

    @Column(name = "amount")
    Decimal amount;


    public GrossPayByMonthDTO() {
    }

    public GrossPayByMonthDTO(Integer month, Decimal amount) {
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
