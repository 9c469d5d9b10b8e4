/*
 * Builds the starting JSON text for a new event of a given type and name. HUD, camera, key and
 * custom types get their own fixed templates. Every other type shares one generic template, filled
 * with a type-specific extra field, a sample condition and a sample action. The result is plain
 * text produced by String.formatted, not a parsed JSON object.
 */
package dalvefen.dev.conditionsmod.config;

import dalvefen.dev.conditionsmod.event.EventType;

public class EventTemplateManager {

    /**
     * The four early returns run before the switch, so the generic path below handles only the
     * remaining types.
     */
    public static String getTemplate(EventType type, String name) {
        if (type == EventType.HUD_DISPLAY) {
            return getHudTemplate(name);
        }
        if (type == EventType.CAMERA) {
            return getCameraTemplate(name);
        }
        if (type == EventType.KEY) {
            return getKeyTemplate(name);
        }
        if (type == EventType.CUSTOM) {
            return getCustomTemplate(name);
        }
        // Each extra value starts with a newline and ends with a comma so it slots in after the
        // "type" line; an empty string leaves that line unchanged. For example, PLAYER_COMMAND
        // with name "heal" adds "main_command": "/heal",.
        String extra = switch (type) {
            case PLAYER_COMMAND -> "\n  \"main_command\": \"/" + name + "\",";
            // Both repetitive types get the same default repetitive_time of 200.
            case REPETITIVE, REPETITIVE_SERVER -> "\n  \"repetitive_time\": 200,";
            default -> "";
        };

        // The hints are passed as format arguments, not as part of the format string, so
        // placeholders like %cause% inside them are copied literally and are not read as format
        // specifiers.
        String conditionsHint = getConditionsHint(type);
        String actionsHint = getActionsHint(type);

        // Arguments fill name, type id, extra, conditions and actions in order; an empty
        // conditions hint gives "conditions": [].
        return """
                {
                  "name": "%s",
                  "type": "%s",%s
                  "enabled": true,
                  "conditions": [%s],
                  "actions": {
                    "default": [
                      %s
                    ]
                  }
                }
                """.formatted(name, type.getId(), extra, conditionsHint, actionsHint);
    }

    /**
     * Returns at most one condition object, which is placed inside the brackets of the conditions
     * array; types without a case get an empty array.
     */
    private static String getConditionsHint(EventType type) {
        return switch (type) {
            // The closing quotes sit on the content line, so the text block has no trailing
            // newline and the condition stays on the same line as the brackets.
            case PLAYER_DAMAGE ->
                    """
                            { "left": "%cause%", "operator": "==", "right": "FALL" }""";
            case PLAYER_ATTACK ->
                    """
                            { "left": "%victim_type%", "operator": "==", "right": "minecraft:player" }""";
            case ITEM_INTERACT ->
                    """
                            { "left": "%item%", "operator": "==", "right": "minecraft:diamond" }""";
            // Block break and place are listed explicitly but give the same empty result as the
            // default branch.
            case BLOCK_BREAK, BLOCK_PLACE -> "";
            default -> "";
        };
    }

