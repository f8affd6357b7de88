/*
 * Screen that edits a local StormSettings value and talks to the server only through Preview, Save
 * and Reset. Each widget callback reassigns the settings field to the result of a with... method,
 * then either refreshes the button labels or rebuilds all widgets so the sliders pick up new
 * values. The geometry is recomputed by layout() from the current screen size in init, render,
 * click and scroll handling, so drawn rows and hit-testing always agree. On panels at least 560
 * wide, a searchable, scrollable list of simple particle ids sits beside the controls. A list
 * click or the < and > buttons set the particle in the selected slot.
 */
package com.norlator.particlewake.client;

import com.norlator.particlewake.network.StormPreviewPayload;
import com.norlator.particlewake.network.StormSettingsResetPayload;
import com.norlator.particlewake.network.StormSettingsUpdatePayload;
import com.norlator.particlewake.settings.StormPreset;
import com.norlator.particlewake.settings.StormSettings;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.PacketDistributor;

public final class StormSettingsScreen extends Screen {
    /**
     * Pixel height of one list row; drawing and click hit-testing both step by it, so they stay
     * aligned.
     */
    private static final int ROW_HEIGHT = 15;

    /**
     * Sorted ids of every registered particle type that is a SimpleParticleType, built once per
     * screen; the search filter and the < > cycling both index into it.
     */
    private final List<String> simpleParticles;

    /**
     * Working copy; edits stay local until Preview or Save sends it.
     */
    private StormSettings settings;
    /**
     * Chooses which of the three particle fields the list and the < > buttons edit; init does not
     * reset it, so it survives rebuilds.
     */
    private ParticleSlot selectedSlot = ParticleSlot.PRIMARY;
    private EditBox searchBox;
    private Button enabledButton;
    private Button presetButton;
    private Button styleButton;
    private Button primaryButton;
    private Button secondaryButton;
    private Button accentButton;
    /**
     * Index of the first visible row in the filtered list; clamped in drawParticleList and
     * mouseScrolled, and reset to 0 whenever the search text changes.
     */
    private int listScroll;

    public StormSettingsScreen(StormSettings settings) {
        super(Component.translatable("screen.particle_wake.settings"));
        this.settings = settings.normalized();
        // Ids are stored as strings such as namespace:path, sorted by plain string order.
        this.simpleParticles = BuiltInRegistries.PARTICLE_TYPE.keySet().stream()
                .filter(id -> BuiltInRegistries.PARTICLE_TYPE.get(id) instanceof SimpleParticleType)
                .map(ResourceLocation::toString)
                .sorted(Comparator.naturalOrder())
                .toList();
    }

    /**
     * Replaces any unsaved local edits with the server copy. The widgets are built again so that
     * the sliders show it too.
     */
    public void loadFromServer(StormSettings settings) {
        this.settings = settings.normalized();
        rebuildWidgets();
    }

