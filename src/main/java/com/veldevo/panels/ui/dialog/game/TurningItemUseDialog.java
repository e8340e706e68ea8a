/*
 * Shows a confirmation dialog for using a turning item: a header, a background, and for
 * SIDE_CHANGE or MULLIGAN the item's image and description, plus one button. The button dismisses
 * the dialog and runs ok. A resume runnable rebuilds the dialog from the same arguments.
 */
package com.veldevo.panels.ui.dialog.game;

import com.veldevo.panels.GameContext;
import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.gamestate.TurningItem;
import com.veldevo.panels.scene2d.ButtonType;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.dialog.DialogUI;
import com.veldevo.panels.ui.dialog.DialogUIBaseWindowA;
import com.veldevo.panels.ui.dialog.DialogUIBaseWindowB;

public class TurningItemUseDialog extends DialogUIBaseWindowB {
    public static final String TAG = "TurningItemUseDialog";

    public TurningItemUseDialog() {
        super();
    }

    public void show(final OnClickUIListener ok, final OnClickUIListener close, final TurningItem turningItem,
                     final GameContext context) {

        TextDataManager textDataManager = TextDataManager.get();

        String title = textDataManager.getText("item_13_0153");
        // If initialization fails, the method returns without building or showing anything.
        if (!super.initialize(DialogUIBaseWindowA.HeaderType.CYAN, title, 43, FontUtil.FontStyle.DIALOG_HEADER_YELLOW,
             close)) {
            return;
        }

        DialogUI.setResumeDialogRunnable(new Runnable() {
            @Override
            public void run() {
                show(ok, close, turningItem, context);
            }
        });

        addImage(Anchor.CENTER, 0, 100, 2.0f, ResourceNames.IMG_ID_DIALOG_TURNING_ITEM_BG);

        // Any other TurningItem value gets only the background, with no item image or description.
        if(turningItem.equals(TurningItem.SIDE_CHANGE)){
            addImage(Anchor.CENTER, 0, 100, 1.0f, ResourceNames.IMG_ID_DIALOG_TURN_PLUS_SELECT);
            addGrayWindow(Anchor.CENTER, 0, -80, 550, 95, TextDataManager.get().getText("item_16_0156"), 28);
        }else if(turningItem.equals(TurningItem.MULLIGAN)){
            addImage(Anchor.CENTER, 0, 100, 1.0f, ResourceNames.IMG_ID_DIALOG_REVERSE_TIMER_SELECT);
            addGrayWindow(Anchor.CENTER, 0, -80, 550, 95, TextDataManager.get().getText("item_17_0157"), 28);
        }

        addTwoPatchButton(Anchor.CENTER, ButtonType.ORANGE, 0, -208, 0.8f, 226, 45,
                textDataManager.getText("item_14_0154"), new OnClickUIListener() {
            @Override
            public void onClick() {
                // The dialog stops taking input, while the game header is made touchable again for
                // use after the dismiss.
                setTouchable(false);
                context.getGameHeaderUI().setTouchable(true);

                //ok処理を開始する
                dismiss();
                ok.onClick();
            }
        });
        // The dialog is shown only after all views and the button have been added.
        show();
    }
}
