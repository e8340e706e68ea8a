/*
 * Builds and drives the world map overlay: a header with the life and GP counters and an offline
 * marker, and footer buttons for settings, messages, invites, daily quests, the HappyTime event
 * and a reward offer. Call the constructor, then createView, then show; after that,
 * updateAnimation must run every frame, and updateLife is called from outside. Views are created
 * hidden, and the visible values are filled in only once the opening animation has finished and
 * the state has become Show. Every view created through addImageView or addView is also kept in
 * views, which setTouchable and setVisible walk in one pass.
 */
package com.veldevo.panels.ui.information;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.message.MessageBoxManager;
import com.veldevo.panels.message.MessageManager;
import com.veldevo.panels.net.ErrorDialog;
import com.veldevo.panels.net.ErrorType;
import com.veldevo.panels.net.RakutenRewardManager;
import com.veldevo.panels.net.entity.Message;
import com.veldevo.panels.net.entity.entity.MailBoxFriendMail;
import com.veldevo.panels.net.entity.entity.MailBoxMessage;
import com.veldevo.panels.net.entity.entity.MailBoxPresent;
import com.veldevo.panels.net.facade.GameSettingFacade;
import com.veldevo.panels.news.EventData;
import com.veldevo.panels.news.EventManager;
import com.veldevo.panels.news.EventType;
import com.veldevo.panels.platform.PlatformFactory;
import com.veldevo.panels.platform.PlatformFactoryInterface;
import com.veldevo.panels.platform.ui.NativeUI;
import com.veldevo.panels.platform.ui.ViewObj;
import com.veldevo.panels.platform.ui.gl.ImageViewGL;
import com.veldevo.panels.platform.ui.gl.TextViewGL;
import com.veldevo.panels.scene2d.CustomImage;
import com.veldevo.panels.scene2d.FontStyleLabel;
import com.veldevo.panels.scene2d.ImageGroupUIActor;
import com.veldevo.panels.scene2d.SpineViewGL;
import com.veldevo.panels.settings.UserSettings;
import com.veldevo.panels.spine.SpineObject;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.NumberDrawerUI;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.ResourceNumberNames;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.TimerDrawerUI;
import com.veldevo.panels.ui.UIAnimType;
import com.veldevo.panels.ui.UIAnimationActor;
import com.veldevo.panels.ui.UIAnimator;
import com.veldevo.panels.ui.dialog.ForceUpdateDialogUI;
import com.veldevo.panels.user.UserInfo;
import com.veldevo.panels.user.UserManager;
import com.veldevo.panels.user.UserRequestListener;
import com.veldevo.panels.util.CountdownTimer;

import java.util.ArrayList;
import java.util.List;

public class WorldMapHeader {

    /**
     * Lifecycle used by show and updateAnimation; most update methods act only in Show, so they do
     * nothing while the panel is opening or dismissed.
     */
    private enum State { Dismiss, Opening, Show, Closing }
    /**
     * Whether the header group sits in place or is moved off screen; setMode compares against the
     * current value before moving.
     */
    public enum Mode { Visible, Hidden }

    private ImageViewGL gpPlusView, gpIconView;
    private ImageViewGL gpFrameView;
    private ImageViewGL lifeFrameView, lifeIconView;
    private ImageViewGL lifePlusView, lifeView;
    private ImageViewGL messageNumber, messageNumberBase,messageNumber2;
    private ImageViewGL messageButton,configButton;
    private ImageGroupUIActor dailyQuestButton,snsInviteView;
    private ConnectionUI connectionUI;
    private Group mMainGroup;
    /**
     * Plays the entry animation of the views registered in addShowAnimation; replayed by show and
     * advanced by updateAnimation.
     */
    private UIAnimator mAnimator;
    private State mState = State.Dismiss;
    private Mode mMode = Mode.Visible;
    private OnClickUIListener eventListener;

    /**
     * Draws the life recovery countdown; updateLife passes it seconds, taken from UserManager's
     * rest time divided by 1000.
     */
    private TimerDrawerUI timerDrawer = new TimerDrawerUI(Anchor.UPPERLEFT, NumberDrawerUI.DigitType.MAP_TEXT);
    private GameContext context;
    private NumberDrawerUI gpNumber = new NumberDrawerUI(NumberDrawerUI.DigitType.MAP_TEXT);
    /**
     * Last recovery seconds drawn by updateLife; resetView sets it to -1 so the first updateLife
     * call always sees a change.
     */
    private int nowTime;
    /**
     * Last life count drawn; -1 after resetView, for the same reason as nowTime.
     */
    private int nowLife;
    /**
     * While true, updateLife returns at once and the life display stays as it is; resetView clears
     * it.
     */
    private boolean isChangeScreen = false;
    /**
     * Tablet scale from the context, applied to the grouped footer buttons so they match the
     * device size.
     */
    private float tScale;


    private TextViewGL lifeHappyTime;
    private SpineViewGL lifeHappyTimeIcon;
    private UIAnimationActor lifePlusAnim;

    /**
     * Spine views that play during HappyTime; setHappyTimeSpineViewVisible toggles them together,
     * and null entries are skipped.
     */
    private ArrayList<SpineViewGL> happyTimeSpainViewList = new ArrayList<>();

    public static final String KEY_TEXT_WORLDMAP_06 = "worldmap_06_0147";
    public static final String KEY_TEXT_WORLDMAP_07 = "worldmap_07_0148";

    private TextDataManager textDataManager = TextDataManager.get();

