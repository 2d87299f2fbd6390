/*
 * Computes Rhode Island state income tax per pay. It annualizes the taxable amount and subtracts
 * 1000 per allowance when annual income is at most 290800. It then applies the bracket table and
 * divides back by the number of pays. The form's only input, allowances, is stored in and read
 * from the employee's stateInfo1.
 */
package tax.y2026;

import entity.EmployeeDao;

import java.math.RoundingMode;

import log.PrsLogger;

import math.Decimal;

import tax.AbstractStateTax;
import tax.StateTaxInput;
import tax.StateTaxWithholdInfo;

import util.Utils;

/**
 * Calculate Rhode Island state tax rules.
 *   
 */
public class StateTaxRI extends AbstractStateTax {
  private static PrsLogger logger = PrsLogger.getLogger(StateTaxRI.class);
  
  // Tax filing brackets.
  private final double bracketTable[][] = {
      // low, high, rate, base
      {     0,     82050,    0.0375,         0 },
      {  82050,    186450,    0.0475,   3076.88 },
      {186450,         -1,   0.0599,   8035.88}
  };
  // Amount per allowance and the annual income limit up to which allowances apply.
  private final double exemptionThresholds[] = {1000.00, 290800.00};
  private StateTaxWithholdInfo withholdInfo = null;

  @Override
  public Decimal calcStateIncomeTax( StateTaxInput input ) {
    double incomeTax = 0;
    double bracketAmount;
    
    // Input validation.
    if ( input != null && input.getPayPeriod() != null &&
        input.getPayPeriod().getNumberOfPays() != 0 ) {

      logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" +
          input.getTaxableAmt() );
      
      //Apply allowance to get local adjusted amount.
      EmployeeDao employee = input.getEmployee();
      int allowances = 0;
      if ( employee != null ) {
        // A missing employee or an empty stateInfo1 counts as zero allowances.
        allowances = Utils.isEmpty(employee.getStateInfo1()) ? 0 : Integer.parseInt(employee.getStateInfo1());
      }
      
      double stateTotalIncome = input.getTaxableAmt().doubleValue() * 
          input.getNumberOfPays().intValue();

      // Lookup allowance amount based on pay total income.
      double stateTotalAllowance = 0;
      // Allowances are all or nothing: at 290800 or below each one is worth 1000, and above it
      // none count. Example: 2000 × 26 = 52000 with 2 allowances leaves 50000.
      stateTotalAllowance = (stateTotalIncome <= exemptionThresholds[1] ) ? exemptionThresholds[0] : 0;
      
      // Subtract exemption amount to get adjusted taxable amount.
      double ytdTaxableAmt;
      // Returns zero directly, before the bracket lookup, when the allowances cover the whole
      // income.
      if ( (ytdTaxableAmt = stateTotalIncome - allowances * stateTotalAllowance) <= 0) {
        return Decimal.ZERO;
      }
      
      // Calculate state tax and be sure its not negative.
      if ( (bracketAmount = calcBracketTax(bracketTable, ytdTaxableAmt)) < 0) {
        incomeTax = 0;
      } else {
        incomeTax = bracketAmount / input.getNumberOfPays().doubleValue();
      }
      
      logger.info("State Income Tax amount=" + incomeTax );
    } else {
      logger.error("Empty input or Unknown pay frequency - " + input );
      return Decimal.ZERO;
    }
    
    return Decimal.of(incomeTax).setScale(2, RoundingMode.HALF_UP);
  }

  @Override
  public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
    if ( withholdInfo == null ) {
      withholdInfo = new StateTaxWithholdInfo();
      
      withholdInfo.setState("RI");
      withholdInfo.setLabel3(null);
      withholdInfo.setLabel4( "Allowances:");
      
      withholdInfo.setLabel5(null);
      withholdInfo.setLabel6(null);
    }
    // Defaults to one allowance on every call; getStateTaxWithholdInfoImpl then overlays the
    // employee's value.
    withholdInfo.setField4("1");
    
    return withholdInfo;
  }

  @Override
  public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao employeeDao) {
    initStateTaxWithholdInfoImpl();
    
    if ( employeeDao != null ) {
      withholdInfo.setField4(employeeDao.getStateInfo1());
    }
  	
	return withholdInfo;
  }

  @Override
  public void saveStateTaxWithholdInfoImpl(EmployeeDao employeeDao, 
	  StateTaxWithholdInfo withholdInfo) {
    if ( employeeDao != null && withholdInfo != null ) {
      // This is the field the calculation parses, so a non-numeric entry makes parseInt throw
      // there.
      employeeDao.setStateInfo1(withholdInfo.getField4());
    }
  }
}
