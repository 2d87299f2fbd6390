/*
 * Computes CT state income tax withheld per pay check and manages the employee's CT filing code.
 * calcStateIncomeTax annualizes per-pay taxable income, subtracts an exemption, taxes the net by
 * bracket, adds add-back and recapture amounts, shrinks the sum by a decimal factor, then divides
 * by the pay count and rounds to cents. Each helper picks a table by filing code and scans rows
 * with From exclusive and To inclusive; all but the exemption lookup treat a negative To as open
 * above. The withhold-info methods share one lazily built StateTaxWithholdInfo and store the
 * chosen code on the employee, where the calculation reads it.
 */
package tax.y2025;

import entity.EmployeeDao;

import java.math.RoundingMode;
import java.util.Arrays;

import log.PrsLogger;

import math.Decimal;

import tax.AbstractStateTax;
import tax.StateTaxInput;
import tax.StateTaxWithholdInfo;

/**
 * CT state income tax 
 */
public class StateTaxCT extends AbstractStateTax {

	/**
	 * Static, so shared by all instances; each lookup helper logs its result here at info level.
	 */
	private static PrsLogger logger = PrsLogger.getLogger(StateTaxCT.class);
	/** Filer Status codes */
	private static String[] filingStatusCodes = {"A", "B", "C",	"D", "F"};
	/**
	 * Built on first use by initStateTaxWithholdInfoImpl and then reused, so every caller of the
	 * withhold-info methods gets this same object and sees the field 3 value set by the latest
	 * call.
	 */
	private StateTaxWithholdInfo withholdInfo = null; 

	
	/**
	 * Exemption tables (Range From, Range To, Exemption) per Filer Status
	 */
	private double exemptionTableA[][] = {
			{0, 24000, 12000},
			{24000, 25000, 11000},
			{25000, 26000, 10000},
			{26000, 27000, 9000},
			{27000, 28000, 8000},
			{28000, 29000, 7000},
			{29000, 30000, 6000},
			{30000, 31000, 5000},
			{31000, 32000, 4000},
			{32000, 33000, 3000},
			{33000, 34000, 2000},
			{34000, 35000, 1000},
			{35000, -1, 0}
	};
	/**
	 * Filer B exemption: 19000 through 38000 of annual wages, then 1000 less for each further
	 * 1000, reaching 0 above 56000.
	 */
	private double exemptionTableB[][] = {
			{0, 38000, 19000},
			{38000, 39000, 18000},
			{39000, 40000, 17000},
			{40000, 41000, 16000},
			{41000, 42000, 15000},
			{42000, 43000, 14000},
			{43000, 44000, 13000},
			{44000, 45000, 12000},
			{45000, 46000, 11000},
			{46000, 47000, 10000},
			{47000, 48000, 9000},
			{48000, 49000, 8000},
			{49000, 50000, 7000},
			{50000, 51000, 6000},
			{51000, 52000, 5000},
			{52000, 53000, 4000},
			{53000, 54000, 3000},
			{54000, 55000, 2000},
			{55000, 56000, 1000},
			{56000, -1, 0}
	};
	/**
	 * Filer C exemption: 24000 through 48000, then 1000 less per 1000 of wages, reaching 0 above
	 * 71000.
	 */
	private double exemptionTableC[][] = {
			{0, 48000, 24000},
			{48000, 49000, 23000},
			{49000, 50000, 22000},
			{50000, 51000, 21000},
			{51000, 52000, 20000},
			{52000, 53000, 19000},
			{53000, 54000, 18000},
			{54000, 55000, 17000},
			{55000, 56000, 16000},
			{56000, 57000, 15000},
			{57000, 58000, 14000},
			{58000, 59000, 13000},
			{59000, 60000, 12000},
			{60000, 61000, 11000},
			{61000, 62000, 10000},
			{62000, 63000, 9000},
			{63000, 64000, 8000},
			{64000, 65000, 7000},
			{65000, 66000, 6000},
			{66000, 67000, 5000},
			{67000, 68000, 4000},
			{68000, 69000, 3000},
			{69000, 70000, 2000},
			{70000, 71000, 1000},
			{71000, -1, 0}
	};
	/**
	 * Filer F exemption: 15000 through 30000, stepping down 1000 per 1000 to 0 above 44000. D has
	 * no table, so getExemption gives it 0.
	 */
	private double exemptionTableF[][] = {
			{0, 30000, 15000},
			{30000, 31000, 14000},
			{31000, 32000, 13000},
			{32000, 33000, 12000},
			{33000, 34000, 11000},
			{34000, 35000, 10000},
			{35000, 36000, 9000},
			{36000, 37000, 8000},
			{37000, 38000, 7000},
			{38000, 39000, 6000},
			{39000, 40000, 5000},
			{40000, 41000, 4000},
			{41000, 42000, 3000},
			{42000, 43000, 2000},
			{43000, 44000, 1000},
			{44000, -1, 0}
	};

