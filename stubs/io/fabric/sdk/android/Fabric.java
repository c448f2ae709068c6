/*
 * Stand-in for the crash-reporting service's start call, which can't be had here: it takes the
 * kit and reports nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {

    public static void with(Context context, Crashlytics kit) {
    }
}
