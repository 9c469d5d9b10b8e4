package dalvefen.dev.conditionsmod.mixin;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3445;
import net.minecraft.class_3468;
import net.minecraft.class_4174;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import dalvefen.dev.conditionsmod.listener.ListenerManager;

@Mixin(class_1657.class)
public abstract class PlayerEntityMixin {

    @Shadow
    public int field_7520;

    /** The level before the change, kept at HEAD. */
    @Unique
    private int conditionsmod$oldLevel;

    @Inject(method = "method_7316", at = @At("HEAD"))
    private void onAddExperienceLevelsHead(int levels, CallbackInfo ci) {
        conditionsmod$oldLevel = field_7520;
    }

    /**
     * At TAIL the level field already includes the change, which vanilla clamps at 0, so the old
     * level is the one kept at HEAD: removing 5 levels at level 3 gives 3 and 0.
     */
    @Inject(method = "method_7316", at = @At("TAIL"))
    private void onAddExperienceLevels(int levels, CallbackInfo ci) {
        // Solo ejecutar en el servidor, no en el cliente
        if (((class_1657) (Object) this).method_37908().method_8608()) return;

        if (((Object) this) instanceof class_3222 player) {
            int newLevel = field_7520;
            int oldLevel = conditionsmod$oldLevel;

            // When levels is 0 both values are equal and no event fires.
            if (oldLevel != newLevel) {
                ListenerManager.handlePlayerLevelup(player, oldLevel, newLevel);
            }
        }
    }

    /**
     * Runs before vanilla eating, so the stack is not yet consumed. Listeners cannot veto it.
     */
    @Inject(method = "method_18866", at = @At("HEAD"))
    private void onEatFood(class_1937 world, class_1799 stack, class_4174 foodComponent, CallbackInfoReturnable<class_1799> cir) {
        // Solo ejecutar en el servidor, no en el cliente
        if (world.method_8608()) return;

        if (((Object) this) instanceof class_3222 player) {
            ListenerManager.handleItemConsume(player, stack);
        }
    }

    @Inject(method = "method_7281", at = @At("HEAD"))
    private void onIncrementStat(class_2960 statId, CallbackInfo ci) {
        // Solo ejecutar en el servidor, no en el cliente
        if (((class_1657) (Object) this).method_37908().method_8608()) return;

        if (((Object) this) instanceof class_3222 player) {
            // Convertir Identifier a Stat usando el registro de estadísticas
            class_3445<class_2960> stat = class_3468.field_15419.method_14956(statId);
            // Read before vanilla increments the stat, so the next value is taken as one more: 41
            // becomes 42.
            int prev = player.method_14248().method_15025(stat);
            int next = prev + 1;
            // Uses the full id including the namespace, uppercased.
            String statName = statId.toString().toUpperCase();

            ListenerManager.handlePlayerStatistic(player, statName, prev, next, null, null);
        }
    }
}
