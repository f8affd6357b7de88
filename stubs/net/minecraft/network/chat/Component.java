package net.minecraft.network.chat;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for Minecraft's text Component (Minecraft is not served here). A translatable one takes
 * its text from assets/NAMESPACE/lang/en_us.json on the class path, the namespace being the key's
 * second part, or shows the key.
 */
public final class Component {
    private final String text;

    private Component(String text) {
        this.text = text;
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    public static Component empty() {
        return literal("");
    }

    public static Component translatable(String key) {
        String[] parts = key.split("\\.");
        String lang = parts.length < 2 ? null : "assets/" + parts[1] + "/lang/en_us.json";
        try (InputStream in = lang == null ? null : Component.class.getClassLoader().getResourceAsStream(lang)) {
            if (in != null) {
                String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                Matcher entry = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
                if (entry.find()) {
                    return literal(entry.group(1));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return literal(key);
    }

    public String getString() {
        return text;
    }
}
