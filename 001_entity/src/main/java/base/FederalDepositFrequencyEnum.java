/*
 * Lists the federal tax deposit frequencies, each with a display label. getDisplayNames gives the
 * labels in declaration order, and fromDisplayName maps a label back to its constant.
 */
package base;

import java.util.Arrays;
import java.util.List;

public enum FederalDepositFrequencyEnum {

    Quarterly("Quarterly"), Monthly("Monthly"), SemiWeekly("Semi-Weekly");

    private String displayName;

    private FederalDepositFrequencyEnum(String desc) {
        this.displayName = desc;
    }

    public final String getDisplayName() {
        return displayName;
    }

    public static List<String> getDisplayNames() {
        return Arrays.stream(FederalDepositFrequencyEnum.values()).map(FederalDepositFrequencyEnum::getDisplayName).toList();
    }

    /**
     * The comparison ignores case, so "semi-weekly" finds SemiWeekly; null or any unknown label
     * falls through to the IllegalArgumentException.
     */
    public static FederalDepositFrequencyEnum fromDisplayName(String formattedName) {
        for (FederalDepositFrequencyEnum e : FederalDepositFrequencyEnum.values()) {
            if (e.displayName.equalsIgnoreCase(formattedName)) {
                return e;
            }
        }
        throw new IllegalArgumentException("No day found with display name: " + formattedName);//NOSONAR
    }

}