	/**
	 * Initial Tax Table (Range From, Range To, Tax on first value, 
	 * Percent over first, first value)
	 */
	private double[][][] initialTaxTables = {
			{// Filer A, D, F and unknown filers
				{0, 10000, 0, 2.0, 0},
				{10000, 50000, 200, 4.5, 10000},
				{50000, 100000, 2000, 5.5, 50000},
				{100000, 200000, 4750, 6.0, 100000},
				{200000, 250000, 10750, 6.5, 200000},
				{250000, 500000, 14000, 6.9, 250000},
				{500000, -1, 31250, 6.99, 500000}
			},
			{// Filer B
				{0, 16000, 0, 2.0, 0},
				{16000, 80000, 320, 4.5, 16000},
				{80000, 160000, 3200, 5.5, 80000},
				{160000, 320000, 7600, 6.0, 160000},
				{320000, 400000, 17200, 6.5, 320000},
				{400000, 800000, 22400, 6.9, 400000},
				{800000, -1, 50000, 6.99, 800000},
			},
			{// Filer C
				{0, 20000, 0, 2.0, 0},
				{20000, 100000, 400, 4.5, 20000},
				{100000, 200000, 4000, 5.5, 100000},
				{200000, 400000, 9500, 6.0, 200000},
				{400000, 500000, 21500, 6.5, 400000},
				{500000, 1000000, 28000, 6.9, 500000},
				{1000000, -1, 62500, 6.99, 1000000}
			}
	};
	
	/**
	 * Add back based on Filer Status, 0-based:
	 * 	A (and unknown filers)
	 * 	B
	 * 	C
	 * 	F
	 */
	private double[][][] addBackTables = {
			// A Filer
			{
				{0, 50250, 0.0},
				{50250, 52750, 25.0},
				{52750, 55250, 50.0},
				{55250, 57750, 75.0},
				{57750, 60250, 100.0},
				{60250, 62750, 125.0},
				{62750, 65250, 150.0},
				{65250, 67750, 175.0},
				{67750, 70250, 200.0},
				{70250, 72750, 225.0},
				{72750, -1, 250.0}
			},
			// B Filer
			{
				{0, 78500, 0.0},
				{78500, 82500, 40.0},
				{82500, 86500, 80.0},
				{86500, 90500, 120.0},
				{90500, 94500, 160.0},
				{94500, 98500, 200.0},
				{98500, 102500, 240.0},
				{102500, 106500, 280.0},
				{106500, 110500, 320.0},
				{110500, 114500, 360.0},
				{114500, -1, 400.0}
			},
			// C Filer
			{
				{0, 100500, 0.0},
				{100500, 105500, 50.0},
				{105500, 110500, 100.0},
				{110500, 115500, 150.0},
				{115500, 120500, 200.0},
				{120500, 125500, 250.0},
				{125500, 130500, 300.0},
				{130500, 135500, 350.0},
				{135500, 140500, 400.0},
				{140500, 145500, 450.0},
				{145500, -1, 500.0}
			},
			// F Filer
			{
				{0, 56500, 0.0},
				{56500, 61500, 25.0},
				{61500, 66500, 50.0},
				{66500, 71500, 75.0},
				{71500, 76500, 100.0},
				{76500, 81500, 125.0},
				{81500, 86500, 150.0},
				{86500, 91500, 175.0},
				{91500, 96500, 200.0},
				{96500, 101500, 225.0},
				{101500, -1, 250.0}
			}
	};
	
