/*
 * Builds the friends high-score strip of a stage dialog: a horizontally scrolling list with one
 * column per ranked friend, plus buttons to jump to the start, jump to the player's own rank, or
 * leave to link another SNS account. create() lays out either the score area or a link prompt and
 * fixes showScore; showHiScore() relies on that flag, so create() must run first. The scores are
 * fetched through requestHiScoreData(). updateScoreList() then builds fbNameFont on the render
 * thread and calls setFriendHighScore(), which reads that font and the scroll view, my-rank button
 * and shared frame effect made in create().
 */
package com.veldevo.panels.ui.dialog.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.friend.FBPanelsUserData;
import com.veldevo.panels.friend.FriendManager;
import com.veldevo.panels.friend.FriendType;
import com.veldevo.panels.friend.FriendsHighScoreRequestListener;
import com.veldevo.panels.friend.HighScoreData;
import com.veldevo.panels.message.MessageSendListener;
import com.veldevo.panels.net.ErrorDialog;
import com.veldevo.panels.net.ErrorType;
import com.veldevo.panels.net.facade.GameSettingFacade;
import com.veldevo.panels.net.facade.StageEntityFacade;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.platform.ui.ImageViewObj;
import com.veldevo.panels.platform.ui.gl.HorizontalScrollView;
import com.veldevo.panels.platform.ui.gl.ImageViewGL;
import com.veldevo.panels.platform.ui.gl.TextViewGL;
import com.veldevo.panels.platform.ui.gl.TextViewLabelGL;
import com.veldevo.panels.platform.ui.gl.ViewGL;
import com.veldevo.panels.scene2d.ButtonType;
import com.veldevo.panels.scene2d.ImageGroupUIActor;
import com.veldevo.panels.scene2d.SpineViewGL;
import com.veldevo.panels.scene2d.TwoPatchButtonUIActor;
import com.veldevo.panels.spine.SpineObject;
import com.veldevo.panels.stage.StageType;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.Graphics;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.dialog.DialogUIBaseWindowA;
import com.veldevo.panels.ui.dialog.sns.LifeScroungedDialogUI;
import com.veldevo.panels.ui.dialog.sns.ProfileDialogUI;
import com.veldevo.panels.user.UserManager;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Both the layout and the data paths run only for normal-route stages with Facebook enabled.
 */
public abstract class FacebookHiScoreDialogUI extends DialogUIBaseWindowA {

	public final static String KEY_ADD_0294 = "add_0294";
	public static final String KEY_ADD_0295 = "add_0295";
	public static final String KEY_ADD_0296 = "add_0296";
	public static final String KEY_ADD_0360 = "add_0360";

	private static final String KEY_TEXT_WORLDMAP_04 = "worldmap_04_0008";
	private static final String KEY_TEXT_WORLDMAP_05 = "worldmap_05_0009";
	private static final int RANKING_CELL_X = 150;
	private static final int RANKING_CELL_MARGIN = 30;
	private static final int RANKING_SCROLL_BUTTON_Y = -510;// ランキングのスクロールボタンY軸座標
	/**
	 * Frame resources that nothing in this class reads.
	 */
	private static final ResourceNames[] resNameFrames = {
			ResourceNames.IMG_ID_DIALOG_FACEBOOK_FRAME1,
			ResourceNames.IMG_ID_DIALOG_FACEBOOK_FRAME2,
			ResourceNames.IMG_ID_DIALOG_FACEBOOK_FRAME3,
	};

	private HorizontalScrollView scrollViewGL;
	private List<TextViewLabelGL> nameViews;
	private BitmapFont fbNameFont = null;
	private OnFinishListener showListener = null;
	protected List<ViewGL> afterShowViews;

	private TextDataManager textDataManager = TextDataManager.get();
	private FriendManager friendManager = FriendManager.get();

