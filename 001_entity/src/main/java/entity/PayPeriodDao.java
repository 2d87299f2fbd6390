/*
 * Maps one PayPeriod table row, keyed by pay_period_id, with a name, a description and three
 * integer counts: pays, work hours and work days. The accessors only get and set, with no checks
 * and no derived values.
 */
package entity;

import jpa.annotation.Column;
import jpa.annotation.Id;
import jpa.annotation.Table;

@Table(name = "PayPeriod")
public class PayPeriodDao {
	/**
	 * The key is a single non-nullable id, unlike the composite key of EmployeeTaxCategoryDao.
	 */
	@Id
	@Column(name = "pay_period_id", nullable = false)
	protected Integer payPeriodId;
	@Column(name = "pay_period_name")
	String payPeriodName;
	@Column(name = "pay_period_description")
	String payPeriodDescription;
	/**
	 * The counts are boxed Integers, so a null column stays null. Unboxing a null count into an
	 * int throws a NullPointerException.
	 */
	@Column(name = "number_of_pays")
	Integer numberOfPays;
	@Column(name = "number_of_work_hours")
	Integer numberOfWorkHours;
	@Column(name = "number_of_work_days")
	Integer numberOfWorkDays;
	
	public Integer getPayPeriodId() {
		return payPeriodId;
	}
	public void setPayPeriodId(Integer payPeriodId) {
		this.payPeriodId = payPeriodId;
	}
	public String getPayPeriodName() {
		return payPeriodName;
	}
	public void setPayPeriodName(String payPeriodName) {
		this.payPeriodName = payPeriodName;
	}
	public String getPayPeriodDescription() {
		return payPeriodDescription;
	}
	public void setPayPeriodDescription(String payPeriodDescription) {
		this.payPeriodDescription = payPeriodDescription;
	}
	public Integer getNumberOfPays() {
		return numberOfPays;
	}
	public void setNumberOfPays(Integer numberOfPays) {
		this.numberOfPays = numberOfPays;
	}
	public Integer getNumberOfWorkHours() {
		return numberOfWorkHours;
	}
	public void setNumberOfWorkHours(Integer numberOfWorkHours) {
		this.numberOfWorkHours = numberOfWorkHours;
	}
	public Integer getNumberOfWorkDays() {
		return numberOfWorkDays;
	}
	public void setNumberOfWorkDays(Integer numberOfWorkDays) {
		this.numberOfWorkDays = numberOfWorkDays;
	}
	/**
	 * Lists all six fields.
	 */
	@Override
	public String toString() {
		return "PayPeriodDao [payPeriodId=" + payPeriodId + ", payPeriodName=" + payPeriodName
				+ ", payPeriodDescription=" + payPeriodDescription + ", numberOfPays=" + numberOfPays
				+ ", numberOfWorkHours=" + numberOfWorkHours + ", numberOfWorkDays=" + numberOfWorkDays + "]";
	}
	

}
