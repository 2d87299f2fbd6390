/*
 * Describes one row of a per-employee payroll summary. The query on the class sums paycheck
 * amounts for each employee whose pay dates fall in a range, and adds the employee's first and
 * last names. Each @Column field takes the value of the select alias it names, and @ExportedField
 * gives the label and type under which a field is exported. The hours, tax breakdown and employer
 * tax fields get nothing from the query, so they stay null until their setters are called.
 */
package entity.report;

import base.ExportedField;
import base.ExportedFieldType;

import jpa.annotation.Column;
import jpa.annotation.Sql;

import math.Decimal;

@Sql(sql="SELECT a.employee_id, b.first_name, b.last_name,\n"
		+ "    sum(a.gross_pay) grossPay, sum(a.total_tax) totalTax,\n"
		+ "    sum(a.total_deduction) totalDeduction, sum(a.net_pay) totalNetPay,\n"
		+ "    sum(a.federal_taxable_income) federalTaxableWages,\n"
		+ "    sum(a.social_security_taxable_income) ssWages, sum(a.social_security_tips) ssTips,\n"
		+ "    sum(a.medicare_taxable_income) medicareWages\n"
		+ "FROM Paycheck a, Employee b\n"
		+ "WHERE a.employee_id = b.employee_id and a.pay_date >= ? and a.pay_date <= ?\n"
		+ "GROUP BY a.employee_id, b.first_name, b.last_name ORDER By a.employee_id\n")
public class EmployeeIncomeAndTaxSumDTO
{ 
	@Column(name="employee_id") 
	@ExportedField(name="EmployeeId", type = ExportedFieldType.INTEGER)
	Integer employeeId;

	@Column(name="first_name") 
	@ExportedField(name="FirstName", type = ExportedFieldType.STRING)
	String firstName;

	@Column(name="last_name") 
	@ExportedField(name="LastName", type = ExportedFieldType.STRING)
	String lastName;


	/**
	 * The field is called totalIncome but is filled from the grossPay alias, the sum of gross_pay,
	 * and is exported under the label Income.
	 */
	@Column(name="grossPay") 
	@ExportedField(name="Income", type = ExportedFieldType.CURRENCY)
	Decimal totalIncome;
	
	@Column(name="totalTax") 
	@ExportedField(name="Tax", type = ExportedFieldType.CURRENCY)
	Decimal totalTax;
	
	@Column(name="totalDeduction") 
	@ExportedField(name="Deduction", type = ExportedFieldType.CURRENCY)
	Decimal totalDeduction;

	@Column(name="totalNetPay") 
	@ExportedField(name="Net Pay", type = ExportedFieldType.CURRENCY)
	Decimal totalNetPay;

	@Column(name="federalTaxableWages") 
	@ExportedField(name="Federal Taxable Wages", type = ExportedFieldType.CURRENCY)
	Decimal federalTaxableWages;

	@Column(name="ssWages") 
	@ExportedField(name="Social Security Wages", type = ExportedFieldType.CURRENCY)
	Decimal ssWages;

	/**
	 * Sum of social_security_tips, taken straight from the tips column rather than from a
	 * taxable-income column like the wage sums around it.
	 */
	@Column(name="ssTips") 
	@ExportedField(name="Social Security Tips", type = ExportedFieldType.CURRENCY)
	Decimal ssTips;

	@Column(name="medicareWages") 
	@ExportedField(name="Medicare Wages", type = ExportedFieldType.CURRENCY)
	Decimal medicareWages;

	@ExportedField(name="Hours Worked", type = ExportedFieldType.CURRENCY)
	Decimal hours;
	
	@ExportedField(name="Federal Tax", type = ExportedFieldType.CURRENCY)
	Decimal federalTax;
	
	@ExportedField(name="Social Security Tax", type = ExportedFieldType.CURRENCY)
	Decimal ssTax;
	
	@ExportedField(name="Medicare Tax", type = ExportedFieldType.CURRENCY)
	Decimal medicareTax;
	
	/**
	 * These five fields have neither annotation, so the query does not fill them and they are not
	 * marked for export; only their getters and setters reach them.
	 */
	Decimal stateIncomeTax;
	
	Decimal localIncomeTax;
	
	Decimal FICA;
	Decimal FUTA;
	Decimal SUI;
	
	/**
	 * Starts at 0 and changes only through setCount; nothing in this class increments it.
	 */
	int count=0;

	public EmployeeIncomeAndTaxSumDTO() {
		super();
	}

