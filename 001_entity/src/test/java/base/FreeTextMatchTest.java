package base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import util.LevenshteinDistance;

/**
 * Free text from an import file is matched to the base tax, pay type, deduction and pay period
 * that it names.
 */
class FreeTextMatchTest {

    @Test
    void namesFromImportFilesMatchTheirBaseEntries() {
        assertEquals(3, LevenshteinDistance.calc("kitten", "sitting"));
        // 1 edit from the employee title, 0 from the employer title: the closest wins
        assertEquals(TaxBaseCategory.SSTaxEmployer, TaxBaseCategory.match("Social Security - Employer"));
        // 4 edits from "Fed Unemployment Tax", under half its 20 letters
        assertEquals(TaxBaseCategory.FUT, TaxBaseCategory.match("Fed Unemployment"));
        assertNull(TaxBaseCategory.match("Payroll"));
        assertEquals(PayTypeBaseEnum.Salary, PayTypeBaseEnum.match("Yearly Salary"));
        assertEquals(PayTypeBaseEnum.CashTips, PayTypeBaseEnum.match("Cash Tip"));
        // 6 edits from "Health Insurance", under half its 16 letters
        assertEquals(DeductionBaseCategory.DedHealthInsurance, DeductionBaseCategory.match("Health Ins."));
        assertEquals(PayPeriod.Biweekly, PayPeriod.valueOf2("bi-weekly"));
        assertEquals(PayPeriod.Weekly, PayPeriod.valueOf2(""));
        assertNull(PayPeriod.valueOf2("Fortnightly"));
    }

    @Test
    void anExactTitleMatchesItsOwnEntryNotAnEarlierCloseOne() {
        // each is close enough to the title of an entry declared before it, which came first
        assertEquals(DeductionBaseCategory.Ded401kEmployer, DeductionBaseCategory.match("401K - Employer"));
        assertEquals(DeductionBaseCategory.DedIraEmployer, DeductionBaseCategory.match("Simple IRA - Employer"));
        assertEquals(PayTypeBaseEnum.VacationPayHourly, PayTypeBaseEnum.match("Vacation Pay Hourly"));
    }
}
