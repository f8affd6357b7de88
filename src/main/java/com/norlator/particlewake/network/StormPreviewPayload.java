/*
 * Client-to-server payload that carries a full StormSettings for a one-off preview. Its codec only
 * delegates to StormSettings.STREAM_CODEC, so on the wire it is exactly the encoded settings with
 * no extra fields.
 */
package com.norlator.particlewake.network;

import com.norlator.particlewake.ParticleWake;
import com.norlator.particlewake.settings.StormSettings;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record StormPreviewPayload(StormSettings settings) implements CustomPacketPayload {
    public static final Type<StormPreviewPayload> TYPE = new Type<>(ParticleWake.id("preview"));
    /**
     * Encode and decode add no bytes of their own, so any change to StormSettings.STREAM_CODEC
     * changes this payload's format too.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, StormPreviewPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public StormPreviewPayload decode(RegistryFriendlyByteBuf buffer) {
            return new StormPreviewPayload(StormSettings.STREAM_CODEC.decode(buffer));
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buffer, StormPreviewPayload payload) {
            StormSettings.STREAM_CODEC.encode(buffer, payload.settings());
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
