/*
 * Builds the mod's content at startup from the TNT table. For each kind that Catalog.all returns,
 * it registers a block, a block item with wrapped lore, a dispenser behaviour, flammability and a
 * recipe key. It then registers a creative tab and the server hooks. BLOCKS keeps the blocks in
 * table order, and the tab reads it for its icon and contents. RECIPES collects the keys that each
 * joining player is awarded. Server ticks drive Jobs, server stop clears them, and fill settings
 * sent by clients go to Fill on the server thread.
 */
package net.selvedex.tntmania;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTab;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.registry.FlammableBlockRegistry;
import net.selvedex.tntmania.catalog.Catalog;
import net.selvedex.tntmania.catalog.TntType;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.dispenser.BlockSource;
import net.minecraft.core.dispenser.DefaultDispenseItemBehavior;
import net.minecraft.core.dispenser.DispenseItemBehavior;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's entry point: registers one block and item per row of the TNT
 * table ({@code tnt-types.txt}), the creative tab, and the server hooks.
 */
public final class TntMania implements ModInitializer {
    /**
     * Namespace for every block, item, recipe and tab identifier registered below.
     */
    public static final String ID = "tntmania";

    public static final Logger LOG = LoggerFactory.getLogger("TNT Mania");

    /**
     * Every kind of TNT, keyed by its id ("x100_tnt"), in tab order.
     */
    public static final Map<String, ModTntBlock> BLOCKS = new LinkedHashMap<>();

    /** Every recipe this mod adds. */
    private static final List<ResourceKey<Recipe<?>>> RECIPES = new ArrayList<>();

    // A dispenser primes the TNT in front of it instead of dropping the item.
    private static final DispenseItemBehavior DISPENSE = new DefaultDispenseItemBehavior() {
        @Override
        protected ItemStack execute(BlockSource source, ItemStack stack) {
            // Only an item whose block is a ModTntBlock is primed; any other item falls through to
            // the default dispense behaviour further down.
            if (stack.getItem() instanceof BlockItem item
                    && item.getBlock() instanceof ModTntBlock block) {
                Direction way = source.state().getValue(DispenserBlock.FACING);
                BlockPos pos = source.pos().relative(way);
                // The primed block faces the dispenser's direction when that direction is
                // horizontal, and NORTH otherwise, so a dispenser pointing up or down places TNT
                // facing north.
                BlockState state = block.defaultBlockState()
                        .setValue(ModTntBlock.FACING, way.getAxis().isHorizontal() ? way : Direction.NORTH);
                // One item is used only when prime returns non-null; on a null result the stack
                // goes back unchanged.
                if (ModTntBlock.prime(source.level(), pos, state, null, false) != null) {
                    stack.shrink(1);
                }
                return stack;
            }
            return super.execute(source, stack);
        }
    };

    @Override
    public void onInitialize() {
        // block, item, dispenser behaviour and recipe for every kind in the table
        for (TntType type : Catalog.all()) {
            // One identifier serves as the block, item and recipe key, so the table id "x100_tnt"
            // becomes tntmania:x100_tnt for all three.
            Identifier id = Identifier.fromNamespaceAndPath(ID, type.id());
            ResourceKey<Block> blockKey = ResourceKey.create(Registries.BLOCK, id);
            // The key passed to setId must be the key the block is registered under, so both use
            // blockKey.
            ModTntBlock block = Registry.register(BuiltInRegistries.BLOCK, blockKey, new ModTntBlock(type,
                    BlockBehaviour.Properties.of()
                            .mapColor(MapColor.FIRE)
                            .instabreak()
                            .sound(SoundType.GRASS)
                            .ignitedByLava()
                            .isRedstoneConductor((state, level, pos) -> false)
                            .setId(blockKey)));
            // A LinkedHashMap keeps the catalog's insertion order, which the creative tab's
            // contents follow.
            BLOCKS.put(type.id(), block);

            // the lore: one translation key per wrapped line of the about text
            List<Component> lore = new ArrayList<>();
            // Keys are numbered from 0 per wrapped line; an about text that wraps into three
            // 40-character lines gives keys ending .0, .1 and .2. Only the line count is used
            // here, and the words come from translations.
            for (int i = 0; i < Catalog.aboutLines(type).size(); i++) {
                lore.add(Component.translatable("tntmania.about." + type.id() + "." + i)
                        .withStyle(Style.EMPTY.withColor(ChatFormatting.GRAY).withItalic(false)));
            }

            ResourceKey<Item> itemKey = ResourceKey.create(Registries.ITEM, id);
            // useBlockDescriptionPrefix lets the item's name come from the block's translation
            // key. withItalic(false) above overrides the italic style that lore gets by default.
            Item item = Registry.register(BuiltInRegistries.ITEM, itemKey, new BlockItem(block,
                    new Item.Properties().setId(itemKey)
                            .useBlockDescriptionPrefix()
                            .component(DataComponents.LORE, new ItemLore(lore))));

            DispenserBlock.registerBehavior(item, DISPENSE);
            // the blocks can catch fire
            FlammableBlockRegistry.getDefaultInstance().add(block, 15, 100);
            // Only the key is kept, and it is awarded to each player when they join.
            RECIPES.add(ResourceKey.create(Registries.RECIPE, id));
        }

        // the creative tab
        ResourceKey<CreativeModeTab> tab = ResourceKey.create(Registries.CREATIVE_MODE_TAB,
                Identifier.fromNamespaceAndPath(ID, "all"));
        // The icon and the list are suppliers, so they read BLOCKS when the tab is shown, after
        // the loop above has filled it.
        Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, tab, FabricCreativeModeTab.builder()
                .title(Component.translatable("itemGroup.tntmania"))
                .icon(() -> new ItemStack(BLOCKS.get("x100_tnt")))
                .displayItems((parameters, output) -> BLOCKS.values().forEach(output::accept))
                .build());

        // the jobs move one step per tick and are dropped when the server stops
        ServerTickEvents.END_SERVER_TICK.register(Jobs::tick);
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> Jobs.clear());

        // unlock every recipe for a joining player
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            try {
                // Any Throwable is caught and logged, so a failure here cannot stop the join.
                handler.player.awardRecipesByKey(RECIPES);
            } catch (Throwable t) {
                // never keep anybody out of a world because of a recipe
                LOG.warn("TNT Mania: could not show the recipes: {}", t.toString());
            }
        });

        // fill settings sent by the client
        PayloadTypeRegistry.serverboundPlay().register(FillSettings.TYPE, FillSettings.CODEC);
        // The payload type has to be registered with the codec first, or this receiver cannot
        // decode FillSettings.
        ServerPlayNetworking.registerGlobalReceiver(FillSettings.TYPE, (settings, context) ->
                // apply them on the server thread
                context.server().execute(() -> Fill.set(context.player(), settings)));
        // Hands each leaving player to Fill.forget, the counterpart of the Fill.set calls above.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> Fill.forget(handler.player));

        Effects.check();

        // The problem count is appended only when Ids.PROBLEMS has entries; with 250 kinds and 3
        // problems this logs "250 kinds of TNT ready, with 3 problems in the table".
        LOG.info("TNT Mania: {} kinds of TNT ready{}", BLOCKS.size(),
                Ids.PROBLEMS.isEmpty() ? "" : ", with " + Ids.PROBLEMS.size() + " problems in the table");
    }
}
