/*
 * Computes Oregon state income tax per pay from annualized taxable wages and annualized federal
 * tax withholding. Below 50000 annual, the federal subtraction and a standard deduction chosen by
 * filing status are taken before a bracket formula. From 50000 up, an income-based table further
 * limits the federal subtraction, fixed deductions apply and allowances can be dropped.
 * Intermediate values live in instance fields. getBracketRate reads taxableIncome from its field,
 * so it must be called while that field still holds the gross annual amount.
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
 * Calculate Oregon state tax rules.
 */
public class StateTaxOR extends AbstractStateTax {
  private static PrsLogger logger = PrsLogger.getLogger(StateTaxOR.class);
  /**
   * Per-call working state, overwritten at the start of every calculation.
   */
  private double taxableIncome;
  private double federalTax;
  private int allowances;
  private boolean married;
  private StateTaxWithholdInfo withholdInfo = null;
  private String[] filingStatuses = { "Single", "Married" };
  
  // Deduction amounts by filing status
  private final double allowanceAmounts[] = {2910.00, 5820.00 };

  // Federal tax subtraction limit: annual taxable low, high, limit
  private final double bracketTable[][][] = {
      { /* single*/
          { 50000, 125000, 8750, },
          { 125000, 130000, 7000, },
          { 130000, 135000, 5250, },
          { 135000, 140000, 3500, },
          { 140000, 145000, 1750, },
          { 145000, -1, 0, },
      },
      { /* married*/
          { 50000, 250000, 8750, },
          { 250000, 260000, 7000, },
          { 260000, 270000, 5250, },
          { 270000, 280000, 3500, },
          { 280000, 290000, 1750, },
          { 290000, -1, 0, },
      }
  };
  
  @Override
  public Decimal calcStateIncomeTax( StateTaxInput input ) {
    double incomeTax = 0;
    
    if ( input != null && input.getPayPeriod() != null &&
        input.getPayPeriod().getNumberOfPays() != 0 ) {

      logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" +
          input.getTaxableAmt() );

      EmployeeDao employee = input.getEmployee();
      allowances = Utils.isEmpty(employee.getStateInfo1()) ? 0 : Integer.parseInt( employee.getStateInfo1() );
      
      // Input values before potential deductions
      taxableIncome = input.getTaxableAmt().doubleValue() * 
          input.getNumberOfPays().intValue(); 
      federalTax = input.getFederalTaxAmt().doubleValue() * 
      	  input.getNumberOfPays().intValue();
      
      // Federal tax subtraction is capped at 8750.
      federalTax = federalTax > 8750 ? 8750 : federalTax;
      
      double ytdIncomeTax = 0;

      String filingStatus = employee.getStateFilingStatus();
      // Any status other than a case-insensitive "Single", including null, is treated as married.
      married = filingStatuses[0].equalsIgnoreCase(filingStatus) ? false : true;
      
      if ( taxableIncome < 50000 ) {
        // Married filers, and single filers with three or more allowances, share the 5820
        // deduction and the married brackets. Every bracket formula then subtracts 263 per
        // allowance.
        if ( married || allowances >= 3 ) {
          // Married, or three or more allowances
        	taxableIncome = taxableIncome - federalTax - allowanceAmounts[1];
            if ( taxableIncome <= 0) {
              ytdIncomeTax = 0;
            } else if ( taxableIncome < 9100 ) {
              ytdIncomeTax = 263.00 + taxableIncome * 0.0475 - 263 * allowances;
            } else if ( taxableIncome < 22800 ) {
              ytdIncomeTax = 695.00 + (taxableIncome - 9100) * 0.0675 - 263 * allowances;
            } else {
              ytdIncomeTax = 1620 + (taxableIncome - 22800) * 0.0875 - 263 * allowances;
            }
        } else {
          // Single with fewer than three allowances
        	taxableIncome = taxableIncome - federalTax - allowanceAmounts[0];
  
            // Example: single, 1 allowance, 40000 wages and 3000 federal tax gives 40000 − 3000 −
            // 2910 = 34090. That is in the top bracket, so the tax is 941 + 22690 × 0.0875 − 263 =
            // 2663.38 annual after rounding.
            if ( taxableIncome <= 0) {
              ytdIncomeTax = 0;
            } else if ( taxableIncome < 4550 ) {
              ytdIncomeTax = 263.00 + taxableIncome * 0.0475 - 263 * allowances;
            } else if ( taxableIncome < 11400 ) {
              ytdIncomeTax = 479.00 + (taxableIncome - 4550) * 0.0675 - 263 * allowances;
            } else {
              ytdIncomeTax = 941.00 + (taxableIncome - 11400) * 0.0875 - 263 * allowances;
            }
        }
      } else {
    	  // High incomes lose allowances and the federal tax subtraction is limited by income
    	  if ( married || allowances >=3 ) {
    		  // Married, or three or more allowances
    		  allowances = (married==false && taxableIncome > 100000) || (married==true && taxableIncome > 200000) ? 0 : allowances;
    		  // The lookup uses gross annual income because taxableIncome has not been reduced
    		  // yet; for example, a single filer at 127000 is limited to 7000 of federal tax. A
    		  // single filer on this path still uses the single table.
    		  double stateTotalFederalTax = getBracketRate(married);
    		  federalTax = federalTax > stateTotalFederalTax ? stateTotalFederalTax : federalTax;
    		  // Fixed amounts of 5495 and 2745 replace the allowanceAmounts deductions here.
    		  // Reduced income at or below 35430 or 38340 owes nothing.
    		  taxableIncome = taxableIncome - federalTax - 5495;
    		  
              if ( taxableIncome <= 35430 ) {
                  ytdIncomeTax = 0;
              } else if ( taxableIncome < 250000 ) {
                ytdIncomeTax = 1357.00 + (taxableIncome - 22800) * 0.0875 - 263 * allowances;
              } else {
                ytdIncomeTax = 21237 + (taxableIncome - 250000) * 0.099 - 263 * allowances;
              }
    	  } else {
    		  // Single with fewer than three allowances
       		  allowances = taxableIncome > 100000 ? 0 : allowances;
    		  
    		  double stateTotalFederalTax = getBracketRate(married);
    		  federalTax = federalTax > stateTotalFederalTax ? stateTotalFederalTax : federalTax;
    		  taxableIncome = taxableIncome - federalTax - 2745;
              if ( taxableIncome <= 38340 ) {
                ytdIncomeTax = 0;
              } else if ( taxableIncome < 125000 ) {
                ytdIncomeTax = 678.00 + (taxableIncome - 11400) * 0.0875 - 263 * allowances;
              } else {
                ytdIncomeTax = 10618.00 + (taxableIncome - 125000) * 0.099 - 263 * allowances;
              }
    	  }
      }
      // A negative annual result, which occurs when 263 per allowance exceeds the bracket amount,
      // becomes zero; otherwise the annual amount is divided back to a per-pay amount.
      incomeTax = ytdIncomeTax < 0 ? 0 : ytdIncomeTax / input.getNumberOfPays().doubleValue();
      
      logger.info("State Income Tax amount=" + incomeTax );
    } else {
      logger.error("Empty input or Unknown pay frequency - " + input );
      return Decimal.ZERO;
    }
    
