package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Stand-in for Minecraft's AbstractWidget (Minecraft is not served here): a box with a label that
 * takes clicks inside its bounds.
 */
public abstract class AbstractWidget {
    protected final int x;
    protected final int y;
    protected final int width;
    protected final int height;
    private Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public Component getMessage() {
        return message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    /**
     * Bounds only here, unlike Minecraft's, which also needs the widget to be active and visible.
     */
    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public void onClick(double mouseX, double mouseY) {
    }

    public boolean charTyped(char character, int modifiers) {
        return false;
    }

    public void render(GuiGraphics graphics) {
        graphics.fill(x, y, x + width, y + height, 0xFF3C3C3C);
        graphics.renderOutline(x, y, width, height, 0xFF000000);
        graphics.drawCenteredString(Minecraft.getInstance().font, message, x + width / 2, y + (height - 9) / 2, 0xFFFFFFFF);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " " + x + "," + y + " " + width + "x" + height + " " + message.getString();
    }
}
