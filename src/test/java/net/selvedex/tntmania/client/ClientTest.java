/*
 * Drives the player side through a running game: the mod's settings screen, reached from the full
 * pause menu or from Mod Menu, with its sliders, fill switch and key-choosing buttons, and where
 * the settings end up, which is on the server (read back by Fill.of), in the config file and in
 * options.txt. The tests share one game, one client and the static TntClient.fill, so each sets or
 * checks the fill switch before relying on it. Static initialisers run in textual order, so the
 * config file is deleted before the game starts, and AT_START captures the settings the client
 * loaded with no file. join leaves any current world first and ticks twice so the join's messages
 * are handled before the checks.
 */
package net.selvedex.tntmania.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuScreen;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.fabricmc.loader.impl.game.StandInGame;
import net.selvedex.tntmania.Fill;
import net.selvedex.tntmania.FillSettings;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

/** The player side: the settings screen, its keys, the toggle key, the settings kept and sent (jobs 10 to 14). */
class ClientTest {
    private static final Path CONFIG = Path.of("config", "tntmania.json");
    /**
     * Shown when one click would place too many blocks; the sliders show 2500 brings it up and
     * 1950 does not.
     */
    private static final String WARNING = "That is a lot. Lighting it all at once can freeze the game for a while.";
    private static final int O = 79, P = 80, ESC = 256;

