/*
 * Value object pairing an employee id with a pay type id, with equality and hashing built from
 * both fields. Its field names match the two @Id fields of EmployeePayTypeDao.
 */
package entity;

import java.io.Serializable;

public class EmployeePayTypeId implements Serializable {

    private static final long serialVersionUID = 1L;
    
    protected Integer employeeId;
    protected Integer payTypeId;

    public EmployeePayTypeId() {
    }

    public EmployeePayTypeId(Integer employeeId, Integer payTypeId) {
        this.employeeId = employeeId;
        this.payTypeId = payTypeId;
    }

    /**
     * Adds the two Integer hashes, which are the values themselves. (2, 3) and (3, 2) both hash to
     * 5 but are told apart by equals. Both fields must be non-null or this throws.
     */
    @Override
    public int hashCode() {
        return payTypeId.hashCode() + employeeId.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // Null and other types fail the instanceof test, so they compare unequal.
        if (!(o instanceof EmployeePayTypeId)) {
            return false;
        }
        EmployeePayTypeId id = (EmployeePayTypeId) o;
        // Calls equals on the other object's fields, so those must be non-null. Both ids must
        // match for the result to be true.
        if (!id.payTypeId.equals(payTypeId) || !id.employeeId.equals(employeeId)) {
            return false;
        }
        return true;
    }

    public Integer getPayTypeId() {
        return payTypeId;
    }

    public void setPayTypeId(Integer payTypeId) {
        this.payTypeId = payTypeId;
    }

    public Integer getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Integer employeeId) {
        this.employeeId = employeeId;
    }

}
