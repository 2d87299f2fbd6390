/*
 * Value holder for a payment against a tax period: its amount and settlement date.
 * FederalTaxDeposit uses the amount in place of its own tax amount and compares the settlement
 * date with its due date to set its status. Changing these fields afterwards does not update that
 * status.
 */
package model.form;

import java.time.LocalDate;

import math.Decimal;

public class FederalTaxDepositSettlement {

	private String taxPeriod;
	private Decimal amount;
	private LocalDate settlementDate;

	public FederalTaxDepositSettlement() {
		super();
	}
	
	

	public FederalTaxDepositSettlement(String taxPeriod, Decimal amount, LocalDate settlementDate) {
		super();
		this.taxPeriod = taxPeriod;
		this.amount = amount;
		this.settlementDate = settlementDate;
	}



	public Decimal getAmount() {
		return amount;
	}

	public void setAmount(Decimal amount) {
		this.amount = amount;
	}

	public LocalDate getSettlementDate() {
		return settlementDate;
	}

	public void setSettlementDate(LocalDate settlementDate) {
		this.settlementDate = settlementDate;
	}



	public String getTaxPeriod() {
		return taxPeriod;
	}



	public void setTaxPeriod(String taxPeriod) {
		this.taxPeriod = taxPeriod;
	}



	@Override
	public String toString() {
		return "FederalTaxDepositSettlement [taxPeriod=" + taxPeriod + ", amount=" + amount + ", settlementDate="
				+ settlementDate + "]";
	}

	
}
