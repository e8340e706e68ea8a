/*
 * Runs a scripted tutorial on top of a game session. Each frame, update executes commands from the
 * Tutorial's list in order, turning display commands into components, until it reaches a blocking
 * command; it then waits until nextCommand is called. draw dims the whole screen, redraws the area
 * the current wait command points at undimmed, then draws the components and a skip button.
 * verifyTouch decides whether a touch is allowed under the current command. Game state and fold
 * events toggle the active flag that gates drawing, and load must run before any SHOW_BALOON
 * command so the balloon font exists.
 */
package com.veldevo.panels.tutorial;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.draw.SmartDrawer;
import com.veldevo.panels.event.GameStateListener;
import com.veldevo.panels.event.PanelClearEvent;
import com.veldevo.panels.event.PanelClearListener;
import com.veldevo.panels.event.PanelFoldEvent;
import com.veldevo.panels.event.PanelIndirectClearEvent;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.PanelMap;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.scene2d.RelativeLayoutActor;
import com.veldevo.panels.tutorial.components.Arrow;
import com.veldevo.panels.tutorial.components.Baloon;
import com.veldevo.panels.tutorial.components.Hand;
import com.veldevo.panels.tutorial.components.HighLightPanel;
import com.veldevo.panels.tutorial.components.Highlight;
import com.veldevo.panels.tutorial.components.Image;
import com.veldevo.panels.tutorial.components.Text;
import com.veldevo.panels.tutorial.components.TutCharacter;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.util.DeviceLanguageUtil;

import java.util.ArrayList;
import java.util.List;

public class TutorialManager implements GameStateListener, PanelClearListener {
	/**
	 * Seconds over which colorFade moves from 1.0 down to 0.5.
	 */
	private static final float FADE_TIME = 0.3f;
	private BitmapFont tutorialFont = null;

	private Tutorial tutorial;

	/**
	 * Index into the tutorial's command list; once it reaches the list size the tutorial is
	 * finished and getCurrentCommand returns null.
	 */
	int current = 0;
	/**
	 * Gates draw; set true on play start and on a panel fold, and false when path tracking starts.
	 */
	boolean active = false;
	/**
	 * Set when a blocking command is reached; update stops advancing until nextCommand clears it.
	 */
	boolean waiting = false;

	// コンポーネントのフェードイン用のタイマーと状態
	float timer = 0;
	/**
	 * Brightness of the full-screen overlay, written by update and read by draw.
	 */
	float colorFade = 1f;

	// キャラクターの重複チェック
	int oldCharacter = 0;
	/**
	 * Last character position and type, compared by SHOW_CHARACTER to decide whether
	 * tutorialCharacter must be rebuilt.
	 */
	float oldCharX = 0.0f;
	float oldCharY = 0.0f;

	// チュートリアルの描画コンポーネント達
	List<TutorialComponent> components = new ArrayList<TutorialComponent>();
	/**
	 * Reused across SHOW_CHARACTER commands while position and type stay the same.
	 */
	TutorialComponent tutorialCharacter = null;

	/**
	 * Registers for game state and panel clear events; the event callbacks below only switch the
	 * active flag.
	 */
	public TutorialManager(GameContext context, Tutorial tutorial) {
		this.tutorial = tutorial;

		context.getGameEvents().addGameStateListener(this);
		context.getGameEvents().addPanelClearListener(this);
	}

