package com.zenrario.hl.mumayi;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
