package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;

/**
 * Stand-in for Minecraft's client (Minecraft is not served here): the open screen, the key list, the
 * font and the GUI window's size.
 */
public final class Minecraft {
    private static Minecraft instance;

    public final Font font = new Font();
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    public Screen screen;
    private int width = 640;
    private int height = 360;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /**
     * Lays the new screen out at the window's size; null closes the open one.
     */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(width, height);
        }
    }

    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
        setScreen(screen);
    }
}
