package com.mivarex.gamelauncher;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.mivarex.gamelauncher";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "cn_penroseAlpha";
  public static final String FLAVOR_dev = "alpha";
  public static final String FLAVOR_language_model = "cn_penrose";
  public static final int VERSION_CODE = 2040030263;
  public static final String VERSION_NAME = "4.3.263.20220802";
  // Fields from build type: release
  public static final String BASE_CONFIG_URL = "https://app-cfg-api.example/";
  public static final String GAME_RECOMMEND_HOST = "https://gameapi.example";
  public static final boolean OVERSEA = false;
  public static final String USER_CENTER_H5 = "https://taskcenter.example";
  public static final String USER_CENTER_HOST = "https://playercenter.example";
  public static final String WALLPAPER_HOST = "https://gdesktopapi.example";
}