    private ImageViewGL headerView;
    /**
     * Every view whose touchability and visibility this header controls; filled by addImageView
     * and addView.
     */
    private Array<ViewObj> views;

    private ImageViewGL lifeMaxView;
    /**
     * Images for each life count, indexed directly by the life number; the six entries cover lives
     * 0 to 5, and no other value can be used as an index.
     */
    private static ResourceNames[] LifeIconTexts = {
            ResourceNames.IMG_ID_DIALOG_MAP_ICON_LIFE_TEXT0,
            ResourceNames.IMG_ID_DIALOG_MAP_ICON_LIFE_TEXT1,
            ResourceNames.IMG_ID_DIALOG_MAP_ICON_LIFE_TEXT2,
            ResourceNames.IMG_ID_DIALOG_MAP_ICON_LIFE_TEXT3,
            ResourceNames.IMG_ID_DIALOG_MAP_ICON_LIFE_TEXT4,
            ResourceNames.IMG_ID_DIALOG_MAP_ICON_LIFE_TEXT5,
    };
    /**
     * Upper bound on the unread badge; two digit images can show at most 99.
     */
    private static int MESSAGE_MAX = 99;

    private ImageViewGL offlineView;

    private SpineViewGL happyTimeDialogIcon;
    private SpineViewGL happyTimeDialogDisableIcon;
    private ImageGroupUIActor happyTimeButton;
    private FontStyleLabel happyTimeDialogIconText;
    private FontStyleLabel happyTimeDialogIconUntilText;


    private CustomImage rakutenRewardBudgeImage;
    private ImageGroupUIActor rakutenRewardButton;

    private FontStyleLabel eventButtonCountTimeText;
    /**
     * Counts down to the end of the current HappyTime or the start of the next one; its rest time
     * is formatted by timeToCountText, which treats it as milliseconds.
     */
    private CountdownTimer eventTimer = new CountdownTimer();
    public static final String KEY_EVENT_12 = "event_12_0268";
    public static final String KEY_EVENT_13 = "event_13_0269";


    /**
     * Only the view list is created here; everything else waits for createView, because the views
     * need a GameContext.
     */
    public WorldMapHeader() {
        views = new Array<>();
    }

    public void createView(GameContext context,
                           OnClickUIListener lifeListener,
                           OnClickUIListener gpListener,
                           OnClickUIListener configListener,
                           OnClickUIListener messageListener,
                           OnClickUIListener snsInviteListener,
                           OnClickUIListener dailyQuestListener,
                           OnClickUIListener eventListener
    ) {

        // The order below matters: updateEventImageShow and addShowAnimation need every view to
        // exist, and resetView then hides the values until the opening animation has run.
        this.context = context;
        this.tScale = context.getTabletScale();

        createHeaderView(lifeListener, gpListener);
        createFooterView(configListener, messageListener, snsInviteListener, dailyQuestListener, eventListener);

        updateEventImageShow();

        addShowAnimation();

        resetView();
    }

    /**
     * Puts the header back into its pre-animation state: the -1 caches force a full redraw on the
     * next updateLife call, and all counters, badges and optional buttons stay hidden until the
     * Show-state updates decide on them.
     */
    private void resetView(){
        nowTime = -1;
        nowLife = -1;
        isChangeScreen = false;
        offlineView.setVisible(false);

        timerDrawer.setVisible(false);
        gpNumber.setVisible(false);
        lifeView.setVisible(false);
        lifeMaxView.setVisible(false);
        lifePlusView.setVisible(false);

        messageNumberBase.setVisible(false);
        messageNumber.setVisible(false);
        messageNumber2.setVisible(false);

        dailyQuestButton.setVisible(false);
        snsInviteView.setVisible(false);

        timerDrawer.setVisible(false);
        happyTimeButton.setVisible(false);

        lifeHappyTimeIcon.setVisible(false);
        lifeHappyTime.setVisible(false);

    }


