/*
 * Builds and runs a paged mailbox dialog with three tabs (presents, co-op messages and friend
 * mail) that shows four checkable rows per page. show() stores the three lists and registers a
 * resume runnable. On the libGDX render thread it then builds a font from all message text,
 * creates the widgets in initializeDialog, and switches to the present tab once the opening
 * animation ends. changeTab and the prev/next arrows reset or move the 1-based page and call
 * updateButton, which fills the rows from the current mode's list and recomputes the page count.
 * Checking rows swaps the grey OK button for the orange one through updateOkImage, and the orange
 * one hands the checked entries to the current tab's listener through clickReceiveButton.
 */
package com.veldevo.panels.ui.dialog.worldmap;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.message.MessageAppendData;
import com.veldevo.panels.net.entity.Message;
import com.veldevo.panels.net.entity.entity.MailBoxFriendMail;
import com.veldevo.panels.net.entity.entity.MailBoxMessage;
import com.veldevo.panels.net.entity.entity.MailBoxPresent;
import com.veldevo.panels.net.facade.GameSettingFacade;
import com.veldevo.panels.platform.ui.gl.ImageViewGL;
import com.veldevo.panels.platform.ui.gl.TextViewGL;
import com.veldevo.panels.scene2d.ButtonType;
import com.veldevo.panels.scene2d.CustomImage;
import com.veldevo.panels.scene2d.FontStyleLabel;
import com.veldevo.panels.scene2d.ThreePatchVerticalCheckButtonUIActor;
import com.veldevo.panels.scene2d.ThreePatchVerticalImageUIActor;
import com.veldevo.panels.scene2d.ToggleTwoPatchCheckButtonUIActor;
import com.veldevo.panels.scene2d.TwoPatchButtonUIActor;
import com.veldevo.panels.settings.UserSettings;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.Graphics;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.OnToggleUIListener;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.ResourceNumberNames;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.UIAnimType;
import com.veldevo.panels.ui.dialog.DialogUI;
import com.veldevo.panels.ui.dialog.DialogUIBaseWindowA;
import com.veldevo.panels.ui.dialog.facebook.OnSelectMessageListener;
import com.veldevo.panels.ui.dialog.listener.OnSelectFriendMessageListener;
import com.veldevo.panels.ui.dialog.listener.OnSelectPresentListener;
import com.veldevo.panels.user.UserManager;
import com.veldevo.panels.util.DeviceLanguageUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Every widget field is created by initializeDialog, so updateButton, changeTab and updateOkImage
 * may only run after it has finished.
 */
public class MailBoxDialogUI extends DialogUIBaseWindowA {
    public static final String TAG = "MailBoxDialogUI";

    /**
     * Selects which list the rows show and which listener the OK button calls; it starts at
     * Present, which matches the rows made visible in initializeDialog.
     */
    private Mode mode = Mode.Present;

    private ImageViewGL tabPresentImage;
    private ImageViewGL tabCoopImage;
    private ImageViewGL tabFriendImage;

    private TwoPatchButtonUIActor okViewOrange;
    private TwoPatchButtonUIActor okViewGrey;
    private ToggleTwoPatchCheckButtonUIActor allCheckView;

    private TextViewGL tabPresentText;
    private TextViewGL tabCoopText;
    private TextViewGL tabFriendText;

    private static final int tabOnOffsetY = 3;
    private ImageViewGL tabOnPresent;
    private ImageViewGL tabOnCoop;
    private ImageViewGL tabOnFriend;

    private ImageViewGL tabMovePrev;
    private ImageViewGL tabMoveNext;

    /**
     * Rows per page and also the step of the page offset, so page 3 starts at list index 8.
     */
    private static final int BUTTON_MAX = 4;
    /**
     * One entry per on-screen row in top-to-bottom order; row i displays list index (page - 1) *
     * BUTTON_MAX + i of the current mode's list.
     */
    ArrayList<MailButton> buttonList = new ArrayList<>();

    private ImageViewGL pageNumImage;
    private ImageViewGL pageNumMaxImage;
    private ImageViewGL pageNumSlashImage;

    /**
     * Held by reference as passed to show, not copied, and read directly by updateButton,
     * changeTab and clickReceiveButton.
     */
    private List<MailBoxPresent> presentList;

    /**
     * Same list object the caller passed; the Coop branch of clickReceiveButton removes received
     * entries from it.
     */
    private List<MailBoxMessage> messageList;

    private List<MailBoxFriendMail> friendMailList;

    /**
     * Filled from friendMailList and reversed inside updateButton; Friend rows read their text and
     * time from it, while row visibility and page count come from friendMailList.size().
     */
    private List<MailBoxFriendMail> reverseFriendMailList = new ArrayList<>();

