/*
 * Checks the state withholding agents that StateTaxFactory builds, using one bi-weekly single
 * employee at a time in a company database opened in a temporary workspace. One test runs every
 * listed state on a 4000 pay and requires a positive tax. Other tests compare hand-worked annual
 * figures, divided over 26 pays, with the agents' results, including the local taxes an agent
 * stores on the StateTaxInput. A reflective test fills each state's form fields, saves them on the
 * employee, clears the form and checks that the agent reads the same values back from the
 * employee.
 */
package tax;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static tax.TestEmployees.employee;
import static tax.TestEmployees.input;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import base.FilingStatus;
import base.InputFieldType;
import base.PayPeriod;
import dbaccess.TestCompany;
import entity.EmployeeDao;
import math.Decimal;

class StateTaxTest {

    /** The 41 states and DC that have a class in tax.y2026 (and in tax.y2025). */
    private static final String[] STATES = ("AL AR AZ CA CO CT DC DE GA HI IA ID IL IN KS KY LA MA MD ME MI MN"
            + " MO MS MT NC ND NE NJ NM NY OH OK OR PA RI SC UT VA VT WI WV").split(" ");

    /**
     * JUnit gives each test its own folder, which openCompany passes to TestCompany.open.
     */
    @TempDir
    Path workspace;

    @BeforeEach
    void openCompany() {
        TestCompany.open(workspace, "States");
    }

    /** A bi-weekly single employee of the state whose W-4 form values are those given. */
    private static EmployeeDao employeeOf(IStateTaxAgent agent, StateTaxWithholdInfo form) {
        // saveStateTaxWithholdInfoImpl copies the form's values onto the employee, where
        // getStateTaxWithholdInfoImpl later finds them, as stateFormValuesAreKeptByTheEmployee
        // checks.
        EmployeeDao emp = employee(form.getState(), PayPeriod.Biweekly, FilingStatus.Single);
        agent.saveStateTaxWithholdInfoImpl(emp, form);
        return emp;
    }

    @Test
    void everyStateWithholdsOnOnePay() {
        // 104000 a year: ND withholds nothing up to 57625
        for (String code : STATES) {
            IStateTaxAgent agent = StateTaxFactory.getInstance().makeStateTax(code);
            assertNotNull(agent, code);
            EmployeeDao emp = employeeOf(agent, agent.initStateTaxWithholdInfoImpl());
            // input fills in this pay's federal tax, social security and Medicare, so an agent
            // that subtracts them gets values consistent with the wage.
            Decimal tax = agent.calcStateIncomeTax2(input(emp, "4000.00"));
            assertTrue(tax.compareTo(Decimal.ZERO) > 0, code + " withholds " + tax);
        }
        // makeStateTax has no agent for TX, yet makeStateTax2 still returns one, and on a 2000 pay
        // it withholds nothing.
        assertNull(StateTaxFactory.getInstance().makeStateTax("TX"));
        IStateTaxAgent texas = StateTaxFactory.getInstance().makeStateTax2("TX");
        EmployeeDao emp = employee("TX", PayPeriod.Biweekly, FilingStatus.Single);
        assertEquals(0, texas.calcStateIncomeTax2(input(emp, "2000.00")).compareTo(Decimal.ZERO));
    }

