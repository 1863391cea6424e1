/*
 * Hosts the Cocos2d-x game and routes native work. onCreate builds a BaseHandler on this activity
 * and then each manager, passing this to it. Managers later post Messages to handler. onMessage,
 * the MessageListener hook, switches on msg.what: it either runs a script string from the bundle
 * on the GL thread or calls a manager directly. Activity results go to the Facebook, avatar and
 * invite managers, and onDestroy calls GooglePlayPay.onDestory before the engine's own teardown.
 */
package org.cocos2dx.javascript;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.belrato.facebook.fbMannager;
import com.belrato.google.InMobiMannage;
import com.belrato.google.adsMannager;
import com.calvotor.utils.BaseHandler;
import com.google.firebaseInvite.fireBaseInvite;
import com.google.pay.GooglePlayPay;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * The start: builds every manager once and runs the messages they post to handler, either as
 * work on this thread or as scripts for the engine.
 */
public class AppActivity extends Cocos2dxActivity implements BaseHandler.MessageListener {
    public BaseHandler<AppActivity> handler;
    /**
     * Static so that the static googlePay can reach it. Each onCreate replaces it with the newest
     * activity's instance.
     */
    private static GooglePlayPay googlePlayPay;
    private NativeMethod nativeMethod;
    private AvatarManager avatarManager;
    private LocationManager locationManager;
    private fireBaseInvite invite;
    private fbMannager facebook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The managers post to handler as they are built, so it comes first.
        handler = new BaseHandler<>(this);
        nativeMethod = new NativeMethod(this);
        avatarManager = new AvatarManager(this);
        locationManager = new LocationManager(this);
        new PermissionsChecker(this);
        new StatisticsMannage(this);
        googlePlayPay = new GooglePlayPay(this);
        invite = new fireBaseInvite(this);
        facebook = new fbMannager(this);
        // These two managers keep themselves in their own static fields (adsMannager.act and
        // InMobiMannage.manager), so this activity holds no reference to them.
        new adsMannager(this);
        new InMobiMannage(this);
    }

    /** The scripts' purchase call: GooglePlayPay.googlePay is an instance method. */
    public static void googlePay(String json) {
        // Needs an activity to have been created first, because googlePlayPay is set only in
        // onCreate.
        googlePlayPay.googlePay(json);
    }

    @Override
    public void onMessage(Message msg) {
        Bundle data = msg.getData();
        switch (msg.what) {
            // Code 100 carries its script under FUN, as AdvMannage.AdvResult sends it; codes 105
            // and 106 carry theirs under photoFunc.
            case 100:
                runScript(data.getString("FUN"));
                break;
            case 105:
            case 106:
                runScript(data.getString("photoFunc"));
                break;
            case 101:
                // Code 101 puts the MSG string on the clipboard as plain text.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("MSG", data.getString("MSG")));
                break;
            case 103:
                nativeMethod.saveImageMedia(data.getString("path"));
                break;
            case 110:
                // sendInvite is called on the class, not on invite. The instance is used here only
                // for activity results.
                fireBaseInvite.sendInvite(data.getString("inviteTitle"), data.getString("message"),
                        data.getString("url"), data.getString("imageURL"), data.getString("context"));
                break;
            case 111:
                facebook.fbShareImage(data.getString("path"), data.getString("title"),
                        data.getString("isAssets"), data.getString("url"));
                break;
            case 112:
                facebook.fbShareLinkUrl(data.getString("title"), data.getString("desc"), data.getString("url"));
                break;
            case 113:
                avatarManager.startPhoto(data.getString("type"));
                break;
            case 115:
                locationManager.checkLocation();
                break;
            // Messages with unknown codes are dropped without effect.
            default:
                break;
        }
    }

    private void runScript(final String script) {
        // Cocos2d-x runs its JavaScript engine on the GL thread, so evalString is handed there
        // instead of running on the thread that received the message.
        runOnGLThread(() -> Cocos2dxJavascriptJavaBridge.evalString(script));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to all three managers, so each must pick out its own request codes.
        // fbMannager's callbackManager is static and is reached through the class.
        fbMannager.callbackManager.onActivityResult(requestCode, resultCode, data);
        avatarManager.onActivityResult(requestCode, resultCode, data);
        invite.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // onDestory runs before super.onDestroy, so the pay manager is shut down while the
        // activity is still alive.
        googlePlayPay.onDestory();
        super.onDestroy();
    }
}
