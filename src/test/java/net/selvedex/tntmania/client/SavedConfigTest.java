package net.selvedex.tntmania.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.impl.game.StandInGame;
import net.selvedex.tntmania.FillSettings;
import org.junit.jupiter.api.Test;

/** The saved sizes are read at start, held to their ranges, and fill starts off (job 13). */
class SavedConfigTest {
    @Test
    void theSavedSizesAreReadAtStartWithFillOff() throws Exception {
        Files.createDirectories(Path.of("config"));
        Files.writeString(Path.of("config/tntmania.json"), "{\"wide\": 7, \"length\": 60, \"high\": 3}");
        StandInGame.start();
        assertEquals(new FillSettings(false, 7, 50, 3), TntClient.fill);
    }
}
