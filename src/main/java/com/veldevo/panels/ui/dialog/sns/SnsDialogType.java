/*
 * Sign-in service a connection dialog reports; SnsConnectionSuccessDialogUI picks its button, icon
 * and text by it.
 */
package com.veldevo.panels.ui.dialog.sns;

public enum SnsDialogType {
    FACEBOOK, TWITTER, GOOGLE, APPLE
}
