package net.neoforged.neoforge.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Stand-in for NeoForge's PacketDistributor (NeoForge is not served here), for a single-player
 * world: a payload is encoded with its registered codec, a line tells that it crossed, and the other
 * side decodes it and runs its handler at once.
 */
public final class PacketDistributor {
    private PacketDistributor() {
    }

    /**
     * The sender is the world's one player, or none before it joins.
     */
    public static void sendToServer(CustomPacketPayload payload) {
        deliver(payload, true, ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayers().stream().findFirst().orElse(null));
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        deliver(payload, false, null);
    }

    private static void deliver(CustomPacketPayload payload, boolean toServer, Player sender) {
        PayloadRegistrar.Registration<?> registration = PayloadRegistrar.registration(payload.type().id());
        if (registration == null || registration.toServer() != toServer) {
            throw new IllegalStateException("No " + (toServer ? "server" : "client") + "bound payload registered as " + payload.type().id());
        }
        handle(registration, payload, toServer, new Context(sender));
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void handle(PayloadRegistrar.Registration<T> registration, CustomPacketPayload payload, boolean toServer, Context context) {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        registration.codec().encode(buffer, (T) payload);
        System.out.println((toServer ? "C->S " : "S->C ") + payload.type().id() + " " + buffer.readableBytes() + " bytes");
        registration.handler().accept(registration.codec().decode(buffer), context);
    }

    private record Context(Player player) implements IPayloadContext {
        @Override
        public void enqueueWork(Runnable task) {
            task.run();
        }
    }
}
