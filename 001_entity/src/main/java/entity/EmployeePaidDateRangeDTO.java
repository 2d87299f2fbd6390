/*
 * Reads, for every employee who has paychecks, the earliest period start and the latest period end
 * across all of their checks. The query takes no parameters and gives one row per employee,
 * ordered by employee id.
 */
package entity;

import java.time.LocalDate;

import jpa.annotation.Column;
import jpa.annotation.Sql;

/**
 * MIN and MAX run on separate columns. Given checks with periods 1–14 Jan and 15–28 Jan, the
 * result is first_date 1 Jan and last_date 28 Jan. Gaps between periods are not shown.
 */
@Sql(sql = """
        SELECT employee_id, MIN(begin_date) as first_date, MAX(end_date) as last_date
        FROM Paycheck GROUP BY employee_id ORDER BY employee_id;
        """)
public class EmployeePaidDateRangeDTO {

    @Column(name = "employee_id")
    Integer employeeId;
    @Column(name = "first_date")
    LocalDate firstDate;
    @Column(name = "last_date")
    LocalDate lastDate;

    public EmployeePaidDateRangeDTO() {
    }

    public EmployeePaidDateRangeDTO(Integer employeeId, LocalDate firstDate, LocalDate lastDate) {
        this.employeeId = employeeId;
        this.firstDate = firstDate;
        this.lastDate = lastDate;
    }

    public Integer getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Integer employeeId) {
        this.employeeId = employeeId;
    }

    public LocalDate getFirstDate() {
        return firstDate;
    }

    public void setFirstDate(LocalDate firstDate) {
        this.firstDate = firstDate;
    }

    public LocalDate getLastDate() {
        return lastDate;
    }

    public void setLastDate(LocalDate lastDate) {
        this.lastDate = lastDate;
    }

    @Override
    public String toString() {
        // The text label reads EmployeePaidDateRangeEntity, not the class name, so log searches
        // must use that label.
        return "EmployeePaidDateRangeEntity [employeeId=" + employeeId + ", firstDate=" + firstDate
                + ", lastDate=" + lastDate + "]";
    }

}
