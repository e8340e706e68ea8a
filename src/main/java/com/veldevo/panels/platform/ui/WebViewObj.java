package com.veldevo.panels.platform.ui;

/**
 * A ViewObj that can also load a URL, clear its cache and be resized.
 */
public interface WebViewObj extends ViewObj {

    /**
     * URLを読み込む
     * @param url
     */
    void loadUrl(final String url);

    /**
     * キャッシュをクリアする
     */
    void clearCache();

    /**
     * サイズを変更する
     * @param width
     * @param height
     */
    void setSize(final int width, final int height);
}
