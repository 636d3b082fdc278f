package org.example.buddy;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
