/*
 * Collects post labels from a Blogger feed into BloggerDB, page by page. Each handled intent
 * starts a Timer that, after 5 seconds and then every 10, sends one Volley request for the current
 * page. The response listener stores the next page token and inserts each label not yet in the
 * database. The token field is the only link between timer ticks and responses, and a tick that
 * finds it null cancels the timer and releases the wake lock that NetworkReceiver took.
 */
package com.quarinia.kamerayangu.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quarinia.kamerayangu.app.AppController;
import com.quarinia.kamerayangu.app.Const;
import com.quarinia.kamerayangu.database.BloggerDB;
import com.quarinia.kamerayangu.receivers.NetworkReceiver;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkService extends IntentService {
    // LogCat tag
    private static final String TAG = NetworkService.class.getSimpleName();

    /**
     * Shared by onHandleIntent and the timer task so the task can cancel its own timer.
     */
    Timer timer;
    private String nPageToken;
    /**
     * Paging state read by each tick and written by both the tick and the response listener: "1"
     * marks the first tick, null means stop, and any other value is the page to fetch.
     */
    private String nextPageToken;

    public NetworkService() {
        super("NetworkService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d("ServiceManager", "Service Grabbed Label");
        final BloggerDB db = new BloggerDB(getBaseContext());
        // onHandleIntent returns right after scheduling, so all fetching happens on this Timer's
        // thread and in Volley callbacks.
        timer = new Timer();

        nextPageToken = "1";
        try {
            timer.schedule(new TimerTask() {
                               @Override
                               public void run() {
                                   Log.d(TAG, "Timer Run");
                                   // Since the first tick sets the token to null, a crawl goes on
                                   // only if a response carrying nextPageToken arrives within the
                                   // 10 seconds before the next tick; otherwise this branch ends
                                   // it.
                                   if (nextPageToken == null) {
                                       timer.cancel();
                                       // Release the wake lock provided by the WakefulBroadcastReceiver.
                                       NetworkReceiver.completeWakefulIntent(intent);
                                       Log.d(TAG, "Timer Cancelled");
                                   } else {
                                       // Compares references; it holds on the first tick because
                                       // both sides are the same string literal. Clearing the
                                       // token here makes the first URL carry no pageToken, so the
                                       // feed starts at its first page.
                                       if (nextPageToken == "1") {
                                           nextPageToken = null;
                                       }
                                       String url = Const.BLOGGER_API + "blogs/2512848871382019847/posts?fetchBodies=true&" +
                                               "fields=items%2Flabels%2CnextPageToken&maxResults=" +
                                               Const.BLOGGER_MAX_POSTS + "&key=YOUR_API_KEY";
                                       // On later ticks the token is whatever the last response
                                       // stored; if no new response came in, the same page is
                                       // requested again.
                                       if (nextPageToken != null) {
                                           url = url + "&pageToken=" + nextPageToken;
                                       }
                                       Log.d(TAG, url);
                                       JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.GET,
                                               url, null, new Response.Listener<JSONObject>() {

                                           @Override
                                           public void onResponse(JSONObject response) {
                                               if (response != null) {
                                                   try {
                                                       // A missing nextPageToken means this was the last
                                                       // page, so the next tick stops the timer.
                                                       if (response.has("nextPageToken")) {
                                                           nextPageToken = response.getString("nextPageToken");
                                                       } else {
                                                           nextPageToken = null;
                                                       }
                                                       if (response.has("items")) {
                                                           try {
                                                               JSONArray feedArray = response.getJSONArray("items");

                                                               for (int i = 0; i < feedArray.length(); i++) {
                                                                   JSONObject item = (JSONObject) feedArray.get(i);
                                                                   if (item.has("labels")) {
                                                                       JSONArray tagArray = item.getJSONArray("labels");

                                                                       for (int j = 0; j < tagArray.length(); j++) {
                                                                           String term = tagArray.getString(j);

                                                                           // The count check keeps each label stored once, even
                                                                           // though many posts share labels and a page may be
                                                                           // fetched more than once.
                                                                           if (db.getLabelCount(term) == 0) {
                                                                               db.addLabel(term);
                                                                           }
                                                                       }
                                                                   }
                                                               }

                                                           } catch (JSONException e) {
                                                               e.printStackTrace();
                                                           }
                                                       }
                                                   } catch (JSONException es) {
                                                       es.printStackTrace();
                                                   }
                                               }
                                           }
                                       }, new Response.ErrorListener() {

                                           @Override
                                           public void onErrorResponse(VolleyError error) {
                                               // Errors are only logged; the token keeps its prior
                                               // value, so the next tick retries the same page, or
                                               // stops if the value was null.
                                               VolleyLog.d(TAG, "Error: " + error.getMessage());
                                           }
                                       });

                                       //Adding request to request queue
                                       AppController.getInstance().addToRequestQueue(jsonReq);
                                   }
                               }
                           }

                    , 5000, 10000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
