package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

/**
 * Stand-in for Minecraft's ServerPlayer (Minecraft is not served here): a player on the server, in
 * its overworld.
 */
public final class ServerPlayer extends Player {
    public final MinecraftServer server;

    public ServerPlayer(MinecraftServer server, UUID id) {
        super(id);
        this.server = server;
    }

    public ServerLevel serverLevel() {
        return server.overworld();
    }
}
