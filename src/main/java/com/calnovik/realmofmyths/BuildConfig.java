package com.calnovik.realmofmyths;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
