/*
 * Maps the single row that totals the PaycheckTaxDetail adjustment column for tax_id 2 and 4, on
 * checks paid within an inclusive date range bound as start, then end.
 */
package entity;

import jpa.annotation.Column;
import jpa.annotation.Sql;

import math.Decimal;

/**
 * With no matching rows the sum returns NULL, so adjustment comes back null rather than zero.
 */
@Sql(sql = "SELECT sum(a.adjustment) adjustment\n"
        + "FROM PaycheckTaxDetail a, Paycheck b, CompanyTaxCategory c\n"
        + "WHERE a.check_id = b.check_id AND a.tax_id = c.tax_id AND b.pay_date >= ? and b.pay_date <= ?\n"
        + "AND c.tax_id in (2, 4)\n")
public class PayPeriodUncollectedFICADTO {
    @Column(name = "adjustment")
    Decimal adjustment;

    public PayPeriodUncollectedFICADTO() {
        super();
    }

    public PayPeriodUncollectedFICADTO(Decimal adjustment) {
        super();
        this.adjustment = adjustment;
    }

    public Decimal getAdjustment() {
        return adjustment;
    }

    public void setAdjustment(Decimal adjustment) {
        this.adjustment = adjustment;
    }

    @Override
    public String toString() {
        return "PayPeriodTaxSumByMonthDTO [adjustment=" + adjustment + "]";
    }

}
