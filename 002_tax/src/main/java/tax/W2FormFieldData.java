/*
 * Collects the values printed on one employee's W-2 and decides which of them also need Box 12
 * entries and an RO record. The constructor copies the employer's identity and state ID from
 * GLB.COMPANY once, while the employee's name, SSN and address are read from the EmployeeDao each
 * time they are asked for. Money fields start null and are filled by setters, or by add methods
 * that build a total across calls; the Str getters turn a null amount into an empty string for
 * printing. Setters for the 401k and IRA deductions and the two tip adjustments also fill the four
 * shared Box 12 slots through findBox12Index. needRORecord and getUncollectedTax read the values
 * stored by those setters, and fixSocialSecurityWages works on the wage and tip totals.
 */
package tax;

import entity.CompanyDao;
import entity.EmployeeDao;
import entity.EmployeePaidDateRangeDTO;
import entity.W2LocalTaxSumDTO;

import java.math.RoundingMode;
import java.util.List;

import math.Decimal;

import model.GLB;

import util.Utils;

public class W2FormFieldData
{
	private String taxYear         ;  //box b
	private String employerEin     ;  //box b
	private String employerName    ;  //box c
	private String employerAddress1;  //box c
	private String employerAddress2;  //box c
	private String employerCityStateZipCode;  //box c

	private String box15State      ;  //box 15 d state
	private String box15StateEin   ;  //box 15 d state id num

	private EmployeeDao          employee;
	private EmployeePaidDateRangeDTO dtDao;

	private Decimal wages                 ;  //Box 1: Wages, tips other are tips and other compensation
	private Decimal federalTaxWithheld    ;  //Box 2: Federal income tax withheld
	private Decimal socialSecurityWages   ;  //Box 3: Social security wages
	private Decimal socialSecurityTaxWithheld;  //Box 4: social security tax
	private Decimal medicareWages         ;  //Box 5: Medicare wages and tips
	private Decimal medicareTaxWithheld   ;  //Box 6: Medicare tax withheld
	private Decimal socialSecurityTips    ;  //Box 7: Social Security tips
	private Decimal allocatedTips         ;  //Box 8: allocated tips
	private Decimal dependentCareBenefits ;  //Box 10: Dependent care benifits
	private Decimal nonqualifiedPlans     ;  //Box 11: nonqualified plans

	private Decimal sutWages              ;

	/**
	 * Kept as passed, with its sign; only the copy placed in Box 12 is made positive and rounded.
	 */
	private Decimal socialSecurityAdjustment; //SS tip adjustment (RO record)
	private Decimal medicareAdjustment      ; //Medicare tip adjustment (RO record)

	private Decimal ded401k;
	private Decimal dedIra;

	//Box 12, up to 4 entries
	public String[] box12Code = {"","","",""};  //letter, like A, B,...etc.
	/**
	 * Parallel to box12Code, so slot k holds the amount for the code in box12Code[k]. Both arrays
	 * are public, so callers can write them directly, and findBox12Index treats a null or empty
	 * code as a free slot.
	 */
	public Decimal[] box12Amt = {null,null,null,null};  //amount

	private Boolean box13StatutoryEmployee    ;
	private Boolean box13RetirementPlan       ;
	private Boolean box13ThirdPartySickPay    ;

	private String  box14Other                ;

	private Decimal stateWages;
	private Decimal stateIncomeTax;

	//Add all local taxes locality
	private List<W2LocalTaxSumDTO> localTaxes = null;

	/**
	 * The Box 13 flags start false rather than null so their getters give a definite answer.
	 * Employer fields are copied from GLB.COMPANY here, so later setters are the only way to
	 * change them. The employee is kept by reference and read on each getter call.
	 */
	public W2FormFieldData(EmployeeDao employee)
	{
		this.box13StatutoryEmployee = false;
		this.box13RetirementPlan = false;
		this.box13ThirdPartySickPay = false;
		this.employee = employee;

		taxYear = "2026";
		employerEin = GLB.COMPANY.getFederalEmployerIdNumber();

		CompanyDao company = GLB.COMPANY;

		employerName = company.getCompanyName();
		employerAddress1 = company.getAddress1();
		employerAddress2 = company.getAddress2();
		// This joins the parts as city, comma, space, state, space, zip; for example "Town", "ST"
		// and "12345" give "Town, ST 12345".
		employerCityStateZipCode = company.getCity() + ", " + company.getState() + " " + company.getZipCode();
		box15State = company.getState();
		box15StateEin = GLB.COMPANY.getStateIdNumber();
	}

