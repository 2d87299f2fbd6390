/*
 * Holds one row of the TaxSUTA table, keyed by a non-null state string, with a wage base, an
 * employer rate range and an employee rate, all as Decimal. Values are set field by field after
 * the no-arg constructor; any value is accepted, so keeping the minimum rate at or below the
 * maximum is left to callers.
 */
package entity;

import jpa.annotation.Column;
import jpa.annotation.Id;
import jpa.annotation.Table;

import math.Decimal;

@Table(name="TaxSUTA")
public class TaxSutaDao {

  @Id
  @Column(name="state", nullable=false)
  protected String state;
  
  @Column(name="wage_base")
  protected Decimal wageBase;

  /**
   * All three rate columns declare scale 6; wageBase declares none.
   */
  @Column(name="employer_rate_min", scale=6)
  protected Decimal employerRateMin;
  
  @Column(name="employer_rate_max", scale=6)
  protected Decimal employerRateMax;
  
  @Column(name="employee_rate", scale=6)
  protected Decimal employeeRate;

  public TaxSutaDao() { }
  
  public String getState() {
    return state;
  }

  public void setState(String state) {
    this.state = state;
  }

  public Decimal getWageBase() {
    return wageBase;
  }

  public void setWageBase(Decimal wageBase) {
    this.wageBase = wageBase;
  }

  public Decimal getEmployerRateMin() {
    return employerRateMin;
  }

  public void setEmployerRateMin(Decimal employerRateMin) {
    this.employerRateMin = employerRateMin;
  }

  public Decimal getEmployerRateMax() {
    return employerRateMax;
  }

  public void setEmployerRateMax(Decimal employerRateMax) {
    this.employerRateMax = employerRateMax;
  }

  public Decimal getEmployeeRate() {
    return employeeRate;
  }

  public void setEmployeeRate(Decimal employeeRate) {
    this.employeeRate = employeeRate;
  }

  @Override
  public String toString() {
    return "TaxSutaDao [state=" + state + ", wageBase=" + wageBase + ", employerRateMin="
        + employerRateMin + ", employerRateMax=" + employerRateMax + ", employeeRate="
        + employeeRate + "]";
  }
}
