/* Stand-in (stubs/) for the Google Mobile Ads SDK's AdapterStatus: the state of one mediation adapter. */
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
    String getDescription();
}
