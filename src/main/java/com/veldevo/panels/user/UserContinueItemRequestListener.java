/*
 * Base listener for the continue item request; subclasses deliver results through onSuccess or a
 * version-up prompt.
 */
package com.veldevo.panels.user;

import com.veldevo.panels.net.tool.DataRequestListener;

public abstract class UserContinueItemRequestListener implements DataRequestListener {

    public abstract void onNeedAppVersionUp(String title, String message, String url);

    public abstract void onSuccess(UserInfo u, int continueItemId0, int continueItemId1,
                                          int continueItemId2);

    public void onHttpResponseReceived(String result){
        // Unless overridden, any raw response is treated as a failure with a null cause.
        onFailed(null);
    }
}
