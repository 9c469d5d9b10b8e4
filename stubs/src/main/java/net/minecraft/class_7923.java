// Stand-in for the game (not the game itself): only what conditionsmod and the host stand-in call.
package net.minecraft;

/** The registries. */
public final class class_7923 {
    /**
     * Each registry here gets a factory, and several of those factories ignore the id; the game's
     * registries hold entries registered during bootstrap.
     */
    public static final class_2378<class_2248> field_41175 = new class_2378<>(key("block"), class_2248::new);
    public static final class_2378<class_1792> field_41178 = new class_2378<>(key("item"), class_1792::new);
    public static final class_2378<class_1299<?>> field_41177 = new class_2378<>(key("entity_type"), class_1299::new);
    public static final class_2378<class_3414> field_41172 = new class_2378<>(key("sound_event"), class_3414::new);
    public static final class_2378<class_1291> field_41174 = new class_2378<>(key("mob_effect"), id -> new class_1291());
    public static final class_2378<class_2396<?>> field_41180 = new class_2378<>(key("particle_type"), id -> new class_2400());
    public static final class_2378<class_3917<?>> field_41187 = new class_2378<>(key("menu"), id -> new class_3917<>());
    public static final class_2378<class_1887> field_41176 = new class_2378<>(key("enchantment"), id -> new class_1887());

    private class_7923() {
    }

    private static <T> class_5321<class_2378<T>> key(String name) {
        return class_5321.method_29180(class_2960.method_60654(name));
    }
}
