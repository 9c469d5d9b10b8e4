package dalvefen.dev.conditionsmod.config;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Reads every .json file under a folder tree and converts the older call_event line syntax to a
 * JSON field before parsing.
 */
public class JsonLoader {

    private static final Gson GSON = new Gson();

    // Detecta lineas tipo: call_event: algo
    private static final Pattern LEGACY_CALL_EVENT_LINE =
            Pattern.compile("(?m)^\\s*call_event\\s*:\\s*([^,\\r\\n]+)\\s*,?\\s*$");

    public static List<JsonObject> loadAll(Path folder) {
        List<JsonObject> results = new ArrayList<>();

        // A missing folder is created for the user to fill and yields an empty list; creation
        // errors are ignored.
        if (!Files.exists(folder)) {
            try { Files.createDirectories(folder); } catch (IOException ignored) {}
            return results;
        }

        try (Stream<Path> stream = Files.walk(folder)) {
            stream
                    .filter(path -> path.toString().endsWith(".json"))
                    .sorted()
                    .forEach(path -> {
                        try {
                            String raw = Files.readString(path);
                            JsonObject obj = GSON.fromJson(normalizeLegacyCallEventSyntax(raw), JsonObject.class);

                            // Gson returns null for empty input, so blank files are skipped
                            // instead of added.
                            if (obj != null) results.add(obj);
                        } catch (Exception ex) {
                            System.err.println("[ConditionsMod] Failed to parse: "
                                    + path.getFileName() + " - " + ex.getMessage());
                        }
                    });

        } catch (IOException e) {
            System.err.println("[ConditionsMod] Failed to scan folder: " + e.getMessage());
        }

        return results;
    }

    /**
     * Convierte las lineas antiguas "call_event: algo" en un campo JSON
     * "call_event": ["algo", ...].
     */
    private static String normalizeLegacyCallEventSyntax(String raw) {
        Matcher matcher = LEGACY_CALL_EVENT_LINE.matcher(raw);
        List<String> calledEvents = new ArrayList<>();

        while (matcher.find()) {
            String value = matcher.group(1).trim();

            // Quitar comillas si el usuario las puso
            if ((value.startsWith("\"") && value.endsWith("\""))
                    || (value.startsWith("'") && value.endsWith("'"))) {
                value = value.substring(1, value.length() - 1).trim();
            }

            if (!value.isEmpty()) {
                calledEvents.add(value);
            }
        }

        // Si no encontramos la sintaxis vieja, devolvemos el original intacto
        if (calledEvents.isEmpty()) {
            return raw;
        }

        // Borramos todas las llamadas al estilo antiguo
        String cleaned = matcher.replaceAll("").trim();

        // Si ya existe un campo call_event JSON explicito, no inyectamos nada mas
        if (cleaned.contains("\"call_event\"")) {
            return cleaned;
        }

        // Construimos el JSON array: "call_event": ["evento1", "evento2"]
        StringBuilder arrayValue = new StringBuilder();
        for (int i = 0; i < calledEvents.size(); i++) {
            if (i > 0) arrayValue.append(", ");
            // Backslashes are escaped before quotes; the reverse order would double the backslash
            // added for each quote.
            String value = calledEvents.get(i)
                    .replace("\\", "\\\\")
                    .replace("\"", "\\\"");
            arrayValue.append('"').append(value).append('"');
        }

        String callEventField = "\"call_event\": [" + arrayValue + "]";

        // --- INYECCION ESTRATEGICA ---

        // 1. Intentamos meterlo justo antes de "actions"
        int actionsIndex = cleaned.indexOf("\"actions\"");
        // Inserting before the first "actions" text keeps the field inside the top-level object
        // when actions is a top-level key.
        if (actionsIndex >= 0) {
            return cleaned.substring(0, actionsIndex)
                    + callEventField + ",\n  "
                    + cleaned.substring(actionsIndex);
        }

        // 2. Si falta "actions", lo metemos antes del cierre '}'
        int endIndex = cleaned.lastIndexOf('}');
        if (endIndex < 0) {
            return cleaned; // JSON muy roto, no podemos arreglarlo
        }

        String prefix = cleaned.substring(0, endIndex).trim();
        // Si hay campos antes del cierre sin coma final, falta la coma antes de call_event
        if (!prefix.endsWith("{") && !prefix.endsWith(",")) {
            prefix += ",";
        }

        return prefix + "\n  " + callEventField + "\n}";
    }
}
