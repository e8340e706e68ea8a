/*
 * Builds and shows the stage-clear result dialog. It sets a header chosen by stage kind, draws
 * earned rank badges over three empty slots, shows a capped score, and adds share and play buttons
 * that depend on which social accounts are logged in. It also creates seven timed spine effects:
 * four fireworks and three result houses. show() builds the views and then hands control to
 * showHiScore, whose finish callback sets the start and dismiss listeners, shows the base dialog
 * and adds the effects to the stage. A per-frame Action advances the shared timer, which each
 * FxFireworks compares with its own start offset; dismissing removes that Action and detaches
 * every effect actor.
 */
package com.veldevo.panels.ui.dialog.game;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.friend.FriendManager;
import com.veldevo.panels.net.ErrorDialog;
import com.veldevo.panels.net.ErrorType;
import com.veldevo.panels.net.entity.entity.StageEntity;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.platform.ui.ImageViewObj;
import com.veldevo.panels.platform.ui.gl.ViewGL;
import com.veldevo.panels.scene2d.ButtonType;
import com.veldevo.panels.scene2d.ImageGroupUIActor;
import com.veldevo.panels.settings.SpineData;
import com.veldevo.panels.spine.SpineObject;
import com.veldevo.panels.stage.StageType;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.NumberDrawerUI;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.UIAnimType;
import com.veldevo.panels.ui.dialog.DialogUI;
import com.veldevo.panels.ui.dialog.DialogUIBaseWindowA;
import com.veldevo.panels.ui.dialog.sns.SnsShareSelectDialogUI;
import com.veldevo.panels.user.UserManager;

import java.util.List;

public class StageClearDialogUI extends FacebookHiScoreDialogUI {
	/**
	 * Upper bound for the score handed to the number drawer, so a score of 1234567890 is displayed
	 * as 999999999.
	 */
	private static int MAX_SCORE = 999999999;

	private static final String KEY_TEXT_CLEAR_01 = "clear_01_0017";
	private static final String KEY_TEXT_CLEAR_03 = "clear_03_0019";
	private static final String KEY_TEXT_CLEAR_04 = "clear_04_0020";
	private static final String KEY_TEXT_WORLDMAP01 = "worldmap_01_0005";
	private static final String KEY_TEXT_TWITTER_01 = "twitter_01_0222";
	private static final String KEY_TEXT_ADD20 = "add_20_0178";
	private static final String KEY_TEXT_DAILYQUEST_01 = "dailyquest_01_0102";

	/**
	 * Start offsets below are seconds compared against timer and are whole multiples of UnitFrame:
	 * blue 0, red 20, green 40 and yellow 50 frames (50 × 0.016 = 0.8).
	 */
	static final float offsetPosFxYellowX = 102;
	static final float offsetPosFxYellowY = 1068;
	static final float offsetStartFxYellow = 0.8f;

	static final float offsetPosFxGreenX = 550;
	static final float offsetPosFxGreenY = 1082;
	static final float offsetStartFxGreen = 0.64000005f;

	static final float offsetPosFxBlueX = 274;
	static final float offsetPosFxBlueY = 1040;
	static final float offsetStartFxBlue = 0.0f;

	static final float offsetPosFxRedX = 458;
	static final float offsetPosFxRedY = 970;
	static final float offsetStartFxRed = 0.32000002f;

	static final float UnitFrame = 0.016f;
	/**
	 * The house offsets follow the same frame grid: green 25, blue 35 and red 45 frames.
	 */
	static final float offsetStartResultHouseBlue = 0.56f;
	static final float offsetStartResultHouseGreen = 0.4f;
	static final float offsetStartResultHouseRed = 0.72f;

	private NumberDrawerUI scoreNumber;

	private SnsShareSelectDialogUI snsShareSelectDialogUI = new SnsShareSelectDialogUI();

	/**
	 * Indices 0 to 3 hold fireworks and 4 to 6 hold result houses; it is rebuilt on every call to
	 * show.
	 */
	FxFireworks[] fxFireworksList;
	/**
	 * Seconds accumulated by fireworksAction since the effects started, read by
	 * FxFireworks.update; reset to 0 in show so a re-shown dialog replays the sequence.
	 */
	float timer;
	/**
	 * At most one of these is registered: the start listener removes any previous one before
	 * adding a new one, and the dismiss listener removes it and sets it to null.
	 */
	private Action fireworksAction;

