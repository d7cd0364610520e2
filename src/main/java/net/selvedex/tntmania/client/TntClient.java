package net.selvedex.tntmania.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.fabricmc.loader.api.FabricLoader;
import net.selvedex.tntmania.FillSettings;
import net.selvedex.tntmania.TntMania;
import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.network.chat.Component;

/**
 * Everything TNT Mania does on the player side.
 * <p>
 * In a world whose server does not have the mod, the settings are never sent
 * to it, and the toggle key only shows a short note.
 */
public final class TntClient implements ClientModInitializer {

	/** Sentinel meaning "no key assigned". */
	private static final int NO_KEY = -1;

	/**
	 * Pretty printing only spreads the file over several lines, which makes no difference to
	 * reading it back.
	 */
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

	/** The key that opens the settings screen. Players can change it in the Controls screen. */
	public static KeyMapping OPEN;

	/** The key that turns the fill on and off. */
	public static KeyMapping TOGGLE;

	/** The settings this client is actually using right now; the sizes are kept across restarts. */
	public static FillSettings fill = FillSettings.START;

	/** What is in the player's saved file, a little plain copy that is easy to write out. */
	private static final class Saved {
		/**
		 * These start values stay in place for any size the file does not name.
		 */
		int wide = FillSettings.START.wide();
		int length = FillSettings.START.length();
		int high = FillSettings.START.high();
	}

	private static Path file;

	/** Read the saved settings from disk, or start from the small defaults if there is no file yet. */
	private static void load() {
		Saved saved = null;
		try {
			if (Files.isRegularFile(file)) {
				// Gson returns null for an empty file, and the check below covers that as well as
				// a missing file.
				saved = GSON.fromJson(Files.readString(file, StandardCharsets.UTF_8), Saved.class);
			}
		} catch (Exception ignored) {
			// A broken file is no problem; the mod just starts fresh with the small defaults.
		}
		if (saved == null) saved = new Saved();

		// The mod always starts switched off; only the sizes come from the file.
		fill = new FillSettings(false, saved.wide, saved.length, saved.high).clamped();
	}

	/** Write the current size settings to disk so they are still there after a restart. */
	private static void save() {
		try {
			Saved saved = new Saved();
			saved.wide = fill.wide();
			saved.length = fill.length();
			saved.high = fill.high();
			// This creates the config folder if it is missing and does nothing if it already
			// exists.
			Files.createDirectories(file.getParent());
			Files.writeString(file, GSON.toJson(saved), StandardCharsets.UTF_8);
		} catch (Exception ex) {
			TntMania.LOG.warn("TNT Mania: could not save the settings: {}", ex.toString());
		}
	}

	/** True if we are now in a world whose server understands the fill packet. */
	public static boolean worldHasMod() {
		// Any failure counts as "no mod", so callers only ever get true or false.
		try {
			// With no connection, such as on the title screen, this is false before canSend is
			// asked.
			return Minecraft.getInstance().getConnection() != null
				&& ClientPlayNetworking.canSend(FillSettings.TYPE);
		} catch (Throwable ex) {
			return false;
		}
	}

	/** Send the current settings to the server, but only if this world accepts them. */
	private static void send() {
		try {
			if (worldHasMod()) ClientPlayNetworking.send(fill);
		} catch (Throwable ex) {
			TntMania.LOG.warn("TNT Mania: could not send the fill settings: {}", ex.toString());
		}
	}

	/** Use new settings: remember them on disk and, in a modded world, send them to the server. */
	public static void use(FillSettings settings) {
		// The settings are clamped before both steps, so the server and the file see the same
		// values. Each step catches its own errors, so a failed send still saves.
		fill = settings.clamped();
		send();
		save();
	}

	/** A one-line readout of what one click will do, shown when the toggle key is used. */
	public static Component summary() {
		Component state = Component.literal(fill.on() ? "ON" : "OFF")
			.withStyle(fill.on() ? ChatFormatting.GREEN : ChatFormatting.RED);
		Component text = Component.literal("Fill mode: ").append(state);
		if (!fill.on()) return text;
		return text.copy().append(Component.literal(
			" (" + fill.wide() + " x " + fill.length() + " x " + fill.high()
			+ " = " + fill.blocks() + " TNT per click)"));
	}

	@Override
	public void onInitializeClient() {
		file = FabricLoader.getInstance().getConfigDir().resolve("tntmania.json");
		load();

		// With no default key, TNT Mania never takes a key that is already in use until the player
		// picks one.
		OPEN = KeyMappingHelper.registerKeyMapping(new KeyMapping(
			"key.tntmania.settings", NO_KEY, KeyMapping.Category.MISC));
		TOGGLE = KeyMappingHelper.registerKeyMapping(new KeyMapping(
			"key.tntmania.fill", NO_KEY, KeyMapping.Category.MISC));

		// Send the current settings as soon as we get into a world.
		ClientPlayConnectionEvents.JOIN.register((handler, sender, client) ->
			client.execute(TntClient::send));

		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			try {
				// The loop uses up every queued press. The first press opens the screen, and the
				// rest are dropped because a screen is then open.
				while (OPEN.consumeClick()) {
					// Do not stack the settings screen on top of another screen.
					if (client.gui.screen() == null) {
						client.gui.setScreen(new TntScreen(null));
					}
				}
				while (TOGGLE.consumeClick()) {
					// Presses made while there is no player are used up and dropped, so they do
					// not fire later.
					if (client.player == null) continue;
					// Without the mod on the other side the switch would do nothing at all,
					// so say so instead of letting the player wonder why nothing happens.
					if (!worldHasMod()) {
						client.player.sendOverlayMessage(Component.literal(
							"This world does not have TNT Mania").withStyle(ChatFormatting.YELLOW));
						continue;
					}
					// This goes through use(), so the server gets the new on/off state at once and
					// the sizes on disk stay current.
					use(fill.withOn(!fill.on()));
					client.player.sendOverlayMessage(summary());
				}
			} catch (Throwable ex) {
				// A key problem must never kill the player's game.
				TntMania.LOG.warn("TNT Mania key problem: {}", ex.toString());
			}
		});

		// Adds a TNT Mania button to the pause menu, in a fixed spot near the left edge.
		ScreenEvents.AFTER_INIT.register((client, screen, width, height) -> {
			// The button is added only when the full pause menu is showing.
			if (!(screen instanceof PauseScreen pause) || !pause.showsPauseMenu()) return;
			try {
				Screens.getWidgets(screen).add(
					Button.builder(Component.literal("TNT Mania"), b -> client.gui.setScreen(new TntScreen(screen)))
						.bounds(4, 124, 100, 20).build());
			} catch (Throwable ex) {
				// The button is a bonus. If it cannot be added, the mod still works fully
				// from its keys and from Mod Menu, so nothing else is affected.
				TntMania.LOG.warn("Could not add the TNT Mania button to the pause menu: {}", ex.toString());
			}
		});
	}
}
