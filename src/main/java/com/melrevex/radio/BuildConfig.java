package com.melrevex.radio;

/**
 * Build constants of the app (the Android Gradle plugin generates this class; the Maven build
 * does not). Release build: no debug logging.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