	private TextDataManager textDataManager = TextDataManager.get();

	/**
	 * Returns false only when the base initialize fails; otherwise returns true at once, while the
	 * dialog appears later, after showHiScore calls back. All arguments are captured by the
	 * callbacks below so the dialog can be rebuilt unchanged.
	 */
	public boolean show(final StageEntity stageEntity, final int stageId, final int score, final int level, final int clearRank, final OnClickUIListener play, final OnClickUIListener share, final OnClickUIListener login) {
		timer = 0;

		String text;
		int fontSize;
		// Question stages and daily quests use fixed header texts; any other stage shows the
		// world-map label followed by the level formatted through FontUtil.getLevelFormat(level,
		// 3).
		if (UserManager.get().getPlayingStage().getType() == StageType.QUESTION.ordinal()) {
			text = textDataManager.getText(KEY_TEXT_ADD20);
			fontSize = textDataManager.getFontSize(KEY_TEXT_ADD20, 43);
		} else if (UserManager.get().isPlayingDailyQuest()) {
			text = textDataManager.getText(KEY_TEXT_DAILYQUEST_01);
			fontSize = textDataManager.getFontSize(KEY_TEXT_DAILYQUEST_01, 43);
		} else {
			text = textDataManager.getText(KEY_TEXT_WORLDMAP01) + FontUtil.getLevelFormat(level, 3);
			fontSize = textDataManager.getFontSize(KEY_TEXT_WORLDMAP01, 43);
		}

		// Failing here returns before any resume callbacks are registered or views are added.
		if(!super.initialize(DialogUIBaseWindowA.HeaderType.RED, text, fontSize, FontUtil.FontStyle.DIALOG_HEADER_YELLOW, null)){
			return false;
		}

		// Both runnables re-enter show with the same arguments, which resets timer and builds a
		// fresh fireworks list.
		DialogUI.setResumeDialogRunnable(new Runnable() {
			public void run() {
				show(stageEntity, stageId, score, level, clearRank, play, share, login);
			}
		});

		setLifeScroungeRunnable(new Runnable() {
			public void run() {
				show(stageEntity, stageId, score, level, clearRank, play, share, login);
			}
		});

		super.create(stageId, login);

		final SpineData spineData = context.getSpineData();

		int len = 7;
		fxFireworksList = new FxFireworks[len];
		fxFireworksList[0] = new FxFireworks(spineData.getFxFireworksBlue(), offsetStartFxBlue, offsetPosFxBlueX, offsetPosFxBlueY);
		fxFireworksList[1] = new FxFireworks(spineData.getFxFireworksGreen(), offsetStartFxGreen, offsetPosFxGreenX, offsetPosFxGreenY);
		fxFireworksList[2] = new FxFireworks(spineData.getFxFireworksRed(), offsetStartFxRed, offsetPosFxRedX, offsetPosFxRedY);
		fxFireworksList[3] = new FxFireworks(spineData.getFxFireworksYellow(), offsetStartFxYellow, offsetPosFxYellowX, offsetPosFxYellowY);
		// Each house gets its own SpineObject from the same data, placed at x 142, 360 and 578
		// (115 + 27 and so on) and y 911, 944 and 911.
		fxFireworksList[4] = new FxFireworks(new SpineObject(spineData.getFxResultHouse(), 0, 0, false), offsetStartResultHouseGreen, 115 + 27, 614 + 297);
		fxFireworksList[5] = new FxFireworks(new SpineObject(spineData.getFxResultHouse(), 0, 0, false), offsetStartResultHouseBlue, 333 + 27, 647 + 297);
		fxFireworksList[6] = new FxFireworks(new SpineObject(spineData.getFxResultHouse(), 0, 0, false), offsetStartResultHouseRed, 551 + 27, 614 + 297);

		int used_score = Math.min(MAX_SCORE, score);

		// Three normal rank images at left, centre and right act as empty slots; the earned rank
		// images drawn below sit over them.
		addImage(Anchor.CENTER, -218, 271, 1.0f, 9, 1, ResourceNames.IMG_ID_DIALOG_CLEAR_RANK_NORMAL);
		addImage(Anchor.CENTER, 0, 304, 1.0f, 0, 1, ResourceNames.IMG_ID_DIALOG_CLEAR_RANK_NORMAL);
		addImage(Anchor.CENTER, 218, 271, 1.0f, -9, 1, ResourceNames.IMG_ID_DIALOG_CLEAR_RANK_NORMAL);

		// Ranks are cumulative: clearRank 2 adds the first and second images, 0 or less adds none,
		// and any value above 3 behaves like 3.
		if (clearRank >= 1) {
			addImage(Anchor.CENTER_LOWERLEFT, -324, 141, 1.0f, 0, 1, ResourceNames.IMG_ID_DIALOG_CLEAR_RANK1, null, UIAnimType.CenterFast, 15);
		}
		if (clearRank >= 2) {
			addImage(Anchor.CENTER, 0, 279, 1.0f, 0, 1, ResourceNames.IMG_ID_DIALOG_CLEAR_RANK2, null, UIAnimType.CenterFast, 25);
		}
		if (clearRank >= 3) {
			addImage(Anchor.CENTER_LOWERLEFT, 103, 130, 1.0f, 0, 1, ResourceNames.IMG_ID_DIALOG_CLEAR_RANK3, null, UIAnimType.CenterFast, 35);
		}

		addImage(Anchor.CENTER, 0, 117, 1.0f, ResourceNames.IMG_ID_DIALOG_WINDOW_SCORE_BASE);

		addText(Anchor.CENTER_LOWERLEFT, -170, 85, textDataManager.getFontSize(KEY_TEXT_CLEAR_01, 24), textDataManager.getText(KEY_TEXT_CLEAR_01));
		// The digit image views must be added to the dialog before drawNumber lays out used_score
		// at (148, 93).
		scoreNumber = new NumberDrawerUI(NumberDrawerUI.DigitType.SCORE_TEXT);
		Iterable<? extends ImageViewObj> imgList = scoreNumber.createImageView(Anchor.CENTER_LOWERLEFT);
		for (ImageViewObj img : imgList) {
			addView(img);
		}
		scoreNumber.drawNumber(148, 93, used_score, -1, 0, true);

		addGrayWindow(Anchor.CENTER, 0, 0, 466, 80);

		addImage(Anchor.CENTER, 0, 0, 1.2f, ResourceNames.IMG_ID_DIALOG_CLEAR_WINDOW_TEXT2);

		FriendManager friendManager = FriendManager.get();
		// With an SNS login, a share button sits at (-253, -202) and play moves to (-99, -200).
		// Without one, only play is shown, centred at (0, -150). If the user is logged in but none
		// of the three cases below match, no share button is added but play keeps the offset
		// position.
		if (friendManager.isSnsLogined()) {
			if (friendManager.isSnsDoubleLinked()) {
				ImageGroupUIActor group = addGroupImage(Anchor.CENTER_LOWERLEFT, -253, -202, new OnClickUIListener() {
					public void onClick() {
						// When offline, touches are disabled and the error dialog gets
						// onTouchableStart as its callback.
						if (PlatformFactory.get().isConnected()) {
							if (share != null) {
								// Dismissing first runs the dismiss listener, which tears down the
								// fireworks; the return callback calls show again, which rebuilds
								// them. The share listener is only checked for null here, since
								// the share-select dialog does the sharing.
								StageClearDialogUI.this.dismiss();
								StageClearDialogUI.this.snsShareSelectDialogUI.show(stageEntity, new OnClickUIListener() {
									public void onClick() {
										StageClearDialogUI.this.show(stageEntity, stageId, score, level, clearRank, play, share, login);
									}
								});
							}
						} else {
							StageClearDialogUI.this.setTouchable(false);
							ErrorDialog.show(ErrorType.OFFLINE, onTouchableStart);
						}
					}
				});
				int width = 62;
				group.addTwoPatchButton(ButtonType.GREEN, width, 1.0f);
				group.addImage(ResourceNames.IMG_ID_DIALOG_FACEBOOK_VI2, 10, 42, 0.6f);
				group.addImage(ResourceNames.IMG_ID_DIALOG_TWITTER_ICON, 75, 42, 0.6f);
			} else if (friendManager.isFacebookLogined()) {
				ImageGroupUIActor group = addGroupImage(Anchor.CENTER_LOWERLEFT, -253, -202, new OnClickUIListener() {
					public void onClick() {
						if (PlatformFactory.get().isConnected()) {
							if (share != null) {
								// Unlike the double-linked case, this dialog stays open and the
								// caller's share listener handles the action.
								share.onClick();
							}
						} else {
							StageClearDialogUI.this.setTouchable(false);
							ErrorDialog.show(ErrorType.OFFLINE, onTouchableStart);
						}
					}
				});
				int width = 62;
				group.addTwoPatchButton(ButtonType.BLUE, width, 1.0f);
				group.addImage(ResourceNames.IMG_ID_DIALOG_FACEBOOK_VI, 37, 42, 0.8f);
				group.addTextCenter(0, -36, textDataManager.getText(KEY_TEXT_CLEAR_04), textDataManager.getFontSize(KEY_TEXT_CLEAR_04, 22), FontUtil.FontStyle.BUTTON);
				group.setAllowTwiceTap(true);
			} else if (friendManager.isTwitterLogined()) {
				ImageGroupUIActor group = addGroupImage(Anchor.CENTER_LOWERLEFT, -253, -202, new OnClickUIListener() {
					public void onClick() {
						if (PlatformFactory.get().isConnected()) {
							if (share != null) {
								share.onClick();
								// Touch is re-enabled after the Twitter share listener returns.
								StageClearDialogUI.this.setTouchable(true);
							}
						} else {
							StageClearDialogUI.this.setTouchable(false);
							ErrorDialog.show(ErrorType.OFFLINE, onTouchableStart);
						}
					}
				});
				int width = 62;
				group.addTwoPatchButton(ButtonType.CYAN, width, 1.0f);
				group.addImage(ResourceNames.IMG_ID_DIALOG_TWITTER_ICON, 37, 42, 0.8f);
				group.addTextCenter(0, -36, textDataManager.getText(KEY_TEXT_TWITTER_01), textDataManager.getFontSize(KEY_TEXT_TWITTER_01, 22), FontUtil.FontStyle.BUTTON);
				group.setAllowTwiceTap(true);
			}

			ImageGroupUIActor groupImage = addGroupImage(Anchor.CENTER_LOWERLEFT, -99, -200, new OnClickUIListener() {
				public void onClick() {
					// Dismissing before play.onClick() removes the fireworks action and actors
					// before the next screen starts.
					StageClearDialogUI.this.dismiss();
					if (play != null) {
						play.onClick();
					}
				}
			});
			groupImage.addImage(ResourceNames.IMG_ID_DIALOG_BUTTON_PLAY_BASE_CYAN, 0, 0, 1.0f);
			groupImage.addImage(ResourceNames.IMG_ID_DIALOG_BUTTON_PLAY, 280, 27, 1.0f);
			groupImage.addText(textDataManager.getText(KEY_TEXT_CLEAR_03), 98, 46, textDataManager.getFontSize(KEY_TEXT_CLEAR_03, 39), FontUtil.FontStyle.BUTTON);

		} else {
			ImageGroupUIActor groupImage = addGroupImage(Anchor.CENTER, 0, -150, new OnClickUIListener() {
				public void onClick() {
					StageClearDialogUI.this.dismiss();
					if (play != null) {
						play.onClick();
					}
				}
			});
			groupImage.addImage(ResourceNames.IMG_ID_DIALOG_BUTTON_PLAY_BASE_CYAN, 0, 0, 1.0f);
			groupImage.addImage(ResourceNames.IMG_ID_DIALOG_BUTTON_PLAY, 280, 27, 1.0f);
			groupImage.addText(textDataManager.getText(KEY_TEXT_CLEAR_03), 98, 46, textDataManager.getFontSize(KEY_TEXT_CLEAR_03, 39), FontUtil.FontStyle.BUTTON);
		}

		// Views in afterShowViews stay hidden until the UI animation's finish listener makes them
		// visible again.
		for (ViewGL view : afterShowViews) {
			view.setVisible(false);
		}
		setUiAnimFinLisnter(new OnFinishListener() {
			public void onFinish() {
				if (afterShowViews != null) {
					for (ViewGL view : afterShowViews) {
						view.setVisible(true);
					}
				}
			}
		});

		////// HI SCORE //////////////////////////////////////////////////////
		showHiScore(stageId, new OnFinishListener() {
			@Override
			public void onFinish() {
				// The fireworks timer starts only when the base dialog reports its start, not when
				// show is called.
				StageClearDialogUI.this.setStartListener(new OnFinishListener() {
					@Override
					public void onFinish() {
						// Advance the fireworks every frame while the dialog is shown
						if (fireworksAction != null) {
							// Removing the previous action keeps a second show from running two
							// actions that would each add delta to timer.
							StageClearDialogUI.this.context.getStage().getRoot().removeAction(fireworksAction);
						}
						fireworksAction = new Action() {
							@Override
							public boolean act(float delta) {
								timer += delta;
								if (fxFireworksList != null) {
									int len = fxFireworksList.length;
									for (int i = 0; i < len; i++) {
										if (fxFireworksList[i] != null) {
											fxFireworksList[i].update(delta);
										}
									}
								}
								// Returning false means the action never finishes by itself, so it
								// runs every frame until the dismiss listener removes it.
								return false;
							}
						};
						StageClearDialogUI.this.context.getStage().addAction(fireworksAction);
					}
				});
				// Removes the per-frame action and detaches each effect; remove() also sets each
				// spine to null, so later update or add calls on those entries do nothing.
				StageClearDialogUI.this.setDismissListener(new OnFinishListener() {
					@Override
					public void onFinish() {
						if (fireworksAction != null) {
							StageClearDialogUI.this.context.getStage().getRoot().removeAction(fireworksAction);
							fireworksAction = null;
						}
						if (fxFireworksList != null) {
							int len = fxFireworksList.length;
							for (int i = 0; i < len; i++) {
								if (fxFireworksList[i] != null) {
									fxFireworksList[i].remove();
								}
							}
						}
					}
				});

				// Effect actors are added to the stage only after the base dialog is shown; each
				// stays invisible until timer reaches its start offset.
				StageClearDialogUI.super.show();

				if (fxFireworksList != null) {
					int len = fxFireworksList.length;
					for (int i = 0; i < len; i++) {
						if (fxFireworksList[i] != null) {
							fxFireworksList[i].add();
						}
					}
				}
			}
		});

		return true;
	}

