/*
 * Gives other mods a fixed entry point made of four static singletons, each created once when the
 * class loads and returned by a static getter. Actions and placeholders registered through it are
 * wrapped and handed to ActionRegistry and VariableRegistry, so rules see them the same way as
 * built-in ones, while custom events go straight to CustomEventDispatcher. The server-variable
 * service forwards each call to ServerVariableManager, converting public Svr enums to internal
 * ones on the way in and internal definitions to SvrVariable records on the way out. Internal
 * VariableOperationException failures reach callers only as SvrOperationException carrying the
 * same message.
 */
package dalvefen.dev.conditionsmod.api;

import java.nio.file.Path;
import java.util.Optional;
import java.util.Set;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import dalvefen.dev.conditionsmod.action.Action;
import dalvefen.dev.conditionsmod.action.ActionRegistry;
import dalvefen.dev.conditionsmod.api.svr.SvrOperationException;
import dalvefen.dev.conditionsmod.api.svr.SvrService;
import dalvefen.dev.conditionsmod.api.svr.SvrValueType;
import dalvefen.dev.conditionsmod.api.svr.SvrVariable;
import dalvefen.dev.conditionsmod.api.svr.SvrVariableLimitations;
import dalvefen.dev.conditionsmod.api.svr.SvrVariableType;
import dalvefen.dev.conditionsmod.event.CustomEventDispatcher;
import dalvefen.dev.conditionsmod.servervariables.ServerVariableManager;
import dalvefen.dev.conditionsmod.servervariables.VariableOperationException;
import dalvefen.dev.conditionsmod.svr.ServerVariable;
import dalvefen.dev.conditionsmod.svr.ValueType;
import dalvefen.dev.conditionsmod.svr.VariableLimitations;
import dalvefen.dev.conditionsmod.svr.VariableType;
import dalvefen.dev.conditionsmod.variable.VariableContext;
import dalvefen.dev.conditionsmod.variable.VariableRegistry;

/**
 * Official public API for other mods to extend Conditions Mod.
 *
 * <p>This class simply <b>delegates</b> to Conditions Mod's internal registries:
 * a registered action is added to the action registry and a registered
 * placeholder to the placeholder registry, just like the built-in ones.
 *
 * <p>If you want Conditions Mod to be optional, guard your calls with
 * <b>{@link #isAvailable()}</b>. Internal classes are not exposed.
 *
 * <p>To <b>fire custom events</b> use {@link #customEvents()}:
 * {@code ConditionsModApi.customEvents().fire(event, server)}.
 */
public final class ConditionsModApi {

    /**
     * Only static members are used, so the constructor is hidden to stop instances being made.
     */
    private ConditionsModApi() {
    }

    /**
     * The four delegates keep no fields of their own and are created once at class load, so every
     * getter call returns the same instance.
     */
    private static final Actions ACTIONS = new ActionsImpl();
    private static final Placeholders PLACEHOLDERS = new PlaceholdersImpl();
    private static final CustomEvents CUSTOM_EVENTS = new CustomEventsImpl();
    private static final SvrService SVR = new SvrServiceImpl();

    /** Always {@code true} (the API exists while this mod is available). */
    public static boolean isAvailable() {
        // The result is a constant; being able to call the method at all is what shows the class
        // is present.
        return true;
    }

    /** Registry of custom actions. */
    public static Actions actions() {
        return ACTIONS;
    }

    /** Registry of custom placeholders. */
    public static Placeholders placeholders() {
        return PLACEHOLDERS;
    }

    /** Custom event launcher (for rules with "event": "custom"). */
    public static CustomEvents customEvents() {
        return CUSTOM_EVENTS;
    }

    /** Public API for Server Variable Resources: definitions and value operations. */
    public static SvrService svr() {
        // Same instance on every call; each of its methods forwards to ServerVariableManager.
        return SVR;
    }

    /**
     * Registry of custom actions.
     */
    public interface Actions {

        /**
         * Registers an action.
         *
         * @param id      ID to invoke it in rules; e.g. {@code "my_action"}
         * @param handler implementation with access to {@link VariableContext}
         */
        void register(String id, ActionHandler handler);
    }

    /**
     * Registry of custom placeholders.
     */
    public interface Placeholders {

        /**
         * Registers a placeholder. The {@code key} is the part between {@code <>}
         * (e.g. {@code "my_var"} -&gt; {@code <my_var>}). The resolver returns the
         * replacement text when the placeholder is evaluated.
         */
        void register(String key, PlaceholderHandler handler);
    }

    /**
     * Fires custom events (for rules with {@code "event": "custom"}).
     */
    public interface CustomEvents {

        /**
         * Fires a custom event on the given server.
         *
         * @param customEventId custom event, e.g. {@code "make_cart"}
         * @param server        server the event is fired on
         */
        void fire(Object customEventId, MinecraftServer server);
    }

    // --- Internal delegates (for the registries and the dispatcher) ---

