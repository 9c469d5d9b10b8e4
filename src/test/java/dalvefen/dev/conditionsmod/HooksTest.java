/*
 * Checks the mod's event handlers and the mixin classes that call them. The first test writes one
 * event file per event type, each cancelling its event and broadcasting the type with a few
 * placeholders. It then runs each handler call as a mixin would and compares both the printed chat
 * line and the returned cancellation flag. The second test reads the mixin config and the compiled
 * class files, without method bodies. It checks that each shadowed field exists on the mixin's
 * target class and that each injected handler has a descriptor fitting a target method of that
 * name.
 */
package dalvefen.dev.conditionsmod;

import static dalvefen.dev.conditionsmod.ModHost.HOST;
import static dalvefen.dev.conditionsmod.ModHost.events;
import static dalvefen.dev.conditionsmod.ModHost.output;
import static dalvefen.dev.conditionsmod.ModHost.steve;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

import dalvefen.dev.conditionsmod.listener.ListenerManager;

/** J15 mixin hooks. */
@SuppressWarnings("unchecked")
class HooksTest {

    /**
     * Each map entry holds three items: the placeholder text to broadcast, the wrapped handler
     * call, and the text those placeholders must expand to. A LinkedHashMap keeps the event files
     * and the checks in the same order.
     */
    @Test
    void hookHandlersFireTheirEvents() {
        class_3222 p = steve();
        class_1799 apple = new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654("apple")));
        class_2338 pos = new class_2338(4, 5, 6);
        // Event type -> placeholders it shows, the handler call as its mixin makes it (returning
        // whether it was cancelled; void handlers give false) and what the placeholders become.
        Map<String, Object[]> hooks = new LinkedHashMap<>();
        // Handlers wrapped with call return whether the event was cancelled; those wrapped with
        // run return nothing, so the wrapper reports false for them.
        hooks.put("player_command", new Object[] {"%command%", call(() -> ListenerManager.handlePlayerCommand(p, "/spawn now")), "/spawn now"});
        hooks.put("player_sneak", new Object[] {"%is_sneaking%", run(() -> ListenerManager.handlePlayerSneak(p, true)), "true"});
        hooks.put("player_run", new Object[] {"%is_running%", run(() -> ListenerManager.handlePlayerRun(p, false)), "false"});
        hooks.put("item_drop", new Object[] {"%item%", call(() -> ListenerManager.handleItemDrop(p, apple)), "minecraft:apple"});
        hooks.put("player_offhand", new Object[] {"%movement_type% %offhand_item%",
            call(() -> ListenerManager.handlePlayerOffhand(p, apple, class_1799.field_8037, "SWAP")), "SWAP minecraft:air"});
        hooks.put("item_select", new Object[] {"%select_type% %item%", run(() -> ListenerManager.handleItemSelect(p, apple, "SELECT")),
            "SELECT minecraft:apple"});
        hooks.put("item_move", new Object[] {"%slot% %inventory_type%",
            call(() -> ListenerManager.handleItemMove(p, apple, 3, "PLAYER", "Inventory")), "3 PLAYER"});
        hooks.put("player_armor", new Object[] {"%armor_type% %equip_type%",
            run(() -> ListenerManager.handlePlayerArmor(p, "HELMET", "EQUIP", apple)), "HELMET EQUIP"});
        hooks.put("player_click_inventory", new Object[] {"%click_type% %slot% %cursor_item%",
            call(() -> ListenerManager.handlePlayerClickInventory(p, "PLAYER", "Inventory", "PICKUP", "PICKUP", "CONTAINER", 7,
                class_1799.field_8037, apple)), "PICKUP 7 minecraft:apple"});
        hooks.put("player_close_inventory", new Object[] {"%inventory_title%",
            run(() -> ListenerManager.handlePlayerCloseInventory(p, "PLAYER", "Inventory")), "Inventory"});
        hooks.put("player_open_inventory", new Object[] {"%inventory_type% %inventory_title%",
            call(() -> ListenerManager.handlePlayerOpenInventory(p, "GENERIC", "Chest")), "GENERIC Chest"});
        hooks.put("player_bed_enter", new Object[] {"%result%", call(() -> ListenerManager.handlePlayerBedEnter(p, "OK")), "OK"});
        // Coordinates are cut toward zero in this event: to_x 10.5 gives 10 and to_z -5.5 gives
        // -5, not -6.
        hooks.put("player_teleport", new Object[] {"%from_y% %to_x% %to_z% %to_world%",
            call(() -> ListenerManager.handlePlayerTeleport(p, 0.5, 64, 0.5, "minecraft:overworld", 0, 0,
                10.5, 70, -5.5, "minecraft:overworld", 0, 0, "UNKNOWN")), "64 10 -5 minecraft:overworld"});
        hooks.put("player_levelup", new Object[] {"%old_level% %new_level%", run(() -> ListenerManager.handlePlayerLevelup(p, 2, 5)), "2 5"});
        hooks.put("item_consume", new Object[] {"%item%", run(() -> ListenerManager.handleItemConsume(p, apple)), "minecraft:apple"});
        hooks.put("player_statistic", new Object[] {"%statistic_name% %previous_value% %new_value%",
            run(() -> ListenerManager.handlePlayerStatistic(p, "MINECRAFT:JUMP", 4, 5, null, null)), "MINECRAFT:JUMP 4 5"});
        // Firing a food change takes two calls in this order. The first records 20 as the old
        // level; the second compares it with 17, so the event shows "20 17".
        hooks.put("player_change_food", new Object[] {"%old_food_level% %new_food_level%", run(() -> {
            ListenerManager.savePreviousFood(p, 20);
            ListenerManager.checkAndFireFoodChange(p, 17);
        }), "20 17"});
        // Here too the coordinate is cut to a whole number: caught_x 3.7 is shown as 3.
        hooks.put("player_fish", new Object[] {"%state% %caught_type% %caught_x%",
            call(() -> ListenerManager.handlePlayerFish(p, "CAUGHT_FISH", "ITEM", 3.7, 62, -1.2, null)), "CAUGHT_FISH ITEM 3"});
        hooks.put("item_enchant", new Object[] {"%enchantment_list%",
            call(() -> ListenerManager.handleItemEnchant(p, apple, "SHARPNESS:3;UNBREAKING:2")), "SHARPNESS:3;UNBREAKING:2"});
        hooks.put("item_repair", new Object[] {"%rename_text% %item%", call(() -> ListenerManager.handleItemRepair(p, apple, "Shiny")),
            "Shiny minecraft:apple"});
        hooks.put("block_place", new Object[] {"%block_x% %block_z% %block_world%",
            call(() -> ListenerManager.handleBlockPlace(p, p.method_51469(), apple, pos)), "4 6 minecraft:overworld"});
        hooks.put("item_craft", new Object[] {"%item%", call(() -> ListenerManager.handleItemCraft(p, apple)), "minecraft:apple"});
        hooks.put("item_pickup", new Object[] {"%item%", call(() -> ListenerManager.handleItemPickup(p, apple)), "minecraft:apple"});
        hooks.put("player_regain_health", new Object[] {"%reason%",
            call(() -> ListenerManager.handlePlayerRegainHealth(p, 1.5f, "UNKNOWN")), "UNKNOWN"});
        // For the console command "say hi", %command% is the whole line and %arg_1% is its first
        // argument, "hi".
        hooks.put("console_command", new Object[] {"%command% %arg_1%",
            call(() -> ListenerManager.handleConsoleCommand(HOST.server, "say hi")), "say hi hi"});

        // Each event file is named after its type and has a single default action list.
        // cancel_event comes first, then a broadcast of the type and its placeholders, which
        // appears in Steve's output as "[Steve] chat: ...".
        List<String> files = new ArrayList<>();
        hooks.forEach((type, hook) -> files.add("{\"name\": \"" + type + "\", \"type\": \"" + type
            + "\", \"actions\": {\"default\": [\"cancel_event\", \"broadcast: " + type + " " + hook[0] + "\"]}}"));
        // This writes the texts as event0.json, event1.json and so on, after deleting earlier
        // event files, and then reloads through /cd reload.
        events(files.toArray(String[]::new));
        hooks.forEach((type, hook) -> {
            // A one-element array lets the lambda below store the handler's result, since a lambda
            // cannot assign a local variable.
            boolean[] cancelled = new boolean[1];
            // The printed text is captured only while this one hook runs, so a line cannot come
            // from a different hook.
            String out = output(() -> cancelled[0] = ((BooleanSupplier) hook[1]).getAsBoolean());
            // The failure message names the event type and shows the whole printed text.
            assertTrue(out.contains("[Steve] chat: " + type + " " + hook[2]), type + ": " + out);
            // Every hook whose handler reports cancellation lets cancel_event veto the action.
            assertEquals(hook[1] instanceof Cancellable, cancelled[0], type);
        });
    }

    /** A handler call whose result says whether the event was cancelled. */
    private interface Cancellable extends BooleanSupplier {
    }

    /**
     * Returns the handler unchanged. Its real job is to make the lambda's target type Cancellable,
     * so the instanceof check in the test can tell it apart from a run-wrapped handler.
     */
    private static BooleanSupplier call(Cancellable handler) {
        return handler;
    }

    /**
     * Adapts a void handler to the shared BooleanSupplier shape. The resulting lambda is not a
     * Cancellable, so the test expects it to report false.
     */
    private static BooleanSupplier run(Runnable handler) {
        return () -> {
            handler.run();
            return false;
        };
    }

    @Test
    void listedMixinsMatchTheMethodsTheyInjectInto() throws IOException {
        JsonObject config;
        // The config is read from the test classpath as UTF-8.
        try (var reader = new InputStreamReader(getClass().getResourceAsStream("/conditionsmod.mixins.json"), StandardCharsets.UTF_8)) {
            config = JsonParser.parseReader(reader).getAsJsonObject();
        }
        // The package is turned into internal-name form (slashes instead of dots), so it can be
        // joined with each mixin name into a class resource path.
        String pkg = config.get("package").getAsString().replace('.', '/');
        // Both the "mixins" and the "client" arrays must be present in the config, because each is
        // read without a check.
        List<JsonElement> names = new ArrayList<>(config.getAsJsonArray("mixins").asList());
        names.addAll(config.getAsJsonArray("client").asList());
        for (JsonElement name : names) {
            ClassNode mixin = read(pkg + "/" + name.getAsString().replace('.', '/'));
            // @Mixin is looked up among the invisible (class-retained) annotations. Its value is a
            // list of Type, and only the first target is checked.
            ClassNode target = read(((List<Type>) value(mixin.invisibleAnnotations, Mixin.class, "value")).get(0).getInternalName());
            for (FieldNode field : mixin.fields) {
                // A field counts as shadowed if @Shadow is found among either its visible or its
                // invisible annotations. Only shadowed fields need a match in the target, on both
                // name and descriptor.
                boolean shadowed = value(field.visibleAnnotations, Shadow.class, null) != null
                    || value(field.invisibleAnnotations, Shadow.class, null) != null;
                assertTrue(!shadowed || target.fields.stream().anyMatch(f -> f.name.equals(field.name) && f.desc.equals(field.desc)),
                    name.getAsString() + "." + field.name + " is not in " + target.name);
            }
            for (MethodNode handler : mixin.methods) {
                // Methods without @Inject are skipped. For the rest, only the first entry of the
                // method list is compared, and it is compared with target method names.
                List<String> injected = (List<String>) value(handler.visibleAnnotations, Inject.class, "method");
                if (injected == null) {
                    continue;
                }
                // Mixin takes the target's parameters followed by the callback info, or the callback
                // info alone; a method that returns a value needs CallbackInfoReturnable.
                boolean matched = false;
                // Every target method with that name is tried, so overloads are covered. The flag
                // is ORed, so one fitting overload is enough.
                for (MethodNode method : target.methods) {
                    if (method.name.equals(injected.get(0))) {
                        // Example: a target method "(ILjava/lang/String;)Z" returns a value, so
                        // its args are "ILjava/lang/String;". The handler must then be either
                        // those args followed by the CallbackInfoReturnable descriptor and V, or
                        // that descriptor alone.
                        Type info = Type.getType(Type.getReturnType(method.desc) == Type.VOID_TYPE
                            ? CallbackInfo.class : CallbackInfoReturnable.class);
                        String args = method.desc.substring(1, method.desc.indexOf(')'));
                        matched |= handler.desc.equals("(" + args + info + ")V") || handler.desc.equals("(" + info + ")V");
                    }
                }
                assertTrue(matched, name.getAsString() + "." + handler.name + " does not fit " + target.name + "." + injected.get(0));
            }
        }
    }

    /**
     * Internal names map to resources like "/a/b/C.class".
     */
    private static ClassNode read(String internalName) throws IOException {
        try (InputStream in = HooksTest.class.getResourceAsStream("/" + internalName + ".class")) {
            ClassNode node = new ClassNode();
            // SKIP_CODE skips method bodies, because only fields, descriptors and annotations are
            // needed here.
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
            return node;
        }
    }

    /**
     * AnnotationNode.values alternates names and values, so the loop steps by two. With a null key
     * the annotation itself is returned, serving as a presence marker. The result is null when the
     * annotation or key is absent, or when the list is null because the member has no annotations.
     */
    private static Object value(List<AnnotationNode> annotations, Class<?> type, String key) {
        for (AnnotationNode annotation : annotations == null ? List.<AnnotationNode>of() : annotations) {
            if (annotation.desc.equals(Type.getDescriptor(type))) {
                if (key == null) {
                    return annotation;
                }
                for (int i = 0; i < annotation.values.size(); i += 2) {
                    if (annotation.values.get(i).equals(key)) {
                        return annotation.values.get(i + 1);
                    }
                }
            }
        }
        return null;
    }
}
