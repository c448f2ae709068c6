/*
 * Launches the app under Robolectric as a manual check and reports what it shows. start reads the
 * launch intent from the manifest, opens it through launch, and passes each screen to show, which
 * waits a fixed time, prints the app's views through print and draws the window into a PNG. The
 * tap property picks at most one follow-up action. Native graphics mode is what makes the drawn
 * bitmap hold real pixels.
 */
package tortavik.keshavapps.lovephotoframehd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Android's part under Robolectric. Launches the app from its manifest, prints what the
 * screen shows and writes its screenshot to target/; -Dtap=N taps grid cell N, -Dtap=background
 * the background, -Dtap=reopen closes the app and launches it again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The package manager resolves the launcher activity from the manifest; its component
        // names the class launch builds.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<? extends Activity> app = launch(launch);
        Activity screen = show(app.get(), "start");

        // Empty by default, so only the start screen is shown.
        String tap = System.getProperty("tap", "");
        if (tap.equals("reopen")) {
            // Full teardown before relaunching, so the second start sees only what the first left
            // saved.
            app.pause().stop().destroy();
            show(launch(launch).get(), "reopen");
        } else if (tap.equals("background")) {
            screen.findViewById(R.id.rl_start).performClick();
            Intent next = shadowOf(screen).getNextStartedActivity();
            System.out.println("opens " + next.getComponent().getClassName());
            show(launch(next).get(), "frames");
        } else if (!tap.isEmpty()) {
            GridView grid = screen.findViewById(R.id.gv_apps);
            // Any other word throws NumberFormatException here.
            int cell = Integer.parseInt(tap);
            grid.performItemClick(grid.getChildAt(cell), cell, cell);
            Intent next = shadowOf(screen).getNextStartedActivity();
            // next is null when the tap started no activity.
            System.out.println("opens " + (next == null ? "nothing" : next.getAction() + " " + next.getData()));
        }
    }

    static ActivityController<? extends Activity> launch(Intent intent) throws Exception {
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<?> activity = Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(activity.asSubclass(Activity.class), intent).setup();
    }

    /** Lets replies and image loads reach the screen, then prints it and writes its screenshot. */
    static Activity show(Activity activity, String name) throws Exception {
        // A fixed 30 rounds of 100 ms, about three seconds, with no condition to stop early.
        for (int round = 0; round < 30; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        System.out.println("== " + name + ": " + activity.getClass().getSimpleName());
        View decor = activity.getWindow().getDecorView();
        print(decor, "");
        // Sized from the laid-out decor view, so the shot covers the whole window.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        // Relative to the working directory; the target folder must already exist.
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + file);
        return activity;
    }

    /** Prints each of the app's own views: its id, whether it shows, and its text, cells or image. */
    static void print(View view, String indent) {
        // Resource ids whose top byte is 0x7f belong to the app's own package; framework ids (top
        // byte 0x01) and views without an id (-1 gives 0xff) are skipped, though their children
        // are still visited.
        if ((view.getId() >>> 24) == 0x7f) {
            String line = indent + view.getResources().getResourceEntryName(view.getId())
                    + (view.isShown() ? " shown" : " hidden");
            if (view instanceof TextView) {
                line += " \"" + ((TextView) view).getText() + "\"";
            } else if (view instanceof AdapterView) {
                line += ", " + ((AdapterView<?>) view).getCount() + " cells";
            } else if (view instanceof ImageView) {
                line += ", " + ((ImageView) view).getDrawable().getClass().getSimpleName();
            }
            System.out.println(line);
            // Indentation grows only beneath printed views, so the output nests by the app's own
            // views.
            indent += "  ";
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
