/*
 * Loads the mod on a new mod bus and posts the payload and key registration events. It then starts
 * a server on the given folder and maps each registered particle type to its id. run() turns each
 * text command into an event post, a screen input or a batch of ticks. After each tick that sent
 * particles it prints one summary line, then clears the list.
 */
package examplehost;

import com.norlator.particlewake.ParticleWake;
import com.norlator.particlewake.client.ParticleWakeClient;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.imageio.ImageIO;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * The example host, a stand-in for NeoForge and Minecraft (neither is served here): it loads the mod
 * as NeoForge does on a client, runs a single-player world in the folder given, and takes the
 * player's commands one a line from standard input (see the README).
 */
public final class ExampleHost {
    public static final UUID PLAYER_ID = UUID.fromString("00000000-0000-4000-8000-000000000001");

    public final Minecraft minecraft = new Minecraft();
    public final MinecraftServer server;
    private final ParticleWake mod;
    private final Map<ParticleType, String> particleIds = new HashMap<>();
    private ServerPlayer player;
    private int tickCount;

    public ExampleHost(Path worldFolder) {
        FMLEnvironment.dist = Dist.CLIENT;
        IEventBus modBus = BusBuilder.builder().build();
        mod = new ParticleWake(modBus);
        NeoForge.EVENT_BUS.register(ParticleWakeClient.class);
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterKeyMappingsEvent());
        server = new MinecraftServer(worldFolder);
        ServerLifecycleHooks.handleServerAboutToStart(server);
        BuiltInRegistries.PARTICLE_TYPE.forEach((id, type) -> particleIds.put(type, id.toString()));
    }

    public static void main(String[] args) throws IOException {
        ExampleHost host = new ExampleHost(Path.of(args.length > 0 ? args[0] : "world"));
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            try {
                if (!host.run(line)) {
                    return;
                }
            } catch (RuntimeException | IOException e) {
                System.out.println("error: " + e.getMessage());
            }
        }
        host.run("stop");
    }

    /**
     * Runs one command; false once the world has stopped.
     */
    public boolean run(String line) throws IOException {
        String[] words = line.trim().split("\\s+");
        if (player == null && List.of("respawn", "dimension", "leave").contains(words[0])) {
            throw new IllegalStateException("no player: join first");
        }
        switch (words[0]) {
            case "join" -> {
                player = new ServerPlayer(server, PLAYER_ID);
                player.setPos(0.0D, 64.0D, 0.0D);
                server.getPlayerList().placeNewPlayer(player);
                NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
            }
            case "respawn" -> NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
            case "dimension" -> NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player));
            case "leave" -> leave();
            case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
            case "key" -> {
                // With a screen open, keys go to the screen and not to the key mappings.
                if (minecraft.screen == null) {
                    KeyMapping.click(Character.toUpperCase(words[1].charAt(0)));
                }
            }
            case "size" -> minecraft.resize(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
            case "widgets" -> screen().children().forEach(System.out::println);
            case "click" -> screen().mouseClicked(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0);
            case "scroll" -> screen().mouseScrolled(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0.0D, Double.parseDouble(words[3]));
            case "type" -> line.trim().substring(4).trim().chars().forEach(character -> screen().charTyped((char) character, 0));
            case "shot" -> {
                BufferedImage image = new BufferedImage(screen().width, screen().height, BufferedImage.TYPE_INT_ARGB);
                screen().render(new GuiGraphics(image), -1, -1, 0.0F);
                ImageIO.write(image, "png", new File(words[1]));
            }
            case "stop" -> {
                // The players leave, the world's data is saved, and the mod's listeners go with the game.
                if (player != null && !player.isRemoved()) {
                    leave();
                }
                server.overworld().getDataStorage().save();
                NeoForge.EVENT_BUS.unregister(mod);
                NeoForge.EVENT_BUS.unregister(ParticleWakeClient.class);
                return false;
            }
            default -> throw new IllegalArgumentException("unknown command: " + line);
        }
        return true;
    }

    private void leave() {
        server.getPlayerList().remove(player);
        player.discard();
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
    }

    /**
     * After each tick that sent particles: the count by particle id, the widest distance from the
     * player across, and the lowest and highest y above the player's feet.
     */
    private void tick(int count) {
        List<ServerLevel.SentParticle> sent = server.overworld().sentParticles;
        for (int i = 0; i < count; i++) {
            tickCount++;
            // Both sides tick here on one thread, client first, so a single tick command advances
            // client and server together, unlike the game, whose integrated server ticks on its
            // own thread.
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Post());
            if (sent.isEmpty()) {
                continue;
            }
            Map<String, Integer> counts = new TreeMap<>();
            double widest = 0.0D;
            double lowest = Double.MAX_VALUE;
            double highest = -Double.MAX_VALUE;
            for (ServerLevel.SentParticle particle : sent) {
                counts.merge(particleIds.get(particle.type()), 1, Integer::sum);
                widest = Math.max(widest, Math.hypot(particle.x() - player.getX(), particle.z() - player.getZ()));
                lowest = Math.min(lowest, particle.y() - player.getY());
                highest = Math.max(highest, particle.y() - player.getY());
            }
            System.out.printf(Locale.ROOT, "tick %d: %s widest %.2f y %.2f..%.2f%n", tickCount, counts, widest, lowest, highest);
            sent.clear();
        }
    }

    private Screen screen() {
        if (minecraft.screen == null) {
            throw new IllegalStateException("no screen is open");
        }
        return minecraft.screen;
    }
}
