/*
 * Registers the five custom payloads and handles each one: four client-to-server payloads that
 * request, update, preview or reset a player's storm settings, and one server-to-client sync that
 * carries settings back. Each server handler returns early unless the sender is a ServerPlayer.
 * Update, preview and sync normalize the settings they receive; update and reset then change the
 * per-player record in PlayerStormSettingsData and reply with a sync. On the client, the sync
 * handler passes the settings to a replaceable receiver on the main thread.
 */
package com.norlator.particlewake.network;

import com.norlator.particlewake.ParticleWake;
import com.norlator.particlewake.server.PlayerStormSettingsData;
import com.norlator.particlewake.settings.StormSettings;

import java.util.function.Consumer;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ParticleWakeNetwork {
    /**
     * Client-side callback for every synced settings value. It starts as a no-op, so a sync that
     * arrives before a receiver is installed is dropped instead of failing.
     */
    private static Consumer<StormSettings> clientSettingsReceiver = settings -> {
    };

    private ParticleWakeNetwork() {
    }

    public static void registerPayloads(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToServer(StormSettingsRequestPayload.TYPE, StormSettingsRequestPayload.STREAM_CODEC, ParticleWakeNetwork::handleSettingsRequest);
        registrar.playToServer(StormSettingsUpdatePayload.TYPE, StormSettingsUpdatePayload.STREAM_CODEC, ParticleWakeNetwork::handleSettingsUpdate);
        registrar.playToServer(StormPreviewPayload.TYPE, StormPreviewPayload.STREAM_CODEC, ParticleWakeNetwork::handlePreview);
        registrar.playToServer(StormSettingsResetPayload.TYPE, StormSettingsResetPayload.STREAM_CODEC, ParticleWakeNetwork::handleReset);
        registrar.playToClient(StormSettingsSyncPayload.TYPE, StormSettingsSyncPayload.STREAM_CODEC, ParticleWakeNetwork::handleSettingsSync);
    }

    public static void setClientSettingsReceiver(Consumer<StormSettings> receiver) {
        // A null receiver becomes a no-op, so handleSettingsSync never has to null-check the
        // field.
        clientSettingsReceiver = receiver == null ? settings -> {
        } : receiver;
    }

    public static void sendSettings(ServerPlayer player) {
        // A player with no stored entry gets StormSettings.DEFAULT, already normalized by
        // settingsFor.
        StormSettings settings = PlayerStormSettingsData.get(player.server).settingsFor(player.getUUID());
        PacketDistributor.sendToPlayer(player, new StormSettingsSyncPayload(settings));
    }

    private static void handleSettingsRequest(StormSettingsRequestPayload payload, IPayloadContext context) {
        if (context.player() instanceof ServerPlayer player) {
            sendSettings(player);
        }
    }

    private static void handleSettingsUpdate(StormSettingsUpdatePayload payload, IPayloadContext context) {
        if (!(context.player() instanceof ServerPlayer player)) {
            return;
        }
        // The client's values are normalized before they are stored, so the sync echoed back
        // matches what was saved rather than what was sent.
        StormSettings settings = payload.settings().normalized();
        PlayerStormSettingsData.get(player.server).setSettings(player.getUUID(), settings);
        PacketDistributor.sendToPlayer(player, new StormSettingsSyncPayload(settings));
    }

    private static void handlePreview(StormPreviewPayload payload, IPayloadContext context) {
        if (!(context.player() instanceof ServerPlayer player)) {
            return;
        }
        StormSettings settings = payload.settings().normalized();
        // A preview applies the normalized settings once and stores nothing, so it does not change
        // what later requests return.
        ParticleWake.previewStorm(player, settings);
    }

    private static void handleReset(StormSettingsResetPayload payload, IPayloadContext context) {
        if (!(context.player() instanceof ServerPlayer player)) {
            return;
        }
        PlayerStormSettingsData.get(player.server).resetSettings(player.getUUID());
        // DEFAULT is sent as is, because the stored entry was just removed; the client normalizes
        // it on receipt.
        PacketDistributor.sendToPlayer(player, new StormSettingsSyncPayload(StormSettings.DEFAULT));
    }

    private static void handleSettingsSync(StormSettingsSyncPayload payload, IPayloadContext context) {
        // enqueueWork moves the receiver call off the network thread onto the main game thread, so
        // the receiver can safely touch client state.
        context.enqueueWork(() -> clientSettingsReceiver.accept(payload.settings().normalized()));
    }
}
