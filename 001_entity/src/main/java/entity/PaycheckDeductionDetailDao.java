/*
 * Maps one row of PaycheckDeductionDetail, which records a single deduction on a single check. The
 * row holds its title, a base amount, the deduction amount and a category version string. The
 * three fields marked @Id together form the key. One check can therefore carry many deductions,
 * and the same deduction can appear on many checks. The class only holds values; its getters and
 * setters pass them through unchanged.
 */
package entity;

import jpa.annotation.Column;
import jpa.annotation.Id;
import jpa.annotation.Table;

import math.Decimal;

@Table(name = "PaycheckDeductionDetail")
public class PaycheckDeductionDetailDao {
    /**
     * check_id, deduction_id and employee_id are all declared not nullable, and a row is
     * identified only by the three together.
     */
    @Id
    @Column(name = "check_id", nullable = false)
    protected Integer checkId;
    @Id
    @Column(name = "deduction_id", nullable = false)
    protected Integer deductionId;
    @Id
    @Column(name = "employee_id", nullable = false)
    protected Integer employeeId;

    @Column(name = "deduction_title")
    String deductionTitle;
    @Column(name = "deduction_base")
    Decimal deductionBase;
    @Column(name = "deduction_amount")
    Decimal deductionAmount;
    /**
     * Held as a String, so it is stored and compared as text rather than as a number.
     */
    @Column(name = "deduction_category_version")
    String deductionCategoryVersion;

    public Integer getCheckId() {
        return checkId;
    }

    public void setCheckId(Integer checkId) {
        this.checkId = checkId;
    }

    public Integer getDeductionId() {
        return deductionId;
    }

    public void setDeductionId(Integer deductionId) {
        this.deductionId = deductionId;
    }

    public Integer getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Integer employeeId) {
        this.employeeId = employeeId;
    }

    public String getDeductionTitle() {
        return deductionTitle;
    }

    public void setDeductionTitle(String deductionTitle) {
        this.deductionTitle = deductionTitle;
    }

    public Decimal getDeductionBase() {
        return deductionBase;
    }

    public void setDeductionBase(Decimal deductionBase) {
        this.deductionBase = deductionBase;
    }

    public Decimal getDeductionAmount() {
        return deductionAmount;
    }

    public void setDeductionAmount(Decimal deductionAmount) {
        this.deductionAmount = deductionAmount;
    }

    public String getDeductionCategoryVersion() {
        return deductionCategoryVersion;
    }

    public void setDeductionCategoryVersion(String deductionCategoryVersion) {
        this.deductionCategoryVersion = deductionCategoryVersion;
    }

    @Override
    public String toString() {
        return "[" + checkId + ", " + deductionId + ", " + employeeId + ", " + deductionTitle + ", " + deductionAmount
                + ", " + deductionCategoryVersion + ", ]";
    }

}
