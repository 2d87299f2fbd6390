/*
 * Holds one pay date's summed tax amount and works out when it must be deposited and whether a
 * matching settlement paid it in time. Setting the pay date derives the day, the month within its
 * quarter and the due date, then recomputes the status. Setting a settlement recomputes the status
 * too. The status therefore needs the due date computed first, and it reflects only the settlement
 * and deleted flag present at those two calls.
 */
package model.form;

import base.Holiday;

import java.time.DayOfWeek;
import java.time.LocalDate;

import jpa.annotation.Column;
import jpa.annotation.Sql;

import log.PrsLogger;

import math.Decimal;

import model.DepositStats;

/**
 * The two parameters bound pay_date inclusively. Each row is one pay date with the sum of its tax
 * lines for tax ids 1 to 5, mapped onto payDate and taxAmount by column name.
 */
@Sql(sql = "SELECT b.pay_date, sum(a.tax_amount) tax_amt" + "\n"
		+ "FROM PaycheckTaxDetail a, Paycheck b" + "\n"
		+ "WHERE a.check_id = b.check_id AND b.pay_date >= ? and b.pay_date <= ?" + "\n"
		+ "AND a.tax_id in (1, 2, 3, 4, 5)" + "\n"
		+ "GROUP BY b.pay_date ORDER By b.pay_date;" + "\n")
public class FederalTaxDeposit {
	private static PrsLogger logger = PrsLogger
			.getLogger(FederalTaxDeposit.class);
	@Column(name = "tax_amt")
	private Decimal taxAmount;
	@Column(name = "pay_date")
	private LocalDate payDate;
	private LocalDate depositDueDate;

	private String status;
	private FederalTaxDepositSettlement settlement;

	/**
	 * Both stay -1 until a non-null pay date is set.
	 */
	private int month = -1;
	private int day = -1;

	private boolean deleted = false;
   
	
	public FederalTaxDeposit() {
	}

	
	
	
	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}
	
	/**
	 * A settlement's amount takes precedence over the queried tax amount, even when that amount is
	 * null.
	 */
	public Decimal getAmount()
	{
		if (settlement != null)
			return settlement.getAmount();
		
		return taxAmount;
	}
	
	
	public Decimal getTaxAmount() {
		return taxAmount;
	}

	public void setTaxAmount(Decimal taxAmount) {
		this.taxAmount = taxAmount;
	}

	public LocalDate getPayDate() {
		return payDate;
	}

	public void setPayDate(LocalDate payDate) {
		this.payDate = payDate;
		if (this.payDate != null) {
			this.day = this.payDate.getDayOfMonth();

			this.month = this.payDate.getMonthValue();
			// month within its quarter (1-3)
			this.month = (this.month - 1) % 3 + 1;
			logger.debug("setPayDate() d/m {}/{}", this.day, this.month);
			this.calcDueDate();
		}
     
		// Runs even for a null pay date, in which case the previous due date is kept and compared.
		updateStatus2();
	}

	
	/**
	 * Checks run in order: deleted wins, then a settlement dated strictly after the due date is
	 * overdue, then a missing settlement date means no match. Anything else is OK, including
	 * payment on the due date or a null due date.
	 */
	private void updateStatus2() {
		LocalDate setlDate = (this.settlement == null ? null : this.settlement.getSettlementDate());
		
		if (this.isDeleted())
		{
			this.setStatus(DepositStats.DELETED.getStatusMsg() );
		}
		else if(setlDate != null && this.depositDueDate != null && setlDate.isAfter(this.depositDueDate))
		{
			this.setStatus(DepositStats.OVERDUE.getStatusMsg() );
		}
		else if(setlDate == null)
		{
			this.setStatus(DepositStats.NOMATCH.getStatusMsg() );
		}
		else
		{
			this.setStatus(DepositStats.OK.getStatusMsg() );
		}
		
		logger.debug("updateStatus() done status={}", this.status );
	}
	
	private void calcDueDate() {
		logger.debug("calcDueDate() called... {}", this.payDate);

		if (this.payDate != null) {
			DayOfWeek dow = this.payDate.getDayOfWeek();
			logger.debug("calcDueDate() day of week {}", dow);

			int daysToAdd = 0;
			// Wednesday, Thursday and Friday pay dates fall due the following Wednesday, and
			// Saturday through Tuesday the following Friday. For example, Tuesday + 3 is Friday
			// and Thursday + 6 is Wednesday.
			switch (dow) {
			case MONDAY:
				daysToAdd = 4;
				break;
			case TUESDAY:
				daysToAdd = 3;
				break;
			case WEDNESDAY:
				daysToAdd = 7;
				break;
			case THURSDAY:
				daysToAdd = 6;
				break;
			case FRIDAY:
				daysToAdd = 5;
				break;
			case SATURDAY:
				daysToAdd = 6;
				break;
			case SUNDAY:
				daysToAdd = 5;
				break;
			default:
				break;
			}

			this.depositDueDate = this.payDate.plusDays(daysToAdd);
			logger.debug("calcDueDate() depositDueDate {}",
					this.depositDueDate);
			// if dueDate is a holiday ...
			if (Holiday.isHoliday(depositDueDate)) {
				logger.debug("calcDueDate() depositDueDate is holiday");
				if (this.depositDueDate.getDayOfWeek().equals(
						DayOfWeek.FRIDAY)) {
					depositDueDate = depositDueDate.plusDays(3);
				} else {
					depositDueDate = depositDueDate.plusDays(1);
				}
			}
			logger.debug("calcDueDate() final depositDueDate {}",
					depositDueDate);
		}

	}

	public void setDepositDueDate(LocalDate depositDueDate) {
		this.depositDueDate = depositDueDate;
	}

	public LocalDate getDepositDueDate() {
		return depositDueDate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public boolean isDeleted() {
		return deleted;
	}

	/**
	 * Changing this flag alone leaves status as it was. It takes effect at the next setPayDate or
	 * setSettlement.
	 */
	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	
	public FederalTaxDepositSettlement getSettlement() {
		return settlement;
	}


	public void setSettlement(FederalTaxDepositSettlement settlement) {
		this.settlement = settlement;
		updateStatus2();
	}




	public LocalDate getSettlementDate() {
		if (this.settlement == null)
			return null;
		return this.settlement.getSettlementDate();
	}




	@Override
	public String toString() {
		return "FederalTaxDeposit [taxAmount=" + taxAmount + ", payDate="
				+ payDate + ", month=" + month + ", day=" + day + "]";
	}

}
