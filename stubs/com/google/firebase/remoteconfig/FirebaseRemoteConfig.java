// Replacement for Firebase Remote Config (not served): it keeps the in-app defaults set through
// setDefaultsAsync (res/xml/remote_config_defaults) and answers every read from them, or from a value
// set for this machine; there is no server, so a fetch activates nothing new (README.md, "Stand-ins").
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;

public class FirebaseRemoteConfig {
    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static FirebaseRemoteConfig instance;

    private final Context context;
    private final Map<String, String> defaults = new HashMap<>();

    private FirebaseRemoteConfig(Context context) {
        this.context = context;
    }

    /** The instance of the default FirebaseApp, which must be initialised first. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig(FirebaseApp.getInstance().getApplicationContext());
        }
        return instance;
    }

    /** Reads a defaults file: {@code <defaultsMap><entry><key/><value/></entry>...</defaultsMap>}. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> read = new HashMap<>();
        try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && tag != null) {
                    if (tag.equals("key")) key = parser.getText();
                    else if (tag.equals("value")) value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if (parser.getName().equals("entry") && key != null) {
                        read.put(key, value == null ? "" : value);
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            // An XML parse or read error fails the task and keeps nothing from the file, where
            // Firebase logs it and keeps the entries read before it.
            return Tasks.forException(e);
        }
        synchronized (defaults) {
            // Merges, so keys from earlier calls stay; Firebase replaces the whole set of defaults
            // on each call.
            defaults.putAll(read);
        }
        return Tasks.forResult(null);
    }

    /** Succeeds with false: no fetched values exist, so nothing new is activated. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    /** A value set for this machine (system property "elrotia.remote." + key) stands before the default, as a fetched one would. */
    public FirebaseRemoteConfigValue getValue(String key) {
        synchronized (defaults) {
            return new FirebaseRemoteConfigValue(System.getProperty("elrotia.remote." + key, defaults.get(key)));
        }
    }

    public String getString(String key) {
        return getValue(key).asString();
    }

    public boolean getBoolean(String key) {
        return getValue(key).asBoolean();
    }

    public long getLong(String key) {
        return getValue(key).asLong();
    }

    /** One value: a key without a default reads as "", false or 0. */
    public static class FirebaseRemoteConfigValue {
        private final String value;

        FirebaseRemoteConfigValue(String value) {
            this.value = value;
        }

        public String asString() {
            return value == null ? "" : value;
        }

        public boolean asBoolean() {
            // Any other text reads false here; Firebase throws IllegalArgumentException for a
            // value that is neither a true nor a false word.
            return value != null && TRUE.matcher(value.trim()).matches();
        }

        public long asLong() {
            if (value == null) return 0L;
            try {
                return Long.parseLong(value.trim());
            } catch (NumberFormatException e) {
                // Firebase throws IllegalArgumentException here instead of giving 0.
                return 0L;
            }
        }
    }
}
