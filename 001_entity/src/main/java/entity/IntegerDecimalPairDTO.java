/*
 * Maps a two-column result, id and value, onto an integer key and a decimal. It has no @Sql of its
 * own, so any query whose columns are named id and value can fill it. The value is neither scaled
 * nor rounded.
 */
package entity;

import jpa.annotation.Column;

import math.Decimal;

public class IntegerDecimalPairDTO {
	@Column(name = "id")
	Integer id;
	@Column(name = "value")
	Decimal value;
	public IntegerDecimalPairDTO() {
	}
	public IntegerDecimalPairDTO(Integer id, Decimal value) {
		super();
		this.id = id;
		this.value = value;
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Decimal getValue() {
		return value;
	}
	public void setValue(Decimal value) {
		this.value = value;
	}
	@Override
	public String toString() {
		return "IntegerDecimalPairDTO [id=" + id + ", value=" + value + "]";
	}

}
