/*
 * Holds one row of the result of the fixed SQL query annotated on the class, which lists pay type
 * id, name and alias. The class has no @Table and no @Id, so it maps the query's columns rather
 * than a table.
 */
package entity;

import jpa.annotation.Column;
import jpa.annotation.Sql;

/**
 * The comma-separated FROM with an equality WHERE is an inner join, so a pay type appears once per
 * alias and not at all if it has no alias. Rows come out sorted by id, then name, then alias.
 */
@Sql(sql = "SELECT a.pay_type_id, a.pay_type_name, b.pay_type_alias\n" + 
		"FROM CompanyPayType a, CompanyPayTypeAlias b\n" + 
		"WHERE a.pay_type_id = b.pay_type_id\n" + 
		"ORDER By a.pay_type_id, a.pay_type_name, b.pay_type_alias;\n" + 
		"")
public class CompanyPayTypeMappingDTO {

	@Column(name = "pay_type_id")
	protected Integer payTypeId; 
	
	@Column(name = "pay_type_name")
	protected String payTypeName;
	
	@Column(name = "pay_type_alias")
	protected String payTypeAlias;
	
	/**
	 * Only the id gets a starting value, -1; the name and alias stay null until they are set.
	 */
	public CompanyPayTypeMappingDTO() {
		payTypeId = -1;
	}

	public CompanyPayTypeMappingDTO(Integer payTypeId, String payTypeName, String payTypeAlias) {
		this.payTypeId = payTypeId;
		this.payTypeName = payTypeName;
		this.payTypeAlias = payTypeAlias;
	}

	public Integer getPayTypeId() {
		return payTypeId;
	}

	public void setPayTypeId(Integer payTypeId) {
		this.payTypeId = payTypeId;
	}

	public String getPayTypeAlias() {
		return payTypeAlias;
	}

	public void setPayTypeAlias(String payTypeAlias) {
		this.payTypeAlias = payTypeAlias;
	}
	
	public String getPayTypeName() {
		return payTypeName;
	}

	public void setPayTypeName(String payTypeName) {
		this.payTypeName = payTypeName;
	}
	
	
}
