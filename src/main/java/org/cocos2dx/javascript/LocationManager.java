/*
 * Fetches the device position, turns it into a place description with Geocoder, and reports
 * outcomes to the game script as call text posted through sendBundle to the activity's handler.
 * checkLocation checks or requests the location permission group, then getLastKnownLocation picks
 * a provider and uses either the last known fix or the first live update. showLocation hands those
 * coordinates to getCtry2, which geocodes them and builds the success payload. All state is
 * static, so every instance and static method shares one activity, user id and provider, and the
 * constructor must set act before any method that uses it runs.
 */
package org.cocos2dx.javascript;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.List;

public class LocationManager implements LocationListener {


    /**
     * Shared by all instances; each new instance replaces it, and sendBundle, the permission
     * checks and Geocoder all rely on it.
     */
    public static AppActivity act;

    /**
     * Status codes sent as the first argument of the script call: 200 followed by a place object
     * on success, the others alone on failure.
     */
    public static String  CODE_PERMISSION_EROR = "101";
    public static String  CODE_PERMISSION_EXCEPTION = "100";
    public static String  CODE_LOCATION_NOT_OBJECT = "102";
    public static String  CODE_LOCATION_NOT_EXCEPTION = "103";
    public static String  CODE_LOCATION_SUCCESS = "200";
    /**
     * Set by getLocation and getCtry2 and written into the success payload.
     */
    public static String userId = "";
    public static final double EARTH_RADIUS = 6378137.0;
    /**
     * Chosen by getLastKnownLocation and reused for requestLocationUpdates.
     */
    public static String locationProvider;
    public static String TAG="LocalLL";

    public LocationManager(AppActivity act) {
        LocationManager.act = act;
    }


    /**
     * Receives the fix requested by requestLocationUpdates in getLastKnownLocation.
     */
    @Override
    public void onLocationChanged(Location location) {

        Log.d(TAG,"定位发生变化");

        // One fix answers the request; later updates would each send another result.
        ((android.location.LocationManager) act.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
        showLocation(location);
    }

    /**
     * These provider callbacks are empty, so no result is sent from them.
     */
    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
  
    }

    @Override
    public void onProviderEnabled(String s) {
        
    }

    @Override
    public void onProviderDisabled(String s) {
        
    }

