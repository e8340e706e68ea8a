/*
 * Callback that receives the string the user entered in an input dialog.
 */
package com.veldevo.panels.ui.dialog.listener;

public interface OnStringInputListener {
    public void onInput(String text);
}
