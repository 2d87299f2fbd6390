/*
 * Imports a single Company row from a list of string field values, updating the existing row or
 * inserting a new one. The SQL is generated from CompanyFieldEnum: each constant with a mapped
 * input column or a default value becomes one parameter. Callers must first build the prepared
 * statements with createUpdateCompanyQuery and/or createInsertCompanyQuery. Those statements are
 * kept in static fields and reused by upsertCompanyRecord for each record. Binding walks the enum
 * in the same order and under the same condition as building, converting each value through
 * convertFieldValue. The transaction is committed only when exactly one row changed.
 */
package dbaccess;

import base.EmployerKind;
import base.EmploymentCode;
import base.PayPeriod;
import base.TaxJurisdictionCode;

import field.CompanyFieldEnum;

import java.sql.SQLException;
import java.time.LocalDate;
import java.util.List;

import jpa.DbManager;
import jpa.Query;

import log.PrsLogger;

import model.GLB;

import util.Utils;

public class ImportCompany {
	private static PrsLogger logger = PrsLogger.getLogger(ImportCompany.class);

	/**
	 * Holds the text of the most recent database error from the upsert path; a later success
	 * leaves it unchanged.
	 */
	private static String message = "";
	/**
	 * Built once and reused for each record; upsertCompanyRecord returns false until at least one
	 * of these exists.
	 */
	private static Query<Object> companyUpdateQuery = null;
	private static Query<Object> companyInsertQuery = null;

	public static String getMsg() {
		return message;
	}
	
	public static boolean createUpdateCompanyQuery() {
		String sql;
		if ((sql = buildCompanyUpdateQuery()) == null) {
			return false;
		}
		if ((companyUpdateQuery =
				DbManager.createQuery(sql)) != null) {
			return true;
		}
		else {
			return false;
		}
	}
	
	public static boolean createInsertCompanyQuery() {
		String sql;
		if ((sql = buildCompanyInsertQuery()) == null) {
			return false;
		}
		if ((companyInsertQuery =
				DbManager.createQuery(sql)) != null) {
			return true;
		}
		else {
			return false;
		}
	}
	
	public static boolean upsertCompanyRecord(List<String> fieldValues) {
		if (companyUpdateQuery == null && companyInsertQuery == null) {
			return false;
		}
		boolean updated = false;
		// Update is chosen when a company is already loaded in GLB.COMPANY; if only the insert
		// statement was built, insert runs even then.
		if (GLB.COMPANY != null && companyUpdateQuery != null) {
			updated = executeCompanyUpdate(fieldValues);
		}
		else if (companyInsertQuery != null) {
			updated = executeCompanyInsert(fieldValues);
		}
		try {
			// Any outcome other than exactly one changed row, including a parameter or conversion
			// failure, rolls back.
			if (updated) {
				DbManager.commit();
			}
			else {
				DbManager.rollback();
			}
		} catch (SQLException ex) {
			logger.error("Caught exception in upsertCompanyRecord()", ex);
			message = DbErrorResolver.getDbErrorMsg(ex);
		}
		return updated;
	}
	
	private static boolean executeCompanyUpdate(List<String> fieldValues) {
		try {
			if (!setCompanyUpdateQueryParms(companyUpdateQuery, fieldValues)) {
				logger.error("Error setting company update query parameters");
				return false;
			}
			int rc;
			logger.info("updateCompanyQuery: {}", companyUpdateQuery);
			rc = companyUpdateQuery.executeUpdate();
			// A count of 0 means no row with company_id 1 existed, which returns false and leads
			// to a rollback.
			if (rc == 1) {
				return true;
			}
			else {
				return false;
			}
		} catch (Exception e) {
			logger.error("Error executing query: {}", e.getMessage());
			message = DbErrorResolver.getDbErrorMsg(e);
			return false;
		}
	}
	
	private static boolean executeCompanyInsert(List<String> fieldValues) {
		try {
			if (!setCompanyInsertQueryParms(companyInsertQuery, fieldValues)) {
				logger.error("Error setting insert query parameters");
				return false;
			}
			int rc;
			rc = companyInsertQuery.executeUpdate();
			if (rc == 1) {
				return true;
			}
			else {
				return false;
			}
		} catch (Exception e) {
			logger.error("Error executing query: {}", e.getMessage());
			message = DbErrorResolver.getDbErrorMsg(e);
			return false;
		}
	}

	public static String buildCompanyUpdateQuery() {
		String query = "UPDATE Company SET ";
		int fieldMappingCount = 0;
		for (CompanyFieldEnum cfe : CompanyFieldEnum.values()) {
			// A non-negative mapped column is an index into the input values; a negative one means
			// the field is not imported.
			if (cfe.getMappedCol() >= 0) {
				// add this column to the query
				query += cfe.getDBFieldName() + " = ?, ";
				fieldMappingCount++;
			}
			else if (cfe.isHasDefaultValue()){
				// has a default value, use IIf expression to set it only when the column is null
				String defaultExpr = "IIf([" + cfe.getDBFieldName() + "] Is Null, ?, ["
						+ cfe.getDBFieldName() + "]), ";
				// add this default value expression to the query
				query += cfe.getDBFieldName() + " = " + defaultExpr;
				fieldMappingCount++;
			}
		}
		if (fieldMappingCount == 0) {
			logger.error("cannot build query with no mapped fields");
			return null;
		}
		// The two audit parameters always come last, and the fixed WHERE limits the update to
		// company 1.
		query += "update_user = ?, update_time = ? ";
		query += "WHERE company_id = 1";
		logger.info("company update query: {}", query);
		return query;
	}

