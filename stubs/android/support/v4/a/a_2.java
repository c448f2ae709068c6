/*
 * Stand-in for the support library's permission request, which no registry here serves: hands on
 * to the framework's own request (API 23 and up).
 */
package android.support.v4.a;

import android.app.Activity;

public class a_2 {

    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
