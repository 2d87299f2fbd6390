/*
 * Holds year-to-date totals of one deduction for one employee: the amount deducted and a base
 * amount. Both constructors start the totals at zero, not null, so callers can add to them without
 * a null check.
 */
package entity;

import base.Consts;

import math.Decimal;

public class EmployeeDeductionYTD {

    int employeeId;
    int deductionId;
    Decimal deductionYTD;
    Decimal deductionBaseYTD;

    /**
     * A deductionId and employeeId of -1 mark an object not yet tied to an employee or deduction.
     * Totals start at Consts.ZeroDollar.
     */
    public EmployeeDeductionYTD() {
        employeeId = -1;
        deductionId = -1;
        deductionYTD = Consts.ZeroDollar;
        deductionBaseYTD = Consts.ZeroDollar;
    }

    /**
     * A null ytd or baseYtd is replaced by Consts.ZeroDollar. For example, (3, 5, null, x) stores
     * a zero deductionYTD and x as the base.
     */
    public EmployeeDeductionYTD(int employeeId, int deductionId, Decimal ytd, Decimal baseYtd) {
        this.employeeId = employeeId;
        this.deductionId = deductionId;
        this.deductionYTD = (ytd == null ? Consts.ZeroDollar : ytd);
        this.deductionBaseYTD = (baseYtd == null ? Consts.ZeroDollar : baseYtd);
    }

    public int getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(int employeeId) {
        this.employeeId = employeeId;
    }

    public int getDeductionId() {
        return deductionId;
    }

    public void setDeductionId(int deductionId) {
        this.deductionId = deductionId;
    }

    public Decimal getDeductionYTD() {
        return deductionYTD;
    }

    /**
     * Unlike the constructor, this setter stores null as given, so totals set this way may be
     * null.
     */
    public void setDeductionYTD(Decimal deductionYTD) {
        this.deductionYTD = deductionYTD;
    }

    public Decimal getDeductionBaseYTD() {
        return deductionBaseYTD;
    }

    public void setDeductionBaseYTD(Decimal deductionBaseYTD) {
        this.deductionBaseYTD = deductionBaseYTD;
    }

    @Override
    public String toString() {
        return "EmployeeDeductionYTD [employeeId=" + employeeId + ", deductionId=" + deductionId + ", deductionYTD="
                + deductionYTD + ", deductionBaseYTD=" + deductionBaseYTD + "]";
    }

}
