/*
 * Holds one employee's total hours worked over a pay-date range. It uses the same join as the
 * per-check hours query but groups only by employee_id, so all of an employee's checks in the
 * range collapse into one row.
 */
package entity.report;

import jpa.annotation.Column;
import jpa.annotation.Sql;

import math.Decimal;

/**
 * Both ? placeholders bound b.pay_date inclusively, start first; an employee with no detail rows
 * in the range produces no row.
 */
@Sql(
    sql = "SELECT a.employee_id, sum(a.hours_worked) hoursWorked\n"
        + "FROM PaycheckPayTypeDetail a, Paycheck b\n"
        + "WHERE a.check_id = b.check_id\n"
        + "AND b.pay_date >= ? and b.pay_date <= ?\n"
        + "GROUP BY a.employee_id ORDER By a.employee_id\n")
public class EmployeeHoursWorkedSumDTO {

  @Column(name = "employee_id")
  Integer employeeId;

  /**
   * Declared with scale 4, the same as the per-check hours query.
   */
  @Column(name = "hoursWorked", scale = 4)
  Decimal hoursWorked;

  public EmployeeHoursWorkedSumDTO() {}

  public EmployeeHoursWorkedSumDTO(Integer employeeId, Decimal hoursWorked) {
    this.employeeId = employeeId;
    this.hoursWorked = hoursWorked;
  }

  public Integer getEmployeeId() {
    return employeeId;
  }

  public void setEmployeeId(Integer employeeId) {
    this.employeeId = employeeId;
  }

  public Decimal getHoursWorked() {
    return hoursWorked;
  }

  public void setHoursWorked(Decimal hoursWorked) {
    this.hoursWorked = hoursWorked;
  }

  /**
   * super.toString() adds Object's default class-name@hash text.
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
