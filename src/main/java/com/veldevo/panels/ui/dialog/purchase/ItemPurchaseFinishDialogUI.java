/*
 * Shows a result dialog for a granted item: a cyan header, the item's image over a background, a
 * gray window with a message, and an orange button. The header text depends only on isExtraQuest,
 * the message on isDailyQuest and itemId, and the image on itemId. The button dismisses the dialog
 * and then calls listener, while finish runs from the dismiss listener.
 */
package com.veldevo.panels.ui.dialog.purchase;

import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.net.entity.entity.Item;
import com.veldevo.panels.scene2d.ButtonType;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.OnFinishListener;
import com.veldevo.panels.ui.ResourceNames;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.dialog.DialogUI;
import com.veldevo.panels.ui.dialog.DialogUIBaseWindowA;
import com.veldevo.panels.ui.dialog.DialogUIBaseWindowB;

public class ItemPurchaseFinishDialogUI extends DialogUIBaseWindowB {
    public static final String KEY_TEXT_ITEM_12 = "item_12_0056";

    public static final String KEY_TEXT_ITEM_20 = "item_20_0169";

    public static final String KEY_TEXT_GP_03 = "gp_03_0042";
    public static final String KEY_TEXT_ADD_01 = "add_01_0120";
    public static final String KEY_TEXT_ADD_02 = "add_02_0121";
    public static final String KEY_TEXT_ADD_21 = "add_21_0187";
    public static final String KEY_TEXT_ADD_26 = "add_26_0224";

    /**
     * Format arguments for the ADD_01 message in daily quests: id 5 uses MAGIC_HAND_NUM, 6 uses
     * FREE_CHANGE_NUM, 8 uses SPINNING_SAW_NUM and 9 uses DYNAMITE_NUM.
     */
    private final String MAGIC_HAND_NUM = "17";
    private final String DYNAMITE_NUM = "29";
    private final String SPINNING_SAW_NUM = "36";
    private final String FREE_CHANGE_NUM = "24";

    private TextDataManager textDataManager = TextDataManager.get();

    public boolean show(final int itemId, final OnClickUIListener listener, final OnFinishListener finish, final boolean isDailyQuest, final boolean isExtraQuest, final int itemnum) {
        // The title key and its font size both switch on isExtraQuest, so they always come from
        // the same key.
        final String titleText = isExtraQuest ? textDataManager.getText(KEY_TEXT_ADD_26) : textDataManager.getText(KEY_TEXT_GP_03);
        final int titleFontSize = isExtraQuest ? textDataManager.getFontSize(KEY_TEXT_ADD_26, 30) : textDataManager.getFontSize(KEY_TEXT_GP_03, 30);
        if (!super.initialize(DialogUIBaseWindowA.HeaderType.CYAN, titleText, titleFontSize, FontUtil.FontStyle.DIALOG_HEADER_YELLOW, null)) {
            return false;
        }
        DialogUI.setResumeDialogRunnable(new Runnable() {
            @Override
            public void run() {
                show(itemId, listener, finish, isDailyQuest, isExtraQuest, itemnum);
            }
        });

        String text = "";
        // Starts at the ADD_01 size, and the id 11 case keeps it even though it formats ADD_21.
        // For example, itemId 11 with itemnum 3 gives getTextFormat(ADD_21, 3) at the ADD_01 size.
        int fontSize = textDataManager.getFontSize(KEY_TEXT_ADD_01, 28);
        if (isDailyQuest) {
            switch (itemId) {
                case 5:
                    text = textDataManager.getTextFormat(KEY_TEXT_ADD_01, MAGIC_HAND_NUM);
                    break;
                case 6:
                    text = textDataManager.getTextFormat(KEY_TEXT_ADD_01, FREE_CHANGE_NUM);
                    break;
                case 8:
                    text = textDataManager.getTextFormat(KEY_TEXT_ADD_01, SPINNING_SAW_NUM);
                    break;
                case 9:
                    text = textDataManager.getTextFormat(KEY_TEXT_ADD_01, DYNAMITE_NUM);
                    break;
                case 11:
                    text = textDataManager.getTextFormat(KEY_TEXT_ADD_21, itemnum);
                    break;
                // Any other daily-quest id, such as 7, shows ADD_02 without formatting, at its own
                // font size.
                default:
                    text = textDataManager.getText(KEY_TEXT_ADD_02);
                    fontSize = textDataManager.getFontSize(KEY_TEXT_ADD_02, 28);
                    break;
            }
        } else {
            // Outside daily quests, itemId does not affect the message, only the image below.
            text = textDataManager.getText(KEY_TEXT_ITEM_12);
            fontSize = textDataManager.getFontSize(KEY_TEXT_ITEM_12, 28);
        }

        addImage(Anchor.CENTER, 0, 100, 2.0f, ResourceNames.IMG_ID_DIALOG_TURNING_ITEM_BG);
        // Added after the 2.0-scale background at the same position (0, 100); Item.getResourceType
        // maps itemId to the image.
        addImage(Anchor.CENTER, 0, 100, 1.0f, Item.getResourceType(itemId));
        addGrayWindow(Anchor.CENTER, 0, -80, 550, 95, text, fontSize);
        addTwoPatchButton(Anchor.CENTER, ButtonType.ORANGE, 0, -207, 0.8f, 226, textDataManager.getFontSize(KEY_TEXT_ITEM_20, 40), textDataManager.getText(KEY_TEXT_ITEM_20), new OnClickUIListener() {
            @Override
            public void onClick() {
                dismiss();
                listener.onClick();
            }
        });

        // The null check lets callers omit finish, whereas listener is called unchecked by the
        // button and must be set.
        setDismissListener(new OnFinishListener() {
            @Override
            public void onFinish() {
                if (finish != null) {
                    finish.onFinish();
                }
            }
        });

        super.show();
        return true;
    }
}
