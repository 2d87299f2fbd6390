/*
 * Maps one row of the PaycheckTaxDetail table: one tax's taxable amount, computed tax, wage base,
 * adjustment and category version for one employee's paycheck. Check id, tax id and employee id
 * together form the @Id key, each non-null, so a check holds one row per tax. The class only
 * stores values, and its getters and setters read and replace fields without checks or conversion.
 */
package entity;

import jpa.annotation.Column;
import jpa.annotation.Id;
import jpa.annotation.Table;

import math.Decimal;

@Table(name = "PaycheckTaxDetail")
public class PaycheckTaxDetailDao {

    @Id
    @Column(name = "check_id", nullable = false)
    protected Integer checkId;

    @Id
    @Column(name = "tax_id", nullable = false)
    protected Integer taxId;

    @Id
    @Column(name = "employee_id", nullable = false)
    protected Integer employeeId;

    /**
     * The field is named taxableIncome but maps to the taxable_amount column, so queries must use
     * the column name.
     */
    @Column(name = "taxable_amount")
    Decimal taxableIncome;

    @Column(name = "tax_title")
    String taxTitle;

    @Column(name = "tax_amount")
    Decimal taxAmount;

    /**
     * The category version is kept as text, not as a number.
     */
    @Column(name = "tax_category_version")
    String taxCategoryVersion;

    @Column(name = "wage_base")
    Decimal wageBase;

    @Column(name = "adjustment")
    Decimal adjustment;

    public Integer getCheckId() {
        return checkId;
    }

    public void setCheckId(Integer checkId) {
        this.checkId = checkId;
    }

    public Integer getTaxId() {
        return taxId;
    }

    public void setTaxId(Integer taxId) {
        this.taxId = taxId;
    }

    public Integer getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Integer employeeId) {
        this.employeeId = employeeId;
    }

    public String getTaxTitle() {
        return taxTitle;
    }

    public void setTaxTitle(String taxTitle) {
        this.taxTitle = taxTitle;
    }

    public Decimal getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(Decimal taxAmount) {
        this.taxAmount = taxAmount;
    }

    public String getTaxCategoryVersion() {
        return taxCategoryVersion;
    }

    public void setTaxCategoryVersion(String taxCategoryVersion) {
        this.taxCategoryVersion = taxCategoryVersion;
    }

    public Decimal getWageBase() {
        return wageBase;
    }

    public void setWageBase(Decimal wageBase) {
        this.wageBase = wageBase;
    }

    public Decimal getTaxableIncome() {
        return taxableIncome;
    }

    public void setTaxableIncome(Decimal taxableIncome) {
        this.taxableIncome = taxableIncome;
    }

    public Decimal getAdjustment() {
        return adjustment;
    }

    public void setAdjustment(Decimal adjustment) {
        this.adjustment = adjustment;
    }


    @Override
    public String toString() {
        // Lists only the key, taxable income, title and amount; taxCategoryVersion, wageBase and
        // adjustment are left out of the text.
        return "PaycheckTaxDetailDao [checkId=" + checkId + ", taxId=" + taxId + ", employeeId="
                + employeeId + ", taxableIncome=" + taxableIncome + ", taxTitle="
                + taxTitle + ", taxAmount=" + taxAmount + "]";
    }

}
