/*
 * Shared hub that screens use for the viewport, sprite batch, scene manager, touch state, settings
 * and the current game state. As the InputProcessor it records pointer-0 events into TouchState.
 * beginRendering then merges those flags with the polled pointer position in world coordinates,
 * and endRendering clears the one-frame flags, so each frame must run beginRendering, drawing,
 * endRendering in that order. Viewport changes recompute worldViewport and the tablet/tall-screen
 * scaling. createFramebuffers must follow the final viewport because buffer sizes come from its
 * world size.
 */
package com.veldevo.panels;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.ai.PanelsPlayer;
import com.veldevo.panels.event.GameEventCentral;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.scene.SceneManager;
import com.veldevo.panels.settings.AnimationData;
import com.veldevo.panels.settings.GameSettings;
import com.veldevo.panels.settings.PanelsSettings;
import com.veldevo.panels.settings.SpineData;
import com.veldevo.panels.tutorial.TutorialManager;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.information.GameHeaderUI;
import com.veldevo.panels.virtual.NativeDialogBuilder;

import java.util.Random;

/**
 * Common context for all panels, with currently game state, processing channels, etc.
 */
public class GameContext implements InputProcessor {
	/**
	 * Screens whose width/height ratio exceeds this get a tabletScale below 1.
	 */
	private final static float tabletScaleThreshold = 0.65f;
	private Stage stage;
	GameSettings gameSettings = new GameSettings();
	private float tabletScale = 1.0f;
	/**
	 * Set for screens narrower than 0.52 width/height; overHeightEx marks those below 0.45.
	 */
	private boolean overHeight = false;
	private boolean overHeightEx = false;
	private Viewport viewport;
	private FrameBuffer fbo;
	private TextureRegion fboRegion;
	private FrameBuffer curvyBgFbo;
	private TextureRegion curvyBgFboRegion;
	private Game game;
	private NativeDialogBuilder dialogBuilder;
	private GameState gameState;
	private AssetManager assetManager;
	private PolygonSpriteBatch batch = new PolygonSpriteBatch();
	private ShapeRenderer shapeRenderer = new ShapeRenderer();
	private SceneManager sceneManager = new SceneManager();
	private float delta;
	private TouchState touchState = new TouchState();
	private AnimationData animationData;
	private SpineData spineData;
	private GameEventCentral gameEvents = new GameEventCentral();
	PanelsPlayer aiPlayer;
	private Random dice = new Random();
	PanelsSettings panelsSettings = new PanelsSettings();
	boolean turbo = false;
	private Vector3 touchPoint = new Vector3();
	private Vector3 tutorialPoint = new Vector3();
	/**
	 * Raw screen position of the last pointer-0 touchDown; touchDragged ignores drag events at
	 * that exact spot.
	 */
	private Vector3 m_touchDownPos = new Vector3();
	/**
	 * Centered part of the world, in world units, whose aspect matches the screen; filled by
	 * calculateWorldViewport.
	 */
	private Rectangle worldViewport = new Rectangle();
	private GameHeaderUI gameHeaderUI;
	private Class prevScreen;
	private OnFinishListener onBackKeyListener;
	/**
	 * Remembered so enableInputProcessor(true) can restore it after input was switched off.
	 */
	private InputProcessor input;
	private int soundIdx = 0;
	/**
	 * Starts with a 240x400 FitViewport; calculateWorldViewport reads Gdx.graphics, so
	 * construction must happen once the libGDX backend is running.
	 */
	public GameContext(Game game, AssetManager assetManager, NativeDialogBuilder dialogBuilder) {
		this.game = game;
		this.dialogBuilder = dialogBuilder;
		this.assetManager = assetManager;
		animationData = new AnimationData(this);
		spineData = new SpineData(this);
		input = null;
		viewport = new FitViewport(240, 400);
		calculateWorldViewport(viewport.getWorldWidth(), viewport.getWorldHeight());
		batch.enableBlending();
	}
	public float getTabletScale() {
		return tabletScale;
	}
	public boolean isOverHeight() {
		return overHeight;
	}
	public boolean isOverHeightEx() {
		return overHeightEx;
	}
	public FrameBuffer getFbo() {
		return fbo;
	}
	public TextureRegion getFboRegion() {
		return fboRegion;
	}
	/**
	 * Replaces the viewport with a FillViewport and recomputes worldViewport;
	 * setViewport(Viewport) below stores the viewport without recomputing.
	 */
	public void setViewport(int width, int height) {
		viewport = new FillViewport(width, height);
		calculateWorldViewport(viewport.getWorldWidth(), viewport.getWorldHeight());
	}

