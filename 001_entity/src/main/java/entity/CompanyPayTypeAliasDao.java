package entity;

import jpa.annotation.Column;
import jpa.annotation.Id;
import jpa.annotation.Table;

/**
 * Another name under which a pay type is found, e.g. in imported paychecks. Both columns form the
 * key, in this order: deleteCompanyPayTypeAlias binds the pay type id first and the alias second
 * into the generated DELETE.
 */
@Table(name = "CompanyPayTypeAlias")
public class CompanyPayTypeAliasDao {

    @Id
    @Column(name = "pay_type_id", nullable = false)
    protected Integer payTypeId;

    @Id
    @Column(name = "pay_type_alias", nullable = false)
    protected String payTypeAlias;

    public CompanyPayTypeAliasDao() {
    }

    public Integer getPayTypeId() {
        return payTypeId;
    }

    public String getPayTypeAlias() {
        return payTypeAlias;
    }

    public void setPayTypeId(Integer payTypeId) {
        this.payTypeId = payTypeId;
    }

    public void setPayTypeAlias(String payTypeAlias) {
        this.payTypeAlias = payTypeAlias;
    }

    @Override
    public String toString() {
        return "CompanyPayTypeAliasDao [payTypeId=" + payTypeId + ", payTypeAlias=" + payTypeAlias + "]";
    }

}
