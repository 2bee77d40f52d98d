// Plain stand-in for the Mintegral SDK (not served; README.md, "Stand-ins"): an interstitial
// handler that loads nothing; each load reports onResourceLoadFail("No fill") on the main looper,
// it is never ready, and show does nothing.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mbridge.msdk.out.MBridgeIds;

public class MBNewInterstitialHandler {
    private final MBridgeIds ids;
    private NewInterstitialListener listener;

    public MBNewInterstitialHandler(Context context, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onResourceLoadFail(ids, "No fill");
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
    }
}
