// Stand-in for the game's command source: only what TNT Mania and the host use.
package net.minecraft.commands;

import net.minecraft.server.level.ServerLevel;

/** Commands here send no feedback, so output is always suppressed. */
public record CommandSourceStack(ServerLevel getLevel) {
    public CommandSourceStack withLevel(ServerLevel level) { return new CommandSourceStack(level); }
    public CommandSourceStack withSuppressedOutput() { return this; }
}
