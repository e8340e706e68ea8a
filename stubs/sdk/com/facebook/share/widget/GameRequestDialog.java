// Stand-in for the Facebook SDK's GameRequestDialog. Facebook's dialog can't be shown here: with the
// device's account signed in, the request counts as sent (kept for tests) and the dialog answers with
// a numeric request id, otherwise it answers cancel; answers come on the main looper.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

public class GameRequestDialog {
    private static final List<GameRequestContent> sent = new ArrayList<>();

    public static final class Result {
        private final String requestId;

        Result(String requestId) {
            this.requestId = requestId;
        }

        public String getRequestId() { return requestId; }
    }

    private FacebookCallback<Result> callback = null;

    public GameRequestDialog(Activity activity) {}

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        this.callback = callback;
    }

    public void show(GameRequestContent content) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) return;
                if (FacebookSdk.isSignedIn(AccessToken.getCurrentAccessToken())) {
                    sent.add(content);
                    callback.onSuccess(new Result(String.valueOf(1000 + sent.size())));
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    /** For tests: the requests sent so far, oldest first. */
    public static List<GameRequestContent> sentForTest() {
        return new ArrayList<>(sent);
    }
}
