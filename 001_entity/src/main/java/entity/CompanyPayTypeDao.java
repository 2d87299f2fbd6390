/*
 * Maps one row of the CompanyPayType table to a bean whose two constructors fill different subsets
 * of columns. The no-argument constructor prepares a new record: id -1, the tips and
 * omitted-from-net-pay flags false, active true, both audit users taken from the shared static
 * GLB.user, and both audit dates set to today. The PayTypeBaseEnum constructor copies the identity
 * and W-2 fields from the enum but sets no active flag, pay rate, box 14 code or audit columns, so
 * all of these stay null. The remaining members are plain accessors, and toString prints every
 * field.
 */
package entity;

import base.PayTypeBaseEnum;

import java.time.LocalDate;

import jpa.annotation.Column;
import jpa.annotation.Id;
import jpa.annotation.Table;

import math.Decimal;

import model.GLB;

@Table(name = "CompanyPayType")
public class CompanyPayTypeDao {

	@Id
	@Column(name = "pay_type_id", nullable = false)
	protected Integer payTypeId; // primary key

	@Column(name = "pay_type_name")
	String payTypeName;

	@Column(name = "pay_type_abbreviation")
	String payTypeAbbreviation;

	@Column(name = "rate_type")
	String rateType;

	/**
	 * The pay rate declares scale 4 in its mapping.
	 */
	@Column(name = "pay_rate", scale = 4)
	Decimal payRate;

	@Column(name = "is_reported_tips")
	Boolean isReportedTips;

	@Column(name = "is_omitted_from_net_pay")
	Boolean isOmittedFromNetPay;

	@Column(name = "is_pay_type_active")
	Boolean isPayTypeActive;

	@Column(name = "w2_code")
	String payTypeW2Code;

	@Column(name = "w2_box14_code")
	String payTypeW2Box14Code;

	@Column(name = "create_user")
	String createUser;

	@Column(name = "update_user")
	String updateUser;
	
	/**
	 * createTime and updateTime are LocalDate values, so they keep only a date and no time of day.
	 */
	@Column(name = "create_time")
	LocalDate createTime;
	
	@Column(name = "update_time")
	LocalDate updateTime;

	public CompanyPayTypeDao() {
		// The key starts at -1 rather than null, so this object satisfies nullable = false before
		// any id is assigned.
		payTypeId = -1;
		isOmittedFromNetPay = false;
		isReportedTips = false;
		isPayTypeActive = true;
		// GLB.user is read once, here; if it changes later, this object keeps the value it read at
		// construction.
		createUser = GLB.user;
		updateUser = GLB.user;
		createTime = LocalDate.now();
		updateTime = LocalDate.now();
	}

	/**
	 * Unlike the no-argument constructor, this one leaves isPayTypeActive, payRate,
	 * payTypeW2Box14Code and all four audit fields null.
	 */
	public CompanyPayTypeDao(PayTypeBaseEnum ptbe) {
		payTypeId = ptbe.ID;
		payTypeName = ptbe.TITLE;
		rateType = ptbe.TYPE;
		payTypeAbbreviation = ptbe.ABBREV;
		payTypeW2Code = ptbe.W2CODE;
		isReportedTips = ptbe.isReportedTips;
		isOmittedFromNetPay = ptbe.isOmittedFromNetPay;
	}

	public Integer getPayTypeId() {
		return payTypeId;
	}

	public void setPayTypeId(Integer payTypeId) {
		this.payTypeId = payTypeId;
	}

	public String getPayTypeName() {
		return payTypeName;
	}

	public void setPayTypeName(String payTypeName) {
		this.payTypeName = payTypeName;
	}

	public String getPayTypeAbbreviation() {
		return payTypeAbbreviation;
	}

	public void setPayTypeAbbreviation(String payTypeAbbreviation) {
		this.payTypeAbbreviation = payTypeAbbreviation;
	}

	public String getRateType() {
		return rateType;
	}

	public void setRateType(String rateType) {
		this.rateType = rateType;
	}

	public String getPayTypeW2Code() {
		return payTypeW2Code;
	}

	public void setPayTypeW2Code(String payTypeW2Code) {
		this.payTypeW2Code = payTypeW2Code;
	}

	public String getPayTypeW2Box14Code() {
		return payTypeW2Box14Code;
	}

	public void setPayTypeW2Box14Code(String payTypeW2Box14Code) {
		this.payTypeW2Box14Code = payTypeW2Box14Code;
	}

	public Decimal getPayRate() {
		return payRate;
	}

	public void setPayRate(Decimal payRate) {
		this.payRate = payRate;
	}

	public Boolean getIsReportedTips() {
		return isReportedTips;
	}

	public void setIsReportedTips(Boolean isReportedTips) {
		this.isReportedTips = isReportedTips;
	}

	public Boolean getIsOmittedFromNetPay() {
		return isOmittedFromNetPay;
	}

	public void setIsOmittedFromNetPay(Boolean isOmittedFromNetPay) {
		this.isOmittedFromNetPay = isOmittedFromNetPay;
	}

	public Boolean getIsPayTypeActive() {
		return isPayTypeActive;
	}

	public void setIsPayTypeActive(Boolean isPayTypeActive) {
		this.isPayTypeActive = isPayTypeActive;
	}

	public String getCreateUser() {
		return createUser;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public String getUpdateUser() {
		return updateUser;
	}

	public void setUpdateUser(String updateUser) {
		this.updateUser = updateUser;
	}

	public LocalDate getCreateTime() {
		return createTime;
	}

	public void setCreateTime(LocalDate createTime) {
		this.createTime = createTime;
	}

	public LocalDate getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(LocalDate updateTime) {
		this.updateTime = updateTime;
	}

	@Override
	public String toString() {
		return "CompanyPayTypeDao [payTypeId=" + payTypeId + ", payTypeName=" + payTypeName + ", payTypeAbbreviation=" + payTypeAbbreviation
				+ ", rateType=" + rateType + ", payRate=" + payRate + ", isReportedTips=" + isReportedTips + ", isOmittedFromNetPay="
				+ isOmittedFromNetPay + ", isPayTypeActive=" + isPayTypeActive + ", payTypeW2Code=" + payTypeW2Code + ", payTypeW2Box14Code="
				+ payTypeW2Box14Code + ", createUser=" + createUser + ", updateUser=" + updateUser + ", createTime=" + createTime + ", updateTime="
				+ updateTime + "]";
	}
}
