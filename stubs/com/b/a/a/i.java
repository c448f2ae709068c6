/*
 * Stand-in for the HTTP request library's string request: hands on to Volley's StringRequest.
 */
package com.b.a.a;

import com.android.volley.toolbox.StringRequest;
import com.b.a.m;
import com.b.a.r;

public class i extends StringRequest {

    public i(int method, String url, m.b<String> listener, m.a_2 errorListener) {
        super(method, url, listener::a, error -> errorListener.a(new r(error)));
    }
}
