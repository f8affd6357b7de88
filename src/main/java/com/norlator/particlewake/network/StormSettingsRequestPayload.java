/*
 * Client-to-server payload with no fields that asks the server to reply with the sender's stored
 * settings. Because the record is empty, one shared INSTANCE serves for every request.
 */
package com.norlator.particlewake.network;

import com.norlator.particlewake.ParticleWake;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record StormSettingsRequestPayload() implements CustomPacketPayload {
    public static final StormSettingsRequestPayload INSTANCE = new StormSettingsRequestPayload();
    public static final Type<StormSettingsRequestPayload> TYPE = new Type<>(ParticleWake.id("settings_request"));
    /**
     * StreamCodec.unit writes no bytes and always decodes to INSTANCE, so the packet's type id
     * alone carries the request.
     */
    public static final StreamCodec<ByteBuf, StormSettingsRequestPayload> STREAM_CODEC = StreamCodec.unit(INSTANCE);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
