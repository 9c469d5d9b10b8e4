package dalvefen.dev.conditionsmod.mixin;

import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import dalvefen.dev.conditionsmod.listener.ListenerManager;

/**
 * Lets listeners veto a player picking up an item from the ground.
 */
@Mixin(class_1542.class)
public class ItemEntityMixin {

    @Inject(method = "method_5694", at = @At("HEAD"), cancellable = true)
    private void onPlayerCollision(class_1657 player, CallbackInfo ci) {
        if (player.method_37908().method_8608()) return;

        // The cast through Object is needed because the mixin class is only a class_1542 at
        // runtime.
        class_1799 stack = ((class_1542) (Object) this).method_6983();
        // An empty stack skips the listeners, so they are never asked about picking up nothing.
        if (player instanceof class_3222 sp && !stack.method_7960()
                && ListenerManager.handleItemPickup(sp, stack)) {
            // Cancelling at HEAD leaves the item on the ground.
            ci.cancel();
        }
    }
}
