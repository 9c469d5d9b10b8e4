/*
 * Groups the optional constraints attached to a variable: a minimum and maximum as Double, a
 * manageOutOfRange flag, and caps on characters and decimals as Integer. The boxed fields can hold
 * null, which the primitive flag cannot. The constructor stores every argument as given, with no
 * checks between them.
 */
package dalvefen.dev.conditionsmod.api.svr;

public class SvrVariableLimitations {
    private final Double minValue;
    private final Double maxValue;
    private final boolean manageOutOfRange;
    private final Integer maxCharacters;
    private final Integer maxDecimals;

    public SvrVariableLimitations(
        Double minValue,
        Double maxValue,
        boolean manageOutOfRange,
        Integer maxCharacters,
        Integer maxDecimals
    ) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.manageOutOfRange = manageOutOfRange;
        this.maxCharacters = maxCharacters;
        this.maxDecimals = maxDecimals;
    }

    public Double getMinValue() {
        return minValue;
    }

    public Double getMaxValue() {
        return maxValue;
    }

    public boolean isManageOutOfRange() {
        return manageOutOfRange;
    }

    public Integer getMaxCharacters() {
        return maxCharacters;
    }

    public Integer getMaxDecimals() {
        return maxDecimals;
    }
}
