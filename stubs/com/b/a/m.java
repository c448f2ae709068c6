/*
 * Stand-in for the HTTP request library's reply callbacks; Volley calls them on the main thread.
 */
package com.b.a;

public class m {

    public interface b<T> {
        void a(T response);
    }

    public interface a_2 {
        void a(r error);
    }
}
