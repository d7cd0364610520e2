package net.selvedex.tntmania.catalog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The kinds of TNT, read from the table {@code tnt-types.txt}.
 *
 * <p>Every row is checked while it is read: an id or label used twice, a
 * recipe that cannot be read or is used twice, or a fuse of less than a tick
 * stops loading with the line number.
 */
public final class Catalog {
    /** The namespace of these blocks and items: {@code tntmania:x100_tnt}. */
    public static final String MOD = "tntmania";

    /** How many kinds the table is expected to hold. */
    public static final int EXPECTED = 250;

    /**
     * The leading "/" makes the path resolve from the classpath root, not from this class's
     * package.
     */
    private static final String FILE = "/" + MOD + "/tnt-types.txt";

    private static List<TntType> all;

    private Catalog() {}

    /** Every kind of TNT, in the order the registry and the tab show them. */
    public static synchronized List<TntType> all() {
        // The table is parsed on the first call only. If parsing throws, all stays null and the
        // next call tries again.
        if (all == null) {
            try (var in = Catalog.class.getResourceAsStream(FILE)) {
                if (in == null) {
                    throw new IllegalStateException(
                            "The TNT table " + FILE + " is missing");
                }
                // The list is copied into an unmodifiable one, so callers cannot change the
                // catalog.
                all = List.copyOf(parse(new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))));
            } catch (IOException e) {
                throw new IllegalStateException("The TNT table could not be read", e);
            }
            byId = new HashMap<>();
            for (TntType t : all) {
                byId.put(t.id(), t);
            }
        }
        return all;
    }

    /**
     * This map is filled only inside all(), which is why get() calls all() first.
     */
    private static Map<String, TntType> byId;

    /** The kind behind {@code id}, or {@code null}. */
    public static TntType get(String id) {
        all();
        return byId.get(id);
    }

    /** The kinds per group, in tab order. */
    public static Map<String, List<TntType>> groups() {
        // LinkedHashMap keeps each group at the position of its first row.
        Map<String, List<TntType>> groups = new LinkedHashMap<>();
        for (TntType t : all()) {
            groups.computeIfAbsent(t.group(), g -> new ArrayList<>()).add(t);
        }
        return groups;
    }

    /** Reads the table, checking every row on the way. */
    static List<TntType> parse(BufferedReader reader) throws IOException {
        List<TntType> list = new ArrayList<>();
        Set<String> ids = new HashSet<>();
        Set<String> labels = new HashSet<>();
        Set<String> recipes = new HashSet<>();

        // Rows above the first "## " heading fall into the group "TNT".
        String group = "TNT";
        String line;
        int number = 0;
        while ((line = reader.readLine()) != null) {
            number++;
            line = line.strip();

            // Headings are tested before plain "#" comments, because every heading also starts
            // with "#".
            if (line.startsWith("## ")) {
                group = line.substring(3).strip();
                continue;
            }
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }

            // The -1 limit keeps trailing empty fields, so "a|b|" splits into 3 parts, not 2.
            String[] f = line.split("\\|", -1);
            if (f.length != 11) {
                throw bad(number, "has " + f.length + " parts, not 11");
            }
            for (int i = 0; i < f.length; i++) {
                f[i] = f[i].strip();
            }

            String id = f[0];
            if (!id.matches("[a-z0-9_]+")) {
                throw bad(number, "has a bad id: " + id);
            }

            Kind kind;
            try {
                // The kind must match a Kind constant exactly, including upper case.
                kind = Kind.valueOf(f[2]);
            } catch (IllegalArgumentException e) {
                throw bad(number, "has an unknown kind: " + f[2]);
            }

            double size;
            int count;
            int fuse;
            int colour;
            try {
                // A dash or an empty field gives size 0, count 0 and fuse NORMAL_FUSE. The colour
                // has no default, so an empty colour field fails.
                size = dash(f[3]) ? 0 : Double.parseDouble(f[3]);
                count = dash(f[4]) ? 0 : Integer.parseInt(f[4]);
                fuse = dash(f[6]) ? TntType.NORMAL_FUSE : Integer.parseInt(f[6]);
                colour = Integer.parseInt(f[7], 16);
            } catch (NumberFormatException e) {
                throw bad(number, "has a number that is not a number: " + e.getMessage());
            }

            String what = dash(f[5]) ? "" : f[5];
            String label = f[8];

            if (label.isEmpty() || label.length() > 4) {
                throw bad(number, "needs a label of 1 to 4 letters");
            }
            List<String> recipe;
            try {
                recipe = recipe(f[9]);
            } catch (NumberFormatException e) {
                throw bad(number, "has a number that is not a number: " + e.getMessage());
            }
            // a recipe needs at least two items and fits at most nine in the crafting grid
            if (recipe.size() < 2 || recipe.size() > 9) {
                throw bad(number, "has a recipe of " + recipe.size() + " items");
            }

            // Duplicates are checked only after every field has parsed, so a malformed row reports
            // its format error first.
            if (!ids.add(id)) {
                throw bad(number, "uses the id " + id + " a second time");
            }
            if (!labels.add(label)) {
                throw bad(number, "uses the label " + label + " a second time");
            }
            // two rows with the same ingredients, in any order, would make recipes that clash
            List<String> sameRecipe = new ArrayList<>(recipe);
            sameRecipe.sort(null);
            if (!recipes.add(sameRecipe.toString())) {
                throw bad(number, "has the same recipe as another TNT: " + sameRecipe);
            }

            if (fuse < 1) {
                throw bad(number, "has a fuse below 1");
            }

            // The index counts only data rows from 0. Headings, comments and blank lines do not
            // use up a number.
            list.add(new TntType(list.size(), group, id, f[1], kind, size, count, what, fuse, colour, label, recipe, f[10]));
        }
        return list;
    }

    private static boolean dash(String s) {
        return s.isEmpty() || s.equals("-");
    }

    private static IllegalStateException bad(int line, String why) {
        return new IllegalStateException("tnt-types.txt line " + line + " " + why);
    }

    /**
     * Reads a comma-separated recipe.  Unless the text starts with {@code =},
     * one {@code minecraft:tnt} comes first.  {@code item*n} is n of that item,
     * {@code @another_tnt} is a block of this mod, everything else is a
     * Minecraft item spelled without its {@code minecraft:}.
     */
    static List<String> recipe(String text) {
        List<String> items = new ArrayList<>();
        // A leading "=" means the recipe is written in full, with no TNT added in front.
        boolean whole = text.startsWith("=");
        if (!whole) {
            items.add("minecraft:tnt");
        }

        for (String part : (whole ? text.substring(1) : text).split(",")) {
            part = part.strip();
            // Empty parts are skipped, so "sand,,sand" gives two items.
            if (part.isEmpty()) {
                continue;
            }
            int times = 1;
            int star = part.indexOf('*');
            if (star >= 0) {
                // "sand*3" adds three minecraft:sand. A count of 0 or below adds none. A bad count
                // throws NumberFormatException, which the caller reports with the line number.
                times = Integer.parseInt(part.substring(star + 1));
                part = part.substring(0, star);
            }
            // "@x10_tnt" becomes "tntmania:x10_tnt". So "sand*2,@x10_tnt" yields [minecraft:tnt,
            // minecraft:sand, minecraft:sand, tntmania:x10_tnt].
            String item = part.startsWith("@")
                    ? MOD + ":" + part.substring(1)
                    : "minecraft:" + part;
            for (int i = 0; i < times; i++) {
                items.add(item);
            }
        }
        return List.copyOf(items);
    }

    /** The about text of a kind, wrapped into lines that fit a tooltip. */
    public static List<String> aboutLines(TntType type) {
        return text(type);
    }

    /** How many characters fit on one tooltip line. */
    public static final int TOOLTIP_WIDTH = 40;

    private static List<String> text(TntType type) {
        List<String> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : type.about().split(" ")) {
            if (word.isEmpty()) {
                continue;
            }
            // A word is moved to a new line only if the line already holds text. A word longer
            // than 40 characters therefore sits alone on a line and is not split.
            if (!line.isEmpty() && line.length() + 1 + word.length() > TOOLTIP_WIDTH) {
                lines.add(line.toString());
                line.setLength(0);
            }
            line.append(line.isEmpty() ? "" : " ").append(word);
        }
        if (!line.isEmpty()) {
            lines.add(line.toString());
        }
        return lines;
    }

    /** The table's lists of options are comma-separated. */
    public static List<String> list(String text) {
        List<String> out = new ArrayList<>();
        // Blank entries are dropped, so "a, ,b" gives [a, b].
        for (String s : text.split(",")) {
            if (!s.isBlank()) {
                out.add(s.strip());
            }
        }
        return out;
    }
}
