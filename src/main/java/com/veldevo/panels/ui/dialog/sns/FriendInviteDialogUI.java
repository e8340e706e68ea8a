/*
 * Shows a friend-invite dialog with LINE, Facebook, Twitter and mail share buttons. It also shows
 * the invite count and limit, remaining GP, a share countdown, the life count with its recovery
 * timer, and a notice the player can scroll open. Each show call clears per-showing state, builds
 * the base window, then creates the listeners, the layout and the countdown in that order. An
 * action on the dialog base calls updateTimer every frame. That call redraws the life and share
 * views, switches to an offline layout when the platform reports no connection, and may ask the
 * server to synchronize life.
 */
package com.veldevo.panels.ui.dialog.sns;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.Array;
import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.friend.FriendManager;
import com.veldevo.panels.friend.InviteSnsShareListener;
import com.veldevo.panels.net.ErrorDialog;
import com.veldevo.panels.net.ErrorType;
import com.veldevo.panels.net.facade.GameSettingFacade;
import com.veldevo.panels.news.EventManager;
import com.veldevo.panels.news.EventType;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.platform.ui.gl.ImageViewGL;
import com.veldevo.panels.platform.ui.gl.ScrollViewGL;
import com.veldevo.panels.platform.ui.gl.TextViewGL;
import com.veldevo.panels.scene2d.ButtonType;
import com.veldevo.panels.scene2d.CustomImage;
import com.veldevo.panels.scene2d.FontStyleLabel;
import com.veldevo.panels.scene2d.ImageGroupUIActor;
import com.veldevo.panels.scene2d.SpineViewGL;
import com.veldevo.panels.scene2d.ThreePatchWindowUIActor;
import com.veldevo.panels.spine.SpineObject;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.NumberDrawerUI;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.ResourceNumberNames;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.TimerDrawerUI;
import com.veldevo.panels.ui.dialog.DialogUI;
import com.veldevo.panels.ui.dialog.DialogUIBaseWindowA;
import com.veldevo.panels.ui.dialog.ForceUpdateDialogUI;
import com.veldevo.panels.user.UserInfo;
import com.veldevo.panels.user.UserManager;
import com.veldevo.panels.user.UserRequestListener;
import com.veldevo.panels.util.CountdownTimer;

/**
 * Per-showing values live in fields so that the resume runnable and the frame action can read
 * them; reset clears them at the start of each show.
 */
public class FriendInviteDialogUI extends DialogUIBaseWindowA {

	private static final String TAG = "FriendInviteDialogUI";

	/**
	 * Text keys used with TextDataManager for both the string and its font size, with a fallback
	 * size given at each call.
	 */
	public static final String TEXT_KEY_SNS06 = "sns_06_0242";
	public static final String TEXT_SNS07 = "sns_07_0243";
	public static final String TEXT_SNS08 = "sns_08_0244";
	public static final String TEXT_SNS08_2 = "sns_08_0245";
	public static final String TEXT_SNS09 = "sns_09_0246";
	public static final String TEXT_SNS10 = "sns_10_0247";
	public static final String TEXT_SNS_11 = "sns_11_0248";
	public static final String TEXT_SNS_12 = "sns_12_0249";
	public static final String TEXT_SNS_15 = "sns_15_0252"; //封印時間
	public static final String TEXT_SNS_16 = "sns_16_0253"; //シェアでライフ回復
	public static final String TEXT_SNS_18 = "sns_18_0255"; //SNS未連携
	public static final String TEXT_SNS_19 = "sns_19_0267";

	/**
	 * When false, the invite count, limit and GP numbers are still built but hidden.
	 */
	private boolean mIsSuccess = false;
	/**
	 * Read from FriendManager once per show in createListener, so a login made while the dialog is
	 * open changes the labels only after it is shown again.
	 */
	private boolean mIsSnsLogined = false;

	/**
	 * Passed only to the Facebook and Twitter invites; a success there restarts the share
	 * countdown.
	 */
	private InviteSnsShareListener inviteSnsShareListener = null;
	private OnClickUIListener mLineListener = null;
	private OnClickUIListener mFacebookListener = null;
	private OnClickUIListener mTwitterListener = null;
	private OnClickUIListener mMailListener = null;

