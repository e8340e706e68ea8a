/*
 * Shows a one-button notice dialog for an SNS account under a cyan header with a fixed title,
 * picking the button color, icon and message from SnsDialogType. show initializes the base window
 * first, then registers a resume runnable, then adds the widgets, and calls show() last to display
 * them.
 */
package com.veldevo.panels.ui.dialog.sns;

import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.scene2d.ButtonType;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.dialog.DialogUI;
import com.veldevo.panels.ui.dialog.DialogUIBaseWindowA;
import com.veldevo.panels.ui.dialog.DialogUIBaseWindowB;
import com.veldevo.panels.util.DeviceLanguageUtil;

public class SnsDisconnectedDialogUI extends DialogUIBaseWindowB {
    private static final String KEY_TEXT_FB_05 = "fb_05_0080";
    private static final String KEY_TEXT_FB_06 = "fb_06_0081";
    private static final String KEY_TEXT_TWITTER_09 = "twitter_09_0239";
    private static final String KEY_TEXT_APPLE_SUCCESS = "add_0377";
    private static final String KEY_TEXT_GOOGLE_SUCCESS = "add_0379";

    public SnsDisconnectedDialogUI() {
        super();
    }

    public void show(SnsDialogType snsDialogType, OnClickUIListener onClickUIListener) {
        TextDataManager textDataManager = TextDataManager.get();
        final SnsDialogType type = snsDialogType;
        final OnClickUIListener listener = onClickUIListener;
        // Japanese devices get 45 and all others get 40; this is the size argument passed to
        // getFontSize together with the title key.
        int titleFontSize = DeviceLanguageUtil.get().isJapanese() ? 45 : 40;
        // If the base window fails to initialize, the method returns before registering the resume
        // runnable or adding any widget.
        if(false == super.initialize(DialogUIBaseWindowA.HeaderType.CYAN, textDataManager.getText(KEY_TEXT_FB_05) , textDataManager.getFontSize(KEY_TEXT_FB_05, titleFontSize), FontUtil.FontStyle.DIALOG_HEADER_YELLOW, onClickUIListener) ) {
            return;
        }
        // The resume runnable calls show again with the same type and listener, so the whole
        // dialog is rebuilt from scratch.
        DialogUI.setResumeDialogRunnable(new Runnable() {
            @Override
            public void run() {
                SnsDisconnectedDialogUI.this.show(type, listener);
            }
        });

        // The Facebook values are the defaults, and only TWITTER, APPLE and GOOGLE replace them.
        // Any other type, including null, fails every comparison and gets the blue button, the
        // Facebook icon and the fb_06 text.
        final Anchor anchor = Anchor.CENTER_LOWERLEFT;
        ButtonType buttonType = ButtonType.BLUE;
        ResourceNames iconName = ResourceNames.IMG_ID_DIALOG_FACEBOOK_VI;
        String text = textDataManager.getText(KEY_TEXT_FB_06);
        int textSize = textDataManager.getFontSize(KEY_TEXT_FB_06, 30);
        if( type == SnsDialogType.TWITTER ) {
            buttonType = ButtonType.CYAN;
            iconName = ResourceNames.IMG_ID_DIALOG_TWITTER_ICON;
            text = textDataManager.getText(KEY_TEXT_TWITTER_09);
            textSize = textDataManager.getFontSize(KEY_TEXT_TWITTER_09, 30);
        } else if(type == SnsDialogType.APPLE) {
            buttonType = ButtonType.BLACK;
            iconName = ResourceNames.IMG_ID_DIALOG_SIGN_IN_WITH_APPLE_ICON;
            text = textDataManager.getText(KEY_TEXT_APPLE_SUCCESS);
            textSize = textDataManager.getFontSize(KEY_TEXT_APPLE_SUCCESS, 30);
        }else if(type == SnsDialogType.GOOGLE) {
            buttonType = ButtonType.GOOGLE;
            iconName = ResourceNames.IMG_ID_DIALOG_SIGN_IN_WITH_GOOGLE_ICON;
            text = textDataManager.getText(KEY_TEXT_GOOGLE_SUCCESS);
            textSize = textDataManager.getFontSize(KEY_TEXT_GOOGLE_SUCCESS, 30);
        }
        // The button is added with no click listener. The icon is added after it at a nearby
        // offset (-215, 26 against -232, 17) with the same 0.8 scale.
        addTwoPatchButton(anchor, buttonType, -232, 17, 0.8f, 50,null);
        addImage(anchor, -215, 26, 0.8f, iconName);

        addImage(anchor, 64, -100, 0.8f, ResourceNames.IMG_ID_DIALOG_FACEBOOK_WINDOW_IMAGE4);
        addImage(anchor, -164, -124, 1.f, ResourceNames.IMG_ID_DIALOG_FACEBOOK_WINDOW_IMAGE1);

        // The chosen message is centered 192 units below the center anchor. Its size comes from
        // the per-type getFontSize call, which is passed 30 in every branch.
        addText(Anchor.CENTER, 0, -192, textSize, text);

        show();
    }
}
