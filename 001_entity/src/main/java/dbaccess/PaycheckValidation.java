/*
 * Re-derives a stored paycheck's totals from its pay-type, tax and deduction detail rows and
 * records each disagreement as text. The constructor and setCheck load the three detail lists
 * through DbService and reset msg, isValid and netPayOmitted; validateCheck then checks those
 * lists against the paycheck using the global pay-type and tax tables in GLB. Each mismatch goes
 * through appendError, so callers read msg and isValid after validateCheck returns. Hour
 * mismatches are only logged as warnings and leave isValid untouched. netPayOmitted is reset only
 * on load, so it keeps adding up if validateCheck runs twice on the same load.
 */
package dbaccess;

import base.Consts;
import base.PayTypeBaseEnum;
import base.TaxBaseCategory;

import entity.CompanyPayTypeDao;
import entity.CompanyTaxCategoryDao;
import entity.PaycheckDao;
import entity.PaycheckDeductionDetailDao;
import entity.PaycheckPayTypeDetailDao;
import entity.PaycheckTaxDetailDao;

import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import log.PrsLogger;

import math.Decimal;

import model.GLB;

public class PaycheckValidation {
    
    private static PrsLogger logger = PrsLogger.getLogger(PaycheckValidation.class);
    private PaycheckDao paycheck;
    private List<PaycheckPayTypeDetailDao> payTypeDetails;
    private List<PaycheckTaxDetailDao> taxDetails;
    private List<PaycheckDeductionDetailDao> deductionDetails;
    private HashMap<Integer, Integer> taxIndexes = null;
    /**
     * Sum of pay values whose pay type is flagged as omitted from net pay; validateCheck subtracts
     * it from gross pay when it recomputes net pay.
     */
    private Decimal netPayOmitted = Decimal.ZERO;
    
    /**
     * Starts with a prefix naming the database and check ID, followed by one space-led entry per
     * error.
     */
    public StringBuilder msg = new StringBuilder();
    /**
     * Goes false after the first appendError and returns to true only when details are reloaded.
     */
    public boolean isValid = true;
    
    public PaycheckValidation(PaycheckDao check) {
        this.paycheck = check;
        loadDetails();
    }

    public void setCheck(PaycheckDao paycheck) {
        this.paycheck = paycheck;
        loadDetails();
    }
    
    /**
     * Each of the three queries is keyed by both check ID and employee ID, and every piece of
     * per-check state is reset here so nothing from a previously loaded check carries over.
     */
    private void loadDetails() {
        this.payTypeDetails = DbService.getInstance().findCheckPayTypeDetails(paycheck.getCheckId(), paycheck.getEmployeeId());
        this.taxDetails  = DbService.getInstance().findCheckTaxDetails(paycheck.getCheckId(), paycheck.getEmployeeId());
        this.deductionDetails = DbService.getInstance().findCheckDeductionDetails(paycheck.getCheckId(), paycheck.getEmployeeId());
        buildTaxIndex();
        netPayOmitted = Decimal.ZERO;
        msg = new StringBuilder();
        msg.append("[" + DbService.getInstance().getDBName() + ": checkID=" + paycheck.getCheckId() + "] ");

        isValid = true;
    }
    
    // Maps each company tax ID to its index in taxDetails, or -1 when the check has no such tax
    private void buildTaxIndex() {
        taxIndexes = new HashMap<Integer, Integer>();
        // Loops over GLB.TAXES rather than taxDetails, so every company tax gets an entry; if two
        // detail rows share a tax ID, the break keeps the first one's index.
        for(CompanyTaxCategoryDao dao : GLB.TAXES) {
            Boolean found = false;
            for (int i=0 ; i<taxDetails.size() ; i++) {
                if(dao.getTaxId().intValue() == taxDetails.get(i).getTaxId().intValue()) {
                    found = true;
                    taxIndexes.put(dao.getTaxId(), i);
                    break;
                }
            }
            if (!found) {
                taxIndexes.put(dao.getTaxId(), -1);
            }
        }
    }
    
