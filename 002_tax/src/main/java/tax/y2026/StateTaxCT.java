package tax.y2026;

import entity.EmployeeDao;

import java.math.RoundingMode;
import java.util.Arrays;

import log.PrsLogger;

import math.Decimal;

import tax.AbstractStateTax;
import tax.StateTaxInput;
import tax.StateTaxWithholdInfo;

/**
 * Supports the Connecticut state rules to compute absolute income tax dollar amount which is then
 * spread across all pays for the current year.
 */

public class StateTaxCT extends AbstractStateTax {

  private static PrsLogger logger = PrsLogger.getLogger(StateTaxCT.class);

  /**
   * These are the codes offered as choices for the withholding code. A, B, C and F each have an
   * exemption table, while D has none and is also exempt from the decimal amount.
   */
  private static String[] filingStatusCodes = new String[] {
      "A",
      "B",
      "C",
      "D",
      "F"
  };

  /**
   * The info object is created lazily once per instance and then reused. Every caller receives the
   * same object.
   */
  private StateTaxWithholdInfo withholdInfo = null;

  /**
   * Personal exemption amount table for filing status A (single filers).
   */
  private double[][] exemptionTableA = {
      {0.0, 24000.0, 12000.0}
      , {24000.0, 25000.0, 11000.0}
      , {25000.0, 26000.0, 10000.0}
      , {26000.0, 27000.0, 9000.0}
      , {27000.0, 28000.0, 8000.0}
      , {28000.0, 29000.0, 7000.0}
      , {29000.0, 30000.0, 6000.0}
      , {30000.0, 31000.0, 5000.0}
      , {31000.0, 32000.0, 4000.0}
      , {32000.0, 33000.0, 3000.0}
      , {33000.0, 34000.0, 2000.0}
      , {34000.0, 35000.0, 1000.0}
      , {35000.0, -1.0, 0.0}
  };

  /**
   * Personal exemption amount table for filing status B (either married filing jointly or head of
   * household with qualifying child)
   */
  private double[][] exemptionTableB = {
      {0.0, 38000.0, 19000.0}
      , {38000.0, 39000.0, 18000.0}
      , {39000.0, 40000.0, 17000.0}
      , {40000.0, 41000.0, 16000.0}
      , {41000.0, 42000.0, 15000.0}
      , {42000.0, 43000.0, 14000.0}
      , {43000.0, 44000.0, 13000.0}
      , {44000.0, 45000.0, 12000.0}
      , {45000.0, 46000.0, 11000.0}
      , {46000.0, 47000.0, 10000.0}
      , {47000.0, 48000.0, 9000.0}
      , {48000.0, 49000.0, 8000.0}
      , {49000.0, 50000.0, 7000.0}
      , {50000.0, 51000.0, 6000.0}
      , {51000.0, 52000.0, 5000.0}
      , {52000.0, 53000.0, 4000.0}
      , {53000.0, 54000.0, 3000.0}
      , {54000.0, 55000.0, 2000.0}
      , {55000.0, 56000.0, 1000.0}
      , {56000.0, -1.0, 0.0}
  };

  /**
   * Personal exemption amount table for filing status C (married filing separately and head of
   * household filing without a qualifying child)
   */
  private double[][] exemptionTableC = {
      {0.0, 48000.0, 24000.0}
      , {48000.0, 49000.0, 23000.0}
      , {49000.0, 50000.0, 22000.0}
      , {50000.0, 51000.0, 21000.0}
      , {51000.0, 52000.0, 20000.0}
      , {52000.0, 53000.0, 19000.0}
      , {53000.0, 54000.0, 18000.0}
      , {54000.0, 55000.0, 17000.0}
      , {55000.0, 56000.0, 16000.0}
      , {56000.0, 57000.0, 15000.0}
      , {57000.0, 58000.0, 14000.0}
      , {58000.0, 59000.0, 13000.0}
      , {59000.0, 60000.0, 12000.0}
      , {60000.0, 61000.0, 11000.0}
      , {61000.0, 62000.0, 10000.0}
      , {62000.0, 63000.0, 9000.0}
      , {63000.0, 64000.0, 8000.0}
      , {64000.0, 65000.0, 7000.0}
      , {65000.0, 66000.0, 6000.0}
      , {66000.0, 67000.0, 5000.0}
      , {67000.0, 68000.0, 4000.0}
      , {68000.0, 69000.0, 3000.0}
      , {69000.0, 70000.0, 2000.0}
      , {70000.0, 71000.0, 1000.0}
      , {71000.0, -1.0, 0.0}
  };

