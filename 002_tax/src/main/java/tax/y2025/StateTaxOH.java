/*
 * Computes Ohio 2025 state withholding per pay and, when the employee has chosen them, a school
 * district amount and a municipal amount based on locality rows read from the database.
 * calcStateIncomeTax annualizes pay, subtracts 650 per exemption, applies stateBrackets and
 * divides back. It stores local amounts on the input through setLocalTaxAmt1 and setLocalTaxAmt2
 * and returns only the state amount. The locality lists are static, loaded once by
 * loadLocalityLists and shared by every instance; each display string starts with the locality
 * code, which is how a stored choice is matched back to its locality. The withholding-info methods
 * map exemptions, school district and municipal to fields 4, 6 and 9.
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
 * State Income Tax Implementation
 * ------------------------------------------------------------
 * OHIO - 2025
 * ------------------------------------------------------------
 */

public class StateTaxOH extends AbstractStateTax {

    private static PrsLogger logger = PrsLogger.getLogger(StateTaxOH.class);

    private StateTaxWithholdInfo withholdInfo = null;

    // state: OH
    private static List<TaxLocalityDao> schoolDistricts = null;
    /**
     * Each display list begins with an empty entry followed by code-space-name strings, and a null
     * name list is what makes loadLocalityLists load the pair.
     */
    private static List<String> schoolDistrictNames = null;
    private static List<TaxLocalityDao> municipals = null;
    private static List<String> municipalNames = null;

    private double exemptionAmount = 650;

    /**
     * Layout min, max, rate, base, with -1 marking the open-ended top row; every employee uses
     * this one table because no filing status is read.
     */
    private double[][] stateBrackets = {
            { 0, 5000, 0.00501, 0 }, { 5000, 10000, 0.01001, 25.05 }, { 10000, 15000, 0.02005, 75.1 },
            { 15000, 20000, 0.02505, 175.35 }, { 20000, 100000, 0.0299, 300.6 }, { 100000, -1, 0.0380, 2692.6 }, };

