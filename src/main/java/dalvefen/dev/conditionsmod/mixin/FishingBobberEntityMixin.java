/*
 * Hooks class_1536's method_6957 at HEAD to report the bobber's outcome to
 * ListenerManager.handlePlayerFish before the original body runs. Only a bobber whose owner is a
 * server-side class_3222 reports. It sends the bobber's coordinates and a state: CAUGHT_ENTITY
 * with the attached entity's upper-cased type path when method_26957 returns one, and CAUGHT_FISH
 * with ITEM otherwise. If the listener returns true, the method returns 0 without running its
 * body.
 */
package dalvefen.dev.conditionsmod.mixin;

import net.minecraft.class_1297;
import net.minecraft.class_1536;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import dalvefen.dev.conditionsmod.listener.ListenerManager;

@Mixin(class_1536.class)
public class FishingBobberEntityMixin {

    @Inject(method = "method_6957", at = @At("HEAD"), cancellable = true)
    private void onUse(class_1799 usedItem, CallbackInfoReturnable<Integer> cir) {
        class_1536 bobber = (class_1536) (Object) this;
        class_1657 owner = bobber.method_6947();

        // Solo ejecutar en el servidor, no en el cliente
        if (owner instanceof class_3222 player) {
            // Verificar que estamos en servidor
            if (player.method_37908().method_8608()) return;

            // Coordinates are the bobber's own position, not the owner's.
            double x = bobber.method_23317();
            double y = bobber.method_23318();
            double z = bobber.method_23321();

            // Determinar estado del anzuelo
            String state;
            String caughtType;

            class_1297 attached = bobber.method_26957();
            if (attached != null) {
                // Entidad pescada
                state = "CAUGHT_ENTITY";
                // The entity type is looked up in class_7923.field_41177, and only the path part
                // of its identifier is kept, upper-cased.
                caughtType = class_7923.field_41177.method_10221(attached.method_5864()).method_12832().toUpperCase();
            } else {
                // Objeto pescado
                state = "CAUGHT_FISH";
                // Every call with nothing attached reports CAUGHT_FISH with ITEM, whatever the
                // original body would later produce.
                caughtType = "ITEM";
            }

            // Llamar al listener
            boolean cancelled = ListenerManager.handlePlayerFish(player, state, caughtType, x, y, z, null);

            // The last listener argument is always null from this hook. A true result returns 0 at
            // HEAD, skipping the original body.
            if (cancelled) {
                cir.setReturnValue(0);
            }
        }
    }
}
