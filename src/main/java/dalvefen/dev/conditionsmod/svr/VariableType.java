/*
 * Scope of a variable, either per player or global; isPlayerScoped is true only for PLAYER.
 */
package dalvefen.dev.conditionsmod.svr;

public enum VariableType {
    PLAYER,
    GLOBAL;

    public boolean isPlayerScoped() {
        return this == PLAYER;
    }
}
