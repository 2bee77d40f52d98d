// Plain stand-in for Google Mobile Ads (not served; README.md, "Stand-ins"): the listener of an
// ad load, which the stand-ins only ever call with a "No fill" error.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