	private boolean showScore = false;
	private ProfileDialogUI profileDialogUI = new ProfileDialogUI();
	private LifeScroungedDialogUI lifeScroungedDialogUI = new LifeScroungedDialogUI();
	private TwoPatchButtonUIActor myRankButton;
	/**
	 * One frame effect instance is shared, and setFriendHighScore() attaches it to the icon of
	 * whichever entry matches the current user.
	 */
	private SpineViewGL myIconFrameFx = new SpineViewGL(Anchor.CENTER, context.getSpineData().getFxRankingIconSelect());
	private int myRank;
	private Runnable lifeScroungeRunnable;
	private List<HighScoreData> highScoreDatas;

	public List<HighScoreData> getHighScoreDatas() {
		return highScoreDatas;
	}

	public void create(int stageId, final OnClickUIListener linkSns) {
		nameViews = new ArrayList<TextViewLabelGL>();
		afterShowViews = new ArrayList<ViewGL>();

		// This flag is computed once here and read again by showHiScore(), so both methods take
		// the same branch for the same dialog.
		showScore = friendManager.isSnsLogined() || friendManager.isGetRankingFriend();

		if (StageType.isNormalRouteStage(StageEntityFacade.get().findById(stageId).getType())
				&& PlatformFactory.get().getFacebook().isEnable()) {
			if (showScore) {
				// score area
				addImage(Anchor.CENTER, 0, -415, 1.0f, ResourceNames.IMG_ID_DIALOG_RANKING_BASE).setScale(1f, 1.1f);
				scrollViewGL = new HorizontalScrollView(Anchor.CENTER);
				scrollViewGL.setPosition(-297, RANKING_SCROLL_BUTTON_Y + 40);// top list
				scrollViewGL.setSize(591, 190);// list size
				scrollViewGL.setMargin(RANKING_CELL_MARGIN, 0, 0, 0);

				// 左側スクロール
				addTwoPatchButton(Anchor.CENTER, ButtonType.PINK, -210 , RANKING_SCROLL_BUTTON_Y, 0.5f, 100,
						textDataManager.getFontSize(KEY_ADD_0294, 22), textDataManager.getText(KEY_ADD_0294),
						new OnClickUIListener() {
							@Override
							public void onClick() {
								// layout() runs before scrolling so the scroll pane works from the
								// current content size rather than a stale one.
								scrollViewGL.getScrollPane().layout();
								scrollViewGL.getScrollPane().scrollTo(0, 0, 0, 0);
								scrollViewGL.stopFlingScroll();
							}
						}
				).setAllowTwiceTap(true);

				// 真中
				myRankButton = addTwoPatchButton(Anchor.CENTER, ButtonType.CYAN, -60, RANKING_SCROLL_BUTTON_Y, 0.5f, 100,
						textDataManager.getFontSize(KEY_ADD_0295, 22), textDataManager.getText(KEY_ADD_0295),
						new OnClickUIListener() {
							@Override
							public void onClick() {
								scrollViewGL.getScrollPane().layout();
								// Jumps to the player's column at 225 units per rank, e.g. rank 3
								// gives scrollX = (3 - 1) * 225 = 450, and rank 1 gives 0.
								scrollViewGL.getScrollPane().setScrollX((myRank - 1) * 225);
								scrollViewGL.stopFlingScroll();
							}
						}
				);
				myRankButton.setAllowTwiceTap(true);

				// 右側
				String buttonText;
				// The right-hand button's text depends on whether both SNS accounts are already
				// linked, but its action is the same either way.
				if (friendManager.isSnsDoubleLinked()) {
					// 既にFB＆TW連携済みの場合
					buttonText = KEY_ADD_0360;
				} else {
					// 他のSNSとの連携を呼びかける
					buttonText = KEY_ADD_0296;
				}
				addTwoPatchButton(Anchor.CENTER, ButtonType.GREEN, 190, RANKING_SCROLL_BUTTON_Y, 0.5f, 140,
						textDataManager.getFontSize(buttonText, 22), textDataManager.getText(buttonText),
						new OnClickUIListener() {
							@Override
							public void onClick() {
								// The dialog closes before the caller's link action runs; a null
								// linkSns just closes it.
								dismiss();
								if (linkSns != null ){
									linkSns.onClick();
								}
							}
						}
				);
				addView(scrollViewGL);
			} else {
				// no score area
				ImageGroupUIActor linkButtonGroup = addGroupImage(Anchor.CENTER_LOWERLEFT, 152, -431,
						new OnClickUIListener() {
							@Override
							public void onClick() {
								dismiss();
								if (linkSns != null) {
									linkSns.onClick();
								}
							}
						}
				);
				linkButtonGroup.addTwoPatchButton(ButtonType.GREEN, 62, 1.0f);
				linkButtonGroup.addImage(ResourceNames.IMG_ID_DIALOG_FACEBOOK_VI, 18, 40, 0.6f);
				linkButtonGroup.addImage(ResourceNames.IMG_ID_DIALOG_TWITTER_ICON, 73, 40, 0.6f);

				dialog.addView(new SpineViewGL(Anchor.CENTER_LOWERLEFT, new SpineObject(context.getSpineData().getDialogMaggie(), 1, 0, true), -347, -447));
				addText(Anchor.CENTER, -20, -350, textDataManager.getFontSize(KEY_TEXT_WORLDMAP_04, 17), FontUtil.FontStyle.BUTTON,
						textDataManager.getText(KEY_TEXT_WORLDMAP_04));
			}
		}
	}

