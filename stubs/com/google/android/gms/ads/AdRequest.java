// Plain stand-in for Google Mobile Ads (play-services-ads is not served with the classes the app
// calls; README.md, "Stand-ins"): a request carries nothing, and no ad is ever loaded for it.
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code every stand-in load reports: the request got no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
