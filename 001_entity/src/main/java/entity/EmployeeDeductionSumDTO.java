/*
 * Totals deduction amounts per employee and per deduction over a range of pay dates. The class's
 * query takes two positional date parameters, and each resulting row fills one object through its
 * @Column names.
 */
package entity;

import jpa.annotation.Column;
import jpa.annotation.Sql;

import math.Decimal;

/**
 * The first ? is the start pay date and the second is the end date; both ends are inclusive. Only
 * deduction ids 1 and 5 are summed. For example, if employee 7 has deduction 1 amounts of 10 and
 * 15 on two checks in range, that gives one row (7, 1, 25). Rows are ordered by employee, then
 * deduction.
 */
@Sql(sql = """
        SELECT a.employee_id, a.deduction_id, sum(a.deduction_amount) deductionAmount
        FROM PaycheckDeductionDetail a, Paycheck b
        WHERE a.check_id = b.check_id AND b.pay_date >= ? AND b.pay_date <= ?
        AND a.deduction_id IN (1, 5)
        GROUP BY a.employee_id, a.deduction_id ORDER By a.employee_id, a.deduction_id;
        """)
public class EmployeeDeductionSumDTO {

    @Column(name = "employee_id")
    Integer employeeId;
    @Column(name = "deduction_id")
    Integer deductionId;
    /**
     * Matches the SQL alias deductionAmount, not a table column, so the alias and this name must
     * change together.
     */
    @Column(name = "deductionAmount")
    Decimal deductionAmount;

    public EmployeeDeductionSumDTO() {
    }

    public EmployeeDeductionSumDTO(Integer employeeId, Integer deductionId,
                                   Decimal deductionAmount) {
        this.employeeId = employeeId;
        this.deductionId = deductionId;
        this.deductionAmount = deductionAmount;
    }

    public Integer getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Integer employeeId) {
        this.employeeId = employeeId;
    }

    public Integer getDeductionId() {
        return deductionId;
    }

    public void setDeductionId(Integer deductionId) {
        this.deductionId = deductionId;
    }

    public Decimal getDeductionAmount() {
        return deductionAmount;
    }

    public void setDeductionAmount(Decimal deductionAmount) {
        this.deductionAmount = deductionAmount;
    }

    @Override
    public String toString() {
        return "EmployeeDeductionSumDTO [employeeId=" + employeeId + ", deductionId=" + deductionId
                + ", deductionAmount=" + deductionAmount + "]";
    }

}
