/*
 * Adds HEAD hooks to class_3244, each reading the shadowed field_14140 player and forwarding
 * packet data to ListenerManager. Client command packets map four enum values to sneak and run
 * on/off events. Close packets report the current handler's type and title, and action packets can
 * veto a main-hand drop or a hand swap. Slot selection reports a DESELECT then SELECT pair. Slot
 * clicks run a move check, an armor heuristic and a general click check in that order, and a veto
 * cancels the original handling.
 */
package dalvefen.dev.conditionsmod.mixin;

import net.minecraft.class_1703;
import net.minecraft.class_1723;
import net.minecraft.class_1799;
import net.minecraft.class_2813;
import net.minecraft.class_2815;
import net.minecraft.class_2846;
import net.minecraft.class_2848;
import net.minecraft.class_2868;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3917;
import net.minecraft.class_7923;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import dalvefen.dev.conditionsmod.listener.ListenerManager;

@Mixin(class_3244.class)
public class ServerPlayNetworkHandlerMixin {

    @Shadow
    public class_3222 field_14140;

    @Inject(method = "method_12045", at = @At("HEAD"))
    private void onClientCommand(class_2848 packet, CallbackInfo ci) {
        // Each of the four handled values maps to one listener call with a fixed boolean, and all
        // other values fire nothing. The hook is not cancellable and the listener results are
        // unused, so the packet is always processed.
        switch (packet.method_12365()) {
            case field_12979:
                ListenerManager.handlePlayerSneak(field_14140, true);
                break;
            case field_12984:
                ListenerManager.handlePlayerSneak(field_14140, false);
                break;
            case field_12981:
                ListenerManager.handlePlayerRun(field_14140, true);
                break;
            case field_12985:
                ListenerManager.handlePlayerRun(field_14140, false);
                break;
            default:
                break;
        }
    }

    @Inject(method = "method_12054", at = @At("HEAD"))
    private void onCloseHandledScreen(class_2815 packet, CallbackInfo ci) {
        // Read at HEAD, before the original body can change field_7512.
        class_1703 handler = field_14140.field_7512; // currentScreenHandler
        String type = resolveHandlerType(handler);
        String title = resolveHandlerTitle(handler);

        // Not cancellable: the close always proceeds whatever the listener returns.
        ListenerManager.handlePlayerCloseInventory(field_14140, type, title);
    }

    @Inject(method = "method_12066", at = @At("HEAD"), cancellable = true)
    private void onPlayerAction(class_2846 packet, CallbackInfo ci) {
        switch (packet.method_12363()) {
            // Both enum values share this branch and report the whole main-hand stack; an empty
            // hand skips the listener, so nothing can veto that drop.
            case field_12970:
            case field_12975: {
                class_1799 stack = field_14140.method_6047(); // getMainHandStack
                if (!stack.method_7960() && ListenerManager.handleItemDrop(field_14140, stack)) {
                    ci.cancel();
                }
                break;
            }
            case field_12969: {
                class_1799 main = field_14140.method_6047();     // mainhand
                class_1799 off = field_14140.method_6079();     // offhand
                // Unlike the drop branch, the swap is reported even when both hands are empty.
                if (ListenerManager.handlePlayerOffhand(field_14140, main, off, "SWAP")) {
                    ci.cancel();
                }
                break;
            }
            default:
                break;
        }
    }

    @Inject(method = "method_12056", at = @At("HEAD"))
    private void onSelectActiveSlot(class_2868 packet, CallbackInfo ci) {
        // Read before the packet is applied, so this is the outgoing slot.
        int prevSlot = field_14140.method_31548().field_7545;  // selectedSlot field
        int newSlot = packet.method_12442();

        // Re-selecting the same slot, or a slot outside the 9 hotbar slots, fires no events.
        if (prevSlot == newSlot || newSlot < 0 || newSlot >= 9) return;

        class_1799 prevItem = field_14140.method_31548().method_5438(prevSlot); // getStack(prevSlot)
        class_1799 newItem = field_14140.method_31548().method_5438(newSlot);

        // DESELECT for the old slot's stack always comes before SELECT for the new one, both sent
        // even if a stack is empty; the results are unused because this hook cannot cancel.
        ListenerManager.handleItemSelect(field_14140, prevItem, "DESELECT");
        ListenerManager.handleItemSelect(field_14140, newItem, "SELECT");
    }

