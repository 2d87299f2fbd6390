/*
 * Keeps process-wide static copies of the company record, its tax, deduction, pay-type, pay-period
 * and expense categories, the exemption rows and the single sequence-number row, all read through
 * DbService. init loads the lists, lets validateSequenceNumbers bring SEQ up to the database
 * maxima, then builds lookup maps keyed by ID, name or composite strings. The map getters read
 * those maps and answer null, "" or false while a map is still null. The getNext* methods advance
 * SEQ in memory only, so a later saveSequenceNumber or reload method must write it back.
 */
package model;

import base.PaidBy;
import base.PayTypeBaseEnum;

import dbaccess.DbService;

import entity.CompanyDao;
import entity.CompanyDeductionCategoryDao;
import entity.CompanyDeductionTaxExemptionDao;
import entity.CompanyPayTypeAliasDao;
import entity.CompanyPayTypeDao;
import entity.CompanyPayTypeDeductionExemptionDao;
import entity.CompanyPayTypeTaxExemptionDao;
import entity.CompanyTaxCategoryDao;
import entity.ExpenseCategoryDao;
import entity.IntegerPairDTO;
import entity.PayPeriodDao;
import entity.SequenceNumberDao;
import entity.TaxSutaDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import log.PrsLogger;

import util.UserSettings;
import util.Utils;

/**
 * Static-only holder; the private constructor keeps it from being instantiated, and init must run
 * before most lookups return data.
 */
public class GLB {
	private static PrsLogger logger = PrsLogger.getLogger(GLB.class);
	
	private GLB() {}
	
	/**
	 * Empty until init sets it from the user.name system property.
	 */
	public static String user = "";
	
	/**
	 * Stays null when no company row exists; getCompanyName and getCompanyCityStateZipCode then
	 * return "".
	 */
	public static CompanyDao COMPANY;
	public static TaxSutaDao TAXSUTA;
	public static List<CompanyTaxCategoryDao> TAXES;
	public static List<CompanyPayTypeDao> PAYTYPES;
	public static List<CompanyPayTypeAliasDao> PAYTYPEALIASES;
	public static List<CompanyDeductionCategoryDao> DEDUCTIONS;
	public static List<CompanyPayTypeDeductionExemptionDao> PAYTYPEDEDUCTIONEXEMPTIONS;
	public static List<CompanyPayTypeTaxExemptionDao> PAYTYPETAXEXEMPTIONS;
	public static List<CompanyDeductionTaxExemptionDao> DEDUCTIONTAXEXEMPTIONS;
	public static List<PayPeriodDao> PAYPERIODS;
	public static List<ExpenseCategoryDao> EXPENSES;
	/**
	 * The sequence row with id 1; getNext* methods change its counters in memory without saving
	 * them.
	 */
	public static SequenceNumberDao SEQ;
	
	public static Map<Integer, CompanyPayTypeDao> payTypeIdMap;
	/**
	 * Each pay type is stored under its name, its abbreviation and each alias, so several keys
	 * share one object; a later put with an existing key replaces the earlier entry.
	 */
	public static Map<String, CompanyPayTypeDao> payTypeNameMap;
	public static Map<Integer, CompanyTaxCategoryDao> taxMap;
	public static Map<Integer, CompanyDeductionCategoryDao> deductionMap;
	/**
	 * Only TRUE is ever stored, so a missing key is the false case.
	 */
	public static Map<String, Boolean> payTypeDeductionMap;  // I{payTypeId}D{deductionId} => true
	public static Map<String, Boolean> payTypeTaxExemptionMap; // I{payTypeId}T{taxId} => true (exemption)
	public static Map<String, Boolean> deductionTaxExemptMap;  // D{deductionId}T{taxId} => true (exemption)

