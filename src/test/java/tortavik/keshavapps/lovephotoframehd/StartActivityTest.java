/*
 * Robolectric tests of StartActivity's daily app list, its store links, its background tap and its
 * storage permission requests. Before each test a local AppListServer serves
 * stubs/appserver/apps.txt, and the JVM's HTTP proxy is pointed at it so the activity's requests
 * land there; a test may stop it or serve another file. The package-named preferences hold the
 * saved date and list, and saveToday writes them before a start. settle idles the main looper
 * until replies and images have arrived.
 */
package tortavik.keshavapps.lovephotoframehd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import appserver.AppListServer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    Application application = RuntimeEnvironment.getApplication();
    /**
     * The same preferences the tests read "todaydate" and "applist" from, so they observe what the
     * activity saved.
     */
    SharedPreferences prefs = application.getSharedPreferences(application.getPackageName(), Context.MODE_PRIVATE);
    /**
     * Day, short month name and four-digit year in the default locale; saving it as "todaydate"
     * makes the activity take the saved list as current.
     */
    String today = new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
    HttpServer server;

    @Before
    public void serveSampleList() throws Exception {
        serve(Paths.get("stubs/appserver/apps.txt"));
    }

    @After
    public void stop() {
        server.stop(0);
        // Releases the image loader singleton's setup so the next test's activity starts afresh.
        ImageLoader.getInstance().destroy();
    }

    void serve(Path appList) throws Exception {
        // Port 0 lets the system pick a free port; the real one is read back below.
        server = AppListServer.start(appList, 0);
        // Any host the activity asks for goes through this proxy, so its URL host need not
        // resolve.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    void saveToday(String appList) {
        // commit writes synchronously, so the values exist before the activity reads them.
        prefs.edit().putString("todaydate", today).putString("applist", appList).commit();
    }

    /** Idles the main thread, where replies and images arrive, until done (bounded). */
    static void settle(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 50 ms, about ten seconds; it returns quietly on timeout and the
        // caller's assertions report the failure.
        for (int round = 0; round < 200 && !done.getAsBoolean(); round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Starts the start screen and waits until its fetch, if any, has answered. */
    static StartActivity start() throws InterruptedException {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Returns at once when no fetch runs, since the progress view is then already hidden.
        settle(() -> activity.progressView.getVisibility() != View.VISIBLE);
        return activity;
    }

    static String name(StartActivity activity, int position) {
        // getChildAt takes a child index, which equals the adapter position only while the grid is
        // unscrolled.
        return ((TextView) activity.appGrid.getChildAt(position).findViewById(R.id.tv_app_name)).getText().toString();
    }

    static Intent tap(StartActivity activity, int position) {
        // The item id passed is the position; the result is null when the click starts nothing.
        activity.appGrid.performItemClick(activity.appGrid.getChildAt(position), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstStartOfDayShowsServedAppsButThisOneAndSavesThem() throws Exception {
        StartActivity activity = start();

        // Per the test's name, the app's own package is dropped from the served list, leaving two
        // cells.
        assertEquals(2, activity.appGrid.getCount());
        assertEquals("Sunset Frames", name(activity, 0));
        assertEquals("Pet Frames", name(activity, 1));
        ImageView icon = activity.appGrid.getChildAt(0).findViewById(R.id.iv_app_logo);
        // Icons load asynchronously from the server's /icons/ path, so wait for a bitmap.
        settle(() -> icon.getDrawable() instanceof BitmapDrawable);
        assertTrue(icon.getDrawable() instanceof BitmapDrawable);

        assertEquals(today, prefs.getString("todaydate", ""));
        // The list is saved as a JSON array; index 1 is the second app.
        JSONArray saved = new JSONArray(prefs.getString("applist", ""));
        assertEquals(2, saved.length());
        assertEquals("com.example.petframes", saved.getJSONObject(1).getString("package"));
        assertEquals(Uri.parse("market://details?id=com.example.petframes"), tap(activity, 1).getData());
    }

    @Test
    public void sameDayShowsSavedListWithoutRequest() throws Exception {
        saveToday("[{\"package\":\"com.example.saved\",\"name\":\"Saved\",\"icon_link\":\"\"}]");
        // The counter is static and spans tests, so compare against a snapshot rather than zero.
        int requests = AppListServer.requests.get();

        StartActivity activity = start();

        assertEquals(1, activity.appGrid.getCount());
        assertEquals("Saved", name(activity, 0));
        assertEquals(View.GONE, activity.progressView.getVisibility());
        assertEquals(requests, AppListServer.requests.get());
    }

    @Test
    public void badStatusOrNoServerShowsNotFoundAndSavesNothing() throws Exception {
        server.stop(0);
        // An empty list file makes the server answer status "0" with empty data.
        serve(Files.createTempFile("empty", ".txt"));
        StartActivity activity = start();
        assertEquals(View.VISIBLE, activity.notFoundText.getVisibility());
        assertFalse(prefs.contains("todaydate"));

        // With the server gone the proxy port refuses connections, the no-server case.
        server.stop(0);
        activity = start();
        assertEquals(View.GONE, activity.progressView.getVisibility());
        assertEquals(View.VISIBLE, activity.notFoundText.getVisibility());
        assertFalse(prefs.contains("applist"));
    }

    @Test
    public void tapOpensStoreElseItsWebPageAndSkipsEmptyPackages() throws Exception {
        saveToday("[{\"package\":\"com.example.one\",\"name\":\"One\",\"icon_link\":\"\"},"
                + "{\"package\":\"\",\"name\":\"Empty\",\"icon_link\":\"\"},"
                + "{\"package\":\"null\",\"name\":\"Null\",\"icon_link\":\"\"}]");
        // Granted first, so start asks for no permissions during this test.
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Intents nothing resolves now fail to start, so only URIs registered through handle can
        // open.
        shadowOf(application).checkActivities(true);
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.example.one");
        Uri market = Uri.parse("market://details?id=com.example.one");
        handle(web);
        StartActivity activity = start();

        // Only the web page resolves yet, so the tap falls back to it.
        assertEquals(web, tap(activity, 0).getData());
        handle(market);
        // Once the market URI resolves it is chosen over the web page.
        assertEquals(market, tap(activity, 0).getData());
        // Cells with an empty or "null" package start nothing.
        assertNull(tap(activity, 1));
        assertNull(tap(activity, 2));
    }

    void handle(Uri uri) {
        // An empty ResolveInfo is enough for a VIEW intent with this exact URI to resolve.
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, uri), new ResolveInfo());
    }

    @Test
    public void backgroundTapOpensFramesScreenWithEachFrame() throws Exception {
        StartActivity activity = start();
        activity.startLayout.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // CLEAR_TOP must be set on the intent that opens the frames screen.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        MainActivity frames = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        GridView grid = frames.findViewById(R.id.gv_frames);
        assertEquals(3, grid.getCount());
        // Each frame cell is itself the ImageView.
        ImageView frame = (ImageView) grid.getChildAt(2);
        settle(() -> frame.getDrawable() instanceof BitmapDrawable);
        assertTrue(frame.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void startAsksForStoragePermissionsNotYetGranted() throws Exception {
        StartActivity activity = start();
        // With nothing granted, both storage permissions are asked for together, under request
        // code 1.
        assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);

        // After write is granted, only read is asked for on the next start.
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = start();
        assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }
}
