package org.cocos2dx.tale.sfaq;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
