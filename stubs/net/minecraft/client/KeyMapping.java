package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.neoforged.neoforge.client.settings.KeyConflictContext;

/**
 * Stand-in for Minecraft's KeyMapping (Minecraft is not served here): counts presses of its key
 * until they are consumed.
 */
public final class KeyMapping {
    private final int keyCode;
    private int clickCount;

    public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int keyCode, String category) {
        this.keyCode = keyCode;
    }

    /**
     * One press of a key: a click on each of the game's mappings bound to it.
     */
    public static void click(int keyCode) {
        for (KeyMapping mapping : Minecraft.getInstance().keyMappings) {
            if (mapping.keyCode == keyCode) {
                mapping.clickCount++;
            }
        }
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }
}
