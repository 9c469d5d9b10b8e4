/*
 * Hooks the start of the entity air-setting method and, on the server side only, reports to
 * ListenerManager when a server player's previous value differs from the incoming one.
 */
package dalvefen.dev.conditionsmod.mixin;

import net.minecraft.class_1297;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import dalvefen.dev.conditionsmod.listener.ListenerManager;

@Mixin(class_1297.class)
public class EntityMixin {
    /**
     * Mixin para detectar cuando el jugador cambia su nivel de aire
     */
    @Inject(method = "method_5855", at = @At("HEAD"))
    private void onSetAir(int air, CallbackInfo ci) {
        class_1297 self = (class_1297) (Object) this;

        // Solo se procesa en el servidor
        if (self.method_37908().method_8608()) {
            return;
        }

        if (self instanceof class_3222 player) {
            // At HEAD the target body has not run yet, so prev is read before the new value is
            // applied; equal values are skipped, so the listener fires only on a real change.
            int prev = player.method_5669();
            if (prev != air) {
                ListenerManager.handlePlayerChangeAir(player, prev, air);
            }
        }
    }
}
