/*
 * Holds totals across every employee's paychecks whose pay date falls within a range, together
 * with how many paychecks matched. The aggregate query in @Sql has no GROUP BY, so it returns
 * exactly one row even when nothing matches, and its aliases match the @Column names on the
 * fields. In that empty case count is 0 and gross pay is forced to 0 by the IIf, while the other
 * sums stay null, so callers reading them need a null check. The fields are filled through the
 * full constructor or the setters and read back through the getters.
 */
package entity;

import jpa.annotation.Column;
import jpa.annotation.Sql;

import math.Decimal;

/**
 * Both bounds are inclusive, so a check dated exactly on either parameter is counted. Unlike the
 * employee totals query, this one has no employee filter and no check id tie-break, so the result
 * spans all employees for whole days.
 */
@Sql(sql = ("SELECT count(*) as count,\n"
        + "IIf(sum(gross_pay) Is Null, 0, sum(gross_pay)) as gross_pay_ytd,\n"
        + "sum(net_pay) as net_pay_ytd,\n"
        + "sum(total_tax) as total_tax_ytd, sum(total_deduction) as total_deduction_ytd,\n"
        + "sum(sick_hours_earned) as sick_hours_earned_ytd, sum(sick_hours_used) as sick_hours_used_ytd,\n"
        + "sum(vacation_hours_earned) as vacation_hours_earned_ytd, sum(vacation_hours_used) as vacation_hours_used_ytd\n"
        + "FROM Paycheck\n" + "WHERE pay_date >= ? and pay_date <= ?\n"))
public class PaycheckTotalDTO {
    /**
     * count(*) counts matching Paycheck rows, so it is 0, not null, when none match.
     */
    @Column(name = "count")
    Integer count;

    /**
     * This is the only total with a null fallback, so for an empty range it reads 0 rather than
     * null.
     */
    @Column(name = "gross_pay_ytd")
    Decimal grossPayYTD;

    @Column(name = "net_pay_ytd")
    Decimal netPayYTD;

    @Column(name = "total_tax_ytd")
    Decimal totalTaxYTD;

    @Column(name = "total_deduction_ytd")
    Decimal totalDeductionYTD;

    /**
     * The hours totals declare scale 4, as in the per-employee totals.
     */
    @Column(name = "sick_hours_earned_ytd", scale = 4)
    Decimal sickHoursEarnedYTD;

    @Column(name = "sick_hours_used_ytd", scale = 4)
    Decimal sickHoursUsedYTD;

    @Column(name = "vacation_hours_earned_ytd", scale = 4)
    Decimal vacationHoursEarnedYTD;

    @Column(name = "vacation_hours_used_ytd", scale = 4)
    Decimal vacationHoursUsedYTD;

    public PaycheckTotalDTO() {
    }

    /**
     * Parameters run net pay before total tax while the body assigns them in a different order;
     * each value still reaches its own field.
     */
    public PaycheckTotalDTO(Integer count, Decimal grossPayYTD, Decimal netPayYTD, Decimal totalTaxYTD,
            Decimal totalDeductionYTD,
            Decimal sickHoursEarnedYTD, Decimal sickHoursUsedYTD, Decimal vacationHoursEarnedYTD,
            Decimal vacationHoursUsedYTD) {
        this.count = count;
        this.grossPayYTD = grossPayYTD;
        this.totalTaxYTD = totalTaxYTD;
        this.totalDeductionYTD = totalDeductionYTD;
        this.netPayYTD = netPayYTD;
        this.sickHoursEarnedYTD = sickHoursEarnedYTD;
        this.sickHoursUsedYTD = sickHoursUsedYTD;
        this.vacationHoursEarnedYTD = vacationHoursEarnedYTD;
        this.vacationHoursUsedYTD = vacationHoursUsedYTD;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Decimal getGrossPayYTD() {
        return grossPayYTD;
    }

    public void setGrossPayYTD(Decimal grossPayYTD) {
        this.grossPayYTD = grossPayYTD;
    }

    public Decimal getTotalTaxYTD() {
        return totalTaxYTD;
    }

    public void setTotalTaxYTD(Decimal totalTaxYTD) {
        this.totalTaxYTD = totalTaxYTD;
    }

    public Decimal getTotalDeductionYTD() {
        return totalDeductionYTD;
    }

    public void setTotalDeductionYTD(Decimal totalDeductionYTD) {
        this.totalDeductionYTD = totalDeductionYTD;
    }

    public Decimal getNetPayYTD() {
        return netPayYTD;
    }

    public void setNetPayYTD(Decimal netPayYTD) {
        this.netPayYTD = netPayYTD;
    }

    public Decimal getSickHoursEarnedYTD() {
        return sickHoursEarnedYTD;
    }

    public void setSickHoursEarnedYTD(Decimal sickHoursEarnedYTD) {
        this.sickHoursEarnedYTD = sickHoursEarnedYTD;
    }

    public Decimal getSickHoursUsedYTD() {
        return sickHoursUsedYTD;
    }

    public void setSickHoursUsedYTD(Decimal sickHoursUsedYTD) {
        this.sickHoursUsedYTD = sickHoursUsedYTD;
    }

    public Decimal getVacationHoursEarnedYTD() {
        return vacationHoursEarnedYTD;
    }

    public void setVacationHoursEarnedYTD(Decimal vacationHoursEarnedYTD) {
        this.vacationHoursEarnedYTD = vacationHoursEarnedYTD;
    }

    public Decimal getVacationHoursUsedYTD() {
        return vacationHoursUsedYTD;
    }

    public void setVacationHoursUsedYTD(Decimal vacationHoursUsedYTD) {
        this.vacationHoursUsedYTD = vacationHoursUsedYTD;
    }

    @Override
    public String toString() {
        return "PaycheckTotalEntity [count=" + count + ", grossPayYTD=" + grossPayYTD + ", totalTaxYTD=" + totalTaxYTD
                + ", totalDeductionYTD=" + totalDeductionYTD + ", netPayYTD=" + netPayYTD + ", sickHoursEarnedYTD="
                + sickHoursEarnedYTD + ", sickHoursUsedYTD=" + sickHoursUsedYTD + ", vacationHoursEarnedYTD="
                + vacationHoursEarnedYTD + ", vacationHoursUsedYTD=" + vacationHoursUsedYTD + "]";
    }
}
