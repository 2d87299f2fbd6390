/*
 * Imports payroll rows, each a list of string cells, into four paycheck tables (Paycheck,
 * PaycheckPayTypeDetail, PaycheckTaxDetail, PaycheckDeductionDetail) with an update-then-insert
 * upsert, and runs three maintenance passes that recompute derived paycheck columns. For one table
 * kind, a caller first builds the update and insert statements, which are kept in shared static
 * fields, and then calls upsertPaycheckRecord once per row. Each statement builder and its
 * matching parameter setter walk the same field enum in the same order with the same skip rule, so
 * the placeholders line up with the values bound. Pay and tax type ids are translated through
 * mapping files that are loaded once into static maps, and the text of the last database error is
 * kept for getMsg. Each maintenance method loops over rows, runs one update per row and commits
 * once at the end.
 */
package dbaccess;

import base.TaxBaseCategory;

import entity.CompanyDeductionCategoryDao;
import entity.CompanyPayTypeDao;
import entity.CompanyTaxCategoryDao;
import entity.PaycheckDao;
import entity.PaycheckTaxDetailDao;

import field.PaycheckDeductionDetailFieldEnum;
import field.PaycheckFieldEnum;
import field.PaycheckFieldTypeEnum;
import field.PaycheckPayDetailFieldEnum;
import field.PaycheckTaxDetailFieldEnum;

import java.io.File;
import java.time.LocalDate;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jpa.DbManager;
import jpa.Query;

import log.PrsLogger;

import math.Decimal;

import model.GLB;

import util.MapFileUtils;
import util.UserSettings;
import util.Utils;

public class ImportPaycheck {
    private static PrsLogger logger = PrsLogger.getLogger(ImportPaycheck.class);

    /**
     * Maps a raw pay type id from the import file to a company pay type id. It is loaded lazily
     * from the workspace's pay_type_mapping file on the first pay-detail row and is never reset in
     * this class, so later rows and later calls reuse the same map.
     */
    private static Map<Integer, Integer> payTypeMap = null;
    /**
     * Maps a raw tax id to a company tax id. It is loaded lazily from tax_type_mapping on the
     * first tax-detail row and is cached the same way as payTypeMap.
     */
    private static Map<Integer, Integer> taxTypeMap = null;
    /**
     * Holds the resolved message of the most recent database exception caught by any method here.
     * Successful calls never clear it, so the text can come from an earlier failure.
     */
    private static String lastErrorMsg = "";

    /**
     * Holds the statement built by createUpdatePaycheckQuery. It is shared by every upsert until
     * that method is called again, so it always belongs to whichever table kind was built last.
     */
    private static Query<Object> updateQuery = null;
    /**
     * Holds the statement built by createInsertPaycheckQuery. It must be built for the same table
     * kind as updateQuery, because executeUpsertQuery falls back to it for each row the update
     * misses.
     */
    private static Query<Object> insertQuery = null;

    /**
     * Parameters 1 and 3 both carry the paycheck's social security taxable income. The trailing
     * condition leaves rows that already hold that value untouched, so they are not counted as
     * updated.
     */
    private static String updateSsTaxableQuery = "UPDATE PaycheckTaxDetail SET taxable_amount = ? WHERE check_id = ? AND tax_id in (2, 3) AND (taxable_amount Is Null OR taxable_amount <> ?)";
    /**
     * Also copies federal_taxable_income into futa_gross_taxable. Rows are touched only while
     * futa_gross_taxable is 0, so a rerun skips rows that an earlier run gave a nonzero value.
     */
    private static String updateFutaTaxableQuery = "UPDATE Paycheck SET futa_taxable_income = ?, futa_gross_taxable = federal_taxable_income WHERE check_id = ? AND futa_gross_taxable = 0";

    public static String getMsg() {
        return lastErrorMsg;
    }

    /**
     * Returns false when the builder rejects the field mapping, leaving any earlier updateQuery in
     * place. It also returns false when DbManager.createQuery yields null, which leaves
     * updateQuery null and makes upsertPaycheckRecord refuse every row.
     */
    public static boolean createUpdatePaycheckQuery(PaycheckFieldTypeEnum pfte) {
        String sql;

        if ((sql = buildPaycheckUpdateQuery(pfte)) == null)
            return false;

        if ((updateQuery = DbManager.createQuery(sql)) != null)
            return true;

        return false;
    }

    /**
     * Works the same way as createUpdatePaycheckQuery but fills insertQuery. Both must be called
     * with the same table kind before rows are upserted.
     */
    public static boolean createInsertPaycheckQuery(PaycheckFieldTypeEnum pfte) {
        String sql;

        if ((sql = buildPaycheckInsertQuery(pfte)) == null)
            return false;

        if ((insertQuery = DbManager.createQuery(sql)) != null)
            return true;

        return false;
    }

    /**
     * Refuses to run until both statements exist. Any exception that escapes is logged and turned
     * into false, with its message stored for getMsg.
     */
    public static boolean upsertPaycheckRecord(List<String> currentRow, PaycheckFieldTypeEnum pfte) {
        if (updateQuery == null || insertQuery == null) return false;

        try {
            boolean result = executeUpsertQuery(currentRow, pfte);
            return result;
        }
        catch (Exception e) {
            logger.error("Exception Caught:", e);
            lastErrorMsg = DbErrorResolver.getDbErrorMsg(e);
            return false;
        }
    }

