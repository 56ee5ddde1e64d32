// Stand-in for Google Analytics v2's Tracker: takes views and events and sends them nowhere.
package com.google.analytics.tracking.android;

public class Tracker {
    public void sendView(String screen) {
    }

    public void sendEvent(String category, String action, String label, Long value) {
    }
}
