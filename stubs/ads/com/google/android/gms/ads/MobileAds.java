// Stand-in for the ads SDK (com.google.android.gms.ads): no network and no ad content.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Ignores both arguments, where the SDK sets itself up with the given app ID.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
