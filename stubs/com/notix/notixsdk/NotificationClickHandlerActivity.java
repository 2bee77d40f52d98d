// Plain stand-in for the Notix push SDK (not served; README.md, "Stand-ins"): the activity a
// tapped push notification opens; it reports nothing and starts the app's own intent that the
// notification carries under "notix-notification-intent", then closes.
package com.notix.notixsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class NotificationClickHandlerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent next = getIntent().getParcelableExtra("notix-notification-intent");
        if (next != null) {
            startActivity(next);
        }
        finish();
    }
}
