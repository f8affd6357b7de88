package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Stand-in for Minecraft's AbstractSliderButton (Minecraft is not served here): a click sets the
 * 0..1 value from its x along the track.
 */
public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    protected AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    @Override
    public void onClick(double mouseX, double mouseY) {
        value = Math.max(0.0D, Math.min(1.0D, (mouseX - (x + 4)) / (width - 8)));
        applyValue();
    }

    @Override
    public void render(GuiGraphics graphics) {
        super.render(graphics);
        int thumbX = x + (int) (value * (width - 8));
        graphics.renderOutline(thumbX, y, 8, height, 0xFFC0C0C0);
    }
}
