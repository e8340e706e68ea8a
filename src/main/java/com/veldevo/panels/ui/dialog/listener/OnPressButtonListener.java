/*
 * Callback that receives the press, release or cancel phase of a button touch.
 */
package com.veldevo.panels.ui.dialog.listener;

public interface OnPressButtonListener {
    public enum Type {
        DOWN,
        UP,
        CANCEL,
    }

    public void onTouchEvent(Type type);
}
