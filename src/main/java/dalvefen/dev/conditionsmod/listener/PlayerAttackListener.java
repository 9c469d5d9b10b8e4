/*
 * Turns damage that a class_3222 deals to anything that is not a class_3222 into PLAYER_ATTACK
 * events that may block the damage. The context carries the held item, the victim as killedEntity,
 * the formatted damage, an attack type and the victim's registry path and name. ALLOW_DAMAGE
 * cancels the damage when the callback returns false.
 */
package dalvefen.dev.conditionsmod.listener;

import java.util.Locale;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import dalvefen.dev.conditionsmod.event.EventType;
import dalvefen.dev.conditionsmod.variable.VariableContext;

public class PlayerAttackListener {

    public static void register() {
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            if (entity instanceof class_3222) return true;

            class_1297 attacker = source.method_5529();
            if (!(attacker instanceof class_3222 player)) return true;

            VariableContext ctx = VariableContext.builder()
                    .player(player)
                    .item(player.method_6047())
                    .killedEntity(entity)
                    .build();

            String attackType = resolveAttackType(source);
            // Locale.ROOT keeps a dot as the decimal point, so 3.5 becomes "3.50". damage and
            // original_damage start out equal.
            ctx.putExtra("damage", String.format(Locale.ROOT, "%.2f", amount));
            ctx.putExtra("original_damage", String.format(Locale.ROOT, "%.2f", amount));
            ctx.putExtra("attack_type", attackType);
            ctx.putExtra("victim", class_7923.field_41177.method_10221(entity.method_5864()).method_12832().toUpperCase());
            ctx.putExtra("victim_name", entity.method_5477().getString());

            EventHelper.fireEvent(EventType.PLAYER_ATTACK, ctx);

            return !ctx.isCancelled();
        });
    }

    // Classifies the attack by the damage type's message id
    private static String resolveAttackType(class_1282 source) {
        String name = source.method_48792().comp_1242().toUpperCase();
        // Checks run in order, so a name containing both ARROW and PROJECTILE gives ARROW. A name
        // with none of these words gives PLAYER.
        if (name.contains("ARROW")) return "ARROW";
        if (name.contains("TRIDENT")) return "TRIDENT";
        if (name.contains("SNOWBALL") || name.contains("PROJECTILE")) return "SNOWBALL";
        return "PLAYER";
    }
}
