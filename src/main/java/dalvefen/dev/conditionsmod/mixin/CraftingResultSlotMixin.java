/*
 * Runs ListenerManager.handleItemCraft when the slot's take method starts and cancels that method
 * whenever it returns true. The world check comes first and returns before any listener is asked.
 */
package dalvefen.dev.conditionsmod.mixin;

import net.minecraft.class_1657;
import net.minecraft.class_1734;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import dalvefen.dev.conditionsmod.listener.ListenerManager;

/**
 * Lets listeners veto taking a crafting result.
 */
@Mixin(class_1734.class)
public class CraftingResultSlotMixin {

    @Inject(method = "method_7667", at = @At("HEAD"), cancellable = true)
    private void onTakeItem(class_1657 player, class_1799 stack, CallbackInfo ci) {
        if (player.method_37908().method_8608()) return;

        // The pattern match also narrows the player to the type ListenerManager takes; any other
        // player type takes the stack without a listener being asked.
        if (player instanceof class_3222 sp && ListenerManager.handleItemCraft(sp, stack)) {
            // Cancelling at HEAD skips the vanilla take-result logic.
            ci.cancel();
        }
    }
}
