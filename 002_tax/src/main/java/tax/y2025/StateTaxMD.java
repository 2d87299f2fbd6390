/*
 * Computes a per-pay Maryland state withholding amount and, when a locality is named, also stores
 * a per-pay county or city tax on the input. Both taxes start from the same yearly figure: taxable
 * pay times the pay count, less a standard deduction and 3200 per exemption. The state part uses a
 * progressive table chosen by filing status, or a flat 3.2% for the "Delaware" locality. The local
 * part uses the locality's stored rate, with tiered schedules for two named localities. Locality
 * records are read from the database once and cached in static fields; the tax calculation and
 * form init both call the loader.
 */
package tax.y2025;

import base.Consts;
import base.InputFieldType;

import dbaccess.DbService;

import entity.EmployeeDao;
import entity.TaxLocalityDao;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import log.PrsLogger;

import math.Decimal;

import tax.AbstractStateTax;
import tax.StateTaxInput;
import tax.StateTaxWithholdInfo;

import util.Utils;

/**
 * Class for calculating State TAX for MD.
 */
public class StateTaxMD extends AbstractStateTax {

    private static PrsLogger logger = PrsLogger.getLogger(StateTaxMD.class);

    private StateTaxWithholdInfo withholdInfo = null;
    /**
     * These are static, so the first load serves every instance; a null localityNames means
     * nothing is loaded yet.
     */
    private static List<TaxLocalityDao> localities = null;
    private static List<String> localityNames = null;
    private String[] filingStatuses = {"Single","Married Filing Separately", "Married Filing Jointly", "Head of Household"};
    /**
     * Each adjustment is the tax on everything below that row's start at the lower rows' rates.
     * For example, 6000 = 100000 at 4.75% plus 25000 at 5%. An end of -1 marks the open top row.
     */
    private double[][][] brackets = {
            { // Single & Married Filing Seperately
                    // start, end, rate, adjustment
                    {0, 100000, 0.0475, 0},
                    {100000, 125000, 0.05, 4750},
                    {125000, 150000, 0.0525, 6000},
                    {150000, 250000, 0.055, 7312.5},
                    {250000, -1, 0.0575, 12812.5},
            }, { // Married Filing Jointly & Head of Household
                    {0, 150000, 0.0475, 0},
                    {150000, 175000, 0.05, 7125},
                    {175000, 225000, 0.0525, 8375},
                    {225000, 300000, 0.055, 11000},
                    {300000, -1, 0.0575, 15125},
            }
    };

