/*
 * Maps the SequenceNumber table row that holds counters for check ids, check numbers, payment ids,
 * invoice numbers, employee ids, vendor ids, direct deposit ids and direct deposit traces. A
 * freshly constructed instance has every field at 1: the key, check id and payment id get it
 * through field initializers, and the rest through the constructor. The class only stores values,
 * and its getters and setters read and replace them without incrementing anything themselves.
 */
package entity;

import jpa.annotation.Column;
import jpa.annotation.Id;
import jpa.annotation.Table;

@Table(name = "SequenceNumber")
public class SequenceNumberDao {

    /**
     * Defaults the key to 1, so a new instance addresses the row with ID 1 unless setSeqId changes
     * it.
     */
    @Id
    @Column(name = "ID", nullable = false)
    protected Integer seqId = 1;

    @Column(name = "check_id")
    Integer checkId = 1;

    @Column(name = "check_number")
    Integer checkNumber;

    @Column(name = "payment_id")
    Integer paymentId = 1;

    @Column(name = "invoice_number")
    Integer invoiceNumber;

    @Column(name = "employee_id")
    Integer employeeId;

    @Column(name = "vendor_id")
    Integer vendorId;

    @Column(name = "direct_deposit_id")
    Integer directDepositId;

    /**
     * The trace is a separate counter from directDepositId, and it also starts at 1.
     */
    @Column(name = "direct_deposit_trace")
    Integer directDepositTrace;


    /**
     * Field initializers run before this body, so after construction all nine fields hold 1.
     */
    public SequenceNumberDao() {
        checkNumber = 1;
        invoiceNumber = 1;
        employeeId = 1;
        vendorId = 1;
        directDepositId = 1;
        directDepositTrace = 1;
    }

    public Integer getSeqId() {
        return seqId;
    }

    public void setSeqId(Integer seqId) {
        this.seqId = seqId;
    }

    public Integer getCheckId() {
        return checkId;
    }

    public void setCheckId(Integer checkId) {
        this.checkId = checkId;
    }

    public Integer getCheckNumber() {
        return checkNumber;
    }

    public void setCheckNumber(Integer checkNumber) {
        this.checkNumber = checkNumber;
    }

    public Integer getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(Integer paymentId) {
        this.paymentId = paymentId;
    }

    public Integer getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(Integer invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public Integer getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Integer employeeId) {
        this.employeeId = employeeId;
    }

    public Integer getVendorId() {
        return vendorId;
    }

    public void setVendorId(Integer vendorId) {
        this.vendorId = vendorId;
    }

    public Integer getDirectDepositId() {
        return directDepositId;
    }

    public void setDirectDepositId(Integer directDepositId) {
        this.directDepositId = directDepositId;
    }

    public Integer getDirectDepositTrace() {
        return directDepositTrace;
    }

    public void setDirectDepositTrace(Integer directDepositTrace) {
        this.directDepositTrace = directDepositTrace;
    }

    @Override
    public String toString() {
        // The text omits directDepositTrace, so two instances that differ only there print the
        // same.
        return "SequenceNumberDao [seqId=" + seqId + ", checkId=" + checkId + ", checkNumber="
                + checkNumber + ", paymentId=" + paymentId + ", invoiceNumber=" + invoiceNumber + ", employeeId="
                + employeeId + ", vendorId=" + vendorId + ", directDepositId=" + directDepositId + "]";
    }



}
