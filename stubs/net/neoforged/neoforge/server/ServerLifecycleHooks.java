package net.neoforged.neoforge.server;

import net.minecraft.server.MinecraftServer;

/**
 * Stand-in for NeoForge's ServerLifecycleHooks (NeoForge is not served here): the server running now.
 */
public final class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    private ServerLifecycleHooks() {
    }

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    public static void handleServerAboutToStart(MinecraftServer server) {
        currentServer = server;
    }
}
