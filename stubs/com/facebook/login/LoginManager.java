/* Stand-in (stubs/) for the Facebook SDK's LoginManager: starts the login activity and turns its result into a token and a callback. */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public final class LoginManager {
    public static final int LOGIN_REQUEST_CODE = 0xFACE;

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Impl) callbackManager).register(LOGIN_REQUEST_CODE, (requestCode, resultCode, data) -> {
            String token = data == null ? null : data.getStringExtra("token");
            if (resultCode == Activity.RESULT_OK && token != null) {
                String userId = data.getStringExtra("user_id");
                // A result with no expires extra gets an expiry at epoch zero, so isExpired() is
                // true at once; unlike the SDK's, this result carries no granted or declined
                // permissions.
                AccessToken accessToken = new AccessToken(token, userId, new Date(data.getLongExtra("expires", 0L)));
                AccessToken.setCurrentAccessToken(accessToken);
                Profile.setCurrentProfile(new Profile(userId));
                callback.onSuccess(new LoginResult(accessToken));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (resultCode == Activity.RESULT_OK) {
                callback.onError(new FacebookException("login returned no token"));
            } else {
                callback.onError(new FacebookException("login failed with result code " + resultCode));
            }
            return true;
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent("com.facebook.LOGIN");
        intent.putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }
}