  /**
   * Personal exemption amount table for filing status F.
   */
  private double[][] exemptionTableF = {
      {0.0, 30000.0, 15000.0}
      , {30000.0, 31000.0, 14000.0}
      , {31000.0, 32000.0, 13000.0}
      , {32000.0, 33000.0, 12000.0}
      , {33000.0, 34000.0, 11000.0}
      , {34000.0, 35000.0, 10000.0}
      , {35000.0, 36000.0, 9000.0}
      , {36000.0, 37000.0, 8000.0}
      , {37000.0, 38000.0, 7000.0}
      , {38000.0, 39000.0, 6000.0}
      , {39000.0, 40000.0, 5000.0}
      , {40000.0, 41000.0, 4000.0}
      , {41000.0, 42000.0, 3000.0}
      , {42000.0, 43000.0, 2000.0}
      , {43000.0, 44000.0, 1000.0}
      , {44000.0, -1.0, 0.0}
  };

  /**
   * Initial tax table. Each row: lower bound, upper bound (-1 for none), base tax, rate in percent,
   * amount over which the rate applies.
   */
  private double[][][] initialTaxTables = {

      {// single individuals
          {0.0, 10000.0, 0.0, 2.0, 0.0}
          , {10000.0, 50000.0, 200.0, 4.5, 10000.0}
          , {50000.0, 100000.0, 2000.0, 5.5, 50000.0}
          , {100000.0, 200000.0, 4750.0, 6.0, 100000.0}
          , {200000.0, 250000.0, 10750.0, 6.5, 200000.0}
          , {250000.0, 500000.0, 14000.0, 6.9, 250000.0}
          , {500000.0, -1.0, 31250.0, 6.99, 500000.0}
      },

      {// married filing jointly
          {0.0, 16000.0, 0.0, 2.0, 0.0}
          , {16000.0, 80000.0, 320.0, 4.5, 16000.0}
          , {80000.0, 160000.0, 3200.0, 5.5, 80000.0}
          , {160000.0, 320000.0, 7600.0, 6.0, 160000.0}
          , {320000.0, 400000.0, 17200.0, 6.5, 320000.0}
          , {400000.0, 800000.0, 22400.0, 6.9, 400000.0}
          , {800000.0, -1.0, 50000.0, 6.99, 800000.0}
      },

      {// head of household
          {0.0, 20000.0, 0.0, 2.0, 0.0}
          , {20000.0, 100000.0, 400.0, 4.5, 20000.0}
          , {100000.0, 200000.0, 4000.0, 5.5, 100000.0}
          , {200000.0, 400000.0, 9500.0, 6.0, 200000.0}
          , {400000.0, 500000.0, 21500.0, 6.5, 400000.0}
          , {500000.0, 1000000.0, 28000.0, 6.9, 500000.0}
          , {1000000.0, -1.0, 62500.0, 6.99, 1000000.0}
      }
  };

  /**
   * “Add back” table
   */
  private double[][][] addBackTables = {
      {
          // single individuals
          {0.0, 50250.0, 0.0}
          , {50250.0, 52750.0, 25.0}
          , {52750.0, 55250.0, 50.0}
          , {55250.0, 57750.0, 75.0}
          , {57750.0, 60250.0, 100.0}
          , {60250.0, 62750.0, 125.0}
          , {62750.0, 65250.0, 150.0}
          , {65250.0, 67750.0, 175.0}
          , {67750.0, 70250.0, 200.0}
          , {70250.0, 72750.0, 225.0}
          , {72750.0, -1.0, 250.0}
      },
      {
          // married filing jointly
          {0.0, 78500.0, 0.0}
          , {78500.0, 82500.0, 40.0}
          , {82500.0, 86500.0, 80.0}
          , {86500.0, 90500.0, 120.0}
          , {90500.0, 94500.0, 160.0}
          , {94500.0, 98500.0, 200.0}
          , {98500.0, 102500.0, 240.0}
          , {102500.0, 106500.0, 280.0}
          , {106500.0, 110500.0, 320.0}
          , {110500.0, 114500.0, 360.0}
          , {114500.0, -1.0, 400.0}
      },
      {
          // head of household
          {0.0, 100500.0, 0.0}
          , {100500.0, 105500.0, 50.0}
          , {105500.0, 110500.0, 100.0}
          , {110500.0, 115500.0, 150.0}
          , {115500.0, 120500.0, 200.0}
          , {120500.0, 125500.0, 250.0}
          , {125500.0, 130500.0, 300.0}
          , {130500.0, 135500.0, 350.0}
          , {135500.0, 140500.0, 400.0}
          , {140500.0, 145500.0, 450.0}
          , {145500.0, -1.0, 500.0}
      },
      {
          // filing status F
          {0.0, 56500.0, 0.0}
          , {56500.0, 61500.0, 25.0}
          , {61500.0, 66500.0, 50.0}
          , {66500.0, 71500.0, 75.0}
          , {71500.0, 76500.0, 100.0}
          , {76500.0, 81500.0, 125.0}
          , {81500.0, 86500.0, 150.0}
          , {86500.0, 91500.0, 175.0}
          , {91500.0, 96500.0, 200.0}
          , {96500.0, 101500.0, 225.0}
          , {101500.0, -1.0, 250.0}
      }
  };

