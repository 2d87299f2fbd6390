/*
 * Computes Arkansas state income tax withholding per pay period and edits the employee's exemption
 * count. calcStateIncomeTax annualizes the taxable amount, subtracts a fixed personal allowance,
 * and finds the bracket for the net income. It applies that bracket's rate minus a fixed
 * subtraction, takes a flat credit per dependent, and divides by the number of pays. The editor
 * methods share one lazily built StateTaxWithholdInfo per instance, and the exemption count is
 * kept in StateInfo1 and exchanged through field4.
 */
package tax.y2025;

import base.InputFieldType;

import entity.EmployeeDao;

import java.math.RoundingMode;

import log.PrsLogger;

import math.Decimal;

import tax.AbstractStateTax;
import tax.StateTaxInput;
import tax.StateTaxWithholdInfo;

import util.Utils;

public class StateTaxAR extends AbstractStateTax {

    private static PrsLogger logger = PrsLogger.getLogger(StateTaxAR.class);

    /**
     * Subtracted from annual income before any bracket lookup.
     */
    private double   personalAllowance = 2410;

    /**
     * Row i covers net income above column 0 up to column 1; column 2 is a percent rate and column
     * 3 is an amount subtracted from income times rate. Rows must stay sorted. The second-to-last
     * row's upper limit is where midpoint rounding stops, and the last row, with upper limit -1,
     * is used alone for all income beyond it.
     */
    private double[][] taxBrackets = { // 0, 1 - bracket range, 2 - tax rate (%), 3 - amount subtracted
                                                     {0,	         5499, 	0,                0},
                                                     {5500,        10899, 	2,             109.98},
                                                     {10900,       15599, 	3,             218.97},
                                                     {15600,       25699, 	3.4,           281.37},
                                                     {25700,       92300, 	3.9,           409.86},
                                       
                                                     // Add behavior to drop $10 beyond every $100
                                                     {92301,       92400, 	3.9,	         397.40},
                                                     {92401,       92500, 	3.9,	         387.40},
                                                     {92501,       92600, 	3.9,	         377.40},
                                                     {92601,       92700, 	3.9,	         367.40},
                                                     {92701,       92800, 	3.9,	         357.40},
                                                     {92801,       92900, 	3.9,	         347.40},
                                                     {92901,     93000, 	3.9,	         337.40},
                                                     {93001,     93100, 	3.9,	         327.40},
                                                     {93101,     93200, 	3.9,	         317.40},
                                                     {93201,  	 93300, 	3.9,	         307.40},
                                                     {93301, 	   93400, 	3.9,	         297.40},
                                                     {93401, 	   93500, 	3.9,	         287.40},
                                                     {93501, 	   93600, 	3.9,	         277.40},
                                                     {93601, 	   93700, 	3.9,	         267.40},
                                                     {93701, 	   93800, 	3.9,	         257.40},
                                                     {93801, 	   93900, 	3.9,	         247.40},
                                                     {93901, 	   94000, 	3.9,	         237.40},
                                                     {94001, 	   94100, 	3.9,	         227.40},
                                                     {94101, 	   94200, 	3.9,	         217.40},
                                                     {94201, 	   94300, 	3.9,	         207.40},
                                                     {94301, 	   94400, 	3.9,	         197.40},
                                                     {94401, 	   94500, 	3.9,	         187.40},
                                                     {94501, 	   94600, 	3.9,	         177.40},
                                                     {94601, 	   94700, 	3.9,	         167.40},
                                                     {94701, 	   94800, 	3.9,	         157.40},
                                                     {94801, 	   94900, 	3.9,	         147.40},
                                                     {94901, 	   95000, 	3.9,	         137.40},
                                                     {95001, 	   95100, 	3.9,	         127.40},
                                                     {95101, 	   95200, 	3.9,	         117.40},
                                                     {95201, 	   95300, 	3.9,	         107.40},
                                                     {95301, 	   95400, 	3.9,	         97.40 },
                                                     {95401, 	   -1, 	3.9,	         87.40 }
                                      };

    private StateTaxWithholdInfo withholdInfo = null;

