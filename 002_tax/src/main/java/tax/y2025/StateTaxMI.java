/*
 * Computes Michigan state withholding for one pay period. It annualizes the taxable amount, takes
 * off the exemptions and applies a flat rate. It can also compute a resident and a nonresident
 * city tax, which it stores on the input instead of returning. City names, rates and allowances
 * come from a tax-locality list that is read from the database once and kept in static fields
 * shared by all instances. The same cached name list supplies both city choices on the withholding
 * form. Init builds that form and resets its defaults, get fills it from the employee, and save
 * copies it back.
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
 * Michigan State Tax
 */
public class StateTaxMI extends AbstractStateTax {
    private static PrsLogger log = PrsLogger.getLogger(StateTaxMI.class);

    /**
     * Built lazily by initStateTaxWithholdInfoImpl and reused by every later call on this
     * instance, so each caller receives and changes the same object.
     */
    private StateTaxWithholdInfo withholdInfo = null;
    /**
     * Filled together with localityNames by loadLocalities and null until the first load, which
     * either the city-tax branch or the form init can trigger.
     */
    private static List<TaxLocalityDao> localities = null;
    /**
     * Holds a blank entry followed by each locality name in the order the query returned them; its
     * being non-null is what marks the cache as loaded.
     */
    private static List<String> localityNames = null;

