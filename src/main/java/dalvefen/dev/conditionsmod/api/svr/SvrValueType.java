/*
 * The four value kinds; isNumeric is true only for INTEGER and DOUBLE.
 */
package dalvefen.dev.conditionsmod.api.svr;

public enum SvrValueType {
    TEXT,
    INTEGER,
    DOUBLE,
    LIST;

    public boolean isNumeric() {
        return this == INTEGER || this == DOUBLE;
    }
}