	/**
	 * Hour, minute and second digits of the share countdown, placed by updateNextQuestTime
	 * relative to mTimePosX and mTimePosY.
	 */
	private NumberDrawerUI mTimeNumberH = new NumberDrawerUI(NumberDrawerUI.DigitType.MAP_TEXT);
	private NumberDrawerUI mTimeNumberM = new NumberDrawerUI(NumberDrawerUI.DigitType.MAP_TEXT);
	private NumberDrawerUI mTimeNumberS = new NumberDrawerUI(NumberDrawerUI.DigitType.MAP_TEXT);

	/**
	 * Origin of the share countdown, set by createTimeView before the digits and colons are placed
	 * around it.
	 */
	private int mTimePosX = 0;
	private int mTimePosY = 0;

	/**
	 * Its rest time is treated as milliseconds, since updateNextQuestTime divides it by 1000.
	 */
	private CountdownTimer mCountdownTimer = new CountdownTimer();

	/**
	 * Holds the countdown's rest time after each updateTimer, so the resume runnable reopens with
	 * the time still left.
	 */
	private int mSnsTime = 0;
	/**
	 * Recovery time in seconds and life count last drawn; updateLifeTimer compares them with fresh
	 * values to skip redraws.
	 */
	private int mLifeTime = 0;
	private int mLife = 0;

	/**
	 * Clamped to zero or more in show and drawn once in createComponents.
	 */
	private int mInviteLimit = 0;
	private int mRemainGp = 0;
	private int mInviteNum = 0;

	private NumberDrawerUI mCountFriend = new NumberDrawerUI(NumberDrawerUI.DigitType.MOVES);
	private NumberDrawerUI mMaxFriend = new NumberDrawerUI(NumberDrawerUI.DigitType.MOVES);
	private NumberDrawerUI mCountGp = new NumberDrawerUI(NumberDrawerUI.DigitType.MOVES);
	/**
	 * Life recovery timer, shown only while connected and below the life maximum.
	 */
	private TimerDrawerUI mTimerDrawer = new TimerDrawerUI(Anchor.CENTER, NumberDrawerUI.DigitType.MAP_TEXT);
	private CustomImage mLifeMaxView;
	private ImageViewGL mLifeView;
	private CustomImage mOfflineView;

	/**
	 * True while a life synchronize request is pending.
	 */
	private boolean isSynchronizationLife = false;

	/**
	 * HasInterval shows while the countdown runs or when offline, NoInterval when it has ended and
	 * life is below max, NoSnsLink when not logged in.
	 */
	private FontStyleLabel mTimerLabelHasInterval = null;
	private FontStyleLabel mTimerLabelNoInterval = null;
	private FontStyleLabel mTimerLabelNoSnsLink = null;

	/**
	 * Colons of the current share countdown; createTimeView clears the array so visibility changes
	 * reach only this layout's colons.
	 */
	private Array<ImageViewGL> mColons = new Array<>();

	private OnFinishListener mSnsLoginAfterListener = null;
	private GameContext mGameContext = null;

	private ScrollViewGL scrollView = null;
	private boolean isNoticeOpen = false;
	/**
	 * Connectivity from the previous updateTimer; updateLifeTimer compares it with the current
	 * reading before updateTimer overwrites it.
	 */
	private boolean isConnected = true;

	private TextDataManager td = TextDataManager.get();
	private EventManager event = EventManager.get();

	public void setSnsLoginAfterListener(GameContext context, OnFinishListener finishListener) {
		mGameContext = context;
		mSnsLoginAfterListener = finishListener;
	}

	@Override
	public void show() {
		// With isSuccess false the count and GP numbers stay hidden; every count and the share
		// time are passed as 1.
		this.show(false, 1, 1, 1, 1, null);
	}

	public boolean show(boolean isSuccess, int snsTime, int remainGp,
			int inviteNum, int inviteLimit, OnClickUIListener close) {
		// Clears the previous showing's values before the new ones are stored.
		reset();

		mIsSuccess = isSuccess;
		// Negative arguments become zero, so a negative snsTime starts with the share digits
		// hidden.
		mSnsTime = Math.max(0, snsTime);
		mRemainGp = Math.max(0, remainGp);
		mInviteNum = Math.max(0, inviteNum);
		mInviteLimit = Math.max(0, inviteLimit);

		// If the base window fails to initialize, nothing else is built and false is returned.
		if (!super.initialize(HeaderType.CYAN,
				td.getText(TEXT_KEY_SNS06), td.getFontSize(TEXT_KEY_SNS06, 32),
				FontUtil.FontStyle.DIALOG_HEADER_YELLOW, close, 420)) {
			return false;
		}

		// On resume the countdown is advanced first so mSnsTime holds the time still left, then
		// the whole dialog is rebuilt from the stored values and the same close listener.
		DialogUI.setResumeDialogRunnable(new Runnable() {
			@Override
			public void run() {
				if (mCountdownTimer != null) {
					updateTimer();
				}
				show(mIsSuccess, mSnsTime, mRemainGp, mInviteNum, mInviteLimit, close);
			}
		});

		// Order matters: the buttons bind the listeners, and createTimer toggles labels that
		// createComponents makes.
		createListener(close);
		createComponents(close);
		createTimer(mSnsTime);

		super.show();

		return true;
	}

