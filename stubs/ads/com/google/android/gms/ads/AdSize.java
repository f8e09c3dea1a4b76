// Stand-in for the ads SDK (com.google.android.gms.ads): no network and no ad content.
package com.google.android.gms.ads;

public class AdSize {
    /**
     * Holds no width or height here, unlike the SDK's sized constant.
     */
    public static final AdSize SMART_BANNER = new AdSize();
}
