package dalvefen.dev.conditionsmod.action.impl;

import net.minecraft.class_2561;

import dalvefen.dev.conditionsmod.action.Action;
import dalvefen.dev.conditionsmod.variable.VariableContext;

/**
 * Action: {@code actionbar: <message>}
 *
 * <p>Shows a colour-enabled (&amp;) message in the hotbar (action bar).</p>
 */
public class ActionBarAction implements Action {
    @Override public String getType() { return "actionbar"; }

    @Override
    public void execute(String argument, VariableContext ctx) {
        // Server events carry no player, so nothing is shown then.
        if (ctx.getPlayer() == null) return;
        // Every & becomes §, so a literal & cannot be displayed.
        String msg = argument.replace("&", "§");
        ctx.getPlayer().method_7353(class_2561.method_43470(msg), true);
    }
}
