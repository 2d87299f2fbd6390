/*
 * Maps one row per state of a single-tax summary. For one tax_id, it sums the PaycheckTaxDetail
 * taxable and tax amounts over checks paid in an inclusive date range, and it counts distinct
 * employees. The placeholders bind in the order tax_id, range start, range end.
 */
package entity;

import jpa.annotation.Column;
import jpa.annotation.Sql;

import math.Decimal;

/**
 * The state comes from the Employee row joined when the query runs, not from the paycheck. Each
 * detail row is therefore grouped under the employee's current income_tax_state, and the rows come
 * out sorted by that state.
 */
@Sql(sql = "    SELECT e.income_tax_state, sum(a.taxable_amount) as taxableAmount, sum(a.tax_amount) as taxAmount,\n"
        + "        count(distinct b.employee_id) as employeeCount\n"
        + "    FROM PaycheckTaxDetail a, Paycheck b, Employee e\n"
        + "    WHERE a.check_id = b.check_id AND a.tax_id = ? AND a.employee_id = e.employee_id\n"
        + "    AND b.pay_date >= ? and b.pay_date <= ?\n"
        + "    GROUP BY e.income_tax_state ORDER By e.income_tax_state;\n")
public class PayPeriodStateTaxSumDTO {
    @Column(name = "income_tax_state")
    String state;
    @Column(name = "taxableAmount")
    Decimal taxableAmount;
    @Column(name = "taxAmount")
    Decimal taxAmount;
    @Column(name = "employeeCount")
    Integer employeeCount;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Decimal getTaxableAmount() {
        return taxableAmount;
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
        return "PayPeriodStateTaxSumDTO [state=" + state + ", taxableAmount=" + taxableAmount + ", taxAmount="
                + taxAmount + "]";
    }

}