	/**
	 * The scale flags are only ever set here, never cleared, and tabletScale keeps its previous
	 * value when sr lies between 0.52 and 0.65. Example: sr 0.75 gives tabletScale 1 - 0.1 * 2 =
	 * 0.8; sr 0.48 sets overHeight and 0.9; sr 0.40 also sets overHeightEx and 0.7.
	 */
	private void calculateWorldViewport(float worldWidth, float worldHeight) {
		float wr = worldWidth / worldHeight;
		float sr = (float)Gdx.graphics.getWidth()/Gdx.graphics.getHeight();

		if(sr > tabletScaleThreshold){
			tabletScale = 1 - (sr - tabletScaleThreshold) * 2;
		}
		else if ( sr < 0.52f ) {
			overHeight = true;
			tabletScale = 0.9f;
			if ( sr < 0.45f ) {
				overHeightEx = true;
				tabletScale = 0.7f;
			}
		}

		if ( BsLog.isEnable() ) {
			BsLog.logi("GameContext", "calculateWvp: getGdxW:" + Gdx.graphics.getWidth() + "  getGdxH = " + Gdx.graphics.getHeight());
		}

		// Example: world 240x400 (wr 0.6) on 1080x2160 (sr 0.5): distance 400/2160, scaled width
		// 1296, excess 216, x = 108 * distance = 20, giving (20, 0, 200, 400), whose 200/400
		// aspect equals sr.
		if (wr > sr) {            //Source image is wider than the screen
			float distance = worldHeight / Gdx.graphics.getHeight();
			float WidthX2 = (worldWidth / distance) - Gdx.graphics.getWidth();
			float x = (WidthX2 / 2) * distance;
			this.worldViewport.set(x, 0, worldWidth - x * 2 , worldHeight);
			if ( BsLog.isEnable() ) {
				BsLog.logi("GameContext", "wr > sr wvp:" + worldViewport + " wWidth = " + worldWidth + " wHeight = " + worldHeight);
			}
		} else {            //Source image is less wider than the screen
			float distance = worldWidth / Gdx.graphics.getWidth();
			float HeightX2 = (worldHeight / distance) - Gdx.graphics.getHeight();
			float y = (HeightX2 / 2) * distance;
			this.worldViewport.set(0, y, worldWidth, worldHeight - y * 2);
			if ( BsLog.isEnable() ) {
				BsLog.logi("GameContext", "wr < sr wvp:" + worldViewport + " wWidth = " + worldWidth + " wHeight = " + worldHeight);
			}
		}
	}

	/**
	 * Sizes are the viewport world size truncated to int. The main buffer is RGB565 without alpha;
	 * the background buffer keeps alpha as RGBA8888. Neither has a depth buffer.
	 */
	public void createFramebuffers() {

		fbo = new FrameBuffer(Pixmap.Format.RGB565, (int) this.getViewport().getWorldWidth(), (int) this.getViewport().getWorldHeight(), false);

		{
			curvyBgFbo = new FrameBuffer(Pixmap.Format.RGBA8888, (int) this.getViewport().getWorldWidth(), (int) this.getViewport().getWorldHeight(), false);
		}

		refreshFramebuffers();
	}

	/**
	 * Needs createFramebuffers to have run first. The regions are flipped vertically because GL
	 * framebuffer textures are stored bottom-up.
	 */
	public void refreshFramebuffers() {
		fboRegion = new TextureRegion(fbo.getColorBufferTexture());
		fboRegion.flip(false, true);
		curvyBgFboRegion = new TextureRegion(getCurvyBgFbo().getColorBufferTexture());
		getCurvyBgFboRegion().flip(false, true);
		Gdx.app.log("FBO", "FBO created");
	}

	public Rectangle getWorldViewport() {
		return worldViewport;
	}

	public NativeDialogBuilder getDialogBuilder() {
		return dialogBuilder;
	}

	public AssetManager getAssetManager() {
		return assetManager;
	}

	public void setAssetManager(AssetManager assetManager) {
		this.assetManager = assetManager;
	}

	public Viewport getViewport() {
		return viewport;
	}

	public void setViewport(Viewport viewport) {
		this.viewport = viewport;
	}

	public PolygonSpriteBatch getBatch() {
		return batch;
	}

	public void setBatch(PolygonSpriteBatch batch) {
		this.batch = batch;
	}

	public SceneManager getSceneManager() {
		return sceneManager;
	}

