/*
 * Camera modes, each with a lowercase text id; only NONE counts as inactive.
 */
package dalvefen.dev.conditionsmod.camera;

public enum CameraMode {
    NONE("none"),
    BLOCK("block"),
    TWO_D("2d"),
    RPG("rpg");

    private final String id;

    CameraMode(String id) {
        this.id = id;
    }

    public String getId() {
        return this.id;
    }

    public boolean isActive() {
        return this != NONE;
    }

    /**
     * Matches ids ignoring case, so "2D" gives TWO_D; a null or unknown id falls back to NONE
     * rather than throwing.
     */
    public static CameraMode fromId(String id) {
        if (id == null) {
            return NONE;
        }
        for (CameraMode mode : values()) {
            if (mode.id.equalsIgnoreCase(id)) {
                return mode;
            }
        }
        return NONE;
    }
}
