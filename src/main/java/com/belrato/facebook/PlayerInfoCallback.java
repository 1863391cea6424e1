/*
 * Forwards the Graph response for the player's profile to the script as a cc.vv.utils.fbPlayerInfo
 * call, with the JSON object inlined.
 */
package com.belrato.facebook;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

final class PlayerInfoCallback implements GraphRequest.GraphJSONObjectCallback {
    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        try {
            // A failed request gives a null object, so toString throws, the catch logs it and
            // nothing is sent.
            fbMannager.LogTips(fbMannager.logfbTag, "fb 获取到玩家信息" + object.toString());
            String js = "cc.vv.utils.fbPlayerInfo(" + object.toString() + ")";
            fbMannager.sendBundle(js, 100);
        } catch (Exception ex) {
            fbMannager.LogTips(fbMannager.logfbTag, "fb 获取到玩家信息异常" + ex);
        }
    }
}
