/*
 * Builds a profile dialog from one friend's FBPanelsUserData: a large friend icon, a panel with
 * country and SNS name, and a scroll view of stat rows. show fills the scroll view with rows made
 * by createColumn, which draws the shared background, icon and label; each caller then adds its
 * own value text below the label. getLoginDateString turns the last-login duration into a
 * localized day or hour string for the final row. The overload without a listener supplies a close
 * that only dismisses.
 */
package com.veldevo.panels.ui.dialog.sns;

import com.badlogic.gdx.graphics.Color;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.friend.FBPanelsUserData;
import com.veldevo.panels.friend.FriendManager;
import com.veldevo.panels.net.LanguageCodeType;
import com.veldevo.panels.platform.ui.gl.ScrollViewGL;
import com.veldevo.panels.scene2d.ImageGroupUIActor;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.dialog.DialogUI;
import com.veldevo.panels.ui.dialog.DialogUIBaseWindowA;
import com.veldevo.panels.user.UserManager;
import com.veldevo.panels.util.DeviceLanguageUtil;

/**
 * プロフィール表示
 */
public class ProfileDialogUI extends DialogUIBaseWindowA {
    private static final String TAG = ProfileDialogUI.class.getSimpleName();
    private static final String KEY_PROFILE_TITLE = "add_0340";
    private static final String PROFILE_SEND_LIFE = "add_0341";
    private static final String PROFILE_SEND_NUM = "add_0342";
    private static final String PROFILE_CATCH_LIFE = "add_0343";
    private static final String PROFILE_CATCH_NUM = "add_0344";
    private static final String PROFILE_LOGIN = "add_0345";
    /**
     * Icon scale used by the Facebook and Twitter rows.
     */
    private static final float ICON_SCALE = .7f;
    /**
     * X offset of each row's icon; labels and values start 90 to its right, at 130.
     */
    private static final int ICON_X = 40;
    /**
     * Width and scale passed to the transparent two-patch background in createColumn.
     */
    private static final int COLUMN_WIDTH = 380;
    private static final float COLUMN_SCALE = 10.5f;
    /**
     * Text keys for the medal row's label and its formatted value.
     */
    public static final String PROFILE_PANEL_NUM = "add_0358";
    public static final String PROFILE_PANEL_NUM02 = "add_0359";

    private TextDataManager textDataManager = TextDataManager.get();

    private FriendManager friendManager = FriendManager.get();

    private ScrollViewGL scrollView;

    public void show(final FBPanelsUserData userData) {
        this.show(new OnClickUIListener() {
            @Override
            public void onClick() {
                dismiss();
            }
        },
                userData);
    }

