/*
 * Receives the results of the SDK login flow, as registered with LoginManager in fbMannager's
 * constructor, and relays them to the script side. Success is handled by
 * fbMannager.fbLoginSuccess; cancel and error post fbLoginCancel or fbLoginErroe calls through
 * sendBundle.
 */
package com.belrato.facebook;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

import org.cocos2dx.javascript.AppActivity;

class LoginCallback implements FacebookCallback<LoginResult> {
    final AppActivity activity;
    final fbMannager manager;

    LoginCallback(fbMannager manager, AppActivity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        fbMannager.LogTips(fbMannager.logTag, "fb登入成功");
        // loginResult is not read, because the SDK has already set the current token that
        // fbLoginSuccess reads.
        fbMannager.fbLoginSuccess();
    }

    @Override
    public void onCancel() {
        fbMannager.LogTips(fbMannager.logTag, "fb登入已被取消");
        fbMannager.sendBundle("cc.vv.utils.fbLoginCancel()", 100);
    }

    @Override
    public void onError(FacebookException exception) {
        fbMannager.LogTips(fbMannager.logTag, "fb登入失败");
        fbMannager.sendBundle("cc.vv.utils.fbLoginErroe()", 100);
    }
}
