package dalvefen.dev.conditionsmod.api;

import dalvefen.dev.conditionsmod.variable.VariableContext;

/**
 * Resolver for a custom placeholder. Receives the current {@link VariableContext}.
 */
@FunctionalInterface
public interface PlaceholderHandler {

    /**
     * Returns the text to replace the placeholder.
     */
    String resolve(VariableContext context);
}
