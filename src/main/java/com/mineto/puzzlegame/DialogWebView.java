/*
 * Shows a web page in a borderless fullscreen dialog sized to 90% of the given device size, and
 * tears it down again. The view work in show and hideDialog runs in Runnables posted to the
 * supplied Handler, so dialog and webView are only touched on that handler's thread. The showing
 * flag is synchronized so it can be read from any thread. show sets the flag before posting, so
 * isShowing is true as soon as a show is requested; it returns to false when hideDialog runs or
 * the build fails.
 */
package com.mineto.puzzlegame;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class DialogWebView {
    private final Context context;
    private final Handler   handler;

    private Dialog dialog = null;
    private WebView webView = null;
    private boolean showing = false;


    public DialogWebView(final Context context, final Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void show(final String url, final int deviceWidth, final int deviceHeight, final boolean backKeyClose) {
        setShowing(true);

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Runs first so a repeated show dismisses the earlier dialog and drops its WebView
                // instead of stacking a second dialog.
                clean();
                try {
                    // WebView
                    webView = new WebView(context);
                    ViewGroup.LayoutParams params = settingWebView(webView, deviceWidth, deviceHeight);
                    webView.loadUrl(url);

                    // Dialog
                    dialog  = new Dialog(context);
                    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // 上部ステータスバーを消す
                    dialog.setContentView(webView);
                    // Gives the window the same size computed for the WebView, e.g. 1080x1920
                    // becomes 972x1728.
                    dialog.getWindow().setLayout(params.width, params.height);
                    // Because the dialog is not cancelable, the back key does not dismiss it on
                    // its own; closing happens only through the key listener below or hideDialog.
                    dialog.setCancelable(false);

                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // Consumes the search key so it has no effect while the page is shown.
                            if (keyCode == KeyEvent.KEYCODE_SEARCH) return true; //SEARCH key
                            // Closes only when backKeyClose was requested, and only on key release
                            // so one press gives one hide; returning false still lets the event
                            // continue.
                            if (backKeyClose && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) hideDialog();
                            return false;
                        }
                    });

                    // 表示中はフォーカスを取らず、表示後にフォーカス可能に戻す
                    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    dialog.show();
                    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Tears down whatever was built before the failure and resets the flag so
                    // isShowing does not stay true.
                    clean();
                    setShowing(false);
                }
            }
        });
    }


    private ViewGroup.LayoutParams settingWebView(WebView webView, int deviceWidth, int deviceHeight){
        // The int cast truncates, e.g. a height of 1281 gives 1152.9 and so 1152.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) (deviceWidth * 0.9f), (int) (deviceHeight * 0.9f));
        webView.setLayoutParams(params);
        webView.getSettings().setAppCacheEnabled(true);
        // Serves a cached copy when one exists and uses the network only otherwise.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);    // スクロールバーをゲーム画面の内側へ
        webView.setVerticalScrollbarOverlay(true);                       // スクロールバーをゲーム画面の内側へ
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;   // falseを返さないと外部ブラウザに飛ぶ
            }
        });
        return params;
    }


    private void clean(){
        // The dialog is dismissed before its WebView reference is dropped.
        cleanDialog();
        cleanWebView();
    }
    private void cleanDialog(){
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
    private void cleanWebView(){
        if (webView != null) {
            try {
                webView.stopLoading();
                // destroy is only called below SDK 19; on newer versions the WebView is stopped
                // and its reference cleared.
                if (Build.VERSION.SDK_INT < 19) webView.destroy();
            } catch (Exception e) { e.printStackTrace(); }
            webView = null;
        }
    }

    public void hideDialog(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                // hide keeps the Dialog object referenced, and the clean call in the next show
                // dismisses it.
                if (dialog != null) dialog.hide();
                cleanWebView();
                setShowing(false);
            }
        });
    }




    public void clearCache(final Context context) {
        try {
            // A throwaway WebView issues the clear calls, with true also deleting cached disk
            // files, and is destroyed right after.
            WebView webView = new WebView(context);
            webView.clearCache(true);                           // キャッシュクリア
            webView.clearFormData();                            // 入力フォームのデータベースクリア
            webView.clearHistory();                             // 履歴削除
            webView.destroy();
        } catch (Exception e) { e.printStackTrace(); }
    }




    public synchronized boolean isShowing() {
        return showing;
    }
    public synchronized void setShowing(boolean showing) {
        this.showing = showing;
    }

}
