/*
 * Computes Rhode Island state withholding for one pay period. calcStateIncomeTax annualizes the
 * taxable amount and subtracts a per-allowance deduction, which applies only below an income limit
 * and counts the employee's federal allowances. It passes the rest with its bracket table to the
 * inherited calcBracketTax, then divides the annual result back to one period. The
 * withholding-info methods define no state-specific form fields, but still copy filing status and
 * the first state info value to and from the employee.
 */
package tax.y2025;

import entity.EmployeeDao;

import java.math.RoundingMode;

import log.PrsLogger;

import math.Decimal;

import tax.AbstractStateTax;
import tax.StateTaxInput;
import tax.StateTaxWithholdInfo;

public class StateTaxRI extends AbstractStateTax {
    
	private static PrsLogger logger = PrsLogger.getLogger(StateTaxRI.class);
    /**
     * Each row is floor, cap, rate and a fixed amount, passed whole to calcBracketTax; a cap of -1
     * marks the open-ended top row.
     */
    private final double[][] bracketTable      = {
            // floor,    cap,     rate,       lessAmt
            {0d,        79900d,   0.0375d,     0d},
            {79900d,    181650d,  0.0475d,     2996.25d},
            {181650d,   -1,       0.0599d,     7829.38d}
    };
    // amount per allowance, annual income limit for allowances
    private final double[] thresholds      = {1000d, 283250d};
	private StateTaxWithholdInfo withholdInfo = null;


    @Override
    public Decimal calcStateIncomeTax(StateTaxInput in)
    {
        // Needs a pay period with a nonzero number of pays; any other input is logged and returns
        // zero.
        if((in != null) && (in.getPayPeriod() != null) && (in.getPayPeriod().getNumberOfPays().intValue() != 0)) {

			logger.info("Pay Frequency=" + in.getPayFrequency() + ", Income=" + in.getTaxableAmt());
            double result = 0d;

            EmployeeDao emp = in.getEmployee();
            int deductions = 0;
            if(emp != null) {
            	deductions = emp.getFederalAllowances();
			}
            double annualAmt = in.getTaxableAmt().doubleValue() * in.getNumberOfPays().intValue();

            // The 1000 per allowance applies only at or below 283250 a year. Example: 26 pays of
            // 3000 give 78000, and 2 federal allowances leave 76000.
            double taxDeduction = annualAmt <= thresholds[1] ? thresholds[0] : 0;
            double bracketAmt   = annualAmt - taxDeduction * deductions;

            // A zero or negative amount returns zero before the bracket calculation runs.
            if(bracketAmt <= 0d){
                return Decimal.ZERO;
            }

            result = calcBracketTax(bracketTable, bracketAmt);
            // A negative bracket result is clamped to zero before the annual tax is divided back
            // to one pay period.
            result = (result < 0) ? 0 : (result / in.getNumberOfPays().doubleValue());

            logger.info("State Income Tax amount=" + result);
            
            return Decimal.of(result).setScale(2, RoundingMode.HALF_UP);
        }

        logger.error("Empty input or Unknown pay frequency - " + in);

        return Decimal.ZERO;
    }

	@Override
	public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
		// Every state-specific label is left null, and the object is cached after the first call.
		if(withholdInfo == null) {
			withholdInfo = new StateTaxWithholdInfo();
			withholdInfo.setState("RI");
			
			withholdInfo.setLabel3(null);
			
			withholdInfo.setLabel4(null);
			
			withholdInfo.setLabel5(null);
			
			withholdInfo.setLabel6(null);
			
		}

		return withholdInfo;
}

	@Override
	public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao emp) {
		initStateTaxWithholdInfoImpl();
		
		if(emp != null) {
			withholdInfo.setField3Value(emp.getStateFilingStatus());
			withholdInfo.setField4(emp.getStateInfo1());
			}

		return withholdInfo;
	}

	@Override
	public void saveStateTaxWithholdInfoImpl(EmployeeDao emp, StateTaxWithholdInfo withholdInfo) {
		if((emp != null) && (withholdInfo != null)) {
			emp.setStateFilingStatus(withholdInfo.getField3Value());
			emp.setStateInfo1(withholdInfo.getField4());

		}
		
	}

}
