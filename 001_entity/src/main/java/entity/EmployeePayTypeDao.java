/*
 * Maps one EmployeePayType row, which gives one employee their own pay rate for one company pay
 * type.
 */
package entity;

import jpa.annotation.Column;
import jpa.annotation.Id;
import jpa.annotation.Table;

import math.Decimal;

@Table(name = "EmployeePayType")
public class EmployeePayTypeDao {

    @Id
    @Column(name = "employee_id", nullable = false)
    protected Integer employeeId;
    @Id
    @Column(name = "pay_type_id", nullable = false)
    protected Integer payTypeId;
    
    /**
     * The employee's rate, scale 4. It is the value EmployeePayTypeDTO reads as pay_rate.
     */
    @Column(name = "pay_rate", scale = 4)
    Decimal payRate;

    public Integer getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Integer employeeId) {
        this.employeeId = employeeId;
    }

    public Integer getPayTypeId() {
        return payTypeId;
    }

    public void setPayTypeId(Integer payTypeId) {
        this.payTypeId = payTypeId;
    }

    public Decimal getPayRate() {
        return payRate;
    }

    public void setPayRate(Decimal payRate) {
        this.payRate = payRate;
    }

    @Override
    public String toString() {
        return "EmployeePayTypeDao [employeeId=" + employeeId + ", payTypeId=" + payTypeId
                + ", payRate=" + payRate + "]";
    }

}
