/*
 * Runs at HEAD of class_3244's method_45010 and sends the packet's command text, prefixed with a
 * slash, to ListenerManager.handlePlayerCommand along with the shadowed field_14140 player. A true
 * reply cancels the call, so the original body never runs.
 */
package dalvefen.dev.conditionsmod.mixin;

import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_7635;
import net.minecraft.class_9449;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import dalvefen.dev.conditionsmod.listener.ListenerManager;

@Mixin(class_3244.class)
public class PlayerCommandMixin {

    @Shadow
    public class_3222 field_14140;

    @Inject(method = "method_45010", at = @At("HEAD"), cancellable = true)
    private void onCommandExecution(
            class_9449 packet,
            class_7635 lastSeenMessages,
            CallbackInfo ci
    ) {
        // The slash is added here, so comp_2532 text of say hi reaches the listener as /say hi.
        boolean cancelled = ListenerManager.handlePlayerCommand(
                field_14140,
                "/" + packet.comp_2532()
        );

        if (cancelled) {
            ci.cancel();
        }
    }
}