	private void createTimer(int snsTime) {
		// Share info shows only for a positive start time; 0 hides the digits and colons at once.
		// The NoInterval check here still sees mLife as 0 from reset until updateLifeTimer draws
		// the real count.
		mCountdownTimer.start(snsTime);
		setShareTimerInfoVisible(snsTime > 0);

		// act returns false, so the action never completes and updateTimer runs on every frame the
		// base acts.
		dialog.getBase().addAction(new Action() {

			@Override
			public boolean act(float delta) {
				if (mCountdownTimer != null) {
					updateTimer();
					if (mCountdownTimer.isFinished()) {
						setShareTimerInfoVisible(false);
					}
				}
				return false;
			}
		});

	}

	private void reset() {
		mIsSuccess = false;
		mLifeTime = 0;
		mLife = 0;
		mInviteLimit = 0;
		mRemainGp = 0;
		mInviteNum = 0;
		mCountdownTimer.reset();
		// Clearing the flag lets a new showing send a life sync even if a request from an earlier
		// showing has not returned.
		isSynchronizationLife = false;
	}

	private void createListener(final OnClickUIListener close) {

		final FriendManager friendManager = FriendManager.get();
		mIsSnsLogined = FriendManager.get().isSnsLogined();

		inviteSnsShareListener = new InviteSnsShareListener() {

			@Override
			public void onSuccess(int remainTime, int remainGp, int inviteNum, int inviteLimit) {
				// The remaining time restarts the share countdown. A negative value leaves the
				// running timer untouched.
				if (remainTime < 0) {
					return;
				}
				mCountdownTimer.start(remainTime);
				setShareTimerInfoVisible(true);
				updateTimer();
			}

			// A failed share leaves the countdown and labels as they were.
			@Override
			public void onFailed() {
			}
		};

		// LINE and mail invites take no listener, so they never restart the countdown.
		mLineListener = new OnClickUIListener() {

			@Override
			public void onClick() {
				friendManager.inviteLine();
			}
		};
		mFacebookListener = new OnClickUIListener() {

			@Override
			public void onClick() {
				friendManager.inviteFacebookNoLink(inviteSnsShareListener);
			}
		};
		mTwitterListener = new OnClickUIListener() {

			@Override
			public void onClick() {
				friendManager.inviteTwitterTweetNoLink(inviteSnsShareListener);
			}
		};
		mMailListener = new OnClickUIListener() {

			@Override
			public void onClick() {
				friendManager.inviteMail();
			}
		};

	}

