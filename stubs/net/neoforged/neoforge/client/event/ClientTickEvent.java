package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/**
 * Stand-in for NeoForge's ClientTickEvent (NeoForge is not served here).
 */
public abstract class ClientTickEvent extends Event {
    /**
     * Posted after each client tick.
     */
    public static final class Post extends ClientTickEvent {
    }
}
