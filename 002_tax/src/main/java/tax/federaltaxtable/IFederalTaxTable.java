package tax.federaltaxtable;

/**
 * Annual percentage-method withholding tables of one tax year. Each getter returns two tables,
 * index 0 for the standard schedule and index 1 for the W-4 Step 2 checkbox schedule.
 */
public interface IFederalTaxTable {
    public double[][][] getSingle();
    public double[][][] getMarried();
    public double[][][] getHeadOfHousehold();
    public double getAllowance();
}
