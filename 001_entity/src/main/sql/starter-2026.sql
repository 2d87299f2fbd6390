-- Starter company database for tax year 2026, schema version 1.
-- DbMaint.updateDbSchema brings it to version 2 on first open: it adds
-- PaycheckTaxDetail.adjustment, Company.allow_underpaid_fica_tax and the tables
-- SchemaVersion, Configure and Translation, sets deduction 1 and pay type 7,
-- inserts deductions 5 and 6 and deletes pay type 18.
-- Stored values follow jpa.SqlHelper and jpa.ResultHandler:
--   dates are text 'yyyy-MM-dd', flags are 0 or 1,
--   Decimal values are the raw long, value x 1000000 (6.2 percent = 62000, 1.00 dollar = 1000000).
-- No foreign keys: the code binds every key itself.

-- ===================================================================== company

-- One row, company_id 1 (ImportCompany updates WHERE company_id = 1).
CREATE TABLE Company (
  company_id INTEGER PRIMARY KEY,
  company_name TEXT,
  fed_trade_name TEXT,
  contact_first_name TEXT,
  contact_middle_name TEXT,
  contact_last_name TEXT,
  address_line1 TEXT,
  address_line2 TEXT,
  city TEXT,
  state TEXT,
  zip_code TEXT,
  phone_number TEXT,
  fax_number TEXT,
  email TEXT,
  pay_frequency TEXT,
  fed_company_type TEXT,
  fed_employer_id_number TEXT,
  fed_filing_address TEXT,
  fed_does_rounding BOOLEAN,
  fed_w3_control_no TEXT,
  fed_w3_establishment_no TEXT,
  fed_w3_other_ein_used TEXT,
  fed_w3_3rd_party_sick_pay TEXT,
  fed_w3_3rd_party_sick_pay_tax_wthheld TEXT,
  state_id_number TEXT,
  state_first_fiscal_month TEXT,
  state_does_rounding BOOLEAN,
  SUI_account_no TEXT,
  SDI_account_no TEXT,
  state_id_on_paystub BOOLEAN,
  ssn_on_paystub BOOLEAN,
  kind_of_employer TEXT,
  employment_code TEXT,
  tax_jurisdiction_code TEXT,
  create_user TEXT,
  create_time DATE,
  update_user TEXT,
  update_time DATE
);

CREATE TABLE SequenceNumber (
  ID INTEGER PRIMARY KEY,
  check_id INTEGER,
  check_number INTEGER,
  payment_id INTEGER,
  invoice_number INTEGER,
  employee_id INTEGER,
  vendor_id INTEGER,
  direct_deposit_id INTEGER,
  direct_deposit_trace INTEGER
);

-- pay_period_name is the PayPeriod description without '-' (GLB.getPayPeriod).
CREATE TABLE PayPeriod (
  pay_period_id INTEGER PRIMARY KEY,
  pay_period_name TEXT,
  pay_period_description TEXT,
  number_of_pays INTEGER,
  number_of_work_hours INTEGER,
  number_of_work_days INTEGER
);

-- paid_by is 'Employee' or 'Employer'. tax_w2_code is read by EmployeeTaxCategoryDTO only.
CREATE TABLE CompanyTaxCategory (
  tax_id INTEGER PRIMARY KEY,
  tax_title TEXT,
  paid_by TEXT,
  tax_abbreviation TEXT,
  is_tax_active BOOLEAN,
  is_used_on_w2_box19 BOOLEAN,
  tax_method TEXT,
  tax_id_of_percentage_choice INTEGER,
  wage_base NUMERIC(16,2),
  tax_value_q1 NUMERIC(16,6),
  tax_value_q2 NUMERIC(16,6),
  tax_value_q3 NUMERIC(16,6),
  tax_value_q4 NUMERIC(16,6),
  tax_category_version TEXT,
  w2_box14_code TEXT,
  max_amount_per_paycheck NUMERIC(16,2),
  tax_w2_code TEXT
);

CREATE TABLE CompanyPayType (
  pay_type_id INTEGER PRIMARY KEY,
  pay_type_name TEXT,
  pay_type_abbreviation TEXT,
  rate_type TEXT,
  pay_rate NUMERIC(16,4),
  is_reported_tips BOOLEAN,
  is_omitted_from_net_pay BOOLEAN,
  is_pay_type_active BOOLEAN,
  w2_code TEXT,
  w2_box14_code TEXT,
  create_user TEXT,
  update_user TEXT,
  create_time DATE,
  update_time DATE
);

CREATE TABLE CompanyPayTypeAlias (
  pay_type_id INTEGER NOT NULL,
  pay_type_alias TEXT NOT NULL,
  PRIMARY KEY (pay_type_id, pay_type_alias)
);

