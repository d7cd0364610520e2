/*
 * Build-time generator that turns every catalog row into the files the game loads. For each row
 * from Catalog.all(), main writes a shapeless recipe, a block state with four facings, a block
 * model, an item model and a solid 16×16 texture. While it loops, it collects the row's name and
 * numbered about lines into one language map. That map is written only after the loop, so the
 * language file holds every row. Each file goes through write, which creates missing parent
 * folders first.
 */
package net.selvedex.tntmania.catalog;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Writes what the game reads for every kind, made from the table at build time so that the keys
 * cannot drift from it: the language file, one shapeless recipe, the block state, the models and a
 * placeholder texture (the row's colour) per kind.
 */
public final class Assets {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    private Assets() {}

    /** {@code args[0]}: the build's output folder (target/classes). */
    public static void main(String[] args) throws IOException {
        // args[0] is required: starting the generator without it fails at once with
        // ArrayIndexOutOfBoundsException, before any file is written.
        Path out = Path.of(args[0]);
        Path assets = out.resolve("assets/" + Catalog.MOD);
        // LinkedHashMap keeps insertion order, so the language file lists the three fixed keys
        // first and then each row's keys in catalog order.
        Map<String, String> lang = new LinkedHashMap<>();
        lang.put("itemGroup.tntmania", "TNT Mania");
        lang.put("key.tntmania.settings", "Open TNT Mania settings");
        lang.put("key.tntmania.fill", "TNT Mania fill mode on/off");
        for (TntType t : Catalog.all()) {
            String id = t.id(), own = Catalog.MOD + ":" + id, model = Catalog.MOD + ":block/" + id;
            lang.put("block.tntmania." + id, t.name());
            List<String> about = Catalog.aboutLines(t);
            // About lines are keyed by their position from 0, so a row with two lines gets
            // tntmania.about.<id>.0 and tntmania.about.<id>.1.
            for (int i = 0; i < about.size(); i++) lang.put("tntmania.about." + id + "." + i, about.get(i));

            write(out.resolve("data/" + Catalog.MOD + "/recipe/" + id + ".json"), Map.of(
                    "type", "minecraft:crafting_shapeless",
                    "ingredients", t.recipe(),
                    "result", Map.of("id", own, "count", 1)));
            Map<String, Object> variants = new LinkedHashMap<>();
            // The order matters: index i becomes a rotation of 90·i degrees, so east gets y 90,
            // south 180 and west 270.
            String[] facings = {"north", "east", "south", "west"};
            for (int i = 0; i < facings.length; i++) {
                // North is the unrotated model, so its variant carries no "y" key at all rather
                // than "y": 0.
                variants.put("facing=" + facings[i], i == 0
                        ? Map.of("model", model)
                        : Map.of("model", model, "y", 90 * i));
            }
            write(assets.resolve("blockstates/" + id + ".json"), Map.of("variants", variants));
            write(assets.resolve("models/block/" + id + ".json"), Map.of(
                    "parent", "minecraft:block/cube_all",
                    "textures", Map.of("all", model)));
            write(assets.resolve("items/" + id + ".json"), Map.of(
                    "model", Map.of("type", "minecraft:model", "model", model)));

            // missing art: a blank placeholder of the row's colour
            BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            // TYPE_INT_RGB ignores alpha bits, so the row's colour acts as 0xRRGGBB on all 256
            // pixels.
            for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) image.setRGB(x, y, t.colour());
            Path png = assets.resolve("textures/block/" + id + ".png");
            // ImageIO.write does not create folders, so the textures folder is made here, as write
            // does for the JSON files.
            Files.createDirectories(png.getParent());
            ImageIO.write(image, "png", png.toFile());
        }
        // Written after the loop so the map already holds the keys of every row.
        write(assets.resolve("lang/en_us.json"), lang);
    }

    private static void write(Path file, Object json) throws IOException {
        Files.createDirectories(file.getParent());
        Files.writeString(file, GSON.toJson(json), StandardCharsets.UTF_8);
    }
}
