/*
 * Maps one row of the Paycheck table. It holds the check key, employee and check number, the pay
 * and period dates, the pay totals, taxable income bases per tax type, leave and work quantities,
 * direct-deposit details and audit fields. Every getter and setter reads or writes one field with
 * no checks or derived values. Any agreement between the totals is therefore left to the code that
 * fills the object. PayPeriodPaycheckSumDTO aggregates several of these columns straight from the
 * table.
 */
package entity;

import java.time.LocalDate;

import jpa.annotation.Column;
import jpa.annotation.Id;
import jpa.annotation.Table;

import math.Decimal;

import model.GLB;

@Table(name = "Paycheck")
public class PaycheckDao {
    @Id
    @Column(name = "check_id", nullable = false)
    protected Integer checkId;

    /**
     * Links the check to its employee; it is the only column besides check_id that is declared not
     * nullable.
     */
    @Column(name = "employee_id", nullable = false)
    Integer employeeId;
    @Column(name = "check_number")
    Integer checkNumber;
    /**
     * Every pay-period summary query filters on pay_date with an inclusive range. A null pay_date
     * fails both comparisons, so it keeps the check out of all those totals.
     */
    @Column(name = "pay_date")
    LocalDate payDate;
    /**
     * beginDate and endDate are kept apart from payDate, which alone drives the range filters in
     * the summary queries.
     */
    @Column(name = "begin_date")
    protected LocalDate beginDate;
    @Column(name = "end_date")
    protected LocalDate endDate;
    /**
     * grossPay, totalTax, totalDeduction and netPay are summed by PayPeriodPaycheckSumDTO. Nothing
     * here computes one from another, so each holds whatever the caller set.
     */
    @Column(name = "gross_pay")
    Decimal grossPay;
    @Column(name = "total_tax")
    Decimal totalTax;
    @Column(name = "total_deduction")
    Decimal totalDeduction;
    @Column(name = "net_pay")
    Decimal netPay;

    /**
     * Boxed, so a row may carry null here as well as true or false; callers that unbox it must
     * handle null.
     */
    @Column(name = "is_auto_calculated")
    Boolean isAutoCalculated;

    /**
     * The federal, social security, tips and medicare bases are summed by PayPeriodPaycheckSumDTO
     * under the aliases federalTaxableWages, ssWages, ssTips and medicareWages.
     */
    @Column(name = "federal_taxable_income")
    Decimal federalTaxableIncome;
    @Column(name = "social_security_taxable_income")
    Decimal socialSecurityTaxableIncome;
    @Column(name = "social_security_tips")
    Decimal socialSecurityTips;
    @Column(name = "medicare_taxable_income")
    Decimal medicareTaxableIncome;
    /**
     * Stored per check. The per-state totals in PayPeriodStateTaxSumDTO come from
     * PaycheckTaxDetail amounts, not from this column.
     */
    @Column(name = "state_taxable_income")
    Decimal stateTaxableIncome;
    @Column(name = "local_taxable_income")
    Decimal localTaxableIncome;

    /**
     * futaTaxableIncome and futaGrossTaxable are separate columns set independently; this class
     * derives neither from the other.
     */
    @Column(name = "futa_taxable_income")
    Decimal futaTaxableIncome;
    @Column(name = "futa_gross_taxable")
    Decimal futaGrossTaxable;
    /**
     * Employee and employer suta bases are stored separately, so one check can carry a different
     * base for each.
     */
    @Column(name = "suta_employee_taxable_income")
    Decimal sutaEmployeeTaxableIncome;
    @Column(name = "suta_employer_taxable_income")
    Decimal sutaEmployerTaxableIncome;
    @Column(name = "suta_employer_gross_taxable")
    Decimal sutaEmployerGrossTaxable;

    // EIC
    @Column(name = "advance_eic_payment")
    Decimal advanceEICPayment;
    /**
     * The four leave columns and the three work-quantity columns declare scale 4, while the money
     * columns declare no scale.
     */
    @Column(name = "sick_hours_earned", scale = 4)
    Decimal sickHoursEarned;
    @Column(name = "sick_hours_used", scale = 4)
    Decimal sickHoursUsed;
    @Column(name = "vacation_hours_earned", scale = 4)
    Decimal vacationHoursEarned;
    @Column(name = "vacation_hours_used", scale = 4)
    Decimal vacationHoursUsed;

