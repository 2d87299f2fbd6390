/*
 * Maps the Company table onto a plain object for the jpa annotation layer. @Table gives the table
 * name, each @Column binds one field to one column through its name attribute, and @Id marks
 * company_id as the key. Values move in and out only through the fields, and the getters and
 * setters read and write them one to one with no checks or conversion. The four audit fields are
 * filled from GLB.user and the current date when the object is built, and toString prints a short
 * summary of the identifying fields.
 */
package entity;

import java.time.LocalDate;

import jpa.annotation.Column;
import jpa.annotation.Id;
import jpa.annotation.Table;

import model.GLB;

/**
 * The single company row, company_id 1 (ImportCompany updates WHERE company_id = 1 and inserts
 * id 1). The columns are those of CompanyFieldEnum, the three codes ImportCompany sets on insert,
 * allow_underpaid_fica_tax from schema version 2, and the audit columns. Each field has the type
 * ImportCompany binds for it, so that imported values read back as written.
 */
@Table(name = "Company")
public class CompanyDao {

    /**
     * Integer rather than int, so a new instance holds null here until setCompanyId is called. It
     * is the only field with protected access and the only one marked as the key.
     */
    @Id
    @Column(name = "company_id", nullable = false)
    protected Integer companyId;

    /**
     * Also used as the folder name for the company's mapping files and preferences.
     */
    @Column(name = "company_name")
    String companyName;
    /**
     * Field names need not match column names, because the column comes from the name attribute.
     * Renaming this field leaves the mapping alone, while editing "fed_trade_name" changes which
     * column is read and written.
     */
    @Column(name = "fed_trade_name")
    String federalTradeName;
    @Column(name = "contact_first_name")
    String contactFirstName;
    @Column(name = "contact_middle_name")
    String contactMiddleName;
    @Column(name = "contact_last_name")
    String contactLastName;
    /**
     * address_line1 and address_line2 map to address1 and address2, another place where the field
     * and column names differ.
     */
    @Column(name = "address_line1")
    String address1;
    @Column(name = "address_line2")
    String address2;
    @Column(name = "city")
    String city;
    /**
     * Two-letter code; GLB.init looks up the TaxSUTA row by it.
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
     * The PayPeriod description, e.g. "Bi-Weekly".
     */
    @Column(name = "pay_frequency")
    String payFrequency;
    @Column(name = "fed_company_type")
    String federalCompanyType;
    @Column(name = "fed_employer_id_number")
    String federalEmployerIdNumber;
    @Column(name = "fed_filing_address")
    String federalFilingAddress;
    /**
     * A Boolean wrapper keeps a stored null as null rather than false, and getFederalDoesRounding
     * returns it unchanged. Callers must allow for null before unboxing, and the same holds for
     * every other Boolean field in this class.
     */
    @Column(name = "fed_does_rounding")
    Boolean federalDoesRounding;
    @Column(name = "fed_w3_control_no")
    String fedW3ControlNo;
    @Column(name = "fed_w3_establishment_no")
    String fedW3EstablishmentNo;
    @Column(name = "fed_w3_other_ein_used")
    String fedW3OtherEinUsed;
    /**
     * This and the next two columns are text because ImportCompany binds the imported text as it
     * is. A Decimal field would read the stored text back through getLong as raw units.
     */
    @Column(name = "fed_w3_3rd_party_sick_pay")
    String fedW3ThirdPartySickPay;
    @Column(name = "fed_w3_3rd_party_sick_pay_tax_wthheld")
    String fedW3ThirdPartySickPayTaxWithheld;
    /**
     * Kept as text rather than a number, so whatever is bound is stored and read back as the same
     * characters.
     */
    @Column(name = "state_first_fiscal_month")
    String stateFirstFiscalMonth;
    @Column(name = "state_id_number")
    String stateIdNumber;
    @Column(name = "state_does_rounding")
    Boolean stateDoesRounding;
    /**
     * suiAccountNo and sdiAccountNo are text like the other identifier numbers, so leading zeros
     * survive as entered.
     */
    @Column(name = "SUI_account_no")
    String suiAccountNo;
    @Column(name = "SDI_account_no")
    String sdiAccountNo;
    /**
     * The field name starts with "is", and its accessors are getIsStateIdOnPayStub and
     * setIsStateIdOnPayStub. Both paystub flags return the wrapper, null included.
     */
    @Column(name = "state_id_on_paystub")
    Boolean isStateIdOnPayStub;
    @Column(name = "ssn_on_paystub")
    Boolean isSSNOnPayStub;

