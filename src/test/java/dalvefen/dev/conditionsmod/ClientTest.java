/*
 * Drives the client side of the mod inside ModHost. Server actions and commands send payloads, and
 * ticks(n) runs client ticks and returns what they print. Tests assert on HUD lines of the form
 * "[HUD] text @x,y", on CameraController and KeyBlockController state, and on key bindings in the
 * game options. Steve can receive the mod's payloads and Alex cannot, which the first and last
 * tests rely on. The later tests check that reload, disconnect, disabled events and leaving the
 * world clear the camera and key blocks.
 */
package dalvefen.dev.conditionsmod;

import static dalvefen.dev.conditionsmod.ModHost.HOST;
import static dalvefen.dev.conditionsmod.ModHost.alex;
import static dalvefen.dev.conditionsmod.ModHost.events;
import static dalvefen.dev.conditionsmod.ModHost.line;
import static dalvefen.dev.conditionsmod.ModHost.output;
import static dalvefen.dev.conditionsmod.ModHost.steve;
import static dalvefen.dev.conditionsmod.ModHost.ticks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_243;
import net.minecraft.class_315;
import net.minecraft.class_5498;
import net.minecraft.class_638;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import dalvefen.dev.conditionsmod.camera.CameraMode;
import dalvefen.dev.conditionsmod.client.camera.CameraController;
import dalvefen.dev.conditionsmod.client.input.KeyBlockController;
import dalvefen.dev.conditionsmod.listener.ListenerManager;
import dalvefen.dev.conditionsmod.network.CameraPayload;
import dalvefen.dev.conditionsmod.network.HudPayload;
import dalvefen.dev.conditionsmod.network.KeyBlockPayload;

/** J2 client start, J23 HUD, J24 camera, J25 keys, J26 client state, J27 install warning. */
class ClientTest {
    /**
     * This is the chat line sent to a player who cannot receive the mod's payloads; the last test
     * counts how often Alex gets it.
     */
    private static final String WARNING = "chat: §cInstala Conditions Mod en cliente";

    private static class_315 options() {
        return HOST.client.field_1690;
    }

    /**
     * After client start the three receivers exist, Alex cannot be sent the HUD payload, and one
     * payload of each kind takes effect on Steve's client.
     */
    @Test
    void clientStartReceivesHudCameraAndKeyPayloads() {
        events();
        ticks(1);
        assertTrue(ClientPlayNetworking.getGlobalReceivers()
            .containsAll(List.of(HudPayload.ID, CameraPayload.ID, KeyBlockPayload.ID)));
        assertFalse(ServerPlayNetworking.canSend(alex(), HudPayload.ID));
        ServerPlayNetworking.send(steve(), new HudPayload("", "sent", "top_left", 0, false, 1.0f, "none", 20));
        ServerPlayNetworking.send(steve(), new CameraPayload(CameraMode.RPG, 0, 0, 0));
        ServerPlayNetworking.send(steve(), new KeyBlockPayload(List.of(GLFW.GLFW_KEY_Q), List.of()));
        // The payloads take effect by the next client tick, and a top_left entry is drawn at 5,5.
        assertTrue(ticks(1).contains("[HUD] sent @5,5"));
        assertTrue(CameraController.isActive());
        assertTrue(KeyBlockController.isKeyBlocked(GLFW.GLFW_KEY_Q));
        events();
    }

    @Test
    void hudEventAndHudCommandDrawTheTextAtItsPosition() {
        events("""
            {"name": "hudbar", "type": "hud_display", "text": ["&aHi %player%", "two"],
             "position": "top_left", "duration": 30, "always_on": true}""");
        // Both text lines belong to one entry, and the second is drawn 11 pixels lower, at 5,16.
        // %player% and the & codes are filled in before drawing.
        assertTrue(ticks(10).contains("[HUD] §aHi Steve @5,5 | two @5,16"));
        // The feedback echoes the raw &bBoss while the drawn text has §b. bottom_left puts it at y
        // 256, beside the always-on entry.
        String drawn = line("/cd hud &bBoss; bottom_left") + ticks(1);
        assertTrue(drawn.contains("[Steve] feedback: §7[HUD] §fMostrando: §e&bBoss"), drawn);
        assertTrue(drawn.contains("| §bBoss @5,256"), drawn);
    }

