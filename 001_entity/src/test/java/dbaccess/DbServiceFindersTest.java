/*
 * Checks the DbService lookups the screens rely on: employee finders and the active count, each
 * employee's pay type, tax and deduction lists, and the company-wide configuration lists. Each
 * test opens the fixture database through PayrollFixture.open in its own JUnit temporary
 * directory. Records added with put or changed with updateRecord are read back through the
 * finders. Results are compared as joined strings or id lists, so the order a finder returns is
 * part of what is checked.
 */
package dbaccess;

import static dbaccess.PayrollFixture.put;
import static dbaccess.PayrollFixture.d;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import entity.CompanyDao;
import entity.CompanyPayTypeAliasDao;
import entity.CompanyPayTypeMappingDTO;
import entity.EmployeeDao;
import entity.EmployeeDeductionCategoryDTO;
import entity.EmployeeDeductionCategoryDao;
import entity.EmployeeNameMappingDTO;
import entity.EmployeePayTypeDTO;
import entity.EmployeePayTypeDao;
import entity.EmployeeTaxCategoryDao;
import entity.TaxLocalityDao;

/**
 * Employees and company set-up as the screens look them up (jobs 13 to 15), on the fixture company.
 */
class DbServiceFindersTest {

    /**
     * JUnit injects a new temporary directory for each test method, and PayrollFixture.open builds
     * that test's database there.
     */
    @TempDir
    Path workspace;

    /**
     * Reduces finder results to display names so one list equality checks both which employees
     * came back and in what order.
     */
    private static List<String> names(List<EmployeeDao> employees) {
        return employees.stream().map(EmployeeDao::getEmployeeName).toList();
    }

    @Test
    void job13FindEmployees() {
        DbService db = PayrollFixture.open(workspace);
        // findAllEmployees includes Cy, while findAllEmployeesWithPay leaves him out, so the two
        // lists differ only by employees who have no paycheck.
        assertEquals(List.of("Ann M Lee", "Bob Stone", "Cy Idle"), names(db.findAllEmployees()));
        // Cy has no paycheck
        assertEquals(List.of("Ann M Lee", "Bob Stone"), names(db.findAllEmployeesWithPay()));
        // Name matching ignores case and needs no middle name: "ann" and "LEE" still find Ann M
        // Lee.
        assertEquals(List.of("Ann M Lee"), names(db.findEmployeeByName("ann", "LEE")));
        // no employee is called Robert: found through Bob's chosen name
        assertEquals(List.of("Bob Stone"), names(db.findEmployeeByName("Robert", "stone")));
        // findEmployeeByFullName also ignores case, but the next line shows it does not search
        // chosen names, unlike findEmployeeByName.
        assertEquals(List.of("Bob Stone"), names(db.findEmployeeByFullName("bob stone")));
        assertTrue(db.findEmployeeByFullName("Robert Stone").isEmpty());
        // Ann and Bob are Active, Cy is Inactive
        assertEquals(2L, db.findEmployeeCount());

        // The fixture yields one mapping, Bob's, which pairs his recorded name with his chosen
        // one; Ann and Cy yield none.
        List<EmployeeNameMappingDTO> mappings = db.findEmployeeNameMappings();
        assertEquals(1, mappings.size());
        EmployeeNameMappingDTO bob = mappings.get(0);
        // Joins the id, the recorded name and the chosen name so one assertion covers all five
        // fields.
        assertEquals("2 Bob Stone = Robert Stone", bob.getEmployeeId() + " " + bob.getFirstName() + " "
                + bob.getLastName() + " = " + bob.getChosenFirstName() + " " + bob.getChosenLastName());
    }

    @Test
    void job14EmployeePayTypesTaxesAndDeductions() {
        DbService db = PayrollFixture.open(workspace);
        // Each line holds employee id, pay type id and rate; employee 1 gets pay type 2 before
        // type 1, so the sorted list below reflects the finder's order and not the order of
        // insertion.
        for (String line : new String[] {"1 2 37.5", "1 1 25", "2 3 41600"}) {
            String[] f = line.split(" ");
            EmployeePayTypeDao payType = new EmployeePayTypeDao();
            payType.setEmployeeId(Integer.valueOf(f[0]));
            payType.setPayTypeId(Integer.valueOf(f[1]));
            payType.setPayRate(d(f[2]));
            put(db, payType);
        }
        // tax 10 (local income tax) is inactive in the starter company
        for (int taxId : new int[] {3, 1, 10}) {
            // Taxes go in as 3, 1, 10, out of id order, so the order the lists below return is
            // their own.
            EmployeeTaxCategoryDao tax = new EmployeeTaxCategoryDao();
            tax.setEmployeeId(1);
            tax.setTaxId(taxId);
            put(db, tax);
        }
        for (int deductionId : new int[] {3, 1}) {
            EmployeeDeductionCategoryDao deduction = new EmployeeDeductionCategoryDao();
            deduction.setEmployeeId(1);
            deduction.setDeductionId(deductionId);
            // Deduction 1 gets a Q1 value of 5 and deduction 3 gets 25; they come back at four
            // decimals in the category list.
            deduction.setDeductionValueQ1(d(deductionId == 1 ? "5" : "25"));
            put(db, deduction);
        }

        // The DTO list adds each pay type's name and returns rates at four decimals, ordered by
        // pay type id even though type 2 was stored first.
        List<EmployeePayTypeDTO> payTypes = db.findEmployeePayTypeList(1);
        assertEquals(List.of("1 Regular Hourly 25.0000", "2 Overtime Hourly 37.5000"), payTypes.stream()
                .map(p -> p.getPayTypeId() + " " + p.getPayTypeName() + " " + p.getPayRate()).toList());
        // active taxes only, the employee's before the employer's
        assertEquals(List.of("1 Employee", "3 Employer"), db.findEmployeeTaxCategoryList(1).stream()
                .map(t -> t.getTaxId() + " " + t.getPaidBy()).toList());
        // The deduction DTOs carry each category's title and active flag and come back in
        // deduction id order.
        List<EmployeeDeductionCategoryDTO> deductions = db.findEmployeeDeductionCategoryList(1);
        assertEquals(List.of("1 401K - Employee 5.0000 true", "3 Health Insurance 25.0000 true"), deductions.stream()
                .map(d -> d.getDeductionId() + " " + d.getDeductionTitle() + " " + d.getDeductionValueQ1() + " "
                        + d.getIsDeductionActive()).toList());

        // The Dao lists return the stored rows without the active filter: all three taxes come
        // back, inactive tax 10 included, and their ids are sorted before comparing.
        assertEquals(2, db.findEmployeePayTypeDaoList(1).size());
        assertEquals(List.of(1, 3, 10), db.findEmployeeTaxDaoList(1).stream()
                .map(EmployeeTaxCategoryDao::getTaxId).sorted().toList());
        assertEquals(2, db.findEmployeeDeductionDaoList(1).size());
        // Employee 3 has no tax rows, so the category list is empty.
        assertTrue(db.findEmployeeTaxCategoryList(3).isEmpty());
    }

