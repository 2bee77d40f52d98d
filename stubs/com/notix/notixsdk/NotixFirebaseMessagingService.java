// Plain stand-in for the Notix push SDK (not served; README.md, "Stand-ins"): the SDK's
// FirebaseMessagingService base, which the app's push service extends for the intent it fills
// in and the API client it subscribes a token with.
package com.notix.notixsdk;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;

public class NotixFirebaseMessagingService extends FirebaseMessagingService {
    protected ApiClient apiClient = new ApiClient();
    private Intent intent;

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
