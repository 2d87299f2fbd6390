/*
 * Computes Oklahoma state income tax per pay. The per-pay taxable amount is annualized, reduced by
 * 1000 per exemption and taxed with the Single or Married bracket table. The result is divided
 * back by the number of pays and rounded to whole dollars. Filing status and exemptions are stored
 * on the employee record from the withholding form and read back by the calculation.
 */
package tax.y2026;

import base.InputFieldType;

import entity.EmployeeDao;

import java.math.RoundingMode;
import java.util.Arrays;

import log.PrsLogger;

import math.Decimal;

import tax.AbstractStateTax;
import tax.StateTaxInput;
import tax.StateTaxWithholdInfo;

import util.Utils;

/**
 * Calculate state tax with Oklahoma state tax rules.
 * 
 * The annual taxable wage, less $1,000 per exemption, is taxed with the
 * bracket table of the employee's filing status.  The result per pay
 * period is rounded to whole dollars.
 */
public class StateTaxOK extends AbstractStateTax {
  private static PrsLogger logger = PrsLogger.getLogger(StateTaxOK.class);
  private StateTaxWithholdInfo withholdInfo = null;
  private final String[] filingStatuses = { "Single", "Married" };
  
  // Deduction amount per exemption
  private final double exemptionAmount = 1000;
  /**
   * Bases are cumulative: for Single, 1150 × 0.0250 = 28.75 and 28.75 + 2300 × 0.0350 = 109.25.
   * Married doubles each bound and base, and the first row of each table has a zero rate.
   */
  private final double bracketTable[][][] = {
      // Single, low, high, rate, base
      { { 0,  10100,   0,      0 },
        { 10100,   11250,    0.0250,      0 },
        { 11250,   13550,    0.0350,   28.75 },
        { 13550,       -1,   0.0450,  109.25 }, },
      // Married
      { { 0,  20200,  0,      0 },
        { 20200,   22500,    0.0250,  0 },
        { 22500,   27100,    0.0350,  57.50 },
        { 27100,       -1,   0.0450,  218.50 }}
  };
  
  @Override
  public Decimal calcStateIncomeTax( StateTaxInput input ) {
    double incomeTax = 0;
    double bracketAmount;
    
    if ( input != null && input.getPayPeriod() != null &&
        input.getPayPeriod().getNumberOfPays() != 0 ) {

      logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" +
          input.getTaxableAmt() );
      // Employee record may contain exemption amount.
      EmployeeDao employee = input.getEmployee();

      double ytdTaxableAmt = input.getTaxableAmt().doubleValue() * 
          input.getNumberOfPays().intValue(); 
      
      // Subtract exemption amount to get adjusted taxable amount.
      int deduction = 0;

      // An empty stateInfo1 means zero exemptions. For example, 2 exemptions take 2000 off the
      // annual amount.
      int exemptions = Utils.isEmpty(employee.getStateInfo1()) ? 0 : Integer.parseInt( employee.getStateInfo1() );
      deduction = (int)(exemptionAmount * exemptions);
      
      ytdTaxableAmt -= deduction;

      // Filing status determines which table to apply.
      String filingStatus = employee.getStateFilingStatus();
      // Only a case-insensitive match on "Single" selects table 0; any other status, including
      // null, uses the Married table.
      int statusIndex = filingStatuses[0].equalsIgnoreCase(filingStatus) ? 0 : 1;

      if ( (bracketAmount = calcBracketTax(bracketTable[statusIndex], ytdTaxableAmt)) < 0) {
        incomeTax = 0;
      } else {
        incomeTax = bracketAmount / input.getNumberOfPays().doubleValue();
      }

      logger.info("State Income Tax amount=" + incomeTax );
    } else {
      logger.error("Empty input or Unknown pay frequency - " + input );
      return Decimal.ZERO;
    }
    
    // Rounds half-up to whole dollars, then widens to two decimals, so 28.50 becomes 29.00.
    return Decimal.valueOf(incomeTax).setScale(0, RoundingMode.HALF_UP).setScale(2);
  }

  @Override
  public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
	  if ( withholdInfo == null ) {
		  withholdInfo = new StateTaxWithholdInfo();
		  
		  withholdInfo.setState("OK");
		  withholdInfo.setLabel3("State Filing Status: ");
		  withholdInfo.setField3(Arrays.asList(filingStatuses));
		  withholdInfo.setLabel4("Exemptions: ");
		  withholdInfo.setField4Type( InputFieldType.INTEGER );
		  withholdInfo.setLabel5(null);
		  withholdInfo.setLabel6(null);
	  } 
	  withholdInfo.setField3Value(filingStatuses[0]);
	  withholdInfo.setField4("1");

	  return withholdInfo;
  }

  @Override
  public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao employeeDao) {
	  // Resets the defaults (Single, one exemption), then overlays the employee's saved values.
	  initStateTaxWithholdInfoImpl();
	  
	  if ( employeeDao != null ) {
		  withholdInfo.setField3Value(employeeDao.getStateFilingStatus());
		  withholdInfo.setField4(employeeDao.getStateInfo1());
	  }
	  
	  return withholdInfo;
  }

  @Override
  public void saveStateTaxWithholdInfoImpl(EmployeeDao employeeDao, 
	  StateTaxWithholdInfo withholdInfo) {
    if ( employeeDao != null && withholdInfo != null ) {
      // Field3Value and field4 map to the same employee fields that getStateTaxWithholdInfoImpl
      // reads and the calculation uses.
      employeeDao.setStateFilingStatus(withholdInfo.getField3Value());
      employeeDao.setStateInfo1(withholdInfo.getField4());
    }
  }
}