    /**
     * The group starts at y 640 while its children use offsets near -640, so the children land
     * near the top edge and can all be moved at once by moving the group, as setMode does.
     */
    private void createHeaderView(OnClickUIListener lifeListener,OnClickUIListener gpListener){
        mMainGroup = new Group();
        mMainGroup.setPosition(0, 640);

        headerView = addImageView(mMainGroup, ResourceNames.IMG_ID_DIALOG_MAP_HEADER1, 0, -640, Anchor.UPPER, null);
        lifeFrameView = addImageView(mMainGroup, ResourceNames.IMG_ID_DIALOG_MAP_HEADER2, 50, -655, Anchor.UPPERLEFT, null);
        lifePlusView = addImageView(mMainGroup, ResourceNames.IMG_ID_DIALOG_PLUS_BUTTON, 250, -665, Anchor.UPPERLEFT, lifeListener);
        lifeIconView = addImageView(mMainGroup, ResourceNames.IMG_ID_DIALOG_MAP_ICON_LIFE, 12, -650, Anchor.UPPERLEFT, null);

        // The HappyTime life icon is a spine animation in the life frame; it goes into
        // happyTimeSpainViewList so it is shown and hidden together with the rest of the event
        // visuals.
        lifeHappyTimeIcon = new SpineViewGL(Anchor.UPPERLEFT,
                                            new SpineObject(context.getSpineData().getFxLifeHappyTimeWorldMapIcon(), 0, 0, true),
                                            60, -690
                                            );
        mMainGroup.addActor(lifeHappyTimeIcon.getActor());
        happyTimeSpainViewList.add(lifeHappyTimeIcon);


        // Starts with the image for zero lives; updateLife swaps the resource to the real count.
        lifeView = addImageView(mMainGroup, LifeIconTexts[0], 33, -665, Anchor.UPPERLEFT, null);
        lifeMaxView = addImageView(mMainGroup, ResourceNames.IMG_ID_DIALOG_MAP_TEXT_MAX, 120, -665, Anchor.UPPERLEFT, null);

        timerDrawer.createImageView(210, -675);
        timerDrawer.addGroup(mMainGroup);


        // The label's font size comes from the text data, with 27 as the fallback when none is
        // defined.
        int fontSize = textDataManager.getFontSize("add_0319",27);
        lifeHappyTime = new TextViewGL(Anchor.UPPERLEFT,
                                                FontUtil.FontStyle.DIALOG_HEADER_PINK,
                                                fontSize,
                                                135, -670,
                                                textDataManager.getText("add_0319"));

        // Lets a spine object drive the label's colour during HappyTime.
        lifeHappyTime.getLabel().setSpineObject(context.getSpineData().getFxLifeHappyTimeFontColor());
        mMainGroup.addActor(lifeHappyTime.getActor());

        gpFrameView = addImageView(mMainGroup, ResourceNames.IMG_ID_DIALOG_MAP_HEADER2, -40, -655, Anchor.UPPERRIGHT, null);
        gpPlusView = addImageView(mMainGroup, ResourceNames.IMG_ID_DIALOG_PLUS_BUTTON, -10, -665, Anchor.UPPERRIGHT, gpListener);
        gpIconView = addImageView(mMainGroup, ResourceNames.IMG_ID_DIALOG_MAP_ICON_GP, -230, -650, Anchor.UPPERRIGHT, null);
        // GP digits are anchored to the upper right so they line up with the GP frame on the right
        // side.
        gpNumber.createImageView(Anchor.UPPERRIGHT);
        gpNumber.addGroup(mMainGroup);

        // The offline marker is scaled to 30 percent and shown only by the disconnected branch of
        // updateLife.
        offlineView = addImageView(mMainGroup, ResourceNames.IMG_ID_DIALOG_FACEBOOK_WINDOW_IMAGE4, 130, -550, Anchor.UPPERLEFT, null);
        offlineView.setScale(0.3f, 0.3f);

        // Adding the group to the stage is the last step, once every child is in place.
        context.getStage().addActor(mMainGroup);
    }

    /**
     * Footer views go through addView, so they are registered with NativeUI as well as with views;
     * the grouped buttons are scaled by tScale.
     */
    private void createFooterView(OnClickUIListener configListener,
                                  OnClickUIListener messageListener,
                                  OnClickUIListener snsInviteListener,
                                  OnClickUIListener dailyQuestListener,
                                  OnClickUIListener eventListener
                                  ){

        configButton = NativeUI.get().createImageView(ResourceNames.IMG_ID_DIALOG_SETTING_BUTTON, 0, 0, Anchor.LOWERLEFT, configListener, 12);
        addView(configButton);

        messageButton = NativeUI.get().createImageView(ResourceNames.IMG_ID_DIALOG_NOTIFY_BUTTON, 0, 0, Anchor.LOWERRIGHT_LOWERRIGHT, messageListener, 20);
        addView(messageButton);

        // Badge base plus two digit images: messageNumber at x -70 holds the tens digit and
        // messageNumber2 at x -44 holds the units digit.
        messageNumberBase = NativeUI.get().createImageView(ResourceNames.IMG_ID_DIALOG_NOTIFY_BUTTON2, -35, 70, Anchor.LOWERRIGHT_LOWERRIGHT);
        messageNumber = new ImageViewGL(Anchor.LOWERRIGHT_LOWERRIGHT, ResourceNumberNames.IMG_ID_MAP_TEXT.getResourceName(0), -70, 88);
        messageNumber2 = new ImageViewGL(Anchor.LOWERRIGHT_LOWERRIGHT, ResourceNumberNames.IMG_ID_MAP_TEXT.getResourceName(0), -44, 88);
        addView(messageNumberBase);
        addView(messageNumber);
        addView(messageNumber2);

        // Invite button shown only when the platform reports a connection and the incentive flag,
        // checked in updateSnsInvite.
        snsInviteView = new ImageGroupUIActor(context, Anchor.LOWERRIGHT_LOWERRIGHT);
        snsInviteView.setPosition(-120, 0);
        snsInviteView.addImage(ResourceNames.IMG_ID_DIALOG_FRIEND_INVITATION, 0, 0, 1.0f);

        snsInviteView.addTextCenter(0, -40,
                textDataManager.getText(KEY_TEXT_WORLDMAP_07),
                textDataManager.getFontSize(KEY_TEXT_WORLDMAP_07, 22),
                FontUtil.FontStyle.DIALOG_HEADER_PINK);
        snsInviteView.setListener(snsInviteListener);

        snsInviteView.setScale(tScale, tScale);
        addView(snsInviteView);


        //イベントボタン
        this.eventListener = eventListener;
        // Needs eventListener to be stored first, because createEventButton attaches it to the new
        // button.
        createEventButton();


        dailyQuestButton = new ImageGroupUIActor(context, Anchor.LOWERLEFT);
        dailyQuestButton.setPosition(110, 0);

        dailyQuestButton.addImage(ResourceNames.IMG_ID_DIALOG_DQ_WINDOW_BUTTON, 0, 0, 1.0f);

        dailyQuestButton.addTextCenter(0, -40,
                textDataManager.getText(KEY_TEXT_WORLDMAP_06),
                textDataManager.getFontSize(KEY_TEXT_WORLDMAP_06, 22),
                FontUtil.FontStyle.DIALOG_HEADER_YELLOW);
        dailyQuestButton.setListener(dailyQuestListener);

        // Allows a second tap on this button, unlike the others left at their default.
        dailyQuestButton.setAllowTwiceTap(true);

        dailyQuestButton.setScale(tScale, tScale);
        addView(dailyQuestButton);

        //楽天リワードボタン
        rakutenRewardButton = new ImageGroupUIActor(context, Anchor.UPPERLEFT);
        rakutenRewardButton.setPosition(20, -155);
        rakutenRewardButton.addImage(ResourceNames.IMG_ID_DIALOG_RAKUTEN_ICON, 0, 0, 1.0f);
        rakutenRewardButton.setListener(RakutenRewardManager.get().getButtonListener());
        rakutenRewardBudgeImage = rakutenRewardButton.addImage(ResourceNames.IMG_ID_DIALOG_RAKUTEN_ICON_BATCH, 58, 62, 1f);
        rakutenRewardButton.setVisible(false);
        // Here the state is still Dismiss, so this call returns at once; the button keeps the
        // hidden state set just above until the opening animation finishes.
        updateRakutenButton();

        addView(rakutenRewardButton);


        // The connection indicator is added to the context by itself, not to views, so
        // setTouchable and setVisible do not change it.
        connectionUI = new ConnectionUI();
        connectionUI.addActor(context);

    }

