/*
 * Maps each pay type assigned to one employee, joined with the company-wide definition of that pay
 * type, onto one object. The class's query binds the employee id to its single parameter and
 * returns rows ordered by pay type id. Fields are filled by matching @Column names to the selected
 * columns. Name, rate type, W-2 code, flags and abbreviation come from the company row, while the
 * pay rate is the employee's own value from EmployeePayType.
 */
package entity;

import jpa.annotation.Column;
import jpa.annotation.Sql;

import math.Decimal;

/**
 * The join is in the WHERE clause, so it behaves as an inner join. Only pay types that have an
 * EmployeePayType row for the bound employee id come back, and a pay type inactive at company
 * level is still returned with isPayTypeActive false.
 */
@Sql(sql = """
        SELECT CompanyPayType.pay_type_id, EmployeePayType.employee_id,
            CompanyPayType.pay_type_name, CompanyPayType.rate_type,
            CompanyPayType.w2_code, CompanyPayType.is_pay_type_active,
            CompanyPayType.is_reported_tips, CompanyPayType.is_omitted_from_net_pay,
            CompanyPayType.pay_type_abbreviation,
            EmployeePayType.pay_rate
        FROM CompanyPayType, EmployeePayType
        WHERE CompanyPayType.pay_type_id = EmployeePayType.pay_type_id
        AND EmployeePayType.employee_id = ?
        ORDER BY CompanyPayType.pay_type_id
        """)
public class EmployeePayTypeDTO {

    @Column(name = "pay_type_id")
    Integer payTypeId;
    /**
     * Always equal to the bound parameter, since the query filters on it.
     */
    @Column(name = "employee_id")
    Integer employeeId;
    @Column(name = "pay_type_name")
    String payTypeName;
    @Column(name = "rate_type")
    String rateType;
    @Column(name = "w2_code")
    String w2Code;
    /**
     * The three flags are boxed Booleans copied from CompanyPayType. They can be null, so check
     * before unboxing.
     */
    @Column(name = "is_pay_type_active")
    Boolean isPayTypeActive;
    @Column(name = "is_reported_tips")
    Boolean isReportedTips;
    @Column(name = "is_omitted_from_net_pay")
    Boolean isOmittedFromNetPay;
    /**
     * The field name differs from its column, pay_type_abbreviation. The mapping relies on the
     * annotation, not on the field name.
     */
    @Column(name = "pay_type_abbreviation")
    String abbreviation;
    /**
     * Comes from EmployeePayType, not CompanyPayType, so two employees with the same pay type can
     * have different rates. It is declared with scale 4.
     */
    @Column(name = "pay_rate", scale = 4)
    Decimal payRate;

    /**
     * Leaves every field null so a mapper or caller can fill them with the setters.
     */
    public EmployeePayTypeDTO() {
    }

    /**
     * Arguments follow the field order, which is also the SELECT order here apart from employee_id
     * coming second. Positional callers must keep to it.
     */
    public EmployeePayTypeDTO(Integer payTypeId, Integer employeeId, String payTypeName,
                              String rateType, String w2Code, Boolean isPayTypeActive,
                              Boolean isReportedTips, Boolean isOmittedFromNetPay, String abbreviation,
                              Decimal payRate) {
        this.payTypeId = payTypeId;
        this.employeeId = employeeId;
        this.payTypeName = payTypeName;
        this.rateType = rateType;
        this.w2Code = w2Code;
        this.isPayTypeActive = isPayTypeActive;
        this.isReportedTips = isReportedTips;
        this.isOmittedFromNetPay = isOmittedFromNetPay;
        this.abbreviation = abbreviation;
        this.payRate = payRate;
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

    /**
     * Getters and setters are grouped differently from the field order. Use this class's names,
     * not positions, when wiring values.
     */
    public String getRateType() {
        return rateType;
    }

    public void setRateType(String rateType) {
        this.rateType = rateType;
    }

    public Decimal getPayRate() {
        return payRate;
    }

    public void setPayRate(Decimal payRate) {
        this.payRate = payRate;
    }

    public String getW2Code() {
        return w2Code;
    }

    public void setW2Code(String w2Code) {
        this.w2Code = w2Code;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public void setPayTypeName(String payTypeName) {
        this.payTypeName = payTypeName;
    }

    public Boolean getIsPayTypeActive() {
        return isPayTypeActive;
    }

    public void setIsPayTypeActive(Boolean isPayTypeActive) {
        this.isPayTypeActive = isPayTypeActive;
    }

    public Boolean getIsReportedTips() {
        return isReportedTips;
    }

    public void setIsReportedTips(Boolean isReportedTips) {
        this.isReportedTips = isReportedTips;
    }

    public Boolean getIsOmittedFromNetPay() {
        return isOmittedFromNetPay;
    }

    public void setIsOmittedFromNetPay(Boolean isOmittedFromNetPay) {
        this.isOmittedFromNetPay = isOmittedFromNetPay;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    /**
     * Prints every field, including payRate, unlike the deduction DTO's shorter form.
     */
    @Override
    public String toString() {
        return "EmployeePayTypeDTO [payTypeId=" + payTypeId + ", employeeId=" + employeeId
                + ", payTypeName=" + payTypeName + ", rateType=" + rateType + ", w2Code=" + w2Code
                + ", isPayTypeActive=" + isPayTypeActive + ", isReportedTips=" + isReportedTips
                + ", isOmittedFromNetPay=" + isOmittedFromNetPay + ", abbreviation=" + abbreviation
                + ", payRate=" + payRate + "]";
    }

}