    /**
     * Runs four checks in order: pay-type totals, per-tax taxable income, the employee tax total,
     * and net pay. It never stops early, so msg can collect several errors.
     */
    public void validateCheck() {
        {
            Decimal totalPay = Consts.ZeroDollar;
            Decimal totalHours = Consts.ZeroRate;
            Decimal sickHours = Consts.ZeroRate;
            Decimal vacationHours = Consts.ZeroRate;
            Decimal socialSecurityTips = Consts.ZeroDollar;
            
            for(PaycheckPayTypeDetailDao ptd : payTypeDetails) {
                CompanyPayTypeDao payType = GLB.getPayTypeById(ptd.getPayTypeId());
                // A row with a null pay value adds nothing to gross pay or to the omitted-from-net
                // total, though its hours still count below.
                if (ptd.getPayValue() != null) {
                    totalPay = totalPay.add(ptd.getPayValue());
                    if (payType.getIsOmittedFromNetPay()) {
                        netPayOmitted = netPayOmitted.add(ptd.getPayValue());
                    }
                }

                // Tips count only when the row is flagged as reported tips and carries a value.
                if (ptd.getIsReportedTips() && ptd.getPayValue() != null) {
                    socialSecurityTips = socialSecurityTips.add(ptd.getPayValue());
                }
                
                Decimal hours = ptd.getHoursWorked();
                if (hours != null) {
                    totalHours = totalHours.add(hours);
                    if (Objects.equals(ptd.getPayTypeId(), Integer.valueOf(PayTypeBaseEnum.SickPayHourly.ID))) {
                        // Sick hours are rounded to four places after each addition, while
                        // vacation and total hours are summed unrounded.
                        sickHours = sickHours.add(hours).setScale(4, RoundingMode.HALF_UP);
                    } else if (Objects.equals(ptd.getPayTypeId(), Integer.valueOf(PayTypeBaseEnum.VacationPayHourly.ID))) {
                        vacationHours = vacationHours.add(hours);
                    }
                }
            }

            // compareAmounts treats a null stored value as a mismatch, so a check with no stored
            // tips always fails here, even when the computed sum is zero.
            if (compareAmounts(socialSecurityTips, paycheck.getSocialSecurityTips()) != 0) {
                appendError("Invalid social security tips: " + "[" + socialSecurityTips + ", " + paycheck.getSocialSecurityTips() + "]");
            }
            
            if( compareAmounts(paycheck.getGrossPay(), totalPay) != 0 ) {
                appendError("Invalid GrossPay");
            }
            // Hour differences only produce a log warning and are not added to msg.
            if (compareAmounts(paycheck.getHoursWorked(), totalHours) != 0 
                    || compareAmounts(paycheck.getSickHoursUsed(), sickHours) != 0
                    || compareAmounts(paycheck.getVacationHoursUsed(), vacationHours) != 0) {
                logger.warn("hours don't match");
            }
        }
      
        // Check taxables
        for(PaycheckTaxDetailDao td : taxDetails) {
            // Taxable income for one tax is the taxable pay values minus employee-paid deductions
            // exempt from that tax. For example, 1000 of taxable pay with a 100 employee-paid
            // exempt deduction gives 900.
            Decimal taxable = Consts.ZeroDollar;
            int taxId = td.getTaxId();
            for(PaycheckPayTypeDetailDao ptd : payTypeDetails) {
                if (GLB.isPayTypeTaxable(ptd.getPayTypeId(), taxId) && ptd.getPayValue() != null) {
                    taxable = taxable.add(ptd.getPayValue());
                }
            }
            for (PaycheckDeductionDetailDao dtd : deductionDetails) {
                if (GLB.isDeductionTaxExempt(dtd.getDeductionId(), taxId) && GLB.isDeductionPaidByEmployee(dtd.getDeductionId())) {
                    taxable = taxable.subtract(dtd.getDeductionAmount());
                }
            }

            // FUTA is left out of the detail-row comparison; its computed taxable is checked
            // against the check-level FUTA gross taxable further down.
            if (taxId != TaxBaseCategory.FUT.ID ) {
                if (compareAmounts(taxable, td.getTaxableIncome()) != 0) {
                    appendError("mismatch taxable: " + "taxID=" + taxId + "[" + taxable + ", " + td.getTaxableIncome() + "]");
                }
            }

            // Besides the detail row, the main tax categories are also compared against their
            // matching taxable field on the paycheck itself.
            if (taxId == TaxBaseCategory.FederalIncomeTax.ID)
            {
                if (compareAmounts(taxable, paycheck.getFederalTaxableIncome()) != 0) {
                    appendError("mismatch federal taxable: [" + taxable + ", " + paycheck.getFederalTaxableIncome() + "]");
                }
            }
            else if(taxId == TaxBaseCategory.SSTaxEmployee.ID) {
                if (compareAmounts(taxable, paycheck.getSocialSecurityTaxableIncome()) != 0) {
                    appendError("mismatch social security taxable: [" + taxable + ", " + paycheck.getSocialSecurityTaxableIncome() + "]");
                }
            }
            else if(taxId == TaxBaseCategory.MedicareTaxEmployee.ID) {
                if (compareAmounts(taxable, paycheck.getMedicareTaxableIncome()) != 0) {
                    appendError("mismatch medicare taxable: [" + taxable + ", " + paycheck.getMedicareTaxableIncome() + "]");
                }
            }
            else if(taxId == TaxBaseCategory.StateIncomeTax.ID) {
                if (compareAmounts(taxable, paycheck.getStateTaxableIncome()) != 0) {
                    appendError("mismatch state taxable: [" + taxable + ", " + paycheck.getStateTaxableIncome() + "]");
                }
            }
            else if(taxId == TaxBaseCategory.LocalIncomeTax.ID) {
                if (compareAmounts(taxable, paycheck.getLocalTaxableIncome()) != 0) {
                    appendError("mismatch local taxable: [" + taxable + ", " + paycheck.getLocalTaxableIncome() + "]");
                }
            } 
            else if(taxId == TaxBaseCategory.FUT.ID) {
                if (compareAmounts(taxable, paycheck.getFutaGrossTaxable()) != 0) {
                    appendError("mismatch FUTA gross taxable: [" + taxable + ", " + paycheck.getFutaGrossTaxable() + "]");
                }
            }
            else if(taxId == TaxBaseCategory.SUTAEmployee.ID) {
                if (compareAmounts(taxable, paycheck.getSutaEmployeeTaxableIncome()) != 0) {
                    appendError("mismatch SUTA employee gross taxable: [" + taxable + ", " + paycheck.getSutaEmployeeTaxableIncome() + "]");
                }
            }
            else if(taxId == TaxBaseCategory.SUTAEmployer.ID) {
                // SUTA employer taxable is compared but a mismatch is not reported
                compareAmounts(taxable, paycheck.getSutaEmployerGrossTaxable());
            }
        }

        {
            // Check TotalTax
            Decimal totalTax = Consts.ZeroDollar;
            for(PaycheckTaxDetailDao td : taxDetails) {
                Decimal amount = td.getTaxAmount();
                CompanyTaxCategoryDao tax = GLB.getTaxById(td.getTaxId());
                // Only taxes whose category is paid by "Employee" (case ignored) count toward the
                // check's total tax; employer-paid taxes and null amounts are skipped.
                if (tax.getPaidBy().equalsIgnoreCase("Employee")) {
                    if (amount != null) {
                        totalTax = totalTax.add(amount);
                    }
                }
            }

            if( compareAmounts(totalTax, paycheck.getTotalTax()) != 0 ) {
                appendError("Invald TotalTax");
            }
        }
        
        // Stays null when gross pay, total tax or total deduction is missing, and compareAmounts
        // then reports a net-pay error. For example, gross 1000 minus omitted 50, tax 150 and
        // deductions 100 gives 700.00 after rounding to two places.
        Decimal netPay = null;
        if (paycheck.getGrossPay() != null && paycheck.getTotalTax() != null && paycheck.getTotalDeduction() != null) {
            netPay = paycheck.getGrossPay().subtract(netPayOmitted)
                    .subtract(paycheck.getTotalTax())
                    .subtract(paycheck.getTotalDeduction())
                    .setScale(2, RoundingMode.HALF_UP);
        }

        if (compareAmounts(netPay, paycheck.getNetPay()) != 0) {
            appendError("invalid net pay: " + "[" + netPay + ", " + paycheck.getNetPay() + "]");
        }
            
        return;
    }
    
    // Returns 2 when either amount is missing, so a null never counts as a match
    private static int compareAmounts(Decimal a, Decimal b) {
        if(a == null || b == null) {
            return 2;
        }
        return a.compareTo(b);
    }

    /**
     * Prefixes a space so that entries stay separated in msg.
     */
    private void appendError(String string) {
        msg.append(" " + string);
        isValid = false;
    }
}