    /**
     * Binds the row to the update first and uses the insert only when no existing row matched the
     * key. It returns true only when exactly one row was updated or inserted.
     */
    private static boolean executeUpsertQuery(List<String> currentRow, PaycheckFieldTypeEnum pfte) {
        int ret;
        try {
            // First try for update
            if (!setPaycheckUpdateQueryParms(updateQuery, currentRow, pfte)) {
                logger.error("Error setting update query parameters");
                return false;
            }

            // A count of 0 means that no row matched the WHERE key values bound by
            // setPaycheckUpdateQueryParms, so the row is treated as new.
            if ((ret = updateQuery.executeUpdate()) == 0) {
                // If not found, insert new row
                if (!setPaycheckInsertQueryParms(insertQuery, currentRow, pfte)) {
                    logger.error("Error setting insert query parameters");
                    return false;
                }
                ret = insertQuery.executeUpdate();
                if (ret == 1) {
                    // Parameter 1 is the value of the first bound field in enum order, not
                    // necessarily the check id.
                    logger.info("paycheck record inserted: {}", insertQuery.getParameterValue(1));
                }
                else {
                    logger.warn("paycheck record not inserted: {}, ret={}", insertQuery.getParameterValue(1), ret);
                }
                // The insert parameters are rebound on every miss, so values left over from a
                // previous row never leak into this insert.
                return ret == 1;
            }
            else if (ret == 1) {
                logger.info("paycheck record updated: {}", updateQuery.getParameterValue(1));
                return true;
            }
            // Reached when the update matched more than one row. The method returns false even
            // though those rows were changed.
            logger.info("No record inserted or updated");
            return false;
        }
        catch (Exception e) {
            logger.error("Error executing query: {}",  e.getLocalizedMessage());
            lastErrorMsg = DbErrorResolver.getDbErrorMsg(e);
            return false;
        }
    }

    /**
     * Builds the paycheck update query.
     * @return The query string or null
     */
    public static String buildPaycheckUpdateQuery(PaycheckFieldTypeEnum pfte) {

        String sql = null;
        switch (pfte) {
            case Paycheck:
                StringBuilder sb = new StringBuilder("UPDATE Paycheck SET ");
                int fieldCount = 0;
                // The enum order fixed here is the order setPaycheckUpdateQueryParms binds values
                // in, so both must keep the same skip rule.
                for (PaycheckFieldEnum pfe : PaycheckFieldEnum.values()) {
                    // A negative mapped column means that the field has no column in the import
                    // file.
                    if (pfe.getMappedCol() >= 0) {
                        sb.append(pfe.getDBFieldName()).append(" = ?, ");
                        fieldCount++;
                    } else if (pfe.hasDefaultValue()) {
                        // IIf([col] Is Null, ?, [col]) keeps the stored value unless it is null,
                        // so a default fills only empty columns and never overwrites imported
                        // data.
                        sb.append(pfe.getDBFieldName()).append(" = IIf([").append(pfe.getDBFieldName()).append("] Is Null, ?, [").append(
                                pfe.getDBFieldName()).append("]), ");
                        fieldCount++;
                    }
                }

                // A statement with no SET fields would have nothing to update, so it is rejected
                // as null.
                if (fieldCount == 0) {
                    logger.error("cannot build query with no mapped fields");
                    sb = null;
                } else {
                    sb.append("update_user = ?, update_time = ? ");

                    // The key is the check id when that is mapped and otherwise the check number.
                    // setPaycheckUpdateQueryParms picks its key in the same order, so a change
                    // here must be mirrored there.
                    if (PaycheckFieldEnum.CheckId.getMappedCol() >= 0) {
                        sb.append("WHERE ").append(PaycheckFieldEnum.CheckId.getDBFieldName()).append(" = ?");
                    } else if (PaycheckFieldEnum.CheckNumber.getMappedCol() >= 0) {
                        sb.append("WHERE ").append(PaycheckFieldEnum.CheckNumber.getDBFieldName()).append(" = ?");
                    } else {
                        logger.error("cannot build query with no mapped ID fields");
                        sb = null;
                    }
                }

                if (sb != null)
                    logger.debug("paycheck update query: {}", sb);
                // A null result makes createUpdatePaycheckQuery return false.
                sql = sb == null ? null : sb.toString();
                break;

            case PaycheckPayDetail:
                sb = new StringBuilder("UPDATE PaycheckPayTypeDetail SET ");
                fieldCount = 0;
                for (PaycheckPayDetailFieldEnum ppdfe : PaycheckPayDetailFieldEnum.values()) {
                    if (ppdfe.getMappedCol() >= 0) {
                        sb.append(ppdfe.getDBFieldName()).append(" = ?, ");
                        fieldCount++;
                    } else if (ppdfe.hasDefaultValue()) {
                        sb.append(ppdfe.getDBFieldName()).append(" = IIf([").append(ppdfe.getDBFieldName()).append("] Is Null, ?, [").append(
                                ppdfe.getDBFieldName()).append("]), ");
                        fieldCount++;
                    }
                }
                if (fieldCount == 0) {
                    logger.error("cannot build query with no mapped fields");
                    sb = null;
                } else {
                    sb.append("update_user = ?, update_time = ? ");

                    // Pay detail rows are keyed by check id plus pay type id, so both must be
                    // mapped or no statement is built.
                    if (PaycheckPayDetailFieldEnum.CheckId.getMappedCol() >= 0 && PaycheckPayDetailFieldEnum.PayTypeId.getMappedCol() >= 0) {
                        sb.append("WHERE ").append(PaycheckPayDetailFieldEnum.CheckId.getDBFieldName()).append(" = ? AND ").append(
                                PaycheckPayDetailFieldEnum.PayTypeId.getDBFieldName()).append(" = ?");
                    } else {
                        logger.error("cannot build query with no mapped ID fields");
                        sb = null;
                    }
                }

                if (sb != null)
                    logger.debug("paycheckpaydetail update query: {}", sb);
                sql = sb == null ? null : sb.toString();
                break;

            case PaycheckTaxDetail:
                sb = new StringBuilder("UPDATE PaycheckTaxDetail SET ");
                fieldCount = 0;
                for (PaycheckTaxDetailFieldEnum ptdfe : PaycheckTaxDetailFieldEnum.values()) {
                    if (ptdfe.getMappedCol() >= 0) {
                        sb.append(ptdfe.getDBFieldName()).append(" = ?, ");
                        fieldCount++;
                    } else if (ptdfe.hasDefaultValue()) {
                        sb.append(ptdfe.getDBFieldName()).append(" = IIf([").append(ptdfe.getDBFieldName()).append("] Is Null, ?, [").append(
                                ptdfe.getDBFieldName()).append("]), ");
                        fieldCount++;
                    }
                }
                if (fieldCount == 0) {
                    logger.error("cannot build query with no mapped fields");
                    sb = null;
                } else {
                    sb.append("update_user = ?, update_time = ? ");

                    // Tax detail rows are keyed by check id plus tax id.
                    if (PaycheckTaxDetailFieldEnum.CheckId.getMappedCol() >= 0 && PaycheckTaxDetailFieldEnum.TaxId.getMappedCol() >= 0) {
                        sb.append("WHERE ").append(PaycheckTaxDetailFieldEnum.CheckId.getDBFieldName()).append(" = ? AND ").append(
                                PaycheckTaxDetailFieldEnum.TaxId.getDBFieldName()).append(" = ?");
                    } else {
                        logger.error("cannot build query with no mapped ID fields");
                        sb = null;
                    }
                }

                if (sb != null)
                    logger.debug("paychecktaxdetail update query: {}", sb);
                sql = sb == null ? null : sb.toString();
                break;

            case PaycheckDeductionDetail:
                sb = new StringBuilder("UPDATE PaycheckDeductionDetail SET ");
                fieldCount = 0;
                for (PaycheckDeductionDetailFieldEnum pddfe : PaycheckDeductionDetailFieldEnum.values()) {
                    if (pddfe.getMappedCol() >= 0) {
                        sb.append(pddfe.getDBFieldName()).append(" = ?, ");
                        fieldCount++;
                    } else if (pddfe.hasDefaultValue()) {
                        sb.append(pddfe.getDBFieldName()).append(" = IIf([").append(pddfe.getDBFieldName()).append("] Is Null, ?, [").append(
                                pddfe.getDBFieldName()).append("]), ");
                        fieldCount++;
                    }
                }
                if (fieldCount == 0) {
                    logger.error("cannot build query with no mapped fields");
                    sb = null;
                } else {
                    sb.append("update_user = ?, update_time = ? ");

                    // Deduction detail rows are keyed by check id plus deduction id.
                    if (PaycheckDeductionDetailFieldEnum.CheckId.getMappedCol() >= 0 && PaycheckDeductionDetailFieldEnum.DeductionId.getMappedCol() >= 0) {
                        sb.append("WHERE ").append(PaycheckDeductionDetailFieldEnum.CheckId.getDBFieldName()).append(" = ? AND ").append(
                                PaycheckDeductionDetailFieldEnum.DeductionId.getDBFieldName()).append(" = ?");
                    } else {
                        logger.error("cannot build query with no mapped ID fields");
                        sb = null;
                    }
                }

                if (sb != null)
                    logger.debug("paycheckdeductiondetail update query: {}", sb);
                sql = sb == null ? null : sb.toString();
                break;
        }
        return sql;
    }

