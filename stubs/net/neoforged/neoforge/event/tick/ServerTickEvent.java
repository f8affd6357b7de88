package net.neoforged.neoforge.event.tick;

import net.neoforged.bus.api.Event;

/**
 * Stand-in for NeoForge's ServerTickEvent (NeoForge is not served here).
 */
public abstract class ServerTickEvent extends Event {
    /**
     * Posted after each server tick.
     */
    public static final class Post extends ServerTickEvent {
    }
}
