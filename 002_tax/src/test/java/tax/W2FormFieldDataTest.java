/*
 * Builds W-2 data for test employees of a company whose record is imported through ImportCompany
 * and reloaded by GLB. It then checks the employer and employee boxes, the Box 12 codes, the W-3
 * totals, and the fixed-width RS records that state agents write. The setup maps each company
 * column to its position in the row before building the queries and upserting the one row. Because
 * of that, the order of the columns array must match the order of the values.
 */
package tax;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static tax.TestEmployees.employee;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import base.FilingStatus;
import base.PayPeriod;
import dbaccess.ImportCompany;
import dbaccess.TestCompany;
import entity.EmployeeDao;
import entity.EmployeePaidDateRangeDTO;
import entity.W2LocalTaxSumDTO;
import field.CompanyFieldEnum;
import math.Decimal;
import model.GLB;

class W2FormFieldDataTest {

    @TempDir
    Path workspace;

    /** The company record is imported as a caller imports it, then GLB reloads it. */
    @BeforeEach
    void openCompanyWithItsRecord() {
        TestCompany.open(workspace, "Forms");
        CompanyFieldEnum[] columns = { CompanyFieldEnum.CompanyName, CompanyFieldEnum.FirstName,
                CompanyFieldEnum.LastName, CompanyFieldEnum.Address1, CompanyFieldEnum.City, CompanyFieldEnum.State,
                CompanyFieldEnum.ZipCode, CompanyFieldEnum.FEIN, CompanyFieldEnum.StateTaxID };
        // resetMappedCols runs before the new mapping, so only the columns listed here are mapped,
        // each to its index in the row.
        CompanyFieldEnum.resetMappedCols();
        for (int i = 0; i < columns.length; i++) {
            columns[i].setMappedCol(i);
        }
        assertTrue(ImportCompany.createUpdateCompanyQuery());
        assertTrue(ImportCompany.upsertCompanyRecord(List.of("Acme Tools", "Jo", "Park", "1 Main St", "Columbus",
                "OH", "43215", "12-3456789", "123-4567")), ImportCompany.getMsg());
        // GLB.init reloads the company, so getters such as getEIN and getEmployerName see the
        // imported record.
        GLB.init();
    }

    private static Decimal dollars(String amount) {
        return Decimal.valueOf(amount);
    }

    /**
     * Each W-2 made here reports state wages equal to its wages and the same state tax of 1173.27,
     * the Ohio annual figure worked in StateTaxTest.
     */
    private static W2FormFieldData w2(EmployeeDao emp, String wages, String fedTax) {
        W2FormFieldData w2 = new W2FormFieldData(emp);
        w2.setWages(dollars(wages));
        w2.setFederalTaxWithheld(dollars(fedTax));
        w2.setStateWages(dollars(wages));
        w2.setStateIncomeTax(dollars("1173.27"));
        return w2;
    }

    @Test
    void w2BoxesAndW3Totals() {
        EmployeeDao ann = employee("OH", PayPeriod.Biweekly, FilingStatus.Single);
        W2FormFieldData w2 = w2(ann, "52000.00", "4060.00");
        // two half-year sums of social security wages, each with 1000 of tips
        w2.addSocialSecurityWages(dollars("27000.00"));
        w2.addSocialSecurityWages(dollars("27000.00"));
        w2.addSocialSecurityTips(dollars("1000.00"));
        w2.addSocialSecurityTips(dollars("1000.00"));
        // Called after all additions, it leaves 54000 - 2000 = 52000 as the social security wages.
        w2.fixSocialSecurityWages();
        // The negative 401(k) amount appears in Box 12 under code D as 3000.00. The IRA amount
        // 1500.456 appears under code S as 1500.46, kept to cents.
        w2.setDed401k(dollars("-3000.00"));
        w2.setDedIRA(dollars("1500.456"));
        w2.setLocalTaxes(List.of(new W2LocalTaxSumDTO("3301 ADA EVSD SCHOOL", dollars("52000.00"), dollars("897.13"))));

        assertEquals("12-3456789", w2.getEIN());
        assertEquals("Acme Tools", w2.getEmployerName());
        assertEquals("Columbus, OH 43215", w2.getEmployerCityStateZipCode());
        assertEquals("123-4567", w2.getBox15StateEIN());
        assertEquals("123-45-6789", w2.getSSN());
        assertEquals("Ann B Lee", w2.getEmployeeName());
        assertEquals("Springfield, OH 12345", w2.getEmployeeCityStateZipCode());
        assertEquals("52000.00", w2.getSocialSecurityWagesStr()); // 54000 less 2000 of tips
        assertEquals("2000.00", w2.getSocialSecurityTipsStr());
        // Only the two deductions that were set fill Box 12; the other two slots hold empty codes.
        assertArrayEquals(new String[] { "D", "S", "", "" }, w2.box12Code);
        assertEquals("3000.00", w2.box12Amt[0].toString());
        assertEquals("1500.46", w2.box12Amt[1].toString());
        assertTrue(w2.needRORecord());
        // getName13 gives the first 13 characters of the local name, so "3301 ADA EVSD SCHOOL"
        // becomes "3301 ADA EVSD".
        assertEquals("3301 ADA EVSD", w2.getLocalTaxes().get(0).getName13());

        // A second W-2 is added to the W-3 totals: wages 52000 + 30000 = 82000, federal tax 4060 +
        // 1500 = 5560, state tax 2 x 1173.27 = 2346.54.
        W2FormFieldData bob = w2(employee("OH", PayPeriod.Weekly, FilingStatus.Married), "30000.00", "1500.00");
        bob.addSocialSecurityWages(dollars("30000.00"));
        W3FormFieldData w3 = new W3FormFieldData();
        for (W2FormFieldData each : List.of(w2, bob)) {
            w3.addWages(each.getWages());
            w3.addFederalTaxWithheld(each.getFederalTaxWithheld());
            w3.addSocialSecurityWages(each.getSocialSecurityWages());
            w3.addSocialSecurityTips(each.getSocialSecurityTips());
            w3.addStateIncomeTax(each.getStateIncomeTax());
        }
        assertEquals("82000.00", w3.getWages());
        assertEquals("5560.00", w3.getFederalTaxWithheld());
        assertEquals("82000.00", w3.getSocialSecurityWages());
        assertEquals("2000.00", w3.getSocialSecurityTips());
        assertEquals("2346.54", w3.getStateIncomeTax());
        // The W-3 contact name and EIN come from the imported company record, not from any W-2.
        assertEquals("Jo Park", w3.getEmployerContactName());
        assertEquals("12-3456789", w3.getEIN());
    }

