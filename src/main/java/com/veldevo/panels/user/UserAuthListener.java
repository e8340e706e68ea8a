/*
 * Request listener for authentication that also reports when files need updating.
 */
package com.veldevo.panels.user;

public abstract class UserAuthListener extends UserRequestListener {
    public abstract void onFilesUpdate();
}
