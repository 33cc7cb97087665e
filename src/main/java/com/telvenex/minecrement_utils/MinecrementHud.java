/*
 * Keeps a static list of HUD overlays and draws them each frame. register() appends an Element,
 * and on its first call only it attaches one shared callback ahead of the vanilla chat layer. That
 * callback walks the list in insertion order and renders each element whose visibility supplier
 * returns true. An Element combines a Position, whose getters and setters are supplied by the
 * caller, with a SizeProvider and Renderers. It scales the matrix by its scale percent, places
 * itself inside the space left after its scaled size, and passes a DrawContext holding that origin
 * to the renderer. When render() is called with preview true, a separate preview renderer can draw
 * instead.
 */
package com.telvenex.minecrement_utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

@Environment(EnvType.CLIENT)
public final class MinecrementHud {

    /**
     * Scale bounds in percent; MinecrementConfig also uses clampScale to clamp saved scale fields.
     */
    public static final int MIN_SCALE_PERCENT = 10;
    public static final int MAX_SCALE_PERCENT = 300;

    /**
     * Insertion order is draw order, so later elements are drawn after earlier ones.
     */
    private static final List<Element> ELEMENTS = new ArrayList<>();
    /**
     * Makes registerRenderer attach the callback only once, however many elements are registered.
     */
    private static boolean rendererRegistered;

    private MinecrementHud() {
    }

    /**
     * Returns the same element so callers can register and keep it in one expression.
     */
    public static Element register(Element element) {
        ELEMENTS.add(element);
        registerRenderer();
        return element;
    }

    /**
     * Without a separate preview renderer, the normal renderer also draws the preview.
     */
    public static Element create(String id, class_2561 displayName, Position position,
            BooleanSupplier visible, SizeProvider sizeProvider, Renderer renderer) {
        return new Element(id, displayName, position, visible, sizeProvider, renderer, renderer);
    }

    public static Element create(String id, class_2561 displayName, Position position,
            BooleanSupplier visible, SizeProvider sizeProvider, Renderer renderer, Renderer previewRenderer) {
        return new Element(id, displayName, position, visible, sizeProvider, renderer, previewRenderer);
    }

    /**
     * Read-only view of the live list, so it reflects elements registered later.
     */
    public static List<Element> elements() {
        return Collections.unmodifiableList(ELEMENTS);
    }

    public static int clampScale(int scalePercent) {
        return clamp(scalePercent, MIN_SCALE_PERCENT, MAX_SCALE_PERCENT);
    }

    private static void registerRenderer() {
        if (rendererRegistered) {
            return;
        }
        rendererRegistered = true;
        HudElementRegistry.attachElementBefore(VanillaHudElements.CHAT,
                class_2960.method_60655("minecrement_utils", "hud_elements"),
                (graphics, deltaTracker) -> render(graphics));
    }

    private static void render(class_332 graphics) {
        class_310 client = class_310.method_1551();
        // Nothing is drawn without a player, while the GUI is hidden or while the player list key is held
        if (client.field_1724 == null || client.field_1690.field_1842 || client.field_1690.field_1907.method_1434()) {
            return;
        }
        // Visibility is asked anew every frame, and the non-preview renderer is used.
        for (Element element : ELEMENTS) {
            if (element.visible().getAsBoolean()) {
                element.render(graphics, client, false);
            }
        }
    }

    /**
     * Example: clamp(500, 10, 300) returns 300 and clamp(-4, 0, 220) returns 0.
     */
    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    @Environment(EnvType.CLIENT)
    public static final class Element {
        private final String id;
        private final class_2561 displayName;
        private final Position position;
        private final BooleanSupplier visible;
        private final SizeProvider sizeProvider;
        private final Renderer renderer;
        private final Renderer previewRenderer;

        private Element(String id, class_2561 displayName, Position position,
                BooleanSupplier visible, SizeProvider sizeProvider, Renderer renderer,
                Renderer previewRenderer) {
            this.id = id;
            this.displayName = displayName;
            this.position = position;
            this.visible = visible;
            this.sizeProvider = sizeProvider;
            this.renderer = renderer;
            this.previewRenderer = previewRenderer;
        }

        public String id() {
            return id;
        }

        public class_2561 displayName() {
            return displayName;
        }

        public Position position() {
            return position;
        }

        public BooleanSupplier visible() {
            return visible;
        }

        public Size size(class_310 client) {
            return sizeProvider.size(client);
        }

        /**
         * Rounds the unscaled size times the scale: a width of 120 at 150% gives 180.
         */
        public int scaledWidth(class_310 client) {
            return Math.round(size(client).width() * scale());
        }

        public int scaledHeight(class_310 client) {
            return Math.round(size(client).height() * scale());
        }

        /**
         * maxX is the room left after the scaled width, and 0 when the element is wider than the
         * screen. Example: a screen width of 400 with a scaled width of 180 gives maxX 220, and a
         * stored fraction of 0.5 then places the element at 110.
         */
        public int x(class_310 client, int screenWidth) {
            int maxX = Math.max(0, screenWidth - scaledWidth(client));
            return position.x(maxX);
        }

        public int y(class_310 client, int screenHeight) {
            int maxY = Math.max(0, screenHeight - scaledHeight(client));
            return position.y(maxY);
        }

        /**
         * scalePercent() is already clamped, so this stays within 0.1–3.0.
         */
        public float scale() {
            return position.scalePercent() / 100.0F;
        }