	private void createComponents(OnClickUIListener close) {

		TextDataManager td = TextDataManager.get();
		// Header strip with two white windows: invite count over limit on the left, remaining GP
		// on the right.
		addGrayWindow(Anchor.CENTER, 0, 323, 538, 80);

		ThreePatchWindowUIActor actor1 = addColorWindow(Anchor.CENTER, WindowType.WHITE, -156, 323, 200, 60);
		ThreePatchWindowUIActor actor2 = addColorWindow(Anchor.CENTER, WindowType.WHITE, 127, 323, 260, 60);

		addWindowText(actor1, td.getText(TEXT_SNS_12), td.getFontSize(TEXT_SNS_12, 20),
				FontUtil.FontStyle.ORANGE, 30, actor1.getHeight() - 10);
		// The y uses actor1's height; both white windows are 60 tall, so the two labels line up.
		addWindowText(actor2, td.getText("sns_13_0250"), 20,
				FontUtil.FontStyle.ORANGE, 50, actor1.getHeight() - 10);

		addWindowImage(actor1, ResourceNames.IMG_ID_DIALOG_GP_BUTTON_TEXT_SLASH, -250, -600, 1);
		addTimeView(actor1, mCountFriend);
		addTimeView(actor1, mMaxFriend);
		// Invite numbers use two digits; GP uses five.
		mMaxFriend.drawNumber(-160, -600, mInviteLimit, 2, 0, true);
		mCountFriend.drawNumber(-280, -600, mInviteNum, 2, 0, true);

		if (!mIsSuccess) {
			mMaxFriend.setVisible(false);
			mCountFriend.setVisible(false);
		}

		addWindowImage(actor2, ResourceNames.IMG_ID_DIALOG_GP_PRICE_WINDOW1, -330, -600, 0.8f);
		addTimeView(actor2, mCountGp);
		mCountGp.drawNumber(-95, -600, mRemainGp, 5, 0, true);

		if (!mIsSuccess) {
			mCountGp.setVisible(false);
		}

		// Cream background behind the scroll view; its half width centers the notice text further
		// down.
		ThreePatchWindowUIActor actor = new ThreePatchWindowUIActor(context, Anchor.CENTER,
				ResourceNames.IMG_ID_PATCH_WINDOW_CREAM_1, ResourceNames.IMG_ID_PATCH_WINDOW_CREAM_2, ResourceNames.IMG_ID_PATCH_WINDOW_CREAM_3, 530, 514, false, 23, FontUtil.FontStyle.GREY);
		actor.setPosition(0, -27);
		addView(actor);

		int halfW = actor.getWidth() / 2;

		scrollView = new ScrollViewGL(Anchor.CENTER);
		scrollView.setPosition(-285, -305);
		scrollView.setSize(560, 545);
		scrollView.setMargin(10, 10, 0, 30);
		// Flick scrolling stays off until the notice button opens the notice.
		scrollView.getScrollPane().setFlickScroll(false);


		ImageGroupUIActor group = new ImageGroupUIActor(context, Anchor.CENTER);
		group.setPosition(0, 0);
		group.addThreePatchVerticalImage(ResourceNames.IMG_ID_TUTORIAL_ALPHA, ResourceNames.IMG_ID_TUTORIAL_ALPHA, ResourceNames.IMG_ID_TUTORIAL_ALPHA, 170, 0.5f);
		group.addImage(ResourceNames.IMG_ID_DIALOG_GP_PRICE_WINDOW1, 10, 110, 0.8f);
		group.addText(8, 20, 50, td.getText(TEXT_SNS07), td.getFontSize(TEXT_SNS07, 30), FontUtil.FontStyle.BUTTON);
		group.addText(8, 10, -30, td.getText(TEXT_SNS08), td.getFontSize(TEXT_SNS08, 22), FontUtil.FontStyle.GREY);

		ImageGroupUIActor group_2 = new ImageGroupUIActor(context, Anchor.CENTER);
		group_2.addImage(ResourceNames.IMG_ID_TUTORIAL_ALPHA, 0, 0, 1, 8, 0);
		group_2.addImage(ResourceNames.IMG_ID_DIALOG_GP_PRICE_WINDOW1, 10, 60, 0.8f);
		group_2.addText(8, 20, 50, td.getText(TEXT_SNS08_2), td.getFontSize(TEXT_SNS08_2, 30), FontUtil.FontStyle.BUTTON);
		group_2.addText(8, 10, 0, td.getText(TEXT_SNS09), td.getFontSize(TEXT_SNS09, 22), FontUtil.FontStyle.GREY);
		scrollView.addColumn(group);
		scrollView.addColumn(group_2);

		// Column with the life status and the share countdown.
		ImageGroupUIActor group_3 = new ImageGroupUIActor(context, Anchor.CENTER);
		group_3.addImage(ResourceNames.IMG_ID_DIALOG_FRIEND_SNS_LIFE_BASE, 15, 0, 1);
		group_3.addTextCenter(0, 40, td.getText(TEXT_SNS10), td.getFontSize(TEXT_SNS10, 30), FontUtil.FontStyle.BUTTON);

		ThreePatchWindowUIActor windowActor = new ThreePatchWindowUIActor(context, Anchor.CENTER,
				ResourceNames.IMG_ID_PATCH_WINDOW_WHITE_1, ResourceNames.IMG_ID_PATCH_WINDOW_WHITE_2, ResourceNames.IMG_ID_PATCH_WINDOW_WHITE_3, 330, 38, false);
		windowActor.setPosition(95, 0);

		// With origin (50, -610) the hours sit at x -6, colons at 18 and 94, minutes at 70,
		// seconds at 146.
		createTimeView(group_3, mSnsTime, 50, -610);
		group_3.addImage(ResourceNames.IMG_ID_DIALOG_MAP_HEADER2, 30, 10, 1.0f);
		// During the HappyTime event an animated icon and event text replace the life count, MAX
		// and offline images, and no life timer is built; updateLifeTimer also returns early then.
		boolean isEvent = event.isOpen(EventType.HappyTime);
		if (!isEvent) {
			group_3.addImage(ResourceNames.IMG_ID_DIALOG_MAP_ICON_LIFE, 10, 10, 1.0f);
		} else {
			group_3.addView(new SpineViewGL(Anchor.CENTER, new SpineObject(context.getSpineData().getFxLifeHappyTimeWorldMapIcon(), 0, 0, true), -305, -590));
		}
		mLifeView = new ImageViewGL(Anchor.CENTER, ResourceNumberNames.IMG_ID_MAP_ICON_LIFE.getResourceName(0), -305.0f, -590.0f);
		group_3.addView(mLifeView);
		mLifeMaxView = group_3.addImage(ResourceNames.IMG_ID_DIALOG_MAP_TEXT_MAX, 100, 25, 1.0f);
		mOfflineView = group_3.addImage(ResourceNames.IMG_ID_DIALOG_FACEBOOK_WINDOW_IMAGE4, 120, 10, 0.3f);
		FontUtil.FontStyle style = FontUtil.FontStyle.DIALOG_HEADER_PINK;
		int fontSize = td.getFontSize("add_0319", 27);
		// Built in both cases but added to the column only during the event.
		TextViewGL textViewGL = new TextViewGL(Anchor.CENTER, style, fontSize, -170, -590, td.getText("add_0319"));
		textViewGL.getLabel().setSpineObject(context.getSpineData().getFxLifeHappyTimeFontColor());
		mTimerLabelNoSnsLink = group_3.addText(8, -10, -30, td.getText(TEXT_SNS_18), td.getFontSize(TEXT_SNS_18, 18), FontUtil.FontStyle.GREY);
		mTimerLabelHasInterval = group_3.addText(8, -10, -10, td.getText(TEXT_SNS_15), td.getFontSize(TEXT_SNS_15, 18), FontUtil.FontStyle.GREY);
		mTimerLabelNoInterval = group_3.addText(8, -10, -30, td.getText(TEXT_SNS_16), td.getFontSize(TEXT_SNS_16, 18), FontUtil.FontStyle.GREY);


		if (isEvent) {
			group_3.addView(textViewGL);
			mLifeMaxView.setVisible(false);
			mOfflineView.setVisible(false);
			mLifeView.setVisible(false);
		} else {
			createLifeTimeView(group_3, -140, -590);
		}

		scrollView.addColumn(group_3);

		// When not logged in all three labels start hidden and createTimer then shows the no-link
		// label; when logged in createTimer picks which of the other two shows.
		if (FriendManager.get().isSnsLogined()) {
			mTimerLabelNoSnsLink.setVisible(false);
		} else {
			mTimerLabelHasInterval.setVisible(false);
			mTimerLabelNoInterval.setVisible(false);
			mTimerLabelNoSnsLink.setVisible(false);
		}

		// Transparent button whose visible content is the notice title; each tap toggles the
		// notice.
		ImageGroupUIActor noticeButtonColumn = new ImageGroupUIActor(context, Anchor.UPPER);
		noticeButtonColumn.addTwoPatchButton(ResourceNames.IMG_ID_TUTORIAL_ALPHA, ResourceNames.IMG_ID_TUTORIAL_ALPHA, 170, 5);
		noticeButtonColumn.setListener(new OnClickUIListener() {
			@Override
			public void onClick() {
				BsLog.logi(TAG, "notice onClick");
				openOrCloseNotice();
			}
		});
		noticeButtonColumn.setTouchable(true);
		noticeButtonColumn.setAllowTwiceTap(true);
		noticeButtonColumn.addTextCenter(0, 0, td.getText(TEXT_SNS_19), td.getFontSize(TEXT_SNS_19, 24), FontUtil.FontStyle.BUTTON);
		scrollView.addColumnCenter(noticeButtonColumn.getActor());

		// Notice text sits below the button, centered at halfW over a transparent spacer 540 tall.
		ImageGroupUIActor noticeColumn = new ImageGroupUIActor(context, Anchor.UPPER);
		noticeColumn.addThreePatchVerticalImage(ResourceNames.IMG_ID_TUTORIAL_ALPHA, ResourceNames.IMG_ID_TUTORIAL_ALPHA, ResourceNames.IMG_ID_TUTORIAL_ALPHA, 540, 1);
		noticeColumn.addTextCenter(halfW, 0, td.getText(TEXT_SNS_11), td.getFontSize(TEXT_SNS_11, 20), FontUtil.FontStyle.GREY);
		scrollView.addColumn(noticeColumn);

		addView(scrollView);
		// Share buttons sit outside the scroll view at y -382, so they stay fixed while the notice
		// scrolls.
		addImage(Anchor.CENTER, -179, -382, 1, 0, 1, ResourceNames.IMG_ID_DIALOG_LINE_ICON, mLineListener);
		addImage(Anchor.CENTER, -59, -382, 1, 0, 1, ResourceNames.IMG_ID_DIALOG_FACEBOOK_VI2, mFacebookListener);
		addImage(Anchor.CENTER, 59, -382, 1, 0, 1, ResourceNames.IMG_ID_DIALOG_TWITTER_ICON, mTwitterListener);
		ImageGroupUIActor image4 = addGroupImage(Anchor.CENTER, 181, -385);
		image4.setListener(mMailListener);
		image4.addTwoPatchButton(ButtonType.ORANGE, 30, 0.75f);
		image4.addImage(ResourceNames.IMG_ID_DIALOG_SNS_MAIL_ICON, 15, 20, 1);
		image4.addTextCenter(0, -22, td.getText("sns_14_0251"), 24, FontUtil.FontStyle.WHITE);
		image4.setAllowTwiceTap(true);


	}

