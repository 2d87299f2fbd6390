/*
 * Imports employee rows, given as lists of strings from a parsed file, into the Employee or
 * EmployeePayType table. The field enums' column mappings decide which columns are touched. A
 * caller first builds the static update and insert statements for one record type, then calls
 * upsertEmployeeRecord once per row. Each row is tried as an UPDATE first and INSERTed only when
 * no row matched. The two cached statements, the pay type mapping and the last database error
 * message are static and shared by every call. The same recordType must therefore be used to build
 * both statements as is later passed per row.
 */
package dbaccess;

import base.FilingStatus;
import base.PayPeriod;

import entity.CompanyTaxCategoryDao;
import entity.EmployeeTaxCategoryDao;

import field.EmployeeFieldEnum;
import field.EmployeePayTypeFieldEnum;

import java.io.File;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import jpa.DbManager;
import jpa.Query;

import log.PrsLogger;

import model.GLB;

import util.MapFileUtils;
import util.UserSettings;
import util.Utils;

public class ImportEmployee {
    
    private static PrsLogger logger = PrsLogger.getLogger(ImportEmployee.class);
    
    /**
     * Holds the resolved message of the most recent exception raised while running a statement;
     * nothing in this class clears it, so it keeps that text even after later rows succeed.
     */
    private static String dbErrorMsg = "";
    /**
     * Prepared once by createUpdateEmployeeQuery and reused for every row; its placeholders are
     * filled again for each record before it runs.
     */
    private static Query<Object> updateQuery = null;
    private static Query<Object> insertQuery = null;
    
    /**
     * Maps pay type ids read from the import file to the ids stored in the database; loaded from
     * the pay_type_mapping file on first use and kept for the rest of the run.
     */
    private static Map<Integer, Integer> payTypeMap = null;

    
    public static String getMsg() { return dbErrorMsg; }
    
    
    /**
     * Builds the UPDATE text by walking the enum in declaration order and adding each mapped field
     * as a plain placeholder and each unmapped field that has a default as an IIf that fills it
     * only when the column is null. The parameter setters walk the same order with the same test,
     * so placeholder i matches field i. Example with mapped A, B and defaulted C: SET A = ?, B =
     * ?, C = IIf([C] Is Null, ?, [C]), update_user = ?, update_time = ? WHERE key = ?, giving six
     * parameters. Returns false when there is nothing to set, no key column is mapped, or the
     * statement cannot be created.
     */
    public static boolean createUpdateEmployeeQuery(String recordType) {
        String query = null;
        
        if("Employee".equals(recordType)) {
            query = "UPDATE Employee SET ";
            int fieldsAdded = 0;
            for(EmployeeFieldEnum efe : EmployeeFieldEnum.values()) {
                if(efe.getMappedCol() >= 0) {
                    query += efe.getDBFieldName() + " = ?, ";
                    fieldsAdded++;
                } else if(efe.hasDefaultValue()) {
                    String tempQuery = "IIf([" + efe.getDBFieldName() + "] Is Null, ?, [" + efe.getDBFieldName() + "]), ";
                    query += efe.getDBFieldName() + " = " + tempQuery;
                    fieldsAdded++;
                }
            }
            // fieldsAdded is counted so that an update with only update_user and update_time is
            // refused rather than sent.
            if(fieldsAdded == 0) {
                logger.error("cannot build query with no mapped fields");
                query = null;
            } else {
                query += ("update_user = ?, update_time = ? ");
                // The row is matched by EmployeeId when that column is mapped and by SSN
                // otherwise; setEmployeeMainUpdateQueryParms picks the WHERE value with the same
                // precedence, so the two must stay in step.
                if(EmployeeFieldEnum.EmployeeId.getMappedCol() >= 0) {
                    query += ("WHERE " + EmployeeFieldEnum.EmployeeId.getDBFieldName() + " = ?");
                } else if(EmployeeFieldEnum.SocialSecurityNumber.getMappedCol() >= 0) {
                    query += ("WHERE " + EmployeeFieldEnum.SocialSecurityNumber.getDBFieldName() + " = ?");
                } else {
                    query = null;
                }
                logger.info("employee update query: {}", query);
            }
        } else if("EmployeePayType".equals(recordType)) {
            query = "UPDATE EmployeePayType SET ";
            int fieldsAdded = 0;
            for(EmployeePayTypeFieldEnum eptfe : EmployeePayTypeFieldEnum.values()) {
                if(eptfe.getMappedCol() >= 0) {
                    query += eptfe.getDBFieldName() + " = ?, ";
                    fieldsAdded++;
                } else if(eptfe.hasDefaultValue()) {
                    String tempQuery = "IIf([" + eptfe.getDBFieldName() + "] Is Null, ?, [" + eptfe.getDBFieldName() + "]), ";
                    query += eptfe.getDBFieldName() + " = " + tempQuery;
                    fieldsAdded++;
                }
            }
            if(fieldsAdded == 0) {
                logger.error("cannot build EmployeePayType update query with no mapped fields");
                query = null;
            } else {
                if(EmployeePayTypeFieldEnum.EmployeeId.getMappedCol() >= 0
                    && EmployeePayTypeFieldEnum.PayTypeId.getMappedCol() >= 0) 
                {
                    // Drops the trailing ", " of the last SET entry, because no audit columns
                    // follow for this table, and then appends a WHERE clause keyed on both
                    // employee id and pay type id.
                    int length = query.length();
                    query = query.substring(0, length-2) + " WHERE " + EmployeePayTypeFieldEnum.EmployeeId.getDBFieldName() 
                        + " = ? AND " + EmployeePayTypeFieldEnum.PayTypeId.getDBFieldName() + " = ?";
                } else {
                    query = null;
                }
                logger.debug("EmployeePayType update query: {}", query);
            }
        }
        
        if (query == null) 
            return false;
        else {
            updateQuery = DbManager.createQuery(query);
            if(updateQuery != null)
                return true;
        }
        return false;
    }

