/*
 * Turns a JSON array of rules into Condition objects. Each element is either an object
 * (left/operator/right, or logic plus a nested array) or a string such as "%a% >= 3 and %b% == x
 * execute win{k=v}". A string is first split from its optional execute suffix. It then becomes an
 * AND/OR compound when it holds one kind of connective, or otherwise a single comparison. Operator
 * spellings are normalized here to the exact names that ConditionEvaluator switches on. Any
 * element that cannot be parsed makes parse throw.
 */
package dalvefen.dev.conditionsmod.condition;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConditionParser {

    /**
     * The left side is lazy, so the first operator found splits the line. The negated and longer
     * operators come before their shorter forms so that "!=" or ">=" is not cut into a shorter
     * operator. A word operator does not start right after, nor end right before, a letter,
     * digit or '_', so the "contains" in "%svr_list_contains_Items:x%" or the "matches" in
     * "%matches_won%" is part of the placeholder.
     */
    private static final Pattern STRING_CONDITION_PATTERN = Pattern.compile(
            "^(.+?)\\s*(!?(?<![A-Za-z0-9_])(?:equalsIgnoreCase|equals|startsWith|endsWith|contains|matches)(?![A-Za-z0-9_])|==|!=|>=|<=|>|<)\\s*(.+)$",
            Pattern.CASE_INSENSITIVE
    );

    /**
     * Example: "%a% == 1 execute win{x=1; y=%b%}" gives group 1 "%a% == 1", group 2 "win" and
     * group 3 "x=1; y=%b%". The brace content runs greedily up to a closing brace at the end of
     * the line.
     */
    private static final Pattern EXECUTE_SUFFIX_PATTERN = Pattern.compile(
            "^(.*?)(?:\\s+execute\\s+([A-Za-z0-9_]+)(?:\\{(.*)})?)?$",
            Pattern.CASE_INSENSITIVE
    );

    /**
     * Whitespace is required on both sides, so words such as "brand" or "order" inside a value do
     * not split the line.
     */
    private static final Pattern LOGIC_AND_PATTERN = Pattern.compile("(?i)\\s+and\\s+");
    private static final Pattern LOGIC_OR_PATTERN = Pattern.compile("(?i)\\s+or\\s+");

    /**
     * Nested objects come back here recursively, so a bad nested entry throws with its index in
     * the inner array. One invalid entry fails the whole array.
     */
    public static List<Condition> parse(JsonArray array) {
        List<Condition> conditions = new ArrayList<>();

        for (int i = 0; i < array.size(); i++) {
            JsonElement element = array.get(i);
            Condition parsed = parseOne(element);

            if (parsed == null) {
                throw new IllegalArgumentException("Invalid condition at index " + i + ": " + element);
            }

            conditions.add(parsed);
        }

        return conditions;
    }

    private static Condition parseOne(JsonElement element) {
        // Null or unsupported elements return null, which parse turns into an exception; numbers,
        // booleans and arrays are rejected the same way.
        if (element == null || element.isJsonNull()) {
            return null;
        }

        if (element.isJsonObject()) {
            return parseObjectCondition(element.getAsJsonObject());
        }

        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            return parseStringCondition(element.getAsString());
        }

        return null;
    }

    private static Condition parseObjectCondition(JsonObject obj) {
        // Both keys must be present to build a compound. Any logic text other than OR, in any
        // case, gives AND, so "xor" becomes AND.
        if (obj.has("logic") && obj.has("conditions")) {
            String logicStr = obj.get("logic").getAsString().toUpperCase(Locale.ROOT);
            Condition.Logic logic = "OR".equals(logicStr) ? Condition.Logic.OR : Condition.Logic.AND;
            List<Condition> sub = parse(obj.getAsJsonArray("conditions"));
            // Object rules never carry an execute group. Their raw label is the JSON text.
            return new Condition(logic, sub, obj.toString(), null, Map.of());
        }

        // A missing side defaults to the empty string and a missing operator to "==".
        String left = obj.has("left") ? obj.get("left").getAsString() : "";
        String operator = obj.has("operator") ? normalizeOperator(obj.get("operator").getAsString()) : "==";
        String right = obj.has("right") ? obj.get("right").getAsString() : "";

        return new Condition(left, operator, right, obj.toString(), null, Map.of());
    }

    private static Condition parseStringCondition(String raw) {
        if (raw == null) {
            return null;
        }

        // Quotes are stripped from the whole line, and again from the expression once the execute
        // suffix is removed.
        String text = stripWrappingQuotes(raw.trim());
        if (text.isEmpty()) {
            return null;
        }

        Matcher executeMatcher = EXECUTE_SUFFIX_PATTERN.matcher(text);
        // Without DOTALL, a line containing a line break fails here and returns null.
        if (!executeMatcher.matches()) {
            return null;
        }

        String expression = stripWrappingQuotes(executeMatcher.group(1).trim());
        String executeGroup = executeMatcher.group(2) != null ? executeMatcher.group(2).trim() : null;
        Map<String, String> executeParameters = parseExecuteParameters(executeMatcher.group(3));

        // Connectives are checked before single comparisons, and mixing AND with OR throws.
        Condition.Logic logic = detectLogic(expression);
        if (logic != null) {
            List<Condition> parts = parseCompoundExpression(expression, logic);
            // Every part was blank or an empty quoted string.
            if (parts.isEmpty()) {
                return null;
            }
            // The one execute group belongs to the compound as a whole, and its parts carry none.
            return new Condition(logic, parts, text, executeGroup, executeParameters);
        }

        // "%hp% >= 10" gives left "%hp%", operator ">=" and right "10". A lone "=" is not an
        // operator, so "a = b" fails and returns null.
        Matcher matcher = STRING_CONDITION_PATTERN.matcher(expression);
        if (!matcher.matches()) {
            return null;
        }

        String left = stripWrappingQuotes(matcher.group(1).trim());
        String operator = normalizeOperator(matcher.group(2));
        String right = stripWrappingQuotes(matcher.group(3).trim());

        return new Condition(left, operator, right, text, executeGroup, executeParameters);
    }

    private static String stripWrappingQuotes(String value) {
        // Only one matching pair of the same quote kind is removed: "'abc'" becomes "abc", while
        // "'abc\"" and strings shorter than two characters come back unchanged.
        if (value == null || value.length() < 2) {
            return value;
        }

        char first = value.charAt(0);
        char last = value.charAt(value.length() - 1);

        if ((first == '\'' && last == '\'') || (first == '"' && last == '"')) {
            return value.substring(1, value.length() - 1).trim();
        }

        return value;
    }

    /**
     * Word operators are matched case-insensitively and mapped to canonical names; "equals"
     * becomes "==". Symbolic and unknown operators pass through trimmed, and unknown ones later
     * evaluate to false.
     */
    private static String normalizeOperator(String operator) {
        if (operator == null) {
            return "==";
        }

        return switch (operator.trim().toLowerCase(Locale.ROOT)) {
            case "equals" -> "==";
            case "!equals" -> "!=";
            case "equalsignorecase" -> "equalsIgnoreCase";
            case "!equalsignorecase" -> "!equalsIgnoreCase";
            case "contains" -> "contains";
            case "!contains" -> "!contains";
            case "startswith" -> "startsWith";
            case "!startswith" -> "!startsWith";
            case "endswith" -> "endsWith";
            case "!endswith" -> "!endsWith";
            case "matches" -> "matches";
            case "!matches" -> "!matches";
            default -> operator.trim();
        };
    }

    private static Condition.Logic detectLogic(String expression) {
        boolean hasAnd = LOGIC_AND_PATTERN.matcher(expression).find();
        boolean hasOr = LOGIC_OR_PATTERN.matcher(expression).find();

        // Mixing connectives throws, so "a == 1 and b == 2 or c == 3" is rejected rather than
        // given a precedence.
        if (hasAnd && hasOr) {
            throw new IllegalArgumentException("Cannot mix AND/OR in the same condition line: " + expression);
        }

        if (hasAnd) {
            return Condition.Logic.AND;
        }

        if (hasOr) {
            return Condition.Logic.OR;
        }

        return null;
    }

    private static List<Condition> parseCompoundExpression(String expression, Condition.Logic logic) {
        // Each part must be a single comparison. Unlike a top-level line, a part that does not
        // match throws instead of returning null.
        String[] split = logic == Condition.Logic.AND
                ? LOGIC_AND_PATTERN.split(expression)
                : LOGIC_OR_PATTERN.split(expression);

        List<Condition> conditions = new ArrayList<>();

        for (String part : split) {
            String trimmed = stripWrappingQuotes(part.trim());
            if (trimmed.isEmpty()) {
                continue;
            }

            Matcher matcher = STRING_CONDITION_PATTERN.matcher(trimmed);
            if (!matcher.matches()) {
                throw new IllegalArgumentException("Invalid condition part: " + trimmed);
            }

            conditions.add(new Condition(
                    stripWrappingQuotes(matcher.group(1).trim()),
                    normalizeOperator(matcher.group(2)),
                    stripWrappingQuotes(matcher.group(3).trim()),
                    trimmed,
                    null,
                    Map.of()
            ));
        }

        return conditions;
    }

    private static Map<String, String> parseExecuteParameters(String rawParameters) {
        if (rawParameters == null || rawParameters.isBlank()) {
            return Map.of();
        }

        Map<String, String> parameters = new LinkedHashMap<>();
        // Parts split on semicolons with surrounding whitespace. A part whose '=' is missing or
        // first is skipped. The value begins after the first '=', so "a=b=c" maps a to "b=c", and
        // a repeated key keeps its last value.
        String[] parts = rawParameters.split("\\s*;\\s*");

        for (String part : parts) {
            if (part.isBlank()) {
                continue;
            }

            int idx = part.indexOf('=');
            if (idx <= 0) {
                continue;
            }

            String key = stripParameterKey(part.substring(0, idx).trim());
            String value = part.substring(idx + 1).trim();

            if (!key.isEmpty()) {
                parameters.put(key, stripWrappingQuotes(value));
            }
        }

        return parameters;
    }

    private static String stripParameterKey(String key) {
        String trimmed = stripWrappingQuotes(key);
        // "%key%" becomes "key", while "%%" is kept as it is because its length is only two.
        if (trimmed != null && trimmed.startsWith("%") && trimmed.endsWith("%") && trimmed.length() > 2) {
            return trimmed.substring(1, trimmed.length() - 1);
        }
        return trimmed != null ? trimmed : "";
    }
}
