// Plain stand-in for the Mintegral SDK (not served; README.md, "Stand-ins"): what a closed ad
// reports; no stand-in ad is ever shown, so none is made.
package com.mbridge.msdk.out;

public class RewardInfo {
    private final boolean completeView;

    public RewardInfo(boolean completeView) {
        this.completeView = completeView;
    }

    public boolean isCompleteView() {
        return completeView;
    }
}