	/**
	 * layout runs before each scroll call so the pane scrolls against current sizes. On opening,
	 * scrollTo with y 0 targets the bottom of the content in libGDX's y-up coordinates, bringing
	 * the notice into view. On closing, setScrollPercentY(0) returns to the top and transparent
	 * skins hide the bar.
	 */
	private void openOrCloseNotice() {
		if (!isNoticeOpen) {
			scrollView.getScrollPane().setFlickScroll(true);

			scrollView.setScrollSkin(ResourceNames.IMG_ID_DIALOG_SCROLL_BAR_BASE, ResourceNames.IMG_ID_DIALOG_SCROLL_BAR);

			scrollView.getScrollPane().layout();
			scrollView.getScrollPane().scrollTo(0, 0, 0, 0);
			scrollView.getScrollPane().updateVisualScroll();

			isNoticeOpen = true;
		} else {
			scrollView.getScrollPane().setFlickScroll(false);

			scrollView.setScrollSkin(ResourceNames.IMG_ID_TUTORIAL_ALPHA, ResourceNames.IMG_ID_TUTORIAL_ALPHA);

			scrollView.getScrollPane().layout();
			scrollView.getScrollPane().setScrollPercentY(0);
			scrollView.getScrollPane().updateVisualScroll();

			isNoticeOpen = false;
		}
	}

