/* Stand-in (stubs/) for the Google Mobile Ads SDK's OnInitializationCompleteListener: told when initialisation ends. */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
