/*
 * Checks the DbService reports over a date range on the fixture company: payroll summaries by tax,
 * state, pay type and deduction, income, wage and tax reports for each employee, hours worked, the
 * federal deposit schedule, FUTA quarterly figures and the dashboard month tables. Each test opens
 * its own fixture database in a JUnit temporary directory, and most of them query the first
 * quarter. Expected strings are built from the fixture's check amounts, with the additions shown
 * above each assertion, so a change in the data or in a query's grouping or order shows up as a
 * mismatch.
 */
package dbaccess;

import static dbaccess.PayrollFixture.amount;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import entity.EmployeePaidDateRangeDao;
import entity.EmployeeWageReportDTO;
import entity.PayPeriodPaycheckSumDTO;
import entity.dashboard.GrossPayByMonthDTO;
import entity.report.EmployeeIncomeAndTaxDetailDTO;
import entity.report.EmployeeIncomeAndTaxSumDTO;
import entity.report.EmployeeIncomeSummaryDTO;

import math.Decimal;

import model.form.FederalTaxDeposit;
import model.form.FederalTaxDepositSettlement;

/**
 * Reports over a date range (jobs 20 to 25) on the fixture company. The first quarter holds checks 1
 * and 2 (Ann) and 3 (Bob); check 4 (Bob, April) lies outside it.
 */
class DbServiceReportsTest {

    /**
     * Both bounds count; check 4, paid 2026-04-10, falls after Q1_END.
     */
    private static final LocalDate Q1_START = LocalDate.of(2026, 1, 1);
    private static final LocalDate Q1_END = LocalDate.of(2026, 3, 31);

    @TempDir
    Path workspace;

    @Test
    void job20PayrollSummary() {
        DbService db = PayrollFixture.open(workspace);
        // employee taxes by id, then the employer's; e.g. tax 1: 925 + 1210 + 760 on 100 + 130 + 80
        assertEquals(List.of("1 2895.00 310.00 2", "2 3050.00 190.00 2", "4 3050.00 47.00 2", "7 2895.00 94.00 2",
                "10 2135.00 46.00 1", "3 975.00 60.00 1"), db.findPayPeriodTaxCategorySum(Q1_START, Q1_END).stream()
                .map(t -> t.getTaxId() + " " + t.getTaxableAmount() + " " + t.getTaxAmount() + " "
                        + t.getEmployeeCount()).toList());
        // state tax by the employee's state: Bob (CA) 24 on 760; Ann (OH) 30 + 40 on 925 + 1210
        assertEquals(List.of("CA 760.00 24.00 1", "OH 2135.00 70.00 1"), db.findPayPeriodStateTaxSum(Q1_START, Q1_END)
                .stream().map(t -> t.getState() + " " + t.getTaxableAmount() + " " + t.getTaxAmount() + " "
                        + t.getEmployeeCount()).toList());
        // Quantities come at four decimals and amounts at two: pay type 1 is Ann's 40 + 40 hours
        // for 2000.00, type 3 is Bob's 40 hours for 800.00.
        assertEquals(List.of("1 80.0000 2000.00", "2 8.0000 300.00", "3 40.0000 800.00"),
                db.findPayPeriodPayTypeSum(Q1_START, Q1_END).stream()
                        .map(p -> p.getPayTypeId() + " " + p.getQty() + " " + p.getAmount()).toList());
        // 401k 50 + 65 + 40, health 25 + 25
        assertEquals(List.of("1 155.00", "3 50.00"), db.findPayPeriodDeductionCategorySum(Q1_START, Q1_END).stream()
                .map(d -> d.getDeductionId() + " " + d.getDeductionAmount()).toList());

        // gross 1000 + 1300 + 800, tax 225 + 296 + 166, deductions 75 + 90 + 40, net 700 + 914 + 594
        PayPeriodPaycheckSumDTO sum = db.findPayPeriodPaycheckSum(Q1_START, Q1_END);
        // Count is the number of checks; net 2208 = 3100 - 687 - 205, and the federal, social
        // security and Medicare wage columns are summed apart from gross.
        assertEquals("3 3100.00 687.00 205.00 2208.00 2895.00 3050.00 3050.00", sum.getCount() + " "
                + sum.getTotalIncome() + " " + sum.getTotalTax() + " " + sum.getTotalDeduction() + " "
                + sum.getTotalNetPay() + " " + sum.getFederalTaxableWages() + " " + sum.getSsWages() + " "
                + sum.getMedicareWages());
        // findPaycheckTotal gives the same count and gross as the sum above.
        assertEquals("3 3100.00", db.findPaycheckTotal(Q1_START, Q1_END).getCount() + " "
                + db.findPaycheckTotal(Q1_START, Q1_END).getGrossPayYTD());
        // the adjustment on check 3's social security row
        amount("5", db.findPayPeriodUncollectedFICA(Q1_START, Q1_END).getAdjustment());
        // The single-value finders agree with the summary: net 2208 and gross 3100.
        amount("2208", db.findPayPeriodNetPay(Q1_START, Q1_END));
        amount("3100", db.findPayPeriodGrossPay(Q1_START, Q1_END));
        assertEquals(3, db.findPayPeriodTotalChecks(Q1_START, Q1_END));
        // Employees are counted once each, so three checks from Ann and Bob give 2.
        assertEquals(2, db.findPayPeriodTotalEmployees(Q1_START, Q1_END));
        // taxes 1 to 5: January 100 + 60 + 60 + 15, February 130 + 80 + 20 + 80 + 50 + 12
        assertEquals(List.of("1 235.00", "2 372.00"), db.findTaxTotalByMonth(Q1_START, Q1_END).stream()
                .map(m -> m.getMonth() + " " + m.getAmount()).toList());
    }

