package entity;

import jpa.annotation.Column;
import jpa.annotation.Sql;

import math.Decimal;

/**
 * One row per employee with at least one paycheck whose pay_date falls in the range, for a wage
 * report: name, SSN and the wage totals of the range. Both bounds are inclusive and are bound in
 * order: start, then end. The inner join drops checks whose employee_id matches no Employee row.
 * Rows come sorted by employee_id.
 */
@Sql(sql = "SELECT a.employee_id, b.first_name, b.middle_name, b.last_name, b.social_security_number,\n"
        + "    count(*) checkCount, sum(a.gross_pay) grossWages,\n"
        + "    sum(a.state_taxable_income) stateWages, sum(a.suta_employer_taxable_income) sutaWages,\n"
        + "    sum(a.hours_worked) hoursWorked\n"
        + "FROM Paycheck a, Employee b\n"
        + "WHERE a.employee_id = b.employee_id and a.pay_date >= ? and a.pay_date <= ?\n"
        + "GROUP BY a.employee_id, b.first_name, b.middle_name, b.last_name, b.social_security_number\n"
        + "ORDER BY a.employee_id\n")
public class EmployeeWageReportDTO {

    @Column(name = "employee_id")
    Integer employeeId;

    @Column(name = "first_name")
    String firstName;

    @Column(name = "middle_name")
    String middleName;

    @Column(name = "last_name")
    String lastName;

    @Column(name = "social_security_number")
    String socialSecurityNumber;

    /**
     * Number of paychecks in the range.
     */
    @Column(name = "checkCount")
    Integer checkCount;

    /**
     * The column names from here on are query aliases, not table columns; alias and annotation
     * must change together.
     */
    @Column(name = "grossWages")
    Decimal grossWages;

    @Column(name = "stateWages")
    Decimal stateWages;

    @Column(name = "sutaWages")
    Decimal sutaWages;

    @Column(name = "hoursWorked", scale = 4)
    Decimal hoursWorked;

    public EmployeeWageReportDTO() {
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

    public String getSocialSecurityNumber() {
        return socialSecurityNumber;
    }

    public Integer getCheckCount() {
        return checkCount;
    }

    public Decimal getGrossWages() {
        return grossWages;
    }

    public Decimal getStateWages() {
        return stateWages;
    }

    public Decimal getSutaWages() {
        return sutaWages;
    }

    public Decimal getHoursWorked() {
        return hoursWorked;
    }

    @Override
    public String toString() {
        // The SSN is left out.
        return "EmployeeWageReportDTO [employeeId=" + employeeId + ", firstName=" + firstName + ", middleName="
                + middleName + ", lastName=" + lastName + ", checkCount=" + checkCount + ", grossWages="
                + grossWages + ", stateWages=" + stateWages + ", sutaWages=" + sutaWages + ", hoursWorked="
                + hoursWorked + "]";
    }

}
