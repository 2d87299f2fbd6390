/*
 * Maps one row of the PaycheckPayTypeDetail table: a single pay type's rate, hours and amount on
 * one employee's paycheck. The row is identified by check id, pay type id and employee id
 * together, all three marked @Id and non-null. The tax flag and the tips flag are stored as
 * nullable Boolean, but their getters return primitive boolean, so callers never see null.
 */
package entity;

import jpa.annotation.Column;
import jpa.annotation.Id;
import jpa.annotation.Table;

import math.Decimal;

@Table(name = "PaycheckPayTypeDetail")
public class PaycheckPayTypeDetailDao {

    @Id
    @Column(name = "check_id", nullable = false)
    protected Integer checkId;

    @Id
    @Column(name = "pay_type_id", nullable = false)
    protected Integer payTypeId;

    @Id
    @Column(name = "employee_id", nullable = false)
    protected Integer employeeId;

    @Column(name = "pay_type_name")
    String payTypeName;

    @Column(name = "rate_type")
    String rateType;

    /**
     * The rate and hoursWorked declare scale 4, while payValue declares none.
     */
    @Column(name = "pay_rate", scale = 4)
    Decimal payRate;

    @Column(name = "pay_value")
    Decimal payValue;

    @Column(name = "hours_worked", scale = 4)
    Decimal hoursWorked;

    @Column(name = "is_social_security_taxable")
    Boolean isSubjectToSocialSecurityTax;

    @Column(name = "is_reported_tips")
    Boolean isReportedTips;

    public Integer getCheckId() {
        return checkId;
    }

    public void setCheckId(Integer checkId) {
        this.checkId = checkId;
    }

    public Integer getPayTypeId() {
        return payTypeId;
    }

    public void setPayTypeId(Integer payTypeId) {
        this.payTypeId = payTypeId;
    }

    public Integer getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Integer employeeId) {
        this.employeeId = employeeId;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public void setPayTypeName(String payTypeName) {
        this.payTypeName = payTypeName;
    }

    public String getRateType() {
        return rateType;
    }

    public void setRateType(String rateType) {
        this.rateType = rateType;
    }

    public Decimal getPayRate() {
        return payRate;
    }

    public void setPayRate(Decimal payRate) {
        this.payRate = payRate;
    }

    public Decimal getPayValue() {
        return payValue;
    }

    public void setPayValue(Decimal payValue) {
        this.payValue = payValue;
    }

    public Decimal getHoursWorked() {
        return hoursWorked;
    }

    public void setHoursWorked(Decimal hoursWorked) {
        this.hoursWorked = hoursWorked;
    }

    /**
     * Returns true only when the flag is non-null and TRUE; null and false both give false, and
     * the null test avoids a NullPointerException from unboxing. Because the setter accepts a
     * Boolean, a stored null reads back as false.
     */
    public boolean getIsSubjectToSocialSecurityTax() {
        if (isSubjectToSocialSecurityTax != null && isSubjectToSocialSecurityTax) {
            return true;
        }
        return false;
    }

    public void setIsSubjectToSocialSecurityTax(Boolean isSubjectToSocialSecurityTax) {
        this.isSubjectToSocialSecurityTax = isSubjectToSocialSecurityTax;
    }

    /**
     * Same null-as-false rule as the tax flag above.
     */
    public boolean getIsReportedTips() {
        if (isReportedTips != null && isReportedTips) {
            return true;
        }
        return false;
    }

    public void setIsReportedTips(Boolean isReportedTips) {
        this.isReportedTips = isReportedTips;
    }


    @Override
    public String toString() {
        // Prints the raw Boolean fields, so a null flag shows as null here even though its getter
        // reports false.
        return "PaycheckPayTypeDetailDao [checkId=" + checkId + ", payTypeId=" + payTypeId + ", employeeId=" + employeeId
                + ", payTypeName=" + payTypeName + ", rateType=" + rateType + ", payRate=" + payRate + ", payValue=" + payValue
                + ", hoursWorked=" + hoursWorked + ", isSubjectToSocialSecurityTax=" + isSubjectToSocialSecurityTax
                + ", isReportedTips=" + isReportedTips + "]";
    }

}
