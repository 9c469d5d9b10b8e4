/*
 * Maps action type strings to the one Action instance that handles each, filled by a static
 * initialiser the first time the class is used. ActionExecutor parses each action string, looks
 * its type up here with get and calls execute on the returned instance, so that instance is shared
 * by every run of that type. Addons can call register to add new types or replace built-in ones.
 */
package dalvefen.dev.conditionsmod.action;

import java.util.HashMap;
import java.util.Map;

import dalvefen.dev.conditionsmod.action.impl.ActionBarAction;
import dalvefen.dev.conditionsmod.action.impl.BroadcastAction;
import dalvefen.dev.conditionsmod.action.impl.CallEventAction;
import dalvefen.dev.conditionsmod.action.impl.Camera2DAction;
import dalvefen.dev.conditionsmod.action.impl.CameraResetAction;
import dalvefen.dev.conditionsmod.action.impl.CameraRpgAction;
import dalvefen.dev.conditionsmod.action.impl.CameraSetBlockAction;
import dalvefen.dev.conditionsmod.action.impl.CancelEventAction;
import dalvefen.dev.conditionsmod.action.impl.CenteredMessageAction;
import dalvefen.dev.conditionsmod.action.impl.ClearInventoryAction;
import dalvefen.dev.conditionsmod.action.impl.CloseInventoryAction;
import dalvefen.dev.conditionsmod.action.impl.ConsoleCommandAction;
import dalvefen.dev.conditionsmod.action.impl.DamageAction;
import dalvefen.dev.conditionsmod.action.impl.GamemodeAction;
import dalvefen.dev.conditionsmod.action.impl.GiveItemAction;
import dalvefen.dev.conditionsmod.action.impl.HealAction;
import dalvefen.dev.conditionsmod.action.impl.KeyResetAction;
import dalvefen.dev.conditionsmod.action.impl.KickAction;
import dalvefen.dev.conditionsmod.action.impl.MessageAction;
import dalvefen.dev.conditionsmod.action.impl.ParticleAction;
import dalvefen.dev.conditionsmod.action.impl.PlaySoundAction;
import dalvefen.dev.conditionsmod.action.impl.PlayerCommandAction;
import dalvefen.dev.conditionsmod.action.impl.RemoveItemAction;
import dalvefen.dev.conditionsmod.action.impl.RemovePotionEffectAction;
import dalvefen.dev.conditionsmod.action.impl.SetBlockAction;
import dalvefen.dev.conditionsmod.action.impl.SetCooldownAction;
import dalvefen.dev.conditionsmod.action.impl.SetFireAction;
import dalvefen.dev.conditionsmod.action.impl.SetFoodLevelAction;
import dalvefen.dev.conditionsmod.action.impl.ShowHudAction;
import dalvefen.dev.conditionsmod.action.impl.SummonAction;
import dalvefen.dev.conditionsmod.action.impl.TeleportAction;
import dalvefen.dev.conditionsmod.action.impl.TitleAction;
import dalvefen.dev.conditionsmod.action.impl.ToAllAction;
import dalvefen.dev.conditionsmod.action.impl.ToPlayerAction;
import dalvefen.dev.conditionsmod.action.impl.ToRangeAction;
import dalvefen.dev.conditionsmod.action.impl.ToTargetAction;
import dalvefen.dev.conditionsmod.action.impl.ToWorldAction;

/**
 * Central registry mapping action type identifiers to {@link Action}
 * implementations.
 *
 * <p>Actions can be added at startup via {@link #register(Action)} or
 * looked up at runtime via {@link #get(String)}.</p>
 */
public class ActionRegistry {

    /**
     * Keyed by each action's getType() value with exact, case-sensitive matching, and holding one
     * instance per key.
     */
    private static final Map<String, Action> ACTIONS = new HashMap<>();

    static {
        // Chat / console
        register(new MessageAction());
        // Order inside this block only matters if two actions return the same type string; in that
        // case the later put replaces the earlier one.
        register(new BroadcastAction());
        register(new CenteredMessageAction());
        register(new ConsoleCommandAction());
        register(new PlayerCommandAction());

        // Player interaction
        register(new KickAction());
        // cancel_event only sets a flag on the context; ActionExecutor keeps looping, so the
        // actions after it in the same list still run.
        register(new CancelEventAction());
        register(new GiveItemAction());
        register(new TeleportAction());
        register(new PlaySoundAction());
        register(new ParticleAction());
        register(new RemoveItemAction());
        register(new ClearInventoryAction());
        register(new CloseInventoryAction());
        register(new HealAction());
        register(new DamageAction());
        register(new SetFoodLevelAction());
        register(new SetFireAction());
        register(new GamemodeAction());
        register(new RemovePotionEffectAction());

        // World
        register(new SetBlockAction());
        register(new SummonAction());

        // ConditionsMod features
        register(new CallEventAction());
        // call_event passes the same context to EventInvoker, so the variables it injects with
        // putExtra stay visible to the caller's remaining actions after the call returns.
        register(new ActionBarAction());
        register(new ToAllAction());
        register(new ToPlayerAction());
        register(new ToRangeAction());
        register(new ToTargetAction());
        register(new ToWorldAction());
        register(new SetCooldownAction());
        register(new TitleAction());
        register(new ShowHudAction());

        // Camera (requires client-side support)
        register(new CameraSetBlockAction());
        // These send payloads through ClientFeatureSupport.sendOrWarn; camera_reset and key_reset
        // use its boolean result to decide whether to clear the server-side state.
        register(new Camera2DAction());
        register(new CameraRpgAction());
        register(new CameraResetAction());

        // Key blocker (requires client-side support)
        register(new KeyResetAction());
    }

    /**
     * Registers an action class. Overwrites any previous registration
     * with the same type.
     *
     * @param action the action instance to register
     */
    public static void register(Action action) {
        // The static block runs before this body on first use, so an addon that registers from its
        // entrypoint always lands after the built-ins and can replace one of them. A type named
        // wait would never run, because ActionExecutor intercepts it before any lookup.
        ACTIONS.put(action.getType(), action);
    }

    /**
     * Looks up an action by its type identifier.
     *
     * @param type the action type (case-sensitive)
     * @return the action instance, or {@code null} if unknown
     */
    public static Action get(String type) {
        // Returns null for unknown types, including a case mismatch such as Message.
        // ActionExecutor then skips that action and reports it only when the context has debug on.
        return ACTIONS.get(type);
    }
}