    /**
     * Returns the state tax rounded to cents and writes any city tax to the input's local tax
     * amounts 1 and 2 as a side effect. Example: 2000 taxable per period, 26 pays, StateInfo1 "1"
     * gives (52000 - 5800) x 0.0425 = 1963.50 a year, and 1963.50 / 26 = 75.519, returned as
     * 75.52.
     */
    @Override
    public Decimal calcStateIncomeTax(StateTaxInput stateTaxInput) {
        // A zero pay count would make the per-period division meaningless, so such input gets zero
        // tax and no local amounts.
        if (stateTaxInput == null || stateTaxInput.getPayPeriod() == null || stateTaxInput.getPayPeriod().getNumberOfPays().intValue() == 0) {
            log.error("Empty input or Unknown pay frequency - " + stateTaxInput);
            return Decimal.ZERO;
        }

        log.info("Pay Frequency=" + stateTaxInput.getPayFrequency() + ", Income=" + stateTaxInput.getTaxableAmt());
        EmployeeDao employee = stateTaxInput.getEmployee();

        // StateInfo1 holds the exemption count; blank counts as zero, and a non-integer value
        // makes Integer.parseInt throw NumberFormatException.
        double tax = (stateTaxInput.getTaxableAmt().doubleValue() * stateTaxInput.getNumberOfPays().intValue()
                - (Utils.isEmpty(employee.getStateInfo1()) ? 0 : Integer.parseInt(employee.getStateInfo1()))
                * 5800.0) * 0.0425;
        // No withholding if negative
        tax = tax < 0 ? 0 : tax / stateTaxInput.getNumberOfPays().doubleValue();

        log.info("State Income Tax amount=" + tax);

        // Local tax
        if (stateTaxInput != null && (employee = stateTaxInput.getEmployee()) != null
                && (!Utils.isEmpty(employee.getLocalTaxName1()) || !Utils.isEmpty(employee.getLocalTaxName2()))
                && stateTaxInput.getTaxableAmt() != null) {
            // The locality cache is loaded here only when the employee names at least one city.
            loadLocalities();
            String incomeTaxCity = employee.getLocalTaxName1();
            String nonResidentTaxCity = employee.getLocalTaxName2();
            TaxLocalityDao incomeTaxLocality = null;
            TaxLocalityDao nonResidentTaxLocality = null;

            log.debug("Michigan City Tax Resident=[{}] nonresident=[{}]", incomeTaxCity, nonResidentTaxCity);
            // A locality whose name matches the resident city is taken only as the resident one,
            // so when both city names are the same the nonresident locality stays null.
            for (TaxLocalityDao taxLocality : localities) {
                if (incomeTaxCity != null && incomeTaxCity.equals(taxLocality.getLocalityName())) {
                    incomeTaxLocality = taxLocality;
                } else if (nonResidentTaxCity != null && nonResidentTaxCity.equals(taxLocality.getLocalityName())) {
                    nonResidentTaxLocality = taxLocality;
                }
            }

            // City tax is computed only if at least one matched locality has a rate; a city name
            // that matches no locality is ignored.
            if ((incomeTaxLocality != null && incomeTaxLocality.getTaxRate() != null) || (nonResidentTaxLocality != null && nonResidentTaxLocality.getTaxRate() != null)) {
                log.debug("Michigan City Taxes [{}], [{}]", incomeTaxLocality, nonResidentTaxLocality);
                double incomeTaxRate = incomeTaxLocality == null || incomeTaxLocality.getTaxRate() == null ? 0 : incomeTaxLocality.getTaxRate().doubleValue();
                double nonResidentTaxRate = nonResidentTaxLocality == null || nonResidentTaxLocality.getTaxRate() == null ? 0 : nonResidentTaxLocality.getTaxRate().doubleValue();
                double taxAllowance = incomeTaxLocality == null || incomeTaxLocality.getTaxAmount() == null ? 0 : incomeTaxLocality.getTaxAmount().doubleValue();
                double nonResidentTaxAllowance = nonResidentTaxLocality == null || nonResidentTaxLocality.getTaxAmount() == null ? 0 : nonResidentTaxLocality.getTaxAmount().doubleValue();

                // For Detroit - subtract nonresident tax rate from resident tax rate
                if (incomeTaxRate > 0 && "DETROIT".equalsIgnoreCase(incomeTaxCity) && nonResidentTaxRate > 0) {
                    // Example: a resident rate of 0.024 and a nonresident rate of 0.012 leave a
                    // resident rate of 0.012, which is applied alongside the full nonresident
                    // rate.
                    incomeTaxRate -= nonResidentTaxRate;
                }

                double incomeAmt = stateTaxInput.getTaxableAmt().doubleValue() * stateTaxInput.getNumberOfPays().intValue();
                int dependents = Utils.isEmpty(employee.getStateInfo1()) ? 0 : Integer.parseInt(employee.getStateInfo1());
                // Each city tax takes the same annual income, subtracts the exemptions times that
                // locality's tax amount, and divides the result back to one period. A rate of zero
                // leaves that local tax amount on the input untouched.
                if (incomeTaxRate > 0) {
                    double localTax =  (incomeAmt - dependents * taxAllowance) * incomeTaxRate;
                    // No withholding if negative
                    localTax = localTax < 0 ? 0 : localTax / stateTaxInput.getNumberOfPays().doubleValue();
                    stateTaxInput.setLocalTaxAmt1(Decimal.valueOf(localTax).setScale(2, RoundingMode.HALF_UP));
                    log.debug("Michigan City Taxes [{}], [{}]", incomeTaxCity, localTax);
                }

                if (nonResidentTaxRate > 0) {
                    double localTax =  (incomeAmt - dependents * nonResidentTaxAllowance) * nonResidentTaxRate;
                    // No withholding if negative
                    localTax = localTax < 0 ? 0 : localTax / stateTaxInput.getNumberOfPays().doubleValue();
                    stateTaxInput.setLocalTaxAmt2(Decimal.valueOf(localTax).setScale(2, RoundingMode.HALF_UP));
                    log.debug("Michigan City Taxes [{}], [{}]", nonResidentTaxCity, localTax);
                }
            }
        }

        return Decimal.valueOf(tax).setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * The query runs only while localityNames is null; every later call reuses the static lists.
     */
    private static void loadLocalities() {
        if (localityNames == null) {
            localities = DbService.getInstance().findTaxLocalities("MI");

            localityNames = new ArrayList<>();
            // The blank first entry gives both city choice lists an empty option.
            localityNames.add("");
            for (TaxLocalityDao taxLocality : localities) {
                localityNames.add(taxLocality.getLocalityName());
            }
        }
    }

    /**
     * Makes sure the locality names exist before they are attached as the choices for fields 6 and
     * 9. Labels and field types are set only on the first build, but field 4 is reset to "1" on
     * every call, replacing any value left from an earlier employee.
     */
    @Override
    public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
        loadLocalities();
        if (withholdInfo == null) {
            withholdInfo = new StateTaxWithholdInfo();

            withholdInfo.setState("MI");
            withholdInfo.setLabel3(null);
            withholdInfo.setLabel4("Exemptions: ");
            withholdInfo.setField4Type(InputFieldType.INTEGER);    // Should this be integer type for ID/exemptions?
            withholdInfo.setLabel5(null);
            withholdInfo.setLabel6("City Tax - Resident: ");
            withholdInfo.setField6(localityNames);
            withholdInfo.setLabel9("City Tax - Nonresident: ");
            withholdInfo.setField9(localityNames);
        }

        withholdInfo.setField4("1");

        return withholdInfo;
    }

    /**
     * Starts from the defaults of initStateTaxWithholdInfoImpl and then replaces them with the
     * employee's exemptions and both city names; a null employee gets the defaults.
     */
    @Override
    public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao employee) {
        initStateTaxWithholdInfoImpl();

        if (employee != null) {
            withholdInfo.setField4(employee.getStateInfo1());
            withholdInfo.setField6Value(employee.getLocalTaxName1());
            withholdInfo.setField9Value(employee.getLocalTaxName2());
        }

        return withholdInfo;
    }

    /**
     * Copies the three form values back into the employee fields that calcStateIncomeTax reads:
     * field 4 into StateInfo1, and fields 6 and 9 into the resident and nonresident city names.
     */
    @Override
    public void saveStateTaxWithholdInfoImpl(EmployeeDao employee, StateTaxWithholdInfo withholdInfo) {
        if (employee == null || withholdInfo == null) return;
        employee.setStateInfo1(withholdInfo.getField4());
        employee.setLocalTaxName1(withholdInfo.getField6Value());
        employee.setLocalTaxName2(withholdInfo.getField9Value());
    }
}
