/*
 * Builds two confirmation dialogs that share one layout: a red header with a notice title, an
 * animated character, a gray box holding a blue headline and a grey detail line, and one orange
 * button. showSnsLinkNotice and showSnsDisconnectAsk differ only in their two message keys and the
 * action the button runs. In both, the close listener goes to the base window's initialize, and
 * the button dismisses the dialog before running the caller's action.
 */
package com.veldevo.panels.ui.dialog.sns;

import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.scene2d.ButtonType;
import com.veldevo.panels.scene2d.ImageGroupUIActor;
import com.veldevo.panels.scene2d.SpineViewGL;
import com.veldevo.panels.spine.SpineObject;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.dialog.DialogUI;
import com.veldevo.panels.ui.dialog.DialogUIBaseWindowA;
import com.veldevo.panels.ui.dialog.DialogUIBaseWindowB;

public class SnsLinkAskDialogUI extends DialogUIBaseWindowB {
    public static final String KEY_NOTICE = "add_0292";
    public static final String KEY_ALREADY_CONNECTED = "add_0375";
    public static final String NOTICE_03 = "add_0303";
    public static final String NOTICE_04 = "add_0299";
    public static final String NOTICE_05 = "add_0300";

    private static final String TAG = SnsLinkAskDialogUI.class.getSimpleName();

    public SnsLinkAskDialogUI() {
        super();
    }

    /**
     * Show SNS Link Notice Dialog.
     */
    public boolean showSnsLinkNotice(OnClickUIListener onClose, final OnClickUIListener onLinkPressed ) {
        TextDataManager textDataManager = TextDataManager.get();
        // When the base window cannot initialize, this returns false without registering a resume
        // runnable or adding widgets. A true result means the dialog was built and shown.
        if(false == super.initialize(DialogUIBaseWindowA.HeaderType.RED, textDataManager.getText(KEY_NOTICE) , textDataManager.getFontSize(KEY_NOTICE, 45), FontUtil.FontStyle.DIALOG_HEADER_YELLOW, onClose)) {
            return false;
        }
        // The resume runnable calls this same method with the original two listeners, so the
        // notice is rebuilt from scratch rather than restored.
        DialogUI.setResumeDialogRunnable(new Runnable() {
            @Override
            public void run() {
                SnsLinkAskDialogUI.this.showSnsLinkNotice(onClose, onLinkPressed);
            }
        });

        // The character animation is centered on the anchor. The gray box and the message group
        // both sit 80 units below center, so the group's two lines, at +30 and -30 inside it, fall
        // within the 95-high box.
        dialog.addView(new SpineViewGL(Anchor.CENTER, new SpineObject(context.getSpineData().getDialogMaggie(), 7, 0, false), 0, 0));
        addGrayWindow(Anchor.CENTER, 0, -80, 550, 95);

        ImageGroupUIActor msg = new ImageGroupUIActor(context, Anchor.CENTER);
        msg.setPosition(0, -80);
        msg.addTextCenter(0, 30, textDataManager.getText(KEY_ALREADY_CONNECTED), textDataManager.getFontSize(KEY_ALREADY_CONNECTED, 30), FontUtil.FontStyle.BLUE);
        msg.addTextCenter(0, -30, textDataManager.getText(NOTICE_03), textDataManager.getFontSize(NOTICE_03, 24), FontUtil.FontStyle.GREY);

        dialog.addView(msg);

        // onLinkPressed is invoked without a null check, so callers must supply one. The dialog is
        // dismissed before it runs.
        addTwoPatchButton(Anchor.CENTER, ButtonType.ORANGE, 0, -200, 0.8f, 226, 45, textDataManager.getText("notice_02_0004"), new OnClickUIListener() {
            @Override
            public void onClick() {
                SnsLinkAskDialogUI.this.dismiss();
                onLinkPressed.onClick();
            }
        });
        super.show();
        return true;
    }

    /**
     * ask dialog for Sns Disconnect
     */
    public boolean showSnsDisconnectAsk(OnClickUIListener onClose, final OnClickUIListener onDisconnect ) {
        // This method follows the same layout and failure rule as showSnsLinkNotice, with
        // NOTICE_04 and NOTICE_05 as the two message lines.
        TextDataManager textDataManager = TextDataManager.get();
        if(false == super.initialize(DialogUIBaseWindowA.HeaderType.RED, textDataManager.getText(KEY_NOTICE) , textDataManager.getFontSize(KEY_NOTICE, 45), FontUtil.FontStyle.DIALOG_HEADER_YELLOW, onClose)) {
            return false;
        }
        // On resume, this method runs again with the same onClose and onDisconnect listeners.
        DialogUI.setResumeDialogRunnable(new Runnable() {
            @Override
            public void run() {
                SnsLinkAskDialogUI.this.showSnsDisconnectAsk(onClose, onDisconnect);
            }
        });

        dialog.addView(new SpineViewGL(Anchor.CENTER, new SpineObject(context.getSpineData().getDialogMaggie(), 7, 0, false), 0, 0));
        addGrayWindow(Anchor.CENTER, 0, -80, 550, 95);

        ImageGroupUIActor msg = new ImageGroupUIActor(context, Anchor.CENTER);
        msg.setPosition(0, -80);
        // The headline uses 30 and the detail line uses 24 as getFontSize size arguments, matching
        // the link notice.
        msg.addTextCenter(0, 30, textDataManager.getText(NOTICE_04), textDataManager.getFontSize(NOTICE_04, 30), FontUtil.FontStyle.BLUE);
        msg.addTextCenter(0, -30, textDataManager.getText(NOTICE_05), textDataManager.getFontSize(NOTICE_05, 24), FontUtil.FontStyle.GREY);

        dialog.addView(msg);

        // As with the link notice, onDisconnect must be non-null, and it runs only after this
        // dialog is dismissed.
        addTwoPatchButton(Anchor.CENTER, ButtonType.ORANGE, 0, -200, 0.8f, 226, 45, textDataManager.getText("notice_02_0004"), new OnClickUIListener() {
            @Override
            public void onClick() {
                SnsLinkAskDialogUI.this.dismiss();
                onDisconnect.onClick();
            }
        });
        super.show();
        return true;
    }
}
