package net.minecraft.core;

/**
 * Stand-in for Minecraft's HolderLookup (Minecraft is not served here); this mod's saved data reads
 * no registries through it.
 */
public interface HolderLookup {
    interface Provider {
    }
}
