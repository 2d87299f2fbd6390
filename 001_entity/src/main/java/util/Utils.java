package util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.math.RoundingMode;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.AclEntry;
import java.nio.file.attribute.AclFileAttributeView;
import java.nio.file.attribute.FileOwnerAttributeView;
import java.nio.file.attribute.UserPrincipal;
import java.nio.file.attribute.UserPrincipalLookupService;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import log.PrsLogger;

import math.Decimal;

/**
 * Utility class containing static helper methods used throughout the application.
 * <p>
 * Provides string manipulation, numeric formatting, amount and rate calculations,
 * date/time conversions, file and folder operations, OS detection, and various
 * other cross-cutting utility functions.
 */
public final class Utils
{
    private static PrsLogger logger = PrsLogger.getLogger(Utils.class);

    /**
     * Lower-cased once here. Every OS test in this class relies on that and matches lower-case
     * text.
     */
    private static String osName = System.getProperty("os.name").toLowerCase();
    private static String cachedLoginUserId = null;
    private static FileSystem fileSystem = FileSystems.getDefault();
    /**
     * DateTimeFormatter is immutable, so these shared instances can be used from any thread.
     */
    private static DateTimeFormatter compactDateFormatter = DateTimeFormatter.ofPattern("MMddyyyy").withLocale(Locale.US);
    private static DateTimeFormatter slashDateFormatter = DateTimeFormatter.ofPattern("MM/dd/yyyy").withLocale(Locale.US);
    private static DateTimeFormatter timestampFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withLocale(Locale.US);
    /**
     * These constants must stay below slashDateFormatter and logger. Static fields initialize top
     * to bottom and stringToLocalDate needs both, so moving these up would leave the dates null or
     * fail class initialization.
     */
    public static final LocalDate YEARSTART = stringToLocalDate("01/01/2026");
    public static final LocalDate YEAREND = stringToLocalDate("12/31/2026");

    /**
     * Returns true if the string is null, empty, or contains only whitespace.
     *
     * @param value the string to check
     * @return true if the string is null or blank
     */
    public static boolean isEmpty(String value)
    {
        // trim removes only characters up to U+0020, so a string of non-breaking spaces is not
        // empty.
        if (value == null || value.trim().isEmpty())
            return true;
        return false;
    }

    /**
     * Returns true if the list is null or empty.
     *
     * @param lst the list to check
     * @return true if the list is null or empty
     */
    public static boolean isEmpty(List<?> lst)
    {
        if (lst == null || lst.isEmpty())
            return true;
        return false;
    }

    /**
     * Returns true if the Decimal is null or zero.
     *
     * @param value the Decimal to check
     * @return true if the value is null or zero
     */
    public static boolean isEmpty(Decimal value)
    {
        // Uses compareTo, so any value that compares equal to ZERO counts as empty, whatever its
        // written form.
        if (value == null || value.compareTo(Decimal.ZERO) == 0)
            return true;
        return false;
    }

    /**
     * Returns true if the string represents a numeric value (integer or floating-point).
     *
     * @param value the string to check
     * @return true if the string is numeric
     */
    public static boolean isNumeric(String value)
    {
        // This pattern defines what every string converter below accepts: an optional leading
        // minus, ASCII digits, and an optional fraction with at least one digit. "-12.50" passes.
        // "+1", " 1", ".5", "5.", "1e3" and "1,000" do not.
        if (value != null && value.matches("-?\\d+(\\.\\d+)?"))
            return true;
        else
            return false;
    }

