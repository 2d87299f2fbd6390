package field;

/**
 * Record type of a paycheck import: the paycheck itself or one of its detail tables.
 */
public enum PaycheckFieldTypeEnum {
	Paycheck, PaycheckPayDetail, PaycheckTaxDetail, PaycheckDeductionDetail
}