	/**
	 * Recapture Tax Table (From, To, Amount) - based on 0th Filers Status codes
	 */
	private double[][][] recaptureTables = {
			// Filer A (and all filers other than B and C)
			{
				{0, 105000, 0.0},
				{105000, 110000, 25.0},
				{110000, 115000, 50.0},
				{115000, 120000, 75.0},
				{120000, 125000, 100.0},
				{125000, 130000, 125.0},
				{130000, 135000, 150.0},
				{135000, 140000, 175.0},
				{140000, 145000, 200.0},
				{145000, 150000, 225.0},
				{150000, 200000, 250.0},
				{200000, 205000, 340.0},
				{205000, 210000, 430.0},
				{210000, 215000, 520.0},
				{215000, 220000, 610.0},
				{220000, 225000, 700.0},
				{225000, 230000, 790.0},
				{230000, 235000, 880.0},
				{235000, 240000, 970.0},
				{240000, 245000, 1060.0},
				{245000, 250000, 1150.0},
				{250000, 255000, 1240.0},
				{255000, 260000, 1330.0},
				{260000, 265000, 1420.0},
				{265000, 270000, 1510.0},
				{270000, 275000, 1600.0},
				{275000, 280000, 1690.0},
				{280000, 285000, 1780.0},
				{285000, 290000, 1870.0},
				{290000, 295000, 1960.0},
				{295000, 300000, 2050.0},
				{300000, 305000, 2140.0},
				{305000, 310000, 2230.0},
				{310000, 315000, 2320.0},
				{315000, 320000, 2410.0},
				{320000, 325000, 2500.0},
				{325000, 330000, 2590.0},
				{330000, 335000, 2680.0},
				{335000, 340000, 2770.0},
				{340000, 345000, 2860.0},
				{345000, 500000, 2950.0},
				{500000, 505000, 3000.0},
				{505000, 510000, 3050.0},
				{510000, 515000, 3100.0},
				{515000, 520000, 3150.0},
				{520000, 525000, 3200.0},
				{525000, 530000, 3250.0},
				{530000, 535000, 3300.0},
				{535000, 540000, 3350.0},
				{540000, -1, 3400.0}
			},
			// Filer B
			{
				{0, 168000, 0.0},
				{168000, 176000, 40.0},
				{176000, 184000, 80.0},
				{184000, 192000, 120.0},
				{192000, 200000, 160.0},
				{200000, 208000, 200.0},
				{208000, 216000, 240.0},
				{216000, 224000, 280.0},
				{224000, 232000, 320.0},
				{232000, 240000, 360.0},
				{240000, 320000, 400.0},
				{320000, 328000, 540.0},
				{328000, 336000, 680.0},
				{336000, 344000, 820.0},
				{344000, 352000, 960.0},
				{352000, 360000, 1100.0},
				{360000, 368000, 1240.0},
				{368000, 376000, 1380.0},
				{376000, 384000, 1520.0},
				{384000, 392000, 1660.0},
				{392000, 400000, 1800.0},
				{400000, 408000, 1940.0},
				{408000, 416000, 2080.0},
				{416000, 424000, 2220.0},
				{424000, 432000, 2360.0},
				{432000, 440000, 2500.0},
				{440000, 448000, 2640.0},
				{448000, 456000, 2780.0},
				{456000, 464000, 2920.0},
				{464000, 472000, 3060.0},
				{472000, 480000, 3200.0},
				{480000, 488000, 3340.0},
				{488000, 496000, 3480.0},
				{496000, 504000, 3620.0},
				{504000, 512000, 3760.0},
				{512000, 520000, 3900.0},
				{520000, 528000, 4040.0},
				{528000, 536000, 4180.0},
				{536000, 544000, 4320.0},
				{544000, 552000, 4460.0},
				{552000, 800000, 4600.0},
				{800000, 808000, 4680.0},
				{808000, 816000, 4760.0},
				{816000, 824000, 4840.0},
				{824000, 832000, 4920.0},
				{832000, 840000, 5000.0},
				{840000, 848000, 5080.0},
				{848000, 856000, 5160.0},
				{856000, 864000, 5240.0},
				{864000, -1, 5320.0}
			},
			// Filer C - ends with 1,080,000+
			{
				{0, 210000, 0.0},
				{210000, 220000, 50.0},
				{220000, 230000, 100.0},
				{230000, 240000, 150.0},
				{240000, 250000, 200.0},
				{250000, 260000, 250.0},
				{260000, 270000, 300.0},
				{270000, 280000, 350.0},
				{280000, 290000, 400.0},
				{290000, 300000, 450.0},
				{300000, 400000, 500.0},
				{400000, 410000, 680.0},
				{410000, 420000, 860.0},
				{420000, 430000, 1040.0},
				{430000, 440000, 1220.0},
				{440000, 450000, 1400.0},
				{450000, 460000, 1580.0},
				{460000, 470000, 1760.0},
				{470000, 480000, 1940.0},
				{480000, 490000, 2120.0},
				{490000, 500000, 2300.0},
				{500000, 510000, 2480.0},
				{510000, 520000, 2660.0},
				{520000, 530000, 2840.0},
				{530000, 540000, 3020.0},
				{540000, 550000, 3200.0},
				{550000, 560000, 3380.0},
				{560000, 570000, 3560.0},
				{570000, 580000, 3740.0},
				{580000, 590000, 3920.0},
				{590000, 600000, 4100.0},
				{600000, 610000, 4280.0},
				{610000, 620000, 4460.0},
				{620000, 630000, 4640.0},
				{630000, 640000, 4820.0},
				{640000, 650000, 5000.0},
				{650000, 660000, 5180.0},
				{660000, 670000, 5360.0},
				{670000, 680000, 5540.0},
				{680000, 690000, 5720.0},
				{690000, 1000000, 5900.0},
				{1000000, 1010000, 6000.0},
				{1010000, 1020000, 6100.0},
				{1020000, 1030000, 6200.0},
				{1030000, 1040000, 6300.0},
				{1040000, 1050000, 6400.0},
				{1050000, 1060000, 6500.0},
				{1060000, 1070000, 6600.0},
				{1070000, 1080000, 6700.0},
				{1080000, -1, 6800.0}
			}
	};
	