CREATE TABLE CompanyDeductionCategory (
  deduction_id INTEGER PRIMARY KEY,
  deduction_title TEXT,
  deduction_method TEXT,
  paid_by TEXT,
  is_deduction_active BOOLEAN,
  abbreviation TEXT,
  cutoff NUMERIC(16,2),
  value_q1 NUMERIC(16,4),
  value_q2 NUMERIC(16,4),
  value_q3 NUMERIC(16,4),
  value_q4 NUMERIC(16,4),
  w2_code TEXT,
  is_federal_taxable BOOLEAN,
  is_ssm_taxable BOOLEAN,
  is_used_on_w2_box10 BOOLEAN,
  is_used_on_w2_box12 BOOLEAN,
  is_used_on_w2_box14 BOOLEAN,
  w2_box14_abbreviation TEXT,
  deduction_category_version TEXT,
  account_qb_expense TEXT,
  account_qb_liability TEXT
);

-- A row means deduction d lowers the taxable wages of tax t.
CREATE TABLE CompanyDeductionTaxExemption (
  deduction_id INTEGER NOT NULL,
  tax_id INTEGER NOT NULL,
  memo TEXT,
  PRIMARY KEY (deduction_id, tax_id)
);

-- A row means pay type p is not taxable for tax t.
CREATE TABLE CompanyPayTypeTaxExemption (
  pay_type_id INTEGER NOT NULL,
  tax_id INTEGER NOT NULL,
  memo TEXT,
  PRIMARY KEY (pay_type_id, tax_id)
);

-- Read only for ids of 1000 and above: a row means the deduction applies.
CREATE TABLE CompanyPayTypeDeductionExemption (
  pay_type_id INTEGER NOT NULL,
  deduction_id INTEGER NOT NULL,
  memo TEXT,
  PRIMARY KEY (pay_type_id, deduction_id)
);

-- ===================================================================== lookups

CREATE TABLE State (
  state_abbrev TEXT PRIMARY KEY,
  state_name TEXT
);

CREATE TABLE TaxSUTA (
  state TEXT PRIMARY KEY,
  wage_base NUMERIC(16,2),
  employer_rate_min NUMERIC(16,6),
  employer_rate_max NUMERIC(16,6),
  employee_rate NUMERIC(16,6)
);

-- OH school districts: locality_id 'OHS...', 4-character locality_code.
-- OH municipalities: locality_id 'OHM...', 5-character locality_code.
-- MI, MD, IN, AL rows are matched by locality_name.
-- MI tax_amount is the exemption per allowance and must not be NULL.
CREATE TABLE TaxLocality (
  locality_id TEXT PRIMARY KEY,
  locality_name TEXT,
  locality_code TEXT,
  tax_type TEXT,
  tax_rate NUMERIC(16,6),
  tax_amount NUMERIC(16,2),
  county TEXT,
  state TEXT,
  detail TEXT
);

CREATE TABLE ExpenseCategory (
  expense_category_id INTEGER PRIMARY KEY,
  expense_category_name TEXT
);

CREATE TABLE Department (
  department_id INTEGER PRIMARY KEY,
  department_name TEXT,
  department_head_employee_id INTEGER,
  parent_department_id INTEGER,
  department_memo TEXT
);

-- ===================================================================== employees

-- is_zero_employer_fica_tax_withholding is in EmployeeDao (the import writes the employee column).
CREATE TABLE Employee (
  employee_id INTEGER PRIMARY KEY,
  first_name TEXT,
  middle_name TEXT,
  last_name TEXT,
  address_line1 TEXT,
  address_line2 TEXT,
  city TEXT,
  state TEXT,
  zip_code TEXT,
  phone_number TEXT,
  fax_number TEXT,
  email TEXT,
  employee_status TEXT,
  social_security_number TEXT,
  date_of_birth DATE,
  department_id INTEGER,
  is_direct_deposit BOOLEAN,
  bank_routing_number TEXT,
  bank_account_number TEXT,
  bank_account_type TEXT,
  vacation_hour_accrual_rate NUMERIC(16,4),
  vacation_hours_max_per_year NUMERIC(16,4),
  vacation_hour_accrual_method TEXT,
  sick_hour_accrual_method TEXT,
  sick_hour_accrual_rate NUMERIC(16,4),
  sick_hours_max_per_year NUMERIC(16,4),
  is_zero_federal_tax_withholding BOOLEAN,
  is_zero_state_tax_withholding BOOLEAN,
  is_zero_employee_fica_tax_withholding BOOLEAN,
  is_zero_employer_fica_tax_withholding BOOLEAN,
  pay_frequency TEXT,
  default_work_hours_per_week NUMERIC(16,4),
  salary_or_hourly_rate TEXT,
  number_of_other_incomes INTEGER,
  federal_tax_filing_status TEXT,
  federal_allowances INTEGER,
  is_w2_statutory_employee BOOLEAN,
  is_w2_retirement_plan BOOLEAN,
  does_receive_advance_EIC BOOLEAN,
  income_tax_state TEXT,
  state_tax_filing_status TEXT,
  state_info1 TEXT,
  state_info2 TEXT,
  local_tax_name1 TEXT,
  local_tax_name2 TEXT,
  local_tax_name3 TEXT,
  local_tax_rate1 TEXT,
  local_tax_rate2 TEXT,
  local_tax_rate3 TEXT,
  is_w4_new BOOLEAN,
  is_w4_step2_checked BOOLEAN,
  w4_step3_amount NUMERIC(16,2),
  w4_step4a_amount NUMERIC(16,2),
  w4_step4b_amount NUMERIC(16,2),
  additional_federal_withholding NUMERIC(16,2),
  additional_state_withholding NUMERIC(16,2),
  create_user TEXT,
  update_user TEXT,
  create_time DATE,
  update_time DATE
);

