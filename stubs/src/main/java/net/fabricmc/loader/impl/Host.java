// Stand-in for Fabric Loader (not the loader itself): only what conditionsmod and the host stand-in call.
package net.fabricmc.loader.impl;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2170;
import net.minecraft.class_2540;
import net.minecraft.class_2556;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3176;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_332;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7471;
import net.minecraft.class_7635;
import net.minecraft.class_8710;
import net.minecraft.class_9139;
import net.minecraft.class_9449;

/**
 * The host's part of a start, as the game does it: calls the mods' entrypoints, starts the
 * server with its commands, connects the players named by the setting {@code host.players}
 * (default one operator, {@code Steve}), ticks 20 times a second and runs each line of standard
 * input on the server thread: {@code /...} as a command the first player types, {@code > ...} as a
 * command typed at the console, {@code stop} to stop, anything else as the first player's chat.
 * With {@code host.client=true} the first player has a client: payloads reach its receivers
 * through their codecs, it ticks and its HUD is drawn; the text drawn is printed when it changes.
 */
public final class Host {
    public final class_3176 server = new class_3176();
    public final List<class_3222> players = new ArrayList<>();
    public final class_310 client;
    private List<String> lastFrame = List.of();

    private Host(List<String> playerNames) {
        boolean clientMode = FabricLoaderImpl.INSTANCE.getEnvironmentType() == EnvType.CLIENT;
        FabricLoaderImpl.INSTANCE.getGameDir().resolve("config").toFile().mkdirs();
        FabricLoaderImpl.INSTANCE.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        client = clientMode ? new class_310() : null;
        if (clientMode) {
            FabricLoaderImpl.INSTANCE.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        }
        CommandRegistrationCallback.EVENT.invoker().register(server.method_3734().method_9235(), new RegistryAccess(),
            clientMode ? class_2170.class_5364.field_25421 : class_2170.class_5364.field_25420);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        for (String name : playerNames) {
            connect(name.trim());
        }
    }

    /** The access to registries handed to command registration. */
    private static final class RegistryAccess implements net.minecraft.class_7157 {
    }

    /** Starts the mods and the server with the players named by {@code host.players}. */
    public static Host start() {
        return new Host(List.of(System.getProperty("host.players", "Steve").split(",")));
    }

    private void connect(String name) {
        class_3218 world = server.method_30002();
        class_3222 player = new class_3222(world, name, players.isEmpty() ? 4 : 0);
        player.method_5814(0.5, 64, 0.5);
        class_3244 handler = new class_3244(server, player);
        if (client != null && players.isEmpty()) {
            client.field_1687 = new class_638(world.method_27983());
            client.field_1724 = new class_746(client.field_1687, name);
            ServerPlayNetworking.connectClient(player, ClientPlayNetworking.getGlobalReceivers(), (target, payload) -> deliver(payload));
        }
        players.add(player);
        world.method_18456().add(player);
        server.method_3760().method_14571().add(player);
        System.out.println(name + " joined the game");
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(handler, payload -> ServerPlayNetworking.send(player, payload), server);
    }

    /** Sends a payload over the wire: encoded, decoded, then handed to the client's receiver. */
    @SuppressWarnings("unchecked")
    private <T extends class_8710> void deliver(T payload) {
        class_9139<class_2540, T> codec = PayloadTypeRegistry.playS2C().codec((class_8710.class_9154<T>) payload.method_56479());
        class_2540 buf = new class_2540();
        codec.encode(buf, payload);
        ClientPlayNetworking.receive(codec.decode(buf.flip()), new ClientPlayNetworking.Context() {
            @Override
            public class_310 client() {
                return client;
            }

            @Override
            public class_746 player() {
                return client.field_1724;
            }
        });
    }

    /** One server tick, then the client's tick and frame. */
    public void tick() {
        // Only the end-of-tick events fire here, unlike the game, where the start-of-tick events
        // also fire each tick and the worlds tick.
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
        if (client != null) {
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
            class_332 frame = new class_332();
            HudRenderCallback.EVENT.invoker().onHudRender(frame, new net.minecraft.class_9779() {
            });
            if (!frame.drawn().equals(lastFrame)) {
                lastFrame = frame.drawn();
                System.out.println("[HUD] " + (lastFrame.isEmpty() ? "(nothing)" : String.join(" | ", lastFrame)));
            }
        }
    }

    /** Runs one line of input as the first player or the console would. */
    public void runLine(String line) {
        class_3222 player = players.isEmpty() ? null : players.get(0);
        if (line.startsWith(">")) {
            server.method_13947(line.substring(1).trim(), server.method_3739());
        } else if (player == null) {
            System.out.println("No player is connected");
        } else if (line.startsWith("/")) {
            player.field_13987.method_45010(new class_9449(line.substring(1)), new class_7635());
        } else if (ServerMessageEvents.ALLOW_CHAT_MESSAGE.invoker().allowChatMessage(new class_7471(class_2561.method_43470(line)), player,
                new class_2556.class_7602(class_2561.method_43470("chat")))) {
            // Fabric API's CHAT_MESSAGE event never fires here after the broadcast, unlike in the
            // game.
            for (class_3222 other : List.copyOf(server.method_3760().method_14571())) {
                other.method_43496(class_2561.method_43470("<" + player.method_5477().getString() + "> " + line));
            }
        }
    }

    /** Stops the server: the stopping event, then every player leaves. */
    public void stop() {
        // SERVER_STOPPED never fires here, unlike in the game, which fires it once the server has
        // stopped.
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
        for (class_3222 player : List.copyOf(server.method_3760().method_14571())) {
            server.method_3760().method_14571().remove(player);
            player.method_51469().method_18456().remove(player);
            ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, server);
            System.out.println(player.method_5477().getString() + " left the game");
        }
    }

    public static void main(String[] args) throws InterruptedException {
        Host host = start();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread input = new Thread(() -> {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    lines.add(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            lines.add("stop");
        }, "Input");
        input.setDaemon(true);
        input.start();
        long next = System.nanoTime();
        while (true) {
            for (String line = lines.poll(); line != null; line = lines.poll()) {
                if (line.trim().equals("stop")) {
                    host.stop();
                    System.exit(0);
                }
                if (!line.isBlank()) {
                    host.runLine(line.trim());
                }
            }
            host.tick();
            // A late tick is made up by running the next ones without sleeping, with no cap,
            // unlike the game, which skips ticks once it falls far behind.
            next += TimeUnit.MILLISECONDS.toNanos(50);
            long sleep = next - System.nanoTime();
            if (sleep > 0) {
                TimeUnit.NANOSECONDS.sleep(sleep);
            }
        }
    }
}
