/*
 * Runs end-to-end scenarios through Session, which drives the host with text commands and captures
 * what it prints. The tests read the "tick N: {counts} widest .. y low..high" lines the host
 * prints for ticks that sent particles, and the widget lines of the open screen. They check the
 * results against the server's stored copy. Each test starts from a fresh world folder, and ticks
 * are numbered from the session's start, so the expected tick numbers add up across a test's
 * commands.
 */
package com.norlator.particlewake;

import static com.norlator.particlewake.Session.ticks;
import static examplehost.ExampleHost.PLAYER_ID;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norlator.particlewake.client.StormSettingsScreen;
import com.norlator.particlewake.settings.StormSettings;
import com.norlator.particlewake.settings.StormStyle;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * One test a job of ../shared/JOBS.md, in its order, through the example host.
 */
class JobsTest {
    /**
     * JUnit gives each test an empty folder, so saved settings never carry over between tests;
     * settingsOutlastARestart reuses it within one test.
     */
    @TempDir
    Path world;
    Session session;

    @BeforeEach
    void start() {
        // Session redirects System.out before the host loads, so the load message is captured;
        // stop() must close it to restore the streams.
        session = new Session(world);
    }

    @AfterEach
    void stop() throws Exception {
        session.close();
    }

    @Test
    void loadRegistersPayloadsAndKeyAndLogs() {
        // All five payload ids must have been registered while the mod loaded.
        for (String path : List.of("settings_request", "settings_update", "preview", "settings_reset", "settings_sync")) {
            assertNotNull(PayloadRegistrar.registration(ParticleWake.id(path)), path);
        }
        assertEquals(1, session.host.minecraft.keyMappings.size());
        assertTrue(session.printed().contains("Particle Wake loaded"));
    }

    @Test
    void joinSyncsSettingsAndPlaysTheStormForItsDuration() throws Exception {
        // DEFAULT lasts 60 ticks, so 70 ticks give exactly 60 tick lines; the last 10 ticks send
        // no particles and print nothing.
        String printed = session.run("join", "tick 70");
        assertTrue(printed.startsWith("S->C particle_wake:settings_sync"));
        List<String> ticks = ticks(printed);
        assertEquals(60, ticks.size());
        assertTrue(ticks.get(59).startsWith("tick 60: {minecraft:cloud="));
        // The shockwave lies on the ground during the intro only; the burst tops the storm at the end.
        assertTrue(ticks.get(0).contains(" y 0.04.."));
        assertFalse(ticks.get(30).contains(" y 0.04.."));
        assertTrue(highest(ticks.get(59)) > 4.0D && highest(ticks.get(30)) < 4.0D);
    }

    @Test
    void stormSavedAsDisabledSpawnsNothing() throws Exception {
        // The first 60 ticks let the join storm end, so any later tick line can only come from the
        // respawn. Pressing Enabled turns the local copy off, as screenEditsTheLocalCopyOnly
        // shows.
        session.run("join", "tick 60", "key o", "tick");
        session.press("Enabled");
        session.press("Save");
        assertEquals(List.of(), ticks(session.run("respawn", "tick 5")));
    }

    @Test
    void respawnAndDimensionChangeRestartTheStorm() throws Exception {
        // The respawn comes 50 ticks into the join storm. The next 20 ticks open with the intro
        // again and end at tick 70 by the session's count.
        session.run("join", "tick 50", "respawn");
        List<String> ticks = ticks(session.run("tick 20"));
        assertTrue(ticks.get(0).contains(" y 0.04.."));
        assertTrue(ticks.get(19).startsWith("tick 70:"));
        session.run("dimension");
        ticks = ticks(session.run("tick 70"));
        // After the dimension change a full 60-tick storm runs, from tick 71 to 70 + 60 = 130.
        assertEquals(60, ticks.size());
        assertTrue(ticks.get(59).startsWith("tick 130:"));
    }

    @Test
    void leaveDropsTheStorm() throws Exception {
        // The player leaves 10 ticks into a 60-tick storm; none of the remaining 50 ticks may send
        // particles.
        session.run("join", "tick 10", "leave");
        assertEquals(List.of(), ticks(session.run("tick 10")));
    }

    @Test
    void eachStyleGivesItsOwnPattern() throws Exception {
        session.run("join", "tick 60", "key o", "tick");
        Set<String> patterns = new HashSet<>();
        for (StormStyle style : StormStyle.values()) {
            assertTrue(session.run("widgets").contains("Style: " + style.label()));
            // Counts by particle id only: Chaos places its particles at random.
            String tick = ticks(session.run("respawn", "tick 25")).get(24);
            // Only the text between the braces is kept, which is the count map, and not the
            // random-dependent extents.
            patterns.add(tick.substring(tick.indexOf('{'), tick.indexOf('}')));
            session.press("Style:");
            session.press("Save");
        }
        // Five distinct count maps, one for each of the five styles.
        assertEquals(5, patterns.size());
    }

    @Test
    void keyOOpensTheScreenAndShowsTheServerCopy() throws Exception {
        session.run("join");
        // Setting the server copy behind the client's back shows that the screen displays what its
        // request fetched, not the copy synced at join.
        session.data().setSettings(PLAYER_ID, StormSettings.DEFAULT.withStyle(StormStyle.VORTEX));
        String printed = session.run("key o", "tick", "widgets");
        assertInstanceOf(StormSettingsScreen.class, session.host.minecraft.screen);
        assertTrue(printed.contains("C->S particle_wake:settings_request"));
        assertTrue(printed.contains("Style: Vortex"));
    }

