package com.belrato.facebook;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

final class FriendsCallback implements GraphRequest.GraphJSONObjectCallback {
    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        fbMannager.LogTips(fbMannager.logfbTag, "fb 获取fb好友列表" + object);
        // The JSON object text is inlined as the single argument of fbFriendsInfo; null when the
        // request failed.
        String js = "cc.vv.utils.fbFriendsInfo(" + object + ")";
        fbMannager.sendBundle(js, 100);
    }
}
