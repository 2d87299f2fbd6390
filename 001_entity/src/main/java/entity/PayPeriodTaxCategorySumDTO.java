/*
 * Maps one row per tax category of a pay-period tax summary. PaycheckTaxDetail rows on checks paid
 * within an inclusive range are joined to CompanyTaxCategory for the title and payer. Taxable and
 * tax amounts are then summed, and distinct employees are counted, per category. The two
 * placeholders take the range start, then the end.
 */
package entity;

import jpa.annotation.Column;
import jpa.annotation.Sql;

import math.Decimal;

/**
 * Grouping on tax_id, tax_title and paid_by together lets the title and payer appear in the select
 * list. Sorting by paid_by first keeps categories with the same payer adjacent, each run ordered
 * by tax_id.
 */
@Sql(sql = "SELECT a.tax_id, c.tax_title, c.paid_by, sum(a.taxable_amount) taxable_amt, sum(a.tax_amount) tax_amt,\n"
        + "    count(distinct b.employee_id) as employeeCount\n"
        + "FROM PaycheckTaxDetail a, Paycheck b, CompanyTaxCategory c\n"
        + "WHERE a.check_id = b.check_id AND a.tax_id = c.tax_id AND b.pay_date >= ? and b.pay_date <= ?\n"
        + "GROUP BY a.tax_id, c.tax_title, c.paid_by ORDER By c.paid_by, a.tax_id;\n")
public class PayPeriodTaxCategorySumDTO {
    @Column(name = "tax_id")
    Integer taxId;
    @Column(name = "tax_title")
    String taxTitle;

    /**
     * Filled from CompanyTaxCategory.paid_by, which is also the first sort key of the result.
     */
    @Column(name = "paid_by")
    String paidBy;
    @Column(name = "taxable_amt")
    Decimal taxableAmount;
    @Column(name = "tax_amt")
    Decimal taxAmount;
    @Column(name = "employeeCount")
    Integer employeeCount;

    public Integer getTaxId() {
        return taxId;
    }

    public void setTaxId(Integer taxId) {
        this.taxId = taxId;
    }

    public String getTaxTitle() {
        return taxTitle;
    }

    public void setTaxTitle(String taxTitle) {
        this.taxTitle = taxTitle;
    }

    public Decimal getTaxableAmount() {
        return taxableAmount;
    }

    public String getPaidBy() {
        return paidBy;
    }

    public void setPaidBy(String paidBy) {
        this.paidBy = paidBy;
    }

    public void setTaxableAmount(Decimal taxableAmount) {
        this.taxableAmount = taxableAmount;
    }

    public Decimal getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(Decimal taxAmount) {
        this.taxAmount = taxAmount;
    }

    public Integer getEmployeeCount() {
        return employeeCount;
    }

    public void setEmployeeCount(Integer employeeCount) {
        this.employeeCount = employeeCount;
    }

    @Override
    public String toString() {
        return "[" + taxId + ", " + taxTitle + ", " + paidBy + ", " + taxableAmount + ", " + taxAmount + "]";
    }

}
