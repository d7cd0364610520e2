// Stand-in for the game's animal: only what TNT Mania and the host use.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Animal extends Mob {
    private int age, inLove;

    public Animal(EntityType<? extends Animal> type, Level level) { super(type, level); }

    /** Below 0 a baby growing up, above 0 an adult waiting to breed again. */
    public int getAge() { return age; }

    public void setInLove(Player player) { inLove = 600; }

    public boolean isInLove() { return inLove > 0; }

    @Override
    public void tick() {
        super.tick();
        if (age != 0) age += age < 0 ? 1 : -1;
        if (inLove > 0) inLove--;
    }
}
