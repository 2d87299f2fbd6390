/*
 * Carries one result row of the attached SQL, which reads payments for a single vendor together
 * with the vendor's names and the payment's expense category name. Fields are matched to the
 * select list by column name, and no field is marked as a key. Apart from getters and setters,
 * getVendorFullName builds a display label from the company and person names.
 */
package entity;

import java.time.LocalDate;

import jpa.annotation.Column;
import jpa.annotation.Sql;

import math.Decimal;

import util.Utils;

/**
 * The inner join drops any payment whose vendor_id has no Vendor row, while the left outer join
 * keeps payments without a category. The single ? takes a vendor id, and with no ORDER BY the rows
 * come back in whatever order the database returns them.
 */
@Sql(sql="SELECT VendorPayment.payment_id, VendorPayment.check_number,\n" + 
    "    VendorPayment.vendor_invoice_number, VendorPayment.payment_amount, VendorPayment.expense_category_id,\n" + 
    "    VendorPayment.payment_date, VendorPayment.vendor_id, VendorPayment.payment_memo,\n" + 
    "    VendorPayment.form1099, VendorPayment.form1099_box,\n" + 
    "    Vendor.first_name, Vendor.last_name, Vendor.company_name,\n" + 
    "    ExpenseCategory.expense_category_name\n" + 
    "FROM VendorPayment\n" + 
    "INNER JOIN Vendor ON VendorPayment.vendor_id = Vendor.vendor_id\n" + 
    "LEFT OUTER JOIN ExpenseCategory ON VendorPayment.expense_category_id = ExpenseCategory.expense_category_id\n" + 
    "WHERE VendorPayment.vendor_id = ?\n")
public class VendorPaymentDTO {

  @Column(name="payment_id")
  Integer paymentId;

  @Column(name="vendor_id")
  Integer vendorId;

  @Column(name="first_name")
  String firstName;
  
  @Column(name="last_name")
  String lastName;
  
  @Column(name="company_name")
  String companyName;

  @Column(name="payment_date")
  LocalDate paymentDate;
  
  @Column(name="check_number")
  Integer checkNumber;
  
  @Column(name="vendor_invoice_number")
  String vendorInvoiceNumber;
  
  @Column(name="payment_amount")
  Decimal paymentAmount;
  
  @Column(name="form1099")
  String form1099;
  
  @Column(name="form1099_box")
  String form1099Box;
  
  @Column(name="expense_category_id")
  Integer expenseCategoryId;
  
  /**
   * Null when the payment has no matching ExpenseCategory row, because of the left outer join.
   */
  @Column(name="expense_category_name")
  String expenseCategoryName;
  
  @Column(name="payment_memo")
  String paymentMemo;

  public VendorPaymentDTO() { }

  /**
   * Arguments follow the field declaration order; several neighbours share a type (firstName,
   * lastName and companyName are all String), so swapped positions still compile.
   */
  public VendorPaymentDTO(Integer paymentId, Integer vendorId, 
      String firstName, String lastName, String companyName, LocalDate paymentDate, 
      Integer checkNumber, String vendorInvoiceNumber, Decimal paymentAmount, 
      String form1099, String form1099Box, Integer expenseCategoryId, 
      String expenseCategoryName, String paymentMemo) {
    super();
    this.paymentId = paymentId;
    this.vendorId = vendorId;
    this.firstName = firstName;
    this.lastName = lastName;
    this.companyName = companyName;
    this.paymentDate = paymentDate;
    this.checkNumber = checkNumber;
    this.vendorInvoiceNumber = vendorInvoiceNumber;
    this.paymentAmount = paymentAmount;
    this.form1099 = form1099;
    this.form1099Box = form1099Box;
    this.expenseCategoryId = expenseCategoryId;
    this.expenseCategoryName = expenseCategoryName;
    this.paymentMemo = paymentMemo;
  }

  public Integer getPaymentId() {
    return paymentId;
  }

  public void setPaymentId(Integer paymentId) {
    this.paymentId = paymentId;
  }

  public Integer getVendorId() {
    return vendorId;
  }

  public void setVendorId(Integer vendorId) {
    this.vendorId = vendorId;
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

  public String getCompanyName() {
    return companyName;
  }

  public void setCompanyName(String companyName) {
    this.companyName = companyName;
  }

  public LocalDate getPaymentDate() {
    return paymentDate;
  }

  public void setPaymentDate(LocalDate paymentDate) {
    this.paymentDate = paymentDate;
  }

  public Integer getCheckNumber() {
    return checkNumber;
  }

  public void setCheckNumber(Integer checkNumber) {
    this.checkNumber = checkNumber;
  }

  public String getVendorInvoiceNumber() {
    return vendorInvoiceNumber;
  }

  public void setVendorInvoiceNumber(String vendorInvoiceNumber) {
    this.vendorInvoiceNumber = vendorInvoiceNumber;
  }

  public Decimal getPaymentAmount() {
    return paymentAmount;
  }

  public void setPaymentAmount(Decimal paymentAmount) {
    this.paymentAmount = paymentAmount;
  }

  public String getForm1099() {
    return form1099;
  }

  public void setForm1099(String form1099) {
    this.form1099 = form1099;
  }

  public String getForm1099Box() {
    return form1099Box;
  }

  public void setForm1099Box(String form1099Box) {
    this.form1099Box = form1099Box;
  }

  public Integer getExpenseCategoryId() {
    return expenseCategoryId;
  }

  public void setExpenseCategoryId(Integer expenseCategoryId) {
    this.expenseCategoryId = expenseCategoryId;
  }

  public String getExpenseCategoryName() {
    return expenseCategoryName;
  }

  public void setExpenseCategoryName(String expenseCategoryName) {
    this.expenseCategoryName = expenseCategoryName;
  }

  public String getPaymentMemo() {
    return paymentMemo;
  }

  public void setPaymentMemo(String paymentMemo) {
    this.paymentMemo = paymentMemo;
  }

  /**
   * Starting from "" + companyName turns a null company into the text "null". With companyName
   * "Parts", firstName "Jo" and lastName "Ray" the result is "Parts - Jo Ray". When Utils.isEmpty
   * reports firstName as empty, the result is just "Parts". A set firstName with a null lastName
   * gives "Parts - Jo null".
   */
  public String getVendorFullName() {
    String s = "" + companyName;
    if (!Utils.isEmpty(firstName)) {
      s += " - " + firstName + " " + lastName;
    }
    return s;
  }
  
  @Override
  public String toString() {
    // Labelled VendorPaymentEntity, and it leaves out the vendor names and both form1099 fields.
    return "VendorPaymentEntity [paymentId=" + paymentId + ", vendorId=" + vendorId
        + ", paymentDate=" + paymentDate + ", checkNumber=" + checkNumber + ", vendorInvoiceNumber="
        + vendorInvoiceNumber + ", paymentAmount=" + paymentAmount + ", expenseCategoryId="
        + expenseCategoryId + ", expenseCategoryName=" + expenseCategoryName + ", paymentMemo="
        + paymentMemo + "]";
  }
}
