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

    @Id
    @Column(name = "company_id", nullable = false)
    protected Integer companyId;

    /**
     * Also used as the folder name for the company's mapping files and preferences.
     */
    @Column(name = "company_name")
    String companyName;
    @Column(name = "fed_trade_name")
    String federalTradeName;
    @Column(name = "contact_first_name")
    String contactFirstName;
    @Column(name = "contact_middle_name")
    String contactMiddleName;
    @Column(name = "contact_last_name")
    String contactLastName;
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
    @Column(name = "state_first_fiscal_month")
    String stateFirstFiscalMonth;
    @Column(name = "state_id_number")
    String stateIdNumber;
    @Column(name = "state_does_rounding")
    Boolean stateDoesRounding;
    @Column(name = "SUI_account_no")
    String suiAccountNo;
    @Column(name = "SDI_account_no")
    String sdiAccountNo;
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

    @Column(name = "create_user")
    String createUser = GLB.user;
    @Column(name = "update_user")
    String updateUser = GLB.user;
    @Column(name = "create_time")
    LocalDate createTime = LocalDate.now();
    @Column(name = "update_time")
    LocalDate updateTime = LocalDate.now();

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

    @Override
    public String toString() {
        return "CompanyDao [companyId=" + companyId + ", companyName=" + companyName + ", city=" + city + ", state="
                + state + ", zipCode=" + zipCode + ", payFrequency=" + payFrequency + ", federalCompanyType="
                + federalCompanyType + ", federalEmployerIdNumber=" + federalEmployerIdNumber + ", stateIdNumber="
                + stateIdNumber + ", allowUnderpaidFicaTax=" + allowUnderpaidFicaTax + "]";
    }

}
