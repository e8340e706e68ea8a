/*
 * Reports to the server that a push notification was tapped, posting the user's JSON object plus
 * the notification type and message id to a fixed endpoint. A single shared instance is reached
 * through get(). The response is run through analyzeHttpResponse but its flag is not acted on, and
 * a failed connection does nothing.
 */
package com.veldevo.panels.system;

import com.badlogic.gdx.Net;
import com.veldevo.panels.net.tool.DataManagerBase;
import com.veldevo.panels.net.tool.URLManager;
import com.veldevo.panels.user.UserManager;
import com.google.gson.JsonObject;

public class NotificationCheckManager extends DataManagerBase{
    private static final String LOG_TAG = "NotificationCheckManager";
    
    private static final  NotificationCheckManager self = new  NotificationCheckManager();
    public static NotificationCheckManager get() { return self; }

    @Override
	public String getTagName() {
		return LOG_TAG;
	}
 
    /**
     * GCM通知が押された場合に呼ばれる処理
     */
    public void requestCheckGCM(final String type,long message_id) {
    	// Starts from the user's JSON object and appends the notification fields under the keys
    	// "type" and "message_id".
    	JsonObject postData = UserManager.get().createUserJsonObjectOffline();
    	postData.addProperty("type", type);
    	postData.addProperty("message_id", message_id);
    	 
        connectStart(URLManager.URL_GCM_CLICK_CHECK, postData, new HttpResponseAdapter(){
            @Override
            public void onSuccess(Net.HttpResponse httpResponse) {
                // The returned flag is not used, so every flag value ends the same way.
                analyzeHttpResponse(httpResponse).getFlag();
            }

            @Override
            public void onFailed(Throwable t) {
            }
        });
    }

}