    @Inject(method = "method_12076", at = @At("HEAD"), cancellable = true)
    private void onClickSlot(class_2813 packet, CallbackInfo ci) {
        class_1703 handler = field_14140.field_7512; // currentScreenHandler
        // A null handler returns with no events, and the original handling continues.
        if (handler == null) return;

        int slot = packet.method_12192(); // getSlot()
        String handlerType = resolveHandlerType(handler);
        String title = resolveHandlerTitle(handler);
        // clickType is the upper-cased enum name, and button repeats it rather than carrying a
        // separate button value.
        String clickType = packet.method_12195().toString().toUpperCase(); // getActionType() → SlotActionType
        String button = clickType; // simplificado

        // Ítem de origen (si hay)
        class_1799 clickedItem = (slot >= 0 && slot < handler.field_7761.size())
                ? handler.field_7761.get(slot).method_7677().method_7972() // slots.get(slot).getStack().copy()
                : class_1799.field_8037; // ItemStack.EMPTY
        // Copies of the slot and cursor stacks are taken before the original body runs. A slot
        // index outside the handler's slot list, such as a negative one, gives the empty stack,
        // which makes the move check and the unequip branch skip.
        class_1799 cursor = handler.method_34255().method_7972(); // getCursorStack().copy()

        // 1) Movimiento de ítem (shift-click etc.)
        if (!clickedItem.method_7960() && ListenerManager.handleItemMove(field_14140, clickedItem, slot, handlerType, title)) {
            // A move veto cancels and returns at once, so neither the armor listener nor the
            // general click listener hears about this click.
            ci.cancel();
            return;
        }

        // 2) Armadura (heurística por slot de equipo en PlayerScreenHandler)
        if (handler instanceof class_1723 && slot >= 5 && slot <= 8) {
            // Only class_1723 slots 5 to 8 map to armor pieces, e.g. slot 6 gives CHESTPLATE; the
            // default arm cannot be reached within that range.
            String armorType = switch (slot) {
                case 5 -> "HELMET";
                case 6 -> "CHESTPLATE";
                case 7 -> "LEGGINGS";
                case 8 -> "BOOTS";
                default -> "UNKNOWN";
            };
            class_1799 stack = !clickedItem.method_7960() ? clickedItem : cursor;
            if (!stack.method_7960()) {
                // A filled slot reports UNEQUIP with its own stack, and an empty slot with a
                // filled cursor reports EQUIP with the cursor stack; if both are empty, nothing is
                // sent. The armor listener's result is unused, so it cannot stop the click.
                String action = !clickedItem.method_7960() ? "UNEQUIP" : "EQUIP"; // simplificación
                ListenerManager.handlePlayerArmor(field_14140, armorType, action, stack);
            }
        }

        // 3) Click general en inventario
        if (ListenerManager.handlePlayerClickInventory(
                field_14140,
                handlerType,
                title,
                clickType,
                button,
                "CONTAINER",
                slot,
                clickedItem,
                cursor
        )) {
            // Every click not vetoed earlier reaches this listener, with the source fixed as
            // CONTAINER even for class_1723.
            ci.cancel();
        }
    }

    // --- Helpers ---

    private static String resolveHandlerType(class_1703 handler) {
        // Si es el handler del inventario del jugador
        if (handler instanceof class_1723) {
            // class_1723 is labelled PLAYER before any registry lookup, so it never reaches the
            // try block.
            return "PLAYER";
        }

        // Usar el tipo de ScreenHandler registrado
        try {
            class_3917<?> type = handler.method_17358(); // getType()
            // A null type, a null identifier and any exception during the lookup all fall back to
            // GENERIC.
            if (type == null) return "GENERIC";

            // Obtener el ID del tipo
            class_2960 typeId = class_7923.field_41187.method_10221(type); // getId(type)
            if (typeId == null) return "GENERIC";

            // Devolver la ruta del ID en mayúsculas (e.g., GENERIC_9X3, FURNACE, ANVIL, etc.)
            return typeId.method_12832().toUpperCase(); // getPath().toUpperCase()
        } catch (Exception e) {
            return "GENERIC";
        }
    }

    /**
     * The title is a fixed label chosen only by class_1723 membership; the handler's own name is
     * never read.
     */
    private static String resolveHandlerTitle(class_1703 handler) {
        if (handler instanceof class_1723) return "Inventory";
        return "Container";
    }
}
