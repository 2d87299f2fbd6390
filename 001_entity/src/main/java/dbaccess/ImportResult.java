/*
 * Pairs a converted field value with whether conversion succeeded.
 */
package dbaccess;

public class ImportResult {
    Object value;
    boolean success;
    
    public ImportResult(Object value, boolean success) {
        this.value = value;
        this.success = success;
    }
}
