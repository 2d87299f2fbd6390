/*
 * Maps the Employee table onto a plain object for the jpa annotation layer, with @Id on
 * employee_id and one @Column per field naming its column. Most accessors pass a field through
 * unchanged, wrappers and nulls included. The exceptions are getEmployeeName, which builds a
 * display name from the three name parts, and the two W-4 flag getters, which turn a stored null
 * into false. Hour and accrual fields are Decimal with scale 4, several numeric values are kept as
 * text, and the four audit fields are filled when the object is constructed.
 */
package entity;

import java.time.LocalDate;

import jpa.annotation.Column;
import jpa.annotation.Id;
import jpa.annotation.Table;

import math.Decimal;

import model.GLB;

import util.Utils;

/**
 * One row per employee. The columns are those of EmployeeFieldEnum, which ImportEmployee writes,
 * plus the state and local tax fields the state tax classes keep, and the audit columns. The
 * entity SQL aliases the table as e, which findAllEmployeesWithPay relies on.
 */
@Table(name = "Employee")
public class EmployeeDao {

    /**
     * Assigned by the application (GLB.getNextEmployeeId), never by the database.
     */
    @Id
    @Column(name = "employee_id", nullable = false)
    protected Integer employeeId;

    /**
     * getEmployeeName reads firstName, middleName and lastName in that order, while the plain
     * getters return each part unchanged.
     */
    @Column(name = "first_name")
    String firstName;
    @Column(name = "middle_name")
    String middleName;
    @Column(name = "last_name")
    String lastName;
    @Column(name = "address_line1")
    String address1;
    @Column(name = "address_line2")
    String address2;
    @Column(name = "city")
    String city;
    /**
     * This is the address state, stored with city and zip_code. The state that picks the tax class
     * is the separate incomeTaxState field, so the two can differ.
     */
    @Column(name = "state")
    String state;
    @Column(name = "zip_code")
    String zipCode;
    @Column(name = "phone_number")
    String phoneNumber;
    @Column(name = "fax_number")
    String faxNumber;
    @Column(name = "email")
    String email;
    /**
     * "Active" or "Inactive". findEmployeeCount counts only the exact text "Active".
     */
    @Column(name = "employee_status")
    String employeeStatus;
    /**
     * Stored and returned as plain text, with no formatting or masking in this class; toString
     * leaves it out.
     */
    @Column(name = "social_security_number")
    String socialSecurityNumber;
    /**
     * LocalDate holds a calendar day only, and a missing birth date stays null through
     * getDateOfBirth.
     */
    @Column(name = "date_of_birth")
    LocalDate dateOfBirth;
    /**
     * Integer, so an employee with no department holds null rather than 0.
     */
    @Column(name = "department_id")
    Integer departmentId;

    /**
     * Returned as the stored wrapper, unlike the W-4 flags whose getters map null to false.
     * Callers that unbox it must check for null first.
     */
    @Column(name = "is_direct_deposit")
    Boolean isDirectDeposit;
    /**
     * Routing and account numbers are text so that leading zeros survive.
     */
    @Column(name = "bank_routing_number")
    String bankRoutingNumber;
    @Column(name = "bank_account_number")
    String bankAccountNumber;
    /**
     * Free text, and this class places no limit on its values.
     */
    @Column(name = "bank_account_type")
    String bankAccountType;

    /**
     * scale = 4 is given only on the hour and accrual fields. The W-4 amounts and the extra
     * withholdings below leave it out and take the annotation's default, so changing one group's
     * scale does not touch the other.
     */
    @Column(name = "vacation_hour_accrual_rate", scale = 4)
    Decimal vacationHourAccrualRate;
    @Column(name = "vacation_hours_max_per_year", scale = 4)
    Decimal vacationHoursMaxPerYear;
    /**
     * "1", "2", "3" or null; ImportEmployee keeps no other value.
     */
    @Column(name = "vacation_hour_accrual_method")
    String vacationHourAccrualMethod;
    @Column(name = "sick_hour_accrual_method")
    String sickHourAccrualMethod;
    @Column(name = "sick_hour_accrual_rate", scale = 4)
    Decimal sickHourAccrualRate;
    @Column(name = "sick_hours_max_per_year", scale = 4)
    Decimal sickHoursMaxPerYear;

