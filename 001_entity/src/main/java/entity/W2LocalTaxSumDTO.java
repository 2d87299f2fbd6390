/*
 * Holds one row of the attached aggregate query: for a single employee and tax id, the summed tax
 * and taxable amounts of each tax jurisdiction, in jurisdiction order. getName13 adds a
 * jurisdiction label capped at thirteen characters.
 */
package entity;

import jpa.annotation.Column;
import jpa.annotation.Sql;

import math.Decimal;

@Sql(sql="SELECT tax_jurisdiction, sum(tax_amount) as tax, sum(taxable_amount) as taxable\n" + 
    "FROM PaycheckTaxJurisdictionDetail\n" + 
    "WHERE employee_id = ? AND tax_id = ?\n" + 
    "GROUP BY tax_jurisdiction ORDER BY tax_jurisdiction\n")
public class W2LocalTaxSumDTO {

  @Column(name = "tax_jurisdiction")
  String taxJurisdiction;

  @Column(name = "taxable")
  Decimal taxableAmount;
  
  @Column(name = "tax")
  Decimal taxAmount;

  public W2LocalTaxSumDTO() { }

  public W2LocalTaxSumDTO(String taxJurisdiction, Decimal taxableAmount, Decimal taxAmount) {
    super();
    this.taxJurisdiction = taxJurisdiction;
    this.taxableAmount = taxableAmount;
    this.taxAmount = taxAmount;
  }

  public String getTaxJurisdiction() {
    return taxJurisdiction;
  }

  /**
   * Null gives "", a name under 13 characters comes back unchanged, and a longer one is cut to its
   * first 13: "SPRINGFIELDCITY" (15) gives "SPRINGFIELDCI".
   */
  public String getName13() {
    if (taxJurisdiction == null) {
      return "";
    }
    if (taxJurisdiction.length() < 13) {
      return taxJurisdiction;
    }
    return taxJurisdiction.substring(0, 13);
  }
  
  public void setTaxJurisdiction(String taxJurisdiction) {
    this.taxJurisdiction = taxJurisdiction;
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

  @Override
  public String toString() {
    return "W2LocalTaxSumEntity [taxJurisdiction=" + taxJurisdiction + ", taxableAmount="
        + taxableAmount + ", taxAmount=" + taxAmount + "]";
  }

}