	private FontStyleLabel addWindowText(ThreePatchWindowUIActor actor, String text,
			int size, FontUtil.FontStyle style, int posX, int posY) {
		return actor.addTextLabel(text, 10, style, size, posX, posY);
	}

	/**
	 * Scales the image uniformly by the given factor before adding it to the window.
	 */
	private ImageViewGL addWindowImage(ThreePatchWindowUIActor actor, ResourceNames img, int posX,
			int posY, float scale) {
		ImageViewGL imageView = new ImageViewGL(Anchor.CENTER, img, posX, posY);
		imageView.setScale(scale, scale);
		actor.addImageViewGL(imageView);
		return imageView;
	}

	/**
	 * Places the hour, minute and second digits and two colons around the origin, then draws the
	 * starting time.
	 */
	private ImageGroupUIActor createTimeView(ImageGroupUIActor actor, int snsTime, int posX, int posY) {
		mTimePosX = posX;
		mTimePosY = posY;
		mColons.clear();

		addTimeView(actor, mTimeNumberH);
		addTimeView(actor, mTimeNumberM);
		addTimeView(actor, mTimeNumberS);

		addColon(actor, -32);
		addColon(actor, 44);

		updateNextQuestTime(snsTime);

		return actor;
	}

	private void createLifeTimeView(int posX, int posY) {
		mTimerDrawer.createImageView(posX, posY);
		ImageViewGL colon = mTimerDrawer.getColonView();
		NumberDrawerUI min = mTimerDrawer.getMinuteNumber();
		NumberDrawerUI sec = mTimerDrawer.getSecondNumber();
		if (colon != null) {
			this.addView(colon);
		}
		if (min != null) {
			for (ImageViewGL v : min.getViews()) {
				this.addView(v);
			}
		}
		if (sec != null) {
			for (ImageViewGL v : sec.getViews()) {
				this.addView(v);
			}
		}
	}

