/*
 * Plain data holder for one row of the DirectDeposit table, combining pay-period dates, origin and
 * destination details, credit and debit totals, company and offset settings, and file metadata.
 * Annotations name each field's column and mark directDepositId as the key. The accessors store
 * and return values as given, with no validation or defaults, so any field may be null. There are
 * two constructors: an empty one and one that sets only the key.
 */
package entity;

import java.time.LocalDate;

import jpa.annotation.Column;
import jpa.annotation.Id;
import jpa.annotation.Table;

import math.Decimal;

@Table(name="DirectDeposit")
public class DirectDepositDao {
    /**
     * directDepositId is protected while the other fields have package access; both let classes in
     * package entity write the fields directly, bypassing the setters.
     */
    @Id @Column(name="direct_deposit_id", nullable=false)               protected Integer directDepositId;
    /**
     * LocalDate holds a calendar date with no time or zone; nothing here checks that beginPayDate
     * falls on or before endPayDate.
     */
    @Column(name="begin_pay_date")                                      LocalDate beginPayDate;
    @Column(name="end_pay_date")                                        LocalDate endPayDate;
    /**
     * Kept as text, so leading zeros or spaces in a stored value survive, which a numeric field
     * would lose.
     */
    @Column(name="immediate_destination")                               String immediateDestination;
    @Column(name="immediate_origin")                                    String immediateOrigin;
    @Column(name="immediate_destination_name")                          String immediateDestinationName;
    @Column(name="immediate_origin_name")                               String immediateOriginName;
    /**
     * Amounts are held in math.Decimal rather than double; this class neither sums nor compares
     * them.
     */
    @Column(name="credit_amount")                                       Decimal creditAmount;
    @Column(name="debit_amount")                                        Decimal debitAmount;
    @Column(name="check_count")                                         Integer checkCount;
    @Column(name="dd5_company_id")                                      String dd5CompanyId;
    @Column(name="dd5_company_name")                                    String dd5CompanyName;
    @Column(name="dd5_ODFI")                                            String dd5ODFI;
    /**
     * Boolean wrappers give three states: true, false, or null when the column has no value.
     */
    @Column(name="dd_is_prenote_file")                                  Boolean ddIsPrenoteFile;
    @Column(name="dd_is_balanced_file")                                 Boolean ddIsBalancedFile;
    /**
     * Routing and account numbers are Strings, so a value beginning with 0 keeps all its digits.
     */
    @Column(name="dd_offset_routing_number")                            String ddOffsetRoutingNumber;
    @Column(name="dd_offset_account_number")                            String ddOffsetAccountNumber;
    @Column(name="dd_offset_description")                               String ddOffsetDescription;
    @Column(name="dd_offset_id")                                        String ddOffsetId;
    @Column(name="file_creation_date")                                  LocalDate fileCreationDate;
    @Column(name="file_modifier")                                       String fileModifier;
    /**
     * filePath is a plain String; no file or path check is made when it is set.
     */
    @Column(name="file_path")                                           String filePath;
    /**
     * traceNo is an Integer, so values beyond 2,147,483,647 cannot be stored.
     */
    @Column(name="trace_no")                                            Integer traceNo;
    
    // Constructors
    public DirectDepositDao() {}
    /**
     * Declaring this constructor removes Java's implicit default one, which is why the empty
     * constructor above is written out; ConstructorChecker reports any class here without it. This
     * one sets only the key and leaves every other field null.
     */
    public DirectDepositDao(Integer directDepositId) {
        this.directDepositId = directDepositId;
    }