	public TouchState getTouchState() {
		return touchState;
	}

	public void setTouchState(TouchState touchState) {
		this.touchState = touchState;
	}

	public Game getGame() {
		return game;
	}

	public void setGame(Game game) {
		this.game = game;
	}

	public ShapeRenderer getShapeRenderer() {
		return shapeRenderer;
	}

	public void setShapeRenderer(ShapeRenderer shapeRenderer) {
		this.shapeRenderer = shapeRenderer;
	}

	/**
	 * In turbo mode every caller gets a fixed step of 3 regardless of frame time, speeding up
	 * time-driven updates.
	 */
	public float getDelta() {
		return isTurbo() ? 3 : delta;
	}

	public void setDelta(float delta) {
		this.delta = delta;
	}

	public Random getDice() {
		return dice;
	}

	public void setDice(Random dice) {
		this.dice = dice;
	}

	public AnimationData getAnimationData() {
		return animationData;
	}

	public SpineData getSpineData() {
		return spineData;
	}

	public void setAnimationData(AnimationData animationData) {
		this.animationData = animationData;
	}

	public GameEventCentral getGameEvents() {
		return gameEvents;
	}

	public void setGameEvents(GameEventCentral gameEvents) {
		this.gameEvents = gameEvents;
	}

	public PanelsSettings getPanelsSettings() {
		return panelsSettings;
	}

	public void setPanelSettings(PanelsSettings panelsSettings) {
		this.panelsSettings = panelsSettings;
	}

	public GameSettings getGameSettings() {
		return gameSettings;
	}

	public void setGameSettings(GameSettings gameSettings) {
		this.gameSettings = gameSettings;
	}

	public PanelsPlayer getAiPlayer() {
		return aiPlayer;
	}

	public void setAiPlayer(PanelsPlayer aiPlayer) {
		this.aiPlayer = aiPlayer;
	}

	public boolean isTurbo() {
		return turbo;
	}

	public void setTurbo(boolean turbo) {
		this.turbo = turbo;
	}

	/**
	 * Opens the batch, so it must be paired with endRendering in the same frame.
	 */
	public void beginRendering(Color currentColor) {
		Gdx.gl.glClearColor(currentColor.r, currentColor.g, currentColor.b, currentColor.a);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0);
		viewport.unproject(touchPoint);

		// The just-touched/released flags pass through from the input callbacks; polling supplies
		// the held state and the world position.
		touchState.set(
			touchState.isJustTouched(),
			touchState.isJustReleased(),
			Gdx.input.isTouched(0),
			(int)touchPoint.x, (int) touchPoint.y);

		sceneManager.update();
		batch.setProjectionMatrix(viewport.getCamera().combined);