	public String getYear() { return taxYear; }
	public void setYear(String value) { this.taxYear = value; }

	public String getEIN() { return employerEin; }
	public void setEIN(String value) { this.employerEin = value; }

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

	public EmployeeDao getEmployee() { return employee; }

	public EmployeePaidDateRangeDTO getDtDao() {
		return dtDao;
	}

	public void setDtDao(EmployeePaidDateRangeDTO dtDao) {
		this.dtDao = dtDao;
	}

	public String getSSN() { return employee.getSocialSecurityNumber(); }

	public String getEmployeeName() { return employee.getEmployeeName(); }

	public String getEmployeeAddress1() { return employee.getAddress1(); }

	public String getEmployeeAddress2() { return employee.getAddress2(); }

	/**
	 * Built on every call in the same "City, ST 12345" form as the employer line.
	 */
	public String getEmployeeCityStateZipCode() { return employee.getCity() + ", " + employee.getState() + " " + employee.getZipCode(); }

	public Decimal getWages() { return wages; }
	/**
	 * Empty string when no wage has been set, so a printed form leaves the box blank instead of
	 * showing null; the other Str getters follow the same rule.
	 */
	public String getWagesStr()
	{
		if(wages == null)return "";
		return wages.toString();
	}
	public void setWages(Decimal value) { this.wages = value; }

	public Decimal getFederalTaxWithheld() { return federalTaxWithheld; }
	public String getFederalTaxWithheldStr()
	{
		if(federalTaxWithheld == null)return "";
		return federalTaxWithheld.toString();
	}
	public void setFederalTaxWithheld(Decimal value) { this.federalTaxWithheld = value; }

	public Decimal getSocialSecurityWages() { return socialSecurityWages; }
	public String getSocialSecurityWagesStr()
	{
		if(socialSecurityWages == null)return "";
		return socialSecurityWages.toString();
	}
	public void setSocialSecurityWages(Decimal value) { this.socialSecurityWages = value; }

	/**
	 * A null value is ignored. The first non-null value is stored as given, and later ones are
	 * summed with Decimal.add, so repeated calls build a Box 3 total across sources.
	 */
	public void addSocialSecurityWages(Decimal value)
	{
		if(value != null)
		{
			if(this.socialSecurityWages == null)
			{
				this.socialSecurityWages = value;
				return;
			}
			this.socialSecurityWages = this.socialSecurityWages.add(value);
		}
	}

	public Decimal getSocialSecurityTaxWithheld() { return socialSecurityTaxWithheld; }
	public String getSocialSecurityTaxWithheldStr()
	{
		if(socialSecurityTaxWithheld == null)return "";
		return socialSecurityTaxWithheld.toString();
	}
	public void setSocialSecurityTaxWithheld(Decimal value) { this.socialSecurityTaxWithheld = value; }

	public Decimal getMedicareWages() { return medicareWages; }
	public String getMedicareWagesStr()
	{
		if(medicareWages == null)return "";
		return medicareWages.toString();
	}
	public void setMedicareWages(Decimal value) { this.medicareWages = value; }

	public Decimal getMedicareTaxWithheld() { return medicareTaxWithheld; }
	public String getMedicareTaxWithheldStr()
	{
		if(medicareTaxWithheld == null)return "";
		return medicareTaxWithheld.toString();
	}
	public void setMedicareTaxWithheld(Decimal value) { this.medicareTaxWithheld = value; }

