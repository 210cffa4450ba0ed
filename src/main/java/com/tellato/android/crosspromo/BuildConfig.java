package com.tellato.android.crosspromo;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