    /**
     * 1-based current page; the prev and next arrows keep it between 1 and maxPage.
     */
    private int page = 1;
    /**
     * Overwritten by changeTab and updateButton before the arrows can read it.
     */
    private int maxPage = 9;

    // メッセージを改行する文字数
    private static final int TEXT_SPLIT_LENGTH_JA = 36;
    private static final int TEXT_SPLIT_LENGTH_EN = 36;
    /**
     * Stays -1 until show picks a per-language value; it is the wrap width passed to
     * FontUtil.getSplitNewLineFromByte for each row's text.
     */
    private int messageSplitLength = -1;

    /**
     * Generated inside show's render runnable and read when initializeDialog creates each row's
     * message label, so it must be set before that call.
     */
    BitmapFont font;

    private TextDataManager textDataManager = TextDataManager.get();

    /**
     * Text keys looked up through textDataManager; KEY_TEXT_ADD_07 to KEY_TEXT_ADD_09 give the
     * three tab captions and their font sizes.
     */
    public static final String KEY_TEXT_ADD_07 = "add_07_0126";
    public static final String KEY_TEXT_ADD_08 = "add_08_0127";
    public static final String KEY_TEXT_ADD_09 = "add_09_0128";
    public static final String KEY_TEXT_ADD_10 = "add_10_0129";
    public static final String KEY_TEXT_ADD_19 = "add_19_0176";

    /**
     * Takes one list and one listener per tab; ok goes to the base window's initialize, while nope
     * and animationFinish are only carried into the resume runnable.
     */
    public void show(
            final OnClickUIListener ok,
            final OnClickUIListener nope,
            final OnFinishListener animationFinish,
            final List<MailBoxPresent> presentList,
            final OnSelectPresentListener presentReceive,
            final List<MailBoxMessage> messageList,
            final OnSelectMessageListener messageReceive,
            final List<MailBoxFriendMail> friendMailList,
            final OnSelectFriendMessageListener friendMessageOk) {

        // If the base window refuses to initialize, nothing is stored or built and no resume
        // runnable is registered.
        if (!super.initialize(
                HeaderType.CYAN,
                textDataManager.getText("add_11_0130"),
                40,
                FontUtil.FontStyle.DIALOG_HEADER_PINK,
                ok)) {
            return;
        }

        // 再開時の表示処理を登録
        DialogUI.setResumeDialogRunnable(new Runnable() {
            @Override
            public void run() {
                // Calls show again with the very same arguments, so a resumed dialog sees the same
                // list objects, including any entries already removed from messageList.
                MailBoxDialogUI.this.show(ok, nope, animationFinish, presentList, presentReceive, messageList, messageReceive, friendMailList, friendMessageOk);
            }
        });

        // initializeDialog appends BUTTON_MAX new rows, and clearing first keeps buttonList at
        // exactly four entries when show runs more than once.
        buttonList.clear();

        // Both split-length constants are 36, so every branch, including the default for unlisted
        // languages, yields a wrap width of 36.
        switch (DeviceLanguageUtil.get().getLanguage()) {
            case JA:
                messageSplitLength = TEXT_SPLIT_LENGTH_JA;
                break;
            case EN:
                messageSplitLength = TEXT_SPLIT_LENGTH_EN;
                break;
            case ZHCN:
                messageSplitLength = TEXT_SPLIT_LENGTH_EN;
                break;
            case ZHTW:
                messageSplitLength = TEXT_SPLIT_LENGTH_EN;
                break;
            default:
                messageSplitLength = TEXT_SPLIT_LENGTH_EN;
                break;
        }

        // Stored before the runnable is posted because initializeDialog, changeTab and
        // updateButton read these fields rather than the parameters.
        this.presentList = presentList;
        this.messageList = messageList;
        this.friendMailList = friendMailList;

        // 描画命令のキューに入れる。
        Gdx.app.postRunnable(new Runnable() {

            @Override
            public void run() {

                // フォント生成。
                String message = "";
                // Concatenates the text of every present, message and friend mail, so the 18-size
                // font receives every character the rows may display; an empty list just adds
                // nothing.
                for (MailBoxPresent p : presentList) {
                    message += p.getMessage();
                }

                for (MailBoxMessage m : messageList) {
                    message += m.getMessage();
                }

                for (MailBoxFriendMail f : friendMailList) {
                    message += f.getMessage();
                }
                MailBoxDialogUI.this.font = FontUtil.generateBitmapFont(18, message);

                // 最新化させる
                UserManager.get().getOfflineDataManager().updateOfflineData();
                UserSettings.get().setShowNews(GameSettingFacade.get().getNewsCheckFlag());

                // ダイアログ構築。
                MailBoxDialogUI.this.initializeDialog(presentReceive, messageReceive, friendMessageOk);

                // changeTab(Present) runs only after the opening animation ends; until then the
                // rows keep the visibility set in initializeDialog and their empty text.
                setUiAnimFinLisnter(new OnFinishListener() {

                    @Override
                    public void onFinish() {

                        MailBoxDialogUI.this.changeTab(Mode.Present);
                    }
                });
                // 表示開始
                MailBoxDialogUI.this.show();
            }

        });
    }