  /**
   * Recapture table
   */
  private double[][][] recaptureTables = {
      {
          // single individuals
          {0.00, 105000.00, 0.00}
          , {105000.00, 110000.00, 25.00}
          , {110000.00, 115000.00, 50.00}
          , {115000.00, 120000.00, 75.00}
          , {120000.00, 125000.00, 100.00}
          , {125000.00, 130000.00, 125.00}
          , {130000.00, 135000.00, 150.00}
          , {135000.00, 140000.00, 175.00}
          , {140000.00, 145000.00, 200.00}
          , {145000.00, 150000.00, 225.00}
          , {150000.00, 200000.00, 250.00}
          , {200000.00, 205000.00, 340.00}
          , {205000.00, 210000.00, 430.00}
          , {210000.00, 215000.00, 520.00}
          , {215000.00, 220000.00, 610.00}
          , {220000.00, 225000.00, 700.00}
          , {225000.00, 230000.00, 790.00}
          , {230000.00, 235000.00, 880.00}
          , {235000.00, 240000.00, 970.00}
          , {240000.00, 245000.00, 1060.00}
          , {245000.00, 250000.00, 1150.00}
          , {250000.00, 255000.00, 1240.00}
          , {255000.00, 260000.00, 1330.00}
          , {260000.00, 265000.00, 1420.00}
          , {265000.00, 270000.00, 1510.00}
          , {270000.00, 275000.00, 1600.00}
          , {275000.00, 280000.00, 1690.00}
          , {280000.00, 285000.00, 1780.00}
          , {285000.00, 290000.00, 1870.00}
          , {290000.00, 295000.00, 1960.00}
          , {295000.00, 300000.00, 2050.00}
          , {300000.00, 305000.00, 2140.00}
          , {305000.00, 310000.00, 2230.00}
          , {310000.00, 315000.00, 2320.00}
          , {315000.00, 320000.00, 2410.00}
          , {320000.00, 325000.00, 2500.00}
          , {325000.00, 330000.00, 2590.00}
          , {330000.00, 335000.00, 2680.00}
          , {335000.00, 340000.00, 2770.00}
          , {340000.00, 345000.00, 2860.00}
          , {345000.00, 500000.00, 2950.00}
          , {500000.00, 505000.00, 3000.00}
          , {505000.00, 510000.00, 3050.00}
          , {510000.00, 515000.00, 3100.00}
          , {515000.00, 520000.00, 3150.00}
          , {520000.00, 525000.00, 3200.00}
          , {525000.00, 530000.00, 3250.00}
          , {530000.00, 535000.00, 3300.00}
          , {535000.00, 540000.00, 3350.00}
          , {540000.00, -1.00, 3400.00}
      },
      {
          // married filing jointly
          {0.00, 168000.00, 0.00}
          , {168000.00, 176000.00, 40.00}
          , {176000.00, 184000.00, 80.00}
          , {184000.00, 192000.00, 120.00}
          , {192000.00, 200000.00, 160.00}
          , {200000.00, 208000.00, 200.00}
          , {208000.00, 216000.00, 240.00}
          , {216000.00, 224000.00, 280.00}
          , {224000.00, 232000.00, 320.00}
          , {232000.00, 240000.00, 360.00}
          , {240000.00, 320000.00, 400.00}
          , {320000.00, 328000.00, 540.00}
          , {328000.00, 336000.00, 680.00}
          , {336000.00, 344000.00, 820.00}
          , {344000.00, 352000.00, 960.00}
          , {352000.00, 360000.00, 1100.00}
          , {360000.00, 368000.00, 1240.00}
          , {368000.00, 376000.00, 1380.00}
          , {376000.00, 384000.00, 1520.00}
          , {384000.00, 392000.00, 1660.00}
          , {392000.00, 400000.00, 1800.00}
          , {400000.00, 408000.00, 1940.00}
          , {408000.00, 416000.00, 2080.00}
          , {416000.00, 424000.00, 2220.00}
          , {424000.00, 432000.00, 2360.00}
          , {432000.00, 440000.00, 2500.00}
          , {440000.00, 448000.00, 2640.00}
          , {448000.00, 456000.00, 2780.00}
          , {456000.00, 464000.00, 2920.00}
          , {464000.00, 472000.00, 3060.00}
          , {472000.00, 480000.00, 3200.00}
          , {480000.00, 488000.00, 3340.00}
          , {488000.00, 496000.00, 3480.00}
          , {496000.00, 504000.00, 3620.00}
          , {504000.00, 512000.00, 3760.00}
          , {512000.00, 520000.00, 3900.00}
          , {520000.00, 528000.00, 4040.00}
          , {528000.00, 536000.00, 4180.00}
          , {536000.00, 544000.00, 4320.00}
          , {544000.00, 552000.00, 4460.00}
          , {552000.00, 800000.00, 4600.00}
          , {800000.00, 808000.00, 4680.00}
          , {808000.00, 816000.00, 4760.00}
          , {816000.00, 824000.00, 4840.00}
          , {824000.00, 832000.00, 4920.00}
          , {832000.00, 840000.00, 5000.00}
          , {840000.00, 848000.00, 5080.00}
          , {848000.00, 856000.00, 5160.00}
          , {856000.00, 864000.00, 5240.00}
          , {864000.00, -1.00, 5320.00}
      },
      {
          // head of household
          {0.00, 210000.00, 0.00}
          , {210000.00, 220000.00, 50.00}
          , {220000.00, 230000.00, 100.00}
          , {230000.00, 240000.00, 150.00}
          , {240000.00, 250000.00, 200.00}
          , {250000.00, 260000.00, 250.00}
          , {260000.00, 270000.00, 300.00}
          , {270000.00, 280000.00, 350.00}
          , {280000.00, 290000.00, 400.00}
          , {290000.00, 300000.00, 450.00}
          , {300000.00, 400000.00, 500.00}
          , {400000.00, 410000.00, 680.00}
          , {410000.00, 420000.00, 860.00}
          , {420000.00, 430000.00, 1040.00}
          , {430000.00, 440000.00, 1220.00}
          , {440000.00, 450000.00, 1400.00}
          , {450000.00, 460000.00, 1580.00}
          , {460000.00, 470000.00, 1760.00}
          , {470000.00, 480000.00, 1940.00}
          , {480000.00, 490000.00, 2120.00}
          , {490000.00, 500000.00, 2300.00}
          , {500000.00, 510000.00, 2480.00}
          , {510000.00, 520000.00, 2660.00}
          , {520000.00, 530000.00, 2840.00}
          , {530000.00, 540000.00, 3020.00}
          , {540000.00, 550000.00, 3200.00}
          , {550000.00, 560000.00, 3380.00}
          , {560000.00, 570000.00, 3560.00}
          , {570000.00, 580000.00, 3740.00}
          , {580000.00, 590000.00, 3920.00}
          , {590000.00, 600000.00, 4100.00}
          , {600000.00, 610000.00, 4280.00}
          , {610000.00, 620000.00, 4460.00}
          , {620000.00, 630000.00, 4640.00}
          , {630000.00, 640000.00, 4820.00}
          , {640000.00, 650000.00, 5000.00}
          , {650000.00, 660000.00, 5180.00}
          , {660000.00, 670000.00, 5360.00}
          , {670000.00, 680000.00, 5540.00}
          , {680000.00, 690000.00, 5720.00}
          , {690000.00, 1000000.00, 5900.00}
          , {1000000.00, 1010000.00, 6000.00}
          , {1010000.00, 1020000.00, 6100.00}
          , {1020000.00, 1030000.00, 6200.00}
          , {1030000.00, 1040000.00, 6300.00}
          , {1040000.00, 1050000.00, 6400.00}
          , {1050000.00, 1060000.00, 6500.00}
          , {1060000.00, 1070000.00, 6600.00}
          , {1070000.00, 1080000.00, 6700.00}
          , {1080000.00, -1.00, 6800.00}
      }
  };

