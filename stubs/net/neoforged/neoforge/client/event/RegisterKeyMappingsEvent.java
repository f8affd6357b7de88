package net.neoforged.neoforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.Event;

/**
 * Stand-in for NeoForge's RegisterKeyMappingsEvent (NeoForge is not served here): adds mappings to
 * the game's key list.
 */
public final class RegisterKeyMappingsEvent extends Event {
    public void register(KeyMapping mapping) {
        Minecraft.getInstance().keyMappings.add(mapping);
    }
}