    /**
     * Returns true if the string represents a positive numeric value.
     *
     * @param s the string to check
     * @return true if the string is a positive number
     */
    public static boolean isNumericPositive(String s)
    {
        // Unlike isNumeric, Double.parseDouble accepts "+5", "1e3", " 5 ", "5d" and "Infinity".
        // Such a string can pass here yet be turned into zero or null by the string converters.
        // "NaN" parses but is not > 0.
        if (s == null || s.trim().isEmpty())
            return false;
        try {
            double value = Double.parseDouble(s);
            return value > 0;
        }
        catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Returns true if the string represents a valid integer (including negative values).
     *
     * @param value the string to check
     * @return true if the string is an integer
     */
    public static boolean isInteger(String value)
    {
        // Range is not checked. "99999999999" passes here, yet stringToInt returns 0 and
        // stringToInteger returns null for it.
        if (value != null && value.matches("-?\\d+"))
            return true;
        else
            return false;
    }

    /**
     * Returns true if the string represents a non-negative integer.
     *
     * @param value the string to check
     * @return true if the string is a non-negative integer
     */
    public static boolean isPositiveInteger(String value)
    {
        // Zero and leading zeros pass, as in "0" and "007"; any sign fails.
        if (value != null && value.matches("\\d+"))
            return true;
        else
            return false;
    }

    /**
     * Formats the input string as a decimal with the specified number of fraction digits.
     *
     * @param value the numeric string to format
     * @param fracDigits the number of digits after the decimal point
     * @return the formatted decimal string
     */
    public static String formatDecimal(String value, int fracDigits)
    {
        // Non-numeric input, including null, yields zero at the requested scale.
        Decimal decimal = Decimal.ZERO.setScale(fracDigits);

        if (!isNumeric(value))
            return decimal.toString();
        // Cannot be null here, since isNumeric was already checked.
        decimal = Utils.stringToDecimal(value);
        decimal = decimal.setScale(fracDigits, RoundingMode.HALF_UP);
        return decimal.toString();
    }

    /**
     * Formats the input string as a currency amount with 2 decimal places.
     *
     * @param amount the amount string to format
     * @return the formatted amount string
     */
    public static String formatAmount(String amount)
    {
        return formatDecimal(amount, 2);
    }

    /**
     * Formats the input string as a rate with 4 decimal places.
     *
     * @param rate the rate string to format
     * @return the formatted rate string
     */
    public static String formatRate(String rate)
    {
        return formatDecimal(rate, 4);
    }

    /**
     * Converts a string to a Decimal value.
     *
     * @param s the numeric string to convert
     * @return the converted Decimal, or null if not numeric
     */
    public static Decimal stringToDecimal(String s)
    {
        if (!isNumeric(s))
            return null;
        return Decimal.of(s);
    }

    /**
     * Converts a string to a Decimal rounded to 2 decimal places (amount).
     *
     * @param s the numeric string to convert
     * @return the Decimal rounded to 2 decimal places
     */
    public static Decimal stringToAmount(String s)
    {
        // Non-numeric input gives zero at scale 2 rather than null, unlike stringToDecimal.
        if (!isNumeric(s))
            return Decimal.ZERO.setScale(2, RoundingMode.HALF_UP);
        Decimal decimal = Decimal.ZERO.of(s);
        // HALF_UP rounds ties away from zero: 2.345 becomes 2.35 and -2.345 becomes -2.35.
        decimal = decimal.setScale(2, RoundingMode.HALF_UP);
        return decimal;
    }

    /**
     * Converts a string to a Decimal rounded to 4 decimal places (rate).
     *
     * @param s the numeric string to convert
     * @return the Decimal rounded to 4 decimal places
     */
    public static Decimal stringToRate(String s)
    {
        if (!isNumeric(s))
            return Decimal.ZERO.setScale(4, RoundingMode.HALF_UP);
        Decimal decimal = Decimal.ZERO.of(s);
        decimal = decimal.setScale(4, RoundingMode.HALF_UP);
        return decimal;
    }

    /**
     * Rounds a Decimal to 4 decimal places (rate precision).
     *
     * @param value the Decimal to round
     * @return the rounded Decimal, or zero if null
     */
    public static Decimal decimalToScale4(Decimal value)
    {
        if (value == null)
            return Decimal.ZERO.setScale(4, RoundingMode.HALF_UP);
        return value.setScale(4, RoundingMode.HALF_UP);
    }

    /**
     * Converts a string to a Decimal rounded to 4 decimal places (qty precision).
     *
     * @param s the numeric string to convert
     * @return the Decimal rounded to 4 decimal places
     */
    public static Decimal stringToQty(String s)
    {
        if (!isNumeric(s))
            return Decimal.ZERO.setScale(4, RoundingMode.HALF_UP);
        Decimal decimal = Decimal.ZERO.of(s);
        decimal = decimal.setScale(4, RoundingMode.HALF_UP);
        return decimal;
    }

    /**
     * Converts a string to an int, returning 0 if the string is not a valid integer.
     *
     * @param value the string to convert
     * @return the parsed int, or 0 on failure
     */
    public static int stringToInt(String value)
    {
        // Null, blank, decimal or out-of-range input all give 0, which cannot be told apart from a
        // real "0". A leading "+" is accepted.
        try {
            return Integer.parseInt(value);
        }
        catch (Exception e) {
            return 0;
        }
    }

    /**
     * Converts a string to an Integer, returning null if parsing fails.
     *
     * @param value the string to convert
     * @return the parsed Integer, or null on failure
     */
    public static Integer stringToInteger(String value)
    {
        Integer x = 0;
        try {
            // Any failure, including null input and values beyond the int range, gives null. "+5"
            // gives 5.
            x = Integer.parseInt(value);
        }
        catch (Exception e) {
            x = null;
        }
        return x;
    }

    /**
     * Converts a string to a Boolean, recognizing common boolean representations.
     *
     * @param value the string to convert (TRUE/YES/1/Y/T or FALSE/NO/0/N/F)
     * @return TRUE, FALSE, or null if the string is unrecognized
     */
    public static Boolean stringToBoolean(String value)
    {
        if (value == null)
            return null;
        // Input is not trimmed, so " yes" returns null.
        String s = value.toUpperCase();

        if (s.equals("TRUE") || s.equals("YES") || s.equals("1") || s.equals("Y") || s.equals("T"))
            return true;
        if (s.equals("FALSE") || s.equals("NO") || s.equals("0") || s.equals("N") || s.equals("F"))
            return false;
        return null;
    }

    /**
     * Converts a Decimal to its string representation, returning empty string for null.
     *
     * @param value the Decimal to convert
     * @return the string representation, or empty string if null
     */
    public static String DecimalToString(Decimal value)
    {
        if (value == null)
            return "";
        return value.toString();
    }

    /**
     * Formats a Decimal as a string with the specified number of fraction digits.
     *
     * @param value the Decimal to format
     * @param fracDigits the number of decimal places
     * @return the formatted string, or empty string if null or zero
     */
    public static String DecimalToString(Decimal value, int fracDigits)
    {
        if (value == null || value.compareTo(Decimal.ZERO) == 0)
            return "";
        // Only a value comparing equal to zero is blanked. One that merely rounds to zero, such as
        // 0.004 with two digits, is still formatted. The one-argument overload and
        // DecimalToString3 do not blank zero.
        return value.setScale(fracDigits, RoundingMode.HALF_UP).toDisplayString();
    }

    /**
     * Formats a Decimal as a dollar-prefixed string with 2 decimal places.
     *
     * @param value the Decimal to format
     * @return the formatted string with "$" prefix, or empty string if null
     */
    public static String DecimalToString3(Decimal value)
    {
        if (value == null)
            return "";
        return "$" + value.setScale(2, RoundingMode.HALF_UP).toDisplayString();
    }

    /**
     * Converts a Decimal amount to a zero-padded integer string representation in cents.
     *
     * @param value the Decimal to convert
     * @param digits the total string length including padding zeros
     * @return the formatted integer string
     */
    public static String CurrencyToIntString(Decimal value, int digits)
    {
        // The width is a minimum, so longer numbers are not cut. A minus sign counts toward it: -5
        // with width 5 gives "-0005".
        String format = "%0" + digits + "d";
        int i = 0;
        if (value != null) {
            value = value.setScale(2, RoundingMode.HALF_UP);
            // Rounding to cents before scaling leaves no fraction for intValue to drop. Example:
            // 12.345 becomes 12.35, then 1235, and with digits 8 the result is "00001235".
            value = value.multiply(Decimal.valueOf(100L));
            i = value.intValue();
        }
        return String.format(format, i);
    }

    /**
     * Formats an integer as a zero-padded string with the specified total digit width.
     *
     * @param i the integer to format
     * @param digits the total string length including padding zeros
     * @return the formatted string
     */
    public static String IntToString(int i, int digits)
    {
        // Same padding rules as CurrencyToIntString: 42 with digits 6 gives "000042", and wider
        // values are kept whole.
        String format = "%0" + digits + "d";
        return String.format(format, i);
    }

    /**
     * Converts a Decimal value to a double.
     *
     * @param value the Decimal to convert
     * @return the double value, or 0.0 if null
     */
    public static double DecimalToDouble(Decimal value)
    {
        if (value == null)
            return 0.0;
        return value.doubleValue();
    }

    /**
     * Extracts the integer (whole number) part of a Decimal as a string.
     *
     * @param value the Decimal to extract from
     * @return the integer part as a string
     */
    public static String IntegerPartString(Decimal value)
    {
        String s = "";
        if (value == null)
            return s;
        // Flooring the absolute value and then re-adding the sign truncates toward zero, so -3.7
        // gives "-3", not "-4".
        s = value.abs().setScale(0, RoundingMode.FLOOR).toString();

        if (value.compareTo(Decimal.ZERO) < 0)
            s = "-" + s;
        return s;
    }

    /**
     * Extracts the fractional (decimal) part of a Decimal as a string.
     *
     * @param value the Decimal to extract from
     * @return the fractional digits as a string, or empty string if no fractional part
     */
    public static String DecimalPartString(Decimal value)
    {
        String s = "";
        if (value == null)
            return s;
        // Takes the text after the first '.' of toString() as written. Any trailing zeros there
        // are kept and no sign appears. Text without a '.' gives empty.
        s = value.toString();
        int n = s.indexOf(".");
        if (n < 0)
            return "";
        return s.substring(n + 1);
    }

    /**
     * Extracts the first numeric value found in a string.
     *
     * @param value the string containing a numeric value
     * @return the extracted Decimal, or null if no numeric value found
     */
    public static Decimal DecimalFromSubstring(String value)
    {
        if (isEmpty(value))
            return null;

        // The sign and thousands separators are not part of the match: "-12.5 kg" yields 12.5 and
        // "1,234" yields 1. A trailing dot is left out, so "3." yields 3.
        String patternString = "(\\d+(?:\\.\\d+)?)";

        Pattern pattern = Pattern.compile(patternString);

        Matcher matcher = pattern.matcher(value);

        if (matcher.find())
            return Decimal.of(matcher.group(1));
        else
            return null;
    }

    /**
     * Extracts the first numeric substring found in a string.
     *
     * @param value the string potentially containing a number
     * @return the extracted numeric substring, or null if none found
     */
    public static String DecimalSubstringFromString(String value)
    {
        if (isEmpty(value))
            return null;

        // Same pattern and results as DecimalFromSubstring, returned as text.
        String patternString = "(\\d+(?:\\.\\d+)?)";

        Pattern pattern = Pattern.compile(patternString);

        Matcher matcher = pattern.matcher(value);

        if (matcher.find())
            return matcher.group(1);
        else
            return null;
    }

    /**
     * Adds two Decimal values, ignoring a null operand.
     *
     * @param d1 first Decimal operand
     * @param d2 second Decimal operand
     * @return the sum, or the other operand if one is null
     */
    public static Decimal add(Decimal d1, Decimal d2)
    {
        // If both are null the result is null.
        if (d1 == null)
            return d2;
        if (d2 == null)
            return d1;
        return d1.add(d2);
    }

    /**
     * Returns the larger of two Decimal values, ignoring a null operand.
     *
     * @param d1 first Decimal operand
     * @param d2 second Decimal operand
     * @return the maximum of the two values, or the other operand if one is null
     */
    public static Decimal max(Decimal d1, Decimal d2)
    {
        // If both are null the result is null.
        if (d1 == null)
            return d2;
        if (d2 == null)
            return d1;
        return d1.max(d2);
    }

    /**
     * Returns the minimum value from an array of integers.
     *
     * @param a the integer array
     * @return the minimum value, or Integer.MAX_VALUE if the array is empty
     */
    public static int min(int... a)
    {
        // With no arguments the result is Integer.MAX_VALUE, which cannot be told apart from an
        // input containing that value.
        return Arrays.stream(a).min().orElse(Integer.MAX_VALUE);
    }

    /**
     * Recursively copies a source folder (or file) to a target folder.
     * Creates the target directory if it does not exist.
     *
     * @param src the source file or directory
     * @param dest the destination file or directory
     */
    public static void copyFolder(File src, File dest)
    {
        // A source that does not exist is not a directory. It takes the file branch, where opening
        // it fails and is only logged.
        if (src.isDirectory()) {
            // if directory not exists, create it
            if (!dest.exists())
                dest.mkdirs();
            // list all the directory contents
            for (String file : src.list()) {
                File srcFile = new File(src, file);
                File destFile = new File(dest, file);
                copyFolder(srcFile, destFile);
            }
        }
        else {
            // if file, then copy it
            // Use bytes stream to support all file types
            InputStream in = null;
            OutputStream out = null;

            try {
                in = new FileInputStream(src);
                // FileOutputStream replaces an existing target file. For a single file the
                // target's parent folder must already exist, since mkdirs runs only for
                // directories.
                out = new FileOutputStream(dest);
                byte[] buffer = new byte[1024];

                int length;
                // copy the file content in bytes
                while ((length = in.read(buffer)) > 0)
                    out.write(buffer, 0, length);
            }
            catch (Exception e) {
                logger.error("File IO exception " + in, e);
            }

            // Closing happens after the catch, so both streams are closed even when the copy
            // failed. A stream that never opened is still null and is skipped. Errors are only
            // logged, so callers cannot tell whether the copy succeeded.
            if (in != null) {
                try {
                    in.close();
                }
                catch (IOException e) {
                    logger.error("Error closing file::" + in, e);
                }
            }

            if (out != null) {
                try {
                    out.close();
                }
                catch (IOException e) {
                    logger.error("Error closing file::" + out, e);
                }
            }
        }
    }

    /**
     * Compares two file paths, using case-insensitive comparison on Windows.
     *
     * @param p1 first file path
     * @param p2 second file path
     * @return true if the paths refer to the same file
     */
    public static boolean isSameFile(String p1, String p2)
    {
        if (p1 == null || p2 == null)
            return false;
        // && binds tighter than ||, so this is one case-insensitive test on Windows and one exact
        // test elsewhere. Paths are compared as plain text, so "a/b" and "a/./b" differ.
        if (isWindows() && p1.equalsIgnoreCase(p2) || !isWindows() && p1.equals(p2))
            return true;
        else
            return false;
    }

    /**
     * Returns the OS-level login user ID, caching the result for subsequent calls.
     * Uses platform-specific system classes to retrieve the username.
     *
     * @return the login user ID
     */
    public static String getLoginUserId()
    {
        // Only a successful reflective lookup is cached. After a failure null is returned and the
        // lookup is retried on the next call. The user.name fallback below is never cached.
        if (cachedLoginUserId != null)
            return cachedLoginUserId;

        String osClass;
        String method = "getUsername";

        // osName is already lower case, so these tests match whatever case the JVM reports. Any
        // other OS, including macOS, falls back to user.name.
        if (osName.contains("windows")) {
            osClass = "com.sun.security.auth.module.NTSystem";
            // The Windows class exposes the account through getName; the Unix and Solaris classes
            // use the default getUsername.
            method = "getName";
        }
        else
        if (osName.contains("linux")) {
            osClass = "com.sun.security.auth.module.UnixSystem";
        }
        else
        if (osName.contains("solaris") || osName.contains("sunos"))
            osClass = "com.sun.security.auth.module.SolarisSystem";
        else
            return System.getProperty("user.name");

        try {
            // Loading by name through reflection lets this class compile and load where these
            // platform classes are absent. A missing class ends up in the catch.
            Class<?> c = Class.forName(osClass);
            // A fresh instance of the platform class is created and the chosen method is called on
            // it. The result must be a String.
            cachedLoginUserId = (String) c.getDeclaredMethod(method).invoke(c.getDeclaredConstructor().newInstance());
        }
        catch (Exception e) {
            logger.error("Caught exception:", e);
        }
        return cachedLoginUserId;
    }

    /**
     * Returns the user name from the "user.name" system property.
     *
     * @return the user name
     */
    public static String getUserFullName()
    {
        return System.getProperty("user.name");
    }

    /**
     * Returns true if the operating system is Windows.
     *
     * @return true if running on Windows
     */
    public static boolean isWindows()
    {
        return osName.contains("windows");
    }

    /**
     * Returns the lowercase name of the operating system.
     *
     * @return the OS name
     */
    public static String getOsName()
    {
        return osName;
    }

    /**
     * Extracts the file name extension from a file path.
     *
     * @param fileName the full file path
     * @return the extension without the dot, or null if no extension found
     */
    public static String getFileNameExt(String fileName)
    {
        String extString = null;
        if (isEmpty(fileName))
            return null;
        int n = fileName.lastIndexOf('.');
        // The dot must come after the last separator, so a dotted folder name followed by an
        // undotted file name gives null. No dot also gives null, since -1 is not greater than -1.
        // ".bashrc" gives "bashrc" and "file." gives "". Only File.separatorChar marks a folder.
        if (n > fileName.lastIndexOf(File.separatorChar))
            extString = fileName.substring(n + 1);
        return extString;
    }

    /**
     * Extracts the base file name (without extension and path) from a file path.
     *
     * @param fileName the full file path
     * @return the base file name without extension
     */
    public static String getFileNameBase(String fileName)
    {
        int l = fileName.lastIndexOf(File.separatorChar);
        String s = fileName;
        if (l >= 0)
            s = fileName.substring(l + 1);
        l = s.lastIndexOf('.');
        // l > 0 keeps a leading dot, so ".bashrc" stays whole, while "a.tar.gz" becomes "a.tar".
        // fileName must not be null.
        if (l > 0)
            s = s.substring(0, l);
        return s;
    }

    /**
     * Extracts the file name (with extension) from a full file path.
     *
     * @param fileName the full file path
     * @return the file name without the directory path
     */
    public static String getFileNaneFromPath(String fileName)
    {
        int l = fileName.lastIndexOf(File.separatorChar);
        String s = fileName;
        if (l >= 0)
            s = fileName.substring(l + 1);
        return s;
    }

    /**
     * Removes leading whitespace.
     *
     * @param str the string to trim
     * @return the string with leading whitespace removed
     */
    public static String ltrim(String str)
    {
        int i = 0;
        while (i < str.length() && Character.isWhitespace(str.charAt(i))) {
            i++;
        }
        return str.substring(i);
    }

    /**
     * Removes trailing whitespace.
     *
     * @param str the string to trim
     * @return the string with trailing whitespace removed
     */
    public static String rtrim(String str)
    {
        int i = str.length() - 1;
        while (i >= 0 && Character.isWhitespace(str.charAt(i))) {
            i--;
        }
        return str.substring(0, i + 1);
    }

    /**
     * Replaces all non-ASCII characters in a string with a space.
     *
     * @param str the string to clean
     * @return the cleaned string, or empty string if input is null
     */
    public static String clean(String str)
    {
        if (str == null)
            return "";
        // The regex works on code points, so each non-ASCII character becomes one space, even one
        // stored as a surrogate pair. "café" becomes "caf ".
        String pass1 = str.replaceAll("[^\\x00-\\x7F]", " ");
        return pass1;
    }

    /**
     * Returns the root directory of the system (drive root on Windows, "/" on Unix).
     *
     * @return the system root directory path
     */
    public static String getSystemRootDir()
    {
        if (osName.contains("windows"))
            return System.getenv("SystemDrive") + File.separator;
        else
            return "/";
    }

    /**
     * Looks up a UserPrincipal by name from the default file system's user principal lookup service.
     *
     * @param userName the user name to look up
     * @return the UserPrincipal, or null if not found
     */
    public static UserPrincipal lookupPrincipalByName(String userName)
    {
        UserPrincipal user = null;
        try {
            // A name that does not resolve raises UserPrincipalNotFoundException, an IOException,
            // so it is logged and null is returned.
            user = fileSystem.getUserPrincipalLookupService().lookupPrincipalByName(userName);
        }
        catch (IOException e) {
            logger.error("Exception Caught:", e);
        }
        return user;
    }

    /**
     * Returns the ACL permission entries for the specified file or directory.
     *
     * @param filePath the path to the file or directory
     * @return the list of ACL entries, or null if the file does not exist or ACL is not supported
     */
    public static List<AclEntry> getFilePermissions(String filePath)
    {
        Path path = Paths.get(filePath);

        // Every failure returns null, so callers cannot tell a missing file from an unsupported
        // ACL view or a read error.
        if (!path.toFile().exists()) {
            logger.error("File or directory not exist: {}", filePath);
            return null;
        }

        AclFileAttributeView aclView = Files.getFileAttributeView(path, AclFileAttributeView.class);
        if (aclView == null) {
            logger.error("ACL view  is not  supported.");
            return null;
        }

        List<AclEntry> acl;

        try {
            acl = aclView.getAcl();
        }
        catch (IOException e) {
            logger.error("getAcl() caught exception", e);
            return null;
        }

        logger.info("Permissions for {}: ", filePath);

        for (AclEntry entry : acl) {
            logger.info("Principal: [{}] type: [{}] Permissions: [{}]",
                                             entry.principal(),
                                             entry.type(),
                                             entry.permissions());
        }
        return acl;
    }

    /**
     * Changes the owner of a file or directory to the specified user.
     *
     * @param path the file or directory path
     * @param lookupKey the user name to set as the new owner
     * @return true if the ownership was changed successfully
     */
    public static boolean changeFileOwner(Path path, String lookupKey)
    {
        FileOwnerAttributeView ownerAttributeView = Files
                                                          .getFileAttributeView(path, FileOwnerAttributeView.class);
        try {
            UserPrincipal owner = ownerAttributeView.getOwner();
            logger.info("Current owner of {} is {}\n", path, owner.getName());

            UserPrincipalLookupService service = fileSystem.getUserPrincipalLookupService();
            // An unknown user or lacking the right to change ownership surfaces as IOException and
            // gives false.
            ownerAttributeView.setOwner(service.lookupPrincipalByName(lookupKey));

            // Read back after the change so the log shows the owner the file system actually
            // recorded.
            UserPrincipal newOwner = ownerAttributeView.getOwner();
            logger.info("New owner of {} is {}\n", path, newOwner.getName());

            return true;
        }
        catch (IOException e) {
            logger.error("Exception Caught changing file owner {} - ", path, e);
            return false;
        }
    }

    /**
     * Returns true if the given string starts with the specified prefix, ignoring case.
     *
     * @param sourceString the string to check
     * @param prefixToCompare the prefix to match
     * @return true if sourceString starts with prefixToCompare (case-insensitive)
     */
    public static boolean startsWithIgnoreCase(String sourceString, String prefixToCompare)
    {
        // Two nulls count as a match and one null as a mismatch. An empty prefix matches any
        // non-null string.
        if (sourceString == null || prefixToCompare == null) {
            if (sourceString == null && prefixToCompare == null)
                return true;
            return false;
        }
        if (prefixToCompare.length() > sourceString.length())
            return false;
        return sourceString.regionMatches(true, 0, prefixToCompare, 0, prefixToCompare.length());
    }

    /**
     * Formats a LocalDate as a MM/dd/yyyy string.
     *
     * @param date the LocalDate to convert
     * @return the formatted date string, or null if the date is null
     */
    public static String localDateToString(LocalDate date)
    {
        if (date != null)
            return date.format(slashDateFormatter);
        else
            return null;
    }

    /**
     * Formats a LocalDate as an MMddyyyy (compact) string.
     *
     * @param date the LocalDate to convert
     * @return the formatted date string, or empty string if the date is null
     */
    public static String localDateToDull(LocalDate date)
    {
        if (date != null)
            return date.format(compactDateFormatter);
        else
            return "";
    }

    /**
     * Formats a LocalDate as a MM/dd/yyyy string for display.
     *
     * @param date the LocalDate to format
     * @return the formatted date string, or empty string if the date is null
     */
    public static String show(LocalDate date)
    {
        if (date != null)
            return date.format(slashDateFormatter);
        else
            return "";
    }

    /**
     * Parses a date string (MM/dd/yyyy format) into a LocalDate.
     *
     * @param dateStr the date string to parse
     * @return the parsed LocalDate, or null if parsing fails
     */
    public static LocalDate stringToLocalDate(String dateStr)
    {
        if (isEmpty(dateStr))
            return null;
        try {
            // MM, dd and yyyy are fixed two- and four-digit fields, so "1/5/2026" fails, is
            // logged, and yields null. Under the default SMART resolver a day past the month's
            // end, such as "02/30/2026", becomes the month's last valid day.
            LocalDate date = LocalDate.parse(dateStr, slashDateFormatter);
            return date;
        }
        catch (Exception exc) {
            logger.error("Exception Caught formatting date {} - ", dateStr, exc);
            return null;
        }
    }

    /**
     * Returns the current date and time formatted as a timestamp string.
     *
     * @return the formatted current date/time string
     */
    public static String getCurrentTime()
    {
        LocalDateTime dateTime = LocalDateTime.now();
        return dateTime.format(timestampFormatter);
    }

    /**
     * Validates a US bank routing number using the ABA checksum algorithm.
     *
     * @param aba the routing number string to validate
     * @return true if the routing number is valid
     */
    public static boolean isValidRoutingNumber(String aba)
    {
        // A null or blank value is reported as valid, so callers that require a routing number
        // must test emptiness themselves.
        if (isEmpty(aba))
            return true;

        // Checked before the digit test so the indexing below always has exactly nine entries.
        if (aba.length() != 9)
            return false;

        if (!aba.matches("\\d+"))
            return false;

        char[] digits = aba.toCharArray();

        // Weights repeat 3, 7, 1 across the nine digits, and the total must be a multiple of 10.
        // Example: 011000015 gives 0+7+1+0+0+0+0+7+5 = 20, which passes. Subtracting '0' yields 0
        // to 9 only because the check above admits ASCII digits alone.
        int sum =
                ((digits[0] - '0') * 3)
                        + ((digits[1] - '0') * 7)
                        + (digits[2] - '0')
                        + ((digits[3] - '0') * 3)
                        + ((digits[4] - '0') * 7)
                        + (digits[5] - '0')
                        + ((digits[6] - '0') * 3)
                        + ((digits[7] - '0') * 7)
                        + (digits[8] - '0');
        return sum % 10 == 0;
    }

    /**
     * Returns the string if non-null, or an empty string if null.
     *
     * @param str the string to display
     * @return the string, or empty string if null
     */
    public static String show(String str)
    {
        if (str == null)
            return "";
        else
            return str;
    }

    /**
     * Converts an Integer to its string representation, or empty string if null.
     *
     * @param i the Integer to display
     * @return the string representation, or empty string if null
     */
    public static String show(Integer i)
    {
        if (i == null)
            return "";
        else
            return i + "";
    }

    /**
     * Masks a SSN string, returning only the last four characters.
     *
     * @param ssn the SSN string to mask
     * @return the last four characters, or "****" if invalid input
     */
    public static String maskSSN(String ssn)
    {
        // No digits are checked: "123-45-6789" gives "6789" and "12-34" gives "2-34".
        if (ssn == null || ssn.length() < 4)
            return "****";

        return ssn.substring(ssn.length() - 4);
    }

    /**
     * Returns the first 5 digits of the zip code.
     *
     * @param zipCode the zip code string to format
     * @return the first 5 digits, or empty string if input is null or too short
     */
    public static String formatZipCode(String zipCode)
    {
        // The raw length is checked before stripping and the digit count again after. "12-34"
        // passes the first test but fails the second. "12345-6789" gives "12345".
        if (zipCode == null || zipCode.length() < 5)
            return "";

        String s = zipCode.replaceAll("[^0-9]", "");

        if (s.length() < 5)
            return "";

        if (s.length() == 5)
            return s;

        return s.substring(0, 5);
    }

    /**
     * Returns the first 4 digits of the zip code after the first 5 digits (zip+4 extension).
     *
     * @param zipCode the zip code string to format
     * @return the zip+4 extension portion, or empty string if input is null or too short
     */
    public static String formatZipCodeExt(String zipCode)
    {
        if (zipCode == null || zipCode.length() < 9)
            return "";

        // With "12345-6789" the digits are "123456789", giving "6789". Fewer than nine digits
        // gives empty.
        String s = zipCode.replaceAll("[^0-9]", "");

        if (s.length() < 9)
            return "";
        return s.substring(5, 9);
    }

    /**
     * Extracts a 10-digit phone number from the input string, stripping non-numeric characters.
     *
     * @param phoneNumber the phone number string to format
     * @return the 10-digit phone number, or empty string if not valid
     */
    public static String formatPhoneNumber(String phoneNumber)
    {
        String s = phoneNumber;

        // Null comes back as null and a blank string comes back unchanged; only non-blank input is
        // reduced to digits. "+1 (555) 123-4567" has eleven digits and so gives empty.
        if (!Utils.isEmpty(phoneNumber)) {
            s = s.replaceAll("[^0-9]", "");
            if (s.length() != 10)
                s = "";
        }
        return s;
    }

    /**
     * Formats a phone number as (XXX) XXX - XXXX for display.
     *
     * @param phoneNumber the phone number to format
     * @return the formatted phone number string
     */
    public static String formatPhoneForDisplay(String phoneNumber)
    {
        String s = phoneNumber;

        if (!Utils.isEmpty(phoneNumber)) {
            s = s.replaceAll("[^0-9]", "");
            if (s.length() != 10)
                s = "";
        }
        if (s.length() == 10) {
            // "5551234567" is shown as "(555) 123 - 4567", with spaces around the hyphen. Anything
            // that is not ten digits is returned as computed above.
            return "(" + s.substring(0, 3) + ") " + s.substring(3, 6) + " - " + s.substring(6);
        }
        else
            return s;
    }

    /**
     * Filters a string to contain only digit characters.
     *
     * @param value the string to filter
     * @return the string containing only digits
     */
    public static String filterDigits(String value)
    {
        // Null or blank gives empty. Otherwise every non-digit is dropped, so "a1b2" gives "12".
        if (!isEmpty(value))
            return value.replaceAll("[^0-9]", "");
        else
            return "";
    }

    /**
     * Returns an array of enum constant names from the specified Enum class.
     *
     * @param e the Class of the Enum to extract names from
     * @return the array of enum constant name strings
     */
    public static String[] getNames(Class<? extends Enum<?>> e)
    {
        // Names come back in declaration order.
        return Arrays.stream(e.getEnumConstants()).map(Enum::name).toArray(String[]::new);
    }

    /**
     * Returns a list of enum constant names from the specified Enum class.
     *
     * @param e the Class of the Enum to extract names from
     * @return the list of enum constant name strings
     */
    public static List<String> getNameList(Class<? extends Enum<?>> e)
    {
        return Arrays.stream(e.getEnumConstants()).map(Enum::name).collect(Collectors.toList());
    }

    /**
     * Serializes a Serializable object to a Base64-encoded string.
     *
     * @param obj the object to serialize
     * @return the Base64-encoded string representation, or empty string on failure
     */
    public static final String objectToString(Serializable obj)
    {
        String s = "";
        ByteArrayOutputStream bos;
        ObjectOutputStream oos;
        bos = new ByteArrayOutputStream();
        // A field that cannot be serialized raises NotSerializableException, which is an
        // IOException, so the result is then the empty string.
        try {
            oos = new ObjectOutputStream(bos);
            oos.writeObject(obj);
            // Flush is needed before reading bos. ObjectOutputStream buffers data internally, and
            // without it the Base64 text could miss the final bytes.
            oos.flush();
            s = Base64.getEncoder().encodeToString(bos.toByteArray());
            oos.close();
        }
        catch (IOException e) {
            logger.error("Exception caught:", e);
        }
        return s;
    }

    /**
     * Loads a class and returns its Base64-encoded bytecode as a string.
     *
     * @param className the fully qualified name of the class
     * @return the Base64-encoded class bytes, or empty string on failure
     */
    public static final String classToString(String className)
    {
        try {
            // Class.forName initializes the class, so its static initializers run as a side effect
            // of this call.
            Class<?> cls = Class.forName(className);
            String str = className.replace('.', '/') + ".class";
            // Classes from the bootstrap loader, such as java.lang.String, report a null class
            // loader. A resource that is not found gives a null URL. Either way the exception is
            // caught and the method returns empty.
            URL strURL = cls.getClassLoader().getResource(str);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try (InputStream is = strURL.openConnection().getInputStream()) {
                int b = is.read();

                while (b != -1) {
                    baos.write(b);
                    b = is.read();
                }
            }
            return Base64.getEncoder().encodeToString(baos.toByteArray());
        }
        catch (Exception e) {
            logger.error("Exception caught:", e);
            return "";
        }
    }

    /**
     * Calculates the MD5 checksum of a class file and returns it as a Base64-encoded string.
     *
     * @param className the fully qualified name of the class
     * @return the Base64-encoded MD5 checksum, or empty string on failure
     */
    public static final String classMD5(String className)
    {
        try {
            // Same loading steps as classToString, including class initialization and the empty
            // result for bootstrap classes.
            Class<?> cls = Class.forName(className);
            String str = className.replace('.', '/') + ".class";
            URL strURL = cls.getClassLoader().getResource(str);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try (InputStream is = strURL.openConnection().getInputStream()) {
                int b = is.read();

                while (b != -1) {
                    baos.write(b);
                    b = is.read();
                }
            }
            byte[] crcBytes = baos.toByteArray();
            MessageDigest md5;
            md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(crcBytes);
            // An MD5 digest is 16 bytes, so a successful result is always 24 Base64 characters
            // ending in "==".
            return Base64.getEncoder().encodeToString(digest);
        }
        catch (Exception e) {
            logger.error("Exception caught:", e);
            return "";
        }
    }

    /**
     * Calculates the MD5 checksum of a byte array and returns it as a Base64-encoded string.
     *
     * @param fileBytes the byte array to compute the checksum for
     * @return the Base64-encoded MD5 checksum, or empty string on failure
     */
    public static final String calcCheckSum(byte[] fileBytes)
    {
        try {
            MessageDigest md5;
            md5 = MessageDigest.getInstance("MD5");
            // A null array makes digest throw. That is caught, so null input gives the empty
            // string.
            byte[] digest = md5.digest(fileBytes);
            return Base64.getEncoder().encodeToString(digest);
        }
        catch (Exception e) {
            logger.error("Exception caught:", e);
            return "";
        }
    }

    /**
     * Routes a log message to the appropriate log level based on a prefix character.
     * Messages starting with 'i' are logged at info, 'w' at warn, 'e' at error,
     * and all others at debug level.
     *
     * @param logStr the log message with a level prefix character
     */
    public static final void log(String logStr)
    {
        if (isEmpty(logStr))
            return;
        // The level character is case-sensitive and stays part of the logged text, so "I..." or
        // "x..." go to debug.
        char c = logStr.charAt(0);
        if (c == 'i')
            logger.info(logStr);
        else
        if (c == 'w')
            logger.warn(logStr);
        else
        if (c == 'e')
            logger.error(logStr);
        else
            logger.debug(logStr);
    }

    /**
     * -1 means not yet computed; 0 to 3 are as documented on licenseStatus().
     */
    private static int licenseStatus = -1;

    /**
     * Returns the current license status code.
     * <p>
     * Valid status codes: 0=valid, 1=missing info, 2=invalid, 3=cannot verify.
     *
     * @return the current license status code
     */
    public static int licenseStatus()
    {
        String email = UserSettings.getInstance().getEmail();
        String license = UserSettings.getInstance().getLicense();

        // Status 1 is set without contacting the service whenever email or license is blank or the
        // database folder setting is not valid.
        if (isEmpty(email) || isEmpty(license) || UserSettings.getInstance().isDbDirValid() == false)
            licenseStatus = 1;
        else {
            logger.debug("calling service to validate license....");
            // The request joins the fixed prefix, the upper-cased license, the literal &2026 and
            // the upper-cased email. Stored values that differ only in letter case therefore
            // produce the same request.
            String licenseStr = PrsNativeService.getInstance().call(
                    "dl8uG4Hrv8qqxnmNx2D6nw==" + license.toUpperCase() + "&2026" + email.toUpperCase());
            logger.debug("license validation result:[{}]", licenseStr);
            // Only the exact, case-sensitive replies TRUE and FALSE map to 0 and 2. Null or any
            // other reply becomes 3.
            if (licenseStr != null && "TRUE".equals(licenseStr))
                licenseStatus = 0;
            else
            if (licenseStr != null && "FALSE".equals(licenseStr))
                licenseStatus = 2;
            else
                licenseStatus = 3;
        }
        return licenseStatus;
    }

    /**
     * Returns true if the current license is valid.
     *
     * @return true if the license status is valid
     */
    public static boolean isValidLicense()
    {
        // -1 means not yet computed. Any result is kept, including 1, 2 or 3. Later calls neither
        // retry the service nor see changed settings until licenseStatus() is called again.
        if (licenseStatus == -1)
            licenseStatus();
        if (licenseStatus == 0)
            return true;
        else
            return false;
    }

    /**
     * Returns true if the current license is a trial license (6-character key).
     *
     * @return true if the license is a valid trial license
     */
    public static boolean isTrialLicense()
    {
        String license = UserSettings.getInstance().getLicense();

        // Only lengths 6 and 10 are recognized, so a valid license of any other length is neither
        // trial nor full. The length is read only after isValidLicense returns true.
        if (isValidLicense() && license.length() == 6)
            return true;
        else
            return false;
    }

    /**
     * Returns true if the current license is a full license (10-character key).
     *
     * @return true if the license is a valid full license
     */
    public static boolean isFullLicense()
    {
        String license = UserSettings.getInstance().getLicense();

        if (isValidLicense() && license.length() == 10)
            return true;
        else
            return false;
    }

    /**
     * Converts a nullable Boolean to a primitive boolean, defaulting to false for null.
     *
     * @param bo the nullable Boolean to convert
     * @return true if bo is non-null and true, false otherwise
     */
    public static boolean bool(Boolean bo)
    {
        if (bo != null && bo)
            return true;
        else
            return false;
    }

    /**
     * Pauses the current thread for the specified number of milliseconds.
     *
     * @param milliseconds the number of milliseconds to sleep
     */
    public static void sleep(int milliseconds)
    {
        try {
            logger.debug("sleep for {} mini seconds.....", milliseconds);
            // An interrupt ends the sleep early and is only logged; the method still returns
            // normally.
            Thread.sleep(milliseconds);
        }
        catch (InterruptedException e) {
            logger.error("sleep interrupted........", e);
        }
    }
}
