/*
 * Holds the single result row of a pay-period paycheck summary. The @Sql query counts Paycheck
 * rows whose pay_date lies in an inclusive range, and it sums their pay, tax, deduction, net and
 * taxable-wage columns. Each @Column name matches an alias in that select list. The two ?
 * placeholders take the range start, then the end. The query has no GROUP BY, so it yields one row
 * even when no paycheck falls in the range.
 */
package entity;

import jpa.annotation.Column;
import jpa.annotation.Sql;

import math.Decimal;

/**
 * With no matching rows, count(*) gives 0 and every sum gives NULL. The IIf wrappers turn NULL
 * into 0 only for totalIncome and totalTax, so the other seven totals can come back null for an
 * empty range. Both bounds use >= and <=, so checks paid on either end date are counted.
 */
@Sql(sql = "SELECT count(*) count,\n"
        + "    IIf(sum(gross_pay) Is Null, 0, sum(gross_pay)) totalIncome,\n"
        + "    IIf(sum(total_tax) Is Null, 0, sum(total_tax)) totalTax,\n"
        + "    sum(total_deduction) totalDeduction, sum(net_pay) totalNetPay,\n"
        + "    sum(federal_taxable_income) federalTaxableWages,\n"
        + "    sum(social_security_taxable_income) ssWages, sum(social_security_tips) ssTips,\n"
        + "    sum(medicare_taxable_income) medicareWages\n"
        + "FROM Paycheck WHERE pay_date >= ? and pay_date <= ?\n")
public class PayPeriodPaycheckSumDTO {
    @Column(name = "count")
    Integer count;
    @Column(name = "totalIncome")
    Decimal totalIncome;
    @Column(name = "totalTax")
    Decimal totalTax;
    @Column(name = "totalDeduction")
    Decimal totalDeduction;
    @Column(name = "totalNetPay")
    Decimal totalNetPay;
    /**
     * Sums the same Paycheck columns that PaycheckDao maps as federalTaxableIncome,
     * socialSecurityTaxableIncome, socialSecurityTips and medicareTaxableIncome; the aliases are
     * shorter names for those totals.
     */
    @Column(name = "federalTaxableWages")
    Decimal federalTaxableWages;
    @Column(name = "ssWages")
    Decimal ssWages;
    @Column(name = "ssTips")
    Decimal ssTips;
    @Column(name = "medicareWages")
    Decimal medicareWages;

    /**
     * Leaves every field null until values are assigned through the setters.
     */
    public PayPeriodPaycheckSumDTO() {
        super();
    }

    /**
     * Takes the values in select-list order: count, income, tax, deduction and net pay, then the
     * four taxable-wage totals.
     */
    public PayPeriodPaycheckSumDTO(Integer count, Decimal totalIncome, Decimal totalTax, Decimal totalDeduction,
            Decimal totalNetPay, Decimal federalTaxableWages, Decimal ssWages, Decimal ssTips, Decimal medicareWages) {
        super();
        this.count = count;
        this.totalIncome = totalIncome;
        this.totalTax = totalTax;
        this.totalDeduction = totalDeduction;
        this.totalNetPay = totalNetPay;
        this.federalTaxableWages = federalTaxableWages;
        this.ssWages = ssWages;
        this.ssTips = ssTips;
        this.medicareWages = medicareWages;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Decimal getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(Decimal totalIncome) {
        this.totalIncome = totalIncome;
    }

    public Decimal getTotalTax() {
        return totalTax;
    }

    public void setTotalTax(Decimal totalTax) {
        this.totalTax = totalTax;
    }

    public Decimal getTotalDeduction() {
        return totalDeduction;
    }

    public void setTotalDeduction(Decimal totalDeduction) {
        this.totalDeduction = totalDeduction;
    }

    public Decimal getTotalNetPay() {
        return totalNetPay;
    }

    public void setTotalNetPay(Decimal totalNetPay) {
        this.totalNetPay = totalNetPay;
    }

    public Decimal getFederalTaxableWages() {
        return federalTaxableWages;
    }

    public void setFederalTaxableWages(Decimal federalTaxableWages) {
        this.federalTaxableWages = federalTaxableWages;
    }

    public Decimal getSsWages() {
        return ssWages;
    }

    public void setSsWages(Decimal ssWages) {
        this.ssWages = ssWages;
    }

    public Decimal getSsTips() {
        return ssTips;
    }

    public void setSsTips(Decimal ssTips) {
        this.ssTips = ssTips;
    }

    public Decimal getMedicareWages() {
        return medicareWages;
    }

    public void setMedicareWages(Decimal medicareWages) {
        this.medicareWages = medicareWages;
    }

    @Override
    public String toString() {
        return "PayPeriodPaycheckSumEntity [totalIncome=" + totalIncome + ", totalTax=" + totalTax + ", totalDeduction="
                + totalDeduction + ", totalNetPay=" + totalNetPay + ", federalTaxableWages=" + federalTaxableWages
                + ", ssWages=" + ssWages + ", ssTips=" + ssTips + ", medicareWages=" + medicareWages + "]";
    }
}
