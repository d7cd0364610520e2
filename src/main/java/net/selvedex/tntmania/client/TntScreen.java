package net.selvedex.tntmania.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.function.IntConsumer;

import net.selvedex.tntmania.FillSettings;
import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

/**
 * The TNT Mania settings screen.
 * <p>
 * Everything the player can touch here is one of: the fill on/off switch, the size
 * sliders, the two keys, and a Done button. Below them is a short readout; in a world
 * that does not have the mod, a plain note takes its place.
 */
public class TntScreen extends Screen {
	/**
	 * The colours are ARGB, and the leading FF keeps them fully opaque.
	 */
	private static final int GREY = 0xFFA0A0A0;
	private static final int GOLD = 0xFFFFD050;
	private static final int WHITE = 0xFFFFFFFF;
	private static final int YELLOW = 0xFFFFE070;
	private static final int ROW = 24;
	/**
	 * When a fill reaches this many blocks, a freeze warning appears under the readout.
	 */
	private static final int A_LOT = 2000;

	private final Screen parent;
	private KeyMapping choosing;

	public TntScreen(Screen parent) {
		super(Component.literal("TNT Mania"));
		this.parent = parent;
	}

	/** Where the block of controls starts, high enough to fit on a small screen. */
	private int top() {
		// The controls block is about 224 pixels tall and is centred on the screen, but it never
		// starts higher than 4 pixels from the top.
		return Math.max(4, height / 2 - 112);
	}

	/** A slider for one size number. It keeps its own label and writes its value back. */
	private static final class Size extends AbstractSliderButton {
		private final String what;
		private final int max;
		private final IntConsumer set;

		Size(int x, int y, int width, String what, int now, int max, IntConsumer set) {
			// This maps 1..max onto 0..1. With max 50, a size of 1 gives 0, 25 gives 24/49, about
			// 0.49, and 50 gives 1. The max <= 1 check avoids dividing by zero.
			super(x, y, width, 20, Component.empty(), max <= 1 ? 0 : (now - 1) / (double) (max - 1));
			this.what = what;
			this.max = max;
			this.set = set;
			// The slider starts with an empty label, so the text is filled in here.
			updateMessage();
		}

		private int amount() {
			// This is the reverse mapping: 0.49 gives 1 + 0.49 * 49 = 25.01, which rounds to 25.
			// Clamping keeps the result inside 1..max.
			return Math.clamp(Math.round(1 + value * (max - 1)), 1, max);
		}

		@Override
		protected void updateMessage() {
			setMessage(Component.literal(what + ": " + amount() + (amount() == 1 ? " block" : " blocks")));
		}

		@Override
		protected void applyValue() {
			set.accept(amount());
		}
	}

	@Override
	protected void init() {
		int cx = width / 2;
		int y = top() + 20;
		FillSettings f = TntClient.fill;

		Component state = Component.literal(f.on() ? "ON" : "OFF")
			.withStyle(f.on() ? ChatFormatting.GREEN : ChatFormatting.RED);
		Button master = Button.builder(Component.literal("Fill mode: ").append(state), b -> {
			// This only changes the local settings. Nothing is sent or saved until the screen
			// closes.
			TntClient.fill = TntClient.fill.withOn(!TntClient.fill.on());
			rebuildWidgets();
		}).bounds(cx - 152, y, 304, 20).build();
		master.setTooltip(Tooltip.create(Component.literal(
			"On: when you place one TNT, a whole area of that TNT is placed. "
			+ "Off: one TNT, as always.")));
		addRenderableWidget(master);
		y += ROW;

		Size wide = new Size(cx - 152, y, 304, "Wide (side to side)", f.wide(), FillSettings.MAX_WIDE,
			n -> TntClient.fill = new FillSettings(TntClient.fill.on(), n, TntClient.fill.length(), TntClient.fill.high()));
		wide.setTooltip(Tooltip.create(Component.literal(
			"How many TNT side by side. The block you place is in the middle.")));
		addRenderableWidget(wide);
		y += ROW;

		Size length = new Size(cx - 152, y, 304, "Long (forward)", f.length(), FillSettings.MAX_LENGTH,
			n -> TntClient.fill = new FillSettings(TntClient.fill.on(), TntClient.fill.wide(), n, TntClient.fill.high()));
		length.setTooltip(Tooltip.create(Component.literal(
			"How many TNT forward, starting with the block you place. "
			+ "Forward is the way you are looking.")));
		addRenderableWidget(length);
		y += ROW;

		Size high = new Size(cx - 152, y, 304, "High (upwards)", f.high(), FillSettings.MAX_HIGH,
			n -> TntClient.fill = new FillSettings(TntClient.fill.on(), TntClient.fill.wide(), TntClient.fill.length(), n));
		high.setTooltip(Tooltip.create(Component.literal("How many layers of TNT on top of each other.")));
		addRenderableWidget(high);
		// The extra 52 pixels leave room for up to four readout lines. The readout starts at top()
		// + 120, just below the four 24-pixel rows.
		y += ROW + 52;

		addRenderableWidget(keyButton("Open this screen", TntClient.OPEN, cx - 152, y));
		addRenderableWidget(keyButton("Fill mode on/off", TntClient.TOGGLE, cx + 2, y));

		addRenderableWidget(Button.builder(Component.literal("Done"), b -> onClose())
			.bounds(cx - 100, y + ROW + 6, 200, 20).build());
	}

