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

    @Override
    public String toString() {
        return "EmployeeChosenNameDao [employeeId=" + employeeId + ", firstName=" + firstName + ", lastName="
                + lastName + "]";
    }

}
