package net.neoforged.neoforge.client.settings;

/**
 * Stand-in for NeoForge's KeyConflictContext (NeoForge is not served here).
 */
public enum KeyConflictContext {
    IN_GAME
}