    /**
     * Stores the built INSERT in the shared insertQuery field; like the update statement, it must
     * exist before upsertEmployeeRecord will do anything.
     */
    public static boolean createInsertEmployeeQuery(String recordType) {
        String empInsertQuery = buildEmployeeInsertQuery(recordType);
        if(empInsertQuery == null)
            return false;
        else {
            insertQuery = DbManager.createQuery(empInsertQuery);
            if(insertQuery != null)
                return true;
        }
        return false;
    }

    /**
     * Returns false without touching the database until both statements have been prepared. Any
     * exception is logged here and also reported as false.
     */
    public static boolean upsertEmployeeRecord(List<String> record, String recordType) {
        if(updateQuery != null && insertQuery != null) {
            try {
                return executeUpsert(record, recordType);
            } catch(Exception ex) {
                logger.error("Exception Caught:", ex, new Object[0]);
            }
        }
        return false;
    }
    
    /**
     * Tries the UPDATE first and falls back to an INSERT only when zero rows changed. It returns
     * true for exactly one row updated or inserted. Any other count, a parameter-binding failure
     * or an exception gives false, and an exception also sets dbErrorMsg.
     */
    private static boolean executeUpsert(List<String> record, String recordType) {
        try {
            boolean isOk = setEmployeeUpdateQueryParms(updateQuery, record, recordType);
            if(!isOk) {
                logger.error("Error setting update query parameters");
                return false;
            }

            // The update parameters are bound again for every row, so values from the previous
            // record never carry over into this one.
            int ret = updateQuery.executeUpdate();

            if(ret == 0) {  // this means no record updated, so inserting new record

                isOk = setEmployeeInsertQueryParms(insertQuery, record, recordType);
                if(!isOk) {
                    logger.error("Error setting insert query parameters");
                    return false;
                }

                int rslt = insertQuery.executeUpdate();
                
                /**
                 * if this is an employee record:
                 *   1 - retrieve the employee id that was just created
                 *   2 - insert an employee tax category record for every
                 *       tax that is active for the company
                 */
                if("Employee".equals(recordType)) {

                    Integer newId = (Integer)insertQuery.getParameterValue(1);  // get the employee id of the new record

                    // Only a non-null, non-negative id goes on to create tax rows; otherwise the
                    // insert result alone decides the return value.
                    if(newId != null && newId >= 0) {

                        try {
                            // Adds one EmployeeTaxCategory row per tax in GLB.TAXES that is
                            // active. If one insert throws, the loop stops and the remaining taxes
                            // are skipped, but the employee insert is still reported by rslt.
                            for(CompanyTaxCategoryDao tax : GLB.TAXES) {
                                if(tax.getIsTaxActive()) {  // is this a tax that is active for this company

                                    EmployeeTaxCategoryDao employeeTax = new EmployeeTaxCategoryDao();
                                    employeeTax.setEmployeeId(newId);
                                    employeeTax.setTaxId(tax.getTaxId());
                                    DbManager.insert(employeeTax);
                                }
                            }
                        } catch (Exception ex) {
                            logger.error("Error inserting CompanyTaxCategoryDao object", ex, new Object[0]);
                        }
                    } else {
                        logger.error("Invalid employee ID {}", newId);
                    }
                }

                if(rslt == 1) logger.info("employee record inserted: {}", insertQuery.getParameterValue(1));
                else logger.warn("employee record not inserted: {}, ret={}", insertQuery.getParameterValue(1), rslt);

                if(rslt == 1) return true;

            } else if(ret == 1) {
                logger.info("employee record updated: {}", updateQuery.getParameterValue(1));
                return true;
            } else {
                logger.info("No record inserted or updated");
            }

        } catch(Exception ex) {
            logger.error("Error executing query: {}", ex.getLocalizedMessage());
            // The message is saved for callers to read through getMsg, since this method itself
            // returns only false.
            dbErrorMsg = DbErrorResolver.getDbErrorMsg(ex);
        }
        return false;
    }

