/*
 * Abstract callback for a list of friend user data; a raw HTTP response string goes to
 * onFailed(null).
 */
package com.veldevo.panels.friend;

import com.veldevo.panels.net.tool.DataRequestListener;

import java.util.List;

public abstract class FriendsRequestListener implements DataRequestListener{
    public abstract void onSuccess(List<FBPanelsUserData> list);

    @Override
    public void onHttpResponseReceived(String str) {
        onFailed(null);
    }
}
