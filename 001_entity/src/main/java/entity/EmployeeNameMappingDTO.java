package entity;

import jpa.annotation.Column;
import jpa.annotation.Sql;

/**
 * The employee counterpart of CompanyPayTypeMappingDTO: each chosen name (EmployeeChosenName)
 * next to the employee's name on the Employee row. An inner join, so an employee with no chosen
 * name is absent, and one with several appears once per chosen name. The chosen names are aliased
 * because both tables name their columns first_name and last_name. Rows come ordered by employee
 * id, then chosen first and last name. The query takes no parameters.
 */
@Sql(sql = "SELECT a.employee_id, a.first_name, a.last_name,\n"
        + "    b.first_name as chosen_first_name, b.last_name as chosen_last_name\n"
        + "FROM Employee a, EmployeeChosenName b\n"
        + "WHERE a.employee_id = b.employee_id\n"
        + "ORDER BY a.employee_id, b.first_name, b.last_name\n")
public class EmployeeNameMappingDTO {

    @Column(name = "employee_id")
    Integer employeeId;

    @Column(name = "first_name")
    String firstName;

    @Column(name = "last_name")
    String lastName;

    @Column(name = "chosen_first_name")
    String chosenFirstName;

    @Column(name = "chosen_last_name")
    String chosenLastName;

    public EmployeeNameMappingDTO() {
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

    public String getChosenFirstName() {
        return chosenFirstName;
    }

    public String getChosenLastName() {
        return chosenLastName;
    }

    @Override
    public String toString() {
        return "EmployeeNameMappingDTO [employeeId=" + employeeId + ", firstName=" + firstName + ", lastName="
                + lastName + ", chosenFirstName=" + chosenFirstName + ", chosenLastName=" + chosenLastName + "]";
    }

}