    @Override
    public Decimal calcStateIncomeTax(StateTaxInput input) {
        if (input == null || input.getPayPeriod() == null || input.getPayPeriod().getNumberOfPays().intValue() == 0) {
            logger.error("Empty input or Unknown pay frequency" +" - "+ input);
            return Decimal.ZERO;
        }

        logger.info("Pay Frequency="+input.getPayFrequency()+", Income="+input.getTaxableAmt());

        EmployeeDao employee = input.getEmployee();
        // StateInfo1 holds the dependent count. An empty value means zero, and a non-numeric value
        // throws NumberFormatException.
        int dependents = Utils.isEmpty(employee.getStateInfo1()) ? 0 : Integer.parseInt(employee.getStateInfo1());

        // Annual Income
        double annualIncome = input.getTaxableAmt().doubleValue() * input.getNumberOfPays().intValue();
        double netTaxableIncome = annualIncome - personalAllowance;

        logger.info("AR State Net Taxable amount after deductions=" + netTaxableIncome);

        // Net income at or below zero returns zero before any dependent credit is applied.
        if (netTaxableIncome <= 0) {
            logger.info("No taxable income" + " - [" + netTaxableIncome + "]");
            return Decimal.ZERO; // Return ZERO if no taxable wages
        }


        // $10 drop per $100 for values after $92,300
        double annualStateTax = 0;
        // Net income of 95400 or more goes to the else branch with no midpoint rounding.
        if(netTaxableIncome < taxBrackets[taxBrackets.length-2][1]) {
               // Use the midpoint of the $100 bracket
              double diff = 50.0;
              // Moves income to the middle of its $100 band, so 27590 becomes 27500 + 50 = 27550
              // and every income in a band gets the same tax.
              netTaxableIncome = (Math.floor(netTaxableIncome / 100)) * 100 + diff; // XX000+50
              for (int i = 0; i < taxBrackets.length - 1; i++) {
                    // The lower bound is strict and the upper bound inclusive, and since midpoints
                    // end in 50 they never sit on a boundary. Example: 27550 lands in 25700-92300,
                    // giving 27550 * 3.9 / 100 - 409.86 = 664.59.
                    if (netTaxableIncome > taxBrackets[i][0] && netTaxableIncome <= taxBrackets[i][1]) {
                        annualStateTax = netTaxableIncome * taxBrackets[i][2]/100 - taxBrackets[i][3];
                        break;
                    }
               }
        }
        else {
             // No midpoint is used here: the last row's rate applies to the exact net income, less
             // its subtraction.
             annualStateTax = netTaxableIncome * taxBrackets[taxBrackets.length-1][2]/100 - taxBrackets[taxBrackets.length-1][3];
        }

        // Deduct $29 annually for each claimed dependent
        annualStateTax -= (29 * dependents);

        // Calculate Withholding per pay period
        double withheldTax = (annualStateTax / input.getNumberOfPays().intValue());

        // negative tax amount not allowed
        if ( withheldTax < 0 ) {
            // Dependent credits larger than the tax would make withholding negative, so it is
            // floored at zero. Continuing the example, one dependent gives 664.59 - 29 = 635.59,
            // which over 26 pays is 24.45.
            withheldTax = 0;
        }

        logger.info("AR State Tax amount=" + withheldTax);

        return Decimal.of(withheldTax).setScale(2, RoundingMode.HALF_UP);
    }

    @Override
    public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
        // Builds the form once per instance with only the exemptions field labeled. The default of
        // 0 exemptions is reapplied on every call and overwrites the shared object.
        if (withholdInfo == null) {
            withholdInfo = new StateTaxWithholdInfo();
            withholdInfo.setState("AR");
            withholdInfo.setLabel3(null);
            withholdInfo.setLabel4("Exemptions: ");
            withholdInfo.setField4Type(InputFieldType.INTEGER);
            withholdInfo.setLabel5(null);    
            withholdInfo.setLabel6(null);
        }
        // set default value
        withholdInfo.setField4("0");

        return withholdInfo;
    }

    @Override
    public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao dao) {
        // Starts from the defaults, then overlays the stored filing status and exemptions. field3
        // carries the status even though no label is shown for it.
        initStateTaxWithholdInfoImpl();
        if (dao != null) {
            withholdInfo.setField3Value(dao.getStateFilingStatus());
            withholdInfo.setField4(dao.getStateInfo1());
        }
        return withholdInfo;
    }

    @Override
    public void saveStateTaxWithholdInfoImpl(EmployeeDao dao, StateTaxWithholdInfo info) {
        // Writes the filing status and exemptions back only when both arguments are present.
        if (dao != null && info != null) {
            dao.setStateFilingStatus(info.getField3Value());
            dao.setStateInfo1(info.getField4());
        }
    }
}
