package com.norlator.particlewake;

import com.mojang.logging.LogUtils;
import com.norlator.particlewake.client.ParticleWakeClient;
import com.norlator.particlewake.network.ParticleWakeNetwork;
import com.norlator.particlewake.server.PlayerStormSettingsData;
import com.norlator.particlewake.settings.StormSettings;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.slf4j.Logger;

@Mod(ParticleWake.MOD_ID)
public final class ParticleWake {
    public static final String MOD_ID = "particle_wake";
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Holds at most one storm per player UUID. Starting a new storm replaces the running one,
     * including a preview.
     */
    private static final Map<UUID, ActiveStorm> ACTIVE_STORMS = new HashMap<>();
    private static final double FULL_CIRCLE = Math.PI * 2.0D;
    /**
     * Upper caps on the intro and finale phase lengths. spawnStorm shortens both for short storms.
     */
    private static final int INTRO_TICKS = 24;
    private static final int FINALE_TICKS = 28;

    public ParticleWake(IEventBus modBus) {
        modBus.addListener(ParticleWakeNetwork::registerPayloads);
        NeoForge.EVENT_BUS.register(this);

        // Client-only registration sits behind the dist check so a dedicated server does not load
        // client classes.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            ParticleWakeClient.registerModBus(modBus);
        }

