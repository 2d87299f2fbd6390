/*
 * Maps the rows of one employee's deductions, joined with the company-wide settings of each
 * deduction, onto a flat object. The query on the class has one positional parameter, the employee
 * id. Each @Column name matches a column the query selects, so results come back one object per
 * matching deduction, ordered by deduction id. Company-level values and W-2 settings sit next to
 * the employee's own per-quarter values, so callers get both from one lookup.
 */
package entity;

import jpa.annotation.Column;
import jpa.annotation.Sql;

import math.Decimal;

/**
 * The join is written in the WHERE clause, so it acts as an inner join: a company deduction with
 * no EmployeeDeductionCategory row for this employee is left out, and an employee row whose
 * deduction_id is not in CompanyDeductionCategory is dropped too. The single ? is bound to the
 * employee id. Columns are matched to fields by name, not by their order here.
 */
@Sql(sql = """
        SELECT CompanyDeductionCategory.deduction_id, CompanyDeductionCategory.deduction_title,
            CompanyDeductionCategory.deduction_method, CompanyDeductionCategory.paid_by, CompanyDeductionCategory.is_deduction_active,
            CompanyDeductionCategory.cutoff, CompanyDeductionCategory.value_q1, CompanyDeductionCategory.value_q2,
            CompanyDeductionCategory.value_q3, CompanyDeductionCategory.value_q4, CompanyDeductionCategory.w2_code,
            CompanyDeductionCategory.is_used_on_w2_box10, CompanyDeductionCategory.is_used_on_w2_box12,
            CompanyDeductionCategory.is_used_on_w2_box14, CompanyDeductionCategory.abbreviation,
            CompanyDeductionCategory.w2_box14_abbreviation, EmployeeDeductionCategory.employee_id,
            EmployeeDeductionCategory.deduction_value_q1, EmployeeDeductionCategory.deduction_value_q2,
            EmployeeDeductionCategory.deduction_value_q3, EmployeeDeductionCategory.deduction_value_q4
        FROM CompanyDeductionCategory, EmployeeDeductionCategory
        WHERE CompanyDeductionCategory.deduction_id = EmployeeDeductionCategory.deduction_id
        AND EmployeeDeductionCategory.employee_id = ?
        ORDER BY CompanyDeductionCategory.deduction_id
        """)
public class EmployeeDeductionCategoryDTO {

    /**
     * Shared key between the two joined tables; rows arrive sorted on it.
     */
    @Column(name = "deduction_id")
    Integer deductionId;
    /**
     * Always equals the bound query parameter, since the WHERE clause filters on it.
     */
    @Column(name = "employee_id")
    Integer employeeId;
    @Column(name = "deduction_title")
    String deductionTitle;
    @Column(name = "deduction_method")
    String deductionMethod;
    @Column(name = "cutoff")
    String cutoff;
    /**
     * value_q1 through value_q4 come from CompanyDeductionCategory, so every employee with this
     * deduction sees the same four numbers. All Decimal columns in this class are declared with
     * scale 4.
     */
    @Column(name = "value_q1", scale = 4)
    Decimal valueQ1;
    @Column(name = "value_q2", scale = 4)
    Decimal valueQ2;
    @Column(name = "value_q3", scale = 4)
    Decimal valueQ3;
    @Column(name = "value_q4", scale = 4)
    Decimal valueQ4;
    @Column(name = "w2_code")
    String w2Code;
    @Column(name = "paid_by")
    String paidBy;
    @Column(name = "is_deduction_active")
    Boolean isDeductionActive;
    /**
     * The three W-2 box flags and the two abbreviations are copied from the company row as they
     * are. Nothing here links the flags to each other or checks them.
     */
    @Column(name = "is_used_on_w2_box10")
    Boolean isUsedOnW2Box10;
    @Column(name = "is_used_on_w2_box12")
    Boolean isUsedOnW2Box12;
    @Column(name = "is_used_on_w2_box14")
    Boolean isUsedOnW2Box14;
    @Column(name = "w2_box14_abbreviation")
    String w2Box14Abbreviation;
    @Column(name = "abbreviation")
    String abbreviation;
    /**
     * deduction_value_q1 through deduction_value_q4 come from EmployeeDeductionCategory and are
     * specific to this employee. They sit alongside valueQ1–valueQ4 and do not replace them.
     */
    @Column(name = "deduction_value_q1", scale = 4)
    Decimal deductionValueQ1;
    @Column(name = "deduction_value_q2", scale = 4)
    Decimal deductionValueQ2;
    @Column(name = "deduction_value_q3", scale = 4)
    Decimal deductionValueQ3;
    @Column(name = "deduction_value_q4", scale = 4)
    Decimal deductionValueQ4;

    /**
     * No-argument constructor; it leaves every field null, so each field can then be set one at a
     * time through the setters.
     */
    public EmployeeDeductionCategoryDTO() {
    }

