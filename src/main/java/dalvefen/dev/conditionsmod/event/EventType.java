/*
 * Lists every event kind with a lowercase string id and a category, and maps configuration strings
 * back to these values. EventType.fromString compares ids ignoring case and falls back to UNKNOWN,
 * so it never returns null. Category.fromString compares display names more loosely and returns
 * null when nothing matches, so callers of that method must handle null.
 */
package dalvefen.dev.conditionsmod.event;

public enum EventType {
    PLAYER_JOIN("player_join", Category.PLAYER),
    PLAYER_LEAVE("player_leave", Category.PLAYER),
    PLAYER_DEATH("player_death", Category.PLAYER),
    PLAYER_COMMAND("player_command", Category.PLAYER),
    PLAYER_KILL("player_kill", Category.PLAYER),
    PLAYER_CHAT("player_chat", Category.PLAYER),
    PLAYER_LEVELUP("player_levelup", Category.PLAYER),
    PLAYER_WORLD_CHANGE("player_world_change", Category.PLAYER),
    PLAYER_ATTACK("player_attack", Category.PLAYER),
    PLAYER_DAMAGE("player_damage", Category.PLAYER),
    PLAYER_ARMOR("player_armor", Category.PLAYER),
    PLAYER_TELEPORT("player_teleport", Category.PLAYER),
    PLAYER_BED_ENTER("player_bed_enter", Category.PLAYER),
    PLAYER_OFFHAND("player_offhand", Category.PLAYER),
    PLAYER_FISH("player_fish", Category.PLAYER),
    PLAYER_OPEN_INVENTORY("player_open_inventory", Category.PLAYER),
    PLAYER_CLOSE_INVENTORY("player_close_inventory", Category.PLAYER),
    PLAYER_CLICK_INVENTORY("player_click_inventory", Category.PLAYER),
    PLAYER_STATISTIC("player_statistic", Category.PLAYER),
    PLAYER_SNEAK("player_sneak", Category.PLAYER),
    PLAYER_RUN("player_run", Category.PLAYER),
    PLAYER_REGAIN_HEALTH("player_regain_health", Category.PLAYER),
    PLAYER_CHANGE_FOOD("player_change_food", Category.PLAYER),

    BLOCK_BREAK("block_break", Category.BLOCK),
    BLOCK_PLACE("block_place", Category.BLOCK),
    BLOCK_INTERACT("block_interact", Category.BLOCK),

    ITEM_INTERACT("item_interact", Category.ITEM),
    ITEM_CONSUME("item_consume", Category.ITEM),
    ITEM_PICKUP("item_pickup", Category.ITEM),
    ITEM_MOVE("item_move", Category.ITEM),
    ITEM_CRAFT("item_craft", Category.ITEM),
    ITEM_DROP("item_drop", Category.ITEM),
    ITEM_SELECT("item_select", Category.ITEM),
    ITEM_ENCHANT("item_enchant", Category.ITEM),
    ITEM_REPAIR("item_repair", Category.ITEM),

    ENTITY_INTERACT("entity_interact", Category.ENTITY),
    ENTITY_SPAWN("entity_spawn", Category.ENTITY),
    CONSOLE_COMMAND("console_command", Category.SERVER),
    SERVER_START("server_start", Category.SERVER),
    SERVER_STOP("server_stop", Category.SERVER),

    REPETITIVE("repetitive", Category.SERVER),
    REPETITIVE_SERVER("repetitive_server", Category.SERVER),
    /**
     * CUSTOM is the only type in the SERVER_VARIABLES category.
     */
    CUSTOM("custom", Category.SERVER_VARIABLES),
    CALL("call", Category.SERVER),
    HUD_DISPLAY("hud_display", Category.CLIENT),
    CAMERA("camera", Category.CLIENT),
    KEY("key", Category.CLIENT),

    /**
     * UNKNOWN is what fromString returns for null or unmatched input, so it has to stay declared.
     */
    UNKNOWN("unknown", Category.SERVER);

    public enum Category {
        PLAYER("Player"),
        BLOCK("Block"),
        ITEM("Item"),
        ENTITY("Entity"),
        SERVER("Server"),
        CLIENT("Client"),
        SERVER_VARIABLES("ServerVariables");

        /**
         * Readable label that Category.fromString compares against.
         */
        private final String display;

        Category(String display) {
            this.display = display;
        }

        public String getDisplay() {
            return display;
        }

        /**
         * Input matches a category either directly against the display name, ignoring case, or
         * after spaces and underscores are removed from the input and spaces from the display
         * name. For example, "server_variables" becomes "servervariables", which equals
         * "ServerVariables" ignoring case and so gives SERVER_VARIABLES. Null input, or input that
         * matches no category, gives null.
         */
        public static Category fromString(String s) {
            if (s == null) return null;
            String normalized = s.replace(" ", "").replace("_", "");
            for (Category c : values()) {
                if (c.display.equalsIgnoreCase(s) || c.display.replace(" ", "").equalsIgnoreCase(normalized)) {
                    return c;
                }
            }
            return null;
        }
    }

    private final String id;
    private final Category category;

    EventType(String id, Category category) {
        this.id = id;
        this.category = category;
    }

    public String getId() {
        return id;
    }

    public Category getCategory() {
        return category;
    }

    /**
     * Scans the values in declaration order and compares ids ignoring case, so "Player_Join" gives
     * PLAYER_JOIN. Unlike Category.fromString, it does not remove spaces or underscores, so
     * "player join", null or any unmatched string gives UNKNOWN.
     */
    public static EventType fromString(String s) {
        if (s == null) return UNKNOWN;
        for (EventType type : values()) {
            if (type.id.equalsIgnoreCase(s)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
