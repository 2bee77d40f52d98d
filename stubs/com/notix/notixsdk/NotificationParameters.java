// Plain stand-in for the Notix push SDK (not served; README.md, "Stand-ins"): the look of a push
// notification, as the app fills it in.
package com.notix.notixsdk;

public class NotificationParameters {
    public int defaults;
    public String title;
    public String text;
    public int smallIcon;
    public int largeIcon;
    public long[] vibrationPattern;
    public int color;
}
