/*
 * Keeps per-player storm settings keyed by UUID as world saved data under a fixed name. get
 * fetches or creates the instance held by the overworld's data storage. setSettings and
 * resetSettings mark the data dirty so the game writes it out through save. load rebuilds the map
 * from the "players" list. Settings are normalized both when written and when read, and a player
 * with no entry reads as the defaults.
 */
package com.norlator.particlewake.server;

import com.norlator.particlewake.settings.StormSettings;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public final class PlayerStormSettingsData extends SavedData {
    /**
     * Name of the saved-data file. Changing it means settings saved under the old name are no
     * longer read.
     */
    private static final String DATA_NAME = "particle_wake_player_settings";
    /**
     * The game calls the no-arg constructor when no saved file exists yet, and load when one does.
     */
    private static final SavedData.Factory<PlayerStormSettingsData> FACTORY = new SavedData.Factory<>(
            PlayerStormSettingsData::new,
            PlayerStormSettingsData::load
    );

    private final Map<UUID, StormSettings> settingsByPlayer = new HashMap<>();

    public static PlayerStormSettingsData get(MinecraftServer server) {
        // Always uses the overworld's storage, so every dimension shares one map.
        return server.overworld().getDataStorage().computeIfAbsent(FACTORY, DATA_NAME);
    }

    public StormSettings settingsFor(UUID playerId) {
        // Normalizing on read also covers entries restored by load, which stores fromTag results
        // without normalizing them.
        return settingsByPlayer.getOrDefault(playerId, StormSettings.DEFAULT).normalized();
    }

    public void setSettings(UUID playerId, StormSettings settings) {
        settingsByPlayer.put(playerId, settings.normalized());
        // Without setDirty the change would live only in memory and be lost on restart.
        setDirty();
    }

    public void resetSettings(UUID playerId) {
        // The entry is removed rather than set to DEFAULT, so settingsFor falls back to whatever
        // DEFAULT is at read time.
        settingsByPlayer.remove(playerId);
        setDirty();
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        // Each map entry becomes a compound holding "uuid" and "settings". The list order follows
        // HashMap iteration, so it is unspecified.
        ListTag players = new ListTag();
        settingsByPlayer.forEach((playerId, settings) -> {
            CompoundTag playerTag = new CompoundTag();
            playerTag.putUUID("uuid", playerId);
            playerTag.put("settings", settings.toTag());
            players.add(playerTag);
        });
        tag.put("players", players);
        return tag;
    }

    private static PlayerStormSettingsData load(CompoundTag tag, HolderLookup.Provider registries) {
        PlayerStormSettingsData data = new PlayerStormSettingsData();
        // getList returns an empty list when "players" is missing or holds no compounds, so such a
        // tag loads as no entries.
        ListTag players = tag.getList("players", Tag.TAG_COMPOUND);
        for (int i = 0; i < players.size(); i++) {
            CompoundTag playerTag = players.getCompound(i);
            // Entries without a player id or a settings compound are skipped
            if (!playerTag.hasUUID("uuid") || !playerTag.contains("settings", Tag.TAG_COMPOUND)) {
                continue;
            }
            // If the same UUID appears twice in the list, the later entry overwrites the earlier
            // one.
            data.settingsByPlayer.put(
                    playerTag.getUUID("uuid"),
                    StormSettings.fromTag(playerTag.getCompound("settings"))
            );
        }
        return data;
    }
}
