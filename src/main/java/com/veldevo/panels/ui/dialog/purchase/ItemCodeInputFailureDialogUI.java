/*
 * Picks the error message for an item-code failure and hands it to ErrorDialogUI.show together
 * with the click and finish listeners. Each ErrorType constant maps to its own text key.
 */
package com.veldevo.panels.ui.dialog.purchase;

import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.dialog.ErrorDialogUI;

public class ItemCodeInputFailureDialogUI extends ErrorDialogUI {
    // エラー種類
    public enum ErrorType {
        INCORRECT,
        USED,
        EXPIRED
    }

    /**
     * A null errorType makes the switch throw NullPointerException before any dialog is shown.
     */
    public void show(OnClickUIListener listener, ErrorType errorType, OnFinishListener finishListener) {
        String message;
        switch (errorType) {
            case INCORRECT:
                message = TextDataManager.get().getText("itemcode_03_0107");
                break;
            case USED:
                message = TextDataManager.get().getText("itemcode_04_0108");
                break;
            case EXPIRED:
                message = TextDataManager.get().getText("itemcode_05_0183");
                break;
            // Reached only by a constant with no case above, and then an empty message is shown.
            default:
                message = "";
                break;
        }

        super.show(listener, message, finishListener);
    }
}
