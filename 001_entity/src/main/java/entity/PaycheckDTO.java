/*
 * Read-only view of a paycheck list: the query fills one instance per Paycheck row, putting each
 * selected column into the field with the same @Column name, and the getters hand the values out
 * unchanged. The money amounts come as stored on the check, so net pay is not recomputed here from
 * gross pay, tax and deduction.
 */
package entity;

import java.time.LocalDate;

import jpa.annotation.Column;
import jpa.annotation.Sql;

import math.Decimal;

/**
 * Every paycheck with its employee's name, newest pay date first and, within a date, highest
 * check id first. The query takes no parameters. The LEFT OUTER JOIN keeps a check whose
 * employee_id matches no Employee row, with null names.
 */
@Sql(sql = "SELECT a.check_id, a.check_number, a.employee_id, b.first_name, b.last_name,\n"
        + "    a.pay_date, a.begin_date, a.end_date,\n"
        + "    a.gross_pay, a.total_tax, a.total_deduction, a.net_pay,\n"
        + "    a.is_direct_deposit, a.direct_deposit_id\n"
        + "FROM Paycheck a\n"
        + "LEFT OUTER JOIN Employee b ON a.employee_id = b.employee_id\n"
        + "ORDER BY a.pay_date DESC, a.check_id DESC\n")
public class PaycheckDTO {

    @Column(name = "check_id")
    Integer checkId;

    @Column(name = "check_number")
    Integer checkNumber;

    /**
     * Taken from Paycheck, not Employee, so it stays filled even when the outer join finds no
     * employee and the two names below are null.
     */
    @Column(name = "employee_id")
    Integer employeeId;

    /**
     * The query selects first_name and last_name from Employee without aliases; a second selected
     * column with either name would need an alias, or these annotations could not tell the two
     * apart.
     */
    @Column(name = "first_name")
    String firstName;

    @Column(name = "last_name")
    String lastName;

    /**
     * Drives the sort: newest pay date first, so of two checks paid on the same day with check ids
     * 7 and 9, id 9 is listed first.
     */
    @Column(name = "pay_date")
    LocalDate payDate;

    @Column(name = "begin_date")
    LocalDate beginDate;

    @Column(name = "end_date")
    LocalDate endDate;

    @Column(name = "gross_pay")
    Decimal grossPay;

    @Column(name = "total_tax")
    Decimal totalTax;

    @Column(name = "total_deduction")
    Decimal totalDeduction;

    @Column(name = "net_pay")
    Decimal netPay;

    @Column(name = "is_direct_deposit")
    Boolean isDirectDeposit;

    /**
     * Read with getInt, so a check in no direct deposit batch (NULL) reads as 0.
     */
    @Column(name = "direct_deposit_id")
    Integer directDepositId;

    public PaycheckDTO() {
    }

    public Integer getCheckId() {
        return checkId;
    }

    public Integer getCheckNumber() {
        return checkNumber;
    }

    public Integer getEmployeeId() {
        return employeeId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public LocalDate getPayDate() {
        return payDate;
    }

    public LocalDate getBeginDate() {
        return beginDate;
    }

    public LocalDate getEndDate() {
        return endDate;
    }

    public Decimal getGrossPay() {
        return grossPay;
    }

    public Decimal getTotalTax() {
        return totalTax;
    }

    public Decimal getTotalDeduction() {
        return totalDeduction;
    }

    public Decimal getNetPay() {
        return netPay;
    }

    public Boolean getIsDirectDeposit() {
        return isDirectDeposit;
    }

    public Integer getDirectDepositId() {
        return directDepositId;
    }

    /**
     * Prints every selected field, names included, in the same order as the query's select list.
     */
    @Override
    public String toString() {
        return "PaycheckDTO [checkId=" + checkId + ", checkNumber=" + checkNumber + ", employeeId=" + employeeId
                + ", firstName=" + firstName + ", lastName=" + lastName + ", payDate=" + payDate + ", beginDate="
                + beginDate + ", endDate=" + endDate + ", grossPay=" + grossPay + ", totalTax=" + totalTax
                + ", totalDeduction=" + totalDeduction + ", netPay=" + netPay + ", isDirectDeposit="
                + isDirectDeposit + ", directDepositId=" + directDepositId + "]";
    }

}