    @Test
    void hudIsSentOnJoinOnCommandOnIntervalAndByShowHud() {
        events("""
            {"events": [
              {"name": "hudjoin", "type": "hud_display", "text": "joined", "position": "top_left", "on_join": true},
              {"name": "hudcmd", "type": "hud_display", "text": "%command%", "position": "top_right", "on_command": "/spawn"},
              {"name": "hudtick", "type": "hud_display", "text": "tick", "position": "bottom_left", "on_interval": 5},
              {"name": "hudchat", "type": "player_chat", "actions": {"default": ["show_hud: &e%message%; bottom_right"]}}
            ]}""");
        ticks(1);
        // The join event is fired by hand so that the on_join entry is sent.
        output(() -> ServerPlayConnectionEvents.JOIN.invoker()
            .onPlayReady(steve().field_13987, payload -> { }, HOST.server));
        // The command mixin hands every typed command, with its slash, to handlePlayerCommand.
        ListenerManager.handlePlayerCommand(steve(), "/spawn here");
        // /home does not match on_command /spawn, so its text must never be drawn. "/spawn here"
        // does match, and it fills %command% with the whole typed line.
        ListenerManager.handlePlayerCommand(steve(), "/home");
        line("boo");
        // Only the last HUD line of the five ticks is kept, so all four entries, including the one
        // sent every 5 ticks, must be on screen together in that final frame.
        String frame = ticks(5).lines().filter(printed -> printed.startsWith("[HUD]"))
            .reduce((first, last) -> last).orElse("");
        for (String drawn : List.of("joined @5,5", "/spawn here @409,5", "§eboo @457,256", "tick @5,256")) {
            assertTrue(frame.contains(drawn), frame);
        }
        assertFalse(frame.contains("/home"), frame);
    }

    @Test
    void hudKeepsOneEntryAPositionUntilItsDurationRunsOut() {
        events();
        ticks(1);
        // The last field is the duration: 5 for both center entries and 8 for the corner. The
        // second center call replaces the first, so over ten ticks the frames go from both
        // entries, to the corner alone, to nothing.
        line("/cd hud first; center; ; 1; none; 5");
        line("/cd hud second; center; ; 1; none; 5");
        line("/cd hud corner; top_left; ; 1; none; 8");
        String frames = ticks(10);
        assertFalse(frames.contains("first"), frames);
        assertTrue(frames.contains("[HUD] second @222,130 | corner @5,5"), frames);
        assertTrue(frames.contains("[HUD] corner @5,5\n"), frames);
        assertTrue(frames.strip().endsWith("[HUD] (nothing)"), frames);
    }

    @Test
    void typingHudShowsOneMoreCharacterEveryTwoTicks() {
        events();
        ticks(1);
        // At one letter every two ticks, seven ticks reach all three letters of Hey; the §a colour
        // code does not count as a letter.
        line("/cd hud &aHey; top_left; ; 1; typing; 40");
        String frames = ticks(7);
        assertTrue(frames.contains("[HUD] §aH @5,5\n[HUD] §aHe @5,5\n[HUD] §aHey @5,5"), frames);
        // Nothing of the entry, not even its box, is drawn before its first letter.
        assertFalse(frames.contains("[HUD] §a @"), frames);
        // The same entry sent again while shown goes on typing from where it is.
        line("/cd hud &aHello; top_left; ; 1; typing; 40");
        ticks(4);
        // Had this send restarted the entry, the next six ticks would show at most three letters.
        // They must reach all five letters of Hello and never show H alone.
        line("/cd hud &aHello; top_left; ; 1; typing; 40");
        frames = ticks(6);
        assertTrue(frames.contains("[HUD] §aHello @5,5") && !frames.contains("[HUD] §aH @5,5"), frames);
    }

