/*
 * Connects server game events to the configured condition events. register hooks Fabric callbacks,
 * and the public handle methods are entry points for other code to call with data those callbacks
 * do not supply. Each path builds a VariableContext for the player, server, item, block or entity
 * involved, adds string extras, and passes it to fireEvent, which runs each enabled ConditionEvent
 * of that EventType from EventRegistry through EventInvoker. Cancellable paths then read
 * ctx.isCancelled() and turn it into a return value. A shared tick counter drives repetitive
 * events and HUD refreshes, and HUD_DISPLAY events are sent to players as HudPayload on join, on
 * command, on an interval or always on.
 */
package dalvefen.dev.conditionsmod.listener;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityCombatEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;

import dalvefen.dev.conditionsmod.event.ConditionEvent;
import dalvefen.dev.conditionsmod.event.EventInvoker;
import dalvefen.dev.conditionsmod.event.EventRegistry;
import dalvefen.dev.conditionsmod.event.EventType;
import dalvefen.dev.conditionsmod.event.HudDisplayEvent;
import dalvefen.dev.conditionsmod.network.HudPayload;
import dalvefen.dev.conditionsmod.util.ClientEventStateManager;
import dalvefen.dev.conditionsmod.util.ClientFeatureSupport;
import dalvefen.dev.conditionsmod.util.DebugManager;
import dalvefen.dev.conditionsmod.util.TaskScheduler;
import dalvefen.dev.conditionsmod.variable.VariableContext;
import dalvefen.dev.conditionsmod.variable.VariableReplacer;

/**
 * Static-only holder whose only state is the tick counter and the food map, both shared by every
 * caller. register should run once, because each extra call adds another copy of every callback,
 * including the one that advances the tick counter.
 */
public final class ListenerManager {

    /**
     * Counts end-of-tick callbacks since register. It is incremented before the schedulers read
     * it, so the first tick they see is 1, and an event with period 20 first runs on tick 20, then
     * on 40 and so on.
     */
    private static long serverTick = 0;
    // Track previous food levels for PLAYER_CHANGE_FOOD detection
    private static final Map<UUID, Integer> previousFood = new HashMap<>();

    /**
     * Prevents instantiation; everything is used through static methods.
     */
    private ListenerManager() {
    }

