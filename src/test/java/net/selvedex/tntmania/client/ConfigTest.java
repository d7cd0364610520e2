/*
 * Writes JSON that breaks off after the "high" key into config/tntmania.json, starts the game, and
 * checks that TntClient.fill then equals FillSettings.START.
 */
package net.selvedex.tntmania.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.impl.game.StandInGame;
import net.selvedex.tntmania.FillSettings;
import org.junit.jupiter.api.Test;

/** A broken settings file, there before the game starts (job 13). */
class ConfigTest {
    static {
        try {
            Files.createDirectories(Path.of("config"));
            Files.writeString(Path.of("config", "tntmania.json"), "{\"wide\": 30, \"length\": 40, \"high\"");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // start() builds the game only on its first call in this process, so the file has to be
        // written before that call.
        StandInGame.start();
    }

    @Test
    void aBrokenFileGivesTheDefaultsSwitchedOff() {
        assertEquals(FillSettings.START, TntClient.fill);
    }
}
