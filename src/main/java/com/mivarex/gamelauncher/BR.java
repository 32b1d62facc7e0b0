/*
 * Holds the integer ids that data binding uses to name bindable variables and properties. Each
 * name gets its own id, so camelCase and snake_case spellings of the same idea are distinct, for
 * example netSignal is 7 and net_signal is 13.
 */
package com.mivarex.gamelauncher;

/**
    A data binding compiler generated class to keep track of resource ids used for data binding expressions.
 */
public class BR {
  /**
   * Id 0 is the data binding convention meaning that every property changed.
   */
  public static final int _all = 0;

  public static final int app = 1;

  public static final int item = 2;

  public static final int gameLauncherModel = 3;

  public static final int itemClick = 4;

  public static final int appInfo = 5;

  public static final int listener = 6;

  public static final int netSignal = 7;

  public static final int battery_status = 8;

  public static final int timeViewModel = 9;

  public static final int controlModeAppBean = 10;

  public static final int tab = 11;

  public static final int batteryStatus = 12;

  public static final int net_signal = 13;

  public static final int game_launcher_model = 14;

  public static final int app_info = 15;

  public static final int time_view_model = 16;

  public static final int packageInfo = 17;
}