    static {
        try {
            Files.deleteIfExists(CONFIG);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static final StandInGame GAME = StandInGame.start();
    private static final Minecraft MC = GAME.client;
    private static final FillSettings AT_START = TntClient.fill;

    /** Leaves the world if in one, joins the server, and lets the join's work run. */
    private static ServerPlayer join(boolean serverHasMod) {
        if (MC.getConnection() != null) MC.leave();
        MC.join(GAME.server, serverHasMod);
        // Two ticks let the join's exchange of messages finish.
        GAME.tick();
        GAME.tick();
        return GAME.server.getPlayerList().getPlayers().get(0);
    }

    private static List<AbstractWidget> widgets() {
        return Screens.getWidgets(MC.gui.screen());
    }

    /** The widget on the open screen whose text starts with {@code start}. */
    private static AbstractWidget widget(String start) {
        // Takes the first widget whose label starts with the text; on failure the message lists
        // everything the screen drew.
        return widgets().stream().filter(w -> w.getMessage().getString().startsWith(start)).findFirst()
                .orElseThrow(() -> new AssertionError("no " + start + " in " + texts()));
    }

    private static void press(String start) {
        ((Button) widget(start)).onPress();
    }

    private static void slide(String start, double value) {
        ((AbstractSliderButton) widget(start)).setValue(value);
    }

    /**
     * Reads the drawn texts by extracting the screen's render state into a fresh extractor.
     */
    private static List<String> texts() {
        GuiGraphicsExtractor g = new GuiGraphicsExtractor();
        MC.gui.screen().extractRenderState(g, 0, 0, 0);
        return g.texts;
    }

    private static PauseScreen pauseAndOpen() {
        // true asks for the full pause menu, the only kind that gets the TNT Mania button.
        PauseScreen pause = new PauseScreen(true);
        MC.gui.setScreen(pause);
        press("TNT Mania");
        assertInstanceOf(TntScreen.class, MC.gui.screen());
        return pause;
    }

    private static List<String> options() throws IOException {
        return Files.readAllLines(Path.of("options.txt"));
    }

    @Test
    void thePauseMenuOpensTheScreenWhoseSlidersAndDoneReachTheServerAndTheFile() throws IOException {
        assertEquals(FillSettings.START, AT_START, "no file: the defaults, switched off");
        ServerPlayer player = join(true);
        PauseScreen pause = pauseAndOpen();
        // Labels are cut at ":" so the check ignores the current values.
        assertEquals(List.of("Fill mode", "Wide (side to side)", "Long (forward)", "High (upwards)",
                "Open this screen", "Fill mode on/off", "Done"),
                widgets().stream().map(w -> w.getMessage().getString().split(":")[0]).toList());
        // Switches fill on whatever state an earlier test left.
        if (!TntClient.fill.on()) press("Fill mode: OFF");
        // Slider values run from 0 to 1: Wide at 1 is 50 blocks and High at 0 is 1 block.
        slide("Wide", 1);
        slide("Long", 1);
        slide("High", 0);
        assertTrue(texts().containsAll(List.of("TNT Mania", "Fill mode: ON", "Wide (side to side): 50 blocks",
                "High (upwards): 1 block", "One click places 2500 TNT (50 x 50 x 1).", WARNING)), texts().toString());
        // Long maps 1 + 49v, so 38/49 gives 39, and 50 x 39 x 1 makes 1950.
        slide("Long", 38 / 49.0);
        assertTrue(texts().contains("One click places 1950 TNT (50 x 39 x 1)."));
        // Together with the 2500 case, the warning threshold lies above 1950 and at or below 2500.
        assertFalse(texts().contains(WARNING));

        press("Done");
        // Done returns to the screen the settings screen was opened from.
        assertSame(pause, MC.gui.screen());
        // One tick lets the sent settings reach the server.
        GAME.tick();
        assertEquals(new FillSettings(true, 50, 39, 1), Fill.of(player));
        // The file keeps the three sizes but not the on/off switch.
        assertEquals(JsonParser.parseString("{\"wide\":50,\"length\":39,\"high\":1}"),
                JsonParser.parseString(Files.readString(CONFIG)));
        MC.gui.setScreen(new PauseScreen(false));
        assertTrue(widgets().isEmpty(), "no button without the full pause menu");
    }

    @Test
    void modMenuOpensTheScreenWhichInAWorldWithoutTheModShowsTheNoteAndSendsNothingUntilAModdedJoin() throws IOException {
        // Joins a server without the mod, so nothing may be sent to it.
        ServerPlayer player = join(false);
        ModMenuScreen mods = new ModMenuScreen();
        MC.gui.setScreen(mods);
        press("TNT Mania");
        assertInstanceOf(TntScreen.class, MC.gui.screen());
        slide("High", 1);
        assertTrue(texts().containsAll(List.of("This world does not have TNT Mania, so nothing here works in it.",
                "It works in the worlds you open yourself.")), texts().toString());
        press("Done");
        assertSame(mods, MC.gui.screen());
        GAME.tick();
        // At 1 the High slider gives 10, not 50 as Wide does.
        assertEquals(10, TntClient.fill.high());
        assertEquals(10, JsonParser.parseString(Files.readString(CONFIG)).getAsJsonObject().get("high").getAsInt());
        assertEquals(FillSettings.START, Fill.of(player), "nothing was sent");

        // Joining a server with the mod sends the current settings.
        assertEquals(TntClient.fill, Fill.of(join(true)), "sent on joining");
    }

    @Test
    void aKeyIsChosenOnTheScreenSavedOpensTheScreenAndEscClearsIt() throws IOException {
        join(true);
        pauseAndOpen();
        press("Open this screen");
        assertTrue(texts().contains("Press a key (Esc = none)"));
        // The chosen key is written to options.txt at once.
        MC.keyPress(O);
        assertEquals("Open this screen: O", widget("Open this screen").getMessage().getString());
        assertTrue(options().contains("key_key.tntmania.settings:" + O), options().toString());
        // Two Escapes are needed before no screen is open.
        MC.keyPress(ESC);
        MC.keyPress(ESC);
        assertNull(MC.gui.screen());

        MC.keyPress(O);
        // The bound key acts on the next tick.
        GAME.tick();
        assertInstanceOf(TntScreen.class, MC.gui.screen());
        press("Open this screen");
        // Esc while choosing clears the binding, saved as -1, and keeps the screen open.
        MC.keyPress(ESC);
        assertInstanceOf(TntScreen.class, MC.gui.screen(), "Esc while choosing does not close");
        assertEquals("Open this screen: no key", widget("Open this screen").getMessage().getString());
        assertTrue(options().contains("key_key.tntmania.settings:-1"));
        MC.keyPress(ESC);
        // With no key bound, O does nothing.
        MC.keyPress(O);
        GAME.tick();
        assertNull(MC.gui.screen());
    }

    @Test
    void theToggleKeyFlipsFillOnTheServerAndSaysSoOrSaysTheWorldHasNoMod() {
        ServerPlayer player = join(true);
        pauseAndOpen();
        // Fill is switched off first so the toggle key below turns it on.
        if (TntClient.fill.on()) press("Fill mode: ON");
        press("Fill mode on/off");
        MC.keyPress(P);
        press("Done");
        press("Back to Game");
        assertNull(MC.gui.screen());

        // Two ticks cover the round trip to the server and back to the overlay.
        MC.keyPress(P);
        GAME.tick();
        GAME.tick();
        FillSettings f = TntClient.fill;
        assertTrue(f.on());
        assertEquals(f, Fill.of(player));
        assertEquals("Fill mode: ON (" + f.wide() + " x " + f.length() + " x " + f.high() + " = " + f.blocks()
                + " TNT per click)", MC.player.overlayMessage().getString());
        MC.keyPress(P);
        GAME.tick();
        GAME.tick();
        assertFalse(Fill.of(player).on());
        assertEquals("Fill mode: OFF", MC.player.overlayMessage().getString());

        player = join(false);
        // In a world without the mod the toggle changes nothing locally or on the server and only
        // shows a note.
        MC.keyPress(P);
        GAME.tick();
        GAME.tick();
        assertFalse(TntClient.fill.on());
        assertEquals(FillSettings.START, Fill.of(player));
        assertEquals("This world does not have TNT Mania", MC.player.overlayMessage().getString());
    }
}
