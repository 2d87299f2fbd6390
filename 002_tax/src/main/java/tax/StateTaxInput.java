/*
 * Bundles one paycheck's figures for a state agent: the employee, the pay period derived from that
 * employee, the taxable amount, federal, social security and Medicare amounts with year-to-date
 * totals, three local tax amounts and two amounts named fl. setEmployee is the only writer of the
 * pay period, so it must be called before getPayFrequency or getNumberOfPays return anything but
 * their defaults.
 */
package tax;

import base.Consts;

import entity.EmployeeDao;
import entity.PayPeriodDao;

import math.Decimal;

import model.GLB;

public class StateTaxInput
{
	private EmployeeDao employee;
	private PayPeriodDao payPeriod;
	private Decimal taxableAmt;
	private Decimal federalTaxAmt;
	private Decimal socialSecurityTaxAmt;
	private Decimal socialSecurityTaxAmtYTD;
	private Decimal medicareTaxAmt;
	private Decimal medicareTaxAmtYTD;
	private Decimal socialSecurityTaxableYTD;
	
	/**
	 * Local and fl amounts start at zero dollars, unlike the other amounts, which start null.
	 */
	private Decimal localTaxAmt1 = Consts.ZeroDollar;
	private Decimal localTaxAmt2 = Consts.ZeroDollar;
	private Decimal localTaxAmt3 = Consts.ZeroDollar;
	
	private Decimal flTaxEmployee = Consts.ZeroDollar;
	private Decimal flTaxEmployer = Consts.ZeroDollar;
	
	public EmployeeDao getEmployee()
	{
		return employee;
	}

	public void setEmployee(EmployeeDao employee)
	{
		this.employee = employee;
		// Re-derived on every call; a null employee passes null to the lookup.
		payPeriod = GLB.getPayPeriod(this.employee == null ? null : this.employee.getPayFrequency());
	}

	public PayPeriodDao getPayPeriod()
	{
		return payPeriod;
	}
	
	public String getPayFrequency()
	{
		// With no pay period, weekly and 52 pays are assumed.
		if (payPeriod == null)
			return "WEEKLY";
		return payPeriod.getPayPeriodName();
	}
	
	public Integer getNumberOfPays()
	{
		return payPeriod == null ? 52 : payPeriod.getNumberOfPays().intValue();
	}

	public Decimal getTaxableAmt()
	{
		return taxableAmt;
	}

	public void setTaxableAmt(Decimal taxableAmt)
	{
		this.taxableAmt = taxableAmt;
	}

	public Decimal getFederalTaxAmt()
	{
		return federalTaxAmt;
	}

	public void setFederalTaxAmt(Decimal federalTaxAmt)
	{
		this.federalTaxAmt = federalTaxAmt;
	}

	public Decimal getSocialSecurityTaxAmt()
	{
		return socialSecurityTaxAmt;
	}

	public void setSocialSecurityTaxAmt(Decimal socialSecurityTaxAmt)
	{
		this.socialSecurityTaxAmt = socialSecurityTaxAmt;
	}

	public Decimal getSocialSecurityTaxAmtYTD()
	{
		return socialSecurityTaxAmtYTD;
	}

	public void setSocialSecurityTaxAmtYTD(Decimal socialSecurityTaxAmtYTD)
	{
		this.socialSecurityTaxAmtYTD = socialSecurityTaxAmtYTD;
	}

	public Decimal getMedicareTaxAmt()
	{
		return medicareTaxAmt;
	}

	public void setMedicareTaxAmt(Decimal medicareTaxAmt)
	{
		this.medicareTaxAmt = medicareTaxAmt;
	}

	public Decimal getMedicareTaxAmtYTD()
	{
		return medicareTaxAmtYTD;
	}

	public void setMedicareTaxAmtYTD(Decimal medicareTaxAmtYTD)
	{
		this.medicareTaxAmtYTD = medicareTaxAmtYTD;
	}

	public Decimal getLocalTaxAmt1()
	{
		return localTaxAmt1;
	}

	public void setLocalTaxAmt1(Decimal localTaxAmt1)
	{
		this.localTaxAmt1 = localTaxAmt1;
	}

	public Decimal getLocalTaxAmt2()
	{
		return localTaxAmt2;
	}

	public void setLocalTaxAmt2(Decimal localTaxAmt2)
	{
		this.localTaxAmt2 = localTaxAmt2;
	}

	public Decimal getLocalTaxAmt3()
	{
		return localTaxAmt3;
	}

	public void setLocalTaxAmt3(Decimal localTaxAmt3)
	{
		this.localTaxAmt3 = localTaxAmt3;
	}

	public Decimal getLocalTaxAmt()
	{
		// Null parts are replaced by zero in the fields themselves and then summed: 1.50, null and
		// 2.25 give 3.75 and leave the second field at zero.
		localTaxAmt1 = localTaxAmt1 == null ? Consts.ZeroDollar : localTaxAmt1;
		localTaxAmt2 = localTaxAmt2 == null ? Consts.ZeroDollar : localTaxAmt2;
		localTaxAmt3 = localTaxAmt3 == null ? Consts.ZeroDollar : localTaxAmt3;
		return localTaxAmt1.add(localTaxAmt2).add(localTaxAmt3);
	}

	public Decimal getSocialSecurityTaxableYTD()
	{
		return socialSecurityTaxableYTD;
	}

	public void setSocialSecurityTaxableYTD(Decimal stys)
	{
		this.socialSecurityTaxableYTD = stys;
	}

	public Decimal getFlTaxEmployee()
	{
		return flTaxEmployee;
	}

	public void setFlTaxEmployee(Decimal flTaxEmployee)
	{
		this.flTaxEmployee = flTaxEmployee;
	}

	public Decimal getFlTaxEmployer()
	{
		return flTaxEmployer;
	}

	public void setFlTaxEmployer(Decimal flTaxEmployer)
	{
		this.flTaxEmployer = flTaxEmployer;
	}

}
