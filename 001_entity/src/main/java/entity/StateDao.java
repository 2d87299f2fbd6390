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

    @Override
    public String toString() {
        return "StateDao [stateAbbrev=" + stateAbbrev + ", stateName=" + stateName + "]";
    }

}
