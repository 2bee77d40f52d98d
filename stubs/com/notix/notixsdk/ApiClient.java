// Plain stand-in for the Notix push SDK (not served; README.md, "Stand-ins"): the client that
// would register a device token with the push service; it subscribes nothing.
package com.notix.notixsdk;

import android.content.Context;

public class ApiClient {
    public void subscribe(Context context, String appId, String uuid, String packageName, String token) {
    }
}