    return Decimal.valueOf(incomeTax).setScale(2, RoundingMode.HALF_UP);
  }

  @Override
  public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
	  if ( withholdInfo == null ) {
		  withholdInfo = new StateTaxWithholdInfo();
		  
		  withholdInfo.setState("OR");
		  withholdInfo.setLabel3("State Filing Status: ");
		  withholdInfo.setField3(Arrays.asList(filingStatuses));
		  withholdInfo.setLabel4("Allowances: ");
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
	  // Resets to Single with one allowance, then overlays the employee's filing status and
	  // allowances.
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
      // These are the same two employee fields that getStateTaxWithholdInfoImpl reads and the
      // calculation parses.
      employeeDao.setStateFilingStatus(withholdInfo.getField3Value());
      employeeDao.setStateInfo1(withholdInfo.getField4());
    }
  }
  
  /**
   * Get the federal tax subtraction limit for the annual taxable income.
   * 
   * @param married - True if married filer
   * @return federal tax subtraction limit, 0 if no bracket matches
   */
  private double getBracketRate(boolean married) {
    // Rows are low, high and limit, and the first row with low ≤ income < high, or with a negative
    // high, wins. Income under 50000 matches no row, but this method is only called from 50000 up.
    // Example: married at 255000 matches the 250000–260000 row, giving 7000.
    double leftOffset = 0;
    int statusIndex = married ? 1 : 0;
    
	// Find the correct bracket in table
	for ( int i=0; i<bracketTable[statusIndex].length; i++ ) {
		if ( taxableIncome >= bracketTable[statusIndex][i][0] && 
				( taxableIncome < bracketTable[statusIndex][i][1]
						  || bracketTable[statusIndex][i][1] < 0 )) {
			leftOffset = bracketTable[statusIndex][i][2];
			break;
        }
	}
	
	return leftOffset;
  }
}