        LOGGER.info("Particle Wake loaded");
    }

    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

    /**
     * Forces enabled so a preview plays even when the player's saved storm is off. The preview
     * settings stay fixed for its whole run.
     */
    public static void previewStorm(ServerPlayer player, StormSettings settings) {
        StormSettings previewSettings = settings.withEnabled(true);
        ACTIVE_STORMS.put(player.getUUID(), new ActiveStorm(previewSettings.durationTicks(), previewSettings));
    }

    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Settings go to the client before the storm starts.
            ParticleWakeNetwork.sendSettings(player);
            startStorm(player);
        }
    }

    @SubscribeEvent
    public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        // Respawn and dimension change restart the storm from its full duration, replacing any
        // storm still running.
        startStorm(event.getEntity());
    }

    @SubscribeEvent
    public void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        startStorm(event.getEntity());
    }

    @SubscribeEvent
    public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Drops the entry at once; the tick loop would also drop it once the player can no longer
        // be found.
        ACTIVE_STORMS.remove(event.getEntity().getUUID());
    }

    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Post event) {
        // Skips the server lookup when no storm is running.
        if (ACTIVE_STORMS.isEmpty()) {
            return;
        }

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return;
        }

        PlayerStormSettingsData data = PlayerStormSettingsData.get(server);
        Iterator<Map.Entry<UUID, ActiveStorm>> storms = ACTIVE_STORMS.entrySet().iterator();

        while (storms.hasNext()) {
            Map.Entry<UUID, ActiveStorm> entry = storms.next();
            ServerPlayer player = server.getPlayerList().getPlayer(entry.getKey());
            // Entries for players who left or were removed are dropped without spawning anything.
            if (player == null || player.isRemoved()) {
                storms.remove();
                continue;
            }

            ActiveStorm storm = entry.getValue();
            // Storms without preview settings reread the saved settings every tick, so edits apply
            // mid-storm. If the storm gets disabled, it still counts down but spawns nothing.
            StormSettings settings = storm.previewSettings() == null
                    ? data.settingsFor(player.getUUID())
                    : storm.previewSettings();

            if (settings.enabled()) {
                // Age counts up from 0. For example, duration 60 gives remaining 60 → age 0 and
                // remaining 1 → age 59. If the saved duration shrinks mid-storm, the clamp keeps
                // age from going negative.
                int ageTicks = Math.max(0, settings.durationTicks() - storm.remainingTicks());
                spawnStorm(player, settings, ageTicks);
            }

            // The last tick still spawns before removal, so duration N yields N spawning ticks. A
            // duration of 0 or less still yields exactly one.
            if (storm.remainingTicks() <= 1) {
                storms.remove();
            } else {
                // The record is immutable, so each tick stores a new one with one less tick.
                entry.setValue(new ActiveStorm(storm.remainingTicks() - 1, storm.previewSettings()));
            }
        }
    }

    private static void startStorm(Player player) {
        // Respawn and dimension events hand over a plain Player; only server players can start a
        // storm.
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }

        StormSettings settings = PlayerStormSettingsData.get(serverPlayer.server).settingsFor(serverPlayer.getUUID());
        if (settings.enabled()) {
            ACTIVE_STORMS.put(serverPlayer.getUUID(), new ActiveStorm(settings.durationTicks(), null));
        }
    }

    private static void spawnStorm(ServerPlayer player, StormSettings settings, int ageTicks) {
        ServerLevel level = player.serverLevel();
        SimpleParticleType primary = StormSettings.simpleParticle(settings.primaryParticle(), StormSettings.defaultPrimaryParticle());
        SimpleParticleType secondary = StormSettings.simpleParticle(settings.secondaryParticle(), StormSettings.defaultSecondaryParticle());
        SimpleParticleType accent = StormSettings.simpleParticle(settings.accentParticle(), StormSettings.defaultAccentParticle());
        // Clamped to at least 1 so a zero or negative duration still gives a valid finale
        // threshold.
        int durationTicks = Math.max(1, settings.durationTicks());
        // With duration 60, both phases get 20 ticks. With duration 120, they get 24 and 28. With
        // duration 9, they get 4 and 6, and the intro (ages 0–3) overlaps the finale (ages ≥ 3).
        int introTicks = Math.min(INTRO_TICKS, Math.max(4, durationTicks / 3));
        int finaleTicks = Math.min(FINALE_TICKS, Math.max(6, durationTicks / 3));

        if (ageTicks < introTicks) {
            spawnGroundShockwave(level, player, settings, ageTicks, introTicks, primary, secondary, accent);
        }

        spawnLiftColumn(level, player, settings, ageTicks, secondary, accent);

        switch (settings.style()) {
            case SPIRAL -> spawnSpiral(level, player, settings, ageTicks, primary, accent);
            case DOUBLE_SPIRAL -> spawnDoubleSpiral(level, player, settings, ageTicks, primary, secondary, accent);
            case VORTEX -> spawnVortex(level, player, settings, ageTicks, primary, secondary, accent);
            case RINGS -> spawnRings(level, player, settings, ageTicks, primary, secondary, accent);
            case CHAOS -> spawnChaos(level, player, settings, ageTicks, primary, secondary, accent);
        }

        // For example, duration 60 with a finale of 20 runs the finale at ages 40–59.
        if (ageTicks >= durationTicks - finaleTicks) {
            spawnFinalBurst(level, player, settings, ageTicks, durationTicks, finaleTicks, primary, secondary, accent);
        }
    }

    private static void spawnGroundShockwave(
            ServerLevel level,
            ServerPlayer player,
            StormSettings settings,
            int ageTicks,
            int introTicks,
            SimpleParticleType primary,
            SimpleParticleType secondary,
            SimpleParticleType accent
    ) {
        // The +1 makes the first tick already show some growth. With intro 20, age 0 gives
        // progress 0.05 and eases to about 0.14.
        double progress = clamp01((ageTicks + 1.0D) / introTicks);
        double easedProgress = easeOutCubic(progress);
        double centerX = player.getX();
        double centerY = player.getY() + 0.04D;
        double centerZ = player.getZ();
        // The ring grows from 0.35× to 2.7× the configured radius over the intro.
        double outerRadius = settings.radius() * (0.35D + easedProgress * 2.35D);
        double innerRadius = outerRadius * 0.62D;
        // For example, 30 particles per tick gives 44, always kept within 18–76.
        int count = boundedCount(settings.particlesPerTick() + 14, 18, 76);

        for (int i = 0; i < count; i++) {
            // Particles are evenly spaced around the circle, and the whole ring slowly rotates.
            double angle = FULL_CIRCLE * i / count + ageTicks * settings.spinSpeed() * 0.35D;
            SimpleParticleType particle = i % 5 == 0 ? accent : (i % 2 == 0 ? primary : secondary);
            send(level, particle, centerX + Math.cos(angle) * outerRadius, centerY, centerZ + Math.sin(angle) * outerRadius, settings.spread() * 0.45D);

            if (i % 3 == 0) {
                // The inner ring turns against the outer one and carries only every third
                // particle.
                double innerAngle = -angle * 0.85D + ageTicks * 0.05D;
                send(level, secondary, centerX + Math.cos(innerAngle) * innerRadius, centerY + 0.05D, centerZ + Math.sin(innerAngle) * innerRadius, settings.spread() * 0.35D);
            }
        }
    }

    private static void spawnLiftColumn(
            ServerLevel level,
            ServerPlayer player,
            StormSettings settings,
            int ageTicks,
            SimpleParticleType secondary,
            SimpleParticleType accent
    ) {
        double centerX = player.getX();
        double centerY = player.getY() + 0.18D;
        double centerZ = player.getZ();
        // The column stays light: a quarter of particles per tick, kept within 3–14.
        int count = boundedCount(settings.particlesPerTick() / 4, 3, 14);

        for (int i = 0; i < count; i++) {
            // Each particle climbs and wraps back to the bottom about every 36 ticks (1 / 0.028).
            // The index offset staggers the particles up the column.
            double progress = (ageTicks * 0.028D + (double) i / count) % 1.0D;
            double angle = ageTicks * settings.spinSpeed() * 1.85D + FULL_CIRCLE * i / count + progress * 2.2D;
            double radius = settings.radius() * (0.18D + 0.18D * Math.sin(ageTicks * 0.11D + i));
            SimpleParticleType particle = i % 4 == 0 ? accent : secondary;
            send(level, particle, centerX + Math.cos(angle) * radius, centerY + progress * settings.height(), centerZ + Math.sin(angle) * radius, settings.spread() * 0.50D);
        }
    }

    private static void spawnFinalBurst(
            ServerLevel level,
            ServerPlayer player,
            StormSettings settings,
            int ageTicks,
            int durationTicks,
            int finaleTicks,
            SimpleParticleType primary,
            SimpleParticleType secondary,
            SimpleParticleType accent
    ) {
        // Age within the finale, starting at 0 on its first tick.
        int finaleAge = Math.max(0, ageTicks - (durationTicks - finaleTicks));
        double progress = clamp01((finaleAge + 1.0D) / finaleTicks);
        double easedProgress = easeOutCubic(progress);
        double centerX = player.getX();
        // The burst sits just above the top of the storm column.
        double topY = player.getY() + settings.height() + 0.28D;
        double centerZ = player.getZ();
        double ringRadius = settings.radius() * (0.65D + easedProgress * 2.55D);
        // Twice the per-tick count, kept within 24–96.
        int count = boundedCount(settings.particlesPerTick() * 2, 24, 96);

        for (int i = 0; i < count; i++) {
            double angle = FULL_CIRCLE * i / count + ageTicks * settings.spinSpeed() * 0.72D;
            double waveY = Math.sin(angle * 3.0D + ageTicks * 0.22D) * 0.20D;
            SimpleParticleType particle = i % 6 == 0 ? accent : (i % 2 == 0 ? primary : secondary);
            send(level, particle, centerX + Math.cos(angle) * ringRadius, topY + waveY, centerZ + Math.sin(angle) * ringRadius, settings.spread() * 0.65D);

            // Every eighth index adds a spark. The sparks fan outward and upward by index.
            if (i % 8 == 0) {
                double sparkProgress = (double) i / count;
                double sparkRadius = settings.radius() * (0.20D + sparkProgress * 0.75D);
                double sparkAngle = -angle * 1.35D;
                send(level, accent, centerX + Math.cos(sparkAngle) * sparkRadius, topY + 0.15D + sparkProgress * 0.75D, centerZ + Math.sin(sparkAngle) * sparkRadius, settings.spread() * 0.40D);
            }
        }
    }

    private static void spawnSpiral(
            ServerLevel level,
            ServerPlayer player,
            StormSettings settings,
            int ageTicks,
            SimpleParticleType primary,
            SimpleParticleType accent
    ) {
        double centerX = player.getX();
        double centerY = player.getY() + 0.10D;
        double centerZ = player.getZ();

        // The style loops use particlesPerTick unbounded. When it is zero the loop never runs, so
        // the division below is never by zero.
        for (int i = 0; i < settings.particlesPerTick(); i++) {
            double progress = (double) i / settings.particlesPerTick();
            double angle = ageTicks * settings.spinSpeed() + i * 0.82D;
            double radius = pulse(settings.radius(), ageTicks, i);
            send(level, i % 5 == 0 ? accent : primary, centerX + Math.cos(angle) * radius, centerY + progress * settings.height(), centerZ + Math.sin(angle) * radius, settings.spread());
        }
    }

    private static void spawnDoubleSpiral(
            ServerLevel level,
            ServerPlayer player,
            StormSettings settings,
            int ageTicks,
            SimpleParticleType primary,
            SimpleParticleType secondary,
            SimpleParticleType accent
    ) {
        double centerX = player.getX();
        double centerY = player.getY() + 0.10D;
        double centerZ = player.getZ();

        for (int i = 0; i < settings.particlesPerTick(); i++) {
            double progress = (double) i / settings.particlesPerTick();
            double radius = pulse(settings.radius(), ageTicks, i);
            double angle = ageTicks * settings.spinSpeed() + i * 0.82D;
            send(level, primary, centerX + Math.cos(angle) * radius, centerY + progress * settings.height(), centerZ + Math.sin(angle) * radius, settings.spread());
            if (i % 2 == 0) {
                // The second strand spins the other way at 0.8× speed, on a tighter radius. It
                // also runs top-down against the primary strand.
                double counterAngle = -ageTicks * settings.spinSpeed() * 0.8D + i * 0.92D;
                send(level, secondary, centerX + Math.cos(counterAngle) * radius * 0.72D, centerY + (1.0D - progress) * settings.height(), centerZ + Math.sin(counterAngle) * radius * 0.72D, settings.spread());
            }
            if (i % 6 == 0) {
                double accentAngle = ageTicks * settings.spinSpeed() * 1.4D + i;
                send(level, accent, centerX + Math.cos(accentAngle) * settings.radius() * 1.25D, centerY + 0.20D + progress * settings.height(), centerZ + Math.sin(accentAngle) * settings.radius() * 1.25D, settings.spread());
            }
        }
    }

    private static void spawnVortex(
            ServerLevel level,
            ServerPlayer player,
            StormSettings settings,
            int ageTicks,
            SimpleParticleType primary,
            SimpleParticleType secondary,
            SimpleParticleType accent
    ) {
        double centerX = player.getX();
        double centerY = player.getY() + 0.10D;
        double centerZ = player.getZ();

        for (int i = 0; i < settings.particlesPerTick(); i++) {
            double progress = (double) i / settings.particlesPerTick();
            // Particles rise and wrap every 40 ticks, narrowing from 1.12× to 0.5× the radius as
            // they climb.
            double yProgress = (progress + ageTicks * 0.025D) % 1.0D;
            double radius = settings.radius() * (1.12D - yProgress * 0.62D);
            double angle = ageTicks * settings.spinSpeed() * 1.35D + i * 1.18D;
            SimpleParticleType particle = i % 4 == 0 ? accent : (i % 2 == 0 ? secondary : primary);
            send(level, particle, centerX + Math.cos(angle) * radius, centerY + yProgress * settings.height(), centerZ + Math.sin(angle) * radius, settings.spread());
        }
    }

    private static void spawnRings(
            ServerLevel level,
            ServerPlayer player,
            StormSettings settings,
            int ageTicks,
            SimpleParticleType primary,
            SimpleParticleType secondary,
            SimpleParticleType accent
    ) {
        double centerX = player.getX();
        double centerY = player.getY() + 0.20D;
        double centerZ = player.getZ();
        // Height is rounded and kept to 2–5 rings. For example, height 3.4 gives 3 rings at
        // progress 0, 0.5 and 1.
        int rings = Math.max(2, Math.min(5, (int) Math.round(settings.height())));

        for (int i = 0; i < settings.particlesPerTick(); i++) {
            int ring = i % rings;
            double ringProgress = rings == 1 ? 0.0D : (double) ring / (rings - 1);
            // Neighbouring rings spin in opposite directions. The step uses integer division: 30
            // particles over 3 rings gives 10, so each step is about 0.63 rad.
            double angle = ageTicks * settings.spinSpeed() * (ring % 2 == 0 ? 1.0D : -1.0D) + i * (FULL_CIRCLE / Math.max(6, settings.particlesPerTick() / rings));
            double radius = settings.radius() * (0.78D + ringProgress * 0.28D);
            SimpleParticleType particle = ring == 0 ? accent : (ring % 2 == 0 ? primary : secondary);
            send(level, particle, centerX + Math.cos(angle) * radius, centerY + ringProgress * settings.height(), centerZ + Math.sin(angle) * radius, settings.spread());
        }
    }

    private static void spawnChaos(
            ServerLevel level,
            ServerPlayer player,
            StormSettings settings,
            int ageTicks,
            SimpleParticleType primary,
            SimpleParticleType secondary,
            SimpleParticleType accent
    ) {
        double centerX = player.getX();
        double centerY = player.getY() + 0.10D;
        double centerZ = player.getZ();

        for (int i = 0; i < settings.particlesPerTick(); i++) {
            // Positions are random each tick, so this style never repeats a pattern.
            double angle = level.random.nextDouble() * FULL_CIRCLE + ageTicks * settings.spinSpeed() * 0.40D;
            double radius = settings.radius() * (0.25D + level.random.nextDouble());
            double y = centerY + level.random.nextDouble() * settings.height();
            SimpleParticleType particle = i % 5 == 0 ? accent : (i % 2 == 0 ? secondary : primary);
            // Spread gets a small boost but is capped at 0.35.
            send(level, particle, centerX + Math.cos(angle) * radius, y, centerZ + Math.sin(angle) * radius, Math.min(0.35D, settings.spread() + 0.04D));
        }
    }

    private static double pulse(double radius, int ageTicks, int index) {
        // The radius swings ±16%, with the index shifting each particle's phase.
        return radius + Math.sin(ageTicks * 0.13D + index) * radius * 0.16D;
    }

    private static int boundedCount(int count, int min, int max) {
        return Math.max(min, Math.min(max, count));
    }

    private static double clamp01(double value) {
        return Math.max(0.0D, Math.min(1.0D, value));
    }

    private static double easeOutCubic(double value) {
        // The input is clamped, so the result always stays within 0–1.
        double inverse = 1.0D - clamp01(value);
        return 1.0D - inverse * inverse * inverse;
    }

    private static void send(ServerLevel level, SimpleParticleType particle, double x, double y, double z, double spread) {
        // With a count of 1, the offsets act as random spread around the point rather than as a
        // velocity.
        level.sendParticles(particle, x, y, z, 1, spread, spread, spread, 0.0D);
    }

    // previewSettings is null when the storm follows the player's saved settings.
    private record ActiveStorm(int remainingTicks, StormSettings previewSettings) {
    }
}
