/*
 * Shows the title scene: the background image, an optional spine character and a logo that slides
 * in, then runs the auth check and, through its first listener, opens a web view dialog. A stage
 * action polls the back and escape keys to open a quit confirmation, and setTouchable disables the
 * views while that dialog is open. render re-rolls the character's blink and body animations each
 * time they finish, while two other tracks loop. dispose, which hide also calls, unloads the
 * background texture and removes the native views.
 */
package com.veldevo.panels.screen.pre;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.builder.ApplicationBuildManager;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.net.entity.entity.SystemTextMaster;
import com.veldevo.panels.net.facade.SystemTextMasterFacade;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.platform.ui.ImageViewObj;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.platform.ui.NativeUIAnimation;
import com.veldevo.panels.platform.ui.ViewObj;
import com.veldevo.panels.platform.ui.gl.ImageViewGL;
import com.veldevo.panels.sound.SmartBGM;
import com.veldevo.panels.spine.SpineObject;
import com.veldevo.panels.ui.Graphics;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.dialog.DialogUI;
import com.veldevo.panels.ui.dialog.QuitConfirmDialogUI;
import com.veldevo.panels.ui.dialog.TestScrollViewGL;
import com.veldevo.panels.ui.dialog.listener.OnYesNoButtonListener;
import com.veldevo.panels.user.UserManager;

import java.util.ArrayList;
import java.util.List;

public class PreTitleScreen implements Screen {
	private static final String DEFAULT_WEBVIEW_URL = "https://game-site.example/countdown.html";
	private static final String TITLE_BG_FILENAME = "image/title.png";
	private static final String[] TITLE_ANIMATION_BODY_TABLE = {"raised", "waiting"};
	private static final String[] TITLE_ANIMATION_BLINK_TABLE = {"facial_blink1", "facial_blink2", "facial_wink"};
	/**
	 * Every view added in show is kept here so setTouchable can switch all of them together.
	 */
	private List<ViewObj> views = new ArrayList<ViewObj>();
	private QuitConfirmDialogUI quitConfirmDialogUI = new QuitConfirmDialogUI();
	private ImageViewObj logo = null;
	private Texture titleTexure = null;
	private SpineObject titleChar = null;
	/**
	 * False while the quit dialog is open, so a held back key does not reopen it on every frame.
	 */
	private boolean isTouchable = true;
	private GameContext context;

	public PreTitleScreen(GameContext ctx) {
		context = ctx;
	}

	@Override
	public void show() {
		Graphics.get().createStage(context.getBatch());
		context.setInputProcessor(context.getStage());

		SmartBGM.get().setBGM(SmartBGM.SoundType.BGM01);

		NativeUI nui = NativeUI.get();
		nui.setViewport();

		AssetManager assetManager = context.getAssetManager();
		// finishLoading blocks until the texture is loaded, which assetManager.get on the next
		// line needs.
		assetManager.load(TITLE_BG_FILENAME, Texture.class);
		assetManager.finishLoading();

		titleTexure = assetManager.get(TITLE_BG_FILENAME, Texture.class);
		ImageViewGL titleImageView = new ImageViewGL(Anchor.CENTER, new TextureRegionDrawable(
				new TextureRegion(titleTexure, 2, 2, 720, 1280)));
		titleImageView.setPosition(0, 0);
		titleImageView.addView();
		views.add(titleImageView);

		// titleChar may be null; then no character is added and render skips the animation
		// handling.
		titleChar = context.getAnimationData().getTitleChar();
		if (null != titleChar) {
			// Track 0 gets one of the three blink names and track 1 one of the two body names,
			// both without looping so that render can swap them when they end. For example, index
			// 2 on the blink table selects "facial_wink". Tracks 2 and 3 loop.
			int animationIndex = context.getDice().nextInt(TITLE_ANIMATION_BLINK_TABLE.length);
			titleChar.getAnimationState().setAnimation(0, TITLE_ANIMATION_BLINK_TABLE[animationIndex], false);
			animationIndex = context.getDice().nextInt(TITLE_ANIMATION_BODY_TABLE.length);
			titleChar.getAnimationState().setAnimation(1, TITLE_ANIMATION_BODY_TABLE[animationIndex], false);
			titleChar.getAnimationState().setAnimation(2, "cloud", true);
			titleChar.getAnimationState().setAnimation(3, "panel_2", true);
			titleChar.getMeshActor().setPosition(335, 500);
			context.getStage().addActor(titleChar.getMeshActor());
			titleChar.getMeshActor().toFront();
		}

		logo = nui.createImageView(ResourceNames.IMG_ID_DIALOG_LOGO, 0, 387, Anchor.CENTER);
		logo.setScale(0f, 0f);
		NativeUI.get().addImageView(logo);
		views.add(logo);
		logo.setAnimation(NativeUIAnimation.ANIMATION_SLIDE_IN_UP, 0, null);
		logo.startAnimation();
		logo.setScale(1, 1);

		// Runs on each stage act and always returns false, so it is never removed from the stage.
		// The dialog opens only when no dialog is waiting to open and the screen is touchable.
		context.getStage().addAction(new Action() {
			@Override
			public boolean act(float delta) {
				if ((Gdx.input.isKeyPressed(Input.Keys.BACK)
						|| Gdx.input.isKeyPressed(Input.Keys.ESCAPE))) { // BackKey
					if (DialogUI.isWaitOpen()) {
						return false;
					}
					if (isTouchable) {
						if (quitConfirmDialogUI.show(new OnYesNoButtonListener() {
							@Override
							public void onClick(boolean isYes) {
								// Yes exits the app and kills the task; no restores touch on all
								// views.
								if (isYes) {
									Gdx.app.exit(); // ゲームを終了する
									PlatformFactory.get().taskKill();
								} else {
									// ゲームを終了しない時
									setTouchable(true);
								}
							}
						})) {
							// modal
							setTouchable(false);
						}
					}
				}
				return false;
			}
		});

		// The first listener opens the web view; the second does nothing.
		UserManager.get().checkAuth(context,
				new OnFinishListener() {
					@Override
					public void onFinish() {
						showWebView();
					}
				},
				new OnFinishListener() {
					@Override
					public void onFinish() {
						// do nothing
					}
				}
		);
	}