	protected static boolean setCompanyUpdateQueryParms(Query<Object> query, List<String> fieldValues) {
		// Parameters must follow the builder's enum order and condition, or values land in the
		// wrong columns.
		int parmNdx = 1;
		logger.info("updateCompanyQuery fields: {}", fieldValues);
		for (CompanyFieldEnum cfe : CompanyFieldEnum.values()) {
			if (cfe.getMappedCol() >= 0 || cfe.isHasDefaultValue()) {
				// A negative index passes this check; an index past the end of the input row fails
				// the whole record.
				if (cfe.getMappedCol() >= fieldValues.size()) {
					logger.error("field mapping index out of range {}", cfe);
					return false;
				}
				ImportResult cfeResult =
						convertFieldValue(cfe, (cfe.getMappedCol() >= 0 ? fieldValues.get(cfe.getMappedCol()) : null));
				if (!cfeResult.success) {
					return false;
				}
				query.setParameter(parmNdx++,  cfeResult.value);
			}
		}
		query.setParameter(parmNdx++, GLB.user);
		query.setParameter(parmNdx, LocalDate.now());
		return true;
	}

	public static String buildCompanyInsertQuery() {
		String query = "INSERT INTO Company (company_id, ";
		int fieldMappingCount = 0;
		for (CompanyFieldEnum cfe : CompanyFieldEnum.values()) {
			if (cfe.getMappedCol() >= 0 || cfe.isHasDefaultValue()) {
				query += cfe.getDBFieldName() + ", ";
				fieldMappingCount++;
			}
		}
		query += "kind_of_employer, employment_code, tax_jurisdiction_code, create_user, create_time) VALUES (";
		for (int i = 0; i < fieldMappingCount; i++) {
			query += "?, ";
		}
		// Worked example: 3 mapped fields give 3 placeholders from the loop plus these 6
		// (company_id and five fixed columns), 9 in all.
		query += "?, ?, ?, ?, ?, ?)";
		// The check comes after building, so with no fields the half-built text is discarded and
		// null is returned.
		if (fieldMappingCount == 0) {
			logger.error("cannot build query with no mapped fields");
			query = null;
		}
		logger.info("company insert query: {}", query);
		return query;
	}

	protected static boolean setCompanyInsertQueryParms(Query<Object> query, List<String> fieldValues) {
		int parmNdx = 1;
		// company_id is bound to 1, the same row the update query targets.
		query.setParameter(parmNdx++, 1);
		for (CompanyFieldEnum cfe : CompanyFieldEnum.values()) {
			// This check runs for every constant, including unmapped ones, whose negative index
			// always passes.
			if (cfe.getMappedCol() >= fieldValues.size()) {
				logger.error("field mapping index out of range {}", cfe);
				return false;
			}
			if (cfe.getMappedCol() >= 0 || cfe.isHasDefaultValue()) {
				ImportResult cfeResult = convertFieldValue(cfe, (cfe.getMappedCol() >= 0 ? fieldValues.get(cfe.getMappedCol()) : null));
				if (!cfeResult.success) {
					return false;
				}
				query.setParameter(parmNdx++, cfeResult.value);
			}
		}
		// The five fixed columns are bound in the order they appear in the column list.
		query.setParameter(parmNdx++, EmployerKind.N.desc);
		query.setParameter(parmNdx++, EmploymentCode.R.desc);
		query.setParameter(parmNdx++, TaxJurisdictionCode.R.desc);
		query.setParameter(parmNdx++, GLB.user);
		query.setParameter(parmNdx, LocalDate.now());
		return true;
	}

	private static ImportResult convertFieldValue(CompanyFieldEnum cfe, String fieldValue) {
		ImportResult result = new ImportResult(null, false);
		switch (cfe) {
		case PayFrequency:
			// Unrecognised text falls back to Weekly's name rather than its description, and empty
			// text takes the enum's default.
			if (!Utils.isEmpty(fieldValue)) {
				PayPeriod period = PayPeriod.valueOf2(fieldValue);
				result.value = (period == null ? PayPeriod.Weekly.name() : period.getDescription());
			}
			else {
				result.value = CompanyFieldEnum.PayFrequency.getDefaultValue();
			}
			break;
		case FederalDoesRounding:
		case StateDoesRounding:
		case IsStateIdOnPayStub:
		case IsSSNOnPayStub:
			// These flags go through stringToBoolean even when unmapped, in which case the value
			// passed is null.
			result.value = Utils.stringToBoolean(fieldValue);
			break;
		default:
			// Blank input falls back to the field's default value.
			result.value = (!Utils.isEmpty(fieldValue) ? fieldValue : cfe.getDefaultValue());
		}
		result.success = true;
		return result;
	}

}
