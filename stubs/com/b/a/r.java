/*
 * Stand-in for the HTTP request library's request error: wraps the error Volley reports.
 */
package com.b.a;

public class r extends Exception {

    public r(Throwable cause) {
        super(cause);
    }
}
