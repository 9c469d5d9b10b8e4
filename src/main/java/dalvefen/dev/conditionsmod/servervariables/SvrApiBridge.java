/*
 * Converts between the internal svr model and the public api.svr types. toApiVariable builds an
 * SvrVariable from a ServerVariable, mapping its variable type, value type and limitations through
 * private helpers. The two package-level internal converters go the other way, and only for the
 * two enums. Every switch names each constant with no default, so adding a constant to either enum
 * fails compilation until the matching case is added.
 */
package dalvefen.dev.conditionsmod.servervariables;

import dalvefen.dev.conditionsmod.api.svr.SvrValueType;
import dalvefen.dev.conditionsmod.api.svr.SvrVariable;
import dalvefen.dev.conditionsmod.api.svr.SvrVariableLimitations;
import dalvefen.dev.conditionsmod.api.svr.SvrVariableType;
import dalvefen.dev.conditionsmod.svr.ServerVariable;
import dalvefen.dev.conditionsmod.svr.ValueType;
import dalvefen.dev.conditionsmod.svr.VariableLimitations;
import dalvefen.dev.conditionsmod.svr.VariableType;

/**
 * Holds static helpers only; the private constructor prevents instances.
 */
final class SvrApiBridge {
    private SvrApiBridge() {
    }

    static SvrVariable toApiVariable(ServerVariable variable) {
        // getInitialValue already returns a fresh copy for list values, and getPossibleValues
        // hands over the unmodifiable map the variable holds.
        return new SvrVariable(
                variable.getName(),
                toApiVariableType(variable.getVariableType()),
                toApiValueType(variable.getValueType()),
                variable.getInitialValue(),
                variable.getPossibleValues(),
                toApiLimitations(variable.getLimitations()));
    }

    static VariableType toInternalVariableType(SvrVariableType type) {
        // A null type makes this switch throw NullPointerException.
        return switch (type) {
            case PLAYER -> VariableType.PLAYER;
            case GLOBAL -> VariableType.GLOBAL;
        };
    }

    static ValueType toInternalValueType(SvrValueType type) {
        return switch (type) {
            case TEXT -> ValueType.TEXT;
            case INTEGER -> ValueType.INTEGER;
            case DOUBLE -> ValueType.DOUBLE;
            case LIST -> ValueType.LIST;
        };
    }

    private static SvrVariableType toApiVariableType(VariableType type) {
        return switch (type) {
            case PLAYER -> SvrVariableType.PLAYER;
            case GLOBAL -> SvrVariableType.GLOBAL;
        };
    }

    private static SvrValueType toApiValueType(ValueType type) {
        return switch (type) {
            case TEXT -> SvrValueType.TEXT;
            case INTEGER -> SvrValueType.INTEGER;
            case DOUBLE -> SvrValueType.DOUBLE;
            case LIST -> SvrValueType.LIST;
        };
    }

    private static SvrVariableLimitations toApiLimitations(VariableLimitations limitations) {
        // Values pass straight across, nulls included, in constructor order: min, max,
        // manageOutOfRange, maxCharacters, maxDecimals.
        return new SvrVariableLimitations(
                limitations.getMinValue(),
                limitations.getMaxValue(),
                limitations.isManageOutOfRange(),
                limitations.getMaxCharacters(),
                limitations.getMaxDecimals());
    }
}
