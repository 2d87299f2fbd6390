/*
 * Computes Ohio state income tax per pay. As side outputs on the input, it also sets a school
 * district tax (local tax 1) and a municipal tax (local tax 2). The state tax annualizes the
 * per-pay taxable amount, subtracts 650 per exemption, applies the bracket table and divides back
 * by the number of pays. School districts and municipalities are read from the database into
 * static lists shared by all instances, and those lists serve both as the form's selection lists
 * and as the code lookup during calculation. The exemptions, school district and municipal saved
 * from the form are what the calculation later reads back from the employee record.
 */
package tax.y2026;

import base.InputFieldType;

import dbaccess.DbService;

import entity.EmployeeDao;
import entity.TaxLocalityDao;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import log.PrsLogger;

import math.Decimal;

import tax.AbstractStateTax;
import tax.StateTaxInput;
import tax.StateTaxWithholdInfo;

import util.Utils;

/**
 * Calculate state tax with Ohio state tax rules.
 * 
 * Also calculates the school district tax (local tax 1) and the optional
 * municipal tax (local tax 2) from the employee's selected localities.
 */
public class StateTaxOH extends AbstractStateTax {
  private static PrsLogger logger = PrsLogger.getLogger(StateTaxOH.class);
  private StateTaxWithholdInfo withholdInfo = null;
  private static List<TaxLocalityDao> schoolDistricts = null;
  private static List<String> schoolDistrictLabels = null;
  private static List<TaxLocalityDao> municipalities = null;
  private static List<String> municipalityLabels = null;
  
  // Deduction amount per exemption
  private double exemptionAmount = 650;
  /**
   * Each base is the tax accumulated at the top of the row before: 26050 × 0.0160 = 416.80, and
   * 416.80 + (100000 − 26050) × 0.0299 = 2627.91 after rounding. The last row has -1 as its high
   * bound.
   */
  private double bracketTable[][] = {
      // low, high, rate, base
      {    0,    26050,    0.0160,      0 },
      {26050,   100000,    0.0299,    416.80 },
      {100000,       -1,   0.0340,   2627.91 }
  };

  
  public StateTaxOH() {
  }

  @Override
  public Decimal calcStateIncomeTax( StateTaxInput input ) {
    double incomeTax = 0;
    double bracketAmount;
    
    // A null input, a null pay period or zero pays returns zero before any division by the number
    // of pays, and no local tax is set in that case.
    if ( input != null && input.getPayPeriod() != null &&
        input.getPayPeriod().getNumberOfPays() != 0 ) {

      logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" +
          input.getTaxableAmt() );
      // Employee record may contain exemption amount.
      EmployeeDao employee = input.getEmployee();

      // Worked example: 1000 per pay × 52 pays = 52000. With 2 exemptions the 1300 deduction
      // leaves 50700 for the bracket table, and the annual result is divided by 52 again.
      double ytdTaxableAmt = input.getTaxableAmt().doubleValue() * 
          input.getNumberOfPays().intValue(); 
      
      // Subtract exemption amount to get adjusted taxable amount.
      int deduction = 0;

      // A null employee or an empty stateInfo1 counts as zero exemptions. A non-numeric value
      // makes parseInt throw out of this method.
      int exemptions = (employee == null || Utils.isEmpty(employee.getStateInfo1())) ? 0 : Integer.parseInt( employee.getStateInfo1() );
      deduction = (int)(exemptionAmount * exemptions);
      
      ytdTaxableAmt -= deduction;
      if ( (bracketAmount = calcBracketTax(bracketTable, ytdTaxableAmt)) < 0) {
        incomeTax = 0;
      } else {
        incomeTax = bracketAmount / input.getNumberOfPays().doubleValue();
      }

      logger.info("State Income Tax amount=" + incomeTax );

      // Employee must have a recognized school district.
      if ( (employee = input.getEmployee()) != null &&
          !Utils.isEmpty( employee.getLocalTaxName1() ) &&
          employee.getLocalTaxName1().length() >= 4 ) {
        
        // Preloaded with all school districts and municipals.
        loadLocalityLists(); 
        
        // Field value has format code name or municipal code name
        String schoolCode = employee.getLocalTaxName1().substring(0, 4);
        // The stored school value begins with the four-character code because the form labels are
        // built as code, space, name. Only those four characters are compared with locality codes
        // and the first match wins. An unmatched code leaves both local taxes unset.
        TaxLocalityDao schoolDistrict = null;
        for (TaxLocalityDao locality: schoolDistricts ) {
          if ( schoolCode.equals(locality.getLocalityCode()) ) {
            schoolDistrict = locality;
            break;
          }
        }
        
        if ( schoolDistrict != null ) {
          logger.debug("OHIO State school district=[{}], rate=[{}]",
              schoolDistrict.getLocalityName(),
              schoolDistrict.getTaxRate());
  
          double ytdSchoolTaxable = input.getTaxableAmt().doubleValue() * input.getNumberOfPays().intValue(); 
          
          // Traditional school districts deduct the exemption amount per exemption.
          deduction = Utils.isEmpty(employee.getStateInfo1()) ? 0 : Integer.parseInt( employee.getStateInfo1() );
          // Only the exact, case-sensitive type "Traditional" subtracts 650 per exemption; other
          // districts tax the full annual amount.
          if ( "Traditional".equals(schoolDistrict.getTaxType() )) {
            ytdSchoolTaxable -= deduction * exemptionAmount;
          }
          
          // Divides back to a per-pay amount in place, and a negative result skips both local
          // taxes. Example: 50700 / 52 = 975, and a rate of 0.01 gives 9.75 for local tax 1.
          if ((ytdSchoolTaxable /= input.getNumberOfPays().doubleValue() ) >= 0 ) {
            // Calculate withholding amount per pay period.
            input.setLocalTaxAmt1(Decimal.valueOf(ytdSchoolTaxable).
                multiply(schoolDistrict.getTaxRate()).
                setScale(2, RoundingMode.HALF_UP) );
          
            // Optional municipal value which may have differnt rate and
            // taxable amount null/not-deducted.
            if ( !Utils.isEmpty(employee.getLocalTaxName2()) &&
                employee.getLocalTaxName2().length() >= 5 ) {
              // Reached only when a school district matched and its amount was set. The municipal
              // code is the first five characters, matched the same way.
              TaxLocalityDao municipal = null;
              String municipalCode = employee.getLocalTaxName2().substring(0, 5);
              for ( TaxLocalityDao mun: municipalities ) {
                if ( municipalCode.equals( mun.getLocalityCode()) ) {
                  municipal = mun;
                  break;
                }
              }
              
              if ( municipal != null ) {
                logger.debug("OHIO State municipal name=[{}] rate=[{}]",
                    municipal.getLocalityName(),
                    municipal.getTaxRate());
                // Uses the per-pay taxable amount with no exemption deduction.
                input.setLocalTaxAmt2(input.getTaxableAmt().multiply(municipal.getTaxRate()).
                    setScale(2, RoundingMode.HALF_UP) );
              }
            }
          }
        }
      }
    } else {
      logger.error("Empty input or Unknown pay frequency - " + input );
      return Decimal.ZERO;
    }
    
