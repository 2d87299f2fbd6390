/*
 * Plain data holder for one row of the EFileData table: a key, a user id, transmitter codes, two
 * address groups (the submitter company and the submitter), contact details and a
 * terminating-business flag. Annotations give each field's column and mark id as the key. The
 * accessors only store and return values, with no checking of format or length. No constructor is
 * declared, so the class relies on Java's implicit public no-argument constructor, which
 * ConstructorChecker looks for.
 */
package entity;

import jpa.annotation.Column;
import jpa.annotation.Id;
import jpa.annotation.Table;

@Table(name="EFileData")
public class EFileDataDao {
    /**
     * Column names are spelled as written in each annotation, upper case in ID and
     * transmitter_TIN, rather than derived from the field names.
     */
    @Id @Column(name="ID", nullable=false)                                  protected Integer id;
    /**
     * Every field but id and terminatingBusiness is a String, and all have package access, so code
     * in package entity can write them without the setters.
     */
    @Column(name="bso_user_id")                                             String bsoUserId;
    @Column(name="transmitter_control_code")                                String transmitterControlCode;
    @Column(name="transmitter_TIN")                                         String transmitterTIN;
    @Column(name="submitter_company_name")                                  String submitterCompanyName;
    /**
     * The company group keeps a location and a delivery address in separate columns; nothing here
     * copies one into the other when either is empty.
     */
    @Column(name="submitter_company_location_address")                      String submitterCompanyLocationAddress;
    @Column(name="submitter_company_delivery_address")                      String submitterCompanyDeliveryAddress;
    @Column(name="submitter_company_city")                                  String submitterCompanyCity;
    @Column(name="submitter_company_state")                                 String submitterCompanyState;
    /**
     * Zip codes are Strings, so a code starting with 0 keeps that digit; the extension is a
     * separate column and is not joined to the base code.
     */
    @Column(name="submitter_company_zipcode")                               String submitterCompanyZipCode; 
    @Column(name="submitter_company_zipcode_ext")                           String submitterCompanyZipCodeExt;
    /**
     * The second group repeats the company group's layout for the submitter, column for column,
     * under names without company.
     */
    @Column(name="submitter_name")                                          String submitterName;
    @Column(name="submitter_location_address")                              String submitterLocationAddress;
    @Column(name="submitter_delivery_address")                              String submitterDeliveryAddress;
    @Column(name="submitter_city")                                          String submitterCity;
    @Column(name="submitter_state")                                         String submitterState;
    @Column(name="submitter_zipcode")                                       String submitterZipCode; 
    @Column(name="submitter_zipcode_ext")                                   String submitterZipCodeExt;
    /**
     * Contact fields hold free text; a phone extension is kept apart from the phone number, and no
     * email or phone format is enforced.
     */
    @Column(name="contact_name")                                            String contactName;
    @Column(name="contact_phone")                                           String contactPhone;
    @Column(name="contact_phone_ext")                                       String contactPhoneExt;
    @Column(name="contact_email")                                           String contactEmail;
    @Column(name="contact_fax")                                             String contactFax;
    /**
     * A Boolean wrapper, so the flag can be true, false or null when unset; unboxing null into a
     * boolean throws NullPointerException.
     */
    @Column(name="terminating_business")                                    Boolean terminatingBusiness;
    
    // Getters/Setters
    public Integer getId() { return id; }
    /**
     * The key is set like any other field; nothing stops it being changed or set to null after the
     * object is built.
     */
    public void setId(Integer id) { this.id = id; }
    
    public String getBsoUserId() { return bsoUserId; }
    public void setBsoUserId(String bsoUserId) { this.bsoUserId = bsoUserId; }
    
    public String getTransmitterControlCode() { return transmitterControlCode; }
    public void setTransmitterControlCode(String transmitterControlCode) { this.transmitterControlCode = transmitterControlCode; }
    
    public String getTransmitterTIN() { return transmitterTIN; }
    /**
     * transmitterTIN is stored exactly as given, with any dashes or spaces kept, because the
     * setter does no normalising.
     */
    public void setTransmitterTIN(String transmitterTIN) { this.transmitterTIN = transmitterTIN; }
    
    public String getSubmitterCompanyName() { return submitterCompanyName; }
    public void setSubmitterCompanyName(String submitterCompanyName) { this.submitterCompanyName = submitterCompanyName; }
    
    public String getSubmitterCompanyLocationAddress() { return submitterCompanyLocationAddress; }
    public void setSubmitterCompanyLocationAddress(String submitterCompanyLocationAddress) { this.submitterCompanyLocationAddress = submitterCompanyLocationAddress; }
    