    /**
     * The desc texts of EmployerKind, EmploymentCode and TaxJurisdictionCode.
     */
    @Column(name = "kind_of_employer")
    String kindOfEmployer;
    @Column(name = "employment_code")
    String employmentCode;
    @Column(name = "tax_jurisdiction_code")
    String taxJurisdictionCode;

    /**
     * Added by schema version 2 (DbMaint).
     */
    @Column(name = "allow_underpaid_fica_tax")
    Boolean allowUnderpaidFicaTax;

    /**
     * GLB.user is read when the object is constructed, not when it is saved. An instance built
     * before GLB.user holds a value keeps whatever it held then, which may be null.
     */
    @Column(name = "create_user")
    String createUser = GLB.user;
    @Column(name = "update_user")
    String updateUser = GLB.user;
    /**
     * LocalDate holds a calendar day only, read from the system clock in the default time zone at
     * construction, so both time columns record the day and not the moment.
     */
    @Column(name = "create_time")
    LocalDate createTime = LocalDate.now();
    @Column(name = "update_time")
    LocalDate updateTime = LocalDate.now();

    /**
     * Running this constructor also runs the field initializers above, so a new CompanyDao has the
     * four audit values set and every other field null. This class offers no setter for the audit
     * fields.
     */
    public CompanyDao() {
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getContactFirstName() {
        return contactFirstName;
    }

    public String getContactLastName() {
        return contactLastName;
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

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getFaxNumber() {
        return faxNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getFederalCompanyType() {
        return federalCompanyType;
    }

    public String getFederalEmployerIdNumber() {
        return federalEmployerIdNumber;
    }

    public String getStateIdNumber() {
        return stateIdNumber;
    }

    /**
     * Returns null on an instance whose key was never set.
     */
    public Integer getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getFederalTradeName() {
        return federalTradeName;
    }

    public void setFederalTradeName(String federalTradeName) {
        this.federalTradeName = federalTradeName;
    }

    public void setContactFirstName(String contactFirstName) {
        this.contactFirstName = contactFirstName;
    }

    public String getContactMiddleName() {
        return contactMiddleName;
    }

    public void setContactMiddleName(String contactMiddleName) {
        this.contactMiddleName = contactMiddleName;
    }

    public void setContactLastName(String contactLastName) {
        this.contactLastName = contactLastName;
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

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setFaxNumber(String faxNumber) {
        this.faxNumber = faxNumber;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPayFrequency() {
        return payFrequency;
    }

    public void setPayFrequency(String payFrequency) {
        this.payFrequency = payFrequency;
    }

    public void setFederalCompanyType(String federalCompanyType) {
        this.federalCompanyType = federalCompanyType;
    }

    public void setFederalEmployerIdNumber(String federalEmployerIdNumber) {
        this.federalEmployerIdNumber = federalEmployerIdNumber;
    }

    public String getFederalFilingAddress() {
        return federalFilingAddress;
    }

    public void setFederalFilingAddress(String federalFilingAddress) {
        this.federalFilingAddress = federalFilingAddress;
    }

    public Boolean getFederalDoesRounding() {
        return federalDoesRounding;
    }

    public void setFederalDoesRounding(Boolean federalDoesRounding) {
        this.federalDoesRounding = federalDoesRounding;
    }

    public String getFedW3ControlNo() {
        return fedW3ControlNo;
    }

    public void setFedW3ControlNo(String fedW3ControlNo) {
        this.fedW3ControlNo = fedW3ControlNo;
    }

    public String getFedW3EstablishmentNo() {
        return fedW3EstablishmentNo;
    }

    public void setFedW3EstablishmentNo(String fedW3EstablishmentNo) {
        this.fedW3EstablishmentNo = fedW3EstablishmentNo;
    }

    public String getFedW3OtherEinUsed() {
        return fedW3OtherEinUsed;
    }

    public void setFedW3OtherEinUsed(String fedW3OtherEinUsed) {
        this.fedW3OtherEinUsed = fedW3OtherEinUsed;
    }

    public String getFedW3ThirdPartySickPay() {
        return fedW3ThirdPartySickPay;
    }

    public void setFedW3ThirdPartySickPay(String fedW3ThirdPartySickPay) {
        this.fedW3ThirdPartySickPay = fedW3ThirdPartySickPay;
    }

    public String getFedW3ThirdPartySickPayTaxWithheld() {
        return fedW3ThirdPartySickPayTaxWithheld;
    }

    public void setFedW3ThirdPartySickPayTaxWithheld(String fedW3ThirdPartySickPayTaxWithheld) {
        this.fedW3ThirdPartySickPayTaxWithheld = fedW3ThirdPartySickPayTaxWithheld;
    }

    public String getStateFirstFiscalMonth() {
        return stateFirstFiscalMonth;
    }

    public void setStateFirstFiscalMonth(String stateFirstFiscalMonth) {
        this.stateFirstFiscalMonth = stateFirstFiscalMonth;
    }

    public void setStateIdNumber(String stateIdNumber) {
        this.stateIdNumber = stateIdNumber;
    }

    public Boolean getStateDoesRounding() {
        return stateDoesRounding;
    }

    public void setStateDoesRounding(Boolean stateDoesRounding) {
        this.stateDoesRounding = stateDoesRounding;
    }

    public String getSuiAccountNo() {
        return suiAccountNo;
    }

    public void setSuiAccountNo(String suiAccountNo) {
        this.suiAccountNo = suiAccountNo;
    }

    public String getSdiAccountNo() {
        return sdiAccountNo;
    }

    public void setSdiAccountNo(String sdiAccountNo) {
        this.sdiAccountNo = sdiAccountNo;
    }

    public Boolean getIsStateIdOnPayStub() {
        return isStateIdOnPayStub;
    }

    public void setIsStateIdOnPayStub(Boolean isStateIdOnPayStub) {
        this.isStateIdOnPayStub = isStateIdOnPayStub;
    }

    public Boolean getIsSSNOnPayStub() {
        return isSSNOnPayStub;
    }

    public void setIsSSNOnPayStub(Boolean isSSNOnPayStub) {
        this.isSSNOnPayStub = isSSNOnPayStub;
    }

    public String getKindOfEmployer() {
        return kindOfEmployer;
    }

    public void setKindOfEmployer(String kindOfEmployer) {
        this.kindOfEmployer = kindOfEmployer;
    }

    public String getEmploymentCode() {
        return employmentCode;
    }

    public void setEmploymentCode(String employmentCode) {
        this.employmentCode = employmentCode;
    }

    public String getTaxJurisdictionCode() {
        return taxJurisdictionCode;
    }

    public void setTaxJurisdictionCode(String taxJurisdictionCode) {
        this.taxJurisdictionCode = taxJurisdictionCode;
    }

    /**
     * Returns the wrapper as stored, so an unset flag is null and not false. Compare with
     * Boolean.TRUE, or test for null before unboxing.
     */
    public Boolean getAllowUnderpaidFicaTax() {
        return allowUnderpaidFicaTax;
    }

    public void setAllowUnderpaidFicaTax(Boolean allowUnderpaidFicaTax) {
        this.allowUnderpaidFicaTax = allowUnderpaidFicaTax;
    }

    @Override
    public String toString() {
        // Prints only the key, name, location, pay frequency, company type, the two ID numbers and
        // the FICA flag. Contact names, phone, fax, email and the W-3 fields are left out of this
        // string.
        return "CompanyDao [companyId=" + companyId + ", companyName=" + companyName + ", city=" + city + ", state="
                + state + ", zipCode=" + zipCode + ", payFrequency=" + payFrequency + ", federalCompanyType="
                + federalCompanyType + ", federalEmployerIdNumber=" + federalEmployerIdNumber + ", stateIdNumber="
                + stateIdNumber + ", allowUnderpaidFicaTax=" + allowUnderpaidFicaTax + "]";
    }

}
