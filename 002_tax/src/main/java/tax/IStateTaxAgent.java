/*
 * Contract for one state's tax logic: withholding per paycheck with and without extras, creation,
 * lookup and saving of per-employee withholding settings, and the W-2 RS record writer.
 */
package tax;

import entity.EmployeeDao;

import java.io.PrintWriter;

import math.Decimal;

public interface IStateTaxAgent
{
	public Decimal calcStateIncomeTax(StateTaxInput input);
	public Decimal calcStateIncomeTax2(StateTaxInput input);
	public StateTaxWithholdInfo initStateTaxWithholdInfoImpl();
	public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao employee);
	public void saveStateTaxWithholdInfoImpl(EmployeeDao employee,
			StateTaxWithholdInfo stWithholding);
	public void generateRSRecord(PrintWriter out, W2FormFieldData fd);	
}
