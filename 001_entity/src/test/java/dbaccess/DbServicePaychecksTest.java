/*
 * Exercises the paycheck side of DbService on the fixture company: check lists with their pay,
 * tax, jurisdiction and deduction detail rows, year-to-date totals taken before a given check,
 * direct deposit batches, and vendor payments with their 1099 sums. Each test opens its own
 * fixture database in a JUnit temporary directory. Several tests end with a bulk delete and then
 * check that the related finders return empty lists. The max-value finders return an
 * IntegerPairDTO whose two integers are read separately.
 */
package dbaccess;

import static dbaccess.PayrollFixture.amount;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import entity.DirectDepositDao;
import entity.EmployeeDeductionYTD;
import entity.EmployeeTaxYTD;
import entity.IntegerPairDTO;
import entity.PaycheckDTO;
import entity.PaycheckDirectDepositDTO;
import entity.PaycheckEmployeeYTDDTO;
import entity.PaycheckPayTypeDetailDao;
import entity.PaycheckTaxDetailDao;
import entity.VendorDao;
import entity.VendorPaymentDTO;
import entity.VendorPaymentDao;
import entity.VendorPaymentSumDTO;

/**
 * Paychecks, year-to-date totals, direct deposit batches and vendor payments (jobs 16 to 19), on the
 * fixture company.
 */
class DbServicePaychecksTest {

    /**
     * Bounds of the whole 2026 year, used for the vendor 1099 sums.
     */
    private static final LocalDate JAN_1 = LocalDate.of(2026, 1, 1);
    private static final LocalDate DEC_31 = LocalDate.of(2026, 12, 31);

    @TempDir
    Path workspace;

    @Test
    void job16PaychecksAndTheirDetails() {
        DbService db = PayrollFixture.open(workspace);
        // newest pay date first, then the higher check id
        List<PaycheckDTO> checks = db.findPaycheckList();
        // Check 4 has the newest pay date, and checks 2 and 3 share 2026-02-06, so the check id
        // breaks that tie, putting 3 ahead of 2.
        assertEquals(List.of(4, 3, 2, 1), checks.stream().map(PaycheckDTO::getCheckId).toList());
        PaycheckDTO first = checks.get(0);
        // Net pay is gross less tax less deductions: 1000.00 - 205.00 - 0.00 = 795.00, with every
        // amount at two decimals.
        assertEquals("104 Bob Stone 2026-04-10 1000.00 205.00 0.00 795.00", first.getCheckNumber() + " "
                + first.getFirstName() + " " + first.getLastName() + " " + first.getPayDate() + " "
                + first.getGrossPay() + " " + first.getTotalTax() + " " + first.getTotalDeduction() + " "
                + first.getNetPay());
        assertEquals(4, db.findAllPaychecks().size());

        // Detail finders take the check id first and then the employee id; check 2 is Ann's
        // (employee 1). The rows are sorted here because the finder's order is not under test.
        List<PaycheckPayTypeDetailDao> pay = db.findCheckPayTypeDetails(2, 1);
        assertEquals(List.of("1 1000.00", "2 300.00"), pay.stream()
                .map(p -> p.getPayTypeId() + " " + p.getPayValue()).sorted().toList());
        // the employee's taxes by id, then the employer's
        assertEquals(List.of(1, 2, 4, 7, 10, 3), db.findCheckTaxDetails(1, 1).stream()
                .map(PaycheckTaxDetailDao::getTaxId).toList());
        // Check 1 has one jurisdiction row: COLUMBUS local tax of 20.00 on 925.00 taxable.
        assertEquals(List.of("COLUMBUS 925.00 20.00"), db.findCheckTaxJurisdictionDetails(1, 1).stream()
                .map(j -> j.getTaxJurisdiction() + " " + j.getTaxableIncome() + " " + j.getTaxAmount()).toList());
        // Health insurance (id 3) has no base, and its detail row keeps a null base; the
        // year-to-date sums later report a missing base as zero.
        assertEquals(List.of("1 1300.00 65.00", "3 null 25.00"), db.findCheckDeductionDetails(2, 1).stream()
                .map(d -> d.getDeductionId() + " " + d.getDeductionBase() + " " + d.getDeductionAmount())
                .sorted().toList());

        // Int1 holds the highest check id and Int2 the highest check number, here 4 and 104.
        IntegerPairDTO max = db.getMaxCheckNumberAndId();
        assertEquals("4 104", max.getInt1() + " " + max.getInt2());

        // deleteAllChecks also removes the detail rows, since each detail finder below now returns
        // nothing for rows that existed before.
        db.deleteAllChecks();
        assertTrue(db.findAllPaychecks().isEmpty());
        assertTrue(db.findCheckPayTypeDetails(2, 1).isEmpty());
        assertTrue(db.findCheckTaxDetails(1, 1).isEmpty());
        assertTrue(db.findCheckTaxJurisdictionDetails(1, 1).isEmpty());
        assertTrue(db.findCheckDeductionDetails(2, 1).isEmpty());
    }

