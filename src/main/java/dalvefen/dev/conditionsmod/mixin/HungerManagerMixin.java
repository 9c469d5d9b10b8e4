package dalvefen.dev.conditionsmod.mixin;

import net.minecraft.class_1657;
import net.minecraft.class_1702;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import dalvefen.dev.conditionsmod.listener.ListenerManager;

/**
 * Brackets each hunger update. HEAD stores the food value before the update and RETURN compares it
 * with the value after.
 */
@Mixin(class_1702.class)
public class HungerManagerMixin {

    @Shadow
    private int field_7756;

    /**
     * Not cancellable, because it only observes the update.
     */
    @Inject(method = "method_7588", at = @At("HEAD"))
    private void onUpdateHead(class_1657 player, CallbackInfo ci) {
        // Solo ejecutar en el servidor, no en el cliente
        if (player.method_37908().method_8608()) return;

        if (player instanceof class_3222 sp) {
            // Guardar el valor anterior de hunger
            ListenerManager.savePreviousFood(sp, field_7756);
        }
    }

    @Inject(method = "method_7588", at = @At("RETURN"))
    private void onUpdateReturn(class_1657 player, CallbackInfo ci) {
        // Solo ejecutar en el servidor, no en el cliente
        if (player.method_37908().method_8608()) return;

        if (player instanceof class_3222 sp) {
            int currentFood = field_7756;

            // Verificar y disparar evento FOOD_CHANGE
            ListenerManager.checkAndFireFoodChange(sp, currentFood);
        }
    }
}
