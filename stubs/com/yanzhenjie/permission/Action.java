/* Stand-in (stubs/) for AndPermission's Action: the callback of a permission request. */
package com.yanzhenjie.permission;

import java.util.List;

public interface Action {
    void onAction(List<String> permissions);
}
