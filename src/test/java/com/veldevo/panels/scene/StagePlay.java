package com.veldevo.panels.scene;

import com.mineto.puzzlegame.Start;
import com.veldevo.device.Device;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.gamestate.PanelType;
import com.veldevo.panels.gamestate.component.GameComponent;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.screen.GameScreen;
import com.veldevo.panels.screen.WorldMapScreen;
import com.veldevo.panels.ui.dialog.game.StageSelectDialogUI;
import com.veldevo.panels.user.UserManager;
import com.veldevo.panels.worldmap.StageIcon;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import standin.server.GameServerStandIn;

/** A user playing a stage from the start: the title, the map, the stage's dialog, then panels dragged on the board. */
final class StagePlay {
	static final int FRAMES = 1500;

	final Device device;
	final GameContext context;

	StagePlay(Device device) {
		this.device = device;
		this.context = NativeUI.get().getContext();
	}

	/** The user's record on the server stand-in. */
	static GameServerStandIn.User me() throws Exception {
		return GameServerStandIn.instance().user(UserManager.get().getUserId());
	}

	/** From a first start to the board of the given stage, ready for a move. */
	static StagePlay toStage(int stageId) throws Exception {
		return toStage(stageId, user -> { });
	}

	/** The same, with the server's state of the user (known since the start) set before the title's Play. */
	static StagePlay toStage(int stageId, Consumer<GameServerStandIn.User> before) throws Exception {
		Device device = Start.toTitle();
		before.accept(me());
		if (!device.until(() -> device.actors().stream().anyMatch(s -> "Play".equals(s.text())), FRAMES)) throw new AssertionError(device.report());
		device.tap("Play");
		StagePlay play = new StagePlay(device);
		play.mapToStage(stageId);
		return play;
	}

	/** On the map: taps the stage's icon, then the stage dialog's play button. */
	void mapToStage(int stageId) {
		StageSelectDialogUI dialog = stageDialog(stageId);
		tapActor(button(dialog, "playView"));
		awaitPlay();
	}

	/**
	 * On the map, once it takes touches (its header's GP "+" with its icons): one tap on the stage's
	 * icon, then its dialog shows with its play button.
	 */
	StageSelectDialogUI stageDialog(int stageId) {
		await(() -> device.screen() instanceof WorldMapScreen && canTap("plus_button")
				&& device.actors().stream().anyMatch(s -> s.actor() == icon(stageId) && s.reached()));
		StageSelectDialogUI dialog = field(device.screen(), "stageSelectDialogUI");
		tapActor(icon(stageId));
		await(() -> device.actors().stream().anyMatch(s -> s.actor() == button(dialog, "playView") && s.reached()));
		return dialog;
	}

	/** Whether a tap on the text (its button, for a label) or region would reach it now. */
	boolean canTap(String textOrRegion) {
		return device.reachable(textOrRegion) != null;
	}

	/** Waits until the text or region takes a tap, then taps it. */
	void tap(String textOrRegion) {
		await(() -> canTap(textOrRegion));
		Device.Shown shown = device.reachable(textOrRegion);
		device.tap(shown.screenX(), shown.screenY());
	}

	boolean shows(String textOrRegion) {
		return device.shows(textOrRegion);
	}

	/** The group a TwoPatchButtonUIActor field of the owner shows, or null before it is built. */
	static Object button(Object owner, String name) {
		Object button = field(owner, name);
		return button == null ? null : field(button, "base");
	}

	private Object icon(int stageId) {
		List<StageIcon> icons = field(device.screen(), "stageIcons");
		for (StageIcon icon : icons) if (icon.getStageEntity().getId() == stageId) return icon.getIcon();
		return null;
	}

	void tapActor(Object actor) {
		for (Device.Shown shown : device.actors()) {
			if (shown.actor() == actor) {
				device.tap(shown.screenX(), shown.screenY());
				return;
			}
		}
		throw new AssertionError("not shown: " + actor + "\n" + device.report());
	}

	/** Waits until the board takes a move (the play scene or the tutorial). */
	void awaitPlay() {
		await(() -> device.screen() instanceof GameScreen && scene() != null && scene().getClass() == ScnGamePlay.class
				|| scene() instanceof ScnTutorial);
	}

