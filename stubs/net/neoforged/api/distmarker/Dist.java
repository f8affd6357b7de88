package net.neoforged.api.distmarker;

/**
 * Stand-in for NeoForge's Dist (NeoForge is not served here): the side the game runs as.
 */
public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
