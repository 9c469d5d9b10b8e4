/*
 * Bundles the inputs of one invocation, such as player, server, command, block, item and entities,
 * filled once through a Builder. Handlers then share mutable state on the same object: a cancelled
 * flag, a string map of extras, the set of event calls now running, and an optional debug log.
 */
package dalvefen.dev.conditionsmod.variable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class VariableContext {

    private class_3222         player;
    private MinecraftServer    server;
    private String             command;
    private String[]           commandArgs;
    private class_2338         blockPos;
    private class_2248         block;
    private class_1799         item;
    private class_1309         killedEntity;
    private class_1297         entity;
    private boolean            cancelled = false;

    private final Map<String, String> extras = new HashMap<>();

    /**
     * enterEventCall returns false when the name is already present, which lets callers spot
     * re-entry of the same name. Insertion order is kept.
     */
    private final Set<String> activeEventCalls = new LinkedHashSet<>();
    public  boolean enterEventCall(String name) { return activeEventCalls.add(name); }
    public  void    exitEventCall (String name) { activeEventCalls.remove(name); }
    public  Set<String> getActiveEventCalls()   { return activeEventCalls; }

    /**
     * Null means debugging is off, so debug() drops messages and getDebugLog returns an empty
     * immutable list. Each enableDebug call starts a fresh list and discards earlier entries.
     */
    private List<String> debugLog = null;

    private VariableContext() {}

    public static Builder builder() { return new Builder(); }

    public class_3222         getPlayer()        { return player; }
    public MinecraftServer    getServer()        { return server; }
    /**
     * A missing command reads as an empty string, and missing args read as an empty array.
     */
    public String             getCommand()       { return command != null ? command : ""; }
    public String[]           getCommandArgs()   { return commandArgs != null ? commandArgs : new String[0]; }
    public class_2338         getBlockPos()      { return blockPos; }
    public class_2248         getBlock()         { return block; }
    public class_1799         getItem()          { return item; }
    public class_1309         getKilledEntity()  { return killedEntity; }
    public class_1297         getEntity()        { return entity; }

    public boolean isCancelled()           { return cancelled; }
    public void    setCancelled(boolean v) { this.cancelled = v; }

    /**
     * A missing key reads as an empty string, the same as a key stored with "".
     */
    public String getExtra(String key)              { return extras.getOrDefault(key, ""); }
    public void   putExtra(String key, String val)  { extras.put(key, val); }
    public void   removeExtra(String key)           { extras.remove(key); }
    public Map<String, String> getExtras()          { return extras; }

    public boolean isDebug()      { return debugLog != null; }
    public void    enableDebug()  { debugLog = new ArrayList<>(); }
    public void    disableDebug() { debugLog = null; }
    public void    debug(String s){ if (debugLog != null) debugLog.add(s); }
    public List<String> getDebugLog() { return debugLog != null ? debugLog : Collections.emptyList(); }

    public static class Builder {
        /**
         * Every setter writes into this single instance, so build returns the same object each
         * time. Using the Builder after build changes a context already handed out.
         */
        private final VariableContext ctx = new VariableContext();

        /**
         * A non-null player replaces any earlier server with its own, and a later server call
         * overrides that in turn.
         */
        public Builder player(class_3222 p)            { ctx.player = p; if (p != null) ctx.server = p.method_5682(); return this; }
        public Builder server(MinecraftServer s)       { ctx.server = s; return this; }
        public Builder command(String c) {
            ctx.command = c;
            if (c != null) {
                // Only one leading slash is stripped. The args are the text after the first space,
                // split on single spaces: "/give a b" gives ["a","b"], and "give  a" gives
                // ["","a"]. A null command keeps earlier args.
                String trimmed = c.startsWith("/") ? c.substring(1) : c;
                ctx.commandArgs = trimmed.contains(" ")
                    ? trimmed.substring(trimmed.indexOf(' ') + 1).split(" ")
                    : new String[0];
            }
            return this;
        }
        public Builder blockPos(class_2338 b)          { ctx.blockPos = b; return this; }
        public Builder block(class_2248 b)             { ctx.block = b; return this; }
        public Builder item(class_1799 i)              { ctx.item = i; return this; }
        public Builder killedEntity(class_1309 e)      { ctx.killedEntity = e; return this; }
        public Builder entity(class_1297 e)            { ctx.entity = e; return this; }

        public VariableContext build() { return ctx; }
    }
}
