/*
 * Stand-in for the crash-reporting service's start call, which can't be had here: it takes the
 * kit and reports nothing.
 */
package a.a.a.a;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class c {

    public static void a(Context context, Crashlytics kit) {
    }
}
