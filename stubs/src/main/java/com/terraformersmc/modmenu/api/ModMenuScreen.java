// Stand-in for Mod Menu's list of mods: only what TNT Mania and the host use.
package com.terraformersmc.modmenu.api;

import com.google.gson.JsonObject;
import java.util.List;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Host: one button per mod; a mod with a "modmenu" entry point opens its settings screen, with this one as parent. */
public class ModMenuScreen extends Screen {
    public ModMenuScreen() {
        super(Component.literal("Mods"));
    }

    @Override
    protected void init() {
        FabricLoader loader = FabricLoader.getInstance();
        int y = 30;
        for (JsonObject mod : loader.mods) {
            List<ModMenuApi> apis = loader.getEntrypoints(mod, "modmenu", ModMenuApi.class);
            ConfigScreenFactory<?> f = apis.isEmpty() ? null : apis.getFirst().getModConfigScreenFactory();
            Button button = addRenderableWidget(Button.builder(
                Component.literal(mod.get(mod.has("name") ? "name" : "id").getAsString()),
                b -> minecraft.gui.setScreen(f.create(this))).bounds(width / 2 - 100, y, 200, 20).build());
            button.active = f != null;
            y += 24;
        }
    }
}