    /**
     * Builds the HappyTime button from two spine icons, one for an active event and one for an
     * upcoming event, plus two labels at the same spot; resetEventButton shows one icon and one
     * label at a time.
     */
    private void createEventButton(){
        //同じボタンを作っている場合は消す
        if( happyTimeButton != null ){
            happyTimeButton.removeView();
        }
        happyTimeDialogIcon = new SpineViewGL(Anchor.CENTER, context.getSpineData().getFxButtonHappyTimeDialogIconInEvent());
        happyTimeDialogDisableIcon = new SpineViewGL(Anchor.CENTER, context.getSpineData().getFxButtonHappyTimeDialogIconOutEvent());

        happyTimeButton = new ImageGroupUIActor(context, Anchor.UPPERRIGHT);
        // Anchored to the upper right at x 360, y -120; the button's position is not tied to the
        // header group, so setMode does not move it.
        happyTimeButton.setPosition(360, -120);

        happyTimeButton.setSpineView(happyTimeDialogIcon,0,0, true);
        happyTimeButton.setSpineView(happyTimeDialogDisableIcon,0,0, true);

        happyTimeDialogIconUntilText = happyTimeButton.addTextCenter(0, 34,
                                                                    textDataManager.getText(KEY_EVENT_12),
                                                                    textDataManager.getFontSize(KEY_EVENT_12, 21),
                                                                    FontUtil.FontStyle.BUTTON);
        happyTimeDialogIconText = happyTimeButton.addTextCenter(0, 34,
                                                                textDataManager.getText(KEY_EVENT_13),
                                                                textDataManager.getFontSize(KEY_EVENT_13, 21),
                                                                FontUtil.FontStyle.BUTTON);

        //残り時間表示用文字
        eventButtonCountTimeText = happyTimeButton.addTextCenter(0, -34,
                                                                "",
                                                                24,
                                                                FontUtil.FontStyle.BUTTON);

        happyTimeButton.setListener(eventListener);

        happyTimeButton.setScale(tScale, tScale);
        addView(happyTimeButton);

        // Sets the initial visibility and starts the countdown, so a freshly built button is never
        // left showing both icons.
        resetEventButton();
    }

    /**
     * Restarts the countdown from getEventCountTime, capped at Integer.MAX_VALUE before the int
     * cast, then picks one of three layouts: no HappyTime data hides everything; an open event
     * shows the active icon, its label and the countdown; otherwise the upcoming icon, its label
     * and the countdown are shown.
     */
    private void resetEventButton(){
        eventTimer.start((int)Math.min(Integer.MAX_VALUE, getEventCountTime(EventType.HappyTime)));
        eventButtonCountTimeText.setText(timeToCountText(eventTimer.getRestTime()));

        if( EventManager.get().isEmpty(EventType.HappyTime) ){
            happyTimeButton.setVisible(false);
            happyTimeDialogIcon.setVisible(false);
            happyTimeDialogDisableIcon.setVisible(false);
            happyTimeDialogIconText.setVisible(false);
            happyTimeDialogIconUntilText.setVisible(false);
            eventButtonCountTimeText.setVisible(false);
        }else {
            if (EventManager.get().isOpen(EventType.HappyTime)) {
                happyTimeButton.setVisible(true);
                happyTimeDialogIcon.setVisible(true);
                happyTimeDialogDisableIcon.setVisible(false);
                happyTimeDialogIconText.setVisible(true);
                happyTimeDialogIconUntilText.setVisible(false);
                eventButtonCountTimeText.setVisible(true);
            } else {
                happyTimeButton.setVisible(true);
                happyTimeDialogIcon.setVisible(false);
                happyTimeDialogDisableIcon.setVisible(true);
                happyTimeDialogIconText.setVisible(false);
                happyTimeDialogIconUntilText.setVisible(true);
                eventButtonCountTimeText.setVisible(true);
            }
        }
    }

