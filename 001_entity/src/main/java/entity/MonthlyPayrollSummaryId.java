package entity;

import java.io.Serializable;
import java.util.Objects;

/**
 * Key of MonthlyPayrollSummary for DbManager.find. find looks the fields up by name, so year,
 * month and paymentType must keep the names of the @Id fields of MonthlyPayrollSummaryDao.
 */
public class MonthlyPayrollSummaryId implements Serializable {

    private static final long serialVersionUID = 1L;

    protected Integer year;
    protected Integer month;
    protected String paymentType;

    public MonthlyPayrollSummaryId() {
    }

    @Override
    public int hashCode() {
        return Objects.hash(year, month, paymentType);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MonthlyPayrollSummaryId)) {
            return false;
        }
        MonthlyPayrollSummaryId id = (MonthlyPayrollSummaryId) o;
        return Objects.equals(year, id.year) && Objects.equals(month, id.month)
                && Objects.equals(paymentType, id.paymentType);
    }

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public Integer getMonth() {
        return month;
    }

    public void setMonth(Integer month) {
        this.month = month;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

}
