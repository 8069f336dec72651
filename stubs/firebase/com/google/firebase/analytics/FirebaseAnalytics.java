/*
 * Stand-in for Firebase Analytics, the GA4 client of Android apps, which the registries here do
 * not serve. It sends nothing: each logged event is kept in order, with its parameters, and
 * printed as one line.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    /** Every event logged so far: its name and its parameters. */
    public final List<Pair<String, Bundle>> events = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null)
            instance = new FirebaseAnalytics();
        return instance;
    }

    /**
     * Records and prints only; real Firebase queues events for upload.
     */
    public void logEvent(String name, Bundle params) {
        events.add(Pair.create(name, params));
        System.out.println("GA4 " + name + " " + params);
    }
}
