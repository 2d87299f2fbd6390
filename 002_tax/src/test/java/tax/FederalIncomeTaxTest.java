package tax;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static tax.TestEmployees.employee;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import base.FilingStatus;
import base.PayPeriod;
import dbaccess.TestCompany;
import entity.EmployeeDao;
import math.Decimal;

/**
 * Annual figures worked from FederalTaxTable2026: row {lower, upper, base, rate, over}, tax = base
 * + rate * (taxable - over), divided by the pays of the year.
 */
class FederalIncomeTaxTest {

    @TempDir
    Path workspace;

    @BeforeEach
    void openCompany() {
        TestCompany.open(workspace, "Federal");
    }

    @Test
    void withholdsOnePayFromTheAnnualTables() {
        // 2000 x 26 = 52000 - 8600 = 43400 -> 1240 + .12 x 23500 = 4060
        EmployeeDao single = employee("CA", PayPeriod.Biweekly, FilingStatus.Single);
        assertEquals(4060 / 26.0, FederalIncomeTax.calcWithhold(single, 2000), 1e-9);
        assertEquals(0.0, FederalIncomeTax.calcWithhold(single, 0));

        // 1500 x 52 = 78000 - 12900 = 65100 -> 2480 + .12 x 21000 = 5000
        EmployeeDao married = employee("CA", PayPeriod.Weekly, FilingStatus.Married);
        assertEquals(5000 / 52.0, FederalIncomeTax.calcWithhold(married, 1500), 1e-9);

        // Step 2: no standard amount, second single table: 52000 -> 2900 + .22 x 18750 = 7025
        EmployeeDao step2 = employee("CA", PayPeriod.Weekly, FilingStatus.Single);
        step2.setIsW4Step2Checked(true);
        assertEquals(7025 / 52.0, FederalIncomeTax.calcWithhold(step2, 1000), 1e-9);

        // 2500 x 26 = 65000 - 8600 = 56400 -> 1770 + .12 x 23150 = 4548
        EmployeeDao head = employee("CA", PayPeriod.Biweekly, FilingStatus.HeadofHousehold);
        assertEquals(4548 / 26.0, FederalIncomeTax.calcWithhold(head, 2500), 1e-9);

        // old W-4, 2 allowances: 78000 - 8600 = 69400 -> 2480 + .12 x 25300 = 5516
        EmployeeDao old = employee("CA", PayPeriod.Biweekly, FilingStatus.Married);
        old.setIsW4New(false);
        old.setFederalAllowances(2);
        assertEquals(5516 / 26.0, FederalIncomeTax.calcWithhold(old, 3000), 1e-9);
    }

    @Test
    void stepFourOldHeadOfHouseholdAndUnknownStatus() {
        // 52000 + 2600 (4a) - 8600 - 5200 (4b) = 40800 -> 1240 + .12 x 20900 = 3748, plus 10 a pay
        EmployeeDao emp = employee("CA", PayPeriod.Biweekly, FilingStatus.Single);
        emp.setW4Step4aAmount(Decimal.valueOf(2600));
        emp.setW4Step4bAmount(Decimal.valueOf(5200));
        emp.setAdditionalFederalWithholding(Decimal.valueOf(10));
        assertEquals(3748 / 26.0 + 10, FederalIncomeTax.calcWithhold(emp, 2000), 1e-9);

        // an old W-4 has no head of household table: 65000 in the single table -> 5800 + .22 x 7100 = 7362
        EmployeeDao head = employee("CA", PayPeriod.Biweekly, FilingStatus.HeadofHousehold);
        head.setIsW4New(false);
        assertEquals(7362 / 26.0, FederalIncomeTax.calcWithhold(head, 2500), 1e-9);

        head.setFederalTaxFilingStatus("Widowed");
        assertEquals(0.0, FederalIncomeTax.calcWithhold(head, 2500));
    }
}