	/** One of the two key rows. Click the button, then press the key you want to use. */
	private Button keyButton(String what, KeyMapping key, int x, int y) {
		Component text;
		if (key == null) {
			text = Component.literal(what + ": -");
		} else if (choosing == key) {
			text = Component.literal("Press a key (Esc = none)").withStyle(ChatFormatting.YELLOW);
		} else {
			text = Component.literal(what + ": ").append(key.isUnbound()
				? Component.literal("no key").withStyle(ChatFormatting.GRAY)
				: key.getTranslatedKeyMessage().copy().withStyle(ChatFormatting.AQUA));
		}
		Button button = Button.builder(text, b -> {
			// Clicking the same button again cancels the choice. Clicking the other button
			// switches to that key.
			choosing = choosing == key ? null : key;
			rebuildWidgets();
		}).bounds(x, y, 150, 20).build();
		button.setTooltip(Tooltip.create(Component.literal(
			"Click, then press the key you want. It also shows up in the game's own Controls.")));
		// A key that was never registered cannot be rebound.
		button.active = key != null;
		return button;
	}

	@Override
	public boolean keyPressed(KeyEvent event) {
		if (choosing != null) {
			// While a key is being chosen, Esc clears the binding. Returning true below stops Esc
			// from also closing the screen.
			choosing.setKey(event.key() == InputConstants.KEY_ESCAPE
				? InputConstants.UNKNOWN : InputConstants.getKey(event));
			// This rebuilds the game's key lookup so the new binding works at once. The next line
			// writes it to the game's options.
			KeyMapping.resetMapping();
			minecraft.options.save();
			choosing = null;
			rebuildWidgets();
			return true;
		}
		return super.keyPressed(event);
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
		super.extractRenderState(graphics, mouseX, mouseY, delta);
		int cx = width / 2;
		int y = top() + 20 + 96 + 4;
		FillSettings f = TntClient.fill;

		graphics.centeredText(font, title, cx, top() + 6, GOLD);

		// In a world that does not have the mod, the interface above stays only so the
		// player can look, and a plain note replaces the readout and the remark.
		if (minecraft.level != null && !TntClient.worldHasMod()) {
			graphics.centeredText(font, Component.literal(
				"This world does not have TNT Mania, so nothing here works in it."), cx, y, YELLOW);
			graphics.centeredText(font, Component.literal("It works in the worlds you open yourself."),
				cx, y + 11, GREY);
			return;
		}

		String click = f.on()
			? "One click places " + f.blocks() + " TNT ("
				+ f.wide() + " x " + f.length() + " x " + f.high() + ")."
			: "Fill mode is off: one click places one TNT.";
		graphics.centeredText(font, Component.literal(click), cx, y, WHITE);
		graphics.centeredText(font, Component.literal(
			"It fills empty space only, forward from the block you place."), cx, y + 11, GREY);
		graphics.centeredText(font, Component.literal(
			"In survival it uses the TNT from your inventory."), cx, y + 22, GREY);
		if (f.on() && f.blocks() >= A_LOT) {
			graphics.centeredText(font, Component.literal(
				"That is a lot. Lighting it all at once can freeze the game for a while."), cx, y + 33, YELLOW);
		}
	}

	@Override
	public void removed() {
		// Every way of leaving this screen ends here, so save once, rather than on every slider tick.
		TntClient.use(TntClient.fill);
		super.removed();
	}

	/** Go back to the screen this one was opened from, or to the game if there was none. */
	@Override
	public void onClose() {
		// A null parent closes the screen and returns to the game.
		minecraft.gui.setScreen(parent);
	}
}