  /**
   * Decimal Amount table
   */
  private double[][][] decimalAmountTables = {

      {// Single — $0 Account
          {12000.00, 15000.00, 0.75}
          , {15000.00, 15500.00, 0.70}
          , {15500.00, 16000.00, 0.65}
          , {16000.00, 16500.00, 0.60}
          , {16500.00, 17000.00, 0.55}
          , {17000.00, 17500.00, 0.50}
          , {17500.00, 18000.00, 0.45}
          , {18000.00, 18500.00, 0.40}
          , {18500.00, 20000.00, 0.35}
          , {20000.00, 20500.00, 0.30}
          , {20500.00, 21000.00, 0.25}
          , {21000.00, 21500.00, 0.20}
          , {21500.00, 25000.00, 0.15}
          , {25000.00, 25500.00, 0.14}
          , {25500.00, 26000.00, 0.13}
          , {26000.00, 26500.00, 0.12}
          , {26500.00, 27000.00, 0.11}
          , {27000.00, 48000.00, 0.10}
          , {48000.00, 48500.00, 0.09}
          , {48500.00, 49000.00, 0.08}
          , {49000.00, 49500.00, 0.07}
          , {49500.00, 50000.00, 0.06}
          , {50000.00, 50500.00, 0.05}
          , {50500.00, 51000.00, 0.04}
          , {51000.00, 51500.00, 0.03}
          , {51500.00, 52000.00, 0.02}
          , {52000.00, 52500.00, 0.01}
          , {52500.00, -1.00, 0.00}
      },
      {// Joint — $0 Account
          {19000.00, 24000.00, 0.75}
          , {24000.00, 24500.00, 0.70}
          , {24500.00, 25000.00, 0.65}
          , {25000.00, 25500.00, 0.60}
          , {25500.00, 26000.00, 0.55}
          , {26000.00, 26500.00, 0.50}
          , {26500.00, 27000.00, 0.45}
          , {27000.00, 27500.00, 0.40}
          , {27500.00, 34000.00, 0.35}
          , {34000.00, 34500.00, 0.30}
          , {34500.00, 35000.00, 0.25}
          , {35000.00, 35500.00, 0.20}
          , {35500.00, 44000.00, 0.15}
          , {44000.00, 44500.00, 0.14}
          , {44500.00, 45000.00, 0.13}
          , {45000.00, 45500.00, 0.12}
          , {45500.00, 46000.00, 0.11}
          , {46000.00, 74000.00, 0.10}
          , {74000.00, 74500.00, 0.09}
          , {74500.00, 75000.00, 0.08}
          , {75000.00, 75500.00, 0.07}
          , {75500.00, 76000.00, 0.06}
          , {76000.00, 76500.00, 0.05}
          , {76500.00, 77000.00, 0.04}
          , {77000.00, 77500.00, 0.03}
          , {77500.00, 78000.00, 0.02}
          , {78000.00, 78500.00, 0.01}
          , {78500.00, -1.00, 0.00}
      },
      {// Head of Household — $0 Account
          {24000.00, 30000.00, 0.75}
          , {30000.00, 30500.00, 0.70}
          , {30500.00, 31000.00, 0.65}
          , {31000.00, 31500.00, 0.60}
          , {31500.00, 32000.00, 0.55}
          , {32000.00, 32500.00, 0.50}
          , {32500.00, 33000.00, 0.45}
          , {33000.00, 33500.00, 0.40}
          , {33500.00, 40000.00, 0.35}
          , {40000.00, 40500.00, 0.30}
          , {40500.00, 41000.00, 0.25}
          , {41000.00, 41500.00, 0.20}
          , {41500.00, 50000.00, 0.15}
          , {50000.00, 50500.00, 0.14}
          , {50500.00, 51000.00, 0.13}
          , {51000.00, 51500.00, 0.12}
          , {51500.00, 52000.00, 0.11}
          , {52000.00, 96000.00, 0.10}
          , {96000.00, 96500.00, 0.09}
          , {96500.00, 97000.00, 0.08}
          , {97000.00, 97500.00, 0.07}
          , {97500.00, 98000.00, 0.06}
          , {98000.00, 98500.00, 0.05}
          , {98500.00, 99000.00, 0.04}
          , {99000.00, 99500.00, 0.03}
          , {99500.00, 100000.00, 0.02}
          , {100000.00, 100500.00, 0.01}
          , {100500.00, -1.00, 0.00}
      },
      {// Filing status F — $0 Account
          {15000.00, 18800.00, 0.75}
          , {18800.00, 19300.00, 0.70}
          , {19300.00, 19800.00, 0.65}
          , {19800.00, 20300.00, 0.60}
          , {20300.00, 20800.00, 0.55}
          , {20800.00, 21300.00, 0.50}
          , {21300.00, 21800.00, 0.45}
          , {21800.00, 22300.00, 0.40}
          , {22300.00, 25000.00, 0.35}
          , {25000.00, 25500.00, 0.30}
          , {25500.00, 26000.00, 0.25}
          , {26000.00, 26500.00, 0.20}
          , {26500.00, 31300.00, 0.15}
          , {31300.00, 31800.00, 0.14}
          , {31800.00, 32300.00, 0.13}
          , {32300.00, 32800.00, 0.12}
          , {32800.00, 33300.00, 0.11}
          , {33300.00, 60000.00, 0.10}
          , {60000.00, 60500.00, 0.09}
          , {60500.00, 61000.00, 0.08}
          , {61000.00, 61500.00, 0.07}
          , {61500.00, 62000.00, 0.06}
          , {62000.00, 62500.00, 0.05}
          , {62500.00, 63000.00, 0.04}
          , {63000.00, 63500.00, 0.03}
          , {63500.00, 64000.00, 0.02}
          , {64000.00, 64500.00, 0.01}
          , {64500.00, -1.00, 0.00}
      }
  };

