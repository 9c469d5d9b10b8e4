// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

import java.util.Objects;

/** A namespaced id, such as {@code minecraft:stone}. */
public final class class_2960 {
    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    /** An id from its namespace and path. */
    public static class_2960 method_60655(String namespace, String path) {
        return new class_2960(namespace, path);
    }

    /** An id from {@code namespace:path} text; the namespace defaults to {@code minecraft}. */
    public static class_2960 method_60654(String id) {
        // No character check here; the game throws for an id with characters outside its allowed
        // set.
        int colon = id.indexOf(':');
        return colon < 0 ? new class_2960("minecraft", id) : new class_2960(id.substring(0, colon), id.substring(colon + 1));
    }

    /** Like {@link #method_60654}, or null for text that is no id. */
    public static class_2960 method_12829(String id) {
        return id == null || !id.matches("([a-z0-9_.-]+:)?[a-z0-9_./-]+") ? null : method_60654(id);
    }

    public String method_12836() {
        return namespace;
    }

    public String method_12832() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2960 other && namespace.equals(other.namespace) && path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(namespace, path);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