CREATE TABLE EmployeeChosenName (
  employee_id INTEGER NOT NULL,
  first_name TEXT NOT NULL,
  last_name TEXT NOT NULL,
  PRIMARY KEY (employee_id, first_name, last_name)
);

CREATE TABLE EmployeePaidDateRange (
  employee_id INTEGER PRIMARY KEY,
  first_date DATE,
  last_date DATE,
  create_user TEXT,
  create_time DATE,
  update_user TEXT,
  update_time DATE
);

CREATE TABLE EmployeePayType (
  employee_id INTEGER NOT NULL,
  pay_type_id INTEGER NOT NULL,
  pay_rate NUMERIC(16,4),
  PRIMARY KEY (employee_id, pay_type_id)
);

CREATE TABLE EmployeeTaxCategory (
  employee_id INTEGER NOT NULL,
  tax_id INTEGER NOT NULL,
  tax_value NUMERIC(16,4),
  PRIMARY KEY (employee_id, tax_id)
);

CREATE TABLE EmployeeDeductionCategory (
  employee_id INTEGER NOT NULL,
  deduction_id INTEGER NOT NULL,
  deduction_value_q1 NUMERIC(16,4),
  deduction_value_q2 NUMERIC(16,4),
  deduction_value_q3 NUMERIC(16,4),
  deduction_value_q4 NUMERIC(16,4),
  PRIMARY KEY (employee_id, deduction_id)
);

-- ===================================================================== paychecks

-- social_security_number is written by ImportPaycheck (PaycheckFieldEnum), not by PaycheckDao.
CREATE TABLE Paycheck (
  check_id INTEGER PRIMARY KEY,
  employee_id INTEGER NOT NULL,
  check_number INTEGER,
  pay_date DATE,
  begin_date DATE,
  end_date DATE,
  gross_pay NUMERIC(16,2),
  total_tax NUMERIC(16,2),
  total_deduction NUMERIC(16,2),
  net_pay NUMERIC(16,2),
  is_auto_calculated BOOLEAN,
  federal_taxable_income NUMERIC(16,2),
  social_security_taxable_income NUMERIC(16,2),
  social_security_tips NUMERIC(16,2),
  medicare_taxable_income NUMERIC(16,2),
  state_taxable_income NUMERIC(16,2),
  local_taxable_income NUMERIC(16,2),
  futa_taxable_income NUMERIC(16,2),
  futa_gross_taxable NUMERIC(16,2) DEFAULT 0,
  suta_employee_taxable_income NUMERIC(16,2),
  suta_employer_taxable_income NUMERIC(16,2),
  suta_employer_gross_taxable NUMERIC(16,2),
  advance_eic_payment NUMERIC(16,2),
  sick_hours_earned NUMERIC(16,4),
  sick_hours_used NUMERIC(16,4),
  vacation_hours_earned NUMERIC(16,4),
  vacation_hours_used NUMERIC(16,4),
  hours_worked NUMERIC(16,4) DEFAULT 0,
  pieces_worked NUMERIC(16,4),
  miles_worked NUMERIC(16,4),
  is_direct_deposit BOOLEAN,
  direct_deposit_id INTEGER,
  social_security_number TEXT,
  create_user TEXT,
  update_user TEXT,
  create_time DATE,
  update_time DATE
);

-- The detail tables carry audit columns that ImportPaycheck writes.
CREATE TABLE PaycheckPayTypeDetail (
  check_id INTEGER NOT NULL,
  pay_type_id INTEGER NOT NULL,
  employee_id INTEGER NOT NULL,
  pay_type_name TEXT,
  rate_type TEXT,
  pay_rate NUMERIC(16,4),
  pay_value NUMERIC(16,2),
  hours_worked NUMERIC(16,4),
  is_social_security_taxable BOOLEAN,
  is_reported_tips BOOLEAN,
  create_user TEXT,
  create_time DATE,
  update_user TEXT,
  update_time DATE,
  PRIMARY KEY (check_id, pay_type_id, employee_id)
);