  /**
   * CT state tax are computed using the following rule: (logics derived for each step is listed in
   * the flow)
   * <ol>
   * <li> Subtract the amount of the personal exemption based on the employee’s filing status.</li>
   * <li> Determine the initial tax obligation</li>
   * <li> Determine the amount to add back to the initial tax obligation</li>
   * <li> Determine the recapture amount</li>
   * <li> Determine the decimal adjustment amount based on filing status.</li>
   * </ol>
   * 
   * @param input
   *          tax information required for Connecticut state tax, such as pay period, pay
   *          information, employee information, and pay taxable information.
   * @return state income tax for the current pay, rounded to two decimals; zero for empty input
   *         or an unknown pay frequency.
   */
  @Override
  public Decimal calcStateIncomeTax(
      StateTaxInput input) {
    double personalExemptionAmt = 0.0;
    double initialTaxAmt = 0.0;
    double addBackAmt = 0.0;
    double recaptureAmt = 0.0;
    double decimalAmt = 0.0;
    double taxableIncomeAmt = 0.0;
    double yearlyWages = 0.0;
    double yearlyStateTax = 0.0;
    double stateTaxAmt = 0.0;
    // The guard ensures the pay count checked here is not zero before the yearly tax is divided by
    // the pay count further down. A null input is still concatenated into the log message, where
    // it prints as "null".
    if (input == null || input.getPayPeriod() == null
        || input.getPayPeriod().getNumberOfPays().intValue() == 0) {
      logger.error("Empty input or Unknown pay frequency - " + input, new Object[0]);
      return Decimal.ZERO;
    }

    logger.info(
        "Pay Frequency=" + input.getPayFrequency() + ", Income=" + input.getTaxableAmt(),
        new Object[0]);
    // The employee is dereferenced without a null check, so the input must carry one.
    EmployeeDao employeeDao = input.getEmployee();
    // A null filing status matches none of the equalsIgnoreCase tests below. It therefore gets no
    // exemption, uses the first table of each kind, and is still looked up for a decimal amount.
    String filingStatus = employeeDao.getStateFilingStatus();
    // The current pay's taxable amount is annualised by assuming every pay in the year is the
    // same. For example, 1000 over 26 pays is 26000. Every table below is keyed on this yearly
    // figure or on a value derived from it.
    yearlyWages = input.getTaxableAmt().doubleValue() * input.getNumberOfPays().doubleValue();

    // Look up the personal exemption based on the employee’s filing status.
    personalExemptionAmt = findPersonalExemptionAmount(yearlyWages, filingStatus);

    logger.info("CT personal exemption amount - " + personalExemptionAmt, new Object[0]);

    // Subtract the amount of the personal exemption based on the employee’s filing status.
    taxableIncomeAmt = yearlyWages - personalExemptionAmt;
    // Determine the initial tax obligation
    initialTaxAmt = findInitialTaxAmount(taxableIncomeAmt, filingStatus);
    logger.info("CT initial tax amount - " + initialTaxAmt, new Object[0]);

    // Determine the amount to add back to the initial tax obligation
    addBackAmt = findAddBackAmount(yearlyWages, filingStatus);
    logger.info("CT Add Back amount - " + addBackAmt, new Object[0]);

    // Determine the recapture amount
    recaptureAmt = findRecaptureAmount(yearlyWages, filingStatus);
    logger.info("CT Recapture Amount - " + recaptureAmt, new Object[0]);

    // The decimal amount reduces the yearly state tax by that fraction.
    // Filing status 'D' has no decimal amount; every other status is looked up
    // in its decimal amount table.
    if ("D".equalsIgnoreCase(filingStatus)) {
      logger.info("CT Recapture Amount - none for code 'D' [0.0]", new Object[0]);
    } else {
      decimalAmt = findDecimalAmount(yearlyWages, filingStatus);
      logger.info("CT Decimal Amount - " + decimalAmt, new Object[0]);
    }

    // The add back and recapture amounts are summed with the initial tax before the decimal amount
    // is applied, so the reduction covers all three. Example, status A with 1000 per pay over 52
    // pays: yearly wages 52000, no exemption, initial tax 2110, add back 25, recapture 0, decimal
    // 0.02, giving (2110 + 25 + 0) * 0.98 = 2092.30 for the year.
    yearlyStateTax = (initialTaxAmt + addBackAmt + recaptureAmt) * (1.0 - decimalAmt);

    // divide the yearly state income tax by number of pays to get state tax
    // per current period
    stateTaxAmt = yearlyStateTax / input.getNumberOfPays().doubleValue();

    // if State tax amount is negative, then set it to zero
    if (stateTaxAmt < 0.0) {
      stateTaxAmt = 0.0;
    }
    logger.info("CT State Tax amount=" + stateTaxAmt, new Object[0]);
    // Rounding happens once, on the per-pay amount, so 40.2365 is withheld as 40.24.
    return Decimal.of(stateTaxAmt).setScale(2, RoundingMode.HALF_UP);
  }