	/**
	 * Calls showListener exactly once, either after the score list is built or immediately when
	 * there is nothing to load, and then clears the field.
	 */
	public void showHiScore(int stageId, OnFinishListener showListener) {
		this.showListener = showListener;

		if (StageType.isNormalRouteStage(StageEntityFacade.get().findById(stageId).getType())
				&& PlatformFactory.get().getFacebook().isEnable()) {
			if (showScore) {
				// Passing false stores the fetched list without building columns, so the columns
				// are built once, in updateScoreList(), after the name font exists.
				requestHiScoreData(stageId, new OnFinishListener() {
					@Override
					public void onFinish() {
						updateScoreList(FacebookHiScoreDialogUI.this.showListener);
						FacebookHiScoreDialogUI.this.showListener = null;
					}
				}, false);
			} else {
				if (FacebookHiScoreDialogUI.this.showListener != null) {
					FacebookHiScoreDialogUI.this.showListener.onFinish();
					FacebookHiScoreDialogUI.this.showListener = null;
				}
			}
		} else {
			if (FacebookHiScoreDialogUI.this.showListener != null) {
				FacebookHiScoreDialogUI.this.showListener.onFinish();
				FacebookHiScoreDialogUI.this.showListener = null;
			}
		}
	}

	/**
	 * Gdx.app.postRunnable runs the body on the libGDX render thread, where building the font and
	 * the views can take place.
	 */
	private void updateScoreList(final OnFinishListener show) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				// Every name the strip may show is concatenated into one string, and the font is
				// generated from that text, so the name labels can draw these names.
				String names = friendManager.getRankingName()
						+ friendManager.getMySnsName(FriendType.FACEBOOK)
						+ friendManager.getMySnsName(FriendType.TWITTER) + ".";

				// A failed or skipped request leaves the list null. It is replaced by an empty
				// list, which yields no columns but still runs show.
				if (highScoreDatas == null) {
					highScoreDatas = new ArrayList<HighScoreData>();
				}
				int size = highScoreDatas.size();
				for (int i = 0; i < size; i++) {
					FBPanelsUserData fbUser = friendManager
							.findByPanelsId(highScoreDatas.get(i).getUserId());

					if (fbUser != null) {
						names += fbUser.getSnsName();

						BsLog.log("HighScoreData", "name = " + fbUser.getSnsName());
					}
				}

