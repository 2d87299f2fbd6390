package entity;

import java.time.LocalDate;

import jpa.annotation.Column;
import jpa.annotation.Sql;

import math.Decimal;

/**
 * The paychecks of one direct deposit batch (the single parameter, the direct_deposit_id that
 * updatePaycheckForDirectDeposit stored on the check), each with the net pay and the employee's
 * bank account, ordered by check id. The inner join drops a check whose employee_id matches no
 * Employee row.
 */
@Sql(sql = "SELECT a.check_id, a.check_number, a.employee_id, b.first_name, b.middle_name, b.last_name,\n"
        + "    a.pay_date, a.net_pay,\n"
        + "    b.bank_routing_number, b.bank_account_number, b.bank_account_type\n"
        + "FROM Paycheck a, Employee b\n"
        + "WHERE a.employee_id = b.employee_id AND a.direct_deposit_id = ?\n"
        + "ORDER BY a.check_id\n")
public class PaycheckDirectDepositDTO {

    @Column(name = "check_id")
    Integer checkId;

    @Column(name = "check_number")
    Integer checkNumber;

    @Column(name = "employee_id")
    Integer employeeId;

    @Column(name = "first_name")
    String firstName;

    @Column(name = "middle_name")
    String middleName;

    @Column(name = "last_name")
    String lastName;

    @Column(name = "pay_date")
    LocalDate payDate;

    @Column(name = "net_pay")
    Decimal netPay;

    /**
     * Routing and account numbers are text so that leading zeros survive.
     */
    @Column(name = "bank_routing_number")
    String bankRoutingNumber;

    @Column(name = "bank_account_number")
    String bankAccountNumber;

    @Column(name = "bank_account_type")
    String bankAccountType;

    public PaycheckDirectDepositDTO() {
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

    public String getMiddleName() {
        return middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public LocalDate getPayDate() {
        return payDate;
    }

    public Decimal getNetPay() {
        return netPay;
    }

    public String getBankRoutingNumber() {
        return bankRoutingNumber;
    }

    public String getBankAccountNumber() {
        return bankAccountNumber;
    }

    public String getBankAccountType() {
        return bankAccountType;
    }

    @Override
    public String toString() {
        // The bank account number is left out.
        return "PaycheckDirectDepositDTO [checkId=" + checkId + ", checkNumber=" + checkNumber + ", employeeId="
                + employeeId + ", firstName=" + firstName + ", middleName=" + middleName + ", lastName=" + lastName
                + ", payDate=" + payDate + ", netPay=" + netPay + ", bankRoutingNumber=" + bankRoutingNumber
                + ", bankAccountType=" + bankAccountType + "]";
    }

}
