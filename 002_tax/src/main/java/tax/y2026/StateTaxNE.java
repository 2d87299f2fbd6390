/*
 * Computes Nebraska per-pay withholding and maps filing status and an exemption count to and from
 * a StateTaxWithholdInfo form. calcStateIncomeTax annualizes taxable pay, subtracts 2,440 per
 * allowance, runs the single or married bracket table through the inherited calcBracketTax and
 * divides back by the number of pays. The result is rounded to cents rather than whole dollars.
 * The form object is built once per instance; initStateTaxWithholdInfoImpl resets its selections
 * on every call, and getStateTaxWithholdInfoImpl then overlays the employee's stored values.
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

public class StateTaxNE extends AbstractStateTax {
	private static PrsLogger logger = PrsLogger.getLogger(StateTaxNE.class);
	private StateTaxWithholdInfo withholdInfo = null;
	private final String[] filingStatuses = {"Single", "Married"};
	private final double allowanceAmount = 2440;
	/**
	 * Index 0 is single and 1 is married, matching filingStatuses; each row is wage from, wage to,
	 * rate and prior brackets' tax, and the last row uses -1 as its upper bound.
	 */
	private final double[][][] taxBrackets = {
		//Single filers
		{	//wage					tax rate	prior brackets' tax
			{0		, 3430		, 0		, 0			},
			{3430	, 6710		, 0.0226, 0			},
			{6710	, 21810		, 0.0322, 74.13		},
			{21810	, 31610		, 0.0421, 560.35	},
			{31610	, 40130		, 0.0435, 972.93	},
			{40130	, 75370		, 0.0448, 1343.55	},
			{75370	, -1		, 0.0460, 2922.30	},
		},
		//Married filers
		{
			{0		, 8190		, 0		, 0			},
			{8190	, 13010		, 0.0226, 0			},
			{13010	, 32400		, 0.0322, 108.93	},
			{32400	, 50400		, 0.0421, 733.29	},
			{50400	, 62530		, 0.0435, 1491.09	},
			{62530	, 82920		, 0.0448, 2018.75	},
			{82920	, -1		, 0.0460, 2932.22	},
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
		// Blank stateInfo1 means no allowances; non-numeric text makes parseInt throw
		// NumberFormatException.
		int allowances = Utils.isEmpty(employee.getStateInfo1()) ? 0 : Integer.parseInt(employee.getStateInfo1());
		
		String status = employee.getStateFilingStatus();
		int bracketNo = 0;
		// Anything other than Married, ignoring case and including null, uses the single table.
		if (this.filingStatuses[1].equalsIgnoreCase(status)) {
			bracketNo = 1;
		}
		
		// Example: 1,500 biweekly is 39,000 a year; one allowance leaves 36,560 for the single
		// table.
		double stateTax = calcBracketTax(taxBrackets[bracketNo], annualIncome - allowances * allowanceAmount);
		// A negative bracket result is clamped to zero before dividing back.
		stateTax = stateTax < 0 ? 0 : stateTax / input.getNumberOfPays();
		logger.info("State Income Tax amount=" + stateTax);
		
		// round to cents and format the output
		return Decimal.valueOf(stateTax).setScale(2, RoundingMode.HALF_UP);
	}

	@Override
	public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
		if (withholdInfo == null) {
			withholdInfo = new StateTaxWithholdInfo();
			withholdInfo.setState("NE");
			
			withholdInfo.setLabel3("State Filing Status: ");
			withholdInfo.setField3(Arrays.asList(filingStatuses));
			withholdInfo.setLabel4("Exemptions: ");
			withholdInfo.setField4Type(InputFieldType.INTEGER);
			withholdInfo.setLabel5(null);
			withholdInfo.setLabel6(null);
		}
		
		withholdInfo.setField3Value(filingStatuses[0]);
		// On every call, the defaults are reset to one exemption and the Single status.
		withholdInfo.setField4("1");
		return withholdInfo;
	}

	@Override
	public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao dao) {
		initStateTaxWithholdInfoImpl();
		
		if (dao != null) {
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
