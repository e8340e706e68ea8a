/*
 * Read-only holder for one download notice dialog: its id, the image file name and the tap
 * destination, all exposed through getters only.
 */
package com.veldevo.panels.net.entity;

/**
 * ダウンロード時のお知らせダイアログ
 */
public class DownloadInfoDialogData {
    private int id;
    private String image_name;  // URL_DOWNLOAD_INFO_DIALOG_IMAGEに続くファイル名
    private String link_url;    // タップ時の遷移先

    public int getId() {
        return id;
    }

    public String getImageName() {
        return image_name;
    }

    public String getLinkUrl() {
        return link_url;
    }
}