    /**
     * Routes to the setter for the record type; any type other than the two known names yields
     * false, so the update is never run.
     */
    protected static boolean setEmployeeUpdateQueryParms(Query<Object> query, List<String> record, String recordType) {
        if("Employee".equals(recordType)) {
            return setEmployeeMainUpdateQueryParms(query, record);
        } else if("EmployeePayType".equals(recordType)) {
            return setEmployeePayTypeUpdateQueryParms(query, record);
        } else {
            logger.error("Invalid record tyoe: {}", recordType);
        }
        return false;
    }
    
    /**
     * Binds values in the same order createUpdateEmployeeQuery wrote the placeholders: mapped or
     * defaulted fields first, then update_user and update_time, and last the WHERE key. Any field
     * that fails conversion aborts the whole row with false.
     */
    protected static boolean setEmployeeMainUpdateQueryParms(Query<Object> query, List<String> record) {
        Integer empIdvalue = null;
        String ssnValue = null;
        int parmIndex = 1;
        for(EmployeeFieldEnum efe : EmployeeFieldEnum.values()) {
            int col = efe.getMappedCol();           
            if(col >= 0 || efe.hasDefaultValue()) {
                /**
                 * if(col >= record.size()) -- out of range
                 *
                 * this state could come up when parsing txt files where values 
                 * may be absent at the end of the line
                 *
                 * for example, parsing with the delimitter 'comma':
                 * employee,,,24375.00
                 *
                 * in this example, base_pay value is absent so when
                 * the value is requested, an IndexOutOfBoundsException will be thrown
                 *
                 * this is why we first check the value of col to ensure it is
                 * not out of range --> if (col >= record.size())
                 */
                if(col >= record.size()) {
                    logger.error("field mapping index out of range {}", efe);
                    return false;
                }
                // An unmapped field that has a default reaches convertField with a null value, and
                // convertField decides what to bind for it.
                String value = (col >= 0) ? record.get(col) : null;
                ImportResult fieldResult = convertField(efe, value);
                if(!fieldResult.success) {
                    return false;
                } else {
                    // capturinig EmployeeId and SSN values in case they are required 
                    // for the update query parameters in the conditional section which
                    // falls outside of this for-loop
                    if(efe == EmployeeFieldEnum.EmployeeId) {
                        empIdvalue = (Integer)fieldResult.value;
                    } else if(efe == EmployeeFieldEnum.SocialSecurityNumber) {
                        ssnValue = (String)fieldResult.value;
                    }

                    query.setParameter(parmIndex++, fieldResult.value);
                }
            }
        }

        // the following parms are required for mandatory fields regardless
        // of whether or not they are mapped in the configuration
        query.setParameter(parmIndex++, GLB.user);  // update_user
        // Only the date is bound, not a time of day, even though the column is named update_time.
        query.setParameter(parmIndex++, LocalDate.now());  // update_time

        // The WHERE value is the converted key captured in the loop; it is bound at the final
        // index without incrementing, since nothing follows it.
        if(EmployeeFieldEnum.EmployeeId.getMappedCol() >= 0) {
            query.setParameter(parmIndex, empIdvalue); // use mapped EmployeeId value in where clause
        } else if(EmployeeFieldEnum.SocialSecurityNumber.getMappedCol() >= 0) {
            query.setParameter(parmIndex, ssnValue); // use mapped SSN value in where clause
        } else return false;
        
        return true;
    }
    