				// The font must be assigned before setFriendHighScore(), because each name label
				// is built with fbNameFont.
				fbNameFont = FontUtil.generateBitmapFont(20, names);
				setFriendHighScore(highScoreDatas);

				if (show != null) {
					show.onFinish();
				}
			}
		});
	}

	public void requestHiScoreData(int stageId, OnFinishListener listener) {
		requestHiScoreData(stageId, listener, true);
	}

	/**
	 * For a stage that is not on the normal route, this returns without calling finish at all; in
	 * every other case, success, failure or no connection, finish is called once.
	 */
	public void requestHiScoreData(int stageId, final OnFinishListener finish, final boolean isUpdateHiscore) {
		if (!StageType.isNormalRouteStage(StageEntityFacade.get().findById(stageId).getType())) {
			return;
		}

		if (PlatformFactory.get().isConnected()) {
			FriendManager.get().requestStageScores(stageId, new FriendsHighScoreRequestListener() {
				@Override
				public void onSuccess(List<HighScoreData> highScoreDatas) {
					BsLog.log("FacebookHiScore", "requestHiScoreData onSuccess");
					// true builds the columns at once from the fresh data; false only stores the
					// list in the highScoreDatas field for a later updateScoreList().
					if (isUpdateHiscore) {
						setFriendHighScore(highScoreDatas);
					} else {
						FacebookHiScoreDialogUI.this.highScoreDatas = highScoreDatas;
					}
					if (finish != null) {
						finish.onFinish();
					}
				}

				@Override
				public void onFailed(Throwable e) {
					BsLog.log("FacebookHiScore", "requestHiScoreData onFailed");
					// After the error dialog, finish is still called so the caller's flow goes on.
					ErrorDialog.show(ErrorType.REQUEST_STAGE_SCORES);
					if (finish != null) {
						finish.onFinish();
					}
				}
			});
		} else {
			BsLog.log("FacebookHiScore", "requestHiScoreData not connected");
			if (finish != null) {
				finish.onFinish();
			}
		}
	}

	/**
	 * Each entry whose user id is found through findByPanelsId becomes one column. Entries with no
	 * match are skipped, so their rank numbers still appear as gaps. The entry matching the
	 * current user sets myRank, gets the frame effect and pink or red styling, and decides whether
	 * the my-rank button stays usable.
	 */
	public void setFriendHighScore(List<HighScoreData> highScoreDatas) {
		BsLog.log("FacebookHiScoreDialogUI", "setFriendHighScore()");

		FBPanelsUserData panelsUser;
		boolean isMe;
		boolean showMe = false;
		boolean firstColumn = true;

		// The pixel width of the character-frame atlas region places the status icon relative to
		// the avatar.
		float framePx = Graphics.get()
				.getSkin(ResourceNames.IMG_ID_CHARACTER_ICON_CHARACTER_FRAME.getAtlas())
				.getRegion(ResourceNames.IMG_ID_CHARACTER_ICON_CHARACTER_FRAME.getFileName())
				.getRegionWidth();

		for (int i = 0; i < highScoreDatas.size(); i++) {
			HighScoreData highScoreData = highScoreDatas.get(i);

			FriendManager friendManager = FriendManager.get();

			if (highScoreData.getUserId() == UserManager.get().getUserId()) {
				isMe = true;
				showMe = true;
				panelsUser = friendManager.findByPanelsId(highScoreData.getUserId());// Me
				myRank = highScoreData.getRanking();
			} else {
				isMe = false;
				panelsUser = friendManager.findByPanelsId(highScoreData.getUserId());// Friend
			}
			FBPanelsUserData userData;
			// firstColumn changes only when a column is actually added, so the separator logic
			// ignores skipped entries.
			if (panelsUser != null) {
				// 内包部分
				ImageGroupUIActor columnGroup = new ImageGroupUIActor(context, Anchor.CENTER);
				// The transparent two-patch button at RANKING_CELL_X with scale 2.0 gives the
				// column its size; the hidden background image below adds nothing visible.
				columnGroup.addTwoPatchButton(ResourceNames.IMG_ID_TUTORIAL_ALPHA, ResourceNames.IMG_ID_TUTORIAL_ALPHA,
						RANKING_CELL_X, 2.0f);

				// 非表示の背景オブジェクト
				columnGroup
						.addImage(ResourceNames.IMG_ID_CHARACTER_ICON_CHARACTER_ICON_BG, 0, 0, 1.0f)
						.setVisible(false);

				// アイコン部D
				ImageGroupUIActor iconGroup = new ImageGroupUIActor(context, Anchor.CENTER);
				friendManager.createFriendIcon(iconGroup, panelsUser);

				iconGroup.setAllowTwiceTap(true);

				userData = panelsUser;
				// userData is assigned once per iteration, so each icon's listener opens the
				// profile of its own entry.
				iconGroup.setListener(new OnClickUIListener() {
					@Override
					public void onClick() {
						profileDialogUI.show(userData);
					}
				});

				// 自分のアイコンにひかる枠を追加する
				if (isMe) {
					myIconFrameFx.setPosition(-308, -583);
					iconGroup.addView(myIconFrameFx);
				}

				// スケール調節
				iconGroup.setScale(1.0f, 1.0f);
				iconGroup.setPosition(-308, -590);
				columnGroup.addView(iconGroup);

				// For example, a 100 px frame gives a half extent of 50, which puts the status
				// icon at x = -300 + 50 + 5 = -245 and y = -600 - 50 + 10 = -640.
				float imgHalfExtent = framePx / 2;
				ImageViewGL status = new ImageViewGL(Anchor.CENTER_LOWERLEFT, ResourceNames.IMG_ID_DIALOG_FACEBOOK_ICON1,
						-300.0f + imgHalfExtent + 5,
						-600.0f - imgHalfExtent + 10);
				if (isMe == false) {
					// Friends have three states: hidden for a ranking-common friend when the gate
					// setting is off, the ICON2 image when the scrounge flag is false, and a
					// tappable icon that sends a life request when it is true. The player's own
					// status icon is always hidden.
					if (panelsUser.isRankingFriendUser() && (!GameSettingFacade.get()
							.isRankingFriendsScroungeForGate())) {
						// ランキング共通フレンド
						status.setVisible(false);
					}else{
						if (panelsUser.isLife_scrounge_flg() == false) {
							// ライフたかり済み
							status.setResource(ResourceNames.IMG_ID_DIALOG_FACEBOOK_ICON2);
						} else {
							// 未ライフたかりのフレンド
							final FBPanelsUserData scroungeUser = panelsUser;
							status.setListener(new OnClickUIListener() {
								@Override
								public void onClick() {
									List<FBPanelsUserData> users = new ArrayList<FBPanelsUserData>();
									users.add(scroungeUser);
									// The dialog closes before sending. Both the failure path and
									// the confirmation dialog then call lifeScroungeRunnable, so
									// setLifeScroungeRunnable() must have been called with a
									// non-null value first.
									dismiss();
									// たかりメッセージを送る
									FriendManager.get().sendLifeScrounge(
											users, new MessageSendListener() {
												@Override
												public void onCompleted(boolean success) {
													// A failed or cancelled request goes straight back, without the sent dialog.
													if (!success) {
														lifeScroungeRunnable.run();
														return;
													}
													// 送信完了後に完了通知用ダイアログを表示
													lifeScroungedDialogUI.show(scroungeUser.getSnsName(),
															new OnClickUIListener() {
																@Override
																public void onClick() {
																	lifeScroungeRunnable.run();
																}
															});
												}
											});
								}
							});
						}
					}
				} else {
					status.setVisible(false);
				}
				columnGroup.setTouchable(true);
				columnGroup.addView(status);

				// ランキングインデックス部D
				FontUtil.FontStyle fontStyle;
				if (isMe) {
					fontStyle = FontUtil.FontStyle.DIALOG_HEADER_PINK;
				} else {
					fontStyle = FontUtil.FontStyle.DIALOG_HEADER_YELLOW;
				}

				TextViewGL rankingText = new TextViewGL(Anchor.CENTER_LOWERLEFT, fontStyle, 26, 8);
				rankingText.setText(highScoreData.getRanking() + "");
				rankingText.setPosition(-360, -690);
				columnGroup.addView(rankingText);

				// スコア部D
				TextViewGL scoreText = new TextViewGL(Anchor.CENTER_LOWERLEFT, FontUtil.FontStyle.BUTTON, 28, 8);
				scoreText.setText(MessageFormat.format("{0}", highScoreData.getScore()));
				scoreText.setPosition(-360, -735);
				columnGroup.addView(scoreText);

				// 名前部D
				TextViewLabelGL nameText = new TextViewLabelGL(Anchor.CENTER_LOWERLEFT, fbNameFont, (isMe ? Color.RED : Color.BLACK));
				// The player's own column shows the name from the preferred SNS type; friends show
				// their stored SNS name.
				String userName = panelsUser.getPanels_id() == UserManager.get().getUserId() ?
									FriendManager.get().getMySnsName(
											FriendManager.get().getPrecedenceSnsType()) : panelsUser.getSnsName();
				nameText.setText(FontUtil.getStringFromByte(userName, 11, true));
				// One-digit ranks put the name at x = -330, and ranks of 10 or more at -310.
				nameText.setPosition((highScoreData.getRanking() < 10) ? -330 : -310, -670);
				columnGroup.addView(nameText);

				// Every column after the first one added gets a rotated separator image on its
				// left side.
				if (!firstColumn) {
					columnGroup.addImageCenter(ResourceNames.IMG_ID_DIALOG_SEPARATOR_01, -20, 75, 0.4f, 270);
				}
				firstColumn = false;
				scrollViewGL.addColumn(columnGroup);
			}
		}
		// When exactly one entry arrives, a hidden column with the same cell button and background
		// is appended after it. This also happens if that one entry was skipped.
		if (highScoreDatas.size() == 1) {
			ImageGroupUIActor columnGroup = new ImageGroupUIActor(context, Anchor.CENTER);
			columnGroup.addTwoPatchButton(ResourceNames.IMG_ID_TUTORIAL_ALPHA, ResourceNames.IMG_ID_TUTORIAL_ALPHA,
					RANKING_CELL_X, 2.0f);
			columnGroup.addImage(ResourceNames.IMG_ID_CHARACTER_ICON_CHARACTER_ICON_BG, 0, 0, 1.0f).setVisible(false);
			columnGroup.setVisible(false);
			scrollViewGL.addColumn(columnGroup);
		}

		// If the player is not in the list, the my-rank button is greyed, pressed and untouchable,
		// so it cannot scroll to a stale myRank.
		if (showMe == false) {
			myRankButton.setResource(
					ResourceNames.IMG_ID_PATCH_BUTTON__BASE_GREY_1, ResourceNames.IMG_ID_PATCH_BUTTON__BASE_GREY_2
			);
			myRankButton.setTouchable(false);
			myRankButton.setPushed(true);
			myRankButton.setAllowTwiceTap(false);

		} else {
			// The list is scrolled to the player's rank the same way as the middle button, e.g.
			// rank 1 gives scrollX 0.
			scrollViewGL.getScrollPane().layout();
			scrollViewGL.getScrollPane().setScrollX((myRank - 1) * 225);
			scrollViewGL.stopFlingScroll();

		}
	}

	/**
	 * This runs after a life request fails or after its confirmation dialog is closed.
	 */
	public void setLifeScroungeRunnable(Runnable lifeScroungeRunnable) {
		this.lifeScroungeRunnable = lifeScroungeRunnable;
	}

	public ImageViewObj getFacebookView() {
		return null;
	}
}
