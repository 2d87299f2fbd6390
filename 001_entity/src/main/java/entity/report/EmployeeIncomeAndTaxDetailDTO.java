/*
 * Holds one paycheck row for an income-and-tax report. The @Sql query supplies the check's
 * identity, pay date, employee name and wage and tax totals, and nine more amounts plus a count
 * are left for Java code to set. resetValues puts the identifiers at -1 and every amount at
 * Consts.ZeroDollar, and both constructors call it. Because of that, amounts that neither the
 * query nor a setter touches read as Consts.ZeroDollar rather than null. Rows arrive one per
 * check, ordered by employee and then check.
 */
package entity.report;

import base.Consts;

import java.time.LocalDate;

import jpa.annotation.Column;
import jpa.annotation.Sql;

import math.Decimal;

/**
 * Inner-joins Paycheck to Employee on employee_id, so a paycheck with no matching Employee row is
 * dropped. The two ? placeholders bound a.pay_date inclusively, start first. There is no GROUP BY,
 * so each paycheck is its own row.
 */
@Sql(sql = "SELECT a.employee_id, a.check_id, a.check_number, a.pay_date,\n"
                + "    b.first_name, b.last_name, a.gross_pay, a.total_tax, a.total_deduction, a.net_pay,\n"
                + "    a.federal_taxable_income, a.social_security_taxable_income, a.social_security_tips,\n"
                + "    a.medicare_taxable_income\n" + "FROM Paycheck a, Employee b\n"
                + "WHERE a.employee_id = b.employee_id and a.pay_date >= ? and a.pay_date <= ?\n"
                + "ORDER By a.employee_id, a.check_id\n")
public class EmployeeIncomeAndTaxDetailDTO {

    @Column(name = "employee_id")
    Integer employeeId;

    @Column(name = "check_id")
    Integer checkId;

    @Column(name = "check_number")
    Integer checkNumber;

    @Column(name = "pay_date")
    LocalDate payDate;

    @Column(name = "first_name")
    String firstName;

    @Column(name = "last_name")
    String lastName;

    /**
     * Bound to the gross_pay column; although the field and accessors are named totalIncome, the
     * value is the paycheck's gross pay.
     */
    @Column(name = "gross_pay")
    Decimal totalIncome;

    @Column(name = "total_tax")
    Decimal totalTax;

    @Column(name = "total_deduction")
    Decimal totalDeduction;

    @Column(name = "net_pay")
    Decimal netPay;

    @Column(name = "federal_taxable_income")
    Decimal federalTaxableWages;

    /**
     * Social Security wages and tips come from separate columns, and nothing in this class adds
     * them together.
     */
    @Column(name = "social_security_taxable_income")
    Decimal ssWages;

    @Column(name = "social_security_tips")
    Decimal ssTips;

    @Column(name = "medicare_taxable_income")
    Decimal medicareWages;

    Decimal hours; // Calculated in Java
    Decimal federalTax; // Calculated in java
    Decimal ssTax; // Calculated in java
    Decimal medicareTax; // Calculated in java
    Decimal stateIncomeTax; // Calculated in java
    Decimal localIncomeTax; // Calculated in java
    Decimal FICA; // Calculated in java
    Decimal FUTA; // Calculated in java
    Decimal SUI; // Calculated in java
    /**
     * Like the computed amounts, count has no column; resetValues sets it to 0 and setCount
     * replaces it.
     */
    int count = 0;

    /**
     * Calls resetValues first so the nine computed amounts and count start at Consts.ZeroDollar
     * and 0. It then overwrites all 14 query-bound fields with the arguments as given, nulls
     * included.
     */
    public EmployeeIncomeAndTaxDetailDTO(Integer employeeId, Integer checkId, Integer checkNumber, LocalDate payDate,
            String firstName, String lastName, Decimal totalIncome, Decimal totalTax, Decimal totalDeduction,
            Decimal netPay, Decimal federalTaxableWages, Decimal ssWages, Decimal ssTips, Decimal medicareWages) {
        super();
        resetValues();
        this.employeeId = employeeId;
        this.checkId = checkId;
        this.checkNumber = checkNumber;
        this.payDate = payDate;
        this.firstName = firstName;
        this.lastName = lastName;
        this.totalIncome = totalIncome;
        this.totalTax = totalTax;
        this.totalDeduction = totalDeduction;
        this.netPay = netPay;
        this.federalTaxableWages = federalTaxableWages;
        this.ssWages = ssWages;
        this.ssTips = ssTips;
        this.medicareWages = medicareWages;
    }

    /**
     * Leaves payDate, firstName and lastName null, because resetValues does not set them; every
     * other field gets its reset value.
     */
    public EmployeeIncomeAndTaxDetailDTO() {
        resetValues();
    }

