package entity;

import jpa.annotation.Column;
import jpa.annotation.Sql;

import math.Decimal;

/**
 * Payment totals per vendor and 1099 box for one kind of 1099 form, for the 1099 figures. The
 * parameters are bound in order: the form (matched against VendorPayment.form1099), then the
 * inclusive payment_date range, start and end. The inner join drops payments whose vendor_id
 * matches no Vendor row. Rows come sorted by vendor_id, then box.
 */
@Sql(sql = "SELECT a.vendor_id, b.first_name, b.last_name, b.company_name, a.form1099, a.form1099_box,\n"
        + "    count(*) paymentCount, sum(a.payment_amount) paymentAmount\n"
        + "FROM VendorPayment a, Vendor b\n"
        + "WHERE a.vendor_id = b.vendor_id AND a.form1099 = ?\n"
        + "AND a.payment_date >= ? and a.payment_date <= ?\n"
        + "GROUP BY a.vendor_id, b.first_name, b.last_name, b.company_name, a.form1099, a.form1099_box\n"
        + "ORDER BY a.vendor_id, a.form1099_box\n")
public class VendorPaymentSumDTO {

    @Column(name = "vendor_id")
    Integer vendorId;

    @Column(name = "first_name")
    String firstName;

    @Column(name = "last_name")
    String lastName;

    @Column(name = "company_name")
    String companyName;

    @Column(name = "form1099")
    String form1099;

    @Column(name = "form1099_box")
    String form1099Box;

    @Column(name = "paymentCount")
    Integer paymentCount;

    @Column(name = "paymentAmount")
    Decimal paymentAmount;

    public VendorPaymentSumDTO() {
    }

    public Integer getVendorId() {
        return vendorId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getForm1099() {
        return form1099;
    }

    public String getForm1099Box() {
        return form1099Box;
    }

    public Integer getPaymentCount() {
        return paymentCount;
    }

    public Decimal getPaymentAmount() {
        return paymentAmount;
    }

    @Override
    public String toString() {
        return "VendorPaymentSumDTO [vendorId=" + vendorId + ", firstName=" + firstName + ", lastName=" + lastName
                + ", companyName=" + companyName + ", form1099=" + form1099 + ", form1099Box=" + form1099Box
                + ", paymentCount=" + paymentCount + ", paymentAmount=" + paymentAmount + "]";
    }

}
