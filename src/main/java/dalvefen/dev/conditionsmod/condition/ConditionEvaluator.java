/*
 * Decides whether a parsed list of rules holds for a variable context and, where a rule carries an
 * execute group, which branch to run. Placeholders in each side are replaced through
 * VariableReplacer at evaluation time, and then the two strings are compared by operator. Equality
 * is deliberately loose: an exact match, then arithmetic equivalence through MathUtils, then a
 * normalized form. Debug lines go to the context only when its debug flag is on.
 */
package dalvefen.dev.conditionsmod.condition;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.PatternSyntaxException;

import dalvefen.dev.conditionsmod.util.MathUtils;
import dalvefen.dev.conditionsmod.variable.VariableContext;
import dalvefen.dev.conditionsmod.variable.VariableReplacer;

public class ConditionEvaluator {

    /**
     * actionGroup is null and parameters empty unless an execute branch was selected.
     */
    public record EvaluationResult(boolean matched, String actionGroup, Map<String, String> parameters) {
    }

    /**
     * Returns only whether the conditions matched.
     */
    public static boolean evaluateAll(List<Condition> conditions, VariableContext ctx) {
        // The selected group and parameters are dropped, but debug output is still written.
        return evaluateForExecution(conditions, ctx).matched();
    }

    /**
     * Evaluation:
     * - Conditions without an execute branch are regular predicates.
     * - Conditions with an execute branch are match-style clauses: the first true clause wins.
     */
    public static EvaluationResult evaluateForExecution(List<Condition> conditions, VariableContext ctx) {

        if (ctx.isDebug()) {
            ctx.debug("§7Conditions §8(" + conditions.size() + ")§7:");
        }

        // List order matters. In [a == a, x == y execute G, 1 == 1 execute H], the first rule
        // passes, the false G clause is skipped, and H is returned, so any rules after H are never
        // evaluated.
        for (Condition condition : conditions) {
            boolean result = evaluate(condition, ctx);

            if (ctx.isDebug()) {
                String raw = condition.getRaw();
                ctx.debug(result
                        ? "  §a✔ §7" + raw
                        : "  §c✘ §7" + raw
                );
            }

            if (condition.hasExecuteGroup()) {
                if (result) {
                    if (ctx.isDebug()) {
                        ctx.debug("§a✔ Execute branch selected: §7" + condition.getExecuteGroup());
                    }
                    return new EvaluationResult(true, condition.getExecuteGroup(), resolveParameters(condition, ctx));
                }
                // A false execute clause does not fail the list; it only gives later clauses their
                // turn.
                continue;
            }

            if (!result) {
                if (ctx.isDebug()) {
                    ctx.debug("§c✘ Conditions not met - skipping actions.");
                }
                // The first false plain predicate ends evaluation with no match, even if a later
                // execute clause would be true.
                return new EvaluationResult(false, null, Map.of());
            }
        }

        if (ctx.isDebug() && !conditions.isEmpty()) {
            ctx.debug("§a✔ All conditions passed.");
        }

        // Reached for an empty list, for all plain rules passing, or for execute clauses that were
        // all false; each case reports a match with no group.
        return new EvaluationResult(true, null, Map.of());
    }

    public static boolean evaluate(Condition c, VariableContext ctx) {

        // Short-circuits, so OR stops at the first true sub-rule and AND at the first false one,
        // and later sub-rules are not evaluated.
        if (c.isCompound()) {
            List<Condition> subs = c.getSubConditions();

            if (c.getLogic() == Condition.Logic.OR) {
                for (Condition sub : subs) {
                    if (evaluate(sub, ctx)) {
                        return true;
                    }
                }
                return false;
            }

            for (Condition sub : subs) {
                if (!evaluate(sub, ctx)) {
                    return false;
                }
            }
            return true;
        }

        // Sides are resolved again on every call, so the result reflects the context's current
        // values.
        String left = VariableReplacer.replace(c.getLeft(), ctx);
        String right = VariableReplacer.replace(c.getRight(), ctx);

        return compareValues(left, c.getOperator(), right);
    }