-- adjustment is added by the version 2 upgrade.
CREATE TABLE PaycheckTaxDetail (
  check_id INTEGER NOT NULL,
  tax_id INTEGER NOT NULL,
  employee_id INTEGER NOT NULL,
  taxable_amount NUMERIC(16,2),
  tax_title TEXT,
  tax_amount NUMERIC(16,2),
  tax_category_version TEXT,
  wage_base NUMERIC(16,2),
  create_user TEXT,
  create_time DATE,
  update_user TEXT,
  update_time DATE,
  PRIMARY KEY (check_id, tax_id, employee_id)
);

CREATE TABLE PaycheckDeductionDetail (
  check_id INTEGER NOT NULL,
  deduction_id INTEGER NOT NULL,
  employee_id INTEGER NOT NULL,
  deduction_title TEXT,
  deduction_base NUMERIC(16,2),
  deduction_amount NUMERIC(16,2),
  deduction_category_version TEXT,
  create_user TEXT,
  create_time DATE,
  update_user TEXT,
  update_time DATE,
  PRIMARY KEY (check_id, deduction_id, employee_id)
);

CREATE TABLE PaycheckTaxJurisdictionDetail (
  check_id INTEGER NOT NULL,
  employee_id INTEGER NOT NULL,
  tax_id INTEGER NOT NULL,
  state TEXT NOT NULL,
  tax_jurisdiction TEXT NOT NULL,
  taxable_amount NUMERIC(16,2),
  tax_amount NUMERIC(16,2),
  wage_base NUMERIC(16,2),
  PRIMARY KEY (check_id, employee_id, tax_id, state, tax_jurisdiction)
);

CREATE TABLE DirectDeposit (
  direct_deposit_id INTEGER PRIMARY KEY,
  begin_pay_date DATE,
  end_pay_date DATE,
  immediate_destination TEXT,
  immediate_origin TEXT,
  immediate_destination_name TEXT,
  immediate_origin_name TEXT,
  credit_amount NUMERIC(16,2),
  debit_amount NUMERIC(16,2),
  check_count INTEGER,
  dd5_company_id TEXT,
  dd5_company_name TEXT,
  dd5_ODFI TEXT,
  dd_is_prenote_file BOOLEAN,
  dd_is_balanced_file BOOLEAN,
  dd_offset_routing_number TEXT,
  dd_offset_account_number TEXT,
  dd_offset_description TEXT,
  dd_offset_id TEXT,
  file_creation_date DATE,
  file_modifier TEXT,
  file_path TEXT,
  trace_no INTEGER
);

-- payment_type is 'GROSSPAY' or 'VENDORPAY'.
CREATE TABLE MonthlyPayrollSummary (
  year INTEGER NOT NULL,
  month INTEGER NOT NULL,
  payment_type TEXT NOT NULL,
  gross_pay NUMERIC(16,2),
  create_user TEXT,
  create_time DATE,
  update_user TEXT,
  update_time DATE,
  PRIMARY KEY (year, month, payment_type)
);

-- ===================================================================== vendors

CREATE TABLE Vendor (
  vendor_id INTEGER PRIMARY KEY,
  first_name TEXT,
  last_name TEXT,
  company_name TEXT
);

CREATE TABLE VendorPayment (
  payment_id INTEGER PRIMARY KEY,
  vendor_id INTEGER,
  payment_date DATE,
  check_number INTEGER,
  vendor_invoice_number TEXT,
  payment_amount NUMERIC(16,2),
  expense_category_id INTEGER,
  payment_memo TEXT,
  form1099 TEXT,
  form1099_box TEXT
);

-- ===================================================================== e-file

CREATE TABLE EFileData (
  ID INTEGER PRIMARY KEY,
  bso_user_id TEXT,
  transmitter_control_code TEXT,
  transmitter_TIN TEXT,
  submitter_company_name TEXT,
  submitter_company_location_address TEXT,
  submitter_company_delivery_address TEXT,
  submitter_company_city TEXT,
  submitter_company_state TEXT,
  submitter_company_zipcode TEXT,
  submitter_company_zipcode_ext TEXT,
  submitter_name TEXT,
  submitter_location_address TEXT,
  submitter_delivery_address TEXT,
  submitter_city TEXT,
  submitter_state TEXT,
  submitter_zipcode TEXT,
  submitter_zipcode_ext TEXT,
  contact_name TEXT,
  contact_phone TEXT,
  contact_phone_ext TEXT,
  contact_email TEXT,
  contact_fax TEXT,
  terminating_business BOOLEAN
);

-- ===================================================================== seed rows

-- Everything but the id stays NULL, so the import defaults can fill it.
INSERT INTO Company (company_id) VALUES (1);

INSERT INTO SequenceNumber (ID, check_id, check_number, payment_id, invoice_number, employee_id, vendor_id, direct_deposit_id, direct_deposit_trace)
VALUES (1, 1, 1, 1, 1, 1, 1, 1, 1);

