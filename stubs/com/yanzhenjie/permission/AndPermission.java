/* Stand-in (stubs/) for AndPermission: answers permission requests from the grants the system holds, and opens this app's settings page. */
package com.yanzhenjie.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AndPermission {

    public static Request with(Context context) {
        return new Request(context);
    }

    public static boolean hasPermissions(Context context, String[]... groups) {
        for (String[] group : groups) {
            if (!missing(context, Arrays.asList(group)).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    public static SettingService permissionSetting(Context context) {
        return new SettingService(context);
    }

    static List<String> missing(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    public static class Request {
        private final Context context;
        private List<String> permissions = new ArrayList<>();
        private Action granted;
        private Action denied;

        Request(Context context) {
            this.context = context;
        }

        public Request permission(String... permissions) {
            this.permissions = Arrays.asList(permissions);
            return this;
        }

        public Request onGranted(Action granted) {
            this.granted = granted;
            return this;
        }

        public Request onDenied(Action denied) {
            this.denied = denied;
            return this;
        }

        // No prompt can be shown here: all held gives onGranted with them, else onDenied with the missing ones.
        public void start() {
            List<String> missing = missing(context, permissions);
            if (missing.isEmpty()) {
                if (granted != null) granted.onAction(permissions);
            } else if (denied != null) {
                denied.onAction(missing);
            }
        }
    }

    public static class SettingService {
        private final Context context;

        SettingService(Context context) {
            this.context = context;
        }

        public void execute() {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
        }
    }
}