    @Test
    void job21EmployeeIncomeAndTaxReports() {
        DbService db = PayrollFixture.open(workspace);
        // One row per employee, in last name order; Ann's net 1614 = 2300 - 521 - 165.
        List<EmployeeIncomeAndTaxSumDTO> sums = db.findEmployeeIncomeAndTaxSum(Q1_START, Q1_END);
        // Ann: checks 1 and 2; Bob: check 3
        assertEquals(List.of("Lee 2300.00 521.00 165.00 1614.00 2135.00 2250.00",
                "Stone 800.00 166.00 40.00 594.00 760.00 800.00"), sums.stream().map(s -> s.getLastName() + " "
                + s.getTotalIncome() + " " + s.getTotalTax() + " " + s.getTotalDeduction() + " "
                + s.getTotalNetPay() + " " + s.getFederalTaxableWages() + " " + s.getMedicareWages()).toList());
        // One row per check in check id order, with its number, pay date and net pay.
        List<EmployeeIncomeAndTaxDetailDTO> details = db.findEmployeeIncomeAndTaxDetail(Q1_START, Q1_END);
        assertEquals(List.of("1 101 2026-01-09 700.00", "2 102 2026-02-06 914.00", "3 103 2026-02-06 594.00"),
                details.stream().map(d -> d.getCheckId() + " " + d.getCheckNumber() + " " + d.getPayDate() + " "
                        + d.getNetPay()).toList());

        // Ann: state wages 925 + 1210, SUTA wages 975 + 1275, hours 40 + 48
        List<EmployeeWageReportDTO> wages = db.findEmployeeWageSum(Q1_START, Q1_END);
        // A missing middle name prints as null; Ann's two checks give 2300.00 gross and 88 hours.
        assertEquals(List.of("Ann M Lee 111-11-1111 2 2300.00 2135.00 2250.00 88.0000",
                "Bob null Stone 222-22-2222 1 800.00 760.00 800.00 40.0000"), wages.stream().map(w ->
                w.getFirstName() + " " + w.getMiddleName() + " " + w.getLastName() + " "
                + w.getSocialSecurityNumber() + " " + w.getCheckCount() + " " + w.getGrossWages() + " "
                + w.getStateWages() + " " + w.getSutaWages() + " " + w.getHoursWorked()).toList());
        // Gross per employee id: Ann 1000 + 1300, Bob 800.
        assertEquals(List.of("1 2300.00", "2 800.00"), db.findEmployeeGrossPaySum(Q1_START, Q1_END).stream()
                .map(g -> g.getEmployeeId() + " " + g.getGrossPaySum()).toList());
        // Rows are ordered by employee, then pay type.
        assertEquals(List.of("1 1 80.0000 2000.00", "1 2 8.0000 300.00", "2 3 40.0000 800.00"),
                db.findEmployeePayTypeSum(Q1_START, Q1_END).stream().map(p -> p.getEmployeeId() + " "
                        + p.getPayTypeId() + " " + p.getQty() + " " + p.getAmount()).toList());
        // Ann has taxes 1, 2, 3, 4, 7, 10 and Bob 1, 2, 4, 7; Bob's social security: 50 on 800, 5 uncollected
        assertEquals(List.of("1 1 2135.00 230.00", "1 2 2250.00 140.00", "1 3 975.00 60.00", "1 4 2250.00 35.00",
                "1 7 2135.00 70.00", "1 10 2135.00 46.00", "2 1 760.00 80.00", "2 2 800.00 50.00", "2 4 800.00 12.00",
                "2 7 760.00 24.00"), db.findEmployeeTaxCategorySum(Q1_START, Q1_END).stream().map(t ->
                t.getEmployeeId() + " " + t.getTaxId() + " " + t.getTaxableAmount() + " " + t.getTaxAmount()).toList());
        // Index 7 is Bob's tax 2 row, the social security row that carries the 5.00 adjustment
        // also reported by findPayPeriodUncollectedFICA.
        amount("5", db.findEmployeeTaxCategorySum(Q1_START, Q1_END).get(7).getAdjustment());
        // one row per check and tax: 6 + 5 + 4
        assertEquals(15, db.findEmployeeTaxCategoryDetail(Q1_START, Q1_END).size());
        // Check 1's six taxes fill indices 0 to 5, so index 6 is the first row of check 2: federal
        // tax of 130.00.
        assertEquals("2 130.00", db.findEmployeeTaxCategoryDetail(Q1_START, Q1_END).get(6).getCheckId() + " "
                + db.findEmployeeTaxCategoryDetail(Q1_START, Q1_END).get(6).getTaxAmount());
        // 401k only: Ann 50 + 65, Bob 40
        assertEquals(List.of("1 1 115.00", "2 1 40.00"), db.findEmployeeDeductionSum(Q1_START, Q1_END).stream()
                .map(d -> d.getEmployeeId() + " " + d.getDeductionId() + " " + d.getDeductionAmount()).toList());

        // Ann: federal 100 + 130, social security 60 + 80, Medicare 15 + 20, state 30 + 40, local 20 + 26
        List<EmployeeIncomeSummaryDTO> summary = db.findEmployeeIncomeSummary(Q1_START, Q1_END);
        // Every employee gets each tax column, so Bob's missing local tax shows as 0.00; Ann's
        // total 521 = 230 + 140 + 35 + 70 + 46, leaving out employer tax 3.
        assertEquals(List.of("Lee 2 2300.00 230.00 140.00 35.00 70.00 46.00 521.00 165.00 1614.00",
                "Stone 1 800.00 80.00 50.00 12.00 24.00 0.00 166.00 40.00 594.00"), summary.stream().map(s ->
                s.getLastName() + " " + s.getCheckCount() + " " + s.getTotalIncome() + " "
                + s.getFederalTax() + " " + s.getSsTax() + " " + s.getMedicareTax() + " "
                + s.getStateIncomeTax() + " " + s.getLocalIncomeTax() + " " + s.getTotalTax() + " "
                + s.getTotalDeduction() + " " + s.getTotalNetPay()).toList());

        // Ann's local tax for the W-2: COLUMBUS 20 + 26 on 925 + 1210
        assertEquals(List.of("COLUMBUS 2135.00 46.00"), db.findEmployeeLocalTaxSum(1).stream().map(l ->
                l.getTaxJurisdiction() + " " + l.getTaxableAmount() + " " + l.getTaxAmount()).toList());
    }

