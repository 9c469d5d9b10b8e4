/*
 * Sends the argument to the context player as one message, with leading spaces that roughly centre
 * it, estimating the width from visible characters only.
 */
package dalvefen.dev.conditionsmod.action.impl;

import net.minecraft.class_2561;

import dalvefen.dev.conditionsmod.action.Action;
import dalvefen.dev.conditionsmod.variable.VariableContext;

public class CenteredMessageAction implements Action {
    /**
     * Assumed chat width in the same units as the estimate below, where each visible character
     * counts as 6 and each space as 4.
     */
    private static final int CHAT_WIDTH = 320;

    @Override
    public String getType() {
        return "centered_message";
    }

    @Override
    public void execute(String argument, VariableContext ctx) {
        if (ctx.getPlayer() == null) {
            return;
        }
        String colored = argument.replace("&", "§");
        // § plus the next character is a formatting code and takes no width, so it is stripped
        // before measuring.
        String plain = colored.replaceAll("§.", "");
        int msgWidth = plain.length() * 6;
        int padding = Math.max(0, (CHAT_WIDTH - msgWidth) / 2);
        // Example: 20 visible characters give width 120, padding (320 - 120) / 2 = 100, and 25
        // spaces; a message of 53 or more characters gets no spaces at all.
        String spaces = " ".repeat(padding / 4);
        ctx.getPlayer().method_43496(class_2561.method_43470(spaces + colored));
    }
}
