// Plain stand-in for the Mintegral SDK (not served; README.md, "Stand-ins"): the SDK's network
// state receiver; with no SDK behind it there is nothing to tell, so it ignores what it hears.
package com.mbridge.msdk.videocommon.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetStateOnReceive extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
