package dev.quatero.text;

import java.awt.Color;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;

/**
 * Turns the markup used in messages, titles and item names into the server's colour text:
 * {@code &} codes, {@code <#RRGGBB>} (its closing {@code </#RRGGBB>} is dropped) and
 * {@code <gradient:#RRGGBB:#RRGGBB>text</gradient>}.
 */
public final class TextParser {

    private static final Pattern GRADIENT = Pattern
            .compile("<gradient:#([0-9a-fA-F]{6}):#([0-9a-fA-F]{6})>(.*?)</gradient>");
    private static final Pattern HEX = Pattern.compile("<(/?)#([0-9a-fA-F]{6})>");

    private TextParser() {
    }

    public static String parse(String text) {
        Matcher gradient = GRADIENT.matcher(text);
        StringBuilder out = new StringBuilder();
        while (gradient.find()) {
            gradient.appendReplacement(out, Matcher.quoteReplacement(
                    gradient(gradient.group(3), Color.decode("#" + gradient.group(1)),
                            Color.decode("#" + gradient.group(2)))));
        }
        gradient.appendTail(out);

        Matcher hex = HEX.matcher(out.toString());
        out = new StringBuilder();
        while (hex.find()) {
            // A closing tag only ends the span; the next colour takes over from there.
            String colour = hex.group(1).isEmpty() ? ChatColor.of("#" + hex.group(2)).toString() : "";
            hex.appendReplacement(out, Matcher.quoteReplacement(colour));
        }
        hex.appendTail(out);
        return ChatColor.translateAlternateColorCodes('&', out.toString());
    }

    /** Colours each character on its own, stepping from start to end across the text. */
    private static String gradient(String text, Color start, Color end) {
        StringBuilder out = new StringBuilder();
        int steps = Math.max(1, text.length() - 1);
        for (int i = 0; i < text.length(); i++) {
            double t = (double) i / steps;
            Color colour = new Color(
                    (int) Math.round(start.getRed() + (end.getRed() - start.getRed()) * t),
                    (int) Math.round(start.getGreen() + (end.getGreen() - start.getGreen()) * t),
                    (int) Math.round(start.getBlue() + (end.getBlue() - start.getBlue()) * t));
            out.append(ChatColor.of(colour)).append(text.charAt(i));
        }
        return out.toString();
    }
}
