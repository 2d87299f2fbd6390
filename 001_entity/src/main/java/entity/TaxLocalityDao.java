/*
 * Holds one row of the TaxLocality table as a mutable bean: each field is bound by annotation to a
 * column name, and locality_id is the non-null string key. Callers build it with the no-arg
 * constructor and fill it through setters; no method checks or links the values.
 */
package entity;

import jpa.annotation.Column;
import jpa.annotation.Id;
import jpa.annotation.Table;

import math.Decimal;

/**
 * Taxing Jurisdiction
 */
@Table(name="TaxLocality")
public class TaxLocalityDao {

  @Id
  @Column(name="locality_id", nullable=false)
  protected String localityId;
  
  @Column(name="locality_name")
  protected String localityName;
  
  @Column(name="locality_code")
  protected String localityCode;
  
  /**
   * taxType through detail are package-private, while the key, name, code and state are protected,
   * so a subclass in another package can reach only the protected four directly.
   */
  @Column(name="tax_type")
  String taxType;
  
  /**
   * Only the rate column declares a scale of 6; taxAmount declares none.
   */
  @Column(name="tax_rate", scale=6)
  Decimal taxRate;
  
  @Column(name="tax_amount")
  Decimal taxAmount;

  @Column(name="county")
  String county;

  @Column(name="state")
  protected String state;

  @Column(name="detail")
  String detail;

  public TaxLocalityDao() { }
  
  public String getLocalityId() {
    return localityId;
  }

  public void setLocalityId(String localityId) {
    this.localityId = localityId;
  }

  public String getLocalityName() {
    return localityName;
  }

  public void setLocalityName(String localityName) {
    this.localityName = localityName;
  }

  public String getLocalityCode() {
    return localityCode;
  }

  public void setLocalityCode(String localityCode) {
    this.localityCode = localityCode;
  }

  public String getTaxType() {
    return taxType;
  }

  /**
   * The parameter is named localityType but the value is stored in taxType; the rate and amount
   * setters below follow the same pattern.
   */
  public void setTaxType(String localityType) {
    this.taxType = localityType;
  }

  public Decimal getTaxRate() {
    return taxRate;
  }

  public void setTaxRate(Decimal localityRate) {
    this.taxRate = localityRate;
  }

  public Decimal getTaxAmount() {
    return taxAmount;
  }

  public void setTaxAmount(Decimal localityAmount) {
    this.taxAmount = localityAmount;
  }

  public String getCounty() {
    return county;
  }

  public void setCounty(String county) {
    this.county = county;
  }

  public String getState() {
    return state;
  }

  public void setState(String state) {
    this.state = state;
  }

  public String getDetail() {
    return detail;
  }

  public void setDetail(String detail) {
    this.detail = detail;
  }

  @Override
  public String toString() {
    // The text is labelled TaxJurisdictionDao rather than the class name, so searches over logged
    // output must use that label.
    return "TaxJurisdictionDao [localityId=" + localityId + ", localityName=" + localityName + ", localityCode="
        + localityCode + ", taxType=" + taxType + ", taxRate=" + taxRate + ", taxAmount="
        + taxAmount + ", county=" + county + ", state=" + state + ", detail=" + detail + "]";
  }

  
}