    /**
     * Fills the four rows for the given page of the current mode, unchecks them and recomputes
     * maxPage. Example: page 2 gives offset 4, so the rows show indices 4 to 7 and any row past
     * the list end is hidden with cleared text.
     */
    private void updateButton(int page) {
        reverseFriendMailList.addAll(friendMailList);
        Collections.reverse(reverseFriendMailList);

        // Only the current-page digit is set here; the max-page digit is set at the end, after the
        // count is recomputed.
        pageNumImage.setResource(ResourceNumberNames.IMG_ID_MOVES.getResourceName(page));
        for (int i = 0, size = buttonList.size(); i < size; ++i) {
            // Every row is unchecked on each refresh, so selections never carry over to another
            // page or tab, and updateOkImage then falls back to the grey OK button.
            buttonList.get(i).button.setChecked(false);
        }
        updateOkImage();

        allCheckView.setChecked(false);

        // Converts the 1-based page to the list index of the first row, e.g. page 1 gives 0 and
        // page 3 gives 8.
        int offset = (page - 1) * BUTTON_MAX;

        switch (mode) {
            case Present:

                for (int i = 0; i < BUTTON_MAX; ++i) {
                    MailButton mailButton = buttonList.get(i);
                    int index = offset + i;
                    if (index < presentList.size()) {
                        mailButton.button.setVisible(true);
                        mailButton.messageText.setText(FontUtil.getSplitNewLineFromByte(presentList.get(index).getMessage(), messageSplitLength, true));
                    } else {
                        mailButton.button.setVisible(false);
                        mailButton.messageText.setText("");
                    }
                }
                break;

            case Coop:
                for (int i = 0; i < BUTTON_MAX; ++i) {
                    MailButton mailButton = buttonList.get(i);
                    int index = offset + i;
                    if (index < messageList.size()) {
                        mailButton.button.setVisible(true);
                        mailButton.messageText.setText(FontUtil.getSplitNewLineFromByte(messageList.get(index).getMessage(), messageSplitLength, true));
                        MessageAppendData data = messageList.get(index).getAppend_data();
                        // The icon is set only when append data exists. Otherwise the icon is
                        // hidden.
                        if (data != null) {
                            String imageUrl = data.getSnsPicture();
                            mailButton.faceBookImage.setVisible(true);
                            ResourceNames resourceNames = ResourceNames.IMG_ID_DIALOG_FACEBOOK_ICON;
                            // The built-in icon region is passed together with the URL as the
                            // loading region, and the icon is placed at 35,40 inside the row.
                            TextureRegion loadingRegion = Graphics.get().getSkin(
                                    resourceNames.getAtlas()).getRegion(resourceNames.getFileName());
                            mailButton.faceBookImage.setDrawable(imageUrl, 40, 40, 12, loadingRegion);
                            mailButton.faceBookImage.setPosition(35.0f, 40.0f);
                        } else {
                            mailButton.faceBookImage.setVisible(false);
                        }
                        // Coop and Friend rows show elapsed time through getAgoMessage; Present
                        // rows get no date.
                        mailButton.dateText.setText(getAgoMessage(messageList.get(index).getAgoTime()));
                    } else {
                        mailButton.button.setVisible(false);
                        mailButton.messageText.setText("");
                        mailButton.dateText.setText("");
                        mailButton.faceBookImage.setVisible(false);
                    }
                }
                break;

            case Friend:
                for (int i = 0; i < BUTTON_MAX; ++i) {
                    MailButton mailButton = buttonList.get(i);
                    int index = offset + i;
                    // The bounds check uses friendMailList.size(), while the text is read from
                    // reverseFriendMailList at the same index.
                    if (index < friendMailList.size()) {
                        mailButton.button.setVisible(true);
                        mailButton.messageText.setText(FontUtil.getSplitNewLineFromByte(reverseFriendMailList.get(index).getMessage(), messageSplitLength, true));
                        mailButton.dateText.setText(getAgoMessage(reverseFriendMailList.get(index).getAgoTime()));
                    } else {
                        mailButton.button.setVisible(false);
                        mailButton.messageText.setText("");
                        mailButton.dateText.setText("");
                    }
                }
                break;
        }

        int messageSize = -1;
        switch (mode) {
            case Present:
                messageSize = presentList.size();
                break;
            case Coop:
                messageSize = messageList.size();
                break;
            case Friend:
                messageSize = friendMailList.size();
                break;
        }
        // Without this case an empty list would give maxPage 0.
        if (messageSize == 0) {
            maxPage = 1;
        } else {
            // Ceiling division: 9 entries give 9 / 4 = 2 full pages plus 1 for the remainder, so
            // 3; 8 entries give exactly 2.
            maxPage = messageSize / BUTTON_MAX + ((messageSize % BUTTON_MAX != 0) ? 1 : 0);
        }
        pageNumMaxImage.setResource(ResourceNumberNames.IMG_ID_MOVES.getResourceName(maxPage));
    }