    /**
     * Binds one row's values to the statement from buildPaycheckUpdateQuery by numbering the
     * parameters from 1 in the same order the builder wrote them: the fields, then user and date,
     * then the key. Detail kinds swap the row's id for catalog values found through GLB. Returns
     * false when a required value is missing, unparsable or out of range, and then the statement
     * should not be run.
     */
    protected static boolean setPaycheckUpdateQueryParms(Query<Object> query, List<String> currentRow, PaycheckFieldTypeEnum pfte) {
	    int paramNum;
	    Integer checkId = null;
	    Integer checkNumber = null;

        switch (pfte) {
            case Paycheck:
                paramNum = 1;
                // Tips are parsed before the loop so they can be added into the social security
                // taxable income whatever enum position that field has.
                int mappedCol = PaycheckFieldEnum.SocialSecurityTips.getMappedCol();
                ImportResult socialTips = parsePaycheckField(PaycheckFieldEnum.SocialSecurityTips, mappedCol >= 0 ? currentRow.get(mappedCol) : null);
                for (PaycheckFieldEnum pfe : PaycheckFieldEnum.values()) {
                    // This is the builder's rule: the builder wrote no placeholder for an unmapped
                    // field without a default, so none is bound for it.
                    if ((mappedCol = pfe.getMappedCol()) < 0 && !pfe.hasDefaultValue())
                        continue;
                    // Guards against a mapping that points past the end of a short row. An
                    // unmapped field with a default has a negative index and passes this check.
                    if (mappedCol >= currentRow.size()) {
                        logger.error("field mapping index out of range {}", pfe);
                        return false;
                    }

                    ImportResult res;
                    if (!(res = parsePaycheckField(pfe, mappedCol >= 0 ? currentRow.get(mappedCol) : null)).success)
                        return false;

                    // The key values are captured while their SET placeholders are bound, so they
                    // can be bound again in the WHERE clause.
                    if (pfe == PaycheckFieldEnum.CheckId)
                        checkId = (Integer) res.value;
                    else if (pfe == PaycheckFieldEnum.CheckNumber)
                        checkNumber = (Integer) res.value;
                    else if (pfe == PaycheckFieldEnum.SocialSecurityTaxableIncome && socialTips.value != null) {
                        // For example, a taxable income of 1000.00 with tips of 50.00 binds
                        // 1050.00.
                        res.value = ((Decimal) res.value).add((Decimal) socialTips.value);
                    }
                    query.setParameter(paramNum++, res.value);
                }

                // These two bindings fill the update_user and update_time placeholders that the
                // builder appends after the fields.
                query.setParameter(paramNum++, GLB.user);
                query.setParameter(paramNum++, LocalDate.now());

                // The key must follow the same priority as the builder's WHERE clause, or the
                // statement would match on the wrong column.
                if (PaycheckFieldEnum.CheckId.getMappedCol() >= 0) {
                    query.setParameter(paramNum, checkId);
                }
                else if (PaycheckFieldEnum.CheckNumber.getMappedCol() >= 0) {
                    query.setParameter(paramNum, checkNumber);
                }
                else
                    return false;
                break;

            case PaycheckPayDetail:
                paramNum = 1;
                checkId = null;
                // Reads the mapping file from the workspace directory under the current company's
                // name, only the first time it is needed.
                if (payTypeMap == null)
                    payTypeMap = MapFileUtils.loadMapFromFile(
                            UserSettings.getInstance().getWorkspaceDir() + File.separator + GLB.COMPANY.getCompanyName() + File.separator + "pay_type_mapping");

                // The pay type column is read without a range or mapping check. A cell that does
                // not parse gives a null id and then fails the catalog lookup below.
                Integer rawPaytypeId = Utils.stringToInteger(currentRow.get(PaycheckPayDetailFieldEnum.PayTypeId.getMappedCol()));
                Integer paytypeId;
                // The raw id is kept when the map has no entry or maps to a negative value. For
                // example, a raw 5 mapped to 12 uses 12, while a raw 5 mapped to -1 stays 5.
                if ((paytypeId = payTypeMap.get(rawPaytypeId)) == null || paytypeId < 0)
                    paytypeId = rawPaytypeId;
                // The pay type must exist in the company catalog, because its id, abbreviation and
                // rate type replace the file's cells below.
                CompanyPayTypeDao payType = GLB.getPayTypeById(paytypeId);
                if (payType == null) {
                    logger.error("Pay Type not found for paycheck detail record id=" + rawPaytypeId);
                    return false;
                }

                for (PaycheckPayDetailFieldEnum ppdfe : PaycheckPayDetailFieldEnum.values()) {
                    if ((mappedCol = ppdfe.getMappedCol()) < 0 && !ppdfe.hasDefaultValue())
                        continue;
                    if (mappedCol >= currentRow.size()) {
                        logger.error("field mapping index out of range {}", ppdfe);
                        return false;
                    }

                    // Catalog values are bound in place of the file's cells for the pay type id,
                    // name and rate type, so the stored values always come from the company setup.
                    if (ppdfe == PaycheckPayDetailFieldEnum.PayTypeId) {
                        query.setParameter(paramNum++, payType.getPayTypeId());
                        continue;
                    }
                    if (ppdfe == PaycheckPayDetailFieldEnum.PayTypeName) {
                        query.setParameter(paramNum++, payType.getPayTypeAbbreviation());
                        continue;
                    }
                    if (ppdfe == PaycheckPayDetailFieldEnum.RateType) {
                        query.setParameter(paramNum++, payType.getRateType());
                        continue;
                    }

                    ImportResult res;
                    if (!(res = parsePayDetailField(ppdfe, mappedCol >= 0 ? currentRow.get(mappedCol) : null)).success)
                        return false;
                    if (ppdfe == PaycheckPayDetailFieldEnum.CheckId)
                        checkId = (Integer) res.value;
                    query.setParameter(paramNum++, res.value);
                }

                query.setParameter(paramNum++, GLB.user);
                query.setParameter(paramNum++, LocalDate.now());

                // The WHERE clause binds the check id taken from the row and the translated pay
                // type id. A row without a check id is rejected.
                if (checkId != null) {
                    query.setParameter(paramNum++, checkId);
                    query.setParameter(paramNum, paytypeId);
                }
                else
                    return false;
                break;

            case PaycheckTaxDetail:
                paramNum = 1;
                checkId = null;
                // Loaded once, on the same terms as payTypeMap.
                if (taxTypeMap == null)
                    taxTypeMap = MapFileUtils.loadMapFromFile(
                            UserSettings.getInstance().getWorkspaceDir() + File.separator + GLB.COMPANY.getCompanyName() + File.separator + "tax_type_mapping");

                // Tax detail rows cannot be matched without a mapped tax id column, so the row is
                // rejected early.
                if ((mappedCol = PaycheckTaxDetailFieldEnum.TaxId.getMappedCol()) < 0) {
                    logger.error("tax type ID not found", currentRow.get(0));
                    return false;
                }
                Integer rawTaxId = Utils.stringToInteger(currentRow.get(mappedCol));
                Integer taxId;
                // Falls back to the raw id when the map has no entry or a negative one, as with
                // pay types.
                if ((taxId = taxTypeMap.get(rawTaxId)) == null || taxId < 0)
                    taxId = rawTaxId;
                CompanyTaxCategoryDao taxCat = GLB.getTaxById(taxId);
                if (taxCat == null) {
                    logger.error("tax type not found for id", taxId);
                    return false;
                }

                for (PaycheckTaxDetailFieldEnum ptdfe : PaycheckTaxDetailFieldEnum.values()) {
                    if ((mappedCol = ptdfe.getMappedCol()) < 0 && !ptdfe.hasDefaultValue())
                        continue;
                    if (mappedCol >= currentRow.size()) {
                        logger.error("field mapping index out of range {}", ptdfe);
                        return false;
                    }

                    // The tax id and title are taken from the catalog entry rather than from the
                    // file.
                    if (ptdfe == PaycheckTaxDetailFieldEnum.TaxId) {
                        query.setParameter(paramNum++, taxCat.getTaxId());
                        continue;
                    }
                    if (ptdfe == PaycheckTaxDetailFieldEnum.TaxTitle) {
                        query.setParameter(paramNum++, taxCat.getTaxTitle());
                        continue;
                    }

                    ImportResult res;
                    if (!(res = parseTaxDetailField(ptdfe, mappedCol >= 0 ? currentRow.get(mappedCol) : null)).success)
                        return false;
                    if (ptdfe == PaycheckTaxDetailFieldEnum.CheckId)
                        checkId = (Integer) res.value;
                    query.setParameter(paramNum++, res.value);
                }

                query.setParameter(paramNum++, GLB.user);
                query.setParameter(paramNum++, LocalDate.now());

                // Both the check id and the raw tax id must be present to bind the composite WHERE
                // key.
                if (checkId != null && rawTaxId != null) {
                    query.setParameter(paramNum++, checkId);
                    query.setParameter(paramNum, taxId);
                }
                else
                    return false;
                break;

            case PaycheckDeductionDetail:
                paramNum = 1;
                checkId = null;
                // Deductions have no mapping file: the raw deduction id is looked up in the
                // catalog directly, and an unmapped column or an unknown id rejects the row.
                CompanyDeductionCategoryDao deduct = null;
                if ((mappedCol = PaycheckDeductionDetailFieldEnum.DeductionId.getMappedCol()) >= 0)
                    deduct = GLB.getDeductionById(Utils.stringToInteger(currentRow.get(mappedCol)));
                if (deduct == null) {
                    logger.warn("deduction not found [{}]", currentRow);
                    return false;
                }

                for (PaycheckDeductionDetailFieldEnum pddfe : PaycheckDeductionDetailFieldEnum.values()) {
                    if ((mappedCol = pddfe.getMappedCol()) < 0 && !pddfe.hasDefaultValue())
                        continue;
                    if (mappedCol >= currentRow.size()) {
                        logger.error("field mapping index out of range {}", pddfe);
                        return false;
                    }

                    // The catalog's deduction id and title replace the file's cells.
                    if (pddfe == PaycheckDeductionDetailFieldEnum.DeductionId) {
                        query.setParameter(paramNum++, deduct.getDeductionId());
                        continue;
                    }
                    if (pddfe == PaycheckDeductionDetailFieldEnum.DeductionTitle) {
                        query.setParameter(paramNum++, deduct.getDeductionTitle());
                        continue;
                    }

                    ImportResult res;
                    if (!(res = parseDeductionDetailField(pddfe, mappedCol >= 0 ? currentRow.get(mappedCol) : null)).success)
                        return false;
                    if (pddfe == PaycheckDeductionDetailFieldEnum.CheckId)
                        checkId = (Integer) res.value;
                    query.setParameter(paramNum++, res.value);
                }

                query.setParameter(paramNum++, GLB.user);
                query.setParameter(paramNum++, LocalDate.now());

                if (checkId != null) {
                    query.setParameter(paramNum++, checkId);
                    // The WHERE key uses the catalog deduction id, which matches the value bound
                    // in the SET list.
                    query.setParameter(paramNum, deduct.getDeductionId());
                }
                else
                    return false;
                break;

            default:
                return false;
        }
        return true;
    }

