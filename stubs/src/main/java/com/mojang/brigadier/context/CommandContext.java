// Stand-in for brigadier (the command library the game ships): only what conditionsmod and the host stand-in call.
package com.mojang.brigadier.context;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The source, the full input and the parsed argument values of one command execution.
 */
public class CommandContext<S> {
    private final S source;
    private final String input;
    private final Map<String, Object> arguments;

    public CommandContext(S source, String input, Map<String, Object> arguments) {
        this.source = source;
        this.input = input;
        this.arguments = Collections.unmodifiableMap(new LinkedHashMap<>(arguments));
    }

    public S getSource() {
        return source;
    }

    public String getInput() {
        return input;
    }

    /**
     * @throws IllegalArgumentException if no argument has that name or its value is not a V
     */
    public <V> V getArgument(String name, Class<V> clazz) {
        if (!arguments.containsKey(name)) {
            throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        }
        Object value = arguments.get(name);
        // int.class always fails here; brigadier first maps primitives to wrappers.
        if (!clazz.isInstance(value)) {
            throw new IllegalArgumentException("Argument '" + name + "' is defined as "
                + value.getClass().getSimpleName() + ", not " + clazz.getSimpleName());
        }
        return clazz.cast(value);
    }
}
