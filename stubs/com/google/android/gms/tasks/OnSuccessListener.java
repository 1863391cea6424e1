/* Stand-in (stubs/) for Google Play services Tasks' OnSuccessListener: told the result of a task that succeeded. */
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
