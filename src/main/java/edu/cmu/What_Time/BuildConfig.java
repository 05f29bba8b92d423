package edu.cmu.What_Time;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