    /**
     * Formats milliseconds as HH:MM of the time left within the current day: 3,725,000 ms becomes
     * 3725 s, hour 1, minutes 2, so "01:02". Whole days are dropped, so 90,000,000 ms gives 90000
     * s, one day plus 3600 s, and "01:00". Negative input is clamped to 0 and gives "00:00".
     */
    private String timeToCountText(long totalTime){
        totalTime = Math.max(0, totalTime / 1000);

        long days = Math.min(totalTime / (60 * 60 * 24), 999);
        long time = totalTime % (60 * 60 * 24);

        int hour = (int) Math.min(time / (60 * 60), 99);
        time %= (60 * 60);

        int minutes = (int) time / 60;
        time %= 60;

        int seconds = (int)time;

        return addZStringZero(hour) + ":" + addZStringZero(minutes);

    }

    /**
     * Pads values below 10 to two digits, so 7 becomes "07"; larger values are returned unchanged.
     */
    private String addZStringZero(int value){
        if( value < 10 ){
            return "0" + value;
        }else{
            return value + "";
        }
    }

    /*
        イベントの「各イベントの開始時間 or 各イベントの終了時間」を返す
     */
    private long getEventCountTime(EventType eventType){
        // Prefers the running event's time to its end; if no event is running, it uses the nearest
        // event's time to its start; if there is neither, it returns -1.
        EventManager eventManager = EventManager.get();
        long time = -1;

        EventData eventData = eventManager.getCurrentlyEvent(EventType.HappyTime);
        if (eventData != null) {
            time = eventData.getEndLeftTime();
        } else {
            eventData = eventManager.getRecentlyEventData(EventType.HappyTime);
            if (eventData != null) {
                time = eventData.getStartLeftTime();
            } else {
                //全部のイベントが空ならここに来る
                time = -1;
            }
        }


        return time;
    }

    /**
     * Chooses between the HappyTime life display and the normal one. The HappyTime branch hides
     * the plus, max, count and icon views; the normal branch shows only the count and icon and
     * leaves the plus and max views to updateLife.
     */
    private void updateEventImageShow(){
        PlatformFactoryInterface pf = PlatformFactory.get();

        boolean isEventOpen = EventManager.get().isOpen(EventType.HappyTime);

        if (pf.isConnected() && isEventOpen) {

            lifeHappyTime.setVisible(true);
            setHappyTimeSpineViewVisible(true);

            lifePlusView.setVisible(false);
            lifeIconView.setVisible(false);
            lifeMaxView.setVisible(false);
            lifeView.setVisible(false);
        } else {

            lifeView.setVisible(true);

            lifeHappyTime.setVisible(false);
            setHappyTimeSpineViewVisible(false);

            lifeIconView.setVisible(true);
        }
    }

    /**
     * Views made here are children of the header group and are also added to views, so touch and
     * visibility changes reach them.
     */
    private ImageViewGL addImageView(Group group, ResourceNames imageID, float pixelX, float pixelY, Anchor anchor, OnClickUIListener listener) {
        ImageViewGL image = new ImageViewGL(anchor, imageID, pixelX, pixelY, listener);
        group.addActor(image.getActor());
        views.add(image);
        return image;
    }

    /**
     * The message button is animated only if messages exist at build time and the platform is
     * connected; otherwise it is not given an animation entry.
     */
    private void addShowAnimation() {
        boolean isConnect = PlatformFactory.get().isConnected();

        mAnimator = new UIAnimator(context);
        mAnimator.add(headerView, UIAnimType.DownHeader, 40);
        mAnimator.add(lifeFrameView, UIAnimType.DownHeader, 40);
        mAnimator.add(gpFrameView, UIAnimType.DownHeader, 40);

        mAnimator.add(lifeIconView, UIAnimType.LeftFast, 45);

        mAnimator.add(lifeHappyTimeIcon, UIAnimType.LeftFast, 45);

        // The plus button's animation actor is kept so updateLife can show or hide it before the
        // animation has finished.
        lifePlusAnim = mAnimator.add(lifePlusView, UIAnimType.LeftFast, 46);
        mAnimator.add(gpIconView, UIAnimType.LeftFast, 47);
        mAnimator.add(gpPlusView, UIAnimType.LeftFast, 48);
        mAnimator.add(configButton, UIAnimType.LeftNoBound, 49);

        if (isConnect && getMessageNum() > 0) {
            mAnimator.add(messageButton, UIAnimType.RightNoBound, 49);
        }

        mAnimator.add(happyTimeButton, UIAnimType.RightFast, 51);

        mAnimator.add(rakutenRewardButton, UIAnimType.LeftFast, 51);

    }

    /**
     * Footer views are registered with NativeUI for drawing and with views for touch and
     * visibility control.
     */
    private void addView(ViewObj view) {
        NativeUI.get().addView(view);
        views.add(view);
    }

    /**
     * Connection state seen by the previous full updateLife pass; comparing it with the current
     * state forces a redraw when the connection changes.
     */
    private boolean isConnected;
    /**
     * Touchability to restore when the opening animation ends; kept because touch is switched off
     * while the animation plays.
     */
    private boolean mIsTouchableAfterAnim = true;
    /**
     * Starts the opening animation with touch disabled, so taps cannot reach buttons that are
     * still moving in.
     */
    public void show(boolean isTouchableAfterAnim) {
        mState = State.Opening;
        mIsTouchableAfterAnim = isTouchableAfterAnim;
        setTouchable(false);
        mAnimator.replay();
    }

