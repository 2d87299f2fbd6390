package entity;

import jpa.annotation.Column;
import jpa.annotation.Id;
import jpa.annotation.Table;

/**
 * A name an employee goes by besides the name on the Employee row. findEmployeeByName falls back
 * to these names. An employee may have several, so all three columns form the key.
 */
@Table(name = "EmployeeChosenName")
public class EmployeeChosenNameDao {

    @Id
    @Column(name = "employee_id", nullable = false)
    protected Integer employeeId;

    @Id
    @Column(name = "first_name", nullable = false)
    protected String firstName;

    @Id
    @Column(name = "last_name", nullable = false)
    protected String lastName;

    public EmployeeChosenNameDao() {
    }

    public Integer getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Integer employeeId) {
        this.employeeId = employeeId;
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

    @Override
    public String toString() {
        return "EmployeeChosenNameDao [employeeId=" + employeeId + ", firstName=" + firstName + ", lastName="
                + lastName + "]";
    }

}