    public void checkLocation(){
        Boolean isOpen =  isOpenLoccationPremission();
        if(isOpen){
            Log.d(TAG,"权限已开启直接获取定位");
            getLastKnownLocation();
            //说明已经具有当前权限
        }else{
            // When userId holds the text true, no permission request is made and code 100 is sent
            // at once.
            if(userId.equals("true")){
                Log.d(TAG,"获取定位权限失败");
                String string = "cc.vv.utils.locationRes("+CODE_PERMISSION_EXCEPTION+")";
                sendBundle(string,100);
            }else{
                try {
                    Log.d(TAG,"开始调用定位权限");
                    // A grant goes straight to getLastKnownLocation, a denial sends code 101, and
                    // an exception while starting the request sends code 100.
                    AndPermission.with(act)
                            .permission(Permission.Group.LOCATION)
                            .onGranted(result -> {
                                Log.d(TAG,"定位权限调用成功");

                                getLastKnownLocation();
                            })
                            .onDenied(result -> {
                                Log.d(TAG,"定位权限调用失败");
                                String string = "cc.vv.utils.locationRes("+ CODE_PERMISSION_EROR +")";
                                sendBundle(string,100);
                            })
                            .start();
                }catch (Exception e){
                    Log.d(TAG,"获取定位权限异常"+e);
                    String string = "cc.vv.utils.locationRes("+ CODE_PERMISSION_EXCEPTION +")";
                    sendBundle(string,100);
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    public void getLastKnownLocation() {
        Log.d(TAG,"获取数据");
        try {
            android.location.LocationManager locationManager = (android.location.LocationManager) act.getSystemService(Context.LOCATION_SERVICE);
            // true limits the list to enabled providers.
            List<String> providers = locationManager.getProviders(true);
            /**
             * 获取Android位置服务提供者，获取位置信息
             * 位置服务提供者，以字符串形式存入providers中
             * 常见的位置提供者有：LocationManager.GPS_PROVIDER,LocationManager.NETWORK_PROVIDER
             */
            if (providers.contains(android.location.LocationManager.NETWORK_PROVIDER)) {
                // The network provider is preferred over GPS when both are enabled; with neither,
                // code 102 is sent and nothing else happens.
                locationProvider = android.location.LocationManager.NETWORK_PROVIDER;
            } else if (providers.contains(android.location.LocationManager.GPS_PROVIDER)) {
                locationProvider = android.location.LocationManager.GPS_PROVIDER;
            } else {
                Log.d(TAG,"没有可用的位置提供器");
                String string = "cc.vv.utils.locationRes("+ CODE_LOCATION_NOT_OBJECT +")";
                sendBundle(string,100);
                //没有可用的位置提供器
                return;
            }
            // A remembered fix, possibly old, is used as is when present.
            Location location = locationManager.getLastKnownLocation(locationProvider);
            if (location != null) {
                //不为空,显示地理位置经纬度
                showLocation(location);
            }else{
                // The first update reaches onLocationChanged, which stops the updates and hands it
                // to showLocation.
                locationManager.requestLocationUpdates(locationProvider, 0, 0, this);
            }
        }catch (Exception e){
            // Any failure here, including a SecurityException when permission is missing, sends
            // code 103.
            Log.d(TAG,"得到位置对象异常"+e);
            String string = "cc.vv.utils.locationRes("+ CODE_LOCATION_NOT_EXCEPTION +")";
            sendBundle(string,100);
        }

    }

    public void showLocation(Location location) {

        Log.d(TAG,"获取到了经纬度");

        // Coordinates become decimal text, e.g. 31.23, and getCtry2 parses them back after
        // receiving them with the stored userId.
        String latitude = "" + location.getLatitude();
        String longitude = "" + location.getLongitude();
        String string = "纬度：" + latitude +
                "经度：" + longitude;
        Log.d(TAG,string);
        getCtry2(userId,longitude,latitude);
    }

    public static String stringToNull(String key){
        // Null, empty and unknown all map to unknown, so each place field in the payload carries
        // some text.
        if(TextUtils.isEmpty(key)||TextUtils.equals(key,"")||TextUtils.equals(key,"unknown")){
            return "unknown";
        }
        return key;
    }

    /**
     * Builds the argument, e.g. locationRes(200,{userId:'u1',latitude:'31.23',...,address:'...'}).
     * Each value sits between single quotes, with its quotes and backslashes escaped.
     */
    public static void successBunld(String latitude,String longitude,String countryName,String countryCode,String adminArea,String locality,String name,String address){
        // Geocoder fields may be null and become unknown here; latitude and longitude are passed
        // through unchanged.
        countryName = stringToNull(countryName);
        countryCode = stringToNull(countryCode);
        adminArea = stringToNull(adminArea);
        locality = stringToNull(locality);
        name = stringToNull(name);
        address = stringToNull(address);
        StringBuilder builder = new StringBuilder();
        builder.append(CODE_LOCATION_SUCCESS);
        builder.append(",{");
        builder.append("userId:");
        builder.append(quoted(userId)+",");
        builder.append("latitude:");
        builder.append(quoted(latitude)+",");
        builder.append("longitude:");
        builder.append(quoted(longitude)+",");
        builder.append("country:");
        builder.append(quoted(countryName)+",");
        builder.append("countryCode:");
        builder.append(quoted(countryCode)+",");
        builder.append("adminArea:");
        builder.append(quoted(adminArea)+",");
        builder.append("city:");
        builder.append(quoted(locality)+",");
        builder.append("featName:");
        builder.append(quoted(name)+",");
        builder.append("address:");
        builder.append(quoted(address));
        builder.append("}");
        Log.d(TAG,"获取定位成功 "+builder.toString());
        // The finished text is handed to sendBundle with message code 100.
        String string = "cc.vv.utils.locationRes("+builder.toString()+")";
        sendBundle(string,100);
    }

    /** The value as a script string literal, e.g. o'k becomes 'o\'k'. */
    static String quoted(String value) {
        // String.valueOf turns null into the text null before quoting. Backslashes are escaped
        // first so the backslashes added before quotes are not doubled.
        return "'" + String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'") + "'";
    }

    @SuppressLint("MissingPermission")
    public static void getCtry2(String userIdd, String lon /*经度*/, String lat /*纬度*/) {

        Log.d(TAG,"国外获取到了经纬度 开始转换为城市  注意:国内用户需要开启VPN");
        String country= "unknown";
        String countryCode= "unknown";
        String adminArea= "unknown";
        String locality= "unknown";
        String name= "unknown";
        String address= "unknown";

        // The permission is checked here whatever the caller; without it code 101 is sent and
        // userId stays as it was.
        Boolean isOpen =  isOpenLoccationPremission();
        if(!isOpen){
            Log.d(TAG,"没有开启定位权限获取失败");
            String string = "cc.vv.utils.locationRes("+ CODE_PERMISSION_EROR +")";
            sendBundle(string,100);
           return;

        }
        userId = userIdd;

        // Empty or unparsable text falls back to 1.0; e.g. lat abc gives 1.0, while 31.23 gives
        // 31.23.
        double latDouble = convertToDouble(lat,1);
        double lonDouble = convertToDouble(lon,1);
        List<Address> list;
        try {
            Geocoder geocoder = new Geocoder(act);
            // At most one address is requested; the loop keeps the last one's fields. An empty
            // list or any exception leaves them all unknown, yet a success payload with code 200
            // is still sent.
            list = geocoder.getFromLocation(latDouble, lonDouble, 1);
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    Address add = list.get(i);
                    country = add.getCountryName();
                    countryCode = add.getCountryCode();
                    adminArea = add.getAdminArea();
                    locality = add.getLocality();
                    name = add.getFeatureName();
                    // getAddressLine(0) is null when the address has no lines; stringToNull later
                    // turns that into unknown.
                    address = add.getAddressLine(0);
                    //该 add 变量包含了所需的经纬度对应的地址
                    Log.d(TAG,"获取地址= "+"  "+add.toString());
                }
            }
        }catch (Exception e){
            Log.d(TAG,"国外获取城市错误="+e);
        }
        successBunld(lat,lon,country,countryCode,adminArea,locality,name,address);
    }


    /**
     * 将 String 类型转换为 Double 类型的方法。
     */
    public static double convertToDouble(String value, double defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }

        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Starts no location work itself: it stores the user id, which showLocation later passes to
     * getCtry2, and posts message 115 with empty text.
     */
    public static void getLocation(String userIdd) {
        Log.d(TAG,"获取定位权限1 - 开始");
        userId = userIdd;

        sendBundle("",115);

    }

    public static boolean isOpenLoccationPremission(){
        // Checked against the shared act, so the constructor must have run first.
        Boolean isOpen =  AndPermission.hasPermissions(act, Permission.Group.LOCATION);
        Log.d(TAG,"是否开启定位权限="+isOpen);
        return  isOpen;
    }

    public static void sendBundle(String string,int what){
        // Each message carries the script text under the key FUN and the code in what; act.handler
        // decides what to do with them, so act must be set.
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putString("FUN", string);
        msg.what = what;
        msg.setData(data);
        act.handler.sendMessage(msg);
    }
}