    /**
     * Register all Fabric API event listeners
     */
    public static void register() {
        // === Server lifecycle events ===
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            // Server start and stop go through executeConfiguredServerEvents rather than
            // fireEvent, so these events get a server-only context and never produce a debug
            // report.
            executeConfiguredServerEvents(server, EventType.SERVER_START);
        });

        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            executeConfiguredServerEvents(server, EventType.SERVER_STOP);
        });

        // === Server tick for REPETITIVE events ===
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // The counter advances before the repetitive and HUD checks, so every check in one
            // tick compares against the same value.
            serverTick++;
            TaskScheduler.tick(); // Process scheduled actions/tasks
            handleRepetitiveTick(server);
            handleHudTick(server);
        });

        // === Player join/leave ===
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            var player = handler.field_14140;
            VariableContext ctx = VariableContext.builder().player(player).build();
            // The join event runs before on-join HUD displays are sent. The HUD path builds its
            // own context for each HUD event rather than reusing this one.
            fireEvent(EventType.PLAYER_JOIN, ctx);
            handleJoinHud(player);
        });

        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            var player = handler.field_14140;
            VariableContext ctx = VariableContext.builder().player(player).build();
            // PLAYER_LEAVE handlers run before ClientEventStateManager.clearPlayer, so the
            // per-player client state is only dropped after the event has finished.
            fireEvent(EventType.PLAYER_LEAVE, ctx);
            // Cleanup client event state
            ClientEventStateManager.clearPlayer(handler.field_14140);
        });

        // === Player chat ===
        ServerMessageEvents.ALLOW_CHAT_MESSAGE.register((message, sender, params) -> {
            VariableContext ctx = VariableContext.builder().player(sender).build();
            // The chat text reaches configured events as the message extra. Returning false from
            // ALLOW_CHAT_MESSAGE blocks the message whenever any handler cancelled the context.
            ctx.putExtra("message", message.method_46291().getString());
            fireEvent(EventType.PLAYER_CHAT, ctx);
            return !ctx.isCancelled();
        });

        // === Player death ===
        ServerLivingEntityEvents.ALLOW_DEATH.register((entity, damageSource, damageAmount) -> {
            // Only server players are handled here; other living entities fall through to true and
            // die normally.
            if (entity instanceof net.minecraft.class_3222 player) {
                VariableContext ctx = VariableContext.builder().player(player).build();
                fireEvent(EventType.PLAYER_DEATH, ctx);
                
                // When cancelled, the call below receives min(method_6063(), 1.0f): if
                // method_6063() returns 20.0 it gets 1.0, and if it returns 0.5 it gets 0.5.
                // Returning false then tells Fabric to skip the death.
                if (ctx.isCancelled()) {
                    // Reset health so the player does not die
                    player.method_6033(Math.min(player.method_6063(), 1.0f));
                    return false;
                }
            }
            return true;
        });

        // === Player kill entity ===
        ServerEntityCombatEvents.AFTER_KILLED_OTHER_ENTITY.register((world, killer, killed) -> {
            // Only kills by a server player fire PLAYER_KILL, with the victim stored as
            // killedEntity. This callback runs after the kill, so the event cannot be cancelled.
            if (killer instanceof net.minecraft.class_3222 player) {
                VariableContext ctx = VariableContext.builder()
                    .player(player)
                    .killedEntity(killed)
                    .build();
                fireEvent(EventType.PLAYER_KILL, ctx);
            }
        });

        // === Player Events ===
        
        // Player Damage (Player Damaged eventtype)
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            // A damaged player always takes the PLAYER_DAMAGE path and returns from it. A hit from
            // one player on another therefore fires PLAYER_DAMAGE for the victim but never
            // PLAYER_ATTACK for the attacker.
            if (entity instanceof net.minecraft.class_3222 player) {
                return handlePlayerDamageEvent(player, source, amount);
            }
            // Check if a player damaged another entity
            var attacker = source.method_5529();
            if (attacker instanceof net.minecraft.class_3222 attackerPlayer) {
                return handlePlayerAttackEvent(attackerPlayer, entity, source, amount);
            }
            return true;
        });

        // Player Change World
        net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD.register((player, origin, destination) -> {
            VariableContext ctx = VariableContext.builder().player(player).build();
            // Each world is described by its method_27983().method_29177() string. The player
            // counts are the sizes of each world's method_18456() list, read after the move has
            // taken place.
            ctx.putExtra("world_from", origin.method_27983().method_29177().toString());
            ctx.putExtra("world_to", destination.method_27983().method_29177().toString());
            ctx.putExtra("online_players_from", String.valueOf(origin.method_18456().size()));
            ctx.putExtra("online_players_to", String.valueOf(destination.method_18456().size()));
            fireEvent(EventType.PLAYER_WORLD_CHANGE, ctx);
        });

        // Entity Spawn
        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            // Fabric raises ENTITY_LOAD whenever an entity is loaded into a server world, so
            // ENTITY_SPAWN also runs for entities loaded back with saved chunks, not only for new
            // spawns. No player is set; the context carries the server and the entity.
            VariableContext ctx = VariableContext.builder()
                    .server(world.method_8503())
                    .entity(entity)
                    .build();
            fireEvent(EventType.ENTITY_SPAWN, ctx);
        });

        // === Block Events ===

        // Block Break
        PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, blockEntity) -> {
            // Returning false from BEFORE cancels the break. A player that is not a class_3222
            // always gets true, so no event fires.
            if (player instanceof net.minecraft.class_3222 serverPlayer) {
                // Determine item
                var item = serverPlayer.method_6047();
                VariableContext ctx = VariableContext.builder()
                        .player(serverPlayer)
                        .block(state.method_26204())
                        .blockPos(pos)
                        .item(item)
                        .build();
                fireEvent(EventType.BLOCK_BREAK, ctx);
                return !ctx.isCancelled();
            }
            return true;
        });

        // Block Interact (Player Interact Block)
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
             // BLOCK_INTERACT only fires when world.method_8608() is false; otherwise field_5811
             // is returned without building a context.
             if (world.method_8608()) return net.minecraft.class_1269.field_5811;
             
             if (player instanceof net.minecraft.class_3222 serverPlayer) {
                 net.minecraft.class_2338 pos = hitResult.method_17777();
                 var state = world.method_8320(pos);
                 // The item is the stack for the hand passed to the callback, whereas block break
                 // always uses method_6047().
                 var item = serverPlayer.method_5998(hand);
                 
                 VariableContext ctx = VariableContext.builder()
                        .player(serverPlayer)
                        .block(state.method_26204())
                        .blockPos(pos)
                        .item(item)
                        .build();
                 ctx.putExtra("block_world", world.method_27983().method_29177().toString());
                 fireEvent(EventType.BLOCK_INTERACT, ctx);
                 
                 // Cancellation maps to field_5814. Every other path returns field_5811, the same
                 // value as the early exits, so only a cancelled event changes the outcome.
                 return ctx.isCancelled() ? net.minecraft.class_1269.field_5814 : net.minecraft.class_1269.field_5811; 
             }
             return net.minecraft.class_1269.field_5811;
        });

        // === Item Events ===
        // Item Interact (Player Use Item)
        UseItemCallback.EVENT.register((player, world, hand) -> {
            // The stack is read before the method_8608() check because every return path,
            // including the early one, wraps it in a class_1271 result.
            var item = player.method_5998(hand);
            if (world.method_8608()) return net.minecraft.class_1271.method_22430(item);

            if (player instanceof net.minecraft.class_3222 serverPlayer) {
                 VariableContext ctx = VariableContext.builder()
                        .player(serverPlayer)
                        .item(item)
                        .build();
                 fireEvent(EventType.ITEM_INTERACT, ctx); // Generic UseItem
                 
                 // A cancelled use returns method_22431(item) instead of method_22430(item); it is
                 // the only path that differs.
                 if (ctx.isCancelled()) return net.minecraft.class_1271.method_22431(item);
            }
            return net.minecraft.class_1271.method_22430(item);
        });

        // === Entity Events ===

        // Player Interact Entity
        UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            // Uses the same guard as block interaction: nothing fires when world.method_8608() is
            // true, and only server players reach ENTITY_INTERACT, with the target stored as
            // entity and the used hand's stack as item.
            if (world.method_8608()) return net.minecraft.class_1269.field_5811;
            
            if (player instanceof net.minecraft.class_3222 serverPlayer) {
                var item = serverPlayer.method_5998(hand);
                VariableContext ctx = VariableContext.builder()
                        .player(serverPlayer)
                        .entity(entity)
                        .item(item)
                        .build();
                fireEvent(EventType.ENTITY_INTERACT, ctx);
                return ctx.isCancelled() ? net.minecraft.class_1269.field_5814 : net.minecraft.class_1269.field_5811;
            }
            return net.minecraft.class_1269.field_5811;
        });
    }

    // === Direct Dispatchers ===

    public static boolean handleBlockPlace(net.minecraft.class_3222 player, net.minecraft.class_1937 world, net.minecraft.class_1799 stack, net.minecraft.class_2338 pos) {
        // Called directly by other code, not from a Fabric hook. Unlike the callbacks in register,
        // it returns true when the placement was cancelled, so a caller that needs an allow flag
        // must invert it.
        var builder = VariableContext.builder()
            .player(player)
            .item(stack)
            .blockPos(pos);
        
        // The block is only set when the stack's item is a class_1747. For any other item the
        // context has no block, and only the item and position describe the placement.
        if (stack.method_7909() instanceof net.minecraft.class_1747 blockItem) {
            builder.block(blockItem.method_7711());
        }

        VariableContext ctx = builder.build();
        ctx.putExtra("block_world", world.method_27983().method_29177().toString());
        fireEvent(EventType.BLOCK_PLACE, ctx);
        return ctx.isCancelled();
    }

    /**
     * The event fires, but its cancellation state is never read, so handlers cannot stop
     * consumption through this path.
     */
    public static void handleItemConsume(net.minecraft.class_3222 player, net.minecraft.class_1799 stack) {
        VariableContext ctx = VariableContext.builder().player(player).item(stack).build();
        fireEvent(EventType.ITEM_CONSUME, ctx);
    }

    /**
     * Fired when a player crafts an item.
     * Returns true if the event was cancelled.
     */
    public static boolean handleItemCraft(net.minecraft.class_3222 player, net.minecraft.class_1799 craftedItem) {
        // Like the other boolean handlers below, this returns the cancellation flag itself, the
        // opposite sense of the allow-style returns used by the callbacks in register.
        VariableContext ctx = VariableContext.builder()
            .player(player)
            .item(craftedItem)
            .build();
        fireEvent(EventType.ITEM_CRAFT, ctx);
        return ctx.isCancelled();
    }

    /**
     * Fired when a player tries to drop an item.
     * Returns true if the event was cancelled.
     */
    public static boolean handleItemDrop(net.minecraft.class_3222 player, net.minecraft.class_1799 stack) {
        VariableContext ctx = VariableContext.builder()
            .player(player)
            .item(stack)
            .build();
        fireEvent(EventType.ITEM_DROP, ctx);
        return ctx.isCancelled();
    }

    /**
     * Fired when an item is enchanted.
     * Variables: enchantment_list
     * Returns true if the event was cancelled.
     */
    public static boolean handleItemEnchant(net.minecraft.class_3222 player, net.minecraft.class_1799 item, String enchantmentList) {
        VariableContext ctx = VariableContext.builder()
            .player(player)
            .item(item)
            .build();
        ctx.putExtra("enchantment_list", enchantmentList);
        fireEvent(EventType.ITEM_ENCHANT, ctx);
        return ctx.isCancelled();
    }

    /**
     * Fired when a player moves an item inside an inventory.
     * Variables: slot, inventory_type, inventory_title
     * Returns true if the event was cancelled.
     */
    public static boolean handleItemMove(net.minecraft.class_3222 player, net.minecraft.class_1799 item, int slot, String inventoryType, String inventoryTitle) {
        VariableContext ctx = VariableContext.builder()
            .player(player)
            .item(item)
            .build();
        // Every extra is a string, so numbers are converted where they are stored; slot 36 becomes
        // "36".
        ctx.putExtra("slot", String.valueOf(slot));
        ctx.putExtra("inventory_type", inventoryType);
        ctx.putExtra("inventory_title", inventoryTitle);
        fireEvent(EventType.ITEM_MOVE, ctx);
        return ctx.isCancelled();
    }

    /**
     * Fired when a player picks up an item.
     * Returns true if the event was cancelled.
     */
    public static boolean handleItemPickup(net.minecraft.class_3222 player, net.minecraft.class_1799 stack) {
        VariableContext ctx = VariableContext.builder()
            .player(player)
            .item(stack)
            .build();
        fireEvent(EventType.ITEM_PICKUP, ctx);
        return ctx.isCancelled();
    }

    /**
     * Fired when an anvil repair is performed.
     * Variables: rename_text
     * Returns true if the event was cancelled.
     */
    public static boolean handleItemRepair(net.minecraft.class_3222 player, net.minecraft.class_1799 resultItem, String renameText) {
        VariableContext ctx = VariableContext.builder()
            .player(player)
            .item(resultItem)
            .build();
        // A null rename text becomes an empty string, so this extra is never null.
        ctx.putExtra("rename_text", renameText != null ? renameText : "");
        fireEvent(EventType.ITEM_REPAIR, ctx);
        return ctx.isCancelled();
    }

    /**
     * Fired when a player selects an item.
     * Variables: select_type
     * Cannot be cancelled (void event).
     */
    public static void handleItemSelect(net.minecraft.class_3222 player, net.minecraft.class_1799 selected, String selectType) {
        VariableContext ctx = VariableContext.builder()
            .player(player)
            .item(selected)
            .build();
        ctx.putExtra("select_type", selectType);
        fireEvent(EventType.ITEM_SELECT, ctx);
    }

    /**
     * Fired when armor equip/unequip is detected.
     * Variables: armor_type, equip_type
     */
    public static void handlePlayerArmor(net.minecraft.class_3222 player, String armorType, String equipType, net.minecraft.class_1799 armorItem) {
        VariableContext ctx = VariableContext.builder()
            .player(player)
            .item(armorItem)
            .build();
        ctx.putExtra("armor_type", armorType);
        ctx.putExtra("equip_type", equipType);
        fireEvent(EventType.PLAYER_ARMOR, ctx);
    }

    /**
     * Fired when a player enters a bed.
     * Variables: result
     * Returns true if the event was cancelled.
     */
    public static boolean handlePlayerBedEnter(net.minecraft.class_3222 player, String result) {
        VariableContext ctx = VariableContext.builder()
            .player(player)
            .build();
        ctx.putExtra("result", result);
        fireEvent(EventType.PLAYER_BED_ENTER, ctx);
        return ctx.isCancelled();
    }

    /**
     * Save the current food level so a later change can be detected.
     */
    public static void savePreviousFood(net.minecraft.class_3222 player, int foodLevel) {
        // Keyed by the player's method_5667() UUID; a later save for the same player overwrites
        // the earlier one. This must be called before checkAndFireFoodChange, which only reads the
        // map.
        previousFood.put(player.method_5667(), foodLevel);
    }

    /**
     * Fire PLAYER_CHANGE_FOOD if the food level differs from what was saved.
     */
    public static void checkAndFireFoodChange(net.minecraft.class_3222 player, int newFoodLevel) {
        UUID id = player.method_5667();
        Integer oldFood = previousFood.get(id);
        // Without a saved value there is no baseline, so nothing fires. The map is not updated
        // here. Example: saved 20 and new 18 fires with old_food_level "20" and new_food_level
        // "18"; a new value of 20 fires nothing.
        if (oldFood == null || oldFood == newFoodLevel) {
            return; // no change
        }
        VariableContext ctx = VariableContext.builder()
            .player(player)
            .build();
        ctx.putExtra("old_food_level", String.valueOf(oldFood));
        ctx.putExtra("new_food_level", String.valueOf(newFoodLevel));
        fireEvent(EventType.PLAYER_CHANGE_FOOD, ctx);
    }

    /**
     * Fired when a player clicks inside an inventory screen.
     * Returns true if the event was cancelled.
     */
    public static boolean handlePlayerClickInventory(
            net.minecraft.class_3222 player,
            String inventoryType, String inventoryTitle, String clickType,
            String actionType, String slotType, int slot,
            net.minecraft.class_1799 clickedItem, net.minecraft.class_1799 cursorItem) {

        VariableContext ctx = VariableContext.builder()
            .player(player)
            .item(clickedItem)
            .build();
        ctx.putExtra("inventory_type", inventoryType);
        ctx.putExtra("inventory_title", inventoryTitle);
        // inventory_title_color_format receives exactly the same string as inventory_title.
        ctx.putExtra("inventory_title_color_format", inventoryTitle);
        ctx.putExtra("click_type", clickType);
        ctx.putExtra("action_type", actionType);
        ctx.putExtra("slot_type", slotType);
        ctx.putExtra("slot", String.valueOf(slot));
        // cursor_item is only added when the cursor stack is non-null and method_7960() is false,
        // so otherwise the extra is absent rather than empty. Its value is the
        // class_7923.field_41178 id of the stack's item.
        if (cursorItem != null && !cursorItem.method_7960()) {
            ctx.putExtra("cursor_item", net.minecraft.class_7923.field_41178.method_10221(cursorItem.method_7909()).toString());
        }
        fireEvent(EventType.PLAYER_CLICK_INVENTORY, ctx);
        return ctx.isCancelled();
    }

    /**
     * Fired when a player closes a container screen.
     */
    public static void handlePlayerCloseInventory(
            net.minecraft.class_3222 player, String inventoryType, String inventoryTitle) {

        VariableContext ctx = VariableContext.builder()
            .player(player)
            .build();
        ctx.putExtra("inventory_type", inventoryType);
        ctx.putExtra("inventory_title", inventoryTitle);
        fireEvent(EventType.PLAYER_CLOSE_INVENTORY, ctx);
    }

    /**
     * Fired when a command is typed at the server console.
     * Returns true if the event was cancelled.
     */
    public static boolean handleConsoleCommand(net.minecraft.server.MinecraftServer server, String command) {
        // The context carries the server and the command but no player.
        VariableContext ctx = VariableContext.builder()
            .server(server)
            .command(command)
            .build();
        fireEvent(EventType.CONSOLE_COMMAND, ctx);
        return ctx.isCancelled();
    }

    /**
     * Fired when a player sends a command; also triggers matching HUD displays.
     * Returns true if the event was cancelled.
     */
    public static boolean handlePlayerCommand(net.minecraft.class_3222 player, String command) {
        VariableContext ctx = VariableContext.builder()
            .player(player)
            .command(command)
            .build();
        // HUD triggers are checked after the event and whether or not it was cancelled, so a
        // cancelled command can still show a HUD.
        fireEvent(EventType.PLAYER_COMMAND, ctx);
        handleHudCommand(player, command);
        return ctx.isCancelled();
    }

    /**
     * Fired on fishing rod usage.
     * Variables: state, caught_type, caught_x/y/z
     */
    public static boolean handlePlayerFish(
            net.minecraft.class_3222 player, String state,
            String caughtType, double caughtX, double caughtY, double caughtZ,
            net.minecraft.class_1799 caughtItem) {

        // A null caught item becomes class_1799.field_8037, so the builder always receives a
        // stack.
        VariableContext ctx = VariableContext.builder()
            .player(player)
            .item(caughtItem != null ? caughtItem : net.minecraft.class_1799.field_8037)
            .build();
        ctx.putExtra("state", state);
        ctx.putExtra("caught_type", caughtType);
        // The (int) casts truncate toward zero: 12.9 becomes 12 and -3.7 becomes -3, so negative
        // coordinates move up rather than down.
        ctx.putExtra("caught_x", String.valueOf((int) caughtX));
        ctx.putExtra("caught_y", String.valueOf((int) caughtY));
        ctx.putExtra("caught_z", String.valueOf((int) caughtZ));
        fireEvent(EventType.PLAYER_FISH, ctx);
        return ctx.isCancelled();
    }

    /**
     * Fired when a player's XP level changes.
     */
    public static void handlePlayerLevelup(net.minecraft.class_3222 player, int oldLevel, int newLevel) {
        // Equal levels fire nothing. A drop, for example from 5 to 3, fires exactly like a rise.
        if (oldLevel == newLevel) return;
        VariableContext ctx = VariableContext.builder()
            .player(player)
            .build();
        ctx.putExtra("old_level", String.valueOf(oldLevel));
        ctx.putExtra("new_level", String.valueOf(newLevel));
        fireEvent(EventType.PLAYER_LEVELUP, ctx);
    }

    /**
     * Fired when a player moves an item to or from the offhand.
     * Returns true if the event was cancelled.
     */
    public static boolean handlePlayerOffhand(
            net.minecraft.class_3222 player,
            net.minecraft.class_1799 mainItem, net.minecraft.class_1799 offhandItem,
            String movementType) {

        VariableContext ctx = VariableContext.builder()
            .player(player)
            .item(mainItem)
            .build();
        ctx.putExtra("movement_type", movementType);
        // A null stack, or one where method_7960() is true, is reported as minecraft:air;
        // otherwise the value is the item's class_7923.field_41178 id.
        ctx.putExtra("offhand_item", offhandItem != null && !offhandItem.method_7960()
            ? net.minecraft.class_7923.field_41178.method_10221(offhandItem.method_7909()).toString()
            : "minecraft:air");
        fireEvent(EventType.PLAYER_OFFHAND, ctx);
        return ctx.isCancelled();
    }

    /**
     * Fired when a player opens a container screen.
     * Returns true if the event was cancelled.
     */
    public static boolean handlePlayerOpenInventory(
            net.minecraft.class_3222 player, String inventoryType, String inventoryTitle) {

        VariableContext ctx = VariableContext.builder()
            .player(player)
            .build();
        ctx.putExtra("inventory_type", inventoryType);
        ctx.putExtra("inventory_title", inventoryTitle);
        fireEvent(EventType.PLAYER_OPEN_INVENTORY, ctx);
        return ctx.isCancelled();
    }

    /**
     * Fired when a player regains health.
     * Returns true if the event was cancelled.
     */
    public static boolean handlePlayerRegainHealth(
            net.minecraft.class_3222 player, float amount, String reason) {

        VariableContext ctx = VariableContext.builder()
            .player(player)
            .build();
        // Formatted with two decimals and a point, for example 1.5 becomes "1.50".
        ctx.putExtra("amount", String.format(Locale.ROOT, "%.2f", amount));
        ctx.putExtra("reason", reason);
        fireEvent(EventType.PLAYER_REGAIN_HEALTH, ctx);
        return ctx.isCancelled();
    }

    /**
     * Fired when a player starts or stops running (sprinting).
     */
    public static void handlePlayerRun(net.minecraft.class_3222 player, boolean isRunning) {
        VariableContext ctx = VariableContext.builder()
            .player(player)
            .build();
        // String.valueOf yields "true" or "false".
        ctx.putExtra("is_running", String.valueOf(isRunning));
        fireEvent(EventType.PLAYER_RUN, ctx);
    }

    /**
     * Fired when a player starts or stops sneaking.
     */
    public static void handlePlayerSneak(net.minecraft.class_3222 player, boolean isSneaking) {
        VariableContext ctx = VariableContext.builder()
            .player(player)
            .build();
        ctx.putExtra("is_sneaking", String.valueOf(isSneaking));
        fireEvent(EventType.PLAYER_SNEAK, ctx);
    }

    /**
     * Fired when a statistic counter changes on a player.
     * Variables: statistic_name, previous_value, new_value, entity, block
     */
    public static void handlePlayerStatistic(
            net.minecraft.class_3222 player,
            String statName, int previousValue, int newValue,
            String entityType, String blockType) {

        VariableContext ctx = VariableContext.builder()
            .player(player)
            .build();
        ctx.putExtra("statistic_name", statName);
        ctx.putExtra("previous_value", String.valueOf(previousValue));
        ctx.putExtra("new_value", String.valueOf(newValue));
        // Null entity or block types become empty strings, so both extras are always present.
        ctx.putExtra("entity", entityType != null ? entityType : "");
        ctx.putExtra("block", blockType != null ? blockType : "");
        fireEvent(EventType.PLAYER_STATISTIC, ctx);
    }

    /**
     * Fired when a player teleports.
     * Returns true if the event was cancelled.
     * Variables: from_x/y/z/world/yaw/pitch, to_x/y/z/world/yaw/pitch, cause
     */
    public static boolean handlePlayerTeleport(
            net.minecraft.class_3222 player,
            double fromX, double fromY, double fromZ,
            String fromWorld, float fromYaw, float fromPitch,
            double toX, double toY, double toZ,
            String toWorld, float toYaw, float toPitch,
            String cause) {

        VariableContext ctx = VariableContext.builder()
            .player(player)
            .build();
        ctx.putExtra("cause", cause);
        // Positions truncate to ints as in handlePlayerFish. Yaw and pitch keep two decimals, and
        // Locale.ROOT makes the separator always a point, so -90.456 becomes "-90.46".
        ctx.putExtra("from_x", String.valueOf((int) fromX));
        ctx.putExtra("from_y", String.valueOf((int) fromY));
        ctx.putExtra("from_z", String.valueOf((int) fromZ));
        ctx.putExtra("from_world", fromWorld);
        ctx.putExtra("from_yaw", String.format(Locale.ROOT, "%.2f", fromYaw));
        ctx.putExtra("from_pitch", String.format(Locale.ROOT, "%.2f", fromPitch));
        ctx.putExtra("to_x", String.valueOf((int) toX));
        ctx.putExtra("to_y", String.valueOf((int) toY));
        ctx.putExtra("to_z", String.valueOf((int) toZ));
        ctx.putExtra("to_world", toWorld);
        ctx.putExtra("to_yaw", String.format(Locale.ROOT, "%.2f", toYaw));
        ctx.putExtra("to_pitch", String.format(Locale.ROOT, "%.2f", toPitch));
        fireEvent(EventType.PLAYER_TELEPORT, ctx);
        return ctx.isCancelled();
    }

    // === Private dispatch helpers ===

    private static boolean handlePlayerAttackEvent(net.minecraft.class_3222 player,
                                                   net.minecraft.class_1309 entity,
                                                   net.minecraft.class_1282 source, float amount) {
        // The victim is stored as killedEntity even though it has only been hit. The item is the
        // attacker's method_6047() stack.
        VariableContext ctx = VariableContext.builder()
            .player(player)
            .item(player.method_6047())
            .killedEntity(entity)
            .build();
            
        // damage and original_damage are set to the same value, the incoming amount at two
        // decimals, so 7.0 becomes "7.00".
        ctx.putExtra("damage", String.format(Locale.ROOT, "%.2f", amount));
        ctx.putExtra("original_damage", String.format(Locale.ROOT, "%.2f", amount));
        ctx.putExtra("attack_type", resolveAttackType(source));
        // victim is the upper-cased method_12832() of the entity type's class_7923.field_41177 id.
        // victim_name is the entity's method_5477() text.
        ctx.putExtra("victim", net.minecraft.class_7923.field_41177.method_10221(entity.method_5864()).method_12832().toUpperCase());
        ctx.putExtra("victim_name", entity.method_5477().getString());
        
        fireEvent(EventType.PLAYER_ATTACK, ctx);
        // Returned to ALLOW_DAMAGE: true lets the hit land and false cancels it.
        return !ctx.isCancelled();
    }

    private static boolean handlePlayerDamageEvent(net.minecraft.class_3222 player, net.minecraft.class_1282 source, float amount) {
        VariableContext ctx = VariableContext.builder()
            .player(player)
            .build();
        
        // cause is source.method_48792().comp_1242() upper-cased, the same string that
        // resolveAttackType inspects.
        ctx.putExtra("cause", source.method_48792().comp_1242().toUpperCase());
        ctx.putExtra("damage", String.format(Locale.ROOT, "%.2f", amount));
        ctx.putExtra("original_damage", String.format(Locale.ROOT, "%.2f", amount));
        
        // When method_5529() is null, all three damager extras are set to empty strings, so every
        // PLAYER_DAMAGE context carries them.
        if (source.method_5529() != null) {
            ctx.putExtra("damager_type", net.minecraft.class_7923.field_41177.method_10221(source.method_5529().method_5864()).method_12832().toUpperCase());
            ctx.putExtra("damager_name", source.method_5529().method_5477().getString());
            ctx.putExtra("damager_color_format_name", source.method_5529().method_5476().getString());
        } else {
            ctx.putExtra("damager_type", "");
            ctx.putExtra("damager_name", "");
            ctx.putExtra("damager_color_format_name", "");
        }
        
        fireEvent(EventType.PLAYER_DAMAGE, ctx);
        
        // Return false to cancel damage
        return !ctx.isCancelled();
    }

    /**
     * All events of the type share one context, so anything an event changes on it, including
     * cancellation, is visible to the events after it. The cancellation state is never read here.
     */
    private static void executeConfiguredServerEvents(net.minecraft.server.MinecraftServer server, EventType type) {
        VariableContext ctx = VariableContext.builder()
                .server(server)
                .build();
        for (ConditionEvent event : EventRegistry.getEvents(type)) {
            if (!event.isEnabled()) continue;
            EventInvoker.invoke(event, ctx);
        }
    }

    /**
     * Handle REPETITIVE events on server tick
     */
    private static void handleRepetitiveTick(net.minecraft.server.MinecraftServer server) {
        // Player repetitive events
        List<ConditionEvent> repetitiveEvents = EventRegistry.getEvents(EventType.REPETITIVE);
        // Each enabled REPETITIVE event runs once per online player on ticks where serverTick is a
        // multiple of getRepetitiveTime(). A period of 60 with 3 players gives 3 invocations on
        // ticks 60, 120 and so on. The period must be positive, because % by zero throws
        // ArithmeticException.
        if (!repetitiveEvents.isEmpty()) {
            for (var player : server.method_3760().method_14571()) {
                for (ConditionEvent event : repetitiveEvents) {
                    if (!event.isEnabled()) continue;
                    if (serverTick % event.getRepetitiveTime() == 0) {
                        // A fresh context for each player and event keeps cancellation or extras
                        // from one invocation out of the next.
                        VariableContext ctx = VariableContext.builder()
                                .player(player)
                                .build();
                        EventInvoker.invoke(event, ctx);
                    }
                }
            }
        }

        // Server-level repetitive events
        List<ConditionEvent> serverRepetitiveEvents = EventRegistry.getEvents(EventType.REPETITIVE_SERVER);
        // Server-level events run once per matching tick with a server-only context, however many
        // players are online, including none.
        if (!serverRepetitiveEvents.isEmpty()) {
            for (ConditionEvent event : serverRepetitiveEvents) {
                if (!event.isEnabled()) continue;
                if (serverTick % event.getRepetitiveTime() == 0) {
                    VariableContext ctx = VariableContext.builder()
                            .server(server)
                            .build();
                    EventInvoker.invoke(event, ctx);
                }
            }
        }
    }

    private static void handleHudTick(net.minecraft.server.MinecraftServer server) {
        List<ConditionEvent> hudEvents = EventRegistry.getEvents(EventType.HUD_DISPLAY);
        // With no HUD events the method returns before touching the player list.
        if (hudEvents.isEmpty()) return;

        for (ConditionEvent event : hudEvents) {
            if (!event.isEnabled()) continue;
            // Only HudDisplayEvent instances carry HUD settings; any other event under HUD_DISPLAY
            // is skipped.
            if (!(event instanceof HudDisplayEvent hudEvent)) {
                continue;
            }

            if (hudEvent.isAlwaysOn()) {
                // Always-on HUDs are re-sent 20 ticks before getDuration() runs out, but never
                // more often than every 10 ticks: a duration of 100 gives 80, and a duration of 30
                // or less gives 10. The floor also keeps the modulus above zero.
                int refresh = Math.max(10, hudEvent.getDuration() - 20);
                if (serverTick % refresh == 0) {
                    for (var player : server.method_3760().method_14571()) {
                        VariableContext ctx = VariableContext.builder().player(player).build();
                        // Conditions are checked separately for each player, so only players who
                        // meet them receive the HUD.
                        if (EventInvoker.canExecuteConditions(hudEvent, ctx)) {
                            sendHud(hudEvent, player, ctx);
                        }
                    }
                }
            }

            // The > 0 check turns interval sending off and also avoids % by zero. A HUD that is
            // both always on and on an interval is sent twice on a tick that matches both periods.
            if (hudEvent.getOnInterval() > 0 && serverTick % hudEvent.getOnInterval() == 0) {
                for (var player : server.method_3760().method_14571()) {
                    VariableContext ctx = VariableContext.builder().player(player).build();
                    if (EventInvoker.canExecuteConditions(hudEvent, ctx)) {
                        sendHud(hudEvent, player, ctx);
                    }
                }
            }
        }
    }

    private static void handleJoinHud(net.minecraft.class_3222 player) {
        for (ConditionEvent event : EventRegistry.getEvents(EventType.HUD_DISPLAY)) {
            // Only enabled HudDisplayEvent entries with isOnJoin() are considered, and each is
            // sent only if its conditions pass for the joining player.
            if (!event.isEnabled() || !(event instanceof HudDisplayEvent hudEvent) || !hudEvent.isOnJoin()) {
                continue;
            }
            VariableContext ctx = VariableContext.builder().player(player).build();
            if (EventInvoker.canExecuteConditions(hudEvent, ctx)) {
                sendHud(hudEvent, player, ctx);
            }
        }
    }

    private static boolean handleHudCommand(net.minecraft.class_3222 player, String command) {
        boolean handled = false;
        // Matching is a case-insensitive prefix test, so a trigger of "hud" matches "HUD show" and
        // also "hudx". Blank triggers are skipped.
        String lowerCommand = command.toLowerCase();
        for (ConditionEvent event : EventRegistry.getEvents(EventType.HUD_DISPLAY)) {
            if (!event.isEnabled() || !(event instanceof HudDisplayEvent hudEvent) || hudEvent.getOnCommand().isBlank()) {
                continue;
            }
            String trigger = hudEvent.getOnCommand().toLowerCase();
            if (!lowerCommand.startsWith(trigger)) {
                continue;
            }

            // The context carries the original command, not the lower-cased copy used for
            // matching.
            VariableContext ctx = VariableContext.builder().player(player).command(command).build();
            if (EventInvoker.canExecuteConditions(hudEvent, ctx)) {
                sendHud(hudEvent, player, ctx);
                handled = true;
            }
        }
        // True when at least one HUD passed its conditions and was sent.
        return handled;
    }

    private static void sendHud(HudDisplayEvent hud, net.minecraft.class_3222 player, VariableContext ctx) {
        // Variables are replaced first and every & is then turned into §, so an & that comes from
        // a substituted value also becomes a formatting prefix; "&aHi" is sent as "§aHi".
        String rendered = VariableReplacer.replace(hud.getText(), ctx).replace("&", "§");
        ClientFeatureSupport.sendOrWarn(player, new HudPayload(
            hud.getName(),
            rendered,
            hud.getPosition(),
            hud.getBgColor(),
            hud.isShowBackground(),
            hud.getScale(),
            hud.getAnimation(),
            hud.getDuration()
        ));
    }

    /**
     * Fire all events of a given type
     */
    private static void fireEvent(EventType type, VariableContext ctx) {
        // Enabled events run on one shared context in the order getEvents returns them, and the
        // loop does not stop once the context is cancelled. Callers read isCancelled() only after
        // every event has run. PLAYER_COMMAND events that have a main command are left out here.
        List<ConditionEvent> events = EventRegistry.getEvents(type);
        for (ConditionEvent event : events) {
            if (!event.isEnabled()) continue;
            // Custom commands with a main_command run as their own command, not on every command.
            if (type == EventType.PLAYER_COMMAND && event.getMainCommand() != null) continue;
            
            // Handle Debug Logic
            boolean isDebugTarget = DebugManager.isDebugging(event.getName());
            
            // Debug is switched on just before a targeted event runs and off right after its
            // report is sent, with type.getId() as the event type. Untargeted events that share
            // the context therefore run with debug off.
            if (isDebugTarget) {
                ctx.enableDebug();
            }
            
            // Execute
            EventInvoker.invoke(event, ctx);
            
            // Flush Logs
            if (isDebugTarget) {
                DebugManager.sendDebugReport(event.getName(), type.getId(), ctx.getDebugLog());
                ctx.disableDebug(); // Clean reset
            }
        }
    }


    /**
     * The checks run in order, so a type containing both ARROW and PROJECTILE yields "ARROW". Any
     * other type containing PROJECTILE is reported as "SNOWBALL", and anything that matches none
     * of the checks falls back to "PLAYER".
     */
    private static String resolveAttackType(net.minecraft.class_1282 source) {
        String damageType = source.method_48792().comp_1242().toUpperCase();
        if (damageType.contains("ARROW")) {
            return "ARROW";
        }
        if (damageType.contains("TRIDENT")) {
            return "TRIDENT";
        }
        if (damageType.contains("SNOWBALL") || damageType.contains("PROJECTILE")) {
            return "SNOWBALL";
        }
        return "PLAYER";
    }
}
