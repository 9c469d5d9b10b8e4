/*
 * Describes one rule, either a single comparison (left, operator, right) or a compound of
 * sub-rules joined by AND or OR, and it is never both. isCompound tells them apart by whether
 * logic is set. The raw text is kept only as a label for debug output. An optional execute group,
 * with its parameters, marks the rule as a branch that the evaluator may select instead of a plain
 * predicate.
 */
package dalvefen.dev.conditionsmod.condition;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Condition {

    public enum Logic { AND, OR }

    private final String left;
    private final String operator;
    private final String right;
    private final Logic logic;
    private final List<Condition> subConditions;
    private final String raw;
    private final String executeGroup;
    private final Map<String, String> executeParameters;

    /**
     * Raw text is rebuilt from the three parts with single spaces, so ("a", "==", "b") gets the
     * label "a == b", with no execute group.
     */
    public Condition(String left, String operator, String right) {
        this(left, operator, right, left + " " + operator + " " + right, null, Map.of());
    }

    public Condition(String left, String operator, String right, String raw, String executeGroup, Map<String, String> executeParameters) {
        this.left = left;
        this.operator = operator;
        this.right = right;
        // A null logic is what marks a leaf, so getSubConditions returns null here rather than an
        // empty list.
        this.logic = null;
        this.subConditions = null;
        this.raw = raw;
        this.executeGroup = executeGroup;
        // Map.copyOf makes an unmodifiable snapshot and throws NullPointerException on a null key
        // or value, so later changes to the caller's map are not seen.
        this.executeParameters = executeParameters != null ? Map.copyOf(executeParameters) : Map.of();
    }

    public Condition(Logic logic, List<Condition> subConditions) {
        // Default label, for example "[compound: OR]".
        this(logic, subConditions, "[compound: " + (logic == Logic.OR ? "OR" : "AND") + "]", null, Map.of());
    }

    public Condition(Logic logic, List<Condition> subConditions, String raw, String executeGroup, Map<String, String> executeParameters) {
        this.left = null;
        this.operator = null;
        this.right = null;
        this.logic = logic;
        // A null list becomes empty, and the evaluator treats an empty AND as true and an empty OR
        // as false.
        this.subConditions = subConditions != null ? List.copyOf(subConditions) : Collections.emptyList();
        this.raw = raw;
        this.executeGroup = executeGroup;
        this.executeParameters = executeParameters != null ? Map.copyOf(executeParameters) : Map.of();
    }

    public boolean isCompound() {
        return logic != null;
    }

    public String getLeft() {
        return left;
    }

    public String getOperator() {
        return operator;
    }

    public String getRight() {
        return right;
    }

    public Logic getLogic() {
        return logic;
    }

    public List<Condition> getSubConditions() {
        return subConditions;
    }

    public boolean hasExecuteGroup() {
        // A blank group name counts as none, so such a rule is evaluated as a plain predicate.
        return executeGroup != null && !executeGroup.isBlank();
    }

    public String getExecuteGroup() {
        return executeGroup;
    }

    public Map<String, String> getExecuteParameters() {
        return executeParameters;
    }

    public String getRaw() {
        return raw;
    }
}
