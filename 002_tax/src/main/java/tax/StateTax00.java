/*
 * Fallback agent for states with no class of their own: tax is always zero, withholding info is
 * the never-assigned null field, and saving ignores its arguments.
 */
package tax;

import entity.EmployeeDao;

import math.Decimal;

public class StateTax00 extends AbstractStateTax
{
	private StateTaxWithholdInfo withholdInfo = null;

	@Override
	public Decimal calcStateIncomeTax(StateTaxInput input)
	{
		return Decimal.ZERO;
	}

	@Override
	public StateTaxWithholdInfo initStateTaxWithholdInfoImpl()
	{
		return withholdInfo;
	}

	@Override
	public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao employee)
	{
		return withholdInfo;
	}

	@Override
	public void saveStateTaxWithholdInfoImpl(EmployeeDao employee, StateTaxWithholdInfo snew)
	{
	}

}