	/**
	 * Builds the timer views at the given position and adds the colon, minute and second digits to
	 * the group, skipping any the drawer did not create.
	 */
	private void createLifeTimeView(ImageGroupUIActor actor, int posX, int posY) {
		mTimerDrawer.createImageView(posX, posY);
		ImageViewGL colon = mTimerDrawer.getColonView();
		NumberDrawerUI min = mTimerDrawer.getMinuteNumber();
		NumberDrawerUI sec = mTimerDrawer.getSecondNumber();
		if (colon != null) {
			actor.addView(colon);

		}
		if (min != null) {
			for (ImageViewGL v : min.getViews()) {
				actor.addView(v);
			}
		}
		if (sec != null) {
			for (ImageViewGL v : sec.getViews()) {
				actor.addView(v);
			}
		}
	}

	/**
	 * Both overloads add the same digit views, one to a window and one to a group.
	 */
	private void addTimeView(ThreePatchWindowUIActor actor, NumberDrawerUI number) {
		Array<ImageViewGL> views = number.createImageView(Anchor.CENTER);
		for (ImageViewGL view : views) {
			actor.addImageViewGL(view);
		}
	}

	private void addTimeView(ImageGroupUIActor actor, NumberDrawerUI number) {
		Array<ImageViewGL> views = number.createImageView(Anchor.CENTER);
		for (ImageViewGL view : views) {
			actor.addView(view);
		}
	}

	/**
	 * The colon goes at offset x from the countdown origin; x -32 falls between hours and minutes,
	 * x 44 between minutes and seconds.
	 */
	private void addColon(ImageGroupUIActor actor, int x) {
		ImageViewGL imageViewGL = NativeUI.get().createImageView(ResourceNames.IMG_ID_DIALOG_MAP_TEXT_CORON,
				mTimePosX + x, mTimePosY, Anchor.CENTER, null);
		mColons.add(imageViewGL);
		actor.addView(imageViewGL);
	}

	/**
	 * Milliseconds become seconds before splitting. For example, 3,725,000 gives 3725 s, so H 1, M
	 * 2, S 5. For 400,000,000 the 111 hours are capped at 99 to fit two digits, and the display
	 * reads 99, 6, 40.
	 */
	private void updateNextQuestTime(int time) {
		time /= 1000;

		mTimeNumberH.drawNumber(mTimePosX - 56, mTimePosY, Math.min(time / 3600, 99), 2, 0, true);
		int remainTime = time % 3600;
		mTimeNumberM.drawNumber(mTimePosX + 20, mTimePosY, remainTime / 60, 2, 0, true);
		remainTime = remainTime % 60;
		mTimeNumberS.drawNumber(mTimePosX + 96, mTimePosY, remainTime, 2, 0, true);
	}

	/**
	 * Logged in: HasInterval follows isVisible, and NoInterval shows only when the countdown is
	 * off and mLife is below max. Since updateTimer calls this every frame once the countdown
	 * reaches zero, NoInterval tracks life changes. Not logged in: only the no-link label is
	 * forced on. Digits and colons follow isVisible in both cases.
	 */
	private void setShareTimerInfoVisible(boolean isVisible) {
		if (mIsSnsLogined) {

			if (mTimerLabelHasInterval != null) {
				mTimerLabelHasInterval.setVisible(isVisible);
			}

			if (mTimerLabelNoInterval != null) {
				mTimerLabelNoInterval.setVisible(!isVisible && mLife < GameSettingFacade.get().getLifeMax());
			}

			if (mTimerLabelNoSnsLink != null) {
				mTimerLabelNoSnsLink.setVisible(false);
			}

		} else {
			mTimerLabelNoSnsLink.setVisible(true);
		}

		if (mTimeNumberH != null) {
			mTimeNumberH.setVisible(isVisible);
		}
		if (mTimeNumberM != null) {
			mTimeNumberM.setVisible(isVisible);
		}
		if (mTimeNumberS != null) {
			mTimeNumberS.setVisible(isVisible);
		}

		for (ImageViewGL view : mColons) {
			view.setVisible(isVisible);
		}
	}