    /**
     * The four zero-withholding flags return the stored Boolean, null included, so at this level a
     * missing value is not the same as false.
     */
    @Column(name = "is_zero_federal_tax_withholding")
    Boolean isZeroFederalTaxWithholding;
    @Column(name = "is_zero_state_tax_withholding")
    Boolean isZeroStateTaxWithholding;
    @Column(name = "is_zero_employee_fica_tax_withholding")
    Boolean isZeroEmployeeFicaTaxWithholding;
    @Column(name = "is_zero_employer_fica_tax_withholding")
    Boolean isZeroEmployerFicaTaxWithholding;

    /**
     * The PayPeriod description, e.g. "Bi-Weekly". GLB.getPayPeriod removes the '-' before it
     * compares with the pay period names.
     */
    @Column(name = "pay_frequency")
    String payFrequency;
    @Column(name = "default_work_hours_per_week", scale = 4)
    Decimal defaultWorkHoursPerWeek;
    /**
     * Text, because ImportEmployee binds the imported text as it is. As a Decimal the stored text
     * "52000" would read back through getLong as 52000 raw units, i.e. 0.052.
     */
    @Column(name = "salary_or_hourly_rate")
    String salaryOrHourlyRate;
    /**
     * Integer, so a count that was never given is null rather than 0.
     */
    @Column(name = "number_of_other_incomes")
    Integer numberOfOtherIncomes;

    /**
     * Holds a FilingStatus description, which FederalIncomeTax reads back through
     * FilingStatus.valueOf2.
     */
    @Column(name = "federal_tax_filing_status")
    String federalTaxFilingStatus;
    /**
     * A missing allowance count reads as null, and unboxing it for arithmetic would throw
     * NullPointerException, so test for null first.
     */
    @Column(name = "federal_allowances")
    Integer federalAllowances;
    /**
     * These three W-2 flags are wrappers returned unchanged, null included.
     */
    @Column(name = "is_w2_statutory_employee")
    Boolean isW2StatutoryEmployee;
    @Column(name = "is_w2_retirement_plan")
    Boolean isW2RetirementPlan;
    @Column(name = "does_receive_advance_EIC")
    Boolean doesReceiveAdvanceEIC;

    /**
     * Two-letter state code that picks the state tax class.
     */
    @Column(name = "income_tax_state")
    String incomeTaxState;
    /**
     * The state tax classes store and read their own values here and in the state_info,
     * local_tax_name and local_tax_rate columns, all as text.
     */
    @Column(name = "state_tax_filing_status")
    String stateFilingStatus;
    @Column(name = "state_info1")
    String stateInfo1;
    @Column(name = "state_info2")
    String stateInfo2;
    @Column(name = "local_tax_name1")
    String localTaxName1;
    @Column(name = "local_tax_name2")
    String localTaxName2;
    @Column(name = "local_tax_name3")
    String localTaxName3;
    /**
     * Each rate field has the same number as a name field above. Like the other state tax columns,
     * it reads back as exactly the string that was stored, with no parsing here.
     */
    @Column(name = "local_tax_rate1")
    String localTaxRate1;
    @Column(name = "local_tax_rate2")
    String localTaxRate2;
    @Column(name = "local_tax_rate3")
    String localTaxRate3;

    @Column(name = "is_w4_new")
    Boolean isW4New;
    @Column(name = "is_w4_step2_checked")
    Boolean isW4Step2Checked;
    /**
     * getW4Step3Amount and the other Decimal getters return the field itself, which is null when
     * the value was never set.
     */
    @Column(name = "w4_step3_amount")
    Decimal w4Step3Amount;
    /**
     * The W-4 step 4 amounts are annual; the two additional withholdings are per pay.
     */
    @Column(name = "w4_step4a_amount")
    Decimal w4Step4aAmount;
    @Column(name = "w4_step4b_amount")
    Decimal w4Step4bAmount;
    @Column(name = "additional_federal_withholding")
    Decimal additionalFederalWithholding;
    @Column(name = "additional_state_withholding")
    Decimal additionalStateWithholding;

    /**
     * The audit defaults are taken once, at construction, as in PaycheckDao.
     */
    @Column(name = "create_user")
    String createUser = GLB.user;
    /**
     * update_user starts equal to create_user because both read GLB.user at construction. This
     * class has no setter for either, so they keep their constructed values unless the fields are
     * written some other way.
     */
    @Column(name = "update_user")
    String updateUser = GLB.user;
    @Column(name = "create_time")
    LocalDate createTime = LocalDate.now();
    /**
     * Each date comes from its own LocalDate.now() call in the default time zone, and both hold
     * only the day.
     */
    @Column(name = "update_time")
    LocalDate updateTime = LocalDate.now();

