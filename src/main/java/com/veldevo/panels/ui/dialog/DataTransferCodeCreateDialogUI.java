/*
 * Shows the dialog for creating a data transfer code: a cyan header with a close listener, and one
 * orange button that closes the dialog and then calls the given listener. It returns false, adding
 * nothing, if the base window cannot be initialized.
 */
package com.veldevo.panels.ui.dialog;

import com.veldevo.panels.draw.Anchor;
import com.veldevo.panels.scene2d.ButtonType;
import com.veldevo.panels.ui.FontUtil;
import com.veldevo.panels.ui.OnClickUIListener;
import com.veldevo.panels.ui.TextDataManager;
import com.veldevo.panels.ui.UIAnimType;

/**
 * データコード作成用ダイアログ
 */
public class DataTransferCodeCreateDialogUI extends DialogUIBaseWindowA  {

    /** ポップアップを表示
     * @param ok ボタン押下時のリスナー
     * @param close 閉じる時のリスナー
     */
    public boolean show(final OnClickUIListener ok, final OnClickUIListener close) {
        final TextDataManager txtMng = TextDataManager.get();

        //ヘッダー作成
        final String TITLE_TEXT = txtMng.getText("option_24_0204");
        // On a failed initialize the resume runnable is not registered and no button is added.
        if (!super.initialize(HeaderType.CYAN, TITLE_TEXT, 40, FontUtil.FontStyle.BUTTON, close)) {
            return false;
        }

        //再開ランナブル登録
        DialogUI.setResumeDialogRunnable(new Runnable() {
            @Override
            public void run() {
                // Rebuilds this dialog with the same two listeners when it is resumed.
                show(ok, close);
            }
        });

        //ボタン
        final String UUID_TEXT = txtMng.getText("option_33_0215");
        addTwoPatchButton(Anchor.CENTER, ButtonType.ORANGE, 0, -387,1.0f, 380,48,UUID_TEXT, new OnClickUIListener() {
            @Override
            public void onClick() {
                // The dialog is dismissed before ok runs, so the listener acts after it has
                // closed.
                dismiss();
                if (ok != null) {
                    ok.onClick();
                }
            }
        }, UIAnimType.LeftFast,1);


        //ポップアップ処理開始
        super.show();
        return true;
    }

}
