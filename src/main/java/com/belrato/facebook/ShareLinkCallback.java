/*
 * Receives the result of a link shared through ShareApi, which fbShareLinkUrl uses when the share
 * dialog cannot show the link. Success posts fbShareSuccess. Cancel and error both post
 * fbErrorCancel, so the script cannot tell them apart.
 */
package com.belrato.facebook;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

class ShareLinkCallback implements FacebookCallback<Sharer.Result> {
    final fbMannager manager;

    ShareLinkCallback(fbMannager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Sharer.Result result) {
        fbMannager.LogTips(fbMannager.logShareTag, "ShareApi 分享图片成功");
        fbMannager.sendBundle("cc.vv.utils.fbShareSuccess()", 100);
    }

    @Override
    public void onCancel() {
        fbMannager.LogTips(fbMannager.logShareTag, "ShareApi 分享图片取消");
        fbMannager.sendBundle("cc.vv.utils.fbErrorCancel()", 100);
    }

    @Override
    public void onError(FacebookException exception) {
        fbMannager.LogTips(fbMannager.logShareTag, "ShareApi 分享图片失败");
        fbMannager.sendBundle("cc.vv.utils.fbErrorCancel()", 100);
    }
}
