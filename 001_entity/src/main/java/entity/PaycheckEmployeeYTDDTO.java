/*
 * Carries one employee's running totals, summed across that employee's paychecks by the aggregate
 * query in the @Sql annotation, whose output aliases match the @Column names on the fields. The
 * query orders checks by pay date and then by check id, and sums only the checks ahead of a given
 * point, so the result covers every check before a chosen one rather than the whole table. The
 * money totals are mapped without a scale, while the four hours totals declare scale 4. Values are
 * filled through the full constructor or the setters and read back through the getters.
 */
package entity;

import jpa.annotation.Column;
import jpa.annotation.Sql;

import math.Decimal;

/**
 * AND binds tighter than OR, so the filter reads pay_date < ? OR (pay_date = ? AND check_id < ?),
 * and the second and third parameters should carry the same date for the same-day tie-break by
 * check id. For example, with date D and check id 50, every check dated before D counts, a check
 * on D with id 49 counts, and ids 50 and up on D do not. With a single employee_id and GROUP BY,
 * the query yields at most one row, and no row at all when the employee has no earlier check.
 */
@Sql(sql = ("SELECT employee_id, sum(gross_pay) gross_pay_ytd, sum(net_pay) net_pay_ytd,\n"
        + "    sum(total_tax) total_tax_ytd, sum(total_deduction) total_deduction_ytd,\n"
        + "    sum(sick_hours_earned) sick_hours_earned_ytd, sum(sick_hours_used) sick_hours_used_ytd,\n"
        + "    sum(vacation_hours_earned) vacation_hours_earned_ytd, sum(vacation_hours_used) vacation_hours_used_ytd\n"
        + "FROM Paycheck WHERE employee_id = ? AND (pay_date < ? or pay_date = ? and check_id < ?)\n" + "GROUP BY employee_id;\n"))
public class PaycheckEmployeeYTDDTO {
    @Column(name = "employee_id")
    Integer employeeId;

    @Column(name = "gross_pay_ytd")
    Decimal grossPayYTD;

    @Column(name = "net_pay_ytd")
    Decimal netPayYTD;

    @Column(name = "total_tax_ytd")
    Decimal totalTaxYTD;

    @Column(name = "total_deduction_ytd")
    Decimal totalDeductionYTD;

    /**
     * The hours totals declare scale 4, unlike the money sums above.
     */
    @Column(name = "sick_hours_earned_ytd", scale = 4)
    Decimal sickHoursEarnedYTD;

    @Column(name = "sick_hours_used_ytd", scale = 4)
    Decimal sickHoursUsedYTD;

    @Column(name = "vacation_hours_earned_ytd", scale = 4)
    Decimal vacationHoursEarnedYTD;

    @Column(name = "vacation_hours_used_ytd", scale = 4)
    Decimal vacationHoursUsedYTD;

    /**
     * Parameters follow the field order, with net pay before total tax; swapping two arguments of
     * the same Decimal type still compiles but fills the wrong totals.
     */
    public PaycheckEmployeeYTDDTO(Integer employeeId, Decimal grossPayYTD, Decimal netPayYTD, Decimal totalTaxYTD,
            Decimal totalDeductionYTD, Decimal sickHoursEarnedYTD, Decimal sickHoursUsedYTD, Decimal vacationHoursEarnedYTD,
            Decimal vacationHoursUsedYTD) {
        this.employeeId = employeeId;
        this.grossPayYTD = grossPayYTD;
        this.netPayYTD = netPayYTD;
        this.totalTaxYTD = totalTaxYTD;
        this.totalDeductionYTD = totalDeductionYTD;
        this.sickHoursEarnedYTD = sickHoursEarnedYTD;
        this.sickHoursUsedYTD = sickHoursUsedYTD;
        this.vacationHoursEarnedYTD = vacationHoursEarnedYTD;
        this.vacationHoursUsedYTD = vacationHoursUsedYTD;
    }

    public PaycheckEmployeeYTDDTO() {
    }


    public Integer getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Integer employeeId) {
        this.employeeId = employeeId;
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
        return "PaycheckEmployeeYTDEntity [employeeId=" + employeeId + ", grossPayYTD=" + grossPayYTD + ", totalTaxYTD="
                + totalTaxYTD + ", totalDeductionYTD=" + totalDeductionYTD + ", netPayYTD=" + netPayYTD
                + ", sickHoursEarnedYTD=" + sickHoursEarnedYTD + ", sickHoursUsedYTD=" + sickHoursUsedYTD
                + ", vacationHoursEarnedYTD=" + vacationHoursEarnedYTD + ", vacationHoursUsedYTD=" + vacationHoursUsedYTD
                + "]";
    }
}