    public String getSubmitterCompanyDeliveryAddress() { return submitterCompanyDeliveryAddress; }
    public void setSubmitterCompanyDeliveryAddress(String submitterCompanyDeliveryAddress) { this.submitterCompanyDeliveryAddress = submitterCompanyDeliveryAddress; }
    
    public String getSubmitterCompanyCity() { return submitterCompanyCity; }
    public void setSubmitterCompanyCity(String submitterCompanyCity) { this.submitterCompanyCity = submitterCompanyCity; }
    
    public String getSubmitterCompanyState() { return submitterCompanyState; }
    public void setSubmitterCompanyState(String submitterCompanyState) { this.submitterCompanyState = submitterCompanyState; }
    
    public String getSubmitterCompanyZipCode() { return submitterCompanyZipCode; }
    public void setSubmitterCompanyZipCode(String submitterCompanyZipCode) { this.submitterCompanyZipCode = submitterCompanyZipCode; }
    
    public String getSubmitterCompanyZipCodeExt() { return submitterCompanyZipCodeExt; }
    public void setSubmitterCompanyZipCodeExt(String submitterCompanyZipCodeExt) { this.submitterCompanyZipCodeExt = submitterCompanyZipCodeExt; }
    
    public String getSubmitterName() { return submitterName; }
    /**
     * Setting a submitter field does not touch the matching company field; the two groups are
     * independent.
     */
    public void setSubmitterName(String submitterName) { this.submitterName = submitterName; }
    
    public String getSubmitterLocationAddress() { return submitterLocationAddress; }
    public void setSubmitterLocationAddress(String submitterLocationAddress) { this.submitterLocationAddress = submitterLocationAddress; }
    
    public String getSubmitterDeliveryAddress() { return submitterDeliveryAddress; }
    public void setSubmitterDeliveryAddress(String submitterDeliveryAddress) { this.submitterDeliveryAddress = submitterDeliveryAddress; }
    
    public String getSubmitterCity() { return submitterCity; }
    public void setSubmitterCity(String submitterCity) { this.submitterCity = submitterCity; }
    
    public String getSubmitterState() { return submitterState; }
    public void setSubmitterState(String submitterState) { this.submitterState = submitterState; }
    
    public String getSubmitterZipCode() { return submitterZipCode; }
    public void setSubmitterZipCode(String submitterZipCode) { this.submitterZipCode = submitterZipCode; }
    
    public String getSubmitterZipCodeExt() { return submitterZipCodeExt; }
    public void setSubmitterZipCodeExt(String submitterZipCodeExt) { this.submitterZipCodeExt = submitterZipCodeExt; }
    
    public String getContactName() { return contactName; }
    public void setContactName(String contactName) { this.contactName = contactName; }
    
    public String getContactPhone() { return contactPhone; }
    public void setContactPhone(String contactPhone) { this.contactPhone = contactPhone; }
    
    public String getContactPhoneExt() { return contactPhoneExt; }
    public void setContactPhoneExt(String contactPhoneExt) { this.contactPhoneExt = contactPhoneExt; }
    
    public String getContactEmail() { return contactEmail; }
    public void setContactEmail(String contactEmail) { this.contactEmail = contactEmail; }
    
    public String getContactFax() { return contactFax; }
    public void setContactFax(String contactFax) { this.contactFax = contactFax; }
    
    public Boolean getTerminatingBusiness() { return terminatingBusiness; }
    /**
     * Takes the wrapper directly, so passing null leaves the flag in its unset state.
     */
    public void setTerminatingBusiness(Boolean terminatingBusiness) { this.terminatingBusiness = terminatingBusiness; }
    
	@Override
	public String toString() {
		// Builds one bracketed line from id, bsoUserId, the submitter's address group, the contact
		// name, phone, email and fax, and terminatingBusiness; a null field prints as null.
		return "W2EFileDao ["
			+ "id=" + id
			+ ", bsoUserId=" + bsoUserId
			+ ", submitterName="+submitterName
			+ ", submitterLocationAddress="+submitterLocationAddress
			+ ", submitterDeliveryAddress="+submitterDeliveryAddress
			+ ", submitterCity="+submitterCity
			+ ", submitterState="+submitterState
			+ ", submitterZipCode="+submitterZipCode
			+ ", submitterZipCodeExt="+submitterZipCodeExt
			+ ", contactName=" + contactName
			+ ", contactPhone=" + contactPhone
			+ ", contactEmail=" + contactEmail
			+ ", contactFax=" + contactFax
			+ ", terminatingBusiness=" + terminatingBusiness
			+ "]";
	}
}
