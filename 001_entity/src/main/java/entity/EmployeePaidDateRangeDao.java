package entity;

import java.time.LocalDate;

import jpa.annotation.Column;
import jpa.annotation.Id;
import jpa.annotation.Table;

import model.GLB;

/**
 * The stored first and last paid dates of one employee, filled from EmployeePaidDateRangeDTO by
 * DbService.updateEmployeePaidDate. Keyed by employee id alone.
 */
@Table(name = "EmployeePaidDateRange")
public class EmployeePaidDateRangeDao {

    @Id
    @Column(name = "employee_id", nullable = false)
    protected Integer employeeId;

    @Column(name = "first_date")
    LocalDate firstDate;

    @Column(name = "last_date")
    LocalDate lastDate;

    /**
     * A new record is inserted without setting these, so they start as in PaycheckDao: the user and
     * date at construction.
     */
    @Column(name = "create_user")
    String createUser = GLB.user;
    @Column(name = "update_user")
    String updateUser = GLB.user;
    @Column(name = "create_time")
    LocalDate createTime = LocalDate.now();
    @Column(name = "update_time")
    LocalDate updateTime = LocalDate.now();

    public EmployeePaidDateRangeDao() {
    }

    public void setEmployeeId(Integer employeeId) {
        this.employeeId = employeeId;
    }

    public void setFirstDate(LocalDate firstDate) {
        this.firstDate = firstDate;
    }

    public void setLastDate(LocalDate lastDate) {
        this.lastDate = lastDate;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public void setUpdateTime(LocalDate updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getEmployeeId() {
        return employeeId;
    }

    public LocalDate getFirstDate() {
        return firstDate;
    }

    public LocalDate getLastDate() {
        return lastDate;
    }

    @Override
    public String toString() {
        return "EmployeePaidDateRangeDao [employeeId=" + employeeId + ", firstDate=" + firstDate + ", lastDate="
                + lastDate + ", updateUser=" + updateUser + ", updateTime=" + updateTime + "]";
    }

}