	/**
	 * Loads every list, realigns SEQ, then builds the lookup maps; the maps are rebuilt from
	 * scratch on each call.
	 */
	public static void init() {
		try {
			// Falls back to "Default User" when the property is empty.
			user = System.getProperty("user.name");
			if (Utils.isEmpty(user)) {
				user = "Default User";
			}
			
			COMPANY = DbService.getInstance().getCompany();
			if (COMPANY != null) {
				// The tax table row is found by using the company's state value as its record id.
				TAXSUTA = DbService.getInstance().findRecordById(TaxSutaDao.class, COMPANY.getState());
			}
			TAXES = DbService.getInstance().findTaxCategories();
			DEDUCTIONS = DbService.getInstance().findDeductionCategories();
			PAYPERIODS = DbService.getInstance().findPayPeriods();
			EXPENSES = DbService.getInstance().findExpenseCategories();
			PAYTYPEDEDUCTIONEXEMPTIONS = DbService.getInstance().findAllPayTypeDeductionExemptions();
			PAYTYPETAXEXEMPTIONS = DbService.getInstance().findAllPayTypeTaxExemptions();
			logger.debug("PAYTYPETAXEXEMPTIONS size={}", (PAYTYPETAXEXEMPTIONS == null ? 0 : PAYTYPETAXEXEMPTIONS.size()));
			DEDUCTIONTAXEXEMPTIONS = DbService.getInstance().findAllDeductionExemptions();
			SEQ = DbService.getInstance().findRecordById(SequenceNumberDao.class, 1);
			// Runs before the maps are built and may insert or update the SEQ row in the database.
			validateSequenceNumbers();

		} catch (Exception e) {
			// Only the message is logged; the map building below still runs on whatever the lists
			// hold at this point, including values from an earlier call.
			logger.error("Exception caught while initializing global variables. {}", e.getMessage());
		}
		
		logger.info("Company info: {}", COMPANY);
		
		// create maps for faster lookup
		
		taxMap = new HashMap<Integer, CompanyTaxCategoryDao>();
		// Keyed by tax id; if two rows share an id, the later one wins.
		for (CompanyTaxCategoryDao tax : TAXES) {
			taxMap.put(tax.getTaxId(), tax);
		}
		
		// Also reloads PAYTYPES and PAYTYPEALIASES from the database.
		initPayTypes();
		
		deductionMap = new HashMap<Integer, CompanyDeductionCategoryDao>();
		for (CompanyDeductionCategoryDao deduction : DEDUCTIONS) {
			deductionMap.put(deduction.getDeductionId(), deduction);
		}
		
		// combination of pay type ID and deduction ID
		payTypeDeductionMap = new HashMap<String, Boolean>();
		for (CompanyPayTypeDeductionExemptionDao exemption : PAYTYPEDEDUCTIONEXEMPTIONS) {
			// Key example: pay type 1001 with deduction 7 gives "I1001D7".
			payTypeDeductionMap.put("I" + exemption.getPayTypeId() + "D" + exemption.getDeductionId(), Boolean.TRUE);
		}
		
		// combination of pay type ID and tax ID
		payTypeTaxExemptionMap = new HashMap<String, Boolean>();
		for (CompanyPayTypeTaxExemptionDao exemption : PAYTYPETAXEXEMPTIONS) {
			// Key example: pay type 2 exempt from tax 4 gives "I2T4".
			payTypeTaxExemptionMap.put("I" + exemption.getPayTypeId() + "T" + exemption.getTaxId(), Boolean.TRUE);
		}
		logger.debug("payTypeTaxExemptionMap size: {}", payTypeTaxExemptionMap.size());
		
		// combination of deduction ID and Tax ID
		deductionTaxExemptMap = new HashMap<String, Boolean>();
		for (CompanyDeductionTaxExemptionDao exemption : DEDUCTIONTAXEXEMPTIONS) {
			// Key example: deduction 7 exempt from tax 4 gives "D7T4".
			deductionTaxExemptMap.put("D" + exemption.getDeductionId() + "T" + exemption.getTaxId(), Boolean.TRUE);
		}
	}
	
