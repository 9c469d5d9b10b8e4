/*
 * Injects an empty HEAD handler into class_3469's method_15023, so the call proceeds exactly as
 * before and nothing is reported or changed.
 */
package dalvefen.dev.conditionsmod.mixin;

import net.minecraft.class_1657;
import net.minecraft.class_3445;
import net.minecraft.class_3469;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3469.class)
public class StatHandlerMixin {

    // Statistic: sin acción
    @Inject(method = "method_15023", at = @At("HEAD"))
    private void onSetStat(class_1657 player, class_3445<?> stat, int value, CallbackInfo ci) {
    }
}
