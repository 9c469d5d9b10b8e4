package dalvefen.dev.conditionsmod.servervariables;

import java.util.List;

/**
 * Splits the free-text input of the svr commands into tokens.
 */
final class CommandTokenizer {

    private CommandTokenizer() {
    }

    /**
     * Splits on runs of white space; blank input gives no tokens.
     */
    static List<String> tokenize(String raw) {
        if (raw == null || raw.isBlank()) {
            return List.of();
        }
        // Trimming first keeps split from producing a leading empty token: " a  b" gives ["a",
        // "b"]. The list is immutable.
        return List.of(raw.trim().split("\\s+"));
    }
}
