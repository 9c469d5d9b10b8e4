package dalvefen.dev.conditionsmod.api;

/**
 * Punto de entrada para Conditions Mod
 */
@FunctionalInterface
public interface ConditionsModInitializer {
    /**
     * Se llama durante la inicialización de Conditions Mod
     */
    void onConditionsModInitialize();
}
