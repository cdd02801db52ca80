// Stand-in for Google Mobile Ads: serves no ad; only the members this app calls.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus status);
}