    /**
     * Switches the tab art, OK caption, and date and icon visibility for the new mode, then resets
     * page to 1 and refreshes the rows through updateButton.
     */
    private void changeTab(Mode mode) {
        this.mode = mode;
        // Both arrays are indexed by Mode.getIndex, so their order must stay Present, Coop,
        // Friend.
        ImageViewGL[] tabOffList = new ImageViewGL[]{tabPresentImage, tabCoopImage, tabFriendImage};
        ImageViewGL[] tabOnList = new ImageViewGL[]{tabOnPresent, tabOnCoop, tabOnFriend};
        for (Mode m : Mode.values()) {
            if (m == mode) {
                tabOnList[m.getIndex()].setVisible(true);
                tabOffList[m.getIndex()].setVisible(false);
            } else {
                tabOnList[m.getIndex()].setVisible(false);
                tabOffList[m.getIndex()].setVisible(true);
            }
        }
        // Present uses a different OK caption key from Coop and Friend; both OK buttons get the
        // same text, so swapping their visibility never changes the label.
        if (mode == Mode.Present) {
            String text = textDataManager.getText("add_25_0194");
            okViewOrange.setText(text);
            okViewGrey.setText(text);
        } else {
            String text = textDataManager.getText("add_19_0176");
            okViewOrange.setText(text);
            okViewGrey.setText(text);
        }
        // Dates show for Coop and Friend and icons only for Coop; updateButton can still hide a
        // Coop row's icon when that message has no append data.
        boolean isTimeVisible;
        boolean isImageVisible;
        switch (mode) {
            case Present:
                isTimeVisible = false;
                isImageVisible = false;
                break;
            case Coop:
                isTimeVisible = true;
                isImageVisible = true;
                break;
            case Friend:
                isTimeVisible = true;
                isImageVisible = false;
                break;
            default:
                isTimeVisible = false;
                isImageVisible = false;
        }
        for (int i = 0, size = buttonList.size(); i < size; ++i) {
            buttonList.get(i).dateText.setVisible(isTimeVisible);
            // Hidden date labels are also emptied, so no time text is left on them when a later
            // tab shows them again.
            if (!isTimeVisible) {
                buttonList.get(i).dateText.setText("");
            }
            buttonList.get(i).faceBookImage.setVisible(isImageVisible);
        }

        int messageSize = -1;
        switch (mode) {
            case Present:
                messageSize = presentList.size();
                break;
            case Coop:
                messageSize = messageList.size();
                break;
            case Friend:
                messageSize = friendMailList.size();
                break;
        }
        if (messageSize == 0) {
            maxPage = 1;
        } else {
            maxPage = messageSize / BUTTON_MAX + ((messageSize % BUTTON_MAX != 0) ? 1 : 0);
        }
        // A tab change always starts on the first page.
        page = 1;
        pageNumMaxImage.setResource(ResourceNumberNames.IMG_ID_MOVES.getResourceName(maxPage));
        updateButton(page);
    }

    /**
     * Only visible rows count, so a row hidden past the list end cannot enable OK. With no checked
     * row the grey button shows and the select-all toggle is unchecked.
     */
    private void updateOkImage() {
        boolean isChecked = false;
        for (int i = 0, size = buttonList.size(); i < size; ++i) {
            if (buttonList.get(i).button.isVisible()) {
                isChecked |= buttonList.get(i).button.isChecked();
            }
        }
        if (isChecked) {
            okViewOrange.setVisible(true);
            okViewGrey.setVisible(false);
        } else {
            okViewOrange.setVisible(false);
            okViewGrey.setVisible(true);
            allCheckView.setChecked(false);
        }
    }

