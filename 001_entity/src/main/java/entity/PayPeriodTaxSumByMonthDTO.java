/*
 * Maps one row per month number of summed tax amounts for tax_id 1 through 5, taken from checks
 * paid in an inclusive range bound as start, then end.
 */
package entity;

import jpa.annotation.Column;
import jpa.annotation.Sql;

import math.Decimal;

/**
 * substr takes characters 6 and 7 of pay_date, which are the month digits when the value is stored
 * as YYYY-MM-DD text. The cast turns a value such as 04 into 4. Grouping is by month number alone,
 * so a range spanning two years adds both years' same month into one row.
 */
@Sql(sql = "SELECT CAST(substr(b.pay_date, 6, 2) AS INTEGER) AS mth, sum(a.tax_amount) amount\n"
        + "FROM PaycheckTaxDetail a, Paycheck b, CompanyTaxCategory c\n"
        + "WHERE a.check_id = b.check_id AND a.tax_id = c.tax_id AND b.pay_date >= ? and b.pay_date <= ?\n"
        + "AND c.tax_id in (1, 2, 3, 4, 5)\n"
        + "GROUP BY CAST(substr(b.pay_date, 6, 2) AS INTEGER) ORDER By 1;\n")
public class PayPeriodTaxSumByMonthDTO  {
    @Column(name = "mth")
    Integer month;
    @Column(name = "amount")
    Decimal amount;

    public PayPeriodTaxSumByMonthDTO() {
        super();
    }

    public PayPeriodTaxSumByMonthDTO(Integer month, Decimal amount) {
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
        return "PayPeriodTaxSumByMonthDTO [month=" + month + ", amount=" + amount + "]";
    }

}