    /**
     * Binds only PayTypeId, EmployeeId and PayRate, in enum order, and then binds employee id and
     * mapped pay type id again for the WHERE clause. It returns false when either key could not be
     * parsed, so the update is not run.
     */
    protected static boolean setEmployeePayTypeUpdateQueryParms(Query<Object> query, List<String> record) {
        Integer empIdvalue = null;
        Integer payTypeIdValue = null;
        
        // get pay type mapping from file
        if(payTypeMap == null) {
            // The mapping file is looked up under the workspace directory in a folder named after
            // the current company.
            String mapFile = UserSettings.getInstance().getWorkspaceDir() 
                + File.separator + GLB.COMPANY.getCompanyName() + File.separator + "pay_type_mapping";
            payTypeMap = MapFileUtils.loadMapFromFile(mapFile);
        }
        
        int parmIndex = 1;
        for(EmployeePayTypeFieldEnum eptfe : EmployeePayTypeFieldEnum.values()) {
            int col = eptfe.getMappedCol();           
            if(col >= 0 || eptfe.hasDefaultValue()) {
                /**
                 * if(col >= record.size()) -- out of range
                 *
                 * this state could come up when parsing txt files where values 
                 * may be absent at the end of the line
                 *
                 * for example, parsing with the delimitter 'comma':
                 * employee,,,24375.00
                 *
                 * in this example, base_pay value is absent so when
                 * the value is requested, an IndexOutOfBoundsException will be thrown
                 *
                 * this is why we first check the value of col to ensure it is
                 * not out of range --> if (col >= record.size())
                 */
                if(col >= record.size()) {
                    logger.error("field mapping index out of range {}", eptfe);
                    return false;
                }
                
                // The raw pay type id is translated through payTypeMap first. For example, a file
                // entry mapping 5 to 12 turns a record value of 5 into 12, while 7 with no entry,
                // or one mapped to a negative number, stays 7.
                if(eptfe == EmployeePayTypeFieldEnum.PayTypeId) {
                    payTypeIdValue = Utils.stringToInteger(record.get(col));
                    
                    // check mapping table before determining final value
                    Integer mappedValue = payTypeMap.get(payTypeIdValue);
                    if(mappedValue == null || mappedValue < 0) 
                        mappedValue = payTypeIdValue;
                    payTypeIdValue = mappedValue;
                    
                    query.setParameter(parmIndex++, mappedValue);
                } else if(eptfe == EmployeePayTypeFieldEnum.EmployeeId) {
                    empIdvalue = Utils.stringToInteger(record.get(col));
                    query.setParameter(parmIndex++, empIdvalue);
                } else if(eptfe == EmployeePayTypeFieldEnum.PayRate) {
                    query.setParameter(parmIndex++, Utils.stringToDecimal(record.get(col)));
                }
            }
        }
        
        // Both keys are required because the WHERE clause matches on both; binding null would
        // match no row.
        if(empIdvalue == null || payTypeIdValue == null)
            return false;
        
        // The WHERE clause uses the mapped pay type id, the value bound to the column above.
        query.setParameter(parmIndex++, empIdvalue);  // in where clause
        query.setParameter(parmIndex, payTypeIdValue); // in where clause
        
        return true;
    }

