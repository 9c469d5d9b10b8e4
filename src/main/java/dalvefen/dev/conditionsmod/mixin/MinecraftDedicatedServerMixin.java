package dalvefen.dev.conditionsmod.mixin;

import net.minecraft.class_2168;
import net.minecraft.class_3176;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import dalvefen.dev.conditionsmod.listener.ListenerManager;

/**
 * Offers every command typed at the server console to listeners before it runs. Commands run by
 * actions do not pass through here.
 */
@Mixin(class_3176.class)
public class MinecraftDedicatedServerMixin {

    /**
     * The source argument is not passed on; listeners see only the server and the raw command
     * text.
     */
    @Inject(method = "method_13947", at = @At("HEAD"), cancellable = true)
    private void onConsoleCommand(String command, class_2168 source, CallbackInfo ci) {
        // The cast through Object works because the mixin class is only a class_3176 at runtime.
        if (ListenerManager.handleConsoleCommand((class_3176) (Object) this, command)) {
            // Cancelling at HEAD means the command never runs.
            ci.cancel();
        }
    }
}
