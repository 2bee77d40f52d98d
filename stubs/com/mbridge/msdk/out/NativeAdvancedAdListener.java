// Plain stand-in for the Mintegral SDK (not served; README.md, "Stand-ins"): the listener of a
// native advanced ad, which the stand-in handler only ever calls with onLoadFailed("No fill").
package com.mbridge.msdk.out;

public interface NativeAdvancedAdListener {
    void onLoadFailed(MBridgeIds ids, String msg);

    void onLoadSuccessed(MBridgeIds ids);

    void onLogImpression(MBridgeIds ids);

    void onClick(MBridgeIds ids);

    void onLeaveApp(MBridgeIds ids);

    void showFullScreen(MBridgeIds ids);

    void closeFullScreen(MBridgeIds ids);

    void onClose(MBridgeIds ids);
}