	// キャラクターの更新も行う
	public void update(GameContext context, GameState state) {
		// アニメーション更新
		timer += context.getDelta();
		// Progress is clamped to 1, so after 0.15 s colorFade is 0.75 and from 0.3 s on it stays
		// at 0.5.
		float progress = Math.min(1.0f, timer / FADE_TIME);
		colorFade = Interpolation.linear.apply(1.0f, 0.5f, progress);


		// チュートリアル更新
		while (getCurrentCommand() != null && !waiting) {
			// Clears the path tracker's foldable-panel state before each command runs.
			state.getPathTracker().resetCanFoldPanels();
			executeCurrentCommand(context);

			// Non-blocking commands advance at once, so a run of display commands all execute in
			// the same frame. A blocking command leaves current pointing at itself, so draw and
			// verifyTouch can read its arguments.
			if (!getCurrentCommand().getCommandType().isBlocking()) {
				current++;
			} else {
				waiting = true;
			}
		}
		// Components are updated every frame, even while active is false and nothing is drawn.
		for (int i = 0; i < components.size(); i++) {
			components.get(i).update(context, state);
		}

		// チュートリアルスキップボタン判定
		if (context.getTouchState().isJustTouched()) {
			// The hit box matches the drawn skip button: the world viewport origin, 18 units up,
			// 308 by 109 scaled by skipButtonScale.
			int bx = (int)(context.getWorldViewport().getX());
			int by = (int)(context.getWorldViewport().getY());
			// For example, at scale 0.666 the box is about 205 by 72.
			final float skipRate = skipButtonScale(state);
			Rectangle boundingRectangle = new Rectangle(bx, by + 18, 308 * skipRate, 109 * skipRate);
			if (boundingRectangle.contains(context.getTouchState().getTouchX(), context.getTouchState().getTouchY())) {
				// Ends the tutorial locally and records the skip in the game state.
				skipAll();
				state.setSkipTutorial(true);
			}
		}
	}

	/**
	 * Moves current past the last command so getCurrentCommand returns null, then drops the
	 * components; waiting is left as it is.
	 */
	private void skipAll() {
		while (getCurrentCommand() != null) {
			current++;
		}
		reset();
	}

	public void draw(GameContext context, GameState state, TextureRegion whiteTex) {
		// Nothing is drawn while inactive or once every command has run.
		if (!active || getCurrentCommand() == null) {
			return;
		}

		PanelMap panelMap = state.getPanelMap();

		// 画面全体のフェードインアウトの処理
		int width = (int) context.getViewport().getWorldWidth();
		int height = (int) context.getViewport().getWorldHeight();

		// Stretches the region over the whole world and flips it vertically, then draws it tinted
		// by colorFade to dim the screen.
		whiteTex.setRegion(0, 0, width, height);
		whiteTex.flip(false, true);
		context.getBatch().setColor(colorFade, colorFade, colorFade, 1.0f);
		SmartDrawer.draw(context.getBatch(), whiteTex, Anchor.LOWERLEFT, 0, 0);
		// Restoring white lets the wait areas drawn next appear at full brightness against the
		// dimmed overlay.
		context.getBatch().setColor(1.0f, 1.0f, 1.0f, 1.0f);

		switch (getCurrentCommand().getCommandType()) {
			// WAIT_TAP_AREA描画
			case WAIT_TAP_AREA: {
				// 左下基準のデバイスピクセルでそれぞれの矩形を取得する。
				int x = (int) getCurrentCommand().getArgs().get(0);
				int y = (int) getCurrentCommand().getArgs().get(1);
				int areaWidth = (int) getCurrentCommand().getArgs().get(2);
				int areaHeight = (int) getCurrentCommand().getArgs().get(3);
				Anchor anchor = (Anchor) getCurrentCommand().getArgs().get(4);

				x = anchor.screenAnchorX(x, NativeUI.get().getWorldViewport());
				y = anchor.screenAnchorY(y, NativeUI.get().getWorldViewport());
				whiteTex.setRegion(x, y, areaWidth, areaHeight);
				whiteTex.flip(false, true);
				SmartDrawer.draw(context.getBatch(), whiteTex, Anchor.LOWERLEFT, x, y);
				break;
			}
			// WAIT_NEXT_PLAY描画
			case WAIT_NEXT_PLAY: {
				// Brightens every panel in the node list, although verifyTouch accepts only the
				// first node.
				NodeList nodeList = (NodeList) getCurrentCommand().getArgs().get(0);
				for (int i = 0; i < nodeList.getNodes().size(); i++) {
					int x = panelMap.panelToPointX(nodeList.getNodes().get(i).x);
					int y = panelMap.panelToPointY(nodeList.getNodes().get(i).y);
					whiteTex.setRegion(x, y, panelMap.getPanelSize(), panelMap.getPanelSize());
					whiteTex.flip(false, true);
					SmartDrawer.draw(context.getBatch(), whiteTex, Anchor.LOWERLEFT, x, y);
				}
				break;
			}
			// Same layout and drawing as WAIT_TAP_AREA.
			case WAIT_TAP_BUTTON: {
				int x = (int) getCurrentCommand().getArgs().get(0);
				int y = (int) getCurrentCommand().getArgs().get(1);
				int areaWidth = (int) getCurrentCommand().getArgs().get(2);
				int areaHeight = (int) getCurrentCommand().getArgs().get(3);
				Anchor anchor = (Anchor) getCurrentCommand().getArgs().get(4);

				x = anchor.screenAnchorX(x, NativeUI.get().getWorldViewport());
				y = anchor.screenAnchorY(y, NativeUI.get().getWorldViewport());
				whiteTex.setRegion(x, y, areaWidth, areaHeight);
				whiteTex.flip(false, true);
				SmartDrawer.draw(context.getBatch(), whiteTex, Anchor.LOWERLEFT, x, y);
				break;
			}
			default: {
			}
		}

		// 保持するコンポーネントの描画
		for (int i = 0; i < components.size(); i++) {
			components.get(i).draw(context, state, whiteTex);
		}

		// スキップボタン描画
		int bx = (int)(context.getWorldViewport().getX());
		int by = (int)(context.getWorldViewport().getY());
		final float skipRate = skipButtonScale(state);
		SmartDrawer.drawScale(context.getBatch(), context.getAnimationData().getSkipButton(), Anchor.LOWERLEFT, bx,
				by + 18, skipRate, skipRate);
	}