    @Test
    void cameraEventsActionsAndResetCommandSetTheClientCamera() {
        events("""
            {"events": [
              {"name": "camrpg", "type": "camera", "mode": "rpg"},
              {"name": "camchat", "type": "player_chat", "actions": {"default": ["camera_setblock: ~1 ~5 ~"]}}
            ]}""");
        // The perspective set before the camera starts is the one the reset must bring back.
        options().method_31043(class_5498.field_26664);
        steve().method_5814(0.5, 64, 0.5);
        line("/cd call camrpg");
        assertTrue(CameraController.isActive());
        assertFalse(CameraController.shouldBlockAttack());
        assertEquals(class_5498.field_26665, options().method_31044());
        // This chat line fires camchat. From Steve at 0.5, 64, 0.5, camera_setblock ~1 ~5 ~ gives
        // 1.5, 69, 0.5, and attacks are blocked from then on.
        line("look");
        assertTrue(CameraController.shouldBlockAttack());
        class_243 position = CameraController.getCameraPose(HOST.client.field_1724, 0).position();
        assertEquals("1.5 69.0 0.5", position.field_1352 + " " + position.field_1351 + " " + position.field_1350);
        assertTrue(line("/cd camera reset").contains("§aCamera reset for §fSteve"));
        assertFalse(CameraController.isActive());
        assertEquals(class_5498.field_26664, options().method_31044());
    }

    @Test
    void switchingCameraModesRestoresTheViewTheUserHadBefore() {
        events("""
            {"name": "camswitch", "type": "player_chat", "actions": {"default": ["camera_2d: %player%", "camera_rpg: %player%"]},
             "conditions": ["%message% == switch"]}""",
            """
            {"name": "camback", "type": "player_chat", "actions": {"default": ["camera_reset: %player%"]},
             "conditions": ["%message% == back"]}""");
        // Both modes are applied from one chat line. The reset must return to this perspective,
        // not to one the 2d mode set in between.
        options().method_31043(class_5498.field_26666);
        line("switch");
        assertFalse(CameraController.isTwoDimensional());
        assertTrue(CameraController.isActive());
        line("back");
        assertFalse(CameraController.isActive());
        assertEquals(class_5498.field_26666, options().method_31044());
    }

    @Test
    void cameraModesDrainTheKeysTheyLockEachClientTick() {
        events("""
            {"name": "cam2d", "type": "camera", "mode": "2d"}""");
        line("/cd call cam2d");
        // Two bindings are pressed, and after one tick the 2d mode has drained only the second.
        // After the reset, the second keeps its press.
        options().field_1894.press();
        options().field_1903.press();
        ticks(1);
        assertTrue(options().field_1894.method_1436());
        assertFalse(options().field_1903.method_1436());
        line("/cd camera reset");
        options().field_1903.press();
        ticks(1);
        assertTrue(options().field_1903.method_1436());
    }

    @Test
    void keyEventsBlockTheirKeysAndButtonsUntilKeyOff() {
        // The bare 50 is expected to block GLFW_KEY_2, and mouse LEFT is what makes
        // shouldBlockAttack true.
        events("""
            {"name": "keysw", "type": "key", "keys": "W, A, KEY_1, 50", "mouse": "LEFT"}""");
        line("/cd call keysw");
        assertTrue(KeyBlockController.isKeyBlocked(GLFW.GLFW_KEY_A));
        // KEY_1 is the digit key, a bare number a raw key code.
        assertTrue(KeyBlockController.isKeyBlocked(GLFW.GLFW_KEY_1) && KeyBlockController.isKeyBlocked(GLFW.GLFW_KEY_2));
        assertTrue(KeyBlockController.shouldBlockAttack());
        options().field_1894.press();
        options().field_1886.press();
        options().field_1822.press();
        options().field_1852[0].press();
        // After one tick, the bindings for the blocked keys and button have lost their presses,
        // and only the fourth binding still holds one.
        ticks(1);
        assertFalse(options().field_1852[0].method_1436());
        assertFalse(options().field_1894.method_1436());
        assertFalse(options().field_1886.method_1436());
        assertTrue(options().field_1822.method_1436());
        // The client mixin drains the blocked bindings before the game handles a tick's presses.
        options().field_1913.press();
        KeyBlockController.clearBlockedBindings(options());
        assertFalse(options().field_1913.method_1436());
        // /cd key off lifts every block, so the first binding's press again lasts through a tick.
        line("/cd key off");
        assertFalse(KeyBlockController.isActive());
        options().field_1894.press();
        ticks(1);
        assertTrue(options().field_1894.method_1436());
    }