    /**
     * Creates every widget once per show on the render thread; later code only changes visibility,
     * text and images. It reads font and presentList, so both must already be set.
     */
    private void initializeDialog(final OnSelectPresentListener presentListener, final OnSelectMessageListener messageListener, final OnSelectFriendMessageListener friendMessageListener) {

        // 全てチェック。
        {
            // Select-all toggle: it checks or unchecks only the visible rows, then refreshes the
            // OK buttons.
            allCheckView = new ToggleTwoPatchCheckButtonUIActor(context, Anchor.CENTER_LOWERLEFT);
            allCheckView.initialize(
                    ButtonType.CYAN,
                    ResourceNames.IMG_ID_DIALOG_CHECKBOX, 212, 35, 0.5f,
                    ResourceNames.IMG_ID_DIALOG_BOOSTER_ICON_CHECK, 200, 35, 0.6f,
                    215, 0.8f, false, new OnToggleUIListener() {
                        @Override
                        public void onChange(boolean isToggle) {
                            for (int i = 0; i < buttonList.size(); ++i) {
                                if (buttonList.get(i).button.isVisible()) {
                                    buttonList.get(i).button.setChecked(isToggle);
                                }
                            }
                            updateOkImage();
                        }
                    });
            allCheckView.setTextCenter(textDataManager.getText("add_10_0129"), -20, 0, 24, FontUtil.FontStyle.BUTTON);
            allCheckView.setPosition(-294, -435);
            allCheckView.setAllowTwiceTap(true);
            addView(allCheckView);
            addUIAnimation(allCheckView, UIAnimType.Bottom, 1);
        }

        // OKボタン
        {
            String text = textDataManager.getText("add_19_0176");
            int fontSize = textDataManager.getFontSize("add_19_0176", 24);
            // The grey and orange OK buttons share one spot, and updateOkImage keeps only one of
            // them visible. The grey one gets a null listener, so OK has no effect while no row is
            // checked.
            okViewGrey = addTwoPatchButton(Anchor.CENTER_LOWERLEFT, ButtonType.GREY, 23, -435, 0.8f, 215, fontSize, text, null);
            //OKボタンの描画。
            okViewOrange = addTwoPatchButton(Anchor.CENTER_LOWERLEFT, ButtonType.ORANGE, 23, -435, 0.8f, 215, fontSize, text, new OnClickUIListener() {
                @Override
                public void onClick() {
                    // After the listener receives the checked entries the view returns to page 1;
                    // updateButton re-reads the lists, so Coop entries removed in
                    // clickReceiveButton no longer appear.
                    clickReceiveButton(presentListener, messageListener, friendMessageListener);
                    page = 1;
                    updateButton(page);
                }
            });
            addUIAnimation(okViewGrey, UIAnimType.Bottom, 1);
            okViewOrange.setVisible(false);
            okViewOrange.setAllowTwiceTap(true);
        }

        // タブ　切り替えボタン
        {
            // Off-state tab images; the Present one starts hidden because the Present tab starts
            // selected.
            tabPresentImage = addImage(Anchor.CENTER, -194, 340, 1.0f, 0.0f, Align.center, ResourceNames.IMG_ID_DIALOG_MAILBOX_TAB_2);
            tabCoopImage = addImage(Anchor.CENTER, 0, 340, 1.0f, 0.0f, Align.center, ResourceNames.IMG_ID_DIALOG_MAILBOX_TAB_2);
            tabFriendImage = addImage(Anchor.CENTER, 194, 340, 1.0f, 0.0f, Align.center, ResourceNames.IMG_ID_DIALOG_MAILBOX_TAB_2);

            tabPresentImage.setVisible(false);
            addUIAnimation(tabCoopImage, UIAnimType.RightFast, 0);
            addUIAnimation(tabFriendImage, UIAnimType.RightFast, 0);
        }

        // タブ　窓
        {
            ThreePatchVerticalImageUIActor tabWindow = new ThreePatchVerticalImageUIActor(Anchor.CENTER_LOWERLEFT);
            tabWindow.initialize(context,
                    ResourceNames.IMG_ID_PATCH_MAILBOX_WINDOW_1,
                    ResourceNames.IMG_ID_PATCH_MAILBOX_WINDOW_2,
                    ResourceNames.IMG_ID_PATCH_MAILBOX_WINDOW_3, 586);
            tabWindow.setPosition(-292, -321);
            tabWindow.getActor().setSize(1.0f, 1.0f);
            addView(tabWindow);
            addUIAnimation(tabWindow, UIAnimType.RightFast, 0);
        }

        // タブ　切り替えボタン　on
        {
            // On-state tab images; only the Present one starts visible, which matches the initial
            // mode.
            tabOnPresent = addImage(Anchor.CENTER, -194 + 1, 340, 1.0f, ResourceNames.IMG_ID_PATCH_MAILBOX_TAB_1_A);
            tabOnCoop = addImage(Anchor.CENTER, 0, 340, 1.0f, ResourceNames.IMG_ID_PATCH_MAILBOX_TAB_1_B);
            tabOnFriend = addImage(Anchor.CENTER, 194 + 2, 340, 1.0f, ResourceNames.IMG_ID_PATCH_MAILBOX_TAB_1_C);
            addUIAnimation(tabOnPresent, UIAnimType.RightFast, 0);
            tabOnCoop.setVisible(false);
            tabOnFriend.setVisible(false);
        }

        // タブアイコンテキスト
        {
            tabPresentText = addText(Anchor.CENTER, -190, 340, textDataManager.getFontSize(KEY_TEXT_ADD_07, 20), FontUtil.FontStyle.BUTTON, textDataManager.getText(KEY_TEXT_ADD_07));

            tabCoopText = addText(Anchor.CENTER, 0, 340, textDataManager.getFontSize(KEY_TEXT_ADD_08, 20), FontUtil.FontStyle.BUTTON, textDataManager.getText(KEY_TEXT_ADD_08));

            tabFriendText = addText(Anchor.CENTER, 190, 340, textDataManager.getFontSize(KEY_TEXT_ADD_09, 20), FontUtil.FontStyle.BUTTON, textDataManager.getText(KEY_TEXT_ADD_09));
            addUIAnimation(tabPresentText, UIAnimType.RightFast, 0);
            addUIAnimation(tabCoopText, UIAnimType.RightFast, 0);
            addUIAnimation(tabFriendText, UIAnimType.RightFast, 0);
        }

        // 前へ
        {
            tabMovePrev = addImage(Anchor.CENTER_LOWERLEFT, -279, -310, 1.0f, ResourceNames.IMG_ID_DIALOG_MAILBOX_LEFT);
            tabMovePrev.setListener(new OnClickUIListener() {
                @Override
                public void onClick() {
                    // Clamped at 1, so tapping on the first page just redraws it.
                    page = Math.max(1, page - 1);
                    updateButton(page);
                }
            });
            addUIAnimation(tabMovePrev, UIAnimType.RightFast, 0);
        }

        // 次へ
        {
            tabMoveNext = addImage(Anchor.CENTER_LOWERLEFT, 224, -310, 1.0f, 0.0f, Align.center, ResourceNames.IMG_ID_DIALOG_MAILBOX_RIGHT);
            tabMoveNext.setListener(new OnClickUIListener() {
                @Override
                public void onClick() {
                    // Clamped at maxPage: with maxPage 3 on page 3 the page stays 3 and the rows
                    // are redrawn.
                    page = Math.min(maxPage, page + 1);
                    updateButton(page);
                }
            });
            addUIAnimation(tabMoveNext, UIAnimType.RightFast, 0);
        }

        // ボタン
        {
            // Builds BUTTON_MAX rows, each a checkable banner that holds an icon, a right-aligned
            // date label and a message label.
            for (int i = 0; i < BUTTON_MAX; ++i) {
                MailButton mailButton = new MailButton();

                mailButton.button = new ThreePatchVerticalCheckButtonUIActor(context, Anchor.CENTER_LOWERLEFT);
                mailButton.button.initialize(
                        ResourceNames.IMG_ID_PATCH_MAIL_BANNER1,
                        ResourceNames.IMG_ID_PATCH_MAIL_BANNER2,
                        ResourceNames.IMG_ID_PATCH_MAIL_BANNER3,
                        ResourceNames.IMG_ID_DIALOG_CHECKBOX, 458, 41, 0.5f,
                        ResourceNames.IMG_ID_DIALOG_BOOSTER_ICON_CHECK, 450, 41, 0.6f,
                        55, 0.93f, false, new OnToggleUIListener() {
                            @Override
                            public void onChange(boolean isToggle) {
                                // Any row toggle re-evaluates whether the orange OK button should
                                // show.
                                updateOkImage();
                            }
                        });
                mailButton.button.setAllowTwiceTap(true);

                ResourceNames resourceNames = ResourceNames.IMG_ID_DIALOG_FACEBOOK_ICON;
                TextureRegion loadingRegion = Graphics.get().getSkin(
                        resourceNames.getAtlas()).getRegion(resourceNames.getFileName());
                // A scale of 40 / region width draws the icon 40 units wide; for example, a region
                // 80 wide gets scale 0.5.
                mailButton.faceBookImage = mailButton.button.addImage(resourceNames, 30, 30, 40.0f / loadingRegion.getRegionWidth());
                mailButton.faceBookImage.setVisible(false);
                mailButton.dateText = mailButton.button.addText("", 530, 30, 18, FontUtil.FontStyle.GREY, Align.right);
                // Rows are stacked 135 apart, so y is 185, 50, -85 and -220 for rows 0 to 3.
                mailButton.button.setPosition(-285, i * -135 + 185);
                addView(mailButton.button);
                // Added in creation order, so a buttonList index equals the row's position from
                // the top.
                buttonList.add(mailButton);

                //　メッセージテキスト
                {
                    // Uses the font generated in show; the label stays empty until updateButton
                    // fills it.
                    mailButton.messageText = mailButton.button.addText("", 91, 55, font, 1.0f);
                }

                // Initial visibility follows presentList because the dialog opens on the Present
                // tab; with two presents, rows 0 and 1 are animated in and rows 2 and 3 start
                // hidden.
                if (i < presentList.size()) {
                    addUIAnimation(mailButton.button, UIAnimType.LeftFast, i + 2);
                } else {
                    mailButton.button.setVisible(false);
                }
            }
        }

        // ページ数　現在値
        {
            // Both page-number images start at 1 and are replaced by updateButton and changeTab.
            pageNumImage = addImage(Anchor.CENTER_LOWERLEFT, -38, -294, 0.6f, 0.0f, Align.bottomLeft, ResourceNumberNames.IMG_ID_MOVES.getResourceName(1));
        }

        // ページ数　最大値
        {
            pageNumMaxImage = addImage(Anchor.CENTER_LOWERLEFT, 12, -294, 0.6f, 0.0f, Align.bottomLeft, ResourceNumberNames.IMG_ID_MOVES.getResourceName(1));
        }

        // ページ数　スラッシュ
        {
            pageNumSlashImage = addImage(Anchor.CENTER_LOWERLEFT, -13, -294, 0.6f, 0.0f, Align.bottomLeft, ResourceNames.IMG_ID_DIALOG_GP_BUTTON_TEXT_SLASH);
        }

        addUIAnimation(pageNumImage, UIAnimType.RightFast, 0);
        addUIAnimation(pageNumMaxImage, UIAnimType.RightFast, 0);
        addUIAnimation(pageNumSlashImage, UIAnimType.RightFast, 0);

        // タブの領域を増やしてタッチしやすくする為に透明の画像を設置する。
        {
            ImageViewGL tabTouchPresent = addImage(Anchor.CENTER, -194, 340, 1.0f, 0.0f, Align.center, ResourceNames.IMG_ID_DIALOG_MAILBOX_TAB_2);
            ImageViewGL tabTouchCoop = addImage(Anchor.CENTER, 0, 340, 1.0f, 0.0f, Align.center, ResourceNames.IMG_ID_DIALOG_MAILBOX_TAB_2);
            ImageViewGL tabTouchFriend = addImage(Anchor.CENTER, 194, 340, 1.0f, 0.0f, Align.center, ResourceNames.IMG_ID_DIALOG_MAILBOX_TAB_2);

            // The touch height is 1.5 times the tab region's height, e.g. a 60-unit tab gets a
            // 90-unit touch area.
            int sizeY = (int) (1.5f * Graphics.get().getRegion(ResourceNames.IMG_ID_DIALOG_MAILBOX_TAB_2).getRegionHeight());
            tabTouchPresent.setHeight(sizeY);
            tabTouchCoop.setHeight(sizeY);
            tabTouchFriend.setHeight(sizeY);

            tabTouchPresent.setAlpha(0.0f);
            tabTouchCoop.setAlpha(0.0f);
            tabTouchFriend.setAlpha(0.0f);

            tabTouchPresent.setListener(new OnClickUIListener() {
                @Override
                public void onClick() {
                    // Each touch area calls changeTab with its own mode, which also resets to page
                    // 1 when the current tab is tapped again.
                    changeTab(Mode.Present);
                }
            });
            tabTouchCoop.setListener(new OnClickUIListener() {
                @Override
                public void onClick() {
                    changeTab(Mode.Coop);
                }
            });
            tabTouchFriend.setListener(new OnClickUIListener() {
                @Override
                public void onClick() {
                    changeTab(Mode.Friend);
                }
            });
        }
    }