    /**
     * For EmployeePayType, only mapped columns are listed, and they are bound by
     * setEmployeeInsertQueryParms in the same enum order. Example with three mapped fields: (a, b,
     * c) VALUES (?, ?,  ?), since the loop writes fieldsAdded-1 placeholders and the final " ?)"
     * adds the last one.
     */
    public static String buildEmployeeInsertQuery(String recordType) {
        String query = null;
        if("Employee".equals(recordType)) {
            query = buildEmployeeMainInsertQuery();
        } else if("EmployeePayType".equals(recordType)) {
            query = "INSERT INTO EmployeePayType (";
            int fieldsAdded = 0;
            for(EmployeePayTypeFieldEnum eptfe : EmployeePayTypeFieldEnum.values()) {
                int col = eptfe.getMappedCol();           
                if(col >= 0) {
                    query += eptfe.getDBFieldName() + ", ";
                    fieldsAdded++;
                }
            }
            // Removes the trailing ", " left by the column loop before closing the column list.
            int length = query.length();
            query = query.substring(0, length-2) + ") VALUES (";
            for(int i = 0; i < fieldsAdded-1; i++) {
                query += "?, ";
            }
            query += " ?)";

            // The check runs after the text is built, so an empty mapping still produces a
            // malformed string first, but null is what gets returned.
            if(fieldsAdded == 0) {
                logger.error("cannot build query for employee pay type with no mapped fields");
                query = null;
            }
            logger.debug("EmployeePayType insert query: {}", query);
        }
        return query;
    }
    
    /**
     * EmployeeId is always listed, even when unmapped, because setEmployeeMainInsertQueryParms
     * supplies a newly generated id in that case. Each listed field gets one placeholder and two
     * more follow for create_user and create_time; for example, four fields give six placeholders.
     */
    protected static String buildEmployeeMainInsertQuery() {
        String query = "INSERT INTO Employee (";
        int fieldsAdded = 0;
        for(EmployeeFieldEnum efe : EmployeeFieldEnum.values()) {
            int col = efe.getMappedCol();           
            if(col >= 0 || efe.hasDefaultValue() || efe == EmployeeFieldEnum.EmployeeId) {
                query += efe.getDBFieldName() + ", ";
                fieldsAdded++;
            }
        }
        query += "create_user, create_time) VALUES (";   // don't forget to handle parms in code below for create_user and create_time below
        // One placeholder per listed field; the fixed "?, ?)" below covers the two audit columns.
        for(int i = 0; i < fieldsAdded; i++) {
            query += "?, ";
        }
        query += "?, ?)";

        if(fieldsAdded == 0) {
            logger.error("cannot build query with no mapped fields");
            query = null;
        }
        logger.info("employee insert query: {}", query);
        return query;
    }
    