    @Column(name = "hours_worked", scale = 4)
    Decimal hoursWorked;
    @Column(name = "pieces_worked", scale = 4)
    Decimal piecesWorked;
    @Column(name = "miles_worked", scale = 4)
    Decimal milesWorked;

    /**
     * Boxed like isAutoCalculated, so null is possible. directDepositId is also nullable and is
     * set independently of this flag.
     */
    @Column(name = "is_direct_deposit")
    Boolean isDirectDeposit;

    @Column(name = "direct_deposit_id")
    Integer directDepositId;

    /**
     * Initialised from GLB.user when the object is constructed, so the user at that moment is
     * captured. Later changes to GLB.user do not reach an existing instance unless setCreateUser
     * or setUpdateUser is called.
     */
    @Column(name = "create_user")
    String createUser = GLB.user;
    @Column(name = "update_user")
    String updateUser = GLB.user;

    /**
     * LocalDate.now() reads the system clock in the default time zone and keeps only the date. So
     * create_time and update_time record a day without a time of day. Both start equal, and
     * nothing in this class refreshes updateTime later.
     */
    @Column(name = "create_time")
    LocalDate createTime = LocalDate.now();
    @Column(name = "update_time")
    LocalDate updateTime = LocalDate.now();

    public Integer getCheckId() {
        return checkId;
    }

    public void setCheckId(Integer checkId) {
        this.checkId = checkId;
    }

