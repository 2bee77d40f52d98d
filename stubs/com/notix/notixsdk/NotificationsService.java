// Plain stand-in for the Notix push SDK (not served; README.md, "Stand-ins"): it loads no
// notification image, so the app falls back to its own icon.
package com.notix.notixsdk;

import android.graphics.Bitmap;

public class NotificationsService {
    public Bitmap loadImg(String url) {
        return null;
    }
}
