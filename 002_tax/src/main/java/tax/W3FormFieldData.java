/*
 * Builds company-wide totals for a W-3 transmittal from many per-employee amounts. The constructor
 * copies the employer's identity, company type and state ID from GLB.COMPANY, and keeps the
 * company object so that contact name, email, phone and fax are read on each call. Every money
 * field starts at Consts.ZeroDollar, so the add methods can sum onto it at once, skipping null
 * inputs. Getters return the totals as strings, empty for null, except box14Other, which is
 * returned as a Decimal. fixSocialSecurityWages subtracts the tip total from the wage total, so it
 * belongs after all additions, and runs once.
 */
package tax;

import base.Consts;

import entity.CompanyDao;

import math.Decimal;

import model.GLB;

import util.Utils;

public class W3FormFieldData
{
	/**
	 * Set by the caller; the add methods do not count W-2s.
	 */
	private int numberOfW2s;
	private String taxYear         ;  //box b
	private String employerEin     ;  //box b
	private String companyType     ;
	private String employerName    ;  //box c
	private String contactFullName ;
	private String employerAddress1;  //box c
	private String employerAddress2;  //box c
	private String employerCityStateZipCode;  //box c

	private String box15State      ;  //box 15 d state
	private String box15StateEin   ;

	/**
	 * Starting at zero rather than null lets a total with no contributions print as zero instead
	 * of blank, and lets the add methods call add without checking for null.
	 */
	private Decimal wages                  = Consts.ZeroDollar;  //Box 1: Wages, tips other are tips and other compensation
	private Decimal federalTaxWithheld     = Consts.ZeroDollar;  //Box 2: Federal income tax withheld
	private Decimal socialSecurityWages    = Consts.ZeroDollar;  //Box 3: Social security wages
	private Decimal socialSecurityTaxWithheld  = Consts.ZeroDollar;  //Box 4: social security tax
	private Decimal medicareWages          = Consts.ZeroDollar;  //Box 5: Medicare wages and tips
	private Decimal medicareTaxWithheld    = Consts.ZeroDollar;  //Box 6: Medicare tax withheld
	private Decimal socialSecurityTips     = Consts.ZeroDollar;  //Box 7: Social Security tips
	private Decimal allocatedTips          = Consts.ZeroDollar;  //Box 8: allocated tips
	private Decimal dependentCareBenefits  = Consts.ZeroDollar;  //Box 10: Dependent care benifits
	private Decimal nonqualifiedPlans      = Consts.ZeroDollar;  //Box 11: Nonqualified plans
	private Decimal box12Amount            = Consts.ZeroDollar;
	private Decimal box14Other             = Consts.ZeroDollar;
	private Decimal stateWages             = Consts.ZeroDollar;
	private Decimal stateIncomeTax         = Consts.ZeroDollar;
	private Decimal localWages             = Consts.ZeroDollar;
	private Decimal localIncomeTax         = Consts.ZeroDollar;

	/**
	 * Kept so the contact, email, phone and fax getters read the company's current values rather
	 * than copies taken at construction.
	 */
	private CompanyDao company;

	public  W3FormFieldData()
	{
		taxYear = "2026";
		employerEin = GLB.COMPANY.getFederalEmployerIdNumber();
		this.companyType = GLB.COMPANY.getFederalCompanyType();

		company = GLB.COMPANY;
		employerName = company.getCompanyName();
		contactFullName = company.getContactFirstName() + " " + company.getContactLastName();
		employerAddress1 = company.getAddress1();
		employerAddress2 = company.getAddress2();
		employerCityStateZipCode = company.getCity() + ", " + company.getState() + " " + company.getZipCode();
		box15State = company.getState();
		box15StateEin = company.getStateIdNumber();
	}

	public int getNumberOfW2s()
	{
		return numberOfW2s;
	}

	public void setNumberOfW2s(int numberOfW2s)
	{
		this.numberOfW2s = numberOfW2s;
	}

	public String getYear() { return taxYear; }
	public void setYear(String value) { this.taxYear = value; }

	public String getEIN() { return employerEin; }
	public void setEIN(String value) { this.employerEin = value; }

	public String getCompanyType() { return companyType; }

