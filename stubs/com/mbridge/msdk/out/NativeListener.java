// Plain stand-in for the Mintegral SDK (not served; README.md, "Stand-ins"): the native ad
// listener, which the stand-in MBNativeHandler only ever calls with onAdLoadError("No fill").
package com.mbridge.msdk.out;

import java.util.List;

public class NativeListener {
    public interface NativeAdListener {
        void onAdLoaded(List<Campaign> campaigns, int template);

        void onAdLoadError(String message);

        void onAdClick(Campaign campaign);

        void onAdFramesLoaded(List<Frame> frames);

        void onLoggingImpression(int adSourceType);
    }
}
