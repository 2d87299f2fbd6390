/*
 * Holds company-wide Paycheck totals for one calendar quarter, gross pay and FUTA taxable income,
 * grouped by quarter number across all pay dates. Both getters turn a null total into
 * Consts.ZeroDollar and round to two places HALF_UP.
 */
package entity.form;

import base.Consts;

import java.math.RoundingMode;

import jpa.annotation.Column;
import jpa.annotation.Sql;

import math.Decimal;

/**
 * Sums futa_taxable_income, not the futa_gross_taxable column used by the per-employee quarterly
 * query. Quarter follows the same (month - 1) / 3 + 1 integer formula, so month 4 gives 3/3+1 = 2.
 */
@Sql(sql = "SELECT (CAST(strftime('%m', a.pay_date) AS INT)-1)/3+1 as quarter, SUM(a.gross_pay) as total_gross_pay,\n"
        + "    SUM(a.futa_taxable_income) as total_futa_taxable\n" + "FROM Paycheck a\n"
        + "GROUP BY quarter ORDER BY quarter\n")
public class FutaQuarterlySumDTO {
    @Column(name = "quarter")
    Integer quarter;

    @Column(name = "total_gross_pay")
    Decimal totalGrossPay;

    @Column(name = "total_futa_taxable")
    Decimal totalFutaTaxable;


    public FutaQuarterlySumDTO(Integer quarter, Decimal totalGrossPay, Decimal totalFutaTaxable) {
        super();
        this.quarter = quarter;
        this.totalGrossPay = totalGrossPay;
        this.totalFutaTaxable = totalFutaTaxable;
    }

    /**
     * Both totals start at Consts.ZeroDollar, so an object filled by setters reads that value for
     * any total left unset.
     */
    public FutaQuarterlySumDTO() {
        totalGrossPay = Consts.ZeroDollar;
        totalFutaTaxable = Consts.ZeroDollar;
    }

    /**
     * Builds an entry for quarter i with both totals at Consts.ZeroDollar, without running the
     * query.
     */
    public FutaQuarterlySumDTO(int i) {
        quarter = i;
        totalGrossPay = Consts.ZeroDollar;
        totalFutaTaxable = Consts.ZeroDollar;
    }

    public Integer getQuarter() {
        return quarter;
    }

    public void setQuarter(Integer quarter) {
        this.quarter = quarter;
    }

    public Decimal getTotalGrossPay() {
        if (totalGrossPay == null)
            return Consts.ZeroDollar;
        return totalGrossPay.setScale(2, RoundingMode.HALF_UP);
    }

    public void setTotalGrossPay(Decimal totalGrossPay) {
        this.totalGrossPay = totalGrossPay;
    }

    public Decimal getTotalFutaTaxable() {
        if (totalFutaTaxable == null)
            return Consts.ZeroDollar;
        return totalFutaTaxable.setScale(2, RoundingMode.HALF_UP);
    }

    public void setTotalFutaTaxable(Decimal totalFutaTaxable) {
        this.totalFutaTaxable = totalFutaTaxable;
    }

    @Override
    public String toString() {
        return "FutaQuarterlySumDTO [quarter=" + quarter + ", totalGrossPay=" + totalGrossPay + ", totalFutaTaxable="
                + totalFutaTaxable + "]";
    }

}
