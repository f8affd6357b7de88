package com.norlator.particlewake.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.norlator.particlewake.ParticleWake;
import com.norlator.particlewake.network.ParticleWakeNetwork;
import com.norlator.particlewake.network.StormSettingsRequestPayload;
import com.norlator.particlewake.settings.StormSettings;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Registers only on the client, so the key binding and screen code never load on a dedicated
 * server.
 */
@EventBusSubscriber(modid = ParticleWake.MOD_ID, value = Dist.CLIENT)
public final class ParticleWakeClient {
    private static final KeyMapping OPEN_SETTINGS_KEY = new KeyMapping(
            "key.particle_wake.open_settings",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_O,
            "key.categories.misc"
    );

    private static StormSettings cachedSettings = StormSettings.DEFAULT;

    private ParticleWakeClient() {
    }

    public static void registerModBus(IEventBus modBus) {
        modBus.addListener(ParticleWakeClient::registerKeyMappings);
        // Settings sent by the server arrive through receiveSettings; without this hook the cache
        // stays at DEFAULT.
        ParticleWakeNetwork.setClientSettingsReceiver(ParticleWakeClient::receiveSettings);
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // Drains every press queued since the last tick, so a fast double press opens the screen
        // twice instead of leaving a click pending.
        while (OPEN_SETTINGS_KEY.consumeClick()) {
            openSettingsScreen();
        }
    }

    public static void openSettingsScreen() {
        // Shows the cached copy at once, then asks the server for its current settings; the reply
        // reaches the open screen through receiveSettings.
        Minecraft.getInstance().setScreen(new StormSettingsScreen(cachedSettings));
        PacketDistributor.sendToServer(StormSettingsRequestPayload.INSTANCE);
    }

    public static void receiveSettings(StormSettings settings) {
        // Normalized before caching, so both the cache and the open screen hold the same cleaned
        // values.
        cachedSettings = settings.normalized();

        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.screen instanceof StormSettingsScreen settingsScreen) {
            settingsScreen.loadFromServer(cachedSettings);
        }
    }

    public static StormSettings cachedSettings() {
        return cachedSettings;
    }

    private static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(OPEN_SETTINGS_KEY);
    }
}
