/*
 * Client-to-server payload carrying settings that the sender wants stored as its own. The codec
 * only delegates to StormSettings.STREAM_CODEC, so it has the same wire format as the sync and
 * preview payloads.
 */
package com.norlator.particlewake.network;

import com.norlator.particlewake.ParticleWake;
import com.norlator.particlewake.settings.StormSettings;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record StormSettingsUpdatePayload(StormSettings settings) implements CustomPacketPayload {
    public static final Type<StormSettingsUpdatePayload> TYPE = new Type<>(ParticleWake.id("settings_update"));
    /**
     * Decoding accepts any values the settings codec can read. Range checks happen later, when the
     * server handler normalizes the settings before storing them.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, StormSettingsUpdatePayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public StormSettingsUpdatePayload decode(RegistryFriendlyByteBuf buffer) {
            return new StormSettingsUpdatePayload(StormSettings.STREAM_CODEC.decode(buffer));
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buffer, StormSettingsUpdatePayload payload) {
            StormSettings.STREAM_CODEC.encode(buffer, payload.settings());
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