    /**
     * Builds the paycheck insert query.
     * This query is used when a paycheck record is not found for update query
     * @return The query string or null
     */
    public static String buildPaycheckInsertQuery(PaycheckFieldTypeEnum pfte) {

        String sql = null;
        int fieldCount = 0;
        StringBuilder sb;

        switch (pfte) {
            case Paycheck:
                sb = new StringBuilder("INSERT INTO Paycheck (");
                for (PaycheckFieldEnum pfe : PaycheckFieldEnum.values()) {
                    if (pfe.getMappedCol() >= 0 || pfe.hasDefaultValue()) {
                        sb.append(pfe.getDBFieldName()).append(", ");
                        fieldCount++;
                    }
                }
                sb.append("create_user, create_time) VALUES (");
                // fieldCount placeholders for the fields plus the two appended for the creator and
                // the time keep the column and value counts equal.
                for (int i = 0; i < fieldCount; i++)
                    sb.append("?, ");
                sb.append("?, ?)");

                // The string is built in full before this check, so with no fields it is discarded
                // and null is returned.
                if (fieldCount == 0) {
                    logger.error("cannot build query with no mapped fields");
                    sb = null;
                }

                logger.debug("paycheck insert query: {}", sb);
                sql = sb == null ? null : sb.toString();
                break;

            case PaycheckPayDetail:
                sb = new StringBuilder("INSERT INTO PaycheckPayTypeDetail (");
                for (PaycheckPayDetailFieldEnum ppde : PaycheckPayDetailFieldEnum.values()) {
                    if (ppde.getMappedCol() >= 0 || ppde.hasDefaultValue()) {
                        sb.append(ppde.getDBFieldName()).append(", ");
                        fieldCount++;
                    }
                }
                sb.append("create_user, create_time) VALUES (");
                for (int i = 0; i < fieldCount; i++)
                    sb.append("?, ");
                sb.append("?, ?)");

                if (fieldCount == 0) {
                    logger.error("cannot build query for paycheck paydetail with no mapped fields");
                    sb = null;
                }

                logger.debug("paycheck paydetail insert query: {}", sb);
                sql = sb == null ? null : sb.toString();
                break;

            case PaycheckTaxDetail:
                sb = new StringBuilder("INSERT INTO PaycheckTaxDetail (");
                for (PaycheckTaxDetailFieldEnum ptdfe : PaycheckTaxDetailFieldEnum.values()) {
                    if (ptdfe.getMappedCol() >= 0 || ptdfe.hasDefaultValue()) {
                        sb.append(ptdfe.getDBFieldName()).append(", ");
                        fieldCount++;
                    }
                }
                sb.append("create_user, create_time) VALUES (");
                for (int i = 0; i < fieldCount; i++)
                    sb.append("?, ");
                sb.append("?, ?)");

                if (fieldCount == 0) {
                    logger.error("cannot build query for paycheck taxdetail with no mapped fields");
                    sb = null;
                }

                logger.debug("paycheck taxdetail insert query: {}", sb);
                sql = sb == null ? null : sb.toString();
                break;

            case PaycheckDeductionDetail:
                sb = new StringBuilder("INSERT INTO PaycheckDeductionDetail (");
                for (PaycheckDeductionDetailFieldEnum pdfe : PaycheckDeductionDetailFieldEnum.values()) {
                    if (pdfe.getMappedCol() >= 0 || pdfe.hasDefaultValue()) {
                        sb.append(pdfe.getDBFieldName()).append(", ");
                        fieldCount++;
                    }
                }
                sb.append("create_user, create_time) VALUES (");
                for (int i = 0; i < fieldCount; i++)
                    sb.append("?, ");
                sb.append("?, ?)");

                if (fieldCount == 0) {
                    logger.error("cannot build query for paycheck deductiondetail with no mapped fields");
                    sb = null;
                }

                logger.debug("paycheck deductiondetail insert query: {}", sb);
                sql = sb == null ? null : sb.toString();
                break;
        }
        return sql;
    }