-- First row is Weekly: a NULL or unknown name falls back to it.
INSERT INTO PayPeriod (pay_period_id, pay_period_name, pay_period_description, number_of_pays, number_of_work_hours, number_of_work_days) VALUES
  (1, 'Weekly',       'Weekly',         52,   40,   5),
  (2, 'BiWeekly',     'Bi-Weekly',      26,   80,  10),
  (3, 'SemiMonthly',  'Semi-Monthly',   24,   87,  11),
  (4, 'Monthly',      'Monthly',        12,  173,  22),
  (5, 'Quarterly',    'Quarterly',       4,  520,  65),
  (6, 'SemiAnnually', 'Semi-Annually',   2, 1040, 130),
  (7, 'Annually',     'Annually',        1, 2080, 260),
  (8, 'Daily',        'Daily',         260,    8,   1);

-- Ids and titles of base.TaxBaseCategory.
-- Social security 6.2 percent up to 184500.00, Medicare 1.45 percent, FUTA 0.6 percent up to 7000.00.
INSERT INTO CompanyTaxCategory (tax_id, tax_title, paid_by, tax_abbreviation, is_tax_active, is_used_on_w2_box19, tax_method, wage_base, tax_value_q1, tax_value_q2, tax_value_q3, tax_value_q4, tax_category_version) VALUES
  ( 1, 'Federal Income Tax',                    'Employee', 'FIT',     1, 0, 'Variable',   NULL,         NULL,  NULL,  NULL,  NULL,  '2026'),
  ( 2, 'Social Security - Employee',            'Employee', 'SS-EE',   1, 0, 'Percentage', 184500000000, 62000, 62000, 62000, 62000, '2026'),
  ( 3, 'Social Security - Employer',            'Employer', 'SS-ER',   1, 0, 'Percentage', 184500000000, 62000, 62000, 62000, 62000, '2026'),
  ( 4, 'Medicare - Employee',                   'Employee', 'MED-EE',  1, 0, 'Percentage', NULL,         14500, 14500, 14500, 14500, '2026'),
  ( 5, 'Medicare - Employer',                   'Employer', 'MED-ER',  1, 0, 'Percentage', NULL,         14500, 14500, 14500, 14500, '2026'),
  ( 6, 'Fed Unemployment Tax',                  'Employer', 'FUTA',    1, 0, 'Percentage', 7000000000,   6000,  6000,  6000,  6000,  '2026'),
  ( 7, 'State Income Tax',                      'Employee', 'SIT',     1, 0, 'Variable',   NULL,         NULL,  NULL,  NULL,  NULL,  '2026'),
  ( 8, 'SUTA - Employee',                       'Employee', 'SUTA-EE', 0, 0, 'Percentage', NULL,         NULL,  NULL,  NULL,  NULL,  '2026'),
  ( 9, 'SUTA - Employer',                       'Employer', 'SUTA-ER', 1, 0, 'Percentage', NULL,         NULL,  NULL,  NULL,  NULL,  '2026'),
  (10, 'Local Income Tax',                      'Employee', 'LOCAL',   0, 1, 'Variable',   NULL,         NULL,  NULL,  NULL,  NULL,  '2026'),
  (11, 'State Disability Insurance - Employee', 'Employee', 'SDI-EE',  0, 0, 'Percentage', NULL,         NULL,  NULL,  NULL,  NULL,  '2026'),
  (12, 'State Disability Insurance - Employer', 'Employer', 'SDI-ER',  0, 0, 'Percentage', NULL,         NULL,  NULL,  NULL,  NULL,  '2026'),
  (13, 'State Family Leave - Employee',         'Employee', 'SFL-EE',  0, 0, 'Percentage', NULL,         NULL,  NULL,  NULL,  NULL,  '2026'),
  (14, 'State Family Leave - Employer',         'Employer', 'SFL-ER',  0, 0, 'Percentage', NULL,         NULL,  NULL,  NULL,  NULL,  '2026');

