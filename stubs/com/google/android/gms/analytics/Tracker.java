/* Stand-in for the analytics library's tracker: analytics services are not rebuilt, so it sends nothing. */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> hit) {
    }
}
