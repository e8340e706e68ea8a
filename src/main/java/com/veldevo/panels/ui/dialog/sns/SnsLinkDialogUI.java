/*
 * Builds the account-link dialog with up to three rows: Google or Apple on top, then Facebook,
 * then Twitter. Each row has a colored button base, a gray status box with text, and a clickable
 * icon group. Link state is read once per show call and held in final locals, so the labels and
 * the click handling reflect that moment. A click dismisses the dialog, then asks to unlink a
 * linked service, asks for confirmation if another service is linked, or calls the row's link
 * listener.
 */
package com.veldevo.panels.ui.dialog.sns;

import com.veldevo.BsSDK.libgdx.core.firebase.BsFirebase;
import com.veldevo.BsSDK.libgdx.core.firebase.BsFirebaseLoginType;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.friend.FriendManager;
import com.veldevo.panels.scene2d.ButtonType;
import com.veldevo.panels.scene2d.ImageGroupUIActor;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.dialog.DialogUI;
import com.veldevo.panels.ui.dialog.DialogUIBaseWindowA;
import com.veldevo.panels.util.PanelsSnsUtil;

public class SnsLinkDialogUI extends DialogUIBaseWindowA {
    /**
     * Row layout: each *_BUTTON_Y is the position of that row's clickable group. The status box
     * sits MES_OFFSET (-81) below it, and text for a linked service drops a further
     * MES_GRAY_OFFSET (-10).
     */
    static final int TW_BUTTON_MES_OFFSET = -81;
    static final int TW_BUTTON_MES_GRAY_OFFSET = -10;
    static final int TW_BUTTON_Y = -217;

    static final int FB_BUTTON_MES_OFFSET = -81;
    static final int FB_BUTTON_MES_GRAY_OFFSET = -10;
    static final int FB_BUTTON_Y = 51;

    static final int GA_BUTTON_MES_OFFSET = -81;
    static final int GA_BUTTON_MES_GRAY_OFFSET = -10;
    /**
     * GA_BUTTON_Y is also the 319 used in offsetY. The rows are 268 apart: 319, 51 and -217.
     */
    static final int GA_BUTTON_Y = 319;

    public static final String KEY_SNS_02 = "sns_02_0218";
    public static final String KEY_SNS_03 = "sns_03_0219";
    public static final String KEY_SNS_04 = "sns_04_0220";
    public static final String KEY_SNS_05 = "sns_05_0221";

    private static final String KEY_TEXT_LOGOUT = "option_14_0167";
    private static final String KEY_TEXT_APPLE_DETAILS = "add_0373";
    private static final String KEY_TEXT_GOOGLE_DETAILS = "add_0374";
    private static final String KEY_TEXT_TITLE = "add_0372";

    public SnsLinkDialogUI() {
        super();
    }