	/**
	 * The eleven parameters follow the order of the query's select list, from employee_id to
	 * medicareWages. Hours, the tax breakdown, the employer tax fields and count keep their
	 * defaults.
	 */
	public EmployeeIncomeAndTaxSumDTO(Integer employeeId, String firstName, String lastName, Decimal totalGrosspay, Decimal totalTax, Decimal totalDeduction,
			Decimal totalNetPay, Decimal federalTaxableWages, Decimal ssWages, Decimal ssTips, Decimal medicareWages) {
		super();
		this.employeeId = employeeId;
		this.firstName = firstName;
		this.lastName = lastName;
		this.totalIncome = totalGrosspay;
		this.totalTax = totalTax;
		this.totalDeduction = totalDeduction;
		this.totalNetPay = totalNetPay;
		this.federalTaxableWages = federalTaxableWages;
		this.ssWages = ssWages;
		this.ssTips = ssTips;
		this.medicareWages = medicareWages;
	} 
	
	

	public Integer getEmployeeId() {
		return employeeId;
	}

	public void setEmployeeId(Integer employeeId) {
		this.employeeId = employeeId;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}


	public Decimal getHours() {
		return hours;
	}

	public void setHours(Decimal hours) {
		this.hours = hours;
	}

	public Decimal getFederalTax() {
		return federalTax;
	}

	public void setFederalTax(Decimal federalTax) {
		this.federalTax = federalTax;
	}

	public Decimal getSsTax() {
		return ssTax;
	}

	public void setSsTax(Decimal ssTax) {
		this.ssTax = ssTax;
	}

	public Decimal getMedicareTax() {
		return medicareTax;
	}

	public void setMedicareTax(Decimal medicareTax) {
		this.medicareTax = medicareTax;
	}

	public Decimal getStateIncomeTax() {
		return stateIncomeTax;
	}

	public void setStateIncomeTax(Decimal stateIncomeTax) {
		this.stateIncomeTax = stateIncomeTax;
	}

	public Decimal getLocalIncomeTax() {
		return localIncomeTax;
	}

	public void setLocalIncomeTax(Decimal localIncomeTax) {
		this.localIncomeTax = localIncomeTax;
	}

	public Decimal getFICA() {
		return FICA;
	}

	public void setFICA(Decimal fICA) {
		FICA = fICA;
	}

	public Decimal getFUTA() {
		return FUTA;
	}

	public void setFUTA(Decimal fUTA) {
		FUTA = fUTA;
	}

	public Decimal getSUI() {
		return SUI;
	}

	public void setSUI(Decimal sUI) {
		SUI = sUI;
	}

	public Decimal getTotalIncome() {
		return totalIncome;
	}

	/**
	 * Stores into totalIncome, the field bound to the grossPay sum.
	 */
	public void setTotalIncome(Decimal grossPay) {
		this.totalIncome = grossPay;
	}

	public Decimal getTotalTax() {
		return totalTax;
	}

	public void setTotalTax(Decimal totalTaxes) {
		this.totalTax = totalTaxes;
	}

	public Decimal getTotalDeduction() {
		return totalDeduction;
	}

	public void setTotalDeduction(Decimal totalDeductions) {
		this.totalDeduction = totalDeductions;
	}

	public Decimal getTotalNetPay() {
		return totalNetPay;
	}

	public void setTotalNetPay(Decimal totalNetPay) {
		this.totalNetPay = totalNetPay;
	}

	public Decimal getFederalTaxableWages() {
		return federalTaxableWages;
	}

	public void setFederalTaxableWages(Decimal federalTaxableIncome) {
		this.federalTaxableWages = federalTaxableIncome;
	}

	public Decimal getSsWages() {
		return ssWages;
	}

	public void setSsWages(Decimal ssTaxableIncome) {
		this.ssWages = ssTaxableIncome;
	}

	public Decimal getSsTips() {
		return ssTips;
	}

	public void setSsTips(Decimal ssTaxableTips) {
		this.ssTips = ssTaxableTips;
	}

	public Decimal getMedicareWages() {
		return medicareWages;
	}

	public void setMedicareWages(Decimal medicareTaxableIncome) {
		this.medicareWages = medicareTaxableIncome;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	@Override
	public String toString() {
		// The text covers only the eight summed amounts; employee id, names and the unmapped
		// fields are left out.
		return "PayPeriodPaycheckSumEntity [totalIncome=" + totalIncome + ", totalTax="
				+ totalTax + ", totalDeduction=" + totalDeduction + ", totalNetPay=" + totalNetPay
				+ ", federalTaxableWages=" + federalTaxableWages + ", ssWages="
				+ ssWages + ", ssTips=" + ssTips + ", medicareWages="
				+ medicareWages + "]";
	}
}