	private float skipButtonScale(GameState state) {
		// Level 28 shrinks the button to 0.666; every other level, or no stage, uses 1.
		return (state.getStageEntity()!=null && state.getStageEntity().getLevel() == 28 ) ? 0.666f : 1f;
	}

	public TutorialCommand getCurrentCommand() {
		// Returns null once every command has been consumed.
		if (current >= tutorial.getCommands().size()) {
			return null;
		} else {
			return tutorial.getCommands().get(current);
		}
	}

	/**
	 * Releases a blocking command and clears its components, so the following display commands
	 * start from an empty list.
	 */
	public void nextCommand() {
		current++;
		waiting = false;
		reset();
	}

	/**
	 * Clears only the components; current, waiting and tutorialCharacter are kept.
	 */
	public void reset() {
		components.clear();
	}

	@Override
	public void onPlayStart(GameState state) {
		active = true;
	}

	@Override
	public void onTrackPathEnd(GameState state) {
	}

	@Override
	public void onTrackPathStart(GameState state) {
		active = false;
	}

	@Override
	public void onClear(PanelClearEvent event) {
	}

	@Override
	public void onIndirectClear(PanelIndirectClearEvent event) {
	}

	@Override
	public void onFold(PanelFoldEvent event) {
		active = true;
	}

