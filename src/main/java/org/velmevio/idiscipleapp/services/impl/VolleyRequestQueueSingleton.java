/*
 * Holds one process-wide Volley RequestQueue, created lazily from the application context and
 * shared by every caller of getInstance.
 */
package org.velmevio.idiscipleapp.services.impl;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

public final class VolleyRequestQueueSingleton {

  private static final String TAG = "VolleyRequestQueueSingleton";
  private static VolleyRequestQueueSingleton mInstance;
  private static Context mCtx;
  private static HostnameVerifier sDefaultHostnameVerifier;
  private RequestQueue mRequestQueue;

  private VolleyRequestQueueSingleton(final Context context) {
    if (sDefaultHostnameVerifier == null) {
      sDefaultHostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
    }
    // Storing the application context in this static field avoids keeping a passed-in activity
    // reachable.
    mCtx = context.getApplicationContext();
    mRequestQueue = getRequestQueue();
  }

  public static synchronized VolleyRequestQueueSingleton getInstance(final Context context) {
    // Only the first call's context is used; once the instance exists, later contexts are ignored.
    if (mInstance == null) {
      mInstance = new VolleyRequestQueueSingleton(context);
    }

    return mInstance;
  }

  synchronized RequestQueue getRequestQueue() {
    if (mRequestQueue != null) {
      return mRequestQueue;
    } else {
      mRequestQueue = Volley.newRequestQueue(mCtx.getApplicationContext());
      return mRequestQueue;
    }
  }
}