-- Pay types 1 to 17 of base.PayTypeBaseEnum (TITLE, ABBREV, TYPE).
-- Pay type 18 is the version 1 row that the upgrade deletes.
INSERT INTO CompanyPayType (pay_type_id, pay_type_name, pay_type_abbreviation, rate_type, is_reported_tips, is_omitted_from_net_pay, is_pay_type_active, w2_code) VALUES
  ( 1, 'Regular Hourly',              'Regular Hourly',        'Per Hour',  0, 0, 1, NULL),
  ( 2, 'Overtime Hourly',             'Overtime Hourly',       'Per Hour',  0, 0, 1, NULL),
  ( 3, 'Annual Salary',               'Salary',                'Per Year',  0, 0, 1, NULL),
  ( 4, 'Bonus',                       'Bonus',                 'Variable',  0, 0, 1, NULL),
  ( 5, 'Cash Tips',                   'Cash Tips',             'Variable',  1, 1, 1, NULL),
  ( 6, 'Paycheck Tips',               'Paycheck Tips',         'Variable',  1, 0, 1, NULL),
  ( 7, 'Allocated Tips',              'Allocated Tips',        'Variable',  1, 0, 1, NULL),
  ( 8, 'Commission',                  'Commission',            'Variable',  0, 0, 1, NULL),
  ( 9, 'Training',                    'Training',              'Per Hour',  0, 0, 1, NULL),
  (10, 'Sick Pay',                    'Sick Pay',              'Variable',  0, 0, 1, NULL),
  (11, 'Sick Pay Hourly',             'Sick Pay Hourly',       'Per Hour',  0, 0, 1, NULL),
  (12, 'Vacation Pay Variable',       'Vacation Pay Variable', 'Variable',  0, 0, 1, NULL),
  (13, 'Vacation Pay Hourly',         'Vacation Pay Hourly',   'Per Hour',  0, 0, 1, NULL),
  (14, 'Piece Work',                  'Piece Work',            'Per Piece', 0, 0, 1, NULL),
  (15, 'Mileage',                     'Mileage',               'Per Mile',  0, 0, 1, NULL),
  (16, 'Fringe Benefits',             'Fringe B.',             'Variable',  0, 0, 1, NULL),
  (17, 'Life Insurance over $50,000', 'Life-Ins-50K',          'Variable',  0, 0, 1, 'C'),
  (18, 'Release Pay',                 'Release Pay',           'Variable',  0, 0, 0, NULL);

-- Deductions 1 to 4 of base.DeductionBaseCategory. The upgrade sets w2_code D on
-- deduction 1 and inserts the Simple IRA deductions 5 and 6.
-- cutoff of deduction 1 is the 2026 401k limit 24500.00.
INSERT INTO CompanyDeductionCategory (deduction_id, deduction_title, deduction_method, paid_by, is_deduction_active, abbreviation, cutoff, w2_code, is_federal_taxable, is_ssm_taxable, is_used_on_w2_box10, is_used_on_w2_box12, is_used_on_w2_box14, deduction_category_version) VALUES
  (1, '401K - Employee',  'Percentage', 'Employee', 1, '401K-EE', 24500000000, NULL, 0, 1, 0, 1, 0, '2026'),
  (2, '401K - Employer',  'Percentage', 'Employer', 1, '401K-ER', NULL,        NULL, 0, 0, 0, 0, 0, '2026'),
  (3, 'Health Insurance', 'Fixed',      'Employee', 1, 'HEALTH',  NULL,        NULL, 0, 0, 0, 0, 0, '2026'),
  (4, 'Garnishment',      'Variable',   'Employee', 1, 'GARNISH', NULL,        NULL, 1, 1, 0, 0, 0, '2026');

-- From the DeductionBaseCategory flags of the employee-paid deductions: 401k and
-- Simple IRA are not federal taxable, health insurance is neither federal nor
-- social security taxable. State income tax follows federal.
-- Deduction 5 itself is inserted by the version 2 upgrade.
INSERT INTO CompanyDeductionTaxExemption (deduction_id, tax_id) VALUES
  (1, 1), (1, 7),
  (3, 1), (3, 2), (3, 3), (3, 4), (3, 5), (3, 6), (3, 7), (3, 8), (3, 9),
  (5, 1), (5, 7);

-- Allocated tips and mileage are not taxable wages. Group term life over 50000
-- is not subject to FUTA.
INSERT INTO CompanyPayTypeTaxExemption (pay_type_id, tax_id) VALUES
  ( 7, 1), ( 7, 2), ( 7, 3), ( 7, 4), ( 7, 5), ( 7, 6), ( 7, 7), ( 7, 8), ( 7, 9), ( 7, 10),
  (15, 1), (15, 2), (15, 3), (15, 4), (15, 5), (15, 6), (15, 7), (15, 8), (15, 9), (15, 10),
  (17, 6);