    public Integer getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Integer employeeId) {
        this.employeeId = employeeId;
    }

    public Integer getCheckNumber() {
        return checkNumber;
    }

    public void setCheckNumber(Integer checkNumber) {
        this.checkNumber = checkNumber;
    }

    public LocalDate getPayDate() {
        return payDate;
    }

    public void setPayDate(LocalDate payDate) {
        this.payDate = payDate;
    }

    public LocalDate getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(LocalDate beginDate) {
        this.beginDate = beginDate;
    }

    public LocalDate getEndDate() {
        return endDate;
    }

    public void setEndDate(LocalDate endDate) {
        this.endDate = endDate;
    }

    public Decimal getGrossPay() {
        return grossPay;
    }

    public void setGrossPay(Decimal grossPay) {
        this.grossPay = grossPay;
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

    public void setNetPay(Decimal netPay) {
        this.netPay = netPay;
    }

    public Boolean getIsAutoCalculated() {
        return isAutoCalculated;
    }

    public void setIsAutoCalculated(Boolean isAutoCalculated) {
        this.isAutoCalculated = isAutoCalculated;
    }

    public Decimal getFederalTaxableIncome() {
        return federalTaxableIncome;
    }

    public void setFederalTaxableIncome(Decimal federalTaxableIncome) {
        this.federalTaxableIncome = federalTaxableIncome;
    }

    public Decimal getSocialSecurityTaxableIncome() {
        return socialSecurityTaxableIncome;
    }

    public void setSocialSecurityTaxableIncome(Decimal socialSecurityTaxableIncome) {
        this.socialSecurityTaxableIncome = socialSecurityTaxableIncome;
    }

    public Decimal getSocialSecurityTips() {
        return socialSecurityTips;
    }

    public void setSocialSecurityTips(Decimal socialSecurityTips) {
        this.socialSecurityTips = socialSecurityTips;
    }

    public Decimal getMedicareTaxableIncome() {
        return medicareTaxableIncome;
    }

    public void setMedicareTaxableIncome(Decimal medicareTaxableIncome) {
        this.medicareTaxableIncome = medicareTaxableIncome;
    }

    public Decimal getStateTaxableIncome() {
        return stateTaxableIncome;
    }

    public void setStateTaxableIncome(Decimal stateTaxableIncome) {
        this.stateTaxableIncome = stateTaxableIncome;
    }

    public Decimal getLocalTaxableIncome() {
        return localTaxableIncome;
    }

    public void setLocalTaxableIncome(Decimal localTaxableIncome) {
        this.localTaxableIncome = localTaxableIncome;
    }

    public Decimal getFutaTaxableIncome() {
        return futaTaxableIncome;
    }

    public void setFutaTaxableIncome(Decimal futaTaxableIncome) {
        this.futaTaxableIncome = futaTaxableIncome;
    }

    public Decimal getFutaGrossTaxable() {
        return futaGrossTaxable;
    }

    public void setFutaGrossTaxable(Decimal futaGrossTaxable) {
        this.futaGrossTaxable = futaGrossTaxable;
    }

    public Decimal getSutaEmployeeTaxableIncome() {
        return sutaEmployeeTaxableIncome;
    }

    public void setSutaEmployeeTaxableIncome(Decimal sutaEmployeeTaxableIncome) {
        this.sutaEmployeeTaxableIncome = sutaEmployeeTaxableIncome;
    }

    public Decimal getSutaEmployerTaxableIncome() {
        return sutaEmployerTaxableIncome;
    }

    public void setSutaEmployerTaxableIncome(Decimal sutaEmployerTaxableIncome) {
        this.sutaEmployerTaxableIncome = sutaEmployerTaxableIncome;
    }

    public Decimal getSutaEmployerGrossTaxable() {
        return sutaEmployerGrossTaxable;
    }

    public void setSutaEmployerGrossTaxable(Decimal sutaEmployerGrossTaxable) {
        this.sutaEmployerGrossTaxable = sutaEmployerGrossTaxable;
    }

    public Decimal getAdvanceEICPayment() {
        return advanceEICPayment;
    }

    public void setAdvanceEICPayment(Decimal advanceEICPayment) {
        this.advanceEICPayment = advanceEICPayment;
    }

    public Boolean getIsDirectDeposit() {
        return isDirectDeposit;
    }

    public void setIsDirectDeposit(Boolean isDirectDeposit) {
        this.isDirectDeposit = isDirectDeposit;
    }

    public Integer getDirectDepositId() {
        return directDepositId;
    }

    public void setDirectDepositId(Integer directDepositId) {
        this.directDepositId = directDepositId;
    }

    public Decimal getSickHoursEarned() {
        return sickHoursEarned;
    }

    public void setSickHoursEarned(Decimal sickHoursEarned) {
        this.sickHoursEarned = sickHoursEarned;
    }

    public Decimal getSickHoursUsed() {
        return sickHoursUsed;
    }

    public void setSickHoursUsed(Decimal sickHoursUsed) {
        this.sickHoursUsed = sickHoursUsed;
    }

    public Decimal getVacationHoursEarned() {
        return vacationHoursEarned;
    }

    public void setVacationHoursEarned(Decimal vacationHoursEarned) {
        this.vacationHoursEarned = vacationHoursEarned;
    }

    public Decimal getVacationHoursUsed() {
        return vacationHoursUsed;
    }

    public void setVacationHoursUsed(Decimal vacationHoursUsed) {
        this.vacationHoursUsed = vacationHoursUsed;
    }

    public Decimal getHoursWorked() {
        return hoursWorked;
    }

    public void setHoursWorked(Decimal hoursWorked) {
        this.hoursWorked = hoursWorked;
    }

    public Decimal getPiecesWorked() {
        return piecesWorked;
    }

    public void setPiecesWorked(Decimal piecesWorked) {
        this.piecesWorked = piecesWorked;
    }

    public Decimal getMilesWorked() {
        return milesWorked;
    }

    public void setMilesWorked(Decimal milesWorked) {
        this.milesWorked = milesWorked;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public LocalDate getCreateTime() {
        return createTime;
    }

    public void setCreateTime(LocalDate createTime) {
        this.createTime = createTime;
    }

    public LocalDate getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(LocalDate updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Builds a single-line text from the fields it names, with null fields printed as null.
     */
    @Override
    public String toString() {
        return "PaycheckDao [checkId=" + checkId + ", employeeId=" + employeeId + ", checkNumber=" + checkNumber
                + ", payDate=" + payDate + ", beginDate=" + beginDate + ", endDate=" + endDate + ", grossPay="
                + grossPay + ", totalTax=" + totalTax + ", totalDeduction=" + totalDeduction + ", netPay=" + netPay
                + ", isAutoCalculated=" + isAutoCalculated + ", federalTaxableIncome=" + federalTaxableIncome
                + ", socialSecurityTaxableIncome=" + socialSecurityTaxableIncome + ", socialSecurityTips="
                + socialSecurityTips + ", medicareTaxableIncome=" + medicareTaxableIncome + ", stateTaxableIncome="
                + stateTaxableIncome + ", localTaxableIncome=" + localTaxableIncome + ", advanceEICPayment="
                + advanceEICPayment + ", directDepositId=" + directDepositId + ", sickHoursEarned=" + sickHoursEarned
                + ", sickHoursUsed=" + sickHoursUsed + ", vacationHoursEarned=" + vacationHoursEarned
                + ", vacationHoursUsed=" + vacationHoursUsed + ", hoursWorked=" + hoursWorked + "]";
    }

}
