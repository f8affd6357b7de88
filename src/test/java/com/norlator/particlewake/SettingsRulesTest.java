/*
 * Checks the settings rules directly on StormSettings and StormPreset: clamping and particle
 * fallbacks in normalized(), round trips through the stream codec and the tag, and preset cycling.
 * The last test writes a saved-data file by hand before a session starts, then checks how the
 * stored entries are read back and saved again.
 */
package com.norlator.particlewake;

import static com.norlator.particlewake.settings.StormSettings.DEFAULT;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.norlator.particlewake.settings.StormPreset;
import com.norlator.particlewake.settings.StormSettings;
import com.norlator.particlewake.settings.StormStyle;

import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Normalization, the wire and tag forms, presets, and reading the saved data back.
 */
class SettingsRulesTest {
    private static final String FLAME = "minecraft:flame";

    @Test
    void normalizedClampsEachNumberToItsSliderRange() {
        // A null style becomes SPIRAL, the counts rise to 1 and 20, and the negative spread rises
        // to 0.0.
        assertEquals(new StormSettings(true, StormStyle.SPIRAL, 1, 20, 0.2D, 0.2D, 0.02D, 0.0D, FLAME, FLAME, FLAME),
                new StormSettings(true, null, 0, 0, 0.0D, 0.0D, 0.0D, -1.0D, FLAME, FLAME, FLAME).normalized());
        // Values far above range come down to each maximum, and a disabled flag stays disabled.
        assertEquals(new StormSettings(false, StormStyle.CHAOS, 80, 400, 5.0D, 6.0D, 1.2D, 0.35D, FLAME, FLAME, FLAME),
                new StormSettings(false, StormStyle.CHAOS, 500, 9000, 50.0D, 60.0D, 12.0D, 3.0D, FLAME, FLAME, FLAME).normalized());
    }

    @Test
    void normalizedGivesEachSlotItsDefaultForIdsOfNoSimpleParticle() {
        // minecraft:dust is not a SimpleParticleType and minecraft:nothing is not registered, so
        // those slots take end_rod and cloud, while flame is kept.
        StormSettings settings = DEFAULT.withPrimaryParticle("minecraft:dust").withSecondaryParticle("minecraft:nothing")
                .withAccentParticle(FLAME).normalized();
        assertEquals(DEFAULT.withAccentParticle(FLAME), settings);
    }

    @Test
    void codecAndTagGiveBackWhatTheyWereGiven() {
        // A radius of 9.0 lies outside the range, which shows that neither the codec nor the tag
        // normalizes.
        StormSettings settings = StormPreset.ARCANE.settingsKeepingEnabled(false).withRadius(9.0D);
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        StormSettings.STREAM_CODEC.encode(buffer, settings);
        assertEquals(settings, StormSettings.STREAM_CODEC.decode(buffer));
        CompoundTag tag = settings.toTag();
        assertEquals(settings, StormSettings.fromTag(tag));
        // An unknown style name reads back as DEFAULT's SPIRAL.
        tag.putString("style", "TORNADO");
        assertEquals(StormStyle.SPIRAL, StormSettings.fromTag(tag).style());
    }

    @Test
    void presetsCycleKeepingEnabledAndOtherSettingsAreCustom() {
        StormSettings settings = DEFAULT.withEnabled(false);
        List<String> labels = new ArrayList<>();
        // Five steps from a disabled Classic pass Ember, Frost and Arcane and wrap back to
        // Classic, and the disabled flag survives each step.
        for (int i = 0; i < 5; i++) {
            labels.add(StormPreset.labelFor(settings));
            settings = StormPreset.nextAfter(settings).settingsKeepingEnabled(settings.enabled());
        }
        assertEquals(List.of("Classic", "Ember", "Frost", "Arcane", "Classic"), labels);
        assertEquals(false, settings.enabled());
        // A radius of 2.0 matches no preset, so the label is Custom and the next preset is the
        // first one.
        assertEquals("Custom", StormPreset.labelFor(DEFAULT.withRadius(2.0D)));
        assertEquals(StormPreset.CLASSIC, StormPreset.nextAfter(DEFAULT.withRadius(2.0D)));
    }

    @Test
    void loadSkipsEntriesWithoutPlayerIdOrSettingsAndReadsNormalized(@TempDir Path world) throws Exception {
        UUID kept = UUID.randomUUID();
        UUID withoutSettings = UUID.randomUUID();
        ListTag players = new ListTag();
        // The first entry stores 500 particles per tick, which reads back as 80. The second has no
        // player id and the third no settings, and both are left out.
        players.add(entry(kept, DEFAULT.withParticlesPerTick(500).toTag()));
        players.add(entry(null, StormPreset.EMBER.settingsKeepingEnabled(true).toTag()));
        players.add(entry(withoutSettings, null));
        CompoundTag root = new CompoundTag();
        root.put("players", players);
        Files.createDirectories(world.resolve("data"));
        // The session reads its stored player settings from this file when its world starts.
        try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(world.resolve("data/particle_wake_player_settings.dat")))) {
            out.writeObject(root);
        }

        try (Session session = new Session(world)) {
            assertEquals(80, session.data().settingsFor(kept).particlesPerTick());
            // A player with no kept entry gets DEFAULT.
            assertEquals(DEFAULT, session.data().settingsFor(withoutSettings));
            // Only the first entry survives into the next save.
            assertEquals(1, session.data().save(new CompoundTag(), null).getList("players", Tag.TAG_COMPOUND).size());
        }
    }

    /**
     * A null id or null settings leaves its key out of the entry.
     */
    private static CompoundTag entry(UUID playerId, CompoundTag settings) {
        CompoundTag entry = new CompoundTag();
        if (playerId != null) {
            entry.putUUID("uuid", playerId);
        }
        if (settings != null) {
            entry.put("settings", settings);
        }
        return entry;
    }
}