    /**
     * Arguments follow the field order, not the SELECT column order. For example, paidBy comes
     * after w2Code here but right after deduction_method in the query. Callers passing values by
     * position must use this signature's order.
     */
    public EmployeeDeductionCategoryDTO(Integer deductionId, Integer employeeId, String deductionTitle,
                                        String deductionMethod, String cutoff, Decimal valueQ1, Decimal valueQ2,
                                        Decimal valueQ3, Decimal valueQ4, String w2Code, String paidBy,
                                        Boolean isDeductionActive, Boolean isUsedOnW2Box10, Boolean isUsedOnW2Box12,
                                        Boolean isUsedOnW2Box14, String w2Box14Abbreviation,
                                        String abbreviation, Decimal deductionValueQ1, Decimal deductionValueQ2,
                                        Decimal deductionValueQ3, Decimal deductionValueQ4) {
        this.deductionId = deductionId;
        this.employeeId = employeeId;
        this.deductionTitle = deductionTitle;
        this.deductionMethod = deductionMethod;
        this.cutoff = cutoff;
        this.valueQ1 = valueQ1;
        this.valueQ2 = valueQ2;
        this.valueQ3 = valueQ3;
        this.valueQ4 = valueQ4;
        this.w2Code = w2Code;
        this.paidBy = paidBy;
        this.isDeductionActive = isDeductionActive;
        this.isUsedOnW2Box10 = isUsedOnW2Box10;
        this.isUsedOnW2Box12 = isUsedOnW2Box12;
        this.isUsedOnW2Box14 = isUsedOnW2Box14;
        this.w2Box14Abbreviation = w2Box14Abbreviation;
        this.abbreviation = abbreviation;
        this.deductionValueQ1 = deductionValueQ1;
        this.deductionValueQ2 = deductionValueQ2;
        this.deductionValueQ3 = deductionValueQ3;
        this.deductionValueQ4 = deductionValueQ4;
    }

    public Integer getDeductionId() {
        return deductionId;
    }

    public void setDeductionId(Integer deductionId) {
        this.deductionId = deductionId;
    }

    public Integer getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Integer employeeId) {
        this.employeeId = employeeId;
    }

    public String getDeductionTitle() {
        return deductionTitle;
    }

    public void setDeductionTitle(String deductionTitle) {
        this.deductionTitle = deductionTitle;
    }

    public String getDeductionMethod() {
        return deductionMethod;
    }

    public void setDeductionMethod(String deductionMethod) {
        this.deductionMethod = deductionMethod;
    }

    public String getCutoff() {
        return cutoff;
    }

    public void setCutoff(String cutoff) {
        this.cutoff = cutoff;
    }

    public Decimal getValueQ1() {
        return valueQ1;
    }

    public void setValueQ1(Decimal valueQ1) {
        this.valueQ1 = valueQ1;
    }

    public Decimal getValueQ2() {
        return valueQ2;
    }

    public void setValueQ2(Decimal valueQ2) {
        this.valueQ2 = valueQ2;
    }

    public Decimal getValueQ3() {
        return valueQ3;
    }

    public void setValueQ3(Decimal valueQ3) {
        this.valueQ3 = valueQ3;
    }

    public Decimal getValueQ4() {
        return valueQ4;
    }

    public void setValueQ4(Decimal valueQ4) {
        this.valueQ4 = valueQ4;
    }

    public String getW2Code() {
        return w2Code;
    }

    public void setW2Code(String w2Code) {
        this.w2Code = w2Code;
    }

    public String getPaidBy() {
        return paidBy;
    }

    public void setPaidBy(String paidBy) {
        this.paidBy = paidBy;
    }

    /**
     * Boxed Boolean, so the value can be null. Unboxing it in a condition throws if it was never
     * set.
     */
    public Boolean getIsDeductionActive() {
        return isDeductionActive;
    }

    public void setIsDeductionActive(Boolean isDeductionActive) {
        this.isDeductionActive = isDeductionActive;
    }

    public Boolean getIsUsedOnW2Box10() {
        return isUsedOnW2Box10;
    }

    public void setIsUsedOnW2Box10(Boolean isUsedOnW2Box10) {
        this.isUsedOnW2Box10 = isUsedOnW2Box10;
    }

    public Boolean getIsUsedOnW2Box12() {
        return isUsedOnW2Box12;
    }

    public void setIsUsedOnW2Box12(Boolean isUsedOnW2Box12) {
        this.isUsedOnW2Box12 = isUsedOnW2Box12;
    }

    public Boolean getIsUsedOnW2Box14() {
        return isUsedOnW2Box14;
    }

    public void setIsUsedOnW2Box14(Boolean isUsedOnW2Box14) {
        this.isUsedOnW2Box14 = isUsedOnW2Box14;
    }

    public String getW2Box14Abbreviation() {
        return w2Box14Abbreviation;
    }

    public void setW2Box14Abbreviation(String w2Box14Abbreviation) {
        this.w2Box14Abbreviation = w2Box14Abbreviation;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public Decimal getDeductionValueQ1() {
        return deductionValueQ1;
    }

    public void setDeductionValueQ1(Decimal deductionValueQ1) {
        this.deductionValueQ1 = deductionValueQ1;
    }

    public Decimal getDeductionValueQ2() {
        return deductionValueQ2;
    }

    public void setDeductionValueQ2(Decimal deductionValueQ2) {
        this.deductionValueQ2 = deductionValueQ2;
    }

    public Decimal getDeductionValueQ3() {
        return deductionValueQ3;
    }

    public void setDeductionValueQ3(Decimal deductionValueQ3) {
        this.deductionValueQ3 = deductionValueQ3;
    }

    public Decimal getDeductionValueQ4() {
        return deductionValueQ4;
    }

    public void setDeductionValueQ4(Decimal deductionValueQ4) {
        this.deductionValueQ4 = deductionValueQ4;
    }

    /**
     * Prints only the ids, title, method, paidBy and the active flag. Values, cutoff and W-2
     * settings do not show up in logs built from this.
     */
    @Override
    public String toString() {
        return "EmployeeDeductionCategoryDTO [deductionId=" + deductionId + ", employeeId=" + employeeId
                + ", deductionTitle=" + deductionTitle + ", deductionMethod=" + deductionMethod + ", paidBy=" + paidBy
                + ", isDeductionActive=" + isDeductionActive + "]";
    }

}
