package com.belrato.facebook;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONArray;

final class FriendsArrayCallback implements GraphRequest.GraphJSONArrayCallback {
    @Override
    public void onCompleted(JSONArray jsonArray, GraphResponse response) {
        fbMannager.LogTips(fbMannager.logfbTag, "fb 获取fb好友列表" + jsonArray);
        // The array-form friend list goes to fbFriendsInfo2, kept apart from the object form that
        // fbFriendsInfo receives. A failed request gives null.
        String js = "cc.vv.utils.fbFriendsInfo2(" + jsonArray + ")";
        fbMannager.sendBundle(js, 100);
    }
}
