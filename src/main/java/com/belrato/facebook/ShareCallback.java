/*
 * Relays the results of fbMannager.shareDialog, where the constructor registers this callback, to
 * the script side. Success posts fbShareSuccess, cancel posts fbShareCancel and error posts
 * fbErrorCancel, each as message type 100 through sendBundle.
 */
package com.belrato.facebook;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

import org.cocos2dx.javascript.AppActivity;

class ShareCallback implements FacebookCallback<Sharer.Result> {
    final AppActivity activity;
    final fbMannager manager;

    ShareCallback(fbMannager manager, AppActivity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onSuccess(Sharer.Result result) {
        fbMannager.LogTips(fbMannager.logShareTag, "fb分享成功");
        fbMannager.sendBundle("cc.vv.utils.fbShareSuccess()", 100);
    }

    @Override
    public void onCancel() {
        fbMannager.LogTips(fbMannager.logShareTag, "fb已被取消");
        fbMannager.sendBundle("cc.vv.utils.fbShareCancel()", 100);
    }

    @Override
    public void onError(FacebookException exception) {
        // The exception itself is not forwarded, so the script only learns that the share failed.
        fbMannager.LogTips(fbMannager.logShareTag, "fb分享失败");
        fbMannager.sendBundle("cc.vv.utils.fbErrorCancel()", 100);
    }
}
