/* Stand-in (stubs/) for the Facebook SDK's GraphRequest: answers /me and friends requests locally from the access token. */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;

public final class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback objectCallback;
    private final GraphJSONArrayCallback arrayCallback;
    private Bundle parameters;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback objectCallback, GraphJSONArrayCallback arrayCallback) {
        this.accessToken = accessToken;
        this.objectCallback = objectCallback;
        this.arrayCallback = arrayCallback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback, null);
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, null, callback);
    }

    public void setParameters(Bundle parameters) {
        // The parameters are stored but never read, so requested fields do not change the reply.
        this.parameters = parameters;
    }

    // No Graph server: /me knows only the token's user id, and the friend list is empty.
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            GraphResponse response = new GraphResponse(accessToken == null ? "no access token" : null);
            if (objectCallback != null) {
                objectCallback.onCompleted(accessToken == null ? null
                        : new JSONObject(Collections.singletonMap("id", accessToken.getUserId())), response);
            } else {
                arrayCallback.onCompleted(accessToken == null ? null : new JSONArray(), response);
            }
        });
    }
}