	/**
	 * Uses only the non-empty parts: "Ann" and "Lee" give "Ann Lee", "Ann" alone gives "Ann",
	 * "Lee" alone gives " Lee" with a leading space, and two empty parts give an empty string.
	 */
	public String getEmployerContactName()
	{
		String contactName = "";
		if(!Utils.isEmpty(company.getContactFirstName()))
		{
			contactName = company.getContactFirstName();
		}

		if(!Utils.isEmpty(company.getContactLastName()))
		{
			contactName = contactName + " " + company.getContactLastName();
		}

		return contactName;
	}

	public String getEmployerEmail()
	{
		return company.getEmail();
	}

	public String getEmployerPhoneNumber()
	{
		return company.getPhoneNumber();
	}

	public String getEmployerFaxNumber()
	{
		return company.getFaxNumber();
	}


	public String getEmployerName() { return employerName; }
	public void setEmployerName(String value) { this.employerName = value; }

	public String getEmployerAddress1() {return employerAddress1;}
	public void setEmployerAddress1 (String value) { this.employerAddress1 = value; }

	public String getEmployerAddress2() { return employerAddress2;}
	public void setEmployerAddress2 (String value) { this.employerAddress2 = value; }

	public String getEmployerCityStateZipCode() { return employerCityStateZipCode;}
	public void setEmployerCityStateZipCode (String value) { this.employerCityStateZipCode = value; }

	public String getBox15State() {return box15State;}
	public void setBox15State(String value) {this.box15State = value;}

	public String getBox15StateEIN() { return box15StateEin; }
	public void setBox15StateEIN(String value) { this.box15StateEin = value; }

	public String getWages() {
		if (wages == null) {
			return "";
		}
		return wages.toString();
	}
	public void setWages(Decimal value) { this.wages = value; }
	/**
	 * Adds a non-null value onto the running total and ignores null. It relies on the total being
	 * non-null, which the zero start value gives unless setWages stored null.
	 */
	public void addWages(Decimal value) {
		if(value != null) {
			this.wages = this.wages.add(value);
		}
	}

	public String getFederalTaxWithheld() {
		if ( federalTaxWithheld == null ) {
			return "";
		}
		return federalTaxWithheld.toString();
	}
	public void setFederalTaxWithheld(Decimal value) { this.federalTaxWithheld = value; }
	/**
	 * Same rule as addWages, for the Box 2 total.
	 */
	public void addFederalTaxWithheld(Decimal value) {
		if(value != null)
		{
			this.federalTaxWithheld = this.federalTaxWithheld.add(value);
		}
	}

	public String getSocialSecurityWages() {
		if(socialSecurityWages == null) {
			return "";
		}
		return socialSecurityWages.toString();
	}
	/**
	 * Replaces the running total instead of adding to it; a later add continues from the value set
	 * here.
	 */
	public void setSocialSecurityWages(Decimal value) {
		this.socialSecurityWages = value;
	}
	public void addSocialSecurityWages(Decimal value) {
		if(value != null)
		{
			this.socialSecurityWages = this.socialSecurityWages.add(value);
		}
	}

	public String getSocialSecurityTaxWithheld() {
		if(socialSecurityTaxWithheld == null)
		{
			return "";
		}
		return socialSecurityTaxWithheld.toString();
	}
	public void setSocialSecurityTaxWithheld(Decimal value)
	{
		this.socialSecurityTaxWithheld = value;
	}
	public void addSocialSecurityTaxWithheld(Decimal value)
	{
		if(value != null)
		{
			this.socialSecurityTaxWithheld = this.socialSecurityTaxWithheld.add(value);
		}
	}

	public String getMedicareWages()
	{
		if(medicareWages == null)
		{
			return "";
		}
		return medicareWages.toString();
	}
	public void setMedicareWages(Decimal value)
	{
		this.medicareWages = value;
	}
	public void addMedicareWages(Decimal value)
	{
		if(value != null)
		{
			this.medicareWages = this.medicareWages.add(value);
		}
	}