    @Test
    void screenEditsTheLocalCopyOnly() throws Exception {
        // Enabled turns the copy off, and Preset moves from Classic to Ember, since presets match
        // regardless of the flag. Style then steps Vortex to Rings, and a click at the far right
        // of the Particles slider gives its maximum, 80.
        session.run("join", "key o", "tick");
        session.press("Enabled");
        session.press("Preset:");
        assertTrue(session.run("widgets").contains("Particles: 36"));
        session.press("Style:");
        session.click("Particles:", 1.0D);
        session.press("S:");
        session.press(">");
        String edited = session.run("widgets");
        for (String label : List.of("Disabled", "Preset: Custom", "Style: Rings", "Particles: 80", "> S: snowflake")) {
            assertTrue(edited.contains(label), label);
        }
        // The wheel moves the list one row; then the search box narrows it.
        session.run("scroll 100 150 -1", "click 100 95");
        assertTrue(session.run("widgets").contains("> S: cloud"));
        // The click at y 50 comes before typing, so the typed text goes to the search box there,
        // as in ScreenRulesTest.
        session.run("click 100 50", "type soul", "click 100 95");
        assertTrue(session.run("widgets").contains("> S: soul"));
        // At 400 by 300 the screen lays out without the search box.
        assertFalse(session.run("size 400 300", "widgets").contains("EditBox"));
        // Only the screen's request for the server copy went to the server.
        assertEquals(1, session.printed().lines().filter(line -> line.startsWith("C->S")).count());
    }

    @Test
    void previewPlaysUnsavedSettingsAndStoresNothing() throws Exception {
        // Enabled then Preset leaves a disabled Ember copy on the screen. The preview still plays
        // it for Ember's 80 ticks and leaves the server copy at DEFAULT.
        session.run("join", "tick 60", "key o", "tick");
        session.press("Enabled");
        session.press("Preset:");
        String printed = session.press("Preview") + session.run("tick 90");
        assertTrue(printed.contains("C->S particle_wake:preview"));
        List<String> ticks = ticks(printed);
        assertEquals(80, ticks.size());
        assertTrue(ticks.get(79).contains("minecraft:flame="));
        assertEquals(StormSettings.DEFAULT, session.data().settingsFor(PLAYER_ID));
    }

    @Test
    void saveStoresEchoesAndReachesTheRunningStorm() throws Exception {
        // A short wait lets the storm start, and the end_rod count of the following tick is the
        // baseline.
        session.run("join", "key o", "tick 5");
        int before = endRods(ticks(session.run("tick")).get(0));
        session.click("Particles:", 1.0D);
        String printed = session.press("Save");
        assertTrue(printed.contains("C->S particle_wake:settings_update") && printed.contains("S->C particle_wake:settings_sync"));
        assertEquals(80, session.data().settingsFor(PLAYER_ID).particlesPerTick());
        assertTrue(session.run("widgets").contains("Particles: 80"));
        // A higher end_rod count on the next tick shows that the storm already running took up the
        // saved 80 particles per tick.
        assertTrue(endRods(ticks(session.run("tick")).get(0)) > before);
    }

    @Test
    void resetShowsAndStoresTheDefaults() throws Exception {
        session.run("join", "key o", "tick");
        // Saving Ember first means Reset has a stored, non-default entry to undo.
        session.press("Preset:");
        session.press("Save");
        String printed = session.press("Reset") + session.run("widgets");
        assertTrue(printed.contains("C->S particle_wake:settings_reset"));
        assertTrue(printed.contains("Preset: Classic") && printed.contains("Particles: 30"));
        CompoundTag saved = session.data().save(new CompoundTag(), null);
        // The reset leaves no player entry in the saved data at all, rather than a stored copy of
        // the defaults.
        assertEquals(0, saved.getList("players", Tag.TAG_COMPOUND).size());
    }

    @Test
    void settingsOutlastARestart() throws Exception {
        session.run("join", "key o", "tick");
        // One Style press steps SPIRAL to DOUBLE_SPIRAL; close() runs the host's stop, which saves
        // the world's data before the new session loads the same folder.
        session.press("Style:");
        session.press("Save");
        session.close();
        session = new Session(world);
        assertTrue(session.run("join", "key o", "tick", "widgets").contains("Style: Double Spiral"));
        assertEquals(StormStyle.DOUBLE_SPIRAL, session.data().settingsFor(PLAYER_ID).style());
    }

    @Test
    void doneClosesTheScreen() throws Exception {
        session.run("join", "key o", "tick");
        session.press("Done");
        assertNull(session.host.minecraft.screen);
    }

    /**
     * Parses the number after the last "..", the highest y of that tick line.
     */
    private static double highest(String tick) {
        return Double.parseDouble(tick.substring(tick.lastIndexOf("..") + 2));
    }

    /**
     * The regex keeps only the end_rod count; with no end_rod in the line the text stays whole and
     * parseInt throws.
     */
    private static int endRods(String tick) {
        return Integer.parseInt(tick.replaceFirst(".*minecraft:end_rod=(\\d+).*", "$1"));
    }
}