	public Decimal getSocialSecurityTips() { return socialSecurityTips; }
	public String getSocialSecurityTipsStr()
	{
		if(socialSecurityTips == null)return "";
		return socialSecurityTips.toString();
	}
	public void setSocialSecurityTips(Decimal value) { this.socialSecurityTips = value; }
	/**
	 * Same accumulation as addSocialSecurityWages: null is skipped, the first value is stored,
	 * later values are added.
	 */
	public void addSocialSecurityTips(Decimal value)
	{
		if(value != null)
		{
			if(this.socialSecurityTips == null)
			{
				this.socialSecurityTips = value;
				return;
			}
			this.socialSecurityTips = this.socialSecurityTips.add(value);
		}
	}

	public Decimal getAllocatedTips() { return allocatedTips; }
	public String getAllocatedTipsStr()
	{
		if(allocatedTips == null)return "";
		return allocatedTips.toString();
	}
	public void setAllocatedTips(Decimal value) { this.allocatedTips = value; }
	/**
	 * Same accumulation rule, for Box 8.
	 */
	public void addAllocatedTips(Decimal value)
	{
		if(value != null)
		{
			if(this.allocatedTips == null)
			{
				this.allocatedTips = value;
				return;
			}
			this.allocatedTips = this.allocatedTips.add(value);
		}
	}

	public Decimal getDependentCareBenifits() { return dependentCareBenefits; }
	public String getDependentCareBenifitsStr()
	{
		if(dependentCareBenefits == null)return "";
		return dependentCareBenefits.toString();
	}
	public void setDependentCareBenifits(Decimal value) { this.dependentCareBenefits = value; }

	public Decimal getNonqualifiedPlans() { return nonqualifiedPlans; }
	public String getNonqualifiedPlansStr()
	{
		if(nonqualifiedPlans == null)return "";
		return nonqualifiedPlans.toString();
	}
	public void setNonqualifiedPlans(Decimal value) { this.nonqualifiedPlans = value; }

	public Decimal getSutWages()
	{
		return sutWages;
	}

	public void setSutWages(Decimal sutWages)
	{
		this.sutWages = sutWages;
	}

	public Boolean getBox13StatutoryEmployee() { return box13StatutoryEmployee; }
	public void setBox13StatutoryEmployee(Boolean value) { this.box13StatutoryEmployee = value; }

	public Boolean getBox13RetirementPlan() { return box13RetirementPlan; }
	public void setBox13RetirementPlan(Boolean value) { this.box13RetirementPlan = value; }

	public Boolean getBox13ThirdPartySickPay() { return box13ThirdPartySickPay; }
	public void setBox13ThirdPartySickPay(Boolean value) { this.box13ThirdPartySickPay = value; }

	public String getBox14Other() { return box14Other; }
	public void setBox14Other(String value) { this.box14Other = value; }

	public Decimal getStateWages() { return stateWages; }
	public String getStateWagesStr()
	{
		if(stateWages == null)return "";
		return stateWages.toString();
	}
	public void setStateWages(Decimal value) { this.stateWages = value; }

	public Decimal getStateIncomeTax() { return stateIncomeTax; }
	public String getStateIncomeTaxStr()
	{
		if(stateIncomeTax == null)return "";
		return stateIncomeTax.toString();
	}
	public void setStateIncomeTax(Decimal value) { this.stateIncomeTax = value; }

	public Decimal getDed401k()
	{
		return ded401k;
	}

	public void setDed401k(Decimal ded401k)
	{
		// Empty input returns before anything changes, so an earlier 401k amount and its Box 12
		// slot stay as they were.
		if(Utils.isEmpty(ded401k)) return;
		//Set it to Box 12
		int index = findBox12Index("D");
		// index is -1 only when all four slots hold other codes; then no Box 12 entry is written,
		// but ded401k below is still stored.
		if(index >= 0)
		{
			this.box12Code[index] = "D";
			// Box 12 shows a positive amount rounded half-up to cents, so -1234.565 becomes
			// 1234.57. A second call overwrites this slot rather than adding to it.
			this.box12Amt[index] = ded401k.abs().setScale(2, RoundingMode.HALF_UP);
		}

		this.ded401k = ded401k;
	}

	public Decimal getDedIRA()
	{
		return dedIra;
	}