    /**
     * Each value already includes its surrounding double quotes, so it drops directly into the
     * "default" array as one JSON string.
     */
    private static String getActionsHint(EventType type) {
        return switch (type) {
            case PLAYER_JOIN -> "\"message: &aWelcome %player%!\"";
            case PLAYER_LEAVE -> "\"message: \u00A77%player% left the server.\"";
            case PLAYER_DEATH -> "\"message: &c%player% died!\"";
            case PLAYER_KILL -> "\"message: &e%player% killed %victim_name%!\"";
            case PLAYER_CHAT -> "\"message: [Chat] %player%: %message%\"";
            case PLAYER_LEVELUP -> "\"message: &aLevel &6%old_level% &7-> &6%new_level%\"";
            case PLAYER_DAMAGE -> "\"message: &cYou took %damage% damage!\"";
            case PLAYER_ATTACK -> "\"message: &cYou attacked %victim_name%!\"";
            case BLOCK_BREAK -> "\"message: &7Broke %block%\"";
            case BLOCK_PLACE -> "\"message: &7Placed %block%\"";
            case BLOCK_INTERACT -> "\"message: &7Interacted with %block%\"";
            case ITEM_INTERACT -> "\"message: &7Used %item%\"";
            case ITEM_CONSUME -> "\"message: &7Consumed %item%\"";
            case ITEM_PICKUP -> "\"message: &7Picked up %item%\"";
            case ITEM_MOVE -> "\"message: &7Moved %item% in slot %slot%\"";
            case SERVER_START -> "\"console_command: say Server started!\"";
            case SERVER_STOP -> "\"console_command: say Server stopping!\"";
            case PLAYER_WORLD_CHANGE -> "\"message: &7Moving to &e%world_to%\"";
            case PLAYER_ARMOR -> "\"message: &7Armor %equip_type%: %armor_type%\"";
            case PLAYER_TELEPORT -> "\"message: &7Teleported from %from_world% to %to_world%\"";
            case CONSOLE_COMMAND -> "\"message: &7Console ran: %command%\"";
            case ENTITY_INTERACT -> "\"message: &7Interacted with %entity%\"";
            case ENTITY_SPAWN -> "\"message: &7Spawned %entity%\"";
            case ITEM_CRAFT -> "\"message: &7Crafted %item%\"";
            case PLAYER_BED_ENTER -> "\"message: &7Goodnight %player%!\"";
            case ITEM_DROP -> "\"message: &7Dropped %item%\"";
            case PLAYER_OFFHAND -> "\"message: &7Offhand action: %movement_type%\"";
            case ITEM_SELECT -> "\"message: &7Selected %item% (%select_type%)\"";
            case ITEM_ENCHANT -> "\"message: &7Enchanted %item%: %enchantment_list%\"";
            case ITEM_REPAIR -> "\"message: &7Repaired %item%\"";
            case PLAYER_FISH -> "\"message: &7Fishing state: %state%\"";
            case PLAYER_OPEN_INVENTORY -> "\"message: &7Opened inventory: %inventory_type%\"";
            case PLAYER_CLOSE_INVENTORY -> "\"message: &7Closed inventory: %inventory_type%\"";
            case PLAYER_CLICK_INVENTORY -> "\"message: &7Clicked slot %slot% in %inventory_title%\"";
            case PLAYER_STATISTIC -> "\"message: &7Stat %statistic_name%: %new_value%\"";
            case PLAYER_SNEAK -> "\"message: &7Sneaking: %is_sneaking%\"";
            case PLAYER_RUN -> "\"message: &7Running: %is_running%\"";
            case PLAYER_REGAIN_HEALTH -> "\"message: &7Regained %amount% health\"";
            case PLAYER_CHANGE_FOOD -> "\"message: &7Food: %old_food_level% -> %new_food_level%\"";
            case CAMERA -> "\"camera_2d: %player%\"";
            // Any type without its own case gets a generic message built from its id.
            default -> "\"message: &aExample action for " + type.getId() + "\"";
        };
    }

    /**
     * The name is used twice: as the "name" value and, prefixed with &f, as the first text line.
     */
    private static String getHudTemplate(String name) {
        return """
                {
                  "name": "%s",
                  "type": "hud_display",
                  "enabled": true,

                  "text": ["&f%s", "&7Segunda linea", "&8Tercera linea"],

                  "position": "top_center",

                  "show_background": true,
                  "bg_color": "#80000000",

                  "scale": 1.2,
                  "animation": "none",
                  "duration": 120,

                  "always_on": true,
                  "on_command": "",
                  "on_join": false,
                  "on_interval": 0,

                  "conditions": []
                }
                """.formatted(name, name);
    }

    /**
     * Here the placeholder sits in the format string itself, so it is written as %%player%% to
     * produce %player% in the output.
     */
    private static String getCameraTemplate(String name) {
        return """
                {
                  "name": "%s",
                  "type": "camera",
                  "enabled": true,
                  "mode": "2d",
                  "target": "%%player%%",
                  "block_position": "~ ~5 ~",
                  "conditions": []
                }
                """.formatted(name);
    }

    /**
     * The key template uses the same doubled percent signs for %player% and fills in fixed sample
     * lists of keys and mouse buttons.
     */
    private static String getKeyTemplate(String name) {
        return """
                {
                  "name": "%s",
                  "type": "key",
                  "enabled": true,
                  "state": "ON",
                  "target": "%%player%%",
                  "Key": ["A", "D"],
                  "Mouse": ["Click_left"],
                  "conditions": []
                }
                """.formatted(name);
    }

    /**
     * Each capture entry pairs a placeholder with an expression, separated by a semicolon. The
     * sample condition compares the captured %variable_name%, and all percent signs are doubled
     * because they appear in the format string.
     */
    private static String getCustomTemplate(String name) {
        return """
                {
                  "name": "%s",
                  "type": "custom",
                  "enabled": true,
                  "custom_event_data": {
                    "event": "dalvefen.dev.conditionsmod.api.svr.event.SvrStringVariableChangeEvent",
                    "player_variable": "getPlayer()",
                    "variables_to_capture": [
                      "%%variable_type%%;getVariable().getVariableType()",
                      "%%variable_name%%;getVariable().getName()",
                      "%%new_value%%;getNewValue()"
                    ]
                  },
                  "conditions": [
                    { "left": "%%variable_name%%", "operator": "==", "right": "player_gems" }
                  ],
                  "actions": {
                    "default": []
                  }
                }
                """.formatted(name);
    }
}
