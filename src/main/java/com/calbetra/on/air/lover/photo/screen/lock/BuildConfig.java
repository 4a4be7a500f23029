package com.calbetra.on.air.lover.photo.screen.lock;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