    private static boolean compareValues(String left, String operator, String right) {
        // Operator names are the case-sensitive canonical forms that the parser produces. An
        // unknown operator yields false instead of throwing.
        return switch (operator) {
            case "==" -> equalsNormalized(left, right, false);
            case "!=" -> !equalsNormalized(left, right, false);
            case "equalsIgnoreCase" -> equalsNormalized(left, right, true);
            case "!equalsIgnoreCase" -> !equalsNormalized(left, right, true);
            // The substring operators compare the substituted text exactly and case-sensitively,
            // without the loosening that == applies.
            case "contains" -> left.contains(right);
            case "!contains" -> !left.contains(right);
            case "startsWith" -> left.startsWith(right);
            case "!startsWith" -> !left.startsWith(right);
            case "endsWith" -> left.endsWith(right);
            case "!endsWith" -> !left.endsWith(right);
            case "matches" -> matches(left, right);
            case "!matches" -> !matches(left, right);
            case ">", "<", ">=", "<=" -> MathUtils.evaluate(left, operator, right);
            default -> false;
        };
    }

    /**
     * Parameter values are resolved only once a branch is chosen. LinkedHashMap keeps their
     * declared order.
     */
    private static Map<String, String> resolveParameters(Condition c, VariableContext ctx) {
        if (c.getExecuteParameters().isEmpty()) {
            return Map.of();
        }

        Map<String, String> resolved = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : c.getExecuteParameters().entrySet()) {
            resolved.put(e.getKey(), VariableReplacer.replace(e.getValue(), ctx));
        }
        return resolved;
    }

    /**
     * Three tiers are tried in turn. "5" == "2+3" holds through arithmetic. "mod:red-stone" ==
     * "RED_STONE" holds through normalization, since both become "RED_STONE". Because
     * normalization upper-cases both sides, plain == also ends up ignoring case, so "abc" == "ABC"
     * is true.
     */
    private static boolean equalsNormalized(String left, String right, boolean ignoreCase) {
        if (directEquals(left, right, ignoreCase)) {
            return true;
        }

        if (mathEquivalent(left, right)) {
            return true;
        }

        String normalizedLeft = normalizeComparable(left);
        String normalizedRight = normalizeComparable(right);

        return !normalizedLeft.isEmpty()
                && !normalizedRight.isEmpty()
                && directEquals(normalizedLeft, normalizedRight, ignoreCase);
    }

    private static boolean directEquals(String left, String right, boolean ignoreCase) {
        return ignoreCase
                ? left.equalsIgnoreCase(right)
                : left.equals(right);
    }

    private static boolean mathEquivalent(String left, String right) {
        // Both sides must pass the character filter, so "x" or "1e3" never reaches MathUtils.eval.
        if (!looksNumericOrFormula(left) || !looksNumericOrFormula(right)) {
            return false;
        }

        // Text that is no valid expression (NaN) is never equal through arithmetic, and 0 equals -0.
        double l = MathUtils.eval(left);
        double r = MathUtils.eval(right);
        return !Double.isNaN(l) && !Double.isNaN(r) && l == r;
    }

    private static boolean looksNumericOrFormula(String value) {
        // The whole string must consist of digits, + - * / ( ) . and whitespace.
        return value != null
                && !value.isBlank()
                && value.matches("[0-9+\\-*/().\\s]+");
    }

    private static String normalizeComparable(String value) {
        if (value == null) {
            return "";
        }

        String normalized = value.trim();
        if (normalized.isEmpty()) {
            return "";
        }

        // Everything up to and including the first colon is dropped, but only when something
        // follows it. "ns:b" becomes "b", while "a:" stays "a:".
        int colonIndex = normalized.indexOf(':');
        if (colonIndex >= 0 && colonIndex + 1 < normalized.length()) {
            normalized = normalized.substring(colonIndex + 1);
        }

        // Hyphens become underscores and the text is upper-cased with the root locale, so
        // separator style and case are ignored.
        return normalized
                .replace('-', '_')
                .toUpperCase(Locale.ROOT);
    }

    private static boolean matches(String left, String regex) {
        try {
            // String.matches needs the whole string to match, not just a part. A malformed pattern
            // gives false, which makes "!matches" true.
            return left.matches(regex);
        } catch (PatternSyntaxException ignored) {
            return false;
        }
    }
}
