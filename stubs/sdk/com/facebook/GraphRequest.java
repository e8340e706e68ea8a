// Stand-in for the Facebook SDK's GraphRequest. No Graph server is reachable, so the request is
// answered here from the device's account (see FacebookSdk): "me", "me/friends",
// "me/invitable_friends" and "me/apprequests" read it, a DELETE of "me/permissions" succeeds. A
// request without the account's token gets Graph's invalid-token error (190), any other path an
// unknown-path error (100). Callbacks run on the main looper, as the SDK's do.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final HttpMethod httpMethod;
    private final Callback callback;
    private Bundle parameters;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = (httpMethod == null) ? HttpMethod.GET : httpMethod;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (callback != null) callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Returns nothing here, while the SDK's executeAsync returns a GraphRequestAsyncTask.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphResponse response = answer();
                if (callback != null) callback.onCompleted(response);
            }
        });
    }

    /**
     * Posts each request on its own, so their callbacks run one after another; the SDK instead
     * sends the whole collection as one batch request.
     */
    public static void executeBatchAsync(Collection<GraphRequest> requests) {
        for (GraphRequest request : requests) {
            request.executeAsync();
        }
    }

    /**
     * Parameters are never read, so "me" gives the whole account object even where a fields
     * parameter asks for fewer.
     */
    private GraphResponse answer() {
        JSONObject account = FacebookSdk.account;
        if (accessToken == null || account == null || !accessToken.getUserId().equals(account.optString("id"))) {
            return error(190, "Invalid OAuth access token.");
        }
        String path = graphPath.replaceAll("^/+|/+$", "");
        try {
            if (httpMethod == HttpMethod.GET && path.equals("me")) {
                return new GraphResponse(new JSONObject(account.toString()), null);
            }
            if (httpMethod == HttpMethod.GET && path.equals("me/friends")) {
                return new GraphResponse(new JSONObject().put("data", FacebookSdk.accountFriends), null);
            }
            if (httpMethod == HttpMethod.GET && (path.equals("me/invitable_friends") || path.equals("me/apprequests"))) {
                return new GraphResponse(new JSONObject().put("data", new JSONArray()), null);
            }
            if (httpMethod == HttpMethod.DELETE && path.equals("me/permissions")) {
                return new GraphResponse(new JSONObject().put("success", true), null);
            }
        } catch (JSONException e) {
            return error(1, e.getMessage());
        }
        return error(100, "Unknown path components: /" + path);
    }

    private static GraphResponse error(int code, String message) {
        return new GraphResponse(null, new FacebookRequestError(code, message));
    }
}