    /**
     * Per-frame driver. Opening waits for the animator to report that it has finished, Show ticks
     * the event countdown, and Closing turns into Dismiss on the next frame.
     */
    public void updateAnimation(float delta) {
        switch (mState) {
            case Dismiss:
                break;
            case Opening:
                if (mAnimator.update(delta)) {
                    // The state must become Show before the refresh calls below, because each of
                    // them does nothing outside Show.
                    mState = State.Show;
                    updateGpNumber();
                    updateMessageNumber(true);
                    updateDailyQuestButton();
                    updateSnsInvite();
                    updateEvent();
                    updateRakutenButton();
                    // Touch is restored only after all the values have been drawn, using the
                    // choice passed to show.
                    setTouchable(mIsTouchableAfterAnim);
                }
                break;
            case Show:

                if (eventTimer != null) {
                    eventTimer.update();
                    eventButtonCountTimeText.setText(timeToCountText(eventTimer.getRestTime()));
                }
                break;
            case Closing:
                mState = State.Dismiss;
                break;
        }
    }

    /**
     * Moves the header group by twice getHeight over 0.1 s, up for Hidden and back down for
     * Visible; for example, a 140 high header gives 100 and a move of 200. The equality check
     * stops a repeated call from moving it twice.
     */
    public void setMode(Mode mode) {
        if (mMode == mode) {
            return;
        }
        switch (mode) {
            case Visible:
                mMainGroup.addAction(Actions.moveBy(0, -getHeight() * 2, 0.1f, Interpolation.linear));
                // Brings the group in front of the other stage actors so it is drawn above them
                // while it slides.
                mMainGroup.toFront();
                break;
            case Hidden:
                mMainGroup.addAction(Actions.moveBy(0,  getHeight() * 2, 0.1f, Interpolation.linear));
                mMainGroup.toFront();
                break;
        }
        mMode = mode;
    }

    /**
     * Shows the invite button only when the platform is connected and the incentive flag is set,
     * and resets the pressed state; outside Show, nothing changes.
     */
    public void updateSnsInvite(){
        boolean visible = false;

        if (mState == State.Show) {
            PlatformFactoryInterface pf = PlatformFactory.get();
            visible = pf.isConnected() && pf.isFacebookIncentivesShow();

            snsInviteView.setVisible(visible);
            snsInviteView.resetPush();
        }
    }

    /**
     * Mirrors whether the user has a daily quest; outside Show, the button keeps its current
     * visibility.
     */
    public void updateDailyQuestButton() {
        if (mState == State.Show) {
            boolean isExists = UserManager.get().getUserInfo().isDailyQuestExist();
            if(isExists){
                dailyQuestButton.setVisible(true);
            }else {
                dailyQuestButton.setVisible(false);
            }
        }
    }

    /**
     * The button needs both the settings flag and target-user status; when it is shown, the badge
     * appears only if the unclaimed count is above zero, and it is recomputed each call.
     */
    public void updateRakutenButton() {
        if (mState != State.Show) {
            return;
        }

        boolean rakutenRewardButtonShow = UserSettings.get().isRakutenRewardButtonShow();
        if (rakutenRewardButtonShow) {
            boolean isTargetUser = RakutenRewardManager.get().isTargetUser();

            if (isTargetUser) {
                rakutenRewardButton.setVisible(true);
                rakutenRewardButton.resetPush();

                boolean rewardNotReceived = RakutenRewardManager.get().getUnClaimedCount() > 0;
                rakutenRewardBudgeImage.setVisible(rewardNotReceived);
            }else{
                rakutenRewardButton.setVisible(false);
            }
        }else{
            rakutenRewardButton.setVisible(false);
        }
    }

    public void updateGpNumber() {

        final int MAX_GP = 99999;

        // Large balances are capped for display: 123456 is drawn as 99999.
        int gpValue = Math.min(MAX_GP, UserManager.get().getUserInfo().getGp());

        // Recreates the digit views if the drawer has none before drawing.
        if(gpNumber.getViews().size == 0) {
            gpNumber.createImageView(Anchor.UPPER);
        }
        gpNumber.drawNumber(-80, -680, gpValue, -1, 0, true);
        // The digits are drawn on every call but made visible only in Show, so a call during
        // Opening keeps them hidden.
        gpNumber.setVisible(mState == State.Show);
    }

