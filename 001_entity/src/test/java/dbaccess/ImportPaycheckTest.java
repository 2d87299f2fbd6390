/*
 * Tests the paycheck import across its four record types: a header is mapped onto the type's field
 * enum, queries are built, and rows are upserted. Pay type and tax codes are translated through
 * remap files in the company folder, and rows naming an unknown code or no employee are rejected.
 * After the rows are in, updateSocialSecurityTaxable, updateFutaTaxable and updateHoursWorked fill
 * amounts the rows left empty, partly from the check and partly from its detail rows. A deduction
 * title missing from the file can come from the company's deduction once a default is set for it.
 */
package dbaccess;

import static field.PaycheckFieldTypeEnum.Paycheck;
import static field.PaycheckFieldTypeEnum.PaycheckDeductionDetail;
import static field.PaycheckFieldTypeEnum.PaycheckPayDetail;
import static field.PaycheckFieldTypeEnum.PaycheckTaxDetail;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import entity.PaycheckDao;
import entity.PaycheckDeductionDetailDao;
import field.PaycheckDeductionDetailFieldEnum;
import field.PaycheckFieldEnum;
import field.PaycheckFieldTypeEnum;
import field.PaycheckPayDetailFieldEnum;
import field.PaycheckTaxDetailFieldEnum;
import model.GLB;
import util.MapFileUtils;

/**
 * Paychecks and their pay type, tax and deduction detail rows are imported from mapped rows, then
 * the update passes fill the amounts the rows leave at zero.
 */
class ImportPaycheckTest {

    @TempDir
    Path workspace;

    /**
     * Opens a company with the caller's remap files: the source's pay type 91 is this company's
     * Regular Hourly (1) and its tax 106 is FUTA (6). ImportPaycheck reads them once per run.
     */
    private DbService open() {
        DbService db = TestCompany.open(workspace, "Acme");
        // The folder is named after the company that open just created, so both remap files land
        // where that company's import looks.
        String dir = workspace + File.separator + GLB.COMPANY.getCompanyName() + File.separator;
        MapFileUtils.saveMapToFile(Map.of(91, 1), dir + "pay_type_mapping");
        MapFileUtils.saveMapToFile(Map.of(106, 6), dir + "tax_type_mapping");
        return db;
    }

    /**
     * All four enums are reset because mappings are static and one detail type's columns would
     * otherwise stay mapped into the next; the header is then mapped onto the enum for type and
     * both queries are built from it.
     */
    private static void prepare(PaycheckFieldTypeEnum type, String header) {
        PaycheckFieldEnum.resetMappedCols();
        PaycheckPayDetailFieldEnum.resetMappedCols();
        PaycheckTaxDetailFieldEnum.resetMappedCols();
        PaycheckDeductionDetailFieldEnum.resetMappedCols();
        String[] columns = header.split(",");
        for (int i = 0; i < columns.length; i++) {
            switch (type) {
                case Paycheck -> PaycheckFieldEnum.valueByDesc(columns[i]).setMappedCol(i);
                case PaycheckPayDetail -> PaycheckPayDetailFieldEnum.valueByDesc(columns[i]).setMappedCol(i);
                case PaycheckTaxDetail -> PaycheckTaxDetailFieldEnum.valueByDesc(columns[i]).setMappedCol(i);
                case PaycheckDeductionDetail -> PaycheckDeductionDetailFieldEnum.valueByDesc(columns[i]).setMappedCol(i);
            }
        }
        assertTrue(ImportPaycheck.createUpdatePaycheckQuery(type));
        assertTrue(ImportPaycheck.createInsertPaycheckQuery(type));
    }

    private static boolean upsert(PaycheckFieldTypeEnum type, String row) {
        // The -1 limit keeps trailing empty fields so an empty last column still counts as a
        // value.
        return ImportPaycheck.upsertPaycheckRecord(Arrays.asList(row.split(",", -1)), type);
    }