	/**
	 * Can be called on its own to refresh pay types; aliases are resolved through payTypeIdMap, so
	 * that map must be built first.
	 */
	public static void initPayTypes() {
		PAYTYPES = DbService.getInstance().findPayTypes();
		PAYTYPEALIASES = DbService.getInstance().findPayTypeAliases();

		payTypeIdMap = new HashMap<Integer, CompanyPayTypeDao>();
		for (CompanyPayTypeDao payType : PAYTYPES) {
			payTypeIdMap.put(payType.getPayTypeId(), payType);
		}

		payTypeNameMap = new HashMap<String, CompanyPayTypeDao>();
		for (CompanyPayTypeDao payType : PAYTYPES) {
			payTypeNameMap.put(payType.getPayTypeName(), payType);
			// The abbreviation is put after the name, so an abbreviation equal to another pay
			// type's name takes over that key.
			payTypeNameMap.put(payType.getPayTypeAbbreviation(), payType);
		}
		
		for (CompanyPayTypeAliasDao alias : PAYTYPEALIASES) {
			CompanyPayTypeDao pt = getPayTypeById(alias.getPayTypeId());
			// Aliases pointing at an unknown pay type id are skipped.
			if (pt != null) {
				payTypeNameMap.put(alias.getPayTypeAlias(), pt);
			}
		}
	}
	
	public static CompanyDeductionCategoryDao getDeductionById(Integer deductionId) {
		if (deductionMap == null) {
			return null;
		}
		return deductionMap.get(deductionId);
	}
	
	/**
	 * Compares the deduction's paid-by text, ignoring case, with the name of PaidBy.Employee; an
	 * unknown id gives false.
	 */
	public static boolean isDeductionPaidByEmployee(Integer deductionId) {
		if (deductionMap == null || deductionMap.get(deductionId) == null) {
			return false;
		}
		return PaidBy.Employee.name().equalsIgnoreCase(deductionMap.get(deductionId).getPaidBy());
	}
	
	public static CompanyPayTypeDao getPayTypeById(Integer payTypeId) {
		if (payTypeIdMap == null || payTypeId == null) {
			return null;
		}
		return payTypeIdMap.get(payTypeId);
	}
	
	public static CompanyPayTypeDao getPayTypeByName(String payTypeName) {
		if (payTypeNameMap == null || payTypeName == null) {
			return null;
		}
		return payTypeNameMap.get(payTypeName);
	}
	
	/**
	 * Returns "" instead of null when the id is null or unknown, so callers can concatenate it
	 * directly.
	 */
	public static String getPayTypeNameById(Integer payTypeId) {
		CompanyPayTypeDao pt = null;
		if (payTypeIdMap != null && payTypeId != null) {
			pt = payTypeIdMap.get(payTypeId);
		}
		return (pt == null ? "" : pt.getPayTypeName());
	}
	
	public static String getPayTypeAbbreviationById(Integer payTypeId) {
		CompanyPayTypeDao pt = null;
		if (payTypeIdMap != null && payTypeId != null) {
			pt = payTypeIdMap.get(payTypeId);
		}
		return (pt == null ? "" : pt.getPayTypeAbbreviation());
	}
	
	public static CompanyTaxCategoryDao getTaxById(Integer taxId) {
		if (taxMap == null) {
			return null;
		}
		return taxMap.get(taxId);
	}
	
	/**
	 * Determine if this Pay Type can be deducted.
	 * @param p Pay Type
	 * @param d Deduction
	 * @return true if deduction applies to this pay type
	 */
	public static boolean isPayTypeDeductionApplicable(Integer p, Integer d) {
		if (p == null || d == null) {
			return false;
		}
		// IDs of 1000 and above are custom entries (the getNew* methods start at 1001); these
		// apply only if an explicit "I{p}D{d}" row exists. For example, p=1001, d=5 looks up
		// "I1001D5", while p=3, d=5 skips the map and is true unless 3 is one of the three
		// excluded built-in types.
		if (p.intValue() >= 1000 || d.intValue() >= 1000) {
			// custom pay-type or deduction
			Boolean applicable = payTypeDeductionMap.get("I" + p + "D" + d);
			return applicable != null && applicable;
		}
		int payType = p.intValue();
		return payType != PayTypeBaseEnum.LifeInsurance.ID
				&& payType != PayTypeBaseEnum.AllocatedTips.ID
				&& payType != PayTypeBaseEnum.FringeBenefit.ID;
	}
	
