/*
 * Holds per-employee, per-quarter Paycheck totals of gross pay and FUTA gross taxable pay, one row
 * for each employee and quarter from the @Sql query. A third amount, totalFutaTaxable, is not read
 * from the query and changes through its setter. Gross pay and FUTA taxable amounts come back from
 * their getters at two decimal places.
 */
package entity.form;

import base.Consts;

import java.math.RoundingMode;

import jpa.annotation.Column;
import jpa.annotation.Sql;

import math.Decimal;

/**
 * Quarter is (month - 1) / 3 + 1 with integer division: month 7 gives 6/3+1 = 3, month 12 gives
 * 11/3+1 = 4. There is no date filter, so every year's paychecks are summed into the same four
 * quarters.
 */
@Sql(
    sql =
        "SELECT a.employee_id, (CAST(strftime('%m', a.pay_date) AS INT) - 1) / 3 + 1 as quarter, SUM(a.gross_pay) as total_gross_pay,\n"
            + "    SUM(a.futa_gross_taxable) as total_futa_gross_taxable\n"
            + "FROM Paycheck a\n"
            + "GROUP BY a.employee_id, quarter\n"
            + "ORDER BY a.employee_id, quarter\n")
public class FutaEmployeeQuarterlySumDTO {
  @Column(name = "employee_id")
  Integer employeeId;

  @Column(name = "quarter")
  Integer quarter;

  @Column(name = "total_gross_pay")
  Decimal totalGrossPay;

  @Column(name = "total_futa_gross_taxable")
  Decimal totalFutaGrossTaxable;

  Decimal totalFutaTaxable;

  public FutaEmployeeQuarterlySumDTO(
      Integer employeeId, Integer quarter, Decimal totalGrossPay, Decimal totalFutaGrossTaxable) {

    this.employeeId = employeeId;
    this.quarter = quarter;
    this.totalGrossPay = totalGrossPay;
    this.totalFutaGrossTaxable = totalFutaGrossTaxable;
    this.totalFutaTaxable = Consts.ZeroDollar;
  }

  public FutaEmployeeQuarterlySumDTO() {}

  public Integer getEmployeeId() {
    return employeeId;
  }

  public void setEmployeeId(Integer employeeId) {
    this.employeeId = employeeId;
  }

  public Integer getQuarter() {
    return quarter;
  }

  public void setQuarter(Integer quarter) {
    this.quarter = quarter;
  }

  /**
   * A null total reads as Consts.ZeroDollar; otherwise the value is returned at two decimal places
   * with HALF_UP rounding.
   */
  public Decimal getTotalGrossPay() {
    if (totalGrossPay == null) return Consts.ZeroDollar;
    return totalGrossPay.setScale(2, RoundingMode.HALF_UP);
  }

  public void setTotalGrossPay(Decimal totalGrossPay) {
    this.totalGrossPay = totalGrossPay;
  }

  /**
   * Unlike the other two amounts, this is returned as stored, unrounded and possibly null.
   */
  public Decimal getTotalFutaGrossTaxable() {
    return totalFutaGrossTaxable;
  }

  public void setTotalFutaGrossTaxable(Decimal totalFutaGrossTaxable) {
    this.totalFutaGrossTaxable = totalFutaGrossTaxable;
  }

  public Decimal getTotalFutaTaxable() {
    if (totalFutaTaxable == null) return Consts.ZeroDollar;
    return totalFutaTaxable.setScale(2, RoundingMode.HALF_UP);
  }

  public void setTotalFutaTaxable(Decimal totalFutaTaxable) {
    this.totalFutaTaxable = totalFutaTaxable;
  }

  @Override
  public String toString() {
    return "FutaEmployeeQuarterlySumDTO [employeeId="
        + employeeId
        + ", quarter="
        + quarter
        + ", totalGrossPay="
        + totalGrossPay
        + ", totalFutaGrossTaxable="
        + totalFutaGrossTaxable
        + ", totalFutaTaxable="
        + totalFutaTaxable
        + "]";
  }
}
