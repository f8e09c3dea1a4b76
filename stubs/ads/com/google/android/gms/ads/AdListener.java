// Stand-in for the ads SDK (com.google.android.gms.ads): no network and no ad content.
package com.google.android.gms.ads;

/**
 * The SDK's AdListener also has failure and close callbacks; this one has none.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
