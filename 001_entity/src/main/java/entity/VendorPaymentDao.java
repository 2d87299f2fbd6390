/*
 * Holds one row of the VendorPayment table, keyed by a non-null integer payment_id. It carries
 * only the payment's own columns, with vendor and expense category kept as ids rather than names.
 * Its column names are the same ones VendorPaymentDTO selects from VendorPayment, so renaming a
 * column means changing the annotations in both classes.
 */
package entity;

import java.time.LocalDate;

import jpa.annotation.Column;
import jpa.annotation.Id;
import jpa.annotation.Table;

import math.Decimal;

@Table(name="VendorPayment")
public class VendorPaymentDao {

  @Id
  @Column(name="payment_id", nullable=false)
  protected Integer paymentId;

  /**
   * This id and expenseCategoryId are the values the VendorPaymentDTO query joins to Vendor and
   * ExpenseCategory to fetch names.
   */
  @Column(name="vendor_id")
  Integer vendorId;

  @Column(name="payment_date")
  LocalDate paymentDate;
  
  @Column(name="check_number")
  Integer checkNumber;
  
  @Column(name="vendor_invoice_number")
  String vendorInvoiceNumber;
  
  @Column(name="payment_amount")
  Decimal paymentAmount;
  
  @Column(name="expense_category_id")
  Integer expenseCategoryId;
  
  @Column(name="payment_memo")
  String paymentMemo;
  
  /**
   * form1099 and form1099Box are plain strings; the class applies no check linking a box value to
   * the form1099 value.
   */
  @Column(name="form1099")
  String form1099;

  @Column(name="form1099_box")
  String form1099Box;

  public VendorPaymentDao() { }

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

  public Integer getExpenseCategoryId() {
    return expenseCategoryId;
  }

  public void setExpenseCategoryId(Integer expenseCategoryId) {
    this.expenseCategoryId = expenseCategoryId;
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

  public String getPaymentMemo() {
    return paymentMemo;
  }

  public void setPaymentMemo(String paymentMemo) {
    this.paymentMemo = paymentMemo;
  }

  @Override
  public String toString() {
    // Unlike the fields above, form1099 and form1099Box do not appear in this text.
    return "VendorPaymentDao [paymentId=" + paymentId + ", vendorId=" + vendorId
        + ", paymentDate=" + paymentDate + ", checkNumber=" + checkNumber
        + ", vendorInvoiceNumber=" + vendorInvoiceNumber + ", paymentAmount=" + paymentAmount
        + ", expenseCategoryId=" + expenseCategoryId + ", paymentMemo=" + paymentMemo + "]";
  }
}
