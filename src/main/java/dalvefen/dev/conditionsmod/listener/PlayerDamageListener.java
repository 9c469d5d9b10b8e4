/*
 * Turns every attempt to hurt a class_3222 entity into a PLAYER_DAMAGE event. Before firing, it
 * fills the context with the damage cause, the amount and details of the attacker. If the event's
 * actions cancel the context, the callback returns false and the damage is blocked.
 */
package dalvefen.dev.conditionsmod.listener;

import java.util.Locale;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import dalvefen.dev.conditionsmod.event.EventType;
import dalvefen.dev.conditionsmod.variable.VariableContext;

public class PlayerDamageListener {

    public static void register() {
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            if (entity instanceof class_3222 player) {
                VariableContext ctx = VariableContext.builder()
                    .player(player).build();
                ctx.putExtra("cause", source.method_48792().comp_1242().toUpperCase());
                // Locale.ROOT keeps a dot as the decimal mark, so an amount of 3.5 becomes "3.50"
                // whatever the server locale; original_damage starts out equal to damage.
                ctx.putExtra("damage", String.format(Locale.ROOT, "%.2f", amount));
                ctx.putExtra("original_damage", String.format(Locale.ROOT, "%.2f", amount));
                
                if (source.method_5529() != null) {

                    ctx.putExtra("damager_type", class_7923.field_41177.method_10221(source.method_5529().method_5864()).method_12832().toUpperCase());
                    ctx.putExtra("damager_name", source.method_5529().method_5477().getString());
                    ctx.putExtra("damager_color_format_name", source.method_5529().method_5476().getString());
                } else {
                    ctx.putExtra("damager_type", "");
                    ctx.putExtra("damager_name", "");
                    ctx.putExtra("damager_color_format_name", "");
                }
                
                EventHelper.fireEvent(EventType.PLAYER_DAMAGE, ctx);
                return !ctx.isCancelled();
            }
            // Entities that are not class_3222 are let through without firing anything.
            return true;
        });
    }
}
