package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Stand-in for Minecraft's EditBox (Minecraft is not served here): typed characters append to its
 * value, up to its maximum length, and go to its responder.
 */
public final class EditBox extends AbstractWidget {
    private String value = "";
    private Component hint = Component.empty();
    private int maxLength = 32;
    private Consumer<String> responder = text -> {
    };

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public String getValue() {
        return value;
    }

    /**
     * Keeps the text whole, whereas Minecraft's EditBox cuts a value longer than the maximum
     * length down to it.
     */
    public void setValue(String value) {
        this.value = value;
        responder.accept(value);
    }

    /**
     * Appends at the end and takes any character, whereas Minecraft's inserts at the cursor and
     * drops characters not allowed in chat.
     */
    @Override
    public boolean charTyped(char character, int modifiers) {
        if (value.length() >= maxLength) {
            return false;
        }
        value += character;
        responder.accept(value);
        return true;
    }

    @Override
    public void render(GuiGraphics graphics) {
        graphics.fill(x, y, x + width, y + height, 0xFF000000);
        graphics.renderOutline(x, y, width, height, 0xFFA0A0A0);
        Font font = Minecraft.getInstance().font;
        graphics.drawString(font, value.isEmpty() ? hint.getString() : value, x + 4, y + (height - 9) / 2, value.isEmpty() ? 0xFF707070 : 0xFFE0E0E0, true);
    }

    @Override
    public String toString() {
        return super.toString() + " [" + value + "]";
    }
}