	public static boolean isPayTypeTaxable(Integer p, Integer t) {
		if (p == null || t == null) {
			return false;
		}
		// The map holds exemptions, so a present key means not taxable; for example, a row for pay
		// type 2 and tax 4 makes isPayTypeTaxable(2, 4) false, and any pair without a row is
		// taxable.
		Boolean taxable = GLB.payTypeTaxExemptionMap.get("I" + p + "T" + t);
		return taxable == null;
	}
	
	public static boolean isDeductionTaxExempt(Integer d, Integer t) {
		if (d == null || t == null) {
			return false;
		}
		
		Boolean exempt = deductionTaxExemptMap.get("D" + d + "T" + t);
		// Absence of the "D{d}T{t}" key means the deduction is not exempt from that tax.
		return exempt != null && exempt.booleanValue();
	}
	
	/**
	 * Returns null only when no periods are loaded; a null or unmatched name falls back to the
	 * first period in list order.
	 */
	public static PayPeriodDao getPayPeriod(String payPeriod) {
		if (PAYPERIODS == null || PAYPERIODS.isEmpty()) {
			return null;
		}
		if (payPeriod == null) {
			return PAYPERIODS.get(0);
		}
		
		for (PayPeriodDao pdao : PAYPERIODS) {
			// Hyphens are stripped before the case-insensitive compare, so "Bi-Weekly" matches a
			// period named "biweekly".
			if (payPeriod.replace("-",  "").equalsIgnoreCase(pdao.getPayPeriodName())) {
				return pdao;
			}
		}
		return PAYPERIODS.get(0);
	}
	
	public static Integer getNumberOfPays(String payPeriod) {
		PayPeriodDao pdao = getPayPeriod(payPeriod);
		if (pdao == null) {
			// Used when no pay periods are loaded.
			return 52;  // default
		}
		return pdao.getNumberOfPays();
	}
	
	/**
	 * Matches a tax whose title starts with taxTitle (ignoring case) and whose paidBy equals
	 * paidBy (ignoring case); the first match in TAXES order wins, and -1 means none matched or an
	 * input was empty.
	 */
	public static int getTaxId(String taxTitle, String paidBy) {
		if (Utils.isEmpty(taxTitle) || Utils.isEmpty(paidBy) || TAXES == null) {
			return -1;
		}
		for (CompanyTaxCategoryDao dao : TAXES) {
			if (dao.getTaxTitle().toUpperCase().startsWith(taxTitle.toUpperCase()) && dao.getPaidBy().equalsIgnoreCase(paidBy)) {
				return dao.getTaxId();
			}
		}
		return -1;
	}

	/**
	 * Matches on a case-insensitive name prefix or an exact abbreviation, taking the first hit in
	 * PAYTYPES order; for example, "reg" would match any name starting "Reg", so list order
	 * decides among several such types.
	 */
	public static int getPayTypeId(String payTypeName) {
		if (Utils.isEmpty(payTypeName) || PAYTYPES == null) {
			return -1;
		}
		for (CompanyPayTypeDao dao : PAYTYPES) {
			if (dao.getPayTypeName().toUpperCase().startsWith(payTypeName.toUpperCase()) || dao.getPayTypeAbbreviation().equalsIgnoreCase(payTypeName)) {
				return dao.getPayTypeId();
			}
		}
		return -1;
	}
	
	/**
	 * Scans PAYTYPES directly rather than payTypeIdMap; an id not in the list gives false.
	 */
	public static boolean isReportedTips(int payTypeId) {
		for (CompanyPayTypeDao dao : PAYTYPES) {
			if (dao.getPayTypeId() == payTypeId) {
				return dao.getIsReportedTips();
			}
		}
		return false;
	}
	
