/*
 * Network payload under the conditionsmod:show_hud id that describes one HUD message: an event id,
 * text, a position name, a background colour and a flag to show it, a scale, an animation name and
 * a duration. The codec writes the fields in a fixed order and decode reads them back in that same
 * order. Adding a field means changing both methods together.
 */
package dalvefen.dev.conditionsmod.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record HudPayload(
        String eventId,
        String text,
        String position,
        int bgColor,
        boolean showBackground,
        float scale,
        String animation,
        int duration
) implements class_8710 {

    /**
     * Reserved eventId value that code sharing this constant can send and check for.
     */
    public static final String CLEAR_ALL_EVENT_ID = "__conditionsmod_clear_all__";

    public static final class_8710.class_9154<HudPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("conditionsmod", "show_hud"));

    public static final class_9139<class_2540, HudPayload> CODEC =
            new class_9139<class_2540, HudPayload>() {
                // Reads eventId, text, position, bgColor, showBackground, scale, animation and
                // then duration. This mirrors encode, and any mismatch would shift every later
                // field.
                public HudPayload decode(class_2540 buf) {
                    return new HudPayload(
                            buf.method_19772(),
                            buf.method_19772(),
                            buf.method_19772(),
                            buf.readInt(),
                            buf.readBoolean(),
                            buf.readFloat(),
                            buf.method_19772(),
                            buf.readInt()
                    );
                }
                public void encode(class_2540 buf, HudPayload value) {
                    buf.method_10814(value.eventId());
                    buf.method_10814(value.text());
                    buf.method_10814(value.position());
                    // bgColor is written as a plain int, so a packed colour value passes through
                    // unchanged.
                    buf.method_53002(value.bgColor());
                    buf.method_52964(value.showBackground());
                    buf.method_52941(value.scale());
                    buf.method_10814(value.animation());
                    buf.method_53002(value.duration());
                }
            };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
