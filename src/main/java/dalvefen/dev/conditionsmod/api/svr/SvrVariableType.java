/*
 * Scope of a variable; only PLAYER counts as player-scoped.
 */
package dalvefen.dev.conditionsmod.api.svr;

public enum SvrVariableType {
    PLAYER,
    GLOBAL;

    public boolean isPlayerScoped() {
        return this == PLAYER;
    }
}
