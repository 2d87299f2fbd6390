/*
 * Tests drive the company import the way a caller does: header names are mapped to field
 * positions, the update and insert queries are built from that mapping, then rows are upserted
 * into the starter's single Company row. The first test checks that a second upsert rewrites that
 * one row instead of adding another. The second checks that an unknown pay frequency is stored as
 * Weekly and when a field's default reaches the stored row. Column mappings and defaults live as
 * static state on CompanyFieldEnum, so each test sets them itself.
 */
package dbaccess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import entity.CompanyDao;
import field.CompanyFieldEnum;
import jpa.DbManager;

/**
 * The company record is imported from a mapped row into the starter database's single Company row.
 */
class ImportCompanyTest {

    @TempDir
    Path workspace;

    /**
     * Gives each header name its position, e.g. in "Company Name,City" City gets column 1; the
     * reset first keeps a mapping from an earlier test or call out of the queries.
     */
    private static void prepare(String header) {
        CompanyFieldEnum.resetMappedCols();
        String[] columns = header.split(",");
        for (int i = 0; i < columns.length; i++) {
            CompanyFieldEnum.valueByDesc(columns[i]).setMappedCol(i);
        }
    }

    private static boolean upsert(String row) {
        // The -1 limit keeps trailing empty fields, so "Acme Tools," yields two values and the
        // second, empty, column still exists for its default to fill.
        return ImportCompany.upsertCompanyRecord(Arrays.asList(row.split(",", -1)));
    }

    private static List<String> companyRows(String column) throws Exception {
        // Reads the stored column text directly, so the test sees exactly what was written, such
        // as the frequency's description, not a DAO's reading of it.
        return DbManager.createQuery(String.class, "SELECT " + column + " FROM Company").getResultList();
    }

    @Test
    void companyIsImportedAndReimportedIntoItsOneRow() throws Exception {
        DbService db = TestCompany.open(workspace, "Acme");
        prepare("Company Name,City,State,Pay Frequency,Federal Employer ID");
        // Both queries are built from the mapping just set, so they must be created after prepare
        // and before any upsert.
        assertTrue(ImportCompany.createUpdateCompanyQuery());
        assertTrue(ImportCompany.createInsertCompanyQuery());

        assertTrue(upsert("Acme Tools,Erie,PA,Semi-Monthly,12-3456789"));
        // Same company with only the city changed; the expected single Pittsburgh row shows it
        // updated rather than inserted.
        assertTrue(upsert("Acme Tools,Pittsburgh,PA,Semi-Monthly,12-3456789"));

        CompanyDao company = db.getCompany();
        assertEquals("Acme Tools", company.getCompanyName());
        assertEquals("12-3456789", company.getFederalEmployerIdNumber());
        // still one row, holding the second import; the frequency is stored by its description
        assertEquals(List.of("Pittsburgh Semi-Monthly"), companyRows("city || ' ' || pay_frequency"));
    }

    @Test
    void unknownFrequencyIsWeeklyAndADefaultFillsOnlyAnEmptyColumn() throws Exception {
        TestCompany.open(workspace, "Acme");
        prepare("Pay Frequency");
        // Federal Company Type is not in the header, so only its default can supply the value; it
        // is set before the queries are built.
        CompanyFieldEnum.FederalCompanyType.setDefaultValue("941");
        assertTrue(ImportCompany.createUpdateCompanyQuery());
        assertTrue(ImportCompany.createInsertCompanyQuery());
        assertTrue(upsert("Fortnightly"));
        assertEquals(List.of("Weekly 941"), companyRows("pay_frequency || ' ' || fed_company_type"));

        // The queries are not rebuilt here, and the expected row keeps 941 although the default is
        // now 944.
        CompanyFieldEnum.FederalCompanyType.setDefaultValue("944");
        assertTrue(upsert("Monthly"));
        assertEquals(List.of("Monthly 941"), companyRows("pay_frequency || ' ' || fed_company_type"));

        // a mapped column left empty takes its default
        prepare("Company Name,Federal Company Type");
        // The mapping changed, so the update query is rebuilt; the Company row it targets already
        // exists from the upserts above.
        CompanyFieldEnum.FederalCompanyType.setDefaultValue("943");
        assertTrue(ImportCompany.createUpdateCompanyQuery());
        assertTrue(upsert("Acme Tools,"));
        assertEquals(List.of("943"), companyRows("fed_company_type"));
    }
}
