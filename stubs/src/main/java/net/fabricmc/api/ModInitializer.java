// Stand-in for Fabric Loader (not the loader itself): only what conditionsmod and the host stand-in call.
package net.fabricmc.api;

/** A mod's {@code main} entrypoint. */
public interface ModInitializer {
    void onInitialize();
}