  /**
   * Looks up the personal exemption in the table for the filing status:
   * <ul>
   * <li>Table A – Single Filers</li>
   * <li>Table B – Either Married Filing Jointly or Head of Household With Qualifying Child</li>
   * <li>Table C – Married Filing Separately and Head of Household Filing Without a Qualifying
   * Child</li>
   * <li>Table F</li>
   * </ul>
   * 
   * @param yearlyWages
   *          wages paid by the employer for the year.
   * @param filingStatus
   *          requested filing status.
   * @return personal exemption amount applicable for the year, only if the yearly wages and
   *         filing status fall within a slot of the matching exemption table. Otherwise zero.
   */
  private double findPersonalExemptionAmount(
      double yearlyWages,
      String filingStatus) {
    double personalExemptionAmt = 0.0;
    double[][] exemptionTable = null;
    if ("A".equalsIgnoreCase(filingStatus)) {
      exemptionTable = exemptionTableA;
    } else if ("B".equalsIgnoreCase(filingStatus)) {
      exemptionTable = exemptionTableB;
    } else if ("C".equalsIgnoreCase(filingStatus)) {
      exemptionTable = exemptionTableC;
    } else if ("F".equalsIgnoreCase(filingStatus)) {
      exemptionTable = exemptionTableF;
    } else {
      // D, null and any code without an exemption table get no exemption and skip the scan.
      return personalExemptionAmt;
    }
    // Rows are scanned in order and the first match wins. The lower bound is exclusive and the
    // upper bound inclusive, so 30000 in table A gets 6000 and 30000.01 gets 5000. The last row's
    // upper bound is -1 and this test never matches it. Wages above the last finite bound fall
    // through to the default of zero, which equals that row's amount. Wages of zero or less match
    // no row.
    for (int i = 0; i < exemptionTable.length; i++) {

      if (yearlyWages > exemptionTable[i][0]
          && yearlyWages <= exemptionTable[i][1]) {
        personalExemptionAmt = exemptionTable[i][2];
        break;
      }
    }
    return personalExemptionAmt;
  }

