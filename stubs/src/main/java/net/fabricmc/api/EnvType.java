// Stand-in for Fabric Loader (not the loader itself): only what conditionsmod and the host stand-in call.
package net.fabricmc.api;

/** The sides the game runs as. */
public enum EnvType {
    CLIENT, SERVER
}
