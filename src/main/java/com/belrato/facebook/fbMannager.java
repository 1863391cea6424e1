/*
 * Connects the Facebook SDK to the game's script side. Static methods start login, profile and
 * friend requests, sharing and game requests, and each outcome comes back as the text of a
 * cc.vv.utils call that sendBundle posts to the activity's handler. Graph requests run
 * asynchronously and answer through the callback classes in this package. fbShareLink and
 * fbSharePhoto do no sharing themselves; they only post message 112 or 111 with their arguments.
 */
package com.belrato.facebook;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.share.ShareApi;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Date;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static. The constructor fills act, callbackManager, shareDialog and
 * requestDialog, and every static method depends on it having run. A second instance replaces
 * them.
 */
public class fbMannager {

    /**
     * Stays null until the constructor runs, and every method that posts a message or reads
     * resources goes through it.
     */
    public static AppActivity act;
    public static String logTag = "fblogin";
    public static String logShareTag = "fbShare";
    public static String loginviteTag = "fbInvite";
    /**
     * Delivers login and share-dialog results only when the activity forwards its activity results
     * to it, as the SDK requires.
     */
    public static CallbackManager callbackManager;
    public static String logfbTag = "fbInfo";


    public static void LogTips(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static ShareDialog shareDialog;
    public static GameRequestDialog requestDialog;


    /**
     * Reads the SDK's current token rather than a LoginResult, so it serves both a fresh login and
     * the stored-token path in Fblogin. A missing or expired token makes it return without posting
     * anything.
     */
    public static void fbLoginSuccess() {

        AccessToken accessToken = getaccesToken();

        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        if (!isLoggedIn) {
            return;
        }

        String userId = accessToken.getUserId();
        String token = accessToken.getToken();
        Date exires = accessToken.getExpires();

        // Stays null if building the JSON fails, and the script then receives
        // fbloginSuccess(null).
        String repData = null;

        try {

            JSONObject data = new JSONObject();
            data.put("userId", userId);
            data.put("token", token);
            // The expiry is sent as Date.toString() text in the default time zone, not as a
            // number.
            data.put("expires", exires.toString());
            repData = data.toString();

        } catch (JSONException ex) {
        }

        // 返回数据中含有 token，不写入日志
        LogTips(logTag, "fb登入成功 userId=" + userId);

        String js = "cc.vv.utils.fbloginSuccess(" + repData + ")";
        sendBundle(js, 100);
    }


    /**
     * Packs the three strings into a message with what 112 and posts it to the activity's handler,
     * so the sharing happens wherever that handler acts on it.
     */
    public static void fbShareLink(final String title,final String des,final String url) {

        Log.d(logShareTag, "开始分享 " +url);

            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("title",title);
            bundle.putString("desc",des);
            bundle.putString("url",url);
            msg.what = 112;
            msg.setData(bundle);
            act.handler.sendMessage(msg);

    }


    /**
     * Posts message 111 with the path, title, isAssets flag and a store page URL. Nothing is
     * decoded or shared here.
     */
    public static void fbSharePhoto(final String path,final String title,final String isAssets) {

        LogTips(logShareTag, "path ="+path+ "====title="+title+"======isAssets="+isAssets);

        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putString("title",title);
        bundle.putString("isAssets", isAssets);
        String bundId = "com.example.game";
        String url = "https://play.google.com/store/apps/details?id=" + bundId;
        bundle.putString("url",url);
        msg.what = 111;
        msg.setData(bundle);
        fbMannager.act.handler.sendMessage(msg);
    }


    public fbMannager(AppActivity act) {
        this.act = act;
        FacebookSdk.sdkInitialize(act);

        // The callback manager must exist before the two registerCallback calls below attach login
        // and share results to it.
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(act);
        requestDialog = new GameRequestDialog(act);

        LoginManager.getInstance().registerCallback(callbackManager, new LoginCallback(this, act));
        shareDialog.registerCallback(callbackManager, new ShareCallback(this, act));

        printKeyHash();

    }

    //打印应用签名的 Key Hash
    public void printKeyHash() {
        try {
            PackageInfo packageInfo = act.getPackageManager().getPackageInfo(
                    act.getPackageName(),
                    PackageManager.GET_SIGNATURES);

            // Each signing certificate is hashed with SHA-1 and Base64-encoded, which is the
            // key-hash form the SDK setup uses. A missing package or algorithm is ignored
            // silently.
            for (Signature signature : packageInfo.signatures) {
                try {
                    MessageDigest md;
                    md = MessageDigest.getInstance("SHA");
                    md.update(signature.toByteArray());
                    String keyhash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                    Log.d("KeyHash:", "KeyHash:  " + keyhash);
                } catch (NoSuchAlgorithmException e) {
                }
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
    }


    //facebook 登入
    public static void Fblogin() {

        // A present, unexpired token skips the login screen and reports success at once.
        AccessToken accessToken = getaccesToken();

        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        if (isLoggedIn) {
            LogTips(logTag, "accessToken 存在");
            fbLoginSuccess();
        } else {
            // The outcome arrives later at LoginCallback through callbackManager, not as a return
            // value.
            LoginManager.getInstance().logInWithReadPermissions(act, Arrays.asList("public_profile"));
        }
    }


    /**
     * Every result for the script side passes through here: the call text goes under key FUN, and
     * what is 100 at every shown call site. Calling it before the constructor has set act fails.
     */
    public static void sendBundle(String js, int msgType) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("FUN", js);
        msg.what = msgType;
        msg.setData(bundle);
        act.handler.sendMessage(msg);
    }

    //facebook 分享图片
    public void fbShareImage(String path, String title, String isAssets ,final String url) {

        LogTips(logShareTag, "开始分享图片 path=" + path + " url=" + url);
        Bitmap image = null;
        // Only the exact string "true" reads from the app's assets; any other value treats path as
        // a file path. A null isAssets throws, because equals is called on it.
        if(isAssets.equals("true")){
            image = getAssetsImage(path);
        }
        else {
            image = BitmapFactory.decodeFile(path);
        }

        // Both sources give null for a missing or undecodable image. That case is reported as
        // fbErrorCancel and ends the share.
        if(image == null){
            LogTips(logShareTag, "分享图片找不到");
            sendBundle("cc.vv.utils.fbErrorCancel()", 100);
            return;
        }

        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(image)
                .setCaption(title)
                .build();

        // The title serves both as the photo caption and as the hashtag.
        final ShareHashtag hashtag = new ShareHashtag.Builder().setHashtag(title).build();

        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .setShareHashtag(hashtag)
                .build();

        LogTips(logShareTag, "facebook 分享只在装有facebook应用才能使用");
        // If the dialog can show photos, its result reaches ShareCallback through callbackManager;
        // otherwise ShareApi shares directly and reports to SharePhotoCallback.
        if (ShareDialog.canShow(SharePhotoContent.class)) {
            LogTips(logShareTag, "ShareDialog 分享");
            shareDialog.show(content);
        } else {
            LogTips(logShareTag, "ShareApi 分享");
            ShareApi.share(content, new SharePhotoCallback(this));
        }
    }


    public void fbShareLinkUrl(String title, String des, String url) {

        LogTips(logShareTag, "开始分享连接 url=" + url);
        LogTips(logShareTag, "facebook 分享只在装有facebook应用才能使用");
        ShareLinkContent.Builder buider = new ShareLinkContent.Builder();
        buider.setContentUrl(Uri.parse(url));
        buider.setQuote(des);

        final ShareHashtag hashtag = new ShareHashtag.Builder().setHashtag(title).build();
        buider.setShareHashtag(hashtag);

        // Three paths: the dialog when it can show links, ShareApi when a current profile exists,
        // and otherwise an immediate fbErrorCancel.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            LogTips(logShareTag, "ShareDialog 分享");
            shareDialog.show(buider.build());
        } else if (Profile.getCurrentProfile() != null) {
            LogTips(logShareTag, "ShareApi 分享");
            ShareApi.share(buider.build(), new ShareLinkCallback(this));
        } else {
            LogTips(logShareTag, "分享连接失败");
            sendBundle("cc.vv.utils.fbErrorCancel()", 100);
        }
    }


    //获取图片
    public static Bitmap getAssetsImage(String path) {
        AssetManager assets = act.getResources().getAssets();
        Bitmap result = null;
        try {
            InputStream is = assets.open(path);
            result = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            LogTips(logShareTag, "获取分享图片失败");
            // On a failed open, the user also sees a toast and null is returned. An image that
            // opens but will not decode returns null without a toast, since decodeStream does not
            // throw for that.
            Toast.makeText(act.getApplicationContext(), "Sharing failure！", Toast.LENGTH_LONG).show();

        }
        return result;
    }



    public static AccessToken getaccesToken() {
        return AccessToken.getCurrentAccessToken();
    }


    /**
     * 获取fb好友列表
     */
    public static void getFBFriends() {
        try {
            // Asks the /me node for id, name and picture. executeAsync returns at once, and
            // FriendsCallback later posts fbFriendsInfo with the response object.
            GraphRequest request = GraphRequest.newMeRequest(getaccesToken(), new FriendsCallback());
            Bundle parameters = new Bundle();
            parameters.putString("fields", "id,name,picture");
            request.setParameters(parameters);
            request.executeAsync();

        } catch (Exception ex) {
            LogTips(logfbTag, "fb 获取fb好友列表异常" + ex);
        }
    }


    /**
     * 获取fb好友列表
     */
    public static void getFBFriends2() {
        try {
            getaccesToken();
            // The friends edge yields an array, which FriendsArrayCallback posts as
            // fbFriendsInfo2.
            final GraphRequest request = GraphRequest.newMyFriendsRequest(AccessToken.getCurrentAccessToken(), new FriendsArrayCallback());
            Bundle parameters = new Bundle();
            // Requests up to 5000 entries in one page; no further pages are fetched.
            parameters.putString("limit", "5000");
            parameters.putString("fields", "id,name,picture");
            request.setParameters(parameters);
            request.executeAsync();

        } catch (Exception ex) {
            LogTips(logfbTag, "fb 获取fb好友列表异常22" + ex);
        }
    }


    //fb 登入回来的资料
    public static void getLoginInfo() {
        try {
            // The response arrives later at PlayerInfoCallback, which forwards it as fbPlayerInfo.
            GraphRequest request = GraphRequest.newMeRequest(getaccesToken(), new PlayerInfoCallback());
            Bundle param = new Bundle();
            param.putString("fields","id,name,last_name,address,age_range,gender,first_name,short_name,picture,birthday,email"); // Parámetros que pedimos a facebook
            request.setParameters(param);
            request.executeAsync();
        } catch (Exception ex) {
            LogTips(logfbTag, "fb 获取到玩家信息异常" + ex);
        }
    }


    public static void inviteFriends(String tittle, String msg, String friends_id) {

        try {
            // Build or show errors are only logged, so the script gets no reply in that case.
            GameRequestContent content = new GameRequestContent.Builder()
                    .setTitle(tittle)
                    .setMessage(msg)
                    .setActionType(GameRequestContent.ActionType.SEND)
                    .build();

            requestDialog.show(content);
        } catch (Exception ex) {
            LogTips(logfbTag, "fb 邀请好友异常" + ex);
        }
    }


    public static Bitmap getPathBitmap(String path) {


        File pathFile = new File(path);
        boolean isExiste = pathFile.exists();
        if (!isExiste) {
            Log.d("压缩图片", "文件不存在");
            return null;
        }
        Log.d("压缩图片", "开始获取Bitmap");
        InputStream is = null;
        Bitmap mBitmap = null;
        // An IOException, including the file vanishing after the exists check, is logged and
        // leaves the result null.
        try {
            is = new BufferedInputStream(new FileInputStream(pathFile));
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes the pixels, not only the size: with inJustDecodeBounds the result is null.
            options.inJustDecodeBounds = false;
            mBitmap = BitmapFactory.decodeStream(is,null,options);
            is.close();
        }catch (IOException e) {
            Log.i("压缩图片出错", "压缩图片出错"+e.toString());
        }
        // Null when the file is missing or unreadable, or is not a decodable image.
        return mBitmap;
    }


}
