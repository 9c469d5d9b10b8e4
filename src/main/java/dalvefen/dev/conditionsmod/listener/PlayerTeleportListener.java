package dalvefen.dev.conditionsmod.listener;

import java.util.Locale;

import net.minecraft.class_3222;

import dalvefen.dev.conditionsmod.event.EventType;
import dalvefen.dev.conditionsmod.variable.VariableContext;

/**
 * Fired when a player teleports
 * Data Variables:
 *   {player}          — player teleported
 *   {from_x/y/z}     — origin coordinates integer
 *   {from_world}      — origin world
 *   {from_yaw}        — origin yaw
 *   {from_pitch}      — origin pitch
 *   {to_x/y/z}       — destination coordinates integer
 *   {to_world}        — destination world
 *   {to_yaw}          — destination yaw
 *   {to_pitch}        — destination pitch
 *   {cause}           — teleport cause
 */

public class PlayerTeleportListener {

    /**
     * Returns true when an event cancelled the teleport.
     */
    public static boolean handle(class_3222 player, double fromX, double fromY, double fromZ, String fromWorld, float fromYaw, float fromPitch, double toX, double toY, double toZ, String toWorld, float toYaw, float toPitch, String cause) {
        VariableContext ctx = VariableContext.builder()
            .player(player)
            .build();
        ctx.putExtra("cause", cause);
        // Positions are truncated to whole numbers toward zero, e.g. -0.9 gives "0".
        ctx.putExtra("from_x", String.valueOf((int) fromX));
        ctx.putExtra("from_y", String.valueOf((int) fromY));
        ctx.putExtra("from_z", String.valueOf((int) fromZ));
        ctx.putExtra("from_world", fromWorld);
        // Yaw and pitch keep two decimals, e.g. 90.0 gives "90.00".
        ctx.putExtra("from_yaw", String.format(Locale.ROOT, "%.2f", fromYaw));
        ctx.putExtra("from_pitch", String.format(Locale.ROOT, "%.2f", fromPitch));
        ctx.putExtra("to_x", String.valueOf((int)toX));
        ctx.putExtra("to_y", String.valueOf((int)toY));
        ctx.putExtra("to_z", String.valueOf((int)toZ));
        ctx.putExtra("to_world", toWorld);
        ctx.putExtra("to_yaw", String.format(Locale.ROOT, "%.2f", toYaw));
        ctx.putExtra("to_pitch", String.format(Locale.ROOT, "%.2f", toPitch));
        EventHelper.fireEvent(EventType.PLAYER_TELEPORT, ctx);
        return ctx.isCancelled();
    }

    public static void register() {

    }
}
