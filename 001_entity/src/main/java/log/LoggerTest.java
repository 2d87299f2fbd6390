/*
 * Exercises the logger by hand: debug and info messages with {} substitution, then an error that
 * carries a caught ArithmeticException and the argument 101.
 */
package log;

public class LoggerTest {
    private static final PrsLogger logger = PrsLogger.getLogger(LoggerTest.class);

    public static void main(String[] args) {
        logger.debug("LoggerTest starting =============>");
        logger.info("App started for user: {}", System.getProperty("user.name"));
        try {
            logger.info("start testing: {}", "Hello");
            throw new ArithmeticException();
        } catch (Exception e) {
            logger.error("Calculation failed at id {}", e, 101);
        }
        logger.debug("Exiting now....");
    }
}
