/*
 * Computes Indiana withholding per pay period rather than on an annual amount: the yearly
 * exemption total is divided by the number of pays and taken off this period's pay, and the rest
 * is taxed at 3%. When the employee has a county name, the same call also writes a county tax into
 * the input through setLocalTaxAmt1, but it returns only the state amount. County rows come from
 * the database through loadLocalities and are cached in static fields shared by all instances. The
 * form methods map fields 4, 5, 7 and 9 to stateInfo1, stateInfo2, the state filing status field
 * and localTaxName1.
 */
package tax.y2025;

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
 * Indiana State income tax calculation 
 */
public class StateTaxIN extends AbstractStateTax {

	private static PrsLogger logger = PrsLogger.getLogger(StateTaxIN.class);
	
	/**
	 * Used as the state rate in calcStateIncomeTax.
	 */
	private final double countyRate = 0.03;
	
	private final double personalExemptionAmount = 1000.0;
	private final double dependentExemptionAmount = 1500.0;
	private final double adoptionExemptionAmount = 3000.0;
	
	private StateTaxWithholdInfo withholdInfo = null;
	
	/**
	 * Static, so the list is loaded once and shared by every instance. Later database changes are
	 * not seen while these fields stay set.
	 */
	private static List<TaxLocalityDao> localities = null;
	private static List<String> localityNames = null;

	@Override
	public Decimal calcStateIncomeTax(StateTaxInput input) {
		if (input == null || input.getPayPeriod() == null || input.getPayPeriod().getNumberOfPays() == 0) {
			logger.error("Empty input or Unknown pay frequency - " + input);
			return Decimal.ZERO;
		}
		
		logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" + input.getTaxableAmt());
		
		EmployeeDao empDao = input.getEmployee();
		int personalExemptionCredit = Utils.isEmpty(empDao.getStateInfo1()) ? 0 : Integer.parseInt(empDao.getStateInfo1());
		int dependentExemptionCredit = Utils.isEmpty(empDao.getStateInfo2()) ? 0 : Integer.parseInt(empDao.getStateInfo2());
		// The adoption exemption count is kept in the employee's state filing status field, the
		// same field that save fills from field 7.
		int adoptionExemptionCredit = Utils.isEmpty(empDao.getStateFilingStatus()) ? 0 : Integer.parseInt(empDao.getStateFilingStatus());
		
		double income = input.getTaxableAmt().doubleValue();
		// annual exemptions are spread over the pay periods
		double taxableIncome = income - (personalExemptionAmount * personalExemptionCredit 
				+ dependentExemptionAmount * dependentExemptionCredit + adoptionExemptionAmount * adoptionExemptionCredit) / input.getNumberOfPays();
		// Example: 1000 per pay at 52 pays with 1 personal and 2 dependent exemptions: 1000 -
		// (1000 + 3000) / 52 = 923.08, × 0.03 = 27.69.
		double incomeTax = 0;

		// A negative taxable income leaves the tax at zero.
		if (taxableIncome >= 0.0) {
			incomeTax = taxableIncome * countyRate;
		}
		logger.info("State Income Tax amount=" + incomeTax);
		
		// Local county income tax
		if (empDao != null && !Utils.isEmpty(empDao.getLocalTaxName1())) {
			loadLocalities();
			String localTaxName = empDao.getLocalTaxName1();
			TaxLocalityDao locality = null;
			logger.debug("Indiana County tax=[{}]", localTaxName);
			// The match is by exact, case-sensitive name. A name not in the list leaves locality
			// null, and no county tax is set.
			for (TaxLocalityDao dao : localities) {
				if (localTaxName.equals(dao.getLocalityName())) {
					locality = dao;
					break;
				}
			}
			if (locality != null && locality.getTaxRate() != null && input.getTaxableAmt() != null) {
				logger.debug("Indiana County tax=[{}], rate=[{}]", locality.getLocalityName(), locality.getTaxRate());
				// County tax uses the raw taxable amount, not the amount after exemptions, and is
				// rounded half-up to cents.
				input.setLocalTaxAmt1(input.getTaxableAmt().multiply(locality.getTaxRate())
						.setScale(2, RoundingMode.HALF_UP));
			}
		}
		
		return Decimal.valueOf(incomeTax).setScale(2, RoundingMode.HALF_UP);
	}
	
	/**
	 * localityNames doubles as the loaded flag. The leading empty entry gives the county list a
	 * blank choice, which is the default init selects.
	 */
	private static void loadLocalities() {
		if (localityNames == null) {
			localities = DbService.getInstance().findTaxLocalities("IN");
			localityNames = new ArrayList<>();
			localityNames.add("");
			for (TaxLocalityDao dao : localities) {
				localityNames.add(dao.getLocalityName());
			}
		}
	} 

	@Override
	public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
		// Runs before the form is built so that field 9 gets the list of county names.
		loadLocalities();
		
		if (withholdInfo == null) {
			withholdInfo = new StateTaxWithholdInfo();
			withholdInfo.setState("IN");
			withholdInfo.setLabel3(null);
			
			withholdInfo.setLabel4("Personal Exemptions(WH-4 line 5): ");
			withholdInfo.setField4Type(InputFieldType.INTEGER);
			
			withholdInfo.setLabel5("Dependent Exemptions(WH-4 line 6,7): ");
			withholdInfo.setField5Type(InputFieldType.INTEGER);
			
			withholdInfo.setLabel6(null);
			
			withholdInfo.setLabel7("Adoption Exemptions(WH-4 line 8): ");
			withholdInfo.setField7Type(InputFieldType.INTEGER);
			
			withholdInfo.setLabel9("County Tax: ");
			withholdInfo.setField9(localityNames);
		}
		
		withholdInfo.setField4("1");
		withholdInfo.setField5("1");
		withholdInfo.setField7("0");
		withholdInfo.setField9Value("");
		
		return withholdInfo;
	}

	@Override
	public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao empDao) {
		this.initStateTaxWithholdInfoImpl();
		
		if (empDao != null) {
			withholdInfo.setField4(empDao.getStateInfo1());
			withholdInfo.setField5(empDao.getStateInfo2());
			withholdInfo.setField7(empDao.getStateFilingStatus());
			withholdInfo.setField9Value(empDao.getLocalTaxName1());
		}
		return withholdInfo;
	}

	@Override
	public void saveStateTaxWithholdInfoImpl(EmployeeDao empDao, StateTaxWithholdInfo info) {
		if (empDao != null && info != null) {
			empDao.setStateInfo1(info.getField4());
			empDao.setStateInfo2(info.getField5());
			empDao.setStateFilingStatus(info.getField7());
			empDao.setLocalTaxName1(info.getField9Value());
		}
	}

}