	public String getMedicareTaxWithheld()
	{
		if(medicareTaxWithheld == null)
		{
			return "";
		}
		return medicareTaxWithheld.toString();
	}
	public void setMedicareTaxWithheld(Decimal value)
	{
		this.medicareTaxWithheld = value;
	}
	public void addMedicareTaxWithheld(Decimal value)
	{
		if(value != null)
		{
			this.medicareTaxWithheld = this.medicareTaxWithheld.add(value);
		}
	}

	public String getSocialSecurityTips()
	{
		if(socialSecurityTips == null)
		{
			return "";
		}
		return socialSecurityTips.toString();
	}
	public void setSocialSecurityTips(Decimal value)
	{
		this.socialSecurityTips = value;
	}
	public void addSocialSecurityTips(Decimal value)
	{
		if(value != null)
		{
			this.socialSecurityTips = this.socialSecurityTips.add(value);
		}
	}

	public String getAllocatedTips()
	{
		if(allocatedTips == null)
		{
			return "";
		}
		return allocatedTips.toString();
	}
	public void setAllocatedTips(Decimal value)
	{
		this.allocatedTips = value;
	}
	public void addAllocatedTips(Decimal value)
	{
		if(value != null)
		{
			this.allocatedTips = this.allocatedTips.add(value);
		}
	}

	/**
	 * Boxes 10 and 11 have only setters and no add methods, so the caller must pass the finished
	 * company total.
	 */
	public String getDependentCareBenifits()
	{
		if(dependentCareBenefits == null)
		{
			return "";
		}
		return dependentCareBenefits.toString();
	}
	public void setDependentCareBenifits(Decimal value)
	{
		this.dependentCareBenefits = value;
	}

	public String getNonqualifiedPlans() {
		if(nonqualifiedPlans == null) {
			return "";
		}
		return nonqualifiedPlans.toString();
	}
	public void setNonqualifiedPlans(Decimal value)
	{
		this.nonqualifiedPlans = value;
	}

	/**
	 * Unlike the other amounts, this is returned as a Decimal rather than a string, so callers
	 * format it themselves.
	 */
	public Decimal getBox14Other()
	{
		return box14Other;
	}
	public void setBox14Other(Decimal value) { this.box14Other = value; }

	public String getStateWages()
	{
		if(stateWages == null)
		{
			return "";
		}
		return stateWages.toString();
	}
	public void setStateWages(Decimal value) { this.stateWages = value; }
	public void addStateWages(Decimal value) {
		if(value != null) {
			this.stateWages = this.stateWages.add(value);
		}
	}

	public String getStateIncomeTax() {
		if(stateIncomeTax == null) {
			return "";
		}
		return stateIncomeTax.toString();
	}
	public void setStateIncomeTax(Decimal value) { this.stateIncomeTax = value; }
	public void addStateIncomeTax(Decimal value) {
		if(value != null) {
			this.stateIncomeTax = this.stateIncomeTax.add(value);
		}
	}

	/**
	 * Local wages and tax are kept as one sum each, not split by locality.
	 */
	public String getLocalWages() {
		if(localWages == null) {
			return "";
		}
		return localWages.toString();
	}
	public void setLocalWages(Decimal value) { this.localWages = value; }
	public void addLocalWages(Decimal value) {
		if(value != null) {
			this.localWages = this.localWages.add(value);
		}
	}

	public String getLocalIncomeTax() {
		if(localIncomeTax == null) {
			return "";
		}
		return localIncomeTax.toString();
	}
	public void setLocalIncomeTax(Decimal value) { this.localIncomeTax = value; }
	public void addLocalIncomeTax(Decimal value) {
		if(value != null) {
			this.localIncomeTax = this.localIncomeTax.add(value);
		}
	}

	/**
	 * Subtracts the Box 7 total from the Box 3 total: 900000.00 minus 15000.00 gives 885000.00.
	 * Each call subtracts again, so it runs once after every W-2's wages and tips are added. With
	 * zero tips it leaves Box 3 unchanged.
	 */
	public void fixSocialSecurityWages() {
		//Remove the tips from SS WAGES
		//Also box8 Allocated Tips , no need to minus it from Medicare or box8.
		if(this.socialSecurityTips !=null && this.socialSecurityWages != null) {
			this.socialSecurityWages = this.socialSecurityWages.subtract(this.socialSecurityTips);
		}
	}

}