	/**
	 * Decimal Factor Table (from, to, factor) based on Filers Status codes 
	 */
	private double[][][] decimalTables = {
			// Filer A
			{
				{12000, 15000, 0.75},
				{15000, 15500, 0.70},
				{15500, 16000, 0.65},
				{16000, 16500, 0.60},
				{16500, 17000, 0.55},
				{17000, 17500, 0.50},
				{17500, 18000, 0.45},
				{18000, 18500, 0.40},
				{18500, 20000, 0.35},
				{20000, 20500, 0.30},
				{20500, 21000, 0.25},
				{21000, 21500, 0.20},
				{21500, 25000, 0.15},
				{25000, 25500, 0.14},
				{25500, 26000, 0.13},
				{26000, 26500, 0.12},
				{26500, 27000, 0.11},
				{27000, 48000, 0.10},
				{48000, 48500, 0.09},
				{48500, 49000, 0.08},
				{49000, 49500, 0.07},
				{49500, 50000, 0.06},
				{50000, 50500, 0.05},
				{50500, 51000, 0.04},
				{51000, 51500, 0.03},
				{51500, 52000, 0.02},
				{52000, 52500, 0.01},
				{52500, -1, 0.00}
			},
			// Filer B
			{
				{19000, 24000, 0.75},
				{24000, 24500, 0.70},
				{24500, 25000, 0.65},
				{25000, 25500, 0.60},
				{25500, 26000, 0.55},
				{26000, 26500, 0.50},
				{26500, 27000, 0.45},
				{27000, 27500, 0.40},
				{27500, 34000, 0.35},
				{34000, 34500, 0.30},
				{34500, 35000, 0.25},
				{35000, 35500, 0.20},
				{35500, 44000, 0.15},
				{44000, 44500, 0.14},
				{44500, 45000, 0.13},
				{45000, 45500, 0.12},
				{45500, 46000, 0.11},
				{46000, 74000, 0.10},
				{74000, 74500, 0.09},
				{74500, 75000, 0.08},
				{75000, 75500, 0.07},
				{75500, 76000, 0.06},
				{76000, 76500, 0.05},
				{76500, 77000, 0.04},
				{77000, 77500, 0.03},
				{77500, 78000, 0.02},
				{78000, 78500, 0.01},
				{78500, -1, 0.00}
			},
			// Filer C
			{
				{24000, 30000, 0.75},
				{30000, 30500, 0.70},
				{30500, 31000, 0.65},
				{31000, 31500, 0.60},
				{31500, 32000, 0.55},
				{32000, 32500, 0.50},
				{32500, 33000, 0.45},
				{33000, 33500, 0.40},
				{33500, 40000, 0.35},
				{40000, 40500, 0.30},
				{40500, 41000, 0.25},
				{41000, 41500, 0.20},
				{41500, 50000, 0.15},
				{50000, 50500, 0.14},
				{50500, 51000, 0.13},
				{51000, 51500, 0.12},
				{51500, 52000, 0.11},
				{52000, 96000, 0.10},
				{96000, 96500, 0.09},
				{96500, 97000, 0.08},
				{97000, 97500, 0.07},
				{97500, 98000, 0.06},
				{98000, 98500, 0.05},
				{98500, 99000, 0.04},
				{99000, 99500, 0.03},
				{99500, 100000, 0.02},
				{100000, 100500, 0.01},
				{100500, -1, 0.00}
			},
			// Filer F
			{
				{15000, 18800, 0.75},
				{18800, 19300, 0.70},
				{19300, 19800, 0.65},
				{19800, 20300, 0.60},
				{20300, 20800, 0.55},
				{20800, 21300, 0.50},
				{21300, 21800, 0.45},
				{21800, 22300, 0.40},
				{22300, 25000, 0.35},
				{25000, 25500, 0.30},
				{25500, 26000, 0.25},
				{26000, 26500, 0.20},
				{26500, 31300, 0.15},
				{31300, 31800, 0.14},
				{31800, 32300, 0.13},
				{32300, 32800, 0.12},
				{32800, 33300, 0.11},
				{33300, 60000, 0.10},
				{60000, 60500, 0.09},
				{60500, 61000, 0.08},
				{61000, 61500, 0.07},
				{61500, 62000, 0.06},
				{62000, 62500, 0.05},
				{62500, 63000, 0.04},
				{63000, 63500, 0.03},
				{63500, 64000, 0.02},
				{64000, 64500, 0.01},
				{64500, -1, 0.00}
			}
	};
		