    /**
     * The EmployeePayType branch binds only mapped columns, matching buildEmployeeInsertQuery. It
     * applies the same pay type translation as the update path, so the inserted id equals the one
     * the update searched for.
     */
    protected static boolean setEmployeeInsertQueryParms(Query<Object> query, List<String> record, String recordType) {
        if("Employee".equals(recordType)) {
            return setEmployeeMainInsertQueryParms(query, record);
        } else if("EmployeePayType".equals(recordType)) {
            int parmIndex = 1;
        
            // get pay type mapping from file
            if(payTypeMap == null) {
                String mapFile = UserSettings.getInstance().getWorkspaceDir() 
                    + File.separator + GLB.COMPANY.getCompanyName() + File.separator + "pay_type_mapping";
                payTypeMap = MapFileUtils.loadMapFromFile(mapFile);
            }
            
            // Unlike the update setter, a null parse result is bound as is here, and the insert
            // still proceeds.
            for(EmployeePayTypeFieldEnum eptfe : EmployeePayTypeFieldEnum.values()) {
                int col = eptfe.getMappedCol();           
                if(col >= 0) {
                    /**
                     * if(col >= record.size()) -- out of range
                     *
                     * this state could come up when parsing txt files where values 
                     * may be absent at the end of the line
                     *
                     * for example, parsing with the delimitter 'comma':
                     * employee,,,24375.00
                     *
                     * in this example, base_pay value is absent so when
                     * the value is requested, an IndexOutOfBoundsException will be thrown
                     *
                     * this is why we first check the value of col to ensure it is
                     * not out of range --> if (col >= record.size())
                     */
                    if(col >= record.size()) {
                        logger.error("field mapping index out of range {}", eptfe);
                        return false;
                    }

                    if(eptfe == EmployeePayTypeFieldEnum.PayTypeId) {
                        Integer payTypeId = Utils.stringToInteger(record.get(col));
                        
                        // check mapping table before determining final value
                        Integer mappedValue = payTypeMap.get(payTypeId);
                        if(mappedValue == null || mappedValue < 0) 
                            mappedValue = payTypeId;

                        query.setParameter(parmIndex++, mappedValue);
                    } else if(eptfe == EmployeePayTypeFieldEnum.EmployeeId) {
                        query.setParameter(parmIndex++, Utils.stringToInteger(record.get(col)));
                    } else if(eptfe == EmployeePayTypeFieldEnum.PayRate) {
                        query.setParameter(parmIndex++, Utils.stringToDecimal(record.get(col)));
                    }
                }
            }
            return true;
        } else {
            logger.error("Invalid record tyoe: {}", recordType);
        }
        return false;
    }
    
    /**
     * Walks the enum with the same inclusion test as buildEmployeeMainInsertQuery, so placeholders
     * and values line up. The one extra case is an unmapped EmployeeId, which receives a generated
     * id. create_user and create_time are bound last.
     */
    protected static boolean setEmployeeMainInsertQueryParms(Query<Object> query, List<String> record) {
        int parmIndex = 1;
        for(EmployeeFieldEnum efe : EmployeeFieldEnum.values()) {
            int col = efe.getMappedCol();
            // if employee id column is not mapped from import file, we must include a new-generated employee id in insert statement
            if(efe == EmployeeFieldEnum.EmployeeId && EmployeeFieldEnum.EmployeeId.getMappedCol() < 0) {
                // The generated id is bound as parameter value; executeUpsert later reads
                // parameter 1 back as the new employee's id.
                query.setParameter(parmIndex++, GLB.getNextEmployeeId());
            } else {
                // For an unmapped field col is negative, so this range check only rejects mapped
                // columns beyond the end of a short record.
                if(col >= record.size()) {
                    logger.error("field mapping index out of range {}", efe);
                    return false;
                }
                if(col >= 0 || efe.hasDefaultValue()) {
                    String value = (col >= 0) ? record.get(col) : null;
                    ImportResult fieldResult = convertField(efe, value);
                    if(!fieldResult.success) {
                        return false;
                    } else {
                        // Only used for the debug log: shows "NULL" or the Java class of the
                        // converted value to help trace type mismatches at bind time.
                        Object type = fieldResult.value==null ? "NULL" : fieldResult.value.getClass();
                        logger.debug("setting parameter index={} value=[{}] type=[{}]", parmIndex, fieldResult.value, type);
                        query.setParameter(parmIndex++, fieldResult.value);
                    }
                }
            }
        }

        // the following parms are required for mandatory fields regardless
        // of whether or not they are mapped in the configuration
        query.setParameter(parmIndex++, GLB.user);  // create_user
        query.setParameter(parmIndex, LocalDate.now());  // create_time
        
        return true;
    }