    /**
     * Requests a server life sync when it is due and redraws the life area only when the rest
     * seconds, life count or connection state has changed, or when isForceUpdate is set. A forced
     * call also clears the in-flight sync flag so that a new sync can be requested.
     */
    public void updateLife(boolean isForceUpdate) {

        if(isForceUpdate) {
            isSynchronizationLife = false;
        }

        // Nothing is updated while the connection indicator is up or while the screen is changing.
        if(connectionUI != null && connectionUI.isVisible()) {
            return;
        }

        if (isChangeScreen) {
            return;
        }

        boolean isConnected = PlatformFactory.get().isConnected();
        int time = UserManager.get().getRestRecoverTime() / 1000;
        int lifeNum = UserManager.get().getCurrentLifeNum();

        // A sync is sent only when life is below the maximum, the recovery time has run out, no
        // sync is in flight and the platform is connected; in every other case nothing is
        // requested.
        if (lifeNum >= GameSettingFacade.get().getLifeMax() || time > 0 || isSynchronizationLife ||
                !isConnected) {
        } else {
            // Set before the request so later frames do not send a second sync. Every callback
            // except onMaintenance clears it, so after maintenance only updateLife(true) allows
            // another request.
            isSynchronizationLife = true;

            UserRequestListener updateLifeListener = new UserRequestListener() {
                @Override
                public void onSuccess(UserInfo userInfo) {
                    isSynchronizationLife = false;
                }

                @Override
                public void onNeedAppVersionUp(String title, String message, String url) {
                    ForceUpdateDialogUI.get().show(title, message, url);
                    isSynchronizationLife = false;
                }

                @Override
                public void onFailed(Throwable t) {
                    ErrorDialog.show(ErrorType.UPDATE_LIFE, t);
                    isSynchronizationLife = false;
                }

                @Override
                public void onMaintenance(String description) {
                }
            };

            UserManager.get().requestSynchronizeLife(updateLifeListener);
        }

        // Change check against the cached values; when none of them differs and the call is not
        // forced, the views are left as they are.
        if (nowTime != time || lifeNum != nowLife || isForceUpdate || this.isConnected != isConnected) {

            // Outside Show, only the plus animation is updated, visible when connected and below
            // the maximum. The early return skips the cache updates and the final isConnected
            // assignment, so the change is still seen once the header is in Show.
            if (mState != State.Show) {
                if (isConnected && lifeNum < GameSettingFacade.get().getLifeMax()) {
                    if (lifePlusAnim != null) {
                        lifePlusAnim.setVisible(true);
                    }
                } else {
                    if (lifePlusAnim != null) {
                        lifePlusAnim.setVisible(false);
                    }
                }
                return;
            }

            if (isConnected) {

                if(offlineView != null) {
                    offlineView.setVisible(false);
                }

                //イベント中
                boolean isEventOpen = EventManager.get().isOpen(EventType.HappyTime);
                if (isEventOpen) {

                    if(lifeView != null){
                        // During HappyTime, only the count image is swapped; the count view itself
                        // was hidden by updateEventImageShow, along with the timer, plus and max
                        // views.
                        lifeView.setResource(LifeIconTexts[lifeNum]);           //ライフ番号セット
                    }
                    if(timerDrawer != null) {
                        timerDrawer.setVisible(false);
                    }
                    if(lifePlusView != null) {
                        lifePlusView.setVisible(false);
                    }
                    if(lifeMaxView != null) {
                        lifeMaxView.setVisible(false);
                    }
                    if(lifeIconView != null){
                        lifeIconView.setVisible(false);
                    }

                } else {
                    if(lifeIconView != null){
                        lifeIconView.setVisible(true);
                    }

                    //最大値未満
                    if (lifeNum < GameSettingFacade.get().getLifeMax()) {

                        if(lifeView != null) {
                            lifeView.setVisible(true);
                            lifeView.setResource(LifeIconTexts[lifeNum]);           //ライフ番号セット
                        }
                        if(timerDrawer != null){
                            timerDrawer.setTime(time);
                            timerDrawer.setVisible(true);
                        }
                        if(lifePlusView != null){
                            lifePlusView.setVisible(true);
                        }
                        if(lifeMaxView != null) {
                            lifeMaxView.setVisible(false);
                        }
                        if(lifePlusAnim != null) {
                            lifePlusAnim.setVisible(true);
                        }
                        nowLife = lifeNum;

                    } else {

                        // At the maximum, the views are rebuilt only on a real change, so a full
                        // life bar is not redrawn every time the rest seconds tick.
                        if (nowLife != lifeNum || isForceUpdate || this.isConnected != isConnected) {
                            if(lifeView != null) {
                                lifeView.setResource(LifeIconTexts[lifeNum]);           //ライフ番号セット
                                lifeView.setVisible(true);
                            }
                            if(timerDrawer != null) {
                                timerDrawer.setVisible(false);
                            }
                            if(lifeMaxView != null){
                                lifeMaxView.setVisible(true);
                            }
                            if(lifePlusView != null) {
                                lifePlusView.setVisible(false);
                            }
                            nowLife = lifeNum;

                        }
                    }
                }
                // Cached after each connected pass, whatever the branch, so the next call compares
                // against the value just shown.
                nowTime = time;

                //非接続時
            } else {

                // When offline, the stored life count is shown with the offline marker; the timer
                // and max label are hidden and the plus button stays visible.
                if(lifeIconView != null){
                    lifeIconView.setVisible(true);
                }

                if(lifeView != null){
                    lifeView.setVisible(true);
                    lifeView.setResource(LifeIconTexts[lifeNum]);           //ライフ番号セット
                }
                if(offlineView != null) {
                    offlineView.setVisible(true);
                }
                if(timerDrawer != null) {
                    timerDrawer.setVisible(false);
                }
                if(lifeMaxView != null) {
                    lifeMaxView.setVisible(false);
                }
                if(lifePlusView != null) {
                    lifePlusView.setVisible(true);
                }
                nowTime = time;

            }
        }
        // Stored last, so the next call can spot a connection change even if nothing else moved.
        this.isConnected = isConnected;
    }

    /**
     * Applies one visibility to every HappyTime spine view.
     */
    private void setHappyTimeSpineViewVisible(boolean isVisible){
        for(SpineViewGL spineViewGL: happyTimeSpainViewList){
            if(spineViewGL != null){
                spineViewGL.setVisible(isVisible);
            }
        }
    }

    /**
     * True while a life sync request is in flight; it stops updateLife from sending another one.
     */
    private boolean isSynchronizationLife = false;


