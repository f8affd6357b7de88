package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

/**
 * Stand-in for NeoForge's IPayloadContext (NeoForge is not served here): the player that sent a
 * payload to the server, and the game thread's work queue.
 */
public interface IPayloadContext {
    Player player();

    void enqueueWork(Runnable task);
}
