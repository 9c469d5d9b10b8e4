/*
 * Describes one variable definition: its name, scope, value kind, starting value, a map from
 * stored values to display labels, and its limitations. All fields are final. A List initial value
 * and the label map are copied on the way in, so later changes to the caller's collections do not
 * reach the definition; other initial values are kept by reference.
 */
package dalvefen.dev.conditionsmod.api.svr;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SvrVariable {
    private final String name;
    private final SvrVariableType variableType;
    private final SvrValueType valueType;
    private final Object initialValue;
    private final Map<String, String> possibleValues;
    private final SvrVariableLimitations limitations;

    public SvrVariable(
        String name,
        SvrVariableType variableType,
        SvrValueType valueType,
        Object initialValue,
        Map<String, String> possibleValues,
        SvrVariableLimitations limitations
    ) {
        this.name = name;
        this.variableType = variableType;
        this.valueType = valueType;
        this.initialValue = cloneValue(initialValue);
        // The LinkedHashMap copy keeps the caller's insertion order, and the unmodifiable wrapper
        // lets getPossibleValues return the field directly without callers being able to change
        // it.
        this.possibleValues = Collections.unmodifiableMap(new LinkedHashMap<>(possibleValues));
        this.limitations = limitations;
    }

    public String getName() {
        return name;
    }

    public SvrVariableType getVariableType() {
        return variableType;
    }

    public SvrValueType getValueType() {
        return valueType;
    }

    public Object getInitialValue() {
        return cloneValue(initialValue);
    }

    public Map<String, String> getPossibleValues() {
        return possibleValues;
    }

    public SvrVariableLimitations getLimitations() {
        return limitations;
    }

    /**
     * Falls back to the raw value when it has no label: with {"1"→"Easy"}, "1" shows Easy and "2"
     * shows 2.
     */
    public String getDisplayValue(String storedValue) {
        return possibleValues.getOrDefault(storedValue, storedValue);
    }

    private static Object cloneValue(Object value) {
        if (value instanceof List<?> list) {
            return List.copyOf(list);
        }
        return value;
    }
}