	/**
	 * Wraps one spine animation that is hidden until the shared timer reaches startTime, then
	 * restarted from time 0, made visible and advanced every later frame.
	 */
	class FxFireworks {
		private SpineObject spine;
		private float startTime;
		private boolean isFirst;

		/**
		 * Only hides, raises and positions the actor; it is not on the stage until add() is
		 * called. A null spine makes every method a no-op.
		 */
		public FxFireworks(SpineObject spine, float startTime, float posX, float posY) {
			this.spine = spine;
			this.startTime = startTime;
			isFirst = true;
			if (spine != null) {
				spine.getMeshActor().setVisible(false);
				spine.getMeshActor().toFront();
				spine.setActorPosition(posX, posY);
			}
		}

		/**
		 * On the frame the threshold is crossed the animation is only reset and shown, not
		 * advanced. For green (0.64), a frame that takes timer to 0.65 shows time 0, and the next
		 * frame advances it by that frame's delta.
		 */
		public void update(float delta) {
			if (isFirst) {
				if (timer >= startTime) {
					isFirst = false;
					if (spine != null) {
						spine.setTime(0, 0);
						spine.getMeshActor().setVisible(true);
					}
				}
			} else {
				if (spine != null) {
					spine.updateAnimationState(delta);
				}
			}
		}

		public void add() {
			if (spine != null) {
				context.getStage().addActor(spine.getMeshActor());
			}
		}

		/**
		 * Setting spine to null makes a repeated remove harmless and stops further updates.
		 */
		public void remove() {
			if (spine != null) {
				spine.getMeshActor().remove();
				spine = null;
			}
		}

		/**
		 * Returns null once remove() has run.
		 */
		public SpineObject getSpine() {
			return spine;
		}
	}
}
