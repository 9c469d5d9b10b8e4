/*
 * Holds a variable's optional constraints: a numeric minimum and maximum, a manageOutOfRange flag,
 * a character cap and a decimal cap. The boxed Double and Integer fields may be null. Nothing here
 * validates or enforces them; the class only stores and returns them.
 */
package dalvefen.dev.conditionsmod.svr;

public class VariableLimitations {
    private final Double minValue;
    private final Double maxValue;
    private final boolean manageOutOfRange;
    private final Integer maxCharacters;
    private final Integer maxDecimals;

    public VariableLimitations(Double minValue, Double maxValue, boolean manageOutOfRange, Integer maxCharacters,
            Integer maxDecimals) {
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
