/*
 * Client-to-server payload with no fields that tells the server to drop the sender's stored
 * settings. One shared INSTANCE serves for every reset.
 */
package com.norlator.particlewake.network;

import com.norlator.particlewake.ParticleWake;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record StormSettingsResetPayload() implements CustomPacketPayload {
    public static final StormSettingsResetPayload INSTANCE = new StormSettingsResetPayload();
    public static final Type<StormSettingsResetPayload> TYPE = new Type<>(ParticleWake.id("settings_reset"));
    /**
     * StreamCodec.unit writes no bytes and decodes to INSTANCE, so the type id alone signals a
     * reset.
     */
    public static final StreamCodec<ByteBuf, StormSettingsResetPayload> STREAM_CODEC = StreamCodec.unit(INSTANCE);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
