/*
 * Stand-in for the crash-reporting kit, which can't be had here: it holds nothing.
 */
package com.crashlytics.android;

public class Crashlytics {
}
