package net.selvedex.tntmania.catalog;

import java.util.List;

/**
 * One kind of TNT, as read from a row of {@code tnt-types.txt}.
 */
public record TntType(
        /** The position in the table, which is also the registry order */
        int index,
        /** The group from the last "## " heading above the row */
        String group,
        /** The registry path: "x100_tnt" */
        String id,
        /** The display name */
        String name,
        Kind kind,
        /** The size, 0 if the table gives none */
        double size,
        /** The count, 0 if the table gives none */
        int count,
        /** The block or mob it works with, empty if none */
        String what,
        /** The fuse, in ticks */
        int fuse,
        /** The colour, read from hex */
        int colour,
        /** The short label of 1 to 4 letters */
        String label,
        /** The recipe, as namespaced item ids such as {@code minecraft:tnt} */
        List<String> recipe,
        String about) {
    /** The fuse used when the table gives none. */
    public static final int NORMAL_FUSE = 80;

    /** {@code size} rounded to a whole number. */
    public int n() {
        // Math.round rounds halves up: size 2.5 gives 3, 2.4 gives 2, and -2.5 gives -2. A size
        // left empty in the table is 0, so n() returns 0.
        return (int) Math.round(size);
    }
}
