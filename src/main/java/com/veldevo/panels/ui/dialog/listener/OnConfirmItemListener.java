/*
 * Callback interface reporting, by integer id, which item a confirm dialog accepted.
 */
package com.veldevo.panels.ui.dialog.listener;

public interface OnConfirmItemListener {
    public void onClick(int itemId);
}