    @Test
    void job17YearToDateBeforeACheck() {
        DbService db = PayrollFixture.open(workspace);
        // before Ann's check 2 (ending 2026-02-04) only her check 1 counts
        LocalDate end2 = LocalDate.of(2026, 2, 4);
        // Arguments are employee id, period end date and the check being computed; results are
        // keyed by pay type id.
        assertEquals(Map.of(1, "1000.00"), strings(db.findEmployeePayTypeYTD(1, end2, 2)));
        // a later check ending the same day would count check 2 too: 1000 + 1000 and 300
        assertEquals(Map.of(1, "2000.00", 2, "300.00"), strings(db.findEmployeePayTypeYTD(1, end2, 3)));
        // The map is keyed by tax id and includes employer tax 3 next to the employee's own taxes.
        Map<Integer, EmployeeTaxYTD> tax = db.findEmployeeTaxYTD(1, end2, 2);
        assertEquals(List.of(1, 2, 3, 4, 7, 10), tax.keySet().stream().sorted().toList());
        // Federal tax before check 2 comes from check 1 alone: 100.00 on 925.00 taxable.
        assertEquals("100.00 925.00", tax.get(1).getTaxYTD() + " " + tax.get(1).getTaxableYTD());
        Map<Integer, EmployeeDeductionYTD> deduction = db.findEmployeeDeductionYTD(1, end2, 2);
        assertEquals("50.00 1000.00", deduction.get(1).getDeductionYTD() + " " + deduction.get(1).getDeductionBaseYTD());
        // a missing base counts as zero
        amount("0", deduction.get(3).getDeductionBaseYTD());

        // The All variants take no date or check and sum both of Ann's checks: pay type 1 gives
        // 1000 + 1000 and type 2 gives 300.
        assertEquals(Map.of(1, "2000.00", 2, "300.00"), strings(db.findEmployeePayTypeAll(1)));
        // federal tax 100 + 130 on 925 + 1210
        EmployeeTaxYTD federal = db.findEmployeeTaxAll(1).get(1);
        assertEquals("230.00 2135.00", federal.getTaxYTD() + " " + federal.getTaxableYTD());
        // 401k 50 + 65 on bases 1000 + 1300
        EmployeeDeductionYTD k401 = db.findEmployeeDeductionAll(1).get(1);
        assertEquals("115.00 2300.00", k401.getDeductionYTD() + " " + k401.getDeductionBaseYTD());

        // With pay date 2026-02-06 and check 2, only Ann's check 1 is totalled: net 1000 - 225 -
        // 75 = 700, with 2.5 sick hours earned.
        List<PaycheckEmployeeYTDDTO> ytd = db.findPaycheckYTD(1, LocalDate.of(2026, 2, 6), 2);
        assertEquals(1, ytd.size());
        PaycheckEmployeeYTDDTO ann = ytd.get(0);
        assertEquals("1 1000.00 225.00 75.00 700.00 2.5000", ann.getEmployeeId() + " " + ann.getGrossPayYTD() + " "
                + ann.getTotalTaxYTD() + " " + ann.getTotalDeductionYTD() + " " + ann.getNetPayYTD() + " "
                + ann.getSickHoursEarnedYTD());
        // Bob's check 3 is his first
        assertTrue(db.findPaycheckYTD(2, LocalDate.of(2026, 2, 6), 3).isEmpty());
    }

    /**
     * Turns the map values into text so the expected amounts can be written with their two
     * decimals, e.g. "1000.00".
     */
    private static Map<Integer, String> strings(Map<Integer, ?> map) {
        return map.entrySet().stream().collect(java.util.stream.Collectors.toMap(Map.Entry::getKey,
                e -> String.valueOf(e.getValue())));
    }