	/**
	 * Offline layout: HasInterval shown; NoInterval, digits and colons hidden. The no-link label
	 * is left as it was.
	 */
	private void setShareTimerOfflineVisible() {
		if (mTimerLabelHasInterval != null) {
			mTimerLabelHasInterval.setVisible(true);
		}
		if (mTimerLabelNoInterval != null) {
			mTimerLabelNoInterval.setVisible(false);
		}

		if (mTimeNumberH != null) {
			mTimeNumberH.setVisible(false);
		}
		if (mTimeNumberM != null) {
			mTimeNumberM.setVisible(false);
		}
		if (mTimeNumberS != null) {
			mTimeNumberS.setVisible(false);
		}

		for (ImageViewGL view : mColons) {
			view.setVisible(false);
		}
	}

	/**
	 * Connectivity is read once per frame and passed to updateLifeTimer before this.isConnected is
	 * updated, so the life view can detect a change.
	 */
	private void updateTimer() {
		boolean isConnected = PlatformFactory.get().isConnected();
		updateLifeTimer(isConnected);

		mCountdownTimer.update();
		mSnsTime = mCountdownTimer.getRestTime();
		// While connected the digits are redrawn until the countdown reaches zero, then hidden;
		// offline the offline layout is applied every frame.
		if (isConnected) {
			if (mSnsTime > 0) {
				updateNextQuestTime(mSnsTime);
			} else {
				setShareTimerInfoVisible(false);
			}
		} else {
			setShareTimerOfflineVisible();
		}
		this.isConnected = isConnected;
	}

	private void updateLifeTimer(boolean isConnected) {
		UserManager um = UserManager.get();
		// Recovery time is converted from milliseconds to seconds.
		int lifeTime = um.getRestRecoverTime() / 1000;
		int life = um.getCurrentLifeNum();
		// During HappyTime neither a sync nor a redraw happens.
		if (event.isOpen(EventType.HappyTime)) {
			return;
		}
		// this.isConnected still holds the state from the previous update
		if (life < GameSettingFacade.get().getLifeMax() && lifeTime <= 0
				&& !isSynchronizationLife && this.isConnected) {
			// The flag keeps a second synchronize request from starting on each frame. The
			// success, version-up, failure and maintenance callbacks clear it so that a later update can ask
			// again.
			isSynchronizationLife = true;
			UserManager.get().requestSynchronizeLife(new UserRequestListener() {
				@Override
				public void onSuccess(UserInfo userInfo) {
					isSynchronizationLife = false;
				}

				@Override
				public void onNeedAppVersionUp(String title, String message, String storeUrl) {
					ForceUpdateDialogUI.get().show(title, message, storeUrl);
					isSynchronizationLife = false;
				}

				@Override
				public void onFailed(Throwable throwable) {
					ErrorDialog.show(ErrorType.UPDATE_LIFE, throwable);
					isSynchronizationLife = false;
				}

				@Override
				public void onMaintenance(String message) {
					isSynchronizationLife = false;
				}
			});
		}

		// Nothing to redraw if time, count and connectivity all match the last update.
		if (mLifeTime == lifeTime && life == mLife && this.isConnected == isConnected) {
			return;
		}

		// mLife is not stored while offline, so the first connected update compares against the
		// last online count.
		if (!isConnected) {
			mOfflineView.setVisible(true);
			mLifeView.setVisible(true);
			mLifeView.setResource(ResourceNumberNames.IMG_ID_MAP_ICON_LIFE.getResourceName(life));
			mTimerDrawer.setVisible(false);
			mLifeMaxView.setVisible(false);
			mLifeTime = lifeTime;
		} else {
			mOfflineView.setVisible(false);
			// Below max the icon shows the count and the timer shows the seconds left; for
			// example, life 3 and 120 s shows the icon for 3 with the timer set to 120.
			if (life < GameSettingFacade.get().getLifeMax()) {
				mLifeView.setVisible(true);
				mLifeView.setResource(ResourceNumberNames.IMG_ID_MAP_ICON_LIFE.getResourceName(life));
				mTimerDrawer.setTime(lifeTime);
				mTimerDrawer.setVisible(true);
				mLifeMaxView.setVisible(false);
				mLife = life;
			} else if (mLife != life || !this.isConnected) {
				mLifeView.setVisible(true);
				mLifeView.setResource(ResourceNumberNames.IMG_ID_MAP_ICON_LIFE.getResourceName(life));
				mTimerDrawer.setVisible(false);
				mLifeMaxView.setVisible(true);
				mLife = life;
			}
			mLifeTime = lifeTime;
		}

	}

}
