/*
 * Maps one State row to its code and full name, with a getter and setter for each.
 */
package entity;

import jpa.annotation.Column;
import jpa.annotation.Id;
import jpa.annotation.Table;

/**
 * One row per state, keyed by its two-letter code.
 */
@Table(name = "State")
public class StateDao {

    @Id
    @Column(name = "state_abbrev", nullable = false)
    protected String stateAbbrev;

    @Column(name = "state_name")
    String stateName;

    public StateDao() {
    }

    public String getStateAbbrev() {
        return stateAbbrev;
    }

    public void setStateAbbrev(String stateAbbrev) {
        this.stateAbbrev = stateAbbrev;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    @Override
    public String toString() {
        return "StateDao [stateAbbrev=" + stateAbbrev + ", stateName=" + stateName + "]";
    }

}