    /**
     * Binds a row to the statement from buildPaycheckInsertQuery in the same column order: the
     * fields first, then user and date. There is no key to bind at the end, and the detail kinds
     * use the same catalog replacements as the update path. Returns false on any missing or
     * invalid required value.
     */
    protected static boolean setPaycheckInsertQueryParms(Query<Object> query, List<String> currentRow, PaycheckFieldTypeEnum pfte) {
        int paramNum;
        int mappedCol;

        switch (pfte) {
            case Paycheck:
                paramNum = 1;
                // Social security tips are added to the social security taxable income
                int mappedCol2 = PaycheckFieldEnum.SocialSecurityTips.getMappedCol();
                ImportResult socialTips = parsePaycheckField(PaycheckFieldEnum.SocialSecurityTips, mappedCol2 >= 0 ? currentRow.get(mappedCol2) : null);
                for (PaycheckFieldEnum pfe : PaycheckFieldEnum.values()) {
                    // The range check comes before the skip test. Unmapped fields have a negative
                    // index and always pass it.
                    if ((mappedCol = pfe.getMappedCol()) >= currentRow.size()) {
                        logger.error("field mapping index out of range {}", pfe);
                        return false;
                    }
                    // Skips exactly the fields the insert builder left out of its column list.
                    if (mappedCol < 0 && !pfe.hasDefaultValue())
                        continue;

                    ImportResult res;
                    if (!(res = parsePaycheckField(pfe, mappedCol >= 0 ? currentRow.get(mappedCol) : null)).success)
                        return false;

                    // Matches the update path, so a row that is inserted and a row that is updated
                    // store the same social security taxable amount.
                    if (pfe == PaycheckFieldEnum.SocialSecurityTaxableIncome && socialTips.value != null) {
                        res.value = ((Decimal) res.value).add((Decimal) socialTips.value);
                    }
                    query.setParameter(paramNum++, res.value);
                }

                query.setParameter(paramNum++, GLB.user);
                // The last two placeholders are create_user and create_time.
                query.setParameter(paramNum, LocalDate.now());
                break;

            case PaycheckPayDetail:
                paramNum = 1;
                if (payTypeMap == null)
                    payTypeMap = MapFileUtils.loadMapFromFile(
                            UserSettings.getInstance().getWorkspaceDir() + File.separator + GLB.COMPANY.getCompanyName() + File.separator + "pay_type_mapping");

                // Resolves the pay type the same way as the update path, through the shared cached
                // map.
                Integer rawPaytypeId = Utils.stringToInteger(currentRow.get(PaycheckPayDetailFieldEnum.PayTypeId.getMappedCol()));
                Integer paytypeId;
                if ((paytypeId = payTypeMap.get(rawPaytypeId)) == null || paytypeId < 0)
                    paytypeId = rawPaytypeId;
                CompanyPayTypeDao payType = GLB.getPayTypeById(paytypeId);
                if (payType == null) {
                    logger.error("Pay Type not found for paycheck detail record id=" + rawPaytypeId);
                    return false;
                }

                for (PaycheckPayDetailFieldEnum ppdfe : PaycheckPayDetailFieldEnum.values()) {
                    if ((mappedCol = ppdfe.getMappedCol()) >= currentRow.size()) {
                        logger.error("field mapping index out of range {}", ppdfe);
                        return false;
                    }
                    if (mappedCol < 0 && !ppdfe.hasDefaultValue())
                        continue;

                    // Catalog values override the file's cells here too, so inserted and updated
                    // rows agree.
                    if (ppdfe == PaycheckPayDetailFieldEnum.PayTypeId) {
                        query.setParameter(paramNum++, payType.getPayTypeId());
                        continue;
                    }
                    if (ppdfe == PaycheckPayDetailFieldEnum.PayTypeName) {
                        query.setParameter(paramNum++, payType.getPayTypeAbbreviation());
                        continue;
                    }
                    if (ppdfe == PaycheckPayDetailFieldEnum.RateType) {
                        query.setParameter(paramNum++, payType.getRateType());
                        continue;
                    }

                    ImportResult res;
                    if (!(res = parsePayDetailField(ppdfe, mappedCol >= 0 ? currentRow.get(mappedCol) : null)).success)
                        return false;
                    query.setParameter(paramNum++, res.value);
                }

                query.setParameter(paramNum++, GLB.user);
                query.setParameter(paramNum, LocalDate.now());
                break;

            case PaycheckTaxDetail:
                paramNum = 1;
                if (taxTypeMap == null)
                    taxTypeMap = MapFileUtils.loadMapFromFile(
                            UserSettings.getInstance().getWorkspaceDir() + File.separator + GLB.COMPANY.getCompanyName() + File.separator + "tax_type_mapping");

                if ((mappedCol = PaycheckTaxDetailFieldEnum.TaxId.getMappedCol()) < 0) {
                    logger.error("tax type ID not found", currentRow.get(0));
                    return false;
                }
                // The variable is reused: it first holds the raw id used as the map key, and when
                // the map gives nothing usable the raw cell is parsed again.
                Integer taxId = Utils.stringToInteger(currentRow.get(mappedCol));
                if ((taxId = taxTypeMap.get(taxId)) == null || taxId < 0)
                    taxId = Utils.stringToInteger(currentRow.get(mappedCol));

                CompanyTaxCategoryDao taxCat = GLB.getTaxById(taxId);
                if (taxCat == null) {
                    logger.error("tax type not found for id", taxId);
                    return false;
                }

                // Binds the tax detail columns in the builder's order, with the catalog tax id and
                // title in place of the file's cells.
                for (PaycheckTaxDetailFieldEnum ptdfe : PaycheckTaxDetailFieldEnum.values()) {
                    if ((mappedCol = ptdfe.getMappedCol()) >= currentRow.size()) {
                        logger.error("field mapping index out of range {}", ptdfe);
                        return false;
                    }
                    if (mappedCol < 0 && !ptdfe.hasDefaultValue())
                        continue;

                    if (ptdfe == PaycheckTaxDetailFieldEnum.TaxId) {
                        query.setParameter(paramNum++, taxCat.getTaxId());
                        continue;
                    }
                    if (ptdfe == PaycheckTaxDetailFieldEnum.TaxTitle) {
                        query.setParameter(paramNum++, taxCat.getTaxTitle());
                        continue;
                    }

                    ImportResult res;
                    if (!(res = parseTaxDetailField(ptdfe, mappedCol >= 0 ? currentRow.get(mappedCol) : null)).success)
                        return false;
                    query.setParameter(paramNum++, res.value);
                }

                query.setParameter(paramNum++, GLB.user);
                query.setParameter(paramNum, LocalDate.now());
                break;

            case PaycheckDeductionDetail:
                paramNum = 1;
                CompanyDeductionCategoryDao deduct = null;
                // The deduction must be found in the catalog before any parameter is bound.
                if ((mappedCol = PaycheckDeductionDetailFieldEnum.DeductionId.getMappedCol()) >= 0)
                    deduct = GLB.getDeductionById(Utils.stringToInteger(currentRow.get(mappedCol)));
                if (deduct == null) {
                    logger.warn("deduction not found [{}]", currentRow);
                    return false;
                }

                for (PaycheckDeductionDetailFieldEnum pddfe : PaycheckDeductionDetailFieldEnum.values()) {
                    if ((mappedCol = pddfe.getMappedCol()) >= currentRow.size()) {
                        logger.error("field mapping index out of range {}", pddfe);
                        return false;
                    }
                    if (mappedCol < 0 && !pddfe.hasDefaultValue())
                        continue;

                    if (pddfe == PaycheckDeductionDetailFieldEnum.DeductionId) {
                        query.setParameter(paramNum++, deduct.getDeductionId());
                        continue;
                    }
                    if (pddfe == PaycheckDeductionDetailFieldEnum.DeductionTitle) {
                        query.setParameter(paramNum++, deduct.getDeductionTitle());
                        continue;
                    }

                    ImportResult res;
                    if (!(res = parseDeductionDetailField(pddfe, mappedCol >= 0 ? currentRow.get(mappedCol) : null)).success)
                        return false;
                    query.setParameter(paramNum++, res.value);
                }

                query.setParameter(paramNum++, GLB.user);
                query.setParameter(paramNum, LocalDate.now());
                break;

            default:
                return false;
        }
        return true;
    }