    /**
     * Updates the unread badge. The count is taken only when connected and capped at MESSAGE_MAX:
     * 37 sets the tens digit to 3 and the units digit to 7, and 5 uses only the right-hand digit.
     * With isAnimation false, the digit images are not changed, and only the button and base
     * visibility are updated.
     */
    public void updateMessageNumber(boolean isAnimation) {
        boolean isConnected = PlatformFactory.get().isConnected();
        int num = 0;
        if (isConnected) {
            num = getMessageNum();
        } else {
            if (BsLog.isEnable()) {
                BsLog.logi(this.getClass().getSimpleName(), "not connected");
            }
        }

        if (BsLog.isEnable()) {
            BsLog.logi(this.getClass().getSimpleName(),"message num = " + num);
        }

        num = Math.min(MESSAGE_MAX, num);
        if (isConnected && num > 0) {

            if (BsLog.isEnable()) {
                BsLog.logi(this.getClass().getSimpleName(),"is connected message num = " + num);
            }

            // The button and badge are made visible only in Show, but the digit resources are
            // still set in other states so they are ready when the header is shown.
            if (mState == State.Show) {
                messageButton.setVisible(true);
                messageNumberBase.setVisible(true);
            }
            if (isAnimation) {
                if (num < 10) {
                    messageNumber2.setResource(ResourceNumberNames.IMG_ID_MAP_TEXT.getResourceName(num));
                    if (mState == State.Show) {
                        messageNumber2.setVisible(true);
                        messageNumber.setVisible(false);
                    }
                } else {
                    messageNumber.setResource(ResourceNumberNames.IMG_ID_MAP_TEXT.getResourceName(num / 10));
                    messageNumber2.setResource(ResourceNumberNames.IMG_ID_MAP_TEXT.getResourceName(num % 10));
                    if (mState == State.Show) {
                        messageNumber.setVisible(true);
                        messageNumber2.setVisible(true);
                    }
                }
            }
        } else {
            // With no messages or no connection, the badge is hidden; the button itself stays
            // visible in Show and is hidden in every other state.
            messageNumberBase.setVisible(false);
            messageNumber.setVisible(false);
            messageNumber2.setVisible(false);

            if(mState == State.Show){
                messageButton.setVisible(true);
            }else{
                messageButton.setVisible(false);
            }
        }
    }

    /**
     * Refreshes the HappyTime visuals in Show. The button is reset when connected and reset again
     * once the countdown has finished, so the timer restarts from the next event's start or end
     * time.
     */
    public void updateEvent(){
        if(mState == State.Show){
            happyTimeButton.resetPush();

            updateEventImageShow();
            if( PlatformFactory.get().isConnected() ) {
                resetEventButton();
            }

            if( eventTimer != null && eventTimer.isFinished() ){
                resetEventButton();
            }
        }
    }

    /**
     * A nonzero mailbox flag selects the newer mailbox, which adds up presents, system messages
     * and friend mail; for example, 2 presents, 1 system message and no friend mail give 3.
     * Otherwise the count is the size of the older message list. Any null list counts as zero.
     */
    private int getMessageNum() {
        int mailBoxFlg = GameSettingFacade.get().getNewMailBoxFlg();

        if (mailBoxFlg != 0) {
            // プレゼント受け取り数
            int presentMessageCount = 0;
            List<MailBoxPresent> presentList = UserManager.get().getOfflineDataManager().getPresentList();
            if (presentList != null) {
                presentMessageCount += presentList.size();
            }

            // システムメッセージ数
            int systemMessageCount = 0;
            MessageBoxManager messageBoxManager = MessageBoxManager.get();
            List<MailBoxMessage> messageList = messageBoxManager.getMailBoxMessages();
            if (messageList != null) {
                systemMessageCount += messageList.size();
            }

            // フレンドメール数
            int friendMessageCount = 0;
            List<MailBoxFriendMail> friendMessageList = UserManager.get().getOfflineDataManager().getFriendMailList();
            if (friendMessageList != null) {
                friendMessageCount += friendMessageList.size();
            }


            return presentMessageCount + systemMessageCount + friendMessageCount;
        }else{
            List<Message> messageList = MessageManager.get().getMessageList();
            int newMessageCount = 0;
            if (messageList != null) {
                newMessageCount = messageList.size();
            }
            return newMessageCount;
        }
    }

    /**
     * Changes only the views in views; actors added straight to mMainGroup, such as the HappyTime
     * label and spine icon and the timer and GP digits, are not affected.
     */
    public void setTouchable(boolean isTouchable) {
        for (ViewObj view : views) {
            view.setTouchable(isTouchable);
        }
    }

    /**
     * Uses the same list as setTouchable, so the same directly added actors keep their visibility.
     */
    public void setVisible(boolean isVisible) {
        for (ViewObj view : views) {
            view.setVisible(isVisible);
        }
    }

    /**
     * While the connection indicator is shown, all registered views are untouchable, and
     * updateLife skips its work. Hiding the indicator makes the views touchable again, even if
     * they were untouchable before.
     */
    public void setVisbleConnectionIcon(boolean isOn) {
        if( isOn ) {
            setTouchable(false);
            connectionUI.setVisible(true);
        }
        else {
            connectionUI.setVisible(false);
            setTouchable(true);
        }
    }

    public boolean isChangeScreen(){
        return isChangeScreen;
    }

    public void setChangeScreen(boolean isChangeScreen){
        this.isChangeScreen = isChangeScreen;
    }

    /**
     * Header image height minus 40, or 0 before the header exists; setMode moves the group by
     * twice this value.
     */
    public int getHeight() {
        return (headerView != null) ? headerView.getHeight() - 40 : 0;
    }


}