    @Test
    void job22HoursWorked() {
        DbService db = PayrollFixture.open(workspace);
        // Ann 40 + 40 + 8, Bob 40
        assertEquals(List.of("1 88.0000", "2 40.0000"), db.findEmployeeHoursWorkedSum(Q1_START, Q1_END).stream()
                .map(h -> h.getEmployeeId() + " " + h.getHoursWorked()).toList());
        // One row per check: Ann's check 2 holds 48 hours, 40 of pay type 1 and 8 of pay type 2.
        assertEquals(List.of("1 1 40.0000", "1 2 48.0000", "2 3 40.0000"),
                db.findEmployeeHoursWorkedDetail(Q1_START, Q1_END).stream()
                        .map(h -> h.getEmployeeId() + " " + h.getCheckId() + " " + h.getHoursWorked()).toList());
    }

    @Test
    void job23FederalDepositSchedule() {
        DbService db = PayrollFixture.open(workspace);
        // taxes 1 to 5 per pay date; April: 100 + 60 + 15. Friday pay dates fall due the next Wednesday.
        List<FederalTaxDeposit> deposits = db.findTaxLiability(Q1_START, LocalDate.of(2026, 6, 30));
        // A deposit whose status is No Match has no settlement attached yet.
        assertEquals(List.of("2026-01-09 235.00 2026-01-14 No Match", "2026-02-06 372.00 2026-02-11 No Match",
                "2026-04-10 175.00 2026-04-15 No Match"), deposits.stream().map(d -> d.getPayDate() + " "
                + d.getAmount() + " " + d.getDepositDueDate() + " " + d.getStatus()).toList());

        FederalTaxDeposit february = deposits.get(1);
        // A settlement for the full 372.00, dated 2026-02-10, falls before the 2026-02-11 due date
        // and sets the status to OK.
        february.setSettlement(new FederalTaxDepositSettlement("2026Q1", Decimal.valueOf("372.00"),
                LocalDate.of(2026, 2, 10)));
        assertEquals("OK 2026-02-10", february.getStatus() + " " + february.getSettlementDate());
        // A 170.00 settlement dated 2026-04-16, a day after the due date, makes the deposit
        // Overdue, and getAmount then returns 170.00 instead of the 175.00 liability.
        deposits.get(2).setSettlement(new FederalTaxDepositSettlement("2026Q2", Decimal.valueOf("170.00"),
                LocalDate.of(2026, 4, 16)));
        assertEquals("Overdue 170.00", deposits.get(2).getStatus() + " " + deposits.get(2).getAmount());
    }

