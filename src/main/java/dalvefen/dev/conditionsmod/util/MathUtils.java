package dalvefen.dev.conditionsmod.util;

/**
 * Plain arithmetic for conditions: numbers with decimals, {@code + - * /} with the usual
 * precedence, parentheses, unary minus and spaces. Anything else evaluates to {@link Double#NaN}.
 */
public class MathUtils {

    // Deeper nesting of parentheses or unary minus gives NaN instead of a StackOverflowError.
    private static final int MAX_DEPTH = 256;

    /**
     * Evaluates a plain arithmetic expression, for example {@code "-(1.5+0.5)*2"} gives -4.
     * Division follows double arithmetic, so {@code "1/0"} is infinity and {@code "0/0"} is NaN.
     *
     * @param expression the expression text
     * @return the value, or {@link Double#NaN} when the text is null, empty or not such an
     *         expression (trailing text, unbalanced parentheses, a missing operand, ...)
     */
    public static double eval(String expression) {
        // Only null is caught here; an empty or blank text reaches the parser and fails in
        // parseNumber.
        if (expression == null) {
            return Double.NaN;
        }
        Parser parser = new Parser(expression);
        try {
            double value = parser.parseExpression();
            // Trailing spaces are skipped first, so "1+2 " still counts as complete.
            parser.skipWhitespace();
            // Anything left over, such as "2 3" or "1)", makes the whole text invalid.
            return parser.atEnd() ? value : Double.NaN;
        } catch (IllegalArgumentException invalid) {
            // NumberFormatException extends IllegalArgumentException, so any parse failure from
            // Double.parseDouble also ends as NaN.
            return Double.NaN;
        }
    }

    /**
     * Compares two expressions numerically with {@code ">"}, {@code "<"}, {@code ">="} or
     * {@code "<="}. Both sides go through {@link #eval(String)}.
     *
     * @return false when either side is NaN or the operator is not one of the four
     */
    public static boolean evaluate(String left, String operator, String right) {
        // A null operator returns false before either side is evaluated. The check is also needed
        // because a switch on a null String throws NullPointerException.
        if (operator == null) {
            return false;
        }
        double l = eval(left);
        double r = eval(right);
        // Infinity is not rejected here: "1/0" > "5" is true.
        if (Double.isNaN(l) || Double.isNaN(r)) {
            return false;
        }
        return switch (operator) {
            case ">" -> l > r;
            case "<" -> l < r;
            case ">=" -> l >= r;
            case "<=" -> l <= r;
            default -> false;
        };
    }

    /**
     * Recursive-descent parser over one expression text:
     * expression = term (('+' | '-') term)*, term = factor (('*' | '/') factor)*,
     * factor = '-' factor | '(' expression ')' | number.
     * Errors are thrown as IllegalArgumentException and turned into NaN by eval.
     */
    private static final class Parser {

        private final String text;
        private int pos;
        /**
         * The number of parseFactor calls currently open; the finally block keeps the count right
         * even when a call throws.
         */
        private int depth;

        Parser(String text) {
            this.text = text;
        }

        /**
         * Left-associative: "8-3-2" gives 3, not 7, because each term is subtracted from the
         * running value.
         */
        double parseExpression() {
            double value = parseTerm();
            while (true) {
                if (accept('+')) {
                    value += parseTerm();
                } else if (accept('-')) {
                    value -= parseTerm();
                } else {
                    return value;
                }
            }
        }

        private double parseTerm() {
            double value = parseFactor();
            while (true) {
                if (accept('*')) {
                    value *= parseFactor();
                } else if (accept('/')) {
                    // Division by zero is not checked: "1/0" gives infinity and "0/0" gives NaN,
                    // which eval passes on.
                    value /= parseFactor();
                } else {
                    return value;
                }
            }
        }

        private double parseFactor() {
            // Each unary minus and each '(' enters parseFactor again. For example, 256 minus signs
            // before a number make 257 open calls and throw.
            if (++depth > MAX_DEPTH) {
                throw new IllegalArgumentException("Expression nested too deeply");
            }
            try {
                if (accept('-')) {
                    // Unary minus binds tighter than '*' and can repeat: "-2*3" is (-2)*3, and
                    // "2--1" gives 3.
                    return -parseFactor();
                }
                if (accept('(')) {
                    double value = parseExpression();
                    if (!accept(')')) {
                        throw new IllegalArgumentException("Missing ')' at " + pos);
                    }
                    return value;
                }
                return parseNumber();
            } finally {
                depth--;
            }
        }

        private double parseNumber() {
            // No spaces are allowed inside a number: "1 2" reads 1 and leaves "2", which eval
            // rejects.
            skipWhitespace();
            int start = pos;
            boolean digits = false;
            boolean dot = false;
            while (pos < text.length()) {
                char c = text.charAt(pos);
                if (c >= '0' && c <= '9') {
                    digits = true;
                } else if (c == '.' && !dot) {
                    dot = true;
                } else {
                    break;
                }
                pos++;
            }
            // A lone "." or no number at all is an error; "1.5", ".5" and "5." are accepted.
            if (!digits) {
                throw new IllegalArgumentException("Number expected at " + start);
            }
            // The substring holds only digits and at most one dot, with at least one digit, so
            // parseDouble accepts it. A run of digits too large for a double gives infinity.
            return Double.parseDouble(text.substring(start, pos));
        }

        /**
         * Whitespace is skipped before the check, so spaces around operators and parentheses are
         * allowed. On a mismatch, pos stays just after those spaces.
         */
        private boolean accept(char expected) {
            skipWhitespace();
            if (pos < text.length() && text.charAt(pos) == expected) {
                pos++;
                return true;
            }
            return false;
        }

        void skipWhitespace() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
        }

        boolean atEnd() {
            return pos >= text.length();
        }
    }
}
