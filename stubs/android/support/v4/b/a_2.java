/*
 * Stand-in for the support library's permission check, which no registry here serves: hands on
 * to the framework's own check for this process.
 */
package android.support.v4.b;

import android.content.Context;
import android.os.Process;

public class a_2 {

    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
