/*
 * Maps one row of EmployeeDeductionCategory: the pair of employee and deduction that identifies
 * the row, plus the employee's four per-quarter deduction values. It is the same table that
 * EmployeeDeductionCategoryDTO's query joins to reach those values.
 */
package entity;

import jpa.annotation.Column;
import jpa.annotation.Id;
import jpa.annotation.Table;

import math.Decimal;

@Table(name = "EmployeeDeductionCategory")
public class EmployeeDeductionCategoryDao {

    @Id
    @Column(name = "employee_id", nullable = false)
    protected Integer employeeId;
    @Id
    @Column(name = "deduction_id", nullable = false)
    protected Integer deductionId;
    
    /**
     * Columns with scale 4, matching the employee-side columns read by
     * EmployeeDeductionCategoryDTO. They are nullable because no nullable = false is given.
     */
    @Column(name = "deduction_value_q1", scale = 4)
    Decimal deductionValueQ1;
    @Column(name = "deduction_value_q2", scale = 4)
    Decimal deductionValueQ2;
    @Column(name = "deduction_value_q3", scale = 4)
    Decimal deductionValueQ3;
    @Column(name = "deduction_value_q4", scale = 4)
    Decimal deductionValueQ4;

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

    public Decimal getDeductionValueQ1() {
        return deductionValueQ1;
    }

    public void setDeductionValueQ1(Decimal deductionValueQ1) {
        this.deductionValueQ1 = deductionValueQ1;
    }

    public Decimal getDeductionValueQ2() {
        return deductionValueQ2;
    }

    public void setDeductionValueQ2(Decimal deductionValueQ2) {
        this.deductionValueQ2 = deductionValueQ2;
    }

    public Decimal getDeductionValueQ3() {
        return deductionValueQ3;
    }

    public void setDeductionValueQ3(Decimal deductionValueQ3) {
        this.deductionValueQ3 = deductionValueQ3;
    }

    public Decimal getDeductionValueQ4() {
        return deductionValueQ4;
    }

    public void setDeductionValueQ4(Decimal deductionValueQ4) {
        this.deductionValueQ4 = deductionValueQ4;
    }

    /**
     * Only the quarter-one value is printed, so logs do not show the other three quarters.
     */
    @Override
    public String toString() {
        return "EmployeeDeductionCategoryDao [employeeId=" + employeeId + ", deductionId=" + deductionId
                + ", deductionValueQ1=" + deductionValueQ1 + "]";
    }

}
