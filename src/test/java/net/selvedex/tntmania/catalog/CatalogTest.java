/*
 * Tests Catalog's table reader without starting a game: rows of eleven "|"-separated fields under
 * "##" group headings, with "#" comment lines, the error for each kind of bad row, recipe
 * shorthand, about-text wrapping and the shipped table's contents. parse wraps inline text in a
 * BufferedReader so rows can be written straight into the tests.
 */
package net.selvedex.tntmania.catalog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** The table's reader, without a game. */
class CatalogTest {
    /** A row that parses; the broken rows below follow it as line 3. */
    private static final String GOOD =
            "a_tnt | A TNT | BLAST | 4 | - | - | - | ff0000 | A | sand,gunpowder | A blast.";

    /**
     * Feeds text to the same reader method that reads the shipped file.
     */
    private static List<TntType> parse(String text) throws Exception {
        return Catalog.parse(new BufferedReader(new StringReader(text)));
    }

    @Test
    void aGoodRowReadsWithDefaults() throws Exception {
        // A "##" heading sets the group for the rows that follow it.
        List<TntType> all = parse("## Blasts\n" + GOOD + "\n");
        assertEquals(1, all.size());
        TntType a = all.get(0);
        assertEquals("Blasts", a.group());
        assertEquals(Kind.BLAST, a.kind());
        // Fields given as "-" fall back to defaults: the normal fuse, a count of 0 and empty text.
        assertEquals(TntType.NORMAL_FUSE, a.fuse());
        assertEquals(0, a.count());
        assertEquals("", a.what());
        // The colour field is read as hexadecimal.
        assertEquals(0xff0000, a.colour());
        // "sand,gunpowder" gains the minecraft: namespace and a leading minecraft:tnt.
        assertEquals(List.of("minecraft:tnt", "minecraft:sand", "minecraft:gunpowder"), a.recipe());
    }

    /**
     * The delimiter is ';' because the rows themselves contain commas, and the test is named after
     * its expected reason.
     */
    @ParameterizedTest(name = "{1}")
    @CsvSource(delimiter = ';', textBlock = """
            b_tnt | B TNT | BLAST | 4                                                   ; has 4 parts, not 11
            B-tnt | B TNT | BLAST | 4 | - | - | - | ff0000 | B | gravel | x               ; bad id
            b_tnt | B TNT | blast | 4 | - | - | - | ff0000 | B | gravel | x               ; unknown kind
            b_tnt | B TNT | BLAST | four | - | - | - | ff0000 | B | gravel | x            ; not a number: For input string: "four"
            b_tnt | B TNT | BLAST | 4 | - | - | - | ff0000 | B | gravel*two | x          ; not a number: For input string: "two"
            b_tnt | B TNT | BLAST | 4 | - | - | - | ff0000 | BLAST | gravel | x           ; label of 1 to 4
            b_tnt | B TNT | BLAST | 4 | - | - | - | ff0000 | B | =gravel | x              ; recipe of 1 items
            a_tnt | B TNT | BLAST | 4 | - | - | - | ff0000 | B | gravel | x               ; id a_tnt a second time
            b_tnt | B TNT | BLAST | 4 | - | - | - | ff0000 | A | gravel | x               ; label A a second time
            b_tnt | B TNT | BLAST | 4 | - | - | - | ff0000 | B | =gunpowder,tnt,sand | x ; same recipe
            b_tnt | B TNT | BLAST | 4 | - | - | 0 | ff0000 | B | gravel | x               ; fuse below 1
            """)
    void aBrokenRowStopsWithItsLineNumber(String row, String why) {
        var e = assertThrows(IllegalStateException.class, () -> parse("# a comment\n" + GOOD + "\n" + row + "\n"));
        assertTrue(e.getMessage().startsWith("tnt-types.txt line 3 "), e.getMessage());
        assertTrue(e.getMessage().contains(why), e.getMessage());
    }

    @ParameterizedTest
    @CsvSource(delimiter = ';', textBlock = """
            sand*2, @x10_tnt   ; minecraft:tnt minecraft:sand minecraft:sand tntmania:x10_tnt
            =gunpowder,,sand*0 ; minecraft:gunpowder
            """)
    void aRecipeExpands(String text, String items) {
        // "*2" repeats an item and "@" gives the mod's namespace, with the space after the comma
        // dropped. A leading "=" omits the implicit TNT, an empty entry is skipped and "*0" drops
        // the item, which is why "=gravel" fails as a one-item recipe.
        assertEquals(Arrays.asList(items.split(" ")), Catalog.recipe(text));
    }

    @ParameterizedTest
    @CsvSource(delimiter = ';', textBlock = """
            Then quick brown fox jumps over the lazy dog ; Then quick brown fox jumps over the lazy/dog
            a  abcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrs b ; a/abcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrs/b
            """)
    void theAboutTextWrapsAtFortyCharacters(String about, String lines) {
        TntType type = new TntType(0, "TNT", "a_tnt", "A TNT", Kind.BLAST, 4, 0, "", 80, 0, "A",
                List.of("minecraft:tnt", "minecraft:sand"), about);
        // "Then ... lazy" is exactly 40 characters, so it fits and "dog" wraps. The 45-letter word
        // stays whole on a line of its own, and the double space does not make an empty line.
        assertEquals(Arrays.asList(lines.split("/")), Catalog.aboutLines(type));
    }

    @Test
    void theShippedTableHoldsEveryKind() {
        List<TntType> all = Catalog.all();
        // Besides the expected count, every Kind must appear at least once and each row's index
        // must equal its position.
        assertEquals(Catalog.EXPECTED, all.size());
        Set<Kind> missing = EnumSet.allOf(Kind.class);
        all.forEach(t -> missing.remove(t.kind()));
        assertEquals(Set.of(), missing);
        assertNotNull(Catalog.get("x100_tnt"), "the tab's icon");
        for (int i = 0; i < all.size(); i++) {
            assertEquals(i, all.get(i).index());
        }
    }
}
