/* Stand-in (stubs/) for AndPermission's invisible activity: asks the system for one request's missing permissions, then answers that request. */
package com.yanzhenjie.permission;

import android.app.Activity;
import android.os.Bundle;

public class PermissionActivity extends Activity {
    static final String EXTRA_ID = "request";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int id = getIntent().getIntExtra(EXTRA_ID, -1);
        AndPermission.Request request = AndPermission.pending.get(id);
        if (request == null) {
            finish();
        } else {
            requestPermissions(request.missingPermissions(), id);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AndPermission.Request request = AndPermission.pending.remove(requestCode);
        if (request != null) {
            request.answer();
        }
        finish();
    }
}
