/*
 * Stand-in for the HTTP request library's request queue: hands on to Volley's queue.
 */
package com.b.a.a;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class j {

    private final RequestQueue queue;

    private j(RequestQueue queue) {
        this.queue = queue;
    }

    public static j a(Context context) {
        return new j(Volley.newRequestQueue(context));
    }

    public void a(i request) {
        queue.add(request);
    }
}
