package net.selvedex.tntmania.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/**
 * Connects TNT Mania to the "Mod Menu" mod.
 * The mod finds the class below and uses it as the "open settings" button for TNT Mania.
 * Mod Menu is only there if the player installed it; without it this file does nothing.
 */
public final class ModMenuHook implements ModMenuApi {

	/**
	 * The Mod Menu button opens the normal TNT Mania settings screen.
	 * It is the very same screen the settings key opens, with Mod Menu's screen as the one to go back to.
	 */
	@Override
	public ConfigScreenFactory<?> getModConfigScreenFactory() {
		// Mod Menu passes its own screen to this constructor, so closing the settings returns to
		// Mod Menu instead of the game.
		return TntScreen::new;
	}
}
