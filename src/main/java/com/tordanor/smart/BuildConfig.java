package com.tordanor.smart;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