    public boolean show(final OnClickUIListener onLinkGA, final OnClickUIListener onLinkFacebook, final OnClickUIListener onLinkTwitter, OnClickUIListener onClose) {
        TextDataManager textDataManager = TextDataManager.get();
        // These three flags are fixed for this dialog instance. Every click listener below reads
        // them rather than the live login state.
        final boolean isGALinked = BsFirebase.get().isLoggedIn();
        final boolean isFacebookLinked = FriendManager.get().isFacebookLogined();
        final boolean isTwitterLinked = FriendManager.get().isTwitterLogined();

        // The top row appears only when onLinkGA is non-null and login is enabled. isAppleLogin
        // then picks the Apple or Google detail text, button color, icon and wordmark.
        boolean isShowGA = onLinkGA != null && BsFirebase.get().isLoginEnabled();
        boolean isAppleLogin = BsFirebase.get().getLoginType() == BsFirebaseLoginType.AppleID;
        // without the Google/Apple button the other buttons move up
        int offsetY = isShowGA ? 0 : (319 - 185);
        // A failed initialize returns false before the resume runnable or any row is added.
        if(false == super.initialize(HeaderType.CYAN, textDataManager.getText(KEY_TEXT_TITLE), textDataManager.getFontSize(KEY_TEXT_TITLE , 40), FontUtil.FontStyle.DIALOG_HEADER_YELLOW, onClose)) {
            return false;
        }
        // Resuming calls show again, which rereads all three link flags, so the rebuilt dialog
        // reflects the current state.
        DialogUI.setResumeDialogRunnable(new Runnable() {
            @Override
            public void run() {
                SnsLinkDialogUI.this.show(onLinkGA, onLinkFacebook, onLinkTwitter, onClose);
            }
        });

        if( isShowGA ) {
            //Google / Apple
            String gaText = isAppleLogin ? KEY_TEXT_APPLE_DETAILS : KEY_TEXT_GOOGLE_DETAILS;
            FontUtil.FontStyle gaFontStyle = FontUtil.FontStyle.GREY;
            int gaTextSize = 23;
            // When this service is linked, the detail text is replaced by the logout key with size
            // argument 48 in orange. The red font effect is attached to that label below.
            if (isGALinked) {
                gaText = KEY_TEXT_LOGOUT;
                gaTextSize = 48;
                gaFontStyle = FontUtil.FontStyle.ORANGE;
            }

            ButtonType buttonType = ButtonType.GOOGLE;
            if(isAppleLogin) {
                buttonType = ButtonType.BLACK;
            }

            // The base button has no listener and sits at y 238 (319 - 81); linked text drops to
            // 228. offsetY is left out here because it is 0 whenever this row is shown.
            addTwoPatchButton(Anchor.CENTER, buttonType, 0, GA_BUTTON_Y + GA_BUTTON_MES_OFFSET, 1.0f, 416, null);
            int grayWidth = 410;
            addGrayWindow(Anchor.CENTER, 0, GA_BUTTON_Y + GA_BUTTON_MES_OFFSET, grayWidth, 47);

            if (isGALinked) {
                addText(Anchor.CENTER, 0, GA_BUTTON_Y + GA_BUTTON_MES_OFFSET + GA_BUTTON_MES_GRAY_OFFSET, textDataManager.getFontSize(gaText, gaTextSize), gaFontStyle, textDataManager.getText(gaText))
                        .getLabel().setSpineObject(context.getSpineData().getFxFontColorRed());
            } else {
                addText(Anchor.CENTER, 0, GA_BUTTON_Y + GA_BUTTON_MES_OFFSET, textDataManager.getFontSize(gaText, gaTextSize), gaFontStyle, textDataManager.getText(gaText));
            }
            ResourceNames icon = isAppleLogin ? ResourceNames.IMG_ID_DIALOG_SIGN_IN_WITH_APPLE_ICON : ResourceNames.IMG_ID_DIALOG_SIGN_IN_WITH_GOOGLE_ICON;
            ResourceNames font = isAppleLogin ? ResourceNames.IMG_ID_DIALOG_SIGN_IN_WITH_APPLE_FONT : ResourceNames.IMG_ID_DIALOG_SIGN_IN_WITH_GOOGLE_FONT;

            // The clickable group is added after the status widgets. Its inner button is narrower
            // (308 against 416) and scaled to 0.73.
            ImageGroupUIActor gaGroup = addGroupImage(Anchor.CENTER, 0, GA_BUTTON_Y + offsetY);
            gaGroup.addTwoPatchButton(buttonType, 308, 0.73f);
            gaGroup.addImage(icon, 20, 17, 0.7f);
            gaGroup.addImage(font, 106, 30, 1.0f);
            // The branches are tried in order: the unlink prompt if Google/Apple is linked,
            // otherwise the confirmation if Facebook or Twitter is linked, otherwise a direct
            // link. onLinkGA is passed to both prompts, so one listener serves linking and
            // unlinking.
            gaGroup.setListener(new OnClickUIListener() {
                @Override
                public void onClick() {
                    SnsLinkDialogUI.this.dismiss();
                    if (isGALinked) {
                        PanelsSnsUtil.showSnsDisconnectAskDialog(onClose, onLinkGA);
                    } else if (isTwitterLinked || isFacebookLinked) {
                        PanelsSnsUtil.showSnsAskDialog(new OnClickUIListener() {
                            @Override
                            public void onClick() {
                                SnsLinkDialogUI.this.show(onLinkGA, onLinkFacebook, onLinkTwitter, onClose);
                            }
                        }, onLinkGA);
                    } else if (onLinkGA != null) {
                        onLinkGA.onClick();
                    }
                }
            });
        }

        //Facebook
        String fbText = KEY_SNS_03;
        int fbTextSize = 23;
        FontUtil.FontStyle fbFontStyle = FontUtil.FontStyle.GREY;
        // Facebook's text follows the same linked rule as the top row: the logout key, size
        // argument 48, orange and the red font effect.
        if (isFacebookLinked) {
            fbText = KEY_TEXT_LOGOUT;
            fbTextSize = 48;
            fbFontStyle = FontUtil.FontStyle.ORANGE;
        }

        // With the top row hidden, offsetY is 319 - 185 = 134, so the Facebook group moves from 51
        // to 185 and its status box from -30 to 104.
        addTwoPatchButton(Anchor.CENTER, ButtonType.BLUE, 0, FB_BUTTON_Y + offsetY + FB_BUTTON_MES_OFFSET, 1.0f, 416, null);
        int _grayWidth = 410;
        addGrayWindow(Anchor.CENTER, 0, FB_BUTTON_Y + offsetY + FB_BUTTON_MES_OFFSET, _grayWidth, 47);

        if (isFacebookLinked) {
            addText(Anchor.CENTER, 0, FB_BUTTON_Y + offsetY + FB_BUTTON_MES_OFFSET + FB_BUTTON_MES_GRAY_OFFSET,
                    textDataManager.getFontSize(fbText, fbTextSize),
                    fbFontStyle, textDataManager.getText(fbText))
                    .getLabel().setSpineObject(context.getSpineData().getFxFontColorRed());
        } else {
            addText(Anchor.CENTER, 0, FB_BUTTON_Y + offsetY + FB_BUTTON_MES_OFFSET, textDataManager.getFontSize(fbText, fbTextSize), fbFontStyle, textDataManager.getText(fbText));
        }

        ImageGroupUIActor fbGroup = addGroupImage(Anchor.CENTER, 0, FB_BUTTON_Y + offsetY);
        fbGroup.addTwoPatchButton(ButtonType.BLUE, 308, 0.73f);
        // The label is placed at x -100 inside the group, while the Twitter label uses -80, each
        // with its own getFontSize argument (42 against 46).
        fbGroup.addText(8, -100, 0, textDataManager.getText(KEY_SNS_02), textDataManager.getFontSize(KEY_SNS_02, 42), FontUtil.FontStyle.BUTTON);
        fbGroup.addImage(ResourceNames.IMG_ID_DIALOG_FACEBOOK_VI, 20, 17, 0.7f);
        // This follows the top row's order, but the confirmation is triggered when Twitter or
        // Google/Apple is linked. When onLinkFacebook is null and nothing is linked, a click only
        // dismisses the dialog.
        fbGroup.setListener(new OnClickUIListener() {
            @Override
            public void onClick() {
                SnsLinkDialogUI.this.dismiss();
                if (isFacebookLinked) {
                    PanelsSnsUtil.showSnsDisconnectAskDialog(onClose, onLinkFacebook);
                } else if (isTwitterLinked || isGALinked) {
                    PanelsSnsUtil.showSnsAskDialog(new OnClickUIListener() {
                        @Override
                        public void onClick() {
                            SnsLinkDialogUI.this.show(onLinkGA, onLinkFacebook, onLinkTwitter, onClose);
                        }
                    }, onLinkFacebook);
                } else if (onLinkFacebook != null) {
                    onLinkFacebook.onClick();
                }
            }
        });

        //Twitter
        String twText = KEY_SNS_05;
        FontUtil.FontStyle twFontStyle = FontUtil.FontStyle.GREY;
        int twTextSize = 23;

        if (isTwitterLinked) {
            twText = KEY_TEXT_LOGOUT;
            twTextSize = 48;
            twFontStyle = FontUtil.FontStyle.ORANGE;
        }

        // Twitter's row also shifts by offsetY: without the top row, its group moves from -217 to
        // -83 and its status box from -298 to -164.
        addTwoPatchButton(Anchor.CENTER, ButtonType.CYAN, 0, TW_BUTTON_Y + offsetY + TW_BUTTON_MES_OFFSET, 1.0f, 416, null);
        int grayWidth = 410;
        addGrayWindow(Anchor.CENTER, 0, TW_BUTTON_Y + offsetY + TW_BUTTON_MES_OFFSET, grayWidth, 47);

        if (isTwitterLinked) {
            addText(Anchor.CENTER, 0, TW_BUTTON_Y + offsetY + TW_BUTTON_MES_OFFSET + TW_BUTTON_MES_GRAY_OFFSET, textDataManager.getFontSize(twText, twTextSize), twFontStyle, textDataManager.getText(twText))
                    .getLabel().setSpineObject(context.getSpineData().getFxFontColorRed());
        } else {
            addText(Anchor.CENTER, 0, TW_BUTTON_Y + offsetY + TW_BUTTON_MES_OFFSET, textDataManager.getFontSize(twText, twTextSize), twFontStyle, textDataManager.getText(twText));
        }

        ImageGroupUIActor twGroup = addGroupImage(Anchor.CENTER, 0, TW_BUTTON_Y + offsetY);
        twGroup.addTwoPatchButton(ButtonType.CYAN, 308, 0.73f);
        twGroup.addText(8, -80, 0, textDataManager.getText(KEY_SNS_04), textDataManager.getFontSize(KEY_SNS_04, 46), FontUtil.FontStyle.BUTTON);
        twGroup.addImage(ResourceNames.IMG_ID_DIALOG_TWITTER_ICON, 20, 17, 0.7f);

        // The confirmation is triggered when Facebook or Google/Apple is linked. Its reopen
        // listener passes all four original callbacks back to show, so every row keeps its
        // listener when the dialog returns.
        twGroup.setListener(new OnClickUIListener() {
            @Override
            public void onClick() {
                SnsLinkDialogUI.this.dismiss();
                if (isTwitterLinked) {
                    PanelsSnsUtil.showSnsDisconnectAskDialog(onClose, onLinkTwitter);
                } else if (isFacebookLinked || isGALinked){
                    PanelsSnsUtil.showSnsAskDialog(new OnClickUIListener() {
                        @Override
                        public void onClick() {
                            SnsLinkDialogUI.this.show(onLinkGA, onLinkFacebook, onLinkTwitter, onClose);
                        }
                    }, onLinkTwitter);
                } else if (onLinkTwitter != null) {
                    onLinkTwitter.onClick();
                }
            }
        });
        // show is called only after every row and listener is attached, and true is returned to
        // signal that the dialog is displayed.
        super.show();
        return true;
    }
}