    /**
     * Sets employeeId, checkId and checkNumber to -1, every Decimal field to Consts.ZeroDollar and
     * count to 0. It leaves payDate, firstName and lastName unchanged, so calling it on a used
     * object keeps the old date and name. Calling it after the query has filled the object also
     * replaces the loaded wage and tax totals with Consts.ZeroDollar.
     */
    public void resetValues() {
        employeeId = -1;
        checkId = -1;
        checkNumber = -1;
        totalIncome = Consts.ZeroDollar;
        totalTax = Consts.ZeroDollar;
        totalDeduction = Consts.ZeroDollar;
        netPay = Consts.ZeroDollar;
        federalTaxableWages = Consts.ZeroDollar;
        ssWages = Consts.ZeroDollar;
        ssTips = Consts.ZeroDollar;
        medicareWages = Consts.ZeroDollar;
        hours = Consts.ZeroDollar;
        federalTax = Consts.ZeroDollar;
        ssTax = Consts.ZeroDollar;
        medicareTax = Consts.ZeroDollar;
        stateIncomeTax = Consts.ZeroDollar;
        localIncomeTax = Consts.ZeroDollar;
        FICA = Consts.ZeroDollar;
        FUTA = Consts.ZeroDollar;
        SUI = Consts.ZeroDollar;
        count = 0;
    }

    public Integer getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Integer employeeId) {
        this.employeeId = employeeId;
    }

    public Integer getCheckId() {
        return checkId;
    }

    public void setCheckId(Integer checkId) {
        this.checkId = checkId;
    }

    public Integer getCheckNumber() {
        return checkNumber;
    }

    public void setCheckNumber(Integer checkNumber) {
        this.checkNumber = checkNumber;
    }

    /**
     * Writes the same netPay field as setTotalNetPay.
     */
    public void setNetPay(Decimal netPay) {
        this.netPay = netPay;
    }

    public LocalDate getPayDate() {
        return payDate;
    }

    public void setPayDate(LocalDate payDate) {
        this.payDate = payDate;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public Decimal getHours() {
        return hours;
    }

    public void setHours(Decimal hours) {
        this.hours = hours;
    }

    public Decimal getFederalTax() {
        return federalTax;
    }

    public void setFederalTax(Decimal federalTax) {
        this.federalTax = federalTax;
    }

    public Decimal getSsTax() {
        return ssTax;
    }

    public void setSsTax(Decimal ssTax) {
        this.ssTax = ssTax;
    }

    public Decimal getMedicareTax() {
        return medicareTax;
    }

    public void setMedicareTax(Decimal medicareTax) {
        this.medicareTax = medicareTax;
    }

    public Decimal getStateIncomeTax() {
        return stateIncomeTax;
    }

    public void setStateIncomeTax(Decimal stateIncomeTax) {
        this.stateIncomeTax = stateIncomeTax;
    }

    public Decimal getLocalIncomeTax() {
        return localIncomeTax;
    }

    public void setLocalIncomeTax(Decimal localIncomeTax) {
        this.localIncomeTax = localIncomeTax;
    }

    public Decimal getFICA() {
        return FICA;
    }

    public void setFICA(Decimal fICA) {
        FICA = fICA;
    }

    public Decimal getFUTA() {
        return FUTA;
    }

    public void setFUTA(Decimal fUTA) {
        FUTA = fUTA;
    }

    public Decimal getSUI() {
        return SUI;
    }

    public void setSUI(Decimal sUI) {
        SUI = sUI;
    }

    public Decimal getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(Decimal totalIncome) {
        this.totalIncome = totalIncome;
    }

    public Decimal getTotalTax() {
        return totalTax;
    }

    public void setTotalTax(Decimal totalTax) {
        this.totalTax = totalTax;
    }

    public Decimal getTotalDeduction() {
        return totalDeduction;
    }

    public void setTotalDeduction(Decimal totalDeduction) {
        this.totalDeduction = totalDeduction;
    }

    public Decimal getNetPay() {
        return netPay;
    }

    /**
     * Stores into netPay, the same field setNetPay writes, so getNetPay returns whichever of the
     * two ran last.
     */
    public void setTotalNetPay(Decimal netPay) {
        this.netPay = netPay;
    }

    public Decimal getFederalTaxableWages() {
        return federalTaxableWages;
    }

    public void setFederalTaxableWages(Decimal federalTaxableWages) {
        this.federalTaxableWages = federalTaxableWages;
    }

    public Decimal getSsWages() {
        return ssWages;
    }

    public void setSsWages(Decimal ssWages) {
        this.ssWages = ssWages;
    }

    public Decimal getSsTips() {
        return ssTips;
    }

    public void setSsTips(Decimal ssTips) {
        this.ssTips = ssTips;
    }

    public Decimal getMedicareWages() {
        return medicareWages;
    }

    public void setMedicareWages(Decimal medicareWages) {
        this.medicareWages = medicareWages;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Includes the nine computed amounts and count alongside the query-bound fields.
     */
    @Override
    public String toString() {
        return "EmployeeIncomeAndTaxDetailEntity [employeeId=" + employeeId + ", checkId=" + checkId + ", payDate="
                + payDate + ", firstName=" + firstName + ", lastName=" + lastName + ", totalIncome=" + totalIncome
                + ", totalTax=" + totalTax + ", totalDeduction=" + totalDeduction + ", netPay=" + netPay
                + ", federalTaxableWages=" + federalTaxableWages + ", ssWages=" + ssWages + ", ssTips=" + ssTips
                + ", medicareWages=" + medicareWages + ", hours=" + hours + ", federalTax=" + federalTax + ", ssTax="
                + ssTax + ", medicareTax=" + medicareTax + ", stateIncomeTax=" + stateIncomeTax + ", localIncomeTax="
                + localIncomeTax + ", FICA=" + FICA + ", FUTA=" + FUTA + ", SUI=" + SUI + ", count=" + count + "]";
    }

}
