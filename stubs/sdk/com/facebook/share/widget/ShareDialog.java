// Stand-in for the Facebook SDK's ShareDialog. Facebook's dialog can't be shown here: with the
// device's account signed in, the link counts as posted (kept for tests) and the dialog answers with a
// post id, otherwise it answers cancel; answers come on the main looper.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog {
    private static final List<ShareLinkContent> posted = new ArrayList<>();

    private FacebookCallback<Sharer.Result> callback = null;

    public ShareDialog(Activity activity) {}

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareLinkContent content) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) return;
                if (FacebookSdk.isSignedIn(AccessToken.getCurrentAccessToken())) {
                    posted.add(content);
                    callback.onSuccess(new Sharer.Result(String.valueOf(posted.size())));
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    /** For tests: the links posted so far, oldest first. */
    public static List<ShareLinkContent> postedForTest() {
        return new ArrayList<>(posted);
    }
}
