/*
 * Immutable description of one server variable: its name, player or global scope, value type,
 * initial value, a map from raw values to display labels, and its limitations. A list initial
 * value is copied with List.copyOf both on the way in and on every read. The possible-values map
 * is copied into a LinkedHashMap, which keeps its iteration order, and then wrapped as
 * unmodifiable.
 */
package dalvefen.dev.conditionsmod.svr;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServerVariable {
    private final String name;
    private final VariableType variableType;
    private final ValueType valueType;
    private final Object initialValue;
    private final Map<String, String> possibleValues;
    private final VariableLimitations limitations;

    public ServerVariable(String name, VariableType variableType, ValueType valueType, Object initialValue,
            Map<String, String> possibleValues, VariableLimitations limitations) {
        this.name = name;
        this.variableType = variableType;
        this.valueType = valueType;
        this.initialValue = cloneValue(initialValue);
        // A null possibleValues map throws NullPointerException here.
        this.possibleValues = Collections.unmodifiableMap(new LinkedHashMap<>(possibleValues));
        // The limitations object is stored as given, not copied.
        this.limitations = limitations;
    }

    public String getName() {
        return name;
    }

    public VariableType getVariableType() {
        return variableType;
    }

    public ValueType getValueType() {
        return valueType;
    }

    public Object getInitialValue() {
        return cloneValue(initialValue);
    }

    public Map<String, String> getPossibleValues() {
        return possibleValues;
    }

    public VariableLimitations getLimitations() {
        return limitations;
    }

    /**
     * Looks up a label for the raw value and falls back to the raw value itself. For example, with
     * {"1"="On"}, "1" displays as On and "2" stays 2.
     */
    public String getDisplayValue(String rawValue) {
        return possibleValues.getOrDefault(rawValue, rawValue);
    }

    /**
     * Only lists are copied; any other value is returned as is. List.copyOf throws
     * NullPointerException on a list that holds null.
     */
    private static Object cloneValue(Object value) {
        if (value instanceof List<?> list) {
            return List.copyOf(list);
        }
        return value;
    }
}