    /**
     * Turns one cell into the typed value for a Paycheck column. The result starts as failed and
     * becomes successful only at the end. A null cell, which is passed for an unmapped field with
     * a default, is converted like any other value.
     */
    private static ImportResult parsePaycheckField(PaycheckFieldEnum pfe, String currentValue) {
        ImportResult res = new ImportResult(null, false);
        switch (pfe) {
            // The check id, check number and employee id are required: a cell that does not parse
            // as an integer fails the whole row.
            case CheckId:
            case CheckNumber:
            case EmployeeId:
                res.value = Utils.stringToInteger(currentValue);
                if (res.value == null) {
                    logger.error("Invalid value {} for required field {}", currentValue, pfe);
                    res.success = false;
                    return res;
                }
                break;

            // The direct deposit id is optional, so an unparsable or empty cell is stored as
            // whatever stringToInteger returns, without failing.
            case DirectDepositId:
                res.value = Utils.stringToInteger(currentValue);
                break;

            case GrossPay:
            case TotalTax:
            case TotalDeduction:
            case NetPay:
            case FederalTaxableIncome:
            case SocialSecurityTaxableIncome:
            case SocialSecurityTips:
            case MedicareTaxableIncome:
            case StateTaxableIncome:
            case LocalTaxableIncome:
            case FutaTaxableIncome:
            case FutaGrossTaxable:
            case SutaEmployeeTaxableIncome:
            case SutaEmployerTaxableIncome:
            case AdvanceEicPayment:
            case SickHoursEarned:
            case SickHoursUsed:
            case VacationHoursEarned:
            case VacationHoursUsed:
            case HoursWorked:
            case PiecesWorked:
            case MilesWorked:
                // Money, hours and counts are not validated: the converter's result, including
                // null, is bound as is.
                res.value = Utils.stringToDecimal(currentValue);
                break;

            case IsDirectDeposit:
                res.value = Utils.stringToBoolean(currentValue);
                break;

            case PayDate:
            case BeginDate:
            case EndDate:
                res.value = Utils.stringToLocalDate(currentValue);
                break;

            // The social security number is kept as text and must not be empty.
            case SocialSecurityNumber:
                res.value = currentValue;
                if (Utils.isEmpty(currentValue)) {
                    logger.error("Invalid value {} for required field {}", currentValue, pfe);
                    res.success = false;
                    return res;
                }
                break;

            // Any other field is bound as the raw string.
            default:
                res.value = currentValue;
                break;
        }
        res.success = true;
        return res;
    }

