// Plain stand-in for Google Mobile Ads (not served; README.md, "Stand-ins"): native ad options,
// which hold nothing.
package com.google.android.gms.ads.nativead;

public final class NativeAdOptions {
    private NativeAdOptions() {
    }

    public static final class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
