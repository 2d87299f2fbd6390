/*
 * Holds one stored monthly total, filled either field by field or from a MonthlyPayrollSummaryId
 * whose three values become the composite key. Unlike EmployeePaidDateRangeDao, the audit fields
 * start as null, so the caller sets the create and update user and time itself before saving.
 * toString leaves out the create user and create time.
 */
package entity;

import java.time.LocalDate;

import jpa.annotation.Column;
import jpa.annotation.Id;
import jpa.annotation.Table;

import math.Decimal;

/**
 * One stored monthly total for the dashboard, keyed by year, month and payment type
 * (PayTypeDashboard name: GROSSPAY or VENDORPAY). Vendor totals are kept in gross_pay too.
 */
@Table(name = "MonthlyPayrollSummary")
public class MonthlyPayrollSummaryDao {

    @Id
    @Column(name = "year", nullable = false)
    protected Integer year;

    @Id
    @Column(name = "month", nullable = false)
    protected Integer month;

    @Id
    @Column(name = "payment_type", nullable = false)
    protected String paymentType;

    @Column(name = "gross_pay")
    Decimal grossPay;

    @Column(name = "create_user")
    String createUser;
    @Column(name = "update_user")
    String updateUser;
    @Column(name = "create_time")
    LocalDate createTime;
    @Column(name = "update_time")
    LocalDate updateTime;

    public MonthlyPayrollSummaryDao() {
    }

    /**
     * Copies the key values, because the caller reuses one key object and changes its month for
     * each record.
     */
    public MonthlyPayrollSummaryDao(MonthlyPayrollSummaryId id) {
        // A null id throws NullPointerException here; a null field inside the id is simply copied
        // as null.
        this.year = id.getYear();
        this.month = id.getMonth();
        this.paymentType = id.getPaymentType();
    }

    public void setGrossPay(Decimal grossPay) {
        this.grossPay = grossPay;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public void setCreateTime(LocalDate createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(LocalDate updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * These key setters must agree with the MonthlyPayrollSummaryId later used to look the same
     * row up again.
     */
    public void setYear(Integer year) {
        this.year = year;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public Decimal getGrossPay() {
        return grossPay;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public LocalDate getCreateTime() {
        return createTime;
    }

    public LocalDate getUpdateTime() {
        return updateTime;
    }

    @Override
    public String toString() {
        return "MonthlyPayrollSummaryDao [year=" + year + ", month=" + month + ", paymentType=" + paymentType
                + ", grossPay=" + grossPay + ", updateUser=" + updateUser + ", updateTime=" + updateTime + "]";
    }

}
