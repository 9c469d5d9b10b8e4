package dalvefen.dev.conditionsmod.mixin;

import net.minecraft.class_1269;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import dalvefen.dev.conditionsmod.listener.ListenerManager;

/**
 * Lets listeners veto placing a block from a held block item.
 */
@Mixin(class_1747.class)
public class BlockItemMixin {

    @Inject(method = "method_7712", at = @At("HEAD"), cancellable = true)
    private void onPlace(class_1750 context, CallbackInfoReturnable<class_1269> cir) {
        // This check runs before any listener, so on such a world no listener is asked and
        // placement goes on unchanged.
        if (context.method_8045().method_8608()) return;

        // Placers that are not class_3222, including null, never reach the listeners, because
        // instanceof is false for null.
        if (context.method_8036() instanceof class_3222 player
                && ListenerManager.handleBlockPlace(player, context.method_8045(), context.method_8041(), context.method_8037())) {
            // The fail result at HEAD means no block is placed.
            cir.setReturnValue(class_1269.field_5814);
        }
    }
}