    /**
     * Converts a pay detail cell. The check, employee and pay type ids are required integers,
     * amounts are decimals, the flags are booleans, and other fields stay as text.
     */
    private static ImportResult parsePayDetailField(PaycheckPayDetailFieldEnum ppdfe, String currentValue) {
        ImportResult res = new ImportResult(null, false);
        switch (ppdfe) {
            case CheckId:
            case EmployeeId:
            case PayTypeId:
                res.value = Utils.stringToInteger(currentValue);
                if (res.value == null) {
                    logger.error("Invalid value {} for required field {}", currentValue, ppdfe);
                    res.success = false;
                    return res;
                }
                break;

            case PayTypeName:
                res.value = currentValue;
                break;

            case PayRate:
            case PayValue:
            case HoursWorked:
                res.value = Utils.stringToDecimal(currentValue);
                break;

            case IsSocialSecurityTaxable:
            case IsReportedTips:
                res.value = Utils.stringToBoolean(currentValue);
                break;

            default:
                res.value = currentValue;
                break;
        }
        res.success = true;
        return res;
    }

    /**
     * Converts a tax detail cell. The check, employee and tax ids are required integers, and the
     * taxable amount, tax amount and wage base are decimals.
     */
    private static ImportResult parseTaxDetailField(PaycheckTaxDetailFieldEnum ptdfe, String currentValue) {
        ImportResult res = new ImportResult(null, false);
	    switch (ptdfe) {
            case CheckId:
            case EmployeeId:
            case TaxId:
                res.value = Utils.stringToInteger(currentValue);
                if (res.value == null) {
                    logger.error("Invalid value {} for required field {}", currentValue, ptdfe);
                    res.success = false;
                    return res;
                }
                break;

            case TaxTitle:
                res.value = currentValue;
                break;

            case TaxableAmount:
            case TaxAmount:
            case WageBase:
                res.value = Utils.stringToDecimal(currentValue);
                break;

            default:
                res.value = currentValue;
                break;
        }
        res.success = true;
        return res;
    }

