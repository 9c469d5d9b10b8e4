package dalvefen.dev.conditionsmod.action;

import java.util.List;

import dalvefen.dev.conditionsmod.util.TaskScheduler;
import dalvefen.dev.conditionsmod.variable.VariableContext;
import dalvefen.dev.conditionsmod.variable.VariableReplacer;

/**
 * Sequentially executes a list of action strings, supporting the
 * {@code wait: <duration>} directive.
 */
public class ActionExecutor {

    /**
     * Executes a list of action definitions in order.
     *
     * @param actions the list of {@code "type: argument"} strings
     * @param ctx     the active variable context
     */
    public static void execute(List<String> actions, VariableContext ctx) {
        executeFrom(actions, 0, ctx);
    }

    /**
     * Variables are replaced per action just before it runs, so values set by earlier actions or
     * changed during a wait are picked up.
     */
    private static void executeFrom(List<String> actions, int startIndex,
                                    VariableContext ctx) {
        for (int i = startIndex; i < actions.size(); i++) {
            String raw = VariableReplacer.replace(actions.get(i), ctx);
            ActionParser.ParsedAction parsed = ActionParser.parse(raw);

            // A wait ends this loop and the rest resumes from the next index through the
            // scheduler. A trailing wait schedules nothing. The duration string is passed on
            // unparsed.
            if ("wait".equals(parsed.type())) {
                final int next = i + 1;
                if (next < actions.size()) {
                    TaskScheduler.schedule(parsed.argument(),
                            () -> executeFrom(actions, next, ctx));
                }
                return;
            }

            if (ctx.isDebug()) {
                ctx.debug("§eAction: §f" + parsed.type() + "§7: " + parsed.argument());
            }

            // Unknown types are skipped without a message outside debug mode, and the following
            // actions still run.
            Action action = ActionRegistry.get(parsed.type());
            if (action != null) {
                action.execute(parsed.argument(), ctx);
            } else if (ctx.isDebug()) {
                ctx.debug("§cUnknown action: §7" + parsed.type());
            }
        }
    }
}