	public void setDedIRA(Decimal dedIra)
	{
		// Same flow as setDed401k, but with code S; an empty value leaves the earlier IRA amount
		// and slot in place.
		if(Utils.isEmpty(dedIra)) return;

		//Set it to Box 12
		int index = findBox12Index("S");
		if(index >= 0)
		{
			this.box12Code[index] = "S";
			this.box12Amt[index] =  dedIra.abs().setScale(2, RoundingMode.HALF_UP);
		}

		this.dedIra = dedIra;
	}

	/**
	 * get local taxes
	 *
	 * @return List<W2LocalTaxSumDTO>
	 */
	public List<W2LocalTaxSumDTO> getLocalTaxes()
	{
		return localTaxes;
	}

	/**
	 * set local taxes
	 */
	public void setLocalTaxes(List<W2LocalTaxSumDTO> arg)
	{
		localTaxes = arg;
	}
	/**
	 * Subtracts Box 7 tips from Box 3 wages: 50000.00 minus 2000.00 gives 48000.00. Each call
	 * subtracts again, so it belongs after all wages and tips are added, and runs once. Nothing
	 * changes while either value is null.
	 */
	public void fixSocialSecurityWages()
	{
		//Remove the tips from SS WAGES
		//Also box8 Allocated Tips , no need to minus it from Medicare or box8.
		if(this.socialSecurityTips != null && this.socialSecurityWages != null)
		{
			this.socialSecurityWages = this.socialSecurityWages.subtract(this.socialSecurityTips);
		}
	}

	//Find the box 12 slot already holding the code, else the first free slot, else -1
	private int findBox12Index(String code)
	{
		int result = -1;
		for(int k = 0; k < 4; k++)
		{
			if(this.box12Code[k] == null || this.box12Code[k].length() == 0)
			{
				if(result < 0)
				{
					result = k;
				}
			}
			else if(this.box12Code[k].equals(code))
			{
				//Already have
				result = k;
				break;
			}
		}
		return result;
	}

	public void setSocialSecurityAdjustment(Decimal value)
	{
		if(Utils.isEmpty(value)) return;
		// Stored with its sign before the slot search, so it counts for needRORecord and
		// getUncollectedTax even when Box 12 has no free slot.
		this.socialSecurityAdjustment = value;
		//Set to box12A
		int index = findBox12Index("A");
		if(index >= 0)
		{
			this.box12Code[index] = "A";
			// Code A gets the absolute value at two decimals, so -12.345 becomes 12.35.
			this.box12Amt[index] = value.abs().setScale(2, RoundingMode.HALF_UP);
		}
	}

	public void setMedicareAdjustment(Decimal value)
	{
		if(Utils.isEmpty(value)) return;
		// Same flow as setSocialSecurityAdjustment, using code B.
		this.medicareAdjustment = value;
		//Set to box12B
		int index = findBox12Index("B");
		if(index >= 0)
		{
			this.box12Code[index] = "B";
			this.box12Amt[index] = value.abs().setScale(2, RoundingMode.HALF_UP);
		}
	}

	//ADD FOR RO RECORD
	public boolean needRORecord()
	{
		// True as soon as any one of the two adjustments, Box 8 allocated tips or the IRA
		// deduction is non-empty by Utils.isEmpty. The 401k deduction plays no part here.
		if(Utils.isEmpty(this.socialSecurityAdjustment)
			&& Utils.isEmpty(this.medicareAdjustment)
		&& Utils.isEmpty(this.allocatedTips)
		&& Utils.isEmpty(this.dedIra))
		{
			return false;
		}
		return true;
	}

	/**
	 * Returns zero only when both adjustments are null. Otherwise the two are combined by
	 * Utils.add and made positive, so adjustments of -12.40 and -2.90 give 15.30.
	 */
	public Decimal getUncollectedTax()
	{
		if(this.socialSecurityAdjustment == null && this.medicareAdjustment == null)
		{
			return Decimal.ZERO;
		}
		else
		{
			return Utils.add(this.socialSecurityAdjustment, this.medicareAdjustment).abs();
		}
	}
}
