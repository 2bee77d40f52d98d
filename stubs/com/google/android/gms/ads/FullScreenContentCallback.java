// Plain stand-in for Google Mobile Ads (not served; README.md, "Stand-ins"): the callback of a
// full-screen ad; no stand-in ad is ever shown, so nothing calls it.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