    return Decimal.valueOf(incomeTax).setScale(2, RoundingMode.HALF_UP);
  }

  /**
   * Load locality lists if necessary.
   */
  private static void loadLocalityLists() {
    // Each locality list is filled together with its labels, so a non-null label list means its
    // locality list is loaded too. The leading empty label gives the form a blank, no-locality
    // choice.
    if ( schoolDistrictLabels==null ) {
      schoolDistricts = DbService.getInstance().findTaxOhioSchoolDistricts();
      
      schoolDistrictLabels = new ArrayList<String>();
      schoolDistrictLabels.add("");
      for (TaxLocalityDao locality: schoolDistricts ) {
        schoolDistrictLabels.add(locality.getLocalityCode() + " " + locality.getLocalityName() );
      }
    }
    
    if ( municipalityLabels==null ) {
      municipalities = DbService.getInstance().findTaxOhioMuncipals();
      
      municipalityLabels = new ArrayList<String>();
      municipalityLabels.add("");
      for (TaxLocalityDao locality: municipalities ) {
        municipalityLabels.add(locality.getLocalityCode() + " " + locality.getLocalityName() );
      }
    }
  }
  
  @Override
  public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
	// Load locality lists from database.
    loadLocalityLists();
    // Built once per instance, and the same object is returned on every call. Only field4,
    // field6Value and field9Value are reset to defaults below.
    if ( withholdInfo == null ) {
      withholdInfo = new StateTaxWithholdInfo();
      
      withholdInfo.setState("OH");
      withholdInfo.setLabel3(null);
      withholdInfo.setLabel4( "Exemptions: ");
      withholdInfo.setField4Type( InputFieldType.INTEGER );
      withholdInfo.setLabel5(null);
      withholdInfo.setLabel6("School District: ");
      withholdInfo.setField6(schoolDistrictLabels);
      
      // Municipal selection list
      withholdInfo.setLabel9("Municipal: ");
      withholdInfo.setField9(municipalityLabels);
    } 
    withholdInfo.setField4("1");
    withholdInfo.setField6Value("");
    withholdInfo.setField9Value("");
    
    return withholdInfo;
  }

  @Override
  public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao employeeDao) {
    // Resets the form to its defaults first, then overlays the employee's saved exemptions, school
    // district and municipal; a null employee gets the defaults.
    initStateTaxWithholdInfoImpl();
    
  	if ( employeeDao != null ) {
      withholdInfo.setField4(employeeDao.getStateInfo1());
      withholdInfo.setField6Value(employeeDao.getLocalTaxName1());
      withholdInfo.setField9Value(employeeDao.getLocalTaxName2());
  	}
  	
	return withholdInfo;
  }

  @Override
  public void saveStateTaxWithholdInfoImpl(EmployeeDao employeeDao, 
	  StateTaxWithholdInfo withholdInfo) {
    if ( employeeDao != null && withholdInfo != null ) {
      // Writes back the same three fields that getStateTaxWithholdInfoImpl reads, so a saved form
      // reloads unchanged and feeds the next calculation.
      employeeDao.setStateInfo1(withholdInfo.getField4());
      employeeDao.setLocalTaxName1(withholdInfo.getField6Value());
      employeeDao.setLocalTaxName2(withholdInfo.getField9Value());
    }
  }
}
