/*
 * Checks what the mod's startup built from the catalog table in the running game: one block and
 * item per row in table order, the creative tab in the same order with x100_tnt as its icon, names
 * and lore from the table, a recipe file per kind, and the joined player's recipe count. The
 * static block touches Play.GAME, which forces Play to initialise and so starts the game before
 * any test reads a registry. Ids.PROBLEMS is shared across tests: one test expects it empty, so
 * the unknown-name test clears what it adds.
 */
package net.selvedex.tntmania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.selvedex.tntmania.catalog.Catalog;
import net.selvedex.tntmania.catalog.TntType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** What the entry point makes of the table: blocks, items, the tab, names, lore and recipes. */
class StartTest {
    static { Play.GAME.getClass(); }

    @Test
    void theTableBecomesOneBlockAndItemPerRowInTheTabWithNoProblem() {
        // Startup must have recorded no unresolved names.
        assertEquals(Set.of(), Set.copyOf(Ids.PROBLEMS));
        List<TntType> all = Catalog.all();
        // Compared as ordered lists, so BLOCKS must keep the table's row order.
        assertEquals(List.copyOf(all.stream().map(TntType::id).toList()), List.copyOf(TntMania.BLOCKS.keySet()));
        List<String> tab = new ArrayList<>();
        for (ItemStack stack : BuiltInRegistries.CREATIVE_MODE_TAB.getValue(Identifier.fromNamespaceAndPath("tntmania", "all"))
                .getDisplayItems()) {
            // A tab entry that is a block item but not a mod TNT shows as "?", making the mismatch
            // visible; a non-block item would fail on the cast.
            tab.add(((BlockItem) stack.getItem()).getBlock() instanceof ModTntBlock b ? b.type.id() : "?");
        }
        assertEquals(TntMania.BLOCKS.keySet().stream().toList(), tab);
        var item = BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("tntmania", "x100_tnt"));
        assertSame(TntMania.BLOCKS.get("x100_tnt"), ((BlockItem) item).getBlock());
        // The tab's icon must be the very item registered as x100_tnt.
        assertSame(item, BuiltInRegistries.CREATIVE_MODE_TAB.getValue(Identifier.fromNamespaceAndPath("tntmania", "all"))
                .getIconItem().getItem());
    }

    @Test
    void aNameThatMeansNothingIsReportedOnceAndGivesAir() {
        assertTrue(Ids.state("no_such_block").isAir());
        assertNull(Ids.entity("no_such_mob"));
        // A second lookup of the same name adds no second entry, so the list holds exactly two
        // lines.
        Ids.state("no_such_block");
        assertEquals(List.of("there is no block called no_such_block", "there is no mob called no_such_mob"),
                List.copyOf(Ids.PROBLEMS));
        // Cleared so the shared list does not break the empty check in the first test.
        Ids.PROBLEMS.clear();
    }

    @Test
    void everyKindIsNamedAndHasItsAboutLinesAsLore() {
        for (TntType t : Catalog.all()) {
            ModTntBlock block = TntMania.BLOCKS.get(t.id());
            assertEquals(t.name(), block.getName().getString());
            List<String> lore = new ItemStack(block.asItem()).get(DataComponents.LORE).lines().stream()
                    .map(Component::getString).toList();
            // The lore lines must equal the wrapped about text, line for line.
            assertEquals(Catalog.aboutLines(t), lore, t.id());
        }
        assertEquals("TNT Mania", Component.translatable("itemGroup.tntmania").getString());
    }

    @Test
    void everyRecipeResolvesWithTheTableIngredientsAndAJoiningPlayerGetsThemAll() throws Exception {
        for (TntType t : Catalog.all()) {
            var in = getClass().getResourceAsStream("/data/tntmania/recipe/" + t.id() + ".json");
            assertNotNull(in, t.id());
            JsonObject recipe = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            List<String> ingredients = new ArrayList<>();
            recipe.getAsJsonArray("ingredients").forEach(e -> ingredients.add(e.getAsString()));
            // Ingredients must match the expanded recipe in both content and order.
            assertEquals(t.recipe(), ingredients);
            assertEquals("tntmania:" + t.id(), recipe.getAsJsonObject("result").get("id").getAsString());
        }
        assertEquals(250, Play.player().recipes.size());
    }
}