    /**
     * Maps checked row positions to list indices on the current page and passes the selected
     * entries to the current mode's listener. Example: on page 2 with rows 0 and 2 checked, offset
     * 4 selects indices 4 and 6.
     */
    private void clickReceiveButton(OnSelectPresentListener presentListener, OnSelectMessageListener messageListener, OnSelectFriendMessageListener friendMessageListener) {
        // 選択済みボタンのインデックス（ボタンの順番）をリストに入れる。
        List<Integer> receiveList = new ArrayList<>();
        for (int i = 0, size = buttonList.size(); i < size; ++i) {
            if (buttonList.get(i).button.isChecked()) {
                receiveList.add(i);
            }
        }

        int offset = (page - 1) * BUTTON_MAX;

        switch (mode) {
            case Present: {
                List<MailBoxPresent> mailBoxPresentList = new ArrayList<>();
                for (Integer selected : receiveList) {
                    mailBoxPresentList.add(presentList.get(selected + offset));
                }
                presentListener.onSelect(mailBoxPresentList);
                break;
            }
            case Coop: {
                // Coop entries are converted to Message objects for the listener, and the
                // originals are collected so they can be removed from messageList.
                List<Message> mailBoxMessageList = new ArrayList<>();
                List<MailBoxMessage> copyMailBoxMessageList = new ArrayList<>();
                for (Integer selected : receiveList) {
                    mailBoxMessageList.add(messageConvert(messageList.get(selected + offset)));
                    copyMailBoxMessageList.add(messageList.get(selected + offset));
                }
                // removeAll compares with equals, and the removal happens before the listener is
                // called, so the listener already sees the shortened messageList.
                messageList.removeAll(copyMailBoxMessageList);
                messageListener.onSelect(mailBoxMessageList);
                break;
            }
            case Friend: {
                List<MailBoxFriendMail> mailBoxFriendMailList = new ArrayList<>();
                for (Integer selected : receiveList) {
                    // The rows display reverseFriendMailList, so each selected entry is looked up
                    // in friendMailList with indexOf and that list's element is passed on.
                    int index = friendMailList.indexOf(reverseFriendMailList.get(selected + offset));
                    mailBoxFriendMailList.add(friendMailList.get(index));
                }

                // Unlike Coop, present and friend entries are not removed from their lists here.
                friendMessageListener.onSelect(mailBoxFriendMailList);
                break;
            }
        }
    }

