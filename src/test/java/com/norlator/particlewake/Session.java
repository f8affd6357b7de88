/*
 * Wraps a host on a world folder and captures everything it prints to standard out and error.
 * run() returns only the text produced by the commands passed to it, by slicing the capture from
 * its length before the commands. click() finds a widget in the "widgets" listing by its label and
 * clicks a point inside it. Closing stops the host and restores the real streams, so each session
 * must be closed before the next one starts in the same test.
 */
package com.norlator.particlewake;

import com.norlator.particlewake.server.PlayerStormSettingsData;

import examplehost.ExampleHost;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The example host on a world folder, driven by its commands, with what it prints captured.
 */
final class Session implements AutoCloseable {
    /**
     * The groups are x, y, width, height and label, in the form the host prints for each child
     * widget of the screen.
     */
    private static final Pattern WIDGET = Pattern.compile("\\w+ (\\d+),(\\d+) (\\d+)x(\\d+) (.*)");
    /**
     * Kept once, when the class loads, so close() can restore the real streams even after several
     * sessions.
     */
    private static final PrintStream OUT = System.out;
    private static final PrintStream ERR = System.err;

    final ExampleHost host;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    Session(Path world) {
        // Auto-flush keeps the captured bytes current for each printed() read.
        PrintStream capture = new PrintStream(printed, true, StandardCharsets.UTF_8);
        System.setOut(capture);
        System.setErr(capture);
        // The streams are redirected first, so whatever the host prints while loading the mod is
        // captured too.
        host = new ExampleHost(world);
    }

    static List<String> ticks(String printed) {
        return printed.lines().filter(line -> line.startsWith("tick ")).toList();
    }

    String printed() {
        return printed.toString(StandardCharsets.UTF_8);
    }

    String run(String... commands) throws IOException {
        int start = printed().length();
        for (String command : commands) {
            host.run(command);
        }
        return printed().substring(start);
    }

    /**
     * Clicks the widget with that label, or whose label starts with it when it ends in a colon, at
     * that fraction of its width.
     */
    String click(String label, double across) throws IOException {
        for (String line : run("widgets").lines().toList()) {
            Matcher widget = WIDGET.matcher(line);
            if (widget.matches() && (label.endsWith(":") ? widget.group(5).startsWith(label) : widget.group(5).equals(label))) {
                // The click skips 4 px at each end: for a widget at x 20 that is 200 wide, an
                // across of 1.0 gives 20 + 4 + 192 = 216. The click's y is the widget's vertical
                // middle.
                double x = Integer.parseInt(widget.group(1)) + 4 + across * (Integer.parseInt(widget.group(3)) - 8);
                return run("click " + x + " " + (Integer.parseInt(widget.group(2)) + Integer.parseInt(widget.group(4)) / 2));
            }
        }
        // Reached only when no listed widget matches the label.
        throw new AssertionError("no widget " + label);
    }

    String press(String label) throws IOException {
        return click(label, 0.5D);
    }

    PlayerStormSettingsData data() {
        return PlayerStormSettingsData.get(host.server);
    }

    @Override
    public void close() throws IOException {
        // The host's stop saves the world's data, which a later Session on the same folder reads
        // back.
        host.run("stop");
        System.setOut(OUT);
        System.setErr(ERR);
    }
}