    @Test
    void job15CompanyConfigurationLists() {
        DbService db = PayrollFixture.open(workspace);
        // The company record is read, changed, written with updateRecord and read again, which
        // shows the change was stored.
        CompanyDao company = db.getCompany();
        company.setCompanyName("Acme Tools");
        company.setState("OH");
        db.updateRecord(company);
        assertEquals("Acme Tools OH", db.getCompany().getCompanyName() + " " + db.getCompany().getState());

        // the starter's pay types 1 to 17 (the upgrade removed 18)
        assertEquals(17, db.findPayTypes().size());
        // Two aliases for pay type 1; "Hourly" goes in second but comes back first in the mapping
        // list below.
        for (String alias : new String[] {"REG", "Hourly"}) {
            CompanyPayTypeAliasDao payTypeAlias = new CompanyPayTypeAliasDao();
            payTypeAlias.setPayTypeId(1);
            payTypeAlias.setPayTypeAlias(alias);
            put(db, payTypeAlias);
        }
        assertEquals(2, db.findPayTypeAliases().size());
        List<CompanyPayTypeMappingDTO> mappings = db.findCompanyPayTypeAliases();
        assertEquals(List.of("Regular Hourly=Hourly", "Regular Hourly=REG"), mappings.stream()
                .map(m -> m.getPayTypeName() + "=" + m.getPayTypeAlias()).toList());

        // The fixture company has 14 tax categories.
        assertEquals(14, db.findTaxCategories().size());
        // health insurance (3) lowers taxes 1 to 9; tax 1 is lowered by 401k (1), health (3) and Simple IRA (5)
        assertEquals(9, db.findDeductionExemptionList(1, 3).size());
        // The first argument picks the direction: with 1 the second argument is a deduction and
        // the rows are the taxes it lowers; with 2 it is a tax and the rows are the deductions
        // that lower it.
        assertEquals(List.of(1, 3, 5), db.findDeductionExemptionList(2, 1).stream().map(e -> e.getDeductionId())
                .toList());
        // allocated tips (7) are exempt from taxes 1 to 10; FUTA (6) spares pay types 7, 15 and 17
        assertEquals(10, db.findPayTypeTaxExemptionList(1, 7).size());
        // Same direction switch for pay types: with 1 the second argument is a pay type and the
        // rows are its exempt taxes; with 2 it is a tax and the rows are the exempt pay types.
        assertEquals(List.of(7, 15, 17), db.findPayTypeTaxExemptionList(2, 6).stream()
                .map(e -> e.getPayTypeId()).toList());

        // Localities are filtered by the state abbreviation; Michigan gives eight, with DETROIT
        // first.
        assertEquals(8, db.findTaxLocalities("MI").size());
        assertEquals("DETROIT", db.findTaxLocalities("MI").get(0).getLocalityName());
        // Ohio school districts and municipals come from separate finders, each returned here in
        // alphabetical order.
        assertEquals(List.of("ADA EVSD", "ANNA LSD", "BIG WALNUT LSD"), db.findTaxOhioSchoolDistricts().stream()
                .map(TaxLocalityDao::getLocalityName).toList());
        assertEquals(List.of("CINCINNATI", "CLEVELAND", "COLUMBUS", "TOLEDO"), db.findTaxOhioMuncipals().stream()
                .map(TaxLocalityDao::getLocalityName).toList());
        // 50 states and DC, by abbreviation
        assertEquals(51, db.findStates().size());
        // AK Alaska comes first, which shows the order is by abbreviation; by name, Alabama would
        // lead.
        assertEquals("AK Alaska", db.findStates().get(0).getStateAbbrev() + " " + db.findStates().get(0).getStateName());
    }
}