    @Override
    public Decimal calcStateIncomeTax(StateTaxInput stateTaxInput) {
        if (stateTaxInput == null || stateTaxInput.getPayPeriod() == null
                || stateTaxInput.getPayPeriod().getNumberOfPays() == 0) {
            logger.error("Empty input or Unknown pay frequency - " + stateTaxInput);
            return Decimal.ZERO;
        }

        logger.info("Pay Frequency=" + stateTaxInput.getPayFrequency() + ", Income=" + stateTaxInput.getTaxableAmt());

        EmployeeDao empDao = stateTaxInput.getEmployee();

        double income = stateTaxInput.getTaxableAmt().doubleValue() * stateTaxInput.getNumberOfPays();
        // Here the exemptions are in the second state info slot, not the first. Empty means zero,
        // and non-numeric text makes Integer.parseInt throw.
        int exemptionNum = Utils.isEmpty(empDao.getStateInfo2()) ? 0 : Integer.parseInt(empDao.getStateInfo2());
        String localityName = empDao.getLocalTaxName1();
        String filingStatus = empDao.getStateFilingStatus();

        // A yearly income of 5000 or less returns before any local tax is set on the input.
        if (income <= 5000) {
            return Consts.ZeroDollar;
        }
        // The standard deduction is 15% of income, kept between 1800 and 2700: 10000 gives 1800,
        // and 52000 gives 2700.
        double deductionAmt1 = income * 0.15 < 1800 ? 1800 : income * 0.15;
        double deductionAmt2 = deductionAmt1 > 2700 ? 2700 : deductionAmt1;

        // Example: 52000 a year with one exemption leaves 52000 - (2700 + 3200) = 46100. A
        // negative result returns before any local tax is set.
        double totalAmt = income - (deductionAmt2 + exemptionNum * 3200.0);
        if (totalAmt < 0) {
            return Consts.ZeroDollar;
        }

	    // Married Filing Jointly, Head of Household and any unrecognized status all use the second
	    // table.
	    int filingStatusIndex = filingStatuses[0].equalsIgnoreCase(filingStatus) ||
                filingStatuses[1].equalsIgnoreCase(filingStatus) ? 0 : 1;
        double taxAmt = !Utils.isEmpty(localityName) && "Delaware".equalsIgnoreCase(localityName)
                        ? totalAmt * 0.032 : calcBracketTax(brackets[filingStatusIndex], totalAmt);

        if (!Utils.isEmpty(localityName)) {
            double localTx = 0;

            // 获取localities
            loadLocalities();

            TaxLocalityDao taxLocality = null;
            // This lookup matches names exactly and is case-sensitive, while the special schedules
            // below ignore case. If there is no match or no stored rate, the local tax stays zero
            // but is still set on the input.
            for (TaxLocalityDao loc : localities) {
                if (localityName.equals(loc.getLocalityName())) {
                    taxLocality = loc;
                    break;
                }
            }

            if (taxLocality != null && taxLocality.getTaxRate() != null) {
                double rate = taxLocality.getTaxRate().doubleValue();
                if (localityName != null) {
                    localTx = totalAmt * rate;
                }
                // Each tier's base is the tax on the tiers below it: 1350 = 50000 at 2.7%, and
                // 11640 = 1350 + 350000 at 2.94%.
                if ("AnneArundel".equalsIgnoreCase(localityName)) {
	                if (filingStatusIndex == 0) {
                        if (totalAmt <= 50000) {
                            localTx = totalAmt * 0.027;
                        } else if (totalAmt <= 400000) {
			                localTx = 1350 + (totalAmt - 50000) * 0.0294;
                        } else {
			                localTx = 11640 + (totalAmt - 400000) * 0.032;
                        }
	                } else if (filingStatusIndex == 1) {
                        if (totalAmt <= 75000) {
                            localTx = totalAmt * 0.027;
                        } else if (totalAmt <= 480000) {
			                localTx = 2025 + (totalAmt - 75000) * 0.0294;
                        } else {
			                localTx = 13932 + (totalAmt - 480000) * 0.032;
                        }
	                }
                } else if ("Frederick".equalsIgnoreCase(localityName)) {
	                if (filingStatusIndex == 0) {
                        if (totalAmt <= 25000) {
                            localTx = totalAmt * 0.0225;
                        } else if (totalAmt <= 50000) {
                            localTx = 562.5 + (totalAmt - 25000) * 0.0275;
                        } else if (totalAmt <= 150000) {
                            localTx = 1250 + (totalAmt - 50000) * 0.0296;
                        } else {
                            localTx = 4210 + (totalAmt - 150000) * 0.032;
                        }
	                } else if (filingStatusIndex == 1) {
                      if (totalAmt <= 25000) {
                          localTx = totalAmt * 0.0225;
                      } else if (totalAmt <= 100000) {
                          localTx = 562.5 + (totalAmt - 25000) * 0.0275;
                      } else if (totalAmt <= 250000) {
                          localTx = 2625 + (totalAmt - 100000) * 0.0296;
                      } else {
                          localTx = 7065 + (totalAmt - 250000) * 0.032;
                      }
	                }
                }
            }

	        // Like the state amount, the yearly local tax is divided over the pay count and
	        // rounded to cents.
	        localTx = localTx < 0 ? 0 : localTx / stateTaxInput.getNumberOfPays().doubleValue();
            stateTaxInput.setLocalTaxAmt1(Decimal.valueOf(localTx).setScale(2, RoundingMode.HALF_UP));
        }

        taxAmt = taxAmt < 0 ? 0 : taxAmt / stateTaxInput.getNumberOfPays();

        logger.info("State Income Tax amount=" + taxAmt);
        return Decimal.valueOf(taxAmt).setScale(2, RoundingMode.HALF_UP);
    }

    // Loads the MD localities and their names (with an empty first entry) once
    private static void loadLocalities() {
	    if (localityNames == null) {
            localities = DbService.getInstance().findTaxLocalities("MD");
            // The empty first name gives the form a blank choice, which init selects as the
            // default locality.
            localityNames = new ArrayList<>();
            localityNames.add("");
            for (TaxLocalityDao loc : localities) {
                localityNames.add(loc.getLocalityName());
            }
        }
    }

    @Override
    public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
	    loadLocalities();
        if (withholdInfo == null) {
            withholdInfo = new StateTaxWithholdInfo();
            withholdInfo.setState("MD");
            withholdInfo.setLabel3("State Filing Status: ");
            withholdInfo.setField3(Arrays.asList(filingStatuses));

            withholdInfo.setLabel4(null);

            withholdInfo.setLabel5("Exemptions: ");
            withholdInfo.setField5Type(InputFieldType.INTEGER);

            withholdInfo.setLabel6("County/City: ");
            withholdInfo.setField6(localityNames);
        }
        withholdInfo.setField3Value(filingStatuses[0]);
        // The defaults are Single, one exemption and the blank locality; get then overwrites them
        // from the employee record.
        withholdInfo.setField5("1");
        withholdInfo.setField6Value(localityNames.get(0));
        return withholdInfo;
    }

    @Override
    public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao empDao) {
        initStateTaxWithholdInfoImpl();
        if (empDao != null) {
            withholdInfo.setField3Value(empDao.getStateFilingStatus());
            withholdInfo.setField5(empDao.getStateInfo2());
            withholdInfo.setField6Value(empDao.getLocalTaxName1());
        }
        return withholdInfo;
    }

    @Override
    public void saveStateTaxWithholdInfoImpl(EmployeeDao empDao, StateTaxWithholdInfo stateTaxWithhold) {
        if (empDao != null && stateTaxWithhold != null) {
            empDao.setStateFilingStatus(stateTaxWithhold.getField3Value());
            empDao.setStateInfo2(stateTaxWithhold.getField5());
            empDao.setLocalTaxName1(stateTaxWithhold.getField6Value());
        }
    }
}