        /**
         * The origin is computed in unscaled screen units, then divided by the scale because
         * drawing happens after the matrix is scaled. For example, x 110 at scale 1.5 becomes 73,
         * which lands near 110 on screen. The push and pop pair keeps this element's scale from
         * affecting later drawing.
         */
        public void render(class_332 graphics, class_310 client, boolean preview) {
            float scale = scale();
            graphics.method_51448().pushMatrix();
            graphics.method_51448().scale(scale, scale);
            DrawContext context = new DrawContext(graphics, client,
                    Math.round(x(client, graphics.method_51421()) / scale),
                    Math.round(y(client, graphics.method_51443()) / scale));
            if (preview) {
                previewRenderer.render(context);
            } else {
                renderer.render(context);
            }
            graphics.method_51448().popMatrix();
        }
    }

    @Environment(EnvType.CLIENT)
    public static final class Position {
        /**
         * The element's placement and scale live outside this class and are reached only through
         * these getter and setter pairs.
         */
        private final IntSupplier xGetter;
        private final IntConsumer xSetter;
        private final IntSupplier yGetter;
        private final IntConsumer ySetter;
        private final DoubleSupplier xPercentGetter;
        private final DoubleConsumer xPercentSetter;
        private final DoubleSupplier yPercentGetter;
        private final DoubleConsumer yPercentSetter;
        private final IntSupplier scaleGetter;
        private final IntConsumer scaleSetter;

        public Position(IntSupplier xGetter, IntConsumer xSetter, IntSupplier yGetter,
                IntConsumer ySetter, DoubleSupplier xPercentGetter, DoubleConsumer xPercentSetter,
                DoubleSupplier yPercentGetter, DoubleConsumer yPercentSetter, IntSupplier scaleGetter,
                IntConsumer scaleSetter) {
            this.xGetter = xGetter;
            this.xSetter = xSetter;
            this.yGetter = yGetter;
            this.ySetter = ySetter;
            this.xPercentGetter = xPercentGetter;
            this.xPercentSetter = xPercentSetter;
            this.yPercentGetter = yPercentGetter;
            this.yPercentSetter = yPercentSetter;
            this.scaleGetter = scaleGetter;
            this.scaleSetter = scaleSetter;
        }

        /**
         * A non-negative fraction takes priority: it is clamped to 0–1, multiplied by maxX and
         * rounded. Otherwise the pixel value is clamped to 0–maxX, so a pixel x of 500 with maxX
         * 220 yields 220.
         */
        public int x(int maxX) {
            double percent = xPercentGetter.getAsDouble();
            if (percent >= 0.0D) {
                return Math.round((float) (clampPercent(percent) * maxX));
            }
            return clamp(xGetter.getAsInt(), 0, maxX);
        }

        /**
         * Stores both the pixel value and its fraction of maxX, so x() uses the fraction afterward
         * and the element keeps its relative spot when the free space changes. Example: x 55 with
         * maxX 220 stores 55 and 0.25; a maxX of 0 stores 0.0 instead of dividing by zero.
         */
        public void setX(int x, int maxX) {
            int clampedX = clamp(x, 0, maxX);
            xSetter.accept(clampedX);
            xPercentSetter.accept(maxX <= 0 ? 0.0D : (double) clampedX / maxX);
        }

        /**
         * Vertical counterpart of x(), with the same fraction-over-pixel priority.
         */
        public int y(int maxY) {
            double percent = yPercentGetter.getAsDouble();
            if (percent >= 0.0D) {
                return Math.round((float) (clampPercent(percent) * maxY));
            }
            return clamp(yGetter.getAsInt(), 0, maxY);
        }

        public void setY(int y, int maxY) {
            int clampedY = clamp(y, 0, maxY);
            ySetter.accept(clampedY);
            yPercentSetter.accept(maxY <= 0 ? 0.0D : (double) clampedY / maxY);
        }

        /**
         * Clamps on read too, so a value written to the backing field by other means still yields
         * a scale of 10–300.
         */
        public int scalePercent() {
            return clampScale(scaleGetter.getAsInt());
        }

        public void setScalePercent(int scalePercent) {
            scaleSetter.accept(clampScale(scalePercent));
        }

        private double clampPercent(double percent) {
            return Math.max(0.0D, Math.min(1.0D, percent));
        }
    }

    @FunctionalInterface
    @Environment(EnvType.CLIENT)
    public interface SizeProvider {
        Size size(class_310 client);
    }

    @FunctionalInterface
    @Environment(EnvType.CLIENT)
    public interface Renderer {
        void render(DrawContext context);
    }

    @Environment(EnvType.CLIENT)
    public record Size(int width, int height) {
    }

    @Environment(EnvType.CLIENT)
    public record DrawContext(class_332 graphics, class_310 client, int x, int y) {
        public class_327 font() {
            return client.field_1772;
        }

        public void drawString(class_2561 text, int xOffset, int yOffset, int color, boolean shadow) {
            graphics.method_51439(font(), text, x + xOffset, y + yOffset, color, shadow);
        }

        public void drawString(String text, int xOffset, int yOffset, int color, boolean shadow) {
            graphics.method_51433(font(), text, x + xOffset, y + yOffset, color, shadow);
        }

        public void drawCenteredString(String text, int centerXOffset, int yOffset, int color, boolean shadow) {
            // Centers by subtracting half the method_1727 result for the text, with integer
            // division, so a result of 41 shifts the text left by 20.
            graphics.method_51433(font(), text, x + centerXOffset - font().method_1727(text) / 2, y + yOffset, color, shadow);
        }
    }
}
