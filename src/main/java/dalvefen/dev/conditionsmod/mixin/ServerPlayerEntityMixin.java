/*
 * Adds cancellable HEAD hooks to three class_3222 calls, each building arguments from the player
 * and letting ListenerManager veto. Opening a screen reports a fixed GENERIC type and the
 * factory's title, and a veto returns an empty OptionalInt. A sleep attempt always reports OK, and
 * a veto returns a failed Either. A teleport request reports the current position and rotation as
 * origin, and the requested coordinates with the same world and rotation as target, cause UNKNOWN;
 * a veto cancels the call.
 */
package dalvefen.dev.conditionsmod.mixin;

import java.util.OptionalInt;

import com.mojang.datafixers.util.Either;

import net.minecraft.class_1657;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.class_3908;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import dalvefen.dev.conditionsmod.listener.ListenerManager;

@Mixin(class_3222.class)
public class ServerPlayerEntityMixin {

    // Open Inventory / Container
    @Inject(method = "method_17355", at = @At("HEAD"), cancellable = true)
    private void onOpenHandledScreen(class_3908 factory, CallbackInfoReturnable<OptionalInt> cir) {
        class_3222 player = (class_3222) (Object) this;
        String containerType = "GENERIC";
        // A null factory gets the fixed title Container instead of a lookup, which would otherwise
        // throw a NullPointerException.
        String title = factory != null ? factory.method_5476().getString() : "Container";
        
        boolean cancelled = ListenerManager.handlePlayerOpenInventory(player, containerType, title);
        if (cancelled) {
            cir.setReturnValue(OptionalInt.empty());
        }
    }

    // Sleep
    @Inject(method = "method_7269", at = @At("HEAD"), cancellable = true)
    private void onTrySleep(class_2338 pos, CallbackInfoReturnable<Either<class_1657.class_1658, ?>> cir) {
        class_3222 player = (class_3222) (Object) this;
        // OK is passed for every attempt, since the hook runs before the original body has decided
        // anything.
        boolean cancelled = ListenerManager.handlePlayerBedEnter(player, "OK");
        if (cancelled) {
            // Returning at HEAD skips the vanilla sleep attempt. The caller reads the result, so
            // the attempt fails for the game's "other problem" (enum names stay as written in the
            // game), which shows the player no message.
            cir.setReturnValue(Either.left(class_1657.class_1658.valueOf("OTHER_PROBLEM")));
        }
    }

    // Teleport
    @Inject(method = "method_5859", at = @At("HEAD"), cancellable = true)
    private void onRequestTeleport(double x, double y, double z, CallbackInfo ci) {
        class_3222 player = (class_3222) (Object) this;
        // One world identifier serves as both origin and destination, so the two world arguments
        // are always equal.
        String worldName = player.method_51469().method_27983().method_29177().toString();
        boolean cancelled = ListenerManager.handlePlayerTeleport(player,
                player.method_23317(), player.method_23318(), player.method_23321(), worldName, player.method_36454(), player.method_36455(), x, y, z, worldName, player.method_36454(), player.method_36455(), "UNKNOWN");
        if (cancelled) {
            ci.cancel();
        }
    }
}
