/*
 * Eagerly created singleton that records maintenance mode and shows the matching error dialog.
 * callMaintenance always sets the flag first. It then either shows a dialog that stops the game or
 * one whose button sends the player back to a new title screen.
 */
package com.veldevo.panels.user;

import com.veldevo.BsSDK.util.BsLog;
import com.veldevo.panels.GameContext;
import com.veldevo.panels.net.ErrorDialog;
import com.veldevo.panels.screen.TitleScreen;
import com.veldevo.panels.ui.OnClickUIListener;

public class MaintenanceManager {
    private static final String TAG = "MaintenanceManager";
    private static MaintenanceManager ourInstance = new MaintenanceManager();

    // メンテナンスならtrue
    private boolean maintenance = false;
    private GameContext context;

    public enum ActionType {
        STOP(0),
        RETURN_TITLE(1);

        private int type;
        ActionType(int i) {
            type = i;
        }

        /**
         * Returns the integer code given in the constructor: 0 for STOP and 1 for RETURN_TITLE.
         */
        public int getVal() {
            return type;
        }
    }

    public static MaintenanceManager get() {
        return ourInstance;
    }

    private MaintenanceManager() {}

    /**
     * メンテナンス時の処理。
     */
    public void callMaintenance(final GameContext context, String message, ActionType actionType) {
        BsLog.logi(TAG, "call Maintenance + " + message + actionType);

        maintenance = true;
        // A null action type only sets the flag and shows no dialog.
        if (actionType == ActionType.STOP) {
            ErrorDialog.showGameStopDialog(message);
        } else if(actionType == ActionType.RETURN_TITLE){
            // The dialog has an empty title; the click handler captures the context passed to this
            // call, not the field.
            ErrorDialog.show("", message, new OnClickUIListener() {
                @Override
                public void onClick() {
                    context.setScreen(new TitleScreen(context));
                }
            });
        }

    }
}