    @Test
    void keyBlocksAreLiftedByAnOffEventAndKeyReset() {
        events("""
            {"events": [
              {"name": "keyq", "type": "key", "keys": ["Q"]},
              {"name": "keyoff", "type": "key", "state": "OFF", "keys": ["Q"]},
              {"name": "keyreset", "type": "player_chat", "actions": {"default": ["key_reset: %player%"]}}
            ]}""");
        // An OFF event and the key_reset action each lift the Q block, and a reload after either
        // must not bring it back.
        line("/cd call keyq");
        line("/cd call keyoff");
        assertFalse(KeyBlockController.isActive());
        line("/cd reload");
        assertFalse(KeyBlockController.isActive());
        line("/cd call keyq");
        line("reset");
        assertFalse(KeyBlockController.isActive());
        line("/cd reload");
        assertFalse(KeyBlockController.isActive());
    }

    @Test
    void reloadResendsCameraAndKeysAndLeavingForgetsThem() {
        events("""
            {"events": [
              {"name": "camkeep", "type": "camera", "mode": "2d"},
              {"name": "keykeep", "type": "key", "keys": "Q"}
            ]}""");
        line("/cd call camkeep");
        line("/cd call keykeep");
        line("/cd hud once; top_left");
        ticks(1);
        // Reload clears the HUD on the client but sends the camera mode and the Q block again.
        String reloaded = line("/cd reload") + ticks(1);
        assertTrue(reloaded.contains("[HUD] (nothing)"), reloaded);
        assertTrue(CameraController.isTwoDimensional());
        assertTrue(KeyBlockController.isKeyBlocked(GLFW.GLFW_KEY_Q));
        // Once the disconnect event has run, the next reload leaves Steve's camera and keys off.
        output(() -> ServerPlayConnectionEvents.DISCONNECT.invoker()
            .onPlayDisconnect(steve().field_13987, HOST.server));
        line("/cd reload");
        assertFalse(CameraController.isActive());
        assertFalse(KeyBlockController.isActive());
    }

    @Test
    void reloadDropsRemovedEventsAndTheClientClearsOnLeavingItsWorld() {
        events("""
            {"events": [
              {"name": "camgone", "type": "camera", "mode": "rpg"},
              {"name": "keygone", "type": "key", "keys": "Q"}
            ]}""");
        line("/cd call camgone");
        line("/cd call keygone");
        // Rewriting the events with camgone disabled and keygone absent turns both off on the
        // client.
        events("""
            {"name": "camgone", "type": "camera", "mode": "rpg", "enabled": false}""");
        assertFalse(CameraController.isActive());
        assertFalse(KeyBlockController.isActive());

        events("""
            {"events": [
              {"name": "camworld", "type": "camera", "mode": "rpg"},
              {"name": "keyworld", "type": "key", "keys": "Q"}
            ]}""");
        line("/cd call camworld");
        line("/cd call keyworld");
        class_638 world = HOST.client.field_1687;
        // With the client world set to null for one tick, the controllers drop their state. The
        // world is restored in finally so later tests still have one.
        HOST.client.field_1687 = null;
        try {
            ticks(1);
        } finally {
            HOST.client.field_1687 = world;
        }
        assertFalse(CameraController.isActive());
        assertFalse(KeyBlockController.isActive());
        events();
    }

    @Test
    void alexWithoutTheClientModIsWarnedAtMostOnceEveryFiveSeconds() throws InterruptedException {
        events("""
            {"events": [
              {"name": "camall", "type": "camera", "mode": "rpg", "target": "@a"},
              {"name": "hudall", "type": "hud_display", "text": "x", "always_on": true}
            ]}""");
        line("/cd call camall");
        // Sleeping 5.1 s lets the five-second window started by the first call's warning pass
        // before the counted calls.
        Thread.sleep(5100);
        assertFalse(line("/cd reload").contains(WARNING));
        String out = line("/cd call camall") + line("/cd call camall");
        // A split with limit -1 keeps a trailing empty piece, so the piece count minus one is the
        // number of warnings: two calls within five seconds give exactly one.
        assertEquals(1, out.split("\\[Alex\\] " + WARNING, -1).length - 1, out);
        assertFalse(out.contains("[Steve] " + WARNING), out);
        events();
    }
}