	/**
	 * Each case reads its arguments by position and appends a component; command types without a
	 * case add nothing.
	 */
	private void executeCurrentCommand(GameContext context) {
		TutorialCommand command = getCurrentCommand();
		switch (command.getCommandType()) {
			case SHOW_ARROW: {
				int x = (int) command.getArgs().get(0);
				int y = (int) command.getArgs().get(1);
				int direction = (int) command.getArgs().get(2);
				components.add(new Arrow(x, y, direction));
				break;
			}
			case SHOW_ARROW_PANEL: {
				PanelMap panelMap = context.getGameState().getPanelMap();
				NodeList nodeList = (NodeList) getCurrentCommand().getArgs().get(0);
				int x, y;

				// アイテムのシンボルターゲットなどの場合は個別にポジションを指定する。
				// 例えば、100の場合はtargetListの０の場所を示す
				if (nodeList.getNodes().get(0).x >= 100) {
					Array<RelativeLayoutActor> targetItem = context.getGameHeaderUI().getTargetItems().get(nodeList.getNodes().get(0).x - 100);
					if (targetItem==null) {
						// No arrow is added when that target item is missing.
						return;
					}
					x = (int) context.getGameHeaderUI().getTargetItems().get(nodeList.getNodes().get(0).x - 100).get(0).getPosX() + ( (int)( targetItem.get(0).getWidth() /2 ) );
					y = (int) context.getGameHeaderUI().getTargetItems().get(nodeList.getNodes().get(0).x - 100).get(0).getPosY() + ( (int)( targetItem.get(0).getHeight() /2 ) );
				} else {
					// Otherwise the arrow aims at the centre of the map panel.
					x = panelMap.panelToPointX(nodeList.getNodes().get(0).x) + (panelMap.getPanelSize() / 2);
					y = panelMap.panelToPointY(nodeList.getNodes().get(0).y) + (panelMap.getPanelSize() / 2);
				}
				int offset = (int) command.getArgs().get(1);
				int direction = (int) command.getArgs().get(2);

				// Shifts by one panel plus offset: direction 0 subtracts from x, 1 from y, 2 adds
				// to x, 3 adds to y. With a panel size of 100, offset 20 and direction 2, x grows
				// by 120; other direction values leave the centre unchanged.
				int baseOffset = panelMap.getPanelSize() + offset;
				if (direction == 0) {
					x -= baseOffset;
				} else if (direction == 1) {
					y -= baseOffset;
				} else if (direction == 2) {
					x += baseOffset;
				} else if (direction == 3) {
					y += baseOffset;
				}
				components.add(new Arrow(x, y, direction));
				break;
			}
			case SHOW_HAND: {
				components.add(new Hand((NodeList) command.getArgs().get(0)));
				break;
			}
			case SHOW_HL_PANEL: {
				components.add(new HighLightPanel((NodeList) command.getArgs().get(0), (int) command.getArgs().get(1)));
				break;
			}
			case SHOW_IMAGE: {
				int x = (int) command.getArgs().get(0);
				int y = (int) command.getArgs().get(1);
				// A name containing "/" is used as a full atlas path; otherwise "tutorial/" is
				// prefixed.
				if (((String)command.getArgs().get(2)).contains("/")) {
					components.add(new Image(x, y, context.getAnimationData().getAtlasImage((String) command.getArgs().get(2))));
				} else {
					components.add(new Image(x, y, context.getAnimationData().getAtlasImage("tutorial/" + (String) command.getArgs().get(2))));
				}
				break;
			}
			case SHOW_CHARACTER: {
				// 値のセット
				int x = (int) command.getArgs().get(0);
				int y = (int) command.getArgs().get(1);
				int type = (int) command.getArgs().get(2);
				boolean switchCharacter = (boolean) command.getArgs().get(3);
				boolean changed = false;

				boolean useBack = false;
				// A position change sets useBack and marks the character changed; a type change
				// only marks it changed.
				if ((float) x != oldCharX || y != oldCharY) {
					oldCharX = x;
					oldCharY = y;
					changed = true;
					useBack = true;
				}
				if (oldCharacter != type) {
					oldCharacter = type;
					changed = true;
				}
				// A new TutCharacter is built when none exists yet or position or type changed;
				// otherwise the same instance is re-added, since reset emptied the list.
				if ((tutorialCharacter != null) ? changed : true) {
					tutorialCharacter = new TutCharacter(x, y, type, switchCharacter, tutorial, context, useBack);
				}
				components.add(tutorialCharacter);
				break;
			}
			case SHOW_BALOON: {
				// 値のセット
				Anchor anchor = (Anchor) command.getArgs().get(0);
				// Unlike the wait commands, the position is anchored against the context's world
				// viewport.
				int x = anchor.screenAnchorX((int) command.getArgs().get(1), context.getWorldViewport());
				int y = anchor.screenAnchorY((int) command.getArgs().get(2), context.getWorldViewport());
				String text = (String) command.getArgs().get(3);
				// Uses tutorialFont, which is null until load has run.
				components.add(new Baloon(tutorial, x, y, text, tutorialFont, context));
				break;
			}
			case SHOW_TEXT: {
				int x = (int) command.getArgs().get(0);
				int y = (int) command.getArgs().get(1);
				String text = (String) command.getArgs().get(2);
				int width = (int) command.getArgs().get(3);
				components.add(new Text(x, y, text, width, tutorial));
				break;
			}
			case SHOW_HL_AREA: {
				int x = (int) getCurrentCommand().getArgs().get(0);
				int y = (int) getCurrentCommand().getArgs().get(1);
				int areaWidth = (int) getCurrentCommand().getArgs().get(2);
				int areaHeight = (int) getCurrentCommand().getArgs().get(3);
				Anchor anchor = (Anchor) getCurrentCommand().getArgs().get(4);
				// Coordinates go to Highlight unconverted, together with their anchor.
				components.add(new Highlight(x, y, areaWidth, areaHeight, anchor));
				break;
			}
			default: {
				return;
			}
		}
	}

