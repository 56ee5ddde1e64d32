// Stand-in for the BuildConfig that Android's build generates for the ActionBarSherlock library.
package com.actionbarsherlock;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