	@Override
	public void render(float delta) {
		context.setDelta(delta);

		Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		if (null != titleChar) {
			// Only tracks 0 and 1 are checked: once a track's time reaches its animation end, a
			// new random name from that track's table is set.
			for (int t = 0; t < 2; t++) {
				if (titleChar.getAnimationState().getTracks().get(t).getTrackTime()
						>= titleChar.getAnimationState().getTracks().get(t).getAnimationEnd()) {
					String animationName;
					if (t == 0) {
						int animationIndex = context.getDice().nextInt(TITLE_ANIMATION_BLINK_TABLE.length);
						animationName = TITLE_ANIMATION_BLINK_TABLE[animationIndex];
					} else {
						int animationIndex = context.getDice().nextInt(TITLE_ANIMATION_BODY_TABLE.length);
						animationName = TITLE_ANIMATION_BODY_TABLE[animationIndex];
					}

					titleChar.getAnimationState().setAnimation(t, animationName, false);
				}
			}
		}

		context.getStage().act(delta);
		context.getStage().draw();
		// The T-key test scroll view is only available in a DEBUG build with debug mode enabled.
		if (ApplicationBuildManager.currentBuildType()
				== ApplicationBuildManager.BuildType.DEBUG && context.getGameSettings().isDebugMode()) {
			if (Gdx.input.isKeyJustPressed(Input.Keys.T)) {
				TestScrollViewGL testScrollViewGL = new TestScrollViewGL();
				testScrollViewGL.show();
			}
		}
		SmartBGM.get().update();
	}

	@Override
	public void resize(int width, int height) {
		// Both viewports get the new size with the camera centred.
		context.getViewport().update(width, height, true);
		context.getStage().getViewport().update(width, height, true);
	}

	@Override
	public void dispose() {
		// Because of the null check and the reset, a second dispose call, such as hide followed by
		// dispose, does not unload the file again.
		if (titleTexure != null) {
			context.getAssetManager().unload(TITLE_BG_FILENAME);
			titleTexure = null;
		}
		NativeUI.get().removeAllView();
	}

	@Override
	public void hide() {
		this.dispose();
	}

	@Override
	public void pause() {
		DialogUI.pause();
	}

	@Override
	public void resume() {
		SmartBGM.get().playBGM();
		SmartBGM.get().updateVolume();
		DialogUI.resume();
	}

	private void setTouchable(boolean flag) {
		isTouchable = flag;
		for (int i = 0; i < views.size(); ++i) {
			views.get(i).setTouchable(flag);
		}
	}

	private void showWebView() {
		// Uses the text of the "android_pre_registration_url" system text entry, falling back to
		// DEFAULT_WEBVIEW_URL when no entry is found.
		SystemTextMaster systemTextMaster = SystemTextMasterFacade.get().findByName("android_pre_registration_url");
		String url;
		if (null != systemTextMaster) {
			url = systemTextMaster.getText();
		} else {
			url = DEFAULT_WEBVIEW_URL;
		}
		PlatformFactory.get().showWebViewDialog(url);
	}
}