    /**
     * Writes one RS record to a string and checks that it ends in the platform line separator. The
     * record without the separator must be exactly 512 characters, and that is what is returned.
     */
    private static String rsRecord(IStateTaxAgent agent, W2FormFieldData fd) {
        StringWriter text = new StringWriter();
        try (PrintWriter out = new PrintWriter(text)) {
            agent.generateRSRecord(out, fd);
        }
        String line = text.toString();
        assertTrue(line.endsWith(System.lineSeparator()));
        line = line.substring(0, line.length() - System.lineSeparator().length());
        assertEquals(512, line.length());
        return line;
    }

    @Test
    void rsRecordsOfTheDefaultLayoutAndOfAlabama() {
        EmployeeDao emp = employee("OH", PayPeriod.Biweekly, FilingStatus.Single);
        W2FormFieldData w2 = w2(emp, "52000.00", "4060.00");
        w2.setSutWages(dollars("7000.00"));
        // The paid date range supplies the paid-from and paid-to dates, which the record writes as
        // MMDDYYYY.
        w2.setDtDao(new EmployeePaidDateRangeDTO(1, LocalDate.of(2026, 3, 2), LocalDate.of(2026, 10, 30)));

        String rs = rsRecord(StateTaxFactory.getInstance().makeStateTax2("OH"), w2);
        // positions are 1-based in the layout, 0-based here
        assertEquals("RS39     123456789", rs.substring(0, 18));
        // Names are upper-cased and padded to fixed widths: first 15, middle 15, last 20.
        assertEquals(String.format("%-15s%-15s%-20s", "ANN", "B", "LEE"), rs.substring(18, 68));
        // The second address line is written before the first, each in 22 characters, followed by
        // city, state code and ZIP.
        assertEquals(String.format("%-22s%-22s%-22sOH12345", "APT 3", "12 ELM ST", "SPRINGFIELD"), rs.substring(72, 145));
        assertEquals("122026", rs.substring(196, 202));
        assertEquals("0302202610302026", rs.substring(226, 242));
        // The state tax ID from the company record is left-aligned in 20 characters.
        assertEquals(String.format("%-20s", "1234567"), rs.substring(247, 267));
        // state code, state wages 52000.00 and state tax 1173.27 in cents
        assertEquals("390000520000000000117327", rs.substring(273, 297));

        // Both the factory's current agent and the 2025 class must write the same Alabama layout
        // for an employee taxed in AL.
        emp.setIncomeTaxState("AL");
        for (IStateTaxAgent alabama : List.of(StateTaxFactory.getInstance().makeStateTax2("AL"),
                new tax.y2025.StateTaxAL())) {
            rs = rsRecord(alabama, w2);
            assertEquals("RS01     123456789", rs.substring(0, 18));
            // wages and SUT wages, then the paid-from and paid-to dates
            assertEquals("0000520000000000700000  0302202610302026", rs.substring(202, 242));
            // state ID 1234567 >= 700000: "R" and 9 digits; then the FEIN digits in 10
            assertEquals("R001234567123456789 ", rs.substring(247, 267));
            assertEquals("010000520000000000117327", rs.substring(273, 297));
            // Federal tax withheld, 4060.00, in cents and zero-padded to 10 digits.
            assertEquals("0000406000", rs.substring(297, 307));
            assertEquals("00000000000", rs.substring(337, 348));
            assertEquals("2026", rs.substring(392, 396));
        }
    }
}
