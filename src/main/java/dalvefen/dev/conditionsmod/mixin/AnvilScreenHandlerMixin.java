package dalvefen.dev.conditionsmod.mixin;

import net.minecraft.class_1657;
import net.minecraft.class_1706;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import dalvefen.dev.conditionsmod.listener.ListenerManager;

/**
 * Lets listeners veto taking the anvil result. The rename text from the shadowed field is passed
 * with the taken stack.
 */
@Mixin(class_1706.class)
public class AnvilScreenHandlerMixin {

    @Shadow
    private String field_7774;

    @Inject(method = "method_24923", at = @At("HEAD"), cancellable = true)
    private void onTakeOutput(class_1657 player, class_1799 stack, CallbackInfo ci) {
        // Solo ejecutar en el servidor, no en el cliente
        if (player.method_37908().method_8608()) return;

        if (player instanceof class_3222 sp) {
            // A null rename is sent as an empty string, so the listener never receives null.
            String rename = field_7774 != null ? field_7774 : "";

            // Llamar al listener para manejar la reparación de items
            boolean cancelled = ListenerManager.handleItemRepair(sp, stack, rename);

            // Cancelling at HEAD skips all of the vanilla take-output logic, so the inputs and the
            // level cost stay. The result has already left its slot, so the taken stack is emptied.
            if (cancelled) {
                stack.method_7939(0);
                ci.cancel();
            }
        }
    }
}
