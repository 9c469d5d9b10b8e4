/*
 * The four kinds of value a variable can hold; isNumeric is true for INTEGER and DOUBLE only.
 */
package dalvefen.dev.conditionsmod.svr;

public enum ValueType {
    TEXT,
    INTEGER,
    DOUBLE,
    LIST;

    public boolean isNumeric() {
        return this == INTEGER || this == DOUBLE;
    }
}