    /**
     * Returns false when initialize fails or userData is null; the null check runs after
     * initialize, so a null userData still goes through header setup before returning false.
     */
    public boolean show(final OnClickUIListener close, final FBPanelsUserData userData) {
        if (super.initialize(
                HeaderType.CYAN,
                textDataManager.getText(KEY_PROFILE_TITLE),
                textDataManager.getFontSize(KEY_PROFILE_TITLE, 45),
                FontUtil.FontStyle.DIALOG_HEADER_YELLOW,
                close) == false) {
            return false;
        }
        if (userData == null) {
            return false;
        }
        // Rebuilds with the same listener and user data so DialogUI can recreate the dialog.
        DialogUI.setResumeDialogRunnable(new Runnable() {
            @Override
            public void run() {
                show(close, userData);
            }
        });

        // アクター作成
        addColorWindow(Anchor.CENTER, WindowType.WHITE, 0, -40, 550, 760);
        ImageGroupUIActor profile = new ImageGroupUIActor(context, Anchor.CENTER);
        // FriendManager draws the friend's icon into the group, which is then scaled by 1.3 and
        // placed near the top.
        friendManager.createFriendIcon(profile, userData);
        profile.setPosition(0, 275);
        profile.setScale(1.3f, 1.3f);
        addView(profile);

        ImageGroupUIActor info = new ImageGroupUIActor(context, Anchor.CENTER);
        info.addImageCenter(ResourceNames.IMG_ID_DIALOG_FRIEND_SNS_LIFE_BASE, 0, 0, 1);
        info.addTextCenter(0, 40, userData.getCountry(), 36, FontUtil.FontStyle.WHITE);
        // 自分自身の場合だけSNS情報を読み込まれた情報から取得（ログイン情報がデフォルトになるので）
        String snsName = userData.getSnsName();
        if (userData.getPanels_id() == UserManager.get().getUserId()) {
            snsName = friendManager.getMySnsName(friendManager.getPrecedenceSnsType());
        }
        info.addTextCenter(0, -35, snsName, 36, FontUtil.FontStyle.ORANGE);
        info.setPosition(0, 110);
        addView(info);

        addColorWindow(Anchor.CENTER, WindowType.CREAM, 0, -210, 520, 400);
        // スクロールパネルを作成
        scrollView = new ScrollViewGL(Anchor.CENTER);
        // The 540x420 scroll area is slightly larger than the 520x400 cream window under it and
        // sits 5 higher.
        scrollView.setSize(540, 420);
        scrollView.setPosition(0, -205);
        scrollView.setMargin(0, 0, 20, 0);
        scrollView.setScrollSkin(ResourceNames.IMG_ID_DIALOG_SCROLL_BAR_BASE, ResourceNames.IMG_ID_DIALOG_SCROLL_BAR);

        ImageGroupUIActor sendLife = new ImageGroupUIActor(context, Anchor.CENTER);
        createColumn(sendLife, ResourceNames.IMG_ID_DIALOG_MAP_ICON_LIFE, PROFILE_SEND_LIFE, .8f, true);
        sendLife.addImage(ResourceNames.IMG_ID_DIALOG_ASK, ICON_X, 60, .8f);
        // The value line sits at y 15, below the label that createColumn draws at y 75; only this
        // row gets the ask image.
        sendLife.addText(textDataManager.getTextFormat(PROFILE_SEND_NUM, userData.getSend_life_num()), ICON_X + 90, 15, textDataManager.getFontSize(PROFILE_SEND_NUM, 30), FontUtil.FontStyle.ORANGE);
        scrollView.addColumn(sendLife);

        ImageGroupUIActor catchLife = new ImageGroupUIActor(context, Anchor.CENTER);
        createColumn(catchLife, ResourceNames.IMG_ID_DIALOG_MAP_ICON_LIFE, PROFILE_CATCH_LIFE, .8f, true);
        // The label is created in the WHITE style and then tinted pink through the returned label.
        catchLife.addText(textDataManager.getTextFormat(PROFILE_CATCH_NUM, userData.getCatch_life_num()), ICON_X + 90, 15, textDataManager.getFontSize(PROFILE_CATCH_NUM, 30), FontUtil.FontStyle.WHITE).setColor(Color.PINK);
        scrollView.addColumn(catchLife);

        // メダル数
        ImageGroupUIActor medal = new ImageGroupUIActor(context, Anchor.CENTER);
        // The medal row uses the clear-rank icon at scale .3.
        createColumn(medal, ResourceNames.IMG_ID_DIALOG_CLEAR_RANK1, PROFILE_PANEL_NUM, .3f, true);
        medal.addText(textDataManager.getTextFormat(PROFILE_PANEL_NUM02, userData.getMedal_num()), ICON_X + 90, 15, textDataManager.getFontSize(PROFILE_PANEL_NUM02, 30), FontUtil.FontStyle.GREY);
        scrollView.addColumn(medal);

        // Facebookの情報が表示される場合は表示
        if (friendManager.isFacebookLogined() && userData.isFacebookUser()) {
            ImageGroupUIActor fb_name = new ImageGroupUIActor(context, Anchor.CENTER);
            createColumn(fb_name, ResourceNames.IMG_ID_DIALOG_FACEBOOK_VI2, "add_0356", ICON_SCALE, true);
            fb_name.addText(userData.getFacebook_name(), ICON_X + 90, 15, textDataManager.getFontSize(PROFILE_CATCH_NUM, 30), FontUtil.FontStyle.GREY);
            scrollView.addColumn(fb_name);
        }
        // Twitterの情報が表示される場合は表示
        if (friendManager.isTwitterLogined() && userData.isTwitterUser()) {
            ImageGroupUIActor twitter_name = new ImageGroupUIActor(context, Anchor.CENTER);
            createColumn(twitter_name, ResourceNames.IMG_ID_DIALOG_TWITTER_ICON, "add_0357", ICON_SCALE, true);
            twitter_name.addText(userData.getTwitter_name(), ICON_X + 90, 15, textDataManager.getFontSize(PROFILE_CATCH_NUM, 30), FontUtil.FontStyle.GREY);
            scrollView.addColumn(twitter_name);
        }

        ImageGroupUIActor last_login = new ImageGroupUIActor(context, Anchor.CENTER);
        // The last row passes lineVisible false, so it gets no separator, and its value uses a
        // fixed size of 30.
        createColumn(last_login, ResourceNames.IMG_ID_DIALOG_FACEBOOK_ICON_02, PROFILE_LOGIN, 1.2f, false);
        last_login.addText(getLoginDateString(userData.getLast_login_time()), ICON_X + 90, 15, 30, FontUtil.FontStyle.GREY);
        scrollView.addColumn(last_login);

        // The scroll view is added only after all its rows, and super.show follows.
        addView(scrollView);
        super.show();
        return true;
    }

