package tax;

import base.FilingStatus;
import base.PayPeriod;
import entity.EmployeeDao;
import math.Decimal;

/**
 * Employees set up as a caller sets them: pay frequency holds the PayPeriod description, the
 * federal filing status the FilingStatus description.
 */
final class TestEmployees {

    private TestEmployees() {
    }

    /** A new W-4 with Step 2 unchecked. */
    static EmployeeDao employee(String state, PayPeriod pay, FilingStatus status) {
        EmployeeDao emp = new EmployeeDao();
        emp.setFirstName("Ann");
        emp.setMiddleName("B");
        emp.setLastName("Lee");
        emp.setAddress1("12 Elm St");
        emp.setAddress2("Apt 3");
        emp.setCity("Springfield");
        emp.setState(state);
        emp.setZipCode("12345");
        emp.setSocialSecurityNumber("123-45-6789");
        emp.setIncomeTaxState(state);
        emp.setPayFrequency(pay.getDescription());
        emp.setFederalTaxFilingStatus(status.getDesc());
        emp.setFederalAllowances(0);
        emp.setIsW4New(true);
        emp.setIsW4Step2Checked(false);
        return emp;
    }

    /** One paycheck's state tax input, with the federal tax and FICA of that pay as a caller has them. */
    static StateTaxInput input(EmployeeDao emp, String wage) {
        StateTaxInput in = new StateTaxInput();
        in.setEmployee(emp);
        in.setTaxableAmt(Decimal.valueOf(wage));
        in.setFederalTaxAmt(Decimal.valueOf(FederalIncomeTax.calcWithhold(emp, Double.parseDouble(wage))));
        in.setSocialSecurityTaxAmt(Decimal.valueOf(wage).multiply(Decimal.valueOf("0.062")));
        in.setMedicareTaxAmt(Decimal.valueOf(wage).multiply(Decimal.valueOf("0.0145")));
        in.setSocialSecurityTaxAmtYTD(Decimal.ZERO);
        in.setMedicareTaxAmtYTD(Decimal.ZERO);
        in.setSocialSecurityTaxableYTD(Decimal.ZERO);
        return in;
    }
}
