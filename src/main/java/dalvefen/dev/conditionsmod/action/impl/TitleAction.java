package dalvefen.dev.conditionsmod.action.impl;

import net.minecraft.class_2561;
import net.minecraft.class_5903;
import net.minecraft.class_5904;

import dalvefen.dev.conditionsmod.action.Action;
import dalvefen.dev.conditionsmod.variable.VariableContext;

/**
 * Action: {@code title: <title>[; <subtitle>]}
 *
 * <p>Shows a colour-enabled (&amp;) title, and optionally a subtitle, on the player's screen.</p>
 */
public class TitleAction implements Action {
    @Override public String getType() { return "title"; }

    @Override
    public void execute(String argument, VariableContext ctx) {
        if (ctx.getPlayer() == null) return;
        // The split limit of 2 keeps later ';' in the subtitle: "A; b; c" gives the title "A" and
        // the subtitle "b; c". Every '&' becomes '§', so a literal '&' cannot be shown.
        String[] parts = argument.replace("&", "§").split(";", 2);
        // The subtitle is sent first: the title packet is what shows both.
        if (parts.length > 1) {
            ctx.getPlayer().field_13987.method_14364(new class_5903(class_2561.method_43470(parts[1].trim())));
        }
        ctx.getPlayer().field_13987.method_14364(new class_5904(class_2561.method_43470(parts[0].trim())));
    }
}
