package dalvefen.dev.conditionsmod.api;

import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * An addon as another mod writes one: its {@code conditionsmod} entrypoint registers an action and
 * a placeholder through the API, and it fires its own {@link Delivery} events.
 */
public class TestAddon implements ConditionsModInitializer {

    @Override
    public void onConditionsModInitialize() {
        // Used as addon_shout: in event files; sends ADDON and the upper-cased argument to the
        // event's player.
        ConditionsModApi.actions().register("addon_shout", (argument, ctx) ->
            ctx.getPlayer().method_43496(class_2561.method_43470("ADDON " + argument.toUpperCase())));
        // Fills %addon_name%; for Steve it gives addon:Steve.
        ConditionsModApi.placeholders().register("addon_name", ctx -> "addon:" + ctx.getPlayer().method_5477().getString());
    }

    /** The addon's own event object, matched by custom events naming this class. */
    public static class Delivery {
        private final class_3222 player;
        private final String item;

        public Delivery(class_3222 player, String item) {
            this.player = player;
            this.item = item;
        }

        /**
         * getPlayer() and getItem() are named in ApiTest's event JSON; renaming either breaks that
         * match.
         */
        public class_3222 getPlayer() {
            return player;
        }

        public String getItem() {
            return item;
        }
    }
}