	/** Waits for the condition, looking every few frames (a look through the screen's actors costs more than a frame). */
	void await(java.util.function.BooleanSupplier condition) {
		for (int i = 0; i < FRAMES; i += 5) {
			if (condition.getAsBoolean()) return;
			device.frames(5);
		}
		if (!condition.getAsBoolean()) throw new AssertionError("scene " + scene() + "\n" + device.report());
	}

	Object scene() {
		return context.getSceneManager().getCurrentScene();
	}

	PanelMap board() {
		return context.getGameState().getPanelMap();
	}

	/** The first stage's tutorial as a user follows it: a tap on the greeting, the lit panels traced, a tap on the praise. */
	void tutorial() {
		await(() -> scene() instanceof ScnTutorial);
		device.frames(30);
		device.tap(360, 640);
		device.frames(30);
		drag(3, 0, 3, 1, 3, 2);
		await(() -> scene() instanceof ScnTutorial);
		device.frames(30);
		device.tap(360, 640);
		awaitPlay();
	}

	/** A move: drags along the cells and waits until the board takes the next one, or play has moved on. */
	void move(int... cells) {
		drag(cells);
		await(() -> {
			Object scene = scene();
			return !(device.screen() instanceof GameScreen) || scene == null || scene.getClass() == ScnGamePlay.class
					|| scene instanceof ScnTutorial || scene instanceof ScnGameTedumari || scene instanceof ScnGameOver
					|| scene instanceof ScnStageClear || scene instanceof ScnLastBonus || scene instanceof ScnStageResults;
		});
	}

	<T extends GameComponent> T part(Class<T> type) {
		return context.getGameState().getGameParts().getComponent(type);
	}

	/** The number the header shows in the digits of the region prefix (such as "moves_"), read left to right. */
	int shownNumber(String prefix) {
		StringBuilder digits = new StringBuilder();
		device.actors().stream().filter(s -> s.region() != null && s.region().matches(prefix + "\\d"))
				.sorted((a, b) -> Float.compare(a.x(), b.x())).forEach(s -> digits.append(s.region().substring(prefix.length())));
		return Integer.parseInt(digits.toString());
	}

	/** Drags along the cells (x, y pairs), resting a frame on each as a finger does. */
	void drag(int... cells) {
		float[] points = new float[cells.length * 2];
		PanelMap map = board();
		for (int i = 0; i < cells.length; i += 2) {
			float x = map.panelToPointX(cells[i]) + map.getPanelSize() / 2f;
			float y = context.getViewport().getWorldHeight() - (map.panelToPointY(cells[i + 1]) + map.getPanelSize() / 2f);
			points[i * 2] = points[i * 2 + 2] = x;
			points[i * 2 + 1] = points[i * 2 + 3] = y;
		}
		device.drag(points);
	}

	/** The longest path of same-coloured panels from any cell (depth-first, a few cells at most). */
	int[] longestPath(int max) {
		PanelMap map = board();
		List<Integer> best = new ArrayList<>();
		for (int x = 0; x < map.getWidth(); x++) {
			for (int y = 0; y < map.getHeight(); y++) {
				if (!map.is(1, x, y, PanelType.PANEL)) continue;
				List<Integer> path = new ArrayList<>();
				path.add(x);
				path.add(y);
				best = extend(map, path, best, max);
			}
		}
		return best.stream().mapToInt(Integer::intValue).toArray();
	}

	private static List<Integer> extend(PanelMap map, List<Integer> path, List<Integer> best, int max) {
		if (path.size() > best.size()) best = new ArrayList<>(path);
		if (path.size() >= max * 2) return best;
		int x = path.get(path.size() - 2), y = path.get(path.size() - 1);
		int[][] steps = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
		for (int[] step : steps) {
			int nx = x + step[0], ny = y + step[1];
			if (nx < 0 || ny < 0 || nx >= map.getWidth() || ny >= map.getHeight() || !map.is(1, nx, ny, PanelType.PANEL)) continue;
			if (map.getPanelColor(1, nx, ny) != map.getPanelColor(1, path.get(0), path.get(1))) continue;
			boolean seen = false;
			for (int i = 0; i < path.size(); i += 2) seen |= path.get(i) == nx && path.get(i + 1) == ny;
			if (seen) continue;
			path.add(nx);
			path.add(ny);
			best = extend(map, path, best, max);
			path.remove(path.size() - 1);
			path.remove(path.size() - 1);
		}
		return best;
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) {
		for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(owner);
			} catch (NoSuchFieldException e) {
				// in a superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException(name);
	}
}