    /**
     * The field initializers run with this constructor, so a new EmployeeDao starts with the audit
     * values set and every other field null. That includes employeeId, which stays null until
     * setEmployeeId is called.
     */
    public EmployeeDao() {
    }

    public String getFirstName() {
        return firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * First, middle and last name joined by single spaces; an empty part is left out, so no name
     * at all gives "".
     */
    public String getEmployeeName() {
        // For example, first "Ann", middle null and last "Lee" give "Ann", then "Ann Lee". With an
        // empty first name, middle "B" and last "Cole", the string is " B Cole" before the trim
        // and "B Cole" after it.
        String name = Utils.isEmpty(firstName) ? "" : firstName;
        if (!Utils.isEmpty(middleName)) {
            name += " " + middleName;
        }
        if (!Utils.isEmpty(lastName)) {
            name += " " + lastName;
        }
        // trim removes the leading space left when firstName is empty, and any spaces at the outer
        // ends of the stored parts. Spaces inside a part are kept.
        return name.trim();
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getSocialSecurityNumber() {
        return socialSecurityNumber;
    }

    public String getPayFrequency() {
        return payFrequency;
    }

    public String getFederalTaxFilingStatus() {
        return federalTaxFilingStatus;
    }

    public Integer getFederalAllowances() {
        return federalAllowances;
    }

    public String getIncomeTaxState() {
        return incomeTaxState;
    }

    public String getStateFilingStatus() {
        return stateFilingStatus;
    }

    public void setStateFilingStatus(String stateFilingStatus) {
        this.stateFilingStatus = stateFilingStatus;
    }

    public String getStateInfo1() {
        return stateInfo1;
    }

    public void setStateInfo1(String stateInfo1) {
        this.stateInfo1 = stateInfo1;
    }

    public String getStateInfo2() {
        return stateInfo2;
    }

    public void setStateInfo2(String stateInfo2) {
        this.stateInfo2 = stateInfo2;
    }

    public String getLocalTaxName1() {
        return localTaxName1;
    }

    public void setLocalTaxName1(String localTaxName1) {
        this.localTaxName1 = localTaxName1;
    }

    public String getLocalTaxName2() {
        return localTaxName2;
    }

    public void setLocalTaxName2(String localTaxName2) {
        this.localTaxName2 = localTaxName2;
    }

    public String getLocalTaxName3() {
        return localTaxName3;
    }

    public void setLocalTaxName3(String localTaxName3) {
        this.localTaxName3 = localTaxName3;
    }

    public String getLocalTaxRate1() {
        return localTaxRate1;
    }

    public void setLocalTaxRate1(String localTaxRate1) {
        this.localTaxRate1 = localTaxRate1;
    }

    public String getLocalTaxRate2() {
        return localTaxRate2;
    }

    public void setLocalTaxRate2(String localTaxRate2) {
        this.localTaxRate2 = localTaxRate2;
    }

    public String getLocalTaxRate3() {
        return localTaxRate3;
    }

    public void setLocalTaxRate3(String localTaxRate3) {
        this.localTaxRate3 = localTaxRate3;
    }

    /**
     * A null flag reads as false, as in PaycheckPayTypeDetailDao.
     */
    public boolean getIsW4New() {
        // The null test must come first: unboxing a null Boolean would throw NullPointerException,
        // and && skips the second operand when the field is null. The method gives the same result
        // as Boolean.TRUE.equals(isW4New).
        if (isW4New != null && isW4New) {
            return true;
        }
        return false;
    }

    /**
     * Same rule: only a stored true value returns true.
     */
    public boolean getIsW4Step2Checked() {
        // Uses the same order of tests as getIsW4New. A stored false and a stored null both return
        // false, so callers cannot tell them apart through this getter.
        if (isW4Step2Checked != null && isW4Step2Checked) {
            return true;
        }
        return false;
    }

    /**
     * Returns the field as stored, so an amount that was never set is null rather than zero and
     * callers doing arithmetic must check for it first.
     */
    public Decimal getW4Step4aAmount() {
        return w4Step4aAmount;
    }

    public Decimal getW4Step4bAmount() {
        return w4Step4bAmount;
    }

    public Decimal getAdditionalFederalWithholding() {
        return additionalFederalWithholding;
    }

    public Decimal getAdditionalStateWithholding() {
        return additionalStateWithholding;
    }

    /**
     * Returns null on a new instance until setEmployeeId runs.
     */
    public Integer getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Integer employeeId) {
        this.employeeId = employeeId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getFaxNumber() {
        return faxNumber;
    }

    public void setFaxNumber(String faxNumber) {
        this.faxNumber = faxNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmployeeStatus() {
        return employeeStatus;
    }

    /**
     * Stores any text, with no check against "Active" or "Inactive".
     */
    public void setEmployeeStatus(String employeeStatus) {
        this.employeeStatus = employeeStatus;
    }

    public void setSocialSecurityNumber(String socialSecurityNumber) {
        this.socialSecurityNumber = socialSecurityNumber;
    }

    public LocalDate getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(LocalDate dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public Integer getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(Integer departmentId) {
        this.departmentId = departmentId;
    }

    public Boolean getIsDirectDeposit() {
        return isDirectDeposit;
    }

    public void setIsDirectDeposit(Boolean isDirectDeposit) {
        this.isDirectDeposit = isDirectDeposit;
    }

    public String getBankRoutingNumber() {
        return bankRoutingNumber;
    }

    public void setBankRoutingNumber(String bankRoutingNumber) {
        this.bankRoutingNumber = bankRoutingNumber;
    }

    public String getBankAccountNumber() {
        return bankAccountNumber;
    }

    public void setBankAccountNumber(String bankAccountNumber) {
        this.bankAccountNumber = bankAccountNumber;
    }

    public String getBankAccountType() {
        return bankAccountType;
    }

    public void setBankAccountType(String bankAccountType) {
        this.bankAccountType = bankAccountType;
    }

    public Decimal getVacationHourAccrualRate() {
        return vacationHourAccrualRate;
    }

    public void setVacationHourAccrualRate(Decimal vacationHourAccrualRate) {
        this.vacationHourAccrualRate = vacationHourAccrualRate;
    }

    public Decimal getVacationHoursMaxPerYear() {
        return vacationHoursMaxPerYear;
    }

    public void setVacationHoursMaxPerYear(Decimal vacationHoursMaxPerYear) {
        this.vacationHoursMaxPerYear = vacationHoursMaxPerYear;
    }

    public String getVacationHourAccrualMethod() {
        return vacationHourAccrualMethod;
    }

    public void setVacationHourAccrualMethod(String vacationHourAccrualMethod) {
        this.vacationHourAccrualMethod = vacationHourAccrualMethod;
    }

    public String getSickHourAccrualMethod() {
        return sickHourAccrualMethod;
    }

    public void setSickHourAccrualMethod(String sickHourAccrualMethod) {
        this.sickHourAccrualMethod = sickHourAccrualMethod;
    }

    public Decimal getSickHourAccrualRate() {
        return sickHourAccrualRate;
    }

    public void setSickHourAccrualRate(Decimal sickHourAccrualRate) {
        this.sickHourAccrualRate = sickHourAccrualRate;
    }

    public Decimal getSickHoursMaxPerYear() {
        return sickHoursMaxPerYear;
    }

    public void setSickHoursMaxPerYear(Decimal sickHoursMaxPerYear) {
        this.sickHoursMaxPerYear = sickHoursMaxPerYear;
    }

    public Boolean getIsZeroFederalTaxWithholding() {
        return isZeroFederalTaxWithholding;
    }

    public void setIsZeroFederalTaxWithholding(Boolean isZeroFederalTaxWithholding) {
        this.isZeroFederalTaxWithholding = isZeroFederalTaxWithholding;
    }

    public Boolean getIsZeroStateTaxWithholding() {
        return isZeroStateTaxWithholding;
    }

    public void setIsZeroStateTaxWithholding(Boolean isZeroStateTaxWithholding) {
        this.isZeroStateTaxWithholding = isZeroStateTaxWithholding;
    }

    public Boolean getIsZeroEmployeeFicaTaxWithholding() {
        return isZeroEmployeeFicaTaxWithholding;
    }

    public void setIsZeroEmployeeFicaTaxWithholding(Boolean isZeroEmployeeFicaTaxWithholding) {
        this.isZeroEmployeeFicaTaxWithholding = isZeroEmployeeFicaTaxWithholding;
    }

    public Boolean getIsZeroEmployerFicaTaxWithholding() {
        return isZeroEmployerFicaTaxWithholding;
    }

    public void setIsZeroEmployerFicaTaxWithholding(Boolean isZeroEmployerFicaTaxWithholding) {
        this.isZeroEmployerFicaTaxWithholding = isZeroEmployerFicaTaxWithholding;
    }

    public void setPayFrequency(String payFrequency) {
        this.payFrequency = payFrequency;
    }

    public Decimal getDefaultWorkHoursPerWeek() {
        return defaultWorkHoursPerWeek;
    }

    public void setDefaultWorkHoursPerWeek(Decimal defaultWorkHoursPerWeek) {
        this.defaultWorkHoursPerWeek = defaultWorkHoursPerWeek;
    }

    /**
     * Returns the text unparsed, so callers convert it to a number themselves.
     */
    public String getSalaryOrHourlyRate() {
        return salaryOrHourlyRate;
    }

    public void setSalaryOrHourlyRate(String salaryOrHourlyRate) {
        this.salaryOrHourlyRate = salaryOrHourlyRate;
    }

    public Integer getNumberOfOtherIncomes() {
        return numberOfOtherIncomes;
    }

    public void setNumberOfOtherIncomes(Integer numberOfOtherIncomes) {
        this.numberOfOtherIncomes = numberOfOtherIncomes;
    }

    public void setFederalTaxFilingStatus(String federalTaxFilingStatus) {
        this.federalTaxFilingStatus = federalTaxFilingStatus;
    }

    public void setFederalAllowances(Integer federalAllowances) {
        this.federalAllowances = federalAllowances;
    }

    public Boolean getIsW2StatutoryEmployee() {
        return isW2StatutoryEmployee;
    }

    public void setIsW2StatutoryEmployee(Boolean isW2StatutoryEmployee) {
        this.isW2StatutoryEmployee = isW2StatutoryEmployee;
    }

    public Boolean getIsW2RetirementPlan() {
        return isW2RetirementPlan;
    }

    public void setIsW2RetirementPlan(Boolean isW2RetirementPlan) {
        this.isW2RetirementPlan = isW2RetirementPlan;
    }

    public Boolean getDoesReceiveAdvanceEIC() {
        return doesReceiveAdvanceEIC;
    }

    public void setDoesReceiveAdvanceEIC(Boolean doesReceiveAdvanceEIC) {
        this.doesReceiveAdvanceEIC = doesReceiveAdvanceEIC;
    }

    public void setIncomeTaxState(String incomeTaxState) {
        this.incomeTaxState = incomeTaxState;
    }

    /**
     * Accepts null, which getIsW4New then reports as false.
     */
    public void setIsW4New(Boolean isW4New) {
        this.isW4New = isW4New;
    }

    public void setIsW4Step2Checked(Boolean isW4Step2Checked) {
        this.isW4Step2Checked = isW4Step2Checked;
    }

    public Decimal getW4Step3Amount() {
        return w4Step3Amount;
    }

    public void setW4Step3Amount(Decimal w4Step3Amount) {
        this.w4Step3Amount = w4Step3Amount;
    }

    public void setW4Step4aAmount(Decimal w4Step4aAmount) {
        this.w4Step4aAmount = w4Step4aAmount;
    }

    public void setW4Step4bAmount(Decimal w4Step4bAmount) {
        this.w4Step4bAmount = w4Step4bAmount;
    }

    public void setAdditionalFederalWithholding(Decimal additionalFederalWithholding) {
        this.additionalFederalWithholding = additionalFederalWithholding;
    }

    public void setAdditionalStateWithholding(Decimal additionalStateWithholding) {
        this.additionalStateWithholding = additionalStateWithholding;
    }

    @Override
    public String toString() {
        // Lists the names, status, pay frequency and the federal and state tax settings. SSN, date
        // of birth, bank numbers and contact details are left out of this string.
        return "EmployeeDao [employeeId=" + employeeId + ", firstName=" + firstName + ", middleName=" + middleName
                + ", lastName=" + lastName + ", employeeStatus=" + employeeStatus + ", payFrequency=" + payFrequency
                + ", federalTaxFilingStatus=" + federalTaxFilingStatus + ", federalAllowances=" + federalAllowances
                + ", incomeTaxState=" + incomeTaxState + ", stateFilingStatus=" + stateFilingStatus + ", stateInfo1="
                + stateInfo1 + ", stateInfo2=" + stateInfo2 + ", localTaxName1=" + localTaxName1 + ", localTaxName2="
                + localTaxName2 + ", localTaxName3=" + localTaxName3 + ", isW4New=" + isW4New + ", isW4Step2Checked="
                + isW4Step2Checked + "]";
    }

}