    @Test
    void job18DirectDepositBatches() {
        DbService db = PayrollFixture.open(workspace);
        // The fixture has two batches, and they come back in id order.
        assertEquals(List.of(1, 2), db.findAllDirectDeposits().stream().map(DirectDepositDao::getDirectDepositId).toList());

        // Arguments are check id, then batch id; checks 3 and 2 join batch 2.
        db.updatePaycheckForDirectDeposit(3, 2);
        db.updatePaycheckForDirectDeposit(2, 2);
        // Each row joins a check of the batch with the employee's routing number, account number
        // and account type, in check id order.
        List<PaycheckDirectDepositDTO> batch = db.findPaycheckListForDirectDeposit(2);
        assertEquals(List.of("2 Ann 914.00 011000015 000123 Checking", "3 Bob 594.00 021000021 000456 Savings"),
                batch.stream().map(c -> c.getCheckId() + " " + c.getFirstName() + " " + c.getNetPay() + " "
                        + c.getBankRoutingNumber() + " " + c.getBankAccountNumber() + " "
                        + c.getBankAccountType()).toList());
        // No checks are assigned to batch 1.
        assertTrue(db.findPaycheckListForDirectDeposit(1).isEmpty());
        // Index 2 of the newest-first list is check 2, which now carries batch 2.
        assertEquals(2, db.findPaycheckList().get(2).getDirectDepositId());

        // the highest id (2) and the highest trace number (900, of batch 1)
        IntegerPairDTO max = db.getMaxDirectDepositIdTraceNo();
        assertEquals("2 900", max.getInt1() + " " + max.getInt2());
    }

    @Test
    void job19VendorsAndPayments() {
        DbService db = PayrollFixture.open(workspace);
        // Vendors come back with Dana (vendor 1) ahead of Eve (vendor 2).
        assertEquals(List.of("Dana", "Eve"), db.findAllVendors().stream().map(VendorDao::getFirstName).toList());
        assertEquals(14, db.findExpenseCategories().size());

        // newest payment first
        assertEquals(List.of(2, 1), db.findVendorPaymentList(1).stream().map(VendorPaymentDao::getPaymentId).toList());
        // The DTO list adds the company name and the expense category name to each of the vendor's
        // payments.
        List<VendorPaymentDTO> eve = db.findVendorPaymentDTOList(2);
        assertEquals(List.of("3 Gold LLC 1200.00 Rent or Lease"), eve.stream().map(p -> p.getPaymentId() + " "
                + p.getCompanyName() + " " + p.getPaymentAmount() + " " + p.getExpenseCategoryName()).toList());

        // Dana's two NEC payments, 500 + 250
        List<VendorPaymentSumDTO> nec = db.findVendorPaymentSum("NEC", JAN_1, DEC_31);
        // One row per vendor with the 1099 form, box, payment count and total: NEC box 1, two
        // payments, 750.00.
        assertEquals(List.of("1 Dana Fox NEC 1 2 750.00"), nec.stream().map(s -> s.getVendorId() + " "
                + s.getFirstName() + " " + s.getLastName() + " " + s.getForm1099() + " "
                + s.getForm1099Box() + " " + s.getPaymentCount() + " " + s.getPaymentAmount()).toList());
        // The MISC form gives one summary row for the year.
        assertEquals(1, db.findVendorPaymentSum("MISC", JAN_1, DEC_31).size());
        // Dana's NEC payments fall in January and March, so a range starting in April holds
        // neither of them.
        assertTrue(db.findVendorPaymentSum("NEC", LocalDate.of(2026, 4, 1), DEC_31).isEmpty());

        // Int1 holds the highest payment id (3) and Int2 the highest check number on vendor
        // payments (5003).
        IntegerPairDTO max = db.getMaxPaymentIdCheckNumber();
        assertEquals("3 5003", max.getInt1() + " " + max.getInt2());
        // After the bulk delete, neither vendor has any payments left.
        db.deleteAllVendorPayments();
        assertTrue(db.findVendorPaymentList(1).isEmpty());
        assertTrue(db.findVendorPaymentList(2).isEmpty());
    }
}
