// Plain stand-in for Google Mobile Ads (not served; README.md, "Stand-ins"): a native ad, which
// no stand-in ever loads.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public abstract void destroy();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
