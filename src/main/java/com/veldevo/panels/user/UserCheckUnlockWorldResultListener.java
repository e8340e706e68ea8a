/*
 * Base listener for the world unlock check; it reports failure through onCompleted unless a
 * subclass overrides the handlers.
 */
package com.veldevo.panels.user;

import com.veldevo.panels.message.MessageAppendData;
import com.veldevo.panels.net.tool.DataRequestListener;

import java.util.ArrayList;
import java.util.List;

public abstract class UserCheckUnlockWorldResultListener implements DataRequestListener {
    public abstract void onCompleted(boolean isSuccess, boolean is_unlock, List<MessageAppendData> messageAppendDatas, int resultCode);

    public void onHttpResponseReceived(String response) {
        // Both handlers send the same failure values: not successful, not unlocked, an empty list
        // and result code -1.
        onCompleted(false, false, new ArrayList<MessageAppendData>(), -1);
    }

    public void onFailed(Throwable t) {
        onCompleted(false, false, new ArrayList<MessageAppendData>(), -1);
    }
}
