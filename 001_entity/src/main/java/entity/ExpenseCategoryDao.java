/*
 * Maps one ExpenseCategory row to an id and a display name, with plain getters and setters and no
 * query or audit columns of its own.
 */
package entity;

import jpa.annotation.Column;
import jpa.annotation.Id;
import jpa.annotation.Table;

/**
 * An expense category that vendor payments point to through expense_category_id.
 */
@Table(name = "ExpenseCategory")
public class ExpenseCategoryDao {

    @Id
    @Column(name = "expense_category_id", nullable = false)
    protected Integer expenseCategoryId;

    @Column(name = "expense_category_name")
    String expenseCategoryName;

    public ExpenseCategoryDao() {
    }

    public Integer getExpenseCategoryId() {
        return expenseCategoryId;
    }

    public void setExpenseCategoryId(Integer expenseCategoryId) {
        this.expenseCategoryId = expenseCategoryId;
    }

    public String getExpenseCategoryName() {
        return expenseCategoryName;
    }

    public void setExpenseCategoryName(String expenseCategoryName) {
        this.expenseCategoryName = expenseCategoryName;
    }

    @Override
    public String toString() {
        return "ExpenseCategoryDao [expenseCategoryId=" + expenseCategoryId + ", expenseCategoryName="
                + expenseCategoryName + "]";
    }

}
