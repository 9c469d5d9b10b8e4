/*
 * Runs the whole argument as a nested action for the context's killed entity, or for its entity
 * when no killed entity is set, but only when that target is a class_3222; otherwise it does
 * nothing.
 */
package dalvefen.dev.conditionsmod.action.impl;

import net.minecraft.class_1297;
import net.minecraft.class_3222;

import dalvefen.dev.conditionsmod.action.Action;
import dalvefen.dev.conditionsmod.variable.VariableContext;

public class ToTargetAction implements Action {

    @Override
    public String getType() {
        return "to_target";
    }

    @Override
    public void execute(String argument, VariableContext ctx) {
        class_1297 target = ctx.getKilledEntity() != null ? ctx.getKilledEntity() : ctx.getEntity();
        if (!(target instanceof class_3222 targetPlayer)) {
            return;
        }
        TargetedActionSupport.executeNested(argument, ctx, targetPlayer);
    }
}