  /**
   * Looks up the initial tax in the initial tax table.
   * 
   * @param taxableIncomeAmt
   *          yearly wages less the personal exemption.
   * @param filingStatus
   *          requested filing status.
   * @return initial tax amount
   */
  private double findInitialTaxAmount(
      double taxableIncomeAmt,
      String filingStatus) {
    // Only B and C select their own tables. A, D, F, null and unknown codes all use the first
    // table, which is the single table.
    int tableIndex = 0;
    double initialTaxAmt = 0.0;
    if ("B".equalsIgnoreCase(filingStatus)) {
      tableIndex = 1;
    } else if ("C".equalsIgnoreCase(filingStatus)) {
      tableIndex = 2;
    }
    // The first row of every initial tax table starts at 0, so this branch catches taxable income
    // of zero or less, which happens when the exemption exceeds the wages. Two percent of a
    // negative amount is a negative tax. Example, status A with wages of 10000: exemption 12000,
    // taxable -2000, initial tax -40.
    if (taxableIncomeAmt <= initialTaxTables[tableIndex][0][0]) {
      initialTaxAmt = taxableIncomeAmt * .02;
    } else {
      for (int i = 0; i < initialTaxTables[tableIndex].length; i++) {
        // The lower bound is exclusive and the upper bound inclusive. A row whose upper bound is
        // -1 matches everything above its lower bound. Example, status A with 52000 taxable:
        // (52000 - 50000) * 5.5 / 100 + 2000 = 2110.
        if (taxableIncomeAmt > initialTaxTables[tableIndex][i][0]
            && (taxableIncomeAmt <= initialTaxTables[tableIndex][i][1]
                || initialTaxTables[tableIndex][i][1] < 0)) {
          initialTaxAmt =
          // @formatter:off
              ((taxableIncomeAmt - initialTaxTables[tableIndex][i][4])
                  * initialTaxTables[tableIndex][i][3]) / 100
                        + initialTaxTables[tableIndex][i][2];
          // @formatter:on
          break;
        }
      }
    }
    return initialTaxAmt;
  }

  /**
   * Looks up the amount in the “add back” table.
   * 
   * @param yearlyWages
   *          wages paid by the employers for the year
   * @param filingStatus
   *          requested filing status.
   * @return add back amount
   */
  private double findAddBackAmount(
      double yearlyWages,
      String filingStatus) {
    // Unlike the initial tax and recapture lookups, this table set has a fourth table, chosen by
    // F. A, D, null and unknown codes use the first.
    int tableIndex = 0;
    double addBackAmt = 0.0;
    if ("B".equalsIgnoreCase(filingStatus)) {
      tableIndex = 1;
    } else if ("C".equalsIgnoreCase(filingStatus)) {
      tableIndex = 2;
    } else if ("F".equalsIgnoreCase(filingStatus)) {
      tableIndex = 3;
    }
    // The lookup uses the same exclusive-lower, inclusive-upper rule as the other tables, with -1
    // as an open upper bound. Wages of zero or less match nothing and add back zero. Example,
    // status A: 52000 falls in the 50250 to 52750 row and adds back 25, while anything above 72750
    // adds back 250.
    for (int i = 0; i < addBackTables[tableIndex].length; i++) {
      if (yearlyWages > addBackTables[tableIndex][i][0]
          && (yearlyWages <= addBackTables[tableIndex][i][1]
              || addBackTables[tableIndex][i][1] < 0)) {
        addBackAmt = addBackTables[tableIndex][i][2];
        break;
      }
    }
    return addBackAmt;
  }

