// Device stand-in: the puzzle board in the screen report. The game draws its board itself, not as
// scene2d actors, so what a user sees of it is read from the game's own model (the GameState's
// PanelMap of the GameScreen's GameContext): its cells row by row, top row first, and the screen
// points where the cells lie, so that drags can be written from it.
package com.veldevo.device;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Vector3;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.Panel;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.PanelType;
import com.veldevo.panels.screen.GameScreen;

final class Board {
	private Board() {
	}

	/**
	 * The board a GameScreen shows, or "" when none is shown: a line with its size, the screen
	 * point of the top left cell's centre and the step to the next cell across and down, then a
	 * line per row, top row first, a cell as its panel's colour or kind (see {@link #cell}).
	 */
	static String report(Screen screen) {
		if (!(screen instanceof GameScreen)) return "";
		GameContext context = null;
		for (Object value : Device.fieldValues(screen)) if (value instanceof GameContext) context = (GameContext) value;
		GameState state = context == null ? null : context.getGameState();
		PanelMap map = state == null ? null : state.getPanelMap();
		if (map == null || map.getPanels() == null) return "";
		int top = map.getHeight() - 1;
		Vector3 first = centre(context, map, 0, top);
		Vector3 across = centre(context, map, 1, top).sub(first);
		Vector3 down = centre(context, map, 0, top - 1).sub(first);
		StringBuilder out = new StringBuilder(String.format(
				"board: %d columns, %d rows, top row first; top left cell at %d %d, the next cell %d right, the row below %d down%n",
				map.getWidth(), map.getHeight(), Math.round(first.x), Math.round(first.y), Math.round(across.x), Math.round(down.y)));
		for (int y = top; y >= 0; y--) {
			StringBuilder row = new StringBuilder(" ");
			for (int x = 0; x < map.getWidth(); x++) row.append(String.format(" %-2s", cell(map.getPanels(), x, y)));
			out.append(row.toString().stripTrailing()).append('\n');
		}
		return out.toString();
	}

	// The screen point (pixels, y down) of a cell's centre.
	private static Vector3 centre(GameContext context, PanelMap map, int x, int y) {
		Vector3 p = new Vector3(map.panelToPointX(x) + map.getPanelSize() / 2f, map.panelToPointY(y) + map.getPanelSize() / 2f, 0);
		context.getViewport().project(p);
		p.y = Gdx.graphics.getHeight() - p.y;
		return p;
	}

	/**
	 * A plain panel is its colour, 1 to 5 (the panel_01 to panel_05 faces), or * for all colours,
	 * followed by the first letter of its effect (d, l, a, c for CLEAR_DIR, CLEAR_LINE,
	 * CLEAR_AROUND8, CLEAR_CROSS) or by t over a target; a boost panel is its boost's letters
	 * (CH, DY, CS, RA); any other panel, or the floor where no panel lies, its kind's letters
	 * (CB for CONCRETE_BLOCK, R1 for RICO1, TA for TARGET, ...); an empty cell is a dot.
	 */
	private static String cell(Panel[][][] panels, int x, int y) {
		Panel panel = panels[1][x][y], floor = panels[0][x][y];
		if (panel == null) return floor == null ? "." : letters(floor.getPanelType().name());
		if (panel.getPanelType() == PanelType.BOOST && panel.getEffect() != null && panel.getEffect().getBoost() != null)
			return letters(panel.getEffect().getBoost().name());
		if (panel.getPanelType() != PanelType.PANEL) return letters(panel.getPanelType().name());
		String colour = panel.isAllColors() ? "*" : String.valueOf(panel.getColor() + 1);
		if (panel.getEffect() != null) return colour + Character.toLowerCase(panel.getEffect().getType().name().replace("CLEAR_", "").charAt(0));
		return floor != null && floor.getPanelType() == PanelType.TARGET ? colour + "t" : colour;
	}

	// Two letters of a name: the words' initials (CONCRETE_BLOCK: CB), the first letter and the
	// number (RICO1: R1), or the first two (TARGET: TA).
	private static String letters(String name) {
		int words = name.indexOf('_');
		if (words > 0) return name.charAt(0) + name.substring(words + 1, words + 2);
		if (Character.isDigit(name.charAt(name.length() - 1))) return name.charAt(0) + name.substring(name.length() - 1);
		return name.substring(0, 2);
	}
}
