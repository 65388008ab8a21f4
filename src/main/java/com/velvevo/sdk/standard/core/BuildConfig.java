package com.velvevo.sdk.standard.core;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