	/**
	 * {@inheritDoc}
	 * State Flow for CT
	 */
	@Override
	public Decimal calcStateIncomeTax(StateTaxInput stateTaxInput) {
		// Rejects a null input, a missing pay period or a pay period reporting zero pays,
		// returning zero tax instead of annualizing and dividing without a usable pay count.
		if(stateTaxInput == null || 
				stateTaxInput.getPayPeriod() == null || 
				stateTaxInput.getPayPeriod().getNumberOfPays().intValue() == 0) {
			logger.error("Empty input or Unknown pay frequency - " + 
					stateTaxInput, new Object[] {});
			return Decimal.ZERO;
		}
		logger.info("Pay Frequency=" + stateTaxInput.getPayFrequency() +
				", Income=" + stateTaxInput.getTaxableAmt(), new Object[] {});
		
		// Worked example, filer A paid 1000 over 52 pays: annual 52000, exemption 0 (above 35000),
		// initial tax 2000 + (52000 - 50000) * 5.5% = 2110, add-back 25, recapture 0, decimal
		// 0.02, annual (2110 + 25 + 0) * 0.98 = 2092.30, per pay 2092.30 / 52 = 40.2365, returned
		// as 40.24.
		double stateTax = 0.0;
		// Pays per year: step 1 multiplies per-pay income by it and step 9 divides the annual tax
		// back down.
		double payCount = stateTaxInput.getNumberOfPays().doubleValue();
		EmployeeDao emp = stateTaxInput.getEmployee();
		// This is the code saveStateTaxWithholdInfoImpl stores. A null or unrecognized code gets
		// no exemption and falls back to the A tables in every lookup; D also uses A's
		// initial-tax, add-back and recapture tables.
		String filingStatus = emp.getStateFilingStatus(); // Filer Status code
		double incomeAmount = stateTaxInput.getTaxableAmt().doubleValue(); // taxable amount per pay

		// 1. Annualize pay
		double annualizedWage = incomeAmount * payCount;
		
		// 2. Get exemption amount
		double exemptionAmt = getExemption(filingStatus, annualizedWage);
		
		// 3. calculate annual net income
		double netIncomeAmt = annualizedWage - exemptionAmt;
		
		// 4. Computer initial tax - initTax
		double stateInitialTaxAmt = getStateInitialTax(filingStatus, netIncomeAmt);
	
		// 5. Get Add back amount
		double addBackTaxAmt = getAddBackTax(filingStatus, annualizedWage);
		
		// 6. Get Recapture Tax Amount
		double recaptureTaxAmt = getRecaptureTax(filingStatus, annualizedWage);
		
		// 7. Get Decimal Amount
		// Note: For Filer 'D', always 0. No need to access the decimal table
		double decimalTaxAmt = getDecimalTax(filingStatus, annualizedWage);
		
		// 8. Calculate State Tax (Annual)
		double annualTax = (stateInitialTaxAmt + addBackTaxAmt + recaptureTaxAmt)
				* (1 - decimalTaxAmt);
		
		// 9. Calculate State Tax (per Pay check)
		stateTax = annualTax / stateTaxInput.getNumberOfPays().doubleValue();
		// Net income goes negative when the exemption exceeds the annual wage, and the initial tax
		// is then 2% of that negative amount; for filer A at 10000 a year the net is -2000 and the
		// initial tax -40, so the per-pay result is negative and is floored to zero here.
		if(stateTax < 0) {
			stateTax = 0.0;
		}
		logger.info("CT State Tax amount=" + stateTax, new Object[] {});
		
		// Rounding to cents, half up, happens only once, after the whole computation has run in
		// double precision.
		return Decimal.of(stateTax).setScale(2, RoundingMode.HALF_UP);
	}
	
	
	/**
	 * Personal exemption amount for Filer A, B, C and F
	 * @param filer
	 * @param amount
	 * @return
	 */
	protected double getExemption(String filer, double amount) {
		// filer [range from - to, amount]
		double[][] table = null;
		// Matching ignores case, and a null filer is unequal to every literal, so it reaches the
		// final branch.
		if("A".equalsIgnoreCase(filer)) {
			table = exemptionTableA;
		} else if("B".equalsIgnoreCase(filer)) {
			table = exemptionTableB;
		} else if("C".equalsIgnoreCase(filer)) {
			table = exemptionTableC;
		} else if("F".equalsIgnoreCase(filer)) {
			table = exemptionTableF;
		} else {
			// Code 'D' or unknown filer, no exemption
			return 0.0;
		}
		
		double result = 0.0;
		// Rows are scanned in order with From exclusive and To inclusive, so filer A at exactly
		// 24000 gets 12000 and at 24000.01 gets 11000. A wage of zero or less matches no row, and
		// the last row's To of -1 can never satisfy amount <= -1; both cases keep the default 0.0,
		// the same value that last row holds.
		for(int i=0;i<table.length;i++) {
			if(amount > table[i][0] && amount <= table[i][1]) {
				result = table[i][2];
				break;
			}
		}
		logger.info("CT personal exemption amount - " + result, new Object[] {});
		return result;
	}