INSERT INTO State (state_abbrev, state_name) VALUES
  ('AK', 'Alaska'), ('AL', 'Alabama'), ('AR', 'Arkansas'), ('AZ', 'Arizona'),
  ('CA', 'California'), ('CO', 'Colorado'), ('CT', 'Connecticut'), ('DC', 'District of Columbia'),
  ('DE', 'Delaware'), ('FL', 'Florida'), ('GA', 'Georgia'), ('HI', 'Hawaii'),
  ('IA', 'Iowa'), ('ID', 'Idaho'), ('IL', 'Illinois'), ('IN', 'Indiana'),
  ('KS', 'Kansas'), ('KY', 'Kentucky'), ('LA', 'Louisiana'), ('MA', 'Massachusetts'),
  ('MD', 'Maryland'), ('ME', 'Maine'), ('MI', 'Michigan'), ('MN', 'Minnesota'),
  ('MO', 'Missouri'), ('MS', 'Mississippi'), ('MT', 'Montana'), ('NC', 'North Carolina'),
  ('ND', 'North Dakota'), ('NE', 'Nebraska'), ('NH', 'New Hampshire'), ('NJ', 'New Jersey'),
  ('NM', 'New Mexico'), ('NV', 'Nevada'), ('NY', 'New York'), ('OH', 'Ohio'),
  ('OK', 'Oklahoma'), ('OR', 'Oregon'), ('PA', 'Pennsylvania'), ('RI', 'Rhode Island'),
  ('SC', 'South Carolina'), ('SD', 'South Dakota'), ('TN', 'Tennessee'), ('TX', 'Texas'),
  ('UT', 'Utah'), ('VA', 'Virginia'), ('VT', 'Vermont'), ('WA', 'Washington'),
  ('WI', 'Wisconsin'), ('WV', 'West Virginia'), ('WY', 'Wyoming');

-- 2026 taxable wage base where it is fixed by statute or by a published schedule.
-- NULL where the base is indexed and not known here. Rates are set per employer.
INSERT INTO TaxSUTA (state, wage_base) VALUES
  ('AK', NULL),         ('AL', 8000000000),   ('AR', 7000000000),   ('AZ', 8000000000),
  ('CA', 7000000000),   ('CO', 30600000000),  ('CT', NULL),         ('DC', 9000000000),
  ('DE', NULL),         ('FL', 7000000000),   ('GA', 9500000000),   ('HI', NULL),
  ('IA', NULL),         ('ID', NULL),         ('IL', NULL),         ('IN', 9500000000),
  ('KS', NULL),         ('KY', NULL),         ('LA', 7700000000),   ('MA', 15000000000),
  ('MD', 8500000000),   ('ME', 12000000000),  ('MI', NULL),         ('MN', NULL),
  ('MO', NULL),         ('MS', 14000000000),  ('MT', NULL),         ('NC', NULL),
  ('ND', NULL),         ('NE', 9000000000),   ('NH', 14000000000),  ('NJ', NULL),
  ('NM', NULL),         ('NV', NULL),         ('NY', 13000000000),  ('OH', 9000000000),
  ('OK', NULL),         ('OR', NULL),         ('PA', 10000000000),  ('RI', NULL),
  ('SC', 14000000000),  ('SD', 15000000000),  ('TN', 7000000000),   ('TX', 9000000000),
  ('UT', NULL),         ('VA', 8000000000),   ('VT', NULL),         ('WA', NULL),
  ('WI', 14000000000),  ('WV', NULL),         ('WY', NULL);

INSERT INTO ExpenseCategory (expense_category_id, expense_category_name) VALUES
  ( 1, 'Advertising'),
  ( 2, 'Car and Truck Expenses'),
  ( 3, 'Commissions and Fees'),
  ( 4, 'Contract Labor'),
  ( 5, 'Insurance'),
  ( 6, 'Legal and Professional Services'),
  ( 7, 'Office Expense'),
  ( 8, 'Rent or Lease'),
  ( 9, 'Repairs and Maintenance'),
  (10, 'Supplies'),
  (11, 'Taxes and Licenses'),
  (12, 'Travel'),
  (13, 'Utilities'),
  (14, 'Other');

-- Ohio school districts: code = school district number, tax_type Traditional or Earned Income.
-- Ohio municipalities: code = census place code. Rates as last published, check against 2026 tables.
INSERT INTO TaxLocality (locality_id, locality_name, locality_code, tax_type, tax_rate, tax_amount, county, state, detail) VALUES
  ('OHS3301',  'ADA EVSD',        '3301',  'Traditional',   17500, NULL, 'Hardin',   'OH', 'school district income tax'),
  ('OHS7501',  'ANNA LSD',        '7501',  'Traditional',   10000, NULL, 'Shelby',   'OH', 'school district income tax'),
  ('OHS2101',  'BIG WALNUT LSD',  '2101',  'Earned Income',  7500, NULL, 'Delaware', 'OH', 'school district income tax'),
  ('OHM18000', 'COLUMBUS',        '18000', 'Municipal',     25000, NULL, 'Franklin', 'OH', 'municipal income tax'),
  ('OHM16000', 'CLEVELAND',       '16000', 'Municipal',     25000, NULL, 'Cuyahoga', 'OH', 'municipal income tax'),
  ('OHM15000', 'CINCINNATI',      '15000', 'Municipal',     18000, NULL, 'Hamilton', 'OH', 'municipal income tax'),
  ('OHM77000', 'TOLEDO',          '77000', 'Municipal',     25000, NULL, 'Lucas',    'OH', 'municipal income tax');

