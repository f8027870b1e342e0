package com.elvavel.SaveBirds;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
