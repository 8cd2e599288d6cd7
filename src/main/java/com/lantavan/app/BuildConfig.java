package com.lantavan.app;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