	public static boolean isSickPayOrVacationPayActive() {
		if (!isSickPayActive() && !isVacationPayActive()) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Active when either the hourly or the variable vacation pay type exists and is flagged
	 * active; isSickPayActive works the same for sick pay.
	 */
	public static boolean isVacationPayActive() {
		CompanyPayTypeDao ptHourly = getPayTypeById(PayTypeBaseEnum.VacationPayHourly.ID);
		CompanyPayTypeDao ptVariable = getPayTypeById(PayTypeBaseEnum.VacationPayVariable.ID);
		for (CompanyPayTypeDao ptdao : new CompanyPayTypeDao[] {ptHourly, ptVariable}) {
			if (ptdao != null && ptdao.getIsPayTypeActive()) {
				return true;
			}
		}
		return false;
	}
	
	public static boolean isSickPayActive() {
		CompanyPayTypeDao ptHourly = getPayTypeById(PayTypeBaseEnum.SickPayHourly.ID);
		CompanyPayTypeDao ptVariable = getPayTypeById(PayTypeBaseEnum.SickPayVariable.ID);
		for (CompanyPayTypeDao ptdao : new CompanyPayTypeDao[] {ptHourly, ptVariable}) {
			if (ptdao != null && ptdao.getIsPayTypeActive()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns one past the largest existing id of at least 1001, or 1001. For example, ids 3, 1001
	 * and 1004 move the candidate from 1001 to 1002 and then to 1005, and id 3 is ignored.
	 */
	public static int getNewDeductionId() {
		int maxId = 1001;
		if (DEDUCTIONS == null || DEDUCTIONS.size() == 0) {
			return maxId;
		}
		for (CompanyDeductionCategoryDao dao : DEDUCTIONS) {
			if (dao.getDeductionId() >= maxId) {
				maxId = dao.getDeductionId()+1;
			}
		}
		return maxId;
	}
	
	public static int getNewTaxId() {
		int maxId = 1001;
		if (TAXES == null) {
			return maxId;
		}
		for (CompanyTaxCategoryDao dao : TAXES) {
			if (dao.getTaxId() >= maxId) {
				maxId = 1 + dao.getTaxId();
			}
		}
		return maxId;
	}
	
	public static int getNewPayTypeId() {
		int maxId = 1001;
		if (PAYTYPES == null) {
			return maxId;
		}
		for (CompanyPayTypeDao dao : PAYTYPES) {
			// Pay types with a null id are skipped.
			if (dao.getPayTypeId() != null && dao.getPayTypeId() >= maxId) {
				maxId = 1 + dao.getPayTypeId();
			}
		}
		return maxId;
	}
	
	/**
	 * Returns the current counter and advances it by one; the row is not saved here, and SEQ must
	 * already be set by init.
	 */
	public static int getNextEmployeeId() {
		int employeeId = SEQ.getEmployeeId();
		SEQ.setEmployeeId(employeeId + 1);
		return employeeId;
	}
	
	public static int getNextVendorId() {
		int vendorId = SEQ.getVendorId();
		SEQ.setVendorId(vendorId + 1);
		return vendorId;
	}
	
	public static int getNextPaymentId() {
		int paymentId = SEQ.getPaymentId();
		SEQ.setPaymentId(paymentId + 1);
		return paymentId;
	}
	
	public static int getNextCheckId() {
		int checkId = SEQ.getCheckId();
		SEQ.setCheckId(checkId + 1);
		return checkId;
	}
	
	public static int getNextCheckNo() {
		int checkNo = SEQ.getCheckNumber();
		SEQ.setCheckNumber(checkNo + 1);
		return checkNo;
	}
	
	public static int getNextDirectDepositId() {
		int id = SEQ.getDirectDepositId();
		SEQ.setDirectDepositId(id + 1);
		return id;
	}
	
	public static int getNextDirectDepositTrace() {
		int val = SEQ.getDirectDepositTrace();
		SEQ.setDirectDepositTrace(val + 1);
		return val;
	}
	
	/**
	 * Sets the next employee id to the database maximum plus one, even if that is lower than the
	 * current counter, and saves immediately.
	 */
	public static void reloadNextEmployeeId() {
		int newId = DbService.getInstance().getMaxEmployeeId() + 1;
		SEQ.setEmployeeId(newId);
		DbService.getInstance().updateRecord(SEQ);
	}

	public static void reloadNextVendorId() {
		int newId = DbService.getInstance().getMaxVendorId() + 1;
		SEQ.setVendorId(newId);
		DbService.getInstance().updateRecord(SEQ);
	}
	
	/**
	 * Unlike validateSequenceNumbers, the payment id is reset to the database maximum plus one
	 * whenever it differs, in either direction; the check number is only ever raised.
	 */
	public static void reloadNextVendorPaymentId() {
		boolean outOfSync = false;
		Integer paymentId = 0, checkNo = 0;
		IntegerPairDTO ipair = DbService.getInstance().getMaxPaymentIdCheckNumber();
		if (ipair != null) {
			paymentId = ipair.getInt1();
			checkNo = ipair.getInt2();
			logger.info("payment ID=" + paymentId + ", checkNumber=" + checkNo);
			if (paymentId == null || (paymentId+1 != SEQ.getPaymentId())) {
				outOfSync = true;
				SEQ.setPaymentId(paymentId == null ? 1 : paymentId+1);
			}
		}
		else {
			logger.warn("no payments found in the database");
			// With no payments, checkNo becomes 1 only when the payment id had to be reset. That
			// raises the check number to 2 if it was lower.
			if (SEQ.getPaymentId() != 1) {
				outOfSync = true;
				SEQ.setPaymentId(1);
				checkNo = 1;
			}
		}
		if (checkNo != null && ((checkNo+1) > SEQ.getCheckNumber())) {
			outOfSync = true;
			SEQ.setCheckNumber(checkNo+1);
		}
		// Writes to the database only when a counter changed.
		if (outOfSync) {
			DbService.getInstance().updateRecord(SEQ);
		}
	}
	
	/**
	 * Raises each SEQ counter to one past the matching database maximum and never lowers it. The
	 * exceptions are the check id, which is set to 1 when no paychecks exist, and the direct
	 * deposit pair handled below. A missing SEQ row is created and then inserted rather than
	 * updated.
	 */
	public static void validateSequenceNumbers() {
		Integer checkId = 0, paymentId = 0, checkNo = 0, paymentCheckNo = 0, finalCheckNo = 0, empId = 0, vendorId = 0, dirDepositId = 0, traceNo = 0;
		boolean outOfSync = false, newSeq = false;
		
		if (SEQ == null) {
			outOfSync = true;
			newSeq = true;
			SEQ = new SequenceNumberDao();
		}
		
		// paycheck ID and paycheck check number
		IntegerPairDTO ipair = DbService.getInstance().getMaxCheckNumberAndId();
		if (ipair != null) {
			checkId = ipair.getInt1();
			checkNo = ipair.getInt2();
			if (checkId == null) {
				checkId = 0;
			}
			logger.debug("checkId=" + checkId + ", checkNumber=" + checkNo);
			if (checkId+1 > SEQ.getCheckId()) {
				logger.warn("checkId out of sync: current={} should be={}", SEQ.getCheckId(), checkId+1);
				outOfSync = true;
				SEQ.setCheckId(checkId+1);
			}
		} else {
			logger.warn("no paychecks found in the database");
			if (SEQ.getCheckId() != 1) {
				outOfSync = true;
				SEQ.setCheckId(1);
			}
		}
		
		// vendor payment ID and vendor payment check number
		ipair = DbService.getInstance().getMaxPaymentIdCheckNumber();
		if (ipair != null) {
			paymentId = ipair.getInt1();
			paymentCheckNo = ipair.getInt2();
			if (paymentId == null) {
				paymentId = 0;
			}
			logger.debug("payment ID=" + paymentId + ", checkNumber=" + paymentCheckNo);
			if ((paymentId+1) > SEQ.getPaymentId()) {
				logger.warn("vendor payment id out of sync: current={} should be={}", SEQ.getPaymentId(), paymentId+1);
				outOfSync = true;
				SEQ.setPaymentId(paymentId+1);
			}
		}
		else {
			logger.warn("no payments found in the database");
		}
		
		// Paychecks and vendor payments share one check-number counter, so it follows the larger
		// of the two maxima. For example, a paycheck maximum of 500 and a payment maximum of 620
		// give 621; if both are null, nothing changes.
		if ((finalCheckNo = max(checkNo, paymentCheckNo)) != null && ((finalCheckNo+1) > SEQ.getCheckNumber())) {
			logger.warn("check no out of sync: current={} should be={}", SEQ.getCheckNumber(), finalCheckNo+1);
			SEQ.setCheckNumber(finalCheckNo+1);
			outOfSync = true;
		}
		
		empId = 1 + DbService.getInstance().getMaxEmployeeId();
		logger.debug("MAX Employee ID {}", empId - 1);
		
		if (empId != null && empId > SEQ.getEmployeeId()) {
			logger.warn("employee Id out of sync: current={} should be={}", SEQ.getEmployeeId(), empId);
			SEQ.setEmployeeId(empId);
			outOfSync = true;
		}
		
		vendorId = 1 + DbService.getInstance().getMaxVendorId();
		if (vendorId != null && vendorId > SEQ.getVendorId()) {
			logger.warn("vendor Id out of sync: current={} should be={}", SEQ.getVendorId(), vendorId);
			SEQ.setVendorId(vendorId);
			outOfSync = true;
		}
		
		ipair = DbService.getInstance().getMaxDirectDepositIdTraceNo();
		if (ipair != null) {
			dirDepositId = ipair.getInt1();
			traceNo = ipair.getInt2();
			if (dirDepositId == null) {
				dirDepositId = 0;
			}
			if (traceNo == null) {
				traceNo = 0;
			}
			logger.debug("directDepositId=" + dirDepositId + ", traceNo=" + traceNo);
			// When either the id or the trace number is behind, both are set together to their
			// database maximum plus one.
			if ((dirDepositId+1) > SEQ.getDirectDepositId() || (traceNo+1) > SEQ.getDirectDepositTrace()) {
				logger.warn("directdepositId or trace no out of sync: current [id={}, trace={}], should be [{}, {}]", 
						SEQ.getDirectDepositId(), SEQ.getDirectDepositTrace(), dirDepositId+1, traceNo+1);
				outOfSync = true;
				SEQ.setDirectDepositId(dirDepositId+1);
				SEQ.setDirectDepositTrace(traceNo+1);
			}
		}
		else {
			logger.warn("no direct deposit record found in the database");
		}
			
		if (outOfSync) {
			logger.warn("SEQ out of sync. updating DB SEQ table.....");
			// A newly created SEQ has no row yet, so it is inserted; otherwise the existing row is
			// updated.
			if (newSeq) {
				DbService.getInstance().insertRecord(SEQ);
			}
			else {
				DbService.getInstance().updateRecord(SEQ);
			}
		}
	}
	
	/**
	 * Persists counters advanced by the getNext* methods.
	 */
	public static void saveSequenceNumber() {
		DbService.getInstance().updateRecord(SEQ);
	}
	
	/**
	 * Null-tolerant maximum: if one value is null it returns the other, it returns null only when
	 * both are null, and ties return val2.
	 */
	public static Integer max(Integer val1, Integer val2) {
		if (val1 == null && val2 == null) {
			return null;
		}
		if (val1 == null) {
			return val2;
		}
		if (val2 == null) {
			return val1;
		}
		return (val1.intValue() > val2.intValue() ? val1 : val2);
	}
	
	/**
	 * Linear scan of EXPENSES by category id; a null or unknown id gives null.
	 */
	public static ExpenseCategoryDao getExpenseById(Integer expenseID) {
		if (expenseID == null) {
			return null;
		}
		for (ExpenseCategoryDao expense : EXPENSES) {
			if (expenseID.equals(expense.getExpenseCategoryId())) {
				return expense;
			}
		}
		return null;
	}
	
	public static String getCompanyCityStateZipCode() {
		if (COMPANY == null) {
			return "";
		}
		// Joins city, state and zip code with single spaces.
		return (COMPANY.getCity() + " " + COMPANY.getState() + " " + COMPANY.getZipCode());
	}
	
	public static String getImportFilePath() {
		// Reads the ImportFilePath user setting and falls back to the workspace directory when it
		// is empty.
		String path = UserSettings.getInstance().getProperty("ImportFilePath");
		if (Utils.isEmpty(path)) {
			path = UserSettings.getInstance().getWorkspaceDir();
		}
		return path;
	}
	
	public static void setImportFilePath(String path) {
		UserSettings.getInstance().setProperty("ImportFilePath", path);
	}
	
	public static String getCompanyName() {
		// Returns "" when no company row was loaded.
		if (COMPANY == null) {
			return "";
		}
		return (COMPANY.getCompanyName());
	}
}
