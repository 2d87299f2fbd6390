/*
 * Holds the summed tax amount for one pay date, one row per date in ascending order. The rows are
 * built by joining PaycheckTaxDetail rows to their Paycheck on check_id.
 */
package entity.form;

import java.time.LocalDate;

import jpa.annotation.Column;
import jpa.annotation.Sql;

import math.Decimal;

/**
 * Only detail rows whose tax_id is 1 to 5 are counted. The two ? placeholders bound b.pay_date
 * inclusively, start first.
 */
@Sql(
    sql = "SELECT b.pay_date, sum(a.tax_amount) as taxAmount\n"
        + "FROM PaycheckTaxDetail a, Paycheck b\n"
        + "WHERE a.check_id = b.check_id AND b.pay_date >= ? and b.pay_date <= ?\n"
        + "AND a.tax_id in (1, 2, 3, 4, 5)\n"
        + "GROUP BY b.pay_date ORDER By b.pay_date;\n")
public class TaxLiabilityDTO {
  @Column(name = "pay_date")
  LocalDate payDate;

  @Column(name = "taxAmount")
  Decimal taxAmount;

  public TaxLiabilityDTO() {}

  public TaxLiabilityDTO(LocalDate payDate, Decimal taxAmount) {
    this.payDate = payDate;
    this.taxAmount = taxAmount;
  }

  public LocalDate getPayDate() {
    return payDate;
  }

  public void setPayDate(LocalDate payDate) {
    this.payDate = payDate;
  }

  public Decimal getTaxAmount() {
    return taxAmount;
  }

  public void setTaxAmount(Decimal taxAmount) {
    this.taxAmount = taxAmount;
  }

  @Override
  public String toString() {
    return "TaxLiabilityEntity [payDate=" + payDate + ", taxAmount=" + taxAmount + "]";
  }
}