    private static final class ActionsImpl implements Actions {
        /**
         * Each call adds a new anonymous Action whose type is the given id and whose execute
         * forwards to the handler; what happens with a duplicate or null id is decided by
         * ActionRegistry.
         */
        @Override
        public void register(String id, ActionHandler handler) {
            ActionRegistry.register(new Action() {
                @Override
                public String getType() {
                    // The id is captured from register, so a rule naming "my_action" resolves to
                    // this wrapper.
                    return id;
                }

                @Override
                public void execute(String argument, VariableContext ctx) {
                    // Argument and context pass through untouched, and exceptions thrown by the
                    // handler propagate to whatever runs the action.
                    handler.execute(argument, ctx);
                }
            });
        }
    }

    private static final class PlaceholdersImpl implements Placeholders {
        @Override
        public void register(String key, PlaceholderHandler handler) {
            // handler::resolve adapts the handler to the functional type that
            // VariableRegistry.register takes, so the registry's own type never appears in this
            // API.
            VariableRegistry.register(key, handler::resolve);
        }
    }

    private static final class CustomEventsImpl implements CustomEvents {
        @Override
        public void fire(Object customEventId, MinecraftServer server) {
            // The event id is typed Object here and passed on as is; interpreting it is up to
            // CustomEventDispatcher.
            CustomEventDispatcher.fire(customEventId, server);
        }
    }

    /**
     * Each method forwards to the same-named ServerVariableManager method with the same arguments,
     * rethrowing VariableOperationException as SvrOperationException built from its message alone,
     * so callers see the message but not the original exception or its stack trace.
     */
    private static final class SvrServiceImpl implements SvrService {
        @Override
        public Path getBaseDirectory() {
            // The path is whatever the manager reports; this class neither creates nor checks it.
            return ServerVariableManager.getBaseDirectory();
        }

        @Override
        public Path getDefinitionsDirectory() {
            return ServerVariableManager.getDefinitionsDirectory();
        }

        @Override
        public Path createDefinition(String name, SvrVariableType variableType, SvrValueType valueType) throws SvrOperationException {
            try {
                // Public enums are converted first; the conversion switches have no default, so a
                // null type throws NullPointerException before the manager is called.
                return ServerVariableManager.createDefinition(name, toInternalVariableType(variableType), toInternalValueType(valueType));
            } catch (VariableOperationException e) {
                throw new SvrOperationException(e.getMessage());
            }
        }

        @Override
        public Set<String> getVariableNames() {
            // The set is returned exactly as the manager gives it, with no copy made in this
            // layer.
            return ServerVariableManager.getVariableNames();
        }

        @Override
        public Optional<SvrVariable> getDefinition(String name) {
            // An unknown name keeps the Optional empty; a found definition is mapped to the public
            // SvrVariable record.
            return ServerVariableManager.getDefinition(name).map(ConditionsModApi::toApiVariable);
        }

        @Override
        public void reload() {
            // Reload runs entirely in the manager; nothing here needs refreshing, since the
            // delegates cache nothing.
            ServerVariableManager.reload();
        }

        @Override
        public String getValue(String name, String playerName) throws SvrOperationException {
            try {
                // playerName is forwarded unchanged, even when null; the manager decides what it
                // means for each variable type.
                return ServerVariableManager.getValue(name, playerName);
            } catch (VariableOperationException e) {
                throw new SvrOperationException(e.getMessage());
            }
        }

        @Override
        public String setValue(String name, String value, String playerName, class_3222 actor, MinecraftServer server) throws SvrOperationException {
            try {
                // actor and server are only forwarded; this layer never reads them.
                return ServerVariableManager.setValue(name, value, playerName, actor, server);
            } catch (VariableOperationException e) {
                throw new SvrOperationException(e.getMessage());
            }
        }

        @Override
        public String addValue(String name, String value, String playerName, class_3222 actor, MinecraftServer server) throws SvrOperationException {
            try {
                // Same contract as setValue: arguments are forwarded unchanged and the manager's
                // string is returned.
                return ServerVariableManager.addValue(name, value, playerName, actor, server);
            } catch (VariableOperationException e) {
                throw new SvrOperationException(e.getMessage());
            }
        }

        @Override
        public String reduceValue(String name, String value, String playerName, class_3222 actor, MinecraftServer server) throws SvrOperationException {
            try {
                // The amount arrives as a string and is forwarded as is; this layer does no
                // arithmetic.
                return ServerVariableManager.reduceValue(name, value, playerName, actor, server);
            } catch (VariableOperationException e) {
                throw new SvrOperationException(e.getMessage());
            }
        }

        @Override
        public void resetValue(String name, String playerNameOrWildcard, class_3222 actor, MinecraftServer server) throws SvrOperationException {
            try {
                // A wildcard in playerNameOrWildcard is passed through as text; nothing here
                // expands it into players.
                ServerVariableManager.resetValue(name, playerNameOrWildcard, actor, server);
            } catch (VariableOperationException e) {
                throw new SvrOperationException(e.getMessage());
            }
        }

