/*
 * Tests the employee and employee pay type imports: a header is mapped onto the field enum for the
 * record type, queries are built, then rows are upserted. Rows that repeat a stored key update it,
 * while a row with an empty Employee ID is rejected. Pay type codes pass through the remap file in
 * the company folder, and with no Employee ID mapped the Social Security Number keys the row, the
 * employee takes the next id and gets a tax row for each active tax. Field mappings are static
 * enum state, reset on every prepare.
 */
package dbaccess;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import entity.EmployeeDao;
import entity.EmployeePayTypeDao;
import field.EmployeeFieldEnum;
import field.EmployeePayTypeFieldEnum;
import model.GLB;
import util.MapFileUtils;

/**
 * Employees and their pay types are imported from mapped rows: a row whose key is already stored
 * updates it, any other row is inserted.
 */
class ImportEmployeeTest {

    @TempDir
    Path workspace;

    /**
     * Resets both enums because mappings are static and a previous record type's columns would
     * otherwise stay mapped; then maps the header onto the enum chosen by recordType and builds
     * that type's queries, which must exist before upserting rows of that type.
     */
    private static void prepare(String recordType, String header) {
        EmployeeFieldEnum.resetMappedCols();
        EmployeePayTypeFieldEnum.resetMappedCols();
        String[] columns = header.split(",");
        for (int i = 0; i < columns.length; i++) {
            if ("Employee".equals(recordType)) {
                EmployeeFieldEnum.valueByDesc(columns[i]).setMappedCol(i);
            } else {
                EmployeePayTypeFieldEnum.valueByDesc(columns[i]).setMappedCol(i);
            }
        }
        assertTrue(ImportEmployee.createUpdateEmployeeQuery(recordType));
        assertTrue(ImportEmployee.createInsertEmployeeQuery(recordType));
    }

    private static boolean upsert(String recordType, String row) {
        // The -1 limit keeps trailing empty fields so each row has a value for every mapped
        // column.
        return ImportEmployee.upsertEmployeeRecord(Arrays.asList(row.split(",", -1)), recordType);
    }

    @Test
    void employeesAndPayTypesAreImportedAndReimported() {
        // The remap file is written into the folder named after the company just opened, before
        // any pay type row is imported.
        DbService db = TestCompany.open(workspace, "Acme");
        // the caller's remap file: the source's pay type 91 is this company's Regular Hourly (1)
        MapFileUtils.saveMapToFile(Map.of(91, 1), workspace + File.separator + GLB.COMPANY.getCompanyName()
                + File.separator + "pay_type_mapping");

        // Both FICA flags are mapped, with Ann's row giving N for the employee flag and Y for the
        // employer flag, so a swap between the columns would show in the assertions below.
        prepare("Employee", "Employee ID,First Name,Last Name,Social Security Number,Pay Frequency,"
                + "Zero Employee FICA Tax Withholding?,Zero Employer FICA Tax Withholding?");
        assertTrue(upsert("Employee", "1,Ann,Lee,111-22-3333,Bi-Weekly,N,Y"));
        assertTrue(upsert("Employee", "2,Bob,Ray,222-33-4444,Weekly,N,N"));
        // Repeats Employee ID 2 with a new last name: it updates Bob rather than adding a third
        // employee.
        assertTrue(upsert("Employee", "2,Bob,Ray-Smith,222-33-4444,Weekly,N,N"));
        // An empty Employee ID is refused, so Cy is never stored.
        assertFalse(upsert("Employee", ",Cy,Doe,333-44-5555,Weekly,N,N"));

        prepare("EmployeePayType", "Employee ID,Pay Type Code,Pay Rate");
        // Code 91 is read through the remap file and stored as pay type 1.
        assertTrue(upsert("EmployeePayType", "1,91,25.00"));
        assertTrue(upsert("EmployeePayType", "2,3,52000.00"));
        // Same employee and remapped code as the first row, so the rate becomes 26.50 on that row
        // instead of adding a second pay type.
        assertTrue(upsert("EmployeePayType", "1,91,26.50"));

        List<EmployeeDao> employees = db.findAllEmployees();
        // Two employees: Bob's second row updated him and Cy's row was refused.
        assertEquals(2, employees.size());
        assertEquals("Ann Lee Bi-Weekly", employees.get(0).getFirstName() + " " + employees.get(0).getLastName()
                + " " + employees.get(0).getPayFrequency());
        assertEquals("Ray-Smith", employees.get(1).getLastName());
        // the employee flag and the employer flag each keep their own column
        assertFalse(employees.get(0).getIsZeroEmployeeFicaTaxWithholding());
        assertTrue(employees.get(0).getIsZeroEmployerFicaTaxWithholding());
        List<EmployeePayTypeDao> payTypes = db.findEmployeePayTypeDaoList(1);
        assertEquals(1, payTypes.size());
        assertEquals(1, payTypes.get(0).getPayTypeId());
        // The rate reads back with four decimal places, and toString compares that scale as well
        // as the value.
        assertEquals("26.5000", payTypes.get(0).getPayRate().toString());
    }

    @Test
    void employeesKeyedBySsnGetNewIdsAndTaxesAndAnUnknownFrequencyIsWeekly() {
        DbService db = TestCompany.open(workspace, "Acme");
        // Employee ID is not mapped, so the Social Security Number identifies the employee.
        prepare("Employee", "First Name,Social Security Number,Pay Frequency");
        assertTrue(upsert("Employee", "Ann,111-22-3333,Monthly"));
        // Same SSN as the previous row, so Ann is updated to Anna; Fortnightly is unknown and
        // becomes Weekly.
        assertTrue(upsert("Employee", "Anna,111-22-3333,Fortnightly"));

        List<EmployeeDao> employees = db.findAllEmployees();
        assertEquals(1, employees.size());
        assertEquals("Anna Weekly", employees.get(0).getFirstName() + " " + employees.get(0).getPayFrequency());
        // the new employee took the starter's next id, 1, and a row for each tax the starter marks
        // active: ids 1 to 7 and 9
        assertEquals(8, db.findEmployeeTaxDaoList(1).size());
    }
}
