/*
 * Stand-in for the support library's compat activity, which no registry here serves: a plain
 * framework Activity.
 */
package android.support.v7.app;

import android.app.Activity;

public class c extends Activity {
}