	/**
	 * Computer State Initial Tax
	 * @param filer
	 * @param amount
	 * @return
	 */
	protected double getStateInitialTax(String filer, double amount) {
		// Only B and C have their own brackets; A, D, F, null and unknown codes all use the first
		// table.
		int index = 0;
		if("B".equalsIgnoreCase(filer)) {
			index = 1;
		} else if("C".equalsIgnoreCase(filer)) {
			index = 2;
		}
		
		double result = 0.0;
		// Every table's first From is 0, so this branch takes zero and negative net income, giving
		// a tax of 0 or a negative amount at 2%.
		if(amount <= initialTaxTables[index][0][0]) {
			// at or below the lowest bracket start, flat 2%
			result = amount * 0.02;
		} else {
			for(int i=0;i<initialTaxTables[index].length;i++) {
				// A To below zero marks the open top bracket, which matches any amount above its
				// From.
				if(amount > initialTaxTables[index][i][0] 
						&& (amount <= initialTaxTables[index][i][1] 
							|| initialTaxTables[index][i][1] < 0)) {
					// Base tax of the bracket plus the rate on the excess over its start; filer C
					// at a net of 150000 gives 4000 + (150000 - 100000) * 5.5 / 100 = 6750.
					result = (amount - initialTaxTables[index][i][4]) 
							*initialTaxTables[index][i][3]/100 + initialTaxTables[index][i][2];
					break;
				}
			}
		}
		logger.info("CT initial tax amount - " + result, new Object[] {});
		return result;
	}
	
