// Stand-in for the game's commands: only what TNT Mania and the host use.
package net.minecraft.commands;

import java.util.List;

/** Knows "weather clear|rain|thunder" and "time set day|noon|night|midnight|<ticks>"; logs each command. */
public class Commands {
    public void performPrefixedCommand(CommandSourceStack source, String command) {
        String line = command.replaceFirst("^/", "").trim();
        var level = source.getLevel();
        boolean known = true;
        if (line.matches("weather (clear|rain|thunder)")) level.setWeatherParameters(0, 6000, !line.endsWith("clear"), line.endsWith("thunder"));
        else if (line.matches("time set (day|noon|night|midnight|\\d{1,9})")) {
            int named = List.of("day", "noon", "night", "midnight").indexOf(line.substring(9));
            level.setDayTime(named >= 0 ? new int[] {1000, 6000, 13000, 18000}[named] : Long.parseLong(line.substring(9)));
        } else known = false;
        level.log.add((known ? "command " : "unknown command ") + line);
    }
}
