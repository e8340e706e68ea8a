/*
 * Shows error dialogs for server communication through static methods backed by one shared
 * instance. The ErrorType overloads look up a title and message for the type, then pass them to
 * show(title, content, ok). That method logs both values but hands only the content and ok to a
 * new ErrorDialogUI. If another dialog is already on screen, nothing is shown and ok runs at once,
 * so the caller's follow-up still happens. showWithoutShownCheck skips that check.
 */
package com.veldevo.panels.net;

import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.dialog.DialogUI;
import com.veldevo.panels.ui.dialog.ErrorDialogUI;
import com.veldevo.panels.util.DeviceLanguageUtil;

/**
 * サーバ通信で発生したエラー時に表示するダイアログ
 */
public class ErrorDialog {
    private static ErrorDialog self = new ErrorDialog();
    private GameContext context;

    public static ErrorDialog get() {
        return self;
    }

    public void initialize(GameContext context) {
        this.context = context;
    }

    public static void show(ErrorType errorType) {
        show(self.getTitle(errorType), self.getMessage(errorType), null);
    }

    /**
     * A message passed in overrides the type's text; the title still comes from the type.
     */
    public static void show(ErrorType errorType, String message) {
        show(self.getTitle(errorType), message, null);
    }

    public static void show(ErrorType errorType, OnClickUIListener ok) {
        show(self.getTitle(errorType), self.getMessage(errorType), ok);
    }

    public static void show(ErrorType errorType, String message, OnClickUIListener ok) {
        show(self.getTitle(errorType), message, ok);
    }

    public static void show(ErrorType errorType, Throwable t) {
        show(errorType, t, null);
    }
    /**
     * The Throwable is only logged, and only when logging is enabled. The dialog text still comes
     * from the error type, not from t.
     */
    public static void show(ErrorType errorType, Throwable t, OnClickUIListener ok) {
        if (t != null && BsLog.isEnable()) {
            BsLog.loge(errorType.toString(), "error: "+t.toString());
        }
        show(self.getTitle(errorType), self.getMessage(errorType), ok);
    }

    /**
     * The five listed types get fixed titles. Every other type gets "通信エラー: " plus its ordinal, so
     * USER_AUTH gives "通信エラー: 6", and reordering ErrorType changes these numbers.
     */
    private String getTitle(ErrorType e) {
        switch (e) {
        case LIFE_SHORTAGE:
            return "ライフ不足";
        case GP_SHORTAGE:
            return "GP不足";
        case OFFLINE:
            return "オフライン";
        case BUY_ITEM:
            return "アイテム購入";
        case BILLING_RESTORE:
            return "";
        default:
            return "通信エラー: "+e.ordinal();
        }
    }

    /**
     * UPDATE_FILE has no case in getTitle, so it gets a numbered title but its own bundle message.
     * Types without a case here fall back to the generic "ErrorEtc" text.
     */
    private String getMessage(ErrorType e) {
        switch (e) {
        case LIFE_SHORTAGE:
            return TextDataManager.get().getText("etc_01_0111");
        case GP_SHORTAGE:
            return TextDataManager.get().getText("etc_14_0184");
        case OFFLINE:
            return TextDataManager.get().getText("etc_15_0185");
        case BUY_ITEM:
            return TextDataManager.get().getText("etc_05_0115");
        case BILLING_RESTORE:
            return TextDataManager.get().getText("etc_16_0186");
        case UPDATE_FILE:
            return DeviceLanguageUtil.get().getTextFromBundle("ErrorUpdateFile");
        default:
            return DeviceLanguageUtil.get().getTextFromBundle("ErrorEtc");
        }
    }

    public static void show(String title, String content, final OnClickUIListener ok) {
        if(BsLog.isEnable()) BsLog.log("ErrorDialog","show()" + title + " : " + content);

        // Instead of stacking a second dialog, ok runs immediately, as if the user had dismissed
        // one.
        if(DialogUI.isDialogShown()) {
            if (ok != null) {
                ok.onClick();
            }
        } else {
            // ok may be null. The wrapper checks for it so the dialog can still close without a
            // callback.
            new ErrorDialogUI().show(new OnClickUIListener() {
                @Override
                public void onClick() {
                    if (ok != null) {
                        if (BsLog.isEnable()) {
                            BsLog.logi("SetShowDialog", "false.");
                        }
                        ok.onClick();
                    }
                }
            },content, null);
        }
    }

    /**
     * Opens a dialog even while another one is visible, for errors that must not be skipped.
     */
    public static void showWithoutShownCheck(String title, String content, final OnClickUIListener ok) {
        if(BsLog.isEnable()) BsLog.log("ErrorDialog","showWithoutShownCheck()" + title + " : " + content);
        new ErrorDialogUI().showWithoutShownCheck(new OnClickUIListener() {
            @Override
            public void onClick() {
                if (ok != null) {
                    ok.onClick();
                }
            }
        },content, null);
    }

    /**
     * Only the message is passed and no listener is attached.
     */
    public static void showGameStopDialog(String message) {
        BsLog.logi("ERROR DIALOG", "show maintenance dialog");
        new ErrorDialogUI().showGameStopDialog(message);
    }

}
