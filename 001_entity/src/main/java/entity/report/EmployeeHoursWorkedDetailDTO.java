/*
 * Holds the hours worked on one paycheck by one employee within a pay-date range, summed from the
 * PaycheckPayTypeDetail rows that join to Paycheck on check_id. Rows come ordered by employee,
 * then check, so each employee's checks are adjacent.
 */
package entity.report;

import jpa.annotation.Column;
import jpa.annotation.Sql;

import math.Decimal;

/**
 * Grouping by both employee_id and check_id sums the pay-type lines of a single check into one
 * row. The two ? placeholders bound b.pay_date inclusively, start first.
 */
@Sql(
    sql = "SELECT a.employee_id, a.check_id, sum(a.hours_worked) hoursWorked\n"
        + "FROM PaycheckPayTypeDetail a, Paycheck b\n"
        + "WHERE a.check_id = b.check_id\n"
        + "AND b.pay_date >= ? and b.pay_date <= ?\n"
        + "GROUP BY a.employee_id, a.check_id ORDER By a.employee_id, a.check_id\n")
public class EmployeeHoursWorkedDetailDTO {

  @Column(name = "employee_id")
  Integer employeeId;

  @Column(name = "check_id")
  Integer checkId;

  /**
   * Unlike the money columns, this mapping declares a scale of 4 for the hours value.
   */
  @Column(name = "hoursWorked", scale = 4)
  Decimal hoursWorked;

  public EmployeeHoursWorkedDetailDTO() {}

  public EmployeeHoursWorkedDetailDTO(Integer employeeId, Integer checkId, Decimal hoursWorked) {
    this.employeeId = employeeId;
    this.checkId = checkId;
    this.hoursWorked = hoursWorked;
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

  public Decimal getHoursWorked() {
    return hoursWorked;
  }

  public void setHoursWorked(Decimal hoursWorked) {
    this.hoursWorked = hoursWorked;
  }

  /**
   * super.toString() appends Object's default class-name@hash text inside the brackets.
   */
  @Override
  public String toString() {
    return "EmployeeHoursWorkedSumEntity [employeeId="
        + employeeId
        + ", hoursWorked="
        + hoursWorked
        + ", toString()="
        + super.toString()
        + "]";
  }
}
