/*
 * Runs one stage of play as a libGDX Screen. show() wires input and calls loadMap, which builds a
 * fresh GameState and header, resets the scene2d stage and jumps the scene manager to the start
 * scene. In normal play a fade-in ends in comeIn, which starts the music and then applies the
 * boosts. render() handles the back key, frame delta and drawing. Leaving goes through onBackToMap
 * or onRetryGame (confirm dialog, Smart Pass ad check, server escape) and ends in
 * gotoWorldMapScreen, which fades out and swaps to WorldMapScreen. Debug mode adds map stepping,
 * map re-download and AI/turbo toggles.
 */
package com.veldevo.panels.screen;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.Json;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.ai.DeepReadAIPlayer;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.draw.SmartDrawer;
import com.veldevo.panels.gamestate.BoostType;
import com.veldevo.panels.gamestate.GameState;
import com.veldevo.panels.gamestate.component.GameStatisticsComponent;
import com.veldevo.panels.incentive.IncentiveManager;
import com.veldevo.panels.level.GameLevel;
import com.veldevo.panels.net.ErrorDialog;
import com.veldevo.panels.net.ErrorType;
import com.veldevo.panels.net.MapInfo;
import com.veldevo.panels.net.SmartPassIncentiveType;
import com.veldevo.panels.net.entity.entity.StageEntity;
import com.veldevo.panels.net.tool.NetUtil;
import com.veldevo.panels.net.tool.URLManager;
import com.veldevo.panels.news.EventManager;
import com.veldevo.panels.news.EventType;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.scene.GameScene;
import com.veldevo.panels.scene.IScene;
import com.veldevo.panels.scene.ScnGamePlay;
import com.veldevo.panels.scene.ScnGameStart;
import com.veldevo.panels.settings.GameSettings;
import com.veldevo.panels.settings.StageData;
import com.veldevo.panels.settings.StageDataFacade;
import com.veldevo.panels.sound.SmartBGM;
import com.veldevo.panels.ui.FadeUI;
import com.veldevo.panels.ui.Graphics;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnCompleteListener;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.dialog.DialogUI;
import com.veldevo.panels.ui.dialog.game.QuitStageConfirmDialogUI;
import com.veldevo.panels.ui.dialog.listener.OnYesNoButtonListener;
import com.veldevo.panels.ui.information.GameHeaderUI;
import com.veldevo.panels.user.MaintenanceManager;
import com.veldevo.panels.user.UserAuthListener;
import com.veldevo.panels.user.UserInfo;
import com.veldevo.panels.user.UserManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class GameScreen implements Screen {
	/**
	 * Flags read from the JSON file items.txt in debug mode. Each true field places the matching
	 * boost on the panel map in loadMap, and keys absent from the file leave the field false.
	 */
	public static class DebugItems {
		
		public boolean chameleon = false;
		public boolean saw = false;
		public boolean rainstorm = false;
		public boolean dynamite = false;
	}

	private BitmapFont font = null;
	/**
	 * Position in maps for debug navigation; goToMap changes it only after a successful in-range
	 * load.
	 */
	private int mapIndex = 0;
	List<MapInfo> maps;
	/**
	 * Label colours of the debug AI and turbo toggles: red while off, green while on.
	 */
	private Color aiButtonColor = Color.RED;
	private Color turboButtonColor = Color.RED;
	private QuitStageConfirmDialogUI quitStageConfirmDialog = new QuitStageConfirmDialogUI();
	private GameContext context;
	private List<SmartBGM.SoundType> soundTypes;
	private StageData stageData;
	private List<BoostType> boosts;
	/**
	 * worldMapId selects the game background in show(); stageBgColor reaches GameState only on the
	 * non-debug path of loadMap.
	 */
	private final int worldMapId, stageBgColor;
	private boolean isHappyTime;
	/**
	 * First entry of maps, loaded by show() outside debug mode; it stays null when maps is empty.
	 */
	private MapInfo mapInfo;
	// Set while the game is paused (a dialog open) and kept until the back key is let go, so the
	// press that closed a dialog does not also leave the stage.
	private boolean backKeyTaken;

	public GameScreen(GameContext context, List<MapInfo> maps, List<SmartBGM.SoundType> soundTypes, StageData stageData, List<BoostType> boosts, int worldMapId, int stageBgColor, boolean isHappyTime) {
		this.context = context;
		this.maps = maps;
		this.soundTypes = soundTypes;
		this.stageData = stageData;
		this.boosts = boosts;
		this.worldMapId = worldMapId;
		this.stageBgColor = stageBgColor;
		this.isHappyTime = isHappyTime;

		// Music starts muted here; comeIn calls updateVolume once the fade-in has finished.
		PlatformFactory.get().soundManagerSetBGMVolume( 0f);
		if( maps.size()>0) {
			this.mapInfo = maps.get(0);
		}
		// The font exists only in debug mode, which is also the only mode in which
		// drawMapNavigators uses it.
		if (context.getGameSettings()
				.isDebugMode()) {
			font = new BitmapFont();
			font.getData().setScale(1.3f);
		}

		context.refreshFramebuffers();
		PlatformFactory.get().setAppOpenAdEnabled(false);   //App Open広告禁止
	}

	private void initTestPlay() {
		goToMap(0);
	}

	private void goToNextMap() {
		goToMap(mapIndex + 1);
	}

	private void goToPreviousMap() {
		goToMap(mapIndex - 1);
	}

	/**
	 * Out-of-range indexes are ignored, so PREV on map 0 (index -1) or NEXT on the last map does
	 * nothing and mapIndex keeps its value.
	 */
	private void goToMap(int index) {
		if (index < 0 || index >= maps.size()) {
			return;
		}
		loadMap(maps.get(index));
		mapIndex = index;
	}

	/**
	 * Replaces the header and GameState, then clears the stage and re-registers the UI before the
	 * header adds its views. The GameState must exist before items.txt is applied, because the
	 * boosts go onto its panel map.
	 */
	private void loadMap(MapInfo mapInfo) {
		context.setGameHeaderUI(new GameHeaderUI());
		GameLevel gameLevel = mapInfo.getGameLevel();
		if (context.getGameSettings()
				.isDebugMode()) {
			context.getGameHeaderUI().show(new OnClickUIListener(){

				@Override
				public void onClick() {
					onRetryGame();
				}}, new OnClickUIListener(){
	
					@Override
					public void onClick() {
						onBackToMap();
						
					}
				});
			// In debug test play stageData may be null, giving world map 0, no stage entity, no
			// sound types and background colour 0. showSmartpassAd later treats the missing entity
			// as "no ad".
			if (stageData != null) {
				context.setGameState(
						new GameState(context, gameLevel, mapInfo, stageData.getStageEntity()
								.getWorldmap_id(), stageData.getStageEntity(), soundTypes, 0));
				context.getGameState()
						.setHappyTime(isHappyTime);
			} else {
				context.setGameState(new GameState(context, gameLevel, mapInfo, 0, null, null, 0));
			}
			
			/* items.txt ファイルの読み込み */
			File file = new File( "items.txt");
			// The file is looked up relative to the working directory, and a read error is only
			// printed, so play goes on without debug items.
			if( file.exists()) {
				Json json = new Json();
				json.setIgnoreUnknownFields( true );
				try {
					FileInputStream is = new FileInputStream( file);
					DebugItems debugItems = json.fromJson(DebugItems.class, is);
					if( debugItems.dynamite) context.getGameState().getPanelMap().setBoostItem( BoostType.DYNAMITE);
					if( debugItems.chameleon) context.getGameState().getPanelMap().setBoostItem( BoostType.CHAMELEON);
					if( debugItems.saw) context.getGameState().getPanelMap().setBoostItem( BoostType.CIRCULAR_SAW);
					if( debugItems.rainstorm) context.getGameState().getPanelMap().setBoostItem( BoostType.RAIN);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			
		} else {
			context.getGameHeaderUI().show(new OnClickUIListener(){

				@Override
				public void onClick() {
					onRetryGame();
				}}, new OnClickUIListener(){
	
					@Override
					public void onClick() {
						onBackToMap();
						
					}
				});
			// Outside debug mode stageData must be non-null, since its stage entity supplies the
			// world map id.
			context.setGameState(
					new GameState(context, gameLevel, mapInfo, stageData.getStageEntity()
							.getWorldmap_id(), stageData.getStageEntity(), soundTypes, stageBgColor));
			context.getGameState()
					.setHappyTime(isHappyTime);
		}
		context.getStage().clear();
		context.registGdxUI(true);
		context.getGameHeaderUI().addImageView( context);
		// The connection check is started on the start scene before it becomes current.
		GameScene gameScene = new ScnGameStart(context.getGameState(), context);
		gameScene.startConnectionCheck();
		context.getSceneManager().jumpTo(gameScene);
	}

	@Override
	public void render(float delta) {
		// Android BACK and desktop ESCAPE are treated as the same key.
		boolean backKey = Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.ESCAPE);
		// Trace: a dialog opens (pause true, taken true); the key that closes it is still held
		// when pause clears, so taken stays true until the key is released and the stage is not
		// also left.
		if (context.getGameState().isPause()) backKeyTaken = true;
		else if (!backKey) backKeyTaken = false;
		// Leaving is blocked while buttons are not touchable, after clear, while paused, while a
		// dialog is waiting to open, or while clear-wait effects play.
		if (context.getGameState()
				.isTouchableButton()
				&& !context.getGameState()
						.isStageCleared()
				&& !context.getGameState()
						.isPause()
				&& backKey && !backKeyTaken
				&& (DialogUI.isWaitOpen() == false)
				&& (context.getGameState().getEffectManager().anyClearWaitEffectsPlaying() == false)
				) {
			onBackToMap();
		}
		if (context.getGameState().isResumeFrame()) {
			// レジューム時のTouchDownを捨てる。
			context.getGameState().setResumeFrame(false);
			context.setDelta(0);	// 初回は経過時間も捨てる。
		} else {
			context.setDelta(delta);
		}

		context.beginRendering(Color.BLACK);

		GameHeaderUI gameHeaderUI = context.getGameHeaderUI();
		if (gameHeaderUI != null) {
			gameHeaderUI.update(context, context.getDelta());
		}
		
		// Scenes draw after the header update so they see this frame's header state; the debug
		// navigators draw last, on top.
		context.getSceneManager().draw();
		
		GameSettings gameSettings = context.getGameSettings();
		if (gameSettings.isDebugMode() && !gameSettings.isDebugDeviceSimulation()) {
			drawMapNavigators();
		}
		
		context.endRendering();
		SmartBGM.get().update();
	}

	private void drawMapNavigators() {
		// Four 150x35 buttons sit on row y=230 (PREV at the left edge, NEXT at width-155, BACK and
		// ReLd side by side from centerX), with AI and TBO on row y=190. For a world width of 720,
		// NEXT starts at x=565.
		int width = (int) context.getViewport().getWorldWidth();
		int right = width - 155;
		int centerX = Anchor.CENTER.getBottomLeftX(width / 2, 150);
		SmartDrawer.drawRect(context, 5, 230, 150, 35, 120, 180, 160, 255);
		SmartDrawer.drawRect(context, right, 230, 150, 35, 120, 180, 160, 255);
		SmartDrawer.drawRect(context, centerX, 230, 150, 35, 120, 180, 160, 255);
		SmartDrawer.drawRect(context, centerX + 150, 230, 150, 35, 120, 180, 160, 255);
		SmartDrawer.drawString(font, context.getBatch(), "PREV", Anchor.LOWERLEFT, 10, 247);
		SmartDrawer.drawString(font, context.getBatch(), "NEXT", Anchor.LOWERLEFT, right + 10, 247);
		SmartDrawer.drawString(font, context.getBatch(), "BACK", Anchor.LOWERLEFT, centerX + 10, 247);
		SmartDrawer.drawString(font, context.getBatch(), "ReLd",Anchor.LOWERLEFT,centerX+10+150, 247);
		SmartDrawer.drawRect(context, 5, 190, 150, 35, 120, 190, 230, 255);
		SmartDrawer.drawRect(context, 160, 190, 150, 35, 120, 190, 230, 255);
		// Each toggle label takes its state colour, and the font is set back to white for the map
		// name and later text.
		font.setColor(aiButtonColor);
		SmartDrawer.drawString(font, context.getBatch(), "AI", Anchor.LOWERLEFT, 15, 207);
		font.setColor(turboButtonColor);
		SmartDrawer.drawString(font, context.getBatch(), "TBO", Anchor.LOWERLEFT, 165, 207);
		font.setColor(Color.WHITE);

		String text = maps.get(mapIndex)
				.getMapsuite() + "/" + maps.get(mapIndex)
				.getFilename();
		SmartDrawer.drawString(font, context.getBatch(), text, Anchor.LOWERLEFT, 10, 285);
		// Hit boxes reuse the drawn rectangles through the shared Rectangle.tmp, which is set
		// again before each test.
		if (context.getTouchState().isJustTouched()) {
			int touchX = context.getTouchState().getTouchX();
			int touchY = context.getTouchState().getTouchY();
			if (Rectangle.tmp.set(5, 230, 150, 35).contains(touchX, touchY)) {
				goToPreviousMap();
			}
			if (Rectangle.tmp.set(right, 230, 150, 35).contains(touchX, touchY)) {
				goToNextMap();
			}
			if (Rectangle.tmp.set(centerX, 230, 150, 35).contains(touchX, touchY)) {
				// BACK leaves test play for ChooseAlbumScreen, not the world map.
				context.setScreen(new ChooseAlbumScreen(context));
			}
			if (Rectangle.tmp.set(centerX+150, 230, 150, 35).contains(touchX, touchY)) {
				reDownloadMap();
			}
			if (Rectangle.tmp.set(5, 190, 150, 35).contains(touchX, touchY)) {
				// The AI toggle is the presence of an AI player in the context: removing it turns
				// the AI off, creating a DeepReadAIPlayer turns it on.
				if (context.getAiPlayer() != null) {
					context.setAiPlayer(null);
					aiButtonColor = Color.RED;
				} else {
					context.setAiPlayer(new DeepReadAIPlayer(context));
					aiButtonColor = Color.GREEN;
				}
			}
			if (Rectangle.tmp.set(160, 190, 150, 35).contains(touchX, touchY)) {
				if (context.isTurbo()) {
					context.setTurbo(false);
					turboButtonColor = Color.RED;
				} else {
					context.setTurbo(true);
					turboButtonColor = Color.GREEN;
				}
			}
		}
	}
	
	/**
	 * 現在のマップを再ダウンロードして読み込み直す
	 */
	private void reDownloadMap() {
		// The map is captured now, so a reply that arrives after the player has stepped to another
		// map still updates the right MapInfo.
		final MapInfo target = maps.get(mapIndex);
		final Net.HttpRequest request = NetUtil.createHttpRequest( Net.HttpMethods.GET, URLManager.URL_DL_MAP + target.getId(), null);

		// The request is sent from a runnable posted to the render thread.
		Gdx.app.postRunnable( new Runnable() {
			@Override
			public void run() {

				// マップのダウンロード
				Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
					@Override
					public void handleHttpResponse(Net.HttpResponse httpResponse) {
						String mapJson = null;
						try {
							mapJson = new String( httpResponse.getResult(), "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						// The map captured when the request was built receives the JSON.
						target.setMapJson(mapJson);

						// Response callbacks may run off the render thread, so the reload is
						// posted back. The identity check skips the reload if mapIndex has moved
						// on since the request.
						Gdx.app.postRunnable( new Runnable() {
							@Override
							public void run() {
								if (maps.get(mapIndex) == target) {
									loadMap(target);
								}
							}
						});
					}
					@Override
					public void failed(Throwable t) {
						// A failed download shows the error dialog and leaves the current map
						// loaded.
						ErrorDialog.show(ErrorType.DOWNLOAD_MASTER_MAPS, t);
					}
					@Override
					public void cancelled() {
					}
				});
				
			}
		});
	}

	@Override
	public void show() {
		NativeUI.get().setViewport();
		
		Graphics.get().createStage(context.getBatch());
		context.getAnimationData()
				.loadGameBg(worldMapId);
		if (context.getGameSettings()
				.isDebugMode()) {
			// In the multiplexer the context sees input before the stage.
			context.setInputProcessor(new InputMultiplexer(context, context.getStage()));
			// Debug play always starts at map 0 with a fixed BGM and no fade.
			initTestPlay();
			SmartBGM.get().setBGM(SmartBGM.SoundType.BGM02);
		} else {
			context.setInputProcessor(new InputMultiplexer(context, context.getStage()));
			// Input stays off on this path while the fade-in runs.
			context.enableInputProcessor(false);
			loadMap(mapInfo);
			NativeUI.get()
					.resetFade(FadeUI.FadeType.FADEIN, FadeUI.FadeColor.BLACK, 0.5f);
			// The front-fade listener hands control to comeIn.
			NativeUI.get()
					.setFrontFade(new OnFinishListener() {

						@Override
						public void onFinish() {
							comeIn();
						}
					});
		}
	}
	
	/**
	 * フェードインを終えた
	 */
	private void comeIn() {
		// Clearing the wait flag lets render() honour the back key again.
		DialogUI.setWaitOpen(false);
		
		// Picks the BGM by the shared sound index and then advances it, e.g. index 2 plays
		// getSoundType(2) and stores 3 for the next stage.
		final int soundIdx = context.getSoundIdx();
		PlatformFactory.get()
						.platformGC();
		SmartBGM.get()
				.setBGM(context.getGameState()
						.getSoundType(soundIdx));
		SmartBGM.get().updateVolume();
		context.setSoundIdx(soundIdx + 1);
		// The stage action polls the fade each frame and removes itself by returning true once the
		// fade is complete, which is the only point at which boosts are applied.
		context.getStage()
				.addAction(new Action() {
					@Override
					public boolean act(float delta) {
						// ゆっくりフェードイン
						boolean complete = NativeUI.get()
								.updateFade(delta);
						if (complete) {
							startGame();
							return true;
						}
						return false;
					}
				});
	}

	private void startGame() {
		context.getGameState()
				.setBoosts(boosts);
	}

	
	// リトライする時
	private void onRetryGame() {
		// Only acts during the play scene: after the header's life animation, the Smart Pass check
		// runs and retryCheck follows.
		IScene scene = context.getSceneManager().getCurrentScene();
		if (scene instanceof ScnGamePlay) {
			final ScnGamePlay stageplayScene = (ScnGamePlay) scene;
			context.getGameHeaderUI().setAnimationLife(new OnFinishListener(){

				@Override
				public void onFinish() {
					showSmartpassAd(new OnClickUIListener(){

						@Override
						public void onClick() {
							retryCheck(stageplayScene);
						}});
				}
				
			});
		}
	}
	
	
	/**
	 * ステージを脱出する時
	 * 
	 */
	private void onEscapeStage() {
		// Same play-scene gate as onRetryGame, but after the animation it goes straight to the
		// world map with no ad check.
		IScene scene = context.getSceneManager().getCurrentScene();
		if (scene instanceof ScnGamePlay) {
			final ScnGamePlay stageplayScene = (ScnGamePlay) scene;
			context.getGameHeaderUI().setAnimationLife(new OnFinishListener(){

				@Override
				public void onFinish() {
					gotoWorldMapScreen();
				}
				
			});
		}
	}
	
	
	
	/**
	 * スマートパス広告表示
	 * @param close
	 */
	private void showSmartpassAd(final OnClickUIListener close) {
		// With no stage entity (debug play without stage data) the close callback runs at once.
		// close may be null.
		final StageEntity entity = context.getGameState().getStageEntity();
		if (entity == null) {
			if (close != null) {
				close.onClick();
			}
			return;
		}
		// RETIRE when no lives are left, FAILED otherwise.
		final SmartPassIncentiveType incentiveType = UserManager.get().getCurrentLifeNum() == 0 ? SmartPassIncentiveType.RETIRE : SmartPassIncentiveType.FAILED;
		final IncentiveManager incentiveManager = IncentiveManager.get();
		// The check is asynchronous, and close runs either as the incentive dialog's close handler
		// or directly when no ad is to be shown.
		incentiveManager.requestCheckSmartPassShowAd(entity.getId(), incentiveType, new OnCompleteListener(){

			@Override
			public void onCompleted(boolean show) {
				if (show) {
					incentiveManager.showIncentiveDialog(close);
				} else {
					if (close != null) {
						close.onClick();
					}
				}
			}});
	}
	
	private void retryCheck(final ScnGamePlay stageplayScene) {
		// App Open ads are allowed during the retry flow and are turned off again only if the
		// player resumes through the stage select dialog.
		PlatformFactory.get().setAppOpenAdEnabled(true);
		stageplayScene.retryCheck(new OnFinishListener(){

			@Override
			public void onFinish() {
				// The stage select dialog is deferred until the game statistics have been sent.
				// Its first listener resumes play and its second leaves to the world map.
				Runnable runnable = new Runnable(){

					@Override
					public void run() {
						stageplayScene.showStageSelectDialog(stageData, new OnClickUIListener(){

							@Override
							public void onClick() {
								PlatformFactory.get().setAppOpenAdEnabled(false);
								setTouchable(true);
							}}, new OnFinishListener(){
								
								@Override
								public void onFinish() {
									gotoWorldMapScreen();
								}});
					}};
				context.getGameState().getGameParts().getComponent(GameStatisticsComponent.class).sendGameStatistics(context, context.getGameState(), false, runnable);
			}}, new OnFinishListener(){
				
				@Override
				public void onFinish() {
					gotoWorldMapScreen();
				}});
	}
	/**
	 * 戻るボタン押下時
	 * 
	 */
	public void onBackToMap() {
		// Decides how to leave: with moves made and either offline or no open HappyTime, the
		// confirm dialog asks; otherwise a connected player escapes through the server and an
		// offline one escapes locally.
		final EventManager eventManager = EventManager.get();
		boolean isConnected = PlatformFactory.get().isConnected();
		// Pausing first stops render() from handling the back key again and keeps touches away
		// while the decision is pending.
		context.getGameState().setPause(true);
		if (context.getGameState().isNotMoves() == false &&
				(!isConnected || !eventManager.isOpen(EventType.HappyTime))) {
			quitStageConfirmDialog.show(new OnYesNoButtonListener() {
				
				@Override
				public void onClick(boolean yes) {
					// "No" leaves through the ad check to the world map, while "yes" unpauses and
					// returns to play.
					if (yes == false) {
						showSmartpassAd(new OnClickUIListener(){

							@Override
							public void onClick() {
								gotoWorldMapScreen();
							}});
					} else {
						setTouchable(true);
					}
				}
			});
		} else if (isConnected) {
			
			// While HappyTime is open a successful escape goes through onEscapeStage for the
			// header animation; otherwise it goes straight to the world map.
			UserManager.get().requestEscape(UserManager.get().getPlayingStage().getId(), new UserAuthListener(){
				
				@Override
				public void onSuccess(UserInfo userInfo) {
					if (eventManager.isOpen(EventType.HappyTime)) {
						onEscapeStage();
					} else {
						gotoWorldMapScreen();
					}
				}
				
				@Override
				public void onMaintenance(String message) {
					MaintenanceManager manager = MaintenanceManager.get();
					manager.callMaintenance(context, message, MaintenanceManager.ActionType.RETURN_TITLE);
				}
				
				@Override
				public void onFilesUpdate() {
				}
				
				@Override
				public void onFailed(Throwable t) {
					UserManager.get().setRecoverLife();
					UserManager.get().getOfflineDataManager().escapeStageRemoveData();
					UserManager.get().getOfflineDataManager().updateOfflineData();
					gotoWorldMapScreen();
				}
				
				@Override
				public void onNeedAppVersionUp(String title, String message, String url) {
				}
			});
		} else {
			UserManager.get().setRecoverLife();
			UserManager.get().getOfflineDataManager().escapeStageRemoveData();
			UserManager.get().getOfflineDataManager().updateOfflineData();
			gotoWorldMapScreen();
		}
	}

	public void gotoWorldMapScreen() {
		// The front-fade listener is cleared so the fade-out does not re-run comeIn.
		NativeUI.get()
				.resetFade(FadeUI.FadeType.FADEOUT, FadeUI.FadeColor.BLACK, 0.5f);
		NativeUI.get().setFrontFade(null);
		quitStageConfirmDialog = null;
		SmartBGM.get()
				.stopBGM();
		// Like comeIn, the stage action polls the fade. On completion it hides the header and
		// posts the screen switch to the next frame.
		context.getStage()
				.addAction(new Action() {
					@Override
					public boolean act(float delta) {
						boolean complete = NativeUI.get()
								.updateFade(delta);
						if (complete) {
							GameHeaderUI gameHeader = context.getGameHeaderUI();
							if (gameHeader != null) {
								gameHeader.setVisible(false);
							}
							Gdx.app.postRunnable(new Runnable() {

								@Override
								public void run() {
									PlatformFactory.get().setAppOpenAdEnabled(true);
									// このタイミングでステージ情報を更新しておく。
									StageDataFacade.get().update();
									context.setScreen(new WorldMapScreen(context));
								}
							});
							return true;
						}
						return false;
					}
				});
	}

	@Override
	public void hide() {
		// Leaving this screen always disposes it, removing native views and clearing the header
		// from the shared context.
		dispose();
	}

	@Override
	public void pause() {
		DialogUI.pause();
		context.getSceneManager()
				.pause();
		// Suspend-pause is separate from the setPause flag that render() and the dialogs use.
		context.getGameState()
				.setSuspendPause(true);	// スリープ中は何もしない
	}

	@Override
	public void resume() {
		DialogUI.resume();
		context.refreshFramebuffers();
		// Outside iOS the curved background is redrawn on the next frame, after the framebuffers
		// have been refreshed.
		if(Gdx.app.getType() != Application.ApplicationType.iOS) {
			Gdx.app.postRunnable(new Runnable() {
				
				@Override
				public void run() {
					context.getGameState().getPanelMap().drawCurvyBg();
					
				}
			});
		}
		SmartBGM.get()
				.updateVolume();
		// Suspend is cleared only after framebuffers and volume have been restored.
		context.getGameState()
				.setSuspendPause(false);
	}

	@Override
	public void dispose() {
		NativeUI.get().removeAllView();
		context.setGameHeaderUI(null);
	}

	@Override
	public void resize(int width, int height) {
		// Both the game viewport and the stage viewport follow the window, each with its camera
		// re-centred.
		context.getViewport().update( width, height, true);
		context.getStage().getViewport().update( width, height, true);
	}

	private void setTouchable(boolean touchable) {
		// Pause is the inverse of touchable, so setTouchable(true) also lets render() handle the
		// back key again once it has been released.
		context.getGameState().setPause(!touchable);
		context.getGameHeaderUI().setTouchable(touchable);
	}
}