    @Test
    void paychecksWithDetailsAreImportedAndTheUpdatePassesFillTheirAmounts() {
        DbService db = open();
        prepare(Paycheck, "Check ID,Employee ID,Check Number,Pay Date,Gross Pay,Federal Taxable Income,"
                + "Social Security Taxable Income");
        // hours worked and the FUTA gross taxable are left for the update passes
        assertTrue(upsert(Paycheck, "1,1,1001,01/09/2026,1000.00,950.00,950.00"));
        prepare(PaycheckPayDetail, "Check ID,Pay Type Code,Employee ID,Hours Worked,Pay Value");
        // 91 goes through the remap file to pay type 1; the next row's code 2 is stored as it is.
        assertTrue(upsert(PaycheckPayDetail, "1,91,1,40,800.00"));
        assertTrue(upsert(PaycheckPayDetail, "1,2,1,5,200.00"));
        prepare(PaycheckTaxDetail, "Check ID,Tax ID,Employee ID,Taxable Amount,Tax Amount");
        // Taxes 2 and 3 arrive with taxable 1000.00, which updateSocialSecurityTaxable replaces
        // with the check's 950.00.
        assertTrue(upsert(PaycheckTaxDetail, "1,2,1,1000.00,62.00"));
        assertTrue(upsert(PaycheckTaxDetail, "1,3,1,1000.00,62.00"));
        // Code 106 is remapped to tax 6, FUTA, whose 700.00 taxable amount becomes the check's
        // FUTA taxable income.
        assertTrue(upsert(PaycheckTaxDetail, "1,106,1,700.00,4.20"));
        prepare(PaycheckDeductionDetail, "Check ID,Deduction ID,Employee ID,Deduction Amount");
        assertTrue(upsert(PaycheckDeductionDetail, "1,3,1,50.00"));

        // Run after every detail row is stored, because these passes fill check amounts from
        // detail rows or detail amounts from the check.
        ImportPaycheck.updateSocialSecurityTaxable();
        ImportPaycheck.updateFutaTaxable();
        ImportPaycheck.updateHoursWorked();

        PaycheckDao check = db.findAllPaychecks().get(0);
        // 40 + 5 = 45 hours, read back with four decimal places, which toString shows.
        assertEquals("45.0000", check.getHoursWorked().toString()); // 40 + 5 hours of its pay rows
        assertEquals("700.00", check.getFutaTaxableIncome().toString()); // its FUTA row's taxable amount
        assertEquals("950.00", check.getFutaGrossTaxable().toString()); // its federal taxable income
        // the social security rows take the check's 950.00; tax 106 was stored as 6
        assertEquals(List.of("2:950.00", "3:950.00", "6:700.00"), db.findCheckTaxDetails(1, 1).stream()
                .map(t -> t.getTaxId() + ":" + t.getTaxableIncome()).toList());
        // Sorted so the assertion does not depend on the order the finder returns pay rows.
        assertEquals(List.of(1, 2), db.findCheckPayTypeDetails(1, 1).stream().map(p -> p.getPayTypeId()).sorted().toList());
        assertEquals("50.00", db.findCheckDeductionDetails(1, 1).get(0).getDeductionAmount().toString());
    }

    @Test
    void unmappedCheckNumberAndDefaultOnlyTitleLeaveEveryValueInItsColumn() {
        DbService db = open();
        // Check Number is not mapped; the assertions below show pay date and gross still landing
        // in their own columns.
        prepare(Paycheck, "Check ID,Employee ID,Pay Date,Gross Pay");
        assertTrue(upsert(Paycheck, "7,1,01/16/2026,500.00"));
        prepare(PaycheckDeductionDetail, "Check ID,Deduction ID,Employee ID,Deduction Amount");
        // the title is not in the file: a default lets the import take it from the company's deduction
        PaycheckDeductionDetailFieldEnum.DeductionTitle.setDefaultValue("");
        // The queries built by prepare predate the title's default, so both are rebuilt to take it
        // in.
        assertTrue(ImportPaycheck.createUpdatePaycheckQuery(PaycheckDeductionDetail));
        assertTrue(ImportPaycheck.createInsertPaycheckQuery(PaycheckDeductionDetail));
        assertTrue(upsert(PaycheckDeductionDetail, "7,3,1,25.00"));

        PaycheckDao check = db.findAllPaychecks().get(0);
        assertEquals(LocalDate.of(2026, 1, 16), check.getPayDate());
        assertEquals("500.00", check.getGrossPay().toString());
        PaycheckDeductionDetailDao deduction = db.findCheckDeductionDetails(7, 1).get(0);
        // Deduction 3's title comes from the company's own deduction, as the file gives none.
        assertEquals("Health Insurance 25.00", deduction.getDeductionTitle() + " " + deduction.getDeductionAmount());
    }

    @Test
    void rowsNamingUnknownCodesOrNoEmployeeAreRejected() {
        DbService db = open();
        // 99 is neither remapped nor one of the company's pay types, taxes or deductions
        prepare(PaycheckPayDetail, "Check ID,Pay Type Code,Employee ID,Pay Value");
        // Code 99 is neither remapped nor a company pay type, so the row is refused; the tax and
        // deduction rows below fail the same way.
        assertFalse(upsert(PaycheckPayDetail, "1,99,1,10.00"));
        prepare(PaycheckTaxDetail, "Check ID,Tax ID,Employee ID,Tax Amount");
        assertFalse(upsert(PaycheckTaxDetail, "1,99,1,1.00"));
        prepare(PaycheckDeductionDetail, "Check ID,Deduction ID,Employee ID,Deduction Amount");
        assertFalse(upsert(PaycheckDeductionDetail, "1,99,1,1.00"));
        prepare(Paycheck, "Check ID,Employee ID,Gross Pay");
        // An empty Employee ID refuses the paycheck itself.
        assertFalse(upsert(Paycheck, "2,,100.00"));

        // Nothing from the refused rows was stored.
        assertTrue(db.findAllPaychecks().isEmpty());
        assertTrue(db.findCheckPayTypeDetails(1, 1).isEmpty());
    }
}
