/* Stand-in (stubs/) for AndPermission: asks the system for missing permissions through PermissionActivity, answers each request, and opens this app's settings page. */
package com.yanzhenjie.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AndPermission {

    // Requests waiting for the system's answer, by the id their PermissionActivity asks with.
    static final Map<Integer, Request> pending = new HashMap<>();
    private static int nextId;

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

        // All held gives onGranted at once; else PermissionActivity asks for the missing ones and answers.
        public void start() {
            if (missing(context, permissions).isEmpty()) {
                answer();
                return;
            }
            int id = nextId++;
            pending.put(id, this);
            context.startActivity(new Intent(context, PermissionActivity.class).putExtra(PermissionActivity.EXTRA_ID, id));
        }

        String[] missingPermissions() {
            return missing(context, permissions).toArray(new String[0]);
        }

        // onGranted with the permissions when all are held, else onDenied with those still missing.
        void answer() {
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
