/*
 * Shows native AlertDialogs on behalf of platform-neutral code and reports the button pressed
 * through a callback. Both methods can be called from any thread, because the dialog is built and
 * shown inside runOnUiThread. The question dialog offers yes and no answers and cannot be
 * cancelled. The error dialog has a single OK button and takes an optional callback.
 */
package com.veldevo.panels.android.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.veldevo.panels.virtual.NativeDialogBuilder;

public class AndroidDialogBuilder implements NativeDialogBuilder {
    Activity context;

    public AndroidDialogBuilder(Activity context){
        this.context = context;
    }

    // questionDialog: 「はい」「いいえ」ダイアログを出す処理
    @Override
    public void showQuestionDialog(final String title, final String message,
                                   final String yesTxt, final String noTxt,
                                   final NativeDialogBuilder.OnNativeDialogClosed callback)
    {
        // Dialogs must be created on the UI thread. Posting here lets callers on the game thread
        // use this method.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(context)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(yesTxt, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // dialog呼び出し元に「はい」したことを伝える
                                callback.onDialogClosed(NativeDialogBuilder.DialogResult.YES);
                            }
                        })
                        .setNegativeButton(noTxt, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // dialog呼び出し元に「いいえ」したことを伝える
                                callback.onDialogClosed(NativeDialogBuilder.DialogResult.NO);
                            }
                        })
                        .show();
            }
        });
    }

    // errorDialog: エラーを出す処理
    @Override
    public void showErrorDialog(final String title, final String message, final NativeDialogBuilder.OnNativeDialogClosed callback)
    {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // setCancelable is not called here, so AlertDialog's default applies. Back can
                // close this dialog without reaching the callback.
                new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // dialogが閉じたことを確認できるようにする場合
                            if ( callback != null ) {
                                callback.onDialogClosed(NativeDialogBuilder.DialogResult.YES);
                            }
                        }
                    })
                    .show();
            }
        });
    }

}