    @Test
    void handWorkedStatesAndTheirLocalTaxes() {
        // 2000 bi-weekly = 52000 a year; the form defaults give 1 exemption/allowance.
        IStateTaxAgent ohio = StateTaxFactory.getInstance().makeStateTax2("OH");
        // Fields 6 and 9 are list fields; here they take a school district and a city entry, and
        // each adds a local tax that the agent stores on the input.
        StateTaxWithholdInfo form = ohio.initStateTaxWithholdInfoImpl();
        form.setField6Value("3301 ADA EVSD");
        form.setField9Value("18000 COLUMBUS");
        StateTaxInput in = input(employeeOf(ohio, form), "2000.00");
        // 52000 - 650 = 51350 -> 416.80 + .0299 x 25300 = 1173.27 a year
        assertEquals("45.13", ohio.calcStateIncomeTax2(in).toString());
        // school district (Traditional, 1.75%): (52000 - 650) / 26 = 1975 x .0175 = 34.5625
        assertEquals("34.56", in.getLocalTaxAmt1().toString());
        // Columbus 2.5% of the pay
        assertEquals("50.00", in.getLocalTaxAmt2().toString());
        // The total local tax is the sum of the two local amounts: 34.56 + 50.00 = 84.56.
        assertEquals("84.56", in.getLocalTaxAmt().toString());

        IStateTaxAgent delaware = StateTaxFactory.getInstance().makeStateTax2("DE");
        form = delaware.initStateTaxWithholdInfoImpl();
        // For Delaware, field 6 names the city whose tax is stored as the second local amount.
        form.setField6Value("Wilmington");
        in = input(employeeOf(delaware, form), "2000.00");
        // 52000 - 3250 = 48750 -> 1001 + .0555 x 23750 = 2319.125, less 110 = 2209.125 a year
        assertEquals("84.97", delaware.calcStateIncomeTax2(in).toString());
        // Wilmington 1.25% of the pay
        assertEquals("25.00", in.getLocalTaxAmt2().toString());

        IStateTaxAgent illinois = StateTaxFactory.getInstance().makeStateTax2("IL");
        EmployeeDao emp = employeeOf(illinois, illinois.initStateTaxWithholdInfoImpl());
        // (52000 - 2925) x .0495 = 2429.2125 a year
        assertEquals("93.43", illinois.calcStateIncomeTax2(input(emp, "2000.00")).toString());
        // extra state withholding is added when positive only
        emp.setAdditionalStateWithholding(Decimal.valueOf("5.00"));
        assertEquals("98.43", illinois.calcStateIncomeTax2(input(emp, "2000.00")).toString());
        emp.setAdditionalStateWithholding(Decimal.valueOf("-5.00"));
        assertEquals("93.43", illinois.calcStateIncomeTax2(input(emp, "2000.00")).toString());
    }

    @Test
    void lowPayUnsetValuesAndTableEdgesStillGiveTheStateAndLocalAmounts() {
        IStateTaxAgent alabama = StateTaxFactory.getInstance().makeStateTax2("AL");
        StateTaxWithholdInfo form = alabama.initStateTaxWithholdInfoImpl();
        form.setField6Value("Birmingham");
        StateTaxInput in = input(employeeOf(alabama, form), "100.00");
        // 2600 a year is all deducted: no state tax, but Birmingham's 1% of the pay is still due
        assertEquals(0, alabama.calcStateIncomeTax2(in).compareTo(Decimal.ZERO));
        assertEquals("1.00", in.getLocalTaxAmt2().toString());

        IStateTaxAgent arkansas = StateTaxFactory.getInstance().makeStateTax2("AR");
        // The pay of 3856.54 puts the annual taxable amount beyond the last band of the table. The
        // yearly 3724.90 divided over 26 pays is 143.265..., which rounds to 143.27.
        EmployeeDao emp = employeeOf(arkansas, arkansas.initStateTaxWithholdInfoImpl());
        // 3856.54 x 26 - 2470 = 97800.04, past the last 100 band: x 3.9% - 89.30 = 3724.90 a year
        assertEquals("143.27", arkansas.calcStateIncomeTax2(input(emp, "3856.54")).toString());

        IStateTaxAgent california = StateTaxFactory.getInstance().makeStateTax2("CA");
        emp = employeeOf(california, california.initStateTaxWithholdInfoImpl());
        emp.setStateFilingStatus("Single");
        Decimal single = california.calcStateIncomeTax2(input(emp, "4000.00"));
        // A null state filing status must give the same tax as Single.
        emp.setStateFilingStatus(null);
        assertEquals(single, california.calcStateIncomeTax2(input(emp, "4000.00")));

        IStateTaxAgent illinois = StateTaxFactory.getInstance().makeStateTax2("IL");
        form = illinois.initStateTaxWithholdInfoImpl();
        // Field 4 is the allowance count the Illinois agent reads.
        form.setField4("3");
        // 2600 a year less 3 x 2925 leaves nothing to tax, and nothing is taken back
        assertEquals("0.00", illinois.calcStateIncomeTax2(input(employeeOf(illinois, form), "100.00")).toString());

        IStateTaxAgent rhodeIsland = StateTaxFactory.getInstance().makeStateTax2("RI");
        form = rhodeIsland.initStateTaxWithholdInfoImpl();
        // 1837.50 / 26 = 70.673..., which rounds to 70.67.
        form.setField4("3");
        // the form's 3 allowances, not the federal 0: (52000 - 3000) x 3.75% = 1837.50 a year
        assertEquals("70.67", rhodeIsland.calcStateIncomeTax2(input(employeeOf(rhodeIsland, form), "2000.00")).toString());

        IStateTaxAgent pennsylvania = StateTaxFactory.getInstance().makeStateTax2("PA");
        form = pennsylvania.initStateTaxWithholdInfoImpl();
        // Field 4 takes the PSD code and field 10 the annual LST amount.
        form.setField4("880000");
        form.setField10("52.00");
        in = input(employeeOf(pennsylvania, form), "2000.00");
        // The returned state tax is not checked; only the local amount the call writes on the
        // input is.
        pennsylvania.calcStateIncomeTax2(in);
        // a resident PSD code with no EIT rate still leaves the LST of 52.00 / 26
        assertEquals("2.00", in.getLocalTaxAmt3().toString());

        IStateTaxAgent northCarolina = StateTaxFactory.getInstance().makeStateTax2("NC");
        emp = employeeOf(northCarolina, northCarolina.initStateTaxWithholdInfoImpl());
        // A state info of "0" and an empty one must give the same withholding.
        emp.setStateInfo1("0");
        Decimal none = northCarolina.calcStateIncomeTax2(input(emp, "2000.00"));
        emp.setStateInfo1("");
        assertEquals(none, northCarolina.calcStateIncomeTax2(input(emp, "2000.00")));
    }