	public void dispose(GameContext context) {
		// Only frees the font if load created one.
		if (tutorialFont != null) {
			tutorialFont.dispose();
		}
	}

	public void load(GameContext context) {
		// Screen pixels per world unit; for example, a 1080 px screen over a 720-unit world gives
		// 1.5, so the 40 px font is scaled by 1/1.5.
		float fontScale = Gdx.graphics.getWidth() / context.getViewport().getWorldWidth();

		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.size = 40;
		parameter.color = Color.BLACK;
		// Rasterizes only the deduplicated characters the tutorial uses in the device language.
		parameter.characters = FontUtil.removeDuplicates(tutorial.getAllCharacters(DeviceLanguageUtil.get().getLanguage()));
		parameter.magFilter = Texture.TextureFilter.Linear;
		parameter.minFilter = Texture.TextureFilter.Linear;
		// Frees an earlier font so calling load twice does not keep the previous one allocated.
		if (tutorialFont!=null) {
			tutorialFont.dispose();
		}
		tutorialFont = FontUtil.generateBitmapFont(parameter);
		tutorialFont.getData().setScale(1.0f / fontScale);
	}

	public BitmapFont getTutorialFont() {
		return this.tutorialFont;
	}

	/**
	 * Returns true once the tutorial is finished. For tap commands the touch must lie inside the
	 * anchored rectangle, edges included. For WAIT_NEXT_PLAY it must land on the first node's
	 * panel, and any other command rejects the touch.
	 */
	public boolean verifyTouch(PanelMap panelMap, int x, int y) {
		if (getCurrentCommand() == null) {
			return true;
		}
		switch (getCurrentCommand().getCommandType()) {
			case WAIT_TAP_AREA:
			case WAIT_TAP_BUTTON: {
				List<Object> args = getCurrentCommand().getArgs();
				Anchor anchor = (Anchor) args.get(4);
				int ax = anchor.screenAnchorX((int) args.get(0), NativeUI.get().getWorldViewport());
				int ay = anchor.screenAnchorY((int) args.get(1), NativeUI.get().getWorldViewport());
				int aw = (int) args.get(2);
				int ah = (int) args.get(3);
				Rectangle rec = new Rectangle(ax, ay, aw, ah);
				return rec.contains(x, y);
			}
			case WAIT_NEXT_PLAY: {
				NodeList nodeList = (NodeList) getCurrentCommand().getArgs().get(0);
				NodeList.Node nextNode = nodeList.getNodes().get(0);
				return (nextNode.x != panelMap.pointToPanelX(x) || nextNode.y != panelMap.pointToPanelY(y)) ? false : true;
			}
			default: {
				return false;
			}
		}
	}

	public boolean isExistComponents() {
		// True while any component is held.
		return components.isEmpty() ? false : true;
	}
}
