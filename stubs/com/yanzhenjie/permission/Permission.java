/* Stand-in (stubs/) for AndPermission's Permission: the permission groups the project asks for. */
package com.yanzhenjie.permission;

import android.Manifest;

public final class Permission {
    public static final class Group {
        public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