    /**
     * Copies each field of the mailbox message into a new Message one to one, without transforming
     * any value.
     */
    private Message messageConvert(MailBoxMessage mailBoxMessage) {
        Message message = new Message();
        message.setId(mailBoxMessage.getId());
        message.setMessage_ja(mailBoxMessage.getMessage_ja());
        message.setMessage_en(mailBoxMessage.getMessage_en());
        message.setMessage_zh_CN(mailBoxMessage.getMessage_zh_CN());
        message.setMessage_zh_TW(mailBoxMessage.getMessage_zh_TW());
        message.setAppend_data(mailBoxMessage.getAppend_data());
        message.setFrom_user_id(mailBoxMessage.getFrom_user_id());
        message.setOriginal_message_id(mailBoxMessage.getOriginal_message_id());
        message.setTo_user_ids(mailBoxMessage.getTo_user_ids());
        message.setStatus(mailBoxMessage.getStatus());
        message.setValue(mailBoxMessage.getValue());
        message.setCreated_at(mailBoxMessage.getCreated_at());
        message.setType(mailBoxMessage.getType());
        return message;
    }

    /**
     * Picks the largest whole unit: days when at least one day has passed, else hours when at
     * least one hour, else minutes. Example: 25 hours is 1 day and gives key add_05_0124 with 1,
     * while 59 seconds is 0 minutes and gives key add_23_0191 with 0.
     */
    private String getAgoMessage(long agoTime) {
        String message = "";
        if (TimeUnit.MILLISECONDS.toDays(agoTime) > 0) {
            long day = TimeUnit.MILLISECONDS.toDays(agoTime);
            // Thirty days and more use a single text key with no number filled in, so 45 days and
            // 400 days read the same.
            if (day >= 30) {
                message = textDataManager.getText("add_06_0125");
            } else if (day == 1) {
                message = textDataManager.getTextFormat("add_05_0124", day);
            } else {
                message = textDataManager.getTextFormat("add_24_0192", day);
            }
        } else if (TimeUnit.MILLISECONDS.toHours(agoTime) > 0) {
            long hour = TimeUnit.MILLISECONDS.toHours(agoTime);

            if (hour == 1) {
                message = textDataManager.getTextFormat("add_27_0240", hour);
            } else {
                message = textDataManager.getTextFormat("add_28_0241", hour);
            }
        } else {
            long minutes = TimeUnit.MILLISECONDS.toMinutes(agoTime);
            if (minutes == 1) {
                message = textDataManager.getTextFormat("add_04_0123", minutes);
            } else {
                message = textDataManager.getTextFormat("add_23_0191", minutes);
            }
        }
        return message;
    }

    /**
     * One on-screen row built in initializeDialog; updateButton fills its fields per page and
     * changeTab sets their visibility per tab.
     */
    class MailButton {
        ThreePatchVerticalCheckButtonUIActor button;
        CustomImage faceBookImage;
        FontStyleLabel dateText;
        Label messageText;
    }

    /**
     * index is the slot in changeTab's tab image arrays and follows declaration order: Present 0,
     * Coop 1, Friend 2.
     */
    public enum Mode {
        Present(0),
        Coop(1),
        Friend(2);

        private int index;

        Mode(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }
}
