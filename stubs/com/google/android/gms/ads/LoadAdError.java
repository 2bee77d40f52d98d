// Plain stand-in for Google Mobile Ads (not served; README.md, "Stand-ins"): the error a load
// reports; the stand-ins only ever report code 3, "No fill".
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