    @Test
    void job24FutaFigures() {
        DbService db = PayrollFixture.open(workspace);
        // all checks: first quarter gross 1000 + 1300 + 800, FUTA wages 975 + 1275 + 800; second quarter check 4
        assertEquals(List.of("1 3100.00 3050.00", "2 1000.00 950.00"), db.getFutaQuarterlySum().stream()
                .map(q -> q.getQuarter() + " " + q.getTotalGrossPay() + " " + q.getTotalFutaTaxable()).toList());
        // Per employee and quarter: Ann 2300 in the first, Bob 800 in the first and 1000 in the
        // second; each FUTA taxable figure here equals gross.
        assertEquals(List.of("1 1 2300.00 2300.00", "2 1 800.00 800.00", "2 2 1000.00 1000.00"),
                db.getFutaEmployeeQuarterlySum().stream().map(q -> q.getEmployeeId() + " " + q.getQuarter() + " "
                        + q.getTotalGrossPay() + " " + q.getTotalFutaGrossTaxable()).toList());
        // pay type 17 (group life over 50000) is exempt from FUTA: 50 on check 4
        assertEquals(List.of("17 50.00"), db.getFutaExemptIncome().stream()
                .map(p -> p.getId() + " " + p.getValue()).toList());
    }

    @Test
    void job25Dashboard() {
        DbService db = PayrollFixture.open(workspace);
        // January 1000, February 1300 + 800, April 1000
        List<String> grossByMonth = List.of("1 1000.00", "2 2100.00", "4 1000.00");
        // March has no pay and no row. The same month totals come back with argument 0 and, after
        // updateGrossPayByMonth, with argument 1.
        assertEquals(grossByMonth, months(db.findGrossPayByMonth(0)));
        db.updateGrossPayByMonth();
        assertEquals(grossByMonth, months(db.findGrossPayByMonth(1)));
        // vendor payments: January 500, March 250 + 1200
        List<String> vendorByMonth = List.of("1 500.00", "3 1450.00");
        // Vendor payments follow the same pattern: argument 0 before updateVendorPayByMonth,
        // argument 1 after it.
        assertEquals(vendorByMonth, db.findVendorPaymentByMonth(0).stream()
                .map(m -> m.getMonth() + " " + m.getAmount()).toList());
        db.updateVendorPayByMonth();
        assertEquals(vendorByMonth, db.findVendorPaymentByMonth(1).stream()
                .map(m -> m.getMonth() + " " + m.getAmount()).toList());
        // The month updates leave the active employee count at 2.
        assertEquals(2L, db.findEmployeeCount());

        // first begin date and last end date of each paid employee
        assertEquals(List.of("1 2026-01-01 2026-02-04", "2 2026-01-29 2026-04-08"), db.findPayDateRange().stream()
                .map(r -> r.getEmployeeId() + " " + r.getFirstDate() + " " + r.getLastDate()).toList());
        // updateEmployeePaidDate stores the ranges just listed, and Bob's record, id 2, is read
        // back by id to confirm them.
        db.updateEmployeePaidDate();
        EmployeePaidDateRangeDao bob = db.findRecordById(EmployeePaidDateRangeDao.class, 2);
        assertEquals("2026-01-29 2026-04-08", bob.getFirstDate() + " " + bob.getLastDate());
    }

    /**
     * Joins month and amount so month lists compare as text.
     */
    private static List<String> months(List<GrossPayByMonthDTO> list) {
        return list.stream().map(m -> m.getMonth() + " " + m.getAmount()).toList();
    }
}