-- Michigan cities: one row for residents and one for nonresidents.
-- tax_amount is the exemption per allowance, 600.00.
INSERT INTO TaxLocality (locality_id, locality_name, locality_code, tax_type, tax_rate, tax_amount, county, state, detail) VALUES
  ('MI-DETROIT',         'DETROIT',                   NULL, 'Resident',    24000, 600000000, 'Wayne', 'MI', 'city income tax'),
  ('MI-DETROIT-NR',      'DETROIT NONRESIDENT',       NULL, 'Nonresident', 12000, 600000000, 'Wayne', 'MI', 'city income tax'),
  ('MI-GRANDRAPIDS',     'GRAND RAPIDS',              NULL, 'Resident',    15000, 600000000, 'Kent',  'MI', 'city income tax'),
  ('MI-GRANDRAPIDS-NR',  'GRAND RAPIDS NONRESIDENT',  NULL, 'Nonresident',  7500, 600000000, 'Kent',  'MI', 'city income tax'),
  ('MI-LANSING',         'LANSING',                   NULL, 'Resident',    10000, 600000000, 'Ingham', 'MI', 'city income tax'),
  ('MI-LANSING-NR',      'LANSING NONRESIDENT',       NULL, 'Nonresident',  5000, 600000000, 'Ingham', 'MI', 'city income tax'),
  ('MI-FLINT',           'FLINT',                     NULL, 'Resident',    10000, 600000000, 'Genesee', 'MI', 'city income tax'),
  ('MI-FLINT-NR',        'FLINT NONRESIDENT',         NULL, 'Nonresident',  5000, 600000000, 'Genesee', 'MI', 'city income tax');

-- Maryland counties. AnneArundel and Frederick use the brackets in StateTaxMD.
-- Delaware is for Delaware residents (flat state rate in StateTaxMD, no local tax).
INSERT INTO TaxLocality (locality_id, locality_name, locality_code, tax_type, tax_rate, tax_amount, county, state, detail) VALUES
  ('MD-ANNEARUNDEL',     'AnneArundel',     NULL, 'County', 29400, NULL, 'Anne Arundel',     'MD', 'county income tax, brackets in code'),
  ('MD-BALTIMORECITY',   'BaltimoreCity',   NULL, 'County', 32000, NULL, 'Baltimore City',   'MD', 'county income tax'),
  ('MD-BALTIMORECOUNTY', 'BaltimoreCounty', NULL, 'County', 32000, NULL, 'Baltimore County', 'MD', 'county income tax'),
  ('MD-FREDERICK',       'Frederick',       NULL, 'County', 29600, NULL, 'Frederick',        'MD', 'county income tax, brackets in code'),
  ('MD-HOWARD',          'Howard',          NULL, 'County', 32000, NULL, 'Howard',           'MD', 'county income tax'),
  ('MD-MONTGOMERY',      'Montgomery',      NULL, 'County', 32000, NULL, 'Montgomery',       'MD', 'county income tax'),
  ('MD-PRINCEGEORGES',   'PrinceGeorges',   NULL, 'County', 32000, NULL, 'Prince Georges',   'MD', 'county income tax'),
  ('MD-WORCESTER',       'Worcester',       NULL, 'County', 22500, NULL, 'Worcester',        'MD', 'county income tax'),
  ('MD-DELAWARE',        'Delaware',        NULL, 'Nonresident', 0, NULL, NULL,              'MD', 'Delaware resident');

-- Indiana county income tax.
INSERT INTO TaxLocality (locality_id, locality_name, locality_code, tax_type, tax_rate, tax_amount, county, state, detail) VALUES
  ('IN-ALLEN',     'Allen',      NULL, 'County', 15900, NULL, 'Allen',      'IN', 'county income tax'),
  ('IN-HAMILTON',  'Hamilton',   NULL, 'County', 11000, NULL, 'Hamilton',   'IN', 'county income tax'),
  ('IN-LAKE',      'Lake',       NULL, 'County', 15000, NULL, 'Lake',       'IN', 'county income tax'),
  ('IN-MARION',    'Marion',     NULL, 'County', 20200, NULL, 'Marion',     'IN', 'county income tax'),
  ('IN-STJOSEPH',  'St. Joseph', NULL, 'County', 17500, NULL, 'St. Joseph', 'IN', 'county income tax');

-- Alabama occupational tax.
INSERT INTO TaxLocality (locality_id, locality_name, locality_code, tax_type, tax_rate, tax_amount, county, state, detail) VALUES
  ('AL-BESSEMER',   'Bessemer',   NULL, 'Occupational', 10000, NULL, 'Jefferson', 'AL', 'occupational tax'),
  ('AL-BIRMINGHAM', 'Birmingham', NULL, 'Occupational', 10000, NULL, 'Jefferson', 'AL', 'occupational tax'),
  ('AL-GADSDEN',    'Gadsden',    NULL, 'Occupational', 20000, NULL, 'Etowah',    'AL', 'occupational tax');
