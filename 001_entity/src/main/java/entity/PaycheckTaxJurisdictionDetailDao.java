/*
 * Maps one row of the PaycheckTaxJurisdictionDetail table, which splits a tax on an employee's
 * paycheck by state and tax jurisdiction. Five @Id fields (check id, employee id, tax id, state
 * and jurisdiction) form the key together. As a result, one tax on one check can have several
 * rows, one per state and jurisdiction pair. Each row carries its own taxable amount, tax amount
 * and wage base.
 */
package entity;

import jpa.annotation.Column;
import jpa.annotation.Id;
import jpa.annotation.Table;

import math.Decimal;

@Table(name = "PaycheckTaxJurisdictionDetail")
public class PaycheckTaxJurisdictionDetailDao {

    @Id
    @Column(name = "check_id", nullable = false)
    protected Integer checkId;

    @Id
    @Column(name = "employee_id", nullable = false)
    protected Integer employeeId;

    @Id
    @Column(name = "tax_id", nullable = false)
    protected Integer taxId;

    /**
     * State and jurisdiction are strings that belong to the key, so both must be non-null, and the
     * same tax on a check cannot repeat a state and jurisdiction pair.
     */
    @Id
    @Column(name = "state", nullable = false)
    protected String state;

    @Id
    @Column(name = "tax_jurisdiction", nullable = false)
    protected String taxJurisdiction;

    /**
     * As in the tax detail entity, taxableIncome maps to the taxable_amount column.
     */
    @Column(name = "taxable_amount")
    Decimal taxableIncome;

    @Column(name = "tax_amount")
    Decimal taxAmount;

    @Column(name = "wage_base")
    Decimal wageBase;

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

    public Decimal getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(Decimal taxAmount) {
        this.taxAmount = taxAmount;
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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTaxJurisdiction() {
        return taxJurisdiction;
    }

    public void setTaxJurisdiction(String taxJurisdiction) {
        this.taxJurisdiction = taxJurisdiction;
    }

    @Override
    public String toString() {
        // Unlike the tax detail text, this one lists every mapped field.
        return "PaycheckTaxJurisdictionDetailDao [checkId=" + checkId + ", employeeId=" + employeeId
                + ", taxId=" + taxId + ", state=" + state + ", taxJurisdiction=" + taxJurisdiction
                + ", taxableIncome=" + taxableIncome + ", taxAmount=" + taxAmount + ", wageBase=" + wageBase
                + "]";
    }
}
