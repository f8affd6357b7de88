package net.neoforged.fml.common;

/**
 * Stand-in for NeoForge's @Mod (NeoForge is not served here): marks the mod's main class.
 */
public @interface Mod {
    String value();
}
