package uk.co.quabezo.tinnitusII;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