    @Override
    protected void init() {
        // Computed from the current width and height, so a resize that reruns init lays the
        // widgets out again.
        Layout layout = layout();
        int buttonY = layout.controlY();
        int buttonGap = 4;
        // Three top buttons share the width with two 4-pixel gaps; with controlWidth 400 each is
        // (400 - 8) / 3 = 130, and the style button takes the rest, 400 - 268 = 132, so rounding
        // slack lands on the last one.
        int topButtonWidth = (layout.controlWidth() - buttonGap * 2) / 3;
        // Same split for the slot buttons, but never narrower than 54.
        int slotButtonWidth = Math.max(54, (layout.controlWidth() - buttonGap * 2) / 3);

        // The search box exists only when the list is shown; otherwise it is null, which
        // filteredParticles treats as an empty query.
        if (layout.showParticleList()) {
            // A rebuild keeps the query typed so far.
            String query = searchBox == null ? "" : searchBox.getValue();
            searchBox = addRenderableWidget(new EditBox(
                    font,
                    layout.listX(),
                    layout.contentY(),
                    layout.listWidth(),
                    18,
                    Component.literal("Search")
            ));
            searchBox.setHint(Component.literal("Search"));
            searchBox.setMaxLength(48);
            searchBox.setValue(query);
            // Scrolls back to the top so a new filter starts at its first match.
            searchBox.setResponder(text -> listScroll = 0);
        } else {
            searchBox = null;
        }

        enabledButton = addRenderableWidget(Button.builder(Component.empty(), button -> {
            settings = settings.withEnabled(!settings.enabled());
            refreshButtonLabels();
        }).bounds(layout.controlX(), buttonY, topButtonWidth, 20).build());

        presetButton = addRenderableWidget(Button.builder(Component.empty(), button -> {
            StormPreset preset = StormPreset.nextAfter(settings);
            // Keeps the current enabled flag; a full rebuild follows because the sliders take
            // their positions from settings only when created.
            settings = preset.settingsKeepingEnabled(settings.enabled());
            rebuildWidgets();
        }).bounds(layout.controlX() + topButtonWidth + buttonGap, buttonY, topButtonWidth, 20).build());

        styleButton = addRenderableWidget(Button.builder(Component.empty(), button -> {
            // Only labels depend on the style, so a label refresh is enough here.
            settings = settings.withStyle(settings.style().next());
            refreshButtonLabels();
        }).bounds(layout.controlX() + (topButtonWidth + buttonGap) * 2, buttonY, layout.controlWidth() - (topButtonWidth + buttonGap) * 2, 20).build());

        buttonY += 24;
        primaryButton = addRenderableWidget(Button.builder(Component.empty(), button -> selectSlot(ParticleSlot.PRIMARY))
                .bounds(layout.controlX(), buttonY, slotButtonWidth, 20).build());
        secondaryButton = addRenderableWidget(Button.builder(Component.empty(), button -> selectSlot(ParticleSlot.SECONDARY))
                .bounds(layout.controlX() + slotButtonWidth + buttonGap, buttonY, slotButtonWidth, 20).build());
        accentButton = addRenderableWidget(Button.builder(Component.empty(), button -> selectSlot(ParticleSlot.ACCENT))
                .bounds(layout.controlX() + (slotButtonWidth + buttonGap) * 2, buttonY, layout.controlWidth() - (slotButtonWidth + buttonGap) * 2, 20).build());

        buttonY += 24;
        addRenderableWidget(Button.builder(Component.literal("<"), button -> cycleSelectedParticle(-1))
                .bounds(layout.controlX(), buttonY, 28, 20).build());
        addRenderableWidget(Button.builder(Component.literal(">"), button -> cycleSelectedParticle(1))
                .bounds(layout.controlX() + 32, buttonY, 28, 20).build());
        // Sends the current local settings without saving them.
        addRenderableWidget(Button.builder(Component.literal("Preview"), button -> PacketDistributor.sendToServer(new StormPreviewPayload(settings)))
                .bounds(layout.controlX() + 66, buttonY, Math.max(64, layout.controlWidth() - 66), 20).build());

        buttonY += 28;
        addCoreSliders(layout.controlX(), buttonY, layout.controlWidth());

        // Footer row sits 26 pixels above the panel's bottom edge.
        int footerY = layout.panelY() + layout.panelHeight() - 26;
        // With panelWidth 700 each footer button is (700 - 38) / 3 = 220; Done takes the
        // remainder, 700 - 24 - 454 = 222.
        int footerButtonWidth = Math.max(62, (layout.panelWidth() - 38) / 3);
        int footerX = layout.panelX() + 12;
        addRenderableWidget(Button.builder(Component.literal("Save"), button -> PacketDistributor.sendToServer(new StormSettingsUpdatePayload(settings)))
                .bounds(footerX, footerY, footerButtonWidth, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Reset"), button -> {
            // Local defaults are applied and the widgets rebuilt before the reset request goes to
            // the server.
            settings = StormSettings.DEFAULT;
            rebuildWidgets();
            PacketDistributor.sendToServer(StormSettingsResetPayload.INSTANCE);
        }).bounds(footerX + footerButtonWidth + 7, footerY, footerButtonWidth, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Done"), button -> onClose())
                .bounds(footerX + (footerButtonWidth + 7) * 2, footerY, layout.panelWidth() - 24 - (footerButtonWidth + 7) * 2, 20).build());

        // Buttons are created with empty messages, so labels are filled in once all of them exist.
        refreshButtonLabels();
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Drawing order: dimmed backdrop, panel, widgets, then the list, title and outline on top.
        graphics.fill(0, 0, width, height, 0xAA000000);
        Layout layout = layout();
        graphics.fill(layout.panelX(), layout.panelY(), layout.panelX() + layout.panelWidth(), layout.panelY() + layout.panelHeight(), 0xEE101418);
        super.render(graphics, mouseX, mouseY, partialTick);

        if (layout.showParticleList()) {
            drawParticleList(graphics, layout);
        } else {
            // Without the list, only the slot heading is drawn above the controls.
            graphics.drawString(font, "Particle: " + selectedSlot.label(), layout.controlX(), layout.controlY() - 12, 0xFF9DA7B3, false);
        }

        graphics.drawCenteredString(font, title, width / 2, layout.panelY() + 10, 0xFFFFFFFF);
        graphics.renderOutline(layout.panelX(), layout.panelY(), layout.panelWidth(), layout.panelHeight(), 0xAA73D2FF);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The list is not a widget, so left clicks are tested against it first; a miss falls
        // through to the widgets.
        if (button == 0 && selectParticleFromList(mouseX, mouseY)) {
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        Layout layout = layout();
        if (layout.showParticleList() && isOverList(layout, mouseX, mouseY)) {
            int maxScroll = maxListScroll(layout, filteredParticles());
            // Moves exactly one row per scroll event whatever its magnitude; scrolling up
            // (positive) lowers listScroll, clamped to 0..maxScroll.
            listScroll = Math.max(0, Math.min(maxScroll, listScroll - (int) Math.signum(scrollY)));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private void addCoreSliders(int x, int y, int availableWidth) {
        // Below 320 pixels the six sliders stack in one column 22 apart; otherwise they form three
        // rows of two.
        if (availableWidth < 320) {
            addVerticalSliders(x, y, availableWidth);
            return;
        }

        // With availableWidth 400 each column is 198 wide and the right one starts at x + 202.
        int width = (availableWidth - 4) / 2;
        int rightX = x + width + 4;
        // Sliders report doubles, so integer settings are rounded.
        addSlider(x, y, width, "Particles", 1, 80, settings.particlesPerTick(), 0, value -> settings = settings.withParticlesPerTick((int) Math.round(value)));
        // Duration is held in ticks but shown in seconds at 20 ticks per second: 100 ticks reads
        // "5.0s".
        addSlider(rightX, y, width, "Duration", 20, 400, settings.durationTicks(), 1, value -> settings = settings.withDurationTicks((int) Math.round(value)), value -> String.format(Locale.ROOT, "%.1fs", value / 20.0D));

        y += 22;
        addSlider(x, y, width, "Radius", 0.2D, 5.0D, settings.radius(), 2, value -> settings = settings.withRadius(value));
        addSlider(rightX, y, width, "Height", 0.2D, 6.0D, settings.height(), 2, value -> settings = settings.withHeight(value));

        y += 22;
        addSlider(x, y, width, "Rotation", 0.02D, 1.2D, settings.spinSpeed(), 2, value -> settings = settings.withSpinSpeed(value));
        addSlider(rightX, y, width, "Spread", 0.0D, 0.35D, settings.spread(), 2, value -> settings = settings.withSpread(value));
    }

    private void addVerticalSliders(int x, int y, int width) {
        addSlider(x, y, width, "Particles", 1, 80, settings.particlesPerTick(), 0, value -> settings = settings.withParticlesPerTick((int) Math.round(value)));
        y += 22;
        addSlider(x, y, width, "Duration", 20, 400, settings.durationTicks(), 1, value -> settings = settings.withDurationTicks((int) Math.round(value)), value -> String.format(Locale.ROOT, "%.1fs", value / 20.0D));
        y += 22;
        addSlider(x, y, width, "Radius", 0.2D, 5.0D, settings.radius(), 2, value -> settings = settings.withRadius(value));
        y += 22;
        addSlider(x, y, width, "Height", 0.2D, 6.0D, settings.height(), 2, value -> settings = settings.withHeight(value));
        y += 22;
        addSlider(x, y, width, "Rotation", 0.02D, 1.2D, settings.spinSpeed(), 2, value -> settings = settings.withSpinSpeed(value));
        y += 22;
        addSlider(x, y, width, "Spread", 0.0D, 0.35D, settings.spread(), 2, value -> settings = settings.withSpread(value));
    }

    private void addSlider(int x, int y, int width, String label, double min, double max, double value, int decimals, Consumer<Double> updater) {
        // Default label: a rounded integer when decimals is 0, otherwise fixed decimals with
        // Locale.ROOT so the separator is always '.'; 1.234 with 2 decimals reads "1.23".
        addSlider(x, y, width, label, min, max, value, decimals, updater, actual -> decimals == 0
                ? Integer.toString((int) Math.round(actual))
                : String.format(Locale.ROOT, "%." + decimals + "f", actual));
    }

    private void addSlider(int x, int y, int width, String label, double min, double max, double value, int decimals, Consumer<Double> updater, Function<Double, String> formatter) {
        addRenderableWidget(new RangeSlider(x, y, width, 20, label, min, max, value, updater, formatter));
    }

    private void drawParticleList(GuiGraphics graphics, Layout layout) {
        List<String> particles = filteredParticles();
        // Clamped again because the filter or the window size may have shrunk the list since the
        // last scroll.
        listScroll = Math.max(0, Math.min(maxListScroll(layout, particles), listScroll));

        int listY = layout.listY();
        int listHeight = layout.listHeight();
        int listX = layout.listX();
        int listWidth = layout.listWidth();
        graphics.fill(listX, listY, listX + listWidth, listY + listHeight, 0x66101418);
        graphics.renderOutline(listX, listY, listWidth, listHeight, 0x5534D399);
        graphics.drawString(font, "Particle: " + selectedSlot.label(), listX + 6, listY + 6, 0xFF9DA7B3, false);

        int rows = visibleRows(layout);
        // Rows start 22 pixels down, below the slot heading.
        int rowTop = listY + 22;
        for (int row = 0; row < rows; row++) {
            int particleIndex = listScroll + row;
            if (particleIndex >= particles.size()) {
                break;
            }

            String particle = particles.get(particleIndex);
            int rowY = rowTop + row * ROW_HEIGHT;
            boolean selected = particle.equals(selectedParticle());
            // The row holding the selected slot's particle is highlighted; other rows alternate
            // two shades by row parity.
            int rowColor = selected ? 0xAA1F6FEB : (row % 2 == 0 ? 0x331F2937 : 0x221F2937);
            graphics.fill(listX + 4, rowY, listX + listWidth - 5, rowY + ROW_HEIGHT - 1, rowColor);
            // 18 pixels are kept back for the row padding and the scrollbar.
            graphics.drawString(font, truncate(particle, listWidth - 18), listX + 9, rowY + 3, selected ? 0xFFFFFFFF : 0xFFE6EDF3, false);
        }

        drawScrollbar(graphics, layout, particles);
    }

    private void drawScrollbar(GuiGraphics graphics, Layout layout, List<String> particles) {
        int maxScroll = maxListScroll(layout, particles);
        // No scrollbar when every entry fits.
        if (maxScroll <= 0) {
            return;
        }

        int barX = layout.listX() + layout.listWidth() - 4;
        int barY = layout.listY() + 22;
        int barHeight = layout.listHeight() - 26;
        // Thumb size is proportional to the visible share: a 300-pixel track, 18 rows and 90
        // particles give 300 * 18 / 90 = 60, with 16 as the floor.
        int thumbHeight = Math.max(16, barHeight * visibleRows(layout) / Math.max(1, particles.size()));
        // The thumb moves over the free track in proportion to listScroll; at 36 of 72 it sits
        // (300 - 60) * 0.5 = 120 below barY.
        int thumbY = barY + Math.round((barHeight - thumbHeight) * (listScroll / (float) maxScroll));
        graphics.fill(barX, barY, barX + 2, barY + barHeight, 0x55374151);
        graphics.fill(barX, thumbY, barX + 2, thumbY + thumbHeight, 0xFF73D2FF);
    }

    private boolean selectParticleFromList(double mouseX, double mouseY) {
        Layout layout = layout();
        if (!layout.showParticleList() || !isOverList(layout, mouseX, mouseY)) {
            return false;
        }

        int rowTop = layout.listY() + 22;
        // floorDiv makes clicks in the heading above rowTop negative and so rejected; a click 31
        // pixels below rowTop gives row 2.
        int rowIndex = Math.floorDiv((int) mouseY - rowTop, ROW_HEIGHT);
        if (rowIndex < 0 || rowIndex >= visibleRows(layout)) {
            return false;
        }

        List<String> particles = filteredParticles();
        int particleIndex = listScroll + rowIndex;
        // Clicks on empty rows past the end of a short list select nothing.
        if (particleIndex >= particles.size()) {
            return false;
        }

        setSelectedParticle(particles.get(particleIndex));
        return true;
    }

    private boolean isOverList(Layout layout, double mouseX, double mouseY) {
        return mouseX >= layout.listX()
                && mouseX <= layout.listX() + layout.listWidth()
                && mouseY >= layout.listY()
                && mouseY <= layout.listY() + layout.listHeight();
    }

    private int visibleRows(Layout layout) {
        // The same 26 pixels as the scrollbar track are kept for the heading and bottom margin; at
        // least one row is reported.
        return Math.max(1, (layout.listHeight() - 26) / ROW_HEIGHT);
    }

    private int maxListScroll(Layout layout, List<String> particles) {
        // Zero when the whole list fits.
        return Math.max(0, particles.size() - visibleRows(layout));
    }

    private List<String> filteredParticles() {
        // Matching is a case-insensitive substring test on the trimmed query; with no search box
        // or a blank query the full list is returned unfiltered.
        String query = searchBox == null ? "" : searchBox.getValue().trim().toLowerCase(Locale.ROOT);
        if (query.isBlank()) {
            return simpleParticles;
        }

        return simpleParticles.stream()
                .filter(particle -> particle.toLowerCase(Locale.ROOT).contains(query))
                .toList();
    }

    private void selectSlot(ParticleSlot slot) {
        selectedSlot = slot;
        refreshButtonLabels();
    }

    /**
     * Cycles over the full list, ignoring the search filter, and wraps with floorMod: -1 from the
     * first entry goes to the last. An id not in the list jumps to the first entry whatever the
     * direction.
     */
    private void cycleSelectedParticle(int direction) {
        if (simpleParticles.isEmpty()) {
            return;
        }

        String current = selectedParticle();
        int index = simpleParticles.indexOf(current);
        if (index < 0) {
            index = 0;
        } else {
            index = Math.floorMod(index + direction, simpleParticles.size());
        }
        setSelectedParticle(simpleParticles.get(index));
    }

    private String selectedParticle() {
        return switch (selectedSlot) {
            case PRIMARY -> settings.primaryParticle();
            case SECONDARY -> settings.secondaryParticle();
            case ACCENT -> settings.accentParticle();
        };
    }

    private void setSelectedParticle(String particle) {
        settings = switch (selectedSlot) {
            case PRIMARY -> settings.withPrimaryParticle(particle);
            case SECONDARY -> settings.withSecondaryParticle(particle);
            case ACCENT -> settings.withAccentParticle(particle);
        };
        refreshButtonLabels();
    }

    /**
     * The button fields stay null until init first runs, so each is checked.
     */
    private void refreshButtonLabels() {
        if (enabledButton != null) {
            enabledButton.setMessage(Component.literal(settings.enabled() ? "Enabled" : "Disabled"));
        }
        if (styleButton != null) {
            styleButton.setMessage(Component.literal("Style: " + settings.style().label()));
        }
        if (presetButton != null) {
            presetButton.setMessage(Component.literal("Preset: " + StormPreset.labelFor(settings)));
        }
        if (primaryButton != null) {
            primaryButton.setMessage(Component.literal((selectedSlot == ParticleSlot.PRIMARY ? "> " : "") + "P: " + shortId(settings.primaryParticle())));
        }
        if (secondaryButton != null) {
            secondaryButton.setMessage(Component.literal((selectedSlot == ParticleSlot.SECONDARY ? "> " : "") + "S: " + shortId(settings.secondaryParticle())));
        }
        if (accentButton != null) {
            accentButton.setMessage(Component.literal((selectedSlot == ParticleSlot.ACCENT ? "> " : "") + "A: " + shortId(settings.accentParticle())));
        }
    }

    private String shortId(String id) {
        // Drops the namespace, so minecraft:flame shows as flame, then fits it to 68 pixels.
        int colon = id.indexOf(':');
        String shortId = colon >= 0 ? id.substring(colon + 1) : id;
        return truncate(shortId, 68);
    }

    private String truncate(String text, int maxWidth) {
        if (font.width(text) <= maxWidth) {
            return text;
        }

        // Room for the "..." suffix is taken off the width before cutting, so the result still
        // fits maxWidth.
        return font.plainSubstrByWidth(text, Math.max(0, maxWidth - font.width("...")))
                + "...";
    }

    private Layout layout() {
        // Panel size keeps a 10-pixel margin each side, clamped to 220..720 wide and 210..430
        // tall; an 854-wide screen gives 720, a 480-wide one 460.
        int panelWidth = Math.max(220, Math.min(720, width - 20));
        int panelHeight = Math.max(210, Math.min(430, height - 20));
        int panelX = (width - panelWidth) / 2;
        int panelY = (height - panelHeight) / 2;
        // The list is shown only on wide panels, 560 pixels or more.
        boolean wide = panelWidth >= 560;
        boolean showParticleList = wide;

        int contentY = panelY + 32;
        int footerTop = panelY + panelHeight - 34;
        int listX = panelX + 12;
        // A wide 720 panel gives a list min(260, 240) = 240 wide.
        int listWidth = wide ? Math.min(260, panelWidth / 3) : panelWidth - 24;
        int listY = contentY + 24;
        // With the list shown it runs from listY down to footerTop, at least 72: panelY 0 and
        // height 430 give listY 56, footerTop 396, height 340.
        int listHeight = Math.max(72, showParticleList
                ? wide
                        ? footerTop - listY
                        : Math.min(120, footerTop - listY - 222)
                : 0);

        // Controls sit 14 pixels right of the list and fill to 12 pixels from the panel's right
        // edge: panelX 0 and a 240 list give controlX 266 and controlWidth 720 - 12 - 266 = 442.
        int controlX = wide ? listX + listWidth + 14 : panelX + 12;
        int controlY = wide ? contentY : (showParticleList ? listY + listHeight + 8 : contentY);
        int controlWidth = wide ? panelX + panelWidth - 12 - controlX : panelWidth - 24;
        return new Layout(panelX, panelY, panelWidth, panelHeight, contentY, listX, listY, listWidth, listHeight,
                controlX, controlY, controlWidth, showParticleList);
    }

    /**
     * The three particle fields the screen can edit; the label shows in the "Particle:" heading.
     */
    private enum ParticleSlot {
        PRIMARY("primary"),
        SECONDARY("secondary"),
        ACCENT("accent");

        private final String label;

        ParticleSlot(String label) {
            this.label = label;
        }

        private String label() {
            return label;
        }
    }

    /**
     * Screen-pixel geometry derived by layout(); widgets, drawing and hit-tests all read from it.
     */
    private record Layout(
            int panelX,
            int panelY,
            int panelWidth,
            int panelHeight,
            int contentY,
            int listX,
            int listY,
            int listWidth,
            int listHeight,
            int controlX,
            int controlY,
            int controlWidth,
            boolean showParticleList
    ) {
    }

    /**
     * Maps the slider's 0..1 position linearly onto [min, max] and reports each change to the
     * updater.
     */
    private static final class RangeSlider extends AbstractSliderButton {
        private final String label;
        private final double min;
        private final double max;
        private final Consumer<Double> updater;
        private final Function<Double, String> formatter;

        private RangeSlider(int x, int y, int width, int height, String label, double min, double max, double current, Consumer<Double> updater, Function<Double, String> formatter) {
            // The starting position comes from normalize, since the base class works only in the
            // 0..1 range.
            super(x, y, width, height, Component.empty(), normalize(min, max, current));
            this.label = label;
            this.min = min;
            this.max = max;
            this.updater = updater;
            this.formatter = formatter;
            // The base class got an empty message, so the label is set once here.
            updateMessage();
        }

        @Override
        protected void updateMessage() {
            setMessage(Component.literal(label + ": " + formatter.apply(actualValue())));
        }

        @Override
        protected void applyValue() {
            // Called when the position changes; it passes the mapped value to the updater, which
            // reassigns the screen's settings.
            updater.accept(actualValue());
            updateMessage();
        }

        private double actualValue() {
            // Radius 0.2..5.0 at position 0.5 gives 0.2 + 4.8 * 0.5 = 2.6.
            return min + (max - min) * value;
        }

        private static double normalize(double min, double max, double current) {
            // An empty or inverted range pins the slider to its left end.
            if (max <= min) {
                return 0.0D;
            }
            // The inverse of actualValue, clamped to 0..1: radius 2.6 maps to 2.4 / 4.8 = 0.5, and
            // values outside the range sit at an end.
            return Math.max(0.0D, Math.min(1.0D, (current - min) / (max - min)));
        }
    }
}
