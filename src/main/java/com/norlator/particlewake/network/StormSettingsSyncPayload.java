/*
 * Server-to-client payload carrying the settings the server now holds for the receiving player.
 * The server sends it in answer to requests, updates and resets. Encoding is delegated entirely to
 * StormSettings.STREAM_CODEC.
 */
package com.norlator.particlewake.network;

import com.norlator.particlewake.ParticleWake;
import com.norlator.particlewake.settings.StormSettings;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record StormSettingsSyncPayload(StormSettings settings) implements CustomPacketPayload {
    public static final Type<StormSettingsSyncPayload> TYPE = new Type<>(ParticleWake.id("settings_sync"));
    /**
     * The decoded settings are not checked here; the client handler normalizes them before passing
     * them on, so out-of-range values never reach the receiver.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, StormSettingsSyncPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public StormSettingsSyncPayload decode(RegistryFriendlyByteBuf buffer) {
            return new StormSettingsSyncPayload(StormSettings.STREAM_CODEC.decode(buffer));
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buffer, StormSettingsSyncPayload payload) {
            StormSettings.STREAM_CODEC.encode(buffer, payload.settings());
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
