/*
 * Maps one Vendor row: the id plus a person's first and last name and a company name, each read
 * and set on its own. VendorPaymentSumDTO reads the same three name columns next to its payment
 * totals.
 */
package entity;

import jpa.annotation.Column;
import jpa.annotation.Id;
import jpa.annotation.Table;

/**
 * A vendor that receives payments (VendorPayment.vendor_id). The vendor id is assigned by the
 * application, as the other ids are.
 */
@Table(name = "Vendor")
public class VendorDao {

    @Id
    @Column(name = "vendor_id", nullable = false)
    protected Integer vendorId;

    /**
     * Person and company names sit side by side and none is marked non-nullable, so a vendor may
     * carry either kind of name or both.
     */
    @Column(name = "first_name")
    String firstName;

    @Column(name = "last_name")
    String lastName;

    @Column(name = "company_name")
    String companyName;

    public VendorDao() {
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

    @Override
    public String toString() {
        return "VendorDao [vendorId=" + vendorId + ", firstName=" + firstName + ", lastName=" + lastName
                + ", companyName=" + companyName + "]";
    }

}
