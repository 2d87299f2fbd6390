/*
 * Computes North Dakota per-pay withholding from annualized taxable pay. When getIsW4New is true,
 * it picks a table from the federal filing status; otherwise it takes a legacy path that subtracts
 * state allowances first. Both paths pass a bracket table to the inherited calcBracketTax and
 * divide the annual result back by the number of pays. The form object carries no labels and no
 * defaults, yet getStateTaxWithholdInfoImpl and saveStateTaxWithholdInfoImpl still move the state
 * filing status and stateInfo1 between the employee and the form.
 */
package tax.y2026;

import base.FilingStatus;

import entity.EmployeeDao;

import java.math.RoundingMode;

import log.PrsLogger;

import math.Decimal;

import tax.AbstractStateTax;
import tax.StateTaxInput;
import tax.StateTaxWithholdInfo;

import util.Utils;

public class StateTaxND extends AbstractStateTax {
	private static PrsLogger logger = PrsLogger.getLogger(StateTaxND.class);
	private StateTaxWithholdInfo withholdInfo = null;
	/**
	 * Used when getIsW4New is false; row 0 serves any status but Married, and row 1 serves
	 * Married.
	 */
	private double[][][] legacyTaxBrackets = {
		//Single or Head of Household
		{//Cumulative wages 		Rate 	Prior brackets' tax Amount
			{0		, 57625		, 0		, 0			},//Note: Monthly wages do not exceed $4,802.08
			{57625	, 258450	, 0.0195, 0			},//Note: Monthly wages exceed $4,802.08, but do not exceed $21,537.50
			{258450	, -1		, 0.025	, 3916.09	},//Note: Monthly wages exceed $21,537.50
		},
		//Married
		{
			{0		, 57500		, 0		, 0			},
			{57500	, 168525	, 0.0195, 0			},
			{168525	, -1		, 0.025	, 2164.99	},
		}
	};
	//indexed by the ordinal of the federal filing status
	private double[][][] w4TaxBrackets = {
		{
			{0		, 57625		, 0		, 0			},//Note: Monthly wages do not exceed $4,802.08
			{57625	, 258450	, 0.0195, 0			},//Note: Monthly wages exceed $4,802.08, but do not exceed $21,537.50
			{258450	, -1		, 0.025	, 3916.09	},//Note: Monthly wages exceed $21,537.50
		},
		{
			{0		, 57500		, 0		, 0			},
			{57500	, 168525	, 0.0195, 0			},
			{168525	, -1		, 0.025	, 2164.99	},
		},
		{
			{0		, 78475		, 0		, 0			},
			{78475	, 289675	, 0.0195, 0			},
			{289675	, -1		, 0.025	, 4118.40	},
		},
	};

	@Override
	public Decimal calcStateIncomeTax(StateTaxInput input) {
		if (input == null || input.getPayPeriod() == null || input.getPayPeriod().getNumberOfPays().intValue() == 0) {
			logger.error("Empty input or Unknown pay frequency - "+input);
			return Decimal.ZERO;
		}
		
		logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" + input.getTaxableAmt());
		EmployeeDao employee = input.getEmployee();
		double annualIncome = input.getTaxableAmt().doubleValue() * input.getNumberOfPays();
		
		String status = employee.getFederalTaxFilingStatus();
		int bracketNo = 0;
		if (employee.getIsW4New()) {
			// A null result from valueOf2 keeps table 0; w4TaxBrackets has three rows, so an
			// ordinal above 2 would throw ArrayIndexOutOfBoundsException at the lookup.
			FilingStatus stat = FilingStatus.valueOf2(status);
			if (stat != null) {
				bracketNo = stat.ordinal();
			}
		} else {
			int allowances = Utils.isEmpty(employee.getStateInfo1()) ? 0 : Integer.parseInt(employee.getStateInfo1());
			// Example: two allowances lower annual income by 10,100 before the bracket lookup.
			annualIncome -= allowances * 5050.0;
			// Only Married, ignoring case, selects the second legacy table; this path also reads
			// the federal status rather than the state one.
			bracketNo = FilingStatus.Married.name().equalsIgnoreCase(status) ? 1 : 0;
		}
		
		double[][] bracket = employee.getIsW4New() ? this.w4TaxBrackets[bracketNo] : this.legacyTaxBrackets[bracketNo];
		double stateTax = calcBracketTax(bracket, annualIncome);
		stateTax = stateTax < 0 ? 0 : stateTax / input.getNumberOfPays();
		logger.info("State Income Tax amount=" + stateTax);
			
		// round to whole dollars and format the output
		return Decimal.valueOf(stateTax).setScale(0, RoundingMode.HALF_UP).setScale(2);
	}

	@Override
	public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
		if (withholdInfo == null) {
			withholdInfo = new StateTaxWithholdInfo();
			withholdInfo.setState("ND");
			// With every label null and no selection defaults set, this method resets nothing
			// between calls.
			withholdInfo.setLabel3(null);
			withholdInfo.setLabel4(null);
			withholdInfo.setLabel5(null);
			withholdInfo.setLabel6(null);
		}
		
		return withholdInfo;
	}

	@Override
	public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao dao) {
		initStateTaxWithholdInfoImpl();
		
		if (dao != null) {
			// calcStateIncomeTax reads the federal status, not the state status copied here, while
			// stateInfo1 is used on the legacy path.
			withholdInfo.setField3Value(dao.getStateFilingStatus());
			withholdInfo.setField4(dao.getStateInfo1());
		}
		
		return withholdInfo;
	}

	@Override
	public void saveStateTaxWithholdInfoImpl(EmployeeDao dao, StateTaxWithholdInfo info) {
		if (dao == null || info == null) {
			return;
		}
		dao.setStateFilingStatus(info.getField3Value());
		dao.setStateInfo1(info.getField4());
	}

}
