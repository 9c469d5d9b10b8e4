package dalvefen.dev.conditionsmod.mixin;

import net.minecraft.class_1309;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import dalvefen.dev.conditionsmod.listener.ListenerManager;

/**
 * Lets listeners veto a player's healing.
 */
@Mixin(class_1309.class)
public class LivingEntityMixin {

    /**
     * This hook runs for every class_1309, and unlike the other mixins it has no world check; the
     * instanceof test alone keeps other entities out.
     */
    @Inject(method = "method_6025", at = @At("HEAD"), cancellable = true)
    private void onHeal(float amount, CallbackInfo ci) {
        // Only server players fire the event; the cause of the healing is not known here.
        if ((Object) this instanceof class_3222 player
                && ListenerManager.handlePlayerRegainHealth(player, amount, "UNKNOWN")) {
            // Cancelling at HEAD means no health is added for this call.
            ci.cancel();
        }
    }
}
