/*
 * Intercepts class_1718's method_7604 at HEAD on the server side. When the acting player is a
 * class_3222 and slot 0 holds a non-empty stack, it renders that stack's enchantments as a
 * NAME:LEVEL string. It then hands the player, the stack and that string to
 * ListenerManager.handleItemEnchant. A true answer forces the method to return false before its
 * own body runs; a false answer lets the original logic continue untouched.
 */
package dalvefen.dev.conditionsmod.mixin;

import java.util.Optional;

import net.minecraft.class_1657;
import net.minecraft.class_1718;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_9304;
import net.minecraft.class_9334;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import dalvefen.dev.conditionsmod.listener.ListenerManager;

@Mixin(class_1718.class)
public class EnchantingTableScreenHandlerMixin {

    @Inject(method = "method_7604", at = @At("HEAD"), cancellable = true)
    private void onButtonClick(class_1657 player, int id, CallbackInfoReturnable<Boolean> cir) {
        // Solo ejecutar en el servidor, no en el cliente
        if (player.method_37908().method_8608()) return;

        if (player instanceof class_3222 sp) {
            class_1718 handler = (class_1718) (Object) this;
            class_1799 item = handler.field_7761.get(0).method_7677(); // Slot 0 = item principal

            // An empty slot returns before the listener is called, so no event fires and the
            // original handling proceeds.
            if (item.method_7960()) return;

            // Construir string simple de encantamientos (NAME:LEVEL;NAME2:LEVEL2)
            String enchList = buildEnchantmentList(item);

            // Llamar al listener para manejar el encantamiento
            boolean cancelled = ListenerManager.handleItemEnchant(sp, item, enchList);

            if (cancelled) {
                // Setting a return value at HEAD cancels the call, so none of the original button
                // handling runs and the caller receives false.
                cir.setReturnValue(false);
            }
        }
    }

    private static String buildEnchantmentList(class_1799 stack) {
        class_9304 enchantments = stack.method_57824(class_9334.field_49633);
        // A missing or empty component gives an empty string, the same result as a stack whose
        // entries all lack a registry key.
        if (enchantments == null || enchantments.method_57543()) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (class_6880<class_1887> entry : enchantments.method_57534()) {
            Optional<class_5321<class_1887>> key = entry.method_40230();
            // Entries without a key are skipped, and the separator goes only before the second and
            // later entries, so a path sharpness at level 3 followed by unbreaking at level 2
            // gives SHARPNESS:3;UNBREAKING:2.
            if (key.isPresent()) {
                int level = enchantments.method_57536(entry);
                if (sb.length() > 0) sb.append(";");
                sb.append(key.get().method_29177().method_12832().toUpperCase()).append(":").append(level);
            }
        }
        return sb.toString();
    }
}