	/**
	 * Add Back Tax amount based on Filers types
	 * @param filer
	 * @param amount
	 * @return
	 */
	protected double getAddBackTax(String filer, double amount) {
		// Four tables exist, one each for A, B, C and F; D, null and unknown codes use A's.
		int index = 0;
		// filer [range from - to, amount] based on 0th Filers Status codes
		if("B".equalsIgnoreCase(filer)) {
			index = 1;
		} else if("C".equalsIgnoreCase(filer)) {
			index = 2;
		} else if("F".equalsIgnoreCase(filer)) {
			index = 3;
		}
				
		double result = 0.0;
		// Looked up on the annualized wage, not net income. Filer B at 84000 matches the row 82500
		// to 86500 and gets 80. Zero and negative wages match no row and keep 0.
		for(int i=0;i<addBackTables[index].length;i++) {
			if(amount > addBackTables[index][i][0] && 
					(amount <= addBackTables[index][i][1] 
						|| addBackTables[index][i][1] < 0)) {
				result = addBackTables[index][i][2];
				break;
			}
		}
		logger.info("CT Add Back amount - " + result, new Object[] {});
		return result;
	}
	
	/**
	 * Based on Filers Status, decide which filer table to choose
	 * @param filer
	 * @param amount
	 * @return
	 */
	protected double getRecaptureTax(String filer, double amount) {
		// filer [range from - to, amount] based on 0th Filers Status codes
		int index = 0;
		double result = 0.0;

		// Only B and C have their own schedules here; F shares A's, unlike in the exemption,
		// add-back and decimal lookups.
		if("B".equalsIgnoreCase(filer)) {
			index = 1;
		} else if("C".equalsIgnoreCase(filer)) {
			index = 2;
		}
				
		// Uses the annualized wage with To inclusive: filer A at 260000 gets 1330 from the row
		// 255000 to 260000, while 260001 gets 1420 from the next row.
		for(int i=0;i<recaptureTables[index].length;i++) {
			if(amount > recaptureTables[index][i][0] && 
					(amount <= recaptureTables[index][i][1] 
							|| recaptureTables[index][i][1] < 0)) {
				result = recaptureTables[index][i][2];
				break;
			}
		}
		logger.info("CT Recapture Amount - " + result, new Object[] {});
		return result;
	}
	
	
	/**
	 * Pick the propriate Decimal Table based on Filer Status
	 * @param filer
	 * @param amount
	 * @return
	 */
	protected double getDecimalTax(String filer, double amount) {
		// Returning before the scan keeps D at a factor of 0, so its summed tax is not reduced,
		// instead of falling through to A's table as other unmatched codes do.
		if("D".equalsIgnoreCase(filer)) {
			logger.info("CT Recapture Amount - none for code 'D' [0.0]", new Object[] {});
			return 0.0;
		}
		
		// filer [from, to, factor], table index based on 0th Filers Status codes 
		int index = 0;
		double result = 0.0;
		
		if("B".equalsIgnoreCase(filer)) {
			index = 1;
		} else if("C".equalsIgnoreCase(filer)) {
			index = 2;
		} else if("F".equalsIgnoreCase(filer)) {
			index = 3;
		}

		// calcStateIncomeTax multiplies the summed tax by (1 - factor). Each table starts at a
		// positive From, so wages at or below it (12000 for A) match no row and get 0. Filer F at
		// 20000 matches 19800 to 20300 and gets 0.60, keeping 40% of the tax.
		for(int i=0;i<decimalTables[index].length;i++) {
			if(amount > decimalTables[index][i][0] && 
					(amount <= decimalTables[index][i][1] 
							|| decimalTables[index][i][1] < 0)) {
				result = decimalTables[index][i][2];
				break;
			}
		}
		logger.info("CT Decimal Amount - " + result, new Object[] {});
		return result;
	}
	

