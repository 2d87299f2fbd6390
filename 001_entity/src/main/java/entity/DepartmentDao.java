/*
 * Plain data holder for one row of the Department table. Annotations tie each field to a column
 * and mark departmentId as the key, and paired getters and setters read and write the fields
 * without any checks.
 */
package entity;

import jpa.annotation.Column;
import jpa.annotation.Id;
import jpa.annotation.Table;

/**
 * No constructor is declared, so the implicit public no-argument one exists, which is what
 * ConstructorChecker requires.
 */
@Table(name="Department")
public class DepartmentDao {
    /**
     * Wrapper types let every field hold null for an absent value; all fields have package access,
     * so code in package entity can set them without the setters.
     */
    @Id @Column(name="department_id", nullable=false)              protected Integer departmentId;
    @Column(name="department_name")                                String departmentName;
    @Column(name="department_head_employee_id")                    Integer departmentHeadEmployeeId;
    @Column(name="parent_department_id")                           Integer parentDepartmentId;
    @Column(name="department_memo")                                String departmentMemo;

    public Integer getDepartmentId() { return departmentId; }
    public void setDepartmentId(Integer departmentId) { this.departmentId = departmentId;     }
    public String getDepartmentName() { return departmentName; }
    public void setDepartmentName(String departmentName) { this.departmentName = departmentName;     }
    public Integer getDepartmentHeadEmployeeId() { return departmentHeadEmployeeId; }
    public void setDepartmentHeadEmployeeId(Integer departmentHeadEmployeeId) { this.departmentHeadEmployeeId = departmentHeadEmployeeId;     }
    public Integer getParentDepartmentId() { return parentDepartmentId; }
    public void setParentDepartmentId(Integer parentDepartmentId) { this.parentDepartmentId = parentDepartmentId;     }
    public String getDepartmentMemo() { return departmentMemo; }
    public void setDepartmentMemo(String departmentMemo) { this.departmentMemo = departmentMemo;     }

    @Override
    public String toString() {
        // Joins the id, name, head employee id and parent id into one bracketed line; a null field
        // prints as null.
        return "DepartmentDao ["
            + "departmentId=" + departmentId
            + ", departmentName=" + departmentName
            + ", departmentHeadEmployeeId=" + departmentHeadEmployeeId
            + ", parentDepartmentId=" + parentDepartmentId
            + "]";
    }
}