    /**
     * Converts a deduction detail cell. The check, employee and deduction ids are required
     * integers, and the amount and base are decimals.
     */
    private static ImportResult parseDeductionDetailField(PaycheckDeductionDetailFieldEnum pddfe, String currentValue) {
        ImportResult res = new ImportResult(null, false);
	    switch (pddfe) {
            case CheckId:
            case EmployeeId:
            case DeductionId:
                res.value = Utils.stringToInteger(currentValue);
                if (res.value == null) {
                    logger.error("Invalid value {} for required field {}", currentValue, pddfe);
                    res.success = false;
                    return res;
                }
                break;

            case DeductionTitle:
                res.value = currentValue;
                break;

            case DeductionAmount:
            case DeductionBase:
                res.value = Utils.stringToDecimal(currentValue);
                break;

            default:
                res.value = currentValue;
                break;
        }
        res.success = true;
        return res;
    }

    /**
     * Copies each paycheck's social security taxable income into its tax detail rows for tax ids 2
     * and 3, and counts only the rows whose value actually changed.
     */
    public static void updateSocialSecurityTaxable() {
        PaycheckDao paycheck;
        List<PaycheckDao> paychecks;
        Query<Object> query;

        int count = 0;
        try {
            // Returns before any query or commit when the company has no paychecks.
            if (Utils.isEmpty(paychecks = (List<PaycheckDao>) DbService.getInstance().findAllPaychecks())) {
                logger.debug("No paychecks found for company: {}", DbService.getInstance().getDBName());
                return;
            }
            for (Iterator<PaycheckDao> itr = paychecks.iterator(); itr.hasNext(); ) {
                paycheck = itr.next();

                // A fresh statement is created for each paycheck, with the paycheck's value bound
                // twice and its check id once.
                query = DbManager.createQuery(updateSsTaxableQuery);
                query.setParameter(1, paycheck.getSocialSecurityTaxableIncome());
                query.setParameter(2, paycheck.getCheckId());
                query.setParameter(3, paycheck.getSocialSecurityTaxableIncome());

                // executeUpdate returns the number of detail rows changed, so count sums the
                // changed rows across all paychecks.
                count += query.executeUpdate();
            }
            // Commits once after the loop. An exception part way through skips the commit and only
            // records the message.
            DbManager.commit();
            logger.debug("========================================DBMain Query SS Taxable returned for {}: {}", DbService.getInstance().getDBName(), count);
        } catch (Exception e) {
            logger.error("Error running dbMaint query", e);
            lastErrorMsg = DbErrorResolver.getDbErrorMsg(e);
        }
    }

    // Update futa_taxable_income for paychecks whose futa_gross_taxable is zero
    public static void updateFutaTaxable() {
        // Sets the FUTA taxable income of each paycheck from its FUT tax detail row, which is
        // looked up by the tax base category id.
        Query query;
        List<PaycheckTaxDetailDao> paycheckTaxes;

        int count = 0;
        String dbName = DbService.getInstance().getDBName();
        try {
            // Only tax detail rows of the FUT base category are read. With none, the method
            // returns without committing.
            if (Utils.isEmpty(paycheckTaxes = DbService.getInstance().findAllCheckTaxDetails(TaxBaseCategory.FUT.ID))) {
                logger.debug("No paychecks found for company: {}", dbName);
                return;
            }
            for (PaycheckTaxDetailDao dao : paycheckTaxes) {
                // Each detail binds its own taxable income and check id. A check with several FUT
                // rows is updated by the first one only, because that update makes
                // futa_gross_taxable nonzero unless federal_taxable_income is 0.
                query = DbManager.createQuery(updateFutaTaxableQuery);
                query.setParameter(1, dao.getTaxableIncome());
                query.setParameter(2, dao.getCheckId());
                count += query.executeUpdate();
            }
            // One commit covers every update in the loop.
            DbManager.commit();
            logger.debug("================ FUTA taxable returned for {}: {}", dbName, count);
        } catch (Exception e) {
            logger.error("Error running dbMaint query", e);
            lastErrorMsg = DbErrorResolver.getDbErrorMsg(e);
        }
    }

    /**
     * Fills hours_worked on paychecks that have 0 by summing the hours of their pay type detail
     * rows.
     */
    public static void updateHoursWorked() {
        Query query2;
        List<PaycheckDao> resultList;
        List<Decimal> hoursList;

        int count = 0;
        String dbName = DbService.getInstance().getDBName();
        // Selects only the paychecks whose stored hours are exactly zero, so a rerun does not
        // recompute paychecks that already have hours.
        Query query1 = DbManager.createQuery(PaycheckDao.class)
                .where("hours_worked = 0");

        try {
            if (Utils.isEmpty(resultList = query1.getResultList())) {
                logger.debug("No paychecks to update hours_worked for company: {}", dbName);
                return;
            }
            for (PaycheckDao dao : resultList) {
                // Sums the detail hours for one check, giving a single value.
                query2 = DbManager.createQuery(Decimal.class, "SELECT SUM(hours_worked) FROM PaycheckPayTypeDetail WHERE check_id = ?")
                        .setParameter(1, dao.getCheckId());

                // SUM yields a null row when a check has no detail rows, and such checks are left
                // at zero.
                if ((hoursList = query2.getResultList()) != null && hoursList.size() == 1 && hoursList.get(0) != null) {
                    Decimal hours = hoursList.get(0);
                    // The count grows by the rows changed, normally one per paycheck with detail
                    // hours.
                    count += DbManager.createQuery("UPDATE Paycheck set hours_worked = ? WHERE check_id = ?")
                            .setParameter(1, hours)
                            .setParameter(2, dao.getCheckId())
                            .executeUpdate();
                }
            }
            // Commits all hour updates together. An exception before this point skips the commit.
            DbManager.commit();

            logger.debug("============== Query for hours_works returned for {}: {}", dbName, count);
        } catch (Exception e) {
            logger.error("Caught exception in updateHoursWorked", e);
            lastErrorMsg = DbErrorResolver.getDbErrorMsg(e);
        }
    }
}