		batch.begin();
	}

	public void endRendering() {
		batch.end();
		// Clearing here keeps each touchDown/touchUp flag true for a single rendered frame.
		touchState.setJustReleased(false);
		touchState.setJustTouched(false);
	}

	public void defaultRenderFrame(Color currentColor) {
		beginRendering(currentColor);
		sceneManager.draw();
		endRendering();
	}

	//input

	@Override
	public boolean keyDown(int keycode) {
		// The key is consumed only while a listener is set; setScreen resets it to null, so a
		// screen must register its listener after switching.
		if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
			if ( onBackKeyListener != null ) {
				onBackKeyListener.onFinish();
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public synchronized boolean touchDown(int screenX, int screenY, int pointer, int button) {
		if (pointer == 0) {
			touchState.setJustTouched(true);
			m_touchDownPos.x = screenX;
			m_touchDownPos.y = screenY;
			// tutorialPoint is unprojected from the event coordinates, while touchPoint uses the
			// polled pointer position; both end up in world units.
			tutorialPoint.set(m_touchDownPos.x, m_touchDownPos.y, 0);
			viewport.unproject(tutorialPoint);

			touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0);
			viewport.unproject(touchPoint);

			if(gameState != null){
				gameState.setTouchDownPosX((int)touchPoint.x);
				gameState.setTouchDownPosY((int)touchPoint.y);
			}
			if (gameState == null) {
				return false;
			}
			TutorialManager tutorialManager = gameState.getGameParts().getTutorialManager();
			// Returns true, marking the touch as handled, when the tutorial manager rejects it;
			// with no tutorial manager the touch passes on.
			return tutorialManager == null ? false : !tutorialManager.verifyTouch(gameState.getPanelMap(), (int)tutorialPoint.x, (int) tutorialPoint.y);
		}
		return true;
	}

	@Override
	public synchronized boolean touchUp(int screenX, int screenY, int pointer, int button) {
		if (pointer == 0) {
			touchState.setJustReleased(true);
			if(gameState != null){
				gameState.setTouchDownPosX(0);
				gameState.setTouchDownPosY(0);
			}
			// Releasing also resets the game state's touch-down position to 0,0 and clears the
			// drag.
			touchState.ClearDragCoord();
		}
		return false;
	}

	@Override
	public synchronized boolean touchDragged(int screenX, int screenY, int pointer) {
		// Drag coordinates stay in screen units and are recorded only once the pointer has left
		// the down position.
		if (pointer == 0 && (m_touchDownPos.x != screenX || m_touchDownPos.y != screenY)) {
			touchState.setDrag(screenX, screenY);
		}
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	public void resize(int width, int height) {
		// Updating with centerCamera true re-centres the camera on the world.
		this.getViewport().update(width, height, true);
		// The world size is passed, so worldViewport is recomputed for the new screen aspect.
		calculateWorldViewport(this.getViewport().getWorldWidth(), this.getViewport().getWorldHeight());
	}

	public GameHeaderUI getGameHeaderUI() {
		return gameHeaderUI;
	}

	/**
	 * The old header is disposed only when it is being cleared to null; replacing it with another
	 * header does not dispose it.
	 */
	public void setGameHeaderUI(GameHeaderUI gameHeaderUI) {
		if ( this.gameHeaderUI != null && gameHeaderUI == null ) {
			this.gameHeaderUI.dispose();
		}
		this.gameHeaderUI = gameHeaderUI;
		if ( this.gameHeaderUI != null ) {
			this.gameHeaderUI.setContext(this);
		}
	}

	public GameState getGameState() {
		return gameState;
	}

	/**
	 * The previous state is disposed before the new one loads against this context.
	 */
	public void setGameState(GameState gameState) {
		clearGameState();
		this.gameState = gameState;
		this.gameState.load(this);
	}

	public void clearGameState() {
		if ( gameState != null ) {
			gameState.dispose(this);
		}
		gameState = null;
	}

	public Stage getStage() {
		return stage;
	}

	public void setStage(Stage stage) {
		this.stage = stage;
	}

	/**
	 * Needs a stage set first. The action returns false, so it stays on the stage and runs on
	 * every stage act, driving native dialogs; in debug mode TAB toggles debug outlines.
	 * stage.clear() in setScreen removes it, so it must be registered again after such a switch.
	 */
	public void registGdxUI(boolean isInitFader) {
		stage.addAction( new Action() {
			@Override
			public boolean act( float delta )
			{
				NativeUI.get().updateDialog(delta);
				// Debug ALL topLevelActor
				if (getGameSettings().isDebugMode()) {
					if (Gdx.input.isKeyJustPressed(Input.Keys.TAB)) {
						stage.setDebugAll(!stage.getRoot().getDebug());
					}
				}
				return false;
			}
		});
		if (isInitFader)
			NativeUI.get().initializeFader();
	}

	public void setScreen( Screen screen )
	{
		setScreen( screen, true );
	}

	/**
	 * The back-key listener and scene are always reset; prevScreen records the class of the screen
	 * being left, readable through getPrevScreenClass.
	 */
	public void setScreen( Screen screen, boolean clearStage )
	{
		setOnBackKeyListener( null );
		if ( stage != null && clearStage ) {
			stage.clear();
		}
		if (sceneManager != null) {
			sceneManager.clearScene();
		}
			if ( game != null ) {
				prevScreen = game.getScreen().getClass();
				game.setScreen( screen );
			}
	}
	public void setInputProcessor( InputProcessor input ) {
		Gdx.input.setInputProcessor( input );
		this.input = input;
	}
	/**
	 * Passing false removes all input processing; true restores the processor last given to
	 * setInputProcessor.
	 */
	public void enableInputProcessor( boolean enable ) {
		Gdx.input.setInputProcessor( enable ? input : null );
	}

	public void setOnBackKeyListener( OnFinishListener listener ) {
		onBackKeyListener = listener;
	}

	public FrameBuffer getCurvyBgFbo() {
		return curvyBgFbo;
	}

	public TextureRegion getCurvyBgFboRegion() {
		return curvyBgFboRegion;
	}

	public int getSoundIdx() {
		return soundIdx;
	}

	public void setSoundIdx(int idx) {
		soundIdx = idx;
	}

	public Class getPrevScreenClass() {
		return prevScreen;
	}

}