    // Getters/Setters
    public Integer getDirectDepositId() { return directDepositId; }
    /**
     * Setters assign the argument directly, null included, and return nothing, so calls cannot be
     * chained.
     */
    public void setDirectDepositId(Integer directDepositId) {
        this.directDepositId = directDepositId;
    }
    public LocalDate getBeginPayDate() { return beginPayDate; }
    public void setBeginPayDate(LocalDate beginPayDate) {
        this.beginPayDate = beginPayDate;
    }
    public LocalDate getEndPayDate() { return endPayDate; }
    public void setEndPayDate(LocalDate endPayDate) {
        this.endPayDate = endPayDate;
    }
    public String getImmediateDestination() { return immediateDestination; }
    public void setImmediateDestination(String immediateDestination) {
        this.immediateDestination = immediateDestination;
    }
    public String getImmediateOrigin() { return immediateOrigin; }
    public void setImmediateOrigin(String immediateOrigin) {
        this.immediateOrigin = immediateOrigin;
    }
    public String getImmediateDestinationName() { return immediateDestinationName; }
    public void setImmediateDestinationName(String immediateDestinationName) {
        this.immediateDestinationName = immediateDestinationName;
    }
    public String getImmediateOriginName() { return immediateOriginName; }
    public void setImmediateOriginName(String immediateOriginName) {
        this.immediateOriginName = immediateOriginName;
    }
    public Decimal getCreditAmount() { return creditAmount; }
    /**
     * The reference is stored as passed, so the caller and this object share the same Decimal
     * instance.
     */
    public void setCreditAmount(Decimal creditAmount) {
        this.creditAmount = creditAmount;
    }
    public Decimal getDebitAmount() { return debitAmount; }
    public void setDebitAmount(Decimal debitAmount) {
        this.debitAmount = debitAmount;
    }
    /**
     * Returns the wrapper; assigning a null result to an int throws NullPointerException.
     */
    public Integer getCheckCount() { return checkCount; }
    public void setCheckCount(Integer checkCount) {
        this.checkCount = checkCount;
    }
    public String getDd5CompanyId() { return dd5CompanyId; }
    public void setDd5CompanyId(String dd5CompanyId) {
        this.dd5CompanyId = dd5CompanyId;
    }
    public String getDd5CompanyName() { return dd5CompanyName; }
    public void setDd5CompanyName(String dd5CompanyName) {
        this.dd5CompanyName = dd5CompanyName;
    }
    public String getDd5ODFI() { return dd5ODFI; }
    public void setDd5ODFI(String dd5ODFI) {
        this.dd5ODFI = dd5ODFI;
    }
    /**
     * Returns the wrapper itself; unboxing a null result into a boolean throws
     * NullPointerException.
     */
    public Boolean getDdIsPrenoteFile() { return ddIsPrenoteFile; }
    public void setDdIsPrenoteFile(Boolean ddIsPrenoteFile) {
        this.ddIsPrenoteFile = ddIsPrenoteFile;
    }
    public Boolean getDdIsBalancedFile() { return ddIsBalancedFile; }
    public void setDdIsBalancedFile(Boolean ddIsBalancedFile) {
        this.ddIsBalancedFile = ddIsBalancedFile;
    }
    public String getDdOffsetRoutingNumber() { return ddOffsetRoutingNumber; }
    public void setDdOffsetRoutingNumber(String ddOffsetRoutingNumber) {
        this.ddOffsetRoutingNumber = ddOffsetRoutingNumber;
    }
    public String getDdOffsetAccountNumber() { return ddOffsetAccountNumber; }
    public void setDdOffsetAccountNumber(String ddOffsetAccountNumber) {
        this.ddOffsetAccountNumber = ddOffsetAccountNumber;
    }
    public String getDdOffsetDescription() { return ddOffsetDescription; }
    public void setDdOffsetDescription(String ddOffsetDescription) {
        this.ddOffsetDescription = ddOffsetDescription;
    }
    public String getDdOffsetId() { return ddOffsetId; }
    public void setDdOffsetId(String ddOffsetId) {
        this.ddOffsetId = ddOffsetId;
    }
    public LocalDate getFileCreationDate() { return fileCreationDate; }
    public void setFileCreationDate(LocalDate fileCreationDate) {
        this.fileCreationDate = fileCreationDate;
    }
    public String getFileModifier() { return fileModifier; }
    public void setFileModifier(String fileModifier) {
        this.fileModifier = fileModifier;
    }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
    public Integer getTraceNo() { return traceNo; }
    public void setTraceNo(Integer traceNo) {
        this.traceNo = traceNo;
    }
    
	@Override
	public String toString() {
		// Builds one bracketed line of name=value pairs; each LocalDate prints as yyyy-MM-dd,
		// Decimal values print through that type's own toString, and a null field prints as null.
		return "DirectDepositDao ["
			+ "directDepositId=" + directDepositId 
			+ ", beginPayDate=" + beginPayDate
			+ ", endPayDate=" + endPayDate
			+ ", immediateDestination=" + immediateDestination
			+ ", immediateOrigin=" + immediateOrigin
			+ ", immediateDestinationName=" + immediateDestinationName
			+ ", immediateOriginName=" + immediateOriginName
			+ ", creditAmount=" + creditAmount
			+ ", debitAmount=" + debitAmount
			+ ", checkCount=" + checkCount
			+ ", dd5CompanyId=" + dd5CompanyId
			+ ", dd5CompanyName=" + dd5CompanyName
			+ ", dd5ODFI=" + dd5ODFI
			+ ", ddIsBalancedFile=" + ddIsBalancedFile
			+ ", ddOffsetRoutingNumber=" + ddOffsetRoutingNumber
			+ ", ddOffsetAccountNumber=" + ddOffsetAccountNumber
			+ ", ddOffsetDescription=" + ddOffsetDescription
			+ ", ddOffsetId=" + ddOffsetId
			+ ", fileCreationDate=" + fileCreationDate
			+ ", fileModifier=" + fileModifier
			+ ", filePath=" + filePath
			+ "]";
	}	
}