  /**
   * Looks up the amount in the recapture table.
   * 
   * @param yearlyWages
   *          wages paid by the employer for the year.
   * @param filingStatus
   *          requested filing status.
   * @return recapture amount when match is found for the specified filing status and wage amount,
   *         otherwise 0.00.
   */
  private double findRecaptureAmount(
      double yearlyWages,
      String filingStatus) {
    // There are three recapture tables, so F, A, D, null and unknown codes all use the first.
    int tableIndex = 0;
    double recaptureAmt = 0.0;
    if ("B".equalsIgnoreCase(filingStatus)) {
      tableIndex = 1;
    } else if ("C".equalsIgnoreCase(filingStatus)) {
      tableIndex = 2;
    }
    // The lookup is keyed on yearly wages, not taxable income. Example, status A: 150000
    // recaptures 225, and 150000.01 recaptures 250.
    for (int i = 0; i < recaptureTables[tableIndex].length; i++) {
      if (yearlyWages > recaptureTables[tableIndex][i][0]
          && (yearlyWages <= recaptureTables[tableIndex][i][1]
              || recaptureTables[tableIndex][i][1] < 0)) {
        recaptureAmt = recaptureTables[tableIndex][i][2];
        break;
      }
    }
    return recaptureAmt;
  }

  /**
   * Looks up the amount in the decimal amount table.
   * 
   * @param yearlyWages
   *          wages paid by the employer for the year.
   * @param filingStatus
   *          requested filing status.
   * @return decimal amount when match is found for the specified filing status and wage amount,
   *         otherwise 0.00.
   */
  private double findDecimalAmount(
      double yearlyWages,
      String filingStatus) {
    // B, C and F select the second, third and fourth tables. All other codes use the first.
    int tableIndex = 0;
    double decimalAmt = 0.0;
    if ("B".equalsIgnoreCase(filingStatus)) {
      tableIndex = 1;
    } else if ("C".equalsIgnoreCase(filingStatus)) {
      tableIndex = 2;
    } else if ("F".equalsIgnoreCase(filingStatus)) {
      tableIndex = 3;
    }
    // Each table's first lower bound is well above zero (12000 for table 0), so lower wages match
    // no row and get no reduction. The value is a fraction, where 0.75 keeps a quarter of the tax.
    // Example, table 0: 52000 lies in the 51500 to 52000 row and gives 0.02.
    for (int i = 0; i < decimalAmountTables[tableIndex].length; i++) {
      if (yearlyWages > decimalAmountTables[tableIndex][i][0]
          && (yearlyWages <= decimalAmountTables[tableIndex][i][1]
              || decimalAmountTables[tableIndex][i][1] < 0)) {
        decimalAmt = decimalAmountTables[tableIndex][i][2];
        break;
      }
    }
    return decimalAmt;
  }

  /**
   * Initialization of withholdInfo
   */
  @Override
  public StateTaxWithholdInfo initStateTaxWithholdInfoImpl() {
    if (this.withholdInfo == null) {
      this.withholdInfo = new StateTaxWithholdInfo();
      this.withholdInfo.setState("CT");
      this.withholdInfo.setLabel3("CT State Withholding Code: ");
      // Arrays.asList returns a fixed-size list backed by this static array, so a set on the list
      // writes through to the codes for every instance.
      this.withholdInfo.setField3(Arrays.asList(filingStatusCodes));
      this.withholdInfo.setLabel4(null);
      this.withholdInfo.setLabel5(null);
      this.withholdInfo.setLabel6(null);
    }
    return this.withholdInfo;
  }

  /**
   * Get the withholding info of CT instance.
   */
  @Override
  public StateTaxWithholdInfo getStateTaxWithholdInfoImpl(
      EmployeeDao ed) {
    // The init call guarantees the shared info object exists before its field is set.
    initStateTaxWithholdInfoImpl();
    // A null employee clears the field value from the previous call, so the returned object
    // never shows another employee's code.
    if (ed != null) {
      withholdInfo.setField3Value(ed.getStateFilingStatus());
    } else {
      withholdInfo.setField3Value(null);
    }
    return withholdInfo;
  }

  /**
   * Save the withholding info of CT instance.
   */
  @Override
  public void saveStateTaxWithholdInfoImpl(
      EmployeeDao ed,
      StateTaxWithholdInfo wi) {
    // The save happens only when both the employee and the info are present. The code is stored as
    // given and is not checked here against the offered list.
    if (ed != null && wi != null) {
      ed.setStateFilingStatus(wi.getField3Value());
    }
  }

}
