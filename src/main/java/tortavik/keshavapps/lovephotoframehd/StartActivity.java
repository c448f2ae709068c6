/*
 * Shows a launch screen whose tap opens MainActivity, plus a grid of other apps fetched as JSON
 * over HTTP with Volley and cached in SharedPreferences at most once per calendar day. onCreate
 * configures the shared ImageLoader and computes today's date string. If the stored date matches,
 * it rebuilds the grid from the stored list; otherwise it calls fetchAppList, which drops this
 * package, fills the grid and stores the list with the date. Grid clicks read the package of the
 * tapped entry from whichever array backs the grid and open its store page. AppListAdapter turns
 * each JSON entry into an icon-and-name cell.
 */
package tortavik.keshavapps.lovephotoframehd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import io.fabric.sdk.android.Fabric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends AppCompatActivity {

    GridView appGrid;
    JSONObject response;
    /**
     * dataArray holds every entry from the last response. otherApps is the filtered copy that
     * backs the grid after a fetch, and it stays null until a fetch with status "1" succeeds in
     * this instance.
     */
    JSONArray dataArray,otherApps;
    String selectedPackage;
    ProgressBar progressView;
    TextView notFoundText;
    RelativeLayout startLayout;
    /**
     * todayDate is set once in onCreate. savedDate is the date stored with the last successful
     * fetch, or empty when there is none, and it is not updated after a fetch in this instance;
     * the click handler compares the two to pick its array.
     */
    String todayDate, savedDate, dateKey = "todaydate", appListKey = "applist", savedAppList;
    SharedPreferences prefs;

    String apiUrl = "http://www.sample-api.example/api/milestone/word.php";

    Boolean firstRun = true;


    /**
     * Returns true only when read and write external storage are both already granted. Otherwise
     * it asks for just the missing ones in a single request with code 1 and returns false, so
     * false means a request is pending, not that the user refused.
     */
    private boolean requestStoragePermissions() {

        int hasWriteStoragePermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int hasReadStoragePermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        List<String> permissions = new ArrayList<String>();

        if (hasReadStoragePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(StartActivity.this, permissions.toArray(new String[permissions.size()]), 1);
            return false;
        }
        return true;
    }



    /**
     * Downloads the app list and shows the spinner until either listener fires. The response must
     * be an object whose status is the string "1" and whose data array holds objects with a
     * package key. Any other status, a missing key or malformed JSON shows the not-found text and
     * leaves the stored date unchanged, so the next launch fetches again.
     */
    private void fetchAppList(){
        progressView.setVisibility(View.VISIBLE);
        String url = "http://apps.sample-host.example/alternate148275android.php";
        StringRequest strReq = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {

            @Override
            @SuppressLint("LongLogTag") public void onResponse(String response) {
                Log.d("StartActivity", "responce....." + response);
                progressView.setVisibility(View.GONE);

                try {
                    StartActivity.this.response = new JSONObject(response);
                    if(StartActivity.this.response.getString("status").equals("1")) {
                        dataArray = StartActivity.this.response.getJSONArray("data");
                        Log.d("ARY DATA:::", "ary is:" + dataArray);

                        StartActivity.this.otherApps = new JSONArray();

                        // Keeps every entry except this app's own package, in response order. For
                        // example, three entries where one is this package leave two cells, and
                        // grid positions then match indexes in otherApps.
                        for(int i = 0; i < StartActivity.this.dataArray.length(); i++){
                            String packgName = StartActivity.this.dataArray.getJSONObject(i).getString("package");
                            if(!packgName.equals(getPackageName())){
                                StartActivity.this.otherApps.put(StartActivity.this.dataArray.getJSONObject(i));
                            }
                        }

                        AppListAdapter appAdapter = new AppListAdapter(StartActivity.this, StartActivity.this.otherApps);
                        appGrid.setAdapter(appAdapter);

                        // Date and list are written together only after a usable response. A later
                        // launch on the same day therefore reads this exact JSON, and its indexes
                        // line up with the grid built from it.
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString(dateKey, todayDate);
                        editor.putString(appListKey, StartActivity.this.otherApps.toString());
                        editor.apply();
                    }else{
                        notFoundText.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    notFoundText.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP failure the spinner is hidden, the not-found text is shown
                // and nothing is stored.
                progressView.setVisibility(View.GONE);
                notFoundText.setVisibility(View.VISIBLE);
                error.printStackTrace();

            }
        });

        // Adding request to request queue
        Volley.newRequestQueue(this).add(strReq);

    }


    /**
     * Returns true when an active network is connected or connecting. With no active network the
     * info is null and the result is false. Only whether a link exists is checked, not whether the
     * server can be reached.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        boolean isAvailable = false;
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            isAvailable = true;
        }
        return isAvailable;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_start);

        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .build();

        // Configures the app-wide ImageLoader singleton with memory and disk caching by default,
        // MD5-hashed cache file names and a disk cache of 100 * 1024 * 1024 = 104,857,600 bytes.
        // AppListAdapter loads icons through this instance.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(defaultOptions)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(100 * 1024 * 1024)
                .build();

        ImageLoader.getInstance().init(config);

        StrictMode.VmPolicy policy = new StrictMode.VmPolicy.Builder().build();
        StrictMode.setVmPolicy(policy);

        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());

        // The string holds the day, the abbreviated month name and the four-digit year in the
        // default locale and time zone. It changes once per calendar day, which is what limits
        // fetches to one per day.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        todayDate = df.format(c.getTime());
        Log.d("StartActivity", "date is = " + todayDate);


        appGrid = findViewById(R.id.gv_apps);
        progressView = findViewById(R.id.progress_view);
        notFoundText = findViewById(R.id.not_found);

        startLayout = findViewById(R.id.rl_start);
        // A tap anywhere on the root layout opens MainActivity. CLEAR_TOP drops any activities
        // above an existing MainActivity in the task.
        startLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainActivity = new Intent(StartActivity.this.getApplicationContext(), MainActivity.class);
                mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                StartActivity.this.startActivity(mainActivity);
            }
        });

        // get shared preferences
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        // read from preferences
        savedDate = prefs.getString(dateKey, ""); // read your key
        firstRun = prefs.getBoolean("first", true);

        // On the same day the grid is rebuilt from the stored JSON without a network call. A
        // different or missing date triggers a fetch only when a network is present; offline, the
        // grid stays empty and no message is shown.
        if(savedDate.equals(todayDate)){
            // Saved date is todays date
            Log.d("StartActivity", "Today matches 2,3,.... times");
            // Get previous saved app list
            savedAppList = prefs.getString(appListKey, "");
            try {
                JSONArray array = new JSONArray(savedAppList);
                AppListAdapter appAdapter = new AppListAdapter(StartActivity.this, array);
                appGrid.setAdapter(appAdapter);

            } catch (JSONException e) {
                // Corrupt stored JSON leaves the grid empty for the rest of the day, because the
                // date still matches on each launch.
                e.printStackTrace();
            }

        }else{
            // Today is a different date
            if(isNetworkAvailable()) {
                Log.d("StartActivity", "1st time call...");
                // Fetch the list once per day
                fetchAppList();
            }
        }


        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Repeats onCreate's date test to choose the array that built the grid: the stored
                // list when it was read from preferences, otherwise otherApps from this instance's
                // fetch. Position i indexes that array directly because the adapter shows entries
                // in array order.
                boolean isToday = savedDate.equals(todayDate)?true:false;

                try {
                    if(isToday) {
                        JSONArray appListAry = new JSONArray(savedAppList);
                        JSONObject aryObj = appListAry.getJSONObject(i);
                        selectedPackage = aryObj.getString("package");
                        // An empty package, or the text "null" that getString returns for a JSON
                        // null, means there is nothing to open.
                        if(!selectedPackage.equals("") && !selectedPackage.equals("null")) {
                            Uri uri = Uri.parse("market://details?id=" + selectedPackage);
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            // NO_HISTORY keeps the store page out of the back stack. NEW_DOCUMENT
                            // with MULTIPLE_TASK opens it in its own task each time.
                            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            // The market: scheme needs a store app. Without one,
                            // ActivityNotFoundException falls back to the store web page in
                            // whatever handles http URLs.
                            try {
                                startActivity(goToMarket);
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id=" + selectedPackage)));
                            }
                        }
                    }else{
                        // This branch runs when the grid came from fetchAppList in this instance,
                        // whose filtered array is held in memory.
                        JSONObject appListObj = StartActivity.this.otherApps.getJSONObject(i);
                        selectedPackage = appListObj.getString("package");
                        if(!selectedPackage.equals("") && !selectedPackage.equals("null")) {
                            Uri uri = Uri.parse("market://details?id=" + selectedPackage);
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            try {
                                startActivity(goToMarket);
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id=" + selectedPackage)));
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });





        // Runtime permission requests exist only from Android 6.0 (API 23) on; below that,
        // permissions are granted at install. The return value is not used here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestStoragePermissions();
        }

    }



    /**
     * Grid adapter over a JSON array of objects with name and icon_link keys. The context must be
     * an Activity, because getView casts it to get a layout inflater.
     */
    public class AppListAdapter extends BaseAdapter{

        Context context;
        JSONArray apps;
        /**
         * These fields are overwritten on each getView call and hold no per-row state.
         */
        String appName, iconLink;

        ImageLoader imageLoader;
        DisplayImageOptions displayOptions;

        public AppListAdapter(Context context, JSONArray apps){
            this.context = context;
            this.apps = apps;

            // Shared image loader instance, configured in onCreate
            imageLoader = ImageLoader.getInstance();

            displayOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();

        }

        @Override
        public int getCount() {
            return apps.length();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position rather than the JSON entry, so callers that need app data read
            // the backing array by index.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            // Inflates a fresh cell on every call and ignores the recycled view, so no cell
            // carries text or an image from an earlier position.
            view = inflater.inflate(R.layout.list_apps, viewGroup, false);


            ViewHolder viewHolder = new ViewHolder();

            viewHolder.icon = view.findViewById(R.id.iv_app_logo);
            viewHolder.nameView = view.findViewById(R.id.tv_app_name);

            try {

                JSONObject currObj = apps.getJSONObject(i);
                appName = currObj.getString("name");
                iconLink = currObj.getString("icon_link");
                // A missing key throws before either view is set and leaves the cell blank; the
                // catch keeps one bad entry from breaking the grid. The string "null" is skipped
                // like an empty value.
                if(!appName.equals("") && !appName.equals("null")) {
                    viewHolder.nameView.setText(appName);
                }

                if(!iconLink.equals("") && !iconLink.equals("null")) {
                    // Loads the icon asynchronously through the singleton configured in onCreate,
                    // using its memory and disk caches.
                    imageLoader.displayImage(iconLink, viewHolder.icon);
                }
            }catch(Exception e){
                e.printStackTrace();
            }

            return view;
        }

        class ViewHolder {
            ImageView icon;
            TextView nameView;
        }

    }

}
