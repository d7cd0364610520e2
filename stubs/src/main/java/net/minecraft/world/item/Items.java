// Stand-in for the game's items: only what TNT Mania and the host use.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.block.*;

/** A block item for each vanilla block that has one, and the plain items the table and the mod name. */
public final class Items {
    private static final String NO_ITEM = "air|water|lava|fire|soul_fire|wheat|bubble_column|nether_portal";
    private static final String ONE = "flint_and_steel|bow|shears|.*_(pickaxe|shovel|axe|hoe|sword|bucket|bed)|cake";
    private static final String SIXTEEN = "egg|snowball|ender_pearl|bucket";
    private static final String PLAIN = "apple arrow blaze_powder blaze_rod bone bone_meal bow bowl bread"
            + " bucket carrot clock coal compass cookie copper_ingot diamond diamond_pickaxe egg emerald"
            + " ender_eye ender_pearl experience_bottle feather fermented_spider_eye fire_charge"
            + " firework_rocket flint flint_and_steel ghast_tear glass_bottle glowstone_dust gold_ingot"
            + " golden_apple golden_carrot gunpowder ink_sac iron_axe iron_ingot iron_pickaxe iron_shovel"
            + " iron_sword lapis_lazuli lava_bucket leather magma_cream milk_bucket nether_star paper quartz"
            + " redstone rotten_flesh shears slime_ball snowball spider_eye string sugar sweet_berries"
            + " water_bucket wheat wheat_seeds";

    public static final Item AIR = register("air", null);

    static {
        Blocks.AIR.getClass();
        for (Block block : BuiltInRegistries.BLOCK) {
            Identifier id = BuiltInRegistries.BLOCK.getKey(block);
            // Blocks the game gives no item, such as wall torches, potted plants and cave air,
            // each get a block item here unless NO_ITEM lists them.
            if (id.getNamespace().equals("minecraft") && !id.getPath().matches(NO_ITEM) && !Item.BY_BLOCK.containsKey(block))
                register(id.getPath(), block);
        }
        for (String name : PLAIN.split(" "))
            if (BuiltInRegistries.ITEM.getOptional(Identifier.withDefaultNamespace(name)).isEmpty()) register(name, null);
    }

    public static final Item TNT = Item.byBlock(Blocks.TNT), FLINT_AND_STEEL = get("flint_and_steel"),
            FIRE_CHARGE = get("fire_charge"), EGG = get("egg"), SNOWBALL = get("snowball"), ARROW = get("arrow"),
            FIREWORK_ROCKET = get("firework_rocket");

    /** Host: loads this class, registering the items. */
    public static void bootstrap() {}

    private static Item get(String name) {
        return BuiltInRegistries.ITEM.getOptional(Identifier.withDefaultNamespace(name)).orElseThrow();
    }

    private static Item register(String name, Block block) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
        Item.Properties p = new Item.Properties().setId(key).stacksTo(name.matches(ONE) ? 1 : name.matches(SIXTEEN) ? 16 : 64);
        // Only flint and steel gets durability here; the game also makes bows, shears and tools
        // wear out.
        if (name.equals("flint_and_steel")) p.durability(64);
        return Registry.register(BuiltInRegistries.ITEM, key, block == null ? new Item(p) : new BlockItem(block, p.useBlockDescriptionPrefix()));
    }
}