        @Override
        public String listGet(String name, int index, String playerName) throws SvrOperationException {
            try {
                // The index is forwarded without a range check in this layer, so any bounds
                // handling belongs to the manager.
                return ServerVariableManager.listGet(name, index, playerName);
            } catch (VariableOperationException e) {
                throw new SvrOperationException(e.getMessage());
            }
        }

        @Override
        public void listSet(String name, int index, String value, String playerName, class_3222 actor, MinecraftServer server) throws SvrOperationException {
            try {
                // As in listGet, the index is not checked here before forwarding.
                ServerVariableManager.listSet(name, index, value, playerName, actor, server);
            } catch (VariableOperationException e) {
                throw new SvrOperationException(e.getMessage());
            }
        }

        @Override
        public void listAdd(String name, String value, String playerName, class_3222 actor, MinecraftServer server) throws SvrOperationException {
            try {
                ServerVariableManager.listAdd(name, value, playerName, actor, server);
            } catch (VariableOperationException e) {
                throw new SvrOperationException(e.getMessage());
            }
        }

        @Override
        public void listRemoveIndex(String name, int index, String playerName, class_3222 actor, MinecraftServer server) throws SvrOperationException {
            try {
                // Removal by index and removal by value reach different manager methods; this
                // layer never converts between the two.
                ServerVariableManager.listRemoveIndex(name, index, playerName, actor, server);
            } catch (VariableOperationException e) {
                throw new SvrOperationException(e.getMessage());
            }
        }

        @Override
        public void listRemoveValue(String name, String value, String playerName, class_3222 actor, MinecraftServer server) throws SvrOperationException {
            try {
                ServerVariableManager.listRemoveValue(name, value, playerName, actor, server);
            } catch (VariableOperationException e) {
                throw new SvrOperationException(e.getMessage());
            }
        }

        @Override
        public void listReset(String name, String playerNameOrWildcard, class_3222 actor, MinecraftServer server) throws SvrOperationException {
            try {
                // Same wildcard pass-through as resetValue, applied to list variables.
                ServerVariableManager.listReset(name, playerNameOrWildcard, actor, server);
            } catch (VariableOperationException e) {
                throw new SvrOperationException(e.getMessage());
            }
        }

        @Override
        public String describeList(String name, String playerName) throws SvrOperationException {
            try {
                // Returns the manager's text unchanged.
                return ServerVariableManager.describeList(name, playerName);
            } catch (VariableOperationException e) {
                throw new SvrOperationException(e.getMessage());
            }
        }
    }

    // --- Mapping between public API enums/records and internal enums ---

    private static SvrVariable toApiVariable(ServerVariable variable) {
        // Fields are copied in the constructor's positional order; the initial value and possible
        // values are passed through without conversion.
        return new SvrVariable(
                variable.getName(),
                toApiVariableType(variable.getVariableType()),
                toApiValueType(variable.getValueType()),
                variable.getInitialValue(),
                variable.getPossibleValues(),
                toApiLimitations(variable.getLimitations())
        );
    }

    private static SvrVariableType toApiVariableType(VariableType type) {
        // A switch expression over an enum with no default must cover every constant, so adding a
        // VariableType constant stops compilation here until it is mapped.
        return switch (type) {
            case PLAYER -> SvrVariableType.PLAYER;
            case GLOBAL -> SvrVariableType.GLOBAL;
        };
    }

    private static SvrValueType toApiValueType(ValueType type) {
        // The same exhaustiveness rule applies: a new ValueType constant needs a matching
        // SvrValueType case here and in toInternalValueType.
        return switch (type) {
            case TEXT -> SvrValueType.TEXT;
            case INTEGER -> SvrValueType.INTEGER;
            case DOUBLE -> SvrValueType.DOUBLE;
            case LIST -> SvrValueType.LIST;
        };
    }

    private static SvrVariableLimitations toApiLimitations(VariableLimitations limitations) {
        // Copies the five limitation settings positionally: min value, max value, the out-of-range
        // flag, max characters and max decimals.
        return new SvrVariableLimitations(
                limitations.getMinValue(),
                limitations.getMaxValue(),
                limitations.isManageOutOfRange(),
                limitations.getMaxCharacters(),
                limitations.getMaxDecimals()
        );
    }

    private static VariableType toInternalVariableType(SvrVariableType type) {
        // Inverse of toApiVariableType; the two must stay in step so that a round trip keeps the
        // same constant.
        return switch (type) {
            case PLAYER -> VariableType.PLAYER;
            case GLOBAL -> VariableType.GLOBAL;
        };
    }

    private static ValueType toInternalValueType(SvrValueType type) {
        // Inverse of toApiValueType; a null type throws NullPointerException from the switch.
        return switch (type) {
            case TEXT -> ValueType.TEXT;
            case INTEGER -> ValueType.INTEGER;
            case DOUBLE -> ValueType.DOUBLE;
            case LIST -> ValueType.LIST;
        };
    }
}