    @Override
    public Decimal calcStateIncomeTax(final StateTaxInput input) {
        if (input == null || input.getPayPeriod() == null || input.getPayPeriod().getNumberOfPays().intValue() == 0) {
            logger.error("Empty input or Unknown pay frequency - " + input);
            return Decimal.ZERO;
        }
        logger.info("Pay Frequency=" + input.getPayFrequency() + ", Income=" + input.getTaxableAmt());

        final EmployeeDao emp = input.getEmployee();
        double income = input.getTaxableAmt().doubleValue() * input.getNumberOfPays().intValue();
        // A null employee or an empty stateInfo1 counts as zero exemptions.
        int exemptions = (emp == null || Utils.isEmpty(emp.getStateInfo1())) ? 0 : Integer.parseInt(emp.getStateInfo1());
        // Example: 2 exemptions and 1500 per pay over 26 pays gives 39000 - 1300 = 37700, which
        // falls in the 20000 to 100000 row (rate 0.0299, base 300.6).
        income -= exemptions * exemptionAmount;
        double per = calcBracketTax(stateBrackets, income);
        per = per < 0.0 ? 0.0 : per / input.getNumberOfPays().doubleValue();
        logger.info("State Income Tax amount=" + per);

        // Runs once; each break skips every remaining local step, so the municipal amount is
        // computed only after a school district was found and its per-pay amount was not negative.
        do {
            final StateTaxInput input2 = input;
            final EmployeeDao emp2;
            if ((emp2 = input2.getEmployee()) == null || Utils.isEmpty(emp2.getLocalTaxName1())
                    || emp2.getLocalTaxName1().length() < 4) {
                break;
            }
            // School District
            loadLocalityLists();
            // The stored choice is a display string that starts with the code, so its first 4
            // characters give the school district code; shorter values were already skipped above.
            String code = emp2.getLocalTaxName1().substring(0, 4);
            TaxLocalityDao taxLocality = null;
            for (final TaxLocalityDao tl : schoolDistricts) {
                if (code.equals(tl.getLocalityCode())) {
                    taxLocality = tl;
                    break;
                }
            }

            if (taxLocality == null) {
                break;
            }

            logger.debug("OHIO State school district=[{}], rate=[{}]", taxLocality.getLocalityName(),
                    taxLocality.getTaxRate());
            double taxableIncome1 = input2.getTaxableAmt().doubleValue() * input2.getNumberOfPays().intValue();
            int exemptions2 = Utils.isEmpty(emp2.getStateInfo1()) ? 0 : Integer.parseInt(emp2.getStateInfo1());
            // Only Traditional districts subtract exemptions, and other tax types use the full
            // annualized income. Example: 1000 per pay, 26 pays and 2 exemptions gives 26000 -
            // 1300 = 24700, then 950 per pay times the district rate.
            if ("Traditional".equals(taxLocality.getTaxType())) {
                taxableIncome1 -= exemptions2 * this.exemptionAmount;
            }
            double perLocal = taxableIncome1 / input2.getNumberOfPays().doubleValue();
            if (perLocal < 0.0) {
                break;
            }
            input2.setLocalTaxAmt1(Decimal.valueOf(perLocal).multiply(taxLocality.getTaxRate()).setScale(2, RoundingMode.HALF_UP));

            if (Utils.isEmpty(emp2.getLocalTaxName2()) || emp2.getLocalTaxName2().length() < 5) {
                break;
            }
            // Municipal
            taxLocality = null;
            // Municipal codes are the first 5 characters of the stored display string.
            code = emp2.getLocalTaxName2().substring(0, 5);
            for (final TaxLocalityDao tl : municipals) {
                if (code.equals(tl.getLocalityCode())) {
                    taxLocality = tl;
                    break;
                }
            }
            if (taxLocality == null) {
                break;
            }
            logger.debug("OHIO State municipal name=[{}] rate=[{}]", taxLocality.getLocalityName(),
                    taxLocality.getTaxRate());

            // The municipal rate is applied directly to the per-pay taxable amount, with no
            // exemptions and no annualizing.
            input2.setLocalTaxAmt2(input2.getTaxableAmt().multiply(taxLocality.getTaxRate())
                    .setScale(2, RoundingMode.HALF_UP));
        } while (false);

        return Decimal.valueOf(per).setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * Loads each list pair once per class, when its name list is still null, and keeps it for all
     * later calls. calcStateIncomeTax also calls this so lookups find data even when the init
     * method has not run.
     */
    private static void loadLocalityLists() {
        if (schoolDistrictNames == null) {
            schoolDistricts = DbService.getInstance().findTaxOhioSchoolDistricts();
            schoolDistrictNames = new ArrayList<>();
            schoolDistrictNames.add("");
            for (TaxLocalityDao tl : schoolDistricts) {
                schoolDistrictNames.add(tl.getLocalityCode() + " " + tl.getLocalityName());
            }
        }
        if (municipalNames == null) {
            municipals = DbService.getInstance().findTaxOhioMuncipals();
            municipalNames = new ArrayList<>();
            municipalNames.add("");
            for (TaxLocalityDao tl : municipals) {
                municipalNames.add(tl.getLocalityCode() + " " + tl.getLocalityName());
            }
        }
    }

    @Override
    public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
        loadLocalityLists();

        if (withholdInfo == null) {
            withholdInfo = new StateTaxWithholdInfo();
            withholdInfo.setState("OH");
            // Label3 and label5 stay null, so no filing status or fifth field is configured for
            // Ohio.
            withholdInfo.setLabel3(null);
            withholdInfo.setLabel4("Exemptions: ");
            withholdInfo.setField4Type(InputFieldType.INTEGER);
            withholdInfo.setLabel5(null);
            withholdInfo.setLabel6("School District: ");
            withholdInfo.setField6(schoolDistrictNames);
            withholdInfo.setLabel9("Municipal: ");
            withholdInfo.setField9(municipalNames);
        }
        // Defaults reset on every call: 1 exemption, no school district and no municipal.
        withholdInfo.setField4("1");
        withholdInfo.setField6Value("");
        withholdInfo.setField9Value("");
        return withholdInfo;
    }

    @Override
    public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(final EmployeeDao emp) {
        initStateTaxWithholdInfoImpl();
        if (emp != null) {
            withholdInfo.setField4(emp.getStateInfo1());
            withholdInfo.setField6Value(emp.getLocalTaxName1());
            withholdInfo.setField9Value(emp.getLocalTaxName2());
        }
        return withholdInfo;
    }

    @Override
    public void saveStateTaxWithholdInfoImpl(final EmployeeDao emp, final StateTaxWithholdInfo saveInfo) {
        // Mirrors getStateTaxWithholdInfoImpl by saving field 4 to stateInfo1, field 6 to
        // localTaxName1 and field 9 to localTaxName2; a null argument does nothing.
        if (emp == null || saveInfo == null) {
            return;
        }
        emp.setStateInfo1(saveInfo.getField4());
        emp.setLocalTaxName1(saveInfo.getField6Value());
        emp.setLocalTaxName2(saveInfo.getField9Value());
    }
}