	/**
	 * {@inheritDoc}
	 * Initialize the info to be able to provide additional withholding
	 * information for an employee into the UI.
	 * 
	 */
	@Override
	public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
	
		// The first call builds and fills the object; later calls skip this block and return the
		// cached one as it stands.
		if(withholdInfo == null) { //create a new one
			withholdInfo = new StateTaxWithholdInfo();
			withholdInfo.setState("CT");
			withholdInfo.setLabel3("CT State Withholding Code: ");
			// Offers the codes A, B, C, D and F as field 3's choices, as a fixed-size list view
			// over the static array; the selected code comes back through getField3Value in
			// saveStateTaxWithholdInfoImpl.
			withholdInfo.setField3(Arrays.asList(filingStatusCodes));
			// Labels 4 to 6 are cleared, so only field 3 carries a label.
			withholdInfo.setLabel4(null);
			withholdInfo.setLabel5(null);
			withholdInfo.setLabel6(null);
		}
		return withholdInfo;
	}


	/**
	 * {@inheritDoc}
	 * Used to populate the UI with employees information stored in the DB so they can
	 * update it.
	 * 
	 */
	@Override
	public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(EmployeeDao employee) {

		// Called first so withholdInfo is non-null before field 3 is set below.
		initStateTaxWithholdInfoImpl();

		// A null employee clears field 3, so no value an earlier call set on this
		// shared object remains.
		if(employee != null) {
			withholdInfo.setField3Value(employee.getStateFilingStatus());
		} else {
			withholdInfo.setField3Value(null);
		}
		return withholdInfo;
	}


	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public void saveStateTaxWithholdInfoImpl(EmployeeDao employee, 
											 StateTaxWithholdInfo stwi) {
		// Does nothing when either argument is null; otherwise it overwrites the employee's filing
		// status with the selected code, which calcStateIncomeTax reads through
		// getStateFilingStatus.
		if(employee != null && stwi != null) {
			employee.setStateFilingStatus(stwi.getField3Value());
		}
	}
	
}