    /**
     * Turns one raw string into the typed value bound for a field. It fails only when EmployeeId
     * does not parse as an integer or when the SSN is empty; every other field falls back to null
     * or a default rather than failing.
     */
    private static ImportResult convertField(EmployeeFieldEnum efe, String value) {
        // Starts as failed so the early returns for required fields report failure without setting
        // the flag again.
        ImportResult fieldResult = new ImportResult(null, false);
        
        switch(efe) {
            case EmployeeId:
                fieldResult.value = Utils.stringToInteger(value);
                if(fieldResult.value == null) {
                    logger.error("Invalid value {} for required field {}", value, efe);
                    fieldResult.success = false;
                    return fieldResult; // value is required
                }
                break;
            case DepartmentId:
            case NumberOfOtherIncomes:
                fieldResult.value = Utils.stringToInteger(value);
                break;
            case FederalAllowances:
                // A missing or unparsable allowance count is stored as 0 instead of null.
                fieldResult.value = Utils.stringToInteger(value);
                if(fieldResult.value == null) {
                    fieldResult.value = 0;
                }
                break;
            case FederalTaxFilingStatus:
            case StateTaxFilingStatus:
                // Empty input uses the enum's configured default. Text that FilingStatus.valueOf2
                // does not recognise is stored as the name of Single, and recognised text is
                // stored by its description.
                if(Utils.isEmpty(value)) {
                    fieldResult.value = efe.getDefaultValue();
                } else {
                    FilingStatus status = FilingStatus.valueOf2(value);
                    fieldResult.value = (status == null) ? FilingStatus.Single.name() : status.getDesc();
                }
                break;
            case PayFrequency:
                if(Utils.isEmpty(value)) {
                    fieldResult.value = efe.getDefaultValue();
                } else {
                    PayPeriod payPeriod = PayPeriod.valueOf2(value);
                    fieldResult.value = (payPeriod == null) ? PayPeriod.Weekly.name() : payPeriod.getDescription();
                }
                break;
            case EmployeeStatus:
                // Active when the text is "active" in any case or parses as boolean true;
                // everything else, including null, becomes Inactive.
                Boolean bValue = Utils.stringToBoolean(value);
                if((value != null && ("ACTIVE").equalsIgnoreCase(value)) || (bValue != null && bValue)) {
                    fieldResult.value = "Active";
                } else {
                    fieldResult.value = "Inactive";
                }
                break;
            case VacationHourAccrualMethod:
            case SickHourAccrualMethod:
                // can only be range 1 to 3
                if(value != null && (value.equals("1") || value.equals("2") || value.equals("3"))) {
                    // Only the exact strings "1", "2" or "3" are kept; for example "4" or " 1" are
                    // stored as null.
                    fieldResult.value = value;
                } else {
                    fieldResult.value = null;
                }
                break;
            case VacationHourAccrualRate:
            case VacationHoursMaxPerYear:
            case SickHourAccrualRate:
            case SickHoursMaxPerYear:
            case DefaultWorkHoursPerWeek:
            case W4Step3Amount:
            case W4Step4aAmount:
            case W4Step4bAmount:
            case ExtraFederalWithholding:
            case ExtraStateWithholding:
                // These amounts and rates are parsed as decimals; text that does not parse yields
                // whatever Utils.stringToDecimal returns, without failing the row.
                fieldResult.value = Utils.stringToDecimal(value);
                break;
            case IsDirectDeposit:
            case IsZeroFederalTaxWithholding:
            case IsZerostateTaxWithholding:
            case IsZeroEmployeeFICATaxWithholding:
            case IsZeroEmployerFICATaxWithholding:
            case IsW2StatutoryEmployee:
            case IsW2RetirementPlan:
            case DoesReceiveAdvanceEIC:
            case IsW4New:
            case IsW4Step2Checked:
                fieldResult.value = Utils.stringToBoolean(value);
                break;
            case DateOfBirth:
                fieldResult.value = Utils.stringToLocalDate(value);
                break;
            case SocialSecurityNumber:
                fieldResult.value = value;
                // The raw string is kept unchanged; only emptiness is checked, so it is never
                // reformatted.
                if(Utils.isEmpty(value)) {
                    logger.error("Invalid value {} for required field {}", value, efe);
                    fieldResult.success = false;
                    return fieldResult; // value is required
                }
                break;
            default:
                fieldResult.value = value;
        }

        // Reached by every case except the two required-field failures, so a null value can still
        // count as success.
        fieldResult.success = true;
        return fieldResult;
    }
}
