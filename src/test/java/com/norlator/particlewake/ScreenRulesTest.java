/*
 * Checks hit-testing and layout of the settings screen's particle list by clicking at fixed
 * coordinates after the list opens in setUp. For a row click, the row index is (y - 88) / 15. The
 * list selects nothing when the click falls in the header, beyond the filtered entries, or in a
 * window too narrow to show the list.
 */
package com.norlator.particlewake;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The particle list and the layout of the settings screen, on the 640 by 360 window: the list's
 * header spans y 66 to 87, and its 14 rows of 15 px start at y 88.
 */
class ScreenRulesTest {
    @TempDir
    Path world;
    Session session;

    @BeforeEach
    void open() throws Exception {
        session = new Session(world);
        session.run("join", "key o", "tick");
    }

    @AfterEach
    void stop() throws Exception {
        session.close();
    }

    @Test
    void clickOnTheListHeaderSelectsNothing() throws Exception {
        // y 80 falls in the header, so the selection stays end_rod; y 88 is the first row, the
        // first particle in the list.
        assertTrue(session.run("click 100 80", "widgets").contains("> P: end_rod"));
        assertTrue(session.run("click 100 88", "widgets").contains("> P: angry_villager"));
    }

    @Test
    void searchNarrowsTheListAndRowsBeyondItSelectNothing() throws Exception {
        // The host trims the typed text, so the trailing space is dropped and the query is FLAME,
        // matched against lower-case ids. Row (120 - 88) / 15 = 2 is past the narrowed entries and
        // leaves end_rod selected.
        session.run("click 100 50", "type FLAME ", "click 100 120");
        assertTrue(session.run("widgets").contains("> P: end_rod"));
        // Row (103 - 88) / 15 = 1, the second match.
        session.run("click 100 103");
        assertTrue(session.run("widgets").contains("> P: soul_fire_fl"));
    }

    @Test
    void wheelStopsAtBothEndsOfTheList() throws Exception {
        // Twelve steps down are more than enough to reach the bottom, and y 290 is row (290 - 88)
        // / 15 = 13, the last of the 14 rows.
        for (int i = 0; i < 12; i++) {
            session.run("scroll 100 150 -1");
        }
        assertTrue(session.run("click 100 290", "widgets").contains("> P: witch"));
        session.run("scroll 100 150 1", "click 100 290");
        assertTrue(session.run("widgets").contains("> P: soul_fire_fl"));
        // Twelve steps up bring the list back to its top, so the first row again holds the first
        // particle.
        for (int i = 0; i < 12; i++) {
            session.run("scroll 100 150 1");
        }
        assertTrue(session.run("click 100 88", "widgets").contains("> P: angry_villager"));
    }

    @Test
    void narrowWindowHasNoListAndStacksTheSliders() throws Exception {
        // The sliders stack in one column with their left edge at x 22, and a click where the list
        // would be leaves the selection alone.
        String widgets = session.run("size 340 260", "widgets");
        assertFalse(widgets.contains("EditBox"));
        assertEquals(6, widgets.lines().filter(line -> line.startsWith("RangeSlider 22,")).count());
        assertTrue(session.run("click 100 95", "widgets").contains("> P: end_rod"));
    }
}