    /**
     * 列を作成して追加
     */
    private void createColumn(ImageGroupUIActor column, ResourceNames icon, String key, float scale, boolean lineVisible) {
        // The transparent background is added first, sized by COLUMN_WIDTH and COLUMN_SCALE; then
        // come the icon at (40, 50) and the label at (130, 75).
        column.addTwoPatchButton(ResourceNames.IMG_ID_TUTORIAL_ALPHA, ResourceNames.IMG_ID_TUTORIAL_ALPHA, COLUMN_WIDTH, COLUMN_SCALE);
        column.addImage(icon, ICON_X, 50, scale);
        column.addText(textDataManager.getText(key), ICON_X + 90, 75, textDataManager.getFontSize(key, 24), FontUtil.FontStyle.BUTTON);
        if (lineVisible) {
            // Separator drawn at y -20, below the value text that callers place at y 15.
            column.addImage(ResourceNames.IMG_ID_DIALOG_SEPARATOR_01, 10, -20, 1);
        }
        column.setPosition(0, 0);
    }

    /**
     * プロフィール取得からの経過時間文字列を取得
     *
     * @param lastLoginTime プロフィール取得時からの経過時間（ミリ秒）
     * @return プロフィール取得時からの経過時間の文字列
     */
    private String getLoginDateString(long lastLoginTime) {
        final TextDataManager textDataManager = TextDataManager.get();

        // Converts milliseconds to whole seconds and clamps negative durations to 0.
        lastLoginTime = Math.max(0, lastLoginTime / 1000);
        // 日時を算出
        int days = (int) Math.min(lastLoginTime / 86400, 999);
        lastLoginTime = lastLoginTime % 86400;
        int hours = (int) Math.min(lastLoginTime / 3600, 99);
        lastLoginTime = lastLoginTime % 3600;
        int mins = (int) lastLoginTime / 60;
        int secs = (int) lastLoginTime % 60;

        // Days take priority: a duration of a day or more shows only days, otherwise hours, so
        // anything under an hour shows 0 hours. For Japanese, or a count of exactly 1, the first
        // key of each pair is used, otherwise the second.
        if (days > 0) {
            if ((DeviceLanguageUtil.get().getLanguage() == LanguageCodeType.JA) || (days == 1)) {
                return textDataManager.getTextFormat("add_0348", days);
            } else {
                return textDataManager.getTextFormat("add_0349", days);
            }
        }
        else if ((DeviceLanguageUtil.get().getLanguage() == LanguageCodeType.JA) || (hours == 1)) {
            return textDataManager.getTextFormat("add_0346", hours);
        } else {
            return textDataManager.getTextFormat("add_0347", hours);
        }
    }
}
