package entity;

import jpa.annotation.Column;

/**
 * Carries no query of its own, so any query filling it must alias its columns as int1 and int2.
 * Integer columns are read with getInt, so a SQL NULL (e.g. MAX over an empty table) comes back
 * as 0, not null.
 */
public class IntegerPairDTO {

    @Column(name = "int1")
    Integer int1;

    @Column(name = "int2")
    Integer int2;

    public IntegerPairDTO() {
    }

    public Integer getInt1() {
        return int1;
    }

    public Integer getInt2() {
        return int2;
    }

    @Override
    public String toString() {
        return "IntegerPairDTO [int1=" + int1 + ", int2=" + int2 + "]";
    }

}