    @Test
    void stateFormValuesAreKeptByTheEmployee() throws Exception {
        for (String code : STATES) {
            // Every listed state is checked again, this time through makeStateTax, and its form
            // must carry its own state code.
            IStateTaxAgent agent = StateTaxFactory.getInstance().makeStateTax(code);
            StateTaxWithholdInfo form = agent.initStateTaxWithholdInfoImpl();
            assertEquals(code, form.getState());
            Map<String, String> entered = enter(form);
            EmployeeDao emp = employeeOf(agent, form);
            // Every entered field is cleared on this form object before reading back, so a value
            // that still matches cannot have come from this object's fields.
            for (String field : entered.keySet()) {
                set(form, field, null);
            }
            StateTaxWithholdInfo back = agent.getStateTaxWithholdInfoImpl(emp);
            for (Map.Entry<String, String> e : entered.entrySet()) {
                // Getters are found by name, "get" plus the field name, so each key of the map
                // must name a real property of StateTaxWithholdInfo.
                assertEquals(e.getValue(), StateTaxWithholdInfo.class.getMethod("get" + e.getKey()).invoke(back),
                        code + " " + e.getKey());
            }
        }
    }

    @Test
    void the2025DistrictOfColumbiaFormIsForDc() {
        // The 2025 DC class is built directly, without the factory, to check that its form is
        // labelled DC.
        assertEquals("DC", new tax.y2025.StateTaxDC().initStateTaxWithholdInfoImpl().getState());
    }

    /**
     * Enters a value in every field the form shows, unlike its default: the last entry of a list
     * (fields 3, 6, 9), otherwise a value of the field's type. Returns field name to value.
     */
    private static Map<String, String> enter(StateTaxWithholdInfo form) throws Exception {
        // A TreeMap keeps the fields in name order, so the values are set and checked in a stable
        // order.
        Map<String, String> entered = new TreeMap<>();
        for (int n = 3; n <= 10; n++) {
            // A field without a label is not shown by the state's form and is skipped.
            if (StateTaxWithholdInfo.class.getMethod("getLabel" + n).invoke(form) == null) {
                continue;
            }
            String field;
            String value;
            // n % 3 == 0 picks the list fields 3, 6 and 9; their chosen entry is set through
            // FieldNValue, for example Field6Value, and is the last entry of the list.
            if (n % 3 == 0) {
                List<?> entries = (List<?>) StateTaxWithholdInfo.class.getMethod("getField" + n).invoke(form);
                field = "Field" + n + "Value";
                value = (String) entries.get(entries.size() - 1);
            } else {
                InputFieldType type = (InputFieldType) StateTaxWithholdInfo.class.getMethod("getField" + n + "Type")
                        .invoke(form);
                field = "Field" + n;
                value = type == InputFieldType.TEXT ? "880000" : type == InputFieldType.DECIMAL ? "0.015"
                        : type == InputFieldType.CURRENCY ? "25.00" : "3";
            }
            set(form, field, value);
            entered.put(field, value);
        }
        return entered;
    }

    private static void set(StateTaxWithholdInfo form, String field, String value) throws Exception {
        // Looks up the setter that takes one String and invokes it by reflection; passing null is
        // how the test clears a field.
        StateTaxWithholdInfo.class.getMethod("set" + field, String.class).invoke(form, value);
    }
}
